/*
 * Pairs an int icon id with a display name for one share target. Both values are fixed at
 * construction.
 */
package com.jallalor.yyhj_lib.model;

/** A share target: its icon and name. */
public class ShareBean {
    private int imageId;
    private String name;

    public ShareBean() {
    }

    public ShareBean(int imageId, String name) {
        this.imageId = imageId;
        this.name = name;
    }

    public int getImageId() {
        return imageId;
    }

    public String getName() {
        return name;
    }
}
