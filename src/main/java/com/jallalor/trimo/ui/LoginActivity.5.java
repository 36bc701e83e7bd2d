package com.jallalor.trimo.ui;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.social.AppApiRepository;
import util.StringUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.gyf.immersionbar.ImmersionBar;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.LanguageBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.widget.FullScreenVideoView;
import com.jallalor.yyhj_lib.cache.OtherManager;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.model.CountriesBean;
import com.jallalor.yyhj_lib.model.TagEntity;
import com.jallalor.yyhj_lib.util.AdjustUtil;
import com.jallalor.yyhj_lib.util.AliOssUtil;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.DateUtil;
import com.jallalor.yyhj_lib.util.GsonUtils;
import com.jallalor.yyhj_lib.util.L;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;
import com.jallalor.yyhj_lib.widget.view.roundview.RoundConstraintLayout;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends BaseAsyncActivity implements View.OnClickListener {

    public AppApiRepository repository;
    public SharedManager sharedManager;
    public OtherManager otherManager;
    public FullScreenVideoView videoView;

    public TextView countryCodeText;
    public TextView titleText;
    public String countryCode = "";
    public String regionCode = "";
    public EditText phoneEdit;
    public EditText passwordEdit;
    public View loginButton;
    public ImageView eyeIcon;
    public EditText mailEdit;
    public EditText mailPasswordEdit;
    public ImageView mailEyeIcon;
    public ImageView agreementCheck;
    public View mailLoginButton;
    public Drawable checkedIcon;
    public Drawable uncheckedIcon;
    public RoundConstraintLayout lockLayout;
    public TextView lockMessageText;
    public View contentView;
    public View chooseCountryButton;
    public TextView unlockTimeText;
    public TextView loginTipText;
    public LinearLayout contentLayout;
    public Bundle savedState;
    public CommonAdapter<LanguageBean> languageAdapter;
    public List<TagEntity> attrTags = new ArrayList<>();
    public List<TagEntity> otherTags = new ArrayList<>();
    public RecyclerView attrTagRecycler;
    public RecyclerView otherTagRecycler;
    public CommonAdapter<TagEntity> attrTagAdapter, otherTagAdapter;
    public List<CountriesBean> countries = new ArrayList<>();
    public List<LanguageBean> languages = new ArrayList<>();
    public OSS ossClient;
    public int uploadedCount;
    public List<String> uploadedPaths;
    public int sexValue;

    @Override
    public void initImmersionBar() {
        // keyboardEnable lets the layout adjust when the soft keyboard opens.
        mImmersionBar = ImmersionBar.with(this)
                .keyboardEnable(true);
        // The nav bar turns white only where dark nav icons are supported. Otherwise the default
        // light icons would be unreadable on white.
        if (ImmersionBar.isSupportNavigationIconDark()) {
            mImmersionBar.navigationBarColor(R.color.white);
            mImmersionBar.navigationBarDarkIcon(true);
        }
        mImmersionBar.init();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        savedState = savedInstanceState;

        repository = new AppApiRepository();
        getLifecycle().c(repository);

        readIntentExtras(getIntent());

        this.otherManager = OtherManager.getInstance(this);
        this.sharedManager = SharedManager.getInstance(this);
        EventBusUtils.register(this);
        registerFacebookCallback();
    }

    public final void initViews() {
        // One watcher is shared by the phone, password, mail and mail password fields. Any edit in
        // any of them refreshes the login button state.
        TextWatcher et_listener = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                refreshLoginButton(LoginActivity.this);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };


        findViewById(R.id.iv_go_back).setOnClickListener(this);
        TextView welcomeText = findViewById(R.id.tv_welcome_trimo);
        phoneEdit = findViewById(R.id.edit_phone);
        phoneEdit.addTextChangedListener(et_listener);
        passwordEdit = findViewById(R.id.edit_pwd);
        passwordEdit.addTextChangedListener(et_listener);
        chooseCountryButton = findViewById(R.id.btn_choose_country);
        chooseCountryButton.setOnClickListener(this);
        loginButton = findViewById(R.id.btn_login);
        loginButton.setOnClickListener(this);
        eyeIcon = findViewById(R.id.iv_login_eye);
        eyeIcon.setOnClickListener(this);
        findViewById(R.id.btn_register).setOnClickListener(this);
        findViewById(R.id.btn_registerex).setOnClickListener(this);
        findViewById(R.id.btn_forget_pwd).setOnClickListener(this);
        countryCodeText = findViewById(R.id.country_code);
        findViewById(R.id.iv_go_back_mail).setOnClickListener(this);
        mailEdit = findViewById(R.id.edit_mail);
        mailEdit.addTextChangedListener(et_listener);
        mailPasswordEdit = findViewById(R.id.edit_pwd_mail);
        mailPasswordEdit.addTextChangedListener(et_listener);
        mailEyeIcon = findViewById(R.id.iv_login_mail_eye);
        mailEyeIcon.setOnClickListener(this);
        findViewById(R.id.btn_forget_pwd_mail).setOnClickListener(this);
        mailLoginButton = findViewById(R.id.tv_login_mail);
        mailLoginButton.setOnClickListener(this);
        findViewById(R.id.btn_registerex_mail).setOnClickListener(this);
        checkedIcon = ContextCompat.getDrawable(mContext, R.mipmap.ic_login_xuan2);
        uncheckedIcon = ContextCompat.getDrawable(mContext, R.mipmap.ic_login_xuan1);
        agreementCheck = findViewById(R.id.btn_login_check);
        agreementCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the agreement state and then refreshes the countries.
                LoginActivity.setAgreementChecked(LoginActivity.this, !LoginActivity.isAgreementChecked(LoginActivity.this));
                LoginActivity.refreshCountries(LoginActivity.this);
            }
        });
        loginTipText = findViewById(R.id.login_tip);
        this.buildAgreementText();

        phoneEdit.setTypeface(Typeface.DEFAULT);
        passwordEdit.setTypeface(Typeface.DEFAULT);


    }

    public final void
    initLanguageList(RecyclerView recycler, List<LanguageBean> langs, String selectCode) {
        recycler.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        final CommonAdapter<LanguageBean> adapter = new LanguageListAdapter(this,
                mContext,
                R.layout.layout_lang_item, langs,
                selectCode, langs);
        // The adapter is also kept in languageAdapter, so later list updates can reach it.
        recycler.setAdapter(languageAdapter = adapter);
    }

    public final void
    initAttrTagList() {
        FlexboxLayoutManager flm = new FlexboxLayoutManager(mContext);
        // Rows wrap, so tags flow onto new lines instead of scrolling sideways.
        flm.setFlexDirection(FlexDirection.ROW);
        flm.setFlexWrap(FlexWrap.WRAP);
        flm.setAlignItems(AlignItems.STRETCH);
        flm.setAutoMeasureEnabled(true);
        attrTagRecycler.setLayoutManager(flm);
        // With clipToPadding off, items can draw into the recycler's padding.
        attrTagRecycler.setClipToPadding(false);
        final CommonAdapter<TagEntity> adapter = attrTagAdapter = new CommonAdapter<TagEntity>(mContext, R.layout.layout_login_attr_tag_item, attrTags) {
            // Selects or deselects a tag, allowing at most 8 selected
            void toggleSelect(final TagEntity entity, final View v) {
                if (entity.isbSelect()) {
                    LoginActivity.setAttrTagCount(LoginActivity.this, LoginActivity.getAttrTagCount(LoginActivity.this) - 1);
                    entity.setbSelect(false);
                } else {
                    // At most 8 tags can be selected. The limit is passed to the message as the
                    // text "8", matching this check.
                    if (LoginActivity.getAttrTagCount(LoginActivity.this) < 8) {
                        LoginActivity.setAttrTagCount(LoginActivity.this, LoginActivity.getAttrTagCount(LoginActivity.this) + 1);
                        entity.setbSelect(true);
                    } else
                        LoginActivity.showAttrLimitToast(LoginActivity.this, getString(R.string.a_maximum_of_three_labels_can_be_selected, "8"));
                }
                // The nickname view is enabled only while at least one tag is selected.
                LoginActivity.getNicknameView(LoginActivity.this).setEnabled(LoginActivity.getAttrTagCount(LoginActivity.this) > 0);
                refreshPersonalityTags(LoginActivity.this);
            }

            @Override
            public void convert(ViewHolder holder, final TagEntity bean, int position) {
                holder.setText(R.id.tv_name, SaveJsonUtil.getTagName(bean));
                if (bean.isbSelect()) {
                    holder.setTextColor(R.id.tv_name, ContextCompat.getColor(mContext, R.color.white));
                    holder.setBackgroundRes(R.id.tv_name, R.drawable.shape_c2a38f_100radius_bg);
                } else {
                    holder.setTextColor(R.id.tv_name, ContextCompat.getColor(mContext, R.color.color_c2a38f));
                    holder.setBackgroundRes(R.id.tv_name, R.drawable.shape_ffffff_100radius_bg);
                }
                holder.setOnClickListener(R.id.tv_name, v -> toggleSelect(bean, v));
            }
        };
        attrTagRecycler.setAdapter(adapter);
    }

    public final void
    initOtherTagList() {
        FlexboxLayoutManager flm = new FlexboxLayoutManager(mContext);
        flm.setFlexDirection(FlexDirection.ROW);
        flm.setFlexWrap(FlexWrap.WRAP);
        flm.setAlignItems(AlignItems.STRETCH);
        flm.setAutoMeasureEnabled(true);
        otherTagRecycler.setLayoutManager(flm);
        otherTagRecycler.setClipToPadding(false);
        final CommonAdapter<TagEntity> adapter = otherTagAdapter = new CommonAdapter<TagEntity>(mContext, R.layout.layout_login_attr_tag_item, otherTags) {
            // Selects or deselects a tag, allowing at most 4 selected
            void toggleSelect(final TagEntity entity, final View v) {
                if (entity.isbSelect()) {
                    LoginActivity.setOtherTagCount(LoginActivity.this, LoginActivity.getOtherTagCount(LoginActivity.this) - 1);
                    entity.setbSelect(false);
                } else {
                    if (LoginActivity.getOtherTagCount(LoginActivity.this) < 4) {
                        LoginActivity.setOtherTagCount(LoginActivity.this, LoginActivity.getOtherTagCount(LoginActivity.this) + 1);
                        entity.setbSelect(true);
                    } else
                        LoginActivity.showOtherLimitToast(LoginActivity.this, getString(R.string.a_maximum_of_three_labels_can_be_selected, "4"));
                }
                // The country name view is enabled only while at least one tag is selected.
                LoginActivity.getCountryNameView(LoginActivity.this).setEnabled(LoginActivity.getOtherTagCount(LoginActivity.this) > 0);
                refreshUserProfile(LoginActivity.this);
            }

            @Override
            public void convert(ViewHolder holder, final TagEntity bean, int position) {
                holder.setText(R.id.tv_name, SaveJsonUtil.getTagName(bean));
                if (bean.isbSelect()) {
                    holder.setTextColor(R.id.tv_name, ContextCompat.getColor(mContext, R.color.white));
                    holder.setBackgroundRes(R.id.tv_name, R.drawable.shape_c2a38f_100radius_bg);
                } else {
                    holder.setTextColor(R.id.tv_name, ContextCompat.getColor(mContext, R.color.color_c2a38f));
                    holder.setBackgroundRes(R.id.tv_name, R.drawable.shape_ffffff_100radius_bg);
                }
                holder.setOnClickListener(R.id.tv_name, v -> toggleSelect(bean, v));
            }
        };
        otherTagRecycler.setAdapter(adapter);
    }

    public final void initOssClient(String accessKeyId, String accessKeySecret, String accessToken) {
        // The upload counter and path list are reset before a new client is built, so counts from
        // an earlier batch don't carry over. uploadedPaths must already be assigned, or clear()
        // throws.
        this.uploadedCount = 0;
        this.uploadedPaths.clear();
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, accessToken);
        ClientConfiguration conf = new ClientConfiguration();
        // Connection and socket timeouts are 15000 ms, i.e. 15 s each.
        conf.setConnectionTimeout(15000);
        conf.setSocketTimeout(15000);
        conf.setMaxConcurrentRequest(5);
        // Two retries means up to 3 attempts per request.
        conf.setMaxErrorRetry(2);
        this.ossClient = new OSSClient(getApplicationContext(), AliOssUtil.getOSSEndPoint(), credentialProvider, conf);
    }

    public final void
    updateLockNotice(int lockMessageId) {
        long unlockTime = sharedManager.getUnLockTime();//解禁时间
        if (unlockTime > 0L) {
            CommonHelper.setViewVisibility(lockLayout, View.VISIBLE);
            CommonHelper.setViewVisibility(unlockTimeText, View.VISIBLE);
            lockMessageText.setText(mContext.getString(R.string.user_violation_system_unlock_contact_customer_service));
            unlockTimeText.setText(mContext.getString(R.string.unfreezing_time, DateUtil.getDateToString(unlockTime)));
        } else if (unlockTime == -1L) {
            CommonHelper.setViewVisibility(lockLayout, View.VISIBLE);
            CommonHelper.setViewVisibility(unlockTimeText, View.GONE);
            // Id 11 selects the account message. Every other id selects the device message.
            lockMessageText.setText(mContext.getString((lockMessageId == 11)
                    ? R.string.the_account_abnormality_contact_customer_service
                    : R.string.the_device_abnormality_contact_customer_service));
        } else {
            CommonHelper.setViewVisibility(lockLayout, View.GONE);
        }
    }

    /**
     * Logs a SHA-1 digest of each signing certificate, Base64 encoded. This is the key-hash form
     * Facebook login expects.
     */
    public final void
    printKeyHash() {
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(
                    "com.jallalor.trimo",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : packageInfo.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // Base64.DEFAULT adds a trailing newline to the logged hash.
                L.e("LoginActivityTag" + " KeyHash = " + Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void submitSexCountry() {
        // Falls back to cached countries only while no country code is set. Both the shared
        // manager and the list must be non-null, or this fallback is skipped.
        if (StringUtils.isEmpty(countryCode) && sharedManager != null && countries != null) {
            // Refills from the cache only when the list is empty, so a list that already has
            // entries is never replaced.
            if (countries.size() == 0) {
                countries.clear();
                countries.addAll(sharedManager.getCountries());
            }
            // Only a single-country list decides the code by itself. With two or more entries the
            // code stays empty and the check below stops the submit.
            if (countries.size() == 1) {
                countryCode = countries.get(0).getCode();
            }
        }
        if (StringUtils.isEmpty(countryCode)) {
            showToast("数据异常，请重新登录");
            // The page reloads 500 ms after the toast instead of at once, so the toast is shown
            // first. Nothing is sent to the server on this path.
            contentLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    reloadLoginPage(LoginActivity.this);
                }
            }, 500);
            return;
        }
        // only Malaysia submits a region code
        if (("MY").equalsIgnoreCase(countryCode)) {

        } else {
            regionCode = "";
        }
        repository.initSexCountry2(sexValue, countryCode, regionCode, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> data) {
                // The submitting flag is cleared before the status check, so it is reset whether
                // or not the server accepted the values.
                LoginActivity.setSubmitting(LoginActivity.this, false);
                // Sex, country and language are stored locally only when the server reports
                // success.
                if (data.isStatu()) {
                    LoginActivity.getSharedManager(LoginActivity.this).setUserSex(LoginActivity.getSexValue(LoginActivity.this));
                    LoginActivity.getSharedManager(LoginActivity.this).setCountry(LoginActivity.getCountryCode(LoginActivity.this));
                    LoginActivity.getSharedManager(LoginActivity.this).setSelectLanguage(LoginActivity.getSelectLanguage(LoginActivity.this));

                    AdjustUtil.addGenderEvent(LoginActivity.getAdjustContext(LoginActivity.this), LoginActivity.getSexValue(LoginActivity.this));
                    if (LoginActivity.getBelongingRegion(LoginActivity.this) != null) {
                        // A failure to serialize the region is ignored, so navigation below still
                        // happens without a saved region.
                        try {
                            String belongingRegionJson = GsonUtils.toJson(LoginActivity.getBelongingRegion(LoginActivity.this));
                            LoginActivity.getSharedManager(LoginActivity.this).setSaveBelongingRegion(belongingRegionJson);
                        } catch (Exception e) {

                        }
                    }
                    navigateAfterLogin(LoginActivity.this);
                }
            }

            @Override
            public void onError(ApiException e) {
                // On error the flag is cleared and the progress dialog closed before the message
                // is shown.
                LoginActivity.setSubmitting(LoginActivity.this, false);
                LoginActivity.this.dissprogressDialog();
                LoginActivity.showErrorMessage(LoginActivity.this, e.getDisplayMessage());
            }
        });
    }

    public final void showLanguages() {
        // Languages are fetched only while the list is empty. Otherwise the cached list is shown.
        if (languages.isEmpty()) loadLanguages(false);
        else updateLanguageList();
    }

}
