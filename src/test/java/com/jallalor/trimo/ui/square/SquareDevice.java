package com.jallalor.trimo.ui.square;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.jallalor.networklib.bean.UserBean;
import com.jallalor.trimo.myapplication.WkApplication;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.cache.SplashManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import apiconfig.ApiProvider;
import standin.backend.BackendServer;

/**
 * What the square, Doba world and drift-bottle tests share: the backend stand-in as the app's server,
 * a phone that agreed to the rules (SDKs started), accounts on the backend and the one signed in.
 */
public final class SquareDevice {
    public static SharedManager shared;

    public static SharedManager setUp() {
        BackendServer server = BackendServer.start();
        server.reset();
        ApiProvider.setBaseUrl(server.baseUrl());
        ApiProvider.apiInstance = null;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3c2a1b9d8e7f60");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        SplashManager.getInstance(app).saveIsShowRule(true);
        WkApplication.getApplicationInstance().initSdks();
        shared = SharedManager.getInstance(app);
        shared.cleanAll();
        try { // a fresh process: no tap yet (the clock starts again with each test, the class stays)
            java.lang.reflect.Field lastClick = io.rong.imkit.picture.tools.DoubleUtils.class.getDeclaredField("lastClickTime");
            lastClick.setAccessible(true);
            lastClick.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return shared;
    }

    /**
     * Signs the phone out again. The app's settings singleton outlives a test (it holds the first
     * test's preferences), so a user left signed in would sign the next test's calls.
     */
    public static void signOut() {
        if (shared != null) {
            shared.cleanAll();
        }
    }

    /** An e-mail account on the backend, signed in on this phone (later calls go out as this user). */
    public static UserBean signIn(String email) {
        Map<String, Object> account = new HashMap<>();
        account.put("phone", email);
        account.put("password", "secret");
        account.put("re_password", "secret");
        ApiProvider.getApi().userRegister2(account).blockingFirst();
        Map<String, String> login = new HashMap<>();
        login.put("phone", email);
        login.put("password", "secret");
        UserBean user = ApiProvider.getApi().userLogin(login).blockingFirst().getData();
        shared.setUser_Id(String.valueOf(user.getUid()));
        shared.setUser_Access_Token(user.getToken());
        shared.setRong_Token(user.getRongyunToken());
        shared.setUserSex(1);
        shared.setUserNickName(email.substring(0, email.indexOf('@')));
        return user;
    }

    /** Runs the main looper until the backend's answer has arrived. */
    public static void await(BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
    }

    /** The first row of a list, laid out on a phone-sized screen. */
    public static android.view.View firstRow(androidx.recyclerview.widget.RecyclerView list) {
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(0);
    }

    /** Every text a view shows. */
    public static java.util.List<String> texts(android.view.View view) {
        java.util.List<String> out = new java.util.ArrayList<>();
        if (view instanceof android.widget.TextView) {
            out.add(((android.widget.TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** The text of the latest toast (the app's toasts are views holding a TextView). */
    public static String toast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() == null) {
            return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        }
        android.view.View text = find(toast.getView(), android.widget.TextView.class);
        return text == null ? null : ((android.widget.TextView) text).getText().toString();
    }

    private static android.view.View find(android.view.View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lets background work (decoding, uploads, the backend's answers) finish for about two seconds. */
    public static void settle() {
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A view of the newest window (a popup or dialog over the screen) that holds this id. */
    public static android.view.View windowView(int id) throws ReflectiveOperationException {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object manager = global.getMethod("getInstance").invoke(null);
        String[] names = (String[]) global.getMethod("getViewRootNames").invoke(manager);
        for (int i = names.length - 1; i >= 0; i--) {
            android.view.View root = (android.view.View) global.getMethod("getRootView", String.class).invoke(manager, names[i]);
            android.view.View view = find(root, id);
            if (view != null) {
                return view;
            }
        }
        throw new AssertionError("no window shows " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id));
    }

    private static android.view.View find(android.view.View view, int id) {
        if (view == null || view.getId() == id) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = find(((android.view.ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The activity the given one started next (by its class), opened and set up. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent next;
        java.util.List<Intent> others = new java.util.ArrayList<>();
        while ((next = from == null ? shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                : shadowOf(from).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                return Robolectric.buildActivity(type, next).setup().get();
            }
            others.add(next);
        }
        throw new AssertionError(type.getSimpleName() + " was not started; started: " + others);
    }

    private SquareDevice() {
    }
}
