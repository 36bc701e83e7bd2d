/*
 * Sizes a ConstraintLayout Placeholder from another view's measured height. Each method registers
 * a global layout listener on the alias view. Once the alias has a positive height, the listener
 * makes this view full width with a derived height, then unregisters itself.
 */
package com.miretix.widgetlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.FloatRange;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Placeholder;

public class PlaceholderView extends Placeholder {

    public PlaceholderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        super.setBackground(null);
    }

    /**
     * 依赖 alias 高度生成的占位布局，在高度生成后添加额外间隙
     */
    public void addHeightOnLayout(View alias, float space) {
        // Stays registered until the alias has a positive height; for example, height 200 plus
        // space 12.5 gives 212 after truncation. This view needs layout params by then, so it must
        // already be in a parent.
        alias.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (alias.getHeight() > 0) {
                    ViewGroup.LayoutParams layoutParams = getLayoutParams();
                    layoutParams.height = (int) (alias.getHeight() + space);
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    setLayoutParams(layoutParams);
                    alias.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    /**
     * 按 alias 高度的比率加上偏移量生成本控件的高度
     */
    public PlaceholderView setHeightRatioWithOffset(View alias, @FloatRange(from = 0, to = 1) float ratio, int offsetHeight) {
        alias.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (alias.getHeight() > 0) {
                    ViewGroup.LayoutParams layoutParams = getLayoutParams();
                    // The ratio is applied before the offset: 200 × 0.5 gives 100, plus an offset
                    // of 16 gives 116. The method returns this for chaining.
                    layoutParams.height = (int) (alias.getHeight() * ratio) + offsetHeight;
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    setLayoutParams(layoutParams);
                    alias.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
        return this;
    }

}
