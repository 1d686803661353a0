/*
 * Stand-in for the Polar framework (the maker's own, on no registry): only what the project calls.
 */
package net.raldenix.polar.common.messages.networking;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Collects a message's fields into one JSON object.
 */
public class MessageOutputStream {

    private final JsonObject json = new JsonObject();

    public void add(String key, String value) {
        json.addProperty(key, value);
    }

    public void add(String key, Number value) {
        json.addProperty(key, value);
    }

    public void add(String key, boolean value) {
        json.addProperty(key, value);
    }

    public void add(String key, JsonElement value) {
        json.add(key, value);
    }

    public JsonObject getJson() {
        return json;
    }
}
