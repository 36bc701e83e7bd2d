/*
 * Pairs an int status with a date_time string, both set by the only constructor and changeable by
 * the setters. The date text is stored without parsing or format checks. No no-argument
 * constructor exists.
 */
package com.jallalor.yyhj_lib.model;

public class EndCustomerServiceBean {
    private int status;
    private String date_time;

    public EndCustomerServiceBean(int status, String date_time) {
        this.status = status;
        this.date_time  = date_time;
    }

    public String getDate_time() {
        return date_time;
    }

    public int getStatus() {
        return status;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
