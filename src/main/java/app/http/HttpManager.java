package app.http;

import android.content.Context;

import as.l_2;
import as.m_2;

import cs.e_2;

import es.d_2;

import java.util.concurrent.TimeUnit;

public class HttpManager {
    public static final int TIMEOUT = 10 * 1000;
    public static HttpManager instance;

    /**
     * Lazily creates the single shared instance, locking only when it is still null.
     */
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
        l_2.a();
    }

    /**
     * 据tag取消
     */
    public void cancelByTag(String tag) {
        l_2.b(tag);
    }

    /**
     * The application context is used so the client never holds on to a passed Activity. Failed
     * requests are retried up to three times by RetryInterceptor.
     */
    public void init(Context context) {
        m_2.b_2 builder = m_2.q();
        l_2.r(builder.F(TIMEOUT, TimeUnit.SECONDS)
                .y(TIMEOUT, TimeUnit.SECONDS)
                .H(SslFactory.createSslContext(context.getApplicationContext(), "server.cer").getSocketFactory())
                .B(new CertHostnameVerifier())
                .A(d_2.e(context.getApplicationContext()).b())
                .r(new e_2("HttpClient", true))
                .r(new RetryInterceptor(3))
                .u());
    }
}
