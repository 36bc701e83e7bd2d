/*
 * A ScrollView placed inside another ScrollView that keeps the outer one from taking over a
 * gesture that starts inside it. bind must be given the outer scroll view and a text view before
 * touches arrive. Until then parentScrollView is null and the view acts as a plain ScrollView.
 * While bound, a down touch makes the outer view stop intercepting if the text view has text, and
 * an up touch lets it intercept again. Whether this view intercepts is still decided by
 * ScrollView.
 */
package com.jallalor.trimo.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;
import android.widget.TextView;

public class TextViewScrollView extends ScrollView {

    public int limitLineCount;

    public ScrollView parentScrollView;

    public TextView textView;

    public TextViewScrollView(Context context) {
        super(context);
    }

    public TextViewScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    private void setParentScrollAble(boolean flag) {
        // The flag says whether the outer view may scroll, so it is inverted: true here means the
        // outer view and its ancestors must not intercept.
        parentScrollView.requestDisallowInterceptTouchEvent(!flag);// 控制外层scrollView是否可拦截触摸事件
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (parentScrollView == null) {
            return super.onInterceptTouchEvent(ev);
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // With empty text the outer view is not blocked, so a drag there scrolls the outer
            // view as usual.
            String content = textView.getText().toString();
            if (!TextUtils.isEmpty(content)) {
                setParentScrollAble(false);//text view滚动 父scrollview的滚动标志关闭
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            String content = textView.getText().toString();
            if (!TextUtils.isEmpty(content)) {
                // Interception is allowed again only on UP; the MOVE branch does nothing.
                setParentScrollAble(true);
            }
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {

        }
        return super.onInterceptTouchEvent(ev);
    }

    public void bind(ScrollView scrollView, TextView textView) {
        this.parentScrollView = scrollView;
        this.textView = textView;
    }

    public ScrollView getParent_scrollview() {
        return this.parentScrollView;
    }

    public void setLimitLineCount(int lineCount) {
        limitLineCount = lineCount;
    }
}
