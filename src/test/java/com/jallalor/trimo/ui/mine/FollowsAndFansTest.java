/*
 * Ann and Bob follow each other through the follow request, so each one is both a follow and a fan
 * of the other. The follows and fans screens then load from the backend. Removing a fan is done
 * through a row that is bound by hand and a confirm dialog, and the result is checked both in the
 * screen's list and with a direct fans request.
 */
package com.jallalor.trimo.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.networklib.bean.UserBean;
import com.jallalor.trimo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import apiconfig.ApiProvider;

/** My follows and my fans from the backend; removing a fan. */
@RunWith(RobolectricTestRunner.class)
public class FollowsAndFansTest {

    /**
     * Type 1 follows the given user as the signed-in account. blockingFirst stores the follow
     * before the next sign-in switches the account.
     */
    private static void follow(int userId) {
        Map<String, Object> follow = new HashMap<>();
        follow.put("type", 1);
        follow.put("userid", userId);
        ApiProvider.getApi().follow(follow).blockingFirst();
    }

    @Test
    public void myFollowsAndFansAreListedAndAFanCanBeRemoved() {
        MineDevice.loggedIn("ann@example.com");
        // Kept before Bob's sign-in replaces MineDevice.user.
        UserBean ann = MineDevice.user;
        UserBean bob = MineDevice.signIn("bob@example.com");
        follow(ann.getUid());
        MineDevice.signIn("ann@example.com");
        follow(bob.getUid());

        MineAttentActivity follows = Robolectric.buildActivity(MineAttentActivity.class).setup().get();
        MineDevice.await(() -> follows.attentList.size() == 1);
        assertEquals(bob.getUid(), follows.attentList.get(0).getUserid());

        MineFensActivity fans = Robolectric.buildActivity(MineFensActivity.class).setup().get();
        MineDevice.await(() -> fans.fans.size() == 1);
        assertEquals(bob.getUid(), fans.fans.get(0).getUserid());
        RecyclerView list = fans.findViewById(R.id.recyclerview);
        // The row is created and bound directly rather than laid out, so its delete button exists
        // without measuring the list.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(row, 0);
        row.itemView.findViewById(R.id.tv_delete).performClick();
        // The latest dialog is the removal confirmation, and tv_yes accepts it.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        MineDevice.await(fans.fans::isEmpty);
        assertTrue(fans.fans.isEmpty());
        // An empty map asks for the fans with no paging fields. This shows the fan was also
        // removed on the server.
        Map<String, Object> page = new HashMap<>();
        assertTrue(ApiProvider.getApi().getUserFans(page).blockingFirst().getData().isEmpty());
    }
}
