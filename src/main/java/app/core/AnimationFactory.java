package app.core;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Slides of the home screen's bottom menu: in from below its own height, and back out.
 */
public final class AnimationFactory {

    public static final long DURATION = 300L;

    private AnimationFactory() {
    }

    public static Animation enterAnimation() {
        return slide(1f, 0f);
    }

    public static Animation exitAnimation() {
        return slide(0f, 1f);
    }

    private static Animation slide(float fromY, float toY) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(DURATION);
        return animation;
    }
}
