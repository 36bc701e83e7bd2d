package com.jallalor.trimo.ui;
import android.Manifest;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.social.AppApiRepository;
import com.alibaba.sdk.android.oss.OSS;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.hjq.permissions.XXPermissions;
import com.jallalor.networklib.bean.LanguageBean;
import com.jallalor.networklib.bean.SelectLanguageBean;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.dialog.BindPhoneBottomDialog;
import com.jallalor.trimo.dialog.RegisterBottomDialog;
import com.jallalor.trimo.dialog.SelectSexDialog;
import com.jallalor.trimo.widget.ClearEditText;
import com.jallalor.yyhj_lib.cache.OtherManager;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.dialog.CommonDialog;
import com.jallalor.yyhj_lib.model.CountriesBean;
import com.jallalor.yyhj_lib.model.TagEntity;
import com.jallalor.yyhj_lib.util.AppUtil;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.KeyBoardUtil;
import com.jallalor.yyhj_lib.util.WKStringUtil;
import com.jallalor.yyhj_lib.widget.WKToast;
import com.jallalor.yyhj_lib.widget.getactivity.PermissionCallback;
import com.zhy.adapter.recyclerview.CommonAdapter;
import apiconfig.AppConfig;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import app.dialog.LanguageSelectDialog;
import app.dialog.SelectRegionDialog;

/**
 * One activity hosts the phone login, mail login, country and profile pages and switches between
 * them. Every sign-in or register entry is gated on agreement to the terms.
 */
public class LoginActivity extends BaseAsyncActivity implements View.OnClickListener {
    public android.widget.EditText etPassword;
    public android.widget.EditText etMailPassword;
    public android.widget.ImageView ivPasswordEye;
    public android.widget.ImageView ivMailEye;
    //个性标签
    public List<TagEntity> personalityTags = new ArrayList<>();
    public List<TagEntity> interestTags = new ArrayList<>();

    public OtherManager otherManager;
    public SharedManager sharedManager;

    public List<CountriesBean> countries = new ArrayList<>();

    /**
     * 0 means no gender chosen yet. 1 and 2 are the values set by the male and female buttons.
     */
    public int selectedGender;
    /**
     * An empty string means no country is chosen. The gender dialog resets it to this.
     */
    public String countryCode = "";
    /**
     * Comma-joined language codes, e.g. "a,b" for two picks. An empty string means none.
     */
    public String languageCodes = "";
    public LinearLayout llLanguageList;
    public View loginPage;
    /**
     * Static, so the value is shared by every instance of this activity. A value of 2 sends the
     * finish button to submitAvatar instead of completeProfile.
     */
    public static int launchMode = 1;

    public List<String> uploadedUrls;
    // 阿里云OSS客户端
    public OSS ossClient;
    public int uploadIndex;

    public AppApiRepository apiRepository;
    public String avatarPath;
    public View phoneLoginPage, countryPage, mailLoginPage, profilePage;
    public ClearEditText etNickname;
    public TextView labelView;
    public CommonAdapter<LanguageBean> languageAdapter;
    public GoogleSignInClient googleSignInClient;
    /**
     * Set to 1 for phone and 2 for mail just before the matching login form is shown.
     */
    public int loginType = 0;
    /**
     * Every login and register entry checks this flag first. While it is false, a prompt is shown
     * and the tap goes no further until the user agrees.
     */
    public boolean agreedToTerms = false;

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Each page has its own back button, and all of them share one handler.
        if (viewId == com.jallalor.trimo.R.id.iv_go_backex || viewId == com.jallalor.trimo.R.id.iv_go_back || viewId == com.jallalor.trimo.R.id.iv_go_back_mail) {
            // ============================后退=========================
            goBack();
            // ============================后退=========================
        } else if (viewId == com.jallalor.trimo.R.id.btn_register || viewId == com.jallalor.trimo.R.id.btn_registerex || viewId == com.jallalor.trimo.R.id.btn_registerex_mail) {
            // ============================注册界面=========================
            if (!agreedToTerms) {
                new CommonDialog(mContext)
                        .setTitle(getString(com.jallalor.trimo.R.string.prompt_description))
                        .setContent(getString(com.jallalor.trimo.R.string.login_check_tip))
                        .setNoTxt(getString(com.jallalor.trimo.R.string.not_yet))
                        .setYesTxt(getString(com.jallalor.trimo.R.string.agree_and_sign_in))
                        .setClickListener(new CommonDialog.OnClickListener() {
                            @Override
                            public void onYesClick() {
                                // Agreement is recorded and its view refreshed before navigating,
                                // so later taps skip the prompt.
                                setAgreedToTerms(LoginActivity.this, true);
                                refreshAgreementView(LoginActivity.this);
                                // ============================注册界面=========================
                                if (view.getId() == com.jallalor.trimo.R.id.btn_registerex) {
                                    // 跳转到-注册
                                    RegisterActivity.launch(registerExContext(LoginActivity.this), 0);
                                } else if (view.getId() == com.jallalor.trimo.R.id.btn_registerex_mail) {
                                    // 跳转到-注册
                                    RegisterActivity.launch(registerExMailContext(LoginActivity.this), 1);
                                } else {
                                    // The plain register button lets the user pick mail or phone
                                    // in a bottom sheet. The two "ex" buttons go straight to one
                                    // kind.
                                    new RegisterBottomDialog(registerDialogContext(LoginActivity.this))
                                            .setListener(new RegisterBottomDialog.RegisterChoiceListener() {
                                                @Override
                                                public void onMailRegister() {
                                                    // 跳转到-邮箱注册
                                                    RegisterActivity.launch(dialogMailRegisterContext(LoginActivity.this), 1);
                                                }

                                                @Override
                                                public void onPhoneRegister() {
                                                    // 跳转到-手机号注册
                                                    RegisterActivity.launch(dialogPhoneRegisterContext(LoginActivity.this), 0);
                                                }
                                            })
                                            .show();
                                }
                                // ============================注册界面=========================
                            }

                            @Override
                            public void onNoClick() {

                            }
                        })
                        .show();
                // Returning here keeps the direct path below from running while the prompt is
                // open. The action continues only from onYesClick, which repeats the same
                // branching.
                return;
            }
            // The second argument picks the registration kind: 0 for phone and 1 for mail.
            if (view.getId() == com.jallalor.trimo.R.id.btn_registerex) {
                // 跳转到-注册
                RegisterActivity.launch(mContext, 0);
            } else if (view.getId() == com.jallalor.trimo.R.id.btn_registerex_mail) {
                // 跳转到-注册
                RegisterActivity.launch(mContext, 1);
            } else {
                // This is the same chooser as in the prompt branch, shown directly once the user
                // has already agreed.
                new RegisterBottomDialog(mContext)
                        .setListener(new RegisterBottomDialog.RegisterChoiceListener() {
                            @Override
                            public void onMailRegister() {
                                // 跳转到-邮箱注册
                                RegisterActivity.launch(bottomMailRegisterContext(LoginActivity.this), 1);
                            }

                            @Override
                            public void onPhoneRegister() {
                                // 跳转到-手机号注册
                                RegisterActivity.launch(bottomPhoneRegisterContext(LoginActivity.this), 0);
                            }
                        })
                        .show();
            }
            // ============================注册界面=========================
        } else if (viewId == com.jallalor.trimo.R.id.tv_jump) {
            // ============================跳过=========================
            restoreUserState();
            // ============================跳过=========================
        } else if (viewId == com.jallalor.trimo.R.id.btn_go_to_trimo) {
            // ============================完成登录开启Trimo之旅=========================
            if (avatarPath.startsWith("http")) {
                // An avatar path starting with "http" is already remote, so no upload is made.
                // launchMode 2 submits only the avatar; any other mode completes the whole
                // profile.
                if (launchMode == 2) {
                    submitAvatar(avatarPath);
                } else {
                    completeProfile();
                }
            } else {
                // With no OSS client yet, this call only requests STS credentials and does not
                // start an upload itself.
                if (ossClient == null) {
                    fetchStsCredentials();
                } else {
                    // The index is reset and old URLs are cleared so a repeated attempt starts
                    // from the first image and does not keep results from an earlier run.
                    uploadIndex = 0;
                    uploadedUrls.clear();
                    uploadImages();
                }
            }
            // ============================完成登录开启Trimo之旅=========================
        } else if (viewId == com.jallalor.trimo.R.id.fl_add_avatar || viewId == com.jallalor.trimo.R.id.fl_add_avatar2) {
            // ============================头像相册=========================
            XXPermissions.with(this)
                    .permission(Manifest.permission.CAMERA)
                    .permission(Manifest.permission.READ_MEDIA_IMAGES)
                    .request(new PermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            super.onGranted(permissions, all);
                            // The picker opens only when every requested permission is granted. A
                            // partial grant does nothing.
                            if (all) {
                                // 选择图片
                                pickImage(LoginActivity.this);
                            }
                        }
                    });
            // ============================头像相册=========================
        } else if (viewId == com.jallalor.trimo.R.id.tv_avatar) {
            // ============================更新头像=========================
            if (ossClient == null) {
                fetchStsCredentials();
            } else {
                uploadIndex = 0;
                uploadedUrls.clear();
                uploadImages();
            }
            // ============================更新头像=========================
        } else if (viewId == com.jallalor.trimo.R.id.iv_random_name) {
            // ============================更换随机名字=========================
            showToast("随机名字");
            // ============================更换随机名字=========================
        } else if (viewId == com.jallalor.trimo.R.id.fl_sex) {
            // ============================性别弹窗=========================
            SelectSexDialog dialog = new SelectSexDialog(mContext, selectedGender);
            dialog.setOnSexSelectedListener(new SelectSexDialog.OnSexSelectedListener() {
                @Override
                public void onOkClick(int gender) {
                    // Changing gender clears the chosen tags, country and languages. The country
                    // list and the language hint both depend on gender, so values picked under the
                    // old gender are not carried over.
                    getChosenTags(LoginActivity.this).clear();
                    setCountryCode(LoginActivity.this, "");
                    CommonHelper.setViewVisibility(getCountryFlagView(LoginActivity.this), View.GONE);
                    getCountryTextView(LoginActivity.this).setText("");
                    CommonHelper.setViewVisibility(getCountryExtraView(LoginActivity.this), View.GONE);
                    setGender(LoginActivity.this, gender);
                    updateLanguageCodes(LoginActivity.this, "");
                    getLanguageTextView(LoginActivity.this).setText("");
                    // 0 leaves the sex label empty, 1 shows the boy label, and any other value
                    // shows the girl label. The language hint changes along with it.
                    if (gender == 0) {
                        getSexTextView(LoginActivity.this).setText("");
                    } else if (gender == 1) {
                        getSexTextView(LoginActivity.this).setText(getString(com.jallalor.trimo.R.string.boy));
                        getLanguageTextView(LoginActivity.this).setHint(getString(com.jallalor.trimo.R.string.preferred_chat_language));
                    } else {
                        getLanguageTextView(LoginActivity.this).setHint(getString(com.jallalor.trimo.R.string.good_at_languages));
                        getSexTextView(LoginActivity.this).setText(getString(com.jallalor.trimo.R.string.girl));
                    }
                    // Profile state is refreshed only after every dependent field has been reset.
                    refreshProfileState(LoginActivity.this);
                }
            });
            dialog.show();
            // ============================性别弹窗=========================
        } else if (viewId == com.jallalor.trimo.R.id.ll_country) {
            // ============================选择国家弹窗=========================
            if (selectedGender == 0) {
                WKToast.show("您还未选择性别");
                return;
            }
            // 读取国家列表
            if (sharedManager != null && countries.size() == 0) {
                countries.clear();
                countries.addAll(sharedManager.getCountries());
                HashMap<String, String> hashMap = new HashMap<>();
                countries.add(new CountriesBean("MY", mContext.getString(com.jallalor.trimo.R.string.other), "", hashMap));
            }
            List<CountriesBean> showList = new ArrayList<>();
            // Gender 2 sees only entries whose code is not "SG" and which have an icon. Because
            // the appended "other" entry has an empty icon, it is always left out here. Every
            // other gender sees the full list, including that entry.
            if (selectedGender == 2) {
                for (CountriesBean bean : countries) {
                    String code = bean.getCode();
                    String icon = bean.getIcon();
                    if (!"SG".equals(code) && !TextUtils.isEmpty(icon)) {
                        showList.add(bean);
                    }
                }
            } else {
                showList.addAll(countries);
            }
            SelectRegionDialog dialog = new SelectRegionDialog(mContext, showList, countryCode);
            dialog.setOnCountrySelectedListener(regionBean -> {
                setSelectedCountry(LoginActivity.this, regionBean);
                // 👉国家选中后需要保存国家ID
                setCountryCode(LoginActivity.this, regionBean.getCode());

                String icon = regionBean.getIcon();
                // The extra view shows only for code "MY" with a non-empty icon. The appended
                // "other" entry shares code "MY" but has no icon, so picking it hides the extra
                // view.
                if ("MY".equalsIgnoreCase(getCountryCode(LoginActivity.this)) && !TextUtils.isEmpty(icon)) {
                    CommonHelper.setViewVisibility(getCountryExtraView(LoginActivity.this), View.VISIBLE);
                } else {
                    CommonHelper.setViewVisibility(getCountryExtraView(LoginActivity.this), View.GONE);
                }

                // Name keys are matched case-insensitively, so a key "EN" still matches a language
                // code "en". When no key matches, or names are null, the bean's default name is
                // shown.
                Map<String, String> nameMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
                if (regionBean.getNames() != null) {
                    nameMap.putAll(regionBean.getNames());
                }
                String keyLanguage = AppUtil.LanguageCode(languageContext(LoginActivity.this));
                // 国家名称优先使用当前语言
                String name = regionBean.getName();
                if (nameMap.containsKey(keyLanguage)) {
                    name = nameMap.get(keyLanguage);
                }
                if (!TextUtils.isEmpty(icon)) {
                    CommonHelper.setViewVisibility(getCountryFlagView(LoginActivity.this), View.VISIBLE);
                    GlideImageLoad.loadNormalPicture(imageLoadContext(LoginActivity.this),
                            icon,
                            getCountryFlagView(LoginActivity.this));
                } else {
                    CommonHelper.setViewVisibility(getCountryFlagView(LoginActivity.this), View.GONE);
                }
                getCountryTextView(LoginActivity.this).setText(name);
                // Profile state is refreshed after the country code, flag and name are all set.
                refreshProfileState(LoginActivity.this);

                // The listener closes the dialog itself once the selection is applied.
                dialog.dismiss();
            });
            dialog.show();
            // ============================选择国家弹窗=========================
        } else if (viewId == com.jallalor.trimo.R.id.iv_random_nickname) {
            // ============================更换随机昵称=========================
            randomNickname();
            // ============================更换随机昵称=========================
        } else if (viewId == com.jallalor.trimo.R.id.tv_sex_choose) {
            // ============================选择性别=========================
            chooseSex();
            // ============================选择性别=========================
        } else if (viewId == com.jallalor.trimo.R.id.tv_select_time) {
            // ============================选择日期=========================
            showDatePicker();
            // ============================选择日期=========================
        } else if (viewId == com.jallalor.trimo.R.id.iv_male) {
            // ============================选择男生=========================
            selectGender(1, false);
            // ============================选择男生=========================
        } else if (viewId == com.jallalor.trimo.R.id.iv_female) {
            // ============================选择女生=========================
            selectGender(2, false);
            // ============================选择女生=========================
        } else if (viewId == com.jallalor.trimo.R.id.tv_tag) {
            // ============================保存提交标签=========================
            String tagStr = "";
            // Ids of the selected interest tags are joined with commas. For example, selected ids
            // 3 and 7 give "3,7". With nothing selected, an empty string is still submitted.
            if (interestTags != null) {
                for (TagEntity item : interestTags) {
                    if (item.isbSelect()) {
                        if (!TextUtils.isEmpty(tagStr)) {
                            tagStr += ",";
                        }
                        tagStr += item.getId();
                    }
                }
            }
            submitTags(tagStr);
            // ============================保存提交标签=========================
        } else if (viewId == com.jallalor.trimo.R.id.tv_birthday) {
            // ============================保存提交生日=========================
            saveBirthday();
            // ============================保存提交生日=========================
        } else if (viewId == com.jallalor.trimo.R.id.tv_gexing_tag) {
            // ============================保存提交个性=========================
            String personality = "";
            // Personality ids use the same comma format as interest tags. An empty string is sent
            // when nothing is selected.
            if (personalityTags != null) {
                for (TagEntity item : personalityTags) {
                    if (item.isbSelect()) {
                        if (!TextUtils.isEmpty(personality)) {
                            personality += ",";
                        }
                        personality += item.getId();
                    }
                }
            }
            submitProfileField("personality", personality);
            // ============================保存提交个性=========================
        } else if (viewId == com.jallalor.trimo.R.id.tv_nickname) {
            // ============================保存提交昵称=========================
            KeyBoardUtil.forceHideSoftKeyboard(mContext, etNickname);
            // The nickname is trimmed before it is sent. Hiding the keyboard first keeps it from
            // covering the result.
            submitProfileField("nickname", etNickname.getText().toString().trim());
            // ============================保存提交昵称=========================
        } else if (viewId == com.jallalor.trimo.R.id.tv_date_pick_confirm) {
            // ============================保存提交生日=========================
            saveBirthday();
            // ============================保存提交生日=========================
        } else if (viewId == com.jallalor.trimo.R.id.ll_lang_bg) {
            // ============================隐藏语言列表=========================
            toggleLanguageList(false);
            // ============================隐藏语言列表=========================
        } else if (viewId == com.jallalor.trimo.R.id.iv_login_eye) {
            // ============================视密码=========================
            if (etPassword.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                ivPasswordEye.setImageResource(com.jallalor.trimo.R.mipmap.icon_eye_close);
                // 隐藏密码
                etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else {
                ivPasswordEye.setImageResource(com.jallalor.trimo.R.mipmap.icon_eye_open);
                // 显示密码
                etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
            etPassword.setSelection(etPassword.length());
            // ============================视密码=========================
        } else if (viewId == com.jallalor.trimo.R.id.iv_login_mail_eye) {
            // ============================视邮箱密码=========================
            if (etMailPassword.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                ivMailEye.setImageResource(com.jallalor.trimo.R.mipmap.icon_eye_close);
                // 隐藏密码
                etMailPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                etMailPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else {
                ivMailEye.setImageResource(com.jallalor.trimo.R.mipmap.icon_eye_open);
                // 显示密码
                etMailPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                etMailPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
            etMailPassword.setSelection(etMailPassword.length());
            // ============================视邮箱密码=========================
        } else if (viewId == com.jallalor.trimo.R.id.btn_choose_country) {
            // ============================切换页面=========================
            showPage(countryPage);
            // ============================切换页面=========================
        } else if (viewId == com.jallalor.trimo.R.id.tv_switch_language) {
            // ============================展示语言列表=========================
            if (languageAdapter != null) {
                // With no adapter, or with no data loaded yet, languages are loaded and shown.
                // Otherwise the list only toggles between shown and hidden.
                if (languageAdapter.getDatas().isEmpty()) {
                    loadLanguages(true);
                } else {
                    if (llLanguageList != null) toggleLanguageList(llLanguageList.getVisibility() == View.GONE);
                }
            } else {
                loadLanguages(true);
            }
            // ============================展示语言列表=========================
        } else if (viewId == com.jallalor.trimo.R.id.rtv_contact_customer_service) {
            // ============================联系客服=========================
            AppUtil.chatInWhatsApp(mContext, AppConfig.supportPhone);
            // ============================联系客服=========================
        } else if (viewId == com.jallalor.trimo.R.id.fl_language) {
            // ============================语言选择弹窗=========================
            LanguageSelectDialog languageSelectDialog = new LanguageSelectDialog(mContext, languageCodes);
            // The picked codes are joined with "," and the names with "/". For example, picks (a,
            // A) and (b, B) give codes "a,b" and the label "A/B". The codes are reset first, so a
            // new pick replaces the old one rather than adding to it.
            languageSelectDialog.setOnResultListener(lists -> {
                getSelectedLanguages(LoginActivity.this).clear();
                getSelectedLanguages(LoginActivity.this).addAll(lists);
                String name = "";
                updateLanguageCodes(LoginActivity.this, "");
                for (SelectLanguageBean item : lists) {
                    if (TextUtils.isEmpty(name)) {
                        updateLanguageCodes(LoginActivity.this, item.getCode());
                        name = item.getName();
                    } else {
                        updateLanguageCodes(LoginActivity.this,
                                getLanguageCodes(LoginActivity.this) + "," + item.getCode());
                        name += "/" + item.getName();
                    }
                }
                getLanguageTextView(LoginActivity.this).setText(name);
                // The language label and codes are both updated before profile state is refreshed
                // and the dialog is closed.
                refreshProfileState(LoginActivity.this);
                languageSelectDialog.dismiss();

            });
            languageSelectDialog.show();
            // ============================语言选择弹窗=========================
        } else if (viewId == com.jallalor.trimo.R.id.btn_forget_pwd || viewId == com.jallalor.trimo.R.id.btn_forget_pwd_mail) {
            // ============================找回密码=========================
            ForgetPwdActivity.start(this, viewId == com.jallalor.trimo.R.id.btn_forget_pwd ? 0 : 1);
            // ============================找回密码=========================
        } else if (viewId == com.jallalor.trimo.R.id.fl_moblie) {
            // ============================绑定手机号=========================
            new BindPhoneBottomDialog(mContext)
                    .setRepository(apiRepository)
                    .setSubmitListener(new BindPhoneBottomDialog.SubmitListener() {
                        @Override
                        public void onSubmit(String phoneNumber, String code, String token) {
                            // The phone number, code and token come from the bind dialog, which
                            // was given this repository to use.
                            bindPhone(LoginActivity.this, phoneNumber, code, token);
                        }
                    })
                    .show();
            // ============================绑定手机号=========================
        } else if (viewId == com.jallalor.trimo.R.id.btn_login_mail) {
            // ============================Mail登录=========================
            if (!agreedToTerms) {
                new CommonDialog(mContext)
                        .setTitle(getString(com.jallalor.trimo.R.string.prompt_description))
                        .setContent(getString(com.jallalor.trimo.R.string.login_check_tip))
                        .setNoTxt(getString(com.jallalor.trimo.R.string.not_yet))
                        .setYesTxt(getString(com.jallalor.trimo.R.string.agree_and_sign_in))
                        .setClickListener(new CommonDialog.OnClickListener() {
                            @Override
                            public void onYesClick() {
                                setAgreedToTerms(LoginActivity.this, true);
                                refreshAgreementView(LoginActivity.this);
                                // 邮箱登录
                                if (!TextUtils.isEmpty(getSharedManager(LoginActivity.this).getUserMail())) {
                                    setLoginType(LoginActivity.this, 2);
                                    LoginActivity activity = LoginActivity.this;
                                    switchToPage(activity, getLoginFormPage(activity));
                                } else {
                                    // 跳转到-注册
                                    RegisterActivity.launch(mailRegisterContext(LoginActivity.this), 1);
                                }
                            }

                            @Override
                            public void onNoClick() {

                            }
                        })
                        .show();
                return;
            }
            // 邮箱登录
            if (!TextUtils.isEmpty(sharedManager.getUserMail())) {
                loginType = 2;
                showLoginPage(2);
            } else {
                // 跳转到-注册
                RegisterActivity.launch(mContext, 1);
            }
            // ============================Mail登录=========================
        } else if (viewId == com.jallalor.trimo.R.id.ll_phone_login) {
            // ============================手机号登录=========================
            if (!agreedToTerms) {
                new CommonDialog(mContext)
                        .setTitle(getString(com.jallalor.trimo.R.string.prompt_description))
                        .setContent(getString(com.jallalor.trimo.R.string.login_check_tip))
                        .setNoTxt(getString(com.jallalor.trimo.R.string.not_yet))
                        .setYesTxt(getString(com.jallalor.trimo.R.string.agree_and_sign_in))
                        .setClickListener(new CommonDialog.OnClickListener() {
                            @Override
                            public void onYesClick() {
                                setAgreedToTerms(LoginActivity.this, true);
                                refreshAgreementView(LoginActivity.this);
                                // 手机号
                                if (!TextUtils.isEmpty(getSharedManager(LoginActivity.this).getUser_Account())) {
                                    setLoginType(LoginActivity.this, 1);
                                    LoginActivity activity = LoginActivity.this;
                                    switchToPage(activity, getLoginFormPage(activity));
                                } else {
                                    // 跳转到-注册
                                    RegisterActivity.launch(phoneRegisterContext(LoginActivity.this), 0);
                                }
                            }

                            @Override
                            public void onNoClick() {

                            }
                        })
                        .show();
                return;
            }
            // 手机号
            if (!TextUtils.isEmpty(sharedManager.getUser_Account())) {
                loginType = 1;
                showLoginPage(1);
            } else {
                // 跳转到-注册
                RegisterActivity.launch(mContext, 0);
            }
            // ============================手机号登录=========================
        } else if (viewId == com.jallalor.trimo.R.id.btn_login) {
            // 手机号登录
            loginByPhone();
        } else if (viewId == com.jallalor.trimo.R.id.tv_login_mail) {
            // 邮箱登录
            loginByMail();
        } else if (viewId == com.jallalor.trimo.R.id.fl_tourist_login) {
            // ============================游客登录=========================
            if (!agreedToTerms) {
                new CommonDialog(mContext)
                        .setTitle(getString(com.jallalor.trimo.R.string.prompt_description))
                        .setContent(getString(com.jallalor.trimo.R.string.login_check_tip))
                        .setNoTxt(getString(com.jallalor.trimo.R.string.not_yet))
                        .setYesTxt(getString(com.jallalor.trimo.R.string.agree_and_sign_in))
                        .setClickListener(new CommonDialog.OnClickListener() {
                            @Override
                            public void onYesClick() {
                                setAgreedToTerms(LoginActivity.this, true);
                                refreshAgreementView(LoginActivity.this);
                                // 初始化游客ID
                                String touristToken = getOtherManager(LoginActivity.this).getTouristToken();
                                if (TextUtils.isEmpty(touristToken)) {
                                    touristToken = WKStringUtil.getTouristGUID32();
                                    getOtherManager(LoginActivity.this).setTouristToken(touristToken);
                                }
                                // 游客登录
                                startLogin(LoginActivity.this, 3, touristToken, "");
                            }

                            @Override
                            public void onNoClick() {

                            }
                        })
                        .show();
                return;
            }
            // 游客登录
            String touristToken = otherManager.getTouristToken();
            if (TextUtils.isEmpty(touristToken)) {
                touristToken = WKStringUtil.getTouristGUID32();
                otherManager.setTouristToken(touristToken);
            }
            // Type 3 is tourist login. The saved token is the account and the password is empty.
            loginWithAccount(3, touristToken, "");
            // ============================游客登录=========================
        } else if (viewId == com.jallalor.trimo.R.id.btn_login_fb) {
            // ============================Facebook-login-start=========================
            if (!agreedToTerms) {
                new CommonDialog(mContext)
                        .setTitle(getString(com.jallalor.trimo.R.string.prompt_description))
                        .setContent(getString(com.jallalor.trimo.R.string.login_check_tip))
                        .setNoTxt(getString(com.jallalor.trimo.R.string.not_yet))
                        .setYesTxt(getString(com.jallalor.trimo.R.string.agree_and_sign_in))
                        .setClickListener(new CommonDialog.OnClickListener() {
                            @Override
                            public void onYesClick() {
                                // fb登录
                                setAgreedToTerms(LoginActivity.this, true);
                                refreshAgreementView(LoginActivity.this);
                                // Facebook sign-in asks for read permissions only.
                                LoginManager.getInstance().logInWithReadPermissions(LoginActivity.this, Arrays.asList("public_profile,email"));
                            }

                            @Override
                            public void onNoClick() {

                            }
                        })
                        .show();
                return;
            }
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile, email"));
            // ============================Facebook-login-end=========================
        } else if (viewId == com.jallalor.trimo.R.id.btn_login_google) {
            if (!agreedToTerms) {
                new CommonDialog(mContext)
                        .setTitle(getString(com.jallalor.trimo.R.string.prompt_description))
                        .setContent(getString(com.jallalor.trimo.R.string.login_check_tip))
                        .setNoTxt(getString(com.jallalor.trimo.R.string.not_yet))
                        .setYesTxt(getString(com.jallalor.trimo.R.string.agree_and_sign_in))
                        .setClickListener(new CommonDialog.OnClickListener() {
                            @Override
                            public void onYesClick() {
                                // google登录
                                setAgreedToTerms(LoginActivity.this, true);
                                refreshAgreementView(LoginActivity.this);
                                // The Google client is built lazily, only on the first sign-in
                                // attempt.
                                if (getGoogleSignInClient(LoginActivity.this) == null) {
                                    initGoogleSignIn(LoginActivity.this);
                                }
                                launchGoogleSignIn(LoginActivity.this);
                            }

                            @Override
                            public void onNoClick() {

                            }
                        })
                        .show();
                return;
            }
            // This is the same lazy setup as in the prompt branch, used when agreement was already
            // given.
            if (googleSignInClient == null) {
                configureGoogleSignIn();
            }
            startGoogleSignIn();
        } else if (viewId == com.jallalor.trimo.R.id.btn_login_line) {
            // After agreeing here, Line login is not started by this tap. A second tap is needed
            // to reach startLineLogin.
            if (!agreedToTerms) {
                new CommonDialog(mContext)
                        .setTitle(getString(com.jallalor.trimo.R.string.prompt_description))
                        .setContent(getString(com.jallalor.trimo.R.string.login_check_tip))
                        .setNoTxt(getString(com.jallalor.trimo.R.string.not_yet))
                        .setYesTxt(getString(com.jallalor.trimo.R.string.agree_and_sign_in))
                        .setClickListener(new CommonDialog.OnClickListener() {
                            @Override
                            public void onYesClick() {
                                // line登录
                                setAgreedToTerms(LoginActivity.this, true);
                                refreshAgreementView(LoginActivity.this);
                            }

                            @Override
                            public void onNoClick() {

                            }
                        })
                        .show();
                return;
            }
            startLineLogin();
        } else if (viewId == com.jallalor.trimo.R.id.btn_login_wx) {
            if (!agreedToTerms) {
                new CommonDialog(mContext)
                        .setTitle(getString(com.jallalor.trimo.R.string.prompt_description))
                        .setContent(getString(com.jallalor.trimo.R.string.login_check_tip))
                        .setNoTxt(getString(com.jallalor.trimo.R.string.not_yet))
                        .setYesTxt(getString(com.jallalor.trimo.R.string.agree_and_sign_in))
                        .setClickListener(new CommonDialog.OnClickListener() {
                            @Override
                            public void onYesClick() {
                                // wx登录
                                setAgreedToTerms(LoginActivity.this, true);
                                refreshAgreementView(LoginActivity.this);
                            }

                            @Override
                            public void onNoClick() {

                            }
                        })
                        .show();
                return;
            }
        } else if (viewId == com.jallalor.trimo.R.id.btn_login_twitter) {
            if (!agreedToTerms) {
                new CommonDialog(mContext)
                        .setTitle(getString(com.jallalor.trimo.R.string.prompt_description))
                        .setContent(getString(com.jallalor.trimo.R.string.login_check_tip))
                        .setNoTxt(getString(com.jallalor.trimo.R.string.not_yet))
                        .setYesTxt(getString(com.jallalor.trimo.R.string.agree_and_sign_in))
                        .setClickListener(new CommonDialog.OnClickListener() {
                            @Override
                            public void onYesClick() {
                                // X登录
                                setAgreedToTerms(LoginActivity.this, true);
                                refreshAgreementView(LoginActivity.this);
                            }

                            @Override
                            public void onNoClick() {

                            }
                        })
                        .show();
                return;
            }
        } else if (viewId == com.jallalor.trimo.R.id.btn_login_instagram) {
            if (!agreedToTerms) {
                new CommonDialog(mContext)
                        .setTitle(getString(com.jallalor.trimo.R.string.prompt_description))
                        .setContent(getString(com.jallalor.trimo.R.string.login_check_tip))
                        .setNoTxt(getString(com.jallalor.trimo.R.string.not_yet))
                        .setYesTxt(getString(com.jallalor.trimo.R.string.agree_and_sign_in))
                        .setClickListener(new CommonDialog.OnClickListener() {
                            @Override
                            public void onYesClick() {
                                // ins登录
                                setAgreedToTerms(LoginActivity.this, true);
                                refreshAgreementView(LoginActivity.this);
                            }

                            @Override
                            public void onNoClick() {

                            }
                        })
                        .show();
                return;
            }
        }
    }
}
