// Stand-in for the Stripe Android SDK (not servable here: its served versions need play-services-wallet,
// instantapps and compose, which are not served). The outcome a checkout reports.
package com.stripe.android.paymentsheet;

public abstract class PaymentSheetResult {

    public static final class Completed extends PaymentSheetResult {
    }

    public static final class Canceled extends PaymentSheetResult {
    }

    public static final class Failed extends PaymentSheetResult {
        private final Throwable error;

        public Failed(Throwable error) {
            this.error = error;
        }

        public Throwable getError() {
            return error;
        }
    }
}
