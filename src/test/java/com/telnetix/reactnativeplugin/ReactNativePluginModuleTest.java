/*
 * Drives the plugin module through Example's reflective bridge against the in-memory payment and
 * vault stubs, checking each resolved status and payload. A single module built in MODULE serves
 * every test, and the stubs keep payments and cards in static maps, so each test works only with
 * the uuids and tokens it creates. expect and field unwrap a resolved call, while a rejection is
 * read straight from Example.run's list: the promise method's name, then its arguments.
 */
package com.telnetix.reactnativeplugin;

import static org.junit.Assert.assertEquals;

import com.facebook.react.bridge.JavaOnlyMap;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.List;
import org.junit.Test;

// Gson reads the lenient JSON written here.
public class ReactNativePluginModuleTest {
        private static final Object MODULE = Example.start();

        /**
         * Both values are non-empty, which is all Task needs to run the call instead of throwing.
         */
        private static final String KEYS = "{merchantKey:'k',merchantHash:'h'}";

        // The data that the call resolved with, once its status is the one given.
        private static JsonElement expect(int status, String... call) throws Exception {
                // Index 1 holds the first argument of the promise call; a rejection puts its
                // String code there, so the cast fails the test.
                JavaOnlyMap map = (JavaOnlyMap) Example.run(MODULE, call).get(1);
                assertEquals(String.valueOf(status), map.getString("status"));
                // The response string is the gateway answer as JSON, and its data member holds the
                // payment or card.
                return JsonParser.parseString(map.getString("response")).getAsJsonObject().get("data");
        }

        private static String field(String name, String... call) throws Exception {
                return expect(200, call).getAsJsonObject().get(name).getAsString();
        }

        @Test
        public void packageHandsTheModuleByItsName() {
                assertEquals("ReactNativePlugin", ((ReactNativePluginModule) MODULE).getName());
        }

        @Test
        public void transactionCallsFollowThePaymentAndItsRules() throws Exception {
                String request = "{orderId:'o',amount:9,currency:'EUR',card:{number:'4'}}";
                JsonObject sale = expect(200, "transactionDoSale", KEYS, request).getAsJsonObject();
                // Each payment gets a random uuid, so it is dropped before comparing.
                sale.remove("uuid");
                assertEquals(JsonParser.parseString("{orderId:'o',amount:9,currency:'EUR',state:'paid'}"), sale);
                // Every later call reuses this auth's uuid and appends its own amount; status and
                // void requests have no amount field, so Gson ignores theirs.
                String payment = "{paymentUuid:'" + field("uuid", "transactionDoAuth", KEYS, request) + "',amount:";
                assertEquals("authorized", field("state", "transactionGetStatus", KEYS, payment + "0}"));
                // Refused without a credential, before anything changes.
                List<Object> refused = Example.run(MODULE, "transactionDoCapture", "{merchantKey:'k'}", payment + "7}");
                assertEquals(List.of("reject", "transaction-error", "Invalid merchant credentials"), refused.subList(0, 3));
                // 10 exceeds the authorized 9, so the call gives 422 and the payment stays
                // authorized for the capture below.
                expect(422, "transactionDoCapture", KEYS, payment + "10}");
                assertEquals("paid", field("state", "transactionDoCapture", KEYS, payment + "7}"));
                // The capture lowered the amount to 7, and Payment.amount is a double, so Gson
                // writes 7.0.
                assertEquals("7.0", field("amount", "transactionGetStatus", KEYS, payment + "0}"));
                assertEquals("voided", field("state", "transactionDoVoid", KEYS, payment + "0}"));
                // A voided payment is in no state that capture accepts, hence 412.
                expect(412, "transactionDoCapture", KEYS, payment + "1}");
                expect(422, "transactionDoSale", KEYS, "{amount:1}");
                expect(404, "transactionGetStatus", KEYS, "{paymentUuid:'none'}");
        }

        @Test
        public void vaultCallsFollowTheCardAndItsRules() throws Exception {
                String card = "{number:'44444',cvv2:'1',cardholder:'A'}";
                JsonObject vaulted = expect(200, "tokenizationVaultCard", KEYS, card).getAsJsonObject();
                String first = vaulted.remove("token").getAsString();
                // The view masks every digit but the last four, turning 44444 into *4444, and
                // drops cvv2.
                assertEquals(JsonParser.parseString("{number:'*4444',cardholder:'A'}"), vaulted);
                String second = field("token", "tokenizationVaultCard", KEYS, card);
                // The credentials are empty, so the call is rejected and the first card remains
                // for the calls below.
                assertEquals("tokenization-error", Example.run(MODULE, "tokenizationDeleteCard", "{}", first).get(1));
                // Only the number is sent, and Gson leaves out the null fields, so the cardholder
                // stays A.
                assertEquals("*5555", field("number", "tokenizationUpdateCard", KEYS, first, "{number:'55555'}"));
                assertEquals("A", field("cardholder", "tokenizationShowCard", KEYS, first));
                // Empty pieces of the token list match no stored card and are skipped, and the
                // cards come back in the order given.
                assertEquals("[" + expect(200, "tokenizationShowCard", KEYS, second) + ","
                                + expect(200, "tokenizationShowCard", KEYS, first) + "]",
                                expect(200, "tokenizationShowCards", KEYS, second + "||" + first + "|").toString());
                expect(200, "tokenizationDeleteCard", KEYS, first);
                expect(404, "tokenizationShowCard", KEYS, first);
                expect(404, "tokenizationUpdateCard", KEYS, "none", "{}");
                expect(404, "tokenizationShowCards", KEYS, "none||");
                expect(422, "tokenizationVaultCard", KEYS, "{cardholder:'A'}");
        }
}
