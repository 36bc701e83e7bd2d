/*
 * Keeps one float offset, in pixels, as its whole scroll state, and selectedItem as the last
 * settled index. Drags add the finger's movement straight to offset. Flings and taps run the
 * OverScroller, whose steps computeScroll copies into offset. When a scroll ends, settle either
 * animates to the nearest item boundary or, if already there, maps the row position to an adapter
 * index and tells the listener. onDraw derives every row's y from offset, so changing offset and
 * invalidating moves the wheel. In cyclic mode positions are unbounded and wrapped modulo the
 * count; otherwise offset is clamped between the first and last item.
 */
package com.jallalor.yyhj_lib.widget.wheelview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import com.jallalor.yyhj_lib.widget.wheelview.OnItemSelectedListener;
import com.jallalor.yyhj_lib.widget.wheelview.adapter.WheelAdapter;

/**
 * A picker wheel: the adapter's items in a column, the selected one in the middle between two
 * lines. Dragging or flinging turns it; it settles on an item and tells the listener. A cyclic
 * wheel runs round from the last item to the first.
 */
public class WheelView extends View {

    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Runs flings and snaps; its Y value is the offset.
     */
    private final OverScroller scroller;
    private final GestureDetector gestureDetector;
    /**
     * 40 dp per row; all position maths multiplies or divides by this.
     */
    private final float itemHeight;
    private WheelAdapter adapter;
    private OnItemSelectedListener listener;
    private boolean cyclic = true;
    private boolean isOptions;
    private int visibleItems = 7;
    /** Scroll position in pixels; item i is in the middle at i * itemHeight. */
    private float offset;
    /**
     * Changed only by setCurrentItem and settle, not while dragging.
     */
    private int selectedItem;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        itemHeight = 40 * density;
        centerPaint.setTextSize(17 * density);
        centerPaint.setColor(0xFF2A2A2A);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        outerPaint.setTextSize(15 * density);
        outerPaint.setColor(0xFFA8A8A8);
        outerPaint.setTextAlign(Paint.Align.CENTER);
        dividerPaint.setColor(0xFFE0E0E0);
        dividerPaint.setStrokeWidth(density);
        scroller = new OverScroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch stops a running fling or snap, so the finger takes over from the current
                // position.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dy is the distance since the last scroll event and is positive when the finger
                // moves up, which advances to later items.
                setOffset(offset + dy);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                // Cyclic wheels get half the int range each way, so a fling is practically
                // unbounded while its int maths stays clear of overflow; otherwise it stops at the
                // first or last item.
                int min = cyclic ? Integer.MIN_VALUE / 2 : 0;
                int max = cyclic ? Integer.MAX_VALUE / 2 : (int) (Math.max(0, count() - 1) * itemHeight);
                // Velocity is negated because a downward fling (positive vy) must lower the
                // offset.
                scroller.fling(0, (int) offset, 0, (int) -vy, 0, 0, min, max);
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A tap above or below the middle turns the wheel to the tapped item.
                int steps = Math.round((e.getY() - getHeight() / 2f) / itemHeight);
                // Example: itemHeight 100 and height 700; a tap at y 580 gives (580 - 350) / 100 =
                // 2.3, rounded to 2, so the wheel turns two items past the row nearest the middle.
                smoothScrollTo((Math.round(offset / itemHeight) + steps) * itemHeight);
                return true;
            }
        });
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // A new adapter always starts at its first item.
        setCurrentItem(0);
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /** Whether the wheel is one column of a linked options picker (no effect on drawing). */
    public void setIsOptions(boolean isOptions) {
        this.isOptions = isOptions;
    }

    public void setVisibleItems(int visibleItems) {
        // Forces an odd count of at least 3, so one row sits exactly in the middle: 4 becomes 5, 2
        // becomes 3, and 7 stays 7.
        this.visibleItems = Math.max(3, visibleItems | 1);
        requestLayout();
    }

    public void setCurrentItem(int index) {
        scroller.forceFinished(true);
        int count = count();
        // Clamped into [0, count - 1], or 0 when empty; the listener is not told.
        selectedItem = count == 0 ? 0 : Math.max(0, Math.min(index, count - 1));
        offset = selectedItem * itemHeight;
        invalidate();
    }

    public int getCurrentItem() {
        return selectedItem;
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private void setOffset(float value) {
        if (!cyclic) {
            // Without cycling, offset is held between the first and last item; an empty adapter
            // pins it at 0.
            value = Math.max(0, Math.min(value, Math.max(0, count() - 1) * itemHeight));
        }
        offset = value;
        invalidate();
    }

    private void smoothScrollTo(float target) {
        if (!cyclic) {
            target = Math.max(0, Math.min(target, Math.max(0, count() - 1) * itemHeight));
        }
        // OverScroller works in ints, so the start and target are rounded.
        int start = Math.round(offset);
        scroller.startScroll(0, start, 0, Math.round(target) - start, 250);
        postInvalidateOnAnimation();
    }

    private int indexAt(int position) {
        int count = count();
        if (count == 0) return -1;
        // The double modulo keeps negative positions in range: count 5 and position -1 give (-1 %
        // 5 + 5) % 5 = 4.
        if (cyclic) return ((position % count) + count) % count;
        // Outside the list a non-cyclic wheel returns -1, so such rows are neither drawn nor
        // selected.
        return position >= 0 && position < count ? position : -1;
    }

    /** Called when a scroll has come to rest on an item. */
    private void settle() {
        int position = Math.round(offset / itemHeight);
        float target = position * itemHeight;
        // More than half a pixel off means not yet aligned: animate there, and computeScroll calls
        // settle again when that scroll finishes.
        if (Math.abs(target - offset) > 0.5f) {
            smoothScrollTo(target);
            return;
        }
        // Removes any remainder below half a pixel so the row sits exactly centred.
        offset = target;
        int index = indexAt(position);
        if (index >= 0) {
            // In cyclic mode offset may be any multiple of itemHeight; only the index is wrapped,
            // and offset is left as it is.
            selectedItem = index;
            if (listener != null) listener.onItemSelected(index);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Each frame passes through setOffset so the non-cyclic bounds apply during animations
            // too.
            setOffset(scroller.getCurrY());
            if (scroller.isFinished()) {
                settle();
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Asks the parent not to intercept for the whole gesture, so a scrolling parent cannot
        // take vertical drags from the wheel.
        getParent().requestDisallowInterceptTouchEvent(true);
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // A drag that ends without a fling leaves the scroller finished, so settle runs here;
        // after a fling or tap, computeScroll settles when the scroller ends.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            settle();
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Preferred height shows visibleItems rows: 7 rows of 40 dp at density 3 give 840 px.
        int height = resolveSize((int) (itemHeight * visibleItems), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getHeight() / 2f;
        float cx = getWidth() / 2f;
        // Two dividers one item apart, around the middle, mark the selected slot.
        canvas.drawLine(0, cy - itemHeight / 2, getWidth(), cy - itemHeight / 2, dividerPaint);
        canvas.drawLine(0, cy + itemHeight / 2, getWidth(), cy + itemHeight / 2, dividerPaint);
        if (count() == 0) return;
        // floor, not a cast alone, keeps the row index right for negative offsets in cyclic mode.
        int center = (int) Math.floor(offset / itemHeight);
        int half = visibleItems / 2 + 1;
        // Covers rows partly scrolled in at both edges: with visibleItems 7, half is 4 and
        // positions center - 4 to center + 5 are drawn.
        for (int position = center - half; position <= center + half + 1; position++) {
            int index = indexAt(position);
            if (index < 0) continue;
            // A row's centre lies position·itemHeight - offset from the middle: at offset 250 with
            // itemHeight 100, position 2 sits 50 px above it.
            float y = cy + position * itemHeight - offset;
            // A row whose centre is within half an item of the middle uses the larger, darker
            // paint.
            Paint paint = Math.abs(y - cy) < itemHeight / 2 ? centerPaint : outerPaint;
            Object item = adapter.getItem(index);
            Paint.FontMetrics fm = paint.getFontMetrics();
            // Moving the baseline by half of ascent + descent centres the text vertically on y.
            canvas.drawText(String.valueOf(item), cx, y - (fm.ascent + fm.descent) / 2, paint);
        }
    }
}
