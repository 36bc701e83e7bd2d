/*
 * A CountDownTimer that ticks once a second, formats the time left as a three-field string for a
 * callback and tells the callback when it finishes.
 */
package com.jallalor.yyhj_lib.util;

import android.os.CountDownTimer;
import android.util.Log;

//倒计时的具体实现，60分钟
public class OneHourCountDownTimer extends CountDownTimer {

    //使用倒计时类需要指定onTick的时间间隔、结束时间
    private ShowTimeCallback mShowTimeCallback;
    private long time;

    public OneHourCountDownTimer(long millisInFuture,ShowTimeCallback showTimeCallback) {
        super(millisInFuture, 1000);
        time = millisInFuture;
        mShowTimeCallback = showTimeCallback;
    }

    @Override
    public void onFinish() {
        Log.d("CountDownTimer", "倒计时结束！");
        mShowTimeCallback.timeFinish();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The first field is the time left divided by the total, the second minutes and the third
        // seconds: for a 3600000 ms timer with 3599000 ms left this gives 00:59:59.
        String time =  String.format("%02d:%02d:%02d", (int) (millisUntilFinished/this.time),
                                                            (int) ((millisUntilFinished % this.time)/ (1000*60)),
                                                            (int) ((millisUntilFinished % (1000*60))/1000));
        Log.d("CountDownTimer", time);

        mShowTimeCallback.showTime(time);
    }



    /**
     * 需要将当前倒计时的分、秒，显示在页面上
     */
    public interface ShowTimeCallback{
        void showTime(String time);
        void timeFinish();
    }
}
