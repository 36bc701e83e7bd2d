package com.jallalor.yyhj_lib.model;

/**
 * One page of a banner dialog: title, content text, a label and a picture resource.
 */
public class DialogContentBean {
    private final String title;
    private final String content;
    private final String label;
    private final int image_id;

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
