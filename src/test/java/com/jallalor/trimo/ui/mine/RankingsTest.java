package com.jallalor.trimo.ui.mine;

import static org.junit.Assert.assertEquals;

import com.jallalor.networklib.bean.UserBean;
import com.jallalor.trimo.ui.fragment.NewRankingListAllChildFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import apiconfig.ApiProvider;

/** The rankings: a gift bought for Bob puts him on top of the charm list. */
@RunWith(RobolectricTestRunner.class)
public class RankingsTest {

    @Test
    public void aGiftBoughtForBobPutsHimOnTopOfTheCharmList() {
        MineDevice.loggedIn("ann@example.com");
        UserBean bob = MineDevice.signIn("bob@example.com");
        MineDevice.signIn("ann@example.com");
        MineDevice.gemsBought();
        MineDevice.server.stock("/mall/cat/goods", "{\"id\":21,\"name\":\"Rose\",\"type\":1,\"cnt\":100,\"price\":100,\"status\":1,\"propsmap\":{\"1011\":1}}");
        Map<String, String> gift = new HashMap<>();
        gift.put("id", "21");
        gift.put("cnt", "1");
        gift.put("touid", String.valueOf(bob.getUid()));
        gift.put("type", "1");
        ApiProvider.getApi().mallExchange(gift).blockingFirst();

        NewRankingListActivity rankings = Robolectric.buildActivity(NewRankingListActivity.class).setup().get();
        MineDevice.await(() -> rankings.firstRankFragment.firstChildFragment != null
                && rankings.firstRankFragment.firstChildFragment.firstNameText != null
                && rankings.firstRankFragment.firstChildFragment.firstNameText.getText().length() > 0);
        NewRankingListAllChildFragment charm = rankings.firstRankFragment.firstChildFragment;
        assertEquals("user" + bob.getUid(), charm.firstNameText.getText().toString());
    }
}
