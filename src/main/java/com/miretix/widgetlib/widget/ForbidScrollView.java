/*
 * A ScrollView whose scrolling setScrollEnable can switch off: when disabled it neither takes
 * touches from its children nor handles its own.
 */
package com.miretix.widgetlib.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ForbidScrollView extends ScrollView {
    public boolean scrollEnabled = true;

    public ForbidScrollView(Context context) {
        this(context, null);
    }

    public ForbidScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = super.onInterceptTouchEvent(ev);
        return scrollEnabled && intercept;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollEnabled) {
            return super.onTouchEvent(ev);
        }
        // Unhandled, so the event goes back to the parent; after a down event the rest of the
        // gesture is not delivered here.
        return false;
    }

    public void setScrollEnable(boolean enable) {
        this.scrollEnabled = enable;
    }
}
