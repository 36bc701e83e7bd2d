/*
 * Carries a reward claim as blogger_id, code and award; the only constructor requires all three,
 * so Java callers cannot build an empty instance, though the setters can still change each value
 * afterwards.
 */
package com.jallalor.yyhj_lib.model;

public class IntimacyGetReWardBean {

    private int blogger_id;
    private String code;

    private double award;

    public IntimacyGetReWardBean(int blogger_id, String code, double award) {
        this.blogger_id = blogger_id;
        this.code = code;
        this.award = award;
    }

    public double getAward() {
        return award;
    }

    public int getBlogger_id() {
        return blogger_id;
    }

    public String getCode() {
        return code;
    }

    public void setAward(double award) {
        this.award = award;
    }

    public void setBlogger_id(int blogger_id) {
        this.blogger_id = blogger_id;
    }

    public void setCode(String code) {
        this.code = code;
    }

}
