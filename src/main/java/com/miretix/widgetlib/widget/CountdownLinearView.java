/*
 * Drives a countdown across the children of a horizontal layout. The time in milliseconds is
 * formatted as colon-separated fields, and each field goes into every other child, so the children
 * at even indexes hold the numbers. setTime stores the total and draws it, and start hands that
 * total to startTimer. A CountDownTimer then redraws and notifies the listener on each tick until
 * onFinish resets the view to zero. pause keeps the last ticked remainingTime so resume can
 * restart from it, and a timer stopped by detaching from the window restarts from that value on
 * the next attach.
 */
package com.miretix.widgetlib.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miretix.vwidgetlib.R;

import java.text.DecimalFormat;

/**
 * 倒计时水平布局
 */
public class CountdownLinearView extends LinearLayout {

  public long totalTime;
  public long remainingTime;

  /**
   * 是否要暂停
   */
  public boolean paused;
  public boolean showDay;
  public boolean showDayZero;
  public boolean showMs;
  /**
   * Number of millisecond digits written into the last child when showMs is on; it is read from
   * XML and then capped at 3.
   */
  public int msBit;
  public boolean showDate;
  public CountDownTimer timer;
  public LinearCountdownListener listener;
  /**
   * Set only when detaching cancels a running timer, so the next attach restarts the countdown;
   * pause and reset clear it so neither is undone by a later attach.
   */
  private boolean resumeOnAttach;

  public CountdownLinearView(Context context) {
    this(context, null);
  }

  public CountdownLinearView(Context context, AttributeSet attrs) {
    super(context, attrs);

    if (attrs != null) {
      TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CountdownLinearView);
      showDay = array.getBoolean(R.styleable.CountdownLinearView_clv_is_show_day, false);
      showDayZero = array.getBoolean(R.styleable.CountdownLinearView_clv_is_show_day_zero, false);
      showMs = array.getBoolean(R.styleable.CountdownLinearView_clv_is_show_ms, false);
      msBit = array.getInt(R.styleable.CountdownLinearView_clv_show_ms_bit, 3);
      showDate = array.getBoolean(R.styleable.CountdownLinearView_clv_is_show_date, true);
      array.recycle();
    }
    // msBit indexes into a formatted string of at most three digits, so a larger value is clamped
    // here.
    if (msBit > 3) {
      msBit = 3;
    }
  }

  /**
   * Negative times are shown as zero, and only whole seconds go through formatTime; the
   * millisecond part is drawn separately below.
   */
  public final void updateDisplay(long time) {
    time = time <= 0 ? 0 : time;
    String[] results = formatTime(time / 1000).split(":");
    if (results.length > 0) {
      for (int i = 0, resultCount = results.length; i < resultCount; i++) {

        // Field i goes into child i*2, so with "01:02:03" the children at indexes 0, 2 and 4 get
        // the numbers and the odd children are left untouched; a child that is not a TextView is
        // skipped.
        View childView = getChildAt(i * 2);
        if (childView instanceof TextView) {
          ((TextView) childView).setText(results[i]);
        }
      }

      // 显示天但不显示零天时,天数为零被省略则隐藏最后两个子视图
      if (showDay && !showDayZero && getChildCount() == 7) {
        // Three fields mean formatTime dropped a zero day count, so the last two of the seven
        // children are hidden; a fourth field makes them visible again.
        int visibility = results.length == 3 ? GONE : VISIBLE;
        getChildAt(getChildCount() - 1).setVisibility(visibility);
        getChildAt(getChildCount() - 2).setVisibility(visibility);
      }
      // This runs only when the layout has more children than there are time fields, so the last
      // child is free for milliseconds.
      if (showMs && getChildCount() > results.length) {
        View childView = getChildAt(getChildCount() - 1);
        if (childView instanceof TextView) {
          String format = "0";
          if (msBit == 3) {
            format = "000";
          } else if (msBit == 2) {
            format = "00";
          }
          // For 12345 ms with msBit 2, the pattern "00" formats 345 as "345", and the substring
          // keeps "34".
          String ms = new DecimalFormat(format).format(time % 1000);
          ((TextView) childView).setText(ms.substring(0, msBit));
        }
      }
    }
  }

  /**
   * Does nothing if a timer is already running or ms is not positive, so repeated start or resume
   * calls never stack timers.
   */
  public final void startTimer(long ms) {
    if (timer == null) {
      if (ms > 0) {
        long tick = 1000;
        if (showMs) {
          // Ticks every 10 ms so the millisecond digits visibly change; otherwise it ticks once
          // per second.
          tick = 10;
        }
        timer = new CountDownTimer(ms, tick) {
          @Override
          public void onTick(long millisUntilFinished) {
            remainingTime = millisUntilFinished;
            if (showDate) {
              updateDisplay(millisUntilFinished);
            } else {
              //noinspection ConstantConditions
              ((TextView) getChildAt(0)).setText(String.valueOf(millisUntilFinished / 1000));
            }
            if (listener != null) {
              listener.onTick(millisUntilFinished);
            }
          }

          @Override
          public void onFinish() {
            // reset draws zero and drops the finished timer, so a later start can create a new
            // one.
            reset();
            if (listener != null) {
              listener.onFinish();
            }
          }
        };
        timer.start();
      }
    }
  }

  @SuppressLint("DefaultLocale")
  public String formatTime(long second) {
    // With showDay on and showDayZero off, 90061 seconds splits into 1 day, 1 hour, 1 minute and 1
    // second, giving "1:01:01:01"; with showDay off, the day is folded into the hours, giving
    // "25:01:01".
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
        sb.append(days).append(":");
      } else if (days > 0) {
        sb.append(days).append(":");
      }
    } else if (days > 0) {
      hours = days * 24 + hours;
    }
    //计算小时，不够10的话，加上0占位
    if (hours < 10) {
      sb.append("0");
    }
    sb.append(String.format("%d:", hours));
    if (minutes < 10) {
      sb.append("0");
    }
    sb.append(String.format("%d:", minutes));
    if (second < 10) {
      sb.append("0");
    }
    sb.append(second);
    return sb.toString();
  }

  /**
   * 暂停计时,先调用{@link #setTime(long)}设置时间
   */
  public void pause() {
    paused = true;
    // A paused view stays stopped even if it is detached and attached again.
    resumeOnAttach = false;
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
      // Restarts from the remainingTime saved by the last tick, not from totalTime.
      startTimer(remainingTime);
    }
  }

  public CountdownLinearView setShowDay(boolean showDay) {
    this.showDay = showDay;
    return this;
  }

  public CountdownLinearView setShowDate(boolean showDate) {
    this.showDate = showDate;
    return this;
  }

  /**
   * 设置时间,时间戳
   *
   * @param time 时间,时间戳
   */
  public CountdownLinearView setTime(long time) {
    this.totalTime = time;
    if (showDate) {
      updateDisplay(time);
    } else {
      //noinspection ConstantConditions
      ((TextView) getChildAt(0)).setText(String.valueOf(time / 1000));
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
    // A non-positive total just shows zero and never starts a timer.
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

  /**
   * 重置,会停止计时,重置界面时间
   */
  public void reset() {
    paused = false;
    resumeOnAttach = false;
    if (showDate) {
      updateDisplay(0);
    } else {
      //noinspection ConstantConditions
      ((TextView) getChildAt(0)).setText("0");
    }
    if (timer != null) {
      timer.cancel();
      timer = null;
    }
  }

  @Override
  public void onFinishInflate() {
    super.onFinishInflate();

    // The children only exist once inflation has finished, so the initial zero display is drawn
    // here rather than in the constructor.
    setTime(0);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    if (resumeOnAttach) {
      resumeOnAttach = false;
      startTimer(remainingTime);
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (timer != null) {
      timer.cancel();
      timer = null;
      // The flag is set only when a timer was actually running, so a view that was never started
      // or has finished stays idle after reattaching.
      resumeOnAttach = true;
    }
  }

  public void setOnCountdownListener(LinearCountdownListener listener) {
    this.listener = listener;
  }

  public interface LinearCountdownListener {
    void onTick(long millisUntilFinished);

    void onFinish();
  }
}
