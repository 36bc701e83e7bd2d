/*
 * Drives the shrink animation that ChatBubbleTouchListener starts. Each frame scales that
 * listener's bubble view about its top-centre. When the animated value reaches 0.5f, it clears the
 * listener's animating flag, cancels the listener's window and removes itself from the animator.
 */
package com.jallalor.trimo.service;

import android.animation.ValueAnimator;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * 执行动画
 */
public class ChatBubbleAnimListener implements ValueAnimator.AnimatorUpdateListener {
    public final ChatBubbleTouchListener touchListener;

    public ChatBubbleAnimListener(ChatBubbleTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public void onAnimationUpdate(@NonNull ValueAnimator animation) {
        float currentScale = (float) animation.getAnimatedValue();
        touchListener.bubbleView.setPivotX(touchListener.bubbleView.getWidth() / 2.0f);//设置缩放中心点
        touchListener.bubbleView.setPivotY(0);
        touchListener.bubbleView.setScaleX(currentScale);
        touchListener.bubbleView.setScaleY(currentScale);
        // The animator runs from 1.0f to 0.5f, so this comparison matches its end value. The
        // cleanup lets a later swipe start a new animation.
        if (currentScale==0.5f){
            ChatBubbleTouchListener.setAnimating(touchListener, false);
            touchListener.window.cancel();
            animation.removeUpdateListener(this);
        }
    }
}
