package com.jallalor.trimo.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.social.AppApiRepository;
import apiconfig.AppConfig;
import com.google.android.material.imageview.ShapeableImageView;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.LablesBean;
import com.jallalor.networklib.bean.LanguageBean;
import com.jallalor.networklib.bean.UserBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.widget.ClearEditText;
import com.jallalor.trimo.widget.FullScreenVideoView;
import com.jallalor.yyhj_lib.BrowserActivity;
import com.jallalor.yyhj_lib.cache.OtherManager;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.model.CountriesBean;
import com.jallalor.yyhj_lib.model.TagEntity;
import com.jallalor.yyhj_lib.util.AdjustUtil;
import com.jallalor.yyhj_lib.util.CheckSimulator;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.GsonUtils;
import com.jallalor.yyhj_lib.util.SpanUtils;
import com.jallalor.yyhj_lib.util.UserInfoDataUtil;
import com.jallalor.yyhj_lib.widget.RoundImageView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import app.core.ApiDispatcher;
import app.dialog.GiftPackDialog3;
import java.util.ArrayList;
import java.util.List;
import strings.StringUtils;
import support.ColorCompat;

/**
 * Login screen. It can take a third-party sign-in, edit nickname, sex and country, pick a
 * language, and play a looping background video. Which fields can be edited depends on the static
 * loginMode.
 */
public class LoginActivity extends BaseAsyncActivity implements View.OnClickListener {
    public TextView titleView;

    public AppApiRepository apiService;
    public TextView agreementView;

    public FullScreenVideoView videoView;
    public ClearEditText           nicknameEdit;
    public LinearLayout            countryLayout;
    public RoundImageView          countryFlagView;
    public TextView                sexView;
    public TextView                countryNameView;
    public LinearLayout            languageListLayout;
    public LinearLayout            languageBgLayout;
    public TextView                languageView;
    public FrameLayout             avatarFrame;
    public ImageView               avatarEditIcon;
    public ShapeableImageView      avatarView;
    public View                    headerView;
    public View                    footerView;
    public OtherManager                           otherManager;
    public SharedManager                          sharedManager;

    public int                     pageType         = 0;

    public CommonAdapter<TagEntity>    firstTagAdapter, secondTagAdapter;
    public int                         sex;
    public String                      countryCode              = "";
    public boolean                     isLoggingIn              = false;
    public List<CountriesBean>         countries              = new ArrayList<>();
    public String                      thirdPartyName, thirdPartyEmail, thirdPartyAvatar;
    public String                      avatarUrl;
    public boolean                     isSelectLang              = false;
    public List<LanguageBean>          languages             = new ArrayList<>();
    public String                      account        = "";
    public String                      password         = "";

    /**
     * Static, so a value set by one LoginActivity instance carries over to later instances in the
     * same process. Value 2 allows editing the avatar and nickname, and 1 locks them.
     */
    public static int              loginMode              = 1;

    /**
     * Notifies every item of the adapter. An ArrayIndexOutOfBoundsException during the refresh is
     * ignored silently, and other exceptions are only logged.
     */
    public final void refreshFirstTagAdapter(){
        if(firstTagAdapter == null) { return; }
        try {
            firstTagAdapter.notifyItemRangeChanged(0, firstTagAdapter.getItemCount());
        }catch (ArrayIndexOutOfBoundsException e){

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same rules as refreshFirstTagAdapter, applied to the second tag adapter.
     */
    public final void refreshSecondTagAdapter(){
        if(secondTagAdapter == null) { return; }
        try {
            secondTagAdapter.notifyItemRangeChanged(0, secondTagAdapter.getItemCount());
        }catch (ArrayIndexOutOfBoundsException e){

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public final void readIntentExtras(Intent intent){
        // getStringExtra returns null for a missing key, so account, password and countryCode can
        // become null here despite their "" initial values.
        account = intent.getStringExtra("account");
        password  = intent.getStringExtra("pwd");
        String countriesList = intent.getStringExtra("country");
        // The country and language lists are replaced only when the extra is non-empty. Otherwise
        // the lists built at field initialisation are kept.
        if(!StringUtils.isEmpty(countriesList)){
            countries = GsonUtils.getListFromGson(countriesList, CountriesBean.class);
        }
        isSelectLang = intent.getBooleanExtra("isSelectLang", false);
        pageType = intent.getIntExtra("type", 0);
        sex = intent.getIntExtra("sex", 0);
        countryCode = intent.getStringExtra("countryCode");
        String langList = intent.getStringExtra("langList");
        if(!StringUtils.isEmpty(langList)){
            languages = GsonUtils.getListFromGson(langList, LanguageBean.class);
        }
        // The default -1 means "not given". Any value of 0 or more overwrites the shared
        // loginMode, and a missing extra keeps the previous value.
        int isLogin = intent.getIntExtra("isLogin", -1);
        if(isLogin > -1){
            loginMode = isLogin;
        }
    }

    public final void setupVideo() {
        // The video is read from the app's raw resources through an android.resource URI built
        // from the package name and resource id.
        String path = "android.resource://" + getPackageName() + "/" + R.raw.login_video;
        Uri u = Uri.parse(path);
        videoView.setVideoURI(u);
        videoView.setOnCompletionListener(this::onVideoPrepared);
        videoView.setOnErrorListener(this::onVideoError);
        // Returning true marks the playback error as handled, so MediaPlayer does not go on to
        // call the completion listener afterwards.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return true;
            }
        });
    }


    /**
     * Besides toggling the list and its background, this flips the arrow icon to show the open or
     * closed state.
     */
    public final void showLanguageList(boolean show){
        if(show){
            languageView.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.mipmap.ic_earth), null, getDrawable(R.mipmap.ic_lang_up), null);
            CommonHelper.setViewVisibility(languageListLayout, View.VISIBLE);
            CommonHelper.setViewVisibility(languageBgLayout, View.VISIBLE);
        }else{
            languageView.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.mipmap.ic_earth), null, getDrawable(R.mipmap.ic_lang_down), null);
            CommonHelper.setViewVisibility(languageListLayout, View.GONE);
            CommonHelper.setViewVisibility(languageBgLayout, View.GONE);
        }
    }


    // Intentionally left empty.
    public final void onReservedHook(){
    }

    public final void updateViewsFromState(){
// set status of view
        if(loginMode == 2){
            avatarFrame.setEnabled(true);
            avatarEditIcon.setEnabled(true);
            nicknameEdit.setEnabled(true);
        }else if(loginMode == 1){
            avatarFrame.setEnabled(false);
            avatarEditIcon.setEnabled(false);
            nicknameEdit.setEnabled(false);
        }
// set default info for modifying user info
        GlideImageLoad.loadHeadImage(mContext, avatarUrl, avatarView);
        nicknameEdit.setText(sharedManager.getUserNickName());
        // The stored sex overwrites any value passed in the intent. A value of 0 shows nothing, 1
        // shows the "boy" text, and any other value shows "girl".
        sex = sharedManager.getUserSex();
        if(sex == 0){
            sexView.setText("");
        }else if(sex == 1){
            sexView.setText(getString(R.string.boy));
        }else{
            sexView.setText(getString(R.string.girl));
        }
        // When the intent gave no countries, the list stored by SharedManager is used instead.
        if(countries.size() == 0){
            countries.clear();
            countries.addAll(sharedManager.getCountries());
        }
        if (StringUtils.isEmpty(countryCode)) {
            if (countries != null) {
                // Only a single available country is selected automatically. With several
                // countries the user must choose, so the picker is shown.
                if (countries.size() == 1) {
                    countryCode = countries.get(0).getCode();
                    String icon = countries.get(0).getIcon();
                    if(!TextUtils.isEmpty(icon)) {
                        CommonHelper.setViewVisibility(countryFlagView, View.VISIBLE);
                        GlideImageLoad.loadNormalPicture(mContext, icon, countryFlagView);
                    }else {
                        CommonHelper.setViewVisibility(countryFlagView, View.GONE);
                    }
                    countryNameView.setText(countries.get(0).getName());
                    countryLayout.setVisibility(View.GONE);
                } else {
                    countryNameView.setText("");
                    CommonHelper.setViewVisibility(countryFlagView, View.GONE);
                    countryLayout.setVisibility(View.VISIBLE);
                }

            }
        } else {
            if (countries != null) {
                // The loop does not stop at a match, so the last matching entry wins. When no
                // entry matches, the flag and name views keep their previous content.
                for (CountriesBean count : countries) {
                    if (countryCode.equals(count.getCode())) {
                        String icon = count.getIcon();
                        if(!TextUtils.isEmpty(icon)) {
                            CommonHelper.setViewVisibility(countryFlagView, View.VISIBLE);
                            GlideImageLoad.loadNormalPicture(mContext, icon, countryFlagView);
                        }else {
                            CommonHelper.setViewVisibility(countryFlagView, View.GONE);
                        }
                        countryNameView.setText(count.getName());

                    }
                }
            }
        }

        // Runs last, so the submit state reflects the country and sex resolved above.
        updateSubmitEnabled();

    }


    /**
     * The emulator check comes before the isLoggingIn guard, so on an emulator no request is sent
     * and the flag is never set.
     */
    public final void loginWithAccount(int third_party_type, String unionId, String openId)  {

        if(CheckSimulator.isEmulator(mContext) || CheckSimulator.isSimulator(mContext)){
            showToast(getString(R.string.txt_cannot_login_please_use_phone));
            return;
        }
        if (isLoggingIn)
            return ;

        // Set before the request starts, so a second tap while the call is in flight returns
        // early.
        isLoggingIn = true;
        showLoadingProgressDialog();
        apiService.thirdPartyLogin(third_party_type, unionId, ApiDispatcher.getDeviceId(), thirdPartyName, thirdPartyAvatar, thirdPartyEmail, openId,
                new AppApiRepository.ResultCallback<BaseBean<UserBean>>(){
                    @Override
                    public void onSuccess( BaseBean<UserBean> response) {
                        dissprogressDialog();
                        if(response.isStatu() && response.getData() != null){
                            sharedManager.setLoginType(response.getData().getType());
                            if(!TextUtils.isEmpty(response.getData().getGameUrl())){
                                otherManager.setGameUrl(response.getData().getGameUrl());
                            }

                            if(!TextUtils.isEmpty(response.getData().getGameWheelUrl())){
                                otherManager.setWheelGameUrl(response.getData().getGameWheelUrl());
                            }
                            if(!TextUtils.isEmpty(response.getData().getOpentime())){
                                sharedManager.setOpentime(response.getData().getOpentime());
                            }
                            if(response.getData().isIs_new()){
                                AdjustUtil.sendRegisterEvent(getAdjustContext(LoginActivity.this));
                            }
                            sharedManager.setUser_Id(String.valueOf(response.getData().getUid()));
                            sharedManager.setUser_Access_Token(response.getData().getToken());
                            sharedManager.setRong_Token(response.getData().getRongyunToken());
                            // The password and area code are blanked, because this account signed
                            // in through a third party.
                            sharedManager.setUser_PWD("");
                            // Stored login type: a third_party_type of 3 is kept as 3, and every
                            // other type is stored as 2.
                            sharedManager.setUserLoginType(third_party_type != 3 ? 2 : 3);
                            sharedManager.setUserAreaCode("");
                            if(response.getData().getInfo() != null){
                                String email = response.getData().getInfo().getEmail();
                                String phone = response.getData().getInfo().getPhone();
                                // The account counts as bound when either an email or a phone is
                                // present. Only when both are empty is it unbound.
                                if(StringUtils.isEmpty(email) && StringUtils.isEmpty(phone)){
                                    setBound(LoginActivity.this, false);
                                }else{
                                    setBound(LoginActivity.this, true);
                                }
                                sharedManager.setIsBind(isBindState(LoginActivity.this));
                            }
                            UserInfoDataUtil.saveUserInfoData(getSaveContext(LoginActivity.this), response.getData().getInfo());
                            if(response.getData().getMaterial() != null){
                                sharedManager.setUserMyPersonality(response.getData().getMaterial().getPersonality());
                            }else{
                                sharedManager.setUserMyPersonality("");
                            }

                            // Label ids are joined with commas, e.g. ids 4, 9 and 12 become
                            // "4,9,12". A null or empty label list stores "".
                            if(response.getData().getLables() != null && response.getData().getLables().size() > 0){
                                String lables = "";
                                for(LablesBean lb : response.getData().getLables()){
                                    if(!TextUtils.isEmpty(lables)){
                                        lables += ",";
                                    }
                                    lables += lb.getLabelid();
                                }
                                sharedManager.setUserMyShape(lables);
                            }else{
                                sharedManager.setUserMyShape("");
                            }
                            //获取下载的国家列表
                            if(response.getData().getCountries() != null){
                                getCountryList(LoginActivity.this).clear();
                                getCountryList(LoginActivity.this).addAll(response.getData().getCountries());
                                sharedManager.setCountries(getCountryList(LoginActivity.this));
                                if(getCountryList(LoginActivity.this).size() == 1){
                                    String icon = ((CountriesBean) getCountryList(LoginActivity.this).get(0)).getIcon();
                                    if(!TextUtils.isEmpty(icon)) {
                                        CommonHelper.setViewVisibility(getCountryFlagView(LoginActivity.this), View.VISIBLE);
                                        GlideImageLoad.loadNormalPicture(getGlideContext(LoginActivity.this), icon, getCountryFlagView(LoginActivity.this));
                                    }else {
                                        CommonHelper.setViewVisibility(getCountryFlagView(LoginActivity.this), View.GONE);
                                    }
                                    setCountryCode(LoginActivity.this, ((CountriesBean) getCountryList(LoginActivity.this).get(0)).getCode());
                                    getVerifyCodeView(LoginActivity.this).setText(((CountriesBean) getCountryList(LoginActivity.this).get(0)).getName());
                                    getCountryLayoutContainer(LoginActivity.this).setVisibility(View.GONE);
                                }else if (getCountryList(LoginActivity.this).size() > 1){
                                    getVerifyCodeView(LoginActivity.this).setText("");
                                    CommonHelper.setViewVisibility(getCountryFlagView(LoginActivity.this), View.GONE);
                                    getCountryLayoutContainer(LoginActivity.this).setVisibility(View.VISIBLE);
                                }else{
                                    getVerifyCodeView(LoginActivity.this).setText("");
                                    CommonHelper.setViewVisibility(getCountryFlagView(LoginActivity.this), View.GONE);
                                    getCountryLayoutContainer(LoginActivity.this).setVisibility(View.GONE);
                                }
                            }

                            long isLockTime = response.getData().getUnlock_time();
                            //解封时间
                            sharedManager.setUnLockTime(isLockTime);
                            // When a gift pack is shown, onLoginFinished waits until the dialog is
                            // dismissed. Otherwise it runs at once.
                            if(response.getData().getGift_pop() != null && response.getData().getGift_pop().getIs_pop() == 1
                                    && response.getData().getGift_pop().getProps() != null){
                                GiftPackDialog3 dialog = new GiftPackDialog3(getGiftDialogContext(LoginActivity.this), response.getData().getGift_pop().getProps());
                                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        onLoginFinished(LoginActivity.this);
                                    }
                                });
                                dialog.show();
                            }else{
                                onLoginFinished(LoginActivity.this);
                            }
                        }else if(response.getCode() == 10 && response.getData() != null){
                            // For code 10 the unlock time from the response is multiplied by 1000
                            // before storing. The success branch stores it unchanged.
                            long isLockTime = response.getData().getUnlock_time() * 1000L;
                            //解封时间
                            sharedManager.setUnLockTime(isLockTime);
                            // Any other failed response falls through without changing state apart
                            // from closing the progress dialog.
                            applyStepFromHelper(LoginActivity.this, 0);
                            setLoginStatus(LoginActivity.this, 0);
                            applyStep(LoginActivity.this, getLoginStatusCode(LoginActivity.this));
                        }else if(response.getCode() == 11 || response.getCode() == 12){
                            sharedManager.setUnLockTime(-1L);
                            applyStepFromHelper(LoginActivity.this, response.getCode());
                            setLoginStatus(LoginActivity.this, 0);
                            applyStep(LoginActivity.this, getLoginStatusCode(LoginActivity.this));
                        }
                        // On success the flag is cleared 100 ms later instead of at once. This
                        // keeps a quick repeat tap from starting a second login while the screen
                        // changes. On error it is cleared immediately.
                        try{
                            getRootView(LoginActivity.this).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    isLoggingIn = false;
                                }
                            }, 100L);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError( ApiException e) {
                        dissprogressDialog();
                        showError(LoginActivity.this, e.getDisplayMessage());
                        isLoggingIn = false;
                    }
                });

    }



    public final void buildAgreementText(){
        // Built as alternating plain and clickable spans. The two bracketed titles open the user
        // protocol and the privacy policy in BrowserActivity.
        SpanUtils.with(agreementView)
                .append(getString(R.string.login_tip1))
                .setForegroundColor(ColorCompat.getColor(mContext,R.color.color_c2a38f))
                .append("《")
                .setForegroundColor(ColorCompat.getColor(mContext,R.color.white))
                .append(getString(R.string.application_user_protocol))
                .setClickSpan(ColorCompat.getColor(mContext,R.color.white),true,new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BrowserActivity.newInstance(getBrowserContext(LoginActivity.this),getString(R.string.application_user_protocol), AppConfig.userProtocolUrl);
                    }
                })
                .append("》")
                .setForegroundColor(ColorCompat.getColor(mContext,R.color.white))
                .append(getString(R.string.and))
                .setForegroundColor(ColorCompat.getColor(mContext,R.color.color_c2a38f))
                .append("《")
                .setForegroundColor(ColorCompat.getColor(mContext,R.color.white))
                .append(getString(R.string.txt_privacy_policy))
                .setClickSpan(ColorCompat.getColor(mContext,R.color.white),true,new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BrowserActivity.newInstance(getLoginContext(LoginActivity.this),getString(R.string.txt_privacy_policy), AppConfig.privacyPolicyUrl);
                    }
                })
                .append("》")
                .setForegroundColor(ColorCompat.getColor(mContext,R.color.white))
                .create();
    }

    @Override
    public int setContentView() {
        return R.layout.layout_login;
    }

}
