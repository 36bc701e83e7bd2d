/*
 * Pairs a step number with a userid as two ints, both 0 until set, with no checks on either.
 */
package com.jallalor.yyhj_lib.model;

public class NewerGuideBean {

    private int step;
    private int userid;

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }
}
