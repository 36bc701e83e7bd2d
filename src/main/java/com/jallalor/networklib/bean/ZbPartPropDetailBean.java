/*
 * Mutable holder for four int ids (id, part_id, prop_id, user_id), each with a plain getter and
 * setter and no validation, so unset fields read 0; it has the same shape as ZbPackBean.ListBean.
 */
package com.jallalor.networklib.bean;

public class ZbPartPropDetailBean {

    private int id;
    private int part_id;
    private int prop_id;
    private int user_id;

    public int getId() {
        return id;
    }

    public int getPart_id() {
        return part_id;
    }

    public int getProp_id() {
        return prop_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPart_id(int part_id) {
        this.part_id = part_id;
    }

    public void setProp_id(int prop_id) {
        this.prop_id = prop_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}
