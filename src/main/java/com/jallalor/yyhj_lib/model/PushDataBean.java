package com.jallalor.yyhj_lib.model;

/** The data of a push notification: its kind and the users it is about. */
public class PushDataBean {
    private String type;
    private int user_id;
    private int blogger_id;

    public String getType() {
        return type;
    }

    public int getUser_id() {
        return user_id;
    }

    public int getBlogger_id() {
        return blogger_id;
    }
}
