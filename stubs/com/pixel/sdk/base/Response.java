// Stand-in for the payment SDK's gateway answer.
package com.pixel.sdk.base;

public class Response {
        // 200 done, 404 not found, 412 not allowed in its state, 422 a field missing or wrong.
        private final int status;
        private final boolean success;
        private final String message;
        private final Object data;

        public Response(int status, String message, Object data) {
                this.status = status;
                this.success = status == 200;
                this.message = message;
                this.data = data;
        }

        public int getStatus() {
                return status;
        }

        public String toJson() {
                return Helpers.GSON.toJson(this);
        }
}
