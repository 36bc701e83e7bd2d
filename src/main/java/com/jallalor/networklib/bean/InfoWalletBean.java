/*
 * Holds one user's wallet figures as three separate double balances. The class computes no total
 * or available amount. Because the values are doubles, sums can show rounding: 0.1 + 0.2 gives
 * 0.30000000000000004.
 */
package com.jallalor.networklib.bean;

public class InfoWalletBean {

    private int userid;
    /**
     * wcoin, frozen_wcoin and onroad_wcoin are independent. Setting one never adjusts the others.
     */
    private double wcoin;
    private double frozen_wcoin;
    private double onroad_wcoin;

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public double getWcoin() {
        return wcoin;
    }

    public void setWcoin(double wcoin) {
        this.wcoin = wcoin;
    }

    public double getFrozen_wcoin() {
        return frozen_wcoin;
    }

    public void setFrozen_wcoin(double frozen_wcoin) {
        this.frozen_wcoin = frozen_wcoin;
    }

    public double getOnroad_wcoin() {
        return onroad_wcoin;
    }

    public void setOnroad_wcoin(double onroad_wcoin) {
        this.onroad_wcoin = onroad_wcoin;
    }
}
