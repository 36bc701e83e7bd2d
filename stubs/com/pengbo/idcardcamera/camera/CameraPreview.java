// Stand-in for the IDCardCamera fork's CameraPreview (com.pengbo.idcardcamera, not served here):
// a SurfaceView showing the preview of android.hardware.Camera (the device), opened in onStart and
// freed in onStop/release, with tap-to-focus and a switch between the back and front cameras.
package com.pengbo.idcardcamera.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

@SuppressWarnings("deprecation")
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private Camera camera;
    private boolean surfaceReady;
    private int facing = Camera.CameraInfo.CAMERA_FACING_BACK;

    public CameraPreview(Context context) {
        this(context, null);
    }

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void onStart() {
        openCamera();
    }

    public void onStop() {
        closeCamera();
    }

    public void release() {
        closeCamera();
        getHolder().removeCallback(this);
    }

    public void focus() {
        if (camera != null) {
            try {
                camera.autoFocus(null);
            } catch (RuntimeException ignored) {
                // focusing is not supported or the preview is not running
            }
        }
    }

    public boolean isBackCamera() {
        return facing == Camera.CameraInfo.CAMERA_FACING_BACK;
    }

    /** Changes between the back and the front camera. */
    public void switchCamera() {
        facing = isBackCamera() ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        if (camera != null) {
            closeCamera();
            openCamera();
        }
    }

    private void openCamera() {
        if (camera != null) {
            return;
        }
        try {
            int id = -1;
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == facing) {
                    id = i;
                    break;
                }
            }
            camera = id >= 0 ? Camera.open(id) : Camera.open();
        } catch (RuntimeException e) {
            camera = null;
            return;
        }
        CameraUtils.sCamera = camera;
        CameraUtils.sFacing = facing;
        startPreview();
    }

    private void startPreview() {
        if (camera == null || !surfaceReady) {
            return;
        }
        try {
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(getHolder());
            camera.startPreview();
        } catch (Exception ignored) {
            // the preview stays dark; taking a frame then gives nothing
        }
    }

    private void closeCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            if (CameraUtils.sCamera == camera) {
                CameraUtils.sCamera = null;
            }
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        openCamera(); // a preview shown after the screen started (the camera permission just granted) opens it here
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (camera != null) {
            camera.stopPreview();
            startPreview();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        if (camera != null) {
            camera.stopPreview();
        }
    }
}
