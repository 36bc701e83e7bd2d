/*
 * Carries a single int through a getter and a setter; it stays 0 until it is set.
 */
package com.jallalor.networklib.bean;

public class FreeUnlimitedTimeItemsBean {
    /**
     * 限时免费的总时间，单位分钟
     */
    private int limit_min;

    public int getLimit_min() {
        return limit_min;
    }

    public void setLimit_min(int limit_min) {
        this.limit_min = limit_min;
    }
}
