/*
 * Exercises LiveActivity as viewer and as host against an in-process RongCloud and a seeded
 * backend server. Room messages are injected with InProcessCloud.deliver, and lines() reads the
 * chat adapter's messages as text so whole conversations can be compared. Gems are bought through
 * gems(), and gifts go through the InteractiveGift3Dialog that CommonService holds. The square's
 * live row and a blogger's floating window depend on the service's polls, which polled() waits
 * for. Rooms and the service are collected so end() can destroy them.
 */
package com.jallalor.trimo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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
import com.jallalor.livekit.messagemodel.RoomNoticeMessage;
import com.jallalor.livekit.model.MyChatMsg;
import com.jallalor.trimo.dialog.InteractiveGift3Dialog;
import com.jallalor.trimo.service.CommonService;
import com.jallalor.trimo.ui.fragment.HomeSquareChildFragment;
import com.jallalor.trimo.ui.square.SquareDevice;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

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
    /**
     * Every room in these tests is a RongCloud chat room.
     */
    private static final Conversation.ConversationType ROOM = Conversation.ConversationType.CHATROOM;
    private SharedManager shared;
    private ServiceController<CommonService> service;
    /**
     * Each room built by room(), destroyed in end().
     */
    private final List<ActivityController<LiveActivity>> rooms = new ArrayList<>();

    @Before
    public void setUp() {
        shared = StartUpDevice.setUp();
        StartUpDevice.loggedIn("ann@example.com", "secret");
        // The IM id is "u" plus the user id, the same form used for Bo's ry_id below.
        shared.setRongId("u" + shared.getUser_Id());
        RongIM.connect(shared.getRong_Token(), null);
        // Camera, audio and storage are granted up front so the room's permission checks pass
        // without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA",
                "android.permission.RECORD_AUDIO", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    private static List<String> lines(ChatFragment chat) {
        List<String> lines = new ArrayList<>();
        // The adapter is cast to ChatConfig to reach its message list; each message is rendered
        // with ChatConfig.textOf.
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
        // A bare FragmentActivity serves as the launching context.
        Activity square = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Joins room7 as audience; the final 3 is the activity id queried at the end of the test.
        LiveActivity.startLiveActivity(square, "room7", RCRTCLiveRole.AUDIENCE.getType(), 3);
        LiveActivity live = room(shadowOf(square).getNextStartedActivity());
        ChatFragment chat = live.chatFragment;
        StartUpDevice.await(() -> chat.liveActivityDetail != null);

        assertTrue(live.getCurrentStatus() == live.audienceStatus);
        assertEquals(View.VISIBLE, live.requestLiveButton.getVisibility());
        assertEquals(View.VISIBLE, chat.audienceLayout.getVisibility());
        // With no anchor publishing, joining shows the "not live" toast.
        assertEquals(live.getString(R.string.txt_unlive), StartUpDevice.toast());

        TextMessage hello = TextMessage.obtain("hi all");
        hello.setUserInfo(new UserInfo("u99", "Bob", Uri.EMPTY));
        // Delivered from u99, another user, so the message enters the room's list as Bob's.
        InProcessCloud.get().deliver("u99", ROOM, "room7", hello);
        GiftMessage rose = new GiftMessage("{\"giftId\":\"5\",\"name\":\"Rose\",\"sender\":\"Bob\"}".getBytes("utf-8"));
        rose.setUserInfo(new UserInfo("u99", "Bob", Uri.EMPTY));
        InProcessCloud.get().deliver("u99", ROOM, "room7", rose);
        // Both Bob's text and his gift must be listed before the test sends anything itself.
        StartUpDevice.await(() -> lines(chat).size() == 2);

        EditText input = chat.extension.findViewById(io.rong.imkit.R.id.rc_edit_text);
        input.setText("hello");
        chat.extension.findViewById(io.rong.imkit.R.id.rc_send_toggle).performClick();
        // Four separate ACTION_DOWN touches on the like area.
        for (int i = 0; i < 4; i++) {
            long now = SystemClock.uptimeMillis();
            chat.likeLayout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        }
        Thread.sleep(700);
        StartUpDevice.await(() -> lines(chat).size() >= 4);

        // Lines come in arrival order, and the likes add a single "liked" line rather than one per
        // tap.
        assertEquals(List.of("Bob: hi all", "Bob Rose x1", "Ann: hello", live.getString(R.string.live_chat_liked, "Ann")), lines(chat));
        Map<String, String> room = new HashMap<>();
        room.put("id", "3");
        // Likes reach the backend asynchronously, so the test waits until activity 3 has any
        // likes.
        StartUpDevice.await(() -> ApiProvider.getApi().getLiveActivityDetail(room).blockingFirst().getData().getLike_count() > 0);
        assertEquals("the three taps after the first", 3, ApiProvider.getApi().getLiveActivityDetail(room).blockingFirst().getData().getLike_count());

        chat.closeButton.performClick();
        assertTrue(live.isFinishing());
        // Closing releases the room's resources as well as finishing it.
        assertTrue(!live.resourcesHeld);
    }

    /** The host opens her room and is live at once; she sees how many watch, as the room's notices count them, and leaves. */
    @Test
    public void theHostGoesLiveAndSeesHowManyWatch() throws Exception {
        // The backend reports 3 watchers when the room opens.
        BackendServer.start().operate("/live/activity", "{\"user_count\":3}");
        Activity square = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Opens room9 as broadcaster for activity 5.
        LiveActivity.startLiveActivity(square, "room9", RCRTCLiveRole.BROADCASTER.getType(), 5);
        LiveActivity live = room(shadowOf(square).getNextStartedActivity());
        ChatFragment chat = live.chatFragment;
        StartUpDevice.await(() -> live.getCurrentStatus() == live.anchorStatus && chat.liveActivityDetail != null);

        assertTrue(live.getCurrentStatus() == live.anchorStatus);
        assertEquals(View.VISIBLE, live.endLiveButton.getVisibility());
        assertEquals(View.VISIBLE, chat.broadcasterLayout.getVisibility());
        assertEquals("3", chat.audienceCountText.getText().toString());
        // A type 5 room notice carries the new watcher count, 4.
        InProcessCloud.get().deliver("u99", ROOM, "room9", new RoomNoticeMessage("{\"type\":5,\"userCount\":4}".getBytes("utf-8")));
        StartUpDevice.await(() -> "4".equals(chat.audienceCountText.getText().toString()));
        assertEquals("4", chat.audienceCountText.getText().toString());

        chat.closeButton.performClick();
        assertTrue(live.isFinishing());
    }

    /**
     * A viewer with 100 gems opens the room from the home page; the gift list is the one the operators
     * configured, which the app's service fetched. The gift button offers it, a rose goes to the anchor:
     * the backend takes 10 gems and records the gift, and the room shows the viewer's gift line.
     */
    @Test
    public void viewerSendsTheAnchorAGiftFromTheConfiguredList() throws Exception {
        BackendServer server = BackendServer.start();
        // Bo's uid is used both as the live_user id and for the intimacy check below.
        int bo = anchor("bo@example.com");
        gems(100);
        // Rose 5 costs 10 gems; category 1, "Gifts", holds it through the category/prop link.
        server.stock("/user/propGiftConf/0", "{\"id\":5,\"name\":\"Rose\",\"diamond\":10,\"model\":8,\"status\":1}");
        server.stock("/system/category", "{\"id\":1,\"name\":\"Gifts\",\"belong\":1}");
        server.stock("/category/prop", "{\"cat_id\":1,\"prop_id\":5}");
        server.operate("/user/global/cmd", "{\"prop_refresh_time\":1}");
        // The room's anchor is Bo, whose IM id follows the same "u" plus uid form.
        server.operate("/live/activity", "{\"live_user\":{\"id\":" + bo + ",\"nick_name\":\"Bo\",\"ry_id\":\"u" + bo + "\"}}");

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        service = Robolectric.buildService(CommonService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        // Waits for the service to cache rose 5 before the gift button is used.
        StartUpDevice.await(() -> SaveJsonUtil.getEmoticonsConfListBean(home, 5).getId() == 5);
        LiveActivity.startLiveActivity(home, "room8", RCRTCLiveRole.AUDIENCE.getType(), 4);
        LiveActivity live = room(shadowOf(home).getNextStartedActivity());
        ChatFragment chat = live.chatFragment;
        // The extension's room info must be loaded before the gift button can open the dialog.
        StartUpDevice.await(() -> chat.extension.rongInfoBean != null);

        chat.extension.findViewById(R.id.iv_gift).performClick();
        // The gift dialog belongs to the service, not to the room.
        InteractiveGift3Dialog gifts = service.get().interactiveGiftDialog;
        RecyclerView[] page = new RecyclerView[1];
        StartUpDevice.await(() -> {
            if (gifts.getDialog() == null) return false;
            View window = gifts.getDialog().getWindow().getDecorView();
            // Each poll lays out the dialog window so the first page's RecyclerView creates its
            // items.
            window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            window.layout(0, 0, 1080, 1600);
            page[0] = gifts.fragments.isEmpty() || gifts.fragments.get(0).getView() == null ? null
                    : gifts.fragments.get(0).getView().findViewById(com.jallalor.trimo.R.id.recyclerview);
            return page[0] != null && page[0].getChildCount() > 0;
        });
        // The configured category comes first, followed by the backpack and update tabs.
        assertEquals(List.of("Gifts", live.getString(com.jallalor.trimo.R.string.beibao), live.getString(com.jallalor.trimo.R.string.update)), gifts.titles);
        page[0].getChildAt(0).findViewById(com.jallalor.trimo.R.id.fl_content).performClick();
        // Confirms the 10-gem payment.
        ShadowDialog.getLatestDialog().findViewById(com.jallalor.yyhj_lib.R.id.tv_yes).performClick();
        StartUpDevice.await(() -> lines(chat).contains("Ann Rose x1"));

        assertEquals(List.of("Ann Rose x1"), lines(chat));
        // 100 − 10 = 90 gems, the same on the backend and in the local store.
        assertEquals(90, ApiProvider.getApi().getUserPerson().blockingFirst().getData().getInfo().getDiamond());
        assertEquals(90, shared.getDiamond());
        Map<String, String> withBo = new HashMap<>();
        withBo.put("id", String.valueOf(bo));
        // The 10-gem gift adds 0.1 intimacy with Bo, compared within 1e-9.
        assertEquals("the gift of 10 gems to the anchor", 0.1, ApiProvider.getApi().intimacyDetail(withBo).blockingFirst().getData().getValue(), 1e-9);
    }

    /**
     * While the operators' live activity is on, the app's service (its poll of /user/global/cmd) puts the live
     * row on the square: a viewer taps it, enters the room as audience from the activity's dialog, and the row
     * goes when the activity ends.
     */
    @Test
    public void theSquareShowsTheLiveActivityWhileItIsOn() {
        BackendServer server = BackendServer.start();
        // Live activity 6 in room6 is on (live_status 1).
        server.operate("/user/global/cmd", "{\"live_activity\":{\"id\":6,\"room_id\":\"room6\",\"live_status\":1}}");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        service = Robolectric.buildService(CommonService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        // Opens the square tab, where the live row is placed.
        home.findViewById(com.jallalor.trimo.R.id.home_check_tab2).performClick();
        StartUpDevice.await(() -> home.squareFragment != null && home.squareFragment.allFragment != null);
        HomeSquareChildFragment square = home.squareFragment.allFragment;
        // Item type 1 at the head of the list is the live row.
        BooleanSupplier liveRow = () -> !square.dynamicList.isEmpty() && square.dynamicList.get(0).getItemType() == 1;
        polled(liveRow);
        assertTrue(liveRow.getAsBoolean());

        // The click goes to the banner's parent, the row view that holds it.
        View banner = SquareDevice.firstRow(square.recyclerView).findViewById(com.jallalor.trimo.R.id.iv_banner);
        ((View) banner.getParent()).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.jallalor.trimo.R.id.tv_liveing).performClick();
        LiveActivity live = room(shadowOf(home).getNextStartedActivity());
        StartUpDevice.await(() -> live.chatFragment.liveActivityDetail != null);
        assertTrue(live.getCurrentStatus() == live.audienceStatus);
        // The room number comes from the activity's room_id.
        assertEquals("room6", live.getIntent().getStringExtra(LiveActivity.ROOM_NUMBER_KEY));

        // live_status 0 ends the activity, so the next poll removes the row.
        server.operate("/user/global/cmd", "{\"live_activity\":{\"id\":6,\"live_status\":0}}");
        polled(() -> !liveRow.getAsBoolean());
        assertTrue(!liveRow.getAsBoolean());
    }

    /** A blogger's own live activity puts her floating live window on the home page; it closes once the operators' activity is over (null). */
    @Test
    public void aBloggersOwnLiveWindowClosesWhenTheActivityIsOver() {
        BackendServer server = BackendServer.start();
        Profiles.edit("isblogger", "1");
        shared.setIsBlogger(1);
        // live_user_id equals the signed-in user's id, so the activity is this blogger's own.
        server.operate("/user/global/cmd", "{\"live_activity\":{\"id\":6,\"live_status\":1,\"live_user_id\":" + shared.getUser_Id() + "}}");
        Robolectric.buildActivity(HomeActivity.class).setup();
        service = Robolectric.buildService(CommonService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        BooleanSupplier shown = () -> service.get().liveActivityWindow != null && service.get().liveActivityWindow.isShowing();
        polled(shown);
        assertTrue(shown.getAsBoolean());

        // A null live_activity means the activity is over and the window must close.
        server.operate("/user/global/cmd", "{\"live_activity\":null}");
        polled(() -> !shown.getAsBoolean());
        assertFalse(shown.getAsBoolean());
    }

    /** Runs the app until its service's next polls (about every 9 s) have done what is awaited. */
    private static void polled(BooleanSupplier done) {
        // Repeats await up to eight times, since one await span can end before the service's next
        // poll.
        for (int i = 0; i < 8 && !done.getAsBoolean(); i++) {
            StartUpDevice.await(done);
        }
    }

    /** The live room as its intent opens it; it ends with the test (its chat listens on the app's event bus, which outlives a test). */
    private LiveActivity room(Intent intent) {
        // The controller goes into the list before the activity is returned, so end() destroys it
        // even when the test fails.
        rooms.add(Robolectric.buildActivity(LiveActivity.class, intent).setup());
        return rooms.get(rooms.size() - 1).get();
    }

    /** The app's service and rooms end with the test (the service's loop and its `running` flag outlive a test otherwise). */
    @After
    public void end() {
        for (ActivityController<LiveActivity> room : rooms) {
            // Each room is paused, stopped and destroyed in lifecycle order.
            room.pause().stop().destroy();
        }
        if (service != null) {
            service.destroy();
        }
    }

    /** An anchor's account; returns its user id. */
    private static int anchor(String email) {
        // Registers the account, then logs in through the API only to learn its uid.
        StartUpDevice.register(email, "secret");
        Map<String, String> login = new HashMap<>();
        login.put("phone", email);
        login.put("password", "secret");
        return ApiProvider.getApi().userLogin(login).blockingFirst().getData().getUid();
    }

    /** Gems the user bought: an order of goods on sale, paid. */
    static void gems(int count) {
        BackendServer server = BackendServer.start();
        // Each goods tag is gem_ plus the count, so different counts need different goods.
        server.stock("/mall/recharge", "{\"goodstag\":\"gem_" + count + "\",\"oricnt\":" + count + "}");
        Map<String, Object> order = new HashMap<>();
        order.put("amount", 0.99);
        order.put("goodstag", "gem_" + count);
        // Creates the order and reads its serial number, which the purchase record and the payment
        // notice both use.
        String sn = ApiProvider.getApi().rechargeTrade(order).blockingFirst().getData().getSn();
        server.setPurchase(sn);
        // The payment notice for that serial number completes the order on the backend.
        ApiProvider.getApi().authNotifyGooglepay(RequestBody.create(MediaType.parse("application/json"), "{\"sn\":\"" + sn + "\"}")).blockingFirst();
        // The local store is set to the same count so it matches the purchase.
        StartUpDevice.shared.setDiamond(count);
    }
}
