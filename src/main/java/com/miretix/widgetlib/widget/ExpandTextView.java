/*
 * Shows a text cut to a set number of lines and ends it with a tappable label that switches
 * between the collapsed view and the full text. setExpandableText stores the text and shows it in
 * full, then a one-shot pre-draw listener compares the laid-out line count with defaultShowLines
 * and, on overflow, collapses through toggleExpansion. Each toggle rebuilds the text, and
 * highlightSuffix hands the label to applyClickableSpan, whose ClickableSpan toggles again on tap
 * and reports to the listener. clickConsumed is shared with performClick and performLongClick so
 * that a tap on the label does not also run the view's own click handling.
 */
package com.miretix.widgetlib.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.TextAppearanceSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.miretix.vwidgetlib.R;

/**
 * 可折叠的TextView
 */
public class ExpandTextView extends androidx.appcompat.widget.AppCompatTextView {
    /**
     * Flags for etv_expand_text_typeface. The lower three bits pick the typeface style of the
     * expand/shrink text, UNDERLINE and STRIKETHROUGH add a decoration.
     */
    public static final int NORMAL = 0;
    public static final int ITALIC = 1;
    public static final int BOLD = 1 << 1;
    public static final int BOLD_ITALIC = 1 << 2;
    public static final int UNDERLINE = 1 << 3;
    public static final int STRIKETHROUGH = 1 << 4;
    /**
     * Text as given to setExpandableText; the collapsed view is cut from its plain string, so its
     * spans show only when expanded.
     */
    public CharSequence fullText;
    public ExpandListener listener;
    /**
     * True while the whole text is shown; toggleExpansion reads it to pick the direction and flips
     * it.
     */
    public boolean expanded = true;
    /**
     * Set by the pre-draw check when the full text needs more than defaultShowLines lines;
     * setExpand does nothing while it is false.
     */
    public boolean overflowed;
    /**
     * Raised by a label tap and cleared by the next performClick or performLongClick, which then
     * return true without the default click handling.
     */
    public boolean clickConsumed;
    public int defaultShowLines;
    public String shrinkText;
    public String expandText;
    public int expandTextColor;
    public int expandTextSize;
    public int expandTextStyle;

    public interface ExpandListener {
        void onExpandClick(View view, boolean isExpand);

        void onDrawState(TextPaint textPaint);
    }

    public ExpandTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // With a null set, expandTextColor, expandTextSize, expandTextStyle and defaultShowLines
        // stay 0; applyClickableSpan later swaps a zero size or colour for the view's own.
        if (attrs != null) {
            // 14dp in pixels, rounded by adding 0.5 before truncating: at density 2.625, 36.75 +
            // 0.5 gives 37.
            int defaultTextSize = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics()) + 0.5f);
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ExpandTextView);
            shrinkText = typedArray.getString(R.styleable.ExpandTextView_etv_shrink_text);
            expandText = typedArray.getString(R.styleable.ExpandTextView_etv_expand_text);
            expandTextColor = typedArray.getColor(R.styleable.ExpandTextView_etv_expand_text_color, Color.BLACK);
            expandTextSize = typedArray.getDimensionPixelSize(R.styleable.ExpandTextView_etv_expand_text_size, defaultTextSize);
            defaultShowLines = typedArray.getInt(R.styleable.ExpandTextView_etv_default_show_lines, 2);
            expandTextStyle = typedArray.getInt(R.styleable.ExpandTextView_etv_expand_text_typeface, NORMAL);
            typedArray.recycle();
        }
        // Missing or empty labels fall back to built-in defaults, so highlightSuffix has non-empty
        // text to look for.
        if (TextUtils.isEmpty(shrinkText)) {
            shrinkText = "收起";
        }
        if (TextUtils.isEmpty(expandText)) {
            expandText = "展开";
        }
    }

    /**
     * Flips between collapsed and expanded content. Collapsing reads line ends from the current
     * layout, so it needs the full text laid out, as the pre-draw pass provides.
     */
    private void toggleExpansion() {
        if (expanded) {
            // 处理收起
            expanded = false;
            Layout layout = getLayout();
            if (null == layout) {
                return;
            }
            String fullContent = fullText.toString();
            StringBuilder sb = new StringBuilder();
            int start = 0;
            // Joins the text of the first defaultShowLines lines, e.g. lines "abcdef" and "ghijkl"
            // with 2 lines give "abcdefghijkl".
            for (int i = 0; i < defaultShowLines; i++) {
                int lineEnd = layout.getLineEnd(i);
                sb.append(fullContent.substring(start, lineEnd));
                start = lineEnd;
            }
            // Overwrites the last characters with the label so it ends the last visible line; with
            // a 2-character label the example becomes "abcdefghij" plus the label.
            sb.replace(sb.length() - expandText.length(), sb.length(), expandText);
            setText(sb);
            highlightSuffix(expandText);
            setMaxLines(defaultShowLines);
        } else {
            // 处理展开
            expanded = true;
            setText(fullText);
            // The shrink label goes after the full text, and highlightSuffix styles its first
            // occurrence in the shown text.
            append(shrinkText);
            highlightSuffix(shrinkText);
            setMaxLines(Integer.MAX_VALUE);
        }
    }

    /**
     * Maps the typeface bits of expandTextStyle to a style value and passes the label to
     * applyClickableSpan. It returns early when the shown text or the label is empty, or when the
     * label is not in the text.
     */
    public final void highlightSuffix(String highlightText) {
        if (TextUtils.isEmpty(getText()) || TextUtils.isEmpty(highlightText)) {
            return;
        }
        String content = getText().toString();
        if (!content.contains(highlightText)) {
            return;
        }
        // style value handed to TextAppearanceSpan
        int textStyle = 0;
        // BOLD_ITALIC wins over BOLD, and BOLD over ITALIC. The values 3, 1 and 2 follow the
        // Typeface BOLD_ITALIC, BOLD and ITALIC constants. For example, BOLD | UNDERLINE (10)
        // gives 1, and the underline is added in applyClickableSpan.
        if ((expandTextStyle & BOLD_ITALIC) == BOLD_ITALIC) {
            textStyle = 3;
        } else if ((expandTextStyle & BOLD) == BOLD) {
            textStyle = 1;
        } else if ((expandTextStyle & ITALIC) == ITALIC) {
            textStyle = 2;
        }

        applyClickableSpan(highlightText, expandTextColor, expandTextSize, textStyle, listener);
    }

    /**
     * Puts a tap span and appearance spans on the first occurrence of the given text, then re-sets
     * the view text with them. contentColor may be an Integer colour or a hex string with or
     * without '#'; a size of 0 or less uses the view's text size.
     */
    public final void applyClickableSpan(String hightLightContent, Object contentColor, int contentSize, int textStyle, ExpandTextView.ExpandListener expandListener) {
        String text = getText().toString();
        int startIndex = text.indexOf(hightLightContent);
        int endIndex = startIndex + hightLightContent.length();
        if (contentSize <= 0) {
            contentSize = (int) getTextSize();
        }
        if (startIndex >= 0) {
            int color = 0;
            if (contentColor instanceof Integer) {
                color = (Integer) contentColor;
            } else if (contentColor instanceof String) {
                String contentColorStr = (String) contentColor;
                if (!contentColorStr.startsWith("#")) {
                    // E.g. "ff0000" becomes "#ff0000" before parsing.
                    contentColorStr = String.format("#%s", contentColorStr);
                }
                color = Color.parseColor(contentColorStr);
            }
            // A zero colour, from an unset attribute or a type other than Integer or String, falls
            // back to the current text colour.
            if (color == 0) {
                color = getCurrentTextColor();
            }

            if (color != 0) {
                // Built from the current text so its existing spans are kept.
                SpannableStringBuilder builder = new SpannableStringBuilder(getText());
                int finalColor = color;
                int finalHsvIndex = contentSize;
                int finalTextStyle = textStyle;
                builder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // Set before toggling so the view-level click the same tap causes is
                        // swallowed.
                        clickConsumed = true;
                        ExpandTextView.this.toggleExpansion();
                        if (null != expandListener) {
                            // Reports the state after the toggle: true once expanded.
                            expandListener.onExpandClick(widget, expanded);
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        // Drops the underline ClickableSpan draws by default, so an underline
                        // comes only from the UNDERLINE flag; the listener gets the paint last to
                        // adjust it.
                        ds.setUnderlineText(false);
                        if (null != expandListener) {
                            expandListener.onDrawState(ds);
                        }
                    }
                }, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                builder.setSpan(new TextAppearanceSpan(null, finalTextStyle, finalHsvIndex, ColorStateList.valueOf(finalColor), null), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                if ((expandTextStyle & UNDERLINE) == UNDERLINE) {
                    builder.setSpan(new UnderlineSpan(), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
                if ((expandTextStyle & STRIKETHROUGH) == STRIKETHROUGH) {
                    builder.setSpan(new StrikethroughSpan(), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                }
                setText(builder);
                // LinkMovementMethod routes touches on the text to the ClickableSpan; the
                // transparent highlight hides the tap background it would draw.
                setMovementMethod(LinkMovementMethod.getInstance());
                setHighlightColor(Color.TRANSPARENT);
            }
        }
    }

    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public boolean performClick() {
        // Uses up the flag once, returning true so the view's own click handling is skipped for a
        // tap the span already handled.
        if (clickConsumed) {
            clickConsumed = false;
            return true;
        }
        return super.performClick();
    }

    @Override
    public boolean performLongClick() {
        if (clickConsumed) {
            clickConsumed = false;
            return true;
        }
        return super.performLongClick();
    }

    /**
     * Set content and click callback.
     *
     * @param text   Content
     * @param listener Click callback.
     */
    public void setExpandableText(CharSequence text, final ExpandListener listener) {
        this.fullText = text;
        this.listener = listener;
        expanded = true;
        // Unlimited lines so the pre-draw pass counts the lines of the full text.
        setMaxLines(Integer.MAX_VALUE);
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed first so the check runs once per call; returning true lets the frame
                // draw.
                getViewTreeObserver().removeOnPreDrawListener(this);
                // E.g. 5 lines with defaultShowLines 2 collapse; 2 lines leave the text full and
                // mark no overflow.
                if (getLineCount() > defaultShowLines) {
                    overflowed = true;
                    toggleExpansion();
                } else {
                    overflowed = false;
                }
                return true;
            }
        });
        // Set after the listener is registered, so onPreDraw sees the layout of this text.
        setText(text);
    }

    /**
     * Set whether to expand, must be placed behind calls to setExpandableText.
     *
     * @param expand Whether to expand.
     */
    public void setExpand(boolean expand) {
        // Acts only once the pre-draw check found overflow. expanded is set to the opposite of the
        // wish so toggleExpansion's flip lands on it: expand true sets false, and the toggle then
        // shows the full text.
        if (overflowed) {
            expanded = !expand;
            toggleExpansion();
        }
    }
}
