/*
 * Extends an EditText with a clear button drawn as the right compound drawable, shown only while
 * the field has focus and holds text. Focus changes and text changes both recompute the icon's
 * visibility. A touch released over the icon empties the text, which in turn hides the icon. The
 * view registers itself as its own TextWatcher and forwards each callback to an optional
 * TextChangedListener.
 */
package com.jallalor.trimo.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.appcompat.widget.AppCompatEditText;

import com.jallalor.trimo.R;

public class ClearEditText extends AppCompatEditText
        implements View.OnFocusChangeListener, TextWatcher {
    /**
     * 删除按钮的引用
     */
    public Drawable clearIcon;
    /**
     * 控件是否有焦点
     */
    public boolean focused;
    /**
     * 输入框里的变化监听
     */
    public TextChangedListener textChangedListener;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initClearIcon();
    }

    /**
     * 获取删除的按钮的引用
     */
    private void initClearIcon() {
        // Index 2 is the right drawable, so an icon set in XML takes precedence over the default.
        clearIcon = getCompoundDrawables()[2];

        //如果没有设置删除图标的使用，获取默认的图标
        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(R.mipmap.icon_edittext_clear);
        }

        // Bounds are needed because setCompoundDrawables, unlike its intrinsic-bounds variant,
        // draws with the bounds already set.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());

        // The icon starts hidden; the focus and text listeners are attached only once the icon is
        // ready.
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    /**
     * 当输入内容的变化时，判断是否显示删除按钮
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The flag, kept in step by onFocusChange, stops a text change without focus from showing
        // the icon.
        if (focused) {
            setClearIconVisible(s.length() > 0);
        }

        if (textChangedListener != null) {
            textChangedListener.onTextChanged(s, start, before, count);
        }
    }

    /**
     * 根据输入情况来显示或者隐藏删除图标
     */
    public void setClearIconVisible(boolean isVisible) {
        Drawable rightIcon = isVisible ? clearIcon : null;
        // Keeps the left, top and bottom drawables and swaps only the right one.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1],
                rightIcon, getCompoundDrawables()[3]);
    }

    /**
     * 设置输入框里面的内容发生变化时的监听
     */
    public void setOnTextChangedListener(TextChangedListener textChangedListener) {
        this.textChangedListener = textChangedListener;
    }

    public static Animation createShakeAnimation(int counts) {
        Animation trans = new TranslateAnimation(0, 10, 0, 0);
        // CycleInterpolator(counts) swings the 10-pixel offset back and forth counts times; shake
        // uses 5 cycles in 1000 ms, one every 200 ms.
        trans.setInterpolator(new CycleInterpolator(counts));
        trans.setDuration(1000);
        return trans;
    }

    public void shake() {
        this.startAnimation(createShakeAnimation(5));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getCompoundDrawables()[2] != null) {
                // getTotalPaddingRight includes the drawable and its padding, so the hit zone is
                // the strip between the text area and the right padding, where the icon is drawn.
                boolean touchable = event.getX() > (getWidth()
                        - getTotalPaddingRight())
                        && (event.getX() < (getWidth() - getPaddingRight()));

                if (touchable) {
                    // Clearing fires onTextChanged with an empty string, which hides the icon; the
                    // event still goes to super afterward.
                    this.setText("");
                }
            }
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.focused = hasFocus;
        if (hasFocus) {
            // On regaining focus the icon returns only if text is present.
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (textChangedListener != null) {
            textChangedListener.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (textChangedListener != null) {
            textChangedListener.afterTextChanged(s);
        }
    }

    /**
     * 文本的监听接口
     */
    public interface TextChangedListener {

        void beforeTextChanged(CharSequence s, int start, int count, int after);

        void onTextChanged(CharSequence s, int start, int before, int count);

        void afterTextChanged(Editable s);
    }
}
