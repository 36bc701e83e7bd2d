package com.jallalor.trimo.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.jallalor.networklib.bean.UserBean;
import com.jallalor.trimo.R;
import com.jallalor.trimo.ui.fragment.NewRankingListAllChildFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The rankings: a gift bought for Bob puts him on top of the charm list, and of its history for the week. */
@RunWith(RobolectricTestRunner.class)
public class RankingsTest {
    /** The two screens, ended after the test: their pages' answers still on the way are then dropped, not laid out in the next test. */
    private ActivityController<NewRankingListActivity> rankingsScreen;
    private ActivityController<NewRankingHistoryActivity> historyScreen;

    @After
    public void endScreens() {
        historyScreen.pause().stop().destroy();
        rankingsScreen.pause().stop().destroy();
    }

    @Test
    public void aGiftBoughtForBobPutsHimOnTopOfTheCharmList() {
        MineDevice.loggedIn("ann@example.com");
        UserBean bob = MineDevice.signIn("bob@example.com");
        MineDevice.signIn("ann@example.com");
        MineDevice.roseBoughtFor(bob.getUid());

        rankingsScreen = Robolectric.buildActivity(NewRankingListActivity.class).setup();
        NewRankingListActivity rankings = rankingsScreen.get();
        MineDevice.await(() -> rankings.firstRankFragment.firstChildFragment != null
                && rankings.firstRankFragment.firstChildFragment.firstNameText != null
                && rankings.firstRankFragment.firstChildFragment.firstNameText.getText().length() > 0);
        NewRankingListAllChildFragment charm = rankings.firstRankFragment.firstChildFragment;
        assertEquals("user" + bob.getUid(), charm.firstNameText.getText().toString());

        // Its history, on this week at first: the charm page has Bob on top too.
        rankings.findViewById(R.id.iv_history).performClick();
        historyScreen = Robolectric.buildActivity(NewRankingHistoryActivity.class, shadowOf(rankings).getNextStartedActivity()).setup();
        NewRankingHistoryActivity history = historyScreen.get();
        TextView first = history.fragment1.getView().findViewById(R.id.tv_first_user_name);
        MineDevice.await(() -> first.getText().length() > 0);
        assertEquals("user" + bob.getUid(), first.getText().toString());
    }
}
