/*
 * Drives LiveActivity through Robolectric with intents that carry a room number, a role type and
 * an activity id. It waits on the RTC engine's asynchronous answers by polling the activity's
 * current status object. Each opened controller is recorded in opened so tearDown can pause, stop
 * and destroy it. One test destroys its room early and removes it from that list first. Button
 * visibilities are checked after each status change to show which controls each status exposes.
 */
package com.jallalor.livekit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.view.View;

import cn.rongcloud.rtc.api.RCRTCEngine;
import cn.rongcloud.rtc.base.RCRTCLiveRole;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import apiconfig.ApiProvider;
import standin.backend.BackendServer;

/** The live room's role switches: a viewer goes live, "end live" returns to watching, "go live" again; a failed join falls back. */
@RunWith(RobolectricTestRunner.class)
public class LiveStatusTest {

    @Before
    public void setUp() {
        // apiInstance is static, so it is cleared here rather than left over from an earlier test.
        ApiProvider.setBaseUrl(BackendServer.start().baseUrl());
        ApiProvider.apiInstance = null;
    }

    private final List<ActivityController<LiveActivity>> opened = new ArrayList<>();

    /** The rooms opened are closed again, so no answer of the RTC engine reaches a later test's screen. */
    @After
    public void tearDown() {
        for (ActivityController<LiveActivity> room : opened) {
            room.pause().stop().destroy();
        }
        // Runs whatever the destroy calls posted before the next test starts.
        ShadowLooper.idleMainLooper();
    }

    private LiveActivity open(String room, RCRTCLiveRole role) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveActivity.class);
        intent.putExtra(LiveActivity.ROOM_NUMBER_KEY, room);
        intent.putExtra(LiveActivity.ROLE_TYPE_KEY, role.getType());
        intent.putExtra(LiveActivity.ACTIVITY_ID_KEY, 3);
        // setup() runs create, start, resume and visible. The controller is kept so tearDown can
        // close the room.
        opened.add(Robolectric.buildActivity(LiveActivity.class, intent).setup());
        return opened.get(opened.size() - 1).get();
    }

    /** Runs the main looper until the RTC engine's answer has been handled. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Runs up to 100 rounds of a 20 ms sleep plus a 20 ms looper idle, about 2 s in total. A
        // timeout returns silently, and the assertion after each call reports it.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }

    @Test
    public void viewerGoesLiveEndsItAndGoesLiveAgain() throws Exception {
        LiveActivity live = open("room9", RCRTCLiveRole.AUDIENCE);
        // The viewer first settles as audience, with go-live shown and the camera control hidden.
        await(() -> live.getCurrentStatus() == live.audienceStatus);
        assertSame(live.audienceStatus, live.getCurrentStatus());
        assertEquals(View.VISIBLE, live.requestLiveButton.getVisibility());
        assertEquals(View.INVISIBLE, live.cameraButton.getVisibility());

        // Going live is expected to switch to anchorStatus, show camera and end-live, hide go-live
        // and join the engine to room9.
        live.requestLiveButton.performClick();
        await(() -> live.getCurrentStatus() == live.anchorStatus);
        assertSame(live.anchorStatus, live.getCurrentStatus());
        assertEquals(View.VISIBLE, live.cameraButton.getVisibility());
        assertEquals(View.VISIBLE, live.endLiveButton.getVisibility());
        assertEquals(View.INVISIBLE, live.requestLiveButton.getVisibility());
        assertEquals("room9", RCRTCEngine.getInstance().getRoom().getRoomId());
        // One click on the mic toggles it, and its label is expected to change to the shown text.
        live.micButton.performClick();
        assertEquals("打开麦克风", live.micButton.getText().toString());

        live.endLiveButton.performClick();
        await(() -> live.getCurrentStatus() == live.audienceStatus);
        assertSame(live.audienceStatus, live.getCurrentStatus());
        assertEquals(View.INVISIBLE, live.cameraButton.getVisibility());

        // A second go-live after ending is expected to reach anchorStatus again, so ending does
        // not leave the screen unable to rejoin.
        live.requestLiveButton.performClick();
        await(() -> live.getCurrentStatus() == live.anchorStatus);
        assertSame(live.anchorStatus, live.getCurrentStatus());
    }

    @Test
    public void aRoomThatCannotBeJoinedLeavesTheScreenIdle() throws Exception {
        // An empty room number cannot be joined. The expected status is not a change to wait for,
        // so a fixed 200 ms sleep and one looper idle are used instead of await.
        LiveActivity live = open("", RCRTCLiveRole.BROADCASTER);
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertSame(live.idleStatus, live.getCurrentStatus());
        assertEquals(View.INVISIBLE, live.endLiveButton.getVisibility());
        assertEquals(View.INVISIBLE, live.requestLiveButton.getVisibility());
    }

    @Test
    public void aViewerWhoLeavesBeforeTheJoinAnswersIsNotLeftInTheRoom() throws Exception {
        open("room9", RCRTCLiveRole.AUDIENCE);
        // Removed from opened before it is destroyed, so tearDown does not close it a second time.
        // The destroy comes right after open, before the join has been answered.
        opened.remove(opened.size() - 1).pause().stop().destroy();
        // The engine is expected to hold no room once the late join answer has been handled.
        await(() -> RCRTCEngine.getInstance().getRoom() == null);
        assertNull(RCRTCEngine.getInstance().getRoom());
    }
}
