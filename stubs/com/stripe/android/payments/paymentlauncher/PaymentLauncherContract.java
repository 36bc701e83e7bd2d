// Stand-in for the Stripe Android SDK (not servable here: its served versions need play-services-wallet,
// instantapps and compose, which are not served). What a payment launch is started with.
package com.stripe.android.payments.paymentlauncher;

public final class PaymentLauncherContract {
    public static class Args {
    }
}
