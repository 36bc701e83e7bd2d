/*
 * Persists, for six countdown buttons, when each countdown started and how long it lasts, in one
 * SharedPreferences file reached through a shared instance. Each button has two keys: a long start
 * time stored as given, and an interval that save methods take in seconds and store in
 * milliseconds. Load methods return 0 for a missing start time and 60000 milliseconds for a
 * missing interval, so an unsaved button reads as a 60-second countdown starting at 0. Each save
 * uses commit, so the value is written to disk before the method returns.
 */
package com.jallalor.yyhj_lib.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @description 时间控制器
 */
public class TimeCountManager {

    private static TimeCountManager instance;

    private final static String PREFS_NAME = "timecount.info"; // 缓存文件名
    private Context mContext;
    private SharedPreferences settings;

    private TimeCountManager(Context context) {
        // The application context keeps the long-lived instance from holding an activity.
        mContext = context.getApplicationContext();
        settings = mContext.getSharedPreferences(PREFS_NAME, 0);
    }

    public static TimeCountManager getInstance(Context context) {
        // Builds the instance on the first call with that call's context; later calls return it
        // and ignore their argument.
        if (instance == null)
            instance = new TimeCountManager(context);

        return instance;
    }

    /**
     * Start-time keys hold the value passed in, unchanged; count keys hold milliseconds.
     */
    private static final String REGISTTIME_KEY = "REGISTTIME_KEY";// 注册按钮倒计时开始时间
    private static final String REGISTCOUNT_KEY = "REGISTCOUNT_KEY";// 注册按钮倒计时间隔

    private static final String RESETTIME_KEY = "RESETTIME_KEY";// 重置密码按钮倒计时开始时间
    private static final String RESETCOUNT_KEY = "RESETCOUNT_KEY";// 重置密码按钮倒计时间隔

    private static final String PHONE_PASSWORD_TIME_KEY = "PHONE_PASSWORD_TIME_KEY";// 手机快速登录按钮倒计时开始时间
    private static final String PHONE_PASSWORD_COUNT_KEY = "PHONE_PASSWORD_COUNT_KEY";// 手机快速登录按钮倒计时间隔

    private static final String VERIFY_ORIGINAL_PHONE_TIME_KEY = "VERIFY_ORIGINAL_PHONE_TIME_KEY";// 验证原手机获取验证码按钮倒计时开始时间
    private static final String VERIFY_ORIGINAL_PHONE_COUNT_KEY = "VERIFY_ORIGINAL_PHONE_COUNT_KEY";// 验证原手机获取验证码按钮倒计时间隔

    private static final String SET_BIND_PHONE_TIME_KEY = "SET_BIND_PHONE_TIME_KEY";// 设置绑定新手机获取验证码按钮倒计时开始时间
    private static final String SET_BIND_PHONE_COUNT_KEY = "SET_BIND_PHONE_COUNT_KEY";// 设置绑定新手机获取验证码按钮倒计时间隔

    private static final String BIND_NEW_PHONE_TIME_KEY = "BIND_NEW_PHONE_TIME_KEY";// 绑定新手机获取验证码按钮倒计时开始时间
    private static final String BIND_NEW_PHONE_COUNT_KEY = "BIND_NEW_PHONE_COUNT_KEY";// 绑定新手机获取验证码按钮倒计时间隔

    /** 保存注册按钮倒计时开始时间 */
    public void save_registerCodeTime(long time) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(REGISTTIME_KEY, time);
        editor.commit();
    }

    /** 保存注册按钮倒计时时间间隔 */
    public void save_registerTimeCount(int timecount) {
        SharedPreferences.Editor editor = settings.edit();
        // Seconds become milliseconds here, so 60 is stored as 60000; the product is an int, so
        // inputs above 2147483 wrap around.
        editor.putInt(REGISTCOUNT_KEY, timecount * 1000);
        editor.commit();
    }

    /** 保存重置密码按钮倒计时开始时间 */
    public void save_resetCodeTime(long time) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(RESETTIME_KEY, time);
        editor.commit();
    }

    /** 保存重置密码按钮倒计时时间间隔 */
    public void save_resetTimeCount(int timecount) {
        SharedPreferences.Editor editor = settings.edit();
        // Same seconds-to-milliseconds conversion as the register interval.
        editor.putInt(RESETCOUNT_KEY, timecount * 1000);
        editor.commit();
    }

    /** 保存手机快速登录按钮倒计时开始时间 */
    public void save_phonePasswordCodeTime(long time) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(PHONE_PASSWORD_TIME_KEY, time);
        editor.commit();
    }

    /** 保存手机快速登录按钮倒计时时间间隔 */
    public void save_phonePasswordTimeCount(int timecount) {
        SharedPreferences.Editor editor = settings.edit();
        // Stored in milliseconds, like every other interval key.
        editor.putInt(PHONE_PASSWORD_COUNT_KEY, timecount * 1000);
        editor.commit();
    }

    /** 保存验证原手机获取验证码按钮倒计时开始时间 */
    public void save_verifyOriginalPhoneCodeTime(long time) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(VERIFY_ORIGINAL_PHONE_TIME_KEY, time);
        editor.commit();
    }

    /** 保存验证原手机获取验证码按钮倒计时时间间隔 */
    public void save_verifyOriginalPhoneTimeCount(int timecount) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(VERIFY_ORIGINAL_PHONE_COUNT_KEY, timecount * 1000);
        // Stored in milliseconds; load_verifyOriginalPhoneTimeCount returns this value unchanged.
        editor.commit();
    }

    /** 保存设置绑定新手机获取验证码按钮倒计时开始时间 */
    public void save_setBindPhoneCodeTime(long time) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(SET_BIND_PHONE_TIME_KEY, time);
        editor.commit();
    }

    /** 保存设置绑定新手机获取验证码按钮倒计时时间间隔 */
    public void save_setBindPhoneTimeCount(int timecount) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(SET_BIND_PHONE_COUNT_KEY, timecount * 1000);
        editor.commit();
    }

    /** 保存绑定新手机获取验证码按钮倒计时开始时间 */
    public void save_bindNewPhoneCodeTime(long time) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(BIND_NEW_PHONE_TIME_KEY, time);
        editor.commit();
    }

    /** 保存绑定新手机获取验证码按钮倒计时时间间隔 */
    public void save_bindNewPhoneTimeCount(int timecount) {
        SharedPreferences.Editor editor = settings.edit();
        // Stored in milliseconds; a timecount of 0 stores 0, which differs from the 60000 default
        // used when nothing is saved.
        editor.putInt(BIND_NEW_PHONE_COUNT_KEY, timecount * 1000);
        editor.commit();
    }

    /** 读取注册按钮倒计时开始时间 */
    public long load_registerCodeTime() {
        // A start time of 0 means none was saved for this button.
        return settings.getLong(REGISTTIME_KEY, 0);
    }

    /** 读取注册按钮倒计时时间间隔 */
    public int load_registerTimeCount() {
        // The default 60 * 1000 equals what save_registerTimeCount(60) would store.
        return settings.getInt(REGISTCOUNT_KEY, 60 * 1000);
    }

    /** 读取重置密码按钮倒计时开始时间 */
    public long load_resetCodeTime() {
        return settings.getLong(RESETTIME_KEY, 0);
    }

    /** 读取重置密码按钮倒计时时间间隔 */
    public int load_resetTimeCount() {
        return settings.getInt(RESETCOUNT_KEY, 60 * 1000);
    }

    /** 读取手机快速登录按钮倒计时开始时间 */
    public long load_phonePasswordCodeTime() {
        return settings.getLong(PHONE_PASSWORD_TIME_KEY, 0);
    }

    /** 读取手机快速登录按钮倒计时时间间隔 */
    public int load_phonePasswordTimeCount() {
        return settings.getInt(PHONE_PASSWORD_COUNT_KEY, 60 * 1000);
    }

    /** 读取验证原手机获取验证码按钮倒计时开始时间 */
    public long load_verifyOriginalPhoneCodeTime() {
        // Returns 0 until save_verifyOriginalPhoneCodeTime has run.
        return settings.getLong(VERIFY_ORIGINAL_PHONE_TIME_KEY, 0);
    }

    /** 读取验证原手机获取验证码按钮倒计时时间间隔 */
    public int load_verifyOriginalPhoneTimeCount() {
        return settings.getInt(VERIFY_ORIGINAL_PHONE_COUNT_KEY, 60 * 1000);
    }

    /** 读取设置绑定新手机获取验证码按钮倒计时开始时间 */
    public long load_setBindPhoneCodeTime() {
        return settings.getLong(SET_BIND_PHONE_TIME_KEY, 0);
    }

    /** 读取设置绑定新手机获取验证码按钮倒计时时间间隔 */
    public int load_setBindPhoneTimeCount() {
        // Returns milliseconds, not the seconds given to save_setBindPhoneTimeCount.
        return settings.getInt(SET_BIND_PHONE_COUNT_KEY, 60 * 1000);
    }

    /** 读取绑定新手机获取验证码按钮倒计时开始时间 */
    public long load_bindNewPhoneCodeTime() {
        return settings.getLong(BIND_NEW_PHONE_TIME_KEY, 0);
    }

    /** 读取绑定新手机获取验证码按钮倒计时时间间隔 */
    public int load_bindNewPhoneTimeCount() {
        // Like the other interval loads, returns milliseconds, with 60000 when the key was never
        // saved.
        return settings.getInt(BIND_NEW_PHONE_COUNT_KEY, 60 * 1000);
    }
}
