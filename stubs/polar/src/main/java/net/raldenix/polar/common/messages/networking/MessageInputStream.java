/*
 * Stand-in for the Polar framework (the maker's own, on no registry): only what the project calls.
 */
package net.raldenix.polar.common.messages.networking;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Reads a message's fields from the JSON object it was sent as.
 */
public class MessageInputStream {

    private final JsonObject json;

    public MessageInputStream(JsonObject json) {
        this.json = json;
    }

    public JsonElement get(String key) {
        return json.get(key);
    }

    public JsonArray getAsJsonArray(String key) {
        return json.getAsJsonArray(key);
    }

    public boolean has(String key) {
        return json.has(key);
    }
}
