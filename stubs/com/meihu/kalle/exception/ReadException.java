// Stand-in for Kalle's ReadException (Kalle as repackaged in the MeiHu beauty SDK under
// com.meihu.kalle, not served here): a request failed while reading the response.
package com.meihu.kalle.exception;

import java.io.IOException;

public class ReadException extends IOException {

    public ReadException(String message, Throwable cause) {
        super(message, cause);
    }
}
