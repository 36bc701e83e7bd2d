/*
 * Holds one invite match as plain fields with a getter and setter each; there is no logic beyond
 * storing and returning values.
 */
package com.jallalor.networklib.bean;

public class ChatInviteMatchBean {

    private String avatar;
    private int id;
    private int invite_id;
    private String nick_name;
    /**
     * rongyunid and ry_id are two separate String fields; nothing here keeps them equal, so each
     * must be set on its own.
     */
    private String rongyunid;
    private String ry_id;
    /**
     * type is a String here, unlike the int type field in CallRecordBean, so comparisons on it
     * must use string equality.
     */
    private String type;

    public String getAvatar() {
        return avatar;
    }

    public int getId() {
        return id;
    }

    public int getInvite_id() {
        return invite_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getRongyunid() {
        return rongyunid;
    }

    public String getRy_id() {
        return ry_id;
    }

    public String getType() {
        return type;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInvite_id(int invite_id) {
        this.invite_id = invite_id;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setRongyunid(String rongyunid) {
        this.rongyunid = rongyunid;
    }

    public void setRy_id(String ry_id) {
        this.ry_id = ry_id;
    }

    public void setType(String type) {
        this.type = type;
    }
}
