package com.jallalor.yyhj_lib.model;

/**
 * EventBus 194 payload: a chat page was viewed (HomeActivity reports it to Adjust): whether the
 * user chatted there and with whom.
 */
public class ReportChatPageBean {
    private boolean report;
    private int user_id;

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
