/*
 * Turns raw clicks, back-key presses, key repeats and touches into higher-level events.
 * handleClick counts clicks and uses the Handler to wait 300 ms: one click in that window fires
 * onSingleClick, and a second fires onDoubleClick at once. The back-key methods set isWaitExit on
 * the first press and post a task that clears it 2000 ms later, so a second press inside that
 * window takes the double-press path. isDoubleTap, handleKeyEvent and setTouchClickListener use
 * timestamps and repeat counts instead of posted tasks. Counters and flags live on each instance,
 * and getInstance shares one static instance.
 */
package app.util;

import android.app.Activity;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

/**
 * 点击事件辅助类
 * 功能：单击/双击检测、长按检测、触摸点击检测、返回键退出处理
 */
public class ClickHelper {
    /**
     * The no-argument Handler binds to the Looper of the thread that creates the instance, so the
     * instance must be built on a thread with a Looper, where the delayed tasks then run.
     */
    public Handler handler = new Handler();
    public static ClickHelper instance;
    public static int instanceKey;
    /**
     * Set only by the first handleClick call, while it is still null; callbacks passed to later
     * calls are ignored, and both the listener and the delayed task read this field.
     */
    public ClickCallback callback;
    public int clickCount = 0;
    public long lastTime;
    public boolean isLongPressed;
    private Runnable singleClickTask;

    // 按键事件常量
    public static final int KEY_IGNORED = -1;
    public static final int KEY_FIRST_PRESS = 0;
    public static final int KEY_REPEAT = 1;

    /**
     * 获取点击事件辅助类实例
     *
     * @param key 不同的 key 会创建新实例
     * @return ClickHelper 实例
     */
    public static ClickHelper getInstance(int key) {
        // Only one instance is kept, so asking for a different key replaces it. Alternating keys
        // 1, 2, 1 builds three fresh instances, and each replacement drops the previous counters
        // and callback.
        if (instance == null || instanceKey != key) {
            instance = new ClickHelper();
            instanceKey = key;
        }
        return instance;
    }

    /**
     * 点击回调接口
     */
    public interface ClickCallback {
        /**
         * 单击回调
         */
        void onSingleClick();
        /**
         * 双击回调
         */
        void onDoubleClick();
    }

    /**
     * 处理点击事件
     *
     * @param view     点击的 View
     * @param callback 回调接口
     */
    public void handleClick(View view, ClickCallback callback) {
        // Every call cancels the pending delayed single click, so a second click within 300 ms
        // suppresses onSingleClick. Other pending tasks, such as a back-key reset, are kept.
        handler.removeCallbacks(singleClickTask);
        // The first call registers an OnClickListener that increments clickCount and re-enters
        // this method, so later clicks arrive through the listener. A call with a non-null view
        // does not count a click itself, so this first call only does the setup.
        if (this.callback == null) {
            this.callback = callback;
            if (view != null) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickCount++;
                        handleClick(v, ClickHelper.this.callback);
                    }
                });
            }
        }
        // With no view, the caller drives counting directly and each call counts as one click.
        if (view == null) {
            clickCount++;
        }
        // Trace: the first click sets clickCount to 1 and posts the task for 300 ms. A second
        // click before then cancels the task at the top, reaches 2, fires onDoubleClick and resets
        // the count to 0. If no second click comes, the task resets the count and fires
        // onSingleClick.
        if (clickCount == 1) {
            singleClickTask = new Runnable() {
                @Override
                public void run() {
                    clickCount = 0;
                    if (ClickHelper.this.callback != null) {
                        ClickHelper.this.callback.onSingleClick();
                    }
                }
            };
            handler.postDelayed(singleClickTask, 300);
        } else if (clickCount == 2) {
            clickCount = 0;
            if (ClickHelper.this.callback != null) {
                ClickHelper.this.callback.onDoubleClick();
            }
        }
    }

    // 返回键相关
    public boolean isWaitExit;

    /**
     * 连续按两次返回键：首次回调单击，2秒内再次按下回调双击
     *
     * @param keyCode  KeyEvent
     * @param callback 单次返回、连续两次返回 回调
     * @return 是否处理了事件
     */
    public boolean handleBackPress(int keyCode, ClickCallback callback) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // isWaitExit is not cleared here, so every further back press fires onDoubleClick
            // until the posted reset runs; both branches return true so the key is consumed.
            if (isWaitExit) {
                if (callback != null) {
                    callback.onDoubleClick();
                }
                return true;
            }
            isWaitExit = true;
            if (callback != null) {
                callback.onSingleClick();
            }
            handler.postDelayed(this::resetExitPending, 2000);
            return true;
        }
        return false;
    }

    /**
     * 点击二次返回退出程序
     *
     * @param activity Activity
     * @param keyCode  KeyEvent
     * @return 是否处理了事件
     */
    public boolean exitOnBackPress(Activity activity, int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isWaitExit) {
                activity.finishAndRemoveTask(); //移除当前程序，返回桌面
                activity.finishAffinity(); //移除当前程序，返回桌面
                return true;
            }
            isWaitExit = true;
            ToastUtils.show(activity, "再次点击退出");
            handler.postDelayed(this::clearExitPending, 2000);
            return true;
        }
        return false;
    }

    /**
     * Posted by exitOnBackPress, while handleBackPress posts resetExitPending; either one only
     * drops the flag when its 2000 ms delay ends.
     */
    public final void clearExitPending() {
        isWaitExit = false;
    }

    public final void resetExitPending() {
        isWaitExit = false;
    }


    /**
     * 双击检测（传统双击检测）
     *
     * @param doubleClickDelay 延迟时间（毫秒）
     * @return 是否双击
     */
    public boolean isDoubleTap(int doubleClickDelay) {
        // lastTime moves only when false is returned, so quick taps are measured against the first
        // one. With a delay of 500: a tap at 1000 returns false and stores 1000, a tap at 1300
        // returns true, and a tap at 1600 gives a gap of 600, returns false and stores 1600.
        long currentTime = System.currentTimeMillis();
        long timeDiff = Math.abs(currentTime - lastTime);

        if (timeDiff < doubleClickDelay) {
            return true;
        } else {
            lastTime = currentTime;
            return false;
        }
    }

    /**
     * 长按/单击检测
     *
     * @param event          KeyEvent
     * @param nextRepeatTime 重复触发时间（getRepeatCount）
     * @return 事件类型：FIRST_PRESS=首次按下，REPEAT=长按，IGNORED=静默，-999=长按后抬起
     */
    public int handleKeyEvent(KeyEvent event, int nextRepeatTime) {
        // With nextRepeatTime 3, repeats 1 and 2 return KEY_IGNORED, and repeat 3 returns
        // KEY_REPEAT and sets isLongPressed. Later repeats and ACTION_UP then return -999, and the
        // flag stays set until the next first press.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            // 首次按下事件，可以做一些处理
            isLongPressed = false;
            return KEY_FIRST_PRESS;
        } else if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == nextRepeatTime) {
            // 长按处理
            isLongPressed = true;
            return KEY_REPEAT;
        } else {
            if (isLongPressed) {
                return -999; // 表示长按了
            }
            return KEY_IGNORED; // 单击
        }
    }

    /**
     * 短按（按下到抬起小于200毫秒）触发点击事件
     *
     * @param view     View
     * @param listener OnClickListener
     */
    public void setTouchClickListener(View view, View.OnClickListener listener) {
        if (listener == null) {
            view.setOnTouchListener(null);
        } else {
            view.setOnTouchListener(new View.OnTouchListener() {
                public long downTime;
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // 手指按下时记录当前时间
                        downTime = System.currentTimeMillis();
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        // 手指抬起时计算按下时间
                        long upTime = System.currentTimeMillis();
                        long duration = upTime - downTime;
                        // 判断按下时间是否小于阈值
                        if (duration < 200) {  // 200毫秒作为阈值
                            listener.onClick(v);
                        }
                    }
                    // Returning false leaves the event unconsumed, so the view's own touch and
                    // click handling still runs alongside the short-press check.
                    return false;
                }

            });
        }
    }

}
