package com.jallalor.yyhj_lib.model;

/**
 * A customer-service rating tag from the backend: its code (sent back with the rating) and the
 * name shown on the tag.
 */
public class CommentTypesBean {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
