/*
 * Runs app startup: sets the locale, picks the API base URL and checks that the rules dialog was
 * accepted. It then shows either a random cached boot image with a 2 s skip countdown or a
 * one-shot splash GIF, and opens LoginActivity. initData creates the handler, repository and cache
 * managers and reads OpenInstall wake-up data. initView requests notification permission, then
 * runs setupAppLanguage and setupDefaultEnv, leading to checkRuleAndProceed and showSplashAd. Each
 * navigation point checks or sets isClickAD so a tap and a timer do not both navigate, and uses
 * isSelectServer to decide whether cached data is cleared first.
 */
package com.jallalor.trimo.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Animatable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.social.AppApiRepository;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.language.MultiLanguages;
import com.jallalor.networklib.bean.SystemBootImageBean;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.dialog.RuleCommonDialog;
import com.jallalor.trimo.dialog.RuleDialog;
import com.jallalor.trimo.model.TestEnvironmentSelectionData;
import com.jallalor.trimo.myapplication.WkApplication;
import com.jallalor.trimo.widget.MyImageView;
import com.jallalor.yyhj_lib.cache.OtherManager;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.cache.SplashManager;
import com.jallalor.yyhj_lib.model.OpenInstallBean;
import com.jallalor.yyhj_lib.util.ActivityManager;
import com.jallalor.yyhj_lib.util.AppUtil;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.GsonUtils;
import com.jallalor.yyhj_lib.util.L;
import com.jallalor.yyhj_lib.util.MyCountDownTimer;
import com.jallalor.yyhj_lib.util.fresco.GifController;

import apiconfig.ApiProvider;
import apiconfig.AppConfig;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class SplashActivity extends BaseAsyncActivity implements View.OnClickListener {

    /**
     * Wait after the splash GIF starts before MSG_SPLASH_FINISH fires; if the GIF load throws, 500
     * ms is used instead.
     */
    public static final long SPLASH_DELAY_MS = 1500L;
    public static final int MSG_SPLASH_FINISH = 0;
    public SplashManager splashManager;
    public SharedManager sharedManager;
    public OtherManager otherManager;
    public SplashHandler handler;

    public FrameLayout contentLayout;
    public MyImageView adImage;
    public TextView skipView;

    /**
     * Result of splashManager.saveDebug for the chosen environment; when true, clearCacheAndLogin
     * wipes SharedManager data before navigating.
     */
    public boolean isDebugSave = false;

    /**
     * True after setupDefaultEnv and false after selectTestEnvironment. Each navigation point uses
     * it to pick skipToLogin (true) or clearCacheAndLogin (false).
     */
    public boolean isSelectServer = false;
    /**
     * Set by either tap in onClick. The countdown's onFinish and the handler's MSG_SPLASH_FINISH
     * skip navigation while it is set, so a tap is not followed by a second navigation.
     */
    public boolean isClickAD = false;
    /**
     * 0 by default and 1 after the boot image is tapped; passed to LoginActivity.startWithAd.
     */
    public int clickType = 0;
    public AppApiRepository presenter;
    public RuleDialog ruleDialog;
    public RuleCommonDialog commonRuleDialog;

    public static final int PERMISSION_REQUEST_CODE = 1001;
    public MyCountDownTimer countDownTimer;


    /**
     * When the running splash receives a new intent, its OpenInstall wake-up data is read as well,
     * in addition to the read in initData.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        OpenInstall.getWakeUp(intent, wakeUpListener);
    }

    /**
     * For non-null wake-up data, logs the channel and bind data. If the bind data parses as JSON
     * to an OpenInstallBean with a positive dynamic id, it stores media type 3 and that id in
     * WkApplication's static fields. Parse errors are printed and otherwise ignored.
     */
    public final AppWakeUpAdapter wakeUpListener = new AppWakeUpAdapter() {
        @Override
        public void onWakeUp(AppData appData) {
            //获取渠道数据
            if (appData == null) return;
            String channelCode = appData.getChannel();
            //获取绑定数据
            String bindData = appData.getData();
            if (!TextUtils.isEmpty(bindData)) {
                try {
                    OpenInstallBean openInstallBean = GsonUtils.getObjectFromGson(bindData, OpenInstallBean.class);
                    if (openInstallBean != null && openInstallBean.getDynamicId() > 0) {
                        WkApplication.lastMediaType = 3;
                        WkApplication.lastCallStatus = openInstallBean.getDynamicId();
                    }
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }
            L.e("OpenInstall", "getWakeUp : channelCode = " + channelCode);
            L.e("OpenInstall", "getWakeUp : bindData = " + bindData);
        }
    };

    /**
     * Runs on the main looper and holds the activity weakly, so a delayed message cannot keep a
     * closed splash alive. Messages that arrive after finish or destroy are dropped.
     */
    public static class SplashHandler extends Handler {
        public final WeakReference<SplashActivity> activityRef;

        public SplashHandler(SplashActivity activity) {
            super(Looper.getMainLooper());
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            SplashActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }

            switch (msg.what) {
                case MSG_SPLASH_FINISH:
                    // Same decision as the countdown's onFinish: no navigation if a tap already
                    // handled it.
                    if (!activity.isClickAD) {
                        if (activity.isSelectServer) {
                            activity.skipToLogin();
                        } else {
                            activity.clearCacheAndLogin();
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public int setContentView() {
        return R.layout.layout_splash;
    }

    @Override
    public void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this).keyboardEnable(true);
        // The white navigation bar with dark icons is applied only where the device supports dark
        // navigation icons.
        if (ImmersionBar.isSupportNavigationIconDark()) {
            mImmersionBar.navigationBarColor(R.color.white)
                    .navigationBarDarkIcon(true);
        }
        mImmersionBar.init();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        handler = new SplashHandler(SplashActivity.this);
        presenter = new AppApiRepository();
        getLifecycle().addObserver(presenter);
        splashManager = SplashManager.getInstance(this);
        sharedManager = SharedManager.getInstance(this);
        otherManager = OtherManager.getInstance(this);
        OpenInstall.getWakeUp(getIntent(), wakeUpListener);
    }

    @Override
    public void initView() {
        // POST_NOTIFICATIONS needs a runtime request only from Android 13 (TIRAMISU); initView
        // goes on without waiting for the answer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, PERMISSION_REQUEST_CODE);
            }
        }
        // Resets the stored suspended-window flag to false on every launch.
        OtherManager.getInstance(mContext).saveIsOpenSuspendedWindow(false);
        skipView = findViewById(R.id.tv_ad_home);
        skipView.setOnClickListener(this);
        // The skip text stays hidden until a boot image is actually shown.
        skipView.setVisibility(View.GONE);
        setupAppLanguage();
        setupDefaultEnv();
    }

    /**
     * While loadIsShowRule is false (the rules dialog's Yes sets it true), the language is forced
     * to Locale.CHINA. After that, the stored code "zh" maps to Chinese, "tw" to Taiwan and "en"
     * to English, and any other code falls back to English.
     */
    public final void setupAppLanguage() {
        if (splashManager.loadIsShowRule()) {
            String lang = AppUtil.LanguageCode(SplashActivity.this);
            switch (lang) {
                case "zh":
                    MultiLanguages.setAppLanguage(SplashActivity.this, Locale.CHINESE);
                    break;
                case "tw":
                    MultiLanguages.setAppLanguage(SplashActivity.this, Locale.TAIWAN);
                    break;
                case "en":
                    MultiLanguages.setAppLanguage(SplashActivity.this, Locale.ENGLISH);
                    break;
                default:
                    MultiLanguages.setAppLanguage(SplashActivity.this, Locale.ENGLISH);
                    break;
            }
        } else {
            MultiLanguages.setAppLanguage(SplashActivity.this, Locale.CHINA);
        }
    }

    /**
     * Saves the first configured environment name and points the API at hkApiUrl when getIsChn
     * returns true, otherwise at apiUrl. Setting isSelectServer to true means later navigation
     * never clears cached data.
     */
    public final void setupDefaultEnv() {
        boolean isChina = otherManager.getIsChn(AppConfig.isChinaRegion);
        isDebugSave = splashManager.saveDebug(AppConfig.environmentNames[0]);
        ApiProvider.setBaseUrl(isChina ? AppConfig.hkApiUrl : AppConfig.apiUrl);
        isSelectServer = true;
        checkRuleAndProceed();
    }

    /**
     * Adds a full-screen SimpleDraweeView to fl_content for the GIF path, then picks one cached
     * boot image at random; three cached entries give nextInt(3), an index from 0 to 2. A
     * non-empty image URL shows the image, the skip text and the countdown. A missing list, an
     * empty list or an empty URL falls back to the GIF.
     */
    public final void showSplashAd() {
        contentLayout = findViewById(R.id.fl_content);
        adImage = findViewById(R.id.img_ad);
        SimpleDraweeView draweeView = new SimpleDraweeView(getApplicationContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        );
        layoutParams.gravity = Gravity.CENTER;
        contentLayout.addView(draweeView, layoutParams);

        List<SystemBootImageBean> splashImages = GsonUtils.getListFromGson(sharedManager.getSystemBootImage(), SystemBootImageBean.class);

        String image = "";
        if (splashImages != null && !splashImages.isEmpty()) {
            image = splashImages.get(new Random().nextInt(splashImages.size())).getImage();
        }

        if (!TextUtils.isEmpty(image)) {
            adImage.setVisibility(View.VISIBLE);
            skipView.setVisibility(View.VISIBLE);
            GlideImageLoad.loadNormalNullPicture(this, image, adImage);
            adImage.setOnClickListener(this);
            startCountDown();
        } else {
            showSplashGif(draweeView);
        }
    }

    public final void startCountDown() {
       // Runs for 2000 ms with 1000 ms ticks, and the label rounds the seconds left up. At 1999 ms
       // left, 1999/1000 + 1 = 2 shows "2s"; at 999 ms it shows "1s".
       countDownTimer= new MyCountDownTimer(2000L, 1000L, new MyCountDownTimer.onCountDownTimerListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                skipView.setText(getString(R.string.skip_s, (millisUntilFinished / 1000 + 1) + "s"));
            }

            @Override
            public void onFinish() {
                if (!isClickAD) {
                    if (isSelectServer) {
                        skipToLogin();
                    } else {
                        clearCacheAndLogin();
                    }
                }
            }
        });
       countDownTimer.start();
    }

    /**
     * Hides the image and skip text, plays the bundled GIF once and schedules MSG_SPLASH_FINISH.
     * The GIF callbacks are empty, so navigation depends only on that delayed message, not on the
     * animation ending.
     */
    public final void showSplashGif(SimpleDraweeView draweeView) {
        adImage.setVisibility(View.GONE);
        skipView.setVisibility(View.GONE);
        try {
            GlideImageLoad.loadOneTimeResIdGif(this, R.mipmap.splash, draweeView, new GifController.GifListener() {
                @Override
                public void onRepeat(Animatable animatable, int loopNumber) {
                }

                @Override
                public void onStart(Animatable animatable) {
                }

                @Override
                public void onStop(Animatable animatable) {
                }
            });
            handler.sendEmptyMessageDelayed(MSG_SPLASH_FINISH, SPLASH_DELAY_MS);
        } catch (Exception e) {
            e.printStackTrace();
            // A failed GIF load still moves startup on, after a shorter delay.
            handler.sendEmptyMessageDelayed(MSG_SPLASH_FINISH, 500L);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Skip cancels the countdown before navigating, so its onFinish cannot fire later;
        // isClickAD is a second guard.
        if (id == R.id.tv_ad_home) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            isClickAD = true;
            if (isSelectServer) {
                skipToLogin();
            } else {
                clearCacheAndLogin();
            }
        } else if (id == R.id.img_ad) {
            isClickAD = true;
            clickType = 1;
            if (isSelectServer) {
                skipToLogin();
            } else {
                clearCacheAndLogin();
            }
        }
    }

    /**
     * Applies the chosen entry's environment name and base URL; position must be a valid index
     * into localData. Setting isSelectServer to false sends later navigation through
     * clearCacheAndLogin.
     */
    public final void selectTestEnvironment(List<TestEnvironmentSelectionData> localData, int position) {
        isDebugSave = splashManager.saveDebug(localData.get(position).getEnvironment_name());
        ApiProvider.setBaseUrl(localData.get(position).getBase_url());
        isSelectServer = false;
        checkRuleAndProceed();
    }

    /**
     * Once the rules are accepted, the splash runs directly. Otherwise the dialog is built once
     * and reused. Yes stores acceptance, initialises the SDKs on the UI thread (errors are only
     * printed) and continues to showSplashAd. No kills the app and finishes. The dialog is shown
     * only while the activity is alive and not already showing it, so repeated calls do not stack
     * dialogs.
     */
    public final void checkRuleAndProceed() {
        if (splashManager.loadIsShowRule()) {
            showSplashAd();
        } else {
            if (ruleDialog == null) {
                ruleDialog = new RuleDialog(SplashActivity.this);
                ruleDialog.setListener(new RuleDialog.RuleDialogListener() {
                    @Override
                    public void onYesClick() {
                        splashManager.saveIsShowRule(true);
                        runOnUiThread(() -> {
                            try {
                                WkApplication.getApplicationInstance().initSdks();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });
                        showSplashAd();
                    }

                    @Override
                    public void onNoClick() {
                        ActivityManager.getInstance().KillApp();
                        SplashActivity.this.finish();
                    }
                });
            }
            if (!SplashActivity.this.isFinishing() && !SplashActivity.this.isDestroyed() && !(ruleDialog.isShowing())) {
                ruleDialog.show();
            }
        }
    }

    /**
     * Secondary confirmation, built once and reused. Yes returns to checkRuleAndProceed, No kills
     * the app, and the same alive and not-showing guard applies before show.
     */
    public final void showRuleCommonDialog() {
        if (commonRuleDialog == null) {
            commonRuleDialog = new RuleCommonDialog(SplashActivity.this);
            commonRuleDialog.setListener(new RuleCommonDialog.RuleCommonDialogListener() {
                @Override
                public void onYesClick() {
                    checkRuleAndProceed();
                }

                @Override
                public void onNoClick() {
                    ActivityManager.getInstance().KillApp();
                    SplashActivity.this.finish();
                }
            });
        }

        if (!SplashActivity.this.isFinishing() && !SplashActivity.this.isDestroyed() && !(commonRuleDialog.isShowing())) {
            commonRuleDialog.show();
        }
    }

    /**
     * Cached shared data is cleared only when isDebugSave is true; both paths end in
     * openLoginActivity.
     */
    public final void clearCacheAndLogin() {
        if (isDebugSave) {
            sharedManager.cleanAll();
        }
        openLoginActivity();
    }

    public final void skipToLogin() {
        openLoginActivity();
    }

    private void openLoginActivity() {
        LoginActivity.startWithAd(this,clickType);
        // Finishing right after starting LoginActivity takes the splash off the back stack.
        finish();
    }


    @Override
    public void onDestroy() {
        // Removing all handler messages and cancelling the countdown stops a pending navigation
        // from firing after destroy. Any showing dialog is dismissed before super.onDestroy.
        getLifecycle().removeObserver(presenter);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (ruleDialog != null && ruleDialog.isShowing()) {
            ruleDialog.dismiss();
        }
        if (commonRuleDialog != null && commonRuleDialog.isShowing()) {
            commonRuleDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Returns the installed package's versionCode as text, or "0" if the lookup throws.
     */
    public String getVersionCode() {
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            return String.valueOf(packInfo.versionCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }
}
