/*
 * A ViewPager whose swiping can be turned off: while canSlide is false, both touch overrides
 * return false without calling super, so drags never turn pages and only code such as
 * setCurrentItem does.
 */
package com.miretix.widgetlib.viewpages;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

/**
 * 可禁止手动滑动的ViewPager
 */
public class SelfViewPager extends ViewPager {
    public boolean canSlide = true;

    public SelfViewPager(@NonNull Context context) {
        this(context, null);

    }


    public SelfViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanSlide(boolean can) {
        this.canSlide = can;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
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
}
