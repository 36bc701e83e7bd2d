/*
 * Holds everything one render call needs: the config, a texture for texture input, an image buffer
 * for buffer input, and the pixel format as an int.
 */
package com.veltatix.nveffectkit.render;

/**
 * 一次渲染的输入: 配置, 纹理(纹理输入时), 图像数据(数据输入时)与其像素格式
 */
public class NveRenderInput {
    private NveRenderConfig config;
    private NveTexture texture;
    private NveImageBuffer imageBuffer;
    /**
     * A plain int that nothing here checks against a list of formats; it is 0 when never set.
     */
    private int pixelFormat;

    public NveRenderConfig getConfig() {
        return config;
    }

    public void setConfig(NveRenderConfig config) {
        this.config = config;
    }

    public NveTexture getTexture() {
        return texture;
    }

    public void setTexture(NveTexture texture) {
        this.texture = texture;
    }

    public NveImageBuffer getImageBuffer() {
        return imageBuffer;
    }

    public void setImageBuffer(NveImageBuffer imageBuffer) {
        this.imageBuffer = imageBuffer;
    }

    public int getPixelFormat() {
        return pixelFormat;
    }

    public void setPixelFormat(int pixelFormat) {
        this.pixelFormat = pixelFormat;
    }
}
