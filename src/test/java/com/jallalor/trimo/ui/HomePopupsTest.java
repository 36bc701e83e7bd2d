/*
 * Checks the dialogs HomeActivity pops up at start. A member registered two days ago gets a
 * sign-in invitation once a day, a 15th-day greeting survives a recreate, a gift pack is handed
 * out once, and a red-packet rain driven by CommonService ends in its prize. Registration times
 * are written to SharedManager relative to the current time. until() sleeps and runs the main
 * looper in 50 ms steps so that answers arriving on other threads reach the UI. Every home page is
 * built through home() and kept in homes, so endHomes tears each one down.
 */
package com.jallalor.trimo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jallalor.trimo.R;
import com.jallalor.trimo.dialog.HomeSignInDayDialog;
import com.jallalor.trimo.dialog.HomeSignInDialog;
import com.jallalor.trimo.service.CommonService;
import com.jallalor.trimo.ui.mine.TaskActivity;
import com.jallalor.yyhj_lib.cache.SharedManager;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.dialog.GiveOutGiftDialog;
import app.dialog.RedPacketRainDialog;
import standin.backend.BackendServer;

/** What pops up over the home page: the sign-in invitations of a new member, the red-packet rain. */
@RunWith(RobolectricTestRunner.class)
public class HomePopupsTest {
    /**
     * Each home page built by home(); endHomes destroys them all after the test.
     */
    private final List<ActivityController<HomeActivity>> homes = new ArrayList<>();

    /** A home page; the test ends it, so its answers still under way reach no later test. */
    private HomeActivity home() {
        // The controller goes into the list before the activity is returned, so even a failing
        // test has its page destroyed.
        homes.add(Robolectric.buildActivity(HomeActivity.class).setup());
        return homes.get(homes.size() - 1).get();
    }

    @After
    public void endHomes() {
        for (ActivityController<HomeActivity> home : homes) {
            // Pause, stop and destroy run in lifecycle order.
            home.pause().stop().destroy();
        }
    }

    private SharedManager shared;

    @Before
    public void setUp() {
        shared = StartUpDevice.setUp();
        StartUpDevice.loggedIn("leo@example.com", "secret");
        shared.setUserSex(1);
    }

    private static String daysAgo(int days) {
        // The long literal keeps the multiplication from overflowing int; for example, 14 days ×
        // 86400000 = 1,209,600,000 ms.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(System.currentTimeMillis() - days * 86400000L));
    }

    /** Until the app's answers have come (the start of the home page makes several calls in a row). */
    private static void until(java.util.function.BooleanSupplier done) {
        // At most 300 steps of 50 ms, about 15 s; it returns silently when time runs out, leaving
        // the assertions that follow to report.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            sleep(50);
        }
    }

    private static <T extends Fragment> T shown(HomeActivity home, Class<T> type) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            // Returns the first fragment of the type, or null when none is attached.
            if (type.isInstance(fragment)) return type.cast(fragment);
        }
        return null;
    }

    private static void sleep(long ms) {
        try {
            // The real sleep gives background threads time to deliver their answers.
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // An interrupt fails the test rather than being swallowed.
            throw new AssertionError(e);
        }
        // Advances the main looper by the same span, so work posted with up to that delay also
        // runs.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    @Test
    public void aNewMemberIsInvitedToSignInOnceADay() {
        // Two days since registration makes the user a new member.
        shared.setRegisterTime(daysAgo(2));
        HomeActivity home = home();
        until(() -> shown(home, HomeSignInDialog.class) != null);
        HomeSignInDialog dialog = shown(home, HomeSignInDialog.class);
        dialog.getView().findViewById(R.id.tv_sign_in_immediately).performClick();
        ShadowLooper.idleMainLooper();
        // The sign-in button opens TaskActivity and closes the invitation.
        assertEquals(TaskActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertNull(shown(home, HomeSignInDialog.class));

        // the same day, the home page opens without it
        HomeActivity again = home();
        StartUpDevice.await(() -> false);
        assertNull(shown(again, HomeSignInDialog.class));
    }

    @Test
    public void theFifteenthDayGreetingOutlastsARotation() {
        // Registering 14 days ago makes today day 15, the number the greeting shows.
        shared.setRegisterTime(daysAgo(14));
        HomeActivity home = home();
        until(() -> shown(home, HomeSignInDayDialog.class) != null);
        // The controller is recreated in place, so endHomes destroys the recreated instance.
        HomeActivity turned = homes.get(0).recreate().get();
        // Waits for both the restored dialog and its hint view, since the view is created after
        // the dialog attaches.
        until(() -> shown(turned, HomeSignInDayDialog.class) != null && shown(turned, HomeSignInDayDialog.class).hintView != null);
        assertEquals(turned.getString(R.string.welcome_to_your_s_day_at_trimo, "15"),
                shown(turned, HomeSignInDayDialog.class).hintView.getText().toString());
    }

    @Test
    public void aGiftPackIsHandedOutOnce() {
        // The popup gift is prop 1001 × 50, with gift_get_id 7.
        BackendServer.start().operate("/user/gift/popup/1", "{\"is_pop\":1,\"gift_get_id\":7,\"props\":[{\"prop_id\":1001,\"prop_num\":50}]}");
        HomeActivity home = home();
        until(() -> ShadowDialog.getLatestDialog() instanceof GiveOutGiftDialog);
        Dialog pack = ShadowDialog.getLatestDialog();
        assertTrue(pack instanceof GiveOutGiftDialog);
        pack.findViewById(R.id.tv_comfirm).performClick();
        until(() -> "Collected".equals(StartUpDevice.toast()));
        assertEquals("Collected", StartUpDevice.toast());

        // Clears the dialog record so the check below only sees dialogs from the second home page.
        ShadowDialog.reset();
        home();
        StartUpDevice.await(() -> false);
        // The pack already collected is not handed out a second time.
        assertFalse(ShadowDialog.getLatestDialog() instanceof GiveOutGiftDialog);
    }

    @Test
    public void aRedPacketRainEndsInItsPrize() {
        BackendServer server = BackendServer.start();
        // The global command carries a red-packet rain id, and the lottery answer is the prize of
        // 3 roses.
        server.operate("/user/global/cmd", "{\"hby_id\":5}");
        server.operate("/hby/lottery", "{\"gift_name\":\"Rose\",\"gift_num\":3}");
        shared.setRegisterTime(daysAgo(40));
        HomeActivity home = home();
        // The rain depends on the service's poll of the global commands, so the service is started
        // from the home page's intent.
        ServiceController<CommonService> service = Robolectric.buildService(CommonService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        // the service asks for the global commands at once and then every 9 s; popups wait for the home page
        until(() -> ShadowDialog.getLatestDialog() instanceof RedPacketRainDialog);
        Dialog rain = ShadowDialog.getLatestDialog();
        assertTrue(rain instanceof RedPacketRainDialog);
        assertTrue(rain.isShowing());

        // the rain falls for 8 s, the big packet comes down, and 3 s later the prize is drawn
        TextView prize = rain.findViewById(R.id.stv_win_award_name);
        // Up to 100 × 200 ms = 20 s, enough for the 8 s of rain plus the 3 s before the draw.
        for (int i = 0; i < 100 && !prize.getText().toString().contains("Rose"); i++) {
            sleep(200);
        }
        // The big packet has been hidden by the time the prize shows.
        assertEquals(View.GONE, rain.findViewById(R.id.svgaiv_big_continue_click).getVisibility());
        assertEquals("Rose x3", prize.getText().toString());
        rain.findViewById(R.id.tv_receive_red_packet).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(rain.isShowing());
        // Destroyed here because this class has no service teardown.
        service.destroy();
    }
}
