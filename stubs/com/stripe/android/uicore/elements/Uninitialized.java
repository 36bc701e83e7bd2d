// Stand-in for the Stripe Android SDK (not servable here: its served versions need play-services-wallet,
// instantapps and compose, which are not served). The options of a form field before they are loaded.
package com.stripe.android.uicore.elements;

public final class Uninitialized {
}
