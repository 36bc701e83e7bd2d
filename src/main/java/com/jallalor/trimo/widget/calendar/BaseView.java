/*
 * Holds the day list, the cell size and the paints a subclass draws with. setup must run before
 * drawing or tapping, because it supplies the delegate, colours, text size and itemHeight;
 * itemWidth only arrives in onSizeChanged. A tap is resolved in two steps: onTouchEvent records
 * where the finger went down, and the click that follows maps that point to a cell and checks the
 * range.
 */
package com.jallalor.trimo.widget.calendar;

import android.content.Context;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of days seven columns wide, drawn by the subclass with the paints set up here. A tap
 * selects the day under it.
 */
public abstract class BaseView extends View implements View.OnClickListener {

    public CalendarConfig delegate;
    public List<CalendarDate> items = new ArrayList<>();
    public CalendarDate selectedCalendar;
    public int itemWidth;
    public int itemHeight;
    /** Baseline of a day's text from the top of its cell. */
    public float textBaseLine;
    public Paint curMonthTextPaint = new Paint();
    public Paint otherMonthTextPaint = new Paint();
    public Paint curDayTextPaint = new Paint();
    public Paint schemeTextPaint = new Paint();
    public Paint selectTextPaint = new Paint();
    public Paint selectedPaint = new Paint();
    public Paint schemePaint = new Paint();
    public float touchX;
    public float touchY;

    public BaseView(Context context) {
        super(context);
        // The text paints centre their text, so a subclass draws a day's number at the middle x of
        // its cell.
        for (Paint paint : new Paint[]{curMonthTextPaint, otherMonthTextPaint, curDayTextPaint, schemeTextPaint, selectTextPaint}) {
            paint.setAntiAlias(true);
            paint.setTextAlign(Paint.Align.CENTER);
        }
        selectedPaint.setAntiAlias(true);
        selectedPaint.setStyle(Paint.Style.FILL);
        schemePaint.setAntiAlias(true);
        schemePaint.setStyle(Paint.Style.FILL);
        setOnClickListener(this);
    }

    public void setup(CalendarConfig config) {
        delegate = config;
        curMonthTextPaint.setColor(config.curMonthTextColor);
        otherMonthTextPaint.setColor(config.otherMonthTextColor);
        curDayTextPaint.setColor(config.curDayTextColor);
        schemeTextPaint.setColor(config.schemeTextColor);
        selectTextPaint.setColor(config.selectedTextColor);
        for (Paint paint : new Paint[]{curMonthTextPaint, otherMonthTextPaint, curDayTextPaint, schemeTextPaint, selectTextPaint}) {
            paint.setTextSize(config.dayTextSize);
        }
        selectedPaint.setColor(config.selectedThemeColor);
        schemePaint.setColor(config.selectedThemeColor);
        itemHeight = config.getCalendarItemHeight();
        Paint.FontMetrics metrics = curMonthTextPaint.getFontMetrics();
        // Centres the text vertically: half the cell height, minus the descent, plus half the
        // font's full top-to-bottom height.
        textBaseLine = itemHeight / 2f - metrics.descent + (metrics.bottom - metrics.top) / 2;
    }

    public void setSelectedCalendar(CalendarDate selectedCalendar) {
        this.selectedCalendar = selectedCalendar;
    }

    /**
     * Runs before every draw, once the cell size is known.
     */
    public void onPreviewHook() {
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Padding is left out and the rest is split into seven columns, with integer division
        // dropping the remainder. For example, 1080 px with no padding gives 154 px per column.
        itemWidth = (w - getPaddingLeft() - getPaddingRight()) / 7;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the down point is kept, so the click is resolved where the finger first touched.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchX = event.getX();
            touchY = event.getY();
        }
        return super.onTouchEvent(event);
    }

    /**
     * The day under the last touch, or null.
     */
    public CalendarDate getIndex() {
        if (itemWidth <= 0 || itemHeight <= 0) {
            return null;
        }
        // Example: with 154 by 168 px cells and no padding, a touch at (400, 350) gives column 2,
        // row 2 and index 16. Rows count from the top edge without padding.
        int column = (int) ((touchX - getPaddingLeft()) / itemWidth);
        int row = (int) (touchY / itemHeight);
        int index = row * 7 + column;
        return column >= 0 && column < 7 && index >= 0 && index < items.size() ? items.get(index) : null;
    }

    public boolean isSelected(CalendarDate date) {
        return date.equals(selectedCalendar);
    }

    @Override
    public void onClick(View v) {
        CalendarDate date = getIndex();
        if (date == null || delegate == null) {
            return;
        }
        // Days outside the configured range reach only the screen's out-of-range callback and
        // never reach onDateClick.
        if (!delegate.isInRange(date)) {
            if (delegate.selectListener != null) {
                delegate.selectListener.onCalendarOutOfRange(date);
            }
            return;
        }
        onDateClick(date);
        invalidate();
    }

    /**
     * A tap on a day in the range.
     */
    public abstract void onDateClick(CalendarDate date);
}
