package com.stripe.android.payments.paymentlauncher;

import ap0.l_2;
import ap0.m_2;

import kotlin.jvm.functions.Function0;

import n.c1_2;

@n90.b_2
@c1_2(c1_2.a_2.LIBRARY_GROUP)
public abstract interface PaymentLauncherAssistedFactory {
  /**
   * Key and account id arrive as suppliers, so their values are read when invoked rather than
   * fixed when create is called.
   */
  @l_2
  public abstract PaymentLauncherViewModel create(
      @n90.a_2("publishableKey") @l_2 Function0<String> publishableKeySupplier,
      @n90.a_2("stripeAccountId") @l_2 Function0<String> stripeAccountIdSupplier, @n90.a_2("STATUS_BAR_COLOR") @m_2 Integer statusBarColor,
      @n90.a_2("INCLUDE_PAYMENT_SHEET_NEXT_ACTION_HANDLERS") boolean includePaymentSheetNextActionHandlers,
      @l_2 l.g_2<PaymentLauncherContract.Args> callback);
}
