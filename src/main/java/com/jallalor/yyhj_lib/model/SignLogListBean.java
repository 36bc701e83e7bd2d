package com.jallalor.yyhj_lib.model;

import java.util.List;

/** The user's sign-in calendar: this cycle's days, the previous cycle's when it was broken, the streak and the make-up cards. */
public class SignLogListBean {
    private List<SignBean> list;
    private List<SignBean> last_cycle_list;
    private int already_days;
    /** 1 the streak was broken */
    private int is_break;
    /** 1 signed today */
    private int today_is_sign;
    /** make-up cards left */
    private int sign_card_num;
    private int today_task_status;

    public List<SignBean> getList() {
        return list;
    }

    public List<SignBean> getLast_cycle_list() {
        return last_cycle_list;
    }

    public int getAlready_days() {
        return already_days;
    }

    public void setAlready_days(int already_days) {
        this.already_days = already_days;
    }

    public int getIs_break() {
        return is_break;
    }

    public void setIs_break(int is_break) {
        this.is_break = is_break;
    }

    public int getToday_is_sign() {
        return today_is_sign;
    }

    public void setToday_is_sign(int today_is_sign) {
        this.today_is_sign = today_is_sign;
    }

    public int getSign_card_num() {
        return sign_card_num;
    }

    public void setSign_card_num(int sign_card_num) {
        this.sign_card_num = sign_card_num;
    }

    public int getToday_task_status() {
        return today_task_status;
    }
}
