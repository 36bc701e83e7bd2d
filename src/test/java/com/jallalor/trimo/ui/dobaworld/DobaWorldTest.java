/*
 * Robolectric tests that drive the Doba subscription screens against the API that ApiProvider
 * returns, using SquareDevice to set up, switch the signed-in account and wait for results. The
 * first two tests call SquareDevice.setUp and then assign the api field. They then seed server
 * state as Bob and Ann in turn through garden, subscribe and direct Api calls, and only then build
 * the screen under test. The helpers subscribers and fragment find pages in an activity's fragment
 * manager. The helper subscription re-reads the signed-in user's first subscription, so each await
 * sees the current server state.
 */
package com.jallalor.trimo.ui.dobaworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.networklib.bean.DobaUserSubscribeBean;
import com.jallalor.networklib.bean.UserBean;
import com.jallalor.networklib.http.Api;
import com.jallalor.trimo.R;
import com.jallalor.trimo.ui.fragment.DobaSingleUnlockFragment;
import com.jallalor.trimo.ui.fragment.DobaSubscribeToUserFragment;
import com.jallalor.trimo.ui.fragment.SubscriberFragment;
import com.jallalor.trimo.ui.square.SquareDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import apiconfig.ApiProvider;

/**
 * Doba world: a subscriber confirms a blogger's new price from her pending list and later cancels the
 * renewal; the blogger sees who subscribed to her and who unlocked her yard post.
 */
@RunWith(RobolectricTestRunner.class)
public class DobaWorldTest {

    /**
     * Runs after every test, so the account signed in at the end of one test is signed out before
     * the next one starts.
     */
    @After
    public void signOut() {
        SquareDevice.signOut();
    }
    /**
     * Assigned inside the first two tests; garden, subscribe and subscription read it, so they
     * only work once it is set. The rotation test never assigns it and never calls them.
     */
    Api api;

    @Test
    public void aSubscriberConfirmsTheNewPriceThenCancelsTheRenewal() {
        SquareDevice.setUp();
        api = ApiProvider.getApi();
        // Bob prices his garden at 30, Ann subscribes, and Bob then raises the price to 50, so
        // Ann's renewal at the new price is left pending.
        UserBean bob = SquareDevice.signIn("bob@example.com");
        garden(30);
        SquareDevice.signIn("ann@example.com");
        subscribe(bob.getUid());
        SquareDevice.signIn("bob@example.com");
        garden(50); // Ann's renewal waits for her word
        // Ann is signed in last, so the subscribers list below is built for her account.
        SquareDevice.signIn("ann@example.com");

        // setup() takes the activity through create, start and resume; settle then lets the queued
        // work run before the pages are searched.
        SubscribersListActivity list = Robolectric.buildActivity(SubscribersListActivity.class).setup().get();
        SquareDevice.settle();
        // Page type 1 is the pending list, which should hold Bob's new price.
        SubscriberFragment pending = subscribers(list, 1);
        // The list fills asynchronously, so the test polls until the first row exists.
        SquareDevice.await(() -> !pending.subscribers.isEmpty());
        View row = SquareDevice.firstRow(pending.recyclerView);
        assertTrue(SquareDevice.texts(row).contains("user" + bob.getUid()));
        // Tapping the row's subscribe control opens a dialog, and its monthly option confirms the
        // renewal.
        row.findViewById(R.id.ll_subscribe_zuan).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_every_month).performClick();
        // Confirming switches auto-renewal on (is_auto 1) at Bob's raised price of 50, not the 30
        // Ann first paid.
        SquareDevice.await(() -> subscription().getIs_auto() == 1);
        assertEquals(50, subscription().getPrice());
        SquareDevice.await(() -> SquareDevice.firstRow(pending.recyclerView).findViewById(R.id.tv_subscribe_state).getVisibility() == View.VISIBLE);

        // Page type 0 loaded before the confirmation, so refreshData reloads it until its first
        // entry shows is_auto 1.
        SubscriberFragment all = subscribers(list, 0);
        all.refreshData();
        SquareDevice.await(() -> !all.subscribers.isEmpty() && all.subscribers.get(0).getIs_auto() == 1);
        // Cancel opens a confirm dialog, and tv_go_check_it_out accepts it; the server should then
        // report is_auto 0.
        SquareDevice.firstRow(all.recyclerView).findViewById(R.id.tv_cancel_subscribe).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_go_check_it_out).performClick();
        SquareDevice.await(() -> subscription().getIs_auto() == 0);
        assertEquals(0, subscription().getIs_auto());
    }

    @Test
    public void theBloggerSeesHerSubscribersAndWhoUnlockedHerPost() {
        SquareDevice.setUp();
        api = ApiProvider.getApi();
        UserBean bob = SquareDevice.signIn("bob@example.com");
        garden(30);
        Map<String, Object> post = new HashMap<>();
        post.put("cover", "http://127.0.0.1/cove.jpg");
        post.put("brief", "The cove at dawn");
        // The price goes in as the string "20", while garden passes its price as an int.
        post.put("price", "20");
        post.put("type", 1);
        api.dobaPublish(post, Arrays.asList("http://127.0.0.1/cove.jpg")).blockingFirst();
        Map<String, Object> query = new HashMap<>();
        query.put("blogger_id", bob.getUid());
        // Bob has published only this one post, so the first entry of his yard list is it, and its
        // id is needed for the unlock.
        int postId = api.yardList(query).blockingFirst().getData().getList().get(0).getId();

        UserBean ann = SquareDevice.signIn("ann@example.com");
        // As Ann: she subscribes to Bob, then unlocks the post by its id; Bob is signed back in to
        // view both lists.
        subscribe(bob.getUid());
        Map<String, Object> unlock = new HashMap<>();
        unlock.put("id", postId);
        api.postUnlock(unlock).blockingFirst();
        SquareDevice.signIn("bob@example.com");

        DobaUserListActivity lists = Robolectric.buildActivity(DobaUserListActivity.class).setup().get();
        SquareDevice.settle();
        DobaSubscribeToUserFragment subscribers = fragment(lists, DobaSubscribeToUserFragment.class);
        SquareDevice.await(() -> !subscribers.dataList.isEmpty());
        // Ann is the only subscriber, so she is the first entry, and her row shows her uid with an
        // "ID:" prefix.
        assertEquals(ann.getUid(), subscribers.dataList.get(0).getUser_id());
        assertTrue(SquareDevice.texts(SquareDevice.firstRow(subscribers.recyclerView)).contains("ID:" + ann.getUid()));

        DobaSingleUnlockFragment unlocks = fragment(lists, DobaSingleUnlockFragment.class);
        // Loads page 1 as a refresh so the unlock list is fetched from the server.
        unlocks.loadData(1, com.jallalor.yyhj_lib.net.HttpResult.HttpResultLoadState.REFRESH);
        SquareDevice.await(() -> !unlocks.unlockList.isEmpty());
        assertEquals(postId, unlocks.unlockList.get(0).getPost_id());
        // The unlocker's nickname is checked as "user" followed by Ann's uid, the same form the
        // first test checks in Bob's row.
        assertEquals("user" + ann.getUid(), unlocks.unlockList.get(0).getNick_name());
    }

    /**
     * Saves the signed-in user's back garden with a fixed title and brief and the given monthly
     * price; blockingFirst waits for the server's reply.
     */
    void garden(int price) {
        Map<String, Object> garden = new HashMap<>();
        garden.put("title", "Bob's cove");
        garden.put("brief", "Sea pictures");
        garden.put("price", price);
        api.dobaBackGardenSave(garden).blockingFirst();
    }

    /**
     * Subscribes the signed-in user to the blogger with that uid, with status 1 as the request
     * value.
     */
    void subscribe(int blogger) {
        Map<String, Object> subscribe = new HashMap<>();
        subscribe.put("id", blogger);
        subscribe.put("status", 1);
        api.dobaSubscribeBlogger(subscribe).blockingFirst();
    }

    @Test
    public void theSubscriberPagesOutlastARotation() {
        SquareDevice.setUp();
        SquareDevice.signIn("ann@example.com");
        ActivityController<SubscribersListActivity> screen = Robolectric.buildActivity(SubscribersListActivity.class).setup();
        SquareDevice.settle();
        // recreate() rebuilds the activity as a configuration change would; the pages are then
        // looked up in the new activity's fragment manager.
        SubscribersListActivity turned = screen.recreate().get();
        SquareDevice.settle();
        // The restored pending page must keep its subscribeType of 1, or subscribers(turned, 1)
        // would throw.
        assertEquals(1, subscribers(turned, 1).subscribeType);
        // Tears down through the original controller, which recreate re-pointed at the new
        // activity.
        screen.pause().stop().destroy();
    }

    DobaUserSubscribeBean.ListBean subscription() {
        // Sends an empty query, so the result is the signed-in user's subscriptions; only the
        // first one is used.
        return api.dobaUserSubscribeList(new HashMap<>()).blockingFirst().getData().getList().get(0);
    }

    /**
     * Returns the first attached SubscriberFragment whose subscribeType equals type; with no match
     * it throws AssertionError, so the test fails here rather than on a null.
     */
    static SubscriberFragment subscribers(SubscribersListActivity list, int type) {
        for (Fragment fragment : list.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SubscriberFragment && ((SubscriberFragment) fragment).subscribeType == type) {
                return (SubscriberFragment) fragment;
            }
        }
        throw new AssertionError("no subscriber page " + type);
    }

    /**
     * isInstance also matches subclasses of type, and the first match in fragment-manager order
     * wins.
     */
    static <T extends Fragment> T fragment(DobaUserListActivity lists, Class<T> type) {
        for (Fragment fragment : lists.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }
}
