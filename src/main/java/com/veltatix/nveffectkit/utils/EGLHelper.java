/*
 * Static helpers for drawing a texture through GLES 2.0. They build a pass-through shader program
 * for OES or 2D textures, supply quad and texture coordinates for each rotation, and attach a
 * texture to a framebuffer. A typical use links a program once, then draws CUBE as a triangle
 * strip with coordinates from getRotation. Every GL call acts on the context current on the
 * calling thread. Failures are logged rather than thrown, and loadProgram reports them with -1.
 */
package com.veltatix.nveffectkit.utils;

import android.opengl.GLES20;

/**
 * GL 辅助: 着色器程序, 顶点/纹理坐标, 帧缓冲绑定与错误检查. 须在持有 GL 上下文的线程调用.
 */
public class EGLHelper {
    private static final String TAG = "EGLHelper";

    /** 铺满视口的四边形顶点(TRIANGLE_STRIP) */
    public static final float[] CUBE = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };

    /** 与 CUBE 对应的不旋转纹理坐标 */
    public static final float[] TEXTURE_NO_ROTATION = {
            0.0f, 0.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f,
    };
    /**
     * Each rotated table lists the same four corners as TEXTURE_NO_ROTATION in a turned order, so
     * the image appears turned by that angle inside the fixed CUBE quad. For example, the first
     * vertex of the 90 table samples (1,0) instead of (0,0).
     */
    private static final float[] TEXTURE_ROTATED_90 = {
            1.0f, 0.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            0.0f, 1.0f,
    };
    private static final float[] TEXTURE_ROTATED_180 = {
            1.0f, 1.0f,
            0.0f, 1.0f,
            1.0f, 0.0f,
            0.0f, 0.0f,
    };
    private static final float[] TEXTURE_ROTATED_270 = {
            0.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 1.0f,
            1.0f, 0.0f,
    };

    /**
     * Passes each vertex position through unchanged and hands the xy of the texture coordinate to
     * the fragment stage. Both fragment shaders read that same varying name.
     */
    private static final String VERTEX_SHADER = ""
            + "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main() {\n"
            + "    gl_Position = position;\n"
            + "    textureCoordinate = inputTextureCoordinate.xy;\n"
            + "}\n";
    /**
     * The extension line is needed for samplerExternalOES, the only sampler that can read an
     * external texture such as a camera SurfaceTexture.
     */
    private static final String FRAGMENT_SHADER_OES = ""
            + "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform samplerExternalOES inputImageTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
            + "}\n";
    /**
     * The same copy shader for ordinary 2D textures, so it needs no extension line.
     */
    private static final String FRAGMENT_SHADER_2D = ""
            + "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
            + "}\n";

    /**
     * 读取并记录一个 GL 错误
     */
    public static void checkGlError(String op) {
        // glGetError returns one error flag and clears it, so each call reports at most one
        // pending error. It only logs, and the caller carries on.
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            NveLog.e(TAG, op + ": glError 0x" + Integer.toHexString(error));
        }
    }

    /**
     * 采样 OES 纹理(相机 SurfaceTexture)的程序; 属性 position, inputTextureCoordinate, 采样器 inputImageTexture
     */
    public static int loadProgramForSurfaceTexture() {
        return loadProgram(VERTEX_SHADER, FRAGMENT_SHADER_OES);
    }

    /**
     * 采样 2D 纹理的程序, 属性与采样器的名字同上
     */
    public static int loadProgramForTexture2D() {
        return loadProgram(VERTEX_SHADER, FRAGMENT_SHADER_2D);
    }

    /**
     * 编译并链接程序, 失败返回 -1
     */
    public static int loadProgram(String vertexSource, String fragmentSource) {
        // Both shaders are compiled before either result is checked, so a failure in one still
        // leaves the other's log written by loadShader.
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        // glDeleteShader ignores 0, so deleting both here frees whichever shader did compile,
        // without a separate check.
        if (vertexShader == 0 || fragmentShader == 0) {
            GLES20.glDeleteShader(vertexShader);
            GLES20.glDeleteShader(fragmentShader);
            // Failure is -1 here, unlike loadShader, which uses 0.
            return -1;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        // Attached shaders stay alive inside the program until it is deleted, so flagging them for
        // deletion now frees them on both the success and the failure path.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        // The info log is read before the program is deleted, because a deleted program has no log
        // left to read.
        if (status[0] == 0) {
            NveLog.e(TAG, "loadProgram: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return -1;
        }
        return program;
    }

    /**
     * Returns 0 on compile failure, the same id GL uses for no object, which is what loadProgram
     * tests for.
     */
    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            NveLog.e(TAG, "loadShader: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    /**
     * 按角度(0/90/180/270, 其它按 0)旋转的纹理坐标, 再按需水平/垂直翻转. 返回新数组.
     */
    public static float[] getRotation(int angle, boolean flipHorizontal, boolean flipVertical) {
        float[] base;
        switch (angle) {
            case 90:
                base = TEXTURE_ROTATED_90;
                break;
            case 180:
                base = TEXTURE_ROTATED_180;
                break;
            case 270:
                base = TEXTURE_ROTATED_270;
                break;
            default:
                base = TEXTURE_NO_ROTATION;
                break;
        }
        // Cloning keeps the shared static tables unchanged. Flipping in place would alter them for
        // every later caller.
        float[] coords = base.clone();
        // Steps by 2 because each vertex is an (s,t) pair: index i is s and i+1 is t. Example:
        // angle 90 with a horizontal flip turns the first pair (1,0) into (0,0). A vertical flip
        // would turn it into (1,1) instead.
        for (int i = 0; i < coords.length; i += 2) {
            if (flipHorizontal) {
                coords[i] = 1.0f - coords[i];
            }
            if (flipVertical) {
                coords[i + 1] = 1.0f - coords[i + 1];
            }
        }
        return coords;
    }

    /**
     * 把纹理挂到帧缓冲的颜色附件上, 之后恢复默认帧缓冲
     */
    public static void bindFrameBuffer(int textureId, int frameBuffer, int width, int height) {
        // Linear filtering and edge clamping are set because GLES 2.0's default minifying filter
        // expects mipmaps, and a non-power-of-two texture also needs clamping; without these the
        // texture is incomplete.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // Binding the framebuffer first makes the attach call act on it.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textureId, 0);
        // An incomplete framebuffer is only logged, and width and height serve only in that
        // message.
        if (GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER) != GLES20.GL_FRAMEBUFFER_COMPLETE) {
            NveLog.e(TAG, "bindFrameBuffer: framebuffer incomplete, " + width + "x" + height);
        }
        // Unbinds both so that later GL calls don't draw into this framebuffer or change this
        // texture. The attachment stays recorded in the framebuffer object.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }
}
