/*
 * Holds six summary figures split into month and total pairs: income and recharge as doubles and
 * new-user counts as ints. Every figure defaults to zero and is set on its own, and nothing checks
 * that a month figure stays within its total.
 */
package com.jallalor.networklib.bean;

public class GetPromotionAllDataBean {

    /**
     * The income and recharge fields are double, so sums built from them can carry binary rounding
     * error (0.1 + 0.2 gives 0.30000000000000004) and need rounding when formatted.
     */
    private double month_income;
    private int month_new_user;
    private double month_recharge;
    private int total_new_user;
    private double total_recharge;
    private double total_income;

    public double getMonth_income() {
        return month_income;
    }

    public int getMonth_new_user() {
        return month_new_user;
    }

    public double getMonth_recharge() {
        return month_recharge;
    }

    public int getTotal_new_user() {
        return total_new_user;
    }

    public double getTotal_recharge() {
        return total_recharge;
    }

    public double getTotal_income() {
        return total_income;
    }

    public void setMonth_income(double month_income) {
        this.month_income = month_income;
    }

    public void setMonth_new_user(int month_new_user) {
        this.month_new_user = month_new_user;
    }

    public void setMonth_recharge(double month_recharge) {
        this.month_recharge = month_recharge;
    }

    public void setTotal_new_user(int total_new_user) {
        this.total_new_user = total_new_user;
    }

    public void setTotal_recharge(double total_recharge) {
        this.total_recharge = total_recharge;
    }

    public void setTotal_income(double total_income) {
        this.total_income = total_income;
    }
}
