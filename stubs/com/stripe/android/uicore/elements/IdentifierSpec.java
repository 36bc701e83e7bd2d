// Stand-in for the Stripe Android SDK (not servable here: its served versions need play-services-wallet,
// instantapps and compose, which are not served). The name of a form field.
package com.stripe.android.uicore.elements;

public final class IdentifierSpec {
    public final String value;

    public IdentifierSpec(String value) {
        this.value = value;
    }
}
