/*
 * Covers guardian-angel plans from both sides: a blogger sets her prices, either on
 * GuardianAngelSettingActivity or through dyBloggerPrice, and a second account buys on
 * ProtectImmediatelyActivity. Profiles.account and signIn switch the signed-in account, so each
 * API call runs as whoever signed in last. Screens are opened from intents taken off the
 * application's started-activity queue by next(). The tests check the gem balance after paying,
 * the recharge redirect when gems run short, the refusal once plans are closed, the stepper's
 * lower bound and the screen surviving a recreate.
 */
package com.jallalor.trimo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.trimo.R;
import com.jallalor.trimo.ui.guardian.GuardianAngelSettingActivity;
import com.jallalor.trimo.ui.guardian.ProtectImmediatelyActivity;
import com.jallalor.trimo.ui.guardian.UserGuardianAngelActivity;
import com.jallalor.trimo.ui.homepage.PersonalHomepage2Activity;
import com.jallalor.trimo.ui.mine.SettingActivity;

import com.jallalor.trimo.route.activitys.RechargeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import apiconfig.ApiProvider;

/** A blogger prices her guardian-angel plans; a user buys one from her profile and sees the guardianship. */
@RunWith(RobolectricTestRunner.class)
public class GuardianAngelTest {

    /** The phone is left logged out, as later tests of other screens expect it. */
    @After
    public void logOut() {
        // Clears the shared store so no account stays signed in for the next test class.
        StartUpDevice.shared.cleanAll();
    }

    private static Intent next() {
        // The application-level queue sees starts from any activity, so this one helper serves
        // every screen; each call consumes one intent.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aUserBuysTheGuardianPlanHerBloggerPriced() {
        StartUpDevice.setUp();
        int bella = Profiles.account("bella@example.com", "Bella");
        Profiles.edit("isblogger", "1");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.tv_my_guardian_angel_settings).performClick();
        // Built from the intent that the settings entry queued.
        GuardianAngelSettingActivity prices = Robolectric.buildActivity(GuardianAngelSettingActivity.class, next()).setup().get();
        StartUpDevice.await(() -> prices.prices.size() == 3); // month, quarter and year: no week plans
        RecyclerView rows = prices.findViewById(R.id.rv_guardian);
        // Raw ints read as UNSPECIFIED measure specs with those sizes; the pass makes the
        // RecyclerView bind its plan rows.
        rows.measure(1080, 1920);
        rows.layout(0, 0, 1080, 1920);
        // Switches the plans on, so saving with every price still 0 must be rejected with the
        // can-not-zero toast.
        prices.findViewById(R.id.iv_open_guardian_angle).performClick();
        prices.findViewById(R.id.tv_save).performClick(); // open, and every price 0
        assertEquals(prices.getString(R.string.open_guardian_angel_cost_can_not_zero), StartUpDevice.toast());
        // costInputs is keyed by plan name, one entry for each of the three plans counted above.
        prices.costInputs.get("month").setText("30");
        prices.costInputs.get("quarter").setText("80");
        prices.costInputs.get("year").setText("300");
        prices.findViewById(R.id.tv_save).performClick();
        // Saving goes to the backend, so the toast is awaited rather than read at once.
        StartUpDevice.await(() -> "Saved".equals(StartUpDevice.toast()));
        assertEquals("Saved", StartUpDevice.toast());

        // Creating Ann signs her in as the buyer; Bella's prices stay on the backend.
        Profiles.account("ann@example.com", "Ann");
        StartUpDevice.shared.setDiamond(100);
        PersonalHomepage2Activity.start(settings, bella);
        PersonalHomepage2Activity page = Robolectric.buildActivity(PersonalHomepage2Activity.class, next()).setup().get();
        // A condition that never holds, so await runs its full span and lets the page finish
        // loading before the click.
        StartUpDevice.await(() -> false);
        page.findViewById(R.id.tv_guardian_angel_entrance).performClick();
        ProtectImmediatelyActivity buy = Robolectric.buildActivity(ProtectImmediatelyActivity.class, next()).setup().get();
        // Waits for the monthly price, 30, to be shown.
        StartUpDevice.await(() -> "30".equals(((TextView) buy.findViewById(R.id.tv_protect_immediately)).getText().toString()));
        // One step up makes two months, 2 × 30 = 60.
        buy.findViewById(R.id.iv_add).performClick(); // two months
        assertEquals("60", ((TextView) buy.findViewById(R.id.tv_protect_immediately)).getText().toString());
        buy.findViewById(R.id.ll_protect_immediately).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_sure).performClick();
        StartUpDevice.await(buy::isFinishing);
        // 100 − 60 = 40 gems left after paying for two months.
        assertEquals(40L, StartUpDevice.shared.getDiamond());

        // The finished purchase screen has queued the guardianship detail screen.
        UserGuardianAngelActivity detail = Robolectric.buildActivity(UserGuardianAngelActivity.class, next()).setup().get();
        StartUpDevice.await(() -> false);
        assertEquals("Bella", ((TextView) detail.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals("56", ((TextView) detail.findViewById(R.id.tv_accumulated_days)).getText().toString());
    }

    @Test
    public void aUserShortOfDiamondsIsSentToRechargeAndABloggerWhoClosedHerPlansIsNotGuarded() {
        StartUpDevice.setUp();
        int bella = Profiles.account("bella@example.com", "Bella");
        // Copied into a HashMap because Map.of is immutable and the test changes status later.
        Map<String, Object> plans = new HashMap<>(Map.of("status", 1, "week_price", 0, "month_price", 30, "quarter_price", 0, "year_price", 0));
        // Posted while Bella is signed in, so the month plan at 30 becomes hers.
        ApiProvider.getApi().dyBloggerPrice(plans).blockingFirst();
        Profiles.account("ann@example.com", "Ann");
        // 10 gems is below the 30-gem month, so buying must go to recharge.
        StartUpDevice.shared.setDiamond(10);
        ProtectImmediatelyActivity buy = Robolectric.buildActivity(ProtectImmediatelyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProtectImmediatelyActivity.class).putExtra("blogger_id", bella)).setup().get();
        StartUpDevice.await(() -> "30".equals(((TextView) buy.findViewById(R.id.tv_protect_immediately)).getText().toString()));
        buy.findViewById(R.id.ll_protect_immediately).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        // Too few gems sends the user to the recharge screen instead of paying.
        assertEquals(RechargeActivity.class.getName(), next().getComponent().getClassName()); // the recharge screen

        StartUpDevice.shared.setDiamond(100);
        plans.put("status", 0); // she closes her plans meanwhile
        // Bella signs in to post the closed plans, then Ann signs back in to try again.
        Profiles.signIn("bella@example.com");
        ApiProvider.getApi().dyBloggerPrice(plans).blockingFirst();
        Profiles.signIn("ann@example.com");
        buy.findViewById(R.id.ll_protect_immediately).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        StartUpDevice.await(() -> false);
        // The backend refuses; the screen stays, nothing is paid and no guardianship exists.
        assertFalse(buy.isFinishing());
        // The refused purchase leaves the balance at the 100 just set.
        assertEquals(100L, StartUpDevice.shared.getDiamond());
        // No guardianship shows up on the first page of the list.
        assertTrue(ApiProvider.getApi().dyList(new HashMap<>(Map.of("page", 1))).blockingFirst().getData().getList().isEmpty());
    }

    /** Bella guards for 30 gems a month, her only plan; Ann, with 100 gems, opens it. */
    private static ActivityController<ProtectImmediatelyActivity> annOpensBellasMonthlyPlan() {
        // Returns the controller, not the activity, so a caller can recreate and destroy the
        // screen.
        StartUpDevice.setUp();
        int bella = Profiles.account("bella@example.com", "Bella");
        ApiProvider.getApi().dyBloggerPrice(new HashMap<>(Map.of("status", 1, "week_price", 0, "month_price", 30, "quarter_price", 0, "year_price", 0))).blockingFirst();
        Profiles.account("ann@example.com", "Ann");
        StartUpDevice.shared.setDiamond(100);
        return Robolectric.buildActivity(ProtectImmediatelyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ProtectImmediatelyActivity.class).putExtra("blogger_id", bella)).setup();
    }

    /** Minus at a quantity of one keeps one month at its price, and buying then pays that month. */
    @Test
    public void theQuantityStepperStopsAtOne() {
        ProtectImmediatelyActivity buy = annOpensBellasMonthlyPlan().get();
        StartUpDevice.await(() -> "30".equals(((TextView) buy.findViewById(R.id.tv_protect_immediately)).getText().toString()));
        // Minus at a quantity of one leaves the quantity at one.
        buy.findViewById(R.id.iv_minus).performClick();
        assertEquals("1", ((TextView) buy.findViewById(R.id.tv_number)).getText().toString());
        assertEquals("30", ((TextView) buy.findViewById(R.id.tv_protect_immediately)).getText().toString());
        buy.findViewById(R.id.ll_protect_immediately).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        StartUpDevice.await(buy::isFinishing);
        // 100 − 30 = 70 gems after buying one month.
        assertEquals(70L, StartUpDevice.shared.getDiamond());
    }

    /** The plan pages come back when the screen turns. */
    @Test
    public void thePlanPagesOutlastARotation() {
        ActivityController<ProtectImmediatelyActivity> screen = annOpensBellasMonthlyPlan();
        StartUpDevice.await(() -> "30".equals(((TextView) screen.get().findViewById(R.id.tv_protect_immediately)).getText().toString()));
        // recreate() gives a new instance, which must load the price again.
        ProtectImmediatelyActivity turned = screen.recreate().get();
        StartUpDevice.await(() -> "30".equals(((TextView) turned.findViewById(R.id.tv_protect_immediately)).getText().toString()));
        assertEquals("30", ((TextView) turned.findViewById(R.id.tv_protect_immediately)).getText().toString());
        // This controller is not tracked anywhere else, so the test ends the screen itself.
        screen.pause().stop().destroy();
    }
}
