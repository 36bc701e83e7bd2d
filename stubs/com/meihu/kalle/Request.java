// Stand-in for Kalle's Request (Kalle as repackaged in the MeiHu beauty SDK under com.meihu.kalle,
// not served here): a request on its way through the interceptors.
package com.meihu.kalle;

public class Request {
    private final String method;
    private final String url;
    private final Headers headers;

    public Request(String method, String url, Headers headers) {
        this.method = method;
        this.url = url;
        this.headers = headers;
    }

    public String method() {
        return method;
    }

    public String url() {
        return url;
    }

    public Headers headers() {
        return headers;
    }
}
