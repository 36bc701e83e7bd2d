/*
 * Implements the assisted factory by forwarding each create call to
 * PaymentLauncherViewModelFactory, which adds the injected logging flag and product usage set
 * before building the view model.
 */
package com.stripe.android.payments.paymentlauncher;

import kotlin.jvm.functions.Function0;

import dagger.internal.InstanceFactory;
import dagger.internal.DaggerGenerated;
import androidx.activity.result.ActivityResultLauncher;

@DaggerGenerated
public final class PaymentLauncherAssistedFactoryImpl implements PaymentLauncherAssistedFactory {
  public final PaymentLauncherViewModelFactory factory;

  public PaymentLauncherAssistedFactoryImpl(PaymentLauncherViewModelFactory factory) {
    this.factory = factory;
  }

  @Override
  public PaymentLauncherViewModel create(Function0<String> publishableKeySupplier,
      Function0<String> stripeAccountIdSupplier, Integer statusBarColor,
      boolean includePaymentSheetNextActionHandlers, ActivityResultLauncher<PaymentLauncherContract.Args> callback) {
    // createLauncher takes callback third, ahead of statusBarColor and the flag, so the arguments
    // are reordered here. Type checking alone would not catch the two Function0<String> suppliers
    // being swapped.
    return factory.createLauncher(publishableKeySupplier, stripeAccountIdSupplier, callback, statusBarColor, includePaymentSheetNextActionHandlers);
  }

  /**
   * Wraps a single impl in an InstanceFactory, so every get on the returned provider gives back
   * that same object.
   */
  public static javax.inject.Provider<PaymentLauncherAssistedFactory> createProvider(
      PaymentLauncherViewModelFactory factory) {
    return InstanceFactory.create(new PaymentLauncherAssistedFactoryImpl(factory));
  }

  /**
   * Works the same as createProvider, but the result is typed as Dagger's internal Provider and
   * not the javax.inject one.
   */
  public static dagger.internal.Provider<PaymentLauncherAssistedFactory> createFactoryProvider(
      PaymentLauncherViewModelFactory factory) {
    return InstanceFactory.create(new PaymentLauncherAssistedFactoryImpl(factory));
  }
}
