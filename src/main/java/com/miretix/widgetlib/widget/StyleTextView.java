/*
 * A TextView subclass that sets its text from attributes or setters, either literally or from a
 * format string filled with arguments, and styles parts of that text. Each span method reads
 * getText() and copies it, with its existing spans, into a SpannableStringBuilder. It then adds
 * color, size, bold or italic, underline, strikethrough, centered-resize or clickable spans over a
 * range found by index or keyword, and sets the result back, so styling calls stack. applyText
 * replaces the text with a plain string and drops those spans. The constructor reads attributes,
 * then runs applyText, auto-size and the default highlight in that order. Other methods attach a
 * compound icon, toggle whole-text paint flags, paint a vertical color gradient on layout, and let
 * the text scroll inside a scrolling parent, where a touch listener holds off the parent and turns
 * short taps into clicks.
 */
package com.miretix.widgetlib.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ReplacementSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.TextAppearanceSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.miretix.vwidgetlib.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.DrawableRes;

import androidx.core.widget.TextViewCompat;

/**
 * 组合型<i>文字处理</i><i>自定义控件</i>
 * 功能内置：指定字符的文字颜色、文字大小、粗体、斜体、下划线和中划线
 * 文字重要字符高亮染色，支持点击，和以下效果：<br/>
 * $上下左右任意方向设置Icon，大小自定义<br/>
 * $指定字符设置尺寸、粗斜体<br/>
 * $两端占位文字<br/>
 * $字符划线、下划线<br/>
 * $垂直方向的任意颜色渐变<br/>
 */
public class StyleTextView extends AppCompatTextView {

    /**
     * Bit flags for the textStyle argument of the span methods: 1 and 2 equal Typeface.BOLD and
     * Typeface.ITALIC, 4 requests bold italic, 8 adds an underline span and 16 a strikethrough
     * span. For example 2 | 8 = 10 gives italic, underlined text. FLAG_NONE (0) also serves as the
     * unset default for colors, sizes and offsets.
     */
    public static final int FLAG_NONE = 0;
    public final static int FLAG_LEFT = 1;
    public final static int FLAG_CENTER = FLAG_LEFT << 1;
    public final static int FLAG_RIGHT = FLAG_CENTER << 1;
    public final static int FLAG_UNDERLINE = FLAG_RIGHT << 1; // 下划线
    public final static int FLAG_STRIKETHROUGH = FLAG_UNDERLINE << 1; // 中线

    /**
     * text is used as-is and wins over textFormat, which is formatted with formatArgs only while
     * text is empty. fixText names a separator: the text around it is highlighted instead of
     * changeText.
     */
    public String text, textFormat, fixText;
    /**
     * Arguments for textFormat. From XML they are the comma-split pieces of one string, so each is
     * a String and suits %s placeholders.
     */
    public Object[] formatArgs;
    public String changeText;
    /**
     * changeColor, changeSize (in sp) and changeTypeface form the default style used by
     * highlight() and by the fixText and changeText highlighting. changeColorSelector, when set,
     * replaces the color of every span made by applySpanRange.
     */
    public int changeColor;
    public ColorStateList changeColorSelector;
    public int changeSize;
    public int changeTypeface;

    /**
     * Auto-size bounds and step, all in pixels; auto-sizing is turned on only when both bounds are
     * non-zero.
     */
    public int autoSizeMin;
    public int autoSizeMax;
    public int autoSizeStepGranularity;

    /**
     * Kept apart from the View's own listener so the scroll touch handler can call it on a tap.
     */
    public android.view.View.OnClickListener clickListener;

    /**
     * Set by enableScroll; afterwards setOnClickListener no longer registers the listener with the
     * View itself.
     */
    public boolean scrollable;

    /**
     * Color strings for the vertical gradient, top to bottom, parsed in onLayout.
     */
    public CharSequence[] textColorGradient;

    /**
     * 自定义回调事件
     */
    public interface ClickSpanListener {
        /**
         * Called when the clickable keyword is tapped.
         */
        void onClick(View widget);

        /**
         * Called after the link underline is cleared, so the paint can be restyled, for example
         * with another link color.
         */
        void onDrawStateUpdate(TextPaint ds);
    }

    /**
     * Reads the styleable attributes, converts sizes, attaches an optional icon and paint flags,
     * then builds the text, applies auto-size and highlights changeText. The text must exist
     * before highlighting, because every span method works on getText().
     */
    public StyleTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        getPaint().setAntiAlias(true);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StyleTextView);
            boolean isStrike = typedArray.getBoolean(R.styleable.StyleTextView_stv_is_strike, false);
            boolean isUnderline = typedArray.getBoolean(R.styleable.StyleTextView_stv_is_underline, false);
            text = typedArray.getString(R.styleable.StyleTextView_stv_text);
            textFormat = typedArray.getString(R.styleable.StyleTextView_stv_text_format);
            String formatArgsString = typedArray.getString(R.styleable.StyleTextView_stv_text_format_fill);
            if (formatArgsString != null) {
                formatArgs = formatArgsString.split(",");
            }
            fixText = typedArray.getString(R.styleable.StyleTextView_stv_fix_text);
            changeText = typedArray.getString(R.styleable.StyleTextView_stv_change_text);
            changeColor = typedArray.getColor(R.styleable.StyleTextView_stv_change_color, FLAG_NONE);
            changeColorSelector = typedArray.getColorStateList(R.styleable.StyleTextView_stv_change_color_selector);
            // XML dimensions arrive in pixels, while highlight sizes are in sp. For example 42px
            // at a scaled density of 3 becomes 14sp, which applySpanRange later turns back into
            // pixels.
            changeSize = pxToSp(getContext(), typedArray.getDimensionPixelSize(R.styleable.StyleTextView_stv_change_size, 0));
            changeTypeface = typedArray.getInt(R.styleable.StyleTextView_stv_change_typeface, FLAG_NONE);
            autoSizeMin = typedArray.getDimensionPixelSize(R.styleable.StyleTextView_stv_auto_size_min, 0);
            autoSizeMax = typedArray.getDimensionPixelSize(R.styleable.StyleTextView_stv_auto_size_max, 0);
            autoSizeStepGranularity = typedArray.getDimensionPixelSize(R.styleable.StyleTextView_stv_auto_size_step_granularity, FLAG_NONE);
            String textColorGradientListStr = typedArray.getString(R.styleable.StyleTextView_stv_text_color_gradient);
            if (!TextUtils.isEmpty(textColorGradientListStr)) {
                textColorGradient = textColorGradientListStr.split(",");
            }
            // -1 means no icon; the other icon attributes are applied only when an id is present.
            int iconId = typedArray.getResourceId(R.styleable.StyleTextView_stv_icon, -1);
            int iconColor = typedArray.getColor(R.styleable.StyleTextView_stv_icon_color, FLAG_NONE);
            // Icon sizes and spacing are converted from pixels to dp and rounded, because
            // setIconDrawable expects dp and converts back. 48px at density 3 becomes 16dp, then
            // 48px again.
            int iconWidth = (int) (typedArray.getDimension(R.styleable.StyleTextView_stv_icon_width, 0) / getResources().getDisplayMetrics().density + 0.5f);
            int iconHeight = (int) (typedArray.getDimension(R.styleable.StyleTextView_stv_icon_height, 0) / getResources().getDisplayMetrics().density + 0.5f);
            int iconTextSpace = (int) (typedArray.getDimension(R.styleable.StyleTextView_stv_icon_text_space, 0) / getResources().getDisplayMetrics().density + 0.5f);
            // 0 to 3 select left, top, right and bottom; any other value attaches nothing.
            int iconDirection = typedArray.getInt(R.styleable.StyleTextView_stv_icon_direction, FLAG_NONE);
            if (iconId != -1) {
                switch (iconDirection) {
                    case 0:
                        setIconLeft(iconId, iconWidth, iconHeight, iconColor, iconTextSpace);
                        break;
                    case 1:
                        setIconTop(iconId, iconWidth, iconHeight, iconColor, iconTextSpace);
                        break;
                    case 2:
                        setIconRight(iconId, iconWidth, iconHeight, iconColor, iconTextSpace);
                        break;
                    case 3:
                        setIconBottom(iconId, iconWidth, iconHeight, iconColor, iconTextSpace);
                        break;
                }
            }
            typedArray.recycle();
            setStrikeThrough(isStrike);
            setUnderline(isUnderline);
        }
        applyText();
        applyAutoSize();
        // fixText takes priority over changeText
        if (TextUtils.isEmpty(fixText)) {
            highlightWithStyle(changeText, changeColor, changeSize, changeTypeface);
        }
    }

    /**
     * Divides pixels by scaledDensity and rounds half up, which undoes font scaling; a
     * getTextSize() of 42px at 3.0 gives 14sp.
     */
    private int pxToSp(Context context, float fontSize) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (fontSize / fontScale + 0.5f);
    }

    /**
     * Enables uniform auto-sizing between autoSizeMin and autoSizeMax in pixels. A zero step falls
     * back to spToPx(2), for example 6px at a scaled density of 3.
     */
    @SuppressLint("RestrictedApi")
    private void applyAutoSize() {
        if (autoSizeMin != 0 && autoSizeMax != 0) {
            if (autoSizeStepGranularity == 0) {
                autoSizeStepGranularity = spToPx(2);
            }
            TextViewCompat.setAutoSizeTextTypeWithDefaults(this, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, autoSizeMin, autoSizeMax, autoSizeStepGranularity, TypedValue.COMPLEX_UNIT_PX);
        }
    }

    /**
     * Sets the text from text, or else from textFormat filled with formatArgs; if neither applies,
     * the current text stays. setText with a plain String discards spans added earlier, so
     * highlights must be reapplied after this.
     */
    private void applyText() {
        if (TextUtils.isEmpty(text)) { // try to check has formatting text first
            if (!TextUtils.isEmpty(textFormat)) {
                if (formatArgs != null && formatArgs.length > 0) {
                    setText(String.format(textFormat, formatArgs));
                }
            }
        } else {
            setText(text);
        }
        // With fixText set, the parts of the text other than fixText are highlighted in the
        // default style. When the text begins or ends with fixText, every occurrence is removed
        // and the rest is highlighted as one keyword: "Total: 30" with fixText "Total: "
        // highlights "30". Otherwise the text is split around fixText and each piece is
        // highlighted on its own.
        if (!TextUtils.isEmpty(fixText)) {
            String srcText = getText().toString();
            if (srcText.startsWith(fixText) || srcText.endsWith(fixText)) {
                changeText = srcText.replace(fixText, "");
                highlightWithStyle(changeText, changeColor, changeSize, changeTypeface);
            } else {
                // String.split treats fixText as a regular expression and drops trailing empty
                // pieces.
                List<String> stringList = Arrays.asList(srcText.split(fixText));
                highlightAll(new ArrayList<>(stringList), changeColor, changeSize, changeTypeface);
            }
        }
    }

    /**
     * Replaces the arguments and rebuilds the text, which clears any spans, then returns this for
     * chaining.
     */
    public StyleTextView setFormatArgs(Object... formatArgs) { // support format .etc "%s天前"
        this.formatArgs = formatArgs;
        applyText();
        return this;
    }

    /**
     * Applies a style span with no offsets; applySpanRange decides what keywordStart and
     * keywordEnd mean from their types.
     */
    public StyleTextView applySpan(Object keywordStart, Object keywordEnd, Object color, int size, int textStyle) {
        return applySpanWithOffsets(keywordStart, keywordEnd, color, size, textStyle, FLAG_NONE, FLAG_NONE);
    }

    public StyleTextView applySpanWithOffsets(Object keywordStart, Object keywordEnd, Object color, int size, int textStyle, int offsetLeft, int offsetRight) {
        applySpanRange(keywordStart, keywordEnd, color, size, textStyle, offsetLeft, offsetRight);
        return this;
    }

    /**
     * 默认高亮字符标记
     *
     * @param keyword keyword
     * @return StyleTextView
     */
    public StyleTextView highlight(String keyword) {
        // Uses the default style fields, so a zero changeColor falls back to the current text
        // color.
        return highlightWithStyle(keyword, changeColor, changeSize, changeTypeface);
    }

    /**
     * 高亮字符标记
     *
     * @param keyword   关键字
     * @param color     颜色，可Integer、String，且支持 #5F5F5F 格式
     * @param size      尺寸sp
     * @param textStyle 样式标记，可组合粗斜体、下划线、中线
     * @return StyleTextView
     */
    public StyleTextView highlightWithStyle(String keyword, Object color, int size, int textStyle) {
        return highlightRange(keyword, color, size, textStyle, FLAG_NONE, FLAG_NONE);
    }

    /**
     * 高亮字符标记
     *
     * @param keyword     关键字
     * @param color       颜色，可Integer、String，且支持 #5F5F5F 格式
     * @param size        尺寸sp
     * @param textStyle   样式标记，可组合粗斜体、下划线、中线
     * @param offsetLeft  范围左偏移量
     * @param offsetRight 范围右偏移量
     * @return StyleTextView
     */
    public StyleTextView highlightRange(String keyword, Object color, int size, int textStyle, int offsetLeft, int offsetRight) {
        // Only the first occurrence of keyword is styled. endPosition is inclusive: in "Hello
        // World", "World" gives start 6 and end 10, which applySpanRange turns into the range 6 to
        // 11 exclusive, shifted by the offsets. A null or empty keyword, or one absent from the
        // text, changes nothing.
        if (!TextUtils.isEmpty(getText()) && !TextUtils.isEmpty(keyword)) {
            if (getText().toString().contains(keyword)) {
                int startPosition = getText().toString().indexOf(keyword);
                int endPosition = startPosition + keyword.length() - 1;
                applySpanWithOffsets(startPosition, endPosition, color, size, textStyle, offsetLeft, offsetRight);
            }
        }
        return this;
    }

    /**
     * Highlights the first occurrence of each keyword in list order; a duplicate keyword styles
     * the same range again.
     */
    public StyleTextView highlightAll(ArrayList<String> keywordList, Object changeColor, int size, int textStyle) {
        for (String keyword : keywordList) {
            highlightWithStyle(keyword, changeColor, size, textStyle);
        }
        return this;
    }

    /**
     * Each style list either has one element, used for every keyword, or is indexed in step with
     * keywordList. A list with several elements but fewer than the keywords throws
     * IndexOutOfBoundsException. A null list gives color null, size 0 or style 0, which
     * applySpanRange reads as the current color, the current size and a plain style.
     */
    public StyleTextView highlightLists(ArrayList<String> keywordList, ArrayList<Object> colorList, ArrayList<Integer> sizeList, ArrayList<Integer> textStyleList) {
        if (keywordList != null && keywordList.size() > 0) {
            for (int i = 0; i < keywordList.size(); i++) {
                Object color = null;
                if (colorList != null) {
                    if (colorList.size() == 1) {
                        color = colorList.get(0);
                    } else {
                        color = colorList.get(i);
                    }
                }
                int size = FLAG_NONE;
                if (sizeList != null) {
                    if (sizeList.size() == 1) {
                        size = sizeList.get(0);
                    } else {
                        size = sizeList.get(i);
                    }
                }
                int textStyle = FLAG_NONE;
                if (textStyleList != null) {
                    if (textStyleList.size() == 1) {
                        textStyle = textStyleList.get(0);
                    } else {
                        textStyle = textStyleList.get(i);
                    }
                }
                highlightWithStyle(keywordList.get(i), color, size, textStyle);
            }
        }
        return this;
    }

    /**
     * 设置Icon，图片贴在字符左边
     */
    public void setIconLeft(@DrawableRes int drawableId, int iconWidth, int iconHeight, @ColorInt int tintColor, int margin) {
        // Direction 0 in setIconDrawable. Sizes and margin are in dp, 0 keeps the drawable's own
        // size, and a tint of 0 leaves it untinted. Setting one side clears any icon on the other
        // sides.
        setIconDrawable(drawableId, iconWidth, iconHeight, tintColor, margin, 0);
    }

    /**
     * 设置Icon，图片贴在字符上边
     */
    public void setIconTop(@DrawableRes int drawableId, int iconWidth, int iconHeight, @ColorInt int tintColor, int margin) {
        setIconDrawable(drawableId, iconWidth, iconHeight, tintColor, margin, 1);
    }

    /**
     * 设置Icon，图片贴在字符右边
     */
    public void setIconRight(@DrawableRes int drawableId, int iconWidth, int iconHeight, @ColorInt int tintColor, int margin) {
        setIconDrawable(drawableId, iconWidth, iconHeight, tintColor, margin, 2);
    }

    /**
     * 设置Icon，图片贴在字符下边
     */
    public void setIconBottom(@DrawableRes int drawableId, int iconWidth, int iconHeight, @ColorInt int tintColor, int margin) {
        setIconDrawable(drawableId, iconWidth, iconHeight, tintColor, margin, 3);
    }

    /**
     * Toggles the underline flag on the paint for the whole text, keeping all other paint flags,
     * then redraws. FLAG_UNDERLINE, by contrast, underlines only a range.
     */
    public StyleTextView setUnderline(boolean underline) {
        if (underline) {
            getPaint().setFlags(getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        } else {
            getPaint().setFlags(getPaintFlags() &(~Paint.UNDERLINE_TEXT_FLAG));
        }
        invalidate();
        return this;
    }

    /**
     * Same pattern as setUnderline, applied to the strikethrough flag.
     */
    public StyleTextView setStrikeThrough(boolean strikeThrough) {
        if (strikeThrough) {
            getPaint().setFlags(getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            getPaint().setFlags(getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
        }
        invalidate();
        return this;
    }

    /**
     * Fake bold thickens the strokes of the entire text on the paint instead of choosing a bold
     * typeface.
     */
    public StyleTextView setFakeBold(boolean boldText) {
        if (boldText) {
            getPaint().setFlags(getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
        } else {
            getPaint().setFlags(getPaintFlags() &(~Paint.FAKE_BOLD_TEXT_FLAG));
        }
        invalidate();
        return this;
    }

    /**
     * Derives a bold or normal variant of the current typeface and sets it straight on the paint.
     */
    public StyleTextView setBold(boolean isBold) {
        if (isBold) {
            getPaint().setTypeface(Typeface.create(getTypeface(), Typeface.BOLD));
        } else {
            getPaint().setTypeface(Typeface.create(getTypeface(), Typeface.NORMAL));
        }
        invalidate();
        return this;
    }

    /**
     * Makes the text scroll within itself when placed inside a ScrollView, NestedScrollView or
     * RecyclerView; any of the three may be null. Because scrollable becomes true, a click
     * listener set afterwards is called by the touch handler on a tap instead of being registered
     * on the View.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void enableScroll(final ScrollView scrollView, final NestedScrollView nestedScrollView, final RecyclerView recyclerView) {
        scrollable = true;
        setVerticalScrollBarEnabled(true);
        setMovementMethod(ScrollingMovementMethod.getInstance());
        setTouchInterceptor(scrollView, nestedScrollView, recyclerView);
    }

    /**
     * Stores the literal text and rebuilds, dropping earlier spans; a non-empty text takes
     * priority over textFormat.
     */
    public StyleTextView setTextContent(String text) {
        this.text = text;
        applyText();
        return this;
    }

    /**
     * Takes effect only while text is empty and formatArgs is non-empty.
     */
    public StyleTextView setTextFormat(String textFormat) {
        this.textFormat = textFormat;
        applyText();
        return this;
    }

    /**
     * Static accessor the touch listener uses to read the stored listener at tap time, so a
     * listener set after enableScroll is still found.
     */
    public static android.view.View.OnClickListener getClickListener(StyleTextView textView) {
        return textView.clickListener;
    }

    /**
     * Converts width, height and margin from dp to pixels, truncating, loads the drawable, and
     * returns quietly if it resolves to null. A non-zero tint is laid over the drawable's pixels
     * with SRC_ATOP. A zero width or height keeps the intrinsic size on that axis.
     * setCompoundDrawables replaces all four sides, so one icon shows at a time. A direction
     * outside 0 to 3 attaches nothing but still sets the padding.
     */
    public final void setIconDrawable(int drawableId, int width, int height, int tintColor, int margin, int direction) {
        int iconWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width, getResources().getDisplayMetrics());
        int iconHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, height, getResources().getDisplayMetrics());
        int iconMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, margin, getResources().getDisplayMetrics());
        Drawable drawable = ContextCompat.getDrawable(getContext(), drawableId);
        if (drawable == null) {
            return;
        }
        if (tintColor != 0) {
            drawable.setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
        }
        drawable.setBounds(0, 0, iconWidth == 0 ? drawable.getIntrinsicWidth() : iconWidth, iconHeight == 0 ? drawable.getIntrinsicHeight() : iconHeight);
        switch (direction) {
            case 0:
                setCompoundDrawables(drawable, null, null, null);
                break;
            case 1:
                setCompoundDrawables(null, drawable, null, null);
                break;
            case 2:
                setCompoundDrawables(null, null, drawable, null);
                break;
            case 3:
                setCompoundDrawables(null, null, null, drawable);
                break;
        }
        setCompoundDrawablePadding(iconMargin);
    }

    /**
     * Multiplies by scaledDensity and rounds half up; 14sp at 2.0 gives 28px.
     */
    public final int spToPx(float sp) {
        float fontScale = getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * fontScale + 0.5f);
    }

    /**
     * On ACTION_DOWN the given parents are told not to intercept, so vertical drags reach the
     * TextView's scrolling movement method instead of scrolling the parent. On ACTION_UP
     * interception is allowed again. Returning false on every other path lets TextView's own touch
     * handling scroll the text.
     */
    public final void setTouchInterceptor(final ScrollView scrollView, final NestedScrollView nestedScrollView, final RecyclerView recyclerView) {
        setOnTouchListener(new android.view.View.OnTouchListener() {

            public float dX;
            public float dY;

            @Override
            public boolean onTouch(android.view.View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        dX = event.getX();
                        dY = event.getY();
                        if (scrollView != null) {
                            scrollView.requestDisallowInterceptTouchEvent(true);
                        }
                        if (recyclerView != null) {
                            recyclerView.requestDisallowInterceptTouchEvent(true);
                        }
                        if (nestedScrollView != null) {
                            nestedScrollView.requestDisallowInterceptTouchEvent(true);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (scrollView != null) {
                            scrollView.requestDisallowInterceptTouchEvent(false);
                        }
                        if (recyclerView != null) {
                            recyclerView.requestDisallowInterceptTouchEvent(false);
                        }
                        if (nestedScrollView != null) {
                            nestedScrollView.requestDisallowInterceptTouchEvent(false);
                        }
                        // A tap is an up event within 5 pixels of the down point on both axes, for
                        // example down at (100, 40) and up at (103, 44). Returning true consumes
                        // that event after the stored listener is called directly.
                        if ((Math.abs(dX - event.getX()) < 5) && (Math.abs(dY - event.getY()) < 5) && StyleTextView.getClickListener(StyleTextView.this) != null) {
                            StyleTextView.getClickListener(StyleTextView.this).onClick(v);
                            return true;
                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Resolves a character range from the two keyword arguments. When a usable color results, it
     * wraps the current text and its spans in a new builder, adds the style spans and sets the
     * text back, so repeated calls stack. The resolved end is inclusive and becomes exclusive by
     * adding 1, and offsetLeft and offsetRight shift the two ends.
     */
    public final void applySpanRange(Object keywordStart, Object keywordEnd, Object color, int size, int textStyle, int offsetLeft, int offsetRight) {
        // bit 4 selects bold italic, bit 2 italic, bit 1 bold
        int style = FLAG_NONE;
        // For example textStyle 4 | 8 = 12 gives BOLD_ITALIC plus an underline span, and textStyle
        // 1 gives BOLD.
        if ((textStyle & FLAG_RIGHT) == FLAG_RIGHT) {
            style = Typeface.BOLD_ITALIC;
        } else if ((textStyle & Typeface.ITALIC) == Typeface.ITALIC) {
            style = Typeface.ITALIC;
        } else if ((textStyle & Typeface.BOLD) == Typeface.BOLD) {
            style = Typeface.BOLD;
        }
        // Current size in sp, used as the span size when size is 0, so an unsized span keeps the
        // text's own size.
        int textResSize = pxToSp(getContext(), getTextSize());
        int textColor;
        // textColor is only a fallback: the current text color when color is null or Integer 0,
        // otherwise 0. A String color that parses to 0 therefore finds no fallback, and no span is
        // added.
        if (color == null || ((color instanceof Integer) && (Integer) color == 0)) {
            textColor = getCurrentTextColor();
        } else {
            textColor = 0;
        }
        int styleSize;
        if (size != 0) {
            styleSize = size;
        } else {
            styleSize = textResSize;
        }
        String srcText = getText().toString();
        if (!TextUtils.isEmpty(srcText)) {
            // -2 marks that no range was found; -1 cannot serve, because as keywordEnd it means
            // the last character.
            int start = -2;
            int end = -2;
            // Two Integers are absolute indexes, start and inclusive end; keywordEnd must be below
            // the text length, and -1 means the last character.
            if (keywordStart instanceof Integer && keywordEnd instanceof Integer && (Integer) keywordEnd < getText().length()) {
                start = (int) keywordStart;
                end = (int) keywordEnd == -1 ? (srcText.length() - 1) : (int) keywordEnd;
            } else if (keywordStart instanceof Integer && keywordEnd instanceof String) {
                // Integer start and String end: the range runs from keywordStart up to and
                // including the first character of the end string, searched from keywordStart. In
                // "Order #123 shipped", 6 and " " give 6 to 10, covering "#123 ".
                String formatKeyword = (String) keywordEnd;
                if (srcText.contains(formatKeyword)) {
                    start = (int) keywordStart;
                    end = srcText.indexOf(formatKeyword, start);
                }
            } else if (keywordStart instanceof String && keywordEnd instanceof String) {
                // Two Strings: the range runs from the first occurrence of the start string to the
                // first character of the end string found from there. In "a [b] c", "[" and "]"
                // give 2 to 4, covering "[b]".
                String formatKeywordStart = (String) keywordStart;
                String formatKeywordEnd = (String) keywordEnd;
                if (srcText.contains(formatKeywordStart) && srcText.contains(formatKeywordEnd)) {
                    start = srcText.indexOf(formatKeywordStart);
                    end = srcText.indexOf(formatKeywordEnd, start);
                }
            } else if (keywordStart instanceof String && keywordEnd instanceof Integer) {
                String formatKeywordStart = (String) keywordStart;
                if (srcText.contains(formatKeywordStart)) {
                    int foundStart = srcText.indexOf(formatKeywordStart);
                    if (foundStart + (int) keywordEnd < getText().length()) {
                        start = foundStart;
                        // Here keywordEnd is an offset from the found start, not an absolute
                        // index, and the check above measures it from that start.
                        end = (int) keywordEnd == -1 ? (srcText.length() - 1) : start + (int) keywordEnd;
                    }
                }
            }
            if (start != -2 && end != -2) {
                int colorHex;
                // Integer colors are used as ARGB values. Strings get a "#" prefix when it is
                // missing before Color.parseColor, so "5F5F5F" and "#5F5F5F" match, and an
                // unparsable string throws IllegalArgumentException. Other types resolve to 0 and
                // fall back to textColor.
                if (color instanceof Integer) {
                    colorHex = (int) color;
                } else if (color instanceof String) {
                    String stringColor = (String) color;
                    if (!stringColor.startsWith("#")) {
                        stringColor = String.format("#%s", stringColor);
                    }
                    colorHex = Color.parseColor(stringColor);
                } else {
                    colorHex = 0;
                }
                if (colorHex == 0) {
                    colorHex = textColor;
                }
                if (colorHex != 0) {
                    SpannableStringBuilder mSpanBuilder = new SpannableStringBuilder(getText());
                    // A selector from XML overrides the resolved color for every span, while
                    // colorHex still decides whether any span is added.
                    ColorStateList colorStateList = changeColorSelector == null ? ColorStateList.valueOf(colorHex) : changeColorSelector;
                    // styleSize is in sp and is converted to pixels here; the null family keeps
                    // the current font family.
                    TextAppearanceSpan styleSpan = new TextAppearanceSpan(null, style, spToPx(styleSize), colorStateList, null);
                    // With INCLUSIVE_EXCLUSIVE, text inserted at the range start inherits the
                    // span, and text inserted at its end does not.
                    mSpanBuilder.setSpan(styleSpan, start + offsetLeft, end + 1 + offsetRight, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    if ((textStyle & FLAG_UNDERLINE) == FLAG_UNDERLINE) {
                        mSpanBuilder.setSpan(new UnderlineSpan(), start + offsetLeft, end + 1 + offsetRight, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    if ((textStyle & FLAG_STRIKETHROUGH) == FLAG_STRIKETHROUGH) {
                        mSpanBuilder.setSpan(new StrikethroughSpan(), start + offsetLeft, end + 1 + offsetRight, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    // The centering span is added only when an explicit size differs from the
                    // current size in sp and gravity is exactly CENTER or CENTER_VERTICAL. The
                    // test is equality, so a combined value such as CENTER_VERTICAL | START does
                    // not qualify.
                    if (size != FLAG_NONE && textResSize != size && (getGravity() == (Gravity.CENTER) || getGravity() == Gravity.CENTER_VERTICAL)) {
                        mSpanBuilder.setSpan(new ScaledTextSpan(size), start + offsetLeft, end + 1 + offsetRight, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                    setText(mSpanBuilder);
                }
            }
        }
    }

    /**
     * Rebuilds the vertical gradient whenever the layout bounds change, because it spans from y 0
     * to the current height. Colors are spread evenly because positions are null, and CLAMP
     * extends the end colors beyond the bounds; with three colors the middle one sits at half the
     * height. Each entry goes to Color.parseColor as written, with no "#" added.
     */
    @SuppressLint("DrawAllocation")
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            if (textColorGradient != null) {
                int colorInts[] = new int[textColorGradient.length];
                for (int index = FLAG_NONE; index < textColorGradient.length; index++) {
                    colorInts[index] = Color.parseColor(textColorGradient[index].toString());
                }
                LinearGradient mLinearGradient = new LinearGradient(0, 0, 0, getHeight(), colorInts, null, Shader.TileMode.CLAMP);
                getPaint().setShader(mLinearGradient);
            }
        }
    }

    /**
     * Makes the first occurrence of keyword clickable and styled, with the exclusive end start +
     * length. Unlike applySpanRange, the size is the current text size in pixels, and
     * changeColorSelector is ignored. A keyword absent from the text changes nothing; a null
     * keyword throws, which setClickSpan guards against.
     */
    public final void applyClickSpan(final String keyword, Object color, int textStyle, final ClickSpanListener listener) {
        // bit 4 selects bold italic, bit 2 italic, bit 1 bold
        int style = FLAG_NONE;
        if ((textStyle & FLAG_RIGHT) == FLAG_RIGHT) {
            style = Typeface.BOLD_ITALIC;
        } else if ((textStyle & Typeface.ITALIC) == Typeface.ITALIC) {
            style = Typeface.ITALIC;
        } else if ((textStyle & Typeface.BOLD) == Typeface.BOLD) {
            style = Typeface.BOLD;
        }
        String srcText = getText().toString();
        int start = srcText.indexOf(keyword);
        final int end = start + keyword.length();
        if (start >= FLAG_NONE) {
            int textColor;
            // An Integer is used as ARGB, a String gets a "#" prefix when missing and is parsed,
            // and anything else, or a result of 0, falls back to the current text color.
            if (color instanceof Integer) {
                textColor = (int) color;
            } else if (color instanceof String) {
                String stringColor = (String) color;
                if (!stringColor.startsWith("#")) {
                    stringColor = String.format("#%s", stringColor);
                }
                textColor = Color.parseColor(stringColor);
            } else {
                textColor = FLAG_NONE;
            }
            if (textColor == FLAG_NONE) {
                textColor = getCurrentTextColor();
            }
            if (textColor != FLAG_NONE) {
                SpannableStringBuilder mSpanBuilder = new SpannableStringBuilder(getText());
                ColorStateList colorStateList = ColorStateList.valueOf(textColor);
                TextAppearanceSpan styleSpan = new TextAppearanceSpan(null, style, (int) getTextSize(), colorStateList, null);
                mSpanBuilder.setSpan(new ClickableSpan() {

                    @Override
                    public void onClick(View widget) {
                        if (listener != null) {
                            listener.onClick(widget);
                        }
                    }

                    @Override
                    public void updateDrawState(android.text.TextPaint ds) {
                        // super.updateDrawState applies the link color and underline. The
                        // underline is then switched off, since the argument FLAG_NONE !=
                        // FLAG_NONE is false, before the listener may restyle the paint.
                        super.updateDrawState(ds);
                        //remove link line
                        ds.setUnderlineText(FLAG_NONE != FLAG_NONE);
                        if (listener != null) {
                            listener.onDrawStateUpdate(ds);
                        }
                    }
                }, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                mSpanBuilder.setSpan(styleSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                // These underline and strikethrough spans are separate from the ClickableSpan, so
                // they still draw after the link underline is switched off.
                if ((textStyle & FLAG_UNDERLINE) == FLAG_UNDERLINE) {
                    mSpanBuilder.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                if ((textStyle & FLAG_STRIKETHROUGH) == FLAG_STRIKETHROUGH) {
                    mSpanBuilder.setSpan(new StrikethroughSpan(), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                setText(mSpanBuilder);
                // LinkMovementMethod routes taps to the ClickableSpan, and the transparent
                // highlight color hides the pressed-keyword background.
                setMovementMethod(LinkMovementMethod.getInstance());
                setHighlightColor(Color.TRANSPARENT);
            }
        }
    }

    /**
     * Skips empty text, an empty keyword or a keyword that is absent before delegating to
     * applyClickSpan.
     */
    public void setClickSpan(String keyword, Object changeColor, int textStyle,
            final ClickSpanListener listener) {
        if (!TextUtils.isEmpty(getText()) && !TextUtils.isEmpty(keyword)) {
            if (getText().toString().contains(keyword)) {
                applyClickSpan(keyword, changeColor, textStyle, listener);
            }
        }
    }

    @Override
    public void setOnClickListener(android.view.View.OnClickListener l) {
        // The listener is always stored. In scroll mode it is not registered with the View,
        // because the touch handler calls it on a tap. Calling this before enableScroll still
        // registers it with the View.
        this.clickListener = l;
        if (!scrollable) {
            super.setOnClickListener(l);
        }
    }

    /**
     * 以指定sp尺寸绘制文字，并在行内垂直居中
     */
    public class ScaledTextSpan extends ReplacementSpan {

        /**
         * Target size in sp, converted to pixels against the enclosing StyleTextView each time a
         * paint is made.
         */
        public final int size;

        public ScaledTextSpan(int size) {
            this.size = size;
        }

        /**
         * Copies the drawing paint, keeping its color, typeface and shader, and changes only the
         * text size.
         */
        public final TextPaint createScaledPaint(Paint paint) {
            TextPaint textPaint = new TextPaint(paint);
            textPaint.setTextSize(spToPxOf(StyleTextView.this, size));
            return textPaint;
        }

        /**
         * Draws the range with the scaled paint and moves the baseline so that the text's vertical
         * center, halfway between ascent and descent, meets the line center (top + bottom) / 2.
         * With y 40, ascent -30, descent 8, top 0 and bottom 50: originY is 29, the line center 25
         * and transY 4, so the text is drawn at baseline 36.
         */
        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
            Paint paintCopy = createScaledPaint(paint);
            Paint.FontMetricsInt fontMetricsInt = paintCopy.getFontMetricsInt();
            int eachTextBottom = fontMetricsInt.descent;
            int eachTextTop = fontMetricsInt.ascent;
            int originY = (eachTextTop + y + y + eachTextBottom) / 2;
            int smallerParentTextViewY = (top + bottom) / 2;
            int transY = originY - smallerParentTextViewY;
            canvas.drawText(text, start, end, x, y - transY, paintCopy);
        }

        /**
         * Returns the width of the range measured with the scaled paint, truncated to int; the
         * font metrics passed in are left unchanged.
         */
        @Override
        public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fmi) {
            Paint paintCopy = createScaledPaint(paint);
            return ((int) paintCopy.measureText(text, start, end));
        }

    }

    /**
     * Static helper for ScaledTextSpan that converts sp to pixels using the given view's display
     * metrics.
     */
    public static int spToPxOf(StyleTextView styleTextView, float sp) {
        return styleTextView.spToPx(sp);
    }

}
