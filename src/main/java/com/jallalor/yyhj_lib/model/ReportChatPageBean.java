package com.jallalor.yyhj_lib.model;

/** A visit to a chat page, for the analytics event: whether the user chatted, and with whom. */
public class ReportChatPageBean {
    private boolean report;
    private int user_id;

    public ReportChatPageBean() {
    }

    public ReportChatPageBean(boolean report, int user_id) {
        this.report = report;
        this.user_id = user_id;
    }

    public boolean isReport() {
        return report;
    }

    public int getUser_id() {
        return user_id;
    }
}
