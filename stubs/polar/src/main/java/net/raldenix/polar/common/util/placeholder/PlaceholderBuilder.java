/*
 * Stand-in for the Polar framework (the maker's own, on no registry): only what the project calls.
 */
package net.raldenix.polar.common.util.placeholder;

import java.util.AbstractMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Placeholder keys and their values, in the order they were added; an equal pair is held once.
 */
public class PlaceholderBuilder {

    private final Set<Map.Entry<String, String>> placeholders = new LinkedHashSet<>();

    public PlaceholderBuilder add(String key, Object value) {
        placeholders.add(new AbstractMap.SimpleImmutableEntry<>(key, String.valueOf(value)));
        return this;
    }

    public Set<Map.Entry<String, String>> getPlaceholders() {
        return placeholders;
    }
}
