/*
 * Sets the static CommonService.liveWindowShown flag to false when the floating live window is
 * cancelled. Showing the window leaves the flag unchanged.
 */
package com.jallalor.trimo.service;

import com.hjq.window.EasyWindow;

public class LiveWindowLifecycleListener implements EasyWindow.OnWindowLifecycle {
    public final LiveWindowTask liveWindowTask;

    public LiveWindowLifecycleListener(LiveWindowTask liveWindowTask) {
        this.liveWindowTask = liveWindowTask;
    }

    @Override
    public void onWindowShow(EasyWindow<?> window) {

    }

    @Override
    public void onWindowCancel(EasyWindow<?> window) {
        CommonService.liveWindowShown = false;
    }
}
