// Stand-in for LINE SDK's LineLoginResult (not served here): how a login ended, with the
// credential of a successful one or the error of a failed one.
package com.linecorp.linesdk.auth;

import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;

public class LineLoginResult {
    private final LineApiResponseCode responseCode;
    private final LineCredential lineCredential;
    private final LineApiError errorData;

    private LineLoginResult(LineApiResponseCode responseCode, LineCredential lineCredential,
            LineApiError errorData) {
        this.responseCode = responseCode;
        this.lineCredential = lineCredential;
        this.errorData = errorData;
    }

    public static LineLoginResult canceledError() {
        return error(LineApiResponseCode.CANCEL, new LineApiError("Login canceled"));
    }

    public static LineLoginResult error(LineApiResponseCode responseCode, LineApiError errorData) {
        return new LineLoginResult(responseCode, null, errorData);
    }

    public LineApiResponseCode getResponseCode() {
        return responseCode;
    }

    /**
     * Always null in this stub, which only builds error results; the LINE SDK's result holds the
     * credential of a successful login.
     */
    public LineCredential getLineCredential() {
        return lineCredential;
    }

    public LineApiError getErrorData() {
        return errorData;
    }

    @Override
    public String toString() {
        return "LineLoginResult{responseCode=" + responseCode + ", errorData=" + errorData + "}";
    }
}
