/*
 * Animator listener that, when a flying-coin animation ends, takes the coin view out of the
 * activity's root layout and reloads the task data with the balance count-up animation switched
 * on.
 */
package com.jallalor.trimo.ui.homepage;

import android.animation.Animator;
import android.view.View;

public class AnimationEndListener implements Animator.AnimatorListener {
    private final View flyingCoin;
    private final DailyTaskActivity activity;

    public AnimationEndListener(DailyTaskActivity activity, View coin) {
        this.activity = activity;
        this.flyingCoin = coin;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.rootLayout.removeView(flyingCoin);
        activity.loadTaskData(true);
    }

    @Override public void onAnimationStart(Animator animation) {}
    @Override public void onAnimationCancel(Animator animation) {}
    @Override public void onAnimationRepeat(Animator animation) {}
}
