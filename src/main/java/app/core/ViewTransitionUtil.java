/*
 * Moves a view onto another view's screen position while scaling it, in one ViewPropertyAnimator
 * run configured by a TransitionConfig. By default the view's centre is matched to the target's
 * centre. Scale, duration and interpolator are read from the config when animateToView is called.
 * The listener is looked up again at each event.
 */
package app.core;

import android.animation.Animator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * 控制视图之间移动（带缩放）的工具类
 */

public class ViewTransitionUtil {


    public static void animateToView(View animateView, View targetView, TransitionConfig config) {
        // Any null argument makes the call do nothing, so no listener events fire.
        if (animateView == null || targetView == null || config == null) {
            return;
        }

        // 获取目标视图的位置和大小
        int[] targetLocation = new int[2];
        targetView.getLocationOnScreen(targetLocation);

        // 获取当前视图的位置和大小
        int[] animateViewLocation = new int[2];
        animateView.getLocationOnScreen(animateViewLocation);

        // 计算移动距离
        float deltaX = targetLocation[0] - animateViewLocation[0];
        // This is the screen-space difference of the top-left corners. It is later added to the
        // current translation, so an existing offset is kept.
        float deltaY = targetLocation[1] - animateViewLocation[1];

        // 如果是居中对齐，需要考虑缩放后的实际位置
        if (config.isCenterAligned()) {
            // Sizes are the unscaled widths and heights. For example, a moving view at (100, 100)
            // sized 200 and a target at (400, 300) sized 100 give deltaX 300 − 50 = 250 and deltaY
            // 200 − 50 = 150. Both centres then end at (450, 350).
            float animateCenterX = animateView.getWidth() / 2f;
            float animateCenterY = animateView.getHeight() / 2f;
            float targetCenterX = targetView.getWidth() / 2f;
            float targetCenterY = targetView.getHeight() / 2f;

            // The view scales about its centre, so the centres are matched unscaled. For example,
            // with animate width 200 and target width 100: deltaX += 50 - 100 = -50.
            deltaX += targetCenterX - animateCenterX;
            deltaY += targetCenterY - animateCenterY;
        }

        // 创建动画
        animateView.animate()
                .translationX(animateView.getTranslationX() + deltaX)
                .translationY(animateView.getTranslationY() + deltaY)
                .scaleX(config.getScale())
                .scaleY(config.getScale())
                .setDuration(config.getDuration())
                .setInterpolator(config.getInterpolator())
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Because the listener is read from config at each event, changing it on
                        // the same config before the animation ends changes who is notified.
                        if (config.getListener() != null) {
                            config.getListener().onAnimationStart();
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (config.getListener() != null) {
                            config.getListener().onAnimationEnd();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        if (config.getListener() != null) {
                            config.getListener().onCancel();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                        if (config.getListener() != null) {
                            config.getListener().onRepeat();
                        }
                    }
                })
                .start();
    }

    // 动画配置类
    public static class TransitionConfig {
        /**
         * The absolute target scale for both axes, not a factor applied to the current scale. The
         * default is half size.
         */
        public float scale = 0.5f;
        /**
         * In milliseconds, 1000 by default.
         */
        public long duration = 1 * 1000;
        public Interpolator interpolator = new AccelerateDecelerateInterpolator();
        /**
         * When false, the top-left corners are matched before scaling. With a centre pivot, the
         * shrunken view then appears offset from the target.
         */
        public boolean centerAligned = true;
        public TransitionListener listener;

        public float getScale() {
            return scale;
        }

        /**
         * Setters return this so calls can be chained, as in new
         * TransitionConfig().setScale(1f).setDuration2(300).
         */
        public TransitionConfig setScale(float scale) {
            this.scale = scale;
            return this;
        }

        public long getDuration() {
            return duration;
        }

        public TransitionConfig setDuration2(long duration) {
            this.duration = duration;
            return this;
        }

        public Interpolator getInterpolator() {
            return interpolator;
        }

        public TransitionConfig setInterpolator2(Interpolator interpolator) {
            this.interpolator = interpolator;
            return this;
        }

        public boolean isCenterAligned() {
            return centerAligned;
        }

        public TransitionConfig setCenterAligned(boolean centerAligned) {
            this.centerAligned = centerAligned;
            return this;
        }

        public TransitionListener getListener() {
            return listener;
        }

        public TransitionConfig setListener2(TransitionListener listener) {
            this.listener = listener;
            return this;
        }


    }


    // 动画监听器接口
    public interface TransitionListener {
        void onAnimationStart();

        void onAnimationEnd();

        void onCancel();

        void onRepeat();
    }
}
