/*
 * Ann logs in on the in-process chat cloud, a text from Bo is delivered, and the messages tab
 * shows it as a conversation row. The row's note button opens a dialog, and the text confirmed
 * there becomes the row's title. Its delete button, once confirmed, removes the conversation from
 * the cloud and the row from the list.
 */
package conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.networklib.bean.UserBean;
import com.jallalor.trimo.R;
import com.jallalor.trimo.rongim.ChatDevice;
import com.jallalor.trimo.ui.HomeActivity;
import com.jallalor.yyhj_lib.cache.SharedManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import io.rong.imlib.InProcessCloud;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

/** A conversation row's swipe menu on the messages tab: a note for the peer, then deleting the chat. */
@RunWith(RobolectricTestRunner.class)
public class ConversationItemProviderTest {

    /**
     * Scans only the children the list has laid out and matches a visible content view by its
     * text. It returns null when no row shows the text, which the final check relies on.
     */
    private static View row(HomeActivity home, String content) {
        RecyclerView list = ChatDevice.laidOut(ChatDevice.findList(home.messageFragment.requireView()));
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(io.rong.imkit.R.id.rc_conversation_content);
            if (text != null && text.isShown() && content.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void aRowGetsANoteAndIsDeleted() {
        SharedManager shared = ChatDevice.setUp();
        UserBean bo = ChatDevice.account("bo@example.com");
        String boId = ChatDevice.rongId(bo);
        ChatDevice.loggedIn(shared, "ann@example.com", "Ann");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Waits until the cloud has a current user before a message is delivered to it.
        ChatDevice.await(() -> InProcessCloud.get().currentUserId() != null);
        InProcessCloud.get().deliver(boId, Conversation.ConversationType.PRIVATE, boId, TextMessage.obtain("hi Ann"));
        // Tab 3 holds the message fragment that row searches.
        home.findViewById(R.id.home_check_tab3).performClick();
        ChatDevice.await(() -> false);

        View row = row(home, "hi Ann");
        assertNotNull(row);
        row.findViewById(io.rong.imkit.R.id.tv_note).performClick();
        Dialog note = ShadowDialog.getLatestDialog();
        ((EditText) note.findViewById(R.id.et_content)).setText("Bobby");
        note.findViewById(R.id.tv_yes).performClick();
        ChatDevice.await(() -> false);
        // The row is looked up again after each change instead of reusing the earlier view.
        assertEquals("Bobby", ((TextView) row(home, "hi Ann").findViewById(io.rong.imkit.R.id.rc_conversation_title)).getText().toString());

        row(home, "hi Ann").findViewById(io.rong.imkit.R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        ChatDevice.await(() -> false);
        // Both the cloud's record and the list row must be gone.
        assertNull(InProcessCloud.get().conversation(Conversation.ConversationType.PRIVATE, boId));
        assertNull(row(home, "hi Ann"));
    }
}
