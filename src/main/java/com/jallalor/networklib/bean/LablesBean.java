package com.jallalor.networklib.bean;

public class LablesBean {
    private int id;
    private int labelid;
    private int likes;
    private boolean islike;

    public int getId() {
        return id;
    }

    public int getLabelid() {
        return labelid;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public boolean isIslike() {
        return islike;
    }

    public void setIslike(boolean islike) {
        this.islike = islike;
    }
}
