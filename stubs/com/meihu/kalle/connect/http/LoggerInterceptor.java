// Stand-in for Kalle's LoggerInterceptor (Kalle as repackaged in the MeiHu beauty SDK under
// com.meihu.kalle, not served here): logs each request and the status of its response, when on.
package com.meihu.kalle.connect.http;

import android.util.Log;

import com.meihu.kalle.Request;
import com.meihu.kalle.Response;
import com.meihu.kalle.connect.Interceptor;

import java.io.IOException;

public class LoggerInterceptor implements Interceptor {
    private final String tag;
    private final boolean enable;

    public LoggerInterceptor(String tag, boolean enable) {
        this.tag = tag;
        this.enable = enable;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!enable) {
            return chain.proceed(request);
        }
        Log.i(tag, "--> " + request.method() + " " + request.url() + " " + request.headers());
        Response response = chain.proceed(request);
        Log.i(tag, "<-- " + response.code() + " " + request.url() + " " + response.headers());
        return response;
    }
}
