package com.jallalor.yyhj_lib.model;

/** One day of the sign-in calendar and its reward. */
public class SignBean {
    private int day;
    /** 1 signed */
    private int is_sign;
    /** 2 a gift pack */
    private int gift_type;
    private int gift_id;
    private int gift_num;
    private String logo_url;
    /** set on the device: today, not signed yet */
    private boolean bTodayUnSign;

    public int getDay() {
        return day;
    }

    public int getIs_sign() {
        return is_sign;
    }

    public void setIs_sign(int is_sign) {
        this.is_sign = is_sign;
    }

    public int getGift_type() {
        return gift_type;
    }

    public int getGift_id() {
        return gift_id;
    }

    public int getGift_num() {
        return gift_num;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public boolean isbTodayUnSign() {
        return bTodayUnSign;
    }

    public void setbTodayUnSign(boolean bTodayUnSign) {
        this.bTodayUnSign = bTodayUnSign;
    }
}
