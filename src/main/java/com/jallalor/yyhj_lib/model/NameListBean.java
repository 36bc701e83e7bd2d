/*
 * Holds a single zh name string, which is null until set.
 */
package com.jallalor.yyhj_lib.model;

public class NameListBean {
    private String zh;//中文名

    public String getZh() {
        return zh;
    }

    public void setZh(String zh) {
        this.zh = zh;
    }
}
