/*
 * Describes one award as a gift icon, id, name and count, each exposed through a matching getter
 * and setter with no checks, so gift_num keeps whatever value is set, zero or negative included.
 */
package com.jallalor.networklib.bean;

public class RedPacketRainAwardBean {

    private String gift_icon;
    private int gift_id;
    private String gift_name;

    private int gift_num;

    public String getGift_icon() {
        return gift_icon;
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

    public void setGift_icon(String gift_icon) {
        this.gift_icon = gift_icon;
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
