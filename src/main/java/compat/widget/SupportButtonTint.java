package compat.widget;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

import n.q0_2;

/**
 * Tint list and blend mode for a button drawable. Both getters may return null.
 */
public interface SupportButtonTint {

    void setSupportButtonTintList(@q0_2 ColorStateList tintList);

    @q0_2
    ColorStateList getSupportButtonTintList();

    void setSupportButtonTintMode(@q0_2 PorterDuff.Mode tintMode);

    @q0_2
    PorterDuff.Mode getSupportButtonTintMode();

}
