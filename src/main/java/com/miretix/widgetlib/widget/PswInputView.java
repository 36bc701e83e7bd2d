/*
 * Shows a fixed-length numeric PIN box that hides the real text and paints its own cells. The
 * EditText's glyphs are made transparent and the cursor is hidden. onDraw splits the width into
 * bitCount equal cells, draws dividers between them and paints hideSign once per entered
 * character. onTextChanged keeps textCount in step with the text, redraws, and tells the
 * registered InputCompleteListener whenever the length reaches bitCount.
 */
package com.miretix.widgetlib.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.miretix.vwidgetlib.R;

public class PswInputView extends AppCompatEditText {


    /**
     * Resource id used both as the divider line color and as a divider bitmap; 0 when the
     * attribute is absent.
     */
    public final int dividerRes;

    public final int dividerSize; // 分隔符线条粗细

    /**
     * Total inset of a divider line; half of it is taken off each end.
     */
    public final int dividerPadding;

    public int bitCount;   // 输入密码位数

    /**
     * Number of hideSign marks onDraw paints, taken from the text length in onTextChanged.
     */
    public int textCount;  // 当前输入字符数

    public String hideSign; // 需要显示的字符

    public int textSize;

    public Paint paint;

    public TextPaint textPaint;

    public InputCompleteListener inputListener;

    public PswInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PswInputView);
        dividerRes = typedArray.getResourceId(R.styleable.PswInputView_piv_divider, 0);
        dividerSize = typedArray.getDimensionPixelSize(R.styleable.PswInputView_piv_divider_size, 1);
        dividerPadding = typedArray.getDimensionPixelSize(R.styleable.PswInputView_piv_divider_padding, 0);
        hideSign = typedArray.getString(R.styleable.PswInputView_piv_hide_sign);
        bitCount = typedArray.getInt(R.styleable.PswInputView_piv_bit_count, 4);
        typedArray.recycle();

        if (TextUtils.isEmpty(hideSign)) {
            hideSign = "*";
        }

        // Read before setupView makes the text transparent, so the marks keep the configured
        // color.
        int textColor = getCurrentTextColor();
        textSize = (int) getTextSize();

        textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setStyle(Paint.Style.FILL);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        try {
            // When the attribute is missing (id 0) or is not a color, the lookup throws and the
            // paint keeps its default color.
            paint.setColor(ContextCompat.getColor(getContext(), dividerRes));
        } catch (Exception ignore) {}
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(dividerSize);

        setupView();
    }

    private void setupView() {
        setGravity(Gravity.CENTER_VERTICAL);
        // Hides the EditText's own glyphs so only the marks drawn in onDraw are visible.
        setTextColor(getResources().getColor(android.R.color.transparent));
        setCursorVisible(false);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // Caps the text at bitCount characters, so typed input cannot push textCount past
        // bitCount.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(bitCount)});
    }


    /**
     * 绘制分隔符线条
     * @param canvas {@link Canvas}
     */
    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        canvas.save();
        // Example: width 400 and bitCount 4 give itemWidth 100 and dividers at x = 100, 200 and
        // 300.
        int itemWidth = width / bitCount;

        for (int i = 1; i < bitCount; i++) {
            int x = itemWidth * i;
            // When decoding yields no bitmap, a line drawn with paint is used instead; a bitmap is
            // drawn with its left edge at x and its top at 0.
            Bitmap bmp = BitmapFactory.decodeResource(getResources(), dividerRes);
            if (bmp == null) {
                // With dividerPadding 10, the line runs from y 5 to height - 5.
                canvas.drawLine(x, dividerPadding / 2, x, height - (dividerPadding / 2), paint);
            } else {
                canvas.drawBitmap(bmp, x, 0, paint);
            }
        }

        for (int j = 0; j < textCount; j++) {
            // x is the cell center minus a quarter of textSize, and y is a baseline half of
            // textSize below the middle; with itemWidth 100, textSize 40 and height 100, mark 0
            // sits at x 40, y 70.
            canvas.drawText(hideSign, (j * itemWidth + (j + 1) * itemWidth) / 2F - textSize / 4F, (textSize + height) / 2F, textPaint);
        }
        canvas.restore();
    }

    /**
     * 文字改变监听
     *
     * @param s     {@link CharSequence}
     * @param start 开始位
     * @param count 字符数
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every edit, deletions included, so the marks shrink as well as grow.
        textCount = s.length();
        invalidate();
        // Fires each time the length reaches bitCount, so deleting and retyping the last digit
        // reports again.
        if (inputListener != null && textCount == bitCount) {
            inputListener.onComplete(s);
        }
    }

    /**
     * 输入监听
     */
    public interface InputCompleteListener {
        /**
         * 输入完成
         *
         * @param text {@link CharSequence}
         */
        void onComplete(CharSequence text);
    }

    public void setOnPswInputViewListener(InputCompleteListener listener) {
        this.inputListener = listener;
    }
}
