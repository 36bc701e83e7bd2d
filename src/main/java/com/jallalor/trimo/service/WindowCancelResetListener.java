/*
 * Sets the service's notifyWindow reference to null when the watched window is cancelled, so the
 * service no longer holds the closed window. Showing the window does nothing.
 */
package com.jallalor.trimo.service;

import com.hjq.window.EasyWindow;

/**
 * 重置 toastWindow
 */
public class WindowCancelResetListener implements EasyWindow.OnWindowLifecycle {
    public final CommonService commonService;

    public WindowCancelResetListener(CommonService commonService) {
        this.commonService = commonService;
    }

    @Override
    public void onWindowShow(EasyWindow<?> window) {

    }

    @Override
    public void onWindowCancel(EasyWindow<?> window) {
        commonService.notifyWindow.set(null);
    }
}
