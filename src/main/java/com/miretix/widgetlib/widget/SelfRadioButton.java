/*
 * Reads its attributes once and removes the radio button's own button drawable. It then shows the
 * checked state through the text colour, the typeface style and an optional icon on one side.
 * updateState picks the checked or unchecked set of values and applies them. It runs once at the
 * end of construction and again after each setChecked. The ready flag guards setChecked because
 * the superclass constructor can call it before the fields are set. The checked colour and style
 * fall back to the unchecked ones when they are not given.
 */
package com.miretix.widgetlib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.miretix.vwidgetlib.R;

/**
 * RadioButton without its button, like {@link SelfCheckBox}: the state is shown by a compound
 * drawable of btnWidth × btnHeight on the side given by direction, and by the text's colour and
 * style for each state.
 */
public class SelfRadioButton extends AppCompatRadioButton {

    /**
     * Values of srb_direction; with any other value the icon is placed on no side.
     */
    public static final int DIRECTION_LEFT = 0;
    public static final int DIRECTION_TOP = 1;
    public static final int DIRECTION_RIGHT = 2;
    public static final int DIRECTION_BOTTOM = 3;

    private final int btnWidth;
    private final int btnHeight;
    private final Drawable checkIcon;
    private final Drawable uncheckIcon;
    private final int direction;
    private final int drawableSpace;
    private final int textDefColor;
    private final int textSelColor;
    private final int textDefStyle;
    private final int textSelStyle;
    /**
     * Stays false until every final field is assigned; it is not final, so during the superclass
     * constructor it reads as its default, false.
     */
    private boolean ready;

    public SelfRadioButton(Context context) {
        this(context, null);
    }

    public SelfRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SelfRadioButton);
        // 14dp in pixels is the icon size used when a width or height is not given, so 3x density
        // gives 42px.
        int defaultSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
        btnWidth = a.getDimensionPixelSize(R.styleable.SelfRadioButton_srb_btn_width, defaultSize);
        btnHeight = a.getDimensionPixelSize(R.styleable.SelfRadioButton_srb_btn_height, defaultSize);
        checkIcon = a.getDrawable(R.styleable.SelfRadioButton_srb_btn_check_icon);
        uncheckIcon = a.getDrawable(R.styleable.SelfRadioButton_srb_btn_uncheck_icon);
        direction = a.getInt(R.styleable.SelfRadioButton_srb_direction, DIRECTION_LEFT);
        drawableSpace = a.getDimensionPixelSize(R.styleable.SelfRadioButton_srb_drawable_space, 0);
        // srb_text_color is the shared fallback for both state colours; it in turn falls back to
        // the current text colour.
        int textColor = a.getColor(R.styleable.SelfRadioButton_srb_text_color, getCurrentTextColor());
        textDefColor = a.getColor(R.styleable.SelfRadioButton_srb_text_def_color, textColor);
        textSelColor = a.getColor(R.styleable.SelfRadioButton_srb_text_sel_color, textColor);
        textDefStyle = a.getInt(R.styleable.SelfRadioButton_srb_text_def_style, Typeface.NORMAL);
        textSelStyle = a.getInt(R.styleable.SelfRadioButton_srb_text_sel_style, textDefStyle);
        if (a.hasValue(R.styleable.SelfRadioButton_srb_text_size)) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimensionPixelSize(R.styleable.SelfRadioButton_srb_text_size, 0));
        }
        Drawable background = a.getDrawable(R.styleable.SelfRadioButton_srb_bg_selector);
        a.recycle();

        // Removes the standard radio circle so that only the compound icon shows the state.
        setButtonDrawable(null);
        if (background != null) {
            setBackground(background);
        }
        ready = true;
        // Applies whatever checked state the superclass constructor has already set from the
        // attributes.
        updateState();
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // setChecked runs inside the superclass constructor, before the fields are read
        if (ready) {
            updateState();
        }
    }

    private void updateState() {
        boolean checked = isChecked();
        setTextColor(checked ? textSelColor : textDefColor);
        // Derives from the current typeface, so the font family is kept and only the style changes
        // between the two states.
        setTypeface(Typeface.create(getTypeface(), checked ? textSelStyle : textDefStyle));
        Drawable icon = checked ? checkIcon : uncheckIcon;
        // When the current state has no icon, the compound drawables set earlier are left as they
        // are.
        if (icon == null) {
            return;
        }
        // setCompoundDrawables needs explicit bounds, so the icon is sized to btnWidth by
        // btnHeight whatever its intrinsic size.
        icon.setBounds(0, 0, btnWidth, btnHeight);
        setCompoundDrawables(direction == DIRECTION_LEFT ? icon : null, direction == DIRECTION_TOP ? icon : null,
                direction == DIRECTION_RIGHT ? icon : null, direction == DIRECTION_BOTTOM ? icon : null);
        // Gap in pixels between the icon and the text.
        setCompoundDrawablePadding(drawableSpace);
    }
}
