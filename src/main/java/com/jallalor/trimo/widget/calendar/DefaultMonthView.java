package com.jallalor.trimo.widget.calendar;

import android.content.Context;
import android.graphics.Canvas;

/**
 * The plain month view the list falls back to when the configured class can't be made: a filled
 * circle on the selected day, a dot under a day with a scheme.
 */
public class DefaultMonthView extends MonthView {

    public DefaultMonthView(Context context) {
        super(context);
    }

    @Override
    public boolean onDrawSelected(Canvas canvas, CalendarDate calendarDate, int x, int y, boolean hasScheme) {
        canvas.drawCircle(x + itemWidth / 2f, y + itemHeight / 2f, Math.min(itemWidth, itemHeight) / 3f, selectedPaint);
        return true;
    }

    @Override
    public void onDrawScheme(Canvas canvas, CalendarDate calendarDate, int x, int y) {
        canvas.drawCircle(x + itemWidth / 2f, y + itemHeight - itemHeight / 8f, itemHeight / 16f, schemePaint);
    }

    @Override
    public void onDrawText(Canvas canvas, CalendarDate calendarDate, int x, int y, boolean hasScheme, boolean isSelected) {
        String day = String.valueOf(calendarDate.getDay());
        float cx = x + itemWidth / 2f;
        float cy = y + textBaseLine;
        if (isSelected) {
            canvas.drawText(day, cx, cy, selectTextPaint);
        } else {
            canvas.drawText(day, cx, cy, calendarDate.isCurrentDay() ? curDayTextPaint
                    : !calendarDate.isCurrentMonth() ? otherMonthTextPaint : hasScheme ? schemeTextPaint : curMonthTextPaint);
        }
    }
}
