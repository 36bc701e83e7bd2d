package com.jallalor.trimo.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.jallalor.networklib.bean.UserBean;
import com.jallalor.trimo.R;
import com.jallalor.trimo.ui.fragment.NewRankingListAllChildFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rankings: a gift bought for Bob puts him on top of the charm list, and of its history for the week. */
@RunWith(RobolectricTestRunner.class)
public class RankingsTest {

    @Test
    public void aGiftBoughtForBobPutsHimOnTopOfTheCharmList() {
        MineDevice.loggedIn("ann@example.com");
        UserBean bob = MineDevice.signIn("bob@example.com");
        MineDevice.signIn("ann@example.com");
        MineDevice.roseBoughtFor(bob.getUid());

        NewRankingListActivity rankings = Robolectric.buildActivity(NewRankingListActivity.class).setup().get();
        MineDevice.await(() -> rankings.firstRankFragment.firstChildFragment != null
                && rankings.firstRankFragment.firstChildFragment.firstNameText != null
                && rankings.firstRankFragment.firstChildFragment.firstNameText.getText().length() > 0);
        NewRankingListAllChildFragment charm = rankings.firstRankFragment.firstChildFragment;
        assertEquals("user" + bob.getUid(), charm.firstNameText.getText().toString());

        // Its history, on this week at first: the charm page has Bob on top too.
        rankings.findViewById(R.id.iv_history).performClick();
        NewRankingHistoryActivity history = Robolectric.buildActivity(NewRankingHistoryActivity.class,
                shadowOf(rankings).getNextStartedActivity()).setup().get();
        TextView first = history.fragment1.getView().findViewById(R.id.tv_first_user_name);
        MineDevice.await(() -> first.getText().length() > 0);
        assertEquals("user" + bob.getUid(), first.getText().toString());
    }
}
