/*
 * Replaces the CheckBox button with one compound drawable of fixed size, placed on the side of the
 * text chosen by scb_direction. A selector drawable, when given, is set once and follows the
 * checked state through drawable state. Otherwise setChecked and accessibility events call
 * updateDrawable, which swaps between the check and uncheck icons. setSelected is forwarded to
 * setChecked. The listener is kept in a field so that setCheckedSilently can detach it and restore
 * it around a change.
 */
package com.miretix.widgetlib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.miretix.vwidgetlib.R;

public class SelfCheckBox extends AppCompatCheckBox {

    /**
     * Kept so setCheckedSilently can put the listener back after muting it.
     */
    @Nullable
    public OnCheckedChangeListener checkedChangeListener;

    /**
     * Values accepted from scb_direction; setDrawable places no icon for any other value.
     */
    public final int directionLeft = 0;

    public final int directionTop = 1;

    public final int directionRight = 2;

    public final int directionBottom = 3;

    /**
     * Size applied to the icon bounds, 14dp by default.
     */
    public final int btnWidth;

    public final int btnHeight;

    public final Drawable checkIcon;

    public final Drawable uncheckIcon;

    public final Drawable selectorDrawable;

    public final int direction;

    public final int drawableSpace;



    public SelfCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SelfCheckBox);
        btnWidth = typedArray.getDimensionPixelSize(R.styleable.SelfCheckBox_scb_btn_width, dpToPx(getContext(), 14));
        btnHeight = typedArray.getDimensionPixelSize(R.styleable.SelfCheckBox_scb_btn_height, dpToPx(getContext(), 14));
        checkIcon = typedArray.getDrawable(R.styleable.SelfCheckBox_scb_btn_check_icon);
        uncheckIcon = typedArray.getDrawable(R.styleable.SelfCheckBox_scb_btn_uncheck_icon);
        selectorDrawable = typedArray.getDrawable(R.styleable.SelfCheckBox_scb_btn_selector);
        direction = typedArray.getInt(R.styleable.SelfCheckBox_scb_direction, directionLeft);
        drawableSpace = typedArray.getDimensionPixelSize(R.styleable.SelfCheckBox_scb_drawable_space, dpToPx(getContext(), 0));
        typedArray.recycle();

        // These calls leave no button drawable and no compound drawables before the icon is
        // placed.
        setButtonDrawable(new ColorDrawable());
        setCompoundDrawables(null, null, null, null);
        setButtonDrawable(null);

        // A selector is set once here; updateDrawable returns early whenever one exists.
        if (selectorDrawable != null) {
            setDrawable(selectorDrawable);
        } else {
            updateDrawable();
        }
    }

    private int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 14dp at density 2.625 gives 36.75 + 0.5, truncated to 37.
        return (int)(dp * density + 0.5f);
    }

    private void updateDrawable() {
        // The selector picks its own image from the drawable state, so nothing needs swapping.
        if (selectorDrawable != null) return;

        Drawable drawable;
        if (isChecked()) {
            drawable = checkIcon;
        } else {
            drawable = uncheckIcon;
        }

        // A missing icon for the current state leaves the previous drawable in place.
        if (drawable == null) return;
        setDrawable(drawable);
    }

    public final void setDrawable(Drawable drawable) {
        if (direction == directionLeft) {
            // setCompoundDrawables uses the drawable's bounds as they are, so these bounds set the
            // drawn size.
            drawable.setBounds(0, 0, btnWidth, btnHeight);
            setCompoundDrawables(drawable, null, null, null);
        }

        if (direction == directionTop) {
            drawable.setBounds(0, 0, btnWidth, btnHeight);
            setCompoundDrawables(null, drawable, null, null);
        }

        if (direction == directionRight) {
            drawable.setBounds(0, 0, btnWidth, btnHeight);
            setCompoundDrawables(null, null, drawable, null);
        }

        if (direction == directionBottom) {
            drawable.setBounds(0, 0, btnWidth, btnHeight);
            setCompoundDrawables(null, null, null, drawable);
        }
        // Applied even when direction matches no side.
        setCompoundDrawablePadding(drawableSpace);
    }

    public void setCheckedSilently(boolean checked) {
        // Goes through super so the stored checkedChangeListener is not overwritten with null,
        // then restores it.
        super.setOnCheckedChangeListener(null);
        setChecked(checked);
        super.setOnCheckedChangeListener(checkedChangeListener);
    }

    @Override
    public void sendAccessibilityEventUnchecked(AccessibilityEvent event) {
        super.sendAccessibilityEventUnchecked(event);
        // 同步图标与 checked 状态
        updateDrawable();
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        updateDrawable();
    }

    @Override
    public void setSelected(boolean selected) {
        // Unlike setCheckedSilently, this change reaches checkedChangeListener.
        super.setSelected(selected);
        // 同步 selected 与 checked 的状态
        setChecked(selected);
    }

    @Override
    public void setOnCheckedChangeListener(@Nullable OnCheckedChangeListener onCheckedChangeListener) {
        this.checkedChangeListener = onCheckedChangeListener;
        super.setOnCheckedChangeListener(onCheckedChangeListener);
    }
}
