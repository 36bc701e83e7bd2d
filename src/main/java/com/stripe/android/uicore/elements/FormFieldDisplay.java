/*
 * Declares what a form field offers to display code: options and focus as observable flows, a
 * label resource, display and error text, keyboard and autofill types, and helpers that translate
 * strings. FormFieldDisplayDefaults supplies a fallback for getErrorMessage.
 */
package com.stripe.android.uicore.elements;

import androidx.annotation.NonNull;

import androidx.annotation.Nullable;

import com.stripe.android.core.strings.ResolvableString;

import androidx.annotation.RestrictTo;

import kotlinx.coroutines.flow.Flow;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public interface FormFieldDisplay {

    @NonNull
    Flow<Uninitialized> observeOptions();

    int getAutofillType();

    @Nullable
    Integer getLabel();

    @NonNull
    Flow<Boolean> observeFocus();

    @NonNull
    String getDisplayText();

    @Nullable
    FieldError getError();

    @NonNull
    String translateLabel(@NonNull String str);

    @Nullable
    String getErrorMessage();

    @NonNull
    ResolvableString getSpan(@NonNull String str);

    @NonNull
    String translate(@NonNull String str);

    @NonNull
    String translateHint(@NonNull String str);

    int getKeyboardType();

    public final class FormFieldDisplayDefaults {
        @Nullable
        public static String getErrorMessage(@NonNull FormFieldDisplay display) {
            // The fallback reports no error message for any display, whatever its state.
            return null;
        }
    }
}
