/*
 * Exposes payment transactions and card tokenization to JavaScript as a React Native bridge
 * module. Each exposed method gets the SDK settings as a JSON string, builds a new service from
 * those settings and the current activity, turns the request JSON into a typed request object with
 * Helpers.jsonToObject, and starts an asynchronous chain that settles the JavaScript promise.
 * Results go through parseSuccess and failures through parseError, with one error code for
 * transaction calls and another for tokenization calls. The module keeps no state between calls,
 * so each call uses only the settings passed with it.
 */
package com.telnetix.reactnativeplugin;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.module.annotations.ReactModule;
import com.pixel.sdk.base.Helpers;
import com.pixel.sdk.base.Response;
import com.pixel.sdk.mobile.services.Tokenization;
import com.pixel.sdk.mobile.services.Transaction;
import com.pixel.sdk.models.Settings;
import com.pixel.sdk.requests.AuthTransaction;
import com.pixel.sdk.requests.CaptureTransaction;
import com.pixel.sdk.requests.CardTokenization;
import com.pixel.sdk.requests.SaleTransaction;
import com.pixel.sdk.requests.StatusTransaction;
import com.pixel.sdk.requests.VoidTransaction;

@ReactModule(name = ReactNativePluginModule.NAME)
public class ReactNativePluginModule extends ReactContextBaseJavaModule {
        /**
         * Key under which JavaScript finds the module; both the ReactModule annotation and getName
         * read this constant, so changing it here renames the module everywhere on the native
         * side.
         */
        public static final String NAME = "ReactNativePlugin";

        public ReactNativePluginModule(ReactApplicationContext reactContext) {
                super(reactContext);
        }

        // Service factories

        private Transaction getTransactionService(String settingsJson) {
                // Settings are parsed again on every call, so two calls may use different
                // settings; the activity passed is whatever is current at call time, and the base
                // class can return null when no activity is attached.
                return new Transaction(Helpers.jsonToObject(settingsJson, Settings.class), getCurrentActivity());
        }

        private Tokenization getTokenizationService(String settingsJson) {
                // Same construction as the transaction factory, but for the tokenization service
                // that serves the card vault calls below.
                return new Tokenization(Helpers.jsonToObject(settingsJson, Settings.class), getCurrentActivity());
        }

        // Helpers

        private void parseSuccess(Promise promise, Response response) {
                // JavaScript receives an object with two string fields: status goes through
                // String.valueOf, so a numeric status such as 200 arrives as "200", and response
                // is the whole SDK response serialized to JSON, which the caller must parse
                // itself.
                WritableMap map = Arguments.createMap();
                map.putString("status", String.valueOf(response.getStatus()));
                map.putString("response", response.toJson());
                promise.resolve(map);
        }

        private void parseError(Promise promise, Exception error, String code) {
                // Rejects with the given code, the exception's localized message and the exception
                // itself, so JavaScript can branch on the code.
                promise.reject(code, error.getLocalizedMessage(), error);
        }

        // Define methods

        @ReactMethod
        public void transactionDoSale(String settingsJson, String requestJson, Promise promise) {
                Transaction transactionService = getTransactionService(settingsJson);
                SaleTransaction request = Helpers.jsonToObject(requestJson, SaleTransaction.class);

                // Both handlers are attached before start() is called last; a success resolves the
                // promise through parseSuccess and a failure rejects it with transaction-error.
                transactionService
                                .doSale(request)
                                .then(response -> parseSuccess(promise, response))
                                .thenCatch(error -> parseError(promise, error, "transaction-error"))
                                .start();
        }

        @ReactMethod
        public void transactionDoAuth(String settingsJson, String requestJson, Promise promise) {
                Transaction transactionService = getTransactionService(settingsJson);
                // Authorization uses the same settings-then-request flow as a sale, only with an
                // AuthTransaction request.
                AuthTransaction request = Helpers.jsonToObject(requestJson, AuthTransaction.class);

                transactionService
                                .doAuth(request)
                                .then(response -> parseSuccess(promise, response))
                                .thenCatch(error -> parseError(promise, error, "transaction-error"))
                                .start();
        }

        @ReactMethod
        public void transactionDoCapture(String settingsJson, String requestJson, Promise promise) {
                Transaction transactionService = getTransactionService(settingsJson);
                // Capture requests are parsed into CaptureTransaction; the outcome uses the same
                // success map and transaction-error code.
                CaptureTransaction request = Helpers.jsonToObject(requestJson, CaptureTransaction.class);

                transactionService
                                .doCapture(request)
                                .then(response -> parseSuccess(promise, response))
                                .thenCatch(error -> parseError(promise, error, "transaction-error"))
                                .start();
        }

        @ReactMethod
        public void transactionDoVoid(String settingsJson, String requestJson, Promise promise) {
                Transaction transactionService = getTransactionService(settingsJson);
                // Void requests are parsed into VoidTransaction and follow the same flow as the
                // other transaction calls.
                VoidTransaction request = Helpers.jsonToObject(requestJson, VoidTransaction.class);

                transactionService
                                .doVoid(request)
                                .then(response -> parseSuccess(promise, response))
                                .thenCatch(error -> parseError(promise, error, "transaction-error"))
                                .start();
        }

        @ReactMethod
        public void transactionGetStatus(String settingsJson, String requestJson, Promise promise) {
                Transaction transactionService = getTransactionService(settingsJson);
                // Status queries are typed as StatusTransaction; the status field of the resolved
                // map comes from the SDK response.
                StatusTransaction request = Helpers.jsonToObject(requestJson, StatusTransaction.class);

                transactionService
                                .getStatus(request)
                                .then(response -> parseSuccess(promise, response))
                                .thenCatch(error -> parseError(promise, error, "transaction-error"))
                                .start();
        }

        @ReactMethod
        public void tokenizationVaultCard(String settingsJson, String requestJson, Promise promise) {
                Tokenization tokenizationService = getTokenizationService(settingsJson);
                CardTokenization request = Helpers.jsonToObject(requestJson, CardTokenization.class);

                // Tokenization failures are rejected with tokenization-error rather than
                // transaction-error, so JavaScript can tell which service failed.
                tokenizationService
                                .vaultCard(request)
                                .then(response -> parseSuccess(promise, response))
                                .thenCatch(error -> parseError(promise, error, "tokenization-error"))
                                .start();
        }

        /**
         * The token that names the card to update comes as its own argument, apart from the card
         * data in requestJson.
         */
        @ReactMethod
        public void tokenizationUpdateCard(String settingsJson, String tokenString, String requestJson,
                        Promise promise) {
                Tokenization tokenizationService = getTokenizationService(settingsJson);
                CardTokenization request = Helpers.jsonToObject(requestJson, CardTokenization.class);

                tokenizationService
                                .updateCard(tokenString, request)
                                .then(response -> parseSuccess(promise, response))
                                .thenCatch(error -> parseError(promise, error, "tokenization-error"))
                                .start();
        }

        /**
         * No request JSON is parsed here; the token string goes straight to the service.
         */
        @ReactMethod
        public void tokenizationShowCard(String settingsJson, String token, Promise promise) {
                Tokenization tokenizationService = getTokenizationService(settingsJson);

                tokenizationService
                                .showCard(token)
                                .then(response -> parseSuccess(promise, response))
                                .thenCatch(error -> parseError(promise, error, "tokenization-error"))
                                .start();
        }

        /**
         * The pipe is escaped because String.split takes a regular expression. For example,
         * "t1|t2|t3" yields three tokens and "t1|t2|" yields two, because trailing empty strings
         * are dropped. An empty input yields a single empty token, and a null tokensJson throws
         * before the service call.
         */
        @ReactMethod
        public void tokenizationShowCards(String settingsJson, String tokensJson, Promise promise) {
                Tokenization tokenizationService = getTokenizationService(settingsJson);
                // Tokens arrive as a single pipe-separated string
                String[] tokens = tokensJson.split("\\|");

                tokenizationService
                                .showCards(tokens)
                                .then(response -> parseSuccess(promise, response))
                                .thenCatch(error -> parseError(promise, error, "tokenization-error"))
                                .start();
        }

        @ReactMethod
        public void tokenizationDeleteCard(String settingsJson, String token, Promise promise) {
                // Deletion takes only the token; the resolved map has the same shape as the other
                // tokenization calls.
                Tokenization tokenizationService = getTokenizationService(settingsJson);

                tokenizationService
                                .deleteCard(token)
                                .then(response -> parseSuccess(promise, response))
                                .thenCatch(error -> parseError(promise, error, "tokenization-error"))
                                .start();
        }

        @Override
        public String getName() {
                // Must return the same name as the ReactModule annotation, which is why both use
                // NAME.
                return NAME;
        }
}
