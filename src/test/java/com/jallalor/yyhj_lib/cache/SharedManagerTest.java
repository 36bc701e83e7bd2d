package com.jallalor.yyhj_lib.cache;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The manifest names WkApplication, which is not in the build yet; a plain Application will do here.
@RunWith(RobolectricTestRunner.class)
public class SharedManagerTest {

    @Test
    public void loginStateReadsBackAndLogoutKeepsOnlyTheRememberedAccount() {
        SharedManager manager = SharedManager.getInstance(RuntimeEnvironment.getApplication());
        manager.cleanAll();
        manager.setUser_Access_Token("token-1");
        manager.setUser_Id("42");
        manager.setUser_Account("60123456789");
        manager.setUser_PWD("pw1");
        manager.setRememberPwd(true);
        assertEquals("token-1", manager.getUser_Access_Token());
        assertEquals("42", manager.getUser_Id());
        assertEquals("pw1", manager.getUser_PWD());

        // Logging out (clean) drops the session, and keeps the account and the remembered password.
        manager.clean();
        assertEquals("", manager.getUser_Access_Token());
        assertEquals("60123456789", manager.getUser_Account());
        assertEquals("pw1", manager.getUser_PWD());

        // Without remember-password, the password goes too.
        manager.setRememberPwd(false);
        manager.clean();
        assertEquals("60123456789", manager.getUser_Account());
        assertEquals("", manager.getUser_PWD());
    }
}
