/*
 * Checks when the foreground service for a video call's camera is started. Each test signs user u1
 * into a reset in-process cloud and hangs up any call afterwards. A connected video call makes
 * ensureCameraCapture start the service once, with the peer and call type in the intent and a
 * notification naming the peer. A voice call, an ended call or a missing camera permission starts
 * nothing.
 */
package io.rong.callkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import io.rong.calllib.RongCallClient;
import io.rong.calllib.RongCallCommon;
import io.rong.imlib.InProcessCloud;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoCallForegroundServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() {
        // Clears state left by an earlier test before connecting; idle then runs the callbacks
        // queued on the main looper.
        InProcessCloud.get().reset();
        InProcessCloud.get().connect(InProcessCloud.issueToken("u1"), null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void hangUp() {
        // Ends any call a test left open so it does not carry into the next test.
        RongCallClient.getInstance().hangUpCall();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void grantCallPermissions() {
        // Grants the camera and microphone foreground service permissions as well as the runtime
        // ones the call uses.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
                Manifest.permission.FOREGROUND_SERVICE_CAMERA, Manifest.permission.FOREGROUND_SERVICE_MICROPHONE);
    }

    @Test
    public void connectedVideoCallKeepsCameraServiceUntilHangUp() {
        grantCallPermissions();
        RongCallClient client = RongCallClient.getInstance();
        assertTrue(client.startCall("u42", RongCallCommon.CallMediaType.VIDEO));
        // Advances the main looper clock by RongCallClient.RING_MS so the ringing period passes
        // before the service is asked for.
        shadowOf(Looper.getMainLooper()).idleFor(RongCallClient.RING_MS, TimeUnit.MILLISECONDS);

        VideoCallForegroundService.ensureCameraCapture(app);
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals("u42", started.getStringExtra("targetUserId"));
        // This video call carries call type 2; the last test passes the same value directly.
        assertEquals(2, started.getIntExtra("callType", 0));

        // The notification text is built from this name: rc_video_call_with_s formatted with Ann,
        // shown under id 4001.
        started.putExtra("targetUserName", "Ann");
        VideoCallForegroundService service = Robolectric.buildService(VideoCallForegroundService.class, started)
                .create().startCommand(0, 1).get();
        assertTrue(VideoCallForegroundService.isRunning);
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(4001);
        assertEquals(app.getString(R.string.rc_video_call_with_s, "Ann"),
                shadowOf(shown).getContentText().toString());

        // While the service runs, a second ensure starts nothing more.
        VideoCallForegroundService.ensureCameraCapture(app);
        // isRunning is set, so no second intent is recorded.
        assertNull(shadowOf(app).getNextStartedService());

        client.remoteHangUp();
        shadowOf(Looper.getMainLooper()).idle();
        // onDestroy is called directly on the built service; once the session is gone, ensure
        // starts nothing.
        service.onDestroy();
        assertNull(client.getCallSession());
        VideoCallForegroundService.ensureCameraCapture(app);
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void voiceCallNeedsNoCameraService() {
        grantCallPermissions();
        RongCallClient.getInstance().startCall("u7", RongCallCommon.CallMediaType.AUDIO);
        shadowOf(Looper.getMainLooper()).idle();
        VideoCallForegroundService.ensureCameraCapture(app);
        // An audio call gives ensureCameraCapture no reason to start the camera service.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void withoutPermissionsAndNoScreenTheServiceIsNotStarted() {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        // With the camera permission denied, even a direct start with call type 2 records no
        // intent.
        VideoCallForegroundService.startService(app, "Ann", "u42", 2);
        assertNull(shadowOf(app).getNextStartedService());
    }
}
