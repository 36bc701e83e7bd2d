/*
 * Paints the seat-number column: a rounded translucent band beside the seats, with one centred
 * label per row. The constructor reads the width, margins, colours and text size from the SeatView
 * attributes. drawSeatNumbers paints the band and then the labels, and getTotalWidth reports how
 * much horizontal room the column needs.
 */
package app.seat;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.jallalor.yyhj_lib.R;

import androidx.annotation.Nullable;

public class SeatNumberView {

    public static final int DEFAULT_BACKGROUND_COLOR = Color.parseColor("#4C000000");

    public Paint textPaint = new Paint();
    public RectF rect = new RectF();
    public Context context;
    public int width;
    public int topMargin;
    public int leftMargin;
    public int backgroundColor;
    public int textColor;

    public SeatNumberView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this.context = context;
        TypedArray a = context.obtainStyledAttributes
                (attrs, R.styleable.SeatView, defStyleAttr, defStyleRes);
        width = a.getDimensionPixelOffset(R.styleable.SeatView_seat_seatNoWidth, SeatUtils.dpToPx(context, 14));
        topMargin = a.getDimensionPixelOffset(R.styleable.SeatView_seat_seatNoTopMargin, SeatUtils.dpToPx(context, 15));
        leftMargin = a.getDimensionPixelOffset(R.styleable.SeatView_seat_seatNoLeftMargin, SeatUtils.dpToPx(context, 4));
        backgroundColor = a.getColor(R.styleable.SeatView_seat_seatNoBackgroundColor, DEFAULT_BACKGROUND_COLOR);
        // Unless it is set, the text size is 70% of the band width, so the default 14dp band gets
        // text of about 9.8dp.
        float textSize = a.getDimension(R.styleable.SeatView_seat_seatNoTextSize, width * 0.7f);
        textColor = a.getColor(R.styleable.SeatView_seat_seatNoTextColor, Color.WHITE);
        a.recycle();

        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * @param seatNumbers 座位号，null或""则不绘制
     */
    public void drawSeatNumbers(String[] seatNumbers, Canvas canvas, int sampleCount, float yStart, float yStop) {
        canvas.save();

        float left = leftMargin;
        float top = yStart - topMargin;

        // The band starts topMargin above yStart and ends topMargin below yStart + yStop, because
        // top has already subtracted topMargin once.
        rect.set(left, top, left + width, topMargin * 2 + yStop + top);

        // One paint serves for both the band and the text, so its colour is switched here and set
        // back to textColor before any label is drawn.
        textPaint.setColor(backgroundColor);
        canvas.drawRoundRect(rect, topMargin, topMargin, textPaint);

        textPaint.setColor(textColor);
        float x = leftMargin + width / 2;
        // Each row gets an equal share of yStop. The loop walks seatNumbers.length entries, not
        // sampleCount.
        float step = yStop / sampleCount;

        Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
        for (int i = 0; i < seatNumbers.length; i++) {
            float baseY = rect.top + topMargin + i * step;
            float centerY = baseY + (baseY + step);
            // Example with baseY 140, step 40, font top -30 and bottom 8: y = (320 - 8 + 30) / 2 =
            // 171. That is the row centre 160 shifted by half the font's top-bottom offset, so the
            // glyphs sit centred in the row.
            float y = (centerY - fontMetrics.bottom - fontMetrics.top) / 2;
            // 文字在每一行内垂直居中
            if (!TextUtils.isEmpty(seatNumbers[i])) {
                canvas.drawText(seatNumbers[i], x, y, textPaint);
            }
        }
        canvas.restore();
    }

    public int getTotalWidth() {
        // The extra 5dp leaves a gap between the band and whatever is drawn to its right.
        return leftMargin + width + SeatUtils.dpToPx(context, 5);
    }
}
