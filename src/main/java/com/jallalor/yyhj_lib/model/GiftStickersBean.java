/*
 * Holds sender and receiver names, a prop id and a count. All four are set by the single
 * four-argument constructor and can be changed later by the setters.
 */
package com.jallalor.yyhj_lib.model;

public class GiftStickersBean {
    private String from_name  ;
    private String to_name  ;
    /**
     * prop_id is a String here, whereas GiftGetBean keeps prop_id as an int. Moving an id between
     * them needs a conversion such as Integer.parseInt, which throws on non-numeric text.
     */
    private String prop_id;
    private int prop_num;

    public GiftStickersBean(String from_name, String to_name, String prop_id, int prop_num) {
        this.from_name = from_name;
        this.to_name = to_name;
        this.prop_id = prop_id;
        this.prop_num = prop_num;
    }

    public String getFrom_name() {
        return from_name;
    }

    public String getProp_id() {
        return prop_id;
    }

    public int getProp_num() {
        return prop_num;
    }

    public String getTo_name() {
        return to_name;
    }

    public void setFrom_name(String from_name) {
        this.from_name = from_name;
    }

    public void setProp_id(String prop_id) {
        this.prop_id = prop_id;
    }

    public void setProp_num(int prop_num) {
        this.prop_num = prop_num;
    }

    public void setTo_name(String to_name) {
        this.to_name = to_name;
    }
}
