package com.jallalor.trimo.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import app.social.AppApiRepository;
import app.drawable.StringUtils;
import app.core.MediaPathResolver;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.google.android.material.imageview.ShapeableImageView;
import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.LanguageBean;
import com.jallalor.networklib.bean.TagConfEntity;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.widget.ClearEditText;
import com.jallalor.yyhj_lib.cache.OtherManager;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.model.CountriesBean;
import com.jallalor.yyhj_lib.model.EditAttrBean;
import com.jallalor.yyhj_lib.model.TagEntity;
import com.jallalor.yyhj_lib.myapplication.BaseApplication;
import com.jallalor.yyhj_lib.util.AppUtil;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.DateUtil;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.L;
import com.jallalor.yyhj_lib.util.PictureSelectorUtil;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.util.TypeConversionUtil;
import com.jallalor.yyhj_lib.widget.WkRelativeLayout;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

/**
 * This screen covers login, then the profile steps in order: sex, avatar, nickname, birthday and
 * personality tags. loginType is 0 when not logged in, 3 when the profile is not filled and 10
 * when it is filled. Values 4 to 9 mark the steps in between.
 */
public class LoginActivity extends BaseAsyncActivity implements View.OnClickListener {
    public static int entryType = 1;
    public TextView shapeNextText;
    public TextView languageNameView;
    public LinearLayout languageContainer;
    public RecyclerView langRecyclerView;
    public ShapeableImageView avatarImage;
    public ClearEditText phoneEdit;
    public LinearLayout verificationCodeLayout;
    public AppApiRepository apiService;
    //生日
    public String birthday;
    public FrameLayout extraLayout;
    public String avatarUrl;
    public TextView countryCodeText;
    public int sex2;
    public TextView verificationCodeText;
    public TextView passwordText;
    public TextView extraText;
    public TextView submitButton;
    public TextView jumpText;
    public TextView sexCheckText;
    public TextView stepViewF;
    public TextView avatarCheckText;
    public TextView nicknameCheckText;
    public TextView birthdayCheckText;
    public TextView personalityTagCheckText;
    public OtherManager otherManager;
    public SharedManager sharedManager;
    public View contentView;
    public TextView avatarText;
    public TextView sexNextText;
    public TextView birthdayNextText;
    public WkRelativeLayout stateLayout;
    public TextView birthdayText;
    public TextView tagNextText;
    public int loginType = 0;//0 未登录 3 未填写资料 10 已填写资料
    public String countryCode = "";
    public int tagPage = 0;
    public List<CountriesBean> countries = new ArrayList<>();
    public boolean isLangSelected = false;
    public List<LanguageBean> languages = new ArrayList<>();
    public boolean isBound = false;
    public String yearText;
    public String monthText;
    public String dayText;
    public int uploadIndex;
    public List<String> avatarPaths;

    /**
     * These static forwarders let the anonymous callbacks below reach fields and methods of the
     * activity. Several of them just show a toast.
     */
    public static Context getPreviewContext(LoginActivity activity) {
        return activity.mContext;
    }

    public static ShapeableImageView getAvatarImage(LoginActivity activity) {
        return activity.avatarImage;
    }

    public static void invokeShowAccountLockState(LoginActivity activity, int state) {
        activity.showAccountLockState(state);
    }

    public static Context getAvatarContext(LoginActivity activity) {
        return activity.mContext;
    }

    public static void newInstance(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    public static TextView getAvatarText(LoginActivity activity) {
        return activity.avatarText;
    }

    public static void invokeRefreshFirstTagAdapter(LoginActivity activity) {
        activity.refreshFirstTagAdapter();
    }

    public static void showToastMessage(LoginActivity activity, String message) {
        activity.showToast(message);
    }

    public static TextView getBirthdayNextText(LoginActivity activity) {
        return activity.birthdayNextText;
    }

    public static void invokeRefreshSecondTagAdapter(LoginActivity activity) {
        activity.refreshSecondTagAdapter();
    }

    public static void showHintMessage(LoginActivity activity, String message) {
        activity.showToast(message);
    }

    public static TextView getVerificationCodeText(LoginActivity activity) {
        return activity.verificationCodeText;
    }

    public static void invokeShowLanguageList(LoginActivity activity, boolean visible) {
        activity.showLanguageList(visible);
    }

    public static void showAttributeError(LoginActivity activity, String message) {
        activity.showToast(message);
    }

    public static TextView getTagNextText(LoginActivity activity) {
        return activity.tagNextText;
    }

    public static void invokeUpdateBirthdayText(LoginActivity activity) {
        activity.updateBirthdayText();
    }

    public static void showShapeError(LoginActivity activity, String message) {
        activity.showToast(message);
    }

    public static void startWithAd(Context context, int showAd) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("show_ad", showAd);
        context.startActivity(intent);
    }

    public static TextView getExtraText(LoginActivity activity) {
        return activity.extraText;
    }

    public static void invokeUpdateLanguageList(LoginActivity activity) {
        activity.updateLanguageList();
    }

    public static Context getTagContext(LoginActivity activity) {
        return activity.mContext;
    }

    public static void startWithType(Context context, int type) {
        // entryType is static and shared by every instance. This start path resets it to 1, while
        // startWithAd does not.
        entryType = 1;
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    public static TextView getPasswordText(LoginActivity activity) {
        return activity.passwordText;
    }

    public static void invokePickAvatarFromAlbum(LoginActivity activity) {
        activity.pickAvatarFromAlbum();
    }

    public static void showWarnMessage(LoginActivity activity, String message) {
        activity.showToast(message);
    }

    public static TextView getSexNextText(LoginActivity activity) {
        return activity.sexNextText;
    }

    public static void invokeShowStep(LoginActivity activity, int step) {
        activity.showStep(step);
    }

    public static void showTagError(LoginActivity activity, String message) {
        activity.showToast(message);
    }

    public static TextView getBirthdayText(LoginActivity activity) {
        return activity.birthdayText;
    }

    public static void invokeUpdateDayWheel(LoginActivity activity) {
        activity.updateDayWheel();
    }

    public static Context getDialogContext(LoginActivity activity) {
        return activity.mContext;
    }

    public static TextView getCountryCodeText(LoginActivity activity) {
        return activity.countryCodeText;
    }

    public static void invokeRefreshCheckIcon(LoginActivity activity) {
        activity.refreshCheckIcon();
    }

    public static Context getLoginContext(LoginActivity activity) {
        return activity.mContext;
    }

    public static TextView getShapeNextText(LoginActivity activity) {
        return activity.shapeNextText;
    }

    public static void invokeUploadAvatar(LoginActivity activity) {
        activity.uploadAvatar();
    }

    public static void showErrorMessage(LoginActivity activity, String message) {
        activity.showToast(message);
    }

    public static int getUploadIndex(LoginActivity activity) {
        return activity.uploadIndex;
    }

    public static void invokeBindPhoneNumber(LoginActivity activity, String phone, String code, String password) {
        activity.bindPhoneNumber(phone, code, password);
    }

    public static List getAvatarPaths(LoginActivity activity) {
        return activity.avatarPaths;
    }

    public static Context getActivityContext(LoginActivity activity) {
        return activity.mContext;
    }

    public final void updateSubmitEnabled() {
        String phone = phoneEdit.getText().toString().trim();
        String countryCodeValue = countryCodeText.getText().toString().trim();
        String code = verificationCodeText.getText().toString().trim();
        String password = passwordText.getText().toString().trim();
        String extra = extraText.getText().toString().trim();
        if (verificationCodeLayout != null && extraLayout != null) {
            // The submit button needs an avatar, a phone number and a country code. The code is
            // needed only while its row is visible, the password only while the account is not
            // bound, and the extra field only while its layout is visible. If either layout is
            // null, the button keeps its current state.
            submitButton.setEnabled(!TextUtils.isEmpty(avatarUrl) && !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(countryCodeValue)
                    && (verificationCodeLayout.getVisibility() != View.VISIBLE || !TextUtils.isEmpty(code))
                    && (isBound || !TextUtils.isEmpty(password))
                    && (extraLayout.getVisibility() != View.VISIBLE || !TextUtils.isEmpty(extra)));
        }
    }

    public final void updateBirthdayText() {
        // The wheel texts carry the nian, yue and ri suffix strings, so these are removed before
        // the parts are turned into numbers.
        String year = yearText.replace(getString(com.jallalor.trimo.R.string.nian), "");
        String month = monthText.replace(getString(com.jallalor.trimo.R.string.yue), "");
        String day = dayText.replace(getString(com.jallalor.trimo.R.string.ri), "");
        // The birthday is rebuilt as yyyy-MM-dd and stored in birthday as well as shown. A
        // one-digit year gets "000" in front, a one-digit month gets "0", and a day gets "0"
        // whenever its value is below 10. For example, year "1998", month "3" and day "7" give
        // "1998-03-07", and month "12" is left as it is.
        String date = birthday = (TypeConversionUtil.stringToInteger(year) < 10 && year.length() <= 1 ? "000" + year : year) + "-"
                + (TypeConversionUtil.stringToInteger(month) < 10 && month.length() <= 1 ? "0" + month : month) + "-"
                + (TypeConversionUtil.stringToInteger(day) < 10 ? "0" + day : day);
        birthdayText.setText(date);
        birthdayNextText.setEnabled(true);
    }

    public void setStatusBarFontDark(boolean dark) {
        ImmersionBar immersionBar = this.mImmersionBar;
        if (immersionBar != null) {
            // 0.2f is the status bar alpha passed to ImmersionBar with the dark-font flag. Nothing
            // happens if mImmersionBar has not been created.
            immersionBar.statusBarDarkFont(dark, 0.2f);
            this.mImmersionBar.init();
        }
    }

    public final void restoreUserState() {
        String access_token = sharedManager.getUser_Access_Token();
        sex2 = sharedManager.getUserSex();
        if (StringUtils.isEmpty(countryCode)) {
            List<CountriesBean> countries = this.countries;
            if (countries != null) {
                // The countries are read from shared storage only when the list in memory is
                // empty. The country code is chosen automatically only when there is exactly one
                // country.
                if (countries.size() == 0) {
                    this.countries.clear();
                    this.countries.addAll(sharedManager.getCountries());
                }
                if (this.countries.size() == 1) {
                    countryCode = this.countries.get(0).getCode();
                }
            }
        }
        isBound = sharedManager.getIsBind();
        sharedManager.getUserBirthday();
        avatarUrl = sharedManager.getUser_Icon();
        String name = sharedManager.getUserNickName();
        sharedManager.getUserMyPersonality();
        sharedManager.getUserMyShape();
        // When isLangSelected is set, the loginType from before is kept, so the same step is shown
        // again. The flag is cleared just below, so it only works once.
        if (!isLangSelected) {
            if (TextUtils.isEmpty(access_token)) {//未登录
                loginType = 0;
            } else if (sex2 != 0 && !StringUtils.isEmpty(name) && !StringUtils.isEmpty(avatarUrl)) {//已填写资料
                loginType = 10;
            } else {//未填写资料
                loginType = 3;
            }
        }
        isLangSelected = false;
        showStep(loginType);
    }

    public final void updateStepVisibility(int loginType) {
        CommonHelper.setViewVisibility(jumpText, View.GONE);
        // The check marks add up step by step. Step 3 shows none, and each step from 4 to 9 shows
        // one more, in the order sex, avatar, nickname, birthday, personality tag, stepViewF. Any
        // other value leaves the check marks as they are and only hides jumpText.
        switch (loginType) {
            case 3:
                CommonHelper.setViewVisibility(sexCheckText, View.INVISIBLE);
                CommonHelper.setViewVisibility(avatarCheckText, View.INVISIBLE);
                CommonHelper.setViewVisibility(nicknameCheckText, View.INVISIBLE);
                CommonHelper.setViewVisibility(birthdayCheckText, View.INVISIBLE);
                CommonHelper.setViewVisibility(personalityTagCheckText, View.INVISIBLE);
                CommonHelper.setViewVisibility(stepViewF, View.INVISIBLE);
                break;
            case 4:
                CommonHelper.setViewVisibility(sexCheckText, View.VISIBLE);
                CommonHelper.setViewVisibility(avatarCheckText, View.INVISIBLE);
                CommonHelper.setViewVisibility(nicknameCheckText, View.INVISIBLE);
                CommonHelper.setViewVisibility(birthdayCheckText, View.INVISIBLE);
                CommonHelper.setViewVisibility(personalityTagCheckText, View.INVISIBLE);
                CommonHelper.setViewVisibility(stepViewF, View.INVISIBLE);
                break;
            case 5:
                CommonHelper.setViewVisibility(sexCheckText, View.VISIBLE);
                CommonHelper.setViewVisibility(avatarCheckText, View.VISIBLE);
                CommonHelper.setViewVisibility(nicknameCheckText, View.INVISIBLE);
                CommonHelper.setViewVisibility(birthdayCheckText, View.INVISIBLE);
                CommonHelper.setViewVisibility(personalityTagCheckText, View.INVISIBLE);
                CommonHelper.setViewVisibility(stepViewF, View.INVISIBLE);
                break;
            case 6:
                CommonHelper.setViewVisibility(sexCheckText, View.VISIBLE);
                CommonHelper.setViewVisibility(avatarCheckText, View.VISIBLE);
                CommonHelper.setViewVisibility(nicknameCheckText, View.VISIBLE);
                CommonHelper.setViewVisibility(birthdayCheckText, View.INVISIBLE);
                CommonHelper.setViewVisibility(personalityTagCheckText, View.INVISIBLE);
                CommonHelper.setViewVisibility(stepViewF, View.INVISIBLE);
                break;
            case 7:
                CommonHelper.setViewVisibility(sexCheckText, View.VISIBLE);
                CommonHelper.setViewVisibility(avatarCheckText, View.VISIBLE);
                CommonHelper.setViewVisibility(nicknameCheckText, View.VISIBLE);
                CommonHelper.setViewVisibility(birthdayCheckText, View.VISIBLE);
                CommonHelper.setViewVisibility(personalityTagCheckText, View.INVISIBLE);
                CommonHelper.setViewVisibility(stepViewF, View.INVISIBLE);
                break;
            case 8:
                CommonHelper.setViewVisibility(sexCheckText, View.VISIBLE);
                CommonHelper.setViewVisibility(avatarCheckText, View.VISIBLE);
                CommonHelper.setViewVisibility(nicknameCheckText, View.VISIBLE);
                CommonHelper.setViewVisibility(birthdayCheckText, View.VISIBLE);
                CommonHelper.setViewVisibility(personalityTagCheckText, View.VISIBLE);
                CommonHelper.setViewVisibility(stepViewF, View.INVISIBLE);
                break;
            case 9:
                CommonHelper.setViewVisibility(sexCheckText, View.VISIBLE);
                CommonHelper.setViewVisibility(avatarCheckText, View.VISIBLE);
                CommonHelper.setViewVisibility(nicknameCheckText, View.VISIBLE);
                CommonHelper.setViewVisibility(birthdayCheckText, View.VISIBLE);
                CommonHelper.setViewVisibility(personalityTagCheckText, View.VISIBLE);
                CommonHelper.setViewVisibility(stepViewF, View.VISIBLE);
                break;
            default:
                break;
        }
    }

    public final void saveUserAttribute(String key, String value) {
        showLoadingProgressDialog(getString(com.jallalor.trimo.R.string.editing_please_hold_on));
        apiService.saveUserAttr(key, value, new AppApiRepository.ResultCallback<BaseBean<EditAttrBean>>() {
            @Override
            public void onSuccess(BaseBean<EditAttrBean> bean) {
                // The dialog is dismissed before the code is checked, so it closes on every reply.
                // A non-zero code closes it and shows nothing more.
                LoginActivity.this.dissprogressDialog();
                if (bean.getCode() == 0) {
                    if ("avatar".equals(key)) {
                        LoginActivity.getSharedManager(LoginActivity.this).setUser_Icon(value);
                        LoginActivity.getSharedManager(LoginActivity.this).setUserIconStatus(1);
                        // After the avatar is saved, 6 is stored through setSex2 and that value is
                        // passed to showStep, which moves the flow on.
                        LoginActivity.setSex2(LoginActivity.this, 6);
                        LoginActivity activity = LoginActivity.this;
                        LoginActivity.invokeShowStep(activity, LoginActivity.getSex2(activity));
                    } else if ("nickname".equals(key)) {
                        LoginActivity.getSharedManager(LoginActivity.this).setUserNickName(value);
                        // The Rong token is replaced only when the reply carries a non-empty one,
                        // so a blank value never overwrites the stored token.
                        if (bean.getData() != null && !TextUtils.isEmpty(bean.getData().getRongyunToken())) {
                            LoginActivity.getSharedManager(LoginActivity.this).setRong_Token(bean.getData().getRongyunToken());
                        }
                        LoginActivity.refreshUserData(LoginActivity.this);
                    } else if ("personality".equals(key)) {
                        LoginActivity.getSharedManager(LoginActivity.this).setUserMyPersonality(value);
                        LoginActivity.refreshUserData(LoginActivity.this);
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                LoginActivity.this.dissprogressDialog();
                LoginActivity.showAttributeError(LoginActivity.this, e.getDisplayMessage());
            }
        });
    }

    public final void updateLanguageList() {
        String languageCode = AppUtil.LanguageCode(BaseApplication.getContext());
        List<LanguageBean> languages = this.languages;
        if (languages != null) {
            for (int i = 0; i < languages.size(); i++) {
                LanguageBean lang = languages.get(i);
                if (languageCode.equalsIgnoreCase(lang.getLang_code())) {
                    languageNameView.setText(lang.getLang_name());
                }
            }
            // The language picker is shown only when there are at least two languages. The name
            // view shows the entry whose code matches the app language, ignoring case. If several
            // entries match, the last one wins.
            if (this.languages.size() < 2) {
                languageContainer.setVisibility(View.GONE);
            } else {
                languageContainer.setVisibility(View.VISIBLE);
                initLanguageList(langRecyclerView, this.languages, languageCode);
            }
        }
    }

    public final void saveUserShape(String type) {
        // This call shows no loading dialog. The shape is stored locally only when the code is 0,
        // and a failure only shows a toast.
        apiService.getPromotionAllData2(type, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> bean) {
                if (bean.getCode() == 0) {
                    LoginActivity.getSharedManager(LoginActivity.this).setUserMyShape(type);
                    LoginActivity.refreshUserData(LoginActivity.this);
                }
            }

            @Override
            public void onError(ApiException e) {
                LoginActivity.showShapeError(LoginActivity.this, e.getDisplayMessage());
            }
        });
    }

    public final void pickAvatarFromAlbum() {
        PictureSelectorUtil.showPictureSelectorPhotoAlbumOfImageForCrop(mContext, new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                // A cancel or an empty result leaves the current avatar as it is. Only the first
                // item is used, and it is loaded into both image views.
                if (result != null && result.size() > 0) {
                    LoginActivity.setSelectedMedia(LoginActivity.this, result);
                    LoginActivity.setAvatarPath(LoginActivity.this, MediaPathResolver.resolvePath(result.get(0)));
                    GlideImageLoad.loadHeadImage(LoginActivity.getPreviewContext(LoginActivity.this),
                            LoginActivity.getAvatarPath(LoginActivity.this), LoginActivity.getAvatarImage2(LoginActivity.this));
                    LoginActivity.getAvatarText(LoginActivity.this).setEnabled(true);
                    GlideImageLoad.loadHeadImage(LoginActivity.getAvatarContext(LoginActivity.this),
                            LoginActivity.getAvatarPath(LoginActivity.this), LoginActivity.getAvatarImage(LoginActivity.this));
                    LoginActivity.refreshCurrentUser(LoginActivity.this);
                }
            }

            @Override
            public void onCancel() {

            }
        }, true);
    }

    public final void runInBackground() {
        // printKeyHash runs on a new plain thread so that it does not block the main thread.
        new Thread(this::printKeyHash).start();
    }

    public final void requestFacebookProfile(LoginResult loginResult) {
        // Auto-init is turned on before the Graph request, if it is not on already.
        if (!FacebookSdk.getAutoInitEnabled()) {
            FacebookSdk.setAutoInitEnabled(true);
        }
        // If the profile object is null, login still goes ahead as type 2 with the access token
        // and an empty email.
        GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                if (object != null) {

                    String id = object.optString("id");
                    String userName = object.optString("name");

                    // optString returns "" for a missing field, so a user with no email is passed
                    // on with an empty email.
                    String email = object.optString("email");
                    String first_name = object.optString("first_name");
                    String last_name = object.optString("last_name");
                    String photo = object.optJSONObject("picture").optJSONObject("data").optString("url");
                    L.e("LoginActivityTag facebook --------------- id = " + id + " --------------- name = " +
                            userName + " --------------- email = " + email + " --------------- first_name = " + first_name +
                            " --------------- last_name = " + last_name + " --------------- photo = " + photo);
                    LoginActivity.loginByType(LoginActivity.this, 2, loginResult.getAccessToken().getToken(), email);
                } else {
                    LoginActivity.loginByType(LoginActivity.this, 2, loginResult.getAccessToken().getToken(), "");
                }

            }
        });
        Bundle parameters = new Bundle();
        // Only the fields named here come back in the object that onCompleted reads.
        parameters.putString("fields", "id,name,email,link,gender,birthday,picture,locale,updated_time,timezone,age_range,first_name,last_name");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * 保存修改过后的生日
     */
    public final void saveBirthday() {
        // The save is refused for anyone under 18. The age is worked out from birthday, which must
        // already be in yyyy-MM-dd form as written by updateBirthdayText.
        if (TypeConversionUtil.stringToInteger(DateUtil.getTime2Age(DateUtil.getStringToDate(birthday, "yyyy-MM-dd"))) < 18) {
            showToast(com.jallalor.trimo.R.string.login_minors_tip);
            return;
        }
        apiService.saveUserAttr("birthday", birthday, new AppApiRepository.ResultCallback<BaseBean<EditAttrBean>>() {
            @Override
            public void onSuccess(BaseBean<EditAttrBean> bean) {
                // Success here is judged by isStatu(), not by getCode() as in saveUserAttribute.
                // On success the local birthday is stored and the flow moves to step 8.
                if (bean.isStatu()) {
                    LoginActivity.getSharedManager(LoginActivity.this).setUserBirthday(LoginActivity.getBirthdayString(LoginActivity.this));
                    LoginActivity.setSex2(LoginActivity.this, 8);
                    LoginActivity activity = LoginActivity.this;
                    LoginActivity.invokeShowStep(activity, LoginActivity.getSex2(activity));
                }
            }

            @Override
            public void onError(ApiException e) {
                LoginActivity.showBirthdayError(LoginActivity.this, e.getDisplayMessage());
            }
        });
    }

    public final void loadPersonalityTags() {
        // The tag page is reset to 0 before each load, so the first-tag adapter starts from the
        // first page.
        tagPage = 0;
        stateLayout.loadState();
        apiService.loadTagConf(new AppApiRepository.ResultCallback<BaseBean<TagConfEntity>>() {
            @Override
            public void onSuccess(BaseBean<TagConfEntity> bean) {
                if (bean.isStatu()) {
                    if (bean.getData() != null && bean.getData().getList() != null) {
                        // Groups tag1 to tag11 are added in this order and null groups are
                        // skipped, so the saved list keeps the server's group order.
                        List<TagEntity> list = new ArrayList<>();
                        if (bean.getData().getList().getTag1() != null) {
                            list.addAll(bean.getData().getList().getTag1());
                        }
                        if (bean.getData().getList().getTag2() != null) {
                            list.addAll(bean.getData().getList().getTag2());
                        }
                        if (bean.getData().getList().getTag3() != null) {
                            list.addAll(bean.getData().getList().getTag3());
                        }
                        if (bean.getData().getList().getTag4() != null) {
                            list.addAll(bean.getData().getList().getTag4());
                        }
                        if (bean.getData().getList().getTag5() != null) {
                            list.addAll(bean.getData().getList().getTag5());
                        }
                        if (bean.getData().getList().getTag6() != null) {
                            list.addAll(bean.getData().getList().getTag6());
                        }
                        if (bean.getData().getList().getTag7() != null) {
                            list.addAll(bean.getData().getList().getTag7());
                        }
                        if (bean.getData().getList().getTag8() != null) {
                            list.addAll(bean.getData().getList().getTag8());
                        }
                        if (bean.getData().getList().getTag9() != null) {
                            list.addAll(bean.getData().getList().getTag9());
                        }
                        if (bean.getData().getList().getTag10() != null) {
                            list.addAll(bean.getData().getList().getTag10());
                        }
                        if (bean.getData().getList().getTag11() != null) {
                            list.addAll(bean.getData().getList().getTag11());
                        }
                        // The merged tags are saved locally first. The personality list is then
                        // read back from SaveJsonUtil, not taken from the merged list, so this
                        // order must be kept.
                        SaveJsonUtil.setTagList(LoginActivity.getTagSaveContext(LoginActivity.this), list);//保存标签信息到本地
                        LoginActivity.getStateLayout(LoginActivity.this).loadSuccess();
                        LoginActivity.getPersonalityTagList(LoginActivity.this).clear();
                        LoginActivity.getPersonalityTagList(LoginActivity.this)
                                .addAll(SaveJsonUtil.getPersonalityTagList(LoginActivity.getTagContext(LoginActivity.this)));
                        LoginActivity.invokeRefreshFirstTagAdapter(LoginActivity.this);
                    } else {
                        // The layout states are split like this: missing data gives no-data, a
                        // false status gives fail, and a request error gives net-error plus a
                        // toast.
                        LoginActivity.getStateLayout(LoginActivity.this).loadNoData();
                    }
                } else {
                    LoginActivity.getStateLayout(LoginActivity.this).loadFail();
                }
            }

            @Override
            public void onError(ApiException e) {
                LoginActivity.showTagError(LoginActivity.this, e.getDisplayMessage());
                LoginActivity.getStateLayout(LoginActivity.this).loadNetError();
            }
        });
    }
}
