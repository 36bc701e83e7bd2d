/*
 * Draws an external OES texture into a 2D RGBA texture through one program, one framebuffer and
 * one output texture, all kept by a process-wide singleton. convertOesToTexture2D builds the
 * program and the vertex buffers on first use and creates the output texture once, then draws a
 * four-vertex strip whose texture coordinates follow the requested rotation and mirroring.
 * releaseTexture frees these GL objects and resets the ids so the next conversion builds them
 * again. Every call needs a current GL context on the calling thread.
 */
package com.veltatix.nveffectkit.utils;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class NveTextureHelper {
    private static final String TAG = "NveTextureHelper";
    /**
     * Holds a single framebuffer. createGlTexture creates it lazily, and it is reused for every
     * output texture.
     */
    private int[] mFrameBuffers=null;
    private FloatBuffer mGlCubeBuffer;
    private FloatBuffer mTextureBuffer;
    /**
     * -1 means the program is not built. releaseTexture sets it back to -1.
     */
    private int mConvertProgramId = -1;
    /**
     * Id of the output texture. It is created once and returned by every conversion until
     * releaseTexture deletes it.
     */
    private int mProcessTextures = -1;

    public static NveTextureHelper getInstance() {
        return NveTextureHelper.CacheManagerHolder.INSTANCE;
    }

    public int convertOesToTexture2D(int textureId, int outwidth, int outheight, int angle, boolean mirrorHorizontal) {
        //初始化相关资源
        if (mConvertProgramId <= 0) {
            // The program and the buffers are built together here, so a rebuilt program also gets
            // fresh buffers.
            mConvertProgramId = EGLHelper.loadProgramForSurfaceTexture();
            mGlCubeBuffer = ByteBuffer.allocateDirect(EGLHelper.CUBE.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            ((Buffer) mGlCubeBuffer.put(EGLHelper.CUBE)).position(0);
            mTextureBuffer = ByteBuffer.allocateDirect(EGLHelper.TEXTURE_NO_ROTATION.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
            ((Buffer) mTextureBuffer).clear();
            ((Buffer) mTextureBuffer.put(EGLHelper.TEXTURE_NO_ROTATION)).position(0);
        }

        // If the load leaves a negative id, nothing is drawn and -1 is returned. The next call
        // tries to load again because the check above uses <= 0.
        if(mConvertProgramId < 0){
            return -1;
        }
        // 获取到纹理的显示方式
        float[] reorientedCoords = EGLHelper.getRotation(angle, mirrorHorizontal, true);
        ((Buffer) mTextureBuffer).clear();
        ((Buffer) mTextureBuffer.put(reorientedCoords)).position(0);
        EGLHelper.checkGlError("preProcess");

        GLES20.glUseProgram(mConvertProgramId);
        EGLHelper.checkGlError("glUseProgram");

        //创建输出纹理
        if (mProcessTextures <= 0) {
            // The output texture takes the size of the first call. Later calls reuse it, but the
            // viewport below uses whatever size they pass.
            mProcessTextures = createGlTexture(outwidth, outheight);
            EGLHelper.bindFrameBuffer(mProcessTextures, mFrameBuffers[0], outwidth, outheight);
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mProcessTextures);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
        // The output texture is attached as colour attachment 0 of the bound framebuffer, so the
        // draw goes into it rather than to the screen.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffers[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, mProcessTextures, 0);

        ((Buffer) mGlCubeBuffer).position(0);
        int postionLocation = GLES20.glGetAttribLocation(mConvertProgramId, "position");
        // Each vertex is two tightly packed floats (stride 0).
        GLES20.glVertexAttribPointer(postionLocation, 2, GLES20.GL_FLOAT, false, 0, mGlCubeBuffer);
        GLES20.glEnableVertexAttribArray(postionLocation);
        EGLHelper.checkGlError("glEnableVertexAttributeArray");

        // 将采样传递给fragment shader里的inputTexture
        ((Buffer) mTextureBuffer).clear();
        // clear() resets the position to 0 without erasing the data, so GL reads the coordinates
        // from the start.
        int texCoordLocation = GLES20.glGetAttribLocation(mConvertProgramId, "inputTextureCoordinate");
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, mTextureBuffer);
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        EGLHelper.checkGlError("glEnableVertexAttributeArray");

        // With -1 no input is bound, and the draw samples whatever is bound to unit 0.
        if (textureId != -1) {
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
            int textureLoc = GLES20.glGetUniformLocation(mConvertProgramId, "inputImageTexture");
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glUniform1i(textureLoc, 0);
            EGLHelper.checkGlError("glBindTexture");
        }

        //开始draw
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glViewport(0, 0, outwidth, outheight);
        // Four vertices drawn as a triangle strip form the quad that fills the viewport.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(postionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);
        // unbind
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        EGLHelper.checkGlError("glBindTexture");
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glUseProgram(0);
        // The same id comes back on every call, and releaseTexture deletes it.
        return mProcessTextures;
    }

    /**
     * 创建一个纹理ID
     * @param w
     * @param h
     * @return
     */
    public int createGlTexture(int w, int h) {
        // Allocates w*h RGBA storage with no pixel data; for example 720x1280 takes 720*1280*4 =
        // 3,686,400 bytes. The shared framebuffer is created on the first call and the new texture
        // is bound to it.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        int[] textureId = new int[1];
        GLES20.glGenTextures(1, textureId, 0);
        int tId = textureId[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tId);
        if(mFrameBuffers==null){
            mFrameBuffers=new int[1];
            GLES20.glGenFramebuffers(1, mFrameBuffers, 0);
        }
        //创建图片
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, w, h, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        //绑定纹理数据到fbo
        EGLHelper.bindFrameBuffer(tId, mFrameBuffers[0], w, h);
        return tId;
    }

    /**
     * 销毁一个纹理
     *
     * @param textureId
     */
    public void destroyGlTexture(int textureId) {
        // Ids of 0 or below are ignored, so passing the -1 sentinel does nothing.
        if (textureId <= 0) {
            return;
        }
        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
    }

    /**
     * The output texture is deleted here. Resetting its id makes the next conversion create a
     * new one.
     */
    public void releaseTexture() {
        // The framebuffer, the program and the output texture are all dropped and their ids reset,
        // so the next conversion rebuilds every one of them.
        if(mFrameBuffers!=null){
            GLES20.glDeleteFramebuffers(1, mFrameBuffers, 0);
            mFrameBuffers=null;
        }
        if(mConvertProgramId > 0){
            GLES20.glDeleteProgram(mConvertProgramId);
        }
        mConvertProgramId = -1;
        destroyGlTexture(mProcessTextures);
        mProcessTextures = -1;
    }

    /**
     * The instance is created when this holder class is first initialised, which happens on the
     * first getInstance call.
     */
    public static class CacheManagerHolder {
        private static final NveTextureHelper INSTANCE = new NveTextureHelper();

        private CacheManagerHolder() {
        }
    }

    private NveTextureHelper() {
    }
}
