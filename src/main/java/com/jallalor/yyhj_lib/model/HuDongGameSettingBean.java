package com.jallalor.yyhj_lib.model;

/** One result slot of the interactive wheel game a blogger sets up. */
public class HuDongGameSettingBean {
    private int id;
    private String content;

    public HuDongGameSettingBean() {
    }

    public HuDongGameSettingBean(int id, String content) {
        this.id = id;
        this.content = content;
    }

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
