/*
 * Walks a first launch of the app: the rules dialog is agreed to, the splash delay is run out on
 * the main looper, and the login screen is expected to be the screen started next.
 */
package com.jallalor.trimo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.cache.SplashManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The launcher on a first run: the rules dialog, then (agreed) the splash GIF, then the login screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void firstRunAsksForConsentThenOpensLogin() {
        // Clearing the stored agreement makes the splash screen show the rules dialog.
        SplashManager.getInstance(RuntimeEnvironment.getApplication()).saveIsShowRule(false); // a first run
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog rules = ShadowDialog.getLatestDialog();
        assertTrue(rules.isShowing());

        rules.findViewById(R.id.tv_yes).performClick();
        // Agreeing stores the flag at once.
        assertTrue(SplashManager.getInstance(RuntimeEnvironment.getApplication()).loadIsShowRule());
        // This runs the looper exactly as long as the splash waits before moving on.
        ShadowLooper.idleMainLooper(SplashActivity.SPLASH_DELAY_MS, TimeUnit.MILLISECONDS);

        Intent next = shadowOf(splash).getNextStartedActivity();
        // Intents without a component are skipped until the login intent turns up; if none does,
        // `next` ends as null.
        while (next != null && next.getComponent() == null) {
            next = shadowOf(splash).getNextStartedActivity(); // the notification permission request
        }
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
