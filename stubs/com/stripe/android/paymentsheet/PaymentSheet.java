// Stand-in for Stripe Android's PaymentSheet (com.stripe:stripe-android, not served here). Stripe is
// a payment host that can't be reached from here: presenting a payment intent loads nothing and
// the sheet ends as Failed (the app's own failure handling runs); no payment is ever made.
package com.stripe.android.paymentsheet;

import android.os.Handler;
import android.os.Looper;

import androidx.activity.ComponentActivity;

import com.stripe.android.PaymentConfiguration;

import java.io.IOException;

public class PaymentSheet {
    private final ComponentActivity activity;
    private final PaymentSheetResultCallback callback;

    public PaymentSheet(ComponentActivity activity, PaymentSheetResultCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void presentWithPaymentIntent(String paymentIntentClientSecret, Configuration configuration) {
        // as the SDK does, a sheet without a configured publishable key fails at once
        PaymentConfiguration.getInstance(activity);
        new Handler(Looper.getMainLooper()).post(() -> callback.onPaymentSheetResult(new PaymentSheetResult.Failed(
                new IOException("api.stripe.com cannot be reached: payment intent not loaded"))));
    }

    public static final class CustomerConfiguration {
        private final String id;
        private final String ephemeralKeySecret;

        public CustomerConfiguration(String id, String ephemeralKeySecret) {
            this.id = id;
            this.ephemeralKeySecret = ephemeralKeySecret;
        }
    }

    public static final class Configuration {
        private final String merchantDisplayName;
        private final CustomerConfiguration customer;
        private final boolean allowsDelayedPaymentMethods;

        private Configuration(Builder builder) {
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
