// Stand-in for the Meishe effect SDK's render core (com.meicam.effect.sdk.NvsEffectRenderCore, vendor
// SDK, not served). The native core draws the effects onto the frame; no renderer is at hand here,
// so every render hands back the input frame unchanged (texture to texture by a GL copy, buffer to
// buffer by a byte copy). Must run on the thread holding the GL context, as the native core must.
package com.meicam.effect.sdk;

import android.opengl.GLES20;

import com.meicam.sdk.NvsVideoFrameInfo;
import com.meicam.sdk.NvsVideoResolution;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class NvsEffectRenderCore {
    private int[] mFrameBuffer;

    NvsEffectRenderCore() {
    }

    public boolean initialize(int flags) {
        if (mFrameBuffer == null) {
            mFrameBuffer = new int[1];
            GLES20.glGenFramebuffers(1, mFrameBuffer, 0);
        }
        return true;
    }

    public void cleanUp() {
        if (mFrameBuffer != null) {
            GLES20.glDeleteFramebuffers(1, mFrameBuffer, 0);
            mFrameBuffer = null;
        }
    }

    /** The stand-in caches nothing per effect or per frame. */
    public void clearCacheResources() {
    }

    public void clearEffectResources(NvsEffect effect) {
    }

    private void attach(int texture) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffer[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, texture, 0);
    }

    /** Texture to texture: copies the input texture into the output texture. 0 on success. */
    public int renderEffects(NvsEffect[] effects, int inputTexId, ByteBuffer inputBuffer, NvsVideoFrameInfo frameInfo,
                             int physicalOrientation, NvsVideoResolution resolution, int outputTexId,
                             long timestampUs, int flags) {
        if (mFrameBuffer == null || inputTexId <= 0 || outputTexId <= 0) {
            return -2;
        }
        attach(inputTexId);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, outputTexId);
        GLES20.glCopyTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, 0, 0, resolution.imageWidth, resolution.imageHeight);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return 0;
    }

    /** Buffer to buffer: a copy of the input frame. */
    public ByteBuffer renderEffects(NvsEffect[] effects, byte[] inputData, NvsVideoFrameInfo frameInfo,
                                    int physicalOrientation, int outputPixelFormat, boolean outputIsUpsideDown,
                                    long timestampUs, int flags) {
        if (inputData == null) {
            return null;
        }
        ByteBuffer output = ByteBuffer.allocateDirect(inputData.length).order(ByteOrder.nativeOrder());
        output.put(inputData).position(0);
        return output;
    }

    /**
     * Fills the texture from a CPU frame: RGBA frames as they are, YUV frames by their luma plane (a
     * grey picture). 0 on success.
     */
    public int uploadVideoFrameToTexture(byte[] data, NvsVideoFrameInfo frameInfo, int texId) {
        if (data == null || texId <= 0) {
            return -1;
        }
        int width = frameInfo.frameWidth;
        int height = frameInfo.frameHeight;
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texId);
        if (data.length >= width * height * 4) {
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA,
                    GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(data));
        } else {
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, width, height, 0, GLES20.GL_LUMINANCE,
                    GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(data, 0, Math.min(data.length, width * height)));
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return 0;
    }

    /** Reads the texture back as RGBA bytes. */
    public ByteBuffer downloadFromTexture(int texId, NvsVideoResolution resolution, int pixelFormat, int flags) {
        ByteBuffer pixels = ByteBuffer.allocateDirect(resolution.imageWidth * resolution.imageHeight * 4)
                .order(ByteOrder.nativeOrder());
        if (mFrameBuffer != null) {
            attach(texId);
            GLES20.glReadPixels(0, 0, resolution.imageWidth, resolution.imageHeight, GLES20.GL_RGBA,
                    GLES20.GL_UNSIGNED_BYTE, pixels);
        }
        pixels.position(0);
        return pixels;
    }
}
