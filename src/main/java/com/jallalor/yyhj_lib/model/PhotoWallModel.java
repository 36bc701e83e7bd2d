/*
 * Holds one picture's URL, set through the constructor or setPhotoUrl; the no-argument constructor
 * leaves it null until set.
 */
package com.jallalor.yyhj_lib.model;

/** One picture of the photo wall viewer. */
public class PhotoWallModel {
    private String photoUrl;

    public PhotoWallModel() {
    }

    public PhotoWallModel(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }
}
