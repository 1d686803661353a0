/*
 * Parses trimmed text into an integer, a double or a material, turning the parse exception into an
 * empty Optional.
 */
package net.raldenix.sloth.common.util;

import java.util.Locale;
import java.util.Optional;

import net.raldenix.polar.common.util.xseries.XPolarMaterial;

/**
 * Parses user and config input; anything unreadable gives an empty result.
 */
public final class Input {

    private Input() {
    }

    public static Optional<Integer> tryInteger(String input) {
        try {
            // Trimming first makes " 12 " give 12, while "3000000000" overflows int and gives
            // empty. A null input throws from trim instead.
            return Optional.of(Integer.parseInt(input.trim()));
        } catch (NumberFormatException e) {
            return Optional.empty();
        }
    }

    public static Optional<Double> tryDouble(String input) {
        try {
            return Optional.of(Double.parseDouble(input.trim()));
        } catch (NumberFormatException e) {
            return Optional.empty();
        }
    }

    public static Optional<XPolarMaterial> tryMaterial(String input) {
        try {
            // Locale.ROOT keeps upper-casing independent of the default locale, so
            // "diamond_helmet" matches DIAMOND_HELMET.
            return Optional.of(XPolarMaterial.valueOf(input.trim().toUpperCase(Locale.ROOT)));
        } catch (IllegalArgumentException e) {
            return Optional.empty();
        }
    }
}
