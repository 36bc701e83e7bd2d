/*
 * Holds one record pairing display data (avatar, nickname, note_name and the frame, bubble and
 * badge ids) with three double fields and a few ints, each private and behind a plain getter and
 * setter. No accessor validates or derives anything, so values pass through unchanged. Unset
 * fields keep Java defaults: null for the four String fields and 0 or 0.0 for the numbers.
 */
package com.jallalor.networklib.bean;

public class MineFensBean {
    private String avatar;

    public int getAvatar_frame_id() {
        return avatar_frame_id;
    }

    public void setAvatar_frame_id(int avatar_frame_id) {
        this.avatar_frame_id = avatar_frame_id;
    }

    private int avatar_frame_id;

    public int getAvatar_status() {
        return avatar_status;
    }

    public void setAvatar_status(int avatar_status) {
        this.avatar_status = avatar_status;
    }

    private int avatar_status;

    public int getBadge_id() {
        return badge_id;
    }

    public void setBadge_id(int badge_id) {
        this.badge_id = badge_id;
    }

    public int getBubble_id() {
        return bubble_id;
    }

    public void setBubble_id(int bubble_id) {
        this.bubble_id = bubble_id;
    }

    private int badge_id;
    private int bubble_id;
    private String certified;
    /**
     * familiar, intimacy and ismatch are doubles, so a value such as 0.5 keeps its fraction where
     * an int field would drop it; ismatch is read through getIsmatch, not an is-prefixed boolean
     * accessor.
     */
    private double familiar;
    private int giftcnt;
    private int id;
    private double intimacy;
    private double ismatch;
    private String nickname;
    private String note_name;
    /**
     * An int here, unlike the String sex in MineAttentBean and NotificationBean, so this property
     * cannot be copied across those beans without conversion.
     */
    private int sex;
    private int userid;

    public String getAvatar() {
        return avatar;
    }

    public String getCertified() {
        return certified;
    }

    public double getFamiliar() {
        return familiar;
    }

    public int getGiftcnt() {
        return giftcnt;
    }

    public int getId() {
        return id;
    }

    public double getIntimacy() {
        return intimacy;
    }

    public double getIsmatch() {
        return ismatch;
    }

    public String getNickname() {
        return nickname;
    }

    public String getNote_name() {
        return note_name;
    }

    public int getSex() {
        return sex;
    }

    public int getUserid() {
        return userid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCertified(String certified) {
        this.certified = certified;
    }

    public void setFamiliar(double familiar) {
        this.familiar = familiar;
    }

    public void setGiftcnt(int giftcnt) {
        this.giftcnt = giftcnt;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIntimacy(double intimacy) {
        this.intimacy = intimacy;
    }

    public void setIsmatch(double ismatch) {
        this.ismatch = ismatch;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNote_name(String note_name) {
        this.note_name = note_name;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

}
