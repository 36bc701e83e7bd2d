package com.jallalor.networklib.bean;

/**
 * The envelope of every API answer: {"status":0,"msg":"","data":...}. status 0 is success; any other
 * status comes with the server's msg and is left to the caller to handle.
 */
public class BaseBean<T> {
    private int status;
    private String msg;
    private T data;

    public boolean isStatu() {
        return status == 0;
    }

    public int getCode() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
