package app.util;

import android.os.SystemClock;

/**
 * Guards buttons against repeated taps: a click within {@link #MIN_INTERVAL_MS} of the previous
 * accepted one counts as a fast click.
 */
public final class FastClickChecker {

    public static final long MIN_INTERVAL_MS = 500;

    private static long lastClickTime;

    private FastClickChecker() {
    }

    /** True when this click follows the last accepted one too closely; otherwise records it. */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
