/*
 * Drives the conversation list against an in-process message cloud. The test connects as user
 * 1001, registers the gift-invitation provider, mounts the list fragment and has user 2002 deliver
 * two private messages. It then lays out the recycler by hand and finds the peer's row by its
 * title text. findRecycler walks the fragment's view tree to reach the list.
 */
package app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.trimo.rongim.messagemodel.InvitationGiftMessage;
import com.jallalor.yyhj_lib.myapplication.BaseApplication;

import app.chat.provider.InvitationGiftMessageItemProvider;
import io.rong.imkit.R;
import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversationlist.ConversationListAdapter;
import io.rong.imkit.conversationlist.ConversationListFragment;
import io.rong.imlib.InProcessCloud;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/**
 * The messages tab's list: a custom message from another user shows in their conversation row with
 * its provider's summary and an unread count, under the list's fixed entries.
 */
// The manifest names WkApplication, which is not in the build yet; the list reads BaseApplication's statics.
@RunWith(RobolectricTestRunner.class)
@Config(application = ConversationListMessagesTest.App.class)
public class ConversationListMessagesTest {

    /**
     * An empty subclass of the base application, named in the runner config so Robolectric starts
     * that application for these tests.
     */
    public static class App extends BaseApplication {
    }

    @Test
    public void giftInvitationFromPeerShowsItsSummaryAndUnreadCount() {
        // The cloud is a shared singleton, so it is reset first to drop conversations and unread
        // counts left by an earlier test.
        InProcessCloud.get().reset();
        // Connecting with a token issued for 1001 makes 2002 the peer; the null callback means the
        // connection result is not checked here.
        RongIM.connect(InProcessCloud.issueToken("1001"), null);
        // Registered before any message arrives, so the list can render the gift message's summary
        // through this provider.
        RongConfigCenter.conversationConfig().addMessageProvider(new InvitationGiftMessageItemProvider());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ConversationListFragment list = new ConversationListFragment();
        // commitNow attaches the fragment synchronously, so its view and list exist before the
        // deliveries below.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();

        // Both messages come from the same sender into the same private conversation, which is why
        // one row belongs to 2002 and its unread count reads 2.
        InProcessCloud.get().deliver("2002", Conversation.ConversationType.PRIVATE, "2002",
                new InvitationGiftMessage("{\"gift_id\":7}".getBytes()));
        InProcessCloud.get().deliver("2002", Conversation.ConversationType.PRIVATE, "2002",
                new InvitationGiftMessage("{\"gift_id\":8}".getBytes()));
        // Idling the main looper runs the list updates the deliveries queued before any view is
        // inspected.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView recycler = findRecycler(list.requireView());
        assertTrue(recycler.getAdapter() instanceof ConversationListAdapter);
        // Nothing lays the recycler out in this test, so it is measured and laid out at 1080 by
        // 4000 px, tall enough for the fixed entries and the peer's row to become child views.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 4000);
        View row = null;
        // Rows are matched by title text; children without a title view are skipped, and if
        // several matched, the last one would win.
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View child = recycler.getChildAt(i);
            TextView title = child.findViewById(R.id.rc_conversation_title);
            if (title != null && "2002".contentEquals(title.getText())) {
                row = child;
            }
        }
        assertTrue("the peer's row is listed", row != null);
        // The content line must show the provider's summary string, not the message's JSON
        // payload.
        assertEquals(activity.getString(R.string.invitation_gift), ((TextView) row.findViewById(R.id.rc_conversation_content)).getText().toString());
        assertEquals("2", ((TextView) row.findViewById(R.id.rc_conversation_unread_count)).getText().toString());
    }

    /**
     * Depth-first search that returns the first RecyclerView in the tree, or null when the tree
     * holds none.
     */
    private static RecyclerView findRecycler(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findRecycler(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
