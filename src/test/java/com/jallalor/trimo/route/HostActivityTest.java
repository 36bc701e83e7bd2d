package com.jallalor.trimo.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.jallalor.trimo.R;
import com.jallalor.trimo.model.RankingType;
import com.jallalor.trimo.route.activitys.HostActivity;
import com.jallalor.trimo.route.activitys.RechargeActivity;
import com.jallalor.trimo.route.fragments.GoddessGameDetailFrag;
import com.jallalor.trimo.route.fragments.GoddessGameEndFrag;
import com.jallalor.trimo.route.fragments.GoddessGamePastEventsFrag;
import com.jallalor.trimo.route.fragments.PromotionCommissionFrag;
import com.jallalor.trimo.route.fragments.PromotionHasAwardBloggerFrag;
import com.jallalor.trimo.route.fragments.PromotionHasAwardDetailBloggerFrag;
import com.jallalor.trimo.route.fragments.PromotionHasAwardDetailFrag;
import com.jallalor.trimo.route.fragments.PromotionHasAwardFrag;
import com.jallalor.trimo.route.fragments.PromotionShareFrag;
import com.jallalor.trimo.route.fragments.RankingListFrag;
import com.jallalor.trimo.route.fragments.RankingListListFrag;
import com.jallalor.trimo.route.fragments.RechargeCommerceFrag;
import com.jallalor.trimo.route.fragments.RechargeFrag;
import com.jallalor.trimo.route.fragments.RechargeFragAboutApk;
import com.jallalor.trimo.route.fragments.RechargeMifaPayFrag;
import com.jallalor.trimo.route.fragments.ShortVideoPlayerFrag;

import com.jallalor.yyhj_lib.cache.SharedManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;

import apiconfig.AppConfig;
import standin.backend.BackendServer;

/**
 * The route host: a module launched by its HostPageType opens its page in the host, the goddess
 * contest once the contest detail has come back (with its rules and its past contests), and the
 * ranking page with its two lists.
 */
@RunWith(RobolectricTestRunner.class)
public class HostActivityTest {

    @Before
    public void backend() {
        RouteDevice.backend();
        RouteDevice.logIn("leo@example.com");
    }

    private ActivityController<HostActivity> launch(HostPageType type) {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        HostActivity.launchModule(type);
        Intent started = shadowOf(home).getNextStartedActivity();
        ActivityController<HostActivity> host = Robolectric.buildActivity(HostActivity.class, started).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    private static Fragment page(androidx.fragment.app.FragmentActivity host) {
        return host.getSupportFragmentManager().findFragmentById(R.id.fly_fragment);
    }

    @Test
    public void eachModuleOpensItsPage() {
        Map<HostPageType, Class<?>> modules = new LinkedHashMap<>();
        modules.put(HostPageType.RANKING_LIST, RankingListFrag.class);
        modules.put(HostPageType.RECHARGE_CONSUME_RECORD, RankingListFrag.class);
        modules.put(HostPageType.RECHARGE, RechargeFrag.class);
        modules.put(HostPageType.PROMOTION_COMMISSION, PromotionCommissionFrag.class);
        modules.put(HostPageType.PROMOTION_HAS_AWARD, PromotionHasAwardFrag.class);
        modules.put(HostPageType.PROMOTION_SHARE, PromotionShareFrag.class);
        modules.put(HostPageType.PROMOTION_HAS_AWARD_DETAIL, PromotionHasAwardDetailFrag.class);
        modules.put(HostPageType.PROMOTION_HAS_AWARD_BLOGGER, PromotionHasAwardBloggerFrag.class);
        modules.put(HostPageType.PROMOTION_HAS_AWARD_DETAIL_BLOGGER, PromotionHasAwardDetailBloggerFrag.class);
        modules.put(HostPageType.SHORT_VIDEO, ShortVideoPlayerFrag.class);
        modules.put(HostPageType.GODDESS_GAME_PAST_RECORD, GoddessGamePastEventsFrag.class);
        modules.put(HostPageType.GODDESS_GAME_DETAIL, GoddessGameDetailFrag.class);
        for (Map.Entry<HostPageType, Class<?>> module : modules.entrySet()) {
            ActivityController<HostActivity> host = launch(module.getKey());
            assertEquals(module.getKey().name(), module.getValue(), page(host.get()).getClass());
            host.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void goddessContestOpensOnceItsDetailArrives() throws InterruptedException {
        HostActivity.goddessContestDetail = null;
        ActivityController<HostActivity> host = launch(HostPageType.GODDESS_GAME_LIST);
        long deadline = System.currentTimeMillis() + 15000;
        while (page(host.get()) == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the stand-in's contest has voting over (vote_status 0): the ended page with its results
        assertNotNull(HostActivity.goddessContestDetail);
        assertTrue(page(host.get()) instanceof GoddessGameEndFrag);

        // the rules open over the page; the history opens the past contests in a new host
        host.get().findViewById(R.id.iv_rule_explain).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        host.get().findViewById(R.id.iv_history_record).performClick();
        Intent history = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(HostPageType.GODDESS_GAME_PAST_RECORD, history.getSerializableExtra("moduleId"));
    }

    @Test
    public void rechargeOpensThePageOfItsType() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        RechargeActivity.startModuleWithType(HostPageType.RECHARGE, 1);
        ActivityController<RechargeActivity> commerce = Robolectric.buildActivity(RechargeActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page(commerce.get()) instanceof RechargeCommerceFrag);
        commerce.pause().stop().destroy();

        // a plain start resets the type: the region's recharge page
        RechargeActivity.startModule(HostPageType.RECHARGE);
        ActivityController<RechargeActivity> plain = Robolectric.buildActivity(RechargeActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AppConfig.isChinaRegion ? RechargeFragAboutApk.class : RechargeFrag.class, page(plain.get()).getClass());
    }

    @Test
    public void aVipAboveLevelSixOpensTheRechargePages() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        SharedManager.getInstance(home).setSaveUserVipLevel(7);
        RechargeActivity.startModuleWithType(HostPageType.RECHARGE, 1);
        ActivityController<RechargeActivity> commerce = Robolectric.buildActivity(RechargeActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page(commerce.get()) instanceof RechargeCommerceFrag);
        commerce.pause().stop().destroy();

        RechargeActivity.startModuleWithType(HostPageType.RECHARGE, 2);
        ActivityController<RechargeActivity> mifa = Robolectric.buildActivity(RechargeActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page(mifa.get()) instanceof RechargeMifaPayFrag);
    }

    @Test
    public void rankingPageListsDiamondsAndCompanions() throws InterruptedException {
        StringBuilder ranks = new StringBuilder();
        for (int rank = 1; rank <= 5; rank++) {
            ranks.append(rank > 1 ? "," : "").append("{\"rank\":").append(rank).append(",\"userid\":").append(20000 + rank)
                    .append(",\"nickname\":\"u").append(rank).append("\",\"score\":").append(600 - rank * 100).append('}');
        }
        BackendServer.start().operate("/ranking", "{\"diamondRank\":[" + ranks + "]}");
        ActivityController<HostActivity> host = launch(HostPageType.RANKING_LIST);
        RankingListFrag ranking = (RankingListFrag) page(host.get());
        RankingListListFrag first = null;
        for (Fragment child : ranking.getChildFragmentManager().getFragments()) {
            if (child instanceof RankingListListFrag) {
                first = (RankingListListFrag) child;
                break;
            }
        }
        assertNotNull(first);
        assertEquals(RankingType.DIAMOND, first.rankingType);
        // the top three stand in the header by their rank, the rest in the list
        for (int i = 0; i < 750 && first.rankingList.getMenuAdapter().data.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("u1", first.firstUserName.getText().toString());
        assertEquals(2, first.rankingList.getMenuAdapter().data.size());
        assertEquals("u4", first.rankingList.getMenuAdapter().data.get(0).getNickname());
    }
}
