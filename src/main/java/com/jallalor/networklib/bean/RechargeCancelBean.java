/*
 * Pairs a goods tag with a float price; the setters store values unchecked, so a null tag or a
 * negative price passes through.
 */
package com.jallalor.networklib.bean;

public class RechargeCancelBean {

    private String goodstag;
    private float price;

    public String getGoodstag() {
        return goodstag;
    }

    public float getPrice() {
        return price;
    }

    public void setGoodstag(String goodstag) {
        this.goodstag = goodstag;
    }

    public void setPrice(float price) {
        this.price = price;
    }
}
