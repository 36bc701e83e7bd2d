// Stand-in for Kalle's ResponseBody (Kalle as repackaged in the MeiHu beauty SDK under
// com.meihu.kalle, not served here): the body of a response, read once, as a stream or as bytes.
package com.meihu.kalle;

import java.io.IOException;
import java.io.InputStream;

public interface ResponseBody {
    InputStream stream() throws IOException;

    byte[] byteArray() throws IOException;
}
