/*
 * Holds an id, a backpackid and a gifturl, each with a getter and setter.
 */
package com.jallalor.networklib.bean;

public class OpenGameBean {
    public int getBackpackid() {
        return backpackid;
    }

    public void setBackpackid(int backpackid) {
        this.backpackid = backpackid;
    }

    private int backpackid;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    private int id;
    private String gifturl;

    /**
     * The only constructor, so no instance exists without an id; backpackid and gifturl stay 0 and
     * null until set.
     */
    public OpenGameBean(int id) {
        this.id = id;
    }

    public String getGifturl() {
        return gifturl;
    }

    public void setGifturl(String gifturl) {
        this.gifturl = gifturl;
    }
}
