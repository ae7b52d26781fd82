// Stand-in for the payment SDK's void request.
package com.pixel.sdk.requests;

public class VoidTransaction extends StatusTransaction {
}
