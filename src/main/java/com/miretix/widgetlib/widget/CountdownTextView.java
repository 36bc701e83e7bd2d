/*
 * Shows a countdown as text in a single TextView, with an optional label in front. When showDate
 * is set, the time appears as hours, minutes and seconds with configurable unit strings; otherwise
 * it appears as whole seconds followed by "s". setTime stores the total and draws it, and start
 * passes that total to startTimer. A CountDownTimer ticks once per second, updating remainingTime,
 * the text and the listener. pause and resume stop the timer and restart it from the last ticked
 * remainingTime. Detaching pauses a running timer and records this, so attaching again resumes it.
 */
package com.miretix.widgetlib.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.miretix.vwidgetlib.R;

import java.util.Locale;

/**
 * 倒计时文本
 */
public class CountdownTextView extends AppCompatTextView {
    public long totalTime;
    public long remainingTime;

    /**
     * 是否要暂停
     */
    public boolean paused;
    public boolean showDay;
    public boolean showDayZero;
    /**
     * These defaults apply when the view is created without attributes; the constructor restores
     * the same values when an XML unit is missing or empty.
     */
    public String dayUnit = "天";
    public String hourUnit = ":";
    public String minuteUnit = ":";
    public String secondUnit = "";
    public String label;
    public boolean showDate;
    public CountDownTimer timer;
    public TextCountdownListener listener;
    /**
     * Records that detaching paused a running timer, so only that case is resumed on attach.
     */
    private boolean stoppedOnDetach;

    public CountdownTextView(Context context) {
        this(context, null);
    }

    public CountdownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CountdownTextView);
            label = array.getString(R.styleable.CountdownTextView_ctv_label);
            showDay = array.getBoolean(R.styleable.CountdownTextView_ctv_is_show_day, false);
            showDayZero = array.getBoolean(R.styleable.CountdownTextView_ctv_is_show_day_zero, false);
            showDate = array.getBoolean(R.styleable.CountdownTextView_ctv_is_show_date, false);
            // getString yields null for an attribute that is not set, which the isEmpty checks
            // below replace with the defaults.
            dayUnit = array.getString(R.styleable.CountdownTextView_ctv_day_unit);
            hourUnit = array.getString(R.styleable.CountdownTextView_ctv_hour_unit);
            minuteUnit = array.getString(R.styleable.CountdownTextView_ctv_minute_unit);
            secondUnit = array.getString(R.styleable.CountdownTextView_ctv_second_unit);
            array.recycle();

            if (TextUtils.isEmpty(dayUnit)) {
                dayUnit = "天";
            }
            if (TextUtils.isEmpty(hourUnit)) {
                hourUnit = ":";
            }
            if (TextUtils.isEmpty(minuteUnit)) {
                minuteUnit = ":";
            }
            if (TextUtils.isEmpty(secondUnit)) {
                secondUnit = "";
            }
            // The initial zero text is drawn only when attributes are present; without them the
            // text stays as the TextView sets it.
            String showLabel = TextUtils.isEmpty(label) ? "" : label;
            if (showDate) {
                setText(String.format("%s%s", showLabel, formatTime(0)));
            } else {
                setText(String.format("%s0", showLabel));
            }
        }
        setIncludeFontPadding(false);
    }

    public final void startTimer(long ms) {
        // An existing timer is left running, so duplicate start or resume calls cannot create a
        // second one.
        if (timer != null) {
            return;
        }

        // The tick is fixed at one second because the text never shows anything finer than
        // seconds.
        timer = new CountDownTimer(ms, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                remainingTime = millisUntilFinished;
                String showLabel = TextUtils.isEmpty(label) ? "" : label;
                if (showDate) {
                    setText(String.format("%s%s", showLabel, formatTime(millisUntilFinished / 1000)));
                } else {
                    // With label "剩余" and 90500 ms left, this shows "剩余90s", since integer
                    // division drops the partial second.
                    setText(String.format(Locale.getDefault(), "%s%ds", showLabel, millisUntilFinished / 1000));
                }
                if (listener != null) {
                    listener.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                // The final zero is written before reset, because reset only stops the timer and
                // leaves the text as it is.
                String showLabel = TextUtils.isEmpty(label) ? "" : label;
                if (showDate) {
                    setText(String.format("%s%s", showLabel, formatTime(0)));
                } else {
                    setText(String.format("%s0", showLabel));
                }

                reset();

                if (listener != null) {
                    listener.onFinish();
                }
            }
        };
        timer.start();
    }

    @SuppressLint("DefaultLocale")
    public String formatTime(long second) {
        // With showDay on, showDayZero off and the default units, 90061 seconds becomes
        // "1天01:01:01"; with showDay off, the day is added to the hours, giving "25:01:01".
        long days = second / 86400;//转换天数
        second = second % 86400;//剩余秒数
        long hours = second / 3600;//转换小时
        second = second % 3600;//剩余秒数
        long minutes = second / 60;//转换分钟
        second = second % 60;//剩余秒数
        //计算天数，如果天数大于0，小时加上相应的小时数
        StringBuilder sb = new StringBuilder();
        if (showDay) {
            if (showDayZero) {
                sb.append(days).append(dayUnit);
            } else if (days > 0) {
                sb.append(days).append(dayUnit);
            }
        } else if (days > 0) {
            // Folding days into hours keeps the total correct when the day field is not shown, for
            // example 2 days and 3 hours become 51 hours.
            hours = days * 24 + hours;
        }
        //计算小时，不够10的话，加上0占位
        if (hours < 10) {
            sb.append("0");
        }
        sb.append(String.format("%d%s", hours, hourUnit));
        if (minutes < 10) {
            sb.append("0");
        }
        sb.append(String.format("%d%s", minutes, minuteUnit));
        if (second < 10) {
            sb.append("0");
        }
        sb.append(second).append(secondUnit);
        return sb.toString();
    }

    /**
     * 暂停计时,先调用{@link #setTime(long)}设置时间
     */
    public void pause() {
        // paused lets resume run and makes start return early, so a later start call cannot
        // overwrite the saved remainingTime.
        paused = true;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * 恢复计时
     */
    public void resume() {
        if (paused) {
            // Resumes from the remainingTime set by the last tick of the cancelled timer.
            startTimer(remainingTime);
        }
    }

    public CountdownTextView setShowDay(boolean showDay) {
        this.showDay = showDay;
        return this;
    }

    public CountdownTextView setShowDate(boolean showDate) {
        this.showDate = showDate;
        return this;
    }

    /**
     * 设置时间,时间戳
     *
     * @param time 时间,时间戳
     */
    public CountdownTextView setTime(long time) {
        // The text is redrawn at once, but a running timer keeps its own duration; the new total
        // is used only by the next start.
        this.totalTime = time;
        String label = TextUtils.isEmpty(this.label) ? "" : this.label;
        if (showDate) {
            setText(String.format("%s%s", label, formatTime(time / 1000)));
        } else {
            setText(String.format(Locale.getDefault(), "%s%ds", label, time / 1000));
        }
        return this;
    }

    /**
     * 开始计时
     * <p>
     * 设置{@link #setTime(long)}后就直接计时
     * </p>
     */
    public void start() {
        // A non-positive total only shows zero and never creates a timer.
        if (totalTime <= 0) {
            setTime(0);
            return;
        }

        //如果被暂停了,则不计时,防止覆盖暂停时间
        if (paused) {
            return;
        }
        startTimer(totalTime);
    }

    public void setOnCountdownListener(TextCountdownListener listener) {
        this.listener = listener;
    }

    /**
     * 重置,会停止计时
     */
    public void reset() {
        // Clears paused so the next start runs from totalTime again.
        paused = false;

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (stoppedOnDetach) {
            stoppedOnDetach = false;
            // resume works here because pause, called on detach, left paused set to true.
            resume();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only a running timer is paused and flagged, so an idle view does not restart on its own
        // after reattaching.
        if (timer != null) {
            stoppedOnDetach = true;
            pause();
        }
        super.onDetachedFromWindow();
    }

    public interface TextCountdownListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }
}
