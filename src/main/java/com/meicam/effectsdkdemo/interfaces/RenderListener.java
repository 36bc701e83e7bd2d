package com.meicam.effectsdkdemo.interfaces;

/**
 * 预览渲染的回调, 在 GL 线程调用
 */
public interface RenderListener {
    /** 一帧已画到屏幕 */
    void onDrawFrame();

    /** 预览画面的尺寸变了 */
    void onSurfaceChanged();
}
