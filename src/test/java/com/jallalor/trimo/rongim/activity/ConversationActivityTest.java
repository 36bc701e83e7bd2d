/*
 * End-to-end Robolectric tests of the chat screen. Each test calls ChatDevice.setUp, creates
 * accounts on the backend and logs one in as the device's user, then connects to the IM cloud
 * through HomeActivity or RongImManager. Messages are delivered into InProcessCloud, screens are
 * driven by clicks, touches and forced layouts, and the checks read the messages the cloud
 * recorded and the rows the list draws. openThePropTab fills the chat and boId fields for the two
 * sticker tests, and tearDown destroys any home screen a test opened.
 */
package com.jallalor.trimo.rongim.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.networklib.bean.UserBean;
import com.jallalor.trimo.R;
import com.jallalor.trimo.rongim.ChatDevice;
import com.jallalor.trimo.rongim.emoticon.MyIndicatorGridView;
import com.jallalor.trimo.rongim.messagemodel.GiftStickersMessage;
import com.jallalor.trimo.rongim.messagemodel.LeaveMessage;
import com.jallalor.trimo.rongim.messagemodel.StatusMessage;
import com.jallalor.yyhj_lib.model.EmoticonsConfBean;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.google.gson.Gson;
import com.jallalor.trimo.ui.homepage.PersonalHomepage2Activity;

import app.im.RongImManager;
import com.jallalor.trimo.ui.HomeActivity;
import com.jallalor.yyhj_lib.cache.SharedManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import apiconfig.ApiProvider;
import io.rong.callkit.messagemodel.GiftMessage;

import io.rong.imlib.InProcessCloud;
import io.rong.imlib.model.Conversation;
import io.rong.imkit.conversation.messgelist.viewmodel.MyStickerMessage;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;
import standin.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ConversationActivityTest {

    /**
     * Kept only so tearDown can destroy the home screen; it stays null in tests that never open
     * one.
     */
    private ActivityController<HomeActivity> homeScreen;
    private ConversationActivity chat;
    private String boId;

    @After
    public void tearDown() {
        SaveJsonUtil.setPropConfList2(null); // kept in memory across tests
        if (homeScreen != null) {
            homeScreen.pause().stop().destroy(); // its answers under way would reach the next test
        }
    }

    /** Opened with no chat to show, the screen closes itself. */
    @Test
    public void aChatOpenedWithoutATargetCloses() {
        ChatDevice.setUp();
        // Built with no extras, the activity is already finishing once setup() returns.
        assertTrue(Robolectric.buildActivity(ConversationActivity.class).setup().get().isFinishing());
    }

    @Test
    public void aConversationOpensFromTheMessagesTabAndSendsText() {
        SharedManager shared = ChatDevice.setUp();
        UserBean bo = ChatDevice.account("bo@example.com");
        // The peer's account is made first; loggedIn runs last because it writes the device user's
        // ids and tokens into SharedManager.
        ChatDevice.loggedIn(shared, "ann@example.com", "Ann");
        String boId = ChatDevice.rongId(bo);

        HomeActivity home = (homeScreen = Robolectric.buildActivity(HomeActivity.class).setup()).get();
        // HomeActivity connects to the IM cloud on its own; the message is delivered only once a
        // current user exists.
        ChatDevice.await(() -> InProcessCloud.get().currentUserId() != null);
        InProcessCloud.get().deliver(boId, Conversation.ConversationType.PRIVATE, boId, TextMessage.obtain("hi Ann"));
        home.findViewById(R.id.home_check_tab3).performClick();
        // A condition that is never true makes await run all 100 rounds: 100 × 50 ms of looper
        // time plus a final 200 ms gives 5.2 s for answers and UI work to settle.
        ChatDevice.await(() -> false);

        RecyclerView list = ChatDevice.laidOut(ChatDevice.findList(home.messageFragment.requireView()));
        View row = null;
        // Rows are matched by their last message text; if several rows match, the last one wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            View title = list.getChildAt(i).findViewById(io.rong.imkit.R.id.rc_conversation_content);
            if (title instanceof TextView && "hi Ann".contentEquals(((TextView) title).getText())) {
                row = list.getChildAt(i);
            }
        }
        assertNotNull("Bo's conversation is listed", row);
        row.findViewById(io.rong.imkit.R.id.fl_versation).performClick();
        // nextScreen skips intents without a component, such as system screens, so this is the
        // app's own next screen.
        Intent open = ChatDevice.nextScreen(home);
        assertEquals(ConversationActivity.class.getName(), open.getComponent().getClassName());

        // The captured intent is passed on, so the chat opens with the extras the list row put in
        // it.
        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class, open).setup().get();
        ChatDevice.await(() -> false);
        // The title is the peer's nickname, or "user" followed by the uid when the account has no
        // info.
        assertEquals(bo.getInfo() == null ? "user" + bo.getUid() : bo.getInfo().getNickname(),
                ((TextView) chat.findViewById(R.id.tv_user_name)).getText().toString());
        EditText input = chat.findViewById(io.rong.imkit.R.id.rc_edit_text);
        input.setText("hello Bo");
        chat.findViewById(io.rong.imkit.R.id.rc_send_toggle).performClick();
        ChatDevice.await(() -> false);

        List<Message> sent = InProcessCloud.get().messages(Conversation.ConversationType.PRIVATE, boId);
        // Only the newest message in the private conversation with the peer is checked.
        Message last = sent.get(sent.size() - 1);
        assertTrue(last.getContent() instanceof TextMessage);
        assertEquals("hello Bo", ((TextMessage) last.getContent()).getContent());
    }

    @Test
    public void aProfilesChatButtonOpensTheChatWhereTheirStatusReplyShows() throws Exception {
        SharedManager shared = ChatDevice.setUp();
        UserBean bo = ChatDevice.account("bo@example.com");
        // profile switches SharedManager to the peer's id and token to set the attribute, so it
        // must run before loggedIn, which sets the device user back.
        ChatDevice.profile(shared, bo, "isblogger", "1");
        ChatDevice.loggedIn(shared, "ann@example.com", "Ann");
        String boId = ChatDevice.rongId(bo);
        // With no HomeActivity here, the test connects to the IM cloud itself.
        RongImManager.getInstance().connect(null);
        ChatDevice.await(() -> InProcessCloud.get().currentUserId() != null);
        InProcessCloud.get().deliver(boId, Conversation.ConversationType.PRIVATE, boId, new StatusMessage(
                "{\"statusText\":\"At the beach\",\"content\":\"Nice!\",\"nickname\":\"Bo\"}".getBytes("UTF-8")));

        PersonalHomepage2Activity profile = Robolectric.buildActivity(PersonalHomepage2Activity.class,
                new Intent().putExtra("userId", bo.getUid())).setup().get();
        ChatDevice.await(() -> profile.personalInfo != null);
        // tap first advances the looper one second so the chat screens' double-tap guard accepts
        // it.
        ChatDevice.tap(profile.findViewById(R.id.ll_chat));
        Intent open = ChatDevice.nextScreen(profile);
        assertEquals(ConversationActivity.class.getName(), open.getComponent().getClassName());
        // The chat is opened with the peer's IM id, not its uid.
        assertEquals(boId, open.getStringExtra("targetId"));

        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class, open).setup().get();
        ChatDevice.await(() -> false);
        RecyclerView messages = ChatDevice.laidOut(ChatDevice.findList(chat.findViewById(R.id.rong_content)));
        TextView status = null;
        // The loop stops at the first row that has a status text view.
        for (int i = 0; i < messages.getChildCount() && status == null; i++) {
            status = messages.getChildAt(i).findViewById(R.id.tv_status_text);
        }
        assertNotNull("the status reply is drawn by its provider", status);
        assertEquals("At the beach", status.getText().toString());
        // After the chat opens, the delivered status reply no longer counts as unread.
        assertEquals(0, InProcessCloud.get().conversation(Conversation.ConversationType.PRIVATE, boId).getUnreadMessageCount());
    }

    /**
     * Ann, with prop 4031 and its sticker "Wave" in her backpack, opens her chat with Bo and the
     * emoticon board, and taps the prop's tab at once or after the board has shown a while. The
     * tab's laid-out sticker grid comes back, or null when it has none.
     */
    private MyIndicatorGridView openThePropTab(boolean afterAWhile) {
        SharedManager shared = ChatDevice.setUp();
        UserBean bo = ChatDevice.account("bo@example.com");
        UserBean ann = ChatDevice.loggedIn(shared, "ann@example.com", "Ann");
        boId = ChatDevice.rongId(bo);
        // The backpack gives the device user one of prop 4031, and the sticker list gives that
        // prop one sticker, so the board gets a tab for it.
        BackendServer.start().stock("/user/backPack", "{\"owner_id\":" + ann.getUid() + ",\"propid\":4031,\"cnt\":1}");
        BackendServer.start().stock("/user/sticker", "{\"propid\":4031,\"name\":\"Wave\",\"image\":\"http://127.0.0.1/wave.png\"}");
        // HomeActivity is built because its stickerModule loads the props that the chat's board
        // reads.
        HomeActivity home = (homeScreen = Robolectric.buildActivity(HomeActivity.class).setup()).get();
        ChatDevice.await(() -> InProcessCloud.get().currentUserId() != null);

        chat = Robolectric.buildActivity(ConversationActivity.class,
                new Intent().putExtra("targetId", boId).putExtra("ConversationType", "private")).setup().get();
        // The board is opened only after the props have loaded.
        ChatDevice.await(() -> !home.stickerModule.props.isEmpty());
        chat.findViewById(io.rong.imkit.R.id.rc_emoticon_toggle).performClick();
        if (afterAWhile) {
            ChatDevice.await(() -> false); // the emoji page shows a while; the prop's stickers have come meanwhile
        }
        // The board and its tab bar are found by child position; reordering the extension's or the
        // board's children breaks these lookups.
        ViewGroup board = (ViewGroup) chat.conversationFragment.getRongExtension().getChildAt(1);
        ViewGroup tabBar = (ViewGroup) ((ViewGroup) board.getChildAt(0)).getChildAt(1);
        tabBar.getChildAt(tabBar.getChildCount() - 1).performClick(); // the prop's tab comes last
        MyIndicatorGridView[] grid = new MyIndicatorGridView[1];
        // Each poll lays the whole screen out again, because the grid's cells only get a size
        // after layout; polling ends once the first cell has a width.
        ChatDevice.await(() -> {
            ChatDevice.laidOut(chat);
            grid[0] = ChatDevice.find(board, MyIndicatorGridView.class);
            return grid[0] != null && grid[0].getChildCount() > 0 && grid[0].getChildAt(0).getWidth() > 0;
        });
        return grid[0];
    }

    @Test
    public void aStickerPickedOnTheBoardIsSentAsTheAppsStickerMessage() throws Exception {
        MyIndicatorGridView grid = openThePropTab(false);
        assertEquals(View.GONE, chat.findViewById(R.id.tv_expire_time).getVisibility()); // the backpack's prop never expires
        View wave = grid.getChildAt(0);
        // getLeft and getTop are relative to the grid, so x and y are the first cell's centre in
        // the coordinates the grid's touch events use.
        float x = wave.getLeft() + wave.getWidth() / 2f, y = wave.getTop() + wave.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart make a tap through touch dispatch, the same path a finger
        // takes, rather than performClick.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ChatDevice.await(() -> false);

        List<Message> sent = InProcessCloud.get().messages(Conversation.ConversationType.PRIVATE, boId);
        MessageContent last = sent.get(sent.size() - 1).getContent();
        assertTrue(last instanceof MyStickerMessage);
        // The sent sticker carries the image URL given for it on the backend.
        assertEquals("http://127.0.0.1/wave.png", ((MyStickerMessage) last).getImageUrl());
        ChatDevice.laidOut(chat);
        assertNotNull("the sticker is drawn by its provider", ChatDevice.findList(chat.findViewById(R.id.rong_content)).findViewById(io.rong.imkit.R.id.iv_icon));
    }

    @Test
    public void aPropTabOpenedAfterTheBoardHasBeenOpenAWhileShowsItsStickers() {
        // Passing true lets the board stay open for a full await before the prop's tab is pressed.
        MyIndicatorGridView grid = openThePropTab(true);

        assertNotNull("the prop's stickers are on its tab", grid);
        // The cell shows the sticker name given for it on the backend.
        assertEquals("Wave", ((TextView) grid.getChildAt(0).findViewById(R.id.tv)).getText().toString());
    }

    @Test
    public void aGiftStickerMessageOpensTheGiftDialogWhichSendsAGiftFromTheBackpack() throws Exception {
        SharedManager shared = ChatDevice.setUp();
        UserBean bo = ChatDevice.account("bo@example.com");
        UserBean ann = ChatDevice.loggedIn(shared, "ann@example.com", "Ann");
        String boId = ChatDevice.rongId(bo);
        // Prop 801 is a Rose worth 50 diamonds and prop 901 is a Hug; the incoming gift sticker
        // refers to 901, while the backpack holds 801.
        SaveJsonUtil.setPropConfList(RuntimeEnvironment.getApplication(), new ArrayList<>(Arrays.asList(new Gson().fromJson(
                "[{\"id\":801,\"model\":8,\"status\":1,\"diamond\":50,\"name\":\"Rose\"},{\"id\":901,\"model\":2,\"status\":1,\"name\":\"Hug\"}]",
                EmoticonsConfBean.EmoticonsConfListBean[].class))), 0);
        // The saved list is read back until prop 801 can be found, so the chat sees it.
        ChatDevice.await(() -> SaveJsonUtil.getEmoticonsConfListBean(RuntimeEnvironment.getApplication(), 801).getId() == 801);
        BackendServer.start().stock("/user/backPack", "{\"owner_id\":" + ann.getUid() + ",\"propid\":801,\"cnt\":1}");
        RongImManager.getInstance().connect(null);
        ChatDevice.await(() -> InProcessCloud.get().currentUserId() != null);
        InProcessCloud.get().deliver(boId, Conversation.ConversationType.PRIVATE, boId, new GiftStickersMessage(
                "{\"from_name\":\"Bo\",\"to_name\":\"Ann\",\"prop_id\":\"901\",\"prop_num\":1}".getBytes("UTF-8")));

        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class,
                new Intent().putExtra("targetId", boId).putExtra("ConversationType", "private")).setup().get();
        ChatDevice.await(() -> chat.rongInfo != null);
        RecyclerView messages = ChatDevice.laidOut(ChatDevice.findList(chat.findViewById(R.id.rong_content)));
        View giftSticker = messages.findViewById(io.rong.imkit.R.id.tv_view_now);
        // The text view itself may not be clickable, so the walk climbs parents until it reaches
        // the view with a click listener.
        while (!giftSticker.hasOnClickListeners()) {
            giftSticker = (View) giftSticker.getParent();
        }
        giftSticker.performClick();
        // The gift dialog's platform Dialog exists only after it has been shown, so the wait
        // checks both.
        ChatDevice.await(() -> chat.giftDialog != null && chat.giftDialog.getDialog() != null);
        RecyclerView[] backpack = new RecyclerView[1];
        ChatDevice.await(() -> {
            View dialog = chat.giftDialog.getDialog().getWindow().getDecorView();
            // The dialog window is laid out at 1080 by 1600 on every poll until its backpack list
            // has rows.
            dialog.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
            dialog.layout(0, 0, 1080, 1600);
            backpack[0] = ChatDevice.find(dialog, RecyclerView.class);
            return backpack[0] != null && backpack[0].getChildCount() > 0;
        });
        backpack[0].getChildAt(0).findViewById(R.id.fl_content).performClick();
        // Choosing the backpack gift opens a confirmation dialog, and its yes view sends the gift.
        ShadowDialog.getLatestDialog().findViewById(com.jallalor.yyhj_lib.R.id.tv_yes).performClick();
        ChatDevice.await(() -> false);

        List<Message> sent = InProcessCloud.get().messages(Conversation.ConversationType.PRIVATE, boId);
        MessageContent last = sent.get(sent.size() - 1).getContent();
        assertTrue(last instanceof GiftMessage);
        assertEquals("801", ((GiftMessage) last).getGiftId());
        // Sending uses up the backpack's only Rose, so its count goes from 1 to 0.
        assertEquals(0, ApiProvider.getApi().getBackPack().blockingFirst().getData().get(0).getCnt());
        ChatDevice.laidOut(messages);
        assertNotNull("the gift is drawn by its provider", messages.findViewById(R.id.tv_sender_receiver));
    }

    @Test
    public void theVideoButtonOfAPeerWhoTakesMessagesOpensTheAppointmentDialogWhichSendsTheAppointment() {
        SharedManager shared = ChatDevice.setUp();
        UserBean bo = ChatDevice.account("bo@example.com");
        // Both attributes are set on the peer before loggedIn hands SharedManager back to the
        // device user.
        ChatDevice.profile(shared, bo, "isblogger", "1");
        ChatDevice.profile(shared, bo, "video_switch", "2");
        ChatDevice.loggedIn(shared, "ann@example.com", "Ann");
        String boId = ChatDevice.rongId(bo);
        RongImManager.getInstance().connect(null);
        ChatDevice.await(() -> InProcessCloud.get().currentUserId() != null);

        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class,
                new Intent().putExtra("targetId", boId).putExtra("ConversationType", "private")).setup().get();
        ChatDevice.await(() -> chat.rongInfo != null);
        ChatDevice.tap(chat.findViewById(R.id.iv_video)); // the first tap only shows a new user the tip
        ChatDevice.tap(chat.findViewById(R.id.iv_video));
        android.app.Dialog appointment = ShadowDialog.getLatestDialog();
        ((EditText) appointment.findViewById(R.id.et_message)).setText("Tomorrow at eight?");
        appointment.findViewById(R.id.ll_appointment).performClick();
        ChatDevice.await(() -> false);

        List<Message> sent = InProcessCloud.get().messages(Conversation.ConversationType.PRIVATE, boId);
        assertTrue(sent.get(sent.size() - 1).getContent() instanceof LeaveMessage); // the "leave_msg" command with the text is not kept
        RecyclerView messages = ChatDevice.laidOut(ChatDevice.findList(chat.findViewById(R.id.rong_content)));
        TextView leave = messages.findViewById(io.rong.sight.R.id.tv_content);
        // The row shows a fixed string resource, not the text typed into the dialog.
        assertEquals(chat.getString(io.rong.imkit.R.string.your_appoint_success_content), leave.getText().toString());
    }
}
