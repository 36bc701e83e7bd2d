/*
 * Checks the intimacy bar in a chat between two accounts. The test stocks the backend with a gift
 * prop, a backpack entry for the logged-in account and two intimacy levels. It sends that gift to
 * the peer, opens the chat, taps its intimacy bar and follows the started intent to
 * InteractiveIntimacyActivity. That page should show the peer's default name and the intimacy
 * value and level that come from the stocked data.
 */
package com.jallalor.trimo.ui.message;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.jallalor.networklib.bean.UserBean;
import com.jallalor.trimo.R;
import com.jallalor.trimo.rongim.ChatDevice;
import com.jallalor.trimo.rongim.activity.ConversationActivity;
import com.jallalor.yyhj_lib.cache.SharedManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import apiconfig.ApiProvider;
import standin.backend.BackendServer;

/** The chat's intimacy bar opens the intimacy page with the peer, which shows what their gifts gave. */
@RunWith(RobolectricTestRunner.class)
public class InteractiveIntimacyActivityTest {

    @Test
    public void theChatsIntimacyBarOpensTheIntimacyWithThePeer() {
        SharedManager shared = ChatDevice.setUp();
        UserBean bo = ChatDevice.account("bo@example.com");
        UserBean ann = ChatDevice.loggedIn(shared, "ann@example.com", "Ann");
        BackendServer server = BackendServer.start();
        // The prop id 801 ties the gift config, the backpack entry and the gift request below
        // together.
        server.stock("/user/propGiftConf/0", "{\"id\":801,\"model\":8,\"diamond\":500}");
        // The backpack entry is owned by the logged-in account, so the gift is sent from its
        // stock.
        server.stock("/user/backPack", "{\"id\":77,\"owner_id\":" + ann.getUid() + ",\"propid\":801,\"cnt\":1}");
        server.stock("/intimacy/level", "{\"value\":1}");
        // Two levels are stocked, and the page's value and level are checked against them.
        server.stock("/intimacy/level", "{\"value\":10}");
        Map<String, Object> gift = new HashMap<>();
        gift.put("propid", 801);
        // The gift goes to the peer's chat id, the same one the chat below opens with.
        gift.put("rongyunid", ChatDevice.rongId(bo));
        gift.put("backpackid", 77);
        ApiProvider.getApi().sendGift(gift).blockingFirst();

        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class,
                new Intent().putExtra("targetId", ChatDevice.rongId(bo)).putExtra("ConversationType", "private")).setup().get();
        // Taps wait until the chat has loaded its peer info into rongInfo.
        ChatDevice.await(() -> chat.rongInfo != null);
        ChatDevice.tap(chat.findViewById(R.id.cl_intimate));
        Intent open = ChatDevice.nextScreen(chat);
        // Only the component of the started intent is checked here, and the page is then built
        // from that same intent.
        assertEquals(InteractiveIntimacyActivity.class.getName(), open.getComponent().getClassName());

        InteractiveIntimacyActivity page = Robolectric.buildActivity(InteractiveIntimacyActivity.class, open).setup().get();
        TextView other = page.findViewById(R.id.tv_other_name);
        ChatDevice.await(() -> other.getText().length() > 0);
        // The peer never set a nickname, so the page shows "user" followed by the uid.
        assertEquals("user" + bo.getUid(), other.getText().toString());
        assertEquals(page.getString(R.string.current_intimacy_value_s, ":5.0"),
                ((TextView) page.findViewById(R.id.rtv_intimacy_value)).getText().toString());
        assertEquals(page.getString(R.string.intimacy_level_s, ":Lv1"), ((TextView) page.findViewById(R.id.rtv_level)).getText().toString());
    }
}
