/*
 * Shows an icon with optional tint, corner radius or circular clipping, all read from XML
 * attributes in the constructor and applied once by applyIcon. Depending on selectTypeEnabled,
 * either the selected state or the enabled state switches between the normal and selected tint.
 */
package com.miretix.widgetlib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.utils.widget.ImageFilterView;

import com.miretix.vwidgetlib.R;

import androidx.annotation.ColorInt;

public class IconView extends ImageFilterView {

    /**
     * Marker for "no colour given": a colour field equal to it is never applied.
     */
    public final int unsetColor = View.generateViewId();
    public Drawable iconDrawable;
    public int iconCorner;
    public int iconColor;
    public int selectedIconColor;
    public boolean iconCircle;
    public boolean selectTypeEnabled;

    public IconView(Context context) {
        this(context, null);
    }

    public IconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdjustViewBounds(true);       // 调整图片的大小
        setScaleType(ScaleType.FIT_CENTER);

        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.IconView);
            // −1 means no corner rounding is applied.
            this.iconCorner = array.getDimensionPixelSize(R.styleable.IconView_icv_icon_corner, -1);
            this.iconCircle = array.getBoolean(R.styleable.IconView_icv_icon_is_circle, false);
            this.iconDrawable = array.getDrawable(R.styleable.IconView_icv_icon_drawable);
            this.iconColor = array.getColor(R.styleable.IconView_icv_icon_color, unsetColor);
            this.selectedIconColor = array.getColor(R.styleable.IconView_icv_icon_sel_color, unsetColor);
            this.selectTypeEnabled = array.getBoolean(R.styleable.IconView_icv_select_type_enable, false);
            array.recycle();
        } else {
            this.iconColor = unsetColor;
            this.selectedIconColor = unsetColor;
        }

        // Tint and rounding are applied only when a drawable was given in XML.
        applyIcon();
    }

    private void applyIcon() {
        // 基础加载
        if (iconDrawable != null) {
            setImageDrawable(iconDrawable);

            if (iconColor != unsetColor)
                setColorFilter(iconColor);

            if (iconCorner != -1) {
                setRound(iconCorner);
            }

            if (iconCircle) {
                setRoundPercent(1f);
            }
        }
    }

    /**
     * An unset colour leaves the current filter as it is rather than clearing it.
     */
    public final void applyColorFilter(boolean selected) {
        if (selected) {
            if (selectedIconColor != unsetColor)
                setColorFilter(selectedIconColor);
        } else {
            if (iconColor != unsetColor)
                setColorFilter(iconColor);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // With selectTypeEnabled, enabling applies the selected tint and disabling the normal
        // tint.
        if (selectTypeEnabled) {
            applyColorFilter(enabled);
        }
    }

    public void setIconColor(@ColorInt int color) {
        // Applied directly, without updating iconColor, so a later state change can replace it.
        setColorFilter(color);
    }

    public void setIconRotate(float rotate) {
        setRotation(rotate);
    }

    @Override
    public void setSelected(boolean selected) {
        // Selection changes are ignored entirely when selectTypeEnabled is set.
        if (!selectTypeEnabled) {
            super.setSelected(selected);
            applyColorFilter(selected);
        }
    }
}
