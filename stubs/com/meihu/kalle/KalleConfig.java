// Stand-in for Kalle's KalleConfig (Kalle as repackaged in the MeiHu beauty SDK under
// com.meihu.kalle, not served here): the client settings: timeouts, TLS, cookie store and
// interceptors.
package com.meihu.kalle;

import com.meihu.kalle.connect.Interceptor;
import com.meihu.kalle.cookie.CookieStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

/**
 * Collects client settings through a chained builder and fixes them at build(), keeping a
 * read-only copy of the interceptor list. Unlike Kalle's own KalleConfig, this stub has no
 * getters, so nothing can read the settings back.
 */
public final class KalleConfig {
    private final int connectTimeout;
    private final int readTimeout;
    private final SSLSocketFactory sslSocketFactory;
    private final HostnameVerifier hostnameVerifier;
    private final CookieStore cookieStore;
    private final List<Interceptor> interceptors;

    private KalleConfig(Builder builder) {
        connectTimeout = builder.connectTimeout;
        readTimeout = builder.readTimeout;
        sslSocketFactory = builder.sslSocketFactory;
        hostnameVerifier = builder.hostnameVerifier;
        cookieStore = builder.cookieStore;
        interceptors = Collections.unmodifiableList(new ArrayList<>(builder.interceptors));
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private int connectTimeout = 10_000;
        private int readTimeout = 10_000;
        private SSLSocketFactory sslSocketFactory;
        private HostnameVerifier hostnameVerifier;
        private CookieStore cookieStore;
        private final List<Interceptor> interceptors = new ArrayList<>();

        private Builder() {
        }

        public Builder connectionTimeout(int timeout, TimeUnit timeUnit) {
            connectTimeout = (int) Math.min(timeUnit.toMillis(timeout), Integer.MAX_VALUE);
            return this;
        }

        public Builder readTimeout(int timeout, TimeUnit timeUnit) {
            readTimeout = (int) Math.min(timeUnit.toMillis(timeout), Integer.MAX_VALUE);
            return this;
        }

        public Builder sslSocketFactory(SSLSocketFactory factory) {
            sslSocketFactory = factory;
            return this;
        }

        public Builder hostnameVerifier(HostnameVerifier verifier) {
            hostnameVerifier = verifier;
            return this;
        }

        public Builder cookieStore(CookieStore store) {
            cookieStore = store;
            return this;
        }

        public Builder addInterceptor(Interceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public KalleConfig build() {
            return new KalleConfig(this);
        }
    }
}
