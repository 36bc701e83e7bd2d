/*
 * Subclass of ImageInfo that answers the height, thumbnail URL, full URL and width getters from
 * its own public string fields, with a setter for each. Width and height are strings, so any
 * numeric use must parse them first.
 */
package com.jallalor.trimo.model;

import com.jallalor.trimo.widget.nineimageview.ImageInfo;

public class ImageBean extends ImageInfo {

    public String height;

    public String imageThumbUrl;

    public String imageUrl;

    public String width;

    @Override
    public String getHeight() {
        return height;
    }

    @Override
    public String getImageThumbUrl() {
        return imageThumbUrl;
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public String getWidth() {
        return width;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setImageThumbUrl(String imageThumbUrl) {
        this.imageThumbUrl = imageThumbUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setWidth(String width) {
        this.width = width;
    }
}
