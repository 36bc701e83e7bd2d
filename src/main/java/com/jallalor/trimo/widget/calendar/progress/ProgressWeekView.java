/*
 * Week-row counterpart of the month progress view: each day with a scheme gets the same two-arc
 * percentage ring and selection circle. The week callbacks take no y offset, so vertical centres
 * come straight from itemHeight and textBaseLine. onPreviewHook sets the shared radius before any
 * draw callback reads it.
 */
package com.jallalor.trimo.widget.calendar.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.jallalor.trimo.widget.calendar.WeekView;

import com.jallalor.trimo.widget.calendar.CalendarDate;

public class ProgressWeekView extends WeekView {
    public Paint trackPaint = new Paint();
    public Paint progressPaint = new Paint();

    public int radius;

    public ProgressWeekView(Context context) {
        super(context);
        trackPaint.setAntiAlias(true);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(dpToPx(context, 2.2F));
        trackPaint.setColor(0xBBF54A00);

        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(dpToPx(context, 2.2F));
        progressPaint.setColor(0x90CFCFCF);
    }

    private static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel by adding 0.5 before the cast. For example, 2.2 dp at
        // density 2 is 4.4 + 0.5 = 4.9, stored as 4.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    // Converts a percentage to degrees of a full circle
    private static int percentToDegrees(int percent) {
        // Each percent is 3.6 degrees, so 50 gives 180 and 100 gives a full 360; fractions are cut
        // off by the cast.
        return (int) (percent * 3.6);
    }

    @Override
    public void onPreviewHook() {
        // Integer division happens first, so a 121 px cell gives 11 * 4 = 44.
        radius = Math.min(itemWidth, itemHeight) / 11 * 4;
    }

    @Override
    public void onDrawScheme(Canvas canvas, CalendarDate calendarDate, int x) {
        int cx = x + itemWidth / 2;
        // No y is passed to the week callbacks, so the centre is measured from the top of the row.
        int cy = itemHeight / 2;

        // Parse errors are not caught here, so a scheme that is not a whole number makes this call
        // throw NumberFormatException.
        int sweepAngle = percentToDegrees(Integer.parseInt(calendarDate.getScheme()));
        canvas.drawArc(new RectF(cx - radius, cy - radius, cx + radius, cy + radius), -90, sweepAngle, false, trackPaint);
        // The remainder arc begins where the track arc ends, so both arcs together cover 360
        // degrees.
        canvas.drawArc(new RectF(cx - radius, cy - radius, cx + radius, cy + radius), sweepAngle - 90, 360 - sweepAngle, false, progressPaint);
    }

    @Override
    public boolean onDrawSelected(Canvas canvas, CalendarDate calendarDate, int x, boolean hasScheme) {
        canvas.drawCircle(x + itemWidth / 2, itemHeight / 2, radius, selectedPaint);
        return false;
    }

    @Override
    public void onDrawText(Canvas canvas, CalendarDate calendarDate, int x, boolean hasScheme, boolean isSelected) {
        float cy = textBaseLine;
        int cx = x + itemWidth / 2;
        // Selection wins first, then today's paint, then current month versus other month, in the
        // same order as the month view.
        if (isSelected) {
            canvas.drawText(String.valueOf(calendarDate.getDay()), cx, cy, selectTextPaint);
        } else if (hasScheme) {
            canvas.drawText(String.valueOf(calendarDate.getDay()),
                    cx, cy, calendarDate.isCurrentDay() ? curDayTextPaint :
                            calendarDate.isCurrentMonth() ? schemeTextPaint : otherMonthTextPaint);
        } else {
            canvas.drawText(String.valueOf(calendarDate.getDay()), cx, cy, calendarDate.isCurrentDay() ? curDayTextPaint : calendarDate.isCurrentMonth() ? curMonthTextPaint : otherMonthTextPaint);
        }
    }
}
