/*
 * Builds a request from a blogger id and an int type through its only constructor, with setters to
 * change either value later.
 */
package com.jallalor.yyhj_lib.model;

public class IntimacyTaskRequestBean {

    private int blogger_id;  //智蜜id
    private int type;

    public IntimacyTaskRequestBean(int blogger_id, int type) {
        this.blogger_id = blogger_id;
        this.type = type;
    }

    public int getBlogger_id() {
        return blogger_id;
    }

    public int getType() {
        return type;
    }

    public void setBlogger_id(int blogger_id) {
        this.blogger_id = blogger_id;
    }

    public void setType(int type) {
        this.type = type;
    }

}
