/*
 * Holds a lazily created singleton whose init configures the Kalle client: 10-second connect and
 * read timeouts, TLS that trusts the bundled server.cer asset, CertHostnameVerifier, a
 * database-backed cookie store, a logger, and a retry interceptor that allows 3 retries. cancelAll
 * and cancelByTag pass straight through to Kalle's cancellation.
 */
package app.http;

import android.content.Context;

import com.meihu.kalle.Kalle;
import com.meihu.kalle.KalleConfig;

import com.meihu.kalle.connect.http.LoggerInterceptor;

import com.meihu.kalle.cookie.DBCookieStore;

import java.util.concurrent.TimeUnit;

public class HttpManager {
    public static final int TIMEOUT = 10 * 1000;
    public static HttpManager instance;

    public static HttpManager getInstance() {
        if (instance == null) {
            synchronized (HttpManager.class) {
                if (instance == null) {
                    instance = new HttpManager();
                }
            }
        }
        return instance;
    }

    /**
     * 取消所有请求
     */
    public void cancelAll() {
        Kalle.cancelAll();
    }

    /**
     * 据tag取消
     */
    public void cancelByTag(String tag) {
        Kalle.cancel(tag);
    }

    public void init(Context context) {
        KalleConfig.Builder builder = KalleConfig.newBuilder();
        // Call init before sending requests; if SslFactory returns null, getSocketFactory throws a
        // NullPointerException here.
        Kalle.setConfig(builder.connectionTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(TIMEOUT, TimeUnit.MILLISECONDS)
                .sslSocketFactory(SslFactory.createSslContext(context.getApplicationContext(), "server.cer").getSocketFactory())
                .hostnameVerifier(new CertHostnameVerifier())
                .cookieStore(DBCookieStore.newBuilder(context.getApplicationContext()).build())
                .addInterceptor(new LoggerInterceptor("HttpClient", true))
                .addInterceptor(new RetryInterceptor(3))
                .build());
    }
}
