/*
 * Flat record of one money withdrawal entry: a date, a name and an rm value as text, plus an int
 * status. Each field is exposed through plain getters and setters with no checks.
 */
package com.jallalor.networklib.bean;

public class DrawMoneyRecordBean {

    /**
     * Kept as text and never parsed, so sorting by it is string order.
     */
    private String date;
    private String name;
    private String rm;
    private int status;

    public String getDate() {
        return date;
    }

    public String getName() {
        return name;
    }

    public String getRm() {
        return rm;
    }

    public int getStatus() {
        return status;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRm(String rm) {
        this.rm = rm;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
