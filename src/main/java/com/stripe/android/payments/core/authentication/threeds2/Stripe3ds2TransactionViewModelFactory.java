package com.stripe.android.payments.core.authentication.threeds2;

import androidx.lifecycle.w_2;

import com.stripe.android.networking.PaymentAnalyticsRequestFactory;

import ge0.c_2;

import kotlin.coroutines.CoroutineContext;

import o90.h_2;
import o90.t_2;
import o90.u_2;

import q50.k_2;
import q50.m_2;

import w30.j_2;

/**
 * Each get() asks every provider again, so each call builds a new view model from whatever the
 * providers return at that moment.
 */
@o90.e_2
@t_2({"com.stripe.android.core.injection.IOContext", "javax.inject.Named"})
@u_2
public final class Stripe3ds2TransactionViewModelFactory implements h_2<Stripe3ds2TransactionViewModel> {
  // Field names do not line up with the newInstance parameters they feed. Pairing is by position
  // and type: repositoryProvider supplies the j20.c_2 that newInstance calls transactionTimer.
  public final c_2<Stripe3ds2TransactionContract.Args> argsProvider;

  public final c_2<j_2> durationProvider;

  public final c_2<j20.c_2> repositoryProvider;

  public final c_2<PaymentAnalyticsRequestFactory> serviceProvider;

  public final c_2<p50.a_2> paymentAnalyticsRequestFactoryProvider;

  public final c_2<m_2> errorReporterProvider;

  public final c_2<f40.d_2> uiContextProvider;

  public final c_2<k_2> challengeParamsProvider;

  public final c_2<CoroutineContext> workContextProvider;

  public final c_2<w_2> savedStateHandleProvider;

  public final c_2<Boolean> enableLoggingProvider;

  public Stripe3ds2TransactionViewModelFactory(c_2<Stripe3ds2TransactionContract.Args> argsProvider,
      c_2<j_2> durationProvider, c_2<j20.c_2> repositoryProvider,
      c_2<PaymentAnalyticsRequestFactory> serviceProvider,
      c_2<p50.a_2> paymentAnalyticsRequestFactoryProvider,
      c_2<m_2> errorReporterProvider, c_2<f40.d_2> uiContextProvider,
      c_2<k_2> challengeParamsProvider, c_2<CoroutineContext> workContextProvider,
      c_2<w_2> savedStateHandleProvider, c_2<Boolean> enableLoggingProvider) {
    this.argsProvider = argsProvider;
    this.durationProvider = durationProvider;
    this.repositoryProvider = repositoryProvider;
    this.serviceProvider = serviceProvider;
    this.paymentAnalyticsRequestFactoryProvider = paymentAnalyticsRequestFactoryProvider;
    this.errorReporterProvider = errorReporterProvider;
    this.uiContextProvider = uiContextProvider;
    this.challengeParamsProvider = challengeParamsProvider;
    this.workContextProvider = workContextProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.enableLoggingProvider = enableLoggingProvider;
  }

  @Override
  public Stripe3ds2TransactionViewModel get() {
    // Every slot has a distinct type, so a misordered argument fails to compile. Unboxing throws
    // NullPointerException if enableLoggingProvider yields null.
    return newInstance(argsProvider.get(), durationProvider.get(), repositoryProvider.get(), serviceProvider.get(), paymentAnalyticsRequestFactoryProvider.get(), errorReporterProvider.get(), uiContextProvider.get(), challengeParamsProvider.get(), workContextProvider.get(), savedStateHandleProvider.get(), enableLoggingProvider.get().booleanValue());
  }

  // Only wraps the constructor. It stores the providers and resolves none of them yet.
  public static Stripe3ds2TransactionViewModelFactory create(c_2<Stripe3ds2TransactionContract.Args> argsProvider,
      c_2<j_2> durationProvider, c_2<j20.c_2> repositoryProvider,
      c_2<PaymentAnalyticsRequestFactory> serviceProvider,
      c_2<p50.a_2> paymentAnalyticsRequestFactoryProvider,
      c_2<m_2> errorReporterProvider, c_2<f40.d_2> uiContextProvider,
      c_2<k_2> challengeParamsProvider, c_2<CoroutineContext> workContextProvider,
      c_2<w_2> savedStateHandleProvider, c_2<Boolean> enableLoggingProvider) {
    return new Stripe3ds2TransactionViewModelFactory(argsProvider, durationProvider, repositoryProvider, serviceProvider, paymentAnalyticsRequestFactoryProvider, errorReporterProvider, uiContextProvider, challengeParamsProvider, workContextProvider, savedStateHandleProvider, enableLoggingProvider);
  }

  // Builds the view model straight from resolved values without any provider. Arguments pass
  // through in the order the constructor takes them.
  public static Stripe3ds2TransactionViewModel newInstance(
      Stripe3ds2TransactionContract.Args args, j_2 duration, j20.c_2 transactionTimer,
      PaymentAnalyticsRequestFactory paymentAnalyticsRequestFactory,
      p50.a_2 errorReporter, m_2 uiContext, f40.d_2 challengeParams,
      k_2 workContext, CoroutineContext ioContext, w_2 savedStateHandle, boolean enableLogging) {
    return new Stripe3ds2TransactionViewModel(args, duration, transactionTimer, paymentAnalyticsRequestFactory, errorReporter, uiContext, challengeParams, workContext, ioContext, savedStateHandle, enableLogging);
  }
}
