/*
 * A ScrollView around an EditText. Once it is bound to an outer ScrollView or NestedScrollView, it
 * stops that outer view from intercepting while a finger is down on text longer than
 * limitLineCount lines, so the inner scroll gets the gesture. Lifting the finger allows the outer
 * view to intercept again. With neither outer view bound it acts as a plain ScrollView. The bind
 * call also sets editText, which the intercept path reads whenever an outer view is bound.
 */
package com.jallalor.trimo.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;

public class EditTextScrollView extends ScrollView {
    public ScrollView scrollView;
    public NestedScrollView nestedScrollView;
    public EditText editText;
    /**
     * Defaults to 0, so until setLimitLineCount is called any non-empty text counts as over the
     * limit.
     */
    public int limitLineCount;

    public EditTextScrollView(Context context) {
        super(context);
    }

    public EditTextScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * true lets the bound outer views intercept again, and false forbids it. Whichever outer views
     * are bound are updated.
     */
    private void setParentScrollAble(boolean flag) {
        if (scrollView != null)
            scrollView.requestDisallowInterceptTouchEvent(!flag);
        if (nestedScrollView != null)
            nestedScrollView.requestDisallowInterceptTouchEvent(!flag);
    }

    public void bindScrollView(ScrollView scrollView, EditText editText) {
        this.scrollView = scrollView;
        this.editText = editText;
    }

    public void bindNestedScrollView(NestedScrollView nestedScrollView, EditText editText) {
        this.nestedScrollView = nestedScrollView;
        this.editText = editText;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollView == null && nestedScrollView == null) {
            return super.onInterceptTouchEvent(ev);
        }
        // 文本超过限制行数时，按下期间禁止外层滚动
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Empty text never blocks the outer view, whatever the line count.
            if (!TextUtils.isEmpty(editText.getText().toString())) {
                if(editText.getLineCount() > limitLineCount){
                    setParentScrollAble(false);
                }
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (!TextUtils.isEmpty(editText.getText().toString())) {
                if(editText.getLineCount() > limitLineCount){
                    setParentScrollAble(true);
                }
            }
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
        }
        // The superclass still decides whether this view itself intercepts, so its own scrolling
        // works as usual.
        return super.onInterceptTouchEvent(ev);
    }

    public void setLimitLineCount(int limitLineCount) {
        this.limitLineCount = limitLineCount;
    }
}
