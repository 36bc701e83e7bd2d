// Stand-in for OkGo's AbsCallback (com.lzy.net:okgo, not served here): what a request does with
// its response: convertResponse() reads the body (on the network thread), then onSuccess() or
// onError() and onFinish() run on the main thread; downloads report downloadProgress() there.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

public abstract class AbsCallback<T> {

    /** Reads the body of a successful HTTP response. */
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
        if (response.getException() != null) {
            response.getException().printStackTrace();
        }
    }

    public void onFinish() {
    }

    public void downloadProgress(Progress progress) {
    }
}
