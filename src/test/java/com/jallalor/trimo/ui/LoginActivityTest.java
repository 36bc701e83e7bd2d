/*
 * Drives LoginActivity under Robolectric through its mail, phone and tourist ways, and checks what
 * it saves in SharedManager and which page it shows next. Each test gets a fresh store from
 * StartUpDevice.setUp, builds the activity, and taps a way; that tap first opens a terms prompt,
 * which must be agreed to. Replies arrive asynchronously, so every flow waits through
 * StartUpDevice.await on a token or a toast before it asserts. The phone test also runs
 * ForgetPwdActivity from the intent the login screen starts, then goes back to log in with the new
 * password.
 */
package com.jallalor.trimo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.cache.SharedManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The login screen against the backend stand-in: e-mail or phone and password (a phone's forgotten one reset), a refused password, a tourist. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * The store returned by StartUpDevice.setUp, read after each flow for the token, account, mail
     * and login type the activity saved.
     */
    private SharedManager shared;

    @Before
    public void setUp() {
        shared = StartUpDevice.setUp();
    }

    /** Taps a login way, then agrees to the terms in the prompt that comes first. */
    private static void tapAndAgree(LoginActivity login, int way) {
        login.findViewById(way).performClick();
        // The newest dialog is the terms prompt the tap just opened, and tapping tv_yes on it lets
        // the chosen way go on.
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.tv_yes).performClick();
    }

    private LoginActivity logInByMail(String password) {
        // The account's password is always "secret", so passing any other string drives the
        // refused case.
        StartUpDevice.register("ann@example.com", "secret");
        shared.setUserMail("ann@example.com");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tapAndAgree(login, R.id.btn_login_mail);
        ((EditText) login.findViewById(R.id.edit_mail)).setText("ann@example.com");
        ((EditText) login.findViewById(R.id.edit_pwd_mail)).setText(password);
        login.findViewById(R.id.tv_login_mail).performClick();
        // Waits for either outcome, a stored token on success or any toast on refusal, so both
        // callers return once the answer has arrived.
        StartUpDevice.await(() -> !shared.getUser_Access_Token().isEmpty() || StartUpDevice.toast() != null);
        return login;
    }

    @Test
    public void emailAndPasswordLogInOpensTheProfileSteps() {
        LoginActivity login = logInByMail("secret");
        assertFalse(shared.getUser_Access_Token().isEmpty());
        assertEquals("ann@example.com", shared.getUserMail());
        // a new account has no profile yet: the first profile step replaces the mail page
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_attr).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.fl_mail).getVisibility());
    }

    @Test
    public void phonePasswordResetThenLogInSendsTheAreaCode() {
        // Registered with area code 60 and the full number 60123456789, while the screen is only
        // given 123456789, so the later log-in succeeds only if 60 is joined back onto 123456789.
        StartUpDevice.register("60", "60123456789", "forgotten");
        shared.setUser_Account("123456789"); // the number registered on this phone
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tapAndAgree(login, R.id.ll_phone_login);
        login.findViewById(R.id.btn_forget_pwd).performClick();
        // Robolectric records the screen the button starts but does not launch it, so the reset
        // screen is built from that recorded intent.
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        forget.phoneEdit.setText("123456789");
        forget.nextButton.performClick();
        forget.codeEdit.setText("123456");
        forget.passwordEdit.setText("secret");
        forget.confirmPasswordEdit.setText("secret");
        forget.resetButton.performClick();
        // The reset screen finishing is the sign that the new password was accepted.
        StartUpDevice.await(forget::isFinishing);
        assertTrue(forget.isFinishing());

        // Back on the login screen, the phone page is showing with the saved number filled in.
        assertEquals(View.VISIBLE, login.findViewById(R.id.fl_login).getVisibility());
        assertEquals("123456789", ((EditText) login.findViewById(R.id.edit_phone)).getText().toString());
        ((EditText) login.findViewById(R.id.edit_pwd)).setText("secret");
        login.findViewById(R.id.btn_login).performClick();
        StartUpDevice.await(() -> !shared.getUser_Access_Token().isEmpty()); // the latest toast is the code's "sent"

        assertFalse(shared.getUser_Access_Token().isEmpty());
        assertEquals(0, shared.getUserLoginType());
        assertEquals("123456789", shared.getUser_Account());
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_attr).getVisibility());
    }

    @Test
    public void aResetForAnUnknownNumberShowsTheBackendsMessage() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tapAndAgree(login, R.id.ll_phone_login);
        login.findViewById(R.id.btn_forget_pwd).performClick();
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        // No account was registered with this number, so the reset is refused, the backend's text
        // comes as a toast and the screen stays open.
        forget.phoneEdit.setText("199999999");
        forget.nextButton.performClick();
        forget.codeEdit.setText("123456");
        forget.passwordEdit.setText("secret");
        forget.confirmPasswordEdit.setText("secret");
        forget.resetButton.performClick();
        StartUpDevice.await(() -> "This account is not registered".equals(StartUpDevice.toast()));
        assertEquals("This account is not registered", StartUpDevice.toast());
        assertFalse(forget.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheBackendsMessage() {
        // The wait in logInByMail ends on the toast here, because no token is stored.
        LoginActivity login = logInByMail("not-secret");
        assertEquals("Wrong password", StartUpDevice.toast());
        assertTrue(shared.getUser_Access_Token().isEmpty());
        // After the refusal the mail page stays on screen instead of giving way to the profile
        // steps.
        assertEquals(View.VISIBLE, login.findViewById(R.id.fl_mail).getVisibility());
    }

    @Test
    public void touristLogInMakesAnAccountForTheDevice() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tapAndAgree(login, R.id.fl_tourist_login);
        // Nothing is registered first, so the tourist way alone has to produce both the token and
        // a user id.
        StartUpDevice.await(() -> !shared.getUser_Access_Token().isEmpty());
        assertFalse(shared.getUser_Id().isEmpty());
        assertEquals(3, shared.getUserLoginType());
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_attr).getVisibility());
    }
}
