/*
 * Pairs an MBTI name with an int color for display; values are set through either constructor or
 * the setters.
 */
package com.jallalor.yyhj_lib.model;

public class MbtiShowDataBean {
    private String mbtiName;
    private int color;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getMbtiName() {
        return mbtiName;
    }

    public void setMbtiName(String mbtiName) {
        this.mbtiName = mbtiName;
    }

    public MbtiShowDataBean(String mbtiName, int color) {
        this.mbtiName = mbtiName;
        this.color = color;
    }

    /**
     * Leaves color at its default of 0 until setColor is called.
     */
    public MbtiShowDataBean(String mbtiName) {
        this.mbtiName = mbtiName;
    }
}
