package com.jallalor.networklib.bean;

/** A user's last daily-login report, kept on the device */
public class UserVehaviorLoginEntity {
    private String id;
    private String date;

    public UserVehaviorLoginEntity(String id, String date) {
        this.id = id;
        this.date = date;
    }

    public String getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
