/*
 * Holds a total kept as a string and an int type code, read-only.
 */
package com.jallalor.networklib.bean;

public class EarningsDetailBean {
    private String total;
    private int type;

    public String getTotal() {
        return total;
    }

    public int getType() {
        return type;
    }
}
