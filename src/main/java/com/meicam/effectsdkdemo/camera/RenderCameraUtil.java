/*
 * Sends camera frames through an OES texture into NveEffectKit and draws the result on a
 * GLSurfaceView, and also drives zoom, exposure, torch, camera switching and direct recording of
 * the camera image. Camera calls come from the UI side and renderer callbacks from the GL thread.
 * The two share mSurfaceTexture, the preview size and the orientation under the object's monitor.
 * Preview starts only once the camera is open and the SurfaceTexture exists, so whichever of
 * openCamera and onSurfaceCreated runs second starts it.
 */
package com.meicam.effectsdkdemo.camera;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Environment;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.meicam.effectsdkdemo.interfaces.RenderListener;
import com.veltatix.nveffectkit.NveEffectKit;
import com.veltatix.nveffectkit.render.NveRenderConfig;
import com.veltatix.nveffectkit.render.NveRenderInput;
import com.veltatix.nveffectkit.render.NveRenderOutput;
import com.veltatix.nveffectkit.render.NveSize;
import com.veltatix.nveffectkit.render.NveTexture;
import com.veltatix.nveffectkit.render.enumeration.NveRenderError;
import com.veltatix.nveffectkit.render.enumeration.NveTextureType;
import com.veltatix.nveffectkit.utils.EGLHelper;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 相机预览与美颜渲染: 相机把画面送进一个 OES 纹理, 每帧交给 NveEffectKit 渲染, 再把结果画到 GLSurfaceView.
 * 另有变焦, 曝光, 闪光灯, 切换前后摄像头与录像(MediaRecorder 直接录相机画面).
 * 相机在 onResume 打开, onPause 关闭; 没有相机或没有相机权限时预览为空, 其余调用什么也不做.
 */
public class RenderCameraUtil implements GLSurfaceView.Renderer {
    private static final String TAG = "RenderCameraUtil";
    /**
     * Target preview size. Its area of 921600 pixels is what choosePreviewSize measures against,
     * and these values are used when the camera lists no preview sizes.
     */
    private static final int PREFERRED_WIDTH = 1280;
    private static final int PREFERRED_HEIGHT = 720;

    private final Activity mActivity;
    private final GLSurfaceView mGlView;
    private final RenderListener mRenderListener;

    private Camera mCamera;
    /**
     * Index passed to Camera.open, or -1 until a camera has been found.
     */
    private int mCameraId = -1;
    /**
     * Requested facing. openCamera overwrites it with the facing of the camera actually opened,
     * which differs when the requested side does not exist.
     */
    private int mFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    /**
     * Degrees from CameraInfo.orientation. It is used both to size and orient the frame for the
     * effect kit and as the recording orientation hint.
     */
    private int mCameraOrientation;
    private int mPreviewWidth;
    private int mPreviewHeight;
    /**
     * True once the current SurfaceTexture is attached and preview has started. It stops
     * startPreviewIfReady from starting twice and is cleared whenever the camera or the texture is
     * replaced.
     */
    private boolean mPreviewing;
    /**
     * Non-null only while recording. While it is set, the camera is unlocked and held by the
     * recorder.
     */
    private MediaRecorder mMediaRecorder;
    private File mRecordFile;

    // GL 线程的资源
    private int mOesTexture;
    private SurfaceTexture mSurfaceTexture;
    /**
     * Stays -1 until onSurfaceCreated loads the programs. drawTexture skips the draw while the
     * chosen program is not positive.
     */
    private int mOesProgram = -1;
    private int mTextureProgram = -1;
    private int mViewWidth;
    private int mViewHeight;
    private FloatBuffer mCubeBuffer;
    private FloatBuffer mTextureBuffer;
    /**
     * Reused for every frame; only its texture is replaced per frame.
     */
    private final NveRenderInput mRenderInput = new NveRenderInput();
    private final NveRenderConfig mRenderConfig = new NveRenderConfig();

    public RenderCameraUtil(Activity activity, GLSurfaceView glView, RenderListener renderListener) {
        mActivity = activity;
        mGlView = glView;
        mRenderListener = renderListener;
        mRenderInput.setConfig(mRenderConfig.setRenderMode(NveRenderConfig.NveRenderMode.TEXTURE_TEXTURE).build());
        // GLSurfaceView needs the client version set before setRenderer. Preserving the context
        // avoids recreating GL objects on every pause.
        mGlView.setEGLContextClientVersion(2);
        mGlView.setPreserveEGLContextOnPause(true);
        mGlView.setRenderer(this);
        // Must follow setRenderer. In this mode a frame is drawn only when the SurfaceTexture
        // listener asks for one, so the draw rate follows the camera.
        mGlView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    public void onResume() {
        // The GL thread resumes before the camera opens. Preview waits for whichever of the two is
        // ready last.
        mGlView.onResume();
        openCamera();
    }

    public void onPause() {
        // Recording stops first so the recorder hands the camera back through lock before the
        // camera is released.
        stopRecordVideo();
        closeCamera();
        mGlView.onPause();
    }

    /**
     * 关闭相机后清除渲染中的资源; GL 线程此时已暂停, 不会与渲染同时进行.
     */
    public void onDestroy() {
        // Same order as onPause, so the SurfaceTexture is no longer a preview target when it is
        // released.
        stopRecordVideo();
        closeCamera();
        synchronized (this) {
            if (mSurfaceTexture != null) {
                mSurfaceTexture.release();
                mSurfaceTexture = null;
            }
        }
        NveEffectKit.getInstance().cleanUp();
    }

    /**
     * Returns the first camera with the requested facing. If none matches it falls back to camera
     * 0, so a device with only a back camera still opens one; it returns -1 only when there is no
     * camera at all.
     */
    private int findCamera(int facing) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return i;
            }
        }
        return Camera.getNumberOfCameras() > 0 ? 0 : -1;
    }

    private synchronized void openCamera() {
        // An already open camera is left running, so repeated onResume calls do nothing here.
        if (mCamera != null) {
            return;
        }
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            Log.e(TAG, "openCamera: no camera permission");
            return;
        }
        mCameraId = findCamera(mFacing);
        if (mCameraId < 0) {
            Log.e(TAG, "openCamera: the device has no camera");
            return;
        }
        try {
            mCamera = Camera.open(mCameraId);
        } catch (RuntimeException e) {
            Log.e(TAG, "openCamera: " + e.getMessage());
            return;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(mCameraId, info);
        // Stores the real facing so mirroring and switchCamera follow the camera in use rather
        // than the requested side.
        mFacing = info.facing;
        mCameraOrientation = info.orientation;
        Camera.Parameters parameters = mCamera.getParameters();
        Camera.Size size = choosePreviewSize(parameters.getSupportedPreviewSizes());
        if (size != null) {
            parameters.setPreviewSize(size.width, size.height);
            mPreviewWidth = size.width;
            mPreviewHeight = size.height;
        } else {
            mPreviewWidth = PREFERRED_WIDTH;
            mPreviewHeight = PREFERRED_HEIGHT;
        }
        List<String> focusModes = parameters.getSupportedFocusModes();
        // Continuous video focus is set only when listed, because setParameters rejects
        // unsupported values.
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        }
        mCamera.setParameters(parameters);
        // If the GL thread has not made its SurfaceTexture yet, this returns early and
        // onSurfaceCreated starts the preview later.
        startPreviewIfReady();
    }

    /** 最接近 1280x720 的预览尺寸 */
    private Camera.Size choosePreviewSize(List<Camera.Size> sizes) {
        Camera.Size best = null;
        if (sizes == null) {
            return null;
        }
        for (Camera.Size size : sizes) {
            // Compares each size's pixel-area distance to 1280x720 and keeps the first on ties
            // because of the strict less-than. For example, 1920x1080 is 1152000 away and 960x540
            // is 403200 away, so 960x540 wins.
            if (best == null || Math.abs(size.width * size.height - PREFERRED_WIDTH * PREFERRED_HEIGHT)
                    < Math.abs(best.width * best.height - PREFERRED_WIDTH * PREFERRED_HEIGHT)) {
                best = size;
            }
        }
        return best;
    }

    /** 相机已打开且 GL 线程已建好 SurfaceTexture 时开始预览 */
    private synchronized void startPreviewIfReady() {
        if (mCamera == null || mSurfaceTexture == null || mPreviewing) {
            return;
        }
        try {
            mCamera.setPreviewTexture(mSurfaceTexture);
            mCamera.startPreview();
            mPreviewing = true;
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "startPreview: " + e.getMessage());
        }
    }

    private synchronized void closeCamera() {
        if (mCamera == null) {
            return;
        }
        // Preview stops before release. Clearing mPreviewing makes the next open attach the
        // texture again.
        mCamera.stopPreview();
        mCamera.release();
        mCamera = null;
        mPreviewing = false;
    }

    public synchronized void switchCamera() {
        // With one camera, switching would reopen the same one, so the call does nothing.
        if (Camera.getNumberOfCameras() < 2) {
            return;
        }
        mFacing = mFacing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        // The recorder holds the unlocked camera, so recording must end before the camera is
        // closed.
        stopRecordVideo();
        closeCamera();
        openCamera();
    }

    /** 打开或关闭补光(手电筒模式), 相机不支持时什么也不做 */
    public synchronized void switchFlash() {
        if (mCamera == null) {
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        List<String> flashModes = parameters.getSupportedFlashModes();
        if (flashModes == null || !flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
            return;
        }
        // Toggles based on the current flash mode. Any mode other than torch counts as off, so the
        // next call turns the torch on.
        boolean on = Camera.Parameters.FLASH_MODE_TORCH.equals(parameters.getFlashMode());
        parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_OFF : Camera.Parameters.FLASH_MODE_TORCH);
        mCamera.setParameters(parameters);
    }

    public synchronized boolean isSupportZoom() {
        return mCamera != null && mCamera.getParameters().isZoomSupported();
    }

    public synchronized boolean isSupportExpose() {
        if (mCamera == null) {
            return false;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        // A camera without exposure compensation reports a range of 0..0, so a nonzero end at
        // either side counts as support.
        return parameters.getMinExposureCompensation() != 0 || parameters.getMaxExposureCompensation() != 0;
    }

    public synchronized int getMaxZoom() {
        return isSupportZoom() ? mCamera.getParameters().getMaxZoom() : 0;
    }

    public synchronized int getZoom() {
        return isSupportZoom() ? mCamera.getParameters().getZoom() : 0;
    }

    public synchronized void setZoom(int zoom) {
        if (!isSupportZoom()) {
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        // Clamps into 0..getMaxZoom(). For example, asking for 40 with a maximum of 30 sets 30,
        // and -5 sets 0.
        parameters.setZoom(Math.max(0, Math.min(zoom, parameters.getMaxZoom())));
        mCamera.setParameters(parameters);
    }

    public synchronized int getMinExposure() {
        return isSupportExpose() ? mCamera.getParameters().getMinExposureCompensation() : 0;
    }

    public synchronized int getMaxExposure() {
        return isSupportExpose() ? mCamera.getParameters().getMaxExposureCompensation() : 0;
    }

    public synchronized int getExposure() {
        return isSupportExpose() ? mCamera.getParameters().getExposureCompensation() : 0;
    }

    public synchronized void setExposure(int exposure) {
        if (!isSupportExpose()) {
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        // Clamps into the reported range. For example, with -12..12, a request of 20 becomes 12.
        parameters.setExposureCompensation(Math.max(parameters.getMinExposureCompensation(),
                Math.min(exposure, parameters.getMaxExposureCompensation())));
        mCamera.setParameters(parameters);
    }

    /**
     * 把相机画面录成 mp4(应用的 Movies 目录); 有录音权限时带声音
     */
    public synchronized void startRecordVideo() {
        // Needs an open camera and refuses to start a second recording while one runs.
        if (mCamera == null || mMediaRecorder != null) {
            return;
        }
        File dir = mActivity.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (dir == null) {
            // getExternalFilesDir returns null when external storage is unavailable, so internal
            // storage is used instead.
            dir = mActivity.getFilesDir();
        }
        mRecordFile = new File(dir, "record_" + System.currentTimeMillis() + ".mp4");
        boolean withAudio = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
        MediaRecorder recorder = new MediaRecorder();
        try {
            // The camera must be unlocked before MediaRecorder can take it, and the catch branch
            // locks it again.
            mCamera.unlock();
            recorder.setCamera(mCamera);
            if (withAudio) {
                // MediaRecorder wants sources set before setOutputFormat and encoders after it.
                // Audio is therefore added at both points, and only when the permission is held.
                recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            }
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            if (withAudio) {
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            }
            // Records the raw camera image at preview size with the sensor orientation as a hint;
            // the rendered effect output is not part of it.
            recorder.setVideoSize(mPreviewWidth, mPreviewHeight);
            // 8 * 1024 * 1024 gives 8388608 bits per second.
            recorder.setVideoEncodingBitRate(8 * 1024 * 1024);
            recorder.setOrientationHint(mCameraOrientation);
            recorder.setOutputFile(mRecordFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            // Stored only after start succeeds, so a failed start leaves recording off.
            mMediaRecorder = recorder;
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "startRecordVideo: " + e.getMessage());
            recorder.release();
            mCamera.lock();
        }
    }

    public synchronized void stopRecordVideo() {
        if (mMediaRecorder == null) {
            return;
        }
        try {
            mMediaRecorder.stop();
        } catch (RuntimeException e) {
            // stop 在还没有录到画面时失败, 文件不可用
            Log.e(TAG, "stopRecordVideo: " + e.getMessage());
            mRecordFile.delete();
        }
        // Release and relock run whether or not stop succeeded. Relocking happens only if the
        // camera is still open.
        mMediaRecorder.release();
        mMediaRecorder = null;
        if (mCamera != null) {
            mCamera.lock();
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Runs on the GL thread whenever an EGL context is created; every GL object made here
        // belongs to that context.
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        mOesTexture = textures[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mOesTexture);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        mOesProgram = EGLHelper.loadProgramForSurfaceTexture();
        mTextureProgram = EGLHelper.loadProgramForTexture2D();
        // Four bytes per float in native order, as glVertexAttribPointer reads direct buffers. The
        // cube stays fixed, while mTextureBuffer is refilled on each draw.
        mCubeBuffer = ByteBuffer.allocateDirect(EGLHelper.CUBE.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        mCubeBuffer.put(EGLHelper.CUBE).position(0);
        mTextureBuffer = ByteBuffer.allocateDirect(EGLHelper.TEXTURE_NO_ROTATION.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // 渲染核心要在持有 GL 上下文的线程初始化
        NveEffectKit.getInstance().initialize();
        // The listener can fire off the GL thread, so it only asks the view to render; the frame
        // is latched in onDrawFrame.
        SurfaceTexture surfaceTexture = new SurfaceTexture(mOesTexture);
        surfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                mGlView.requestRender();
            }
        });
        // After a context loss, the old SurfaceTexture is still the preview target. Preview stops
        // and the old texture is released before the new one takes its place. Clearing mPreviewing
        // lets startPreviewIfReady attach the new one.
        synchronized (this) {
            if (mSurfaceTexture != null) {
                if (mCamera != null && mPreviewing) {
                    mCamera.stopPreview();
                }
                mSurfaceTexture.release();
            }
            mSurfaceTexture = surfaceTexture;
            mPreviewing = false;
        }
        startPreviewIfReady();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Kept for drawTexture, which resets the viewport before each draw.
        mViewWidth = width;
        mViewHeight = height;
        GLES20.glViewport(0, 0, width, height);
        mRenderListener.onSurfaceChanged();
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Nothing to draw before the first onSurfaceCreated or after onDestroy has released the
        // texture.
        if (mSurfaceTexture == null) {
            return;
        }
        // Latches the newest camera frame into mOesTexture; this must run on the GL thread that
        // owns it.
        mSurfaceTexture.updateTexImage();
        GLES20.glClearColor(0, 0, 0, 1);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        int orientation;
        boolean front;
        int width;
        int height;
        // Copies the camera fields under the lock, so a camera switch cannot change them halfway
        // through a frame.
        synchronized (this) {
            orientation = mCameraOrientation;
            front = mFacing == Camera.CameraInfo.CAMERA_FACING_FRONT;
            width = mPreviewWidth;
            height = mPreviewHeight;
        }
        // These are zero until a camera has opened, for example without permission, so the screen
        // stays cleared to black.
        if (width <= 0 || height <= 0) {
            return;
        }
        // 竖屏显示: 相机画面转过 90/270 度后宽高互换. 每帧新建输入纹理, 因为渲染会把 OES 纹理换成转换后的 2D 纹理
        boolean sideways = orientation == 90 || orientation == 270;
        NveTexture texture = new NveTexture();
        texture.setTextureId(mOesTexture);
        texture.setTextureType(NveTextureType.NV_OES_TEXTURE);
        texture.setMirror(front);
        // For example, a 1280x720 preview with orientation 90 is passed as 720 wide and 1280 high;
        // the front camera is marked mirrored.
        texture.setSize(sideways ? new NveSize(height, width) : new NveSize(width, height));
        mRenderInput.setTexture(texture);
        mRenderConfig.setCameraOrientation(orientation);
        NveRenderOutput output = NveEffectKit.getInstance().renderEffect(mRenderInput);
        if (output != null && output.getErrorCode() == NveRenderError.NO_ERROR) {
            drawTexture(output.getTexture(), orientation, front);
        }
        // The output goes back to the kit even when rendering reported an error.
        if (output != null) {
            NveEffectKit.getInstance().recycleOutput(output);
        }
        // Called after every frame that reaches this point, whether or not anything was drawn.
        mRenderListener.onDrawFrame();
    }

    /**
     * 把纹理画满屏幕. 没有特效时输出就是相机的 OES 纹理, 要在这里按相机角度旋转;
     * 渲染后的 2D 纹理已经转正.
     */
    private void drawTexture(NveTexture texture, int orientation, boolean front) {
        // OES output is drawn with the external-texture program and coordinates rotated by
        // orientation and mirroring. 2D output uses the plain program and unrotated coordinates.
        boolean oes = texture.getTextureType() == NveTextureType.NV_OES_TEXTURE;
        int program = oes ? mOesProgram : mTextureProgram;
        int target = oes ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D;
        if (program <= 0) {
            return;
        }
        float[] coords = oes ? EGLHelper.getRotation(orientation, front, true) : EGLHelper.TEXTURE_NO_ROTATION;
        mTextureBuffer.clear();
        mTextureBuffer.put(coords).position(0);
        // Binds the default framebuffer and the full view size explicitly, so the draw lands on
        // screen whatever binding and viewport were current.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glViewport(0, 0, mViewWidth, mViewHeight);
        GLES20.glUseProgram(program);
        // These attribute and uniform names must match the programs loaded from EGLHelper.
        int position = GLES20.glGetAttribLocation(program, "position");
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, mCubeBuffer);
        GLES20.glEnableVertexAttribArray(position);
        int texCoord = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, mTextureBuffer);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(target, texture.getTextureId());
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "inputImageTexture"), 0);
        // The four CUBE vertices drawn as a triangle strip cover the whole view.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);
        GLES20.glBindTexture(target, 0);
        GLES20.glUseProgram(0);
        EGLHelper.checkGlError("drawTexture");
    }
}
