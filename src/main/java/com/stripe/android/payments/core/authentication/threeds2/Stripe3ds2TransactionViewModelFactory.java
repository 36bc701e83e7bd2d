/*
 * Builds a Stripe3ds2TransactionViewModel from eleven providers, one for each constructor
 * argument. The constructor and create only store the providers, and nothing is resolved until get
 * is called. get pulls one value from every provider and hands them to newInstance in order, so
 * each get builds a new view model. newInstance can also be called directly with ready values,
 * which skips the providers entirely.
 */
package com.stripe.android.payments.core.authentication.threeds2;

import androidx.lifecycle.SavedStateHandle;

import com.stripe.android.networking.PaymentAnalyticsRequestFactory;

import javax.inject.Provider;

import kotlin.coroutines.CoroutineContext;

import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;


import dagger.internal.DaggerGenerated;

@DaggerGenerated
@QualifierMetadata({"com.stripe.android.core.injection.IOContext", "javax.inject.Named"})
@ScopeMetadata
public final class Stripe3ds2TransactionViewModelFactory implements Factory<Stripe3ds2TransactionViewModel> {
  // Field names do not line up with the newInstance parameters they feed. Pairing is by position
  // and type: repositoryProvider supplies the TransactionTimer that newInstance calls transactionTimer.
  public final Provider<Stripe3ds2TransactionContract.Args> argsProvider;

  // Supplies the ChallengeDuration that newInstance receives as duration.
  public final Provider<ChallengeDuration> durationProvider;

  public final Provider<TransactionTimer> repositoryProvider;

  // Supplies the PaymentAnalyticsRequestFactory, the fourth newInstance argument.
  public final Provider<PaymentAnalyticsRequestFactory> serviceProvider;

  // Supplies the ErrorReporter, not an analytics factory, and fills the errorReporter argument.
  public final Provider<ErrorReporter> paymentAnalyticsRequestFactoryProvider;

  // Supplies the UiContext passed as uiContext.
  public final Provider<UiContext> errorReporterProvider;

  // Supplies the ChallengeParameters passed as challengeParams.
  public final Provider<ChallengeParameters> uiContextProvider;

  // Supplies the WorkContext passed as workContext.
  public final Provider<WorkContext> challengeParamsProvider;

  // Supplies the CoroutineContext that newInstance receives as ioContext, which comes right after
  // workContext in its parameter list.
  public final Provider<CoroutineContext> workContextProvider;

  public final Provider<SavedStateHandle> savedStateHandleProvider;

  // Held boxed here. get unboxes it with booleanValue, so a provider that returns null would throw
  // NullPointerException at that point.
  public final Provider<Boolean> enableLoggingProvider;

  public Stripe3ds2TransactionViewModelFactory(Provider<Stripe3ds2TransactionContract.Args> argsProvider,
      Provider<ChallengeDuration> durationProvider, Provider<TransactionTimer> repositoryProvider,
      Provider<PaymentAnalyticsRequestFactory> serviceProvider,
      Provider<ErrorReporter> paymentAnalyticsRequestFactoryProvider,
      Provider<UiContext> errorReporterProvider, Provider<ChallengeParameters> uiContextProvider,
      Provider<WorkContext> challengeParamsProvider, Provider<CoroutineContext> workContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<Boolean> enableLoggingProvider) {
    // The constructor only stores the providers and calls none of them, so a binding that fails
    // shows up at get and not here.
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
    // Reads the providers in field order, which matches newInstance's parameter order, and calls
    // each one once for every get. Whether two view models share a dependency therefore depends on
    // how that dependency is bound, not on this class.
    return newInstance(argsProvider.get(), durationProvider.get(), repositoryProvider.get(), serviceProvider.get(), paymentAnalyticsRequestFactoryProvider.get(), errorReporterProvider.get(), uiContextProvider.get(), challengeParamsProvider.get(), workContextProvider.get(), savedStateHandleProvider.get(), enableLoggingProvider.get().booleanValue());
  }

  // Does the same as the constructor and calls none of the providers.
  public static Stripe3ds2TransactionViewModelFactory create(Provider<Stripe3ds2TransactionContract.Args> argsProvider,
      Provider<ChallengeDuration> durationProvider, Provider<TransactionTimer> repositoryProvider,
      Provider<PaymentAnalyticsRequestFactory> serviceProvider,
      Provider<ErrorReporter> paymentAnalyticsRequestFactoryProvider,
      Provider<UiContext> errorReporterProvider, Provider<ChallengeParameters> uiContextProvider,
      Provider<WorkContext> challengeParamsProvider, Provider<CoroutineContext> workContextProvider,
      Provider<SavedStateHandle> savedStateHandleProvider, Provider<Boolean> enableLoggingProvider) {
    return new Stripe3ds2TransactionViewModelFactory(argsProvider, durationProvider, repositoryProvider, serviceProvider, paymentAnalyticsRequestFactoryProvider, errorReporterProvider, uiContextProvider, challengeParamsProvider, workContextProvider, savedStateHandleProvider, enableLoggingProvider);
  }

  // Builds the view model from plain values with no providers involved. Its argument order is the
  // order that get must follow.
  public static Stripe3ds2TransactionViewModel newInstance(
      Stripe3ds2TransactionContract.Args args, ChallengeDuration duration, TransactionTimer transactionTimer,
      PaymentAnalyticsRequestFactory paymentAnalyticsRequestFactory,
      ErrorReporter errorReporter, UiContext uiContext, ChallengeParameters challengeParams,
      WorkContext workContext, CoroutineContext ioContext, SavedStateHandle savedStateHandle, boolean enableLogging) {
    return new Stripe3ds2TransactionViewModel(args, duration, transactionTimer, paymentAnalyticsRequestFactory, errorReporter, uiContext, challengeParams, workContext, ioContext, savedStateHandle, enableLogging);
  }
}
