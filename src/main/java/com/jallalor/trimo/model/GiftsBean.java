/*
 * Plain holder for a gift's id, count and name. The constructor sets only id and count, so
 * gift_name stays null until setGift_name is called.
 */
package com.jallalor.trimo.model;

public class GiftsBean {
    private int  gift_id;
    private int  gift_num;
    private String gift_name;

    public GiftsBean(int gift_id, int gift_num){
        this.gift_id=gift_id;
        this.gift_num=gift_num;
    }

    public int getGift_id() {
        return gift_id;
    }

    public String getGift_name() {
        return gift_name;
    }

    public int getGift_num() {
        return gift_num;
    }

    public void setGift_id(int gift_id) {
        this.gift_id = gift_id;
    }

    public void setGift_name(String gift_name) {
        this.gift_name = gift_name;
    }

    public void setGift_num(int gift_num) {
        this.gift_num = gift_num;
    }
}
