/*
 * Reads all styling once in the constructor from the DoubleTextView attributes. It builds two
 * child TextViews and adds them with an optional gap between them. It keeps a default and a
 * selected version of each text, each colour and the container background. applyState copies the
 * set that matches isSelected onto the views; it runs at the end of construction and after every
 * setSelected call. A selected value that is not given falls back to the default one, so with no
 * selected values, selecting changes nothing visible.
 */
package com.miretix.widgetlib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miretix.vwidgetlib.R;

/**
 * Two texts side by side or one above the other: a label ("one") and a value ("two"), each with
 * its text, colour, size and typeface style. With dtv_is_click_change a click toggles the selected
 * state, which shows the selected texts, colours and background.
 */
public class DoubleTextView extends LinearLayout {

    private final TextView oneView;
    private final TextView twoView;
    private final CharSequence oneDefText, oneSelText, twoDefText, twoSelText;
    private final int oneDefColor, oneSelColor, twoDefColor, twoSelColor;
    private final Drawable defBackground, selBackground;

    public DoubleTextView(Context context) {
        this(context, null);
    }

    public DoubleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DoubleTextView);
        setOrientation(a.getInt(R.styleable.DoubleTextView_dtv_orientation, HORIZONTAL));
        oneDefText = a.getText(R.styleable.DoubleTextView_dtv_one_def_text);
        // When no selected text is given, the default text is shown in both states.
        oneSelText = a.hasValue(R.styleable.DoubleTextView_dtv_one_sel_text) ? a.getText(R.styleable.DoubleTextView_dtv_one_sel_text) : oneDefText;
        twoDefText = a.getText(R.styleable.DoubleTextView_dtv_two_def_text);
        twoSelText = a.hasValue(R.styleable.DoubleTextView_dtv_two_sel_text) ? a.getText(R.styleable.DoubleTextView_dtv_two_sel_text) : twoDefText;
        oneView = createText(a, R.styleable.DoubleTextView_dtv_one_size, R.styleable.DoubleTextView_dtv_one_text_typeface,
                R.styleable.DoubleTextView_dtv_one_background);
        twoView = createText(a, R.styleable.DoubleTextView_dtv_two_size, R.styleable.DoubleTextView_dtv_two_text_typeface,
                R.styleable.DoubleTextView_dtv_two_background);
        // The default colour falls back to the TextView's own text colour, and the selected colour
        // then falls back to the default colour.
        oneDefColor = a.getColor(R.styleable.DoubleTextView_dtv_one_def_color, oneView.getCurrentTextColor());
        oneSelColor = a.getColor(R.styleable.DoubleTextView_dtv_one_sel_color, oneDefColor);
        twoDefColor = a.getColor(R.styleable.DoubleTextView_dtv_two_def_color, twoView.getCurrentTextColor());
        twoSelColor = a.getColor(R.styleable.DoubleTextView_dtv_two_sel_color, twoDefColor);
        // Without dtv_def_background, the background the view already has after the superclass
        // constructor becomes the default.
        defBackground = a.hasValue(R.styleable.DoubleTextView_dtv_def_background)
                ? a.getDrawable(R.styleable.DoubleTextView_dtv_def_background) : getBackground();
        selBackground = a.getDrawable(R.styleable.DoubleTextView_dtv_sel_background);
        // Gap in pixels placed before the value text: a left margin when horizontal, a top margin
        // when vertical.
        int space = a.getDimensionPixelSize(R.styleable.DoubleTextView_dtv_space_between, 0);
        boolean clickChange = a.getBoolean(R.styleable.DoubleTextView_dtv_is_click_change, false);
        // Every value needed later has already been copied into a field, because a TypedArray
        // cannot be read after recycle.
        a.recycle();

        addView(oneView);
        LayoutParams twoParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if (getOrientation() == HORIZONTAL) {
            twoParams.leftMargin = space;
        } else {
            twoParams.topMargin = space;
        }
        addView(twoView, twoParams);
        if (clickChange) {
            // This listener only toggles the selected state; any click listener set later replaces
            // it.
            setOnClickListener(v -> setSelected(!isSelected()));
        }
        // Sets the initial texts and colours; the two child views have no text until this runs.
        applyState();
    }

    private TextView createText(TypedArray a, int sizeIndex, int typefaceIndex, int backgroundIndex) {
        TextView view = new TextView(getContext());
        if (a.hasValue(sizeIndex)) {
            // Read as whole pixels and applied in px units, so the density conversion is not
            // applied twice.
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimensionPixelSize(sizeIndex, 0));
        }
        // The attribute holds a Typeface style constant such as BOLD; when it is missing, NORMAL
        // is used.
        view.setTypeface(Typeface.defaultFromStyle(a.getInt(typefaceIndex, Typeface.NORMAL)));
        Drawable background = a.getDrawable(backgroundIndex);
        if (background != null) {
            view.setBackground(background);
        }
        return view;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // setSelected may run before the constructor has read the attributes
        if (oneView != null) {
            applyState();
        }
    }

    private void applyState() {
        boolean selected = isSelected();
        oneView.setText(selected ? oneSelText : oneDefText);
        twoView.setText(selected ? twoSelText : twoDefText);
        oneView.setTextColor(selected ? oneSelColor : oneDefColor);
        twoView.setTextColor(selected ? twoSelColor : twoDefColor);
        // The selected background is used only when it exists; otherwise the default background is
        // shown in both states.
        Drawable background = selected && selBackground != null ? selBackground : defBackground;
        // When both backgrounds are null, the view's current background is left as it is instead
        // of being cleared.
        if (background != null || selBackground != null) {
            setBackground(background);
        }
    }

    /** Shows the value text. */
    public void setTwoText(CharSequence text) {
        // The new text is not stored, so the next applyState, for example after a click with
        // dtv_is_click_change, restores the attribute text.
        twoView.setText(text);
    }
}
