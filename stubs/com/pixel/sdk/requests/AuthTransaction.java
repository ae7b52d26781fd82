// Stand-in for the payment SDK's auth request.
package com.pixel.sdk.requests;

public class AuthTransaction extends SaleTransaction {
}
