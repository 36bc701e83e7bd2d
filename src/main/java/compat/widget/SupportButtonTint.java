/*
 * Declares get and set pairs for a button's tint colour list and tint blending mode; every
 * argument and return value may be null.
 */
package compat.widget;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

import androidx.annotation.Nullable;

public interface SupportButtonTint {

    void setSupportButtonTintList(@Nullable ColorStateList tintList);

    @Nullable
    ColorStateList getSupportButtonTintList();

    void setSupportButtonTintMode(@Nullable PorterDuff.Mode tintMode);

    @Nullable
    PorterDuff.Mode getSupportButtonTintMode();

}
