/*
 * Helpers for Android text views. They measure text, turn text or a drawable resource into an
 * ImageSpan, restyle chosen words and make them clickable, add input filters that cap a number or
 * shape decimal input, trim text that overflows a line limit, and split laid-out text into pages.
 * Most methods act directly on the view they are given, replacing its text, filters, layout params
 * or touch listener, so a later call overwrites what an earlier one set. The highlight methods
 * rebuild a SpannableStringBuilder from the view's current text for each match, so spans from
 * earlier matches stay in place. Methods that read the view's Layout or size give different
 * results before the view has been laid out.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Layout;
import android.text.Selection;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.TextAppearanceSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;

public class TextViewUtils2 {

    public static int getLineHeight(Paint mPaint) {

        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // ascent is negative, so descent minus ascent is the full glyph height, rounded up to
        // whole pixels.
        return (int) Math.ceil(fm.descent - fm.ascent);
    }

    /**
     * Android sp高效文本测量
     */
    @Deprecated
    public static Rect getTextBounds(String value, float textSize) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Paint.setTextSize takes pixels, so the caller must convert any sp value before passing
        // it.
        p.setTextSize(textSize);
        Rect rect = new Rect();
        //返回包围整个字符串的最小的一个Rect区域
        p.getTextBounds(value, 0, value.length(), rect);
        return rect;
    }

    public static int measureTextWidth(TextView textView) {
        Paint paint = textView.getPaint();
        // The size is reset to the view's own text size before measuring; the width covers the
        // text alone, without padding or compound drawables.
        paint.setTextSize(textView.getTextSize());

        return (int) Math.ceil(paint.measureText(textView.getText().toString()));
    }

    /**
     * 用按 View 尺寸缩放后的图片替换整段文字
     */
    public static SpannableString createScaledImageText(Context context, View view, int pic, String text) {
        float VIEW_SIZEW = 0;
        float VIEW_SIZEH = 0;

        VIEW_SIZEW = view.getWidth();
        VIEW_SIZEH = view.getHeight();
        float scaleWidth = 0;
        float scaleHeight = 0;


        Bitmap bitmap;

        try {
            bitmap = BitmapFactory.decodeResource(context.getResources(), pic);
            float w = bitmap.getWidth();
            float h = bitmap.getHeight();

            // Each branch divides the smaller size by the larger one and then halves it. For
            // example, a 200px view with a 400px image gives 200/400/2 = 0.25, and an 800px view
            // with the same image gives 400/800/2 = 0.25.
            scaleWidth = VIEW_SIZEW < w ? (VIEW_SIZEW / w / 2f) : (w / VIEW_SIZEW / 2f);
            // Height is scaled independently of width, so the image's aspect ratio changes
            // whenever the two ratios differ.
            scaleHeight = VIEW_SIZEH < h ? (VIEW_SIZEH / h / 2f) : (h / VIEW_SIZEH / 2f);

            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            Bitmap resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            ImageSpan imgSpan = new ImageSpan(context, resizeBitmap);
            SpannableString spanStr = new SpannableString(text);
            // The image span covers the whole text, so the characters are replaced on screen by
            // the scaled bitmap.
            spanStr.setSpan(imgSpan, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spanStr;
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while decoding or scaling, including a zero scale from a view that has
            // no size yet, returns the text without a span.
            return new SpannableString(text);
        }
    }


    /**
     * 获取当前光标所在行
     */
    public static int getCurrentLineIndex(EditText editText) {
        int index = Selection.getSelectionStart(editText.getText());
        Layout layout = editText.getLayout();
        // Selection start is -1 when the text has no selection, and that value is passed back
        // unchanged.
        if (-1 != index) {
            return layout.getLineForOffset(index);
        } else {
            return -1;
        }
    }

    /**
     * 获取到该修剪超出的字符串
     */
    public static String trimExcessLines(EditText editText) {
        Editable editable = editText.getText();
        if (editable.length() <= 0) {
            return "";
        }
        // maxLines is read once, while the line count is read again after each deletion so that
        // the loop stops as soon as the text fits.
        int maxLines = editText.getMaxLines();
        int lineCount = editText.getLineCount();
        StringBuilder builder = new StringBuilder();
        // 看当前行数是否大于最大行数
        while (lineCount > maxLines) {
            // 一个一个删除最后面的字符，直到编辑框内的行数小于或等于最大行数
            builder.insert(0, editable.toString().charAt(editable.length() - 1));
            editable.delete(editable.length() - 1, editable.length());
            lineCount = editText.getLineCount();
        }
        return builder.toString();
    }

    /**
     * 文字转为图片样式
     *
     * @param context  上下文
     * @param textStr  值
     * @param fontSize 文字大小
     * @param bgColor  文字颜色
     */
    public static SpannableString createTextImageSpan(Context context, String textStr, float fontSize, int bgColor) {
        // The bgColor argument is the colour of the drawn glyphs. The new ARGB_8888 bitmap starts
        // transparent, so only the text itself is visible.
        Paint rectPaint = new Paint();
        rectPaint.setAntiAlias(true);//抗锯齿
        rectPaint.setColor(bgColor);//颜色
        rectPaint.setTextSize(fontSize);

        // 文字边框Rect
        Rect textRect = new Rect();
        // 获取文字边框
        rectPaint.getTextBounds(textStr, 0, textStr.length(), textRect);
        // 创建与文字宽高相同的bitmap对象
        Bitmap spaceBitmap = Bitmap.createBitmap((int) rectPaint.measureText(textStr), textRect.height(), Bitmap.Config.ARGB_8888);
        // 用这个对象创建一个Canvas，然后你就可以在这个图片上面画任何你想画的东西了。
        Canvas c = new Canvas(spaceBitmap);
        int x = textRect.left;
        // With a baseline of height minus bottom, the lowest pixel of the glyphs lands on the
        // bitmap's last row. For example, bounds with top -20 and bottom 5 give a height of 25 and
        // a baseline of 20, which puts the top of the text at row 0.
        int y = textRect.height() - textRect.bottom;
        c.drawText(textStr, x, y, rectPaint);
        SpannableString nameSpanStr = new SpannableString(textStr);
        // 用绘制了文字的图片替换整段文字
        nameSpanStr.setSpan(new ImageSpan(context, spaceBitmap), 0, nameSpanStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return nameSpanStr;
    }


    /**
     * 高亮动态关键字
     */
    public static void highlightKeywords(TextView view, Object highlightColor, int textStyle, WordClickSpan wordClickSpan) {
        // A null view or empty text returns without touching the view; otherwise the view's own
        // text is re-highlighted.
        if (view == null || TextUtils.isEmpty(view.getText().toString())) return;

        highlightWordsWithClick(view, view.getText(), highlightColor, textStyle, wordClickSpan);
    }

    /**
     * 为TextView 间隔点击
     */
    public static void setClickableSpan(TextView textView, CharSequence text, ClickableSpan what, int start, int end) {
        // The span covers start inclusive to end exclusive; indexes outside text make setSpan
        // throw.
        SpannableString spanString = new SpannableString(text);
        spanString.setSpan(what, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spanString);
        //需要同时设置如下两行代码，否则无效果
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Base for click callbacks used by highlightWordsWithClick. That method calls onClick and then
     * onWordClick with the matched word. updateDrawState runs after the underline is removed, so a
     * subclass can restyle the word.
     */
    public static abstract class WordClickSpan extends ClickableSpan {
        public abstract void onWordClick(String txtTag);

        @Override
        public void onClick(@NonNull View widget) {

        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
        }
    }

    /**
     * 高亮动态关键字，并添加点击事件
     */
    public static void highlightWordsWithClick(TextView view, final CharSequence text, Object highlightColor, int textStyle, final WordClickSpan wordClickSpan) {
        // Setting the plain text first means each iteration's builder starts from the original
        // text plus the spans already added.
        view.setText(text);

        int colorRes = 0;
        int stringFromIndex = 0;


        // Every string returned by CommonUtils.extractUrls is searched in the text in turn.
        for (final String word : CommonUtils.extractUrls(text.toString())) {
            if (CommonUtils.isEmpty2(text)) continue;
            if (CommonUtils.isEmpty2(word)) continue;

            int stringToIndex = 0;
            int beginIndex = text.toString().indexOf(word, stringFromIndex);
            stringToIndex = beginIndex + word.length();
            // The next search starts one character after this match, so repeated words map to
            // successive occurrences. A miss sets beginIndex to -1, which resets the next search
            // to the start of the text.
            stringFromIndex = beginIndex + 1;

            if (beginIndex < 0) continue;

            // An Integer is used as a colour directly. A String gets a leading # if it lacks one
            // and must then parse as a colour, or parseColor throws. Any other type falls back to
            // the view's current text colour.
            if (highlightColor instanceof Integer) {
                colorRes = (Integer) highlightColor;
            } else if (highlightColor instanceof String) {
                String color = (String) highlightColor;

                if (!color.startsWith("#"))
                    color = String.format("#%s", color);

                colorRes = Color.parseColor(color);
            } else {
                colorRes = 0;
            }

            if (colorRes == 0) colorRes = view.getCurrentTextColor();

            // A resolved colour of 0 is treated as unset; when even the view's text colour is 0,
            // this word is left unstyled.
            if (colorRes == 0) continue;


            final SpannableStringBuilder style = new SpannableStringBuilder(view.getText());
            ColorStateList colorStateList = ColorStateList.valueOf(colorRes);
            // The appearance span keeps the view's current text size in pixels and applies only
            // the chosen style and colour.
            TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(null, textStyle, (int) view.getTextSize(), colorStateList, null);

            style.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Without a callback, the word is styled but a click does nothing.
                    if (wordClickSpan != null) {
                        wordClickSpan.onClick(widget);
                        wordClickSpan.onWordClick(word);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    //去掉下划线
                    ds.setUnderlineText(false);
                    if (wordClickSpan != null) {
                        wordClickSpan.updateDrawState(ds);
                    }

                }
            }, beginIndex, stringToIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            style.setSpan(textAppearanceSpan, beginIndex, stringToIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            view.setText(style);
            //需要同时设置如下两行代码，否则无效果
            view.setMovementMethod(LinkMovementMethod.getInstance());
            //去除点击后文字部分的背景色（修改为透明色）
            view.setHighlightColor(0);
        }


    }

    /**
     * 限制输入框输入的最大值
     *
     * @param editText 文本输入框
     * @param maxValue 最大值
     */
    public static void setMaxValueFilter(EditText editText, int maxValue) {
        // setFilters replaces any filters already on the field.
        editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String sourceText = source.toString();
                String destText = dest.toString();
                // The candidate number is formed by appending the incoming text to the current
                // text. For example, with maxValue 100, typing "0" after "15" gives 150, which is
                // over the limit.
                String ret = destText + sourceText;
                try {
                    // Text that is not an integer, or that overflows int, throws here and falls
                    // through to return null, so that input is accepted unchanged.
                    int dValue = Integer.parseInt(ret);
                    if (dValue > maxValue) {
                        //超出最大值时重置为最大值
                        editText.setText(String.valueOf(maxValue));
                        //设置光标在最后
                        editText.setSelection(String.valueOf(maxValue).length());
                        // The field has just been set to the maximum, so the incoming characters
                        // are dropped.
                        return "";
                    }
                } catch (Exception ignored) {

                }
                // null tells Android to keep the input as typed.
                return null;
            }
        }});
    }

    /**
     * 设置只能输入小数点和数字
     *
     * @param editText 文本输入框
     * @param integer  小数点前最大输入位数，0 表示不限制
     * @param decimal  小数点后最大输入位数
     * @param filter   强制过滤
     */
    public static void setDecimalFilter(EditText editText, int integer, int decimal, InputFilter filter) {
        editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // In this filter, returning null accepts the input, returning "" drops it, and
                // returning any other text replaces it.
                String oldText = source.toString();
                String destText = dest.toString();
                if (!"".equals(destText) && !"".equals(oldText)) {
                    //已有内容以数字开头时禁止输入字母
                    if (Character.isDigit(destText.charAt(0)) && Character.isLetter(oldText.charAt(0))) {
                        return "";
                    } else if (Character.isLetter(destText.charAt(0))) {
                        //已有内容以字母开头时不做限制
                        return null;
                    }
                }
                //输入内容为空
                if (TextUtils.isEmpty(oldText)) return "";
                //如果第一个输入的是.则在最前面补0
                if (oldText.equals(".") && destText.length() == 0) {
                    return "0.";
                }
                //輸入0後面不能在輸入數字只能輸入一個點
                if (oldText.equals("0") && destText.length() == 0) {
                    return "0.";
                }
                //以0开头且没有小数点时，在输入的数字前补小数点
                if (destText.startsWith("0") && !destText.contains(".")) {
                    if (!oldText.equals(".")) {
                        // This turns a leading zero into a decimal; for example, existing text "0"
                        // plus typed "5" becomes "0.5".
                        return "." + oldText;
                    }
                }
                if (destText.contains(".")) {
                    // A second dot is rejected. When decimal is 2 and the text is "1.23", the dot
                    // index is 1 and dend is 4, so 4 - 1 >= 3 and the digit is dropped. A cursor
                    // placed before the dot gives a negative difference, so integer digits can
                    // still be inserted there.
                    if (dend - destText.indexOf(".") >= (decimal + 1) || oldText.equals(".")) {
                        return "";
                    }
                } else {
                    //不限定整数位
                    if (integer == 0) {
                        return null;
                    }
                    //整数位已满时，在输入的数字前补小数点
                    if (destText.length() == integer && !oldText.equals(".")) {
                        // A full integer part forces a dot; for example, when integer is 3, "123"
                        // plus typed "4" becomes "123.4".
                        return "." + oldText;
                    }
                }
                return null;
            }
        }, filter == null ? new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                return null;
            }
        } : filter});
    }

    public static int setLinesByHeight(TextView textView, int height) {
        int mLineHeight = textView.getLineHeight();
        // Integer division floors the result; a height of 100 with a line height of 30 gives 3
        // lines. The line height must be non-zero.
        int maxLine = (int) (height / mLineHeight);
        textView.setMaxLines(maxLine);
        // setLines fixes the height at exactly that many lines, besides capping the count.
        textView.setLines(maxLine);
        return maxLine;
    }

    /**
     * 限制最大行数
     */
    public interface OverflowListener {
        /**
         * Receives the characters that were cut from the end, in their original order.
         */
        void onOverflow(String overflowText);
    }

    /**
     * 限制最大行数，最大行数以外的字段通过监听处理
     */
    public static void setMaxLinesWithOverflow(EditText editText, int maxLines, OverflowListener listener) {
        editText.setMaxLines(maxLines);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Deleting from the Editable here calls afterTextChanged again recursively, as
                // Android does for edits made in this callback, so the trimming and the reports
                // may be split across nested calls.
                int lineCount = editText.getLineCount();
                StringBuilder builder = new StringBuilder();
                // 看当前行数是否大于最大行数
                while (lineCount > editText.getMaxLines()) {
                    // 一个一个删除最后面的字符，直到编辑框内的行数小于或等于最大行数
                    builder.insert(0, editable.toString().charAt(editable.length() - 1));
                    editable.delete(editable.length() - 1, editable.length());
                    lineCount = editText.getLineCount();
                }

                if (builder.length() > 0 && listener != null) {
                    listener.onOverflow(builder.toString());
                }
            }
        });
    }

    /**
     * 等宽处理
     */
    public static void equalizeWidths(TextView[] textViewsArray, ViewGroup.LayoutParams layoutParams) {
        float[] textWidths = new float[textViewsArray.length];

        for (int i = 0; i < textViewsArray.length; i++) {
            // Each width comes from measureTextWidth, which covers text only and excludes padding.
            textWidths[i] = measureTextWidth(textViewsArray[i]);
        }

        float maxTextWidth = 0;

        for (int i = 0; i < textWidths.length; i++) {
            if (textWidths[i] > maxTextWidth) {
                maxTextWidth = textWidths[i];
            }

        }

        // The default is LinearLayout params, which only suit a LinearLayout parent.
        if (layoutParams == null) {
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        layoutParams.width = (int) maxTextWidth;

        for (TextView textView : textViewsArray) {
            // All views receive the same params object, so a later change to it affects every one
            // of them. An empty array sets nothing.
            textView.setLayoutParams(layoutParams);
        }

    }

    /**
     * 在 TextView 中启用嵌套滚动
     */
    @SuppressLint("ClickableViewAccessibility")
    public static void enableNestedScrolling(TextView textView, ScrollView scrollView, NestedScrollView nestedScrollView, ListView listView, GridView gridView) {
        // 设置 TextView 可以滚动
        textView.setMovementMethod(ScrollingMovementMethod.getInstance());

        // 设置 TextView 的触摸事件监听器
        textView.setOnTouchListener((v, event) -> {
            // On a touch down, each non-null container is asked to stop intercepting so the
            // TextView can scroll its own text; on a touch up, interception is allowed again.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // 请求父容器不要拦截触摸事件
                    // ScrollView
                    if (scrollView != null) {
                        scrollView.requestDisallowInterceptTouchEvent(true);
                    }
                    //NestedScrollView
                    if (nestedScrollView != null) {
                        nestedScrollView.requestDisallowInterceptTouchEvent(true);
                    }

                    // 如果你的 TextView 被添加到了一个 ListView 或 GridView 中
                    if (listView != null) {
                        listView.requestDisallowInterceptTouchEvent(true);
                    }

                    if (gridView != null) {
                        gridView.requestDisallowInterceptTouchEvent(true);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // 允许父容器拦截触摸事件
                    if (scrollView != null) {
                        scrollView.requestDisallowInterceptTouchEvent(false);
                    }

                    if (nestedScrollView != null) {
                        nestedScrollView.requestDisallowInterceptTouchEvent(false);
                    }

                    if (listView != null) {
                        listView.requestDisallowInterceptTouchEvent(false);
                    }

                    if (gridView != null) {
                        gridView.requestDisallowInterceptTouchEvent(false);
                    }
                    break;
            }
            // Returning false lets the TextView's own touch handling and its scrolling movement
            // method run as well.
            return false;
        });
    }

    /**
     * 创建指定色值文字
     *
     * @param fullText   全部文字
     * @param startIndex 起始位置
     * @param stopIndex  结束位置
     * @param color      颜色
     * @param textSize   字体大小
     */
    public static SpannableStringBuilder createColoredText(String fullText, int startIndex, int stopIndex, int color, int textSize) {
        SpannableStringBuilder pwdSpan = new SpannableStringBuilder(fullText);
        ColorStateList colorStateList = ColorStateList.valueOf(color);
        // textSize is passed in pixels, and Typeface.NORMAL replaces any bold or italic in that
        // range.
        TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(null, Typeface.NORMAL, textSize, colorStateList, null);
        // The range covers startIndex inclusive to stopIndex exclusive, and must lie within
        // fullText or setSpan throws.
        pwdSpan.setSpan(textAppearanceSpan, startIndex, stopIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return pwdSpan;
    }

    /**
     * 文本框中指定字符串添加颜色,示例使用
     */
    public static void highlightStrings(TextView textView, @NotNull String fullText, Object textColor, int textStyle, @NotNull String... searchStrings) {
        textView.setText(fullText);
        int colorRes = 0, beginIndex = 0, endIndex = 0;
        for (String searchString : searchStrings) {
            if (CommonUtils.isEmpty2(fullText)) continue;
            if (CommonUtils.isEmpty2(searchString)) continue;
            // The search resumes just after the previous match. A miss leaves beginIndex at 0, so
            // the next string is searched from the start again.
            beginIndex = fullText.indexOf(searchString, beginIndex);
            endIndex = beginIndex + searchString.length();
            // beginIndex is stored one past the match so that a miss (-1) becomes 0. For "abcabc"
            // and "bc", indexOf gives 1, endIndex 3 and the stored value 2, so the span covers 1
            // to 3.
            beginIndex += 1;

            // 未找到时 beginIndex 为 0
            if (beginIndex <= 0) continue;

            if (textColor instanceof Integer) {
                colorRes = (int) textColor;
            } else if (textColor instanceof String) {
                String color = (String) textColor;
                if (!(color).startsWith("#"))
                    color = String.format("#%s", color);
                colorRes = Color.parseColor(color);
            } else {
                colorRes = 0;
            }

            // As in highlightWordsWithClick, a colour of 0 falls back to the view's text colour,
            // and the string is skipped if that is also 0.
            if (colorRes == 0) colorRes = textView.getCurrentTextColor();

            if (colorRes == 0) continue;

            SpannableStringBuilder style = new SpannableStringBuilder(textView.getText());
            ColorStateList colorStateList = ColorStateList.valueOf(colorRes);
            TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(null, textStyle, (int) textView.getTextSize(), colorStateList, null);
            style.setSpan(textAppearanceSpan, beginIndex - 1, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            textView.setText(style);
        }
    }

    /**
     * 根据 TextView 的大小，拆分给定的文本成多页
     *
     * @param textView  给定的 TextView
     * @param fullText  给定的文本
     * @return 拆分后的文本列表
     */
    public static ArrayList<String> splitTextIntoPages(TextView textView, String fullText) {
        // Empty text, or a view that has not been laid out, gives an empty list.
        if (TextUtils.isEmpty(fullText)) return new ArrayList<>();

        Layout layout = textView.getLayout();
        int pageCount = 0;

        if (layout == null) return new ArrayList<>();

        // maxLines acts as the number of lines per page and must be positive.
        int maxLines = textView.getMaxLines();
        int lineCount = layout.getLineCount();
        int pageLines = maxLines;
        int pages = lineCount / pageLines;
        int remainder = lineCount % pageLines;
        // Pages round up; 10 lines with 4 per page gives 2 full pages plus a remainder of 2, so 3
        // pages.
        pageCount = pages + (remainder > 0 ? 1 : 0);


        ArrayList<String> pageList = new ArrayList<>();
        for (int page = 0; page < pageCount; page++) {
            StringBuilder builder = new StringBuilder();
            for (int line = page * pageLines; line < (page + 1) * pageLines; line++) {
                try {
                    int start = layout.getLineStart(line);
                    int end = layout.getLineEnd(line);
                    // Line offsets come from the view's layout, so fullText should be the text
                    // that layout was built from, or the slices will not line up.
                    builder.append(fullText.substring(start, end));
                } catch (Exception e) {
                    // A line index or offset past the end throws, which ends that page early so
                    // the last page holds only the remaining lines.
                    break;
                }
            }
            pageList.add(builder.toString());
        }

        return pageList;
    }


}
