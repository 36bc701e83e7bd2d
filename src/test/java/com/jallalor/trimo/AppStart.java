package com.jallalor.trimo;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import apiconfig.ApiProvider;
import apiconfig.AppConfig;
import standin.backend.BackendServer;

/**
 * The app's start (README: {@code mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false}).
 * Creates the application from the manifest, launches the launcher activity and follows the activities
 * the app itself starts, printing each screen's class and visible texts and saving it as
 * {@code target/screens/NN-Class.png}. Not one of the CI tests (its name does not end in Test).
 */
public class AppStart {
    static final String APPLICATION = "com.jallalor.trimo.myapplication.WkApplication";
    static final String LAUNCHER = "com.jallalor.trimo.ui.SplashActivity";
    static final int MAX_SCREENS = 8;

    @Test
    public void start() {
        for (String name : new String[] {APPLICATION, LAUNCHER}) {
            try {
                Class.forName(name, false, AppStart.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                fail("cannot start the app: " + name + " is not in the build yet (see README, what is left out)");
            }
        }
        Result result = JUnitCore.runClasses(Screens.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        assertTrue("the app did not start; see the trace above", result.wasSuccessful());
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Screens {
        @Test
        public void followTheApp() throws Exception {
            // The app's backend is the stand-in on 127.0.0.1; the splash takes its URL from AppConfig.
            String backend = BackendServer.start().baseUrl();
            AppConfig.apiUrl = AppConfig.hkApiUrl = backend;
            Arrays.fill(AppConfig.apiUrls, backend);
            Arrays.fill(AppConfig.hkApiUrls, backend);
            ApiProvider.setBaseUrl(backend);
            returningUser();
            System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
            Intent next = launchers.isEmpty() ? null : new Intent(main).setClassName(
                    launchers.get(0).activityInfo.packageName, launchers.get(0).activityInfo.name);
            File dir = new File("target/screens");
            dir.mkdirs();
            List<ActivityController<?>> open = new ArrayList<>();
            for (int n = 1; next != null && n <= MAX_SCREENS; n++) {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next).setup();
                open.add(controller);
                ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
                Activity activity = controller.get();
                View root = activity.getWindow().getDecorView();
                List<String> texts = new ArrayList<>();
                visibleTexts(root, texts);
                System.out.println("screen " + n + ": " + type.getName() + " " + texts);
                save(root, new File(dir, String.format("%02d-%s.png", n, type.getSimpleName())));
                next = nextScreen(activity);
            }
        }

        /**
         * A user who agreed to the rules and logged in on an earlier run (an account on the backend
         * stand-in with its profile filled in), so the start goes on to the home page: the SDKs start
         * as the application starts them once the rules are agreed. The device has an id and plays
         * the home page's music.
         */
        static void returningUser() throws Exception {
            android.app.Application app = RuntimeEnvironment.getApplication();
            installed(app);
            android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "5f3c2a1b9d8e7f60");
            org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(60000, 0));
            java.util.Map<String, Object> account = new java.util.HashMap<>();
            account.put("phone", "start@example.com");
            account.put("password", "start");
            ApiProvider.getApi().userRegister2(account).blockingFirst();
            java.util.Map<String, String> login = new java.util.HashMap<>();
            login.put("phone", "start@example.com");
            login.put("password", "start");
            com.jallalor.networklib.bean.UserBean user = ApiProvider.getApi().userLogin(login).blockingFirst().getData();
            com.jallalor.yyhj_lib.cache.SharedManager shared = com.jallalor.yyhj_lib.cache.SharedManager.getInstance(app);
            shared.setUser_Id(String.valueOf(user.getUid()));
            shared.setUser_Access_Token(user.getToken());
            shared.setRong_Token(user.getRongyunToken());
            shared.setUserSex(1);
            shared.setUserMail("start@example.com"); // what the e-mail log-in keeps (LoginActivity)
            shared.setUser_PWD("start");
            shared.setUserLoginType(1);
            shared.setUserNickName("Start");
            shared.setUser_Icon(backendAvatar());
            com.jallalor.yyhj_lib.cache.SplashManager.getInstance(app).saveIsShowRule(true);
            app.getClass().getMethod("initSdks").invoke(app);
        }

        /**
         * What a device has and Robolectric leaves out: the package as installed is signed (the
         * login screen logs its key hash), and the manifest's androidx-startup provider has run
         * before the app's code (the SDK start initializes the process lifecycle through it).
         */
        public static void installed(android.app.Application app) {
            Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                    new android.content.pm.Signature[] {new android.content.pm.Signature("5f3c2a1b9d8e7f60")};
            Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class, app.getPackageName() + ".androidx-startup");
        }

        static String backendAvatar() {
            return BackendServer.start().baseUrl() + "avatar.png";
        }

        /** The next activity the app started; system screens (a permission request) have no class here. */
        static Intent nextScreen(Activity activity) {
            for (Intent next; (next = Shadows.shadowOf(activity).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null) return next;
            }
            for (Intent next; (next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null) return next;
            }
            return null;
        }

        static void visibleTexts(View view, List<String> out) {
            if (view.getVisibility() != View.VISIBLE) return;
            if (view instanceof TextView) {
                CharSequence text = ((TextView) view).getText();
                if (text != null && text.length() > 0) out.add(text.toString());
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) visibleTexts(group.getChildAt(i), out);
            }
        }

        static void save(View root, File file) throws Exception {
            int width = root.getWidth() > 0 ? root.getWidth() : 1080;
            int height = root.getHeight() > 0 ? root.getHeight() : 1920;
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }
}
