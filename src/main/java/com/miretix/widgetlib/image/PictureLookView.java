/*
 * Feeds every touch to both a pinch detector and a tap detector. It zooms by setting the view's
 * own scaleX and scaleY, so the picture scales about the view's pivot and not through the image
 * matrix. A pinch multiplies the current scale. A double tap goes first to the page's listener and
 * resets the zoom to 1x only if the listener does not consume it. A single tap is reported only
 * after it is confirmed not to be a double tap, and it only reaches the listener.
 */
package com.miretix.widgetlib.image;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The picture of an image viewer page: pinch to zoom (1x to 3x), taps and double taps reported to
 * the page's listener, a double tap back to 1x.
 */
public class PictureLookView extends AppCompatImageView {

    /**
     * Upper bound used by setZoom; the lower bound is 1, so the picture never shrinks below its
     * fitted size.
     */
    public static final float MAX_SCALE = 3f;

    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private GestureDetector.OnDoubleTapListener doubleTapListener;

    public PictureLookView(Context context) {
        this(context, null);
    }

    public PictureLookView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event lets the detector see the rest of the gesture, which it
                // needs in order to report taps.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return doubleTapListener != null && doubleTapListener.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // When the listener returns true it takes over the double tap, and the zoom is
                // left unchanged.
                if (doubleTapListener != null && doubleTapListener.onDoubleTap(e)) {
                    return true;
                }
                setZoom(1f);
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scale factors compound: at 2x a pinch factor of 1.2 asks for 2.4, while 2.8
                // times 1.2 is clamped to 3.
                setZoom(getScaleX() * detector.getScaleFactor());
                return true;
            }
        });
    }

    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        this.doubleTapListener = listener;
    }

    /** Zooms the picture about its centre, kept between 1x and {@link #MAX_SCALE}. */
    public void setZoom(float scale) {
        // Clamps the request, so 0.5 becomes 1 and 4.2 becomes 3.
        float zoom = Math.max(1f, Math.min(MAX_SCALE, scale));
        setScaleX(zoom);
        setScaleY(zoom);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors run on every event with no short-circuit, so each one sees the whole
        // gesture.
        boolean scaled = scaleDetector.onTouchEvent(event);
        boolean gesture = gestureDetector.onTouchEvent(event);
        return scaled || gesture || super.onTouchEvent(event);
    }
}
