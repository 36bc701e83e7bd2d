/*
 * Receives tab bounds through onPositionDataProvide and scroll progress through onPageScrolled.
 * Each scroll call takes the current and next tab and works out the line's left and right ends for
 * both according to the mode. It blends those ends by the offset through separate interpolators,
 * stores the result in lineRect and invalidates. onDraw fills that rectangle with a horizontal
 * gradient spanning exactly its width. Nothing is drawn until position data exists and a scroll
 * callback has run, because lineRect starts empty.
 */
package com.jallalor.yyhj_lib.widget.magicindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/**
 * The tab navigator's underline, drawn with a left-to-right gradient. It follows the pager: its
 * left end moves with the start interpolator and its right end with the end interpolator, so it
 * stretches and shrinks between tabs. Width by mode: the title's full width, its text's width, or
 * the fixed line width.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {

    /**
     * setMode values: full tab bounds, content bounds, or lineWidth centred in the tab; left and
     * right treat any other value as full bounds.
     */
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF lineRect = new RectF();
    private int mode = MODE_MATCH_EDGE;
    private Interpolator startInterpolator = new LinearInterpolator();
    private Interpolator endInterpolator = new LinearInterpolator();
    private float yOffset;
    private float lineHeight;
    private float lineWidth;
    private float roundRadius;
    private int startColor = 0xFFFFFFFF;
    private int endColor = 0xFFFFFFFF;
    /**
     * Tab bounds from the navigator; null until onPositionDataProvide is called.
     */
    private List<PositionData> positions;

    public LinePagerIndicator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // Defaults are 3 dp tall and 10 dp wide; the width is used only in MODE_EXACTLY.
        lineHeight = 3 * density;
        lineWidth = 10 * density;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setStartInterpolator(Interpolator interpolator) {
        // A null interpolator falls back to linear, so onPageScrolled never calls through null.
        this.startInterpolator = interpolator == null ? new LinearInterpolator() : interpolator;
    }

    public void setEndInterpolator(Interpolator interpolator) {
        this.endInterpolator = interpolator == null ? new LinearInterpolator() : interpolator;
    }

    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public void setGradientColors(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        invalidate();
    }

    private float left(PositionData p) {
        switch (mode) {
            case MODE_WRAP_CONTENT:
                return p.mContentLeft;
            case MODE_EXACTLY:
                // Centres a lineWidth-wide line in the tab: a tab at 100 that is 80 wide, with a
                // 20 px line, gives left 130 and right 150.
                return p.mLeft + (p.width() - lineWidth) / 2;
            default:
                return p.mLeft;
        }
    }

    private float right(PositionData p) {
        switch (mode) {
            case MODE_WRAP_CONTENT:
                return p.mContentRight;
            case MODE_EXACTLY:
                return p.mLeft + (p.width() + lineWidth) / 2;
            default:
                return p.mRight;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (positions == null || positions.isEmpty()) {
            return;
        }
        // Both indices are clamped to the list; on the last tab next equals current, so the line
        // holds still.
        PositionData current = positions.get(Math.min(Math.max(position, 0), positions.size() - 1));
        PositionData next = positions.get(Math.min(Math.max(position + 1, 0), positions.size() - 1));
        // With linear interpolation and a left end moving from 0 to 100, offset 0.25 gives 25.
        // Giving one end a faster interpolator than the other makes the line stretch, then shrink.
        float l = left(current) + (left(next) - left(current)) * startInterpolator.getInterpolation(positionOffset);
        float r = right(current) + (right(next) - right(current)) * endInterpolator.getInterpolation(positionOffset);
        // The line sits at the bottom edge, raised by yOffset.
        lineRect.set(l, getHeight() - lineHeight - yOffset, r, getHeight() - yOffset);
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        this.positions = dataList;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips empty or inverted rectangles, which is the state before the first scroll callback.
        if (lineRect.width() <= 0) {
            return;
        }
        // The gradient is rebuilt on each draw because its ends must follow the line's ends.
        paint.setShader(new LinearGradient(lineRect.left, 0, lineRect.right, 0, startColor, endColor, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(lineRect, roundRadius, roundRadius, paint);
    }
}
