/*
 * Holds the remaining time in remainMillis, shows it through show(), and runs a CountDownTimer
 * that ticks once a second from that value. Pausing cancels the timer but keeps the last ticked
 * value, so starting again resumes from there. Detaching from the window pauses it.
 */
package com.jallalor.yyhj_lib.widget.countdownview;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * A countdown shown as "HH:MM:SS" that tells its listener when it reaches zero.
 */
public class MyClockView extends AppCompatTextView {

    public interface DownCountTimerListener {
        void stopDownCountTimer();
    }

    private long remainMillis;
    private CountDownTimer timer;
    private DownCountTimerListener listener;

    public MyClockView(Context context) {
        this(context, null);
    }

    public MyClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDownCountTime(long millis) {
        // Negative input is treated as zero.
        remainMillis = Math.max(0, millis);
        show();
    }

    public void setDownCountTimerListener(DownCountTimerListener listener) {
        this.listener = listener;
    }

    public void startDownCountTimer() {
        // Cancelling first keeps only one timer running.
        pauseDownCountTimer();
        timer = new CountDownTimer(remainMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                remainMillis = millisUntilFinished;
                show();
            }

            @Override
            public void onFinish() {
                remainMillis = 0;
                show();
                // Cleared before the listener runs, so the listener may start a new countdown.
                timer = null;
                if (listener != null) listener.stopDownCountTimer();
            }
        }.start();
    }

    public void pauseDownCountTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void show() {
        long seconds = remainMillis / 1000;
        // 3725000 ms gives 3725 s, shown as 01:02:05; hours above 99 print with more digits.
        setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60));
    }

    @Override
    protected void onDetachedFromWindow() {
        pauseDownCountTimer();
        super.onDetachedFromWindow();
    }
}
