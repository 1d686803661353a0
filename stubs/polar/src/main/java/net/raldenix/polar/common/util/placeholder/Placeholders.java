/*
 * Stand-in for the Polar framework (the maker's own, on no registry): only what the project calls.
 */
package net.raldenix.polar.common.util.placeholder;

import java.util.Collection;
import java.util.Map;

public final class Placeholders {

    private Placeholders() {
    }

    /**
     * Replaces every key in the text with its value, in order.
     */
    public static String placeholder(String text, Collection<Map.Entry<String, String>> placeholders) {
        for (Map.Entry<String, String> placeholder : placeholders) {
            text = text.replace(placeholder.getKey(), placeholder.getValue());
        }
        return text;
    }
}
