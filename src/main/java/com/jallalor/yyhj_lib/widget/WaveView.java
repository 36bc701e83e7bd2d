/*
 * Draws two concentric rings on a 1500 ms cycle, half a cycle apart, each growing from the centre
 * to the inscribed radius while fading. It keeps redrawing itself every animation frame while
 * visible and attached.
 */
package com.jallalor.yyhj_lib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Rings that widen and fade from the centre while the view is shown: the "online now" halo
 * behind an avatar.
 */
public class WaveView extends View {

    private static final long PERIOD = 1500;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF65C538);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float max = Math.min(getWidth(), getHeight()) / 2f;
        long now = System.currentTimeMillis();
        for (int i = 0; i < 2; i++) {
            // Phase runs 0..1 from wall-clock time: with now % 1500 == 0, ring 0 has phase 0
            // (radius 0, alpha 120) and ring 1 has phase 0.5 (half the radius, alpha 60).
            float phase = ((now + i * PERIOD / 2) % PERIOD) / (float) PERIOD;
            paint.setAlpha((int) (120 * (1 - phase)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, max * phase, paint);
        }
        if (getVisibility() == VISIBLE && isAttachedToWindow()) {
            postInvalidateOnAnimation();
        }
    }
}
