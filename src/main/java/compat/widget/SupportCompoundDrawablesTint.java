package compat.widget;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

import n.q0_2;

/**
 * Tint list and blend mode shared by the compound drawables. Both getters may return null.
 */
public interface SupportCompoundDrawablesTint {

    void setSupportCompoundDrawablesTintList(@q0_2 ColorStateList tintList);

    @q0_2
    ColorStateList getSupportCompoundDrawablesTintList();

    void setSupportCompoundDrawablesTintMode(@q0_2 PorterDuff.Mode tintMode);

    @q0_2
    PorterDuff.Mode getSupportCompoundDrawablesTintMode();
}
