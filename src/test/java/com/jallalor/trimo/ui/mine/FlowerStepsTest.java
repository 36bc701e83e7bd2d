/*
 * Checks the flower-step counters a blogger reaches from the mine tab. The setup runs in a fixed
 * order: Ann is made a blogger while signed in, the server is set to give a video bonus, Bob signs
 * in and buys Ann a 100-point rose, then Ann signs back in so that the call report and every
 * screen that follows are hers. The flower screen is built from the intent the mine fragment
 * started, and its counters, end-drawer summary and video-flower dialog are then read.
 */
package com.jallalor.trimo.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;

import com.jallalor.networklib.bean.UserBean;
import com.jallalor.trimo.R;
import com.jallalor.trimo.ui.HomeActivity;
import com.jallalor.trimo.ui.flower.FlowerStepsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

import apiconfig.ApiProvider;

/** A blogger's flower steps from the mine tab: today's gift points and this week's ten hours of video grow their flowers. */
@RunWith(RobolectricTestRunner.class)
public class FlowerStepsTest {

    @Test
    public void todaysPointsAndTenHoursOfVideoGrowHerFlowers() {
        MineDevice.loggedIn("ann@example.com");
        // Kept before Bob's sign-in, because signIn replaces MineDevice.user with the newly
        // signed-in account.
        UserBean ann = MineDevice.user;
        Map<String, String> blogger = new HashMap<>(); // the operators made her a blogger, with a 5% video bonus
        blogger.put("type", "isblogger");
        blogger.put("data", "1");
        // blockingFirst makes the blogger flag reach the server before the user is switched, since
        // the request names no user and goes out as whoever is signed in.
        ApiProvider.getApi().userOpAttr(blogger).blockingFirst();
        // The 5 here is the value the drawer's first reward entry later shows as "+5%".
        MineDevice.server.operate("/blogger/score/profit", "{\"wk_video_egt_10\":5}");
        MineDevice.signIn("bob@example.com");
        MineDevice.roseBoughtFor(ann.getUid()); // 100 points today
        // Without signing Ann back in, the call report and the screens would belong to Bob.
        MineDevice.signIn("ann@example.com");
        Map<String, Object> call = new HashMap<>(); // her ten-hour video call ended, as the app reports it
        // 36000 seconds is ten hours, which fills the video counter to "10/10".
        call.put("duration", 36000);
        call.put("status", 7);
        call.put("type", 2);
        call.put("uuid", "call-1");
        // Stamped with the current time, so the call falls within the current week that the
        // counters cover.
        call.put("msg_time", System.currentTimeMillis());
        ApiProvider.getApi().chatStatus(call).blockingFirst();

        ActivityController<HomeActivity> homePage = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = homePage.get();
        home.findViewById(R.id.home_check_tab4).performClick();
        // The flower icon lives in the mine fragment's view, which is still null right after the
        // tab click.
        MineDevice.await(() -> home.mineFragment.getView() != null);
        home.mineFragment.getView().findViewById(R.id.iv_flower).performClick();
        // The activity is built from the intent home actually started, so it receives whatever
        // extras the mine tab attached.
        FlowerStepsActivity flower = Robolectric.buildActivity(FlowerStepsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // "1/7" shows that the backend's answer has filled the screen. Voice stays at "0/10"
        // because only a video call was reported.
        MineDevice.await(() -> flower.onlineRewardsOneDayText.getText().toString().equals("1/7"));
        assertEquals("0/14", flower.bonusPointsDayOneText.getText().toString());
        assertEquals("10/10", flower.videoDayText.getText().toString());
        assertEquals("0/10", flower.voiceDayText.getText().toString());

        flower.findViewById(R.id.iv_flower).performClick(); // the summary in the end drawer
        MineDevice.await(() -> flower.drawerLayout.isDrawerOpen(GravityCompat.END));
        assertEquals(View.VISIBLE, flower.dataLayout.getVisibility());
        assertEquals("+5%", flower.rewardViewBeans.get(0).getValue());
        // The drawer is closed before the video icon is tapped.
        flower.findViewById(R.id.iv_retract).performClick();
        flower.videoIcon.performClick(); // the video flower's detail
        assertEquals("10/10", ((TextView) flower.dialogView.findViewById(R.id.tv_number)).getText().toString());
        // Destroying home keeps its pending answers from reaching the next test.
        homePage.pause().stop().destroy();
    }
}
