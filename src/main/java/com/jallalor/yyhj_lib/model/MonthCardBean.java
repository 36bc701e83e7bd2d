/*
 * Holds one month-card entry with an expire time, a status and the recharge configuration it
 * refers to, all stored as given.
 */
package com.jallalor.yyhj_lib.model;

public class MonthCardBean {
    private long expire_time;
    /**
     * Holds a nested RechargeBean.RechargeListBean by reference; it is null until set.
     */
    private RechargeBean.RechargeListBean recharge_mall_conf;
    private int status;

    public long getExpire_time() {
        return expire_time;
    }

    public void setExpire_time(long expire_time) {
        this.expire_time = expire_time;
    }

    public RechargeBean.RechargeListBean getRecharge_mall_conf() {
        return recharge_mall_conf;
    }

    public void setRecharge_mall_conf(RechargeBean.RechargeListBean recharge_mall_conf) {
        this.recharge_mall_conf = recharge_mall_conf;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
