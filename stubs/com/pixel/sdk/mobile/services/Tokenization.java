// Stand-in for the payment SDK's card-vault service and its gateway, which keeps cards in memory.
package com.pixel.sdk.mobile.services;

import android.app.Activity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pixel.sdk.base.Helpers;
import com.pixel.sdk.base.Response;
import com.pixel.sdk.base.Task;
import com.pixel.sdk.models.Settings;
import com.pixel.sdk.requests.CardTokenization;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Tokenization {
        private static final Map<String, JsonObject> CARDS = new HashMap<>();

        private final Settings settings;

        public Tokenization(Settings settings, Activity activity) {
                this.settings = settings;
        }

        public Task vaultCard(CardTokenization request) {
                return new Task(settings, () -> {
                        if (request.number == null) {
                                return new Response(422, "A card number is required", null);
                        }
                        String token = UUID.randomUUID().toString();
                        CARDS.put(token, new JsonObject());
                        return update(token, request);
                });
        }

        public Task updateCard(String token, CardTokenization request) {
                return new Task(settings, () -> update(token, request));
        }

        public Task showCard(String token) {
                return new Task(settings, () -> show(token));
        }

        public Task showCards(String[] tokens) {
                return new Task(settings, () -> {
                        JsonArray cards = new JsonArray();
                        Arrays.stream(tokens).filter(CARDS::containsKey).forEach(token -> cards.add(view(token)));
                        return cards.isEmpty() ? show(null) : new Response(200, "OK", cards);
                });
        }

        public Task deleteCard(String token) {
                return new Task(settings, () -> {
                        Response response = show(token);
                        CARDS.remove(token);
                        return response;
                });
        }

        // The fields given replace the stored ones; Gson leaves out those not given.
        private static Response update(String token, CardTokenization request) {
                if (CARDS.containsKey(token)) {
                        Helpers.GSON.toJsonTree(request).getAsJsonObject().entrySet()
                                        .forEach(field -> CARDS.get(token).add(field.getKey(), field.getValue()));
                }
                return show(token);
        }

        private static Response show(String token) {
                return CARDS.containsKey(token) ? new Response(200, "OK", view(token))
                                : new Response(404, "Card not found", null);
        }

        // The full number and the cvv2 never leave the vault.
        private static JsonObject view(String token) {
                JsonObject view = CARDS.get(token).deepCopy();
                view.remove("cvv2");
                view.addProperty("number", view.get("number").getAsString().replaceAll(".(?=.{4})", "*"));
                view.addProperty("token", token);
                return view;
        }
}
