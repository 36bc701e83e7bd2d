package com.jallalor.trimo.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.jallalor.networklib.bean.TaskBean;
import com.jallalor.trimo.R;
import com.pengbo.idcardcamera.camera.CameraPreview;
import com.pengbo.idcardcamera.camera.CameraUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import apiconfig.ApiProvider;

/** Identity verification: the document chosen, the back camera takes it, the front camera the selfie; both are uploaded and sent. */
// The live blur of the camera masks redraws the window each frame: native graphics draw it for real.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IdentityVerificationTest {

    @Test
    public void theDocumentAndTheSelfieAreUploadedAndSentForCertification() throws Exception {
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
        SurfaceView preview = page.findViewById(R.id.camera_preview);
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        assertTrue(shadowOf(CameraUtils.getCamera()).isPreviewing());

        takePhoto(page);
        MineDevice.await(() -> page.findViewById(R.id.fl_step_three).getVisibility() == View.VISIBLE);
        assertFalse(((CameraPreview) preview).isBackCamera());
        takePhoto(page);
        MineDevice.await(() -> page.findViewById(R.id.ll_step_four).getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_step_four).getVisibility());
        // The two photos are on the server as JPEGs, and the request that named them counts as the newcomer task done.
        assertEquals(2, page.uploadedUrls.size());
        for (String url : page.uploadedUrls) {
            try (InputStream in = new URL(url).openStream()) {
                assertEquals(0xFF, in.read());
                assertEquals(0xD8, in.read());
            }
        }
        TaskBean certified = ApiProvider.getApi().getNewbieTaskList().blockingFirst().getData().stream()
                .filter(task -> "task_baby_certified".equals(task.getMark())).findFirst().get();
        assertEquals(1, certified.getDone_num());
    }

    /** A second to frame it, the shutter, then the camera's next preview frame: a plain grey picture of its preview size (NV21). */
    private static void takePhoto(VerifyAccountActivity page) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        page.findViewById(R.id.iv_take_idcard_photo).performClick();
        Camera camera = CameraUtils.getCamera();
        Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        shadowOf(camera).invokePreviewCallback(frame);
    }
}
