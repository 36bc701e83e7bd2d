/*
 * Carries a single imageIDs string, stored and returned unchanged through its getter and setter.
 */
package com.jallalor.networklib.bean;

public class AddPhotoBean {

    private String imageIDs;

    public String getImageIDs() {
        return imageIDs;
    }

    public void setImageIDs(String imageIDs) {
        this.imageIDs = imageIDs;
    }
}
