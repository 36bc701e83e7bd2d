/*
 * A CardView that clips what it draws to a rounded rectangle with its own radius for each corner.
 * The constructor turns off the card's uniform radius, reads the four corner radii from styled
 * attributes and swaps in a plain background. onDraw then builds the rounded path from the four
 * public radius fields and clips the canvas before CardView draws, so changes to those fields show
 * on the next draw.
 */
package com.jallalor.trimo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

import com.jallalor.trimo.R;

public class RadiusCardView extends CardView {

    public float radiusTopLeft;
    public float radiusTopRight;
    public float radiusBottomRight;
    public float radiusBottomLeft;

    public RadiusCardView(Context context) {
        this(context, null);
    }

    public RadiusCardView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.materialCardViewStyle);
    }

    public RadiusCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The built-in uniform radius is set to 0 so that only the per-corner clip shapes the
        // card.
        setRadius(0);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RadiusCardView);
        // The indices are positions in the RadiusCardView styleable array as assigned here; a
        // missing attribute gives 0, a square corner.
        radiusTopLeft = ta.getDimension(2, 0);
        radiusTopRight = ta.getDimension(3, 0);
        radiusBottomRight = ta.getDimension(1, 0);
        radiusBottomLeft = ta.getDimension(0, 0);
        ta.recycle();
        // This replaces CardView's own background drawable with a ColorDrawable whose color
        // defaults to transparent, so the rounded shape comes only from the clip.
        setBackground(new ColorDrawable());
    }

    private RectF getRectF() {
        Rect rect = new Rect();
        getDrawingRect(rect);
        return new RectF(rect);
    }

    @Override
    public void onDraw(Canvas canvas) {
        Path path = new Path();
        RectF back = getRectF();
        // The radii array holds x,y pairs in the order top-left, top-right, bottom-right,
        // bottom-left. Each corner gives the same value to both axes, so every corner is circular.
        path.addRoundRect(back, new float[]{radiusTopLeft, radiusTopLeft, radiusTopRight, radiusTopRight, radiusBottomRight, radiusBottomRight, radiusBottomLeft, radiusBottomLeft}, Path.Direction.CW);
        // The INTERSECT clip limits everything super.onDraw paints to the rounded path.
        canvas.clipPath(path, Region.Op.INTERSECT);
        super.onDraw(canvas);
    }

}
