package com.jallalor.trimo.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.networklib.bean.UserBean;
import com.jallalor.trimo.R;
import com.jallalor.trimo.ui.HomeActivity;
import com.jallalor.trimo.ui.fragment.HomeMineBlogger2Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import apiconfig.ApiProvider;

/** A blogger's earnings: a rose Bob bought for Ann is her gift income, today's points on her blogger page, and points she can withdraw. */
@RunWith(RobolectricTestRunner.class)
public class EarningsTest {

    @Test
    public void aRoseFromBobIsAnnsGiftIncomeAndHerPointsToWithdraw() {
        MineDevice.loggedIn("ann@example.com");
        UserBean ann = MineDevice.user;
        Map<String, String> blogger = new HashMap<>(); // the operators made her a blogger
        blogger.put("type", "isblogger");
        blogger.put("data", "1");
        ApiProvider.getApi().userOpAttr(blogger).blockingFirst();
        UserBean bob = MineDevice.signIn("bob@example.com");
        MineDevice.roseBoughtFor(ann.getUid());
        MineDevice.signIn("ann@example.com");

        // Her blogger page in the mine tab: today's points, the statistics, the withdrawal.
        ActivityController<HomeActivity> homePage = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = homePage.get();
        home.findViewById(R.id.home_check_tab4).performClick();
        List<View> tabs = new ArrayList<>();
        MineDevice.await(() -> home.mineFragment.getView() != null
                && MineDevice.titles(home.mineFragment.getView().findViewById(R.id.magic_indicator), tabs).size() == 3);
        tabs.get(2).performClick(); // about, posts, blogger
        View bloggerPage = home.mineFragment.getChildFragmentManager().getFragments().stream()
                .filter(page -> page instanceof HomeMineBlogger2Fragment).findFirst().get().getView();
        assertEquals("100", ((TextView) bloggerPage.findViewById(R.id.tv_today_integral)).getText().toString());

        bloggerPage.findViewById(R.id.tv_integral_revenue_statistics).performClick();
        EarningsStatisticsActivity statistics = Robolectric.buildActivity(EarningsStatisticsActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        View gifts = firstRow(statistics);
        assertEquals(statistics.getString(R.string.gift_return), ((TextView) gifts.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("100", ((TextView) gifts.findViewById(R.id.tv_gross_amount)).getText().toString());
        assertEquals("100", ((TextView) gifts.findViewById(R.id.tv_today)).getText().toString());
        assertEquals("0", ((TextView) gifts.findViewById(R.id.tv_yesterday)).getText().toString());
        // Its detail: this month's gift income, and who sent it.
        statistics.findViewById(R.id.nav_right3).performClick();
        EarningsDetailActivity month = Robolectric.buildActivity(EarningsDetailActivity.class,
                shadowOf(statistics).getNextStartedActivity()).setup().get();
        View monthGifts = firstRow(month);
        assertEquals("100", ((TextView) monthGifts.findViewById(R.id.tv_points)).getText().toString());
        monthGifts.findViewById(R.id.ll_content).performClick();
        EarningsDetailInfoActivity senders = Robolectric.buildActivity(EarningsDetailInfoActivity.class,
                shadowOf(month).getNextStartedActivity()).setup().get();
        View rose = firstRow(senders);
        assertEquals("ID:" + bob.getUid(), ((TextView) rose.findViewById(R.id.tv_id)).getText().toString());

        MineDevice.settle(); // taps closer than the fast-click gap are dropped
        bloggerPage.findViewById(R.id.tv_withdraw_cash).performClick();
        DrawMoneyActivity withdrawal = Robolectric.buildActivity(DrawMoneyActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("100", ((TextView) withdrawal.findViewById(R.id.tv_withdrawn_integral)).getText().toString());
        homePage.pause().stop().destroy(); // its answers under way would reach the next test
    }

    /** Her calling-rate statistics, opened without picking dates: this month's call counts in the screen's own list. */
    @Test
    public void theCallingRateStatisticsShowThisMonthsCallCounts() {
        MineDevice.loggedIn("ann@example.com");
        MineDevice.server.operate("/user/call/count", "{\"video\":{\"total\":7,\"accept\":5},\"voice\":{\"total\":3}}");
        EarningsCallingRateStatisticsActivity rates = Robolectric.buildActivity(EarningsCallingRateStatisticsActivity.class).setup().get();
        RecyclerView list = rates.recyclerView; // not the pager's pages, which have lists of their own
        MineDevice.await(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(5, list.getAdapter().getItemCount()); // total, accepted, rejected, not answered, cancelled
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        View total = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("7", ((TextView) total.findViewById(R.id.tv_video)).getText().toString());
    }

    /** The first row of the screen's list, once its answer has arrived. */
    private static View firstRow(Activity page) {
        RecyclerView list = page.findViewById(R.id.recyclerview);
        MineDevice.await(() -> list.getAdapter().getItemCount() > 0);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }
}
