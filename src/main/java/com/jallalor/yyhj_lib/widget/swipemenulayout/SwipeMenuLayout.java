/*
 * Lays children side by side in a row: the content fills the layout's width and the buttons follow
 * past its right edge, so they show only when the layout scrolls horizontally.
 * onInterceptTouchEvent watches the finger until it moves past the touch slop, then takes the
 * gesture. onTouchEvent then scrolls, clamped between 0 and the buttons' total width. On release
 * the row snaps open or shut through the OverScroller, whose steps computeScroll applies frame by
 * frame. scrollX alone records how far open the menu is.
 */
package com.jallalor.yyhj_lib.widget.swipemenulayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

/**
 * A list row whose first child is the content and whose other children are buttons hidden at its
 * right end; a swipe to the left reveals them, a swipe back or a tap on the content hides them.
 */
public class SwipeMenuLayout extends ViewGroup {

    private final OverScroller scroller;
    /**
     * Horizontal distance the finger must travel before the swipe takes the gesture from the
     * children.
     */
    private final int touchSlop;
    private boolean enableSwipe = true;
    private float downX;
    private float lastX;
    private boolean dragging;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setEnableSwipe(boolean enableSwipe) {
        this.enableSwipe = enableSwipe;
        // Disabling also closes an open menu at once, since with swipe off it could no longer be
        // dragged shut.
        if (!enableSwipe) {
            quickClose();
        }
    }

    /** Hides the buttons at once. */
    public void quickClose() {
        // Stops any running snap first; otherwise computeScroll would keep scrolling and reopen
        // it.
        scroller.forceFinished(true);
        scrollTo(0, 0);
    }

    private int menuWidth() {
        int width = 0;
        // Starts at 1 to skip the content; GONE buttons add nothing. Buttons of 60 and 80 px give
        // 140.
        for (int i = 1; i < getChildCount(); i++) {
            if (getChildAt(i).getVisibility() != GONE) width += getChildAt(i).getMeasuredWidth();
        }
        return width;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (i == 0) {
                // The content is measured first because its size sets the row's size, which the
                // buttons are measured against afterwards.
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                height = child.getMeasuredHeight();
            }
        }
        int width = resolveSize(getChildCount() > 0 ? getChildAt(0).getMeasuredWidth() : 0, widthMeasureSpec);
        height = resolveSize(height, heightMeasureSpec);
        for (int i = 1; i < getChildCount(); i++) {
            // Each button gets the row's exact height and at most the row's width.
            measureChild(getChildAt(i), MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            // The content takes the row's full width, so the buttons begin at the right edge, off
            // screen while scrollX is 0.
            int w = i == 0 ? getMeasuredWidth() : child.getMeasuredWidth();
            child.layout(left, 0, left + w, getMeasuredHeight());
            left += w;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enableSwipe) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal travel counts; past the slop the row takes the gesture and stops
                // the parent from intercepting it.
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // A tap on the content while open closes the menu instead of clicking the row.
                if (getScrollX() > 0 && ev.getX() < getWidth() - getScrollX()) {
                    // Example: open by 140 on a 1080-wide row, the content shows up to x = 940, so
                    // lifting the finger left of that closes the menu.
                    smoothTo(0);
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With swipe off, plain View touch handling applies.
        if (!enableSwipe) return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                // Claiming ACTION_DOWN makes later events of a gesture that no child took come
                // here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left (x falling) raises scrollX; the result is clamped to [0,
                // menuWidth].
                int target = (int) (getScrollX() + lastX - ev.getX());
                scrollTo(Math.max(0, Math.min(target, menuWidth())), 0);
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps to the nearer end: with a menu width of 140, releasing at 80 opens it and
                // releasing at 70 closes it.
                smoothTo(getScrollX() > menuWidth() / 2 ? menuWidth() : 0);
                dragging = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void smoothTo(int x) {
        // A 200 ms animation from the current scroll to x, stepped by computeScroll.
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 200);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset returns false once the animation is done, which ends the frame
        // requests.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }
}
