/*
 * Collects the result of one render: a texture object created once with the output and reused, an
 * optional image buffer, and an error code that starts as NO_ERROR. cleanup frees or drops the
 * texture and clears the buffer so the output can be reused.
 */
package com.veltatix.nveffectkit.render;

import com.veltatix.nveffectkit.render.enumeration.NveRenderError;
import com.veltatix.nveffectkit.utils.NveTextureHelper;

/**
 * 一次渲染的输出. 纹理由输出自己创建时(释放状态为 true)归输出所有, cleanup 时删除;
 * 借用输入纹理时(释放状态为 false)只清掉引用.
 */
public class NveRenderOutput {
    /**
     * Final and made once, so a render fills in its id and fields rather than swapping the object.
     * cleanup sets the id back to 0.
     */
    private final NveTexture texture = new NveTexture();
    private NveImageBuffer imageBuffer;
    private NveRenderError errorCode = NveRenderError.NO_ERROR;
    private boolean needRelease;

    public NveTexture getTexture() {
        return texture;
    }

    public NveImageBuffer getImageBuffer() {
        return imageBuffer;
    }

    public void setImageBuffer(NveImageBuffer imageBuffer) {
        this.imageBuffer = imageBuffer;
    }

    public NveRenderError getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(NveRenderError errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * @param needRelease 输出纹理是否由本输出创建(cleanup 时需要删除)
     */
    public void updateReleaseState(boolean needRelease) {
        this.needRelease = needRelease;
    }

    public void cleanup() {
        // Deletes the GL texture only when this output owns it and the id is positive, since an id
        // of 0 means no texture.
        if (needRelease && texture.getTextureId() > 0) {
            NveTextureHelper.getInstance().destroyGlTexture(texture.getTextureId());
        }
        texture.setTextureId(0);
        imageBuffer = null;
        // Clearing the flag means a second cleanup call makes no GL call.
        needRelease = false;
    }
}
