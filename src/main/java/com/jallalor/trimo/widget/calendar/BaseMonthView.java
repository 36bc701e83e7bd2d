/*
 * Builds one month's grid from the inherited delegate, copies any stored schemes onto its days,
 * and sizes itself to exactly that many week rows. BaseView.setup must run before setupMonth,
 * because setupMonth reads the delegate and onMeasure uses itemHeight.
 */
package com.jallalor.trimo.widget.calendar;

import android.content.Context;

/**
 * One month in whole weeks: the month's days and, to fill the first and last rows, the
 * neighbouring months' days.
 */
public abstract class BaseMonthView extends BaseView {

    public CalendarLayout calendarLayout;
    public int year;
    public int month;
    public int lineCount;

    public BaseMonthView(Context context) {
        super(context);
    }

    public void setupMonth(int year, int month) {
        this.year = year;
        this.month = month;
        items = CalendarUtil.initCalendarForMonthView(year, month, delegate.getCurrentDay(), delegate.getWeekStart());
        // Each day takes the scheme stored under its yyyyMMdd key, or null, so a scheme dropped
        // from the map is cleared from the day too.
        if (delegate.schemeDates != null) {
            for (CalendarDate date : items) {
                CalendarDate scheme = delegate.schemeDates.get(date.toString());
                date.setScheme(scheme == null ? null : scheme.getScheme());
            }
        }
        // Rows are whole weeks. For example, a 31-day month whose 1st falls in the sixth column
        // gives (5 + 31 + 6) / 7 * 7 = 42 cells, which is 6 lines.
        lineCount = items.size() / 7;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is forced to lineCount rows, so a five-row month is shorter than a six-row
        // one, and the width follows the parent's spec.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(lineCount * itemHeight, MeasureSpec.EXACTLY));
    }

    /**
     * Only the month's own days can be picked here.
     */
    @Override
    public void onDateClick(CalendarDate date) {
        if (!date.isCurrentMonth()) {
            return;
        }
        selectedCalendar = date;
        if (delegate.calendarSelectListener != null) {
            delegate.calendarSelectListener.onCalendarSelect(date, true);
        }
        if (delegate.selectListener != null) {
            delegate.selectListener.onCalendarSelect(date, true);
        }
    }
}
