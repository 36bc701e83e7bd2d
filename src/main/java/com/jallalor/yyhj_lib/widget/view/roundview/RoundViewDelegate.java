/*
 * Reads the RoundView attributes once, in the constructor, into pixel and colour fields.
 * setBgSelector rebuilds the whole background from them: one GradientDrawable per state, wrapped
 * in a StateListDrawable set on the view. Each setter changes one field and calls setBgSelector,
 * so the background follows the latest values. The Round* views also call setBgSelector after
 * layout, which matters for the half-height radius because it depends on the current height.
 */
package com.jallalor.yyhj_lib.widget.view.roundview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.jallalor.yyhj_lib.R;

/**
 * The rounded background of a Round* view: fill, pressed fill, stroke and corner radii from the
 * RoundView attributes. The setters take dp (colours as values) and redraw the background.
 */
public class RoundViewDelegate {

    private final View view;
    private final float density;
    private int backgroundColor;
    private int backgroundPressColor;
    private int cornerRadius;
    private int cornerRadius_TL;
    private int cornerRadius_TR;
    private int cornerRadius_BL;
    private int cornerRadius_BR;
    private int strokeWidth;
    private int strokeColor;
    private boolean isRadiusHalfHeight;

    public RoundViewDelegate(View view, Context context, AttributeSet attrs) {
        this.view = view;
        this.density = context.getResources().getDisplayMetrics().density;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundView);
        backgroundColor = ta.getColor(R.styleable.RoundView_rv_backgroundColor, Color.TRANSPARENT);
        // Integer.MAX_VALUE stands for "no pressed colour"; setBgSelector then adds no pressed
        // state.
        backgroundPressColor = ta.getColor(R.styleable.RoundView_rv_backgroundPressColor, Integer.MAX_VALUE);
        // Attribute dimensions arrive in pixels, while the setters convert from dp through px.
        cornerRadius = ta.getDimensionPixelSize(R.styleable.RoundView_rv_cornerRadius, 0);
        cornerRadius_TL = ta.getDimensionPixelSize(R.styleable.RoundView_rv_cornerRadius_TL, 0);
        cornerRadius_TR = ta.getDimensionPixelSize(R.styleable.RoundView_rv_cornerRadius_TR, 0);
        cornerRadius_BL = ta.getDimensionPixelSize(R.styleable.RoundView_rv_cornerRadius_BL, 0);
        cornerRadius_BR = ta.getDimensionPixelSize(R.styleable.RoundView_rv_cornerRadius_BR, 0);
        strokeWidth = ta.getDimensionPixelSize(R.styleable.RoundView_rv_strokeWidth, 0);
        strokeColor = ta.getColor(R.styleable.RoundView_rv_strokeColor, Color.TRANSPARENT);
        // When true, the radius is half the height, giving a pill shape that overrides both
        // cornerRadius and the per-corner radii.
        isRadiusHalfHeight = ta.getBoolean(R.styleable.RoundView_rv_isRadiusHalfHeight, false);
        // Returns the TypedArray for reuse; it must come after the last read.
        ta.recycle();
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        setBgSelector();
    }

    public void setCornerRadius(float dp) {
        this.cornerRadius = px(dp);
        setBgSelector();
    }

    public void setCornerRadius_TL(float dp) {
        this.cornerRadius_TL = px(dp);
        setBgSelector();
    }

    public void setCornerRadius_TR(float dp) {
        this.cornerRadius_TR = px(dp);
        setBgSelector();
    }

    public void setStrokeWidth(float dp) {
        this.strokeWidth = px(dp);
        setBgSelector();
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        setBgSelector();
    }

    public boolean isRadiusHalfHeight() {
        return isRadiusHalfHeight;
    }

    private int px(float dp) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5, so 28.
        return (int) (dp * density + 0.5f);
    }

    private GradientDrawable shape(int fill) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fill);
        // The half-height radius uses the laid-out height; before layout getHeight() is 0, so
        // corners stay square until layout calls setBgSelector.
        float radius = isRadiusHalfHeight ? view.getHeight() / 2f : cornerRadius;
        // Any positive per-corner radius takes precedence over cornerRadius; corners left at 0 are
        // square.
        if (!isRadiusHalfHeight && (cornerRadius_TL > 0 || cornerRadius_TR > 0 || cornerRadius_BL > 0 || cornerRadius_BR > 0)) {
            // GradientDrawable takes an x and a y radius per corner, in the order top-left,
            // top-right, bottom-right, bottom-left, so each value appears twice.
            drawable.setCornerRadii(new float[]{cornerRadius_TL, cornerRadius_TL, cornerRadius_TR, cornerRadius_TR,
                    cornerRadius_BR, cornerRadius_BR, cornerRadius_BL, cornerRadius_BL});
        } else {
            drawable.setCornerRadius(radius);
        }
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }

    /** Puts the background on the view: the pressed fill, when set, shows while pressed. */
    public void setBgSelector() {
        StateListDrawable bg = new StateListDrawable();
        // The pressed state goes in first because StateListDrawable uses the first entry that
        // matches, and the empty entry below matches every state.
        if (backgroundPressColor != Integer.MAX_VALUE) {
            bg.addState(new int[]{android.R.attr.state_pressed}, shape(backgroundPressColor));
        }
        // An empty state set matches everything, making this the default fill.
        bg.addState(new int[]{}, shape(backgroundColor));
        view.setBackground(bg);
    }
}
