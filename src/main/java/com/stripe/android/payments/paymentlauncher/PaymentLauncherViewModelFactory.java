package com.stripe.android.payments.paymentlauncher;

import java.util.Set;

import kotlin.jvm.functions.Function0;

import o90.t_2;
import o90.u_2;

/**
 * Keeps providers rather than values, so the logging flag and product-usage set are resolved on
 * each createLauncher call, not at construction.
 */
@o90.e_2
@t_2("javax.inject.Named")
@u_2
public final class PaymentLauncherViewModelFactory {
  public final ge0.c_2<Boolean> enableLogging;

  public final ge0.c_2<Set<String>> productUsage;

  public PaymentLauncherViewModelFactory(ge0.c_2<Boolean> enableLogging,
      ge0.c_2<Set<String>> productUsage) {
    this.enableLogging = enableLogging;
    this.productUsage = productUsage;
  }

  public PaymentLauncherViewModel createLauncher(Function0<String> publishableKeySupplier,
      Function0<String> stripeAccountIdSupplier, l.g_2<PaymentLauncherContract.Args> callback,
      Integer statusBarColor, boolean includePaymentSheetNextActionHandlers) {
    // Unboxing throws NullPointerException if the enableLogging provider yields null. productUsage
    // is passed on exactly as the provider returns it.
    return newInstance(publishableKeySupplier, stripeAccountIdSupplier, callback, statusBarColor, includePaymentSheetNextActionHandlers, enableLogging.get().booleanValue(), productUsage.get());
  }

  public static PaymentLauncherViewModelFactory create(ge0.c_2<Boolean> enableLogging,
      ge0.c_2<Set<String>> productUsage) {
    return new PaymentLauncherViewModelFactory(enableLogging, productUsage);
  }

  /**
   * Takes both values already resolved, for callers that hold them instead of providers.
   */
  public static PaymentLauncherViewModel newInstance(Function0<String> publishableKeySupplier,
      Function0<String> stripeAccountIdSupplier, l.g_2<PaymentLauncherContract.Args> callback,
      Integer statusBarColor, boolean includePaymentSheetNextActionHandlers, boolean enableLogging,
      Set<String> productUsage) {
    return new PaymentLauncherViewModel(publishableKeySupplier, stripeAccountIdSupplier, callback, statusBarColor, includePaymentSheetNextActionHandlers, enableLogging, productUsage);
  }
}
