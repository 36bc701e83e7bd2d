/*
 * Holds a sender's name, the sender's avatar and a gift id, all set at construction.
 */
package com.jallalor.networklib.bean;

public class ShowUserGiftBean {

    private String sender;
    private String sender_avatar;
    /**
     * gift_id is a String here, unlike the int gift_id in RedPacketRainAwardBean, so compare or
     * convert it explicitly.
     */
    private String gift_id;

    public ShowUserGiftBean(String sender, String sender_avatar, String gift_id) {
        this.sender = sender;
        this.sender_avatar = sender_avatar;
        this.gift_id = gift_id;
    }

    public String getGift_id() {
        return gift_id;
    }

    public String getSender() {
        return sender;
    }

    public String getSender_avatar() {
        return sender_avatar;
    }

    public void setGift_id(String gift_id) {
        this.gift_id = gift_id;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setSender_avatar(String sender_avatar) {
        this.sender_avatar = sender_avatar;
    }
}
