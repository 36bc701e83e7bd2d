/*
 * A ViewPager whose swiping can be switched off through canSlide, and whose height comes from its
 * tallest child rather than the parent's height spec.
 */
package com.miretix.widgetlib.viewpages;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

/**
 * 高度取子视图最大高度、可禁止手动滑动的ViewPager，可作为内部嵌套的ViewPager
 */
public class NestedViewPager extends ViewPager {
    /**
     * 是否开启手动滑动
     */
    public boolean canSlide = true;

    public NestedViewPager(@NonNull Context context) {
        super(context);
    }

    public NestedViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanSlide(boolean can) {
        this.canSlide = can;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false while sliding is off leaves the gesture to the parent, and onTouchEvent
        // refuses it too, so pages move only from code.
        if (canSlide) {
            return super.onInterceptTouchEvent(event);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (canSlide) {
            return super.onTouchEvent(ev);
        }
        return false;
    }

    /**
     * 以子视图中最大的测量高度作为自身高度
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super runs first to set the width, then each child is measured again with an unspecified
        // height. For example, children of 120 and 300 px give 300, and a max of 0 keeps super's
        // height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int maxHeight = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            if (child.getMeasuredHeight() > maxHeight) {
                maxHeight = child.getMeasuredHeight();
            }
        }
        if (maxHeight > 0) {
            setMeasuredDimension(getMeasuredWidth(), maxHeight);
        }
    }
}
