// Stand-in for Kalle's CookieStore (Kalle as repackaged in the MeiHu beauty SDK under
// com.meihu.kalle, not served here): keeps the cookies servers set and gives back those to send.
package com.meihu.kalle.cookie;

import java.net.HttpCookie;
import java.net.URI;
import java.util.List;

public interface CookieStore {
    void add(URI uri, HttpCookie cookie);

    /** The cookies, not expired, to send with a request to this URI. */
    List<HttpCookie> get(URI uri);
}
