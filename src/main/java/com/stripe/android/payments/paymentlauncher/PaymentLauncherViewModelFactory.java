/*
 * Builds a PaymentLauncherViewModel by merging caller-supplied launch values with two injected
 * dependencies: a logging flag and a set of product usage strings. The providers are held, not
 * resolved, until createLauncher is called. createLauncher reads both providers on every call and
 * passes all the values to newInstance.
 */
package com.stripe.android.payments.paymentlauncher;

import java.util.Set;

import kotlin.jvm.functions.Function0;

import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import dagger.internal.DaggerGenerated;
import javax.inject.Provider;
import androidx.activity.result.ActivityResultLauncher;

@DaggerGenerated
@QualifierMetadata("javax.inject.Named")
@ScopeMetadata
public final class PaymentLauncherViewModelFactory {
  /**
   * Unboxed with booleanValue in createLauncher, so a null from this provider would throw
   * NullPointerException there.
   */
  public final Provider<Boolean> enableLogging;

  public final Provider<Set<String>> productUsage;

  public PaymentLauncherViewModelFactory(Provider<Boolean> enableLogging,
      Provider<Set<String>> productUsage) {
    this.enableLogging = enableLogging;
    this.productUsage = productUsage;
  }

  /**
   * Called by PaymentLauncherAssistedFactoryImpl. The caller's values keep their order, and the
   * two injected values are appended last.
   */
  public PaymentLauncherViewModel createLauncher(Function0<String> publishableKeySupplier,
      Function0<String> stripeAccountIdSupplier, ActivityResultLauncher<PaymentLauncherContract.Args> callback,
      Integer statusBarColor, boolean includePaymentSheetNextActionHandlers) {
    return newInstance(publishableKeySupplier, stripeAccountIdSupplier, callback, statusBarColor, includePaymentSheetNextActionHandlers, enableLogging.get().booleanValue(), productUsage.get());
  }

  /**
   * Stores the providers only. Neither is read until createLauncher runs.
   */
  public static PaymentLauncherViewModelFactory create(Provider<Boolean> enableLogging,
      Provider<Set<String>> productUsage) {
    return new PaymentLauncherViewModelFactory(enableLogging, productUsage);
  }

  /**
   * Takes every value directly, including enableLogging and productUsage, so it bypasses both
   * providers.
   */
  public static PaymentLauncherViewModel newInstance(Function0<String> publishableKeySupplier,
      Function0<String> stripeAccountIdSupplier, ActivityResultLauncher<PaymentLauncherContract.Args> callback,
      Integer statusBarColor, boolean includePaymentSheetNextActionHandlers, boolean enableLogging,
      Set<String> productUsage) {
    return new PaymentLauncherViewModel(publishableKeySupplier, stripeAccountIdSupplier, callback, statusBarColor, includePaymentSheetNextActionHandlers, enableLogging, productUsage);
  }
}
