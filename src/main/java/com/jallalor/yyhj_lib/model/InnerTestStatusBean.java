/*
 * Holds a user's test-task state as four plain fields, three int codes and expire_time kept as an
 * unparsed string; nothing here compares the expiry with the current time.
 */
package com.jallalor.yyhj_lib.model;

/**
 * 用户内测信息
 */
public class InnerTestStatusBean {

    private int report_status;
    private int task_id;
    private String expire_time;
    private int task_status;

    public String getExpire_time() {
        return expire_time;
    }

    public int getReport_status() {
        return report_status;
    }

    public int getTask_id() {
        return task_id;
    }

    public int getTask_status() {
        return task_status;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public void setReport_status(int report_status) {
        this.report_status = report_status;
    }

    public void setTask_id(int task_id) {
        this.task_id = task_id;
    }

    public void setTask_status(int task_status) {
        this.task_status = task_status;
    }


}
