/*
 * Groups three relationship scores held as doubles: familiarity, intimacy and match, per the field
 * comments. No range is enforced, so any double, negative values included, is stored as given.
 */
package com.jallalor.networklib.bean;

public class RelationInfoBean {
    private double familiar;            //熟悉度
    private double intimacy;            //亲密度
    private double match;               //匹配度


    public double getFamiliar() {
        return familiar;
    }

    public double getIntimacy() {
        return intimacy;
    }

    public double getMatch() {
        return match;
    }

    public void setFamiliar(double familiar) {
        this.familiar = familiar;
    }

    public void setIntimacy(double intimacy) {
        this.intimacy = intimacy;
    }

    public void setMatch(double match) {
        this.match = match;
    }
}
