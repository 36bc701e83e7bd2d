/*
 * Holds a new user's free-chat allowance: three long values for time left, chat time left and
 * registration time, plus a tip string for display, each with a plain getter and setter.
 */
package com.jallalor.yyhj_lib.model;

public class UserNewbieProfitBean {

    /**
     * 免聊时长
     */
    private long left_time;
    /**
     * 免费聊天剩余时长
     */
    private long left_chat;
    /**
     * 注册时间
     */
    private long reg_time;
    /**
     * 免费时长相关文字信息提示
     */
    private String tips;

    /**
     * These longs default to 0 when unset, and no unit conversion happens here.
     */
    public long getLeft_chat() {
        return left_chat;
    }

    public long getLeft_time() {
        return left_time;
    }

    public long getReg_time() {
        return reg_time;
    }

    public String getTips() {
        return tips;
    }

    public void setLeft_chat(long left_chat) {
        this.left_chat = left_chat;
    }

    public void setLeft_time(long left_time) {
        this.left_time = left_time;
    }

    public void setReg_time(long reg_time) {
        this.reg_time = reg_time;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
