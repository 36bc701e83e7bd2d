package com.jallalor.trimo.ui;

import java.util.HashMap;
import java.util.Map;

import apiconfig.ApiProvider;

/** Accounts on the backend stand-in for the profile tests; the last one made is the user signed in. */
final class Profiles {

    /** A user who registered, logged in and named herself; returns her id. */
    static int account(String email, String nickname) {
        noEarlierTap();
        StartUpDevice.loggedIn(email, "secret");
        edit("nickname", nickname);
        StartUpDevice.shared.setUserNickName(nickname);
        return Integer.parseInt(StartUpDevice.shared.getUser_Id());
    }

    /** Logs an existing account in again (the app's stored login is hers from now on). */
    static void signIn(String email) {
        Map<String, String> login = new HashMap<>();
        login.put("phone", email);
        login.put("password", "secret");
        com.jallalor.networklib.bean.UserBean user = ApiProvider.getApi().userLogin(login).blockingFirst().getData();
        StartUpDevice.shared.setUser_Id(String.valueOf(user.getUid()));
        StartUpDevice.shared.setUser_Access_Token(user.getToken());
    }

    /** One profile attribute set as the app's edit screens set it. */
    static void edit(String type, String value) {
        Map<String, String> edit = new HashMap<>();
        edit.put("type", type);
        edit.put("data", value);
        ApiProvider.getApi().userOpAttr(edit).blockingFirst();
    }

    /**
     * The app's double-tap guards keep the time of the last tap, which an earlier test in this JVM
     * may have set on its own clock (each test's clock starts again): this phone has not been tapped.
     */
    static void noEarlierTap() {
        try {
            for (Class<?> guard : new Class<?>[] {app.util.FastClickChecker.class, io.rong.imkit.picture.tools.DoubleUtils.class}) {
                java.lang.reflect.Field last = guard.getDeclaredField("lastClickTime");
                last.setAccessible(true);
                last.setLong(null, 0);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private Profiles() {
    }
}
