/*
 * Shows a countdown as minutes:seconds:hundredths, driven by a CountDownTimer that setTime builds
 * and startTimer starts. setTime must come before startTimer, because startTimer does nothing
 * while timer is null. Each tick stores the remaining time, updates the text only when the
 * formatted string changes, and passes the tick on to the listener. Detaching from the window
 * cancels a running timer and marks it paused. Reattaching builds a new timer from the last stored
 * remaining time and starts it.
 */
package com.jallalor.trimo.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

public class CountdownTextView extends AppCompatTextView {

    public CountDownTimer timer;
    public CountdownListener listener;
    private long remaining;
    private boolean running;
    private boolean paused;

    public CountdownTextView(Context context) {
        super(context);
    }

    public CountdownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Negative input is clamped to zero. Minutes wrap at 60, so hours are dropped, and the last
     * field is hundredths: 75,430 ms gives 75 s, so minute 1, second 15 and 430/10 = 43, which is
     * "01:15:43".
     */
    public final String formatTime(long millisUntilFinished) {
        if(millisUntilFinished<0){
            millisUntilFinished = 0;
        }
        long minute = (millisUntilFinished / 1000 / 60 % 60);
        long second = millisUntilFinished / 1000 % 60;
        long milliseconds = millisUntilFinished % 1000 / 10;
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", minute, second, milliseconds);
    }

    public void startTimer() {
        if (timer != null) {
            timer.start();
            running = true;
        }
    }

    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // running is cleared even when no timer exists.
        running = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only a running timer is paused, and remaining keeps the value from the last tick so the
        // count can restart from it on reattach.
        if (running && timer != null) {
            timer.cancel();
            paused = true;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (paused) {
            paused = false;
            if (running) {
                // Calling start on the old timer would count again from its full original length,
                // so setTime builds a new one from remaining and clears running, and startTimer
                // then sets running back to true.
                setTime(remaining);
                startTimer();
            }
        }
    }


    public void setOnCountdownListener(CountdownListener listener) {
        this.listener = listener;
    }

    public void setTime(long time) {
        if (timer != null) {
            timer.cancel();
        }
        // running stays false until startTimer is called, and a replaced timer is cancelled
        // without any listener call.
        running = false;
        remaining = time;
        // Ticks every 50 ms, so the hundredths field moves in steps of about five.
        timer = new CountDownTimer(time, 50) {
            @Override
            public void onFinish() {
                running = false;
                setText("00:00:00");
                if (listener != null) {
                    listener.onFinish();
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                remaining = millisUntilFinished;
                String time = formatTime(millisUntilFinished);
                // Comparing first skips setText when the shown string would not change.
                if(!time.equals(getText().toString())){
                    setText(time);
                }
                if (listener != null) {
                    listener.onTick(millisUntilFinished);
                }
            }
        };
    }

    public interface CountdownListener {

        void onTick(long millisUntilFinished);

        void onFinish();
    }

}
