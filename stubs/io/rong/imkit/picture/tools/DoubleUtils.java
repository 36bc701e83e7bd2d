// Stand-in for RongCloud IMKit's DoubleUtils (io.rong.imkit.picture.tools): tells a second tap
// within half a second from a first one.
package io.rong.imkit.picture.tools;

import android.os.SystemClock;

public class DoubleUtils {
    private static final long TIME = 500;
    private static long lastClickTime;

    public static boolean isFastDoubleClick() {
        long time = SystemClock.elapsedRealtime();
        if (time - lastClickTime < TIME) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
