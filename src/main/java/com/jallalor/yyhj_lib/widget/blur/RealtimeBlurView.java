/*
 * Before every frame, a pre-draw listener registered while attached draws the whole window's view
 * tree into a bitmap one eighth the view's size, offset so the region under this view lands at its
 * origin. onDraw then stretches that bitmap over the view with bitmap filtering and paints the
 * overlay colour on top. The capturing flag, set only during that capture, makes this view skip
 * drawing itself so it never appears in its own background.
 */
package com.jallalor.yyhj_lib.widget.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Shows what lies behind it blurred: before each frame the window content under the view is
 * drawn into a small bitmap, which is then stretched over the view (the down- and up-scaling
 * blurs it), under a light overlay.
 */
public class RealtimeBlurView extends View {

    private static final int DOWNSAMPLE = 8;
    private static final int OVERLAY = 0x33FFFFFF;

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private Bitmap bitmap;
    private boolean capturing;

    private final ViewTreeObserver.OnPreDrawListener preDraw = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            capture();
            // Returning true lets the frame go ahead.
            return true;
        }
    };

    public RealtimeBlurView(Context context) {
        this(context, null);
    }

    public RealtimeBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void capture() {
        View root = getRootView();
        // A 400x300 view gives a 50x37 bitmap. A side under 8 px yields zero and skips capture,
        // leaving any earlier bitmap in place.
        int w = getWidth() / DOWNSAMPLE, h = getHeight() / DOWNSAMPLE;
        if (root == null || w <= 0 || h <= 0 || getVisibility() != VISIBLE) {
            return;
        }
        // The bitmap is reused while the size holds and recreated only when it changes.
        if (bitmap == null || bitmap.getWidth() != w || bitmap.getHeight() != h) {
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }
        int[] me = new int[2];
        int[] rootPos = new int[2];
        getLocationInWindow(me);
        root.getLocationInWindow(rootPos);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(1f / DOWNSAMPLE, 1f / DOWNSAMPLE);
        // The translation comes after the scale, so it is in full-size pixels: a view at window
        // (100, 200) with the root at (0, 0) shifts the root drawing by (-100, -200).
        canvas.translate(rootPos[0] - me[0], rootPos[1] - me[1]);
        capturing = true;
        try {
            root.draw(canvas);
        } finally {
            capturing = false;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Leave this view out of its own capture.
        if (!capturing) {
            super.draw(canvas);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, null, new Rect(0, 0, getWidth(), getHeight()), paint);
        }
        canvas.drawColor(OVERLAY);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnPreDrawListener(preDraw);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnPreDrawListener(preDraw);
        super.onDetachedFromWindow();
    }
}
