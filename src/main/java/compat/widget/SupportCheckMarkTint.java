/*
 * Declares get and set pairs for a check mark's tint colour list and blending mode, all nullable;
 * RestrictTo limits its use to the library group.
 */
package compat.widget;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

import androidx.annotation.RestrictTo;
import androidx.annotation.Nullable;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public interface SupportCheckMarkTint {

    void setSupportCheckMarkTintList(@Nullable ColorStateList tintList);

    @Nullable
    ColorStateList getSupportCheckMarkTintList();

    void setSupportCheckMarkTintMode(@Nullable PorterDuff.Mode tintMode);

    @Nullable
    PorterDuff.Mode getSupportCheckMarkTintMode();
}
