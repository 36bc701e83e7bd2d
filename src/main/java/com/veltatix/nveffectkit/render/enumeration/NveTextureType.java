package com.veltatix.nveffectkit.render.enumeration;

/**
 * 纹理类型: OES(相机 SurfaceTexture) 或普通 2D 纹理
 */
public enum NveTextureType {
    NV_OES_TEXTURE,
    NV_TEXTURE_2D
}
