// Stand-in for PictureSelector 2's DoubleUtils (renamed fork com.ssp.picture, not served here): double-tap guard.
package com.ssp.picture.lib.tools;

import android.os.SystemClock;

public final class DoubleUtils {
    private static final long TIME = 600;
    private static long lastClickTime;

    private DoubleUtils() {
    }

    /** True when called again within 600 ms of the last accepted tap. */
    public static synchronized boolean isFastDoubleClick() {
        long time = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && time - lastClickTime < TIME) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
