package com.jallalor.trimo.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.trimo.R;
import com.jallalor.trimo.dialog.GoddessGamePollDialog;
import com.jallalor.trimo.route.activitys.HostActivity;
import com.jallalor.trimo.route.fragments.GoddessGameListFrag;
import com.jallalor.trimo.route.activitys.RechargeActivity;
import com.jallalor.yyhj_lib.cache.SharedManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import standin.backend.BackendServer;

/** A running goddess contest: a free vote, then packs bought with diamonds (or the recharge page without). */
@RunWith(RobolectricTestRunner.class)
public class GoddessContestTest {

    /**
     * Sleeps and drains the main looper for up to 750 rounds, about 15 s, while backend answers
     * arrive on other threads. The last idle runs whatever the final answer posted.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 750 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Measuring the list at 1080x1920 makes its first row exist. Calling this again after a change
     * returns that row's current button.
     */
    private static View standUp(GoddessGameListFrag page) {
        RecyclerView list = page.listView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(0).findViewById(R.id.tv_stand_up_for_her);
    }

    @Test
    public void aMemberVotesFreeThenWithDiamonds() throws InterruptedException {
        BackendServer server = RouteDevice.backend();
        RouteDevice.logIn("leo@example.com");
        SharedManager shared = SharedManager.getInstance(RuntimeEnvironment.getApplication());
        shared.setUserSex(1);
        shared.setDiamond(0);

        // Locale.ROOT keeps the digits and layout of the dates independent of the host's default
        // locale.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        long now = System.currentTimeMillis();
        // The contest begins one day (86400000 ms) before now and ends one day after, so it is
        // running; Mia starts with 0 votes.
        server.operate("/goddess/contest", "{\"detail\":{\"id\":7,\"name\":\"Spring\",\"vote_status\":1,\"joined_count\":\"1\","
                + "\"begin_time\":\"" + format.format(new Date(now - 86400000L)) + "\",\"end_time\":\"" + format.format(new Date(now + 86400000L)) + "\"},"
                + "\"free_votes\":1,\"blogger_list\":[{\"id\":1,\"contest_id\":7,\"blogger_id\":20001,\"user_id\":20001,\"nick_name\":\"Mia\","
                + "\"total_likes\":0,\"total_votes\":0}]}");

        // A plain activity only serves as the starter; the intent that launchModule starts is read
        // through its shadow.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        HostActivity.launchModule(HostPageType.GODDESS_GAME_LIST);
        HostActivity host = Robolectric.buildActivity(HostActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // Waits until the page's fragment is in the fly_fragment container.
        await(() -> host.getSupportFragmentManager().findFragmentById(R.id.fly_fragment) != null);
        GoddessGameListFrag page = (GoddessGameListFrag) host.getSupportFragmentManager().findFragmentById(R.id.fly_fragment);
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // the rules, on the first visit
        View standUp = standUp(page);
        assertTrue(standUp.isEnabled());

        // a free vote first
        standUp.performClick();
        // The vote button belongs to the dialog that the tap on "stand up" opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_vote).performClick();
        await(() -> HostActivity.goddessContestDetail.getVote_list() != null && !HostActivity.goddessContestDetail.getVote_list().isEmpty());
        // The free vote is used up, and Mia's count goes from 0 to 1.
        assertEquals(0, HostActivity.goddessContestDetail.getFree_votes());
        assertEquals(1, HostActivity.goddessContestDetail.getBlogger_list().get(0).getTotal_votes());

        // then the packs: 5 votes cost 50 diamonds; without them the recharge page opens
        standUp(page).performClick();
        await(() -> page.dialog.isShowing());
        GoddessGamePollDialog packs = page.dialog;
        packs.menuRecycleView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        packs.menuRecycleView.layout(0, 0, 1080, 1920);
        // The menu is laid out first so that row 1 exists; per the comment above, that row is the
        // 5-vote pack.
        packs.menuRecycleView.getChildAt(1).performClick();
        packs.findViewById(R.id.tv_stand_up_for_her).performClick();
        // With 0 diamonds the purchase does not go through; the recharge page starts from the
        // application.
        assertEquals(RechargeActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        shared.setDiamond(80);
        packs.findViewById(R.id.tv_stand_up_for_her).performClick();
        // The pack adds 5 votes to the earlier 1, giving 6, and 80 diamonds minus 50 leaves 30.
        await(() -> HostActivity.goddessContestDetail.getBlogger_list().get(0).getTotal_votes() == 6);
        assertEquals(6, HostActivity.goddessContestDetail.getBlogger_list().get(0).getTotal_votes());
        assertEquals(30L, shared.getDiamond());
        // A successful purchase closes the pack dialog.
        assertFalse(packs.isShowing());
    }
}
