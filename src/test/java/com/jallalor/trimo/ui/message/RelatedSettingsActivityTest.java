/*
 * Exercises a chat's settings page against the in-process chat cloud and the backend. The test
 * connects the logged-in account and delivers a message from the peer, so a private conversation
 * with history exists. It then opens the settings page, turns on pin to top, do not disturb and
 * block, and checks each one in the cloud or on the blacklist. Next it clears the history through
 * the confirm dialog and shows that a chat with the blocked peer rejects typing. Finally it
 * reopens settings with the same intent and unblocks.
 */
package com.jallalor.trimo.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.jallalor.networklib.bean.BlackListBean;
import com.jallalor.networklib.bean.UserBean;
import com.jallalor.trimo.R;
import com.jallalor.trimo.rongim.ChatDevice;
import com.jallalor.trimo.rongim.activity.ConversationActivity;
import com.jallalor.yyhj_lib.cache.SharedManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;

import apiconfig.ApiProvider;
import app.im.RongImManager;
import io.rong.imlib.InProcessCloud;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

/** A chat's settings: its peer, pin to top, do not disturb, block (the chat then takes no typing; opened again, the switch reads on), clear the history. */
@RunWith(RobolectricTestRunner.class)
public class RelatedSettingsActivityTest {

    @Test
    public void theChatsSettingsPinMuteBlockAndClearIt() {
        SharedManager shared = ChatDevice.setUp();
        UserBean bo = ChatDevice.account("bo@example.com");
        String boId = ChatDevice.rongId(bo);
        ChatDevice.loggedIn(shared, "ann@example.com", "Ann");
        // connect is asynchronous, so the following wait holds until the cloud reports a current
        // user.
        RongImManager.getInstance().connect(null);
        ChatDevice.await(() -> InProcessCloud.get().currentUserId() != null);
        // The delivered message creates the conversation that the switches act on and gives the
        // clear action something to delete.
        InProcessCloud.get().deliver(boId, Conversation.ConversationType.PRIVATE, boId, TextMessage.obtain("hi"));

        // The chat's more button opens it (it is hidden in this version of the chat screen).
        android.app.Activity chat = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // newInstance only starts the activity from the given one, so the started intent is taken
        // with nextScreen and built by hand.
        RelatedSettingsActivity.newInstance(chat, boId, Conversation.ConversationType.PRIVATE.getName());
        Intent settingsIntent = ChatDevice.nextScreen(chat);
        RelatedSettingsActivity settings = Robolectric.buildActivity(RelatedSettingsActivity.class, settingsIntent).setup().get();
        // userId starts at 0 or below and is filled only after the peer's info loads, which is why
        // the wait tests for a value above 0.
        ChatDevice.await(() -> settings.userId > 0);
        assertEquals(bo.getUid(), settings.userId);
        assertEquals("user" + bo.getUid(), ((TextView) settings.findViewById(R.id.tv_user_name)).getText().toString());

        settings.findViewById(R.id.iv_switch_chat_on_top).performClick();
        settings.findViewById(R.id.iv_switch_message_do_not_disturb).performClick();
        settings.findViewById(R.id.iv_switch_shield).performClick();
        // Only the block is awaited, because it goes through the backend. Pinning and muting are
        // read from the cloud right after.
        ChatDevice.await(() -> settings.blockStatus == 1);
        Conversation conversation = InProcessCloud.get().conversation(Conversation.ConversationType.PRIVATE, boId);
        assertTrue(conversation.isTop());
        assertEquals(Conversation.ConversationNotificationStatus.DO_NOT_DISTURB, conversation.getNotificationStatus());
        List<BlackListBean> blocked = ApiProvider.getApi().getUserBlack(new HashMap<>()).blockingFirst().getData();
        assertEquals(1, blocked.size());
        // The blocked peer's uid may be in userid or, when that is 0 or less, in id, so the
        // assertion accepts either.
        assertEquals(bo.getUid(), blocked.get(0).getUserid() > 0 ? blocked.get(0).getUserid() : blocked.get(0).getId());

        settings.findViewById(R.id.ll_clear_chat_history).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Clearing only happens after the dialog's operator button is tapped.
        confirm.findViewById(R.id.tv_operator).performClick();
        ChatDevice.await(() -> InProcessCloud.get().messages(Conversation.ConversationType.PRIVATE, boId).isEmpty());
        assertTrue(InProcessCloud.get().messages(Conversation.ConversationType.PRIVATE, boId).isEmpty());

        // The chat with the blocked user takes no more typing.
        ConversationActivity blockedChat = Robolectric.buildActivity(ConversationActivity.class,
                new Intent().putExtra("targetId", boId).putExtra("ConversationType", "private")).setup().get();
        // No condition ever ends this wait, so the chat's pending loads get as long as await
        // allows before the input is checked.
        ChatDevice.await(() -> false);
        assertFalse(blockedChat.findViewById(io.rong.imkit.R.id.rc_edit_text).isEnabled());

        // Opened again, the block switch reads on: one tap unblocks.
        RelatedSettingsActivity again = Robolectric.buildActivity(RelatedSettingsActivity.class, settingsIntent).setup().get();
        ChatDevice.await(() -> again.blockStatus == 1);
        again.findViewById(R.id.iv_switch_shield).performClick();
        ChatDevice.await(() -> again.blockStatus == 0);
        // An empty blacklist confirms that the single tap undid the block.
        assertTrue(ApiProvider.getApi().getUserBlack(new HashMap<>()).blockingFirst().getData().isEmpty());
    }
}
