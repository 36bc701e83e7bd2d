package app.core;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Fades for views that appear and go (the release button of the square, tip bars).
 */
public final class AnimationHelper {

    public static final long DEFAULT_DURATION = 300L;

    private AnimationHelper() {
    }

    public static Animation getShowAnimation() {
        return getShowAnimation(DEFAULT_DURATION);
    }

    /** Fades in from transparent over the given time. */
    public static Animation getShowAnimation(long durationMillis) {
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(durationMillis);
        return animation;
    }

    /** Fades out to transparent. */
    public static Animation getHideAnimation() {
        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(DEFAULT_DURATION);
        return animation;
    }
}
