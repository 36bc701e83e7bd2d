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
import com.jallalor.trimo.route.fragments.ShortVideoPlayerFrag;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;

import apiconfig.ApiProvider;
import apiconfig.AppConfig;
import standin.backend.BackendServer;
import com.jallalor.yyhj_lib.cache.SharedManager;
import org.robolectric.RuntimeEnvironment;

/**
 * The route host: a module launched by its HostPageType opens its page in the host, the goddess
 * contest once the contest detail has come back (with its rules and its past contests), and the
 * ranking page with its two lists.
 */
@RunWith(RobolectricTestRunner.class)
public class HostActivityTest {

    @Before
    public void backend() {
        BackendServer server = BackendServer.start();
        server.reset();
        ApiProvider.setBaseUrl(server.baseUrl());
        ApiProvider.apiInstance = null;
        // no session left over from an earlier test (the SharedManager singleton outlives it)
        SharedManager shared = SharedManager.getInstance(RuntimeEnvironment.getApplication());
        shared.setUser_Id("");
        shared.setUser_Access_Token("");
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
        long deadline = System.currentTimeMillis() + 5000;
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
    public void rankingPageListsDiamondsAndCompanions() {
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
    }
}
