/*
 * Draws a row of digitCount rounded boxes with a blinking cursor bar and the entered characters,
 * optionally masked. It keeps the password in digits, with cursorPosition as the next free slot.
 * Key presses go through DigitKeyListener to appendDigit or removeLastDigit, which redraw and
 * notify the PwdInputListener; full marks that every slot is filled and hides the cursor. A Timer
 * started in onAttachedToWindow flips blinkOff every blinkInterval ms and posts a redraw, and
 * onDetachedFromWindow cancels it. onMeasure resizes the boxes to the available width, and the
 * password and cursor are saved in a Bundle so they survive view recreation.
 */
package com.jallalor.trimo.widget.pwd;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.myapplication.BaseApplication;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 密码输入框
 */
public class YoungPwdEditText extends View {
    /**
     * 输入密码位数
     */
    public int digitCount = 4;
    /**
     * 输入框之间间隙
     */
    public int boxSpacing;
    /**
     * 边框宽度
     */
    public int boxWidth;
    /**
     * 边框高度
     */
    public int boxHeight;
    /**
     * 边框色
     */
    public int boxColor;
    /**
     * 边框描边宽度
     */
    public int boxStrokeWidth;
    /**
     * 光标宽度
     */
    public int cursorStrokeWidth;
    /**
     * 光标线段半长
     */
    public int cursorInset;
    /**
     * 光标颜色
     */
    public int cursorColor;
    /**
     * 画笔
     */
    public Paint paint;

    /**
     * 数字/字母
     */
    public String[] digits;

    public Context context;
    public InputMethodManager inputMethodManager;

    /**
     * Toggled on the timer thread; while true, drawCursor draws nothing, which gives the blink.
     */
    public boolean blinkOff;
    /**
     * True once cursorPosition reaches digitCount; further digits are dropped, the cursor is
     * hidden, and any deletion clears it again.
     */
    public boolean full;
    /**
     * When true, each filled slot draws mask instead of its real character.
     */
    public boolean showMask;
    public boolean showCursor;
    /**
     * Index of the next slot to fill, from 0 to digitCount; the cursor is drawn under this box.
     */
    public int cursorPosition;
    public int textColor;
    public int textSize;
    /**
     * 闪烁间隔时间
     */
    public long blinkInterval = 500;
    public Timer blinkTimer;
    public TimerTask blinkTask;
    /**
     * Static, so every instance shares it and the last initAttributes call sets the mask that all
     * of them draw; drawDigits also measures it to place the text baseline.
     */
    public static String mask;
    public PwdInputListener inputListener;

    public YoungPwdEditText(@NonNull Context context) {
        this(context, null);
    }

    public YoungPwdEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YoungPwdEditText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Sized with the default count first, then rebuilt below once the attributes may have
        // changed digitCount.
        digits = new String[digitCount];
        boxSpacing = dpToPx(20);
        boxWidth = dpToPx(40);
        boxHeight = dpToPx(40);
        boxColor = Color.parseColor("#ffffff");
        boxStrokeWidth = dpToPx(2);
        // Used as the stroke width of a very short vertical line, so with the default butt cap the
        // cursor becomes a bar 34dp wide and 2 * cursorInset tall.
        cursorStrokeWidth = dpToPx(34);
        cursorInset = dpToPx(1);
        cursorColor = Color.parseColor("#C2A38F");

        initAttributes(context, attrs, defStyleAttr);
        // Reallocated so its length matches the digitCount from the attributes, which drawDigits,
        // getPwd and clearAll loop over.
        digits = new String[digitCount];
    }

    /**
     * dp转px
     */
    public static int dpToPx(float dp) {
        // Uses the application's resources, so no view context is needed. Adds 0.5 before
        // truncating to round to nearest: at density 2.75, 15dp is 41.25 + 0.5, truncated to 41.
        float density = BaseApplication.getInstance().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int dpToPxWithContext(Context context,float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * px转dp
     */
    public static int pxToDp(float px) {
        float density = BaseApplication.getInstance().getResources().getDisplayMetrics().density;
        // Same rounding in reverse: 110px at density 2.75 is 40 + 0.5, truncated to 40.
        return (int) (px / density + 0.5f);
    }

    /**
     * 初始化自定义属性
     */
    public final void initAttributes(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // Reads the styleable attributes from XML or the style; each getter below falls back to
        // its default when an attribute is absent.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.YouthPwdEditText, defStyleAttr, 0);
        //密码位数
        digitCount = array.getInt(R.styleable.YouthPwdEditText_yp_digitCount, 4);
        textColor = array.getColor(R.styleable.YouthPwdEditText_yp_textColor, Color.parseColor("#333333"));
        textSize = array.getDimensionPixelSize(R.styleable.YouthPwdEditText_yp_textSize, dpToPx(20));
        //是否展示光标
        showCursor = array.getBoolean(R.styleable.YouthPwdEditText_yp_show_cursor, true);
        //是否将输入字符用掩码代替
        showMask = array.getBoolean(R.styleable.YouthPwdEditText_yp_show_mask, true);
        // getString gives null when the attribute is unset; the check below then supplies a
        // default mask.
        mask = array.getString(R.styleable.YouthPwdEditText_yp_mask);
        //必须回收
        array.recycle();
        //默认掩码
        if (mask == null) mask = "•";
        this.context = context;
        initPaint();
    }

    public final void initPaint() {
        //画笔
        paint = new Paint();
        // Each draw method sets its own color, stroke width and text size before drawing, so these
        // initial values are replaced.
        paint.setStrokeWidth(5);
        //抗锯齿
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        //圆点居中对齐
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14);
        //整个view获取焦点才可以进行后续键值监听；
        setFocusableInTouchMode(true);
        //输入管理器
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        //闪烁定时任务
        blinkTask = new TimerTask() {
            @Override
            public void run() {
                blinkOff = !blinkOff;
                //更新view
                postInvalidate();
            }
        };
        //光标闪烁定时器
        blinkTimer = new Timer();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        //定时更新（光标闪烁）
        blinkTimer.cancel();
        blinkTimer = new Timer();
        blinkTask = newBlinkTask();
        blinkTimer.scheduleAtFixedRate(blinkTask, 0, blinkInterval);
    }

    @Override
    public void onDetachedFromWindow() {
        // Stops the timer thread; otherwise it keeps posting redraws for a view that is no longer
        // shown.
        blinkTimer.cancel();
        super.onDetachedFromWindow();
    }

    private TimerTask newBlinkTask() {
        return new TimerTask() {
            @Override
            public void run() {
                // Runs on the timer thread, which is why the redraw is requested with
                // postInvalidate.
                blinkOff = !blinkOff;
                //更新view
                postInvalidate();
            }
        };
    }


    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Asks the soft keyboard for digit entry.
        outAttrs.inputType = InputType.TYPE_CLASS_NUMBER;
        return super.onCreateInputConnection(outAttrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Boxes are filled shapes, so they are drawn first and the cursor and text are painted
        // over them.
        super.onDraw(canvas);
        //boxes
        drawBoxes(canvas, paint);
        //cursor
        drawCursor(canvas, paint);
        //text
        drawDigits(canvas, paint);
    }

    /**
     * 画边框
     */
    public final void drawBoxes(Canvas canvas, Paint paint) {
        paint.setColor(boxColor);
        paint.setStrokeWidth(boxStrokeWidth);
        paint.setStyle(Paint.Style.FILL);

        // Box i spans paddingLeft + (boxWidth + boxSpacing) * i to that plus boxWidth; with
        // boxWidth 40 and spacing 20, box 2 covers 120 to 160 past the left padding. Corners use a
        // 10dp radius.
        for (int i = 0; i < digitCount; i++) {
            //画圆角矩形
            canvas.drawRoundRect(
                    getPaddingLeft() + (boxWidth + boxSpacing) * i,
                    getPaddingTop(),
                    getPaddingLeft() + (boxSpacing + boxWidth) * i + boxWidth,
                    getPaddingTop() + boxHeight,
                    dpToPx(10),
                    dpToPx(10),
                    paint);
        }
    }

    /**
     * 画光标
     */
    public final void drawCursor(Canvas canvas, Paint paint) {
        paint.setColor(cursorColor);
        paint.setStrokeWidth(cursorStrokeWidth);
        paint.setStyle(Paint.Style.FILL);
        // The paint is set up before this check. The cursor is hidden during the off half of each
        // blink, when showCursor is false, or once every slot is full.
        if (blinkOff || !showCursor || full) {
            return;
        }
        // Centred horizontally on box cursorPosition, 15dp above the box bottom, reaching
        // cursorInset above and below that point.
        canvas.drawLine(
                getPaddingLeft() + boxWidth / 2 + (boxWidth + boxSpacing) * cursorPosition,
                getPaddingTop()  + boxHeight - cursorInset - dpToPx(15),
                getPaddingLeft() + boxWidth / 2 + (boxWidth + boxSpacing) * cursorPosition,
                getPaddingTop()  + boxHeight + cursorInset - dpToPx(15),
                paint);
    }

    /**
     * 画密码
     */
    public final void drawDigits(Canvas canvas, Paint paint) {
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStyle(Paint.Style.FILL);

        Rect rect = new Rect();
        // The clip height is read before rect is reused for the text bounds.
        canvas.getClipBounds(rect);

        int cHeight = rect.height();
        String text = mask;
        paint.getTextBounds(text, 0, text.length(), rect);
        // Centres the mask glyph vertically in the clip height: half the clip height plus half the
        // glyph height, less the glyph's extent below the baseline. Real digits reuse this
        // baseline.
        float y = cHeight / 2.0f + rect.height() / 2.0f - rect.bottom;
        for (int i = 0; i < digits.length; i++) {
            // Empty slots draw nothing, so only entered characters appear.
            if (digits[i] == null || digits[i].equals("")) {
                continue;
            }

            // x is the centre of box i, the same formula the cursor uses.
            if (showMask) {
                canvas.drawText(mask,
                        getPaddingLeft() + boxWidth / 2 + (boxWidth + boxSpacing) * i,
                        getPaddingTop() + y,
                        paint);
            } else {
                canvas.drawText(digits[i],
                        getPaddingLeft() + boxWidth / 2 + (boxWidth + boxSpacing) * i,
                        getPaddingTop() + y,
                        paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is ignored; the measured height is always boxHeight.
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = 0;
        switch (widthSpecMode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                // Natural width comes from the current box size. For example, boxWidth 40,
                // boxSpacing 20 and 4 digits give 220, and the boxes then become squares of
                // (220 - 60) / 4 = 40.
                widthSpecSize = boxWidth * digitCount + boxSpacing * (digitCount - 1);
                boxHeight = boxWidth = (widthSpecSize - boxSpacing * (digitCount - 1)) / digitCount;
                break;
            case MeasureSpec.EXACTLY:
                widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
                // Boxes stretch to fill the exact width: 1000px with spacing 60 and 4 digits gives
                // (1000 - 180) / 4 = 205px per box, while the height is fixed at 90dp.
                boxWidth = (widthSpecSize - boxSpacing * (digitCount - 1)) / digitCount;
                boxHeight=dpToPx(90);
                break;
            default:
                break;
        }
        //计算结束，最后必须调用该方法；
        setMeasuredDimension(widthSpecSize, boxHeight);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (!hasWindowFocus) {
            // Hides the soft keyboard whenever the window loses focus.
            inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }

    /**
     * 恢复保存的密码与光标位置
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            // The saved array replaces digits as it is, so its length is the digit count at save
            // time.
            digits = bundle.getStringArray("password");
            cursorPosition = bundle.getInt("cursorPosition");
            // full is not saved, so it is rebuilt from the restored cursor.
            full = cursorPosition == digitCount;
            // The parent only accepts its own state, so the nested superState is unwrapped before
            // the super call.
            state = bundle.getParcelable("superState");
        }
        super.onRestoreInstanceState(state);
    }

    /**
     * 保存密码与光标位置
     */
    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();

        // The parent state is nested under superState so onRestoreInstanceState can hand it back.
        bundle.putParcelable("superState", super.onSaveInstanceState());
        bundle.putStringArray("password", digits);
        bundle.putInt("cursorPosition", cursorPosition);
        return bundle;
    }

    /**
     * Handles key events when set as this view's key listener, reacting only to key down.
     */
    public class DigitKeyListener implements OnKeyListener {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() != KeyEvent.ACTION_DOWN) return false;
            if (keyCode == KeyEvent.KEYCODE_DEL) {//删除
                // An empty first slot means nothing has been entered, so delete is consumed
                // without effect.
                if (TextUtils.isEmpty(digits[0])) return true;
                //移除密码并获取移除的密码
                String deleted = removeLastDigit();
                //监听不为空并且删除的密码是存在
                if (null != inputListener && !TextUtils.isEmpty(deleted)) {
                    inputListener.onDelete(deleted);
                }
                //view重新绘制
                postInvalidate();
                return true;
            }
            //数字
            if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
                // Digits typed after the last slot is filled are consumed and dropped.
                if (full) return true;
                //输入密码并获取输入的密码
                String input = appendDigit(keyCode - 7 + "");
                //监听不为空并且输入的密码是存在
                if (null != inputListener && !TextUtils.isEmpty(input)) {
                    inputListener.onInput(input, full);
                }
                //view重新绘制
                postInvalidate();
                return true;
            }

            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                // Enter is consumed so it has no other effect.
                return true;
            }
            return false;
        }
    }


    /**
     * 获取完整密码
     */
    public String getPwd() {
        // Joins the filled slots in order, skipping null or empty ones.
        StringBuilder sb = new StringBuilder();
        for (String digit : digits) {
            if (!TextUtils.isEmpty(digit)) sb.append(digit);
        }
        return sb.toString();
    }

    public void clearAll() {
        // Nothing happens when the first slot is empty. Otherwise removeLastDigit runs once per
        // slot, walking the cursor back to 0 and clearing each filled slot, and each removed digit
        // is reported through onDelete.
        if (TextUtils.isEmpty(digits[0])) {
            return;
        }
        for (String digit : digits) {
            String deleted = removeLastDigit();
            if (null != inputListener && !TextUtils.isEmpty(deleted)) inputListener.onDelete(deleted);
        }
        postInvalidate();
    }

    /**
     * 设置密码输入监听器
     */
    public void setInputListener(PwdInputListener inputListener) {
        this.inputListener = inputListener;
    }

    public interface PwdInputListener {
        /**
         * 密码输入完毕回调
         */
        void onComplete();

        /**
         * The second argument carries full, which is true when this digit filled the last slot.
         */
        void onInput(String digit, boolean digits);

        /**
         * 密码删除回调
         *
         * @param digit 删除的密码
         */
        void onDelete(String digit);
    }

    /**
     * 移除光标位置前的密码
     */
    public final String removeLastDigit() {
        String deleted = null;
        //判断光标指向位置
        if (cursorPosition > 0) {
            // Clears the slot before the cursor and steps back: cursor 3 clears slot 2 and ends at
            // 2.
            deleted = digits[cursorPosition - 1];
            digits[cursorPosition - 1] = null;
            cursorPosition--;
        } else if (cursorPosition == 0) {
            // At position 0 the first slot is cleared and the cursor stays where it is.
            deleted = digits[0];
            digits[0] = null;
        }
        full = false;
        return deleted;
    }


    /**
     * 在光标位置增加密码
     */
    public String appendDigit(String digit) {
        // Writes at the cursor and advances; filling slot digitCount - 1 sets full and fires
        // onComplete. With no free slot, null is returned so the key listener skips onInput.
        if (cursorPosition < digitCount) {
            digits[cursorPosition] = digit;
            cursorPosition++;
            if (cursorPosition == digitCount) {
                full = true;
                if (null != inputListener) inputListener.onComplete();
            }
        } else {
            digit = null;
        }
        return digit;
    }


}
