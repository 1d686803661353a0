package net.raldenix.sloth.common.lang;

/**
 * A text with {0}, {1}, ... placeholders.
 */
public interface Language {

    /**
     * The text with each {i} replaced by the i-th parameter.
     */
    String getMessage(Object... parameters);
}
