/*
 * Holds a title and a url string for one chat background, read-only.
 */
package com.jallalor.networklib.bean;

public class ChatBackgroundBean {
    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
