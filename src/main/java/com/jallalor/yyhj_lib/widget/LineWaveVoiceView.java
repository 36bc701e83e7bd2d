/*
 * startRecord posts a runnable that redraws every 120 ms while running is set, and each draw gives
 * every bar a random height. stopRecord clears the flag and any pending posts, so the bars fall
 * back to defaultHeights. Detaching also stops the loop, so no callback stays queued.
 */
package com.jallalor.yyhj_lib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * Vertical bars that move like a voice level while a voice plays (startRecord) and rest at their
 * default heights (in dp) when stopped.
 */
public class LineWaveVoiceView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    private final float density;
    private int[] defaultHeights = {2, 4, 6, 4, 2, 4, 6, 4, 2};
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            invalidate();
            if (running) postDelayed(this, 120);
        }
    };

    public LineWaveVoiceView(Context context) {
        this(context, null);
    }

    public LineWaveVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        paint.setColor(0xFFC2A38F);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(2 * density);
    }

    public void setDefaultWaveHeight(int[] heights) {
        defaultHeights = heights;
        invalidate();
    }

    public void startRecord() {
        running = true;
        // Removing first keeps repeated starts from queuing several loops that would redraw
        // faster.
        removeCallbacks(tick);
        post(tick);
    }

    public void stopRecord() {
        running = false;
        removeCallbacks(tick);
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopRecord();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int n = defaultHeights.length;
        if (n == 0) return;
        // Bars sit centered in equal slots: 9 bars on a 90 px view are 10 px apart, with the first
        // at x 5.
        float step = getWidth() / (float) n;
        float cy = getHeight() / 2f;
        for (int i = 0; i < n; i++) {
            float h = defaultHeights[i] * density;
            if (running) {
                // Random height from 2 dp up to the view's height in dp minus 1, so a 30 dp view
                // gives 2 to 29 dp. The max keeps nextInt's bound positive on views 2 dp tall or
                // less.
                h = (2 + random.nextInt(Math.max(1, (int) (getHeight() / density) - 2))) * density;
            }
            float x = step * i + step / 2;
            canvas.drawLine(x, cy - h / 2, x, cy + h / 2, paint);
        }
    }
}
