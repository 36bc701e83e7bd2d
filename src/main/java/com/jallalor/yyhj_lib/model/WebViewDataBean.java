package com.jallalor.yyhj_lib.model;

/** Data a game page sent to the app. */
public class WebViewDataBean {
    private int id;
    private String content;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }
}
