package com.jallalor.trimo.ui;

import static org.junit.Assert.assertEquals;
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A blogger prices her guardian-angel plans; a user buys one from her profile and sees the guardianship. */
@RunWith(RobolectricTestRunner.class)
public class GuardianAngelTest {

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aUserBuysTheGuardianPlanHerBloggerPriced() {
        StartUpDevice.setUp();
        int bella = Profiles.account("bella@example.com", "Bella");
        Profiles.edit("isblogger", "1");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.tv_my_guardian_angel_settings).performClick();
        GuardianAngelSettingActivity prices = Robolectric.buildActivity(GuardianAngelSettingActivity.class, next()).setup().get();
        StartUpDevice.await(() -> prices.prices.size() == 3); // month, quarter and year: no week plans
        RecyclerView rows = prices.findViewById(R.id.rv_guardian);
        rows.measure(1080, 1920);
        rows.layout(0, 0, 1080, 1920);
        prices.findViewById(R.id.iv_open_guardian_angle).performClick();
        prices.findViewById(R.id.tv_save).performClick(); // open, and every price 0
        assertEquals(prices.getString(R.string.open_guardian_angel_cost_can_not_zero), StartUpDevice.toast());
        prices.costInputs.get("month").setText("30");
        prices.costInputs.get("quarter").setText("80");
        prices.costInputs.get("year").setText("300");
        prices.findViewById(R.id.tv_save).performClick();
        StartUpDevice.await(() -> "Saved".equals(StartUpDevice.toast()));
        assertEquals("Saved", StartUpDevice.toast());

        Profiles.account("ann@example.com", "Ann");
        StartUpDevice.shared.setDiamond(100);
        PersonalHomepage2Activity.start(settings, bella);
        PersonalHomepage2Activity page = Robolectric.buildActivity(PersonalHomepage2Activity.class, next()).setup().get();
        StartUpDevice.await(() -> false);
        page.findViewById(R.id.tv_guardian_angel_entrance).performClick();
        ProtectImmediatelyActivity buy = Robolectric.buildActivity(ProtectImmediatelyActivity.class, next()).setup().get();
        StartUpDevice.await(() -> "30".equals(((TextView) buy.findViewById(R.id.tv_protect_immediately)).getText().toString()));
        buy.findViewById(R.id.iv_add).performClick(); // two months
        assertEquals("60", ((TextView) buy.findViewById(R.id.tv_protect_immediately)).getText().toString());
        buy.findViewById(R.id.ll_protect_immediately).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_sure).performClick();
        StartUpDevice.await(buy::isFinishing);
        assertEquals(40L, StartUpDevice.shared.getDiamond());

        UserGuardianAngelActivity detail = Robolectric.buildActivity(UserGuardianAngelActivity.class, next()).setup().get();
        StartUpDevice.await(() -> false);
        assertEquals("Bella", ((TextView) detail.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals("56", ((TextView) detail.findViewById(R.id.tv_accumulated_days)).getText().toString());
    }
}
