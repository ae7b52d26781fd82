// Stand-in for the payment SDK's call chain: start() runs the call on the caller's thread.
package com.pixel.sdk.base;

import com.pixel.sdk.models.Settings;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

public class Task {
        private final Callable<Response> work;
        private Consumer<Response> onSuccess;
        private Consumer<Exception> onError;

        // With no server to check them, any non-empty credentials pass.
        public Task(Settings settings, Callable<Response> work) {
                boolean valid = settings != null && settings.merchantKey != null && settings.merchantHash != null
                                && !settings.merchantKey.isEmpty() && !settings.merchantHash.isEmpty();
                this.work = valid ? work : () -> {
                        throw new IllegalArgumentException("Invalid merchant credentials");
                };
        }

        public Task then(Consumer<Response> handler) {
                onSuccess = handler;
                return this;
        }

        public Task thenCatch(Consumer<Exception> handler) {
                onError = handler;
                return this;
        }

        public void start() {
                Response response;
                try {
                        response = work.call();
                } catch (Exception error) {
                        onError.accept(error);
                        return;
                }
                onSuccess.accept(response);
        }
}
