package com.jallalor.trimo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.jallalor.trimo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.core.AppUpdateManager;
import apiconfig.AppConfig;
import standin.backend.BackendServer;

/** The home page's version check offers a newer version; "update now" opens where it is had. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateOfferTest {
    private final List<ActivityController<HomeActivity>> homes = new ArrayList<>();

    /** A home page; the test ends it, so its answers still under way reach no later test. */
    private HomeActivity home() {
        homes.add(Robolectric.buildActivity(HomeActivity.class).setup());
        return homes.get(homes.size() - 1).get();
    }

    @After
    public void endHomes() {
        for (ActivityController<HomeActivity> home : homes) {
            home.pause().stop().destroy();
        }
    }


    @Test
    public void aNewerVersionOpensItsDownloadPage() {
        StartUpDevice.setUp();
        StartUpDevice.loggedIn("leo@example.com", "secret");
        BackendServer.start().operate("/auth/version",
                "{\"android\":{\"version\":\"1.0\",\"latestVersion\":\"1.1\",\"isrenew\":false,\"app_pkg\":\"https://127.0.0.1/trimo.apk\"}}");
        HomeActivity home = home();
        for (int i = 0; i < 5 && ShadowDialog.getLatestDialog() == null; i++) {
            StartUpDevice.await(() -> ShadowDialog.getLatestDialog() != null);
        }
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.about_update), ((TextView) offer.findViewById(R.id.tv_content)).getText().toString());

        offer.findViewById(R.id.tv_yes).performClick();
        Intent page = shadowOf(home).getNextStartedActivity();
        assertTrue(AppConfig.isChinaRegion);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://127.0.0.1/trimo.apk", page.getDataString());
    }

    @Test
    public void versionsCompareByTheirParts() {
        assertTrue(AppUpdateManager.isNewerVersion("1.2.10", "1.2.9"));
        assertFalse(AppUpdateManager.isNewerVersion("1.2.9", "1.2.9"));
        assertFalse(AppUpdateManager.isNewerVersion("1.3", "1.2.9")); // a different number of parts is never newer
        assertTrue(AppUpdateManager.isOlderVersion("1.2.9", "1.2.9"));
    }
}
