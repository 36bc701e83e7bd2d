/*
 * Holds one dialog page's values. They are set only through the four-argument constructor; the
 * no-argument one leaves title, content and label null and image_id 0, and nothing here changes
 * them afterwards.
 */
package com.jallalor.yyhj_lib.model;

/** One page of the upgrade banner dialog. */
public class DialogContentBean {
    private String title;
    private String content;
    private String label;
    private int image_id;

    public DialogContentBean() {
    }

    public DialogContentBean(String title, String content, String label, int image_id) {
        this.title = title;
        this.content = content;
        this.label = label;
        this.image_id = image_id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getLabel() {
        return label;
    }

    public int getImage_id() {
        return image_id;
    }
}
