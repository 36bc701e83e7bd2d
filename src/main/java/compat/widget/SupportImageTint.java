package compat.widget;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

import n.c1_2;
import n.q0_2;

/**
 * Tint list and blend mode for an image. Both getters may return null.
 */
@c1_2(c1_2.a_2.LIBRARY_GROUP_PREFIX)
public interface SupportImageTint {

    void setSupportImageTintList(@q0_2 ColorStateList tintList);

    @q0_2
    ColorStateList getSupportImageTintList();

    void setSupportImageTintMode(@q0_2 PorterDuff.Mode tintMode);

    @q0_2
    PorterDuff.Mode getSupportImageTintMode();
}
