/*
 * Three read-only strings, brief, image and video, each null when not filled.
 */
package com.jallalor.networklib.bean;

public class UserQuitCommendBean {
    private String brief;
    private String image;
    private String video;

    public String getBrief() {
        return brief;
    }

    public String getImage() {
        return image;
    }

    public String getVideo() {
        return video;
    }
}
