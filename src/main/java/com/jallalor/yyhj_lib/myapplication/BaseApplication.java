/*
 * Base application that wraps its base context for language switching and installs MultiDex, then
 * in onCreate publishes itself through static fields. A lifecycle callback records the most
 * recently created activity, and a media cache is built in a media_cache folder under the app
 * cache directory. The cache never evicts entries and is emptied key by key in onTerminate. The
 * static getters return null until onCreate has run.
 */
package com.jallalor.yyhj_lib.myapplication;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.database.ExoDatabaseProvider;
import androidx.multidex.MultiDex;
import androidx.media3.datasource.cache.NoOpCacheEvictor;
import androidx.media3.datasource.cache.SimpleCache;

import app.util.ActivityCallbacks;

import com.hjq.language.MultiLanguages;

import java.io.File;

public abstract class BaseApplication extends Application {


    /**
     * Process-wide value read and written only through the two static methods below; it stays 0
     * until updateTimestamp is first called.
     */
    private static long timeStamp = 0;

    private static Context mContext;
    private static BaseApplication application;

    @SuppressLint("UnsafeOptInUsageError")
    private static SimpleCache cacheInstance;

    public static long getTimestamp() {
        return timeStamp;
    }

    public static void updateTimestamp(long timestamp) {
        BaseApplication.timeStamp = timestamp;
    }


    public static Context getContext() {
        return mContext;
    }


    @Override
    public void attachBaseContext(Context base) {
        // The context returned by MultiLanguages.attach becomes the base context.
        // MultiDex.install runs here, before onCreate, so mContext is still null at that point.
        super.attachBaseContext(MultiLanguages.attach(base));
        MultiDex.install(this);
    }


    /**
     * 保存当前activity
     */
    private Activity currActivity;

    public static void setCurrActivity(BaseApplication application, Activity currActivity) {
        application.currActivity = currActivity;
    }

    /**
     * 获取保存的activity
     */
    public Activity getCurrActivity() {
        return currActivity;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        mContext = this;

        // Only onActivityCreated is overridden, so going back to an earlier activity, or
        // destroying the stored one, leaves currActivity unchanged.
        registerActivityLifecycleCallbacks(new ActivityCallbacks() {

            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                BaseApplication.setCurrActivity(BaseApplication.this, activity);
            }
        });
        // 初始化缓存
        initCache();
    }

    public static BaseApplication getInstance() {
        return application;
    }


    /**
     * 初始化缓存
     */
    @SuppressLint("UnsafeOptInUsageError")
    private void initCache() {
        // 设置缓存目录
        File dir = new File(getCacheDir(), "media_cache");
        // An existing folder is reused as it is, so entries from earlier runs stay available to
        // the new cache.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // 使用NoOpCacheEvictor作为缓存逐出策略，表示不进行缓存逐出，默认保留所有缓存
        NoOpCacheEvictor cacheEvictor = new NoOpCacheEvictor();
        ExoDatabaseProvider database = new ExoDatabaseProvider(this);
        cacheInstance = new SimpleCache(dir, cacheEvictor, database);
    }


    @SuppressLint("UnsafeOptInUsageError")
    @Override
    public void onTerminate() {
        cleanupResources();
        super.onTerminate();
    }

    @SuppressLint("UnsafeOptInUsageError")
    public void cleanupResources() {
        if (cacheInstance != null) {
            // Removes the entry keyed by the folder name before the per-key pass; an exception
            // from either step is printed and swallowed, so onTerminate still reaches super.
            try {
                // 清除缓存
                cacheInstance.removeResource("media_cache");

                // 逐个移除缓存资源
                for (String key : cacheInstance.getKeys()) {
                    cacheInstance.removeResource(key);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Deletes depth first, children before their parent, because File.delete cannot remove a
     * non-empty directory; a null listFiles result skips the children, and failed deletes are not
     * reported.
     */
    private void deleteCacheDir(File dir) {
        if (dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        deleteCacheDir(file);
                    } else {
                        file.delete();
                    }
                }
            }
            dir.delete();
        }
    }

    @SuppressLint("UnsafeOptInUsageError")
    public SimpleCache getCache() {
        return cacheInstance;
    }
}
