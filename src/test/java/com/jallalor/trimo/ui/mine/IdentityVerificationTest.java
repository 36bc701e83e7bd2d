package com.jallalor.trimo.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.hardware.Camera;
import android.view.View;

import com.jallalor.trimo.R;
import com.pengbo.idcardcamera.camera.CameraUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;

/** Identity verification: the document is chosen and, with the camera allowed, its photo is framed in the back camera's preview. */
// The live blur of the camera masks redraws the window each frame: native graphics draw it for real.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IdentityVerificationTest {

    @Test
    public void theChosenDocumentIsFramedInTheBackCamerasPreview() {
        MineDevice.loggedIn("ann@example.com");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id;
            ShadowCamera.addCameraInfo(id, info);
        }
        VerifyAccountActivity page = Robolectric.buildActivity(VerifyAccountActivity.class).setup().get();
        page.findViewById(R.id.ll_passport).performClick();
        page.findViewById(R.id.btn_verify).performClick();
        MineDevice.settle();
        assertEquals(View.VISIBLE, page.findViewById(R.id.fl_step_two).getVisibility());
        // The system makes the preview's surface once it is shown.
        android.view.SurfaceView preview = page.findViewById(R.id.camera_preview);
        for (android.view.SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }

        assertTrue(shadowOf(CameraUtils.getCamera()).isPreviewing());
        assertTrue(((com.pengbo.idcardcamera.camera.CameraPreview) preview).isBackCamera());
        // Taking the photo needs the frame decoded (YuvImage), which this host can't: README, P16.
    }
}
