/*
 * Advances CommonService.windowQueue each time a queued window is cancelled, so queued windows
 * appear one after another. It reads and writes the service's windowQueue and windowQueueIdle.
 */
package com.jallalor.trimo.service;

import com.hjq.window.EasyWindow;

/**
 * 当队列中的窗口取消显示时，自动显示队列中的下一个窗口
 * 如果没有下一个窗口，则清空队列
 */
public class QueuedWindowCancelListener implements EasyWindow.OnWindowLifecycle {
    public final CommonService commonService;

    public QueuedWindowCancelListener(CommonService commonService) {
        this.commonService = commonService;
    }

    @Override
    public void onWindowShow(EasyWindow<?> window) {

    }

    @Override
    public void onWindowCancel(EasyWindow<?> window) {
        // poll returns null on an empty queue. In that case windowQueueIdle becomes true, meaning
        // no queued window is showing.
        EasyWindow<?> nextWindow = commonService.windowQueue.poll();
        if (nextWindow != null) {
            nextWindow.show();
        } else {
            commonService.windowQueueIdle = true;
            commonService.windowQueue.clear();
        }
    }
}
