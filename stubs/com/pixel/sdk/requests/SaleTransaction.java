// Stand-in for the payment SDK's sale request.
package com.pixel.sdk.requests;

public class SaleTransaction {
        public String orderId;
        public double amount;
        public String currency;
        public Card card;

        public static class Card {
                public String number;
        }
}
