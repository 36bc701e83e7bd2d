// Stand-in for the Stripe Android SDK (not servable here: its served versions need play-services-wallet,
// instantapps and compose, which are not served). The state of one 3-D Secure 2 challenge; it keeps what it was made with.
package com.stripe.android.payments.core.authentication.threeds2;

import androidx.lifecycle.SavedStateHandle;

import com.stripe.android.networking.PaymentAnalyticsRequestFactory;

import kotlin.coroutines.CoroutineContext;

public class Stripe3ds2TransactionViewModel {
    public final Stripe3ds2TransactionContract.Args args;
    public final boolean enableLogging;

    public Stripe3ds2TransactionViewModel(Stripe3ds2TransactionContract.Args args, ChallengeDuration duration,
            TransactionTimer transactionTimer, PaymentAnalyticsRequestFactory paymentAnalyticsRequestFactory,
            ErrorReporter errorReporter, UiContext uiContext, ChallengeParameters challengeParams,
            WorkContext workContext, CoroutineContext ioContext, SavedStateHandle savedStateHandle, boolean enableLogging) {
        this.args = args;
        this.enableLogging = enableLogging;
    }
}
