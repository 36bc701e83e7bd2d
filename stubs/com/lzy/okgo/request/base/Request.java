// Stand-in for OkGo's request base (com.lzy.net:okgo, not served here): the URL, tag, parameters
// and headers of one call; execute() sends it through OkGo's OkHttpClient and answers the callback
// on the main thread.
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;

public abstract class Request<T, R extends Request<T, R>> {
    protected final String url;
    protected Object tag;
    protected final HttpParams params = new HttpParams();
    protected final HttpHeaders headers = new HttpHeaders();

    /**
     * Unlike OkGo, whose new request starts with the common headers and parameters set on
     * OkGo.getInstance(), this stub starts with none.
     */
    protected Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    private R self() {
        return (R) this;
    }

    /** Marks the call, so that OkGo.cancelTag(tag) can cancel it. */
    public R tag(Object tag) {
        this.tag = tag;
        return self();
    }

    public R params(HttpParams params) {
        this.params.put(params);
        return self();
    }

    public R params(Map<String, String> params) {
        this.params.put(params);
        return self();
    }

    public R headers(HttpHeaders headers) {
        this.headers.put(headers);
        return self();
    }

    /** The OkHttp request for the given URL, parameters and headers. */
    protected abstract okhttp3.Request.Builder generateRequest();

    /**
     * OkGo calls the callback's onStart on the main thread before sending, but this stub never
     * calls onStart.
     */
    public void execute(final AbsCallback<T> callback) {
        okhttp3.Request.Builder builder = generateRequest().tag(tag);
        for (Map.Entry<String, String> header : headers.headersMap.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        Call call = OkGo.getInstance().getOkHttpClient().newCall(builder.build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, Response.error(e, null));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response raw) {
                Response<T> response;
                try {
                    // Every status outside 200 to 299 fails here, while OkGo fails only 404 and
                    // 5xx and converts the body of every other status.
                    if (raw.isSuccessful()) {
                        response = Response.success(callback.convertResponse(raw), raw);
                    } else {
                        response = Response.error(new IOException("HTTP " + raw.code() + " " + raw.message()), raw);
                    }
                } catch (Throwable t) {
                    response = Response.error(t, raw);
                } finally {
                    raw.close();
                }
                deliver(callback, response);
            }
        });
    }

    private void deliver(final AbsCallback<T> callback, final Response<T> response) {
        OkGo.getInstance().getDelivery().post(() -> {
            if (response.isSuccessful()) {
                callback.onSuccess(response);
            } else {
                callback.onError(response);
            }
            callback.onFinish();
        });
    }
}
