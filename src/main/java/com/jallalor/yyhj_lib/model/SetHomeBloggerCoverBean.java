package com.jallalor.yyhj_lib.model;

/** One cover of a blogger's home page: a picture (0) or a video's thumbnail, and its path or URL. */
public class SetHomeBloggerCoverBean {
    private int add_type;
    private String path;

    public SetHomeBloggerCoverBean() {
    }

    public SetHomeBloggerCoverBean(int add_type, String path) {
        this.add_type = add_type;
        this.path = path;
    }

    public int getAdd_type() {
        return add_type;
    }

    public String getPath() {
        return path;
    }
}
