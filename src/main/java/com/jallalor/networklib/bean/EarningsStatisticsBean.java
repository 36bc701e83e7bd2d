/*
 * Holds precomputed earnings totals for several periods as doubles, plus propid and type ints. No
 * total is computed here, so total is not checked against the period values.
 */
package com.jallalor.networklib.bean;

public class EarningsStatisticsBean {

    /**
     * cur_week and week are separate fields, and no member links them.
     */
    private double cur_week;
    private double day;
    private double last_week;
    private double month;
    private int propid;
    /**
     * Stored as received; the class never sums the period fields.
     */
    private double total;
    private int type;
    private double week;
    private double yesterday;

    public double getCur_week() {
        return cur_week;
    }

    public double getDay() {
        return day;
    }

    public double getLast_week() {
        return last_week;
    }

    public double getMonth() {
        return month;
    }

    public int getPropid() {
        return propid;
    }

    public double getTotal() {
        return total;
    }

    public int getType() {
        return type;
    }

    public double getWeek() {
        return week;
    }

    public double getYesterday() {
        return yesterday;
    }

    public void setCur_week(double cur_week) {
        this.cur_week = cur_week;
    }

    public void setDay(double day) {
        this.day = day;
    }

    public void setLast_week(double last_week) {
        this.last_week = last_week;
    }

    public void setMonth(double month) {
        this.month = month;
    }

    public void setPropid(int propid) {
        this.propid = propid;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWeek(double week) {
        this.week = week;
    }

    public void setYesterday(double yesterday) {
        this.yesterday = yesterday;
    }

}
