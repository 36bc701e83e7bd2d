/*
 * Tests a one-to-one call between Ann, the signed-in caller, and Bob, a blogger, through the IM
 * call kit with its call client run in-process. `setUp` makes Bob a blogger, signs Ann in,
 * connects her to IM and resets static state that outlives earlier tests in the same JVM. Tests
 * drive the call screens by their button labels through `text()`, and move the remote side with
 * the call client's `remoteCall` and `remoteHangUp`. Looper idling stands in for call time, while
 * real sleeps give the backend time to receive reports. Each test ends by reading what the backend
 * recorded, either through `CallRecordActivity.callRecordBeans` or from the foreground service the
 * call starts.
 */
package com.jallalor.trimo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.jallalor.trimo.R;
import com.jallalor.trimo.ui.homepage.PersonalHomepage2Activity;
import com.jallalor.trimo.ui.message.CallRecordActivity;
import com.jallalor.trimo.ui.message.ChatExperienceActivity;
import com.jallalor.yyhj_lib.cache.OtherManager;
import com.jallalor.yyhj_lib.cache.SharedManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import apiconfig.ApiProvider;
import app.util.FastClickChecker;
import io.rong.callkit.RongCallKit;
import io.rong.callkit.SingleCallActivity;
import io.rong.callkit.VideoCallForegroundService;
import io.rong.calllib.RongCallClient;
import io.rong.calllib.RongCallCommon;
import io.rong.imkit.RongIM;

/**
 * A video call from a blogger's profile: the backend allows it (chat/start), the call screen dials,
 * the blogger answers, the caller hangs up and rates the call, and the call records list the
 * finished call (chat/status). Then the rules of what a call reports.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCallTest {
    /**
     * This is the store `StartUpDevice.setUp` returns, read for the signed-in user's id and IM
     * token.
     */
    private SharedManager shared;
    /**
     * This is Bob's backend user id, the callee in every test.
     */
    private int blogger;

    @Before
    public void setUp() throws ReflectiveOperationException {
        shared = StartUpDevice.setUp();
        // Bob logs in first, so his id is in the store when it is read on the next line.
        StartUpDevice.loggedIn("bob@example.com", "secret");
        blogger = Integer.parseInt(shared.getUser_Id());
        Map<String, String> attr = new HashMap<>();
        attr.put("type", "isblogger");
        attr.put("data", "1");
        // The attribute is set on Bob, who is still signed in, and the assertion fails if the
        // backend refuses it.
        assertTrue(ApiProvider.getApi().userOpAttr(attr).blockingFirst().isStatu());
        // Ann's login overwrites the stored id and tokens, so from here on she is the caller.
        StartUpDevice.loggedIn("ann@example.com", "secret");
        // what the home page's profile read leaves, and its IM connection
        shared.setRongId("u" + shared.getUser_Id());
        // Ann's IM token, from her login above, is used to connect, with no callback.
        RongIM.connect(shared.getRong_Token(), null);
        // The empty value keeps an earlier test's stored id out of OtherManager.
        OtherManager.getInstance(RuntimeEnvironment.getApplication()).setNewRegisterUserClickVideoVoiceUserid("");
        // the profile drops a tap too close to the last one; an earlier test's last tap outlives it
        // (a static), on a clock that starts again with each test
        java.lang.reflect.Field lastTap = FastClickChecker.class.getDeclaredField("lastClickTime");
        lastTap.setAccessible(true);
        lastTap.setLong(null, 0);
        // earlier tests' screens, never destroyed, still hear a call end on the app's event bus (a static): a fresh bus
        java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // With the static default cleared, the next `EventBus.getDefault()` builds a new bus with
        // no subscribers.
        bus.set(null, null);
        // The permissions are granted up front so the call screens find camera, microphone and
        // storage allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA",
                "android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /**
     * This searches depth-first for the first `TextView` whose text equals `equal`, and returns
     * null if there is none. It is used to find buttons by their labels.
     */
    private static TextView text(View view, CharSequence equal) {
        if (view instanceof TextView && equal.toString().contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = text(((ViewGroup) view).getChildAt(i), equal);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void videoCallFromAProfileConnectsHangsUpIsRatedAndRecorded() throws InterruptedException {
        // The home activity is built as the launcher, so it stays under the profile during the
        // call.
        Activity from = Robolectric.buildActivity(HomeActivity.class).setup().get();
        PersonalHomepage2Activity.start(from, blogger);
        PersonalHomepage2Activity profile = Robolectric.buildActivity(PersonalHomepage2Activity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        // `personalInfo` is set once the profile's read from the backend has returned.
        StartUpDevice.await(() -> profile.personalInfo != null);
        profile.findViewById(R.id.iv_video).performClick();
        // a new user first reads what a call costs
        ShadowDialog.getLatestDialog().dismiss();
        // One second of looper time gets the next tap past the fast-click gap.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        profile.findViewById(R.id.iv_video).performClick();
        // Peeking leaves the intent in place for the next line to take.
        StartUpDevice.await(() -> shadowOf(profile).peekNextStartedActivity() != null);

        Intent dial = shadowOf(profile).getNextStartedActivity();
        assertEquals(SingleCallActivity.class.getName(), dial.getComponent().getClassName());
        SingleCallActivity call = Robolectric.buildActivity(SingleCallActivity.class, dial).setup().get();
        View screen = call.findViewById(android.R.id.content);
        // The dial screen shows the calling label before anyone answers.
        assertTrue(text(screen, call.getString(R.string.txt_calling)) != null);
        assertEquals(RongCallCommon.CallMediaType.VIDEO, RongCallClient.getInstance().getCallSession().getMediaType());

        // This is the ring length plus a 2 s margin of looper time, enough for the blogger's side
        // to answer.
        ShadowLooper.idleMainLooper(RongCallClient.RING_MS + 2000, TimeUnit.MILLISECONDS);
        assertTrue(text(screen, call.getString(io.rong.callkit.R.string.rc_voip_call_connected)) != null);
        Thread.sleep(1100); // they talk for a second
        // The hang-up button is found by its label.
        text(screen, call.getString(io.rong.callkit.R.string.rc_voip_call_hang_up)).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(call.isFinishing());
        // Hanging up ends the session, so the client holds none.
        assertNull(RongCallClient.getInstance().getCallSession());

        // the call's summary asks for a rating, once: the home page under the profile hears the call end too
        List<Intent> summaries = new ArrayList<>();
        // This drains every start recorded on the profile and keeps only those aimed at
        // `ChatExperienceActivity`.
        for (Intent next; (next = shadowOf(profile).getNextStartedActivity()) != null; ) {
            if (new ComponentName(profile, ChatExperienceActivity.class).equals(next.getComponent())) summaries.add(next);
        }
        // Both the profile and the home page hear the call end, yet exactly one rating screen may
        // open.
        assertEquals(1, summaries.size());
        ChatExperienceActivity rate = Robolectric.buildActivity(ChatExperienceActivity.class, summaries.get(0)).setup().get();
        // This is a fixed wait of about 5.2 s of looper time for the summary screen to load.
        StartUpDevice.await(() -> false);
        ((RatingBar) rate.findViewById(R.id.rb_score)).setRating(4);
        ((RatingBar) rate.findViewById(R.id.rb_photo_score)).setRating(5);
        rate.findViewById(R.id.tv_complete).performClick();
        StartUpDevice.await(rate::isFinishing);
        assertTrue(rate.isFinishing());

        CallRecordActivity records = Robolectric.buildActivity(CallRecordActivity.class).setup().get();
        // The records list fills from the backend asynchronously.
        StartUpDevice.await(() -> records.callRecordBeans.size() > 0);
        assertEquals(1, records.callRecordBeans.size());
        // The act and type codes are the ones this finished call is expected to report; only one
        // record exists because nothing else was called in this test.
        assertEquals(7, records.callRecordBeans.get(0).getAct());
        assertEquals(2, records.callRecordBeans.get(0).getType());
        assertEquals(blogger, records.callRecordBeans.get(0).getReceiver());
        // The second of real talk above makes the duration at least 1.
        assertTrue(records.callRecordBeans.get(0).getDuration() >= 1);
    }

    private SingleCallActivity screen(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A start that is not found on the launcher is taken from the application's shadow.
        if (intent == null) intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(SingleCallActivity.class, intent).setup().get();
    }

    @Test
    public void aCancelledCallIsRecordedAndTheCalleeReportsNothing() throws InterruptedException {
        Activity chat = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // This places an audio call from a bare activity straight through the call kit.
        RongCallKit.startSingleCall(chat, "u" + blogger, RongCallKit.CallMediaType.CALL_MEDIA_TYPE_AUDIO);
        SingleCallActivity dialling = screen(chat);
        // Half the ring time passes on the looper, so the call is still ringing when the wait
        // below ends.
        ShadowLooper.idleMainLooper(RongCallClient.RING_MS / 2, TimeUnit.MILLISECONDS);
        // the "dialled" report (8) reaches the backend before the cancel that replaces it
        for (int i = 0; i < 250 && ApiProvider.getApi().getUserRtc(new HashMap<>()).blockingFirst().getData().isEmpty(); i++) {
            Thread.sleep(20); // real time only: the ring's timer must not run out meanwhile
        }
        // Hanging up before an answer cancels the outgoing call.
        text(dialling.findViewById(android.R.id.content), dialling.getString(io.rong.callkit.R.string.rc_voip_call_hang_up)).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // the blogger calls back: answered once, declined the next time
        for (int answer = 1; answer >= 0; answer--) {
            // This places an incoming video call from Bob and asserts that the client accepted it.
            assertTrue(RongCallClient.getInstance().remoteCall("u" + blogger, RongCallCommon.CallMediaType.VIDEO));
            ShadowLooper.idleMainLooper();
            // `screen()` finds the incoming call screen wherever its start was recorded.
            SingleCallActivity ringing = screen(chat);
            View screen = ringing.findViewById(android.R.id.content);
            if (answer == 1) {
                text(screen, ringing.getString(io.rong.callkit.R.string.rc_voip_call_accept)).performClick();
                ShadowLooper.idleMainLooper();
                assertTrue(text(screen, ringing.getString(io.rong.callkit.R.string.rc_voip_call_connected)) != null);
                // Bob's side ends the answered call.
                RongCallClient.getInstance().remoteHangUp();
            } else {
                // On the second round, the incoming call is declined instead.
                text(screen, ringing.getString(io.rong.callkit.R.string.rc_voip_call_hang_up)).performClick();
            }
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertTrue(ringing.isFinishing());
        }

        // This is a fixed wait of about 5.2 s of looper time for any pending report to land.
        StartUpDevice.await(() -> false); // any report has reached the backend
        CallRecordActivity records = Robolectric.buildActivity(CallRecordActivity.class).setup().get();
        StartUpDevice.await(() -> records.callRecordBeans.size() > 0);
        // Only the cancelled outgoing call is recorded; the answered and the declined incoming
        // calls add nothing.
        assertEquals(1, records.callRecordBeans.size());
        assertEquals("cancelled", 3, records.callRecordBeans.get(0).getAct());
        // The record's type matches the audio call that was cancelled.
        assertEquals(1, records.callRecordBeans.get(0).getType());
    }

    @Test
    public void aVideoCallRunsInAForegroundServiceWhileTheAppIsAway() {
        // Android 14 and later require these permissions for camera and microphone foreground
        // services.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.FOREGROUND_SERVICE_CAMERA",
                "android.permission.FOREGROUND_SERVICE_MICROPHONE");
        Activity chat = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RongCallKit.startSingleCall(chat, "u" + blogger, RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO);
        screen(chat);
        ShadowLooper.idleMainLooper();

        // The call screen starts the service, and the start is recorded on the application.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(VideoCallForegroundService.class.getName(), start.getComponent().getClassName());
        assertEquals("u" + blogger, start.getStringExtra("targetUserId"));
        // Robolectric does not run a started service, so it is created here from the recorded
        // intent and given start id 1.
        ServiceController<VideoCallForegroundService> running = Robolectric.buildService(VideoCallForegroundService.class, start).create().startCommand(0, 1);
        VideoCallForegroundService service = running.get();
        assertTrue(VideoCallForegroundService.isRunning);
        // The foreground notification's title is the kit's video-call label.
        assertEquals(service.getString(io.rong.callkit.R.string.rc_voip_video),
                shadowOf(service).getLastForegroundNotification().extras.getString(android.app.Notification.EXTRA_TITLE));
        // The notification's `contentIntent` is read before the call ends and the service is
        // destroyed.
        PendingIntent tap = shadowOf(service).getLastForegroundNotification().contentIntent;
        RongCallClient.getInstance().hangUpCall();
        ShadowLooper.idleMainLooper();
        running.destroy();
        assertNotNull("a tap on the notification opens the call screen", tap);
        assertTrue(shadowOf(tap).isActivityIntent());
        // The saved intent of the `PendingIntent` targets the call screen.
        assertEquals(SingleCallActivity.class.getName(), shadowOf(tap).getSavedIntent().getComponent().getClassName());
    }
}
