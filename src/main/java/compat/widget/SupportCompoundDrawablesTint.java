/*
 * Declares get and set pairs for the tint colour list and blending mode of compound drawables;
 * every argument and return value may be null.
 */
package compat.widget;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

import androidx.annotation.Nullable;

public interface SupportCompoundDrawablesTint {

    void setSupportCompoundDrawablesTintList(@Nullable ColorStateList tintList);

    @Nullable
    ColorStateList getSupportCompoundDrawablesTintList();

    void setSupportCompoundDrawablesTintMode(@Nullable PorterDuff.Mode tintMode);

    @Nullable
    PorterDuff.Mode getSupportCompoundDrawablesTintMode();
}
