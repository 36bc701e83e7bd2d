/*
 * Pairs an int image id with a name; both are set by the constructor and have no setters.
 */
package com.jallalor.networklib.bean;

public class BirthdayGiftBean {
    private int imageId;
    private String name;

    public BirthdayGiftBean(int imageId, String name) {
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
