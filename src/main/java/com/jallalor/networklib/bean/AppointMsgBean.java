/*
 * Holds one message's sender details and its content: an avatar frame id, a sender name, an avatar
 * string, a vip value and the content text. All five are given at once through the only
 * constructor and can later be replaced one by one through setters. Getters return them unchanged.
 */
package com.jallalor.networklib.bean;

public class AppointMsgBean {

    private int sender_avatar_frame_id;
    private String sender;
    private String sender_avatar;
    private int sender_vip;
    private String content;

    /**
     * No no-argument constructor is declared, so Java code must pass all five values in this
     * order: frame id, sender, avatar, vip, content. The two ints sit first and fourth, so
     * swapping them still compiles.
     */
    public AppointMsgBean(int sender_avatar_frame_id, String sender, String sender_avatar, int sender_vip, String content) {
        this.sender_avatar_frame_id = sender_avatar_frame_id;
        this.sender = sender;
        this.sender_avatar = sender_avatar;
        this.sender_vip = sender_vip;
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public String getSender() {
        return sender;
    }

    public String getSender_avatar() {
        return sender_avatar;
    }

    public int getSender_avatar_frame_id() {
        return sender_avatar_frame_id;
    }

    public int getSender_vip() {
        return sender_vip;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setSender_avatar(String sender_avatar) {
        this.sender_avatar = sender_avatar;
    }

    public void setSender_avatar_frame_id(int sender_avatar_frame_id) {
        this.sender_avatar_frame_id = sender_avatar_frame_id;
    }

    public void setSender_vip(int sender_vip) {
        this.sender_vip = sender_vip;
    }
}
