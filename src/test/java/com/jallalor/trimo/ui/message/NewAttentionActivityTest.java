/*
 * Checks the new-followers page. The test makes the second account follow the first, then switches
 * the session to the first account and opens the page. The page should list exactly one follower,
 * showing the nickname set earlier.
 */
package com.jallalor.trimo.ui.message;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.networklib.bean.UserBean;
import com.jallalor.trimo.R;
import com.jallalor.trimo.rongim.ChatDevice;
import com.jallalor.yyhj_lib.cache.SharedManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import apiconfig.ApiProvider;

/** The inbox page of new followers (a "followed you" push opens it) lists who followed the user. */
@RunWith(RobolectricTestRunner.class)
public class NewAttentionActivityTest {

    @Test
    public void someoneWhoFollowedTheUserIsListed() {
        SharedManager shared = ChatDevice.setUp();
        UserBean ann = ChatDevice.account("ann@example.com");
        UserBean bo = ChatDevice.account("bo@example.com");
        // The nickname is set so the row can be checked by name rather than by a default.
        ChatDevice.profile(shared, bo, "nickname", "Bo");
        Map<String, Object> follow = new HashMap<>();
        follow.put("type", 1);
        // type 1 together with the first account's uid makes up the follow request.
        follow.put("userid", ann.getUid());
        ApiProvider.getApi().follow(follow).blockingFirst();
        // Switching the session to the followed account makes the page load its followers.
        shared.setUser_Id(String.valueOf(ann.getUid()));
        shared.setUser_Access_Token(ann.getToken());

        NewAttentionActivity page = Robolectric.buildActivity(NewAttentionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewAttentionActivity.class)).setup().get();
        RecyclerView list = page.findViewById(R.id.recyclerview);
        // The list fills asynchronously, so the wait holds until the adapter has items.
        ChatDevice.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);

        // Exactly one entry confirms the one follow and nothing more.
        assertEquals(1, list.getAdapter().getItemCount());
        // The list is laid out so that its first child exists when it is read.
        ChatDevice.laidOut(list);
        assertEquals("Bo", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
    }
}
