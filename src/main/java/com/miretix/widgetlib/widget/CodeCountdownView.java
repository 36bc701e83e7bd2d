/*
 * Turns a text view into a countdown button, and it resumes a countdown that was still running
 * when the view is created again. A touch asks the listener's canStart on a new thread. If
 * canStart returns true, the start time is saved to the default SharedPreferences under a key
 * built from the view's tag, and a Timer posts one tick per period to the UI thread.
 * onFinishInflate reads that saved time to resume mid-count. Detaching cancels the Timer and
 * attaching restarts it, while remainingSeconds and isEnabledFlag keep the progress between them.
 */
package com.miretix.widgetlib.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.miretix.vwidgetlib.R;

import java.util.Timer;
import java.util.TimerTask;

import androidx.annotation.UiThread;

/**
 * 验证码控件, 点击后自动开始倒计时.
 * <p>
 * 开始倒计时的时机, 交给上层判断, 通过 OnCountdownListener.canStart() 回调
 * <p>
 * 控件会保留上次开始倒计时的时间, 并计算出还剩多少时间需要显示给用户
 */
public class CodeCountdownView extends androidx.appcompat.widget.AppCompatTextView {

    /**
     * Both values are in seconds; period is the tick interval and also the amount removed from
     * remainingSeconds on each tick.
     */
    public int totalTime;
    public int period;
    public Context context;

    public String initHint = "发送验证码";
    /**
     * Format string that takes one %d for the remaining seconds.
     */
    public String startHint = "验证码(%d)s";
    public String endHint = "重新发送";

    public int remainingSeconds = 0;
    public OnCountdownListener listener;
    public Timer timer;
    /**
     * False while counting; a touch starts a countdown only when it is true, and
     * onAttachedToWindow restarts the Timer when it is false.
     */
    public boolean isEnabledFlag = true;

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        long currentTime = System.currentTimeMillis();

        // A missing key defaults to now, giving timeShift 0 and timeRemaining equal to totalTime,
        // which the range check below treats as idle.
        long startTime = preferences.getLong(getTag() + ".CountdownView.startTime", currentTime);
        long timeShift = currentTime - startTime;

        // becomes negative once the countdown has run out
        int timeRemaining = (int) (totalTime - timeShift / 1000);
        // The countdown only resumes with 1 to totalTime - 1 seconds left. Started 15 s ago with
        // totalTime 60, it shows 45 and continues.
        if (timeRemaining > 0 && timeRemaining < totalTime) {
            remainingSeconds = timeRemaining;
            setText(String.format(startHint, remainingSeconds));
            startCountdown();
        } else {
            remainingSeconds = totalTime;
            isEnabledFlag = true;
        }
    }

    private void startCountdown() {
        // The guard keeps a single Timer, so a second start while counting is ignored.
        if (timer != null) return;
        timer = new Timer();
        // The TimerTask runs on the Timer's own thread, and post hands each tick to the UI thread;
        // the first tick comes at once because the delay is 0.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Each tick shows the count and then subtracts the period.
                        // With 60 and 1, the view shows 60 at 0 s, 1 at 59 s and endHint at 60 s.
                        if (remainingSeconds <= 0) {
                            // timer is null when this tick was queued before a detach.
                            if (timer != null) timer.cancel();
                            timer = null;
                            setText(endHint);
                            isEnabledFlag = true;
                        } else {
                            setText(String.format(startHint, remainingSeconds));
                            isEnabledFlag = false;
                            remainingSeconds -= period;
                        }
                    }
                });
            }
        }, 0, period * 1000);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A countdown cut off by a detach resumes from the kept remainingSeconds.
        if (!isEnabledFlag) {
            startCountdown();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling stops ticks while the view is detached; a tick already posted still runs and
        // finds timer null.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDetachedFromWindow();
    }

    public CodeCountdownView(Context context) {
        super(context);
        this.context = context;
        period = 1;
    }

    public CodeCountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CodeCountdownView);
        // remainingSeconds starts at the full time, so the first start shows totalTime.
        remainingSeconds = totalTime = ta.getInt(R.styleable.CodeCountdownView_ccv_total_time, 60);
        period = ta.getInt(R.styleable.CodeCountdownView_ccv_period, 1);

        // Empty or missing XML hints keep the defaults above.
        initHint = TextUtils.isEmpty(ta.getString(R.styleable.CodeCountdownView_ccv_init_hint))
                ? initHint : ta.getString(R.styleable.CodeCountdownView_ccv_init_hint);
        startHint = TextUtils.isEmpty(ta.getString(R.styleable.CodeCountdownView_ccv_start_hint))
                ? startHint : ta.getString(R.styleable.CodeCountdownView_ccv_start_hint);
        endHint = TextUtils.isEmpty(ta.getString(R.styleable.CodeCountdownView_ccv_end_hint))
                ? endHint : ta.getString(R.styleable.CodeCountdownView_ccv_end_hint);
        ta.recycle();

        setText(initHint);
        // The tag is the context's class name, so each context class has its own saved start time;
        // onFinishInflate and startCountdownOnTouch both build the key from it.
        setTag(context.getClass().getName());
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (isEnabledFlag && listener != null) {
                // The event is copied because it is used later on another thread, and the
                // framework may recycle the original after dispatch.
                MotionEvent copy = MotionEvent.obtain(event);
                // canStart runs off the UI thread, so touch handling returns without waiting for
                // its answer.
                new Thread(() -> startCountdownOnTouch(copy)).start();
            }
        }
        return super.onTouchEvent(event);
    }

    public final void startCountdownOnTouch(MotionEvent event) {
        if (listener.canStart()) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            @SuppressLint("CommitPrefEdits")
            SharedPreferences.Editor editor = preferences.edit();
            // Saved before the countdown starts, so that a view created again mid-count can resume
            // from this time.
            editor.putLong(getTag() + ".CountdownView.startTime", System.currentTimeMillis());
            editor.apply();

            post(() -> {
                // A countdown that is already running is left alone, but the touch is still
                // forwarded.
                if (timer == null) {
                    remainingSeconds = totalTime;
                    startCountdown();
                }
                forwardTouch(event);
            });
        }
    }

    /**
     * Runs on the UI thread through the post in startCountdownOnTouch.
     */
    private void forwardTouch(MotionEvent event) {
        listener.onCountdownTouch(event, CodeCountdownView.this);
    }
    // === public usable methods below
    public void setOnCountdownListener(OnCountdownListener listener) {
        this.listener = listener;
    }

    public interface OnCountdownListener {
        /**
         * @return 当用户点击了倒计时控件, 回调此方法, 根据返回值决定是否开始倒计时
         */
        @UiThread
        boolean canStart();
        void onCountdownTouch(MotionEvent event, View view); }
}
