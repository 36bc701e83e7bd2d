/*
 * Pairs a code with a name, both set by the constructor and read-only.
 */
package com.jallalor.networklib.bean;

public class SelectLanguageBean {
    private String code;
    private String name;

    public SelectLanguageBean(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
