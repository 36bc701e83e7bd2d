/*
 * Holds a title and its text. The no-argument constructor leaves both fields null, and there are
 * no setters to fill them later.
 */
package com.jallalor.yyhj_lib.model;

/** One rule: a title and its text. */
public class RuleDescBean {
    private String title;
    private String content;

    public RuleDescBean() {
    }

    public RuleDescBean(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
