/*
 * Pairs a lang_code with a lang_name, both set by the constructor and read-only;
 * SelectLanguageBean has the same shape.
 */
package com.jallalor.networklib.bean;

public class LanguageBean {
    private String lang_code;
    private String lang_name;

    public LanguageBean(String lang_code, String lang_name) {
        this.lang_code = lang_code;
        this.lang_name = lang_name;
    }

    public String getLang_code() {
        return lang_code;
    }

    public String getLang_name() {
        return lang_name;
    }
}
