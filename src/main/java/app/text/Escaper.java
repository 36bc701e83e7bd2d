package app.text;

/**
 * Escapes special characters in strings.
 */
public interface Escaper {
    /**
     * Escapes the given string.
     */
    String escape(String cnvStr);
    /**
     * Escapes the given text.
     */
    String escapeText(String cnvStr);
}
