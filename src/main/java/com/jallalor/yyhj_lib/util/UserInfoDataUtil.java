/*
 * Static helpers that turn a user's numeric state codes into Android view changes and copy profile
 * beans into SharedManager preferences. The public status methods first set a dot, card background
 * or wave/icon visibility from type, onlineStatus, is_sleep and isBound, then hand the text view
 * to showOnlinestatus or showOnlinestatusHome, which pick the label, colour and visibility and,
 * where needed, turn last_time into a "time ago" string. The class keeps no state of its own. Most
 * strings, colours and toasts come from BaseApplication.getContext() rather than a passed Context.
 * Because these methods change views, Android requires them to run on the main thread.
 */
package com.jallalor.yyhj_lib.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallalor.yyhj_lib.R;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.model.InfoBean;
import com.jallalor.yyhj_lib.model.UserInfoBean;
import com.jallalor.yyhj_lib.myapplication.BaseApplication;
import com.jallalor.yyhj_lib.widget.WKToast;
import com.jallalor.yyhj_lib.widget.WaveView;

import androidx.core.content.ContextCompat;

/**
 * Every method is static and the class has no fields, so callers use it without creating an
 * instance and nothing carries over between calls.
 */
public class UserInfoDataUtil {

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so either one makes the method return
     * defaultNicknameTxt, which may itself be null or empty.
     */
    public static String getUserName(String defaultNicknameTxt, String nickname) {
        if (!TextUtils.isEmpty(nickname)) {
            return nickname;
        } else {
            return defaultNicknameTxt;
        }
    }

    //按类型 10/11/12/20 在文字左侧显示对应图标，其他类型不显示
    public static void setNewbieType(TextView text, int is_novice) {
        if (is_novice == 10) {
            // Each icon case sets a 4dp gap, converted to pixels through DensityUtil with the
            // application context, so the icon and the text keep the same spacing whatever the
            // screen density.
            text.setCompoundDrawablePadding(DensityUtil.dp2px(BaseApplication.getContext(), 4.0F));
            text.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_weizhen_lv, 0, 0, 0);
        } else if (is_novice == 11) {
            text.setCompoundDrawablePadding(DensityUtil.dp2px(BaseApplication.getContext(), 4.0F));
            text.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_weizhen_huang, 0, 0, 0);
        } else if (is_novice == 12) {
            text.setCompoundDrawablePadding(DensityUtil.dp2px(BaseApplication.getContext(), 4.0F));
            text.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_weizhen_hong, 0, 0, 0);
        } else if (is_novice == 20) {
            text.setCompoundDrawablePadding(DensityUtil.dp2px(BaseApplication.getContext(), 4.0F));
            text.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_weizhen_he, 0, 0, 0);
        } else {
            // Any other value clears both the padding and the left drawable, so a TextView reused
            // for a different user does not keep an earlier icon or leave an empty 4dp gap.
            text.setCompoundDrawablePadding(0);
            text.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    //按类型 10/11/12/20 显示对应图标，并根据两个标记显示小图标
    public static void setNewbieType2(ImageView level_icon, ImageView small_icon_one, ImageView small_icon_two, int is_novice, boolean isFineUser, boolean isNovice) {
        // The int is_novice only chooses the large level_icon; it does not depend on the boolean
        // isNovice, which together with isFineUser controls the two small icons further down.
        if (is_novice == 10) {
            CommonHelper.setViewVisibility(level_icon, View.VISIBLE);
            level_icon.setImageResource(R.mipmap.icon_weizhen_lv);
        } else if (is_novice == 11) {
            CommonHelper.setViewVisibility(level_icon, View.VISIBLE);
            level_icon.setImageResource(R.mipmap.icon_weizhen_huang);
        } else if (is_novice == 12) {
            CommonHelper.setViewVisibility(level_icon, View.VISIBLE);
            level_icon.setImageResource(R.mipmap.icon_weizhen_hong);
        } else if (is_novice == 20) {
            CommonHelper.setViewVisibility(level_icon, View.VISIBLE);
            level_icon.setImageResource(R.mipmap.icon_weizhen_he);
        } else {
            // Visibility goes through CommonHelper.setViewVisibility and only the matching image
            // is set, so a type outside 10/11/12/20 leaves the old drawable in place but hides the
            // view.
            CommonHelper.setViewVisibility(level_icon, View.GONE);
        }

        // Small icon slots fill from the left. With both flags true, slot one gets small_lv and
        // slot two gets small_huang. With only isNovice, slot one gets small_lv; with only
        // isFineUser, slot one gets small_huang. In both single-flag cases slot two is hidden, and
        // with neither flag both slots are hidden.
        if (isFineUser && isNovice) {
            CommonHelper.setViewVisibility(small_icon_one, View.VISIBLE);
            CommonHelper.setViewVisibility(small_icon_two, View.VISIBLE);
            small_icon_one.setImageResource(R.mipmap.icon_weizhen_small_lv);
            small_icon_two.setImageResource(R.mipmap.icon_weizhen_small_huang);
        } else if (isNovice) {
            CommonHelper.setViewVisibility(small_icon_one, View.VISIBLE);
            CommonHelper.setViewVisibility(small_icon_two, View.GONE);
            small_icon_one.setImageResource(R.mipmap.icon_weizhen_small_lv);
        } else if (isFineUser) {
            CommonHelper.setViewVisibility(small_icon_one, View.VISIBLE);
            CommonHelper.setViewVisibility(small_icon_two, View.GONE);
            small_icon_one.setImageResource(R.mipmap.icon_weizhen_small_huang);
        } else {
            CommonHelper.setViewVisibility(small_icon_one, View.GONE);
            CommonHelper.setViewVisibility(small_icon_two, View.GONE);
        }
    }


    /**
     * Copies seventeen InfoBean fields into SharedManager one by one, with no checks, so a null or
     * empty value from the bean overwrites whatever was stored before. A null userB throws
     * NullPointerException on the first getter.
     */
    public static void saveUserPersonData(Context mContext, InfoBean userB) {
        // SharedManager.getInstance is called again for every field instead of being kept in a
        // local variable, so each setter goes through the same lookup with the passed Context.
        SharedManager.getInstance(mContext).setIsBlogger(userB.getIsblogger());
        SharedManager.getInstance(mContext).setIsCertified(userB.getCertified());
        SharedManager.getInstance(mContext).setDiamond(userB.getDiamond());
        SharedManager.getInstance(mContext).setVipScore(userB.getVipscore());
        SharedManager.getInstance(mContext).setBloggerScore(userB.getBloggerscore());
        SharedManager.getInstance(mContext).setBloggerMinScore(userB.getBloggerminscore());
        SharedManager.getInstance(mContext).setUserInviteCode(userB.getCode());
        SharedManager.getInstance(mContext).setIssleep(userB.getIssleep());
        SharedManager.getInstance(mContext).setUserIconStatus(userB.getAvatar_status());
        SharedManager.getInstance(mContext).setUserAvatarFrameId(userB.getAvatar_frame_id());
        SharedManager.getInstance(mContext).setUserBubbleId(userB.getBubble_id());
        SharedManager.getInstance(mContext).setUserIdentity(userB.getIdentity());
        SharedManager.getInstance(mContext).setPromotionUserId(userB.getExternal_pid());
        SharedManager.getInstance(mContext).setInviteUserId(userB.getPid());
        SharedManager.getInstance(mContext).setPromotionExtendCode(userB.getExtend_code());
        SharedManager.getInstance(mContext).setPrivateBlogger(userB.getIs_privacy());
        // The VIP level is saved only here; saveUserInfoData does not write it, so calling only
        // that method leaves the stored VIP level unchanged.
        SharedManager.getInstance(mContext).setSaveUserVipLevel(userB.getVip());
    }

    /**
     * Writes a larger set of fields than saveUserPersonData: sex, country, avatar URL, nickname,
     * birthday, Rong id and email are added, the VIP level is left out, and the fields the two
     * methods share are written from UserInfoBean getters with the same names.
     */
    public static void saveUserInfoData(Context mContext, UserInfoBean userB) {
        // Only the registration time is guarded: an empty or null createTime keeps the value
        // already stored instead of erasing it.
        if (!TextUtils.isEmpty(userB.getCreateTime())){
            SharedManager.getInstance(mContext).setRegisterTime(userB.getCreateTime());
        }
        // From here on every field is stored unconditionally, so an empty sex, nickname or email
        // from the bean replaces the saved value.
        SharedManager.getInstance(mContext).setUserSex(userB.getSex());
        SharedManager.getInstance(mContext).setCountry(userB.getCountry());
        SharedManager.getInstance(mContext).setUser_Icon(userB.getAvatar());//头像地址
        SharedManager.getInstance(mContext).setUserIconStatus(userB.getAvatar_status());
        SharedManager.getInstance(mContext).setUserAvatarFrameId(userB.getAvatar_frame_id());
        SharedManager.getInstance(mContext).setUserBubbleId(userB.getBubble_id());
        SharedManager.getInstance(mContext).setUserIdentity(userB.getIdentity());
        SharedManager.getInstance(mContext).setUserNickName(userB.getNickname());//昵称
        SharedManager.getInstance(mContext).setUserBirthday(userB.getBirthday());//生日
        SharedManager.getInstance(mContext).setRongId(userB.getRongyunid());
        SharedManager.getInstance(mContext).setIsBlogger(userB.getIsblogger());
        SharedManager.getInstance(mContext).setIsCertified(userB.getCertified());
        SharedManager.getInstance(mContext).setDiamond(userB.getDiamond());
        SharedManager.getInstance(mContext).setVipScore(userB.getVipscore());
        SharedManager.getInstance(mContext).setBloggerScore(userB.getBloggerscore());
        SharedManager.getInstance(mContext).setBloggerMinScore(userB.getBloggerminscore());
        SharedManager.getInstance(mContext).setUserInviteCode(userB.getCode());
        SharedManager.getInstance(mContext).setIssleep(userB.getIssleep());
        SharedManager.getInstance(mContext).setPromotionUserId(userB.getExternal_pid());
        SharedManager.getInstance(mContext).setInviteUserId(userB.getPid());
        SharedManager.getInstance(mContext).setPromotionExtendCode(userB.getExtend_code());
        SharedManager.getInstance(mContext).setPrivateBlogger(userB.getIs_privacy());
        SharedManager.getInstance(mContext).setEmail(userB.getEmail());

    }


    /**
     * Same fallback rule as getUserName, applied straight to a view; a null nicknameView makes the
     * call do nothing instead of throwing.
     */
    public static void setUserName(TextView nicknameView, String defaultNicknameTxt, String nickname) {
        if (nicknameView != null) {
            if (!TextUtils.isEmpty(nickname)) {
                nicknameView.setText(nickname);
            } else {
                nicknameView.setText(defaultNicknameTxt);
            }
        }
    }

    //判断是否处于拉黑状态，是则提示
    public static boolean isBlack(int is_black) {
        // Besides returning the result, the method shows a toast every time it returns true, so a
        // caller that only wants to test the state still shows a message. Value 3 gets the same
        // message as 1, and every other value, including 0, returns false silently.
        if (is_black == 2) {//对方拉黑了你
            WKToast.show(BaseApplication.getContext().getString(R.string.you_are_blocked_by_the_other_party));
            return true;
        } else if (is_black == 1 || is_black == 3) {//你拉黑了对方
            WKToast.show(BaseApplication.getContext().getString(R.string.this_user_is_blocked_by_you));
            return true;
        } else {
            return false;
        }
    }

    /**
     * Being logged in means only that a non-empty access token is stored in SharedManager. Nothing
     * here checks whether the token has expired or is still accepted by the server.
     */
    public static boolean isLogin() {
        String user_access_token = SharedManager.getInstance(BaseApplication.getContext()).getUser_Access_Token();
        return !TextUtils.isEmpty(user_access_token);
    }

    /**
     * 设置状态圆点背景，并显示在线状态文字
     */
    public static void setDobaUserOnlineStatus(int type, int isBound, int onlineStatus, int is_sleep, String last_time, View viewBackground, TextView txtStatus) {
        // A null viewBackground skips only the dot; the status text below is still updated through
        // showOnlinestatus.
        if (viewBackground != null) {
            // For type 1 with onlineStatus 1, is_sleep 1 wins over isBound: a sleeping user gets
            // the cbc8c2 dot even when isBound is non-zero. Awake users get 65c539 when isBound is
            // 0 and fa5151 for any other value. An onlineStatus other than 1 falls back to 65c539.
            if (type == 1) {
                if (onlineStatus == 1) {
                    if (is_sleep == 1) {
                        viewBackground.setBackgroundResource(R.drawable.shape_ffffff_stroke_cbc8c2_solid_oval_bg);
                    } else {
                        if (isBound == 0) {
                            viewBackground.setBackgroundResource(R.drawable.shape_ffffff_stroke_65c539_solid_oval_bg);
                        } else {
                            viewBackground.setBackgroundResource(R.drawable.shape_ffffff_stroke_fa5151_solid_oval_bg);
                        }
                    }
                } else {
                    viewBackground.setBackgroundResource(R.drawable.shape_ffffff_stroke_65c539_solid_oval_bg);
                }
            } else if (type == 2) {
                // Here type 2 always uses the 65c539 dot, whatever onlineStatus and is_sleep are,
                // while setUserOnlineStatus gives a sleeping type 2 user the cbc8c2 dot.
                viewBackground.setBackgroundResource(R.drawable.shape_ffffff_stroke_65c539_solid_oval_bg);
            } else {
                viewBackground.setBackgroundResource(R.drawable.shape_ffffff_stroke_cbc8c2_solid_oval_bg);
            }
        }
        // The text step takes last_time and isBound so that it can choose between the "time ago"
        // text and the calling text; see showOnlinestatus for the parameter order it expects.
        showOnlinestatus(txtStatus, type, onlineStatus, is_sleep, isBound, last_time);
    }

    /**
     * 设置首页主播卡片的状态图标、状态文字和背景
     */
    public static void setHomeBloggerOnlineStatus(Context context, int type, int isBound, int onlineStatus, int is_sleep, LinearLayout layout, TextView txtStatus) {
        // Only layout is checked for null; once layout is non-null, txtStatus is dereferenced
        // directly, so it must not be null. Drawables are loaded with Context.getDrawable on the
        // passed context rather than the application context.
        if (layout != null) {
            if (type == 1) {
                if (onlineStatus == 1) {
                    if (is_sleep == 1) {
                        // Each branch sets the left drawable, the label and the card background
                        // together, so the three always match for one state; this method never
                        // shows a last-online time.
                        txtStatus.setCompoundDrawablesWithIntrinsicBounds(context.getDrawable(R.drawable.shape_ffffff_stroke_cbc8c2_solid_oval_bg), null, null, null);
                        txtStatus.setText(context.getString(R.string.off_line));
                        layout.setBackgroundResource(R.mipmap.home_offline_bg);
                    } else if (isBound == 0) {
                        txtStatus.setCompoundDrawablesWithIntrinsicBounds(context.getDrawable(R.drawable.shape_ffffff_stroke_65c539_solid_oval_bg), null, null, null);
                        txtStatus.setText(context.getString(R.string.online));
                        layout.setBackgroundResource(R.mipmap.home_online_bg);
                    } else {
                        // For type 1, online and awake, any isBound other than 0 shows the calling
                        // icon, label and background; only 0 counts as free.
                        txtStatus.setCompoundDrawablesWithIntrinsicBounds(context.getDrawable(R.mipmap.icon_home_calling), null, null, null);
                        txtStatus.setText(context.getString(R.string.calling));
                        layout.setBackgroundResource(R.mipmap.home_calling_bg);
                    }
                } else {
                    txtStatus.setCompoundDrawablesWithIntrinsicBounds(context.getDrawable(R.drawable.shape_ffffff_stroke_65c539_solid_oval_bg), null, null, null);
                    txtStatus.setText(context.getString(R.string.online));
                    layout.setBackgroundResource(R.mipmap.home_online_bg);
                }
            } else if (type == 2) {
                // Type 2 never shows calling: a sleeping user appears offline, an awake one
                // appears away, and onlineStatus other than 1 shows online with the online
                // background.
                if (onlineStatus == 1) {
                    if (is_sleep == 1) {
                        txtStatus.setCompoundDrawablesWithIntrinsicBounds(context.getDrawable(R.drawable.shape_ffffff_stroke_cbc8c2_solid_oval_bg), null, null, null);
                        txtStatus.setText(context.getString(R.string.off_line));
                        layout.setBackgroundResource(R.mipmap.home_offline_bg);
                    } else {
                        txtStatus.setCompoundDrawablesWithIntrinsicBounds(context.getDrawable(R.drawable.shape_ffffff_stroke_65c539_solid_oval_bg), null, null, null);
                        txtStatus.setText(context.getString(R.string.away));
                        layout.setBackgroundResource(R.mipmap.home_away_bg);
                    }
                } else {
                    txtStatus.setCompoundDrawablesWithIntrinsicBounds(context.getDrawable(R.drawable.shape_ffffff_stroke_65c539_solid_oval_bg), null, null, null);
                    txtStatus.setText(context.getString(R.string.online));
                    layout.setBackgroundResource(R.mipmap.home_online_bg);
                }
            } else {
                // Any type other than 1 or 2, including 0 or negative values, shows the card as
                // offline.
                txtStatus.setCompoundDrawablesWithIntrinsicBounds(context.getDrawable(R.drawable.shape_ffffff_stroke_cbc8c2_solid_oval_bg), null, null, null);
                txtStatus.setText(context.getString(R.string.off_line));
                layout.setBackgroundResource(R.mipmap.home_offline_bg);
            }
        }
    }

    /**
     * 显示用户在线状态，上一次在线时间
     */
    private static void showOnlinestatus(TextView txtStatus, int type, int onlineStatus, int is_sleep, int isBound, String last_time) {
        // Handles the text for all status methods except the home variants. A null txtStatus skips
        // everything. Types 1 and 2 first make the view visible, and types other than 1 and 2 set
        // visibility in both of their branches, so a view hidden by an earlier call comes back
        // whenever the new state has text to show.
        if (txtStatus != null) {
            if (type == 1) {
                // Type 1 has three outcomes: sleeping shows the last-online time or hides the
                // view, awake shows active or calling depending on isBound, and onlineStatus other
                // than 1 shows online in green.
                CommonHelper.setViewVisibility(txtStatus, View.VISIBLE);

                if (onlineStatus == 1) {

                    if (is_sleep == 1) {

                        if (onlineStatus == 1) {
                            txtStatus.setTextColor(ContextCompat.getColor(BaseApplication.getContext(), R.color.color_95908a));
                            // Any non-numeric value containing "1970" is treated as no time at
                            // all, the same as an empty one.
                            if (!TextUtils.isEmpty(last_time) && (WKStringUtil.isNumeric(last_time) || !last_time.contains("1970"))) {//显示 X秒前在线
                                // The current time is read before last_time is converted, and both
                                // strings are given to DateUtil.dateDiffSimple2, which builds the
                                // elapsed-time prefix.
                                String currentTimeSec = DateUtil.getCurrentTimeSec();
                                if (WKStringUtil.isNumeric(last_time)) {//是数字
                                    // A numeric last_time shorter than 12 characters is taken as
                                    // seconds and multiplied by 1000. A 10-digit value is scaled
                                    // up, while a 13-digit value is used as milliseconds
                                    // unchanged. Long.valueOf throws NumberFormatException if the
                                    // digits go beyond the long range. A non-numeric last_time
                                    // skips this step and reaches dateDiffSimple2 as it was
                                    // passed.
                                    if (last_time.length() < 12) {
                                        last_time = TimeStampConversionUtil.getData(Long.valueOf(last_time) * 1000);
                                    } else {
                                        last_time = TimeStampConversionUtil.getData(Long.valueOf(last_time));
                                    }
                                }
                                CommonHelper.setViewVisibility(txtStatus, View.VISIBLE);
                                txtStatus.setTextColor(ContextCompat.getColor(BaseApplication.getContext(), R.color.color_95908a));
                                // The shown text is the elapsed-time prefix from dateDiffSimple2
                                // followed by the localized online string, in grey.
                                txtStatus.setText(DateUtil.dateDiffSimple2(last_time, currentTimeSec) + BaseApplication.getContext().getString(R.string.online));
                            } else {
                                // When there is no usable time, the view is removed from layout
                                // with GONE instead of showing an empty label, so the space it
                                // took collapses.
                                CommonHelper.setViewVisibility(txtStatus, View.GONE);
                            }
                        } else {//离线
                            txtStatus.setText(BaseApplication.getContext().getString(R.string.off_line));
                        }
                    } else {
                        // Awake type 1 users get green online_active when isBound is 0 and red
                        // calling text for any other value, matching the fa5151 dot chosen by the
                        // callers.
                        if (isBound == 0) {
                            txtStatus.setTextColor(ContextCompat.getColor(BaseApplication.getContext(), R.color.color_65c538));
                            txtStatus.setText(BaseApplication.getContext().getString(R.string.online_active));
                        } else {
                            txtStatus.setTextColor(ContextCompat.getColor(BaseApplication.getContext(), R.color.color_fa5151));
                            txtStatus.setText(BaseApplication.getContext().getString(R.string.txt_calling_ddd));
                        }
                    }
                } else {
                    //显示在线
                    txtStatus.setTextColor(ContextCompat.getColor(BaseApplication.getContext(), R.color.color_65c538));
                    // For type 1 an onlineStatus other than 1 falls back to the plain online label
                    // in green, the same colour the callers give its dot.
                    txtStatus.setText(BaseApplication.getContext().getString(R.string.online));
                }
            } else if (type == 2) {
                // Type 2 sets green first so the away and leave branches need no colour call of
                // their own; only the sleeping branch switches to grey.
                CommonHelper.setViewVisibility(txtStatus, View.VISIBLE);

                txtStatus.setTextColor(ContextCompat.getColor(BaseApplication.getContext(), R.color.color_65c538));//设置为绿色
                if (onlineStatus == 1) {
                    if (is_sleep == 1) {
                        txtStatus.setTextColor(ContextCompat.getColor(BaseApplication.getContext(), R.color.color_95908a));
                        // Same last-online rule as type 1: the time text appears only when
                        // last_time is usable, otherwise the view is hidden.
                        if (!TextUtils.isEmpty(last_time) && (WKStringUtil.isNumeric(last_time) || !last_time.contains("1970"))) {//显示 X秒前在线
                            String currentTimeSec = DateUtil.getCurrentTimeSec();
                            if (WKStringUtil.isNumeric(last_time)) {//是数字
                                if (last_time.length() < 12) {
                                    last_time = TimeStampConversionUtil.getData(Long.valueOf(last_time) * 1000);
                                } else {
                                    last_time = TimeStampConversionUtil.getData(Long.valueOf(last_time));
                                }
                            }
                            CommonHelper.setViewVisibility(txtStatus, View.VISIBLE);
                            txtStatus.setTextColor(ContextCompat.getColor(BaseApplication.getContext(), R.color.color_95908a));
                            txtStatus.setText(DateUtil.dateDiffSimple2(last_time, currentTimeSec) + BaseApplication.getContext().getString(R.string.online));
                        } else {
                            CommonHelper.setViewVisibility(txtStatus, View.GONE);
                        }
                    } else {
                        // An awake type 2 user with onlineStatus 1 shows online_away in the green
                        // set above, never the calling text, because isBound is not read for type
                        // 2.
                        txtStatus.setText(BaseApplication.getContext().getString(R.string.online_away));
                    }
                } else {
                    //离开
                    txtStatus.setText(BaseApplication.getContext().getString(R.string.leave));
                }
            } else {
                // Any type other than 1 or 2 skips the status checks and shows only the
                // last-online time in grey, or hides the view when last_time is empty or unusable.
                if (!TextUtils.isEmpty(last_time) && (WKStringUtil.isNumeric(last_time) || !last_time.contains("1970"))) {
                    String currentTimeSec = DateUtil.getCurrentTimeSec();
                    if (WKStringUtil.isNumeric(last_time)) {//是数字
                        if (last_time.length() < 12) {
                            last_time = TimeStampConversionUtil.getData(Long.valueOf(last_time) * 1000);
                        } else {
                            last_time = TimeStampConversionUtil.getData(Long.valueOf(last_time));
                        }
                    }
                    CommonHelper.setViewVisibility(txtStatus, View.VISIBLE);
                    txtStatus.setTextColor(ContextCompat.getColor(BaseApplication.getContext(), R.color.color_95908a));
                    txtStatus.setText(DateUtil.dateDiffSimple2(last_time, currentTimeSec) + BaseApplication.getContext().getString(R.string.online));
                } else {
                    CommonHelper.setViewVisibility(txtStatus, View.GONE);
                }
            }
        }
    }


    /**
     * 设置状态圆点背景，并显示在线状态文字
     */
    public static void setUserOnlineStatus(int type, int isBound, int onlineStatus, int is_sleep, String last_time, View viewBackground, TextView txtStatus) {
        // The same dot rules as the first setDobaUserOnlineStatus, except for type 2: with
        // onlineStatus 1, a sleeping user gets the cbc8c2 dot and an awake one gets 65c539.
        if (viewBackground != null) {
            if (type == 1) {
                if (onlineStatus == 1) {
                    if (is_sleep == 1) {
                        viewBackground.setBackgroundResource(R.drawable.shape_ffffff_stroke_cbc8c2_solid_oval_bg);
                    } else {
                        if (isBound == 0) {
                            viewBackground.setBackgroundResource(R.drawable.shape_ffffff_stroke_65c539_solid_oval_bg);
                        } else {
                            viewBackground.setBackgroundResource(R.drawable.shape_ffffff_stroke_fa5151_solid_oval_bg);
                        }
                    }
                } else {
                    viewBackground.setBackgroundResource(R.drawable.shape_ffffff_stroke_65c539_solid_oval_bg);
                }
            } else if (type == 2) {
                // For type 2 the dot depends only on is_sleep when onlineStatus is 1; isBound is
                // not read, and any other onlineStatus gives the 65c539 dot.
                if (onlineStatus == 1) {

                    if (is_sleep == 1) {
                        viewBackground.setBackgroundResource(R.drawable.shape_ffffff_stroke_cbc8c2_solid_oval_bg);
                    } else {
                        viewBackground.setBackgroundResource(R.drawable.shape_ffffff_stroke_65c539_solid_oval_bg);
                    }
                } else {
                    viewBackground.setBackgroundResource(R.drawable.shape_ffffff_stroke_65c539_solid_oval_bg);
                }
            } else {
                viewBackground.setBackgroundResource(R.drawable.shape_ffffff_stroke_cbc8c2_solid_oval_bg);
            }
        }

        // Text is handled by showOnlinestatus even when viewBackground is null, so the label can
        // change while the dot keeps its previous drawable.
        showOnlinestatus(txtStatus, type, onlineStatus, is_sleep, isBound, last_time);
    }


    /**
     * 设置状态圆点背景，并显示首页的在线状态文字
     */
    public static void setUserOnlineStatusHome(int type, int isBound, int onlineStatus, int is_sleep, String last_time, View viewBackground, TextView txtStatus) {
        // The dot logic is the same as setUserOnlineStatus, case for case; only the text step
        // differs, going through showOnlinestatusHome.
        if (viewBackground != null) {
            if (type == 1) {
                if (onlineStatus == 1) {
                    if (is_sleep == 1) {
                        viewBackground.setBackgroundResource(R.drawable.shape_ffffff_stroke_cbc8c2_solid_oval_bg);
                    } else {
                        if (isBound == 0) {
                            viewBackground.setBackgroundResource(R.drawable.shape_ffffff_stroke_65c539_solid_oval_bg);
                        } else {
                            viewBackground.setBackgroundResource(R.drawable.shape_ffffff_stroke_fa5151_solid_oval_bg);
                        }
                    }
                } else {
                    viewBackground.setBackgroundResource(R.drawable.shape_ffffff_stroke_65c539_solid_oval_bg);
                }
            } else if (type == 2) {
                if (onlineStatus == 1) {

                    if (is_sleep == 1) {
                        viewBackground.setBackgroundResource(R.drawable.shape_ffffff_stroke_cbc8c2_solid_oval_bg);
                    } else {
                        viewBackground.setBackgroundResource(R.drawable.shape_ffffff_stroke_65c539_solid_oval_bg);
                    }
                } else {
                    viewBackground.setBackgroundResource(R.drawable.shape_ffffff_stroke_65c539_solid_oval_bg);
                }
            } else {
                viewBackground.setBackgroundResource(R.drawable.shape_ffffff_stroke_cbc8c2_solid_oval_bg);
            }
        }

        // Passing to the home variant changes the text for exactly one case, an awake type 1 user
        // with isBound 0.
        showOnlinestatusHome(txtStatus, type, onlineStatus, is_sleep, isBound, last_time);
    }

    /**
     * A copy of showOnlinestatus with one difference: an awake, online type 1 user with isBound 0
     * gets an empty green label instead of online_active. All the other branches, including the
     * seconds-or-milliseconds rule for last_time, behave the same.
     */
    private static void showOnlinestatusHome(TextView txtStatus, int type, int onlineStatus, int is_sleep, int isBound, String last_time) {
        if (txtStatus != null) {
            if (type == 1) {
                CommonHelper.setViewVisibility(txtStatus, View.VISIBLE);

                if (onlineStatus == 1) {

                    if (is_sleep == 1) {

                        if (onlineStatus == 1) {
                            txtStatus.setTextColor(ContextCompat.getColor(BaseApplication.getContext(), R.color.color_95908a));
                            if (!TextUtils.isEmpty(last_time) && (WKStringUtil.isNumeric(last_time) || !last_time.contains("1970"))) {//显示 X秒前在线
                                String currentTimeSec = DateUtil.getCurrentTimeSec();
                                if (WKStringUtil.isNumeric(last_time)) {//是数字
                                    if (last_time.length() < 12) {
                                        last_time = TimeStampConversionUtil.getData(Long.valueOf(last_time) * 1000);
                                    } else {
                                        last_time = TimeStampConversionUtil.getData(Long.valueOf(last_time));
                                    }
                                }
                                CommonHelper.setViewVisibility(txtStatus, View.VISIBLE);
                                txtStatus.setTextColor(ContextCompat.getColor(BaseApplication.getContext(), R.color.color_95908a));
                                txtStatus.setText(DateUtil.dateDiffSimple2(last_time, currentTimeSec) + BaseApplication.getContext().getString(R.string.online));
                            } else {
                                CommonHelper.setViewVisibility(txtStatus, View.GONE);
                            }
                        } else {//离线
                            txtStatus.setText(BaseApplication.getContext().getString(R.string.off_line));
                        }
                    } else {
                        if (isBound == 0) {
                            txtStatus.setTextColor(ContextCompat.getColor(BaseApplication.getContext(), R.color.color_65c538));
                            // The view stays visible with empty text instead of being hidden, so
                            // it keeps its place in the layout while the green dot alone shows the
                            // state.
                            txtStatus.setText("");
                        } else {
                            txtStatus.setTextColor(ContextCompat.getColor(BaseApplication.getContext(), R.color.color_fa5151));
                            txtStatus.setText(BaseApplication.getContext().getString(R.string.txt_calling_ddd));
                        }
                    }
                } else {
                    //显示在线
                    txtStatus.setTextColor(ContextCompat.getColor(BaseApplication.getContext(), R.color.color_65c538));
                    txtStatus.setText(BaseApplication.getContext().getString(R.string.online));
                }
            } else if (type == 2) {
                CommonHelper.setViewVisibility(txtStatus, View.VISIBLE);

                txtStatus.setTextColor(ContextCompat.getColor(BaseApplication.getContext(), R.color.color_65c538));//设置为绿色
                if (onlineStatus == 1) {
                    if (is_sleep == 1) {
                        txtStatus.setTextColor(ContextCompat.getColor(BaseApplication.getContext(), R.color.color_95908a));
                        // The check for an unusable last_time repeats the rule in
                        // showOnlinestatus, so a change to it must be made in both methods, three
                        // places each.
                        if (!TextUtils.isEmpty(last_time) && (WKStringUtil.isNumeric(last_time) || !last_time.contains("1970"))) {//显示 X秒前在线
                            String currentTimeSec = DateUtil.getCurrentTimeSec();
                            if (WKStringUtil.isNumeric(last_time)) {//是数字
                                if (last_time.length() < 12) {
                                    last_time = TimeStampConversionUtil.getData(Long.valueOf(last_time) * 1000);
                                } else {
                                    last_time = TimeStampConversionUtil.getData(Long.valueOf(last_time));
                                }
                            }
                            CommonHelper.setViewVisibility(txtStatus, View.VISIBLE);
                            txtStatus.setTextColor(ContextCompat.getColor(BaseApplication.getContext(), R.color.color_95908a));
                            txtStatus.setText(DateUtil.dateDiffSimple2(last_time, currentTimeSec) + BaseApplication.getContext().getString(R.string.online));
                        } else {
                            CommonHelper.setViewVisibility(txtStatus, View.GONE);
                        }
                    } else {
                        txtStatus.setText(BaseApplication.getContext().getString(R.string.online_away));
                    }
                } else {
                    //离开
                    txtStatus.setText(BaseApplication.getContext().getString(R.string.leave));
                }
            } else {
                // As in showOnlinestatus, types other than 1 and 2 show only the last-online time
                // or hide the view.
                if (!TextUtils.isEmpty(last_time) && (WKStringUtil.isNumeric(last_time) || !last_time.contains("1970"))) {
                    String currentTimeSec = DateUtil.getCurrentTimeSec();
                    if (WKStringUtil.isNumeric(last_time)) {//是数字
                        if (last_time.length() < 12) {
                            last_time = TimeStampConversionUtil.getData(Long.valueOf(last_time) * 1000);
                        } else {
                            last_time = TimeStampConversionUtil.getData(Long.valueOf(last_time));
                        }
                    }
                    CommonHelper.setViewVisibility(txtStatus, View.VISIBLE);
                    txtStatus.setTextColor(ContextCompat.getColor(BaseApplication.getContext(), R.color.color_95908a));
                    txtStatus.setText(DateUtil.dateDiffSimple2(last_time, currentTimeSec) + BaseApplication.getContext().getString(R.string.online));
                } else {
                    CommonHelper.setViewVisibility(txtStatus, View.GONE);
                }
            }
        }
    }

    /**
     * 根据在线状态切换波纹动画与状态图标，并显示在线状态文字
     */
    public static void setDobaUserOnlineStatus(int type, int isBound, int onlineStatus, int is_sleep, String last_time, boolean isOnline, WaveView waveView, ImageView img_state, TextView txtStatus) {
        // All three conditions must hold; when isOnline is false or either view is null, neither
        // view's visibility changes, and the caller keeps whatever state the views already had.
        if (waveView != null && img_state != null && isOnline) {
            if (type == 1) {
                if (onlineStatus == 1) {
                    if (is_sleep == 1) {
                        waveView.setVisibility(View.GONE);
                        img_state.setVisibility(View.VISIBLE);
                    } else {
                        // The wave animation shows in exactly one case, type 1, onlineStatus 1,
                        // awake and isBound 0. In every other case the still img_state is shown
                        // instead, so the two views never show at the same time.
                        if (isBound == 0) {
                            waveView.setVisibility(View.VISIBLE);
                            img_state.setVisibility(View.GONE);
                        } else {
                            waveView.setVisibility(View.GONE);
                            img_state.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    waveView.setVisibility(View.GONE);
                    img_state.setVisibility(View.VISIBLE);
                }
            } else if (type == 2) {
                // Both is_sleep branches for type 2 give the same result, so for type 2 the wave
                // is never shown, whatever onlineStatus, is_sleep or isBound are.
                if (onlineStatus == 1) {

                    if (is_sleep == 1) {
                        waveView.setVisibility(View.GONE);
                        img_state.setVisibility(View.VISIBLE);
                    } else {
                        waveView.setVisibility(View.GONE);
                        img_state.setVisibility(View.VISIBLE);
                    }
                } else {
                    waveView.setVisibility(View.GONE);
                    img_state.setVisibility(View.VISIBLE);
                }
            } else {

                waveView.setVisibility(View.GONE);
                img_state.setVisibility(View.VISIBLE);
            }
        }
        // The text update is independent of isOnline and of the null checks above, so the label is
        // refreshed even when the wave and image are left untouched.
        showOnlinestatus(txtStatus, type, onlineStatus, is_sleep, isBound, last_time);
    }
}
