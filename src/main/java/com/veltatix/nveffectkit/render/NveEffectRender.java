/*
 * Renders effects on an NvsEffectRenderCore for camera frames supplied as a GL texture, a pixel
 * buffer or both, and returns the result as a texture or a byte buffer. setupRenderWithContext
 * must be called first: it creates the render core and a shared video resolution, and starts an
 * orientation listener whose latest angle feeds the physical orientation of each render.
 * renderEffects validates the input, initializes the core lazily on first use, fills in frame info
 * and dispatches on the render mode, saving and restoring the current framebuffer binding around
 * the core calls. Outputs are pooled through recycleOutput and createRenderOutput, and cleanUp
 * releases the listener, textures, core and pooled outputs. Because GLES20 is called directly,
 * these calls need a current GL context.
 */
package com.veltatix.nveffectkit.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.SensorManager;
import android.opengl.GLES20;
import android.view.OrientationEventListener;

import com.meicam.effect.sdk.NvsEffect;
import com.meicam.effect.sdk.NvsEffectRenderCore;
import com.meicam.effect.sdk.NvsEffectSdkContext;
import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsVideoFrameInfo;
import com.meicam.sdk.NvsVideoResolution;
import com.veltatix.nveffectkit.render.enumeration.NveCoreFlags;
import com.veltatix.nveffectkit.render.enumeration.NveFormatType;
import com.veltatix.nveffectkit.render.enumeration.NveRenderError;
import com.veltatix.nveffectkit.render.enumeration.NveTextureLayout;
import com.veltatix.nveffectkit.render.enumeration.NveTextureType;
import com.veltatix.nveffectkit.utils.EGLHelper;
import com.veltatix.nveffectkit.utils.NveBufferHelper;
import com.veltatix.nveffectkit.utils.NveLog;
import com.veltatix.nveffectkit.utils.NveTextureHelper;
import com.veltatix.nveffectkit.utils.Utils;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class NveEffectRender {
    private Context context;
    private OrientationEventListener mOrientationListener;
    /**
     * Latest angle from the orientation listener, written from the sensor callback and read by
     * renderEffects; it stays 0 until a reading arrives.
     */
    private int mDeviceOrientation = 0;
    /**
     * -1 means no flags were set, in which case initRenderCore falls back to the 4K support flag.
     */
    private int mRenderCoreFlags = -1;
    /**
     * Wall-clock start in milliseconds; each render passes the core the microseconds elapsed since
     * this moment.
     */
    private long renderStartTime = 0;
    private static final String TAG = NveEffectRender.class.getSimpleName();
    private NvsEffectRenderCore mEffectRenderCore;
    /**
     * Set only after a successful initialize, so a failed initialize is tried again on the next
     * render.
     */
    private boolean hasInitRenderCore = false;
    /**
     * One resolution object reused for every texture render: width and height are overwritten per
     * frame, and the pixel aspect stays 1:1.
     */
    private NvsVideoResolution mVideoResolution;
    /**
     * recycleOutput inserts at index 0, so the last element is the earliest recycled output still
     * held.
     */
    private final List<NveRenderOutput> mOutputContainer = new ArrayList<>();


    private void bindFboBuffer(int[] fbo) {
        //保存原始帧缓冲区绑定
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, fbo, 0);
        // restoreFboBuffer later rebinds fbo[0]; the query is checked for GL errors right away.
        EGLHelper.checkGlError("glGetIntegerv");
    }


    private NveRenderError convertErrorCode(int error) {
        NveRenderError renderError = NveRenderError.ERROR_UNKNOWN;
        // Only 0 and -2 are mapped; any other core code, for example -1, becomes ERROR_UNKNOWN.
        switch (error) {
            case 0:
                renderError = NveRenderError.NO_ERROR;
                break;
            case -2:
                renderError = NveRenderError.INVALID_TEXTURE;
                break;
        }
        return renderError;
    }

    // Reuses the most recently recycled output and releases the remaining cached ones
    private NveRenderOutput createRenderOutput() {
        // An empty pool yields a fresh output.
        if (mOutputContainer.isEmpty()) {
            return new NveRenderOutput();
        } else {
            // Takes the last element, which is the earliest recycled output still pooled; every
            // other pooled output is cleaned up and dropped, so at most one is reused per call.
            int position = mOutputContainer.size() - 1;
            NveRenderOutput output = mOutputContainer.get(position);
            mOutputContainer.remove(position);
            for (NveRenderOutput nvRenderOutput : mOutputContainer) {
                if (nvRenderOutput == null) {
                    continue;
                }
                nvRenderOutput.cleanup();
            }
            mOutputContainer.clear();
            // A null pool entry is replaced by a fresh output, so this method never returns null.
            if (output == null) {
                output = new NveRenderOutput();
            }
            return output;
        }
    }

    private boolean getMirror(NveRenderConfig.NveRenderMode renderMode, NveRenderInput renderInput) {
        boolean isMirror = false;
        // The mirror flag comes from the texture in texture-to-texture mode and from the image
        // buffer in both buffer modes; a missing source counts as not mirrored.
        if (renderMode == NveRenderConfig.NveRenderMode.TEXTURE_TEXTURE) {
            if (renderInput.getTexture() != null && renderInput.getTexture().isMirror()) {
                isMirror = true;
            }
        } else {
            if (renderInput.getImageBuffer() != null && renderInput.getImageBuffer().isMirror()) {
                isMirror = true;
            }
        }
        return isMirror;
    }

    private int getPhysicalOrientation(NveRenderInput renderInput, int deviceOrientation, boolean isMirror) {
        NveRenderConfig renderConfig = renderInput.getConfig();
        int physicalOrientation;
        boolean oes = false;
        // Only a texture-to-texture input whose texture is OES and which has no buffer data is
        // treated as OES.
        if (renderConfig.getRenderMode() == NveRenderConfig.NveRenderMode.TEXTURE_TEXTURE
                && (renderInput.getImageBuffer() == null || renderInput.getImageBuffer().getData() == null)) {
            NveTexture texture = renderInput.getTexture();
            if (texture != null && texture.getTextureType() == NveTextureType.NV_OES_TEXTURE) {
                oes = true;
            }
        }
        // An OES input uses the device orientation alone; every other input also factors in the
        // camera orientation and the mirror flag.
        if (oes) {
            physicalOrientation = Utils.calcDeviceOrientation(context, deviceOrientation);
        } else {
            physicalOrientation = Utils.calcPreviewBufferPhysicalOrientation(context, renderConfig.getCameraOrientation(), deviceOrientation, isMirror);
        }
        return physicalOrientation;
    }

    private void initRenderCore() {
        // Does nothing once initialized; until then the stored flags, or the 4K default, are
        // passed to initialize.
        if (!hasInitRenderCore) {
            if (mRenderCoreFlags < 0) {
                mRenderCoreFlags = NveCoreFlags.NVE_CORE_FLAGS_SUPPORT_4K.getFlags();
            }
            boolean initialize = mEffectRenderCore.initialize(mRenderCoreFlags);
            if (!initialize) {
                NveLog.e(TAG, "initRenderCore: initialize is failed!");
                return;
            }
            hasInitRenderCore = true;
            // cleanUp clears hasInitRenderCore, so the next successful initialize restarts the
            // timestamp clock.
            renderStartTime = System.currentTimeMillis();
        }
    }

    private void restoreFboBuffer(int[] fbo) {
        //恢复原始帧缓冲区绑定
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fbo[0]);
    }


    /**
     * Reads the texture back through the core between a saved and a restored framebuffer binding,
     * then copies the bytes into an ARGB_8888 bitmap of the same size, which needs width*height*4
     * bytes, e.g. 720x1280 needs 3,686,400.
     */
    private void texture2bitmap(int textureID, int width, int height) {
        NvsVideoResolution videoRes = new NvsVideoResolution();
        videoRes.imageWidth = width;
        videoRes.imageHeight = height;
        videoRes.imagePAR = new NvsRational(1, 1);
        //保存原始帧缓冲区绑定
        int[] fbo = new int[1];
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, fbo, 0);
        //纹理转buffer
        ByteBuffer byteBuffer = mEffectRenderCore.downloadFromTexture(textureID, videoRes, 2, 0);
        //恢复原始帧缓冲区绑定
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fbo[0]);
        //转bitmap
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(byteBuffer);
        bitmap.recycle();
    }


    public void cleanUp() {
        // The listener is disabled, not discarded; the core reference is cleared, so
        // setupRenderWithContext must run again before the next render.
        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
        NveTextureHelper.getInstance().releaseTexture();
        if (mEffectRenderCore != null) {
            mEffectRenderCore.clearCacheResources();
            mEffectRenderCore.cleanUp();
            mEffectRenderCore = null;
        }
        for (NveRenderOutput output : mOutputContainer) {
            if (output == null) {
                continue;
            }
            // Pooled outputs get updateReleaseState(true) before cleanup, then the pool is emptied
            // and the core is marked uninitialized.
            output.updateReleaseState(true);
            output.cleanup();
        }
        mOutputContainer.clear();
        hasInitRenderCore = false;
    }

    // Get NvsEffectRenderCore object
    public NvsEffectRenderCore getEffectRenderCore() {
        return mEffectRenderCore;
    }

    /**
     * 回收NvRenderOutput，当SDK内在利用缓存的NvRenderOutput时，则直接使用SDK的缓存
     */
    public void recycleOutput(NveRenderOutput renderOutput) {
        // Null is ignored; an output is put at the front, and createRenderOutput later reuses only
        // the last pooled element.
        if (renderOutput == null) {
            return;
        }
        mOutputContainer.add(0, renderOutput);
    }

    public NveRenderOutput renderEffects(NveRenderInput renderInput, List<NvsEffect> renderEffects) {
        // The output is taken from the pool before validation, so each validation failure below
        // returns an output carrying INVALID_INPUT_PARAM.
        NveRenderOutput renderOutput = createRenderOutput();
        if (renderInput == null) {
            NveLog.e(TAG, "renderEffects: NvRenderInput is null!");
            renderOutput.setErrorCode(NveRenderError.INVALID_INPUT_PARAM);
            return renderOutput;
        }
        NveRenderConfig renderConfig = renderInput.getConfig();
        if (renderConfig == null) {
            NveLog.e(TAG, "renderEffects: NvRenderConfig is null!");
            renderOutput.setErrorCode(NveRenderError.INVALID_INPUT_PARAM);
            return renderOutput;
        }
        NveRenderConfig.NveRenderMode renderMode = renderConfig.getRenderMode();
        // Each mode needs its own source: a texture with a non-negative id, or buffer data for
        // both buffer modes.
        if (renderMode == NveRenderConfig.NveRenderMode.TEXTURE_TEXTURE) {
            if (renderInput.getTexture() == null || renderInput.getTexture().getTextureId() < 0) {
                NveLog.e(TAG, "renderEffects: input texture error");
                renderOutput.setErrorCode(NveRenderError.INVALID_INPUT_PARAM);
                return renderOutput;
            }
        } else if (renderMode == NveRenderConfig.NveRenderMode.BUFFER_TEXTURE || renderMode == NveRenderConfig.NveRenderMode.BUFFER_BUFFER) {
            if (renderInput.getImageBuffer() == null || renderInput.getImageBuffer().getData() == null) {
                NveLog.e(TAG, "renderEffects: input image buffer is null!");
                renderOutput.setErrorCode(NveRenderError.INVALID_INPUT_PARAM);
                return renderOutput;
            }
        }
        // With no effects in texture-to-texture or buffer-to-buffer mode nothing is rendered: the
        // cleaned output takes the input texture's id, type, layout, size and mirror flag plus the
        // input image buffer, with updateReleaseState(false). Buffer-to-texture mode falls through
        // and still uploads the buffer.
        if (renderEffects == null || renderEffects.isEmpty()) {
            if (renderMode == NveRenderConfig.NveRenderMode.TEXTURE_TEXTURE || renderMode == NveRenderConfig.NveRenderMode.BUFFER_BUFFER) {
                renderOutput.cleanup();
                NveTexture texture = renderOutput.getTexture();
                texture.setMirror(renderInput.getTexture().isMirror());
                texture.setTextureId(renderInput.getTexture().getTextureId());
                texture.setTextureType(renderInput.getTexture().getTextureType());
                texture.setTextureLayout(renderInput.getTexture().getTextureLayout());
                texture.setSize(renderInput.getTexture().getSize());
                renderOutput.setImageBuffer(renderInput.getImageBuffer());
                renderOutput.updateReleaseState(false);
                renderOutput.setErrorCode(NveRenderError.NO_ERROR);
                return renderOutput;
            }
        }
        // The core is initialized here, after validation and the pass-through case, so a
        // pass-through never starts the timestamp clock.
        initRenderCore();
        int error = 0;
        boolean isMirror = getMirror(renderMode, renderInput);
        NvsVideoFrameInfo videoFrameInfo = new NvsVideoFrameInfo();
        int rotation = 0;
        if (renderInput.getImageBuffer() != null) {
            rotation = renderInput.getImageBuffer().getDisplayRotation();
        }
        videoFrameInfo.displayRotation = rotation;
        videoFrameInfo.flipHorizontally = isMirror;
        // Every mode describes the frame as BT.601 full-range YUV.
        videoFrameInfo.isRec601 = true;
        videoFrameInfo.isFullRangeYuv = true;
        videoFrameInfo.pixelFormat = renderInput.getPixelFormat();
        NveImageBuffer imageBuffer = renderInput.getImageBuffer();
        if (imageBuffer != null) {
            videoFrameInfo.frameWidth = imageBuffer.getSize().getWidth();
            videoFrameInfo.frameHeight = imageBuffer.getSize().getHeight();
            int pixelFormat = renderInput.getPixelFormat();
            // Row pitches are copied only for the three YUV formats; other formats keep the frame
            // info defaults.
            if (pixelFormat == NveFormatType.VIDEO_FRAME_PIXEL_FROMAT_NV21.getType() ||
                    pixelFormat == NveFormatType.VIDEO_FRAME_PIXEL_FROMAT_YUV420.getType() ||
                    pixelFormat == NveFormatType.VIDEO_FRAME_PIXEL_FROMAT_NV12.getType()) {
                videoFrameInfo.rowPitchY = imageBuffer.getRowPitchY();
                videoFrameInfo.rowPitchUV = imageBuffer.getRowPitchUV();
            }
        } else {
            // A texture-only input gets an empty buffer object, so imageBuffer is never null
            // inside the switch below.
            imageBuffer = new NveImageBuffer();
        }
        int inTexture;
        int physicalOrientation = getPhysicalOrientation(renderInput, mDeviceOrientation, isMirror);
        // Elapsed microseconds since the first successful initialize, e.g. 1.5 s later gives 1500
        // * 1000 = 1,500,000.
        long timestampUs = (System.currentTimeMillis() - renderStartTime) * 1000;
        int fbo[] = new int[1];
        switch (renderConfig.getRenderMode()) {
            case TEXTURE_TEXTURE:
                NveTexture texture = renderInput.getTexture();
                NveSize size = texture.getSize();
                mVideoResolution.imageWidth = size.getWidth();
                mVideoResolution.imageHeight = size.getHeight();
                // A new output texture is allocated when the output has none yet or its id equals
                // the input id, so the core never reads and writes the same texture.
                if (renderOutput.getTexture().getTextureId() <= 0 || texture.getTextureId() == renderOutput.getTexture().getTextureId()) {
                    int outTexture = NveTextureHelper.getInstance().createGlTexture(size.getWidth(), size.getHeight());
                    renderOutput.getTexture().setTextureId(outTexture);
                    // 更新输出纹理的引用关系
                    renderOutput.updateReleaseState(true);
                }
                // An OES camera texture is first converted to a 2D texture, and the caller's input
                // texture object is set to the new id, so the render call reads the converted
                // texture.
                if (texture.getTextureType() == NveTextureType.NV_OES_TEXTURE) {
                    inTexture = NveTextureHelper.getInstance().convertOesToTexture2D(texture.getTextureId(), size.getWidth(), size.getHeight(), renderConfig.getCameraOrientation(), isMirror);
                    texture.setTextureId(inTexture);
                }
                bindFboBuffer(fbo);
                // DOWN_SIDE_UP maps to 0 and every other layout to 1.
                int layout = renderInput.getTexture().getTextureLayout() == NveTextureLayout.DOWN_SIDE_UP ? 0 : 1;
                error = mEffectRenderCore.renderEffects(renderEffects.toArray(new NvsEffect[0]), renderInput.getTexture().getTextureId(),
                        NveBufferHelper.byteToByteBuffer(imageBuffer.getData()),
                        videoFrameInfo, physicalOrientation, mVideoResolution, renderOutput.getTexture().getTextureId(), timestampUs, layout);
                if (error != 0) {
                    NveLog.e(TAG, "renderEffects: renderEffects texture error:" + error);
                }
                renderOutput.setErrorCode(convertErrorCode(error));
                // The output copies the input's size and layout after rendering.
                renderOutput.getTexture().setSize(renderInput.getTexture().getSize());
                renderOutput.getTexture().setTextureLayout(renderInput.getTexture().getTextureLayout());
                break;
            case BUFFER_TEXTURE:
                NveSize inSize = renderInput.getImageBuffer().getSize();
                // At 90 or 270 degrees the input buffer's own size object is swapped in place,
                // e.g. 1280x720 becomes 720x1280, and the textures below use the swapped size.
                if (rotation == 90 || rotation == 270) {
                    int temp = inSize.getWidth();
                    inSize.setWidth(inSize.getHeight());
                    inSize.setHeight(temp);
                }
                mVideoResolution.imageWidth = inSize.getWidth();
                mVideoResolution.imageHeight = inSize.getHeight();
                // An output texture is created only when the output has none; a reused output
                // keeps its earlier texture.
                if (renderOutput.getTexture().getTextureId() <= 0) {
                    inTexture = NveTextureHelper.getInstance().createGlTexture(inSize.getWidth(), inSize.getHeight());
                    renderOutput.getTexture().setTextureId(inTexture);
                    // 更新输出纹理的引用关系
                    renderOutput.updateReleaseState(true);
                }
                bindFboBuffer(fbo);
                //将数据应用给纹理
                error = mEffectRenderCore.uploadVideoFrameToTexture(imageBuffer.getData(), videoFrameInfo, renderOutput.getTexture().getTextureId());
                if (error != 0) {
                    NveLog.e(TAG, "renderEffects: uploadVideoFrameToTexture texture error:" + error);
                }
                //对上面获取到的texture处理
                if (renderEffects != null && !renderEffects.isEmpty()) {
                    // Effects need a separate target, so a fresh texture receives the result, and
                    // the upload texture is destroyed and replaced by it on the output.
                    int outTexture = NveTextureHelper.getInstance().createGlTexture(inSize.getWidth(), inSize.getHeight());
                    error = mEffectRenderCore.renderEffects(renderEffects.toArray(new NvsEffect[0]), renderOutput.getTexture().getTextureId(),
                            NveBufferHelper.byteToByteBuffer(imageBuffer.getData()),
                            videoFrameInfo, physicalOrientation, mVideoResolution, outTexture, timestampUs, 0);
                    NveTextureHelper.getInstance().destroyGlTexture(renderOutput.getTexture().getTextureId());
                    renderOutput.getTexture().setTextureId(outTexture);
                }
                if (error != 0) {
                    NveLog.e(TAG, "renderEffects: renderEffects texture error:" + error);
                }
                renderOutput.setErrorCode(convertErrorCode(error));
                break;
            case BUFFER_BUFFER:
                // No texture is involved here, so the reused output is cleaned up and later
                // receives a new image buffer holding the core's result as bytes.
                renderOutput.cleanup();

                if (imageBuffer.getData() == null) {
                    NveLog.e(TAG, "renderEffects: input buffer is null!");
                    return null;
                }
                bindFboBuffer(fbo);
                ByteBuffer outBuffer = mEffectRenderCore.renderEffects(renderEffects.toArray(new NvsEffect[0]),
                        imageBuffer.getData(),
                        videoFrameInfo, physicalOrientation, renderInput.getPixelFormat(), true, timestampUs, 0);
                // A null core result returns early with ERROR_UNKNOWN and still restores the saved
                // framebuffer binding.
                if (outBuffer == null) {
                    NveLog.e(TAG, "renderEffects: renderEffects out buffer is null!");
                    renderOutput.setErrorCode(NveRenderError.ERROR_UNKNOWN);
                    renderOutput.updateReleaseState(true);
                    restoreFboBuffer(fbo);
                    return renderOutput;
                }
                renderOutput.setErrorCode(NveRenderError.NO_ERROR);
                NveImageBuffer outImageBuffer = new NveImageBuffer();
                outImageBuffer.setData(NveBufferHelper.bufferToByte(outBuffer));
                renderOutput.setImageBuffer(outImageBuffer);
                break;
            default:
                // Any other mode is reported as an invalid parameter.
                renderOutput.setErrorCode(NveRenderError.INVALID_INPUT_PARAM);
                renderOutput.updateReleaseState(true);
                break;
        }
        // Rebinds the saved framebuffer so the caller's GL state is as it was before the core ran.
        restoreFboBuffer(fbo);
        return renderOutput;
    }

    public void setRenderCoreFlags(int flags) {
        // Takes effect at the next initialize, which happens on the first render after setup or
        // after cleanUp.
        this.mRenderCoreFlags = flags;
    }

    public void setupRenderWithContext(Context context, NvsEffectSdkContext mEffectSdkContext) {
        this.context = context;
        // The SDK context creates the render core; the shared resolution object is made here with
        // a fixed 1:1 pixel aspect.
        mEffectRenderCore = mEffectSdkContext.createEffectRenderCore();
        mVideoResolution = new NvsVideoResolution();
        mVideoResolution.imagePAR = new NvsRational(1, 1);
        // A null context skips the orientation listener, leaving the device orientation at 0.
        if (context != null) {
            mOrientationListener = new OrientationEventListener(context, SensorManager.SENSOR_DELAY_NORMAL) {
                @Override
                public void onOrientationChanged(int orientation) {
                    // Raw angle in degrees, or OrientationEventListener.ORIENTATION_UNKNOWN when
                    // the device lies flat; it is stored unchanged.
                    mDeviceOrientation = orientation;
                }
            };
            // The listener is enabled only when the device can detect orientation; otherwise the
            // device orientation stays 0.
            if (mOrientationListener.canDetectOrientation()) {
                mOrientationListener.enable();
            }
        }
    }

}
