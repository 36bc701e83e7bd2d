package com.jallalor.yyhj_lib.model;

/** A recharge order made for a limited pack: its price, order number and Play product id. */
public class RechargeLimitedBean {
    private float price;
    private String sn;
    private String google_goodstag;

    public RechargeLimitedBean() {
    }

    public RechargeLimitedBean(float price, String sn, String google_goodstag) {
        this.price = price;
        this.sn = sn;
        this.google_goodstag = google_goodstag;
    }

    public float getPrice() {
        return price;
    }

    public String getSn() {
        return sn;
    }

    public String getGoogle_goodstag() {
        return google_goodstag;
    }
}
