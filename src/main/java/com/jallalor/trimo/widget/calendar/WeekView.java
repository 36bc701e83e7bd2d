/*
 * Draws one seven-day row. setupWeek fills in the days of a date's week and copies their schemes
 * from the config, onDraw paints each cell, and a tap stores the day in the view and reports it to
 * both listeners.
 */
package com.jallalor.trimo.widget.calendar;

import android.content.Context;
import android.graphics.Canvas;

/**
 * One week in a row, drawn cell by cell like MonthView.
 */
public abstract class WeekView extends BaseView {

    public WeekView(Context context) {
        super(context);
    }

    /**
     * Shows the week that holds the date.
     */
    public void setupWeek(CalendarDate date) {
        items = CalendarUtil.initCalendarForWeekView(date, delegate.getCurrentDay(), delegate.getWeekStart());
        if (delegate.schemeDates != null) {
            for (CalendarDate day : items) {
                // Days are looked up by their toString form, the key the scheme map uses. A day
                // with no entry gets a null scheme.
                CalendarDate scheme = delegate.schemeDates.get(day.toString());
                day.setScheme(scheme == null ? null : scheme.getScheme());
            }
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width follows the parent's spec, but the height is forced to exactly one item
        // height, so the row keeps that height whatever the parent asks.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        onPreviewHook();
        for (int i = 0; i < items.size(); i++) {
            CalendarDate date = items.get(i);
            int x = i * itemWidth + getPaddingLeft();
            boolean hasScheme = date.hasScheme();
            // Unlike MonthView there is no current-month check, so a selected day is marked
            // whichever month it falls in.
            boolean isSelected = isSelected(date);
            if (isSelected) {
                if (onDrawSelected(canvas, date, x, hasScheme) && hasScheme) {
                    onDrawScheme(canvas, date, x);
                }
            } else if (hasScheme) {
                onDrawScheme(canvas, date, x);
            }
            onDrawText(canvas, date, x, hasScheme, isSelected);
        }
    }

    @Override
    public void onDateClick(CalendarDate date) {
        // Only the view's own selection changes here; delegate.selectedCalendar is left as it was.
        // Both listeners hear of the tap, calendarSelectListener first.
        selectedCalendar = date;
        if (delegate.calendarSelectListener != null) {
            delegate.calendarSelectListener.onCalendarSelectChanged(date, true);
        }
        if (delegate.selectListener != null) {
            delegate.selectListener.onCalendarSelect(date, true);
        }
    }

    public abstract boolean onDrawSelected(Canvas canvas, CalendarDate calendarDate, int x, boolean hasScheme);

    public abstract void onDrawScheme(Canvas canvas, CalendarDate calendarDate, int x);

    public abstract void onDrawText(Canvas canvas, CalendarDate calendarDate, int x, boolean hasScheme, boolean isSelected);
}
