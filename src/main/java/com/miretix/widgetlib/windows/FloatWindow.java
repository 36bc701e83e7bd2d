/*
 * Wraps a WindowManager overlay window: the constructors build the LayoutParams, the chained
 * setters adjust them or the content view, and show and dismiss add and remove that view.
 * isRemoved tracks whether the view is attached, so a repeated show or dismiss does nothing. The
 * content view must be set before setOutsideTouchable or setBackgroundAlpha, which call it
 * directly, and before show, which does nothing without it.
 */
package com.miretix.widgetlib.windows;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.RequiresPermission;
import androidx.annotation.FloatRange;

/**
 * 快速实现一个全局的window悬浮窗
 */
public class FloatWindow {

    public WindowManager windowManager;
    public View contentView;
    public WindowManager.LayoutParams layoutParams;
    /**
     * Starts true because nothing is attached until show.
     */
    public boolean isRemoved = true;

    @RequiresPermission(Manifest.permission.SYSTEM_ALERT_WINDOW)
    public FloatWindow(Context context) {
        this(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
    }

    @RequiresPermission(Manifest.permission.SYSTEM_ALERT_WINDOW)
    public FloatWindow(Context context, boolean focusable) {
        this(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, focusable);
    }

    @RequiresPermission(Manifest.permission.SYSTEM_ALERT_WINDOW)
    public FloatWindow(Context context, int width, int height) {
        this(context, width, height, false);
    }

    @RequiresPermission(Manifest.permission.SYSTEM_ALERT_WINDOW)
    public FloatWindow(Context context, int width, int height, boolean focusable) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        // TYPE_APPLICATION_OVERLAY is required from Android O on; older releases use
        // TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        layoutParams.format = PixelFormat.TRANSLUCENT;
        // Without FLAG_NOT_FOCUSABLE the overlay can take focus and key input from the app
        // beneath.
        layoutParams.flags = focusable
                ? 0
                : WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        layoutParams.width = width;
        layoutParams.height = height;
    }

    @SuppressLint("ClickableViewAccessibility")
    public FloatWindow setOutsideTouchable(boolean outsideTouchable) {
        if (outsideTouchable) {
            // Only ever attaches a listener; passing false leaves any earlier listener in place.
            contentView.setOnTouchListener((v, event) -> onOutsideTouch(v, event));
        }
        return this;
    }

    /**
     * Dismisses on an outside touch and returns true so that touch is consumed; inside touches
     * return false and pass on.
     */
    public final boolean onOutsideTouch(View view, MotionEvent event) {
        boolean isTouchOutside = isTouchOutside(event);
        if (isTouchOutside) dismiss();
        return isTouchOutside;
    }

    public final boolean isTouchOutside(MotionEvent event) {
        if (contentView == null) return false;
        // The hit box is the first child's window position and measured size, with 500 px added to
        // the right edge; a plain View or an empty group counts as inside.
        if (contentView instanceof ViewGroup) {
            if (((ViewGroup) contentView).getChildCount() <= 0) return false;
            if (((ViewGroup) contentView).getChildAt(0) == null) return false;
            View view = ((ViewGroup) contentView).getChildAt(0);
            int[] path = new int[2];
            view.getLocationInWindow(path);
            int left = path[0];
            int top = path[1];
            int right = left + view.getMeasuredWidth() + 500;
            int bottom = top + view.getMeasuredHeight();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    public FloatWindow setContentView(View contentView) {
        this.contentView = contentView;
        return this;
    }

    public FloatWindow setBackgroundAlpha(@FloatRange(from = 0.0f, to = 1.0f) float alpha) {
        if (alpha < 0 || alpha > 1) return this;
        // For example, alpha 0.5 gives 127, hex "7f", and a black background of #7f000000; alpha
        // 0.02 gives 5 and hex "5", which is padded below.
        int a = (int) (255 * alpha);
        String hex = Integer.toHexString(a);
        // the alpha byte needs two hex digits for a valid #AARRGGBB color
        if (hex.length() < 2) hex = "0" + hex;
        contentView.setBackgroundColor(Color.parseColor(String.format("#%s000000", hex)));
        return this;
    }

    public FloatWindow setGravity(int gravity) {
        layoutParams.gravity = gravity;
        return this;
    }

    public FloatWindow setMargin(float verticalMargin, float horizontalMargin) {
        // WindowManager margins are fractions of the screen size, not pixels.
        layoutParams.verticalMargin = verticalMargin;
        layoutParams.horizontalMargin = horizontalMargin;
        return this;
    }

    public void show() {
        // isRemoved prevents adding the same view twice, which WindowManager rejects with an
        // exception.
        if (contentView != null && isRemoved) {
            isRemoved = false;
            windowManager.addView(contentView, layoutParams);
        }
    }

    /**
     * Passes its arguments straight through and does not touch the stored layoutParams field.
     */
    public void updateLayout(View content, WindowManager.LayoutParams layoutParams) {
        windowManager.updateViewLayout(content, layoutParams);
    }

    public void dismiss() {
        if (contentView != null && !isRemoved) {
            isRemoved = true;
            // removeViewImmediate detaches the view synchronously before returning.
            windowManager.removeViewImmediate(contentView);
        }
    }
}
