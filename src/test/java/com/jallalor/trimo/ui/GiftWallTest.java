/*
 * Drives a blogger's gift wall end to end under Robolectric. Each test first seeds a backend
 * server with a rose gift configuration and a wall that needs three roses. It then starts the home
 * page and the app's CommonService so the service caches that configuration, and opens the
 * GiftWallDialog from the blogger's profile page. From there the tests tap through the gift,
 * count, send and confirm steps and check the lit list, the ranking rows and the gem balance, both
 * locally and through the API. The service and profile controllers are kept in fields so end() can
 * destroy them after each test.
 */
package com.jallalor.trimo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.trimo.R;
import com.jallalor.trimo.dialog.GiftWallDialog;
import com.jallalor.trimo.service.CommonService;
import com.jallalor.trimo.ui.fragment.GiftWallFragment;
import com.jallalor.trimo.ui.homepage.PersonalHomepage2Activity;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import apiconfig.ApiProvider;
import standin.backend.BackendServer;

/**
 * A blogger's gift wall, opened from her profile while the operators run one (its gifts described by
 * their gift configuration): a user sends her three roses, which light the rose on her wall, paid in gems.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftWallTest {
    /**
     * Set by wallOpened; end() destroys it so the service's work stops with the test.
     */
    private ServiceController<CommonService> service;
    /**
     * Set by wallOpened; end() destroys it, and the rotation test recreates the profile page
     * through it.
     */
    private ActivityController<PersonalHomepage2Activity> pageScreen;

    @After
    public void end() {
        // Null when a test fails before wallOpened assigns the field.
        if (service != null) {
            service.destroy();
        }
        if (pageScreen != null) {
            pageScreen.destroy();
        }
        // Clears what the shared store saved during the test, so the next test begins from a fresh
        // device state.
        StartUpDevice.shared.cleanAll();
    }

    private static void laidOut(View view) {
        // RecyclerView creates its item views only during layout, so getChildAt(0) returns null
        // until this exact 1080 by 2200 pass has run.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 2200);
    }

    /** A tap after a pause (the wall's buttons ignore a second tap within 600 ms, on a static clock). */
    private static void tap(View view) throws ReflectiveOperationException {
        // lastClickTime is static, so setLong takes a null target; resetting it to 0 makes the 600
        // ms guard see a long gap and let the click through.
        java.lang.reflect.Field last = com.ssp.picture.lib.tools.DoubleUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        view.performClick();
    }

    /** The operators run a wall with the rose (3 to light it), whose gift configuration the app's service loads. */
    private static void operatorsRunTheRoseWall() {
        // The rose is prop 5 at 10 gems, and wall 9 needs need_num 3 of it, so lighting it costs 3
        // × 10 = 30 gems.
        BackendServer.start().stock("/user/propGiftConf/0", "{\"id\":5,\"name\":\"Rose\",\"illustrate\":\"A red rose\",\"diamond\":10,\"status\":1}");
        BackendServer.start().operate("/user/global/cmd", "{\"prop_refresh_time\":1}");
        BackendServer.start().operate("/gift_wall", "{\"id\":9,\"name\":\"Spring\",\"status\":1,"
                + "\"props\":[{\"prop_id\":5,\"prop_name\":\"Rose\",\"diamond\":10,\"need_num\":3}]}");
    }

    /** The signed-in user opens the blogger's profile from the home page and taps her gift wall. */
    private GiftWallDialog wallOpened(int blogger, java.util.function.Predicate<GiftWallFragment> loaded) {
        // The home page must come first because it starts CommonService; getNextStartedService
        // then hands back the intent it queued.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        service = Robolectric.buildService(CommonService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        // Waits until prop 5 is in the saved configuration, which shows the service has fetched it
        // before the wall is opened.
        StartUpDevice.await(() -> SaveJsonUtil.getEmoticonsConfListBean(home, 5).getId() == 5);
        PersonalHomepage2Activity.start(home, blogger);
        // The assignment inside the expression stores the controller for end() and for the
        // rotation test.
        PersonalHomepage2Activity page = (pageScreen = Robolectric.buildActivity(PersonalHomepage2Activity.class,
                shadowOf(home).getNextStartedActivity()).setup()).get();
        // Waits for the profile data and the visible gift entry; a click before then would land on
        // a hidden view.
        StartUpDevice.await(() -> page.personalInfo != null && page.giftBgLayout.getVisibility() == View.VISIBLE);
        page.giftBgLayout.performClick();
        return wallOn(page, loaded);
    }

    private static GiftWallDialog wallOn(PersonalHomepage2Activity page, java.util.function.Predicate<GiftWallFragment> loaded) {
        // A one-element array because the lambda below can only capture effectively final locals,
        // so it reports the dialog through the array.
        GiftWallDialog[] dialog = new GiftWallDialog[1];
        StartUpDevice.await(() -> {
            // Every poll rescans all fragments, so the dialog is found once the click's
            // transaction has committed.
            for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof GiftWallDialog) dialog[0] = (GiftWallDialog) fragment;
            }
            // The caller's predicate waits for the wall's data, for example one unlit gift.
            return dialog[0] != null && loaded.test(dialog[0].giftWallFragment);
        });
        return dialog[0];
    }

    @Test
    public void threeRosesLightTheRoseOnHerWall() throws Exception {
        StartUpDevice.setUp();
        // Bella is created first and made a blogger while signed in; creating Ann afterwards
        // leaves Ann as the signed-in sender.
        int bella = Profiles.account("bella@example.com", "Bella");
        Profiles.edit("isblogger", "1");
        Profiles.account("ann@example.com", "Ann");
        LiveRoomTest.gems(100);
        operatorsRunTheRoseWall();

        // Held in an array so the await lambda below can read it.
        GiftWallFragment[] wall = {wallOpened(bella, loaded -> loaded.unLightedList.size() == 1).giftWallFragment};
        assertEquals("Rose", wall[0].unLightedList.get(0).getProp_name());

        RecyclerView unlit = wall[0].noLightRecyclerView;
        laidOut(unlit);
        // Selecting the rose comes before opening the count list, so the count and the send apply
        // to that gift.
        unlit.getChildAt(0).findViewById(R.id.cl_item).performClick();
        tap(wall[0].numberSelectIcon);
        laidOut(wall[0].giftNumberRecycler);
        wall[0].giftNumberRecycler.getChildAt(2).findViewById(R.id.ll_gift_number).performClick(); // x3
        tap(wall[0].giveAwayView);
        // The payment confirmation appears as the latest dialog, and its confirm button sends the
        // gift.
        ShadowDialog.getLatestDialog().findViewById(io.rong.sight.R.id.tv_confirm).performClick();
        StartUpDevice.await(() -> wall[0].lightedList.size() == 1);

        assertEquals("Rose", wall[0].lightedList.get(0).getProp_name());
        assertEquals("Ann", wall[0].lightedList.get(0).getTop_user_name());
        assertTrue(wall[0].unLightedList.isEmpty());
        // 100 gems minus 3 roses × 10 gems leaves 70, checked both in the local store and on the
        // backend.
        assertEquals(70, StartUpDevice.shared.getDiamond());
        assertEquals(70, ApiProvider.getApi().getUserPerson().blockingFirst().getData().getInfo().getDiamond());
    }

    /** Turned while her wall shows, her page brings the wall back with its rose still to light. */
    @Test
    public void herWallOutlastsARotation() {
        StartUpDevice.setUp();
        int bella = Profiles.account("bella@example.com", "Bella");
        Profiles.edit("isblogger", "1");
        Profiles.account("ann@example.com", "Ann");
        operatorsRunTheRoseWall();
        wallOpened(bella, loaded -> loaded.unLightedList.size() == 1);

        // recreate() returns the new activity instance, and wallOn searches that instance's
        // fragment manager again for the restored dialog.
        GiftWallDialog turned = wallOn(pageScreen.recreate().get(), loaded -> loaded.unLightedList.size() == 1);
        assertEquals("Rose", turned.giftWallFragment.unLightedList.get(0).getProp_name());
    }

    /** Carl sent her five roses, which lit the rose; its ranking lists him; Ann sends three from the ranking and ranks second. */
    @Test
    public void theRoseRankingListsHerSendersMostFirst() throws Exception {
        StartUpDevice.setUp();
        int bella = Profiles.account("bella@example.com", "Bella");
        Profiles.edit("isblogger", "1");
        // Read while Bella is still signed in; it becomes the recipient id in Carl's request
        // below.
        String bellaIm = ApiProvider.getApi().getUserPerson().blockingFirst().getData().getInfo().getRongyunid();
        operatorsRunTheRoseWall();
        Profiles.account("carl@example.com", "Carl");
        LiveRoomTest.gems(60); // another count than Ann's: the goods of a count are stocked once
        java.util.Map<String, Object> roses = new java.util.HashMap<>(); // from Carl's phone, as the wall sends them
        roses.put("propid", 5);
        roses.put("rongyunid", bellaIm);
        roses.put("gift_wall_id", 9);
        roses.put("num", 5);
        // Sends five roses straight through the API as Carl; since 5 is at least the 3 needed, the
        // rose is lit before Ann opens the wall.
        ApiProvider.getApi().sendGiftWall(roses).blockingFirst();
        Profiles.account("ann@example.com", "Ann");
        LiveRoomTest.gems(100);

        // One lit gift, the rose lit by Carl's five.
        GiftWallDialog dialog = wallOpened(bella, loaded -> loaded.lightedList.size() == 1);
        laidOut(dialog.giftWallFragment.lightRecyclerView);
        // Tapping the lit rose moves the dialog's pager to the ranking page, which is index 1
        // below.
        dialog.giftWallFragment.lightRecyclerView.getChildAt(0).findViewById(R.id.iv_gift).performClick();
        View rank = dialog.giftWallRankFragment.getView();
        RecyclerView rows = rank.findViewById(R.id.rv_gift_wall_rank);
        // The ranking holds one row, Carl's, until Ann sends.
        StartUpDevice.await(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals(1, dialog.viewPager.getCurrentItem());
        assertEquals(View.GONE, rank.findViewById(R.id.cl_gift_recipient).getVisibility()); // Ann sent none yet

        // Each of these buttons goes through tap so the shared click guard is reset before the
        // click.
        tap(rank.findViewById(R.id.ll_about_zuanshi));
        tap(rank.findViewById(R.id.iv_select_gift_number));
        laidOut(rank.findViewById(R.id.rv_gift_number));
        ((RecyclerView) rank.findViewById(R.id.rv_gift_number)).getChildAt(2).findViewById(R.id.ll_gift_number).performClick(); // x3
        tap(rank.findViewById(R.id.rtv_give_away));
        ShadowDialog.getLatestDialog().findViewById(io.rong.sight.R.id.tv_confirm).performClick();
        // A second row appears once Ann's three roses are recorded.
        StartUpDevice.await(() -> rows.getAdapter().getItemCount() == 2);

        laidOut(rows);
        // Rows are ordered by the count sent: Carl with 5 ranks above Ann with 3.
        assertEquals("1 Carl 5", row(rows.getChildAt(0)));
        assertEquals("2 Ann 3", row(rows.getChildAt(1)));
        assertEquals(View.VISIBLE, rank.findViewById(R.id.cl_gift_recipient).getVisibility());
        assertEquals("2 Ann 3", row(rank.findViewById(R.id.cl_gift_recipient)));
        // 8 is the total of the two rows, 5 + 3.
        assertEquals("8", text(rank, R.id.tv_light_proportion));
        // 100 − 3 × 10 = 70 gems left for Ann.
        assertEquals(70, StartUpDevice.shared.getDiamond());
    }

    private static String text(View view, int id) {
        // Casts the view to TextView, so an id naming any other kind of view fails here.
        return ((android.widget.TextView) view.findViewById(id)).getText().toString();
    }

    /** A ranking row as it reads: place, nickname, roses sent. */
    private static String row(View row) {
        // Joins the three fields with single spaces, for example "1 Carl 5".
        return text(row, R.id.tv_ranking) + " " + text(row, R.id.tv_nickname) + " " + text(row, R.id.tv_give_gift_number);
    }
}
