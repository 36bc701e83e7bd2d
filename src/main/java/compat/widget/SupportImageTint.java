/*
 * Declares get and set pairs for an image's tint colour list and blending mode, all nullable, with
 * use limited to the library group through RestrictTo.
 */
package compat.widget;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

import androidx.annotation.RestrictTo;
import androidx.annotation.Nullable;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public interface SupportImageTint {

    void setSupportImageTintList(@Nullable ColorStateList tintList);

    @Nullable
    ColorStateList getSupportImageTintList();

    void setSupportImageTintMode(@Nullable PorterDuff.Mode tintMode);

    @Nullable
    PorterDuff.Mode getSupportImageTintMode();
}
