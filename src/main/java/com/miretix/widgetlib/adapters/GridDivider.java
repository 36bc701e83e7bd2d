/*
 * Item decoration that paints grid lines behind RecyclerView children in onDraw. It uses the
 * theme's listDivider drawable and, when a colour was given, also fills a Paint over the same
 * rectangles. Horizontal lines are drawn first and vertical ones second, both chosen by each
 * child's index among the attached views rather than by its adapter position. It sets no item
 * offsets, so the lines land on the children's existing edges and margins.
 */
package com.miretix.widgetlib.adapters;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridDivider extends RecyclerView.ItemDecoration {
    public Drawable divider;
    /**
     * Line thickness in pixels: 1 unless a sized constructor sets it.
     */
    public int dividerSize;
    /**
     * Only the colour constructor creates it; while it is null, only the drawable is drawn.
     */
    public Paint paint;

    public final int[] attrs = new int[]{
            android.R.attr.listDivider
    };

    /**
     * Reads the theme's listDivider drawable. The other constructors run this first, so the colour
     * constructor still keeps that drawable and draws it under its Paint.
     */
    public GridDivider(Context context){
        dividerSize = 1;
        final TypedArray ta = context.obtainStyledAttributes(attrs);
        divider = ta.getDrawable(0);
        ta.recycle();
    }

    public GridDivider(Context context, int dividerSize, Drawable divider){
        this(context);
        this.dividerSize = dividerSize;
        this.divider = divider;
    }
    public GridDivider(Context context, int dividerSize, int color){
        this(context);
        this.dividerSize = dividerSize;

        paint = new Paint();
        paint.setColor(color);
    }

    public void drawHorizontalDividers(Canvas c, RecyclerView parent) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // Each line starts dividerSize before the child's left margin, so the lines of
            // side-by-side children overlap into one continuous row.
            final int left = child.getLeft() - params.leftMargin - dividerSize;
            final int right = child.getRight() + params.rightMargin;
            int top;
            int bottom;
            // Children at index 0, 1 and 2 also get a line along their top edge; every child gets
            // a line just below its bottom margin.
            if(i / 3 == 0){
                top = child.getTop();
                bottom = top + dividerSize;
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
                if(paint != null)
                    c.drawRect(left, top, right, bottom, paint);
                top = child.getBottom() + params.bottomMargin;
                bottom = top + dividerSize;
            }else {
                top = child.getBottom() + params.bottomMargin;
                bottom = top + dividerSize;
            }
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
            if(paint != null)
                c.drawRect(left, top, right, bottom, paint);
        }
    }

    public void drawVerticalDividers(Canvas c, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            final int top = child.getTop() - params.topMargin;
            final int bottom = child.getBottom() + params.bottomMargin;
            int left;
            int right;
            // Children whose index is a multiple of 3 also get a line at their left edge; every
            // child gets a line that ends at the outer edge of its right margin and lies inside
            // that edge.
            if(i % 3 == 0){
                left = child.getLeft();
                right = left + dividerSize;
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
                if(paint != null)
                    c.drawRect(left, top, right, bottom, paint);

                left = child.getRight() + params.rightMargin - dividerSize;
                right = left + dividerSize;
            }else {
                left = child.getRight() + params.rightMargin - dividerSize;
                right = left + dividerSize;
            }
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
            if(paint != null)
                c.drawRect(left, top, right, bottom, paint);

        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // ItemDecoration.onDraw runs before the children draw, so the lines show only where
        // children do not cover them.
        super.onDraw(c, parent, state);
        //画出分割线
        drawHorizontalDividers(c, parent);
        drawVerticalDividers(c, parent);
    }
}
