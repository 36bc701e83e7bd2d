// Stand-in for Kalle's WriteException (Kalle as repackaged in the MeiHu beauty SDK under
// com.meihu.kalle, not served here): a request failed while writing the request.
package com.meihu.kalle.exception;

import java.io.IOException;

public class WriteException extends IOException {

    public WriteException(String message, Throwable cause) {
        super(message, cause);
    }
}
