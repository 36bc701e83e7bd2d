/*
 * Draws a month grid where each day with a scheme gets a circular progress ring around its number.
 * The scheme string is read as a whole percentage and turned into degrees. The ring is drawn as
 * two arcs: the trackPaint arc starts at twelve o'clock and runs clockwise for that angle, and the
 * progressPaint arc covers the rest of the circle. onPreviewHook sets the shared radius that both
 * the ring and the selection circle use, so it has to run before drawing.
 */
package com.jallalor.trimo.widget.calendar.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.jallalor.trimo.widget.calendar.MonthView;

import com.jallalor.trimo.widget.calendar.CalendarDate;

public class ProgressMonthView extends MonthView {
    public Paint trackPaint = new Paint();
    public Paint progressPaint = new Paint();

    public int radius;

    public ProgressMonthView(Context context) {
        super(context);

        trackPaint.setAntiAlias(true);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(dpToPx(context, 2.2f));
        trackPaint.setColor(0xBBF54A00);

        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(dpToPx(context, 2.2f));
        progressPaint.setColor(0x90CFCFCF);
    }

    @Override
    public void onPreviewHook() {
        // Integer division happens before the multiply, so a 100 px cell gives 100 / 11 = 9, then
        // 36 (not 36.36), and a 110 px cell gives exactly 40.
        radius = Math.min(itemWidth, itemHeight) / 11 * 4;
    }

    @Override
    public void onDrawScheme(Canvas canvas, CalendarDate calendarDate, int x, int y) {
        final int cx = x + itemWidth / 2;
        final int cy = y + itemHeight / 2;

        int sweepAngle;
        try {
            // A scheme of "25" gives 90 degrees. Text that does not parse leaves the sweep at 0,
            // so the whole ring is drawn with progressPaint.
            sweepAngle = percentToDegrees(Integer.parseInt(calendarDate.getScheme()));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            sweepAngle = 0;
        }

        canvas.drawArc(new RectF(cx - radius, cy - radius, cx + radius, cy + radius), -90, sweepAngle, false, trackPaint);
        // This arc starts where the first one ends (sweepAngle - 90), so together the two arcs
        // close the full 360-degree circle.
        canvas.drawArc(new RectF(cx - radius, cy - radius, cx + radius, cy + radius), sweepAngle - 90, 360 - sweepAngle, false, progressPaint);
    }

    @Override
    public boolean onDrawSelected(Canvas canvas, CalendarDate calendarDate, int x, int y, boolean hasScheme) {
        canvas.drawCircle(x + itemWidth / 2, y + itemHeight / 2, radius, selectedPaint);
        return false;
    }

    @Override
    public void onDrawText(Canvas canvas, CalendarDate calendarDate, int x, int y, boolean hasScheme, boolean isSelected) {
        float cy = y + textBaseLine;
        int cx = x + itemWidth / 2;
        // A selected day always uses the selected text paint. Otherwise today's paint takes
        // precedence over the current-month and other-month choices.
        if (isSelected) {
            canvas.drawText(String.valueOf(calendarDate.getDay()), cx, cy, selectTextPaint);
        } else if (hasScheme) {
            canvas.drawText(String.valueOf(calendarDate.getDay()), cx, cy, calendarDate.isCurrentDay() ? curDayTextPaint :
                    calendarDate.isCurrentMonth() ? schemeTextPaint : otherMonthTextPaint);
        } else {
            canvas.drawText(String.valueOf(calendarDate.getDay()), cx, cy, calendarDate.isCurrentDay() ? curDayTextPaint : calendarDate.isCurrentMonth() ? curMonthTextPaint : otherMonthTextPaint);
        }
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 2.2 dp at density 3 is 6.6 + 0.5
        // = 7.1, stored as 7.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    // Converts a percentage to degrees of a full circle
    public static int percentToDegrees(int percent) {
        // Truncates toward zero, so 33 percent gives 118.8, returned as 118.
        return (int) (percent * 3.6);
    }
}
