package com.jallalor.trimo.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.jallalor.networklib.bean.UserBean;
import com.jallalor.trimo.AppStart;
import com.jallalor.trimo.myapplication.WkApplication;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.cache.SplashManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import apiconfig.ApiProvider;
import standin.backend.BackendServer;

/**
 * What the start-up tests share: the backend stand-in as the app's server, a phone (camera, device
 * id, a media player that knows the app's sounds) and the rules agreed, with the SDKs started as
 * the application starts them then.
 */
final class StartUpDevice {
    static SharedManager shared;

    static SharedManager setUp() {
        BackendServer server = BackendServer.start();
        server.reset();
        ApiProvider.setBaseUrl(server.baseUrl());
        ApiProvider.apiInstance = null;
        Application app = RuntimeEnvironment.getApplication();
        AppStart.Screens.installed(app);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3c2a1b9d8e7f60");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        SplashManager.getInstance(app).saveIsShowRule(true);
        WkApplication.getApplicationInstance().initSdks();
        shared = SharedManager.getInstance(app);
        shared.cleanAll();
        return shared;
    }

    /** An e-mail account on the backend, as RegisterActivity leaves it. */
    static void register(String email, String password) {
        register("", email, password);
    }

    /** An account on the backend as RegisterActivity sends it: a phone goes with its area code in front. */
    static void register(String areaCode, String phoneOrEmail, String password) {
        Map<String, Object> account = new HashMap<>();
        if (!areaCode.isEmpty()) account.put("area_code", areaCode);
        account.put("phone", phoneOrEmail);
        account.put("password", password);
        account.put("re_password", password);
        assertTrue(ApiProvider.getApi().userRegister2(account).blockingFirst().isStatu());
    }

    /** A user who logged in before and filled in the profile. */
    static void loggedIn(String email, String password) {
        register(email, password);
        Map<String, String> login = new HashMap<>();
        login.put("phone", email);
        login.put("password", password);
        UserBean user = ApiProvider.getApi().userLogin(login).blockingFirst().getData();
        shared.setUser_Id(String.valueOf(user.getUid()));
        shared.setUser_Access_Token(user.getToken());
        shared.setRong_Token(user.getRongyunToken());
        shared.setUserMail(email); // what the e-mail log-in keeps (LoginActivity)
        shared.setUser_PWD(password);
        shared.setUserLoginType(1);
        shared.setUserSex(2);
        shared.setUserNickName("Ann");
        shared.setUser_Icon("http://127.0.0.1/ann.png");
    }

    /** Runs the main looper until the backend's answer has arrived. */
    static void await(BooleanSupplier done) {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
    }

    /** The text of the latest toast (the app's toasts are views with a TextView). */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        return toast.getView() == null ? ShadowToast.getTextOfLatestToast() : text(toast.getView());
    }

    private static String text(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = text(((ViewGroup) view).getChildAt(i));
                if (text != null) return text;
            }
        }
        return null;
    }

    private StartUpDevice() {
    }
}
