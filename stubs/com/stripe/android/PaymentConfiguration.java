// Stand-in for Stripe Android's PaymentConfiguration (com.stripe:stripe-android, not served here:
// every served version needs play-services-wallet and instantapps, which are not): keeps the
// publishable key the app sets before a payment.
package com.stripe.android;

import android.content.Context;

public final class PaymentConfiguration {
    private static PaymentConfiguration instance;

    private final String publishableKey;

    private PaymentConfiguration(String publishableKey) {
        this.publishableKey = publishableKey;
    }

    public static void init(Context context, String publishableKey) {
        instance = new PaymentConfiguration(publishableKey);
    }

    /** The configuration init set; throws when no key was set yet. */
    public static PaymentConfiguration getInstance(Context context) {
        if (instance == null) {
            throw new IllegalStateException("PaymentConfiguration was not initialized");
        }
        return instance;
    }
}
