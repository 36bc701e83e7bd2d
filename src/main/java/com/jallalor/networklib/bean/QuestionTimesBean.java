/*
 * Holds a date string, a count and a user id, each with a plain getter and setter; no value is
 * checked or derived here.
 */
package com.jallalor.networklib.bean;

public class QuestionTimesBean {

    private String date;
    private int times;
    private int userid;

    public String getDate() {
        return date;
    }

    public int getTimes() {
        return times;
    }

    public int getUserid() {
        return userid;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }
}
