package com.jallalor.trimo.rongim;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.networklib.bean.UserBean;
import com.jallalor.trimo.myapplication.WkApplication;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.cache.SplashManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import apiconfig.ApiProvider;
import io.rong.imlib.InProcessCloud;
import standin.backend.BackendServer;

/**
 * What the chat tests share: the backend stand-in as the app's server, the IM cloud stand-in
 * restarted, the rules agreed with the SDKs started, and accounts on the backend.
 */
public final class ChatDevice {

    /** The backend and a fresh IM cloud, the SDKs started as the application starts them. */
    public static SharedManager setUp() {
        BackendServer server = BackendServer.start();
        server.reset();
        ApiProvider.setBaseUrl(server.baseUrl());
        ApiProvider.apiInstance = null;
        InProcessCloud.get().reset();
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3c2a1b9d8e7f60");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        SplashManager.getInstance(app).saveIsShowRule(true);
        WkApplication.getApplicationInstance().initSdks();
        SharedManager shared = SharedManager.getInstance(app);
        shared.cleanAll();
        try { // the chat screens' double-tap guard keeps an earlier test's last tap, on a clock that ran further
            java.lang.reflect.Field lastTap = io.rong.imkit.picture.tools.DoubleUtils.class.getDeclaredField("lastClickTime");
            lastTap.setAccessible(true);
            lastTap.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return shared;
    }

    /** An e-mail account on the backend, logged in (its IM id is its rongyunid). */
    public static UserBean account(String email) {
        Map<String, Object> account = new HashMap<>();
        account.put("phone", email);
        account.put("password", "secret");
        account.put("re_password", "secret");
        assertTrue(ApiProvider.getApi().userRegister2(account).blockingFirst().isStatu());
        Map<String, String> login = new HashMap<>();
        login.put("phone", email);
        login.put("password", "secret");
        return ApiProvider.getApi().userLogin(login).blockingFirst().getData();
    }

    /** The account sets one of its profile attributes (as on its own phone), e.g. isblogger = 1. */
    public static void profile(SharedManager shared, UserBean user, String type, String value) {
        shared.setUser_Id(String.valueOf(user.getUid()));
        shared.setUser_Access_Token(user.getToken());
        Map<String, String> attr = new HashMap<>();
        attr.put("type", type);
        attr.put("data", value);
        assertTrue(ApiProvider.getApi().userOpAttr(attr).blockingFirst().isStatu());
    }

    /** The device's user: logged in on an earlier run, with a filled-in profile. */
    public static UserBean loggedIn(SharedManager shared, String email, String nickname) {
        UserBean user = account(email);
        shared.setUser_Id(String.valueOf(user.getUid()));
        shared.setUser_Access_Token(user.getToken());
        shared.setRong_Token(user.getRongyunToken());
        shared.setRongId(rongId(user));
        shared.setUserSex(1);
        shared.setUserNickName(nickname);
        shared.setUser_Icon("http://127.0.0.1/" + nickname + ".png");
        return user;
    }

    /** The IM id the backend gave the account (the token names it: rc:<id>:...). */
    public static String rongId(UserBean user) {
        return user.getRongyunToken().split(":")[1];
    }

    /** Runs the main looper until the condition holds (backend answers come on other threads). */
    public static void await(BooleanSupplier done) {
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

    /** A tap a while after the last one (the chat screens drop a second tap within half a second). */
    public static void tap(View view) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        view.performClick();
        await(() -> false);
    }

    /** The next screen of the app an activity started (a system screen, e.g. a permission request, is skipped). */
    public static Intent nextScreen(android.app.Activity activity) {
        for (Intent next; (next = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null) {
                return next;
            }
        }
        return null;
    }

    /** Lays a list out on a phone-sized screen so that its rows exist. */
    public static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** The first RecyclerView under a view. */
    public static RecyclerView findList(View view) {
        return find(view, RecyclerView.class);
    }

    /** The first view of a type under a view (the view itself included). */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lays a whole screen out, twice (views that size themselves after their parent's size need a second pass). */
    public static void laidOut(android.app.Activity activity) {
        View root = activity.getWindow().getDecorView();
        for (int i = 0; i < 2; i++) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2200, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 2200);
        }
    }

    private ChatDevice() {
    }
}
