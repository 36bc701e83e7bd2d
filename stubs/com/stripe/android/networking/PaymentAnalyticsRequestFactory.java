// Stand-in for the Stripe Android SDK (not servable here: its served versions need play-services-wallet,
// instantapps and compose, which are not served). Builds analytics requests of a payment; nothing is sent here.
package com.stripe.android.networking;

public class PaymentAnalyticsRequestFactory {
}
