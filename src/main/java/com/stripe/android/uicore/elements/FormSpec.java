/*
 * Describes a form element to library code: its identifier, enabled state and error text, plus
 * flows of its current value, of all field entries paired with their identifiers, and of hidden
 * identifiers. It also takes changed form values keyed by identifier through onFormValuesChanged.
 */
package com.stripe.android.uicore.elements;

import com.stripe.android.core.strings.ResolvableString;

import java.util.List;
import java.util.Map;

import androidx.annotation.NonNull;

import androidx.annotation.Nullable;

import com.stripe.android.uicore.forms.FormFieldEntry;

import kotlin.Pair;

import androidx.annotation.RestrictTo;


import kotlinx.coroutines.flow.Flow;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface FormSpec {

    @NonNull
    IdentifierSpec getIdentifier();

    @Nullable
    ResolvableString getErrorText();

    @NonNull
    Flow<FormFieldEntry> getFormFieldValue();

    boolean isEnabled();

    @NonNull
    Flow<List<Pair<IdentifierSpec, FormFieldEntry>>> observeFormFields();

    void onFormValuesChanged(@NonNull Map<IdentifierSpec, String> map);

    public final class FormSpecDefaults {
        public static boolean isComplete(@NonNull FormSpec formSpec) {
            // The default treats every form spec as incomplete.
            return false;
        }
    }

    boolean isComplete();

    @NonNull
    Flow<List<IdentifierSpec>> observeHiddenIdentifiers();
}
