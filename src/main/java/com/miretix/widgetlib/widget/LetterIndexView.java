/*
 * Draws a vertical strip of index letters, optionally led by "#", and reports which letter a
 * finger is over. dispatchTouchEvent maps the touch y to an index, updates selectedIndex and
 * touching, notifies the listener and invalidates the view. onDraw then paints each letter in an
 * equal slot, highlighting selectedIndex and filling the background while touching is true. Until
 * a listener is set, the view handles no touches.
 */
package com.miretix.widgetlib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.miretix.vwidgetlib.R;

/**
 * 描述：A-Z字母列表
 */

public class LetterIndexView extends View {

    public final int bgColor;
    public final int bgShowMode;
    public final int defLetterColor;
    public final int selLetterColor;
    public final int letterSize;
    public final boolean showPound;

    /**
     * Shared paint; onDraw resets it after each letter so the selection colour and bold text do
     * not carry over to the next one.
     */
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public OnTouchLetterChangeListener touchListener;
    /**
     * Decides whether onDraw fills bgColor; sticky mode sets it to true at construction and never
     * clears it.
     */
    public boolean touching;

    /**
     * background 显示模式
     */
    public final int modeHidden = 0;           // 按下时显示 background
    public final int modeVisible = 1;          // 不显示 background
    public final int modeSticky = 2;           // background 一直显示
    /**
     * 字母
     */
    public String[] letters = new String[]{"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    /**
     * -1 means nothing is selected; up and cancel reset it to this value.
     */
    public int selectedIndex = -1;

    public LetterIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LetterIndexView);
        bgColor = ta.getColor(R.styleable.LetterIndexView_liv_bg_color, Color.parseColor("#55000000"));
        bgShowMode = ta.getInt(R.styleable.LetterIndexView_liv_bg_show_model, 1);
        defLetterColor = ta.getColor(R.styleable.LetterIndexView_liv_def_letter_color, Color.GRAY);
        selLetterColor = ta.getColor(R.styleable.LetterIndexView_liv_sel_letter_color, Color.parseColor("#FF7125"));
        letterSize = ta.getDimensionPixelSize(R.styleable.LetterIndexView_liv_letter_size, 36);
        showPound = ta.getBoolean(R.styleable.LetterIndexView_liv_is_show_pound, true);
        ta.recycle();

        // Sticky mode starts with the background shown; any other mode value leaves it hidden
        // until a press.
        if (bgShowMode == modeHidden || bgShowMode == modeVisible) {
            touching = false;
        } else if (bgShowMode == modeSticky) {
            touching = true;
        }

        // A clickable view consumes the down event, so the following move and up events keep
        // arriving here.
        setClickable(true);

        // Without the pound sign the array has 26 entries; touch mapping and drawing both use
        // letters.length, so each slot grows to share the height.
        if (!showPound) {
            letters = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
                    "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
        }
    }

    /**
     * 根据 y 坐标，计算属于哪个字母
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Returning false with no listener keeps the view out of the gesture entirely.
        if (touchListener == null)
            return false;
        float y = event.getY();
        // The mapping is proportional: with height 540 and 27 letters, y 100 gives 100/540*27 =
        // 5.0, index 5, which is "E". A y at or past the bottom is clamped to the last letter.
        int index = (int) (y / getHeight() * letters.length);
        if (index >= letters.length) {
            index = letters.length - 1;
        }
        final int lastIndex = selectedIndex;
        final OnTouchLetterChangeListener listener = this.touchListener;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (bgShowMode != modeVisible) {
                    touching = true;
                }
                // The listener fires only when the index changes, so moving within one slot gives
                // no repeat callbacks; negative indexes from touches above the view are skipped.
                if (index != lastIndex && index >= 0) {
                    if (index < letters.length && listener != null) {
                        selectedIndex = index;
                        listener.onTouchLetterChanged(event, letters[index]);
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (bgShowMode != modeSticky) { // 常显模式下不隐藏背景
                    touching = false;
                }
                selectedIndex = -1;
                // Up and cancel notify the listener on every release, with the index floored at 0,
                // so a release above the view reports the first letter; the event's action tells
                // this apart from a selection.
                listener.onTouchLetterChanged(event, letters[Math.max(index, 0)]);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                if (index != lastIndex && index >= 0) {
                    if (index < letters.length && listener != null) {
                        selectedIndex = index;
                        listener.onTouchLetterChanged(event, letters[index]);
                        invalidate();
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * 绘制选取的字母
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        // Five pixels are trimmed from the bottom. With height 545 and 27 letters, each slot is
        // 540/27 = 20; integer division leaves any leftover pixels unused at the bottom.
        int height = getHeight() - 5;
        int itemHeight = height / letters.length;

        // 绘制背景色
        if (touching) {
            canvas.drawColor(bgColor);
        }

        // 字母逐个绘制
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(defLetterColor);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            paint.setTextSize(letterSize);
            if (i == selectedIndex) {
                paint.setColor(selLetterColor);
                paint.setFakeBoldText(true);
            }

            // 计算字母位置
            float x = width / 2.0F - paint.measureText(letters[i]) / 2.0F;
            // Each letter is centred horizontally by its measured width, and its baseline sits at
            // the bottom of slot i: in the example above, letter 0 at 20 and letter 26 at 540.
            float y = itemHeight * i + itemHeight;
            canvas.drawText(letters[i], x, y, paint);
            paint.reset();
        }
    }

    /**
     * touch监听事件
     */
    public interface OnTouchLetterChangeListener {
        /**
         * 选取字母
         */
        void onTouchLetterChanged(MotionEvent event, String letter);
    }

    public void setOnTouchLetterChangeListener(OnTouchLetterChangeListener listener) {
        this.touchListener = listener;
    }
}
