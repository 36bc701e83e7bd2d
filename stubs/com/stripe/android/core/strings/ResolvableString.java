// Stand-in for the Stripe Android SDK (not servable here: its served versions need play-services-wallet,
// instantapps and compose, which are not served). A text shown by a form.
package com.stripe.android.core.strings;

public interface ResolvableString {
    String resolve();
}
