package com.jallalor.trimo.rongim.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.trimo.R;
import com.jallalor.trimo.rongim.ChatDevice;
import com.jallalor.yyhj_lib.cache.SharedManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.im.RongImManager;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.InProcessCloud;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

@RunWith(RobolectricTestRunner.class)
public class SearchChatHistoryActivityTest {

    /**
     * Gives the message Bo's name and avatar as sender info, which the result row later shows as
     * its name, then delivers it into the private conversation with Bo. The delivered Message is
     * returned so a test can read its sent time.
     */
    private static Message from(String bo, String text) {
        TextMessage content = TextMessage.obtain(text);
        content.setUserInfo(new UserInfo(bo, "Bo", Uri.parse("http://127.0.0.1/bo.png")));
        return InProcessCloud.get().deliver(bo, Conversation.ConversationType.PRIVATE, bo, content);
    }

    @Test
    public void aWordFindsTheMessagesHoldingItAndOpensTheChatThere() {
        SharedManager shared = ChatDevice.setUp();
        // Bo is only a backend account; his IM id, cut from his token, is the conversation target.
        String bo = ChatDevice.rongId(ChatDevice.account("bo@example.com"));
        ChatDevice.loggedIn(shared, "ann@example.com", "Ann");
        RongImManager.getInstance().connect(null);
        // Waiting until the cloud has a current user means the messages below are delivered while
        // Ann is connected.
        ChatDevice.await(() -> InProcessCloud.get().currentUserId() != null);
        from(bo, "see you at the beach");
        from(bo, "bring a towel");
        // Kept so the jump into the chat can be checked against this message's sent time.
        Message hit = from(bo, "the beach was great");

        // the chat's "search chat history" entry
        Intent open = RouteUtils.conversationIntent(RuntimeEnvironment.getApplication(), Conversation.ConversationType.PRIVATE, bo, null);
        ConversationActivity conversation = Robolectric.buildActivity(ConversationActivity.class, open).setup().get();
        // A condition that never holds runs the looper through all 100 rounds and then the final
        // 200 ms idle, so the screen's pending work settles.
        ChatDevice.await(() -> false);
        EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.OPEN_CHAT_HISTORY_KEY));
        // The assertion below shows that the screen started by the event carries Bo as targetId.
        Intent intent = shadowOf(conversation).getNextStartedActivity();
        assertEquals(bo, intent.getStringExtra("targetId"));
        SearchChatHistoryActivity search = Robolectric.buildActivity(SearchChatHistoryActivity.class, intent).setup().get();
        EditText box = search.findViewById(R.id.cet_search);
        box.setText("beach");
        // Stands in for the keyboard's search key, which starts the search.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ChatDevice.await(() -> false);

        RecyclerView list = ChatDevice.laidOut(search.findViewById(R.id.recyclerview));
        // Two of the three messages contain "beach", and "bring a towel" is left out.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, search.findViewById(R.id.ll_empty).getVisibility());
        View first = list.getChildAt(0);
        assertEquals("Bo", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        // The first row is the last message delivered.
        assertEquals("the beach was great", ((TextView) first.findViewById(R.id.tv_content)).getText().toString());

        first.findViewById(R.id.ll_item).performClick();
        Intent chat = shadowOf(search).getNextStartedActivity();
        assertEquals(ConversationActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(bo, chat.getStringExtra("targetId"));
        // The chat is opened at the hit's sent time plus 500 ms.
        assertEquals(hit.getSentTime() + 500, chat.getLongExtra("indexTime", 0));
    }

    @Test
    public void aWordNoMessageHoldsShowsTheEmptyPage() {
        SharedManager shared = ChatDevice.setUp();
        ChatDevice.loggedIn(shared, "ann@example.com", "Ann");
        RongImManager.getInstance().connect(null);
        ChatDevice.await(() -> InProcessCloud.get().currentUserId() != null);
        // Delivered from a target id with no backend account; its text does not contain
        // "mountain".
        from("u77", "see you at the beach");

        // The search key comes in with the intent, so the search runs as the screen starts,
        // without typing.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchChatHistoryActivity.class)
                .putExtra("targetId", "u77").putExtra("title", "Bo").putExtra("searchKey", "mountain");
        SearchChatHistoryActivity search = Robolectric.buildActivity(SearchChatHistoryActivity.class, intent).setup().get();
        ChatDevice.await(() -> false);

        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_empty).getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.smartRefreshLayout).getVisibility());
    }
}
