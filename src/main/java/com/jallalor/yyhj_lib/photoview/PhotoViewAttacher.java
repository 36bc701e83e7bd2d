/*
 * Turns touches on an ImageView into a picture matrix. baseMatrix fits the drawable, centred, into
 * the view's padded area; suppMatrix holds the user's zoom and pan; drawMatrix is their product
 * and is what the view draws with. The constructor hooks the touch and layout listeners and
 * switches the view to MATRIX scaling. update rebuilds the fit and resets the zoom. Every gesture
 * edits suppMatrix and then calls apply, which centres or clamps the picture before handing
 * drawMatrix to the view.
 */
package com.jallalor.yyhj_lib.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Makes an ImageView zoomable: the picture fits the view, pinches and double taps zoom it (1x to
 * 3x), a finger drags it while zoomed, and a single tap is reported with its place on the picture.
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

    /**
     * Receives only single taps that land on the displayed picture; taps outside it are not
     * reported.
     */
    public interface OnPhotoTapListener {
        /** x and y are fractions (0..1) of the picture's width and height. */
        void onPhotoTap(View view, float x, float y);
    }

    /**
     * These limits are measured against the fitted size, because getScale reads suppMatrix alone;
     * 1 means fitted. A double tap cycles 1 → 2 → 3 → 1.
     */
    private static final float MIN_SCALE = 1f;
    private static final float MID_SCALE = 2f;
    private static final float MAX_SCALE = 3f;

    private final ImageView imageView;
    /**
     * The fit of the drawable into the view, rebuilt only by update.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * The user's zoom and pan, applied after the fit. It holds only uniform scales and
     * translations, and update resets it to identity.
     */
    private final Matrix suppMatrix = new Matrix();
    /**
     * baseMatrix followed by suppMatrix, recomputed by apply. It is used both to draw and to map
     * taps.
     */
    private final Matrix drawMatrix = new Matrix();
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private OnPhotoTapListener photoTapListener;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Converts the tap to fractions of the picture. For a rect from x=100 to x=500, a
                // tap at x=300 gives (300−100)/400 = 0.5.
                RectF rect = getDisplayRect();
                if (photoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
                    photoTapListener.onPhotoTap(PhotoViewAttacher.this.imageView,
                            (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // Below 2 goes to 2, below 3 goes to 3, and anything else goes back to 1. For
                // example, scale 2 goes to 3 with a factor of 1.5.
                float target = scale < MID_SCALE ? MID_SCALE : (scale < MAX_SCALE ? MAX_SCALE : MIN_SCALE);
                // postScale multiplies, so the ratio target/scale lands exactly on target. Scaling
                // about the tap point keeps that spot under the finger.
                suppMatrix.postScale(target / scale, target / scale, e.getX(), e.getY());
                apply();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Pans only while zoomed. At 1x the picture fits inside the view, and apply would
                // centre it again anyway.
                if (getScale() > MIN_SCALE) {
                    // GestureDetector gives the distance moved since the previous event, positive
                    // when the finger moves left or up. It is negated so the picture follows the
                    // finger.
                    suppMatrix.postTranslate(-dx, -dy);
                    apply();
                }
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // Clamps the resulting scale to 1..3 and then recomputes the factor so the product
                // lands on the clamp. For example, scale 2.8 times 1.2 gives 3.36, which clamps to
                // 3, so the factor becomes 3/2.8 ≈ 1.07.
                float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, getScale() * factor));
                factor = target / getScale();
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                apply();
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    /**
     * Returns the zoom relative to the fit, not the drawable's pixel scale. Reading only MSCALE_X
     * is enough because suppMatrix is only ever scaled uniformly.
     */
    public float getScale() {
        float[] values = new float[9];
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Fits a new picture again at 1x. */
    public void update() {
        Drawable d = imageView.getDrawable();
        // This is the size inside the padding. Before layout the width is 0, so the fit is skipped
        // and baseMatrix stays identity until onLayoutChange calls update again.
        int vw = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int vh = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        baseMatrix.reset();
        // Skips the fit when there is no drawable, when the drawable has no intrinsic size (it
        // reports −1), or when the view is unmeasured.
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && vw > 0 && vh > 0) {
            // CENTER keeps the aspect ratio. For example, a 2000x1000 picture in a 1000x1000 view
            // scales by 0.5 to 1000x500 and is placed 250 down.
            baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, vw, vh), Matrix.ScaleToFit.CENTER);
        }
        // The zoom returns to 1x every time the fit is rebuilt, including on each real layout
        // change.
        suppMatrix.reset();
        apply();
    }

    private RectF getDisplayRect() {
        Drawable d = imageView.getDrawable();
        if (d == null) {
            return null;
        }
        // The drawable's bounds in its own pixels, mapped through drawMatrix to where the picture
        // appears in the view.
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix.mapRect(rect);
        return rect;
    }

    /** Keeps the zoomed picture covering the view where it can, then draws it. */
    private void apply() {
        // Composes first to learn where the picture would land, then corrects that position below.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        RectF rect = getDisplayRect();
        if (rect != null) {
            float dx = 0, dy = 0;
            int vw = imageView.getWidth(), vh = imageView.getHeight();
            // If the picture is no wider than the view, it is centred. If it is wider, an edge
            // that left a gap is pulled back. For example, in a 1000-wide view a 2000-wide picture
            // with left at 100 gets dx = −100.
            if (rect.width() <= vw) dx = (vw - rect.width()) / 2 - rect.left;
            else if (rect.left > 0) dx = -rect.left;
            else if (rect.right < vw) dx = vw - rect.right;
            if (rect.height() <= vh) dy = (vh - rect.height()) / 2 - rect.top;
            else if (rect.top > 0) dy = -rect.top;
            else if (rect.bottom < vh) dy = vh - rect.bottom;
            // The correction is stored in suppMatrix so it persists into the next gesture, and
            // drawMatrix is then rebuilt to include it.
            suppMatrix.postTranslate(dx, dy);
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(suppMatrix);
        }
        imageView.setImageMatrix(drawMatrix);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Decided once per touch, at finger down, from the zoom at that moment. A pinch that zooms
        // in mid-touch takes effect only on the next touch.
        if (event.getAction() == MotionEvent.ACTION_DOWN && v.getParent() != null) {
            // While zoomed, the pager around the picture must not take the drag.
            v.getParent().requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Returning true consumes every event, so the view's own touch handling, click listeners
        // included, never sees them.
        return true;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Refits only when the bounds really change. Layout passes often repeat the same bounds,
        // and each call to update would reset the zoom.
        if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
            update();
        }
    }
}
