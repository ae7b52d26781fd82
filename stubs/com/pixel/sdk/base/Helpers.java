// Stand-in for the payment SDK's JSON helpers.
package com.pixel.sdk.base;

import com.google.gson.Gson;

public final class Helpers {
        public static final Gson GSON = new Gson();

        public static <T> T jsonToObject(String json, Class<T> type) {
                return GSON.fromJson(json, type);
        }
}
