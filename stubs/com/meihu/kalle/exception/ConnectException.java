// Stand-in for Kalle's ConnectException (Kalle as repackaged in the MeiHu beauty SDK under
// com.meihu.kalle, not served here): a request failed while connecting to the server.
package com.meihu.kalle.exception;

import java.io.IOException;

public class ConnectException extends IOException {

    public ConnectException(String message, Throwable cause) {
        super(message, cause);
    }
}
