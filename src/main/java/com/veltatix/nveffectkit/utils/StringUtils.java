package com.veltatix.nveffectkit.utils;

/**
 * Text checks of the effect kit.
 */
public class StringUtils {

    /** True for null and for "". */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
