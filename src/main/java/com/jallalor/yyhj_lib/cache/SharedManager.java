/*
 * Keeps the app's per-device user and session state in one private SharedPreferences file, reached
 * through a single process-wide instance. Most values have a fixed string key and a getter/setter
 * pair: each single-value setter opens its own editor and commits, and each getter supplies a
 * default for a missing key. Some keys are built by appending a user id, and some are taken whole
 * from the caller, so per-user and caller-defined flags live in the same file. The password and
 * phone number pass through encode and decode, which wrap UCenter and double the text so that
 * decoding can keep the first half. Country lists and the index of flagged user ids are stored as
 * JSON via GsonUtils, and clean wipes the file, carries the login fields across, then posts a
 * logout event.
 */
package com.jallalor.yyhj_lib.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.jallalor.yyhj_lib.model.CountriesBean;
import com.jallalor.yyhj_lib.uc.UCenter;
import com.jallalor.yyhj_lib.util.GsonUtils;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Every accessor reads and writes the one settings object, so a value changed through one caller
 * is seen by all others in the process.
 */
public class SharedManager {
	/**
	 * Created on the first getInstance call and kept for the life of the process; neither clean
	 * nor cleanAll resets it.
	 */
	private static SharedManager instance;
	/**
	 * Holds the application context, not the caller's, so the static instance does not keep an
	 * activity or other short-lived context alive.
	 */
	private Context mContext;
	/**
	 * Public, so other code can read or edit the file directly; keys written that way share one
	 * namespace with the constants below and are wiped by clean and cleanAll as well.
	 */
	public SharedPreferences settings;
	/**
	 * Name of the preferences file; a different name would point every accessor at another file,
	 * where earlier values read back as defaults.
	 */
	private final String PREFS_NAME = "shared.info";

	/**
	 * These string values are the keys on disk; changing a value, as opposed to the Java name,
	 * leaves data saved under the old string unreachable.
	 */
	private static final String USER_ACCOUNT_KEY = "USER_ACCOUNT_KEY";
	private static final String USER_PHONE_KEY = "USER_PHONE_KEY";
	private static final String USER_PASSWORD_KEY = "USER_PASSWORD_KEY";
	private static final String USER_MAIL_KEY = "USER_MAIL_KEY";
	private static final String REMEMBER_PWD_KEY = "REMEMBER_PWD_KEY";
	private static final String USER_ID_KEY = "USER_ID_KEY";
	private static final String IS_UPDATE_KEY = "IS_UPDATE_KEY";
	private static final String USER_SEX_KEY = "USER_SEX_KEY";
	private static final String IS_MATCH_PARTNER_KEY = "IS_MATCH_PARTNER_KEY";
	private static final String IS_COMPANION_KEY = "IS_COMPANION_KEY";
	private static final String IS_NEWBIE_KEY = "IS_NEWBIE_KEY";
	private static final String IS_BIND_EMAIL_OR_PHONE_KEY = "IS_BIND_EMAIL_OR_PHONE_KEY";
	private static final String IS_CERTIFIED =  "IS_CERTIFIED";
	private static final String ISSLEEP_KEY = "ISSLEEP_KEY";
	private static final String IS_BLOGGER_KEY = "IS_BLOGGER_KEY";
	private static final String IS_PIRVATE_BLOGGER = "IS_PIRVATE_BLOGGER";
	private static final String BLOGGERSCORE_KEY = "BLOGGERSCORE_KEY";
	private static final String BLOGGERMINSCORE_KEY = "BLOGGERMINSCORE_KEY";
	private static final String USER_NICK_NAME_KEY = "USER_NICK_NAME_KEY";
	private static final String USER_ICON_STATUS_KEY = "USER_ICON_STATUS_KEY";
	private static final String USER_ICON_KEY = "USER_ICON_KEY";
	private static final String USER_COUNTRY_KEY = "USER_COUNTRY_KEY";
	private static final String USER_MY_PERSONALITY_KEY = "USER_MY_PERSONALITY_KEY";
	private static final String USER_MY_SHAPE_KEY = "USER_MY_SHAPE_KEY";
	private static final String USER_BIRTHDAY_KEY = "USER_BIRTHDAY_KEY";
	private static final String COUNTRY_LIST_KEY = "COUNTRY_LIST_KEY";
	private static final String COUNTRY_SELECT_LIST_KEY = "COUNTRY_SELECT_LIST_KEY";
	//区号字段
	private static final String USER_AREA_CODE_KEY = "USER_AREA_CODE_KEY";
	//token字段
	private static final String USER_ACCESS_TOKEN_KEY = "USER_ACCESS_TOKEN_KEY";
	//登录类型
	private static final String USER_LOGIN_TYPE_KEY = "USER_LOGIN_TYPE_KEY";
	//融云字段
	private static final String RONG_TOKEN_KEY = "RONG_TOKEN_KEY";
	private static final String RONG_ID_KEY = "RONG_ID_KEY";
	/* 存储启动时间 */
	private static final String OPENTIME_KEY = "OPENTIME_KEY";
	/* 存储头像框id */
	private static final String USER_AVATAR_FRAME_ID_KEY = "USER_AVATAR_FRAME_ID_KEY";
	/* 气泡框Id */
	private static final String USER_BUBBLE_ID_KEY = "USER_BUBBLE_ID_KEY";
	/* 用户身份 */
	private static final String USER_IDENTITY_KEY = "USER_IDENTITY_KEY";
	/* 邀请ID */
	private static final String INVITE_USER_ID_KEY = "INVITE_USER_ID_KEY";
	/*隐私开关*/
	private static final String PRIVACY_SWITCH_DOBA_WORLD_KEY = "PRIVACY_SWITCH_DOBA_WORLD_KEY";
	/*存储返回的Email*/
	private static final String OTHER_USER_EMAIL_KEY = "OTHER_USER_EMAIL_KEY";
	/*聊天、通话背景*/
	private static final String USER_USE_CHAT_BACKGROUND = "USER_USE_CHAT_BACKGROUND";
	private static final String USER_USE_CALL_BACKGROUND = "USER_USE_CALL_BACKGROUND";
	/*推广用户id*/
	private static final String PROMOTION_USER_ID_KEY = "PROMOTION_USER_ID_KEY";
	/*推广码*/
	private static final String PROMOTION_EXTEND_CODE_KEY = "PROMOTION_EXTEND_CODE_KEY";
	/*注册时间*/
	private static final String REGISTER_TIME_KEY = "REGISTER_TIME_KEY";
	/*用户编码*/
	private static final String USER_CODE_KEY = "USER_CODE_KEY";
	/**
	 * Used only as a prefix: the real key is this string followed by a user id, as with the
	 * sign-in dialog, violation hint and risk data keys further down.
	 */
	private static final String FLOWER_STEPS_IS_CLICK_KEY = "FLOWER_STEPS_IS_CLICK_KEY";
	/*通知预约key*/
	private static final String NOTICE_OF_APPOINTMENT_REMAIN_KEY = "NOTICE_OF_APPOINTMENT_REMAIN_KEY";
	/*保存钻石数量*/
	private static final String DIAMOND_KEY = "DIAMOND_KEY";
	/*存储互动币总额字段*/
	private static final String INTERACTIVE_COIN_KEY = "INTERACTIVE_COIN_KEY";
	/*存储用户VIP分数*/
	private static final String VIPSCORE_KEY = "VIPSCORE_KEY";
	/*程序登录方式*/
	private static final String APP_LOGION_TYPE_KEY = "APP_LOGION_TYPE_KEY";
	/*存储START图*/
	private static final String SYSTEM_BOOT_IMAGE_KEY = "SYSTEM_BOOT_IMAGE_KEY";
	/*用户邀请码*/
	private static final String USER_INVITE_CODE_KEY = "USER_INVITE_CODE_KEY";
	// 解锁时间
	private static final String UNLOCK_TIME_KEY = "UNLOCK_TIME_KEY";
	// 全部主播开关
	private static final String SWITCH_ALL_BLOGGER_KEY = "SWITCH_ALL_BLOGGER_KEY";
	// 广场或短视频类型
	private static final String SAVE_SQUARE_OR_SHORT_VIDEO_KEY = "SAVE_SQUARE_OR_SHORT_VIDEO_KEY";

	// 首页筛选语言
	private static final String SELECT_HOME_FILTER_LANGUAGE_KEY = "SELECT_HOME_FILTER_LANGUAGE_KEY";
	// 用户归属地区
	private static final String SAVE_BELONGING_REGION_KEY = "SAVE_BELONGING_REGION_KEY";
	// 可选国家列表
	private static final String SAVE_OPTIONAL_COUNTRY_LIST_KEY = "SAVE_OPTIONAL_COUNTRY_LIST_KEY";
	//Vip等级
	private static final String USER_VIP_LEVEL_KEY = "USER_VIP_LEVEL_KEY";
	//用户是否充值过
	private static final String SAVE_IS_RECHARGED_KEY = "SAVE_IS_RECHARGED_KEY";
	//保存是否显示过 存在羁绊值的弹窗
	private static final String SAVE_SHOW_CHARM_ASSET_WARN_KEY = "SAVE_SHOW_CHARM_ASSET_WARN_KEY";
	// 是否首次进入漂流瓶
	private static final String SAVE_IS_FIRST_ENTER_MESSAGE_IN_A_BOTTLE_KEY ="SAVE_IS_FIRST_ENTER_MESSAGE_IN_A_BOTTLE_KEY";
	//是否显示免费高清玩法弹窗
	private static final String  SAVE_IS_SHOW_FREE_UNLIMITED_VIDEO_VOUCHER_KEY = "SAVE_IS_SHOW_FREE_UNLIMITED_VIDEO_VOUCHER_KEY";
	//高清免费试用展示时机
	private static final String SAVE_WHAT_TIME_SHOW_FREE_UNLIMITED_PRO_KEY = "SAVE_WHAT_TIME_SHOW_FREE_UNLIMITED_PRO_KEY";
	//美颜参数
	private static final String SAVE_BEAUTY_PARAMETERS_KEY = "SAVE_BEAUTY_PARAMETERS_KEY";
	//用户当前是否是客服
	private static final String SAVE_IS_CUSTOMER_KEY = "SAVE_IS_CUSTOMER_KEY";
	// 新用户是否展示签到弹窗
	private static final String SAVE_NEW_USER_IS_SHOW_SIGN_IN_DIALOG_KEY ="SAVE_NEW_USER_IS_SHOW_SIGN_IN_DIALOG_KEY";


	//高清解锁时间
	private static final String SAVE_HD_UNLOCK_TIME_KEY = "SAVE_HD_UNLOCK_TIME_KEY";
	//用户是否可以高清解锁
	private static final String SAVE_ALLOW_UNLOCK_KEY = "SAVE_ALLOW_UNLOCK_KEY";

	//十连拍是否需要提示
	private static final String SAVE_TEN_PULL_HINT_KEY = "SAVE_TEN_PULL_HINT_KEY";


	//是否展示用户违规提示
	private static final String SAVE_SHOW_USER_VIOLATION_HINT_KEY = "SAVE_SHOW_USER_VIOLATION_HINT_KEY";

	//保存风险鉴黄数据
	private static final String SAVE_RISK_PORN_CHAT_DE_USERID_KEY = "SAVE_RISK_PORN_CHAT_DE_USERID_KEY";
	/**
	 * Prefix for the per-user risk data keys, while SAVE_RISK_PORN_CHAT_DE_USERID_KEY just above
	 * holds the JSON list of ids that have such an entry.
	 */
	private static final String SAVE_RISK_PORN_CHAT_USERID_KEY = "SAVE_RISK_PORN_CHAT_USERID_KEY";

	//保存主播的播放模板
	private static final String SAVE_BLOGGER_VIDEO_SHOW_TEMPLATE_KEY = "SAVE_BLOGGER_VIDEO_SHOW_TEMPLATE_KEY";

	/**
	 * The context is used only on the first call; later calls return the existing instance
	 * whatever context they pass. A null context on the first call fails inside the constructor.
	 */
	public static SharedManager getInstance(Context context) {
		if (instance == null)
			instance = new SharedManager(context);
		return instance;
	}

	private SharedManager(Context context) {
		mContext = context.getApplicationContext();
		// MODE_PRIVATE limits the file to this app; Android returns the same cached
		// SharedPreferences object for the same name within a process.
		settings = mContext.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE);
	}

	/**
	 * 数据加密
	 *
	 * @param content
	 *            处理前数据
	 */
	private String encode(String content){
		// Passes the text twice over, so abc reaches UCenter as abcabc; decode relies on this
		// doubling and keeps only the first half of what UCenter returns.
		try {
			return UCenter.getInstance(mContext).encode(content + content);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only when UCenter throws, in which case the calling setter stores an empty
		// string in place of the value.
		return "";
	}

	/**
	 * 数据解密
	 *
	 * @param content
	 *            处理前数据
	 */
	public String decode(String content){
		try {
			String decodeRes = UCenter.getInstance(mContext).decode(content);
			// Integer division keeps the first half: a decoded abcabc of length 6 gives abc, and
			// an odd length such as 7 keeps the first 3 characters.
			return decodeRes.substring(0,decodeRes.length()/2);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any exception from UCenter or from substring ends here, so callers get an empty string
		// instead of an error.
		return "";
	}

	/** 启动时间 */
	public void setOpentime(String opentime) {
		// Like every single-value setter below, this opens a fresh editor and calls commit, which
		// writes to disk synchronously before returning; the boolean it returns is not checked.
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(OPENTIME_KEY, opentime);
		editor.commit();
	}

	/* 获取头像框id */
	public int getUserAvatarFrameId() {
		// A missing key reads as 0, the same as a saved 0.
		return settings.getInt(USER_AVATAR_FRAME_ID_KEY, 0);
	}

	public void setUserAvatarFrameId(int avatarFrameId) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(USER_AVATAR_FRAME_ID_KEY, avatarFrameId);
		editor.commit();
	}

	/* 获取显示的存储气泡框id */
	public int getUserBubbleId() {
		return settings.getInt(USER_BUBBLE_ID_KEY, 0);
	}

	public void setUserBubbleId(int userBubbleId) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(USER_BUBBLE_ID_KEY, userBubbleId);
		editor.commit();
	}

	/* 获取启动时间 */
	public String getOpentime() {
		return settings.getString(OPENTIME_KEY, "");
	}

	// 设置主播
	public void setIsBlogger(int isORno) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(IS_BLOGGER_KEY, isORno);
		editor.commit();
	}

	// 设置私播主播
	public void setPrivateBlogger(int isORno) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(IS_PIRVATE_BLOGGER, isORno);
		editor.commit();
	}

	public int getPrivateBlogger() {
		return settings.getInt(IS_PIRVATE_BLOGGER, 0);
	}

	// 获取主播
	public int getIsBlogger() {
		return settings.getInt(IS_BLOGGER_KEY, 0);
	}

	public int getIsCertified() {
		return settings.getInt(IS_CERTIFIED, 0);
	}

	public void setIsCertified(int isCertified) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(IS_CERTIFIED, isCertified);
		editor.commit();
	}

	// 获取主播当前积分
	public float getBloggerScore() {
		return settings.getFloat(BLOGGERSCORE_KEY, 0f);
	}

	// 获取主播积分最低标准
	public float getBloggerMinScore() {
		// Defaults to -1 rather than 0, so a caller can tell that no minimum has been saved from a
		// saved minimum of 0.
		return settings.getFloat(BLOGGERMINSCORE_KEY, -1f);
	}

	// 设置主播当前积分
	public void setBloggerScore(float score) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putFloat(BLOGGERSCORE_KEY, score);
		editor.commit();
	}

	// 设置主播积分最低标准
	public void setBloggerMinScore(float minScore) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putFloat(BLOGGERMINSCORE_KEY, minScore);
		editor.commit();
	}

	public void setUserMyPersonality(String UserMyPersonality) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(USER_MY_PERSONALITY_KEY, UserMyPersonality);
		editor.commit();
	}

	public String getUserMyPersonality() {
		return settings.getString(USER_MY_PERSONALITY_KEY, "");
	}

	public void setUserMyShape(String UserMyShape) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(USER_MY_SHAPE_KEY, UserMyShape);
		editor.commit();
	}

	public String getUserMyShape() {
		return settings.getString(USER_MY_SHAPE_KEY, "");
	}

	// 设置用户ID
	public void setUser_Id(String userId) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(USER_ID_KEY, userId);
		editor.commit();
	}

	public String getUser_Id() {
		return settings.getString(USER_ID_KEY, "");
	}

	public void setIs_Update(boolean update) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(IS_UPDATE_KEY, update);
		editor.commit();
	}

	/**
	 * The primitive from getBoolean is autoboxed into the Boolean return type, so this never
	 * returns null.
	 */
	public Boolean getIs_Update() {
		return settings.getBoolean(IS_UPDATE_KEY, false);
	}

	// 获取用户头像
	public String getUser_Icon() {
		return settings.getString(USER_ICON_KEY, "");
	}

	// 设置用户头像
	public void setUser_Icon(String iconStr) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(USER_ICON_KEY, iconStr);
		editor.commit();
	}

	// 设置账号
	public void setUser_Account(String account) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(USER_ACCOUNT_KEY, account);
		editor.commit();
	}

	// 设置sex
	public void setUserSex(int sex) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(USER_SEX_KEY, sex);
		editor.commit();
	}

	// 获取sex
	public int getUserSex() {
		int sex = settings.getInt(USER_SEX_KEY, 0);
		return sex;
	}

	// 获取账号
	public String getUser_Account() {
		return settings.getString(USER_ACCOUNT_KEY, "");
	}

	// 设置token
	public void setUser_Access_Token(String user_Access_Token) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(USER_ACCESS_TOKEN_KEY, user_Access_Token);
		editor.commit();
	}
	// 获取token
	public String getUser_Access_Token() {
		return settings.getString(USER_ACCESS_TOKEN_KEY, "");
	}
	// 获取区号
	public String getUserAreaCode() {
		return settings.getString(USER_AREA_CODE_KEY, "");
	}
	// 设置区号
	public void setUserAreaCode(String userAreaCode) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(USER_AREA_CODE_KEY, userAreaCode);
		editor.commit();
	}
	// 设置国家
	public void setCountry(String country) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(USER_COUNTRY_KEY, country);
		editor.commit();
	}

	// 获取国家
	public String getCountry() {
		return settings.getString(USER_COUNTRY_KEY, "");
	}

	// 获取邮箱
	public String getEmail() {
		// Reads OTHER_USER_EMAIL_KEY, a different key from USER_MAIL_KEY behind getUserMail; clean
		// carries only USER_MAIL_KEY across.
		return settings.getString(OTHER_USER_EMAIL_KEY, "");
	}

	// 设置邮箱
	public void setEmail(String email) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(OTHER_USER_EMAIL_KEY, email);
		editor.commit();
	}

	// 设置国家列表
	public void setCountries(List<CountriesBean> list) {
		// The whole list becomes one JSON string that replaces any list saved earlier; GsonUtils
		// decides how a null or empty list is written.
		String country = GsonUtils.toJson(list);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(COUNTRY_LIST_KEY, country);
		editor.commit();
	}

	// 获取国家列表
	public List<CountriesBean> getCountries() {
		// Starts with an empty ArrayList, so a missing key or an exception during reading both
		// give an empty list.
		List<CountriesBean> countriesBean = new ArrayList<>();
		try {
			String countryListStr = settings.getString(COUNTRY_LIST_KEY, "");
			if (!TextUtils.isEmpty(countryListStr)) {
				// On success the result is whatever list GsonUtils builds from the stored JSON.
				countriesBean =     GsonUtils.getListFromGson(countryListStr,CountriesBean.class);
			}
		} catch (Exception e) {
		}
		return countriesBean;
	}

	// 设置选择的国家列表
	public void setSelectCountries(List<CountriesBean> list) {
		String country = GsonUtils.toJson(list);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(COUNTRY_SELECT_LIST_KEY, country);
		editor.commit();
	}

	// 获取选择的国家列表
	public List<CountriesBean> getSelectCountries() {
		List<CountriesBean> countriesBean = new ArrayList<>();
		// Unlike getCountries there is no try block here, so an exception thrown while parsing the
		// stored JSON reaches the caller.
		String countryListStr = settings.getString(COUNTRY_SELECT_LIST_KEY, "");
		if (!TextUtils.isEmpty(countryListStr)) {
			countriesBean = GsonUtils.getListFromGson(countryListStr,CountriesBean.class);
		}
		return countriesBean;
	}


	// 获取登录方式
	public int getUserLoginType() {
		// This int login type is kept under USER_LOGIN_TYPE_KEY, apart from the String returned by
		// getLoginType, so the two never overwrite each other.
		return settings.getInt(USER_LOGIN_TYPE_KEY, 0);
	}
	// 设置登录方式
	public void setUserLoginType(int type) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(USER_LOGIN_TYPE_KEY,type);
		editor.commit();
	}

	// 获取isSleep
	public int getIssleep() {
		// Defaults to 3, not 0, so a value that was never saved reads as 3.
		return settings.getInt(ISSLEEP_KEY, 3);
	}
	// 设置isSleep
	public void setIssleep(int type) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(ISSLEEP_KEY, type);
		editor.commit();
	}

	// 获取RongToken
	public String getRong_Token() {
		return settings.getString(RONG_TOKEN_KEY, "");
	}
	// 设置RongToken
	public void setRong_Token(String token) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(RONG_TOKEN_KEY,token);
		editor.commit();
	}


	// 获取解锁时间
	public long getUnLockTime() {
		// Long value that defaults to 0; it is separate from the key read by getHdUnlockTime.
		return settings.getLong(UNLOCK_TIME_KEY, 0);
	}
	// 设置解锁时间
	public void setUnLockTime(long time) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putLong(UNLOCK_TIME_KEY,time);
		editor.commit();
	}

	// 获取RongId
	public String getRongId() {
		return settings.getString(RONG_ID_KEY, "");
	}
	// 设置RongId
	public void setRongId(String roomId) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(RONG_ID_KEY,roomId);
		editor.commit();
	}

	// 获取InviteUserId
	public int getInviteUserId() {
		return settings.getInt(INVITE_USER_ID_KEY, 0);
	}
	// 设置InviteUserId
	public void setInviteUserId(int userId) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(INVITE_USER_ID_KEY,userId);
		editor.commit();
	}
	// 获取隐私开关
	public int getPrivacySwitch() {
		return settings.getInt(PRIVACY_SWITCH_DOBA_WORLD_KEY, 0);
	}
	// 设置隐私开关
	public void setPrivacySwitch(int privacySwitch) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(PRIVACY_SWITCH_DOBA_WORLD_KEY,privacySwitch);
		editor.commit();
	}

	// 获取PromotionUserId
	public int getPromotionUserId() {
		return settings.getInt(PROMOTION_USER_ID_KEY, 0);
	}
	// 设置PromotionUserId
	public void setPromotionUserId(int promotionUserId) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(PROMOTION_USER_ID_KEY,promotionUserId);
		editor.commit();
	}

	// 获取PromotionExtendCode
	public String getPromotionExtendCode() {
		return settings.getString(PROMOTION_EXTEND_CODE_KEY, "");
	}
	// 设置PromotionExtendCode
	public void setPromotionExtendCode(String promotionExtendCode) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(PROMOTION_EXTEND_CODE_KEY,promotionExtendCode);
		editor.commit();
	}

	// 获取RegisterTime
	public String getRegisterTime() {
		return settings.getString(REGISTER_TIME_KEY, "");
	}
	// 设置RegisterTime
	public void setRegisterTime(String registerTime) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(REGISTER_TIME_KEY,registerTime);
		editor.commit();
	}

	// 获取FlowerStepsIsClick
	public boolean getFlowerStepsIsClick(String userId) {
		// The key is the prefix plus userId, so userId 42 reads FLOWER_STEPS_IS_CLICK_KEY42 and
		// each user's flag is independent; a null userId is concatenated as the text null.
		return settings.getBoolean(FLOWER_STEPS_IS_CLICK_KEY + userId, false);
	}
	// 设置FlowerStepsIsClick
	public void setFlowerStepsIsClick(String userId,boolean onClick) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(FLOWER_STEPS_IS_CLICK_KEY + userId,onClick);
		editor.commit();
	}

	// 获取NoticeOfAppointmentRemainKey
	public String getNoticeOfAppointmentRemainKey() {
		return settings.getString(NOTICE_OF_APPOINTMENT_REMAIN_KEY, "");
	}
	// 设置NoticeOfAppointmentRemainKey
	public void setNoticeOfAppointmentRemainKey(String noticeOfAppointmentRemainKey) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(NOTICE_OF_APPOINTMENT_REMAIN_KEY,noticeOfAppointmentRemainKey);
		editor.commit();
	}

	// 获取Diamond
	public long getDiamond() {
		return settings.getLong(DIAMOND_KEY, 0);
	}
	// 设置Diamond
	public void setDiamond(long interactiveCoin) {
		SharedPreferences.Editor editor = settings.edit();
		// Stored as a long under DIAMOND_KEY to match getDiamond's getLong; reading this key with
		// getInt or getFloat would throw ClassCastException.
		editor.putLong(DIAMOND_KEY,interactiveCoin);
		editor.commit();
	}

	// 获取InteractiveCoin
	public float getInteractionCoin() {
		// The int literal 0 is widened to 0f; the stored value must be a float, as
		// setInteractionCoin writes it.
		return settings.getFloat(INTERACTIVE_COIN_KEY, 0);
	}
	// 设置InteractiveCoin
	public void setInteractionCoin(float interactiveCoin) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putFloat(INTERACTIVE_COIN_KEY,interactiveCoin);
		editor.commit();
	}

	// 获取VipScore
	public float getVipScore() {
		return settings.getFloat(VIPSCORE_KEY, 0);
	}
	// 设置VipScore
	public void setVipScore(float vipScore) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putFloat(VIPSCORE_KEY,vipScore);
		editor.commit();
	}

	// 获取AppLoginType
	public String getLoginType() {
		return settings.getString(APP_LOGION_TYPE_KEY, "");
	}
	// 设置AppLoginType
	public void setLoginType(String loginType) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(APP_LOGION_TYPE_KEY,loginType);
		editor.commit();
	}

	// 获取SystemBootImage
	public String getSystemBootImage() {
		return settings.getString(SYSTEM_BOOT_IMAGE_KEY, "");
	}
	// 设置SystemBootImage
	public void setSystemBootImage(String systemBootImage) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(SYSTEM_BOOT_IMAGE_KEY,systemBootImage);
		editor.commit();
	}

	// 获取endTime
	public long getHdUnlockTime() {
		// Long value defaulting to 0, stored under SAVE_HD_UNLOCK_TIME_KEY, separate from
		// UNLOCK_TIME_KEY used by getUnLockTime.
		return settings.getLong(SAVE_HD_UNLOCK_TIME_KEY, 0);
	}
	// 设置endTime
	public void saveHdUnlockTime(long endTime) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putLong(SAVE_HD_UNLOCK_TIME_KEY,endTime);
		editor.commit();
	}

	// 获取 int AllowUnlock
	public int getAllowUnlock() {
		return settings.getInt(SAVE_ALLOW_UNLOCK_KEY, 0);
	}
	// 设置 int AllowUnlock
	public void saveAllowUnlock(int allowUnlock) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(SAVE_ALLOW_UNLOCK_KEY,allowUnlock);
		editor.commit();
	}

	// 获取是否匹配伙伴
	public boolean getIsMatchPartner() {
		return settings.getBoolean(IS_MATCH_PARTNER_KEY, false);
	}
	// 设置是否匹配伙伴
	public void setIsMatchPartner(boolean session) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(IS_MATCH_PARTNER_KEY,session);
		editor.commit();
	}
	// 获取是否为主播陪练
	public boolean getIsCompanion() {
		return settings.getBoolean(IS_COMPANION_KEY, false);
	}
	// 设置是否为主播陪练
	public void setIsCompanion(boolean session) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(IS_COMPANION_KEY,session);
		editor.commit();
	}
	// 获取是否为新人
	public boolean getIsNewbie() {
		return settings.getBoolean(IS_NEWBIE_KEY, false);
	}

	// 设置是否为新人
	public void setIsNewbie(boolean session) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(IS_NEWBIE_KEY,session);
		editor.commit();
	}

	// 获取是否绑定了手机号或邮箱
	public boolean getIsBind() {
		// Missing key reads as false; clean does not carry this flag across, so it is false again
		// after a logout until set.
		return settings.getBoolean(IS_BIND_EMAIL_OR_PHONE_KEY, false);
	}

	// 获取全部主播开关
	public boolean getSwitchAllBlogger() {
		return settings.getBoolean(SWITCH_ALL_BLOGGER_KEY, false);
	}

	public void setSwitchAllBlogger(boolean session) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(SWITCH_ALL_BLOGGER_KEY,session);
		editor.commit();
	}

	// 设置是否绑定了手机号或邮箱
	public void setIsBind(boolean session) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(IS_BIND_EMAIL_OR_PHONE_KEY,session);
		editor.commit();
	}

	// 获取SquareOrShortVideo
	public int getSquareType() {
		return settings.getInt(SAVE_SQUARE_OR_SHORT_VIDEO_KEY, 0);
	}

	// 设置SquareOrShortVideo
	public void saveSquareType(int type) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(SAVE_SQUARE_OR_SHORT_VIDEO_KEY,type);
		editor.commit();
	}

	// 获取BloggerRecommendShowTag
	public boolean isShowBloggerRecommendDialogTag(String timeKey) {
		// timeKey is the whole key with no prefix, so it must not equal any constant here or a
		// caller key that another method stores with a different type.
		return settings.getBoolean(timeKey, false);
	}

	// 设置BloggerRecommendShowTag
	public void setShowBloggerRecommendDialogTag(String timeKey,boolean type) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(timeKey,type);
		editor.commit();
	}

	// 获取SelectHomeFilterLanguage
	public String getSelectLanguage() {
		return settings.getString(SELECT_HOME_FILTER_LANGUAGE_KEY, "");
	}

	// 设置SelectHomeFilterLanguage
	public void setSelectLanguage(String language) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(SELECT_HOME_FILTER_LANGUAGE_KEY,language);
		editor.commit();
	}

	// 获取BelongingRegion
	public String getBelongingRegion() {
		return settings.getString(SAVE_BELONGING_REGION_KEY, "");
	}

	// 设置BelongingRegion
	public void setSaveBelongingRegion(String saveBelongingRegion) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(SAVE_BELONGING_REGION_KEY,saveBelongingRegion);
		editor.commit();
	}

	// 获取OptionalCountryList
	public String getSaveOptionalCountryList() {
		return settings.getString(SAVE_OPTIONAL_COUNTRY_LIST_KEY, "");
	}

	// 设置OptionalCountryList
	public void setSaveOptionalCountryList(String optionalCountryList) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(SAVE_OPTIONAL_COUNTRY_LIST_KEY,optionalCountryList);
		editor.commit();
	}

	// 获取Vip等级
	public int getSaveUserVipLevel() {
		return settings.getInt(USER_VIP_LEVEL_KEY, 0);
	}

	// 设置Vip等级
	public void setSaveUserVipLevel(int level) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(USER_VIP_LEVEL_KEY,level);
		editor.commit();
	}

	//查询用户是否充值过
	public boolean getIsRecharged() {
		return settings.getBoolean(SAVE_IS_RECHARGED_KEY, false);
	}

	//存储用户是否充值过
	public void setIsRecharged(boolean isRecharged) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(SAVE_IS_RECHARGED_KEY,isRecharged);
		editor.commit();
	}

	//查询用户 是否显示了 存在羁绊值的弹窗
	public boolean getSaveIsShowCharmAssetWarn() {
		// Defaults to true when nothing has been saved, unlike most boolean flags here, which
		// default to false.
		return settings.getBoolean(SAVE_SHOW_CHARM_ASSET_WARN_KEY, true);
	}


	//存储是否显示了 存在羁绊值的弹窗
	public void setSaveIsShowCharmAssetWarn(boolean isShowWarn) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(SAVE_SHOW_CHARM_ASSET_WARN_KEY,isShowWarn);
		editor.commit();
	}


	//查询用户 是否是第一次进入漂流瓶
	public boolean getIsFirstEnterMessageInABottle() {
		// Also defaults to true, so reads report a first entry until
		// setSaveIsFirstEnterMessageInABottle stores false.
		return settings.getBoolean(SAVE_IS_FIRST_ENTER_MESSAGE_IN_A_BOTTLE_KEY, true);
	}

	//存储用户 是否是第一次进入漂流瓶
	public void setSaveIsFirstEnterMessageInABottle(boolean isFirstEnterMessageInABottle) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(SAVE_IS_FIRST_ENTER_MESSAGE_IN_A_BOTTLE_KEY,isFirstEnterMessageInABottle);
		editor.commit();
	}


	// 获取是否是客服
	public boolean getIsCustomer() {
		return settings.getBoolean(SAVE_IS_CUSTOMER_KEY, false);
	}
	// 设置是否是客服
	public void setIsCustomer(boolean type) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(SAVE_IS_CUSTOMER_KEY,type);
		editor.commit();
	}


	// 是否进行过免费试用
	public int getIsShowFreeUnlimitedVideoVoucher() {
		// Int flag defaulting to 0; the meaning of other values is left to the callers that save
		// them.
		return settings.getInt(SAVE_IS_SHOW_FREE_UNLIMITED_VIDEO_VOUCHER_KEY, 0);
	}
	// 是否是进行过免费试用
	public void saveIsShowFreeUnlimitedVideoVoucher(int type) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(SAVE_IS_SHOW_FREE_UNLIMITED_VIDEO_VOUCHER_KEY,type);
		editor.commit();
	}

	//时机
	public int getWhatTimeShowFreeUnlimitedPro() {
		return settings.getInt(SAVE_WHAT_TIME_SHOW_FREE_UNLIMITED_PRO_KEY,0);
	}

	public void saveWhatTimeShowFreeUnlimitedPro(int type) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(SAVE_WHAT_TIME_SHOW_FREE_UNLIMITED_PRO_KEY,type);
		editor.commit();
	}



	// 美颜参数
	public String getSaveBeautyParameters() {
		return settings.getString(SAVE_BEAUTY_PARAMETERS_KEY, "");
	}
	// 美颜参数
	public void setSaveBeautyParameters(String type) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(SAVE_BEAUTY_PARAMETERS_KEY,type);
		editor.commit();
	}

	// 新用户是否展示签到弹窗
	public boolean getSaveNewUserIsShowSignIn(String userId) {
		// Per-user key with a default of true: an id that was never saved reads true until
		// setSaveNewUserIsShowSignIn stores false for that id.
		return settings.getBoolean(SAVE_NEW_USER_IS_SHOW_SIGN_IN_DIALOG_KEY + userId, true);
	}
	// 新用户是否展示签到弹窗
	public void setSaveNewUserIsShowSignIn(String userId,boolean isShow) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(SAVE_NEW_USER_IS_SHOW_SIGN_IN_DIALOG_KEY + userId,isShow);
		editor.commit();
	}

	// 保存风险鉴黄数据
	public String getRiskPornChatData(String userId) {
		// Reads the per-user entry written by saveRiskPornChatData; after
		// CleanRiskPornChatDataAndUserId the entry holds an empty string, which reads the same as
		// a missing one.
		return settings.getString(SAVE_RISK_PORN_CHAT_USERID_KEY + userId,"");
	}
	public void saveRiskPornChatData(String userId, String mapString) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(SAVE_RISK_PORN_CHAT_USERID_KEY + userId,mapString);
		editor.commit();
	}



	// 限制充值次数，key 由调用方给出
	public int getLimitedRechargeTimes(String key) {
		// The key is taken whole from the caller; getInt throws ClassCastException if that key
		// already holds a non-int value, for example a boolean written through setIsPopup.
		return settings.getInt(key, 0);
	}

	public void saveLimitedRechargeTimes(String key,int times) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(key,times);
		editor.commit();
	}

	// 是否进行过十连拍提示
	public boolean getIsTenPullHint() {
		return settings.getBoolean(SAVE_TEN_PULL_HINT_KEY, false);
	}

	public void setIsTenPullHint(boolean isShow) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(SAVE_TEN_PULL_HINT_KEY,isShow);
		editor.commit();
	}


	public boolean getIsPopup(String key) {
		// Shares the caller-supplied key space with isShowBloggerRecommendDialogTag and
		// getLimitedRechargeTimes, all in the one file, so each key must be used with a single
		// type.
		return settings.getBoolean(key, false);
	}

	public void setIsPopup(String key,boolean isPopup) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(key,isPopup);
		editor.commit();
	}



	//风险鉴黄用户Id列表
	public String getRiskPornChatUserId() {
		// Returns the JSON array text of recorded ids, or an empty string when none are recorded
		// or after the clean method has run.
		return settings.getString(SAVE_RISK_PORN_CHAT_DE_USERID_KEY,"");
	}
	public void saveRiskPornChatUserId(String userIds) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(SAVE_RISK_PORN_CHAT_DE_USERID_KEY,userIds);
		editor.commit();
	}


	// 保存风险鉴黄数据并记录用户Id，便于清除
	public void saveRiskPornChatDataAndUserId(String de_uid,String json) {
		// Copies any stored ids into a fresh list so the new id can be added; a missing or empty
		// index starts the list empty.
		List<String> allUserIds = new ArrayList<>();
		String userIdJson = getRiskPornChatUserId();
		if (!TextUtils.isEmpty(userIdJson)) {
			List<String> listFromGson = GsonUtils.getListFromGson(userIdJson,String.class);
			if (!listFromGson.isEmpty()) {
				allUserIds.addAll(listFromGson);
			}
		}
		// Skips duplicates: with an index of 7, saving for 7 leaves it unchanged while saving for
		// 9 makes it 7 and 9; the data for that id is overwritten in both cases.
		if (!allUserIds.contains(de_uid)) {
			allUserIds.add(de_uid);
		}
		String listStrings = GsonUtils.toJson(allUserIds);
		// The index and the data go in two separate commits, index first; the index is what lets
		// CleanRiskPornChatDataAndUserId find every per-user entry later.
		saveRiskPornChatUserId(listStrings);
		saveRiskPornChatData(de_uid,json);
	}

	//查询是否需要展示用户违规提示
	public boolean getShowUserViolationHint(String userId) {
		// Defaults to true for an id with nothing saved, so the hint shows until
		// setShowUserViolationHint stores false for that user.
		return settings.getBoolean(SAVE_SHOW_USER_VIOLATION_HINT_KEY + userId,true);
	}


	// 设置是否展示用户违规提示
	public void setShowUserViolationHint(String userId,boolean isShow) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(SAVE_SHOW_USER_VIOLATION_HINT_KEY + userId,isShow);
		editor.commit();
	}

	//获取通话背景
	public String getSaveCallBackGround() {
		return settings.getString(USER_USE_CALL_BACKGROUND,"");
	}

	//设置通话背景
	public void setSaveCallBackGround(String background) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(USER_USE_CALL_BACKGROUND,background);
		editor.commit();
	}

	//获取聊天背景
	public String getSaveChatBackGround() {
		return settings.getString(USER_USE_CHAT_BACKGROUND,"");
	}

	//设置对话聊天背景
	public void setSaveChatBackGround(String background) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(USER_USE_CHAT_BACKGROUND,background);
		editor.commit();
	}


	//记住密码
	public boolean getRememberPwd() {
		return settings.getBoolean(REMEMBER_PWD_KEY, false);
	}

	// 记住密码
	public void setRememberPwd(boolean rem) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(REMEMBER_PWD_KEY, rem);
		editor.commit();
	}

	//	清除风险鉴黄数据和用户Id
	public void CleanRiskPornChatDataAndUserId() {
		// Parses the index and writes an empty string into each listed user's data entry, which
		// leaves the key present but reading as empty; a parse exception is not caught here.
		String userIdJson = getRiskPornChatUserId();
		if(!TextUtils.isEmpty(userIdJson)){
			List<String> listFromGson = GsonUtils.getListFromGson(userIdJson,String.class);
			if(!listFromGson.isEmpty()){
				for (String userId:listFromGson){
					saveRiskPornChatData(userId,"");
				}
			}
		}
		// Runs even when the index was empty, so the index always ends as an empty string; entries
		// written through saveRiskPornChatData alone are not in the index and stay untouched.
		saveRiskPornChatUserId("");
	}


	//保存主播的播放模板
	public void saveBloggerVideoShowTemplate(String videoShowTemplate) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(SAVE_BLOGGER_VIDEO_SHOW_TEMPLATE_KEY,videoShowTemplate);
		editor.commit();
	}


	//获取主播的播放模板
	public String getBloggerVideoShowTemplate() {
		return settings.getString(SAVE_BLOGGER_VIDEO_SHOW_TEMPLATE_KEY,"");
	}

	/**
	 * 清理全部数据
	 */
	public void cleanAll() {
		// Removes every key in the file, including caller-keyed and per-user entries and the
		// remembered login fields; unlike clean it posts no event.
		SharedPreferences.Editor editor = settings.edit();
		editor.clear().commit();
	}



	//清理用户数据，保留账号、邮箱及记住的密码
	public void clean() {
		// The editor is used only for clear; each restore below goes through a setter with its own
		// editor, committed after the clear. Both branches then post LOGINOUT_SUCCESS, so
		// listeners find the file cleared with the kept fields back in place.
		SharedPreferences.Editor editor = settings.edit();
		// The fields are read before clear because clear erases them; the password is decoded here
		// to plain text and encoded again by setUser_PWD, and the remember flag is written back as
		// true.
		if(this.getRememberPwd()){
			String account = this.getUser_Account();
			String email = this.getUserMail();
			String pwd = this.getUser_PWD();
			editor.clear().commit();
			this.setUser_Account(account);
			this.setUserMail(email);
			this.setUser_PWD(pwd);
			this.setRememberPwd(true);
		}else{
			// Without remember-password only the account and USER_MAIL_KEY survive; the stored
			// password goes along with everything else, including the email under
			// OTHER_USER_EMAIL_KEY.
			String account = this.getUser_Account();
			String email = this.getUserMail();
			editor.clear().commit();
			this.setUser_Account(account);
			this.setUserMail(email);
		}
		// 发送清理事件
		EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.LOGINOUT_SUCCESS));
	}


	// 获取密码
	public String getUser_PWD() {
		try {
			// decode undoes the doubling and substring(2) drops the two-character prefix that
			// setUser_PWD puts in front: saving p1 stores the encoding of prefix plus p1 twice,
			// and reading gives prefix plus p1, then p1.
			return decode(settings.getString(USER_PASSWORD_KEY, "")).substring(2);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If decode failed and returned an empty string, substring(2) throws and the catch above
		// leads here, so the caller gets an empty string.
		return "";
	}

	// 设置密码
	public void setUser_PWD(String pwd) {
		SharedPreferences.Editor editor = settings.edit();
		// The prefix is added before encode doubles the text, so getUser_PWD must undo the
		// doubling first and then the prefix, in that order.
		editor.putString(USER_PASSWORD_KEY, encode("加密" + pwd));
		editor.commit();
	}

	// 获取BirthDay
	public String getUserBirthday() {
		return settings.getString(USER_BIRTHDAY_KEY, "");
	}

	// 设置BirthDay
	public void setUserBirthday(String birthday) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(USER_BIRTHDAY_KEY, birthday);
		editor.commit();
	}

	// 获取手机号
	public String get_phone() {
		// The phone is stored through encode without a prefix, so only the doubling is undone
		// here; any failure inside decode gives an empty string.
		return decode(settings.getString(USER_PHONE_KEY, ""));

	}

	// 设置手机号
	public void set_phone(String phone) {
		SharedPreferences.Editor editor = settings.edit();
		// If encode fails it returns an empty string, and that empty string is stored in place of
		// the phone number.
		editor.putString(USER_PHONE_KEY, encode(phone));
		editor.commit();
	}

	// 设置邮箱
	public void setUserMail(String mail) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(USER_MAIL_KEY, mail);
		editor.commit();
	}
	// 获取邮箱
	public String getUserMail() {
		// This is the address clean carries across a logout in both branches, separate from
		// OTHER_USER_EMAIL_KEY behind getEmail.
		return settings.getString(USER_MAIL_KEY, "");
	}


	// 获取用户的昵称
	public String getUserNickName() {
		return settings.getString(USER_NICK_NAME_KEY, "");
	}
	// 设置用户昵称
	public void setUserNickName(String nickName) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(USER_NICK_NAME_KEY, nickName);
		editor.commit();
	}

	// 获取用户头像状态
	public int getUserIconStatus() {
		// Int status that defaults to 0 and is dropped by both clean and cleanAll.
		return settings.getInt(USER_ICON_STATUS_KEY, 0);
	}
	// 设置用户头像状态
	public void setUserIconStatus(int iconStatus) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(USER_ICON_STATUS_KEY, iconStatus);
		editor.commit();
	}

	// 获取用户编码
	public String getUserCode() {
		return settings.getString(USER_CODE_KEY, "");
	}
	// 设置用户编码
	public void setUserCode(String userCode) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(USER_CODE_KEY, userCode);
		editor.commit();
	}

	// 获取用户身份
	public int getUserIdentity() {
		// Missing identity reads as 0; clean does not keep it, so it reads 0 after a logout until
		// set again.
		return settings.getInt(USER_IDENTITY_KEY, 0);
	}
	// 设置用户身份
	public void setUserIdentity(int identity) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(USER_IDENTITY_KEY, identity);
		editor.commit();
	}

	// 获取用户邀请码
	public String getUserInviteCode() {
		// Defaults to an empty string and, like every value outside clean's restore list, is
		// erased by both clean and cleanAll.
		return settings.getString(USER_INVITE_CODE_KEY, "");
	}
	// 设置用户邀请码
	public void setUserInviteCode(String inviteCode) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(USER_INVITE_CODE_KEY, inviteCode);
		editor.commit();
	}

}
