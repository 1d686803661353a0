/*
 * Holds a command name with its aliases and converts it to and from a JSON object with "name" and
 * an "aliases" string array, keeping alias order.
 */
package net.raldenix.sloth.common.command;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.raldenix.polar.common.util.gson.JsonSerializable;

/**
 * A command the system runs for the servers, by name and aliases.
 */
public record SystemCommand(String name, List<String> aliases) implements JsonSerializable {

    public SystemCommand(JsonObject json) {
        // The object must hold both keys; aliases are read element by element as strings.
        this(json.get("name").getAsString(), readAliases(json.getAsJsonArray("aliases")));
    }

    private static List<String> readAliases(JsonArray array) {
        List<String> aliases = new ArrayList<>();
        for (JsonElement element : array) aliases.add(element.getAsString());
        return aliases;
    }

    @Override
    public JsonObject serialize() {
        JsonObject json = new JsonObject();
        json.addProperty("name", name);
        JsonArray array = new JsonArray();
        // Aliases are written in list order, so reading the result back gives an equal record.
        aliases.forEach(array::add);
        json.add("aliases", array);
        return json;
    }
}
