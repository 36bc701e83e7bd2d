// Stand-in for OkGo's CookieStore (com.lzy.net:okgo, not served here): where CookieJarImpl keeps
// the cookies of each host.
package com.lzy.okgo.cookie.store;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public interface CookieStore {
    void saveCookie(HttpUrl url, List<Cookie> cookies);

    /** The cookies, not expired, to send with a request to this URL. */
    List<Cookie> loadCookie(HttpUrl url);
}
