// Stand-in for the Stripe Android SDK (not servable here: its served versions need play-services-wallet,
// instantapps and compose, which are not served). The checkout sheet: here it is a checkout that can't reach its server,
// so presenting it reports PaymentSheetResult.Failed (posted on the main thread) and the app's own
// failure handling runs. No payment ever completes.
package com.stripe.android.paymentsheet;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import java.io.IOException;

public final class PaymentSheet {
    private final PaymentSheetResultCallback callback;

    public PaymentSheet(FragmentActivity activity, PaymentSheetResultCallback callback) {
        this.callback = callback;
    }

    public void presentWithPaymentIntent(String paymentIntentClientSecret, Configuration configuration) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onPaymentSheetResult(
                new PaymentSheetResult.Failed(new IOException("Unable to reach the payment server"))));
    }

    public static final class CustomerConfiguration {
        public final String id;
        public final String ephemeralKeySecret;

        public CustomerConfiguration(String id, String ephemeralKeySecret) {
            this.id = id;
            this.ephemeralKeySecret = ephemeralKeySecret;
        }
    }

    public static final class Configuration {
        public final String merchantDisplayName;
        public final CustomerConfiguration customer;
        public final boolean allowsDelayedPaymentMethods;

        Configuration(Builder builder) {
            merchantDisplayName = builder.merchantDisplayName;
            customer = builder.customer;
            allowsDelayedPaymentMethods = builder.allowsDelayedPaymentMethods;
        }

        public static final class Builder {
            private final String merchantDisplayName;
            private CustomerConfiguration customer;
            private boolean allowsDelayedPaymentMethods;

            public Builder(String merchantDisplayName) {
                this.merchantDisplayName = merchantDisplayName;
            }

            public Builder customer(CustomerConfiguration customer) {
                this.customer = customer;
                return this;
            }

            public Builder allowsDelayedPaymentMethods(boolean allows) {
                this.allowsDelayedPaymentMethods = allows;
                return this;
            }

            public Configuration build() {
                return new Configuration(this);
            }
        }
    }
}
