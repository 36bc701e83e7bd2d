// Stand-in for the Stripe Android SDK (not servable here: its served versions need play-services-wallet,
// instantapps and compose, which are not served). One dependency of a 3-D Secure 2 challenge: where a challenge reports errors.
package com.stripe.android.payments.core.authentication.threeds2;

public interface ErrorReporter {
}
