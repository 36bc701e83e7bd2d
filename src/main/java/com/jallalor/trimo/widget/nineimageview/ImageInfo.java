package com.jallalor.trimo.widget.nineimageview;

/**
 * One picture of a NineGridView: the size the grid lays a single picture out with, the full
 * picture the viewer opens and the thumbnail the cell shows.
 */
public abstract class ImageInfo {

    public abstract String getWidth();

    public abstract String getHeight();

    public abstract String getImageUrl();

    public abstract String getImageThumbUrl();
}
