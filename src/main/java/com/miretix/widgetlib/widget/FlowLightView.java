/*
 * Draws a moving light band: a three-colour linear gradient slides diagonally across a
 * rounded-rectangle shape in an endless loop. Every onMeasure rebuilds the path and replaces the
 * animator through startAnimation. Each animation frame builds a new gradient in updateGradient
 * and invalidates the view, and onDraw fills the path with the shaded paint. Detaching cancels the
 * animator.
 */
package com.miretix.widgetlib.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import com.miretix.vwidgetlib.R;

import java.util.Arrays;

public class FlowLightView extends View {
    public Paint paint;
    public LinearGradient gradient;
    public int startColor;
    public int centerColor;
    public int endColor;
    public int animDuration;
    /**
     * Slope of the band's travel line; startAnimation takes its absolute value, caps it at 1 and
     * writes the result back.
     */
    public float slope;
    public int roundCorner;
    /**
     * Bit flags for rounded corners: 1 top-left, 2 bottom-left, 4 top-right, 8 bottom-right; 0
     * rounds all four.
     */
    public int roundDirection = 0;
    public ValueAnimator animator;
    public Path path;

    public FlowLightView(Context context) {
        this(context, null);
    }

    public FlowLightView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // A null set (the view made in code) reads every default below.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FlowLightView);
        // By default both ends are fully transparent and only the centre is partly opaque, so the
        // band fades in from and out to nothing.
        startColor = typedArray.getColor(R.styleable.FlowLightView_flv_start_color, Color.parseColor("#00FFFFFF"));
        centerColor = typedArray.getColor(R.styleable.FlowLightView_flv_center_color, Color.parseColor("#7fFFFFFF"));
        endColor = typedArray.getColor(R.styleable.FlowLightView_flv_end_color, Color.parseColor("#00FFFFFF"));
        roundCorner = typedArray.getDimensionPixelSize(R.styleable.FlowLightView_flv_round_corner, 0);
        slope = typedArray.getFloat(R.styleable.FlowLightView_flv_slope, 0.1f);
        roundDirection = typedArray.getInt(R.styleable.FlowLightView_flv_round_direction, 0);
        animDuration = typedArray.getInt(R.styleable.FlowLightView_flv_anim_duration_ms, 1500);
        typedArray.recycle();
        initDrawObjects();
    }

    public final void initDrawObjects() {
        paint = new Paint();
        path = new Path();
    }

    /**
     * Places the gradient from (v, v*k) to (v+offset, (v+offset)*k) for the animated value v, so
     * the band moves along a line of slope k; CLAMP extends the end colours beyond the band.
     */
    public final void updateGradient(float k, float offset, ValueAnimator valueAnimator) {
        float value = (float) valueAnimator.getAnimatedValue();
        gradient = new LinearGradient(value, value * k, value + offset, (value + offset) * k, new int[]{startColor, centerColor, endColor}, null, Shader.TileMode.CLAMP);
        paint.setShader(gradient);
        invalidate();
    }

    /**
     * Rebuilds the filled shape for the given size.
     */
    public final void buildRoundPath(int width, int height) {
        path.reset();
        float r = height / 2.0f;
        // Per-corner radii are used when any direction bit is set or the corner radius is below
        // half the height. Otherwise the shape is a pill of radius height/2: height 40 with corner
        // 30 gives radius 20.
        if (roundCorner < r || roundDirection != 0) {
            // radii order: top-left, top-right, bottom-right, bottom-left
            float[] radius = new float[8];
            if ((roundDirection & 1) == 1) {
                // top-left corner
                radius[0] = roundCorner;
                radius[1] = roundCorner;
            } else {
                radius[0] = 0;
                radius[1] = 0;
            }
            // E.g. direction 5 (1 | 4) rounds only the two top corners.
            if ((roundDirection & (1 << 2)) == (1 << 2)) {
                // top-right corner
                radius[2] = roundCorner;
                radius[3] = roundCorner;
            } else {
                radius[2] = 0;
                radius[3] = 0;
            }
            if ((roundDirection & (1 << 3)) == (1 << 3)) {
                // bottom-right corner
                radius[4] = roundCorner;
                radius[5] = roundCorner;
            } else {
                radius[4] = 0;
                radius[5] = 0;
            }
            if ((roundDirection & (1 << 1)) == (1 << 1)) {
                // bottom-left corner
                radius[6] = roundCorner;
                radius[7] = roundCorner;
            } else {
                radius[6] = 0;
                radius[7] = 0;
            }
            if (roundDirection == 0) {
                Arrays.fill(radius, roundCorner);
            }
            path.addRoundRect(0, 0, width, height, radius, Path.Direction.CW);
        } else {
            path.addRoundRect(0, 0, width, height, r, r, Path.Direction.CW);
        }
        path.close();
    }

    public final void startAnimation(int width, int height) {
        buildRoundPath(width, height);
        // E.g. slope -2 becomes 1, and 0.1 stays 0.1.
        float k = slope = Math.min(Math.abs(slope), 1.0f);
        float svMin = k * width / height;
        float avMax = height / (float) width;
        // (k * w / h) * (h / w) equals k apart from float rounding, so the band travels at the
        // clamped slope.
        float realK = svMin * avMax;
        float offset = width * 1.0f / 2;
        // Sweeps from -width to 2*width. With width 300, the 150px band runs from -300 to 600, so
        // it starts and ends fully outside the view.
        // A later measure pass replaces the running animator, so the old one is stopped first.
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(0 - 2 * offset, width + 2 * offset);
        // Repeats until cancelled by the next measure or by detach, moving at constant speed, one
        // sweep per animDuration milliseconds.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(animDuration);
        // Each frame hands the current value to updateGradient, which allocates a fresh gradient
        // and redraws.
        animator.addUpdateListener(valueAnimator -> updateGradient(realK, offset, valueAnimator));
        animator.start();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the infinite repeat so gradients stop being rebuilt after detach. A view never
        // measured has no animator yet.
        if (animator != null) animator.cancel();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before the first measure the path is empty, so nothing is filled.
        canvas.drawPath(path, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Uses the spec sizes rather than the measured ones, so the path and sweep match the space
        // the parent offered.
        startAnimation(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }
}
