/*
 * Plain holder for a record with its own id, a userid, a nick, an avatar string with frame, bubble
 * and badge ids, an avatar status and a type code, plus integral and diamond amounts. It does no
 * conversion: every setter stores its argument as given, and every getter returns it unchanged.
 */
package com.jallalor.networklib.bean;

/**
 * 推广、推广来的人
 */

public class PromotionBean {

    private int userid;
    private String nick;
    private int type;
    /**
     * integral and diamond are Strings, not numbers, so a caller must parse them before any
     * arithmetic; Double.parseDouble throws NumberFormatException on an empty string and
     * NullPointerException on null.
     */
    private String integral;
    private String diamond;
    private String avatar;
    private int avatar_frame_id;
    private int bubble_id;
    private int badge_id;
    private int avatar_status;
    /**
     * id is a field separate from userid, and the two are stored independently.
     */
    private int id;

    public String getAvatar() {
        return avatar;
    }

    public int getAvatar_frame_id() {
        return avatar_frame_id;
    }

    public int getAvatar_status() {
        return avatar_status;
    }

    public int getBadge_id() {
        return badge_id;
    }

    public int getBubble_id() {
        return bubble_id;
    }

    public String getDiamond() {
        return diamond;
    }

    public int getId() {
        return id;
    }

    public String getIntegral() {
        return integral;
    }

    public String getNick() {
        return nick;
    }

    public int getType() {
        return type;
    }

    public int getUserid() {
        return userid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatar_frame_id(int avatar_frame_id) {
        this.avatar_frame_id = avatar_frame_id;
    }

    public void setAvatar_status(int avatar_status) {
        this.avatar_status = avatar_status;
    }

    public void setBadge_id(int badge_id) {
        this.badge_id = badge_id;
    }

    public void setBubble_id(int bubble_id) {
        this.bubble_id = bubble_id;
    }

    public void setDiamond(String diamond) {
        this.diamond = diamond;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }
}
