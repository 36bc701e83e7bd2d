/*
 * Prepares an OpenGL ES 2.0 program for video frames packed side by side, with colour in the left
 * half and alpha in the right. onSurfaceCreated compiles both shaders with loadShader and links
 * them into the stored program, onSurfaceChanged sizes the viewport to the surface, and
 * onDrawFrame clears the colour buffer and makes the program current. GLSurfaceView calls these on
 * its render thread with a current GL context, which the GL calls need.
 */
package com.jallalor.yyhj_lib.widget;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class VideoRenderer implements GLSurfaceView.Renderer {
    private int program;
    private Context context;

    public VideoRenderer(Context context) {
        this.context = context;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {

        // Passes the vertex position through unchanged and hands the texture coordinate on to the
        // fragment stage.
        String vertexShaderCode =
                "attribute vec4 aPosition;" +
                        "attribute vec2 aTexCoord;" +
                        "varying vec2 vTexCoord;" +
                        "void main() {" +
                        "  gl_Position = aPosition;" +
                        "  vTexCoord = aTexCoord;" +
                        "}";

        // The shader comments end in \n because the strings are joined with no line breaks, and
        // without it each // comment would swallow the code after it. For vTexCoord (1, 1), colour
        // is read at (0.5, 1) and alpha at (1.0, 0.5), so alpha comes from the upper half of the
        // right half, using its red channel.
        String fragmentShaderCode =
                "precision mediump float;" +
                        "uniform sampler2D uTexture;" +
                        "varying vec2 vTexCoord;" +
                        "void main() {" +
                        "  // RGB 在左半部分\n" +
                        "  vec2 rgbCoord = vec2(vTexCoord.x * 0.5, vTexCoord.y);" +
                        "  // Alpha 在右半上部分\n" +
                        "  vec2 alphaCoord = vec2(0.5 + vTexCoord.x * 0.5, vTexCoord.y * 0.5);" +
                        "  vec4 rgb = texture2D(uTexture, rgbCoord);" +
                        "  vec4 alphaSample = texture2D(uTexture, alphaCoord);" +
                        "  float a = alphaSample.r;" +
                        "  gl_FragColor = vec4(rgb.rgb, a);" +
                        "}";

        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexShaderCode);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentShaderCode);

        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(program);

    }

    private int loadShader(int type, String shaderCode) {
        // Each call makes a new shader object of the given type, so onSurfaceCreated builds fresh
        // ones whenever the surface is created again.
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, shaderCode);
        GLES20.glCompileShader(shader);
        return shader;
    }
}
