// Stand-in for EasyTransition (com.hzn.lib), not served by any registry: the entering activity's
// content fades in over the given time, then the listener hears the end of the animation.
package com.hzn.lib;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.app.Activity;
import android.view.View;

public final class EasyTransition {
    private EasyTransition() {
    }

    public static void enter(Activity activity, long duration, TimeInterpolator interpolator, Animator.AnimatorListener listener) {
        View content = activity.findViewById(android.R.id.content);
        content.setAlpha(0f);
        android.view.ViewPropertyAnimator animator = content.animate().alpha(1f).setDuration(duration).setInterpolator(interpolator);
        if (listener != null) {
            animator.setListener(listener);
        }
        animator.start();
    }
}
