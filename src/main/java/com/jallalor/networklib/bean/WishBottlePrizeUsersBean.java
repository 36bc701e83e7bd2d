/*
 * Read-only record of a name, a prop_num count and a long time, which stay null or 0 when not
 * filled.
 */
package com.jallalor.networklib.bean;

public class WishBottlePrizeUsersBean {
    private String name;
    private int prop_num;
    private long time;

    public String getName() {
        return name;
    }

    public int getProp_num() {
        return prop_num;
    }

    public long getTime() {
        return time;
    }
}
