// Stand-in for the payment SDK's transaction service and its gateway, which keeps payments in memory.
package com.pixel.sdk.mobile.services;

import android.app.Activity;
import com.pixel.sdk.base.Helpers;
import com.pixel.sdk.base.Response;
import com.pixel.sdk.base.Task;
import com.pixel.sdk.models.Settings;
import com.pixel.sdk.requests.AuthTransaction;
import com.pixel.sdk.requests.CaptureTransaction;
import com.pixel.sdk.requests.SaleTransaction;
import com.pixel.sdk.requests.StatusTransaction;
import com.pixel.sdk.requests.VoidTransaction;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Transaction {
        // React Native calls the module on one thread.
        private static final Map<String, Payment> PAYMENTS = new HashMap<>();

        private final Settings settings;

        public Transaction(Settings settings, Activity activity) {
                this.settings = settings;
        }

        public Task doSale(SaleTransaction request) {
                return new Task(settings, () -> pay(request, "paid"));
        }

        public Task doAuth(AuthTransaction request) {
                return new Task(settings, () -> pay(request, "authorized"));
        }

        public Task doCapture(CaptureTransaction request) {
                return new Task(settings, () -> change(request.paymentUuid, "authorized", "paid", request.amount));
        }

        public Task doVoid(VoidTransaction request) {
                return new Task(settings, () -> change(request.paymentUuid, "paid authorized", "voided", 0));
        }

        public Task getStatus(StatusTransaction request) {
                return new Task(settings, () -> change(request.paymentUuid, "paid authorized voided", null, 0));
        }

        private static Response pay(SaleTransaction request, String state) {
                if (request.amount <= 0 || request.card == null || request.card.number == null) {
                        return new Response(422, "An amount and a card number are required", null);
                }
                Payment payment = Helpers.GSON.fromJson(Helpers.GSON.toJsonTree(request), Payment.class);
                payment.state = state;
                PAYMENTS.put(payment.uuid, payment);
                return new Response(200, "OK", payment);
        }

        // A payment in one of the states given moves to the next one, if any; a capture sets its amount.
        private static Response change(String uuid, String states, String next, double amount) {
                Payment payment = PAYMENTS.get(uuid);
                if (payment == null) {
                        return new Response(404, "Payment not found", null);
                }
                if (!states.contains(payment.state)) {
                        return new Response(412, "Not allowed while the payment is " + payment.state, null);
                }
                if ("paid".equals(next)) {
                        if (amount <= 0 || amount > payment.amount) {
                                return new Response(422, "Amount must be above zero and within the authorized", null);
                        }
                        payment.amount = amount;
                }
                if (next != null) {
                        payment.state = next;
                }
                return new Response(200, "OK", payment);
        }

        private static class Payment {
                String uuid = UUID.randomUUID().toString();
                String orderId;
                double amount;
                String currency;
                String state;
        }
}
