package com.jallalor.yyhj_lib.model;

/** A reason the user can pick when rating a chat service. */
public class CommentTypesBean {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
