/*
 * A single-line text view that draws its own marquee. onDraw paints the text at offsetX, moves it
 * left by scrollSpeed pixels and asks for another frame while attached. The text therefore scrolls
 * in from the right edge until it has fully left on the left, and then starts again. Size and text
 * changes refresh textWidth and viewWidth and reset offsetX to the right edge. Until both widths
 * are positive, or while detached, normal TextView drawing is used and the loop stops.
 */
package com.jallalor.trimo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class FastMarqueeView extends AppCompatTextView {

    public float textWidth = 0;
    public float viewWidth = 0;
    public float offsetX = 0;
    public float scrollSpeed = 2f; // pixels per frame
    public boolean attached = false;
    /**
     * This is the view's own paint, so text size and colour set on the view also apply to the
     * marquee.
     */
    public final TextPaint textPaint;

    public FastMarqueeView(Context context) {
        this(context, null);
    }

    public FastMarqueeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FastMarqueeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setSingleLine(true);
        textPaint = this.getPaint();
    }

    public final void measureTextWidth() {
        final CharSequence currentText = getText();
        if (currentText != null && currentText.length() > 0) {
            textWidth = textPaint.measureText(currentText.toString());
        } else {
            textWidth = 0;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        // viewWidth is 0 before the first size change, so the first attach starts at 0 and
        // onSizeChanged then moves the text to the right edge.
        offsetX = viewWidth; // reset position when attached
        invalidate();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false; // stop animation
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Taking this branch also ends the redraw loop, because only the scrolling branch posts
        // the next frame.
        if (textWidth <= 0 || viewWidth <= 0 || !attached) {
            super.onDraw(canvas);
            return;
        }

        final CharSequence currentText = getText();
        if (currentText == null || currentText.length() == 0) {
            super.onDraw(canvas);
            return;
        }

        // center text vertically
        float y = (getHeight() / 2f) - (textPaint.descent() / 2f) - (textPaint.ascent() / 2f);

        // draw marquee text
        canvas.drawText(currentText, 0, currentText.length(), offsetX, y, textPaint);

        // move text
        offsetX -= scrollSpeed;

        // loop back
        if (offsetX < -textWidth) {
            offsetX = viewWidth;
        }

        // Frames follow the display's refresh, so scrollSpeed is per frame and the real speed
        // depends on the refresh rate.
        if (attached) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        measureTextWidth();
        offsetX = viewWidth;
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        measureTextWidth();
        // New text restarts from the right edge, using its new width.
        offsetX = viewWidth;
    }

    /**
     * Sets the scroll speed in pixels per frame.
     */
    public void setScrollSpeed(float speed) {
        this.scrollSpeed = speed;
    }
}
