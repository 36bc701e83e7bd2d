/*
 * A text view that always reports itself as focused, so a marquee ellipsize setting keeps
 * scrolling even when the view does not actually hold focus.
 */
package com.jallalor.trimo.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 跑马灯效果
 */
public class MarqueeTextView extends AppCompatTextView {
    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean isFocused() {
        // Every focus check, including those made by the framework, sees this view as focused.
        return true;
    }
}
