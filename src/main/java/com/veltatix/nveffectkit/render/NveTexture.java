/*
 * Describes one texture passed into or out of the renderer: its GL id (0 means no texture), OES or
 * 2D type, content layout, mirror flag and size.
 */
package com.veltatix.nveffectkit.render;

import com.veltatix.nveffectkit.render.enumeration.NveTextureLayout;
import com.veltatix.nveffectkit.render.enumeration.NveTextureType;

/**
 * 渲染的纹理: id(0 表示没有纹理), 类型, 朝向, 是否镜像与尺寸
 */
public class NveTexture {
    private int textureId;
    /**
     * Defaults to a plain 2D texture. Camera input from a SurfaceTexture uses NV_OES_TEXTURE
     * instead.
     */
    private NveTextureType textureType = NveTextureType.NV_TEXTURE_2D;
    /**
     * Defaults to DOWN_SIDE_UP until a caller sets another layout.
     */
    private NveTextureLayout textureLayout = NveTextureLayout.DOWN_SIDE_UP;
    private boolean mirror;
    /**
     * Null until set; nothing here reads the size from the GL texture itself.
     */
    private NveSize size;

    public int getTextureId() {
        return textureId;
    }

    public void setTextureId(int textureId) {
        this.textureId = textureId;
    }

    public NveTextureType getTextureType() {
        return textureType;
    }

    public void setTextureType(NveTextureType textureType) {
        this.textureType = textureType;
    }

    public NveTextureLayout getTextureLayout() {
        return textureLayout;
    }

    public void setTextureLayout(NveTextureLayout textureLayout) {
        this.textureLayout = textureLayout;
    }

    public boolean isMirror() {
        return mirror;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public NveSize getSize() {
        return size;
    }

    public void setSize(NveSize size) {
        this.size = size;
    }
}
