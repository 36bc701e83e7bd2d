// Stand-in for PictureSelector 2's ValueOf (renamed fork com.ssp.picture, not served here).
package com.ssp.picture.lib.tools;

public final class ValueOf {
    private ValueOf() {
    }

    /** The value as a long, 0 when it is not a number. */
    public static long toLong(Object o) {
        if (o == null) return 0;
        try {
            return Long.parseLong(o.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
