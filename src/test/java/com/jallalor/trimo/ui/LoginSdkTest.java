/*
 * Checks how LoginActivity handles each social sign-in SDK's answer. Agreeing to the terms prompt
 * makes the screen start the SDK's activity for a result. The test then either runs that activity
 * and passes its result back, or delivers a cancel directly. Outcomes are read from ShadowLog,
 * from cookies and from the token staying empty.
 */
package com.jallalor.trimo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.CookieManager;

import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.cache.SharedManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Log-in through Google, Facebook and LINE: the button opens the SDK's screen, and what the app does with its answer. */
@RunWith(RobolectricTestRunner.class)
public class LoginSdkTest {
    private SharedManager shared;
    /**
     * A fresh login screen built in setUp for each test.
     */
    private LoginActivity login;

    @Before
    public void setUp() {
        shared = StartUpDevice.setUp();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private IntentForResult tapAndAgree(int way) {
        login.findViewById(way).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.tv_yes).performClick();
        // Returns the SDK screen the agreed tap started for a result, or null when the tap started
        // none.
        return shadowOf(login).getNextStartedActivityForResult();
    }

    /** Runs the SDK's screen from the app's intent and hands its answer back to the login screen. */
    private void answer(IntentForResult started) {
        // The SDK activity class is loaded by name from the intent, built and set up, and whatever
        // result code and data it set are then delivered to the login screen as its activity
        // result.
        Activity sdk = Robolectric.buildActivity(classOf(started), started.intent).setup().get();
        shadowOf(login).receiveResult(started.intent, shadowOf(sdk).getResultCode(), shadowOf(sdk).getResultIntent());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(IntentForResult started) {
        try {
            return (Class<? extends Activity>) Class.forName(started.intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // A missing class fails the test instead of surfacing as a checked exception.
            throw new AssertionError(e);
        }
    }

    private static boolean logged(String tag, String msg) {
        // True only when some log line under the tag has exactly this message.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> msg.equals(l.msg));
    }

    /** With no Google Play services on the device, the SDK's sign-in screen answers SIGN_IN_FAILED. */
    @Test
    public void googleSignInWithoutPlayServicesFails() {
        IntentForResult started = tapAndAgree(R.id.btn_login_google);
        assertEquals(1, started.requestCode);
        answer(started);
        assertTrue(logged("L", "LoginActivityTag google signInResult:failed code = 12500"));
        assertTrue(shared.getUser_Access_Token().isEmpty());
    }

    @Test
    public void facebookLogInCancelledClearsTheWebCookies() {
        // A cookie is set first, so its absence after the cancel shows that the clear happened.
        CookieManager.getInstance().setCookie("https://127.0.0.1/", "session=1");
        IntentForResult started = tapAndAgree(R.id.btn_login_fb);
        assertEquals("com.facebook.FacebookActivity", started.intent.getComponent().getClassName());
        // the user closes the Facebook screen
        shadowOf(login).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertNull(CookieManager.getInstance().getCookie("https://127.0.0.1/"));
        assertTrue(shared.getUser_Access_Token().isEmpty());
    }

    @Test
    public void lineLogInStartsOnTheTapAfterAgreeingAndIsCancelled() {
        // The tap that opens and agrees to the terms starts nothing, and only a second tap starts
        // the SDK screen.
        assertNull(tapAndAgree(R.id.btn_login_line));
        login.findViewById(R.id.btn_login_line).performClick();
        IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(82, started.requestCode);
        answer(started);
        assertTrue(logged("ERROR", "LINE Login Canceled by user."));
        assertTrue(shared.getUser_Access_Token().isEmpty());
    }
}
