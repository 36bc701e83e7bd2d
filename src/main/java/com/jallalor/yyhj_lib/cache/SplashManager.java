/*
 * Keeps login-screen settings in one SharedPreferences file through a single shared instance: a
 * first-load flag, a show-rule flag, the current host, the last host seen and a version string.
 * Each setter writes one key; saveDebug also compares the new host with the last one so the caller
 * learns whether it changed. Missing keys read as defaults: true for first load, false for show
 * rule, empty string for text.
 */
package com.jallalor.yyhj_lib.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @description 登录页保存环境变量等数据工具类
 */
public class SplashManager {
    private static SplashManager instance;

    private final String PREFS_NAME = "splash.info"; // 缓存文件名

    private static final String IS_FIST_LOADING_KEY = "IS_FIST_LOADING_KEY"; // 是否是第一次加载
    private static final String IS_SHOW_RULE_KEY = "IS_SHOW_RULE_KEY"; // 第一次打开是否显示服务器接口环境
    private static final String ISDEBUG_KEY = "ISDEBUG_KEY"; //当前环境
    private static final String OLD_LINE_KEY = "OLD_LINE_KEY"; //之前没有修改的环境
    private static final String VERSIONNUM_KEY = "VERSIONNUM_KEY"; // 安装包打包版本,测试用

    private Context mContext;
    private SharedPreferences settings;

    private SplashManager(Context context) {
        // The application context is kept so the shared instance does not hold on to an activity.
        mContext = context.getApplicationContext();
        settings = mContext.getSharedPreferences(PREFS_NAME, 0);
    }

    /**
     * 客户端管理类只存在一个实例,外部调用通过单例
     */
    public synchronized static SplashManager getInstance(Context context) {
        // The first call's context builds the instance; later calls ignore their argument.
        if (instance == null)
            instance = new SplashManager(context);

        return instance;
    }

    /**
     * @param host 主地址
     * @return boolean true:与之前的不一样 false:与之前没有修改
     * @description 保存显示当前的环境
     */
    private boolean saveOldDebug(String host) {
        SharedPreferences.Editor editor = settings.edit();
        String oldHost = loadOldDebug();
        String currentHost = loadDebug();
        // When called from saveDebug, currentHost already equals host. Example: old is "a", so
        // saveDebug("b") stores "b" in both keys and returns true; a second saveDebug("b") finds
        // them equal and returns false.
        if (!oldHost.equals(currentHost)) {
            editor.putString(OLD_LINE_KEY, host);
            editor.commit();
            return true;
        } else {
            return false;
        }
    }

    /**
     * @return String 当前环境
     * @description 获取当前环境
     */
    public String loadDebug() {
        return settings.getString(ISDEBUG_KEY, "");
    }

    /**
     * @description 获取是否是第一次加载
     */
    public boolean loadIsFistLoading() {
        return settings.getBoolean(IS_FIST_LOADING_KEY, true);
    }

    /**
     * @description 获取第一次打开是否显示接口环境
     */
    public boolean loadIsShowRule() {
        return settings.getBoolean(IS_SHOW_RULE_KEY, false);
    }

    /**
     * @description 读取保存显示当前的环境
     */
    public String loadOldDebug() {
        return settings.getString(OLD_LINE_KEY, "");
    }

    /**
     * @description 读取安装包打包版本,测试用
     */
    public String loadVersionNum() {
        return settings.getString(VERSIONNUM_KEY, "");

    }

    /**
     * @param host 主地址
     * @return boolean true:与之前的不一样 false:与之前没有修改
     * @description 保存当前环境
     */
    public boolean saveDebug(String host) {
        SharedPreferences.Editor editor = settings.edit();
        // Written before saveOldDebug runs, so its loadDebug sees the new host.
        editor.putString(ISDEBUG_KEY, host);
        editor.commit();
        return saveOldDebug(host);
    }

    /**
     * @param isFistLoading 是否是第一次加载
     * @description 保存是否是第一次加载
     */
    public void saveIsFistLoading(boolean isFistLoading) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(IS_FIST_LOADING_KEY, isFistLoading);
        editor.commit();
    }

    /**
     * @param isShowRule 第一次打开是否显示服务器接口环境
     * @description 保存第一次打开是否显示
     */
    public void saveIsShowRule(boolean isShowRule) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(IS_SHOW_RULE_KEY, isShowRule);
        // Unlike the other setters' commit, apply returns before the disk write; reads in this
        // process still see the new value at once.
        editor.apply();
    }

    /**
     * @param versionNum 安装包打包版本
     * @description 保存安装包打包版本,测试用
     */
    public void saveVersionNum(String versionNum) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(VERSIONNUM_KEY, versionNum);
        editor.commit();
    }
}
