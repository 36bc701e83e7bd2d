/*
 * Holds one record with int id and userid, a rongyunid string, nickname, avatar and create_time
 * strings, and an int status.
 */
package com.jallalor.networklib.bean;

public class KnowyouBean {
    private int id;
    private int userid;
    private String rongyunid;
    private String nickname;
    private String avatar;
    private String create_time;
    private int status;

    public int getId() {
        return id;
    }

    public int getUserid() {
        return userid;
    }

    public String getRongyunid() {
        return rongyunid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCreate_time() {
        return create_time;
    }

    public int getStatus() {
        return status;
    }

    /**
     * status is the only field with a setter, so it can be changed in place.
     */
    public void setStatus(int status) {
        this.status = status;
    }
}
