package com.jallalor.networklib.bean;

/**
 * Holds an int image id with a name and a value string.
 */
public class RewardViewBean {
    private int imageId;
    private String name;
    /**
     * value is a string, not a number.
     */
    private String value;

    /**
     * Leaves imageId at Java's default of 0.
     */
    public RewardViewBean(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public RewardViewBean(int imageId, String name, String value) {
        this.imageId = imageId;
        this.name = name;
        this.value = value;
    }

    public int getImageId() {
        return imageId;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
