/*
 * Gives each supported input pixel format a fixed int code from 0 to 3, read back with getType.
 */
package com.veltatix.nveffectkit.render.enumeration;

/**
 * 输入图像数据的像素格式
 */
public enum NveFormatType {
    VIDEO_FRAME_PIXEL_FROMAT_NV21(0),
    VIDEO_FRAME_PIXEL_FROMAT_NV12(1),
    VIDEO_FRAME_PIXEL_FROMAT_YUV420(2),
    VIDEO_FRAME_PIXEL_FROMAT_GRAY8(3);

    private final int type;

    NveFormatType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
