// Stand-in for the Stripe Android SDK (not servable here: its served versions need play-services-wallet,
// instantapps and compose, which are not served). The state of one payment launch; it keeps what it was made with.
package com.stripe.android.payments.paymentlauncher;

import androidx.activity.result.ActivityResultLauncher;

import java.util.Set;

import kotlin.jvm.functions.Function0;

public class PaymentLauncherViewModel {
    public final Function0<String> publishableKeySupplier;
    public final Function0<String> stripeAccountIdSupplier;
    public final ActivityResultLauncher<PaymentLauncherContract.Args> callback;
    public final Integer statusBarColor;
    public final boolean includePaymentSheetNextActionHandlers;
    public final boolean enableLogging;
    public final Set<String> productUsage;

    public PaymentLauncherViewModel(Function0<String> publishableKeySupplier, Function0<String> stripeAccountIdSupplier,
            ActivityResultLauncher<PaymentLauncherContract.Args> callback, Integer statusBarColor,
            boolean includePaymentSheetNextActionHandlers, boolean enableLogging, Set<String> productUsage) {
        this.publishableKeySupplier = publishableKeySupplier;
        this.stripeAccountIdSupplier = stripeAccountIdSupplier;
        this.callback = callback;
        this.statusBarColor = statusBarColor;
        this.includePaymentSheetNextActionHandlers = includePaymentSheetNextActionHandlers;
        this.enableLogging = enableLogging;
        this.productUsage = productUsage;
    }
}
