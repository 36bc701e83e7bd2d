/*
 * Application subclass that starts the app's libraries and tracks activities to manage the IM
 * connection and call capture. onCreate first stores the static instance and context, then loads
 * native libraries and sets up image, language and toast libraries. Only in the main process does
 * it apply settings and, when the splash rule allows, run initSdks on a new thread. initSdks sets
 * up networking, crash reporting, social, video, effect and analytics SDKs, and posts Rong IM
 * setup to the main looper. The registered activity callbacks count live activities and disconnect
 * IM when the last one is destroyed outside a call. On resume they start the foreground call
 * service, and when a call screen stops they restart camera capture.
 */
package com.jallalor.trimo.myapplication;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.net.http.HttpResponseCache;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.fm.openinstall.OpenInstall;
import com.google.firebase.FirebaseApp;
import com.hjq.language.MultiLanguages;
import com.hjq.toast.Toaster;
import com.kwai.auth.KwaiAuthAPI;
import com.lzy.okgo.cookie.store.SPCookieStore;
import com.mcxiaoke.packer.helper.PackerNg;
import com.veltatix.nveffectkit.NveEffectKit;
import com.mob.MobSDK;
import com.jallalor.yyhj_lib.cache.OtherManager;
import com.jallalor.yyhj_lib.cache.SplashManager;
import com.jallalor.yyhj_lib.myapplication.BaseApplication;
import com.jallalor.yyhj_lib.util.AliOssUtil;
import com.jallalor.yyhj_lib.util.L;
import com.jallalor.yyhj_lib.util.SettingUtil;
import com.jallalor.yyhj_lib.util.TrackUtil;
import com.opensource.svgaplayer.SVGAParser;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.cache.CacheFactory;
import com.shuyu.gsyvideoplayer.cache.ProxyCacheManager;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.player.SystemPlayerManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;

import app.im.RongImManager;

import com.opensource.svgaplayer.utils.log.SVGALogger;

import io.rong.callkit.VideoCallForegroundService;
import io.rong.calllib.RongCallClient;
import io.rong.calllib.RongCallCommon;
import io.rong.calllib.RongCallSession;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.InitOption;
import io.rong.push.RongPushClient;
import io.rong.push.pushconfig.PushConfig;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import app.util.Logger;

import app.media.GlobalExecutor;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;

import okhttp3.OkHttpClient;

import startup.AppInitializer;

/**
 * The static fields below are shared across the process; instance and appContext stay null until
 * onCreate calls initInstanceState.
 */
public class WkApplication extends BaseApplication {
    public static WkApplication instance;
    public static Context appContext;
    /**
     * Read by PackerNg in initSdks, with "common" passed as the default value; it stays null when
     * initSdks does not run, such as in a secondary process or when the splash rule is off.
     */
    public static String marketChannel;

    // 全局初始化标记
    public static boolean initialized=false;
    /**
     * Count of activities created and not yet destroyed, changed only by the lifecycle callbacks
     * through setActivityCount; it is separate from the static activityCounter.
     */
    public int activityCount = 0;
    /**
     * Set at the end of onCreate as the baseline for isBackgroundTimeout; nothing in this class
     * updates it afterwards.
     */
    public static long lastActiveTime;
    /**
     * 15000 ms, used for both the read and connect timeouts in initNetworking.
     */
    public static final long NETWORK_TIMEOUT_MS = 15000;

    /**
     * 128 * 1024 * 1024 = 134217728 bytes, which fits in int arithmetic before widening to long;
     * it is the limit passed to HttpResponseCache.install.
     */
    public static final long HTTP_CACHE_SIZE = 128 * 1024 * 1024; // 128MB

    /**
     * The L on the last factor makes the product long: 2 * 1024 * 1024 * 1024 = 2147483648, which
     * in int arithmetic would overflow to -2147483648.
     */
    public static final long MAX_CACHE_SIZE = 2 * 1024 * 1024 * 1024L;   // 2GB
    public static final long SHORT_DELAY_MS = 500;
    /**
     * Derived as 500 * 2 = 1000 ms, the delay before startCameraCapture retries local capture.
     */
    public static final long DELAY_MS = SHORT_DELAY_MS*2;
    /**
     * 5 * 60 * 1000 = 300000 ms.
     */
    public static final long BACKGROUND_TIMEOUT_MS = 5 * 60 * 1000; // 5分钟
    public  static int lastMediaType = -1;
    public static int lastCallStatus = -1;
    public static String lastTargetId = "";
    public static int activityCounter = -1;
    static {
        // The static block runs when the class loads, before onCreate, and loads the three
        // libraries in this order. Catching Throwable keeps an UnsatisfiedLinkError from failing
        // class initialisation.
        try {
            // 提前加载底层库
            System.loadLibrary("_Rong_ffmpeg");
            System.loadLibrary("RongRTCLib");
            System.loadLibrary("RongRTCSupport");
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }
    /**
     * Enables local video before starting capture and swallows any exception, so it can run from a
     * delayed main-thread callback without crashing; startCameraCapture uses it as its retry.
     */
    public static void startLocalVideoCapture() {
        try {
            // 启用并显示本地视频镜像
            RongCallClient.getInstance().setEnableLocalVideo(true);
            RongCallClient.getInstance().startCapture();
        } catch (Exception e) {
            // 忽略异常
        }
    }

    public boolean isBackgroundTimeout() {
        // Example: with lastActiveTime at 1000000 and now at 1300000, the difference is 300000,
        // equal to BACKGROUND_TIMEOUT_MS, so this returns true.
        return System.currentTimeMillis() - lastActiveTime >= BACKGROUND_TIMEOUT_MS;
    }
    /**
     * Finds this process among the running app processes by pid and compares its name with the
     * package name. If the pid is not listed it returns true, so startup takes the main-process
     * path.
     */
    public final boolean isMainProcess() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = "com.jallalor.trimo";
        int myPid = android.os.Process.myPid();

        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid) {
                return mainProcessName.equals(info.processName);
            }
        }
        return true;
    }

    /**
     * Both getters return null until onCreate has run initInstanceState.
     */
    public static Context getAppContext() {
        return appContext;
    }

    public static WkApplication getApplicationInstance() {
        return instance;
    }

    /**
     * Push and server settings are applied before RongIM.init. Any exception is printed and skips
     * the remaining steps, including RongImManager.init.
     */
    public static void initRongIM() {
        // 初始化融云IM
        try {
            // 启用融云推送和FCM
            RongPushClient.setPushConfig(new PushConfig.Builder()
                    .enableRongPush(true)
                    .enableFCM(true)
                    .build());

            // 设置融云新加坡服务器地址
            RongIMClient.setServerInfo("navsg01.cn.ronghub.com", null);

            // 创建融云初始化参数
            final InitOption initOption = new InitOption.Builder()
                    .setAreaCode(InitOption.AreaCode.SG)  // 设置新加坡区域
                    .enablePush(true)
                    .build();

            // 初始化融云SDK
            RongIM.init(instance, SettingUtil.RONG_APPKEY, initOption);
            // Runs only after RongIM.init returns without throwing, and uses the appContext set
            // earlier in onCreate.
            RongImManager.init(appContext);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * These static wrappers around instance members are what the lifecycle callbacks call, rather
     * than touching the fields directly.
     */
    public static int getActivityCount(WkApplication application) {
        return application.activityCount;
    }

    public static void setActivityCount(WkApplication application, int value) {
        application.activityCount = value;
    }

    public static void onAppResumed(WkApplication application) {

        application.startCallServiceIfActive();
    }

    public static void onCallActivityStopped(WkApplication application) {
        application.restartVideoCapture();
    }

    public static boolean isCallActive(WkApplication application) {
        return application.hasActiveCall();
    }

    /**
     * Returns true only when a Rong call session exists with VIDEO or AUDIO media type. On API 34
     * and above it first returns false if camera or microphone permission is missing, even during
     * a call. Any exception is logged and also gives false.
     */
    public final boolean hasActiveCall() {
        try {
            // Android 14+ (API 34+) 需要检查麦克风和摄像头权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                // Android 14+ 版本权限检查
                boolean hasCameraPermission = checkSelfPermission(android.Manifest.permission.CAMERA) ==android.content.pm.PackageManager.PERMISSION_GRANTED;

                boolean hasAudioPermission =checkSelfPermission(android.Manifest.permission.RECORD_AUDIO) ==android.content.pm.PackageManager.PERMISSION_GRANTED;

                if (!hasCameraPermission || !hasAudioPermission) {
                    return false;
                }
            }


            RongCallSession session = RongCallClient.getInstance().getCallSession();
            if (session != null && (session.getMediaType() == RongCallCommon.CallMediaType.VIDEO || session.getMediaType() == RongCallCommon.CallMediaType.AUDIO)) {
                return true;
            }

        } catch (Exception e) {
            L.e("WkApplicationTag", "Failed to check video call status: " + e.getMessage());
        }
        return false;
    }

    /**
     * 启动通话服务
     */
    public final void startCallService(RongCallSession session) {
        // userId is passed as an empty string, while the target id and the numeric media type
        // value come from the session; a failure to start the service is ignored.
        try {
            String userId = "";
            VideoCallForegroundService.startService(this, userId, session.getTargetId(), session.getMediaType().getValue());
        } catch (Exception e) {
            // 忽略异常
        }
    }

    /**
     * 有活动通话时在主线程启动通话服务
     */
    public final void startCallServiceIfActive() {
        // The session is read again because hasActiveCall does not return it, and the null check
        // covers a call ending between the two reads. The service start is posted to the main
        // looper with the captured session.
        if (hasActiveCall()) {
            RongCallSession session = RongCallClient.getInstance().getCallSession();
            if (session == null) {
                return;
            }
            new Handler(Looper.getMainLooper()).post(() -> startCallService(session));
        }
    }


    /**
     * 启动摄像头捕获，并延迟重试
     */
    public final void startCameraCapture() {
        // First attempt: enables local video, starts capture and asks VideoCallForegroundService
        // to ensure capture. An exception here does not stop the retry scheduled below.
        try {
            // 启用本地视频并启动捕获
             RongCallClient.getInstance().setEnableLocalVideo(true);
            RongCallClient.getInstance().startCapture();

            VideoCallForegroundService.ensureCameraCapture(this);

        } catch (Exception e) {
            // 忽略异常
        }

        // 延迟重试确保成功
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            // Second attempt after DELAY_MS (1000 ms) through startLocalVideoCapture, which does
            // not call ensureCameraCapture again.
            startLocalVideoCapture();
        }, DELAY_MS);
    }
    /**
     * 重新启动视频捕获
     */
    public final void restartVideoCapture() {
        // Only video sessions restart capture. After SHORT_DELAY_MS (500 ms) startCameraCapture
        // runs, and its own retry follows 1000 ms later, so capture is attempted about 500 and
        // 1500 ms after the call screen stops.
        RongCallSession session = RongCallClient.getInstance().getCallSession();
        if (session != null && session.getMediaType() == RongCallCommon.CallMediaType.VIDEO) {
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                startCameraCapture();
            }, SHORT_DELAY_MS);
        }
    }

    /**
     * Called once from onCreate; each further call would register another set of callbacks and
     * count every activity again.
     */
    public final void registerActivityCallbacks() {
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Counting on create and destroy, rather than start and stop, keeps stopped
                // activities in the back stack counted as present.
                setActivityCount(WkApplication.this, getActivityCount(WkApplication.this) + 1);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                setActivityCount(WkApplication.this, getActivityCount(WkApplication.this) - 1);
                // When the last activity is destroyed, the IM connection is dropped unless a call
                // is active or the activity is being recreated for a configuration change. Under
                // the API 34 permission rule, a call without both permissions counts as inactive here.
                if (getActivityCount(WkApplication.this) == 0 && !activity.isChangingConfigurations()) {
                    try {

                        if (!isCallActive(WkApplication.this)) {
                            // 无活动通话，断开融云连接
                            RongIM.getInstance().disconnect();
                        }
                    } catch (Exception e) {
                        // 忽略异常
                    }
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                try {
                    // Runs on every activity resume, so during an active call the foreground call
                    // service start is requested each time any activity resumes; exceptions are
                    // ignored.
                    onAppResumed(WkApplication.this);
                } catch (Exception e) {
                    // 忽略异常
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                try {
                    // Matches by class-name substring, so any activity whose fully qualified name
                    // contains CallActivity qualifies. The count check skips the case where no
                    // created activity remains.
                    if (getActivityCount(WkApplication.this) > 0 && activity.getClass().getName().contains("CallActivity")) {
                        onCallActivityStopped(WkApplication.this);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

        });
    }

    @Override
    public void attachBaseContext(Context base) {
        // The base context is wrapped by MultiLanguages before the Application attaches it, which
        // happens before onCreate.
        super.attachBaseContext(MultiLanguages.attach(base));
    }


    /**
     * Runs on the thread started by initSdks' caller, initSettingsAndSplash. Failures in
     * AppInitializer or channel reading are printed and the rest continues. The IM setup is posted
     * to the main looper, while the other SDKs initialise on this thread in the order written.
     */
    public void initSdks() {
        try {
            AppInitializer.init(this);
            marketChannel = PackerNg.getMarket(this, "common");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 在主线程中初始化融云SDK
        new Handler(Looper.getMainLooper()).post(() -> {
            initRongIM();
        });
        // 创建OkHttpClient
        initNetworking();

        L.e("WkApplicationTag", "已同意隐私协议");
        // The policy grant result is submitted before MobSDK.init runs further down.
        MobSDK.submitPolicyGrantResult(true);

        initCrashReporting();


        initFacebookSdk();


        initVideoPlayer();
        initEffectKit();


        MobSDK.init(this);
        initTwitterSdk();

        KwaiAuthAPI.init(this);

        initAnalyticsSdks();

        // GlobalExecutor is the same executor that onTerminate shuts down.
        GlobalExecutor.getExecutor();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run first, because later steps such as initImageCaches read appContext and
        // initRongIM reads instance.
        initInstanceState();
        // Reset to false here; initSettingsAndSplash sets it to true when the offline-production
        // flag is on.
        AliOssUtil.isDebug = false;
        loadNativeLibraries();
        initLibraries();
        // Secondary processes skip settings, the splash rule and all of initSdks, while the
        // library setup above and the callbacks below run in every process.
        if (isMainProcess()) {
            initSettingsAndSplash();
        }

        Logger.configureBasic("客户端日志", false);

        registerActivityCallbacks();

        lastActiveTime = System.currentTimeMillis();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        GlobalExecutor.shutdown();
    }

    public final void initInstanceState() {
        instance = this;
        appContext = getApplicationContext();
    }

    public final void initLibraries() {
        // One try covers all these calls, so an exception from any of them skips the rest,
        // including Toaster.init.
        try {
            Fresco.initialize(this);
            OpenInstall.init(this);
            MultiLanguages.init(this);

            com.jallalor.yyhj_lib.util.ActivityManager.getInstance().init(this);
            initImageCaches();
            Toaster.init(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 专用加载native库
     */
    public final void loadNativeLibraries() {
        // Throwable is caught silently so a missing library does not stop onCreate; this runs
        // before initLibraries calls Fresco.initialize.
        try {

            // 显式加载必要的 native 库
            System.loadLibrary("imagepipeline");
            System.loadLibrary("pipeline");
            System.loadLibrary("fresco");
        } catch (Throwable throwable) {

        }
    }

    public final void initCrashReporting() {
        try {
            // The final false is passed as the debug flag.
            CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void initFacebookSdk() {
        // Initialize the Facebook SDK
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
    }

    public final void initSettingsAndSplash() {
        // The offline-production flag switches both the OSS debug flag and the SettingUtil mode;
        // otherwise isDebug keeps the false set in onCreate.
        if (OtherManager.getInstance(this).getIsProductionOfflineApi()) {
            AliOssUtil.isDebug = true;
            SettingUtil.init(true);
        } else {
            SettingUtil.init(false);
        }

        if (SplashManager.getInstance(this).loadIsShowRule()) {
            // initSdks runs on a new thread, so onCreate returns without waiting, and the SDKs it
            // sets up may not be ready when the first activity starts.
            new Thread(this::initSdks).start();
        }
    }

    public final void initEffectKit() {
        try {
            NveEffectKit.getInstance().init(this, "assets:/trimoeffectsdk.lic");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void initNetworking() {
        try {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("OkHttpClient");
            // FLAG_DEBUGGABLE decides logging: full bodies on debuggable builds and nothing
            // otherwise.
            boolean debuggable = (getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            loggingInterceptor.setPrintLevel(debuggable ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
            loggingInterceptor.setColorLevel(Level.INFO);
            builder.addInterceptor(loggingInterceptor);
            builder.readTimeout(NETWORK_TIMEOUT_MS, TimeUnit.MILLISECONDS);
            // The write timeout of 60000 ms is four times the 15000 ms read and connect timeouts.
            builder.writeTimeout(60000, TimeUnit.MILLISECONDS);
            builder.connectTimeout(NETWORK_TIMEOUT_MS, TimeUnit.MILLISECONDS);

            // Cookies persist through SPCookieStore, and the built client becomes the one OkGo
            // uses.
            builder.cookieJar(new CookieJarImpl(new SPCookieStore(this)));
            OkGo.getInstance().init(this).setOkHttpClient(builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void initImageCaches() {
        try {
            // SVGA parsing uses appContext, so initInstanceState must have run before
            // initLibraries.
            SVGAParser.Companion.shareParser().init(appContext);
            SVGALogger.INSTANCE.setLogEnabled(false);


            // 配置 HTTP 缓存
            File httpCacheDir = new File(getCacheDir(), "http");
            // The cache lives in an http folder under the app cache directory with a
            // 134217728-byte limit. Only IOException is caught here, so other failures reach
            // initLibraries' catch.
            HttpResponseCache.install(httpCacheDir, HTTP_CACHE_SIZE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void initTwitterSdk() {
        try {
            // Throwable is caught silently, so if this fails the SDK stays uninitialised and
            // nothing is logged.
            com.twitter.sdk.android.core.Twitter.initialize(
                    new TwitterConfig.Builder(WkApplication.this)
                            .twitterAuthConfig(new TwitterAuthConfig(SettingUtil.TWITTER_APPKEY, SettingUtil.TWITTER_APPSECRET))
                            .build()
            );
        } catch (Throwable throwable) {
        }
    }

    public final void initAnalyticsSdks() {
        try {
            FirebaseApp.initializeApp(this);
            TrackUtil.init(this);
            AdjustConfig adjustConfig = new AdjustConfig(this, "YOUR_ADJUST_APP_TOKEN", "production");
            // Verbose logging is set together with the production environment string.
            adjustConfig.setLogLevel(LogLevel.VERBOSE);
            Adjust.initSdk(adjustConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void initVideoPlayer() {
        // The proxy cache limit set below equals MAX_CACHE_SIZE, 2147483648 bytes.
        try {
            // 设置播放器缓存大小为2GB
            ProxyCacheManager.DEFAULT_MAX_SIZE = 2 * 1024 * 1024 * 1024L;

            // 1. 初始化播放器工厂
            PlayerFactory.setPlayManager(SystemPlayerManager.class);
            CacheFactory.setCacheManager(ProxyCacheManager.class);
            // 2. 强制使用硬件解码
            List<VideoOptionModel> options = new ArrayList<>();
            // Each option uses category 4 with a name and value: mediacodec 1, reconnect 3 and
            // buffer_size 512000. The list is then handed to the shared GSYVideoManager.
            VideoOptionModel mediacodecOption = new VideoOptionModel(4, "mediacodec", 1);
            VideoOptionModel reconnectOption = new VideoOptionModel(4, "reconnect", 3);
            // 设置缓冲区大小
            VideoOptionModel bufferSizeOption = new VideoOptionModel(4, "buffer_size", 512000);
            options.add(mediacodecOption);
            options.add(reconnectOption);
            options.add(bufferSizeOption);

            GSYVideoManager.instance().setOptionModelList(options);

            L.e("GSY视频", "全局初始化：硬解码+缓存+重试+缓冲已开启");

        } catch (Exception e) {
            e.printStackTrace();

        }

    }
}
