/*
 * Keeps app settings and cached server data in one private SharedPreferences file, reached through
 * a lazily created process-wide instance. Most methods come in pairs: one writes a fixed key and
 * the other reads it back, with a default of empty string, 0, 1, true or false when the key was
 * never written. Some keys get the current user id from SharedManager appended, so each account
 * keeps its own value. Pop-up throttling keys also append a remote user id. Region-dependent data
 * is kept under separate TW and default keys, and the region is resolved on read. Writes made
 * through commit block until they reach disk, while writes made through apply return at once.
 */
package com.jallalor.yyhj_lib.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.jallalor.yyhj_lib.model.CountriesBean;
import com.jallalor.yyhj_lib.myapplication.BaseApplication;
import com.jallalor.yyhj_lib.util.GsonUtils;
import com.jallalor.yyhj_lib.util.SettingUtil;

import app.util.DateUtils2;

public class OtherManager {
    /**
     * Built on the first getInstance call and kept for the rest of the process; nothing in this
     * class resets it.
     */
    private static OtherManager instance;
    /**
     * Every key in this class lives in this one file. All key strings here, and any key a caller
     * passes to the exit-video-dialog methods, must therefore be distinct or they overwrite each
     * other.
     */
    private final String PREFS_NAME = "other.info";
    private SharedPreferences settings;
    /**
     * Holds the application context rather than the caller's context, so the long-lived instance
     * is not tied to an Activity. It is also used to reach SharedManager for the current user id
     * in the per-user methods below.
     */
    private Context mContext;

    private OtherManager(Context context) {
        mContext = context.getApplicationContext();
        // MODE_PRIVATE limits the file to this app's own user id.
        settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that two threads making the first call at once still build only one
     * instance. Only the first caller's context is ever used; later arguments are ignored.
     */
    public static synchronized OtherManager getInstance(Context context) {
        if (instance == null) {
            instance = new OtherManager(context);
        }
        return instance;
    }

    private static final String IS_CHINA_SERVER_PATH = "IS_CHINA_SERVER_PATH";//判断选择的是国内还是国际服务器

    /**
     * 保存选择的是国内还是国际服务器
     *
     * @param isChina
     */
    public void saveIsChn(Boolean isChina) {
        // isChina is unboxed by putBoolean, so passing null throws a NullPointerException. apply
        // updates the in-memory map immediately, so getIsChn sees the new value at once even
        // before the background disk write finishes.
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(IS_CHINA_SERVER_PATH, isChina);
        editor.apply();
    }

    /**
     * 获取是否为国内
     *
     * @param defValue
     */
    public boolean getIsChn(boolean defValue) {
        // defValue is returned only while the key has never been written. After the first
        // saveIsChn call, the stored flag wins whatever the caller passes.
        return settings.getBoolean(IS_CHINA_SERVER_PATH, defValue);
    }

    /**
     * Coordinates are kept as the strings given. No parsing, range check or pairing happens here,
     * so latitude and longitude can be updated independently.
     */
    private static final String LATITUDE_KEY = "LATITUDE_KEY";
    private static final String LONGITUDE_KEY = "LONGITUDE_KEY";

    public void setLatitude(String value) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(LATITUDE_KEY, value);
        // commit writes synchronously on the calling thread and returns a success flag, which is
        // ignored here. The same pattern repeats in every commit-based setter below.
        editor.commit();
    }

    public void setLongitude(String value) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(LONGITUDE_KEY, value);
        editor.commit();
    }

    public String getLatitude() {
        // Returns an empty string, not null, when nothing was saved.
        return settings.getString(LATITUDE_KEY, "");
    }

    public String getLongitude() {
        return settings.getString(LONGITUDE_KEY, "");
    }

    private static final String VERSION_KEY = "VERSION_KEY";

    public void setVersion(String value) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(VERSION_KEY, value);
        editor.commit();
    }

    public String getVersion() {
        return settings.getString(VERSION_KEY, "");
    }

    /**
     * 随便定义的sp key
     *
     * @param key
     */
    public boolean getSaveIsShowExitVideoDialog(String key) {
        // The caller chooses the key, and it shares the file with the fixed keys in this class.
        // The default of true means the dialog counts as enabled until the same key is explicitly
        // set to false.
        return settings.getBoolean(key, true);
    }

    public void setSaveIsShowExitVideoDialog(String key, boolean value) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    private static final String SAVE_BLOGGER_INVITE_KEY = "SAVE_BLOGGER_INVITE_KEY";

    /**
     * 是否显示主播达人邀请
     */
    public void setSaveIsShowBloggerInvite(boolean value) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(SAVE_BLOGGER_INVITE_KEY, value);
        editor.commit();
    }

    public boolean getSaveIsShowBloggerInvite() {
        // Defaults to false, so the invite counts as hidden until set to true.
        return settings.getBoolean(SAVE_BLOGGER_INVITE_KEY, false);
    }

    private static final String IS_SWITCH_SERVER_PATH = "IS_SWITCH_SERVER_PATH";

    public void saveIsSwitchServer(Boolean isChina) {
        // Despite the parameter name, this stores under IS_SWITCH_SERVER_PATH, a key separate from
        // the one saveIsChn writes.
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(IS_SWITCH_SERVER_PATH, isChina);
        editor.apply();
    }

    public boolean getIsSwitchServer() {
        return settings.getBoolean(IS_SWITCH_SERVER_PATH, false);
    }

    private static final String IS_PRODUCTION_OFFLINE_API_KEY = "IS_PRODUCTION_OFFLINE_API_KEY";

    public void setIsProductionOfflineApi(boolean value) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(IS_PRODUCTION_OFFLINE_API_KEY, value);
        // The synchronous commit finishes before SettingUtil.init runs, so the stored flag is
        // already on disk when the utility is re-initialised with it.
        editor.commit();
        SettingUtil.init(value);
    }

    public boolean getIsProductionOfflineApi() {
        // Only reads the stored flag; it does not call SettingUtil.init again.
        return settings.getBoolean(IS_PRODUCTION_OFFLINE_API_KEY, false);
    }

    /**
     * 保存
     */
    private static final String SAVE_POINTS_LEVEL_KEY = "SAVE_POINTS_LEVEL_KEY";
    /**
     * Second points-level key used only when the region is TW. The two values are written by
     * separate setters and picked on read by getSavePointsLevel.
     */
    private static final String SAVE_TW_POINTS_LEVEL_KEY = "SAVE_TW_POINTS_LEVEL_KEY";


    /**
     * 保存获取
     */
    public void setSavePointsLevel(String value) {
        SharedPreferences.Editor editor = settings.edit();
        // Writes only the default-region value; the TW value is written by setSaveTWPointsLevel.
        editor.putString(SAVE_POINTS_LEVEL_KEY, value);
        editor.commit();
    }

    public String getSavePointsLevel(String region) {
        // region must not be null because equalsIgnoreCase is called on it. Any letter case of TW,
        // such as "tw", reads the TW key; anything else, including an empty string, reads the
        // default key.
        if (region.equalsIgnoreCase("TW")) {
            return settings.getString(SAVE_TW_POINTS_LEVEL_KEY, "");
        } else {
            return settings.getString(SAVE_POINTS_LEVEL_KEY, "");
        }
    }

    /**
     * 保存
     */
    public void setSaveTWPointsLevel(String value) {
        SharedPreferences.Editor editor = settings.edit();
        // TW counterpart of setSavePointsLevel; the reader reaches this value only when its region
        // argument matches TW.
        editor.putString(SAVE_TW_POINTS_LEVEL_KEY, value);
        editor.commit();
    }


    /**
     * The ad URL, name and link keys are written one by one. Nothing here keeps the three in step,
     * so a reader can see a mix of old and new values if only some were updated.
     */
    private static final String AD_URL_KEY = "AD_URL_KEY";

    public void setAdUrl(String value) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(AD_URL_KEY, value);
        editor.commit();
    }

    public String getAdUrl() {
        return settings.getString(AD_URL_KEY, "");
    }

    private static final String AD_NAME_KEY = "AD_NAME_KEY";

    public void setAdName(String value) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(AD_NAME_KEY, value);
        editor.commit();
    }

    public String getAdName() {
        return settings.getString(AD_NAME_KEY, "");
    }

    private static final String AD_LINK_KEY = "AD_LINK_KEY";

    public void setAdLink(String value) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(AD_LINK_KEY, value);
        editor.commit();
    }

    public String getAdLink() {
        return settings.getString(AD_LINK_KEY, "");
    }

    private static final String GPSCITY_KEY = "GPSCITY_KEY";

    /**
     * The city name is stored as given, and an empty string is returned when none was saved.
     */
    public void setGpsCity(String value) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(GPSCITY_KEY, value);
        editor.commit();
    }

    public String getGpsCity() {
        return settings.getString(GPSCITY_KEY, "");
    }

    /**
     * Two long values are kept per config kind, each defaulting to 0 when never written. Their
     * unit and meaning are decided by the callers that write them.
     */
    private static final String PROPDRESSUPCONF_MAXTIMETIME_KEY = "PROPDRESSUPCONF_MAXTIMETIME_KEY";
    private static final String PROPDRESSUPCONF_REFRESHTIME_KEY = "PROPDRESSUPCONF_REFRESHTIME_KEY";

    public void setPropDressUpconfMaxTime(long value) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(PROPDRESSUPCONF_MAXTIMETIME_KEY, value);
        editor.commit();
    }

    public long getPropDressUpconfMaxTime() {
        return settings.getLong(PROPDRESSUPCONF_MAXTIMETIME_KEY, 0);
    }

    public void setPropDressUpconfRefreshtime(long value) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(PROPDRESSUPCONF_REFRESHTIME_KEY, value);
        editor.commit();
    }

    public long getPropDressUpconfRefreshtime() {
        return settings.getLong(PROPDRESSUPCONF_REFRESHTIME_KEY, 0);
    }

    /**
     * Same pair of long values as the dress-up config, for the gift config, kept under separate
     * keys.
     */
    private static final String PROPGIFTCONF_MAXTIMETIME_KEY = "PROPGIFTCONF_MAXTIMETIME_KEY";
    private static final String PROPGIFTCONF_REFRESHTIME_KEY = "PROPGIFTCONF_REFRESHTIME_KEY";

    public void setPropgiftconfMaxTime(long value) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(PROPGIFTCONF_MAXTIMETIME_KEY, value);
        editor.commit();
    }

    public long getPropgiftconfMaxTime() {
        return settings.getLong(PROPGIFTCONF_MAXTIMETIME_KEY, 0);
    }

    public void setPropgiftconfRefreshtime(long value) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(PROPGIFTCONF_REFRESHTIME_KEY, value);
        editor.commit();
    }

    public long getPropgiftconfRefreshtime() {
        return settings.getLong(PROPGIFTCONF_REFRESHTIME_KEY, 0);
    }

    private static final String SAVE_NOTICELASTID_JSON_KEY = "SAVE_NOTICELASTID_JSON_KEY";

    /**
     * TW counterpart of the notice key. Which of the two is read depends on the region resolved in
     * getSaveNoticelastidJson.
     */
    private static final String SAVE_TW_NOTICELASTID_JSON_KEY = "SAVE_TW_NOTICELASTID_JSON_KEY";

    /**
     * 按地区存储通知id
     */
    public String getSaveNoticelastidJson() {
        // Starts from the stored country and then lets the belonging-region JSON override it when
        // that JSON is present.
        String country = SharedManager.getInstance(BaseApplication.getContext()).getCountry();

        String user_belonging_region = SharedManager.getInstance(BaseApplication.getContext()).getBelongingRegion();
        if (!TextUtils.isEmpty(user_belonging_region)) {
            try {
                // Any parse failure falls into the empty catch and leaves the stored country in
                // place.
                CountriesBean countriesBean = GsonUtils.fromJson(user_belonging_region, CountriesBean.class);
                if (countriesBean != null) {
                    // If the parsed object has a null code, country becomes null; the comparison
                    // below then fails and the default key is read.
                    country = countriesBean.getCode();
                }
            } catch (Exception e) {
            }
        }
        // Example: belonging region {"code":"tw"} reads the TW key. No belonging region and a
        // stored country of "US" reads the default key.
        return "TW".equalsIgnoreCase(country) ? settings.getString(SAVE_TW_NOTICELASTID_JSON_KEY, "")
                : settings.getString(SAVE_NOTICELASTID_JSON_KEY, "");
    }

    public void setSaveTWNoticelastidJson(String value) {
        // The setters do no region check. The caller must pick the TW or default setter to match
        // the region the getter will later resolve, or the value will not be read back.
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(SAVE_TW_NOTICELASTID_JSON_KEY, value);
        editor.commit();
    }

    public void setSaveNoticelastidJson(String value) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(SAVE_NOTICELASTID_JSON_KEY, value);
        editor.commit();
    }

    /**
     * The value is stored as raw JSON text exactly as given. Parsing and format are left to
     * callers, and an empty string means nothing was saved.
     */
    private static final String ILLEGAL_MESSAGE_IDS_JSON_KEY = "ILLEGAL_MESSAGE_IDS_JSON_KEY";

    public String getIllegalMessageIdsJson() {
        return settings.getString(ILLEGAL_MESSAGE_IDS_JSON_KEY, "");
    }

    public void setIllegalMessageIdsJson(String value) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(ILLEGAL_MESSAGE_IDS_JSON_KEY, value);
        editor.commit();
    }

    private static final String INVITE_MESSAGE_HAVE_BEEN_USED_JSON_KEY = "INVITE_MESSAGE_HAVE_BEEN_USED_JSON_KEY";

    public String getInviteMessageHaveBeenUsedJson() {
        return settings.getString(INVITE_MESSAGE_HAVE_BEEN_USED_JSON_KEY, "");
    }

    public void setInviteMessageHaveBeenUsedJson(String value) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(INVITE_MESSAGE_HAVE_BEEN_USED_JSON_KEY, value);
        editor.commit();
    }

    /**
     * Raw JSON text for this config, stored unparsed; an empty string when absent.
     */
    private static final String INTERACTIVE_EMOTICONS_JSON_KEY = "INTERACTIVE_EMOTICONS_JSON_KEY";

    public String getInteractiveEmoticonsJson() {
        return settings.getString(INTERACTIVE_EMOTICONS_JSON_KEY, "");
    }

    public void setInteractiveEmoticonsJson(String value) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(INTERACTIVE_EMOTICONS_JSON_KEY, value);
        editor.commit();
    }

    /**
     * Raw JSON text stored under its own key; this class neither validates nor merges it.
     */
    private static final String RONG_DISABLENOTIFICATION_JSON_KEY = "RONG_DISABLENOTIFICATION_JSON_KEY";

    public String getRongDisablenotificationJson() {
        return settings.getString(RONG_DISABLENOTIFICATION_JSON_KEY, "");
    }

    public void setRongDisablenotificationJson(String value) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(RONG_DISABLENOTIFICATION_JSON_KEY, value);
        editor.commit();
    }

    /**
     * Raw JSON text, returned as an empty string when never written.
     */
    private static final String CIVILIZED_CHAT_JSON_KEY = "CIVILIZED_CHAT_JSON_KEY";

    public String getCivilizedChatJson() {
        return settings.getString(CIVILIZED_CHAT_JSON_KEY, "");
    }

    public void setCivilizedChatJson(String value) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(CIVILIZED_CHAT_JSON_KEY, value);
        editor.commit();
    }

    private static final String HIDE_AUDIO_KEY = "HIDE_AUDIO_KEY";

    public int getHideAudio() {
        // Defaults to 1 rather than 0 when the key was never written.
        return settings.getInt(HIDE_AUDIO_KEY, 1);
    }

    public void setHideAudio(int value) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(HIDE_AUDIO_KEY, value);
        editor.commit();
    }

    private static final String TOURIST_TOKEN_KEY = "TOURIST_TOKEN_KEY";

    public String getTouristToken() {
        // Returns an empty string when no token was saved; the token is kept as a plain string in
        // this private file.
        return settings.getString(TOURIST_TOKEN_KEY, "");
    }

    public void setTouristToken(String value) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(TOURIST_TOKEN_KEY, value);
        editor.commit();
    }

    private static final String INNER_TEST_TASK_ID_KEY = "INNER_TEST_TASK_ID_KEY";

    public int getInnerTestTaskId() {
        // Defaults to 0 until a task id is written.
        return settings.getInt(INNER_TEST_TASK_ID_KEY, 0);
    }

    public void setInnerTestTaskId(int value) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(INNER_TEST_TASK_ID_KEY, value);
        editor.commit();
    }

    private static final String NEW_USER_CLICK_VIDEO_VOICE_USERID_KEY = "NEW_USER_CLICK_VIDEO_VOICE_USERID_KEY";

    public void setNewRegisterUserClickVideoVoiceUserid(String value) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(NEW_USER_CLICK_VIDEO_VOICE_USERID_KEY, value);
        editor.commit();
    }

    public String getNewRegisterUserClickVideoVoiceUserid() {
        // Empty string until a user id is recorded.
        return settings.getString(NEW_USER_CLICK_VIDEO_VOICE_USERID_KEY, "");
    }

    private static final String CUSTOMER_RONGYUNID_KEY = "CUSTOMER_RONGYUNID_KEY";

    public String getCustomerRongyunid() {
        // Empty string when no id was saved.
        return settings.getString(CUSTOMER_RONGYUNID_KEY, "");
    }

    public void setCustomerRongyunid(String value) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(CUSTOMER_RONGYUNID_KEY, value);
        editor.commit();
    }

    private static final String SERVICE_PHONE_NUM_KEY = "SERVICE_PHONE_NUM_KEY";

    public String getServicePhoneNum() {
        String value = settings.getString(SERVICE_PHONE_NUM_KEY, "");
        // Treats an absent key and a saved empty string alike. Saving "" therefore brings back the
        // built-in fallback instead of clearing the number.
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        return "12345678901";
    }

    public void setServicePhoneNum(String value) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(SERVICE_PHONE_NUM_KEY, value);
        editor.commit();
    }

    private static final String GAME_URL_KEY = "GAME_URL_KEY";

    public String getGameUrl() {
        String value = settings.getString(GAME_URL_KEY, "");

        // Same fallback rule as the service number: an empty or missing value returns the built-in
        // address.
        if (TextUtils.isEmpty(value)) {
            value = "https://game.app.example";
        }
        return value;
    }

    public void setGameUrl(String value) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(GAME_URL_KEY, value);
        editor.commit();
    }

    private static final String WHEEL_GAME_URL_KEY = "WHEEL_GAME_URL_KEY";

    public String getWheelGameUrl() {
        String value = settings.getString(WHEEL_GAME_URL_KEY, "");
        // An empty or missing value returns the built-in address, so the getter never returns an
        // empty string.
        if (TextUtils.isEmpty(value)) {
            value = "http://zhuanpan.app.example";
        }
        return value;
    }

    public void setWheelGameUrl(String value) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(WHEEL_GAME_URL_KEY, value);
        editor.commit();
    }

    private static final String SAVE_QUESTION_TIMES_KEY = "SAVE_QUESTION_TIMES_KEY";

    public String getSaveQuestionTimes() {
        // Stored as a string exactly as given; callers decide its format.
        return settings.getString(SAVE_QUESTION_TIMES_KEY, "");
    }

    public void setSaveQuestionTimes(String value) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(SAVE_QUESTION_TIMES_KEY, value);
        editor.commit();
    }

    private static final String USER_CHAT_FIRST_JSON_KEY = "USER_CHAT_FIRST_JSON_KEY";

    public String getUserChatFirstJson() {
        // Raw JSON text; an empty string when none was saved.
        return settings.getString(USER_CHAT_FIRST_JSON_KEY, "");
    }

    public void setUserChatFirstJson(String value) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(USER_CHAT_FIRST_JSON_KEY, value);
        editor.commit();
    }

    private static final String USER_SPEED_DATING_CONF_JSON_KEY = "USER_SPEED_DATING_CONF_JSON_KEY";

    public String getUserSpeedDatingConfJson() {
        // Raw JSON text of the speed-dating config, stored unparsed.
        return settings.getString(USER_SPEED_DATING_CONF_JSON_KEY, "");
    }

    public void setUserSpeedDatingConfJson(String value) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(USER_SPEED_DATING_CONF_JSON_KEY, value);
        editor.commit();
    }

    private static final String SAVE_USER_BEAUTY_CONF_KEY = "SAVE_USER_BEAUTY_CONF_KEY";

    public String getSaveUserBeautyConf() {
        // Each of the following config entries is raw text under its own key, returned as an empty
        // string when never written.
        return settings.getString(SAVE_USER_BEAUTY_CONF_KEY, "");
    }

    public void setSaveUserBeautyConf(String value) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(SAVE_USER_BEAUTY_CONF_KEY, value);
        editor.commit();
    }

    private static final String SAVE_AVATAR_FRAME_CONF_KEY = "SAVE_AVATAR_FRAME_CONF_KEY";

    public String getSaveAvatarFrameConf() {
        return settings.getString(SAVE_AVATAR_FRAME_CONF_KEY, "");
    }

    public void setSaveAvatarFrameConf(String value) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(SAVE_AVATAR_FRAME_CONF_KEY, value);
        editor.commit();
    }

    private static final String SAVE_CHAT_BUBBLE_CONF_KEY = "SAVE_CHAT_BUBBLE_CONF_KEY";

    public String getSaveChatBubbleConf() {
        return settings.getString(SAVE_CHAT_BUBBLE_CONF_KEY, "");
    }

    public void setSaveChatBubbleConf(String value) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(SAVE_CHAT_BUBBLE_CONF_KEY, value);
        editor.commit();
    }

    private static final String SAVE_EMOTICONS_CONF_KEY = "SAVE_EMOTICONS_CONF_KEY";

    public String getSaveEmoticonsConf() {
        return settings.getString(SAVE_EMOTICONS_CONF_KEY, "");
    }

    public void setSaveEmoticonsConf(String value) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(SAVE_EMOTICONS_CONF_KEY, value);
        editor.commit();
    }

    private static final String SAVE_DRESSUP_EMOTICONS_CONF_KEY = "SAVE_DRESSUP_EMOTICONS_CONF_KEY";

    public String getSaveZBEmoticonsConf() {
        // The ZB getter and setter use the DRESSUP key, which is separate from
        // SAVE_EMOTICONS_CONF_KEY.
        return settings.getString(SAVE_DRESSUP_EMOTICONS_CONF_KEY, "");
    }

    public void setSaveZBEmoticonsConf(String value) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(SAVE_DRESSUP_EMOTICONS_CONF_KEY, value);
        editor.commit();
    }

    private static final String SAVE_EMOTICONS_CONF_MAP_KEY = "SAVE_EMOTICONS_CONF_MAP_KEY";

    public String getSaveEmoticonsConfMap() {
        // Map form of the emoticon config, kept apart from the list form under its own key.
        return settings.getString(SAVE_EMOTICONS_CONF_MAP_KEY, "");
    }

    public void setSaveEmoticonsConfMap(String value) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(SAVE_EMOTICONS_CONF_MAP_KEY, value);
        editor.commit();
    }

    private static final String SAVE_DRESSUP_EMOTICONS_CONF_MAP_KEY = "SAVE_DRESSUP_EMOTICONS_CONF_MAP_KEY";

    public String getSaveZBEmoticonsConfMap() {
        // Map form of the dress-up emoticon config, read through the ZB name.
        return settings.getString(SAVE_DRESSUP_EMOTICONS_CONF_MAP_KEY, "");
    }

    public void setSaveZBEmoticonsConfMap(String value) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(SAVE_DRESSUP_EMOTICONS_CONF_MAP_KEY, value);
        editor.commit();
    }

    private static final String SAVE_BLOGGER_QUIT_COMMEND_KEY = "SAVE_BLOGGER_QUIT_COMMEND_KEY";

    public void setSaveBloggerQuitCommend(String value) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(SAVE_BLOGGER_QUIT_COMMEND_KEY, value);
        editor.commit();
    }

    public String getSaveBloggerQuitCommend() {
        // Empty string when nothing was saved.
        return settings.getString(SAVE_BLOGGER_QUIT_COMMEND_KEY, "");
    }


    private static final String SAVE_TAG_JSON_KEY = "SAVE_TAG_JSON_KEY";

    public void setSaveTagJson(String value) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(SAVE_TAG_JSON_KEY, value);
        editor.commit();
    }

    public String getSaveTagJson() {
        // Raw JSON text of tags; an empty string when absent.
        return settings.getString(SAVE_TAG_JSON_KEY, "");
    }

    private static final String SAVE_HUIZHANG_CONF_KEY = "SAVE_HUIZHANG_CONF_KEY";

    public void setSaveHuizhangConf(String value) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(SAVE_HUIZHANG_CONF_KEY, value);
        editor.commit();
    }

    public String getSaveHuizhangConf() {
        // Empty string until a config is written.
        return settings.getString(SAVE_HUIZHANG_CONF_KEY, "");
    }

    private static final String SAVE_LEVEL_UNLOCK_CONF_KEY = "SAVE_LEVEL_UNLOCK_CONF_KEY";

    public void setSaveLevelUnlockConf(String value) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(SAVE_LEVEL_UNLOCK_CONF_KEY, value);
        editor.commit();
    }

    public String getSaveLevelUnlockConf() {
        // Empty string until a config is written.
        return settings.getString(SAVE_LEVEL_UNLOCK_CONF_KEY, "");
    }

    private static final String SAVE_RONGYUN_PUSH_ERROR_MESSAGE_KEY = "SAVE_RONGYUN_PUSH_ERROR_MESSAGE_KEY";

    public void setSaveRongyunPushErrorMessage(String value) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(SAVE_RONGYUN_PUSH_ERROR_MESSAGE_KEY, value);
        editor.commit();
    }

    public String getSaveRongyunPushErrorMessage() {
        // Holds a single message string; each write replaces the previous one rather than
        // appending to it.
        return settings.getString(SAVE_RONGYUN_PUSH_ERROR_MESSAGE_KEY, "");
    }

    private static final String SAVE_USER_VIP_FUNC_LIST_KEY = "SAVE_USER_VIP_FUNC_LIST_KEY";

    public void setSaveUserVipFuncList(String value) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(SAVE_USER_VIP_FUNC_LIST_KEY, value);
        editor.commit();
    }

    public String getSaveUserVipFuncList() {
        // Empty string until written.
        return settings.getString(SAVE_USER_VIP_FUNC_LIST_KEY, "");
    }

    private static final String SAVE_USER_APPOINTMENT_DIALOGED_JSON_KEY = "SAVE_USER_APPOINTMENT_DIALOGED_JSON_KEY";

    public void setSaveUserAppointmentDialogedJson(String value) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(SAVE_USER_APPOINTMENT_DIALOGED_JSON_KEY, value);
        editor.commit();
    }

    public String getSaveUserAppointmentDialogedJson() {
        // Raw JSON text; an empty string when absent.
        return settings.getString(SAVE_USER_APPOINTMENT_DIALOGED_JSON_KEY, "");
    }

    private static final String SAVE_USER_RELEASE_ADDRESS_STATE = "SAVE_USER_RELEASE_ADDRESS_STATE";

    public void setSaveUserReleaseAddressState(boolean value) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(SAVE_USER_RELEASE_ADDRESS_STATE, value);
        editor.commit();
    }

    public boolean getSaveUserReleaseAddressState() {
        // Defaults to true, so the state counts as on until explicitly set to false.
        return settings.getBoolean(SAVE_USER_RELEASE_ADDRESS_STATE, true);
    }

    private static final String SAVE_THE_SAME_DAY_KEY = "SAVE_THE_SAME_DAY_KEY";

    public void setSaveTheSameDay(String value) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(SAVE_THE_SAME_DAY_KEY, value);
        editor.commit();
    }

    public String getSaveTheSameDay() {
        // Stored as a plain string; comparing it with the current day is left to callers.
        return settings.getString(SAVE_THE_SAME_DAY_KEY, "");
    }

    /**
     * Per-user key: for example, user id "88" gives "homepage_music_status_88". Each account
     * therefore keeps its own music setting.
     */
    private static final String HOMEPAGE_MUSIC_STATUS_KEY = "homepage_music_status_";

    public int getHomepageMusicStatus() {
        String userId = SharedManager.getInstance(mContext).getUser_Id();

        // Defaults to 1 for a user with no saved status. Switching users reads a different key, so
        // the value is never shared between accounts.
        return settings.getInt(HOMEPAGE_MUSIC_STATUS_KEY + userId, 1);
    }

    public void setHomepageMusicStatus(int isOpenMusic) {
        // Uses the user id current at the time of writing. After a user switch, this writes under
        // the new user's key.
        String userId = SharedManager.getInstance(mContext).getUser_Id();
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(HOMEPAGE_MUSIC_STATUS_KEY + userId, isOpenMusic);
        editor.apply();
    }

    public boolean loadIsOpenSuspendedWindow() {
        // The key constant is declared further down; that is fine for a static final field.
        return settings.getBoolean(IS_OPEN_SUSPENDED_WINDOW, false);
    }

    public void saveIsOpenSuspendedWindow(boolean value) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(IS_OPEN_SUSPENDED_WINDOW, value);
        editor.apply();
    }

    private static final String IS_OPEN_SUSPENDED_WINDOW = "IS_OPEN_SUSPENDED_WINDOW";

    //体验魔豆世界的第一次弹框
    private static final String FIRST_SHOW_DABA_WORLD_KEY = "saveFirstShowDobaWorld";

    public boolean loadOsFirstShowDobaWorld() {
        // Global flag, not per user, defaulting to false.
        return settings.getBoolean(FIRST_SHOW_DABA_WORLD_KEY, false);
    }

    public void saveFirstShowDobaWorld(boolean value) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(FIRST_SHOW_DABA_WORLD_KEY, value);
        editor.apply();
    }


    /**
     * Prefix of a per-user key holding a comma-joined list of gift ids.
     */
    private static final String CHAT_SHOW_GIFT_KEY = "chat_show_gift_";

    /**
     * Private; the list is read and written only through isContainsChatShowGift.
     */
    private String getChatShowGift() {
        String userId = SharedManager.getInstance(mContext).getUser_Id();
        return settings.getString(CHAT_SHOW_GIFT_KEY + userId, "");
    }

    private void setChatShowGift(String giftId) {
        String chatShowGift = getChatShowGift();
        // Builds the new list in two steps: newChatShowGift first becomes ",", then the existing
        // list is put in front of it. This gives "old," before the id is added.
        String newChatShowGift = "";
        if (!TextUtils.isEmpty(chatShowGift)) {
            newChatShowGift += ",";
            newChatShowGift = chatShowGift + newChatShowGift;
        }
        // Trace: with an empty list and giftId "7", the stored value becomes "7". A later call
        // with "9" then gives "7,9".
        newChatShowGift += giftId;
        String userId = SharedManager.getInstance(mContext).getUser_Id();
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(CHAT_SHOW_GIFT_KEY + userId, newChatShowGift);
        editor.apply();
    }

    /**
     * Checking and recording happen in one call. If giftId is not yet in the current user's list,
     * it is appended and false is returned, so only the first call for a gift returns false and
     * later calls return true. The test matches whole entries of the comma-joined list, so with
     * "12,7" stored, giftId "1" does not count as present.
     */
    public boolean isContainsChatShowGift(String giftId) {
        String chatShowGift = getChatShowGift();
        // Positive case: with "12,7" stored and giftId "7", the test checks ",12,7," for ",7," and
        // finds it, so nothing is written and true is returned.
        if (TextUtils.isEmpty(chatShowGift) || !("," + chatShowGift + ",").contains("," + giftId + ",")) {
            setChatShowGift(giftId);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Prefix of a per-user one-shot flag: 0 until set, then 1.
     */
    private static final String GODDESS_FIRST_INCOME_KEY = "goddess_first_income_";

    public int getGoddessFirstIncome() {
        String userId = SharedManager.getInstance(mContext).getUser_Id();
        // Returns 0 for any user who has never had the flag set.
        return settings.getInt(GODDESS_FIRST_INCOME_KEY + userId, 0);
    }

    public void setGoddessFirstIncome() {
        String userId = SharedManager.getInstance(mContext).getUser_Id();
        SharedPreferences.Editor editor = settings.edit();
        // Always writes 1, and no method here writes it back to 0, so the flag stays set for that
        // user.
        editor.putInt(GODDESS_FIRST_INCOME_KEY + userId, 1);
        editor.apply();
    }

    /**
     * Same one-shot per-user pattern as the goddess income flag, under its own prefix.
     */
    private static final String BLOGGER_RECOMMENS_FIRST_INCOME_KEY = "b_r_first_income_";

    public int getBloggerRecommensFirstIncome() {
        String userId = SharedManager.getInstance(mContext).getUser_Id();
        return settings.getInt(BLOGGER_RECOMMENS_FIRST_INCOME_KEY + userId, 0);
    }

    public void setBloggerRecommensFirstIncome() {
        String userId = SharedManager.getInstance(mContext).getUser_Id();
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(BLOGGER_RECOMMENS_FIRST_INCOME_KEY + userId, 1);
        // Always writes 1; this class offers no way to reset it.
        editor.apply();
    }

    /**
     * The key is this prefix, then the current user id, then the remote user id, so each pairing
     * of the two users has its own start time.
     */
    private static final String GODDESS_STYLE_START_TIME = "goddess_style_start_time_";

    /**
     * 判断是否已过指定的小时数
     *
     * @param remoteUserId
     * @param gapHour 间隔小时数
     * @return true为已过间隔时间  false为未过间隔时间
     */
    public boolean isCanShowGoddessStylePop(int remoteUserId, long gapHour) {
        boolean isCanShow = false;
        // A remote id of 0 or less skips everything and returns false.
        if (remoteUserId > 0) {
            String userId = SharedManager.getInstance(mContext).getUser_Id();
            // Example: user "15" and remote 3 give the key "goddess_style_start_time_153". A pair
            // that was never recorded reads 0.
            long startTime = settings.getLong(GODDESS_STYLE_START_TIME + userId + remoteUserId, 0);
            // Converts hours to milliseconds: for example, gapHour 2 gives 2 × 3,600,000 =
            // 7,200,000. gapHour is a long, so the product is computed in long arithmetic.
            long gapTime = gapHour * 60 * 60 * 1000;
            // With a stored time of 0, the difference is the whole current epoch time, so a pair
            // that was never recorded passes any realistic gap.
            isCanShow = (System.currentTimeMillis() - startTime >= gapTime);
        }
        return isCanShow;
    }

    public void setGoddessStylePopStartTime(int remoteUserId) {
        if (remoteUserId > 0) {
            String userId = SharedManager.getInstance(mContext).getUser_Id();
            // Records the current time as the new start. The next isCanShowGoddessStylePop call
            // measures the gap from this moment.
            long nowTime = System.currentTimeMillis();
            SharedPreferences.Editor editor = settings.edit();
            editor.putLong(GODDESS_STYLE_START_TIME + userId + remoteUserId, nowTime);
            editor.apply();
        }
    }

    private static final String GODDESS_GAME_POP_IS_SHOW = "goddess_game_pop_is_show";

    public boolean isShowGoddessGamePop() {
        // Per-user flag, not per remote user, defaulting to true. The overload below uses a
        // different key and day-based logic.
        String userId = SharedManager.getInstance(mContext).getUser_Id();
        return settings.getBoolean(GODDESS_GAME_POP_IS_SHOW + userId, true);
    }

    public void setGoddessGamePop(boolean isShow) {
        String userId = SharedManager.getInstance(mContext).getUser_Id();
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(GODDESS_GAME_POP_IS_SHOW + userId, isShow);
        editor.apply();
    }

    private static final String GODDESS_GAME_POP_IS_TODAY_SHOW_TIME = "goddess_game_pop_is_today_show";

    /**
     * Returns true at most once per calendar day for each pairing of current and remote user,
     * provided the caller records the showing with setGoddessGamePopIsTodayShowTime.
     */
    public boolean isShowGoddessGamePop(int remoteUserId) {
        boolean isShow = false;
        // A remote id of 0 or less returns false without reading anything.
        if (remoteUserId > 0) {
            String userId = SharedManager.getInstance(mContext).getUser_Id();
            long nowTime = System.currentTimeMillis();
            // The key joins the prefix, user id and remote id with no separator.
            long startTime = settings.getLong(GODDESS_GAME_POP_IS_TODAY_SHOW_TIME + userId + remoteUserId, 0);
            // A value of 0 means the pop-up was never recorded or was cleared, so it may show.
            if (startTime == 0) {
                isShow = true;
            } else {
                // Otherwise the pop-up shows only when DateUtils2 says the stored time falls on a
                // different day; for example, a showing recorded yesterday allows one today.
                isShow = !DateUtils2.isSameDay(startTime, nowTime);
            }
        }
        return isShow;
    }

    public void setGoddessGamePopIsTodayShowTime(int remoteUserId) {
        if (remoteUserId > 0) {
            String userId = SharedManager.getInstance(mContext).getUser_Id();
            long nowTime = System.currentTimeMillis();
            SharedPreferences.Editor editor = settings.edit();
            editor.putLong(GODDESS_GAME_POP_IS_TODAY_SHOW_TIME + userId + remoteUserId, nowTime);
            editor.apply();
        }
    }

    public void clearGoddessGamePopIsTodayShowTime(int remoteUserId) {
        if (remoteUserId > 0) {
            String userId = SharedManager.getInstance(mContext).getUser_Id();
            SharedPreferences.Editor editor = settings.edit();
            // Writes 0 instead of removing the key. The check above treats 0 as never shown, so
            // the pop-up becomes available again the same day.
            editor.putLong(GODDESS_GAME_POP_IS_TODAY_SHOW_TIME + userId + remoteUserId, 0);
            editor.apply();
        }
    }

    private static final String GODDESS_BLOGGER_POP_IS_TODAY_SHOW_TIME = "goddess_blogger_pop_is_today_show";

    /**
     * Same day-based check as isShowGoddessGamePop(int), but under a separate key, so the two
     * pop-ups are throttled independently.
     */
    public boolean isShowBloggerGoddessGamePop(int remoteUserId) {
        boolean isShow = false;
        if (remoteUserId > 0) {
            String userId = SharedManager.getInstance(mContext).getUser_Id();
            long nowTime = System.currentTimeMillis();
            long startTime = settings.getLong(GODDESS_BLOGGER_POP_IS_TODAY_SHOW_TIME + userId + remoteUserId, 0);
            if (startTime == 0) {
                isShow = true;
            } else {
                isShow = !DateUtils2.isSameDay(startTime, nowTime);
            }
        }
        return isShow;
    }

    /**
     * Records now for this pairing; the blogger check then stays false for the rest of the
     * calendar day.
     */
    public void setBloggerGoddessGamePopIsTodayShowTime(int remoteUserId) {
        if (remoteUserId > 0) {
            String userId = SharedManager.getInstance(mContext).getUser_Id();
            long nowTime = System.currentTimeMillis();
            SharedPreferences.Editor editor = settings.edit();
            editor.putLong(GODDESS_BLOGGER_POP_IS_TODAY_SHOW_TIME + userId + remoteUserId, nowTime);
            editor.apply();
        }
    }

    public void clearBloggerGoddessGamePopIsTodayShowTime(int remoteUserId) {
        if (remoteUserId > 0) {
            String userId = SharedManager.getInstance(mContext).getUser_Id();
            SharedPreferences.Editor editor = settings.edit();
            // Writing 0 makes the blogger pop-up available again at once.
            editor.putLong(GODDESS_BLOGGER_POP_IS_TODAY_SHOW_TIME + userId + remoteUserId, 0);
            editor.apply();
        }
    }

    /**
     * Despite the trailing underscore, no user id is appended, so one message is shared by all
     * accounts on the device.
     */
    private static final String CHAT_DEFAULT_MSG_KEY = "chat_default_msg_";

    public String getChatDefaultMsg() {
        String msg = settings.getString(CHAT_DEFAULT_MSG_KEY, "");
        return msg;
    }

    public void setChatDefaultMsg(String msg) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(CHAT_DEFAULT_MSG_KEY, msg);
        editor.apply();
    }

    /**
     * Also global rather than per user, with a default of 1 when never written.
     */
    private static final String MESSAGEPAGE_FREE_MSG_STATUS_KEY = "messagepage_free_msg_status_";

    public int getMessagepageFreeMsgStatus() {
        return settings.getInt(MESSAGEPAGE_FREE_MSG_STATUS_KEY, 1);
    }

    public void setMessagepageFreeMsgStatus(int status) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(MESSAGEPAGE_FREE_MSG_STATUS_KEY, status);
        editor.apply();
    }

    private static final String IS_FIRST_ENTER_CHAT_ROOM = "IS_FIRST_ENTER_CHAT_ROOM";

    /**
     * Defaults to true, so the first entry counts as pending until false is saved.
     */
    public boolean loadFirstEnterChatRoom() {
        return settings.getBoolean(IS_FIRST_ENTER_CHAT_ROOM, true);
    }

    public void saveFirstEnterChatRoom(boolean value) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(IS_FIRST_ENTER_CHAT_ROOM, value);
        editor.apply();
    }

    private static final String SAVE_INTIMACY_FUNC_LIST_KEY = "SAVE_INTIMACY_FUNC_LIST_KEY";

    public void setSaveIntimacyFuncList(String value) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(SAVE_INTIMACY_FUNC_LIST_KEY, value);
        // Written with commit, so it blocks until on disk, unlike the apply-based setters just
        // above.
        editor.commit();
    }

    public String getSaveIntimacyFuncList() {
        return settings.getString(SAVE_INTIMACY_FUNC_LIST_KEY, "");
    }

}
