/*
 * Stand-in for the Polar framework (the maker's own, on no registry): only what the project calls.
 */
package net.raldenix.polar.common.util.gson;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collection;
import java.util.stream.Stream;

public final class JsonBuilder {

    private JsonBuilder() {
    }

    public static ArrayBuilder array() {
        return new ArrayBuilder();
    }

    public static ObjectBuilder object() {
        return new ObjectBuilder();
    }

    public static final class ArrayBuilder {
        private final JsonArray array = new JsonArray();

        public ArrayBuilder addSerializables(Collection<? extends JsonSerializable> serializables) {
            serializables.forEach(serializable -> array.add(serializable.serialize()));
            return this;
        }

        public ArrayBuilder addAll(Stream<? extends JsonElement> elements) {
            elements.forEach(array::add);
            return this;
        }

        public JsonArray build() {
            return array;
        }
    }

    public static final class ObjectBuilder {
        private final JsonObject object = new JsonObject();

        public ObjectBuilder add(String key, String value) {
            object.addProperty(key, value);
            return this;
        }

        public ObjectBuilder add(String key, boolean value) {
            object.addProperty(key, value);
            return this;
        }

        public JsonObject build() {
            return object;
        }
    }
}
