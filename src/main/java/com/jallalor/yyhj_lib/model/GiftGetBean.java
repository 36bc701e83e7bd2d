/*
 * Holds one prop entry, its int id, its name and its int count, with getters and setters and no
 * checks. GiveOutGiftpackBean keeps a list of these.
 */
package com.jallalor.yyhj_lib.model;

public class GiftGetBean {

    private int prop_id;
    private String prop_name;
    private int prop_num;

    public int getProp_id() {
        return prop_id;
    }

    public String getProp_name() {
        return prop_name;
    }

    public int getProp_num() {
        return prop_num;
    }

    public void setProp_id(int prop_id) {
        this.prop_id = prop_id;
    }

    public void setProp_name(String prop_name) {
        this.prop_name = prop_name;
    }

    public void setProp_num(int prop_num) {
        this.prop_num = prop_num;
    }
}
