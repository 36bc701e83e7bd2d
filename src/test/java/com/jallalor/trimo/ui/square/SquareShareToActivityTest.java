/*
 * The InProcessCloud instance is where the tests seed conversations and read back what the share
 * screen sent. The helper seeds one conversation by delivering a text from u2. It stores the
 * signed-in user's id and profile in SharedManager and opens SquareShareToActivity with the post
 * under the "object" extra. It then picks the only listed chat and sends. The private and group
 * tests differ only in the conversation type and target they pass. The paging test seeds two chats
 * and sets a page size of one.
 */
package com.jallalor.trimo.ui.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.networklib.bean.SquareDynamicBean;
import com.jallalor.trimo.R;
import com.jallalor.trimo.rongim.messagemodel.SquareShareToMessage;
import com.jallalor.yyhj_lib.cache.SharedManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import io.rong.imlib.InProcessCloud;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

@RunWith(RobolectricTestRunner.class)
public class SquareShareToActivityTest {

    /** The one chat on the list, which the conversation of type and target holds, gets the post. */
    private static List<Message> shareTheSunsetInto(Conversation.ConversationType type, String target) {
        // The cloud is reached through a static accessor, so it is reset first to clear
        // conversations left by an earlier test.
        InProcessCloud cloud = InProcessCloud.get();
        cloud.reset();
        cloud.connect(InProcessCloud.issueToken("u1"), null);
        // A private message is addressed to u1, the connected user, and is then found under the
        // sender u2. A group message is addressed to the group id itself, so for GROUP with "g1"
        // both delivery and lookup use "g1".
        cloud.deliver("u2", type, type == Conversation.ConversationType.PRIVATE ? "u1" : target, TextMessage.obtain("hi"));
        SharedManager shared = SharedManager.getInstance(RuntimeEnvironment.getApplication());
        // Set to u1, the same user the cloud was connected as.
        shared.setRongId("u1");
        shared.setUserNickName("Ann");
        shared.setUser_Icon("https://127.0.0.1/ann.jpg");

        SquareDynamicBean post = new SquareDynamicBean();
        post.setId(7);
        post.setText("sunset");
        // Pictures travel as one comma-joined string, here two addresses.
        post.setPics("https://127.0.0.1/a.jpg,https://127.0.0.1/b.jpg");
        post.setOwner_name("Bo");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SquareShareToActivity.class).putExtra("object", post);
        SquareShareToActivity activity = Robolectric.buildActivity(SquareShareToActivity.class, intent).setup().get();
        // Idling the main looper runs the work the activity posted while loading its chat list.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // The list has no child views until it is measured and laid out, and getChildAt(0) needs
        // one.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(1, list.getAdapter().getItemCount());
        list.getChildAt(0).findViewById(R.id.ll_item).performClick();
        activity.findViewById(R.id.rfl_send_share).performClick();
        // A second idle lets the send run on the main looper before the messages are read.
        shadowOf(Looper.getMainLooper()).idle();
        return cloud.messages(type, target);
    }

    @Test
    public void aPostIsSharedIntoTheChatPicked() {
        List<Message> sent = shareTheSunsetInto(Conversation.ConversationType.PRIVATE, "u2");
        // The last message is checked because the conversation already starts with the seeded
        // "hi".
        assertTrue(sent.get(sent.size() - 1).getContent() instanceof SquareShareToMessage);
        SquareShareToMessage shared1 = (SquareShareToMessage) sent.get(sent.size() - 1).getContent();
        // The id and text come from the SquareDynamicBean built in the helper.
        assertEquals(7, shared1.getId());
        assertEquals("sunset", shared1.getContent());
        // only the first picture goes along
        assertEquals("https://127.0.0.1/a.jpg", shared1.getImgUrl());
    }

    /** A page of one chat, then the next page on pulling up, keeps both on the list. */
    @Test
    public void theNextPageOfChatsIsAddedToTheFirst() {
        InProcessCloud cloud = InProcessCloud.get();
        cloud.reset();
        cloud.connect(InProcessCloud.issueToken("u1"), null);
        cloud.deliver("u2", Conversation.ConversationType.PRIVATE, "u1", TextMessage.obtain("hi"));
        cloud.deliver("u3", Conversation.ConversationType.PRIVATE, "u1", TextMessage.obtain("hello"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SquareShareToActivity.class).putExtra("object", new SquareDynamicBean());
        ActivityController<SquareShareToActivity> controller = Robolectric.buildActivity(SquareShareToActivity.class, intent);
        // The page size is set on the activity before setup, so the first load already takes one
        // chat of the two.
        controller.get().pageSize = 1;
        SquareShareToActivity activity = controller.setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        assertEquals(1, list.getAdapter().getItemCount());

        // Calling onLoad stands for pulling up the list; a count of 2 shows the second page was
        // appended, not swapped in.
        activity.onLoad();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void aPostSharedIntoAGroupGoesToTheGroup() {
        List<Message> sent = shareTheSunsetInto(Conversation.ConversationType.GROUP, "g1");
        assertTrue(sent.get(sent.size() - 1).getContent() instanceof SquareShareToMessage);
    }
}
