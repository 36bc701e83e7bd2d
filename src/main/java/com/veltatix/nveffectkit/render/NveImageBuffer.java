/*
 * Carries one CPU frame with its size, display rotation and mirror flag, and derives both row
 * pitches from the width alone.
 */
package com.veltatix.nveffectkit.render;

/**
 * CPU 上的一帧图像. 行是紧密排列的, 所以 Y 与 UV 的行跨度都等于帧宽(NV21/NV12).
 */
public class NveImageBuffer {
    private byte[] data;
    private NveSize size;
    private int displayRotation;
    private boolean mirror;

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public NveSize getSize() {
        return size;
    }

    public void setSize(NveSize size) {
        this.size = size;
    }

    public int getDisplayRotation() {
        return displayRotation;
    }

    public void setDisplayRotation(int displayRotation) {
        this.displayRotation = displayRotation;
    }

    public boolean isMirror() {
        return mirror;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    /**
     * With no size set, both pitches are 0. Example: a 720x1280 NV21 frame gives 720 for Y, and
     * also 720 for UV, because each UV row holds 360 interleaved U/V byte pairs.
     */
    public int getRowPitchY() {
        return size == null ? 0 : size.getWidth();
    }

    public int getRowPitchUV() {
        return size == null ? 0 : size.getWidth();
    }
}
