// Stand-in for Kwai OpenSDK's BaseResp (not served here): the answer to a request.
package com.kwai.opensdk.sdk.model.base;

public class BaseResp {
    /** The Kwai app that would take the request is not installed. */
    public static final int ERR_APP_NOT_INSTALLED = -1005;

    public int errorCode;
    public String errorMsg;
    public String transaction;

    public BaseResp(int errorCode, String errorMsg, String transaction) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.transaction = transaction;
    }
}
