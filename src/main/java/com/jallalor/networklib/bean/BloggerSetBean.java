/*
 * Holds three strings, cover_img, cover_video and tj_country, each stored and returned as set with
 * no checks.
 */
package com.jallalor.networklib.bean;

public class BloggerSetBean  {

    /**
     * The image and video values are independent: setting one leaves the other unchanged, and
     * either may be null.
     */
    private String cover_img;
    private String cover_video;
    private String tj_country;

    public String getCover_img() {
        return cover_img;
    }

    public String getCover_video() {
        return cover_video;
    }

    public String getTj_country() {
        return tj_country;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }

    public void setCover_video(String cover_video) {
        this.cover_video = cover_video;
    }

    public void setTj_country(String tj_country) {
        this.tj_country = tj_country;
    }
}
