package com.jallalor.yyhj_lib.widget.loadview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The thin loading line under a video: it grows from the centre to both edges and fades, over and
 * over, while the view is shown.
 */
public class CenterLineLoadingView extends View {

    private static final long PERIOD = 800;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CenterLineLoadingView(Context context) {
        this(context, null);
    }

    public CenterLineLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFFFFFF);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float t = (System.currentTimeMillis() % PERIOD) / (float) PERIOD;
        float half = getWidth() / 2f * t;
        paint.setAlpha((int) (255 * (1 - t)));
        canvas.drawRect(getWidth() / 2f - half, 0, getWidth() / 2f + half, getHeight(), paint);
        if (getVisibility() == VISIBLE && isAttachedToWindow()) {
            postInvalidateOnAnimation();
        }
    }
}
