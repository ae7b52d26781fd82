// Stand-in for the payment SDK's capture request.
package com.pixel.sdk.requests;

public class CaptureTransaction extends StatusTransaction {
        public double amount;
}
