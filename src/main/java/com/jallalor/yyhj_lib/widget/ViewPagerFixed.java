/*
 * A ViewPager whose swiping can be switched off with setScrollable; it starts scrollable. When
 * swiping is off, both touch hooks return false without calling the base class, so the pager
 * neither claims nor handles drags and the events go to other views, while setCurrentItem still
 * changes pages from code.
 */
package com.jallalor.yyhj_lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public class ViewPagerFixed extends ViewPager {
    private boolean isScrollable;

    public ViewPagerFixed(@NonNull Context context) {
        super(context);
        isScrollable = true;
    }

    public ViewPagerFixed(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        isScrollable = true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isScrollable) {
            return super.onInterceptTouchEvent(ev);
        }
        // Returning false here leaves the gesture with the child views.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isScrollable) {
            return super.onTouchEvent(ev);
        }
        // Returning false reports the event as unhandled, so it goes back up the view tree.
        return false;

    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    public void setScrollable(boolean scrollable) {
        this.isScrollable = scrollable;
    }
}
