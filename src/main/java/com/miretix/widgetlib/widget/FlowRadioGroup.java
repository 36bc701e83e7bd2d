/*
 * Lays radio buttons out left to right and starts a new row when the next child would pass the
 * group's width. onMeasure measures each visible child without limits and derives the height from
 * the row count. onLayout repeats the same wrapping walk to place the children, with
 * horizontalSpace between items and verticalSpace between rows. Gone children take no space.
 */
package com.miretix.widgetlib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

import com.miretix.vwidgetlib.R;

public class FlowRadioGroup extends RadioGroup {
    public int verticalSpace;
    public int horizontalSpace;

    public FlowRadioGroup(Context context) {
        this(context, null);
    }

    public FlowRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (null != attrs) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FlowRadioGroup);
            // Defaults are 10 pixels when attributes exist; with a null set both spaces stay 0.
            verticalSpace = typedArray.getDimensionPixelSize(R.styleable.FlowRadioGroup_frg_vertical_space, 10);
            horizontalSpace = typedArray.getDimensionPixelSize(R.styleable.FlowRadioGroup_frg_horizontal_space, 10);
            typedArray.recycle();
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        int viewWidth = r - l;
        int paddingVertical = 0;
        int paddingHorizontal = 0;
        for (int index = 0; index < childCount; index++) {
            View childView = getChildAt(index);
            int childHeight;
            if (childView.getVisibility() != View.GONE) {
                int childWidth = childView.getMeasuredWidth();
                childHeight = childView.getMeasuredHeight();
                // paddingHorizontal holds the right edge of the last child in the row and
                // paddingVertical the row index; the gap is added only after a row's first child.
                int currentWidth = childWidth + (paddingHorizontal != 0 ? horizontalSpace : 0);
                // Row bottom is (row + 1) * height + row * verticalSpace, using this child's
                // height; row 1 at height 40 and space 10 ends at 90 and starts at 50.
                int currentHeight = (paddingVertical * childHeight + childHeight) + (paddingVertical * verticalSpace);
                paddingHorizontal += currentWidth;
                if (paddingHorizontal <= viewWidth) {
                    childView.layout(paddingHorizontal - childWidth, currentHeight - childHeight, paddingHorizontal, currentHeight);
                } else {
                    paddingVertical++;
                    paddingHorizontal = childWidth;
                    currentHeight = (paddingVertical * childHeight + childHeight) + (paddingVertical * verticalSpace);
                    childView.layout(0, currentHeight - childHeight, childWidth, currentHeight);
                }
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childCount = getChildCount();
        int viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        int viewHeight = 0;
        int childrenWidth = 0;
        int chidView = 0;
        for (int index = 0; index < childCount; index++) {
            View childView = getChildAt(index);
            if (childView.getVisibility() != GONE) {
                // A spec of 0 is UNSPECIFIED, so each child takes its own wanted size with no
                // limit.
                childView.measure(0, 0);
                int width = childView.getMeasuredWidth();
                int height = childView.getMeasuredHeight();
                int totalWidth = width + (childrenWidth != 0 ? horizontalSpace : 0);
                childrenWidth += totalWidth;
                // Height uses the last visible child's height: 3 rows of 40 with space 10 give
                // 3*40 + 2*10 = 140. With no visible child it stays 0.
                viewHeight = (verticalSpace * chidView + height) + (chidView * height);
                if (childrenWidth > viewWidth) {
                    chidView++;
                    viewHeight = (verticalSpace * chidView + height) + (chidView * height);
                    childrenWidth = width;
                }
            }
        }
        // Width is the spec size whatever its mode.
        setMeasuredDimension(viewWidth, viewHeight);
    }
}
