/*
 * Null-tolerant array test: a null or zero-length int array counts as empty.
 */
package app.util;

public final class ArrayChecks {

    private ArrayChecks() {
    }

    public static boolean isNotEmpty(int[] array) {
        return array != null && array.length > 0;
    }
}
