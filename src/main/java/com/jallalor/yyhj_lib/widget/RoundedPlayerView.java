/*
 * Rounds the corners of a media3 PlayerView by two means at once. The constructor reads the radius
 * from the cornerRadiusVideo attribute, falling back to the default_corner_radius dimension, and
 * installs an outline provider with clipping to the outline turned on. dispatchDraw also clips the
 * canvas to the same rounded rectangle before the children draw.
 */
package com.jallalor.yyhj_lib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.media3.ui.PlayerView;

import com.jallalor.yyhj_lib.R;

public class RoundedPlayerView extends PlayerView {
    private final float cornerRadius;
    private final Path path = new Path();
    /**
     * These are reused by every dispatchDraw, so no path or rectangle is allocated per frame.
     */
    private final RectF rect = new RectF();

    public RoundedPlayerView(Context context) {
        this(context, null);
    }

    public RoundedPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedPlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundedPlayerView);
        cornerRadius = typedArray.getDimension(
            R.styleable.RoundedPlayerView_cornerRadiusVideo,
                getResources().getDimension(R.dimen.default_corner_radius)
        );
        typedArray.recycle();

        setClipToOutline(true);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The outline follows the view's current size each time the outline is requested.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornerRadius);
            }
        });
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        path.reset();
        path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        // This canvas clip covers children drawn through the canvas, on top of the outline clip.
        canvas.clipPath(path);
        super.dispatchDraw(canvas);
    }
}
