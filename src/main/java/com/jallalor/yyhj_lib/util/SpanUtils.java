/*
 * Builds a SpannableStringBuilder for one TextView in segments. append opens a text segment, and
 * the style setters called after it only record bold, color, size and click in fields.
 * applySegment turns those fields into spans when the next append, appendSpace, appendImage or
 * create closes the segment, then resets them. Setters called before the first append, or after an
 * image or space, style nothing because no segment is open. The text reaches the view only when
 * create is called.
 */
package com.jallalor.yyhj_lib.util;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jallalor.yyhj_lib.widget.VerticalImageSpan;

/**
 * Builds a styled text for one TextView: each append starts a segment, the setters after it style
 * that segment, and create puts the whole text on the view.
 */
public class SpanUtils {

    /**
     * Bottom and baseline map to DynamicDrawableSpan alignments; center uses VerticalImageSpan.
     */
    public static final int ALIGN_BOTTOM = 0;
    public static final int ALIGN_BASELINE = 1;
    public static final int ALIGN_CENTER = 2;

    private final TextView textView;
    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    /**
     * The start of the open text segment, or -1 when none is open; only append sets it.
     */
    private int segmentStart = -1;
    private boolean bold;
    private int foregroundColor;
    /**
     * Kept as a separate flag because any int, 0 included, is a valid color.
     */
    private boolean hasForegroundColor;
    /**
     * -1 means no size; only values above 0 add a span.
     */
    private int fontSize = -1;
    private boolean fontSizeIsDp;
    private ClickableSpan clickSpan;
    /**
     * Unlike clickSpan, this stays true after the segment closes, so create knows to install
     * LinkMovementMethod.
     */
    private boolean hasClick;

    private SpanUtils(TextView textView) {
        this.textView = textView;
    }

    public static SpanUtils with(TextView textView) {
        return new SpanUtils(textView);
    }

    public SpanUtils append(CharSequence text) {
        applySegment();
        segmentStart = builder.length();
        // Null is appended as empty text, so applySegment finds the segment empty and adds no
        // span.
        builder.append(text == null ? "" : text);
        return this;
    }

    /** A blank of size pixels wide. */
    public SpanUtils appendSpace(int size) {
        applySegment();
        int start = builder.length();
        // A single character carries the span, and SpaceSpan gives it its width.
        builder.append(' ');
        builder.setSpan(new SpaceSpan(size), start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpanUtils appendImage(int resId) {
        return appendImage(resId, ALIGN_BOTTOM);
    }

    public SpanUtils appendImage(int resId, int align) {
        return appendImage(textView.getContext().getResources().getDrawable(resId, textView.getContext().getTheme()), align);
    }

    public SpanUtils appendImage(Drawable drawable, int align) {
        applySegment();
        int start = builder.length();
        // The object replacement character holds the image's place; with a null drawable it stays
        // in the text without a span.
        builder.append("\uFFFC");
        if (drawable != null) {
            // Empty bounds take the intrinsic size, so a 48x48 px drawable is drawn at 48x48.
            if (drawable.getBounds().isEmpty()) {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }
            ImageSpan span = align == ALIGN_CENTER ? new VerticalImageSpan(drawable)
                    : new ImageSpan(drawable, align == ALIGN_BASELINE ? DynamicDrawableSpan.ALIGN_BASELINE : DynamicDrawableSpan.ALIGN_BOTTOM);
            builder.setSpan(span, start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public SpanUtils setBold() {
        bold = true;
        return this;
    }

    public SpanUtils setForegroundColor(int color) {
        foregroundColor = color;
        hasForegroundColor = true;
        return this;
    }

    public SpanUtils setFontSize(int size, boolean isDp) {
        fontSize = size;
        fontSizeIsDp = isDp;
        return this;
    }

    public SpanUtils setClickSpan(int color, boolean underline, View.OnClickListener listener) {
        return setClickSpan(color, Color.TRANSPARENT, underline, listener);
    }

    /** A clickable segment drawn in color; pressedBgColor is the highlight while pressed. */
    public SpanUtils setClickSpan(final int color, int pressedBgColor, final boolean underline, final View.OnClickListener listener) {
        // The highlight color is set on the whole view, so the last setClickSpan decides it for
        // every clickable segment.
        textView.setHighlightColor(pressedBgColor);
        clickSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (listener != null) listener.onClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(underline);
            }
        };
        hasClick = true;
        return this;
    }

    public SpannableStringBuilder create() {
        applySegment();
        if (hasClick) {
            // Without LinkMovementMethod the TextView does not pass taps to a ClickableSpan.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        textView.setText(builder);
        return builder;
    }

    private void applySegment() {
        // An empty segment, from append("") or append(null), gets no spans, but its settings are
        // reset all the same.
        if (segmentStart >= 0 && segmentStart < builder.length()) {
            int end = builder.length();
            int flag = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
            if (hasForegroundColor) builder.setSpan(new ForegroundColorSpan(foregroundColor), segmentStart, end, flag);
            if (bold) builder.setSpan(new StyleSpan(Typeface.BOLD), segmentStart, end, flag);
            // With fontSizeIsDp true the size is read as dp, so 14 becomes 42 px at density 3.
            if (fontSize > 0) builder.setSpan(new AbsoluteSizeSpan(fontSize, fontSizeIsDp), segmentStart, end, flag);
            if (clickSpan != null) builder.setSpan(clickSpan, segmentStart, end, flag);
        }
        // Resetting here keeps one segment's styles from reaching the next.
        segmentStart = -1;
        bold = false;
        hasForegroundColor = false;
        fontSize = -1;
        clickSpan = null;
    }

    /** Takes a fixed width and draws nothing. */
    private static class SpaceSpan extends android.text.style.ReplacementSpan {
        private final int width;

        SpaceSpan(int width) {
            this.width = width;
        }

        @Override
        public int getSize(@NonNull android.graphics.Paint paint, CharSequence text, int start, int end, android.graphics.Paint.FontMetricsInt fm) {
            // The width is fixed in pixels whatever the paint, and fm is left unchanged, so the
            // line height comes from the surrounding text.
            return width;
        }

        @Override
        public void draw(@NonNull android.graphics.Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull android.graphics.Paint paint) {
        }
    }
}
