/*
 * Maps four statistics from JSON keys that contain a hyphen, which is not legal in a Java
 * identifier, so each field carries @SerializedName with its exact key. The values are doubles,
 * and with Gson a key missing from the JSON leaves its field at 0.0.
 */
package com.jallalor.networklib.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 个人统计数据
 */

public class PropStatisticsBean {

    /**
     * Each key joins a month- or total- prefix with a numeric suffix; a new statistic needs its
     * own field and its exact key here, because Gson matches the string literally.
     */
    @SerializedName("month-1002")
    private double monthHd;//本月花费钻石
    @SerializedName("total-1011")
    private double totalW;//总W钻
    @SerializedName("month-1011")
    private double monthW;//本月W钻
    @SerializedName("total-1002")
    private double totalHd;//总花费钻石

    public double getMonthHd() {
        return monthHd;
    }

    public double getMonthW() {
        return monthW;
    }

    public double getTotalHd() {
        return totalHd;
    }

    public double getTotalW() {
        return totalW;
    }

    public void setMonthHd(double monthHd) {
        this.monthHd = monthHd;
    }

    public void setMonthW(double monthW) {
        this.monthW = monthW;
    }

    public void setTotalHd(double totalHd) {
        this.totalHd = totalHd;
    }

    public void setTotalW(double totalW) {
        this.totalW = totalW;
    }
}
