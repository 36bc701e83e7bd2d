/*
 * Mutable holder for a gift id and a gift count, exposed through plain getters and setters; both
 * read 0 until set.
 */
package com.jallalor.networklib.bean;

public class WishBottlePickBatchBean {

    private int gift_id;
    private int gift_num;

    public int getGift_id() {
        return gift_id;
    }

    public int getGift_num() {
        return gift_num;
    }

    public void setGift_id(int gift_id) {
        this.gift_id = gift_id;
    }

    public void setGift_num(int gift_num) {
        this.gift_num = gift_num;
    }
}
