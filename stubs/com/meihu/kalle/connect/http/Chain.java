// Stand-in for Kalle's Chain (Kalle as repackaged in the MeiHu beauty SDK under com.meihu.kalle,
// not served here): the rest of the interceptor chain, up to the connection, for one request.
package com.meihu.kalle.connect.http;

import com.meihu.kalle.Request;
import com.meihu.kalle.Response;
import com.meihu.kalle.exception.ConnectException;
import com.meihu.kalle.exception.ReadException;
import com.meihu.kalle.exception.WriteException;

public interface Chain {
    Request request();

    /** Sends the request on through the rest of the chain and returns the response. */
    Response proceed(Request request) throws ConnectException, ReadException, WriteException;
}
