/*
 * Shrinks and closes a floating window when the user swipes up on it. downY is recorded on press.
 * A move more than 20 pixels above it starts a 200 ms animation whose frames ShrinkAnimListener
 * applies, cancelling the window at the end. The animating flag stops further move events from
 * starting a second animator, and ShrinkAnimListener clears it through setAnimating. Releasing the
 * finger only logs.
 */
package com.jallalor.trimo.service;

import android.animation.ValueAnimator;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.hjq.window.EasyWindow;

/**
 * 缩小
 */
public class ShrinkTouchListener implements EasyWindow.OnTouchListener<View> {

    public final CommonService commonService;
    public final View shrinkView;
    public float downY;
    public boolean animating;
    public final EasyWindow window;

    public ShrinkTouchListener(CommonService commonService, View shrinkView, EasyWindow window) {
        this.commonService = commonService;
        this.shrinkView = shrinkView;
        this.window = window;
    }

    @Override
    public boolean onTouch(EasyWindow<?> easyWindow, View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN){
            downY = event.getY();
        }else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float moveY = event.getY();
            // Only upward movement counts, because the distance is the press y minus the current
            // y. For example, a press at 200 and a move to 170 gives 30 and starts the shrink,
            // while moving down gives a negative value.
            float moveDistance =  downY - moveY ;
            Log.d("onTouch:","ACTION_MOVE + moveDistance:"+moveDistance+",moveY:"+moveY+",downY:"+downY);
            // 向上滑动的最小距离
            int minDistance = 20;
            if (moveDistance > minDistance && !animating) {
                animating = true;
                // 缩小动画
                ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 0.5f, 0.2f, 0.1f, 0.01f, 0.0f);
                animator.setDuration(200);
                animator.setInterpolator(new LinearInterpolator()); // 匀速运动
                animator.addUpdateListener(new ShrinkAnimListener(this));
                animator.start();
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            float upY = event.getY();
            Log.d("onTouch:","ACTION_UP + moveDistance:"+(upY - downY)+",upY:"+upY+",downY:"+downY);
        }
        // Returns true for every action, reporting each event as consumed.
        return true;
    }

    public static void setAnimating(ShrinkTouchListener listener, boolean animating){
        listener.animating = animating;
    }

}
