// Stand-in for Kalle's Response (Kalle as repackaged in the MeiHu beauty SDK under
// com.meihu.kalle, not served here): the status, headers and body the server answered with.
package com.meihu.kalle;

public class Response {
    private final int code;
    private final Headers headers;
    private final ResponseBody body;

    public Response(int code, Headers headers, ResponseBody body) {
        this.code = code;
        this.headers = headers;
        this.body = body;
    }

    public int code() {
        return code;
    }

    public Headers headers() {
        return headers;
    }

    public ResponseBody body() {
        return body;
    }
}
