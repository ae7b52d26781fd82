// Stand-in for the payment SDK's status request.
package com.pixel.sdk.requests;

public class StatusTransaction {
        public String paymentUuid;
}
