package com.jallalor.networklib.helper.exception;

/**
 * A failed request as callers see it: the server's status and message, or code 1000 with the
 * message of any other failure (no connection, bad answer).
 */
public class ApiException extends RuntimeException {
    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * The text shown to the user: the message, or the code when there is none.
     */
    public String getDisplayMessage() {
        String message = getMessage();
        return message == null || message.isEmpty() ? "Request failed (" + code + ")" : message;
    }
}
