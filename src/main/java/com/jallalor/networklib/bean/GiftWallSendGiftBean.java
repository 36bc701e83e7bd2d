/*
 * Holds the eight values for one gift sent from a gift wall. All eight are fixed together by the
 * constructor, and each can then be read or replaced through its own getter and setter. Nothing is
 * validated or derived: each setter overwrites its field directly, and nothing ties total_diamond
 * to gift_number, so a caller who changes one must keep the other consistent itself.
 */
package com.jallalor.networklib.bean;

public class GiftWallSendGiftBean {
    private int propid;
    private String rongyunid;
    private int gift_wall_id;
    private String imageUrl;
    private String gift_name;
    private String gift_info;
    private int gift_number;
    /**
     * Stored on its own rather than computed from gift_number, so it holds whatever the caller
     * supplied, even if that no longer matches the count.
     */
    private int total_diamond;

    /**
     * This is the only constructor, so every instance has to be given all eight values at once.
     * Arguments are stored exactly as passed, so null strings or negative counts go through
     * unchanged.
     */
    public GiftWallSendGiftBean(int propid, String rongyunid, int gift_wall_id, String imageUrl, String gift_name, String gift_info, int gift_number, int total_diamond) {
        this.propid = propid;
        this.rongyunid = rongyunid;
        this.gift_wall_id = gift_wall_id;
        this.imageUrl = imageUrl;
        this.gift_name = gift_name;
        this.gift_info = gift_info;
        this.gift_number = gift_number;
        this.total_diamond = total_diamond;
    }

    public String getGift_info() {
        return gift_info;
    }

    public String getGift_name() {
        return gift_name;
    }

    public int getGift_number() {
        return gift_number;
    }

    public int getGift_wall_id() {
        return gift_wall_id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getPropid() {
        return propid;
    }

    public String getRongyunid() {
        return rongyunid;
    }

    public int getTotal_diamond() {
        return total_diamond;
    }

    public void setGift_info(String gift_info) {
        this.gift_info = gift_info;
    }

    public void setGift_name(String gift_name) {
        this.gift_name = gift_name;
    }

    public void setGift_number(int gift_number) {
        this.gift_number = gift_number;
    }

    public void setGift_wall_id(int gift_wall_id) {
        this.gift_wall_id = gift_wall_id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setPropid(int propid) {
        this.propid = propid;
    }

    public void setRongyunid(String rongyunid) {
        this.rongyunid = rongyunid;
    }

    public void setTotal_diamond(int total_diamond) {
        this.total_diamond = total_diamond;
    }
}
