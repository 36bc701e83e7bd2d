/*
 * Holds three unrelated values, an int giftid, a double intimacy and a String reward_str, through
 * plain getters and setters, with no logic tying them together.
 */
package com.jallalor.yyhj_lib.model;

public class ChatDetailBean {
    private int giftid;
    private double intimacy;
    private String reward_str;

    public int getGiftid() {
        return giftid;
    }

    public double getIntimacy() {
        return intimacy;
    }

    public String getReward_str() {
        return reward_str;
    }

    public void setGiftid(int giftid) {
        this.giftid = giftid;
    }

    public void setIntimacy(double intimacy) {
        this.intimacy = intimacy;
    }

    public void setReward_str(String reward_str) {
        this.reward_str = reward_str;
    }
}
