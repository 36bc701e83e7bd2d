/*
 * Draws a radar chart with one axis for each RadarData item. setDataList sets the axis count and
 * the angle between axes, and onSizeChanged sets the outer radius from the smaller side. onDraw
 * moves the origin to the center and, when at least three items are set, draws in this order: an
 * optional background disc, a filled polygon at ring 2, the rings and spokes, an optional outline
 * circle and labels, and last the data polygon with its points. Vertex i sits at angle angleStep*i
 * + angleStep/2, with x from sin and y from cos, so the web, the data and the labels line up.
 * showGrid also shrinks the radius to leave room for the labels.
 */
package com.jallalor.trimo.widget.abilitymapview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.jallalor.trimo.R;
import com.jallalor.trimo.model.RadarData;

import java.util.List;

public class RadarView extends View {
    public static final String TAG = "RadarView";
    /**
     * 边框画笔
     */
    public Paint circlePaint;
    /**
     * 网状的线画笔
     */
    public Paint linePaint;
    /**
     * 多边形画笔
     */
    public Paint polygonPaint;
    /**
     * 文字画笔
     */
    public Paint labelPaint;

    /**
     * 控件的宽高
     */
    public int viewWidth;
    public int viewHeight;
    /**
     * 总的维度
     */
    public int dimensionCount = 6;
    /**
     * 当前数据的最大维度数值，超过了可能显示不全
     */
    public float maxValue = 100;

    /**
     * 蜘蛛线的宽度
     */
    public float strokeWidth = 1f;

    /**
     * 点的半径
     */
    public float pointRadius = 2f;
    /**
     * 相邻的两根线的角度
     */
    public float angleStep;
    /**
     * 最外层的半径
     */
    public float radius;
    /**
     * 文字size
     */
    public float textSize = 10f;
    /**
     * 是否显示外圈和文字标签
     */
    public boolean showGrid = true;
    /**
     * This is set only by setDataList. The drawing loops read data.get(i) for each of
     * dimensionCount axes, and dimensionCount equals the list size.
     */
    public List<RadarData> data;

    public RadarView(Context context) {
        this(context, null);
    }

    public RadarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Passing defStyleAttr lets a theme style supply the attribute. Index 0 of the RadarView
        // styleable is read as showGrid and defaults to true.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RadarView, defStyleAttr, 0);
        showGrid = typedArray.getBoolean(0, true);
        typedArray.recycle();
        initPaints();
    }

    public final void initPaints() {

        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(dpToPx(getContext(), 1f));

        polygonPaint = new Paint();
        polygonPaint.setAntiAlias(true);
        polygonPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setColor(ContextCompat.getColor(getContext(), R.color.color_149af2));
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (showGrid) {
            // Math.min(h, w) / 2 is integer division before the float multiply. For w 301 and h
            // 400 this gives 150 * 0.7 = 105 with the grid, or 150 without it.
            radius = Math.min(h, w) / 2 * 0.7f;
        } else {
            radius = Math.min(h, w) / 2;
        }
        viewWidth = w;
        viewHeight = h;
        // The view is redrawn so the new radius and center take effect.
        postInvalidate();
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // 移动画布中心点
        canvas.translate(viewWidth / 2, viewHeight / 2);

        // The canvas is translated even when nothing follows. With null data or fewer than three
        // items nothing is drawn. This check also guarantees that angleStep has been set by
        // setDataList.
        if (!hasEnoughData()) {
            return;
        }
        if (showGrid) {
            // 画圆
            circlePaint.setColor(ContextCompat.getColor(getContext(), R.color.color_26149af2));
            circlePaint.setStyle(Paint.Style.FILL_AND_STROKE);
            // The disc reaches 1.5 dp past the outer ring, the same radius as the outline circle
            // drawn later.
            canvas.drawCircle(0, 0, radius + dpToPx(getContext(), 1.5f), circlePaint);
        }

        // The highlight polygon is filled first so the web lines are painted over it, and the data
        // area is drawn last so it sits on top of everything.
        drawHighlightPolygon(canvas);
        // 画网格和线
        drawWeb(canvas);

        if (showGrid) {
            // 画圆线条
            circlePaint.setColor(ContextCompat.getColor(getContext(), R.color.color_88c4f8));
            circlePaint.setStyle(Paint.Style.STROKE);
            // circlePaint is shared by the disc and the outline, so its style and color are set
            // again before each use.
            circlePaint.setStrokeWidth(dpToPx(getContext(), 1.5f));
            canvas.drawCircle(0, 0, radius + dpToPx(getContext(), 1.5f), circlePaint);
            // 画label
            drawLabels(canvas);
        }

        // 画数据区域


        drawDataArea(canvas);


    }

    /**
     * 绘制高亮区域的多边形
     * 现在指的是中间的高亮多边形
     * 目前写死为第二个圆圈
     *
     * @param canvas canvas
     */
    public final void drawHighlightPolygon(Canvas canvas) {
        Path polygonPath = new Path();
        Path linePath = new Path();
        // Rings are spaced evenly from the center (ring 0, radius 0) to ring dimensionCount-1 at
        // the full radius. With a radius of 105 and 6 axes, factor is 21 and ring 2 is 42 px out.
        float factor = radius / (dimensionCount - 1);
        //多边形的个数等于维度数
        for (int i = 0; i < dimensionCount; i++) {
            //依次计算每个圆的半径，绘制多边形的路径
            float r = factor * i;
            polygonPath.reset();
            for (int j = 0; j < dimensionCount; j++) {
                // The half-step offset moves the vertices off the axes. With 6 axes angleStep is
                // 60°, so vertex 0 is at 30°: x = 0.5r and y ≈ 0.866r, which is below the center
                // because canvas y grows downward.
                float x = (float) (r * Math.sin(angleStep * j + angleStep / 2));
                float y = (float) (r * Math.cos(angleStep * j + angleStep / 2));
                if (j == 0) {
                    polygonPath.moveTo(x, y);

                } else {
                    polygonPath.lineTo(x, y);
                }

            }
            polygonPath.close();


            //仅绘制第二个多边形
            if (i == 2) {
                // Only ring index 2 (radius 2*factor) is painted, as a solid fill. The other
                // iterations build a path and discard it.
                linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
                linePaint.setColor(ContextCompat.getColor(getContext(), R.color.color_01286b));
                canvas.drawPath(polygonPath, linePaint);
            }

        }
    }

    /**
     * scaledDensity includes the user's font scale, and adding 0.5 before the cast rounds: 10 sp
     * at 3.0 gives (int) 30.5 = 30.
     */
    public static int spToPx(Context context, float sp) {
        float spValue = sp;
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;

        return (int) (spValue * fontScale + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        // For example, 1.5 dp at density 2.75 gives (int) (4.125 + 0.5) = 4 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }


    /**
     * 画蜘蛛网
     *
     * @param canvas canvas
     */
    public final void drawWeb(Canvas canvas) {
        Path polygonPath = new Path();
        Path linePath = new Path();
        float factor = radius / (dimensionCount - 1);
        //多边形的个数等于维度数
        for (int i = 0; i < dimensionCount; i++) {
            //依次计算每个圆的半径，绘制多边形的路径
            float r = factor * i;
            polygonPath.reset();
            for (int j = 0; j < dimensionCount; j++) {
                float x = (float) (r * Math.sin(angleStep * j + angleStep / 2));
                float y = (float) (r * Math.cos(angleStep * j + angleStep / 2));
                if (j == 0) {
                    polygonPath.moveTo(x, y);

                } else {
                    polygonPath.lineTo(x, y);
                }

                //最外层的每个点连接中心点
                if (i == dimensionCount - 1) {
                    // Spokes are drawn only while the outer ring is built, one path from the
                    // center to each outer vertex; the path is reset so each spoke is drawn alone.
                    linePath.reset();
                    linePath.moveTo(0, 0);
                    linePath.lineTo(x, y);
                    linePaint.setStyle(Paint.Style.STROKE);
                    linePaint.setColor(ContextCompat.getColor(getContext(), R.color.color_095aac));
                    canvas.drawPath(linePath, linePaint);
                }
            }
            polygonPath.close();

            linePaint.setStyle(Paint.Style.STROKE);
            // Ring 1 is stroked in a transparent color, so it doesn't show, and ring 0 has zero
            // radius. The visible rings are therefore ring 2 and those beyond it.
            if (i == 1) {
                linePaint.setColor(ContextCompat.getColor(getContext(), R.color.transparent));
            } else {
                linePaint.setColor(ContextCompat.getColor(getContext(), R.color.color_25e4fd));
            }
            canvas.drawPath(polygonPath, linePaint);
        }
    }

    /**
     * 每个数据的点绘制数据面
     *
     * @param canvas Canvas
     */
    public final void drawDataArea(Canvas canvas) {
        // The dot circles drawn in the loop use polygonPaint's current style and color. These are
        // the fill settings left from the end of the previous draw, or black FILL_AND_STROKE on
        // the first draw.
        polygonPaint.setStrokeWidth(dpToPx(getContext(), strokeWidth));
        Path path = new Path();
        path.reset();
        //分别绘制不同维度的点
        for (int i = 0; i < dimensionCount; i++) {
            // Each value is scaled by maxValue: a percentage of 80 with maxValue 100 puts the
            // point at 0.8 of the radius. Values above maxValue fall outside the outer ring.
            double percent = data.get(i).getPercentage() / maxValue;
            float x = (float) (radius * Math.sin(angleStep * i + angleStep / 2) * percent);
            float y = (float) (radius * Math.cos(angleStep * i + angleStep / 2) * percent);
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
            //绘制数据点
            canvas.drawCircle(x, y, dpToPx(getContext(), pointRadius), polygonPaint);
        }
        path.close();


        // The outline is stroked first and then the fill is painted over the same path.
        polygonPaint.setStyle(Paint.Style.STROKE);
        polygonPaint.setColor(ContextCompat.getColor(getContext(), R.color.color_0096ff));
        canvas.drawPath(path, polygonPaint);

        polygonPaint.setStyle(Paint.Style.FILL);
        polygonPaint.setColor(ContextCompat.getColor(getContext(), R.color.color_cc00efff));
        canvas.drawPath(path, polygonPaint);
    }

    /**
     * 绘制label标签
     *
     * @param canvas Canvas
     */
    public final void drawLabels(Canvas canvas) {

        // The label size is converted from sp on every draw, so a change to textSize shows on the
        // next redraw.
        labelPaint.setTextSize(spToPx(getContext(), textSize));

        Paint.FontMetrics fontMetrics = labelPaint.getFontMetrics();
        // ascent is negative, so descent - ascent is the full glyph height.
        float fontHeight = fontMetrics.descent - fontMetrics.ascent;
        for (int i = 0; i < dimensionCount; i++) {
            //文字放在最外层半径再向外两个字高的位置
            float x = (float) ((radius + fontHeight * 2) * (Math.sin(angleStep * i + angleStep / 2)));
            float y = (float) ((radius + fontHeight * 2) * (Math.cos(angleStep * i + angleStep / 2)));

            // These are fixed pixel nudges that don't scale with density: label 0 moves left 20
            // px, label 1 moves down 50 px and every other label moves right 20 px.
            if (i == 0) {

                x = x - 20;


            } else if (i == 1) {

                y = y + 50;


            } else {

                x = x + 20;

            }


            String label = data.get(i).getTitle();
            // Half the measured width is subtracted to center the text horizontally; y is used as
            // the baseline.
            canvas.drawText(label, x - labelPaint.measureText(label) / 2, y, labelPaint);
        }
    }

    /**
     * 判断是否有足够的数据
     *
     * @return 返回是否有足够的数据源
     */
    public final boolean hasEnoughData() {
        // Fewer than three points can't form a polygon.
        return data != null && data.size() >= 3;
    }


    /**
     * 设置数据，并刷新
     *
     * @param data List<RadarData>
     */
    public void setDataList(List<RadarData> data) {
        // Null or short lists throw instead of being stored, so hasEnoughData can only be false
        // before the first successful call.
        if (data == null || data.size() < 3) {
            throw new RuntimeException("The number of data can not be less than 3");
        }

        this.data = data;
        dimensionCount = data.size();
        // For example, 5 items give angleStep = 2π/5 ≈ 1.2566 rad (72°).
        angleStep = (float) (Math.PI * 2 / dimensionCount);
        // This uses invalidate, not postInvalidate as onSizeChanged does, so it must be called on
        // the UI thread.
        invalidate();
    }

}
