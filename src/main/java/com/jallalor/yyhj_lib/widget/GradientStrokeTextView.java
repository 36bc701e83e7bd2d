/*
 * Paints the text twice in one onDraw: first as a stroked outline in the dark colour, then filled
 * with a vertical gradient spanning the view's height.
 */
package com.jallalor.yyhj_lib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text filled with a top-to-bottom gold gradient inside a dark outline.
 */
public class GradientStrokeTextView extends AppCompatTextView {

    private static final int TOP = 0xFFFFF6C9;
    private static final int BOTTOM = 0xFFFFC24B;
    private static final int STROKE = 0xFF7A3E00;

    public GradientStrokeTextView(Context context) {
        this(context, null);
    }

    public GradientStrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = getPaint();
        // The outline first, in the stroke colour.
        paint.setShader(null);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        int textColor = getCurrentTextColor();
        // setTextColor sets the paint colour used by the outline pass; the saved colour is
        // restored before the fill pass, where the gradient shader supplies the colour.
        setTextColor(STROKE);
        super.onDraw(canvas);
        // Then the fill, in the gradient.
        paint.setStyle(Paint.Style.FILL);
        paint.setShader(new LinearGradient(0, 0, 0, getHeight(), TOP, BOTTOM, Shader.TileMode.CLAMP));
        setTextColor(textColor);
        super.onDraw(canvas);
        // Cleared so the shared paint carries no gradient into measuring or any drawing outside
        // onDraw.
        paint.setShader(null);
    }
}
