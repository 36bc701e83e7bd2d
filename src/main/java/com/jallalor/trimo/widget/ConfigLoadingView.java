/*
 * Paints a shimmer: a translucent white band that sweeps diagonally across the view's rectangle
 * and repeats without end. onMeasure builds the rectangle path and a new animator. Each frame of
 * the animator builds a fresh LinearGradient, sets it on the paint and redraws; onDraw only fills
 * the path with that paint. Detaching from the window cancels a running animator.
 */
package com.jallalor.trimo.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

public class ConfigLoadingView extends View {

    public Paint paint;
    public Path path;
    public ValueAnimator animator;
    public LinearGradient gradient;

    public ConfigLoadingView(Context context) {
        this(context, null);
    }

    public ConfigLoadingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConfigLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDrawing();
    }

    public final void initDrawing() {
        paint = new Paint();
        path = new Path();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Uses the sizes carried by the measure specs, so the path covers the space the parent
        // offered.
        buildPath(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    public final void buildPath(int width, int height) {

        Point pointTL = new Point(0, 0);
        Point pointTR = new Point(width, 0);
        Point pointBR = new Point(width, height);
        Point pointBL = new Point(0, height);

        path.reset();
        path.moveTo(pointTL.x, pointTL.y);
        path.lineTo(pointTR.x, pointTR.y);
        path.lineTo(pointBR.x, pointBR.y);
        path.lineTo(pointBL.x, pointBL.y);
        path.close();

        // ratio keeps the gradient's start and end on the line y = x * ratio, the diagonal from
        // the top-left to the bottom-right corner; a width of 0 makes this float division infinite
        // or NaN.
        final float ratio = height * 1.0F / width;
        final float tileW = 1.0F * width / 2;

        // onMeasure 可能多次调用，先停止上一次的动画
        if (animator != null) {
            animator.cancel();
        }

        // Runs from -width to 2 * width, so the band starts and ends fully outside the view. For a
        // 200 by 100 view: ratio 0.5, tileW 100, and at value 50 the band runs from (50, 25) to
        // (150, 75).
        animator = ValueAnimator.ofFloat(0.0F - tileW * 2, width + tileW * 2);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(2500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // CLAMP extends the transparent end colors beyond the band, so only the band
                // itself shows.
                gradient = new LinearGradient(
                        value,
                        value * ratio,
                        value + tileW,
                        (value + tileW) * ratio,
                        new int[]{
                                Color.parseColor("#00FFFFFF"),
                                Color.parseColor("#6AFFFFFF"),
                                Color.parseColor("#00FFFFFF"),
                        },
                        null,
                        Shader.TileMode.CLAMP);
                paint.setShader(gradient);
                // Each frame replaces the shader and requests a redraw; 2500 ms per pass with
                // linear timing gives a steady sweep speed.
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }

    @Override
    public void onDetachedFromWindow() {
        // 视图移除时停止仍在执行的动画
        super.onDetachedFromWindow();
        // Cancels only while running; the next onMeasure builds a new animator.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }
}
