// Stand-in for the IDCardCamera fork's camera utilities (com.pengbo.idcardcamera, not served here):
// the camera CameraPreview has open, its facing and the display rotation.
package com.pengbo.idcardcamera.camera;

import android.app.Activity;
import android.hardware.Camera;
import android.view.Surface;

@SuppressWarnings("deprecation")
public final class CameraUtils {
    static Camera sCamera;
    static int sFacing = Camera.CameraInfo.CAMERA_FACING_BACK;

    private CameraUtils() {
    }

    /** The camera now open in a CameraPreview, or null. */
    public static Camera getCamera() {
        return sCamera;
    }

    /** Camera.CameraInfo.CAMERA_FACING_BACK (0) or CAMERA_FACING_FRONT (1). */
    public static int getCameraFacing() {
        return sFacing;
    }

    /** The display rotation in degrees (0, 90, 180 or 270). */
    public static int getDisplayRotation(Activity activity) {
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }
}
