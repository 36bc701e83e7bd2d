// Stand-in for the Stripe Android SDK (not servable here: its served versions need play-services-wallet,
// instantapps and compose, which are not served). What a 3-D Secure 2 challenge is started with.
package com.stripe.android.payments.core.authentication.threeds2;

public final class Stripe3ds2TransactionContract {
    public static class Args {
    }
}
