/*
 * Plain data holder for one entry in GlobalCmdBean's daily_horse_lamp list. It describes a sender
 * and a receiver by avatar and nickname and adds three int ids; each accessor only reads or
 * overwrites one field.
 */
package com.jallalor.yyhj_lib.model;

public class HorseLampBean {
    /**
     * The user_* pair and the to_user_* pair are independent Strings, each null until set, so a
     * reader that shows both sides must check each one.
     */
    private String user_avatar;
    private String user_nickname;
    private String to_user_avatar;
    private String to_user_nickname;
    /**
     * The three ids are ints and read 0 when unset, so 0 cannot be told apart from "not provided".
     */
    private int emo_id;
    private int prop_id;
    private int marquee_id;

    public int getEmo_id() {
        return emo_id;
    }

    public int getMarquee_id() {
        return marquee_id;
    }

    public int getProp_id() {
        return prop_id;
    }

    public String getTo_user_avatar() {
        return to_user_avatar;
    }

    public String getTo_user_nickname() {
        return to_user_nickname;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setEmo_id(int emo_id) {
        this.emo_id = emo_id;
    }

    public void setMarquee_id(int marquee_id) {
        this.marquee_id = marquee_id;
    }

    public void setProp_id(int prop_id) {
        this.prop_id = prop_id;
    }

    public void setTo_user_avatar(String to_user_avatar) {
        this.to_user_avatar = to_user_avatar;
    }

    public void setTo_user_nickname(String to_user_nickname) {
        this.to_user_nickname = to_user_nickname;
    }

    public void setUser_avatar(String user_avatar) {
        this.user_avatar = user_avatar;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }
}
