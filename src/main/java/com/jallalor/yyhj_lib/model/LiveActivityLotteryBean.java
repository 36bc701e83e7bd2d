/*
 * Holds one lottery record of a live activity, pairing a user (id, ry id, nick name, avatar) with
 * a blogger (id, ry id, nick name) plus activity_id and second. Ints default to 0 and strings to
 * null until set; no method links or checks the fields.
 */
package com.jallalor.yyhj_lib.model;

public class LiveActivityLotteryBean {

    /**
     * User and blogger each have an int id and a separate string ry id; nothing here keeps each
     * pair consistent.
     */
    private String user_ry_id;
    private int user_id;
    private int blogger_id;
    /**
     * second is an int stored as given; this class neither counts it down nor converts it.
     */
    private int second;
    private String blogger_nick_name;
    private String nick_name;
    private int activity_id;
    private String blogger_ry_id;
    private String avatar;

    public int getActivity_id() {
        return activity_id;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getBlogger_id() {
        return blogger_id;
    }

    public String getBlogger_nick_name() {
        return blogger_nick_name;
    }

    public String getBlogger_ry_id() {
        return blogger_ry_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public int getSecond() {
        return second;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getUser_ry_id() {
        return user_ry_id;
    }

    public void setActivity_id(int activity_id) {
        this.activity_id = activity_id;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBlogger_id(int blogger_id) {
        this.blogger_id = blogger_id;
    }

    public void setBlogger_nick_name(String blogger_nick_name) {
        this.blogger_nick_name = blogger_nick_name;
    }

    public void setBlogger_ry_id(String blogger_ry_id) {
        this.blogger_ry_id = blogger_ry_id;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setUser_ry_id(String user_ry_id) {
        this.user_ry_id = user_ry_id;
    }
}
