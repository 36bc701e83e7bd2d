package com.jallalor.trimo.rongim.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.networklib.bean.UserBean;
import com.jallalor.trimo.R;
import com.jallalor.trimo.rongim.ChatDevice;
import com.jallalor.trimo.rongim.messagemodel.StatusMessage;
import com.jallalor.trimo.ui.homepage.PersonalHomepage2Activity;

import app.im.RongImManager;
import com.jallalor.trimo.ui.HomeActivity;
import com.jallalor.yyhj_lib.cache.SharedManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import io.rong.imlib.InProcessCloud;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

@RunWith(RobolectricTestRunner.class)
public class ConversationActivityTest {

    @Test
    public void aConversationOpensFromTheMessagesTabAndSendsText() {
        SharedManager shared = ChatDevice.setUp();
        UserBean bo = ChatDevice.account("bo@example.com");
        ChatDevice.loggedIn(shared, "ann@example.com", "Ann");
        String boId = ChatDevice.rongId(bo);

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ChatDevice.await(() -> InProcessCloud.get().currentUserId() != null);
        InProcessCloud.get().deliver(boId, Conversation.ConversationType.PRIVATE, boId, TextMessage.obtain("hi Ann"));
        home.findViewById(R.id.home_check_tab3).performClick();
        ChatDevice.await(() -> false);

        RecyclerView list = ChatDevice.laidOut(ChatDevice.findList(home.messageFragment.requireView()));
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View title = list.getChildAt(i).findViewById(io.rong.imkit.R.id.rc_conversation_content);
            if (title instanceof TextView && "hi Ann".contentEquals(((TextView) title).getText())) {
                row = list.getChildAt(i);
            }
        }
        assertNotNull("Bo's conversation is listed", row);
        row.findViewById(io.rong.imkit.R.id.fl_versation).performClick();
        Intent open = ChatDevice.nextScreen(home);
        assertEquals(ConversationActivity.class.getName(), open.getComponent().getClassName());

        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class, open).setup().get();
        ChatDevice.await(() -> false);
        assertEquals(bo.getInfo() == null ? "user" + bo.getUid() : bo.getInfo().getNickname(),
                ((TextView) chat.findViewById(R.id.tv_user_name)).getText().toString());
        EditText input = chat.findViewById(io.rong.imkit.R.id.rc_edit_text);
        input.setText("hello Bo");
        chat.findViewById(io.rong.imkit.R.id.rc_send_toggle).performClick();
        ChatDevice.await(() -> false);

        List<Message> sent = InProcessCloud.get().messages(Conversation.ConversationType.PRIVATE, boId);
        Message last = sent.get(sent.size() - 1);
        assertTrue(last.getContent() instanceof TextMessage);
        assertEquals("hello Bo", ((TextMessage) last.getContent()).getContent());
    }

    @Test
    public void aProfilesChatButtonOpensTheChatWhereTheirStatusReplyShows() throws Exception {
        SharedManager shared = ChatDevice.setUp();
        UserBean bo = ChatDevice.account("bo@example.com");
        ChatDevice.profile(shared, bo, "isblogger", "1");
        ChatDevice.loggedIn(shared, "ann@example.com", "Ann");
        String boId = ChatDevice.rongId(bo);
        RongImManager.getInstance().connect(null);
        ChatDevice.await(() -> InProcessCloud.get().currentUserId() != null);
        InProcessCloud.get().deliver(boId, Conversation.ConversationType.PRIVATE, boId, new StatusMessage(
                "{\"statusText\":\"At the beach\",\"content\":\"Nice!\",\"nickname\":\"Bo\"}".getBytes("UTF-8")));

        PersonalHomepage2Activity profile = Robolectric.buildActivity(PersonalHomepage2Activity.class,
                new Intent().putExtra("userId", bo.getUid())).setup().get();
        ChatDevice.await(() -> profile.personalInfo != null);
        ChatDevice.tap(profile.findViewById(R.id.ll_chat));
        Intent open = ChatDevice.nextScreen(profile);
        assertEquals(ConversationActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(boId, open.getStringExtra("targetId"));

        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class, open).setup().get();
        ChatDevice.await(() -> false);
        RecyclerView messages = ChatDevice.laidOut(ChatDevice.findList(chat.findViewById(R.id.rong_content)));
        TextView status = null;
        for (int i = 0; i < messages.getChildCount() && status == null; i++) {
            status = messages.getChildAt(i).findViewById(R.id.tv_status_text);
        }
        assertNotNull("the status reply is drawn by its provider", status);
        assertEquals("At the beach", status.getText().toString());
        assertEquals(0, InProcessCloud.get().conversation(Conversation.ConversationType.PRIVATE, boId).getUnreadMessageCount());
    }
}
