package com.jallalor.trimo.widget.expandabletext;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.jallalor.trimo.R;

/**
 * A post's text folded to {@link #COLLAPSED_LINES} lines with an "expand" label at its end, or shown
 * whole with a "collapse" label. The view does not fold itself: a tap on the label reports the
 * current state to {@link OnExpandClickListener#onExpandClick(boolean)} and the caller stores the
 * opposite on its bean and calls {@link #setExpand(boolean)}, so recycled rows keep their state.
 * A tap elsewhere on the text is {@link OnExpandClickListener#onTextClick()}, a long press
 * {@link OnTextLongClickListener#onLongClick(View)}.
 */
public class ExpandTextview extends AppCompatTextView {

    public static final int COLLAPSED_LINES = 3;

    public CharSequence currentText = "";
    public boolean expand;
    public OnExpandClickListener clickListener;
    public OnTextLongClickListener longClickListener;
    /**
     * Offset of the expand/collapse label in the shown text, -1 when the text fits and has none.
     */
    public int toggleStart = -1;
    /**
     * The last touch went down on the label; its release toggles.
     */
    public boolean downOnToggle;

    public interface OnExpandClickListener {
        /**
         * @param isExpand the state before the tap
         */
        void onExpandClick(boolean isExpand);

        void onTextClick();
    }

    public interface OnTextLongClickListener {
        void onLongClick(View view);
    }

    public ExpandTextview(Context context) {
        this(context, null);
    }

    public ExpandTextview(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ExpandTextview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        currentText = getText();
        setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onTextClick();
            }
        });
        setOnLongClickListener(v -> {
            if (longClickListener != null) {
                longClickListener.onLongClick(v);
                return true;
            }
            return false;
        });
    }

    public void setClickListener(OnExpandClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setLongClickListener(OnTextLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public void setCurrentText(CharSequence text) {
        currentText = text == null ? "" : text;
        render();
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
        render();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            post(this::render);
        }
    }

    /**
     * Lays the text out at the view's width; until the view has one the text is shown whole.
     */
    public void render() {
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        toggleStart = -1;
        if (width <= 0 || currentText.length() == 0) {
            setText(currentText);
            return;
        }
        StaticLayout layout = StaticLayout.Builder.obtain(currentText, 0, currentText.length(), getPaint(), width)
                .setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier())
                .setIncludePad(getIncludeFontPadding())
                .build();
        if (layout.getLineCount() <= COLLAPSED_LINES) {
            setText(currentText);
            return;
        }
        SpannableStringBuilder shown = new SpannableStringBuilder();
        String label;
        if (expand) {
            shown.append(currentText).append(' ');
            label = getContext().getString(R.string.etv_collapse);
        } else {
            // Cut the last kept line so that it still holds "... expand".
            label = getContext().getString(R.string.etv_expand);
            String ellipsis = "... ";
            float tail = getPaint().measureText(ellipsis + label);
            int lineStart = layout.getLineStart(COLLAPSED_LINES - 1);
            int end = layout.getLineEnd(COLLAPSED_LINES - 1);
            while (end > lineStart && (currentText.charAt(end - 1) == '\n'
                    || getPaint().measureText(currentText, lineStart, end) + tail > width)) {
                end--;
            }
            shown.append(currentText.subSequence(0, end)).append(ellipsis);
        }
        toggleStart = shown.length();
        shown.append(label);
        shown.setSpan(new ForegroundColorSpan(getLinkTextColors().getDefaultColor()), toggleStart, shown.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(shown);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downOnToggle = toggleStart >= 0 && getLayout() != null
                    && getOffsetForPosition(event.getX(), event.getY()) >= toggleStart;
        } else if (action == MotionEvent.ACTION_UP && downOnToggle) {
            downOnToggle = false;
            cancelLongPress();
            setPressed(false);
            toggle();
            return true;
        }
        // A parent that takes the gesture (a swiped card) cancels it; the flag stays for its
        // handleTouchRelease.
        return super.onTouchEvent(event);
    }

    /**
     * For parents that take the touch stream before the release: acts on a touch that went down
     * on the label as the view's own release would.
     *
     * @return whether the release toggled the text
     */
    public boolean handleTouchRelease() {
        if (!downOnToggle) {
            return false;
        }
        downOnToggle = false;
        toggle();
        return true;
    }

    public void toggle() {
        if (clickListener != null) {
            clickListener.onExpandClick(expand);
        }
    }
}
