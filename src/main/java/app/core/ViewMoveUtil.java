/*
 * Animates a view by translation so that its on-screen top-left corner lands on another view's
 * top-left corner. Animator events are forwarded to an optional MoveListener. moveToView makes the
 * same call with no listener.
 */
package app.core;

import android.animation.Animator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * 视图移动的工具类
 */

public class ViewMoveUtil {



    public static void moveToView(View moveView, View targetView, long duration,
            Interpolator interpolator) {
        // Passing null for the listener means no events are reported.
        ViewMoveUtil.moveToViewWithListener(moveView, targetView, duration, interpolator, null);
    }

    /**
     * 移动视图到目标视图位置
     * @param moveView 需要移动的视图
     * @param targetView 目标视图
     * @param duration 动画时长(毫秒)
     * @param interpolator 动画插值器，可传null使用默认加速减速插值器
     * @param listener 动画监听器，可传null
     */
    public static void moveToViewWithListener(View moveView, View targetView, long duration, Interpolator interpolator,MoveListener listener) {
        // If either view is null, the call does nothing and no listener events fire.
        if (moveView == null || targetView == null) {
            return;
        }

        // 获取目标视图的位置和大小
        int[] targetLocation = new int[2];
        // Both positions are screen coordinates, so the views may sit in different parents.
        targetView.getLocationOnScreen(targetLocation);

        // 获取当前视图的位置和大小
        int[] moveViewLocation = new int[2];
        moveView.getLocationOnScreen(moveViewLocation);

        // 获取父视图的位置和大小
        View parentView = (View) moveView.getParent();
        int[] parentViewLocation = new int[2];
        parentView.getLocationOnScreen(parentViewLocation);

        // 计算移动距离
        float deltaX = targetLocation[0] - moveViewLocation[0];
        // The difference is added to the current translation so any earlier offset is kept. For
        // example, a target at (300, 500) and a moving view at (100, 200) with translation (0, 0)
        // animate to translation (200, 300).
        float deltaY = targetLocation[1] - moveViewLocation[1];

        // 创建动画
        moveView.animate()
                .translationX(moveView.getTranslationX() + deltaX)
                .translationY(moveView.getTranslationY() + deltaY)
                .setDuration(duration)
                .setInterpolator(interpolator == null ? new AccelerateDecelerateInterpolator() : interpolator)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Every listener call is guarded, so a null listener gets no events.
                        // onAnimationCancel maps to onCancel, and onAnimationRepeat maps to
                        // onRepeat.
                        if (listener != null) {
                            listener.onAnimationStart();
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (listener != null) {
                            listener.onAnimationEnd();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                        if (listener != null) {
                            listener.onRepeat();
                        }
                    }
                })
                .start();
    }

    // 动画监听器接口
    public interface MoveListener {
        void onAnimationStart();

        void onAnimationEnd();

        void onCancel();

        void onRepeat();
    }
}
