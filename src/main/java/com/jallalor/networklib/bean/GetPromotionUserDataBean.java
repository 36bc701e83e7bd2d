/*
 * Describes one user row with id, userid and external_pid as three separate ints, a nickname,
 * reg_time kept as a string, and recharge as a double. Each field is set and read directly, with
 * no conversion or checks.
 */
package com.jallalor.networklib.bean;

public class GetPromotionUserDataBean {

    private int id;
    private String nickname;
    /**
     * reg_time stays a raw string, so any date parsing or comparison happens outside this class.
     */
    private String reg_time;
    private double recharge;
    private int external_pid;
    private int userid;

    public int getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getReg_time() {
        return reg_time;
    }

    public double getRecharge() {
        return recharge;
    }

    public int getExternal_pid() {
        return external_pid;
    }

    public int getUserid() {
        return userid;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setReg_time(String reg_time) {
        this.reg_time = reg_time;
    }

    public void setRecharge(double recharge) {
        this.recharge = recharge;
    }

    public void setExternal_pid(int external_pid) {
        this.external_pid = external_pid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }
}
