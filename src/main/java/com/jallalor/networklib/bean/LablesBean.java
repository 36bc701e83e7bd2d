/*
 * Holds a label entry: id, labelid, a likes count and an islike flag, all with setters.
 */
package com.jallalor.networklib.bean;

public class LablesBean {
    private int id;
    private int labelid;
    private int likes;
    private boolean islike;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLabelid() {
        return labelid;
    }

    public void setLabelid(int labelid) {
        this.labelid = labelid;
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

    /**
     * Independent of likes: setting islike does not change the count, so callers must update both.
     */
    public void setIslike(boolean islike) {
        this.islike = islike;
    }
}
