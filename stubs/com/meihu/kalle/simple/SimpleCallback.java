// Stand-in for Kalle's SimpleCallback (Kalle as repackaged in the MeiHu beauty SDK under
// com.meihu.kalle, not served here): the stages of one asynchronous request, and the types its
// succeeded (S) and failed (F) results are converted to.
package com.meihu.kalle.simple;

import java.lang.reflect.Type;

public abstract class SimpleCallback<S, F> {

    public abstract Type getSucceed();

    public abstract Type getFailed();

    public abstract void onStart();

    public abstract void onResponse(SimpleResponse<S, F> response);

    public abstract void onException(Exception e);

    public abstract void onCancel();

    public abstract void onEnd();
}
