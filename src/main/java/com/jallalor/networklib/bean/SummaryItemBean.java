/*
 * Describes one row of a per-type summary: an int icon, a name, and that type's diamond count,
 * intimacy and value, per the field comments.
 */
package com.jallalor.networklib.bean;

public class SummaryItemBean {
    private int icon;
    private String name;
    private int diamond; // 该类型钻石数
    private float intimacy;//该类型亲密度
    private double value;// 该类型价值

    /**
     * Sets all five fields at once, and the setters can change any of them later. The three
     * amounts use different types: diamond is an int, intimacy a float and value a double.
     */
    public SummaryItemBean(int icon, String name, int diamond, float intimacy, double value) {
        this.icon = icon;
        this.name = name;
        this.diamond = diamond;
        this.intimacy = intimacy;
        this.value = value;
    }

    public int getDiamond() {
        return diamond;
    }

    public int getIcon() {
        return icon;
    }

    public float getIntimacy() {
        return intimacy;
    }

    public String getName() {
        return name;
    }

    public double getValue() {
        return value;
    }

    public void setDiamond(int diamond) {
        this.diamond = diamond;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setIntimacy(float intimacy) {
        this.intimacy = intimacy;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setValue(double value) {
        this.value = value;
    }
}
