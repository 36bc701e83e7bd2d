// Stand-in for the Stripe Android SDK (not servable here: its served versions need play-services-wallet,
// instantapps and compose, which are not served). The error a form field shows.
package com.stripe.android.uicore.elements;

public final class FieldError {
    public final int errorMessage;

    public FieldError(int errorMessage) {
        this.errorMessage = errorMessage;
    }
}
