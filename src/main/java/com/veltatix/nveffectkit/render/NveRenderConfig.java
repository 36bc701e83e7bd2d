/*
 * Holds the render mode and the camera mounting angle. The mode defaults to texture in, texture
 * out, and the angle to 0.
 */
package com.veltatix.nveffectkit.render;

/**
 * 渲染配置: 输入输出方式与相机安装角度. 设置方法可链式调用, build() 结束配置.
 */
public class NveRenderConfig {

    /**
     * 输入_输出: 纹理到纹理, 数据到纹理, 数据到数据
     */
    public enum NveRenderMode {
        TEXTURE_TEXTURE,
        BUFFER_TEXTURE,
        BUFFER_BUFFER
    }

    private NveRenderMode renderMode = NveRenderMode.TEXTURE_TEXTURE;
    private int cameraOrientation;

    public NveRenderMode getRenderMode() {
        return renderMode;
    }

    /**
     * Each setter returns this, so a config can be built in one chain, such as
     * setRenderMode(BUFFER_TEXTURE).setCameraOrientation(90).build().
     */
    public NveRenderConfig setRenderMode(NveRenderMode renderMode) {
        this.renderMode = renderMode;
        return this;
    }

    public int getCameraOrientation() {
        return cameraOrientation;
    }

    public NveRenderConfig setCameraOrientation(int cameraOrientation) {
        this.cameraOrientation = cameraOrientation;
        return this;
    }

    /**
     * Returns the same instance unchanged, with no checks or copies, so it only closes a setter
     * chain.
     */
    public NveRenderConfig build() {
        return this;
    }
}
