/*
 * Lets a SeekBar listener override only onProgressChanged, because the start and stop tracking
 * callbacks do nothing.
 */
package com.meicam.effectsdkdemo.interfaces;

import android.widget.SeekBar;

/**
 * 只关心进度变化的 SeekBar 监听: 开始/结束拖动为空实现
 */
public abstract class OnSeekBarChangeListenerAbs implements SeekBar.OnSeekBarChangeListener {
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
