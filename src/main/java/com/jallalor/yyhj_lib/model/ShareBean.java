package com.jallalor.yyhj_lib.model;

/**
 * One share target of the share sheet: its icon (the resource id also tells the platforms apart)
 * and its name.
 */
public class ShareBean {
    private final int imageId;
    private final String name;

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
