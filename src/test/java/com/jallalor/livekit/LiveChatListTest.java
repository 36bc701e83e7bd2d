/*
 * Hosts a SimpleChatView inside a fixed 1080 × 400 frame on a FragmentActivity, configured with a
 * ChatConfig that holds the lines. Messages are fed in through say(), which also runs posted work
 * and a layout pass. The tests then read the kept lines from the config's messages, and the unread
 * badge from the view tree.
 */
package com.jallalor.livekit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.jallalor.livekit.chatview.SimpleChatView;
import com.jallalor.livekit.model.MyChatMsg;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import config.ChatConfig;

/** The live room's chat list as ChatFragment sets it up: old lines drop off, a badge counts what arrives while scrolled up. */
@RunWith(RobolectricTestRunner.class)
public class LiveChatListTest {
    private FragmentActivity activity;
    private FrameLayout root;
    private SimpleChatView<MyChatMsg, ChatConfig> list;
    private ChatConfig lines;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        root = new FrameLayout(activity);
        list = new SimpleChatView<>(activity);
        root.addView(list, new FrameLayout.LayoutParams(1080, 400));
        activity.setContentView(root);
        lines = new ChatConfig(null);
        list.setConfig(lines).setLimit(50).resume();
    }

    private void say(int from, int to) {
        for (int i = from; i < to; i++) {
            MyChatMsg msg = new MyChatMsg();
            msg.sendUserName = "Bob";
            msg.content = "m" + i;
            list.addMessage(msg);
        }
        // Lets work posted to the main looper within 100 ms run, so added lines are handled before
        // the layout and the assertions.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // A manual measure and layout at the frame's fixed size places the list's rows, and any
        // badge, before their visibility or counts are checked.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 400);
    }

    @Test
    public void keepsTheLatestHundredOrSo() {
        say(0, 105);
        assertEquals(101, lines.getItemCount());
        // With 105 lines added and 101 kept, the four oldest (m0 to m3) are dropped first, leaving
        // m4 at the head.
        assertEquals("m4", lines.messages.get(0).content);
    }

    @Test
    public void badgeCountsNewLinesWhileScrolledUpAndTakesYouDown() {
        say(0, 30);
        // No badge view exists in the tree while the list is at its newest line.
        assertNull(root.findViewById(R.id.chat_news_id));
        list.scrollToPosition(0);
        // An empty range adds nothing but runs a looper and layout pass, so the scroll to the top
        // takes effect before new lines come in.
        say(30, 30);
        say(30, 33);
        TextView badge = root.findViewById(R.id.chat_news_id);
        assertEquals(activity.getString(R.string.str_news, "3"), badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());

        badge.performClick();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, badge.getVisibility());
        // The click also clears the counter behind the badge.
        assertEquals(0, list.mIndicator.unreadCount);
    }

    @Test
    public void aLineArrivingAfterTheRoomClosedIsDropped() {
        say(0, 3);
        list.release(); // as ChatFragment.onDestroy does
        say(3, 4);
        assertEquals(3, lines.getItemCount());
    }
}
