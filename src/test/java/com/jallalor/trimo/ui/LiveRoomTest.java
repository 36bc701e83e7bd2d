package com.jallalor.trimo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import cn.rongcloud.rtc.base.RCRTCLiveRole;

import com.jallalor.livekit.ChatFragment;
import com.jallalor.livekit.LiveActivity;
import com.jallalor.livekit.R;
import com.jallalor.livekit.model.MyChatMsg;
import com.jallalor.yyhj_lib.cache.OtherManager;
import com.jallalor.yyhj_lib.cache.SharedManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import apiconfig.ApiProvider;
import config.ChatConfig;
import io.rong.callkit.messagemodel.GiftMessage;
import io.rong.imkit.RongIM;
import io.rong.imlib.InProcessCloud;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

/**
 * The live room as a viewer, opened the way the square's live item opens it: the viewer joins (no
 * anchor is publishing on the stand-in, so "not live"), sees the others' messages and gifts in the
 * room's list, sends a message and a burst of likes, and leaves.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {
    private static final Conversation.ConversationType ROOM = Conversation.ConversationType.CHATROOM;
    private SharedManager shared;

    @Before
    public void setUp() {
        shared = StartUpDevice.setUp();
        StartUpDevice.loggedIn("ann@example.com", "secret");
        shared.setRongId("u" + shared.getUser_Id());
        RongIM.connect(shared.getRong_Token(), null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA",
                "android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE");
        // the gift list the app keeps from the backend's prop config
        OtherManager.getInstance(RuntimeEnvironment.getApplication())
                .setSaveEmoticonsConfMap("{\"5\":{\"id\":5,\"name\":\"Rose\",\"diamond\":10}}");
    }

    private static List<String> lines(ChatFragment chat) {
        List<String> lines = new ArrayList<>();
        for (MyChatMsg msg : ((ChatConfig) chat.chatView.mIndicator.adapter).messages) {
            lines.add(ChatConfig.textOf(chat.requireContext(), msg));
        }
        return lines;
    }

    @Test
    public void viewerChatsLikesAndLeaves() throws Exception {
        Activity square = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LiveActivity.startLiveActivity(square, "room7", RCRTCLiveRole.AUDIENCE.getType(), 3);
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class, shadowOf(square).getNextStartedActivity()).setup().get();
        ChatFragment chat = live.chatFragment;
        StartUpDevice.await(() -> chat.liveActivityDetail != null);

        assertTrue(live.getCurrentStatus() == live.audienceStatus);
        assertEquals(View.VISIBLE, live.requestLiveButton.getVisibility());
        assertEquals(View.VISIBLE, chat.audienceLayout.getVisibility());
        assertEquals(live.getString(R.string.txt_unlive), StartUpDevice.toast());

        TextMessage hello = TextMessage.obtain("hi all");
        hello.setUserInfo(new UserInfo("u99", "Bob", Uri.EMPTY));
        InProcessCloud.get().deliver("u99", ROOM, "room7", hello);
        GiftMessage rose = new GiftMessage("{\"giftId\":\"5\",\"name\":\"Rose\",\"sender\":\"Bob\"}".getBytes("utf-8"));
        rose.setUserInfo(new UserInfo("u99", "Bob", Uri.EMPTY));
        InProcessCloud.get().deliver("u99", ROOM, "room7", rose);
        StartUpDevice.await(() -> lines(chat).size() == 2);

        EditText input = chat.extension.findViewById(io.rong.imkit.R.id.rc_edit_text);
        input.setText("hello");
        chat.extension.findViewById(io.rong.imkit.R.id.rc_send_toggle).performClick();
        for (int i = 0; i < 4; i++) {
            long now = SystemClock.uptimeMillis();
            chat.likeLayout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        }
        Thread.sleep(700);
        StartUpDevice.await(() -> lines(chat).size() >= 4);

        assertEquals(List.of("Bob: hi all", "Bob Rose x1", "Ann: hello", live.getString(R.string.live_chat_liked, "Ann")), lines(chat));
        Map<String, String> room = new HashMap<>();
        room.put("id", "3");
        StartUpDevice.await(() -> ApiProvider.getApi().getLiveActivityDetail(room).blockingFirst().getData().getLike_count() > 0);
        assertEquals("the three taps after the first", 3, ApiProvider.getApi().getLiveActivityDetail(room).blockingFirst().getData().getLike_count());

        chat.closeButton.performClick();
        assertTrue(live.isFinishing());
        assertTrue(!live.resourcesHeld);
    }
}
