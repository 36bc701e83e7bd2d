package com.jallalor.trimo.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.social.AppApiRepository;
import app.core.ApiDispatcher;
import app.dialog.GiftPackDialog3;
import app.drawable.TextUtil;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.LablesBean;
import com.jallalor.networklib.bean.UserBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.widget.FullScreenVideoView;
import com.jallalor.yyhj_lib.cache.OtherManager;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.model.CountriesBean;
import com.jallalor.yyhj_lib.util.ActivityManager;
import com.jallalor.yyhj_lib.util.AdjustUtil;
import com.jallalor.yyhj_lib.util.CheckSimulator;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.KeyBoardUtil;
import com.jallalor.yyhj_lib.util.UserInfoDataUtil;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

// Members used here but declared in other parts of this class:
//   public static List getCountryCodeItemList(LoginActivity activity)
//   public static void setLoggingIn(LoginActivity activity, boolean loggingIn)
//   public static View getRootLayout(LoginActivity activity)
//   public static void setSelectedCountryCode(LoginActivity activity, String code)
//   private void switchLoginType(int type)
//   public static boolean getIsBind(LoginActivity activity)
//   public static boolean getIsReg(LoginActivity activity)
//   public static void setIsBind(LoginActivity activity, boolean isBind)
//   public static void setIsReg(LoginActivity activity, boolean isReg)
//   public static LinearLayout getCountryCodeLayout(LoginActivity activity)
//   public static Context getPhoneUserInfoContext(LoginActivity activity)
//   public static void setStepIndex(LoginActivity activity, int index)
//   public static Context getPhoneIconContext(LoginActivity activity)
//   public static Context getPhoneGiftContext(LoginActivity activity)
//   public static Context getPhoneRegisterContext(LoginActivity activity)
//   public static void showPhoneError(LoginActivity activity, String message)
//   public static Context getMailUserInfoContext(LoginActivity activity)
//   public static String getAreaCode(LoginActivity activity)
//   public static Context getMailIconContext(LoginActivity activity)
//   public static Context getMailGiftContext(LoginActivity activity)
//   public static Context getMailRegisterContext(LoginActivity activity)
//   public static int getCurrentStep(LoginActivity activity)
//   public static void showMailError(LoginActivity activity, String message)
//   public static void enterMain(LoginActivity activity)
//   public static OtherManager getOtherManager(LoginActivity activity)
//   public static RoundImageView getCountryIcon(LoginActivity activity)
//   public static SharedManager getSharedManager(LoginActivity activity)
//   public static void applyStepFromHelper(LoginActivity activity, int code)
//   public static TextView getVerifyCodeView(LoginActivity activity)
//   public static void applyStep(LoginActivity activity, int step)
//   public final void fillSavedAccount()
//   public final void postLocaleData(Bundle bundle)
//   public final void readIntentExtras(Intent intent)
public class LoginActivity extends BaseAsyncActivity implements View.OnClickListener {
    public AppApiRepository apiService;
    public OtherManager otherManager;
    public SharedManager sharedManager;
    public EditText accountEdit;
    public EditText passwordEdit;
    public EditText emailEdit;
    public EditText confirmPasswordEdit;
    public TextView tipView;
    public TextView confirmButton;
    public FullScreenVideoView videoView;
    public TextView areaCodeView;
    public int loginType = 0; //0 phone 1 mail
    public String areaCode = "+60";
    public String countryCode = "";
    public boolean loggingIn = false;
    public boolean autoLoginPending = false;
    public boolean isLangSelected = false;
    public String account = "", password = "";
    public static int loginState = 1;
    public int sex2;

    @Override
    public void onDestroy() {
        super.onDestroy();
        getLifecycle().g(apiService);
        EventBusUtils.unregister(this);
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent event) {
        switch (event.getCode()) {
            case 128:
                loginState = 2;
                autoLoginPending = true;
                fillSavedAccount();
                loginByMail();
                break;
            case 119:
                loginState = 2;
                autoLoginPending = true;
                fillSavedAccount();
                String acCode = sharedManager.getUserAreaCode();
                if (!TextUtils.isEmpty(acCode)) {
                    areaCode = acCode;
                    areaCodeView.setText(acCode);
                }
                loginByPhone();
                break;
            case 4:
                sharedManager.setUser_Access_Token("");
                loginType = 0;
                switchLoginType(0);
                break;
            case 118:
                sharedManager.setUser_Access_Token("");
                sharedManager.setUser_PWD("");
                passwordEdit.setText("");
                confirmPasswordEdit.setText("");
                break;
            case 187:
                boolean isExis = ActivityManager.getInstance().isExistActivity(LoginActivity.class);
                Activity top = ActivityManager.getInstance().getTopActivity();
                if (isExis && !(top instanceof LoginActivity)) {
                    recreate();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        readIntentExtras(intent);
        switchLoginType(loginType);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AdjustUtil.addPageScanEvent(mContext, 1);
        if (videoView != null && !videoView.isPlaying()) {
            videoView.start();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isSelectLang", isLangSelected);
        outState.putString("account", account);
        outState.putString("pwd", password);
        new Thread(() -> postLocaleData(outState)).start();
        outState.putString("countryCode", countryCode);
        outState.putInt("sex", sex2);
        outState.putInt("type", loginType);
        outState.putInt("isLogin", loginState);
    }

    public final void loginByMail() {
        if (CheckSimulator.isEmulator(mContext) || CheckSimulator.isSimulator(mContext)) {
            showToast(getString(R.string.txt_cannot_login_please_use_phone));
            return;
        }
        if (loggingIn) {
            return;
        }
        KeyBoardUtil.forceHideSoftKeyboard(mContext, emailEdit);
        final String account = emailEdit.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            showToast(R.string.please_input_mail);
            emailEdit.requestFocus();
            return;
        }
        final String password = confirmPasswordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            showToast(R.string.login_input_pwd);
            confirmPasswordEdit.requestFocus();
            return;
        }
        loggingIn = true;
        showLoadingProgressDialog();

        apiService.login("", account, password, ApiDispatcher.getDeviceInfo(), new AppApiRepository.ResultCallback<BaseBean<UserBean>>() {
            @Override
            public void onSuccess(BaseBean<UserBean> result) {
                dissprogressDialog();
                if (result.isStatu()&&result.getData()!=null) {
                    if (!TextUtils.isEmpty(result.getData().getGameUrl())) {
                        getOtherManager(LoginActivity.this).setGameUrl(result.getData().getGameUrl());
                    }
                    if (!TextUtils.isEmpty(result.getData().getGameWheelUrl())) {
                        getOtherManager(LoginActivity.this).setWheelGameUrl(result.getData().getGameWheelUrl());
                    }
                    if (!TextUtils.isEmpty(result.getData().getOpentime())) {
                        getSharedManager(LoginActivity.this).setOpentime(result.getData().getOpentime());
                    }
                    getSharedManager(LoginActivity.this).setUser_Id(String.valueOf(result.getData().getUid()));
                    getSharedManager(LoginActivity.this).setUser_Access_Token(result.getData().getToken());
                    getSharedManager(LoginActivity.this).setRong_Token(result.getData().getRongyunToken());
                    getSharedManager(LoginActivity.this).setUserMail(account);
                    getSharedManager(LoginActivity.this).setUser_PWD(password);
                    getSharedManager(LoginActivity.this).setUserLoginType(1);
                    getSharedManager(LoginActivity.this).setUserAreaCode("");
                    if (result.getData().getInfo()!=null) {
                        String email=result.getData().getInfo().getEmail();
                        String phone=result.getData().getInfo().getPhone();
                        if (TextUtil.isEmpty(email)&&TextUtil.isEmpty(phone)){
                            setIsBind(LoginActivity.this, false);
                        }else{
                            setIsBind(LoginActivity.this, true);
                        }
                        getSharedManager(LoginActivity.this).setIsBind(getIsBind(LoginActivity.this));
                    }
                    UserInfoDataUtil.saveUserInfoData(getMailUserInfoContext(LoginActivity.this), result.getData().getInfo());
                    if (result.getData().getMaterial() != null) {
                        getSharedManager(LoginActivity.this).setUserMyPersonality(result.getData().getMaterial().getPersonality());
                    } else {
                        getSharedManager(LoginActivity.this).setUserMyPersonality("");
                    }
                    if (result.getData().getLables() != null && result.getData().getLables().size() > 0) {
                        String shapes = "";
                        for (LablesBean mm : result.getData().getLables()) {
                            if (!TextUtils.isEmpty(shapes)) {
                                shapes += ",";
                            }
                            shapes += mm.getLabelid();
                        }
                        getSharedManager(LoginActivity.this).setUserMyShape(shapes);
                    } else {
                        getSharedManager(LoginActivity.this).setUserMyShape("");
                    }
                    if (result.getData().getCountries() != null) {
                        getCountryCodeItemList(LoginActivity.this).clear();
                        getCountryCodeItemList(LoginActivity.this).addAll(result.getData().getCountries());
                        getSharedManager(LoginActivity.this).setCountries(getCountryCodeItemList(LoginActivity.this));
                        if (getCountryCodeItemList(LoginActivity.this).size() == 1) {
                            String icon = ((CountriesBean) getCountryCodeItemList(LoginActivity.this).get(0)).getIcon();
                            if (!TextUtils.isEmpty(icon)) {
                                CommonHelper.setViewVisibility(getCountryIcon(LoginActivity.this), View.VISIBLE);
                                GlideImageLoad.loadNormalPicture(getMailIconContext(LoginActivity.this), icon,
                                        getCountryIcon(LoginActivity.this));
                            } else {
                                CommonHelper.setViewVisibility(getCountryIcon(LoginActivity.this), View.GONE);
                            }
                            setSelectedCountryCode(LoginActivity.this,
                                    ((CountriesBean) getCountryCodeItemList(LoginActivity.this).get(0)).getCode());
                            getVerifyCodeView(LoginActivity.this)
                                    .setText(((CountriesBean) getCountryCodeItemList(LoginActivity.this).get(0)).getName());
                            getCountryCodeLayout(LoginActivity.this).setVisibility(View.GONE);
                        } else if (getCountryCodeItemList(LoginActivity.this).size()>1){
                            getVerifyCodeView(LoginActivity.this).setText("");
                            CommonHelper.setViewVisibility(getCountryIcon(LoginActivity.this), View.GONE);
                            getCountryCodeLayout(LoginActivity.this).setVisibility(View.VISIBLE);
                        }else {
                            getVerifyCodeView(LoginActivity.this).setText("");
                            CommonHelper.setViewVisibility(getCountryIcon(LoginActivity.this), View.GONE);
                            getCountryCodeLayout(LoginActivity.this).setVisibility(View.GONE);
                        }
                    }
                    long unlockTime = result.getData().getUnlock_time();
                    getSharedManager(LoginActivity.this).setUnLockTime(unlockTime);
                    if (result.getData().getGift_pop() != null && result.getData().getGift_pop().getIs_pop() == 1
                            && result.getData().getGift_pop().getProps() != null) {
                        GiftPackDialog3 giftPackDialog = new GiftPackDialog3(getMailGiftContext(LoginActivity.this),
                                result.getData().getGift_pop().getProps());
                        giftPackDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                enterMain(LoginActivity.this);
                            }
                        });
                        giftPackDialog.show();
                    } else {
                        enterMain(LoginActivity.this);
                    }
                    if (getIsReg(LoginActivity.this)) {
                        setIsReg(LoginActivity.this, false);
                        AdjustUtil.sendRegisterEvent(getMailRegisterContext(LoginActivity.this));
                    }
                } else if (result.getCode() == 10 && result.getData() != null) {
                    long unlockTime = result.getData().getUnlock_time() * 1000L;
                    getSharedManager(LoginActivity.this).setUnLockTime(unlockTime);
                    applyStepFromHelper(LoginActivity.this,0);
                    setStepIndex(LoginActivity.this, 0);
                    applyStep(LoginActivity.this,getCurrentStep(LoginActivity.this));
                } else if (result.getCode() == 11 || result.getCode() == 12) {
                    getSharedManager(LoginActivity.this).setUnLockTime(-1L);
                    applyStepFromHelper(LoginActivity.this,result.getCode());
                    setStepIndex(LoginActivity.this, 0);
                    applyStep(LoginActivity.this,getCurrentStep(LoginActivity.this));
                }

                try {
                    getRootLayout(LoginActivity.this).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setLoggingIn(LoginActivity.this, false);
                        }
                    }, 100L);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ApiException e) {
                dissprogressDialog();
                showMailError(LoginActivity.this, e.getDisplayMessage());
                setLoggingIn(LoginActivity.this, false);
            }
        });
    }

    public final void loginByPhone() {
        if (CheckSimulator.isEmulator(mContext) || CheckSimulator.isSimulator(mContext)) {
            showToast(getString(R.string.txt_cannot_login_please_use_phone));
            return;
        }
        if (loggingIn) {
            return;
        }
        KeyBoardUtil.forceHideSoftKeyboard(mContext, accountEdit);
        final String account = accountEdit.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            showToast(R.string.login_input_phone);
            accountEdit.requestFocus();
            return;
        }
        final String password = passwordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            showToast(R.string.login_input_pwd);
            passwordEdit.requestFocus();
            return;
        }
        final String cAreaCode = areaCode.substring(1);
        final String phone = cAreaCode.concat(account);

        loggingIn = true;
        showLoadingProgressDialog();

        apiService.login(cAreaCode, phone, password, ApiDispatcher.getDeviceInfo(), new AppApiRepository.ResultCallback<BaseBean<UserBean>>() {
            @Override
            public void onSuccess(BaseBean<UserBean> result) {
                dissprogressDialog();
                if (result.isStatu()&&result.getData()!=null) {
                    if (!TextUtils.isEmpty(result.getData().getGameUrl())) {
                        getOtherManager(LoginActivity.this).setGameUrl(result.getData().getGameUrl());
                    }
                    if (!TextUtils.isEmpty(result.getData().getGameWheelUrl())) {
                        getOtherManager(LoginActivity.this).setWheelGameUrl(result.getData().getGameWheelUrl());
                    }
                    if (!TextUtils.isEmpty(result.getData().getOpentime())) {
                        getSharedManager(LoginActivity.this).setOpentime(result.getData().getOpentime());
                    }
                    getSharedManager(LoginActivity.this).setUser_Id(String.valueOf(result.getData().getUid()));
                    getSharedManager(LoginActivity.this).setUser_Access_Token(result.getData().getToken());
                    getSharedManager(LoginActivity.this).setRong_Token(result.getData().getRongyunToken());
                    getSharedManager(LoginActivity.this).setUser_Account(account);
                    getSharedManager(LoginActivity.this).setUser_PWD(password);
                    if (result.getData().getInfo()!=null) {
                        String email=result.getData().getInfo().getEmail();
                        String phone=result.getData().getInfo().getPhone();
                        if (TextUtil.isEmpty(email)&&TextUtil.isEmpty(phone)){
                            setIsBind(LoginActivity.this, false);
                        }else{
                            setIsBind(LoginActivity.this, true);
                        }
                        getSharedManager(LoginActivity.this).setIsBind(getIsBind(LoginActivity.this));
                    }
                    getSharedManager(LoginActivity.this).setUserLoginType(0);
                    getSharedManager(LoginActivity.this).setUserAreaCode(getAreaCode(LoginActivity.this));
                    UserInfoDataUtil.saveUserInfoData(getPhoneUserInfoContext(LoginActivity.this), result.getData().getInfo());
                    if (result.getData().getMaterial() != null) {
                        getSharedManager(LoginActivity.this).setUserMyPersonality(result.getData().getMaterial().getPersonality());
                    } else {
                        getSharedManager(LoginActivity.this).setUserMyPersonality("");
                    }
                    if (result.getData().getLables() != null && !result.getData().getLables().isEmpty()) {
                        String shapes = "";
                        for (LablesBean mm : result.getData().getLables()) {
                            if (!TextUtils.isEmpty(shapes)) {
                                shapes += ",";
                            }
                            shapes += mm.getLabelid();
                        }
                        getSharedManager(LoginActivity.this).setUserMyShape(shapes);
                    } else {
                        getSharedManager(LoginActivity.this).setUserMyShape("");
                    }
                    if (result.getData().getCountries() != null) {
                        getCountryCodeItemList(LoginActivity.this).clear();
                        getCountryCodeItemList(LoginActivity.this).addAll(result.getData().getCountries());
                        getSharedManager(LoginActivity.this).setCountries(getCountryCodeItemList(LoginActivity.this));
                        if (getCountryCodeItemList(LoginActivity.this).size() == 1) {
                            setSelectedCountryCode(LoginActivity.this,
                                    ((CountriesBean) getCountryCodeItemList(LoginActivity.this).get(0)).getCode());
                            String icon = ((CountriesBean) getCountryCodeItemList(LoginActivity.this).get(0)).getIcon();
                            if (!TextUtils.isEmpty(icon)) {
                                CommonHelper.setViewVisibility(getCountryIcon(LoginActivity.this), View.VISIBLE);
                                GlideImageLoad.loadNormalPicture(getPhoneIconContext(LoginActivity.this), icon,
                                        getCountryIcon(LoginActivity.this));
                            } else {
                                CommonHelper.setViewVisibility(getCountryIcon(LoginActivity.this), View.GONE);
                            }
                            getVerifyCodeView(LoginActivity.this)
                                    .setText(((CountriesBean) getCountryCodeItemList(LoginActivity.this).get(0)).getName());
                            getCountryCodeLayout(LoginActivity.this).setVisibility(View.GONE);
                        } else if (getCountryCodeItemList(LoginActivity.this).size()>1){
                            getVerifyCodeView(LoginActivity.this).setText("");
                            CommonHelper.setViewVisibility(getCountryIcon(LoginActivity.this), View.GONE);
                            getCountryCodeLayout(LoginActivity.this).setVisibility(View.VISIBLE);
                        }else {
                            getVerifyCodeView(LoginActivity.this).setText("");
                            CommonHelper.setViewVisibility(getCountryIcon(LoginActivity.this), View.GONE);
                            getCountryCodeLayout(LoginActivity.this).setVisibility(View.GONE);
                        }
                    }
                    long unlockTime = result.getData().getUnlock_time();
                    getSharedManager(LoginActivity.this).setUnLockTime(unlockTime);
                    if (result.getData().getGift_pop() != null && result.getData().getGift_pop().getIs_pop() == 1
                            && result.getData().getGift_pop().getProps() != null) {
                        GiftPackDialog3 giftPackDialog = new GiftPackDialog3(getPhoneGiftContext(LoginActivity.this),
                                result.getData().getGift_pop().getProps());
                        giftPackDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                enterMain(LoginActivity.this);
                            }
                        });
                        giftPackDialog.show();
                    } else {
                        enterMain(LoginActivity.this);
                    }
                    if (getIsReg(LoginActivity.this)) {
                        setIsReg(LoginActivity.this, false);
                        AdjustUtil.sendRegisterEvent(getPhoneRegisterContext(LoginActivity.this));
                    }
                } else if (result.getCode() == 10 && result.getData() != null) {
                    long unlockTime = result.getData().getUnlock_time() * 1000L;
                    getSharedManager(LoginActivity.this).setUnLockTime(unlockTime);
                    applyStepFromHelper(LoginActivity.this,0);
                    setStepIndex(LoginActivity.this, 0);
                    applyStep(LoginActivity.this,getCurrentStep(LoginActivity.this));
                } else if (result.getCode() == 11 || result.getCode() == 12) {
                    getSharedManager(LoginActivity.this).setUnLockTime(-1L);
                    applyStepFromHelper(LoginActivity.this,result.getCode());
                    setStepIndex(LoginActivity.this, 0);
                    applyStep(LoginActivity.this,getCurrentStep(LoginActivity.this));
                }

                try {
                    getRootLayout(LoginActivity.this).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setLoggingIn(LoginActivity.this, false);
                        }
                    }, 100L);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ApiException e) {
                dissprogressDialog();
                showPhoneError(LoginActivity.this, e.getDisplayMessage());
                setLoggingIn(LoginActivity.this, false);
            }
        });
    }

}
