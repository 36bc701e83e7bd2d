/*
 * A RecyclerView that asks its parent not to intercept a gesture when childCount, a value set from
 * outside, is above 4. It lifts that request on UP or CANCEL. Exceptions during dispatch are
 * caught and printed, and the event is then reported as not handled.
 */
package com.jallalor.trimo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class MyRecyclerView extends RecyclerView {

    public int childCount;

    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result = false;
        try {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // With childCount 5 the parent cannot take over the scroll; with 4 or fewer
                    // the parent may still intercept.
                    getParent().requestDisallowInterceptTouchEvent(childCount > 4);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }
            result = super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }
}
