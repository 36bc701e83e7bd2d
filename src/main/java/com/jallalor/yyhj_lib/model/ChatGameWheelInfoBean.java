/*
 * Holds wheel settings for a user: a diamond count, an id, a switch value and a list of
 * HuDongGameSettingBean entries, each through a getter and setter. wheels stays null until set.
 */
package com.jallalor.yyhj_lib.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChatGameWheelInfoBean {
    private int diamond;
    private int id;
    /**
     * switch is a Java keyword, so the field is named switchX, and Gson's SerializedName maps it
     * to the JSON key switch in both directions.
     */
    @SerializedName(value = "switch")
    private int switchX;
    private int userid;
    private List<HuDongGameSettingBean> wheels;

    public int getDiamond() {
        return diamond;
    }

    public int getId() {
        return id;
    }

    public int getSwitchX() {
        return switchX;
    }

    public int getUserid() {
        return userid;
    }

    public List<HuDongGameSettingBean> getWheels() {
        return wheels;
    }

    public void setDiamond(int diamond) {
        this.diamond = diamond;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSwitchX(int switchX) {
        this.switchX = switchX;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public void setWheels(List<HuDongGameSettingBean> wheels) {
        this.wheels = wheels;
    }
}
