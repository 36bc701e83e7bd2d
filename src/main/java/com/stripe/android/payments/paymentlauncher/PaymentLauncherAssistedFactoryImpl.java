package com.stripe.android.payments.paymentlauncher;

import kotlin.jvm.functions.Function0;

import o90.k_2;
import o90.q_2;

@o90.e_2
public final class PaymentLauncherAssistedFactoryImpl implements PaymentLauncherAssistedFactory {
  public final PaymentLauncherViewModelFactory factory;

  public PaymentLauncherAssistedFactoryImpl(PaymentLauncherViewModelFactory factory) {
    this.factory = factory;
  }

  @Override
  public PaymentLauncherViewModel create(Function0<String> publishableKeySupplier,
      Function0<String> stripeAccountIdSupplier, Integer statusBarColor,
      boolean includePaymentSheetNextActionHandlers, l.g_2<PaymentLauncherContract.Args> callback) {
    // The callback moves from last to third place to match createLauncher's order. The colour and
    // flag follow it unchanged.
    return factory.createLauncher(publishableKeySupplier, stripeAccountIdSupplier, callback, statusBarColor, includePaymentSheetNextActionHandlers);
  }

  /**
   * Both provider methods wrap a fresh instance around the same factory and differ only in
   * declared return type.
   */
  public static ge0.c_2<PaymentLauncherAssistedFactory> createProvider(
      PaymentLauncherViewModelFactory factory) {
    return k_2.a(new PaymentLauncherAssistedFactoryImpl(factory));
  }

  public static q_2<PaymentLauncherAssistedFactory> createFactoryProvider(
      PaymentLauncherViewModelFactory factory) {
    return k_2.a(new PaymentLauncherAssistedFactoryImpl(factory));
  }
}
