// Stand-in for Kalle's Interceptor (Kalle as repackaged in the MeiHu beauty SDK under
// com.meihu.kalle, not served here): sees each request and its response on the way through the
// chain, and may change or repeat it.
package com.meihu.kalle.connect;

import com.meihu.kalle.Response;
import com.meihu.kalle.connect.http.Chain;

import java.io.IOException;

public interface Interceptor {
    Response intercept(Chain chain) throws IOException;
}
