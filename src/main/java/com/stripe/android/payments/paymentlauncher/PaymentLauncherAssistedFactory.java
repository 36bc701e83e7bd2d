/*
 * Declares the assisted factory that builds a PaymentLauncherViewModel from values known only when
 * the launcher is created, such as the key suppliers, the status bar color and the result
 * launcher.
 */
package com.stripe.android.payments.paymentlauncher;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.functions.Function0;

import androidx.annotation.RestrictTo;
import dagger.assisted.Assisted;
import dagger.assisted.AssistedFactory;
import androidx.activity.result.ActivityResultLauncher;

@AssistedFactory
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public abstract interface PaymentLauncherAssistedFactory {
  @NotNull
  public abstract PaymentLauncherViewModel create(
      @Assisted("publishableKey") @NotNull Function0<String> publishableKeySupplier,
      @Assisted("stripeAccountId") @NotNull Function0<String> stripeAccountIdSupplier, @Assisted("STATUS_BAR_COLOR") @Nullable Integer statusBarColor,
      @Assisted("INCLUDE_PAYMENT_SHEET_NEXT_ACTION_HANDLERS") boolean includePaymentSheetNextActionHandlers,
      @NotNull ActivityResultLauncher<PaymentLauncherContract.Args> callback);
}
