/*
 * Tells single clicks from double clicks. A click that comes at least 300 ms after the previous
 * one posts a runnable that reports a single click 300 ms later. A click within 300 ms cancels
 * that runnable and reports a double click instead. The last click time, the waiting flag and the
 * pending runnable are per-instance state.
 */
package com.jallalor.yyhj_lib.util;

import android.os.Handler;

public class ClickHandler {

    private static final long DOUBLE_CLICK_DELAY = 300;

    private long lastClickTime = 0;
    private boolean isWaitingForDoubleClick = false;
    private final Handler handler = new Handler();
    private Runnable singleClickRunnable;

    public void handleClick(OnClickTypeListener listener) {
        long clickTime = System.currentTimeMillis();

        // With clicks at 0, 200 and 400 ms, the second click reports the double click. The third
        // finds the flag already cleared and is ignored, but it still moves lastClickTime forward.
        if (clickTime - lastClickTime < DOUBLE_CLICK_DELAY) {
            if (isWaitingForDoubleClick) {
                handler.removeCallbacks(singleClickRunnable);
                isWaitingForDoubleClick = false;
                listener.onDoubleClick();
            }
        } else {
            isWaitingForDoubleClick = true;
            singleClickRunnable = () -> {
                if (isWaitingForDoubleClick) {
                    isWaitingForDoubleClick = false;
                    listener.onSingleClick();
                }
            };
            handler.postDelayed(singleClickRunnable, DOUBLE_CLICK_DELAY);
        }

        lastClickTime = clickTime;
    }

    public interface OnClickTypeListener {
        void onSingleClick();
        void onDoubleClick();
    }
}
