package app.util;

public final class NumberUtils {

    private NumberUtils() {
    }

    /** True for null, "" and text of blanks only. */
    public static boolean isEmpty2(String text) {
        return text == null || text.trim().isEmpty();
    }
}
