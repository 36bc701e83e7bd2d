/*
 * Clips a Fresco drawee image to a circle or to a rectangle with rounded corners before the base
 * class draws it. The constructor allocates the path and reads the styled attributes, onLayout
 * caches the size and the circle radius, and onDraw clips the canvas with one of two helpers
 * before letting SimpleDraweeView paint inside the clip. The single path object is reset and
 * rebuilt on every draw.
 */
package com.jallalor.yyhj_lib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jallalor.yyhj_lib.R;

/**
 * 通过onDraw裁剪canvas实现ImageView的圆角与圆形，支持四个圆角的半径大小单独设置.
 */
public class RoundImageView extends SimpleDraweeView {
    private static final int DEFAULT_VALUE = 0;
    /**
     * 是否为圆形
     */
    private boolean mAsCircle;

    /**
     * 四个圆角的半径
     */
    private float mCornerRadius;

    private Path mPath;
    private float mWidth;
    private float mHeight;

    /**
     * 圆形的半径
     */
    private float mRadius;

    private float mLeftTopRadius = DEFAULT_VALUE;
    private float mRightTopRadius = DEFAULT_VALUE;
    private float mRightBottomRadius = DEFAULT_VALUE;
    private float mLeftBottomRadius = DEFAULT_VALUE;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initData();
        initAttrs(context, attrs);
    }

    /**
     * 裁剪成圆形
     */
    private void drawCircleImage(Canvas canvas) {
        mPath.reset();
        // The circle is centred on the view; for a 200 by 100 view it sits at (100, 50) with the
        // radius 50 set in onLayout.
        mPath.addCircle(mWidth / 2, mHeight / 2, mRadius, Path.Direction.CW);
        canvas.clipPath(mPath);
    }

    /**
     * 裁剪圆角
     */
    private void drawCornerImage(Canvas canvas) {
        // 宽高都大于圆角半径时才裁剪
        if (mWidth > mCornerRadius && mHeight > mCornerRadius) {
            // addRoundRect takes x and y radius pairs clockwise from the top-left, so each corner
            // repeats its value to get circular arcs.
            float[] radius = new float[]{mLeftTopRadius, mLeftTopRadius,
                    mRightTopRadius, mRightTopRadius,
                    mRightBottomRadius, mRightBottomRadius,
                    mLeftBottomRadius, mLeftBottomRadius
            };

            RectF rect = new RectF(0, 0, mWidth, mHeight);
            mPath.reset();
            mPath.addRoundRect(rect, radius, Path.Direction.CW);
            canvas.clipPath(mPath);
        }
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
        // 默认的圆角弧度
        mCornerRadius = typedArray.getDimension(R.styleable.RoundImageView_cornerRadius, DEFAULT_VALUE);
        // 是否为圆形
        mAsCircle = typedArray.getBoolean(R.styleable.RoundImageView_asCircle, false);

        // A positive uniform radius wins and the four per-corner attributes are never read;
        // otherwise each corner defaults to 0.
        if (mCornerRadius <= 0) {
            // 左上角的弧度
            mLeftTopRadius = typedArray.getDimension(R.styleable.RoundImageView_leftTopRadius, DEFAULT_VALUE);
            // 右上角的弧度
            mRightTopRadius = typedArray.getDimension(R.styleable.RoundImageView_rightTopRadius, DEFAULT_VALUE);
            // 右下角的弧度
            mRightBottomRadius = typedArray.getDimension(R.styleable.RoundImageView_rightBottomRadius, DEFAULT_VALUE);
            // 左下角的弧度
            mLeftBottomRadius = typedArray.getDimension(R.styleable.RoundImageView_leftBottomRadius, DEFAULT_VALUE);
        } else {
            // 设置了统一圆角时，四个角都使用该值
            mLeftTopRadius = mCornerRadius;
            mRightTopRadius = mCornerRadius;
            mRightBottomRadius = mCornerRadius;
            mLeftBottomRadius = mCornerRadius;
        }
        typedArray.recycle();
    }

    private void initData() {
        mPath = new Path();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Clipping must happen before super.onDraw so the image is painted only inside the shape.
        if (mAsCircle) {
            // 裁剪成圆形
            drawCircleImage(canvas);
        } else {
            // 裁剪圆角
            drawCornerImage(canvas);
        }

        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            Log.d("imageView:", "\"MyImageView  -> onDraw() Canvas: trying to use a recycled bitmap\"");
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The size is cached here because onDraw reads these fields rather than calling getWidth
        // and getHeight.
        mWidth = getWidth();
        mHeight = getHeight();

        if (mAsCircle) {
            // The circle takes the smaller half side, so it fits inside a non-square view.
            mRadius = Math.min(mWidth / 2.0f, mHeight / 2.0f);
        }
    }
}
