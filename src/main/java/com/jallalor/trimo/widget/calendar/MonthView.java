/*
 * Draws a month as a grid of seven columns, filling each cell in order: a selection mark for a
 * selected day of the shown month, then the scheme mark when allowed, then the text on top of
 * both. Subclasses supply the three drawing steps.
 */
package com.jallalor.trimo.widget.calendar;

import android.content.Context;
import android.graphics.Canvas;

/**
 * A month view drawn cell by cell: the selection, the scheme, then the day's text.
 */
public abstract class MonthView extends BaseMonthView {

    public MonthView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        onPreviewHook();
        for (int i = 0; i < items.size(); i++) {
            CalendarDate date = items.get(i);
            // Cell i sits at column i % 7 and row i / 7, so i = 9 lands in column 2 of row 1. Only
            // x gets the left padding.
            int x = i % 7 * itemWidth + getPaddingLeft();
            int y = i / 7 * itemHeight;
            boolean hasScheme = date.hasScheme();
            boolean isSelected = date.isCurrentMonth() && isSelected(date);
            if (isSelected) {
                // onDrawSelected returns whether the scheme is drawn over the selection too
                if (onDrawSelected(canvas, date, x, y, hasScheme) && hasScheme) {
                    onDrawScheme(canvas, date, x, y);
                }
            } else if (hasScheme) {
                onDrawScheme(canvas, date, x, y);
            }
            onDrawText(canvas, date, x, y, hasScheme, isSelected);
        }
    }

    public abstract boolean onDrawSelected(Canvas canvas, CalendarDate calendarDate, int x, int y, boolean hasScheme);

    public abstract void onDrawScheme(Canvas canvas, CalendarDate calendarDate, int x, int y);

    public abstract void onDrawText(Canvas canvas, CalendarDate calendarDate, int x, int y, boolean hasScheme, boolean isSelected);
}
