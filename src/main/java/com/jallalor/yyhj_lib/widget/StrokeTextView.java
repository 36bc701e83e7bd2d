/*
 * Draws text with a coloured outline by painting a second TextView behind this one. The
 * constructor reads the outline colour and width and builds that TextView from the same attributes
 * and style; measure, layout and layout params are passed on to it so it takes the same size as
 * this view. On each draw, init copies the current text and gravity into it and sets its paint to
 * fill and stroke, so its thicker glyphs show around the normal text drawn on top. The setters
 * only store a value and invalidate, since init applies it at the next draw.
 */
package com.jallalor.yyhj_lib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.jallalor.yyhj_lib.R;
import com.jallalor.yyhj_lib.util.DensityUtil;

/**
 * 环绕文字控件
 */
public class StrokeTextView extends AppCompatTextView {
    private TextView backGroundText = null;
    private int strokeTextViewTextColorOut = 0;
    private float strokeTextViewTextStrokeWidth = 0;

    public StrokeTextView(Context context) {
        this(context, null);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        try {
            if (attrs != null) {
                // With no attributes both fields stay 0, so init falls back to 2 dp and the
                // color_d39722 resource.
                TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.stroketextview, 0, 0);
                strokeTextViewTextColorOut = typedArray.getColor(R.styleable.stroketextview_stv_textColorOut, 0xffd39722);
                // The default width is 2 dp converted to pixels, for example 6 px at a density of
                // 3.
                strokeTextViewTextStrokeWidth = typedArray.getDimension(R.styleable.stroketextview_stv_textStrokeWidth, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics()));
                typedArray.recycle();
            }
            // If anything here fails, backGroundText stays null; the forwarding methods then throw
            // inside their try blocks, and the catch lets this view keep drawing its own text.
            backGroundText = new TextView(context, attrs, defStyleAttr);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void init() {
        backGroundText.setText(getText());
        Paint textPaint = backGroundText.getPaint();
        // A width of 0 or less, whether from an attribute or from setStrokeWidth, becomes 2 dp.
        if (strokeTextViewTextStrokeWidth <= 0) {
            textPaint.setStrokeWidth(DensityUtil.dp2px(getContext(), 2.0f));
        } else {
            textPaint.setStrokeWidth(strokeTextViewTextStrokeWidth);
        }
        // FILL_AND_STROKE widens each glyph by the stroke width, and that widening forms the
        // outline.
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // Colour 0 is treated as unset, so a fully transparent outline cannot be chosen and the
        // resource colour is used instead.
        if (strokeTextViewTextColorOut != 0) {
            backGroundText.setTextColor(strokeTextViewTextColorOut);
        } else {
            backGroundText.setTextColor(getResources().getColor(R.color.color_d39722));
        }
        backGroundText.setGravity(getGravity());
    }

    @Override
    public void onDraw(Canvas canvas) {
        try {
            init();
            // The outline copy is drawn before super.onDraw so the normal text lands on top of it.
            backGroundText.draw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        try {
            backGroundText.layout(left, top, right, bottom);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthGpec, int heightSpec) {
        try {
            backGroundText.measure(widthGpec, heightSpec);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onMeasure(widthGpec, heightSpec);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        try {
            backGroundText.setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.setLayoutParams(params);
    }

    public void setStrokeColorOut(int color) {
        this.strokeTextViewTextColorOut = color;
        invalidate();
    }

    public void setStrokeColorOutResource(int colorId) {
        this.strokeTextViewTextColorOut = getResources().getColor(colorId);
        invalidate();
    }

    public void setStrokeWidth(float width) {
        this.strokeTextViewTextStrokeWidth = width;
        invalidate();
    }

    public void setStrokeWidthDp(float width) {
        this.strokeTextViewTextStrokeWidth = DensityUtil.dp2px(getContext(), width);
        invalidate();
    }
}
