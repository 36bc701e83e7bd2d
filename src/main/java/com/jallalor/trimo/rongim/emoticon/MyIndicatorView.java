/*
 * A row of dot views that marks the current sticker page. setCount rebuilds the dots and selects
 * the first one; setSelect then marks only the dot at the given index as selected.
 */
package com.jallalor.trimo.rongim.emoticon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.jallalor.trimo.R;

/**
 * 表情页标签（用于显示当前是第几页）
 */
public class MyIndicatorView extends LinearLayout {

    public MyIndicatorView(Context context) {
        super(context);
    }

    public MyIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final View createDot(boolean isFirst) {
        View v = new View(getContext());
        v.setBackgroundResource(R.drawable.indicator_dot);//指示点背景
        int s = getResources().getDimensionPixelSize(R.dimen.indicator_dot_size);
        LayoutParams params = new LinearLayout.LayoutParams(s, s);
        // Only dots after the first get a left margin, so the spacing sits between dots: 3 dots
        // get margins 0, space and space.
        if (!isFirst) {
            int space = getResources().getDimensionPixelSize(R.dimen.indicator_dot_space);
            params.setMargins(space, 0, 0, 0);
        }
        v.setLayoutParams(params);
        return v;
    }

    public final void addDots(int count) {
        // Old dots are removed first, so repeated calls do not stack them.
        removeAllViews();
        for (int i = 0; i < count; i++) {
            addView(createDot(i == 0));
        }
    }

    public void setCount(int count) {
        addDots(count);
        setSelect(0);
    }

    public void setSelect(int idx) {
        // An index outside 0 to count-1 leaves every dot unselected.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View v = getChildAt(i);
            if (i == idx) {
                v.setSelected(true);
            } else {
                v.setSelected(false);
            }
        }
    }

}
