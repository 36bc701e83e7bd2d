/*
 * Applies each frame of ShrinkTouchListener's shrink animation to its view. Once the scale reaches
 * 0.01f or below, it clears that listener's animating flag, cancels its window and removes itself
 * from the animator.
 */
package com.jallalor.trimo.service;

import android.animation.ValueAnimator;
import android.view.View;

import androidx.annotation.NonNull;

public class ShrinkAnimListener implements ValueAnimator.AnimatorUpdateListener {
    public final ShrinkTouchListener shrinkTouchListener;

    public ShrinkAnimListener(ShrinkTouchListener shrinkTouchListener) {
        this.shrinkTouchListener = shrinkTouchListener;
    }

    @Override
    public void onAnimationUpdate(@NonNull ValueAnimator animation) {
        float currentScale = (float) animation.getAnimatedValue();
        // The pivot sits on the top edge, a third of the way across, so the view shrinks toward
        // that point. For example, a 300 px wide view shrinks toward x = 100.
        shrinkTouchListener.shrinkView.setPivotX(shrinkTouchListener.shrinkView.getWidth() / 3.0f);
        shrinkTouchListener.shrinkView.setPivotY(0);
        shrinkTouchListener.shrinkView.setScaleX(currentScale);
        shrinkTouchListener.shrinkView.setScaleY(currentScale);
        // 关键帧之间的值很少恰好等于 0.01，所以按“不大于”判断
        if (currentScale<=0.01f){
            ShrinkTouchListener.setAnimating(shrinkTouchListener, false);
            shrinkTouchListener.window.cancel();
            animation.removeUpdateListener(this);
        }
    }
}
