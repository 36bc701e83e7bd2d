/*
 * Holds one image string that can only be read; with no setter or constructor, it stays null
 * unless filled by reflection.
 */
package com.jallalor.networklib.bean;

public class SystemBootImageBean {
    private String image;

    public String getImage() {
        return image;
    }
}
