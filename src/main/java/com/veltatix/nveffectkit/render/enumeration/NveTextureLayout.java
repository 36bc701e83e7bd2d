/*
 * Two orientations for texture content; NveTexture defaults to DOWN_SIDE_UP.
 */
package com.veltatix.nveffectkit.render.enumeration;

/**
 * 纹理内容的朝向
 */
public enum NveTextureLayout {
    DOWN_SIDE_UP,
    UP_SIDE_DOWN
}
