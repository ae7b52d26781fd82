// Stand-in for the payment SDK's card-vault request.
package com.pixel.sdk.requests;

public class CardTokenization {
        public String number;
        public String cvv2;
        public String expiryMonth;
        public String expiryYear;
        public String cardholder;
}
