/*
 * Each test starts with a stored log-in. The first test checks that LoginActivity goes straight to
 * HomeActivity, that HomeActivity starts CommonService, and that its four tabs each show their
 * fragment. The second logs out from SettingActivity, which clears the token and returns to
 * LoginActivity, where a mail log-in obtains a new token.
 */
package com.jallalor.trimo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.jallalor.trimo.R;
import com.jallalor.trimo.service.CommonService;
import com.jallalor.trimo.ui.mine.SettingActivity;
import com.jallalor.yyhj_lib.cache.SharedManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

/** A stored login goes straight home; the home page's four tabs; logging out, and in again. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * Assigned in setUp; the logout test reads the access token from it.
     */
    private SharedManager shared;

    @Before
    public void setUp() {
        shared = StartUpDevice.setUp();
        // The stored credentials that make LoginActivity skip its own screen.
        StartUpDevice.loggedIn("ann@example.com", "secret");
    }

    private static void tab(HomeActivity home, int id, int index, Supplier<Fragment> shown) {
        home.findViewById(id).performClick();
        // Runs one second of main-looper time so the tab's fragment transaction commits before
        // anything is checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(index, HomeActivity.currentTabIndex);
        assertTrue(shown.get().isVisible());
    }

    @Test
    public void storedLogInGoesHomeWhereTheFourTabsSwitch() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With a stored log-in, LoginActivity starts the home page at once and finishes.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The home page starts CommonService during setup.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(CommonService.class.getName(), service.getComponent().getClassName());
        assertEquals(0, HomeActivity.currentTabIndex);
        assertTrue(home.makeFriendsFragment.isVisible());

        tab(home, R.id.home_check_tab2, 1, () -> home.squareFragment);
        tab(home, R.id.home_check_tab3, 2, () -> home.messageFragment);
        tab(home, R.id.home_check_tab4, 3, () -> home.mineFragment);
        // Ending on the first tab checks that switching back to index 0 works too.
        tab(home, R.id.home_check_tab1, 0, () -> home.makeFriendsFragment);
    }

    @Test
    public void loggingOutReturnsToTheLoginScreenWhereTheUserLogsInAgain() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.tv_logout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_yes).performClick();
        // Logout clears the token asynchronously, so the test waits for it to become empty.
        StartUpDevice.await(() -> shared.getUser_Access_Token().isEmpty());

        assertEquals("", shared.getUser_Access_Token());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        // The app keeps the uid with no token: the log-in is answered on its own merits.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        login.findViewById(R.id.btn_login_mail).performClick();
        // The dialog that the mail button opens has to be accepted before the mail fields are
        // used.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        ((EditText) login.findViewById(R.id.edit_mail)).setText("ann@example.com");
        ((EditText) login.findViewById(R.id.edit_pwd_mail)).setText("secret");
        login.findViewById(R.id.tv_login_mail).performClick();
        // A non-empty token shows the mail log-in succeeded.
        StartUpDevice.await(() -> !shared.getUser_Access_Token().isEmpty());
        assertFalse(shared.getUser_Access_Token().isEmpty());
    }
}
