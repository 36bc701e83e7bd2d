/*
 * Plain holder of a comment's owner id, owner name and text. Each field has a getter and a setter,
 * so an instance can be created empty and filled or edited later; unset fields stay 0 or null.
 */
package com.jallalor.networklib.bean;

public class SquareDynamicCommentBean {
    private int owner_id;
    private String owner_name;
    private String text;

    public int getOwner_id() {
        return owner_id;
    }

    public void setOwner_id(int owner_id) {
        this.owner_id = owner_id;
    }

    public String getOwner_name() {
        return owner_name;
    }

    public void setOwner_name(String owner_name) {
        this.owner_name = owner_name;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
