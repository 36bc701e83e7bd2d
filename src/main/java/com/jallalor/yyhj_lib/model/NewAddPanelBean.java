package com.jallalor.yyhj_lib.model;

/** A sticker or function in the chat's add panel: a built-in image or an image URL, and its name. */
public class NewAddPanelBean {
    private int imageId;
    private String name;
    private String image;

    public NewAddPanelBean() {
    }

    public NewAddPanelBean(int imageId, String name, String image) {
        this.imageId = imageId;
        this.name = name;
        this.image = image;
    }

    public int getImageId() {
        return imageId;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
