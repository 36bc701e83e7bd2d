/*
 * Mutable width and height pair. Setters change it in place, so the change is seen by every
 * texture or buffer that holds the same instance.
 */
package com.veltatix.nveffectkit.render;

public class NveSize {
    private int width;
    private int height;

    public NveSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
