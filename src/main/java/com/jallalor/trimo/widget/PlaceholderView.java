/*
 * A blank view whose height is copied from another view once that view has been laid out. Both
 * methods add a global layout listener to the other view's tree observer. When that view first
 * reports a positive height, the listener sets this view's layout params to a height derived from
 * it and to the parent's full width, then removes itself. The resize happens later, during layout,
 * so this view must already have layout params from its parent by then, or getLayoutParams returns
 * null.
 */
package com.jallalor.trimo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.FloatRange;
import androidx.annotation.Nullable;

public class PlaceholderView extends View {

    public PlaceholderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setBackground(null);
    }

    /**
     * The float offset is added before truncating to int. For example, a source height of 300 with
     * an offset of 24.5 gives (int) 324.5 = 324.
     */
    public void matchHeight(final View view, float offset) {
        if (view != null && view.getViewTreeObserver() != null) {
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Layout passes that still report a height of 0 are skipped, and the listener
                    // stays registered until a real height arrives.
                    if (view.getHeight() > 0) {
                        ViewGroup.LayoutParams params = getLayoutParams();
                        params.height = (int) (view.getHeight() + offset);
                        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        setLayoutParams(params);
                        // Removing the listener with `this` makes it run once, so later layouts of
                        // the source view, including the one that setLayoutParams triggers, don't
                        // resize this view again.
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
        }
    }

    /**
     * Here the scaled height is truncated first and extra is then added as whole pixels: a height
     * of 301 with a ratio of 0.5 and an extra of 10 gives 150 + 10 = 160. It returns this at once
     * for chaining; the resize comes later.
     */
    public PlaceholderView matchHeightScaled(final View view, @FloatRange(from = 0.0, to = 1.0) final float ratio, final int extra) {
        if (view != null && view.getViewTreeObserver() != null) {
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (view.getHeight() > 0) {
                        ViewGroup.LayoutParams params = getLayoutParams();
                        params.height = (int) (view.getHeight() * ratio) + extra;
                        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        setLayoutParams(params);
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
        }
        return this;
    }
}
