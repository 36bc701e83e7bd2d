/*
 * Holds two int values for the tasks named in the field comments; each is returned as stored and
 * is 0 until set.
 */
package com.jallalor.yyhj_lib.model;

public class MallRechargeCheckBean {

    private int task_baby_phone;//绑定手机号
    private int task_baby_information;//完善资料

    public int getTask_baby_phone() {
        return task_baby_phone;
    }

    public int getTask_baby_information() {
        return task_baby_information;
    }

    public void setTask_baby_phone(int task_baby_phone) {
        this.task_baby_phone = task_baby_phone;
    }

    public void setTask_baby_information(int task_baby_information) {
        this.task_baby_information = task_baby_information;
    }
}
