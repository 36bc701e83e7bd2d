/*
 * Routes its own touches through a GestureDetector. A confirmed single tap calls the simple-click
 * listener. A double tap records the tap point and time, starts a redraw and calls the
 * double-click listener. dispatchDraw then paints a heart over the children for 700 ms, growing
 * from 60% to full size while fading, and asks for another frame until the time is up. A new
 * double tap restarts the heart at the new point.
 */
package com.jallalor.yyhj_lib.widget.hotheart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.jallalor.yyhj_lib.widget.hotheart.minterface.OnDoubleClickListener;
import com.jallalor.yyhj_lib.widget.hotheart.minterface.OnSimpleClickListener;

/**
 * A frame over a post or video: a double tap draws a red heart where the finger was, which grows
 * and fades, and tells the double-click listener (a like); a single tap goes to the simple-click
 * listener.
 */
public class HeartFrameLayout extends FrameLayout {

    private static final long HEART_MILLIS = 700;

    private final GestureDetector detector;
    private final Paint heartPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float heartSize;
    private OnDoubleClickListener doubleClickListener;
    private OnSimpleClickListener simpleClickListener;
    private float heartX;
    private float heartY;
    private long heartStart;

    public HeartFrameLayout(Context context) {
        this(context, null);
    }

    public HeartFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        heartSize = 80 * context.getResources().getDisplayMetrics().density;
        heartPaint.setColor(0xFFFF3B5C);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event keeps the rest of the gesture coming to onTouchEvent,
                // which the detector needs in order to see taps.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Fires only after the double-tap timeout passes with no second tap, so a double
                // tap never also counts as a single tap.
                if (simpleClickListener != null) simpleClickListener.onSimpleClick(HeartFrameLayout.this);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                heartX = e.getX();
                heartY = e.getY();
                heartStart = System.currentTimeMillis();
                invalidate();
                if (doubleClickListener != null) doubleClickListener.onDoubleClick(HeartFrameLayout.this);
                return true;
            }
        });
    }

    public void setOnDoubleClickListener(OnDoubleClickListener listener) {
        this.doubleClickListener = listener;
    }

    public void setOnSimpleClickListener(OnSimpleClickListener listener) {
        this.simpleClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        long elapsed = System.currentTimeMillis() - heartStart;
        // heartStart stays 0 until the first double tap, so nothing is drawn before it.
        if (heartStart == 0 || elapsed > HEART_MILLIS) {
            return;
        }
        float t = elapsed / (float) HEART_MILLIS;
        // At 350 ms t is 0.5, so the heart is 0.8 of 80 dp and its alpha is 127.
        float size = heartSize * (0.6f + 0.4f * t);
        heartPaint.setAlpha((int) (255 * (1 - t)));
        Path heart = new Path();
        // The path starts at the bottom point and draws two cubic lobes that meet at the top
        // notch, with the shape raised by a quarter of its size from the tap point.
        float x = heartX, y = heartY - size / 4;
        heart.moveTo(x, y + size / 2);
        heart.cubicTo(x - size, y - size / 4, x - size / 3, y - size * 0.8f, x, y - size / 4);
        heart.cubicTo(x + size / 3, y - size * 0.8f, x + size, y - size / 4, x, y + size / 2);
        canvas.drawPath(heart, heartPaint);
        postInvalidateOnAnimation();
    }
}
