/*
 * Pairs an int type with a send_time, both set at construction and replaceable later through
 * setters.
 */
package com.jallalor.networklib.bean;

public class ReportTypeBean {

    private int type;
    /**
     * A long holds values beyond int range, such as millisecond timestamps.
     */
    private long send_time;

    public ReportTypeBean(int type, long send_time) {
        this.type = type;
        this.send_time = send_time;
    }

    public long getSend_time() {
        return send_time;
    }

    public int getType() {
        return type;
    }

    public void setSend_time(long send_time) {
        this.send_time = send_time;
    }

    public void setType(int type) {
        this.type = type;
    }
}
