/*
 * Gives implementers default methods that post to one main-thread Handler shared by all of them.
 */
package com.jallalor.yyhj_lib.widget.getactivity.action;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread for the class that implements it.
 */
public interface HandlerAction {

    Handler HANDLER = new Handler(Looper.getMainLooper());

    default Handler getHandler() {
        return HANDLER;
    }

    default boolean post(Runnable runnable) {
        return postDelayed(runnable, 0);
    }

    default boolean postDelayed(Runnable runnable, long delayMillis) {
        // Negative delays are clamped to zero, and post uses delay 0.
        return HANDLER.postDelayed(runnable, Math.max(0, delayMillis));
    }

    default void removeCallbacks(Runnable runnable) {
        HANDLER.removeCallbacks(runnable);
    }
}
