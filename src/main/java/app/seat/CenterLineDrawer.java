/*
 * Draws a dashed vertical line. The constructor builds one paint from the SeatView styled
 * attributes, with a stroke width, a colour, and a 4dp dash followed by a 4dp gap; drawCenterLine
 * then lays the dashes down from a start point.
 */
package app.seat;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.jallalor.yyhj_lib.R;

import androidx.annotation.Nullable;

public class CenterLineDrawer {

    public static final int DEFAULT_WIDTH = 1;

    public static final int DEFAULT_COLOR = Color.argb(255, 136, 136, 136);

    public Paint paint = new Paint();
    public float[] intervals = new float[2];

    public CenterLineDrawer(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        int defaultCenterLineWidth = SeatUtils.dpToPx(context, DEFAULT_WIDTH);

        TypedArray a = context.obtainStyledAttributes
                (attrs, R.styleable.SeatView, defStyleAttr, defStyleRes);
        int width = a.getDimensionPixelSize(R.styleable.SeatView_seat_centerLineWidth, defaultCenterLineWidth);
        int color = a.getColor(R.styleable.SeatView_seat_centerLineColor, DEFAULT_COLOR);
        // Every read from the TypedArray must happen before recycle, because the array may be
        // reused afterwards.
        a.recycle();
        int interval = SeatUtils.dpToPx(context, 4);
        intervals[1] = intervals[0] = interval;
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(width);
    }

    public void drawCenterLine(Canvas canvas, float xStart, float yStart, float yStop) {
        float yStartPoint = yStart;
        // yStop is used as a length, not as an absolute coordinate. With 8px dashes and gaps and
        // yStop 100, count is 100/16 = 6, so seven dashes reach 104px below yStart, a little past
        // yStop.
        int count = (int) (yStop / (intervals[0] + intervals[1]));
        for (int i = 0; i < count + 1; i++) {
            float yStopPoint = yStartPoint + intervals[0];
            canvas.drawLine(xStart, yStartPoint, xStart, yStopPoint, paint);
            yStartPoint = yStopPoint + intervals[1];
        }
    }
}
