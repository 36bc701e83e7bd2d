/*
 * A CountDownTimer that forwards its tick and finish callbacks to a listener given at
 * construction.
 */
package com.jallalor.yyhj_lib.util;

import android.os.CountDownTimer;

/**
 * 倒计时类
 */
public class MyCountDownTimer extends CountDownTimer {
    private onCountDownTimerListener listener;

    public MyCountDownTimer(long millisInFuture, long countDownInterval, onCountDownTimerListener listener) {
        // Adds one second to the requested duration, e.g. 10000 ms runs as 11000 ms, so early
        // ticks report about a second more than was asked.
        this(millisInFuture + 1000, countDownInterval);
        this.listener = listener;
    }

    private MyCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    /**
     * 结束
     */
    @Override
    public void onFinish() {
        if (listener != null){
            listener.onFinish();
        }
    }

    /**
     * 正在计时
     * @param millisUntilFinished
     */
    @Override
    public void onTick(long millisUntilFinished) {
        if (listener != null){
            listener.onTick(millisUntilFinished);
        }
    }

    /**
     * 该倒计时监听器的接口
     */
    static public interface onCountDownTimerListener{
        public abstract  void onFinish();
        public abstract void onTick(long millisUntilFinished);
    }
}
