// Stand-in for the IDCardCamera fork's CommonUtils (com.pengbo.idcardcamera, not served here): tap debouncing.
package com.pengbo.idcardcamera.utils;

import android.os.SystemClock;

public final class CommonUtils {
    private static final long MIN_INTERVAL_MS = 500;
    private static long lastClickTime;

    private CommonUtils() {
    }

    /** True when called again within half a second of the last accepted tap. */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
