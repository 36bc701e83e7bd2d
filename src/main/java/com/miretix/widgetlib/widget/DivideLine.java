/*
 * Draws one straight divider line, solid or dashed, along the middle of its thickness. The
 * thickness comes from lineWidth, which onMeasure forces onto the cross dimension, while the
 * length follows whatever the parent allows in the other dimension. XML attributes or setLineStyle
 * feed applyLineStyle, which sets the paint and prepares the dash effect; onDraw then rebuilds the
 * path from the measured size and strokes it. Any orientation value other than
 * horizontalOrientation is drawn and measured as vertical.
 */
package com.miretix.widgetlib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

import com.miretix.vwidgetlib.R;

import androidx.annotation.ColorInt;

/**
 * 分割线
 */
public class DivideLine extends View {

    public final int verticalOrientation = 1;
    public final int horizontalOrientation = 2;

    /**
     * Reused on every draw so onDraw does not allocate.
     */
    public final Paint paint;
    public final Path path;
    public int lineWidth;
    public int lineColor;
    public boolean dashed;
    public int dashIntervals;
    public int orientation;
    //dashEffect可以把线设计成虚线样式
    public PathEffect dashEffect = null;

    public DivideLine(Context context) {
        this(context, null);
    }

    public DivideLine(Context context, AttributeSet attrs) {
        super(context, attrs);

        paint = new Paint();
        path = new Path();

        // 描边并反锯齿
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DivideLine);
            // Attributes are read in pixels; without attributes, every field stays at its zero
            // default.
            lineWidth = typedArray.getDimensionPixelSize(R.styleable.DivideLine_dl_line_width, dpToPx(2));
            lineColor = typedArray.getColor(R.styleable.DivideLine_dl_line_color, Color.parseColor("#E1E1E1"));
            dashed = typedArray.getBoolean(R.styleable.DivideLine_dl_line_is_dashed, false);
            dashIntervals = typedArray.getDimensionPixelSize(R.styleable.DivideLine_dl_line_dashed_intervals, dpToPx(5));
            orientation = typedArray.getInt(R.styleable.DivideLine_dl_line_orientation, horizontalOrientation);
            typedArray.recycle();
        }

        applyLineStyle(dashed, lineColor, lineWidth, dashIntervals);
    }

    /**
     * Converts dp to whole pixels with rounding: 2 dp at density 2.75 gives 5.5 + 0.5, so 6 px.
     */
    public final int dpToPx(float pixel) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (pixel * density + 0.5f);
    }

    public final void applyLineStyle(boolean isDashed, @ColorInt int color, int lineWidth, int dashIntervals) {
        paint.setColor(color);
        // onMeasure sizes the line by the field, so the new width is kept there too.
        this.lineWidth = lineWidth;
        paint.setStrokeWidth(lineWidth);
        if (isDashed) {
            // 四个数依次为实线、空白、实线、空白的长度
            float length = dashIntervals;
            // Equal dash and gap lengths, so a 5 dp interval draws 5 dp dashes separated by 5 dp
            // gaps.
            float[] flo = {length, length, length, length};
            // A 1 dp phase shifts where the dash pattern starts along the path.
            dashEffect = new DashPathEffect(flo, dpToPx(1));
        } else {
            dashEffect = null;
            // The dashed effect is set on the paint only in onDraw, so switching to solid must
            // clear it here or the old dashes would remain.
            paint.setPathEffect(null);
        }
    }

    /**
     * Takes dp values, unlike applyLineStyle, which expects pixels. requestLayout is needed
     * because the thickness sets the measured size, and invalidate redraws the line in the new
     * style.
     */
    public void setLineStyle(boolean isDashed, @ColorInt int color, int lineWidthDp, int dashIntervalDp) {
        applyLineStyle(isDashed, color, dpToPx(lineWidthDp), dpToPx(dashIntervalDp));
        requestLayout();
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The path is rebuilt on each draw from the measured size, so it follows layout changes.
        // The stroke is centred on the path, so the path runs along the middle of the thickness.
        float middle = lineWidth / 2f;
        path.reset();
        if (orientation == horizontalOrientation) {
            path.moveTo(0, middle);
            path.lineTo(getMeasuredWidth(), middle);
        } else {
            path.moveTo(middle, 0);
            path.lineTo(middle, getMeasuredHeight());
        }
        if (dashEffect != null) {
            paint.setPathEffect(dashEffect);
        }
        canvas.drawPath(path, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The line's thickness is forced exactly to lineWidth in the cross direction, while the
        // length is left to the parent's spec.
        if (orientation == horizontalOrientation) {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(lineWidth, MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(MeasureSpec.makeMeasureSpec(lineWidth, MeasureSpec.EXACTLY), heightMeasureSpec);
        }

    }
}
