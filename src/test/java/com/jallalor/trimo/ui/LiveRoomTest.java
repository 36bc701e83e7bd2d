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
import androidx.recyclerview.widget.RecyclerView;

import cn.rongcloud.rtc.base.RCRTCLiveRole;

import com.jallalor.livekit.ChatFragment;
import com.jallalor.livekit.LiveActivity;
import com.jallalor.livekit.R;
import com.jallalor.livekit.model.MyChatMsg;
import com.jallalor.trimo.dialog.InteractiveGift3Dialog;
import com.jallalor.trimo.service.CommonService;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.cache.OtherManager;
import com.jallalor.yyhj_lib.cache.SharedManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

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
import okhttp3.MediaType;
import okhttp3.RequestBody;
import standin.backend.BackendServer;

/**
 * The live room as a viewer, opened the way the square's live item opens it: the viewer joins (no
 * anchor is publishing on the stand-in, so "not live"), sees the others' messages and gifts in the
 * room's list, sends a message and a burst of likes, and leaves.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {
    private static final Conversation.ConversationType ROOM = Conversation.ConversationType.CHATROOM;
    private SharedManager shared;
    private ServiceController<CommonService> service;

    @Before
    public void setUp() {
        shared = StartUpDevice.setUp();
        StartUpDevice.loggedIn("ann@example.com", "secret");
        shared.setRongId("u" + shared.getUser_Id());
        RongIM.connect(shared.getRong_Token(), null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA",
                "android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE");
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
        // the gift list the app keeps from the backend's prop config
        OtherManager.getInstance(RuntimeEnvironment.getApplication())
                .setSaveEmoticonsConfMap("{\"5\":{\"id\":5,\"name\":\"Rose\",\"diamond\":10}}");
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

    /**
     * A viewer with 100 gems opens the room from the home page; the gift list is the one the operators
     * configured, which the app's service fetched. The gift button offers it, a rose goes to the anchor:
     * the backend takes 10 gems and records the gift, and the room shows the viewer's gift line.
     */
    @Test
    public void viewerSendsTheAnchorAGiftFromTheConfiguredList() throws Exception {
        BackendServer server = BackendServer.start();
        int bo = anchor("bo@example.com");
        gems(100);
        server.stock("/user/propGiftConf/0", "{\"id\":5,\"name\":\"Rose\",\"diamond\":10,\"model\":8,\"status\":1}");
        server.stock("/system/category", "{\"id\":1,\"name\":\"Gifts\",\"belong\":1}");
        server.stock("/category/prop", "{\"cat_id\":1,\"prop_id\":5}");
        server.operate("/user/global/cmd", "{\"prop_refresh_time\":1}");
        server.operate("/live/activity", "{\"live_user\":{\"id\":" + bo + ",\"nick_name\":\"Bo\",\"ry_id\":\"u" + bo + "\"}}");

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        service = Robolectric.buildService(CommonService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        StartUpDevice.await(() -> SaveJsonUtil.getEmoticonsConfListBean(home, 5).getId() == 5);
        LiveActivity.startLiveActivity(home, "room8", RCRTCLiveRole.AUDIENCE.getType(), 4);
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ChatFragment chat = live.chatFragment;
        StartUpDevice.await(() -> chat.extension.rongInfoBean != null);

        chat.extension.findViewById(R.id.iv_gift).performClick();
        InteractiveGift3Dialog gifts = service.get().interactiveGiftDialog;
        RecyclerView[] page = new RecyclerView[1];
        StartUpDevice.await(() -> {
            if (gifts.getDialog() == null) return false;
            View window = gifts.getDialog().getWindow().getDecorView();
            window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            window.layout(0, 0, 1080, 1600);
            page[0] = gifts.fragments.isEmpty() || gifts.fragments.get(0).getView() == null ? null
                    : gifts.fragments.get(0).getView().findViewById(com.jallalor.trimo.R.id.recyclerview);
            return page[0] != null && page[0].getChildCount() > 0;
        });
        assertEquals(List.of("Gifts", live.getString(com.jallalor.trimo.R.string.beibao), live.getString(com.jallalor.trimo.R.string.update)), gifts.titles);
        page[0].getChildAt(0).findViewById(com.jallalor.trimo.R.id.fl_content).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.jallalor.yyhj_lib.R.id.tv_yes).performClick();
        StartUpDevice.await(() -> lines(chat).contains("Ann Rose x1"));

        assertEquals(List.of("Ann Rose x1"), lines(chat));
        assertEquals(90, ApiProvider.getApi().getUserPerson().blockingFirst().getData().getInfo().getDiamond());
        assertEquals(90, shared.getDiamond());
        Map<String, String> withBo = new HashMap<>();
        withBo.put("id", String.valueOf(bo));
        assertEquals("the gift of 10 gems to the anchor", 0.1, ApiProvider.getApi().intimacyDetail(withBo).blockingFirst().getData().getValue(), 1e-9);
    }

    /** The app's service ends with the test (its loop and its `running` flag outlive a test otherwise). */
    @After
    public void endService() {
        if (service != null) {
            service.destroy();
        }
    }

    /** An anchor's account; returns its user id. */
    private static int anchor(String email) {
        StartUpDevice.register(email, "secret");
        Map<String, String> login = new HashMap<>();
        login.put("phone", email);
        login.put("password", "secret");
        return ApiProvider.getApi().userLogin(login).blockingFirst().getData().getUid();
    }

    /** Gems the user bought: an order of goods on sale, paid. */
    static void gems(int count) {
        BackendServer server = BackendServer.start();
        server.stock("/mall/recharge", "{\"goodstag\":\"gem_" + count + "\",\"oricnt\":" + count + "}");
        Map<String, Object> order = new HashMap<>();
        order.put("amount", 0.99);
        order.put("goodstag", "gem_" + count);
        String sn = ApiProvider.getApi().rechargeTrade(order).blockingFirst().getData().getSn();
        server.setPurchase(sn);
        ApiProvider.getApi().authNotifyGooglepay(RequestBody.create(MediaType.parse("application/json"), "{\"sn\":\"" + sn + "\"}")).blockingFirst();
        StartUpDevice.shared.setDiamond(count);
    }
}
