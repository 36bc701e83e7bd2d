/*
 * Runs a registration screen in phone mode (type 0) or mail mode (type 1), chosen by the "type"
 * extra that launch sets. sendCode requests a verification code and starts a 60-second resend
 * countdown. submitRegister validates the form, merges the install attribution that
 * loadInstallData gathers, calls the register API, saves credentials and closes, sometimes after a
 * gift dialog. A language panel filled by loadLanguages restarts the activity in the chosen
 * locale. currentStep and languageList are saved in onSaveInstanceState and restored in initView
 * from the bundle that initData stores, so initData has to run first.
 */
package com.jallalor.trimo.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.ApiDispatcher;
import app.dialog.GiftPackDialog3;
import app.social.AppApiRepository;

import cn.iwgang.countdownview.CountdownView;

import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.model.AppData;
import com.gyf.immersionbar.ImmersionBar;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.LanguageBean;
import com.jallalor.networklib.bean.RegisterBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.popup.CountryCodePopupWindow;
import com.jallalor.trimo.widget.ClearEditText;
import com.jallalor.yyhj_lib.cache.OtherManager;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.model.OpenInstallBean;
import com.jallalor.yyhj_lib.myapplication.BaseApplication;
import com.jallalor.yyhj_lib.util.AdjustUtil;
import com.jallalor.yyhj_lib.util.AppUtil;
import com.jallalor.yyhj_lib.util.CheckSimulator;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.GsonUtils;
import com.jallalor.yyhj_lib.util.KeyBoardUtil;
import com.jallalor.yyhj_lib.util.L;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import androidx.core.content.ContextCompat;

/**
 * Implements OnClickListener so that a single onClick switch handles every clickable view that
 * initView registers with this.
 */
public class RegisterActivity extends BaseAsyncActivity implements View.OnClickListener {

    /**
     * Values for currentStep. showStep maps each one to one of the three step views, and any other
     * value closes the screen through onBackPressed.
     */
    public static final int STEP_ONE = 0;
    public static final int STEP_TWO = 1;
    public static final int STEP_THREE = 2;
    /**
     * Created in initData and added as a lifecycle observer there, then removed in onDestroy.
     * Every network call on this screen goes through it.
     */
    private AppApiRepository accountApi;
    private LinearLayout switchLanguageLayout;
    private LinearLayout langBackground;
    private LinearLayout langLayout;
    private EditText phoneEdit;
    private EditText mailEdit;
    /**
     * Six display cells that mirror the characters typed into verifyCodeEdit, one character per
     * cell, filled by fillCodeDigits.
     */
    private TextView codeDigit1;
    private TextView codeDigit2;
    private TextView codeDigit3;
    private TextView codeDigit4;
    private TextView codeDigit5;
    private TextView codeDigit6;
    /**
     * Source text for the six digit cells. Once it holds six or more characters, its watcher calls
     * submitVerifyCode.
     */
    private EditText verifyCodeEdit;
    /**
     * Holds the code that sendCode requested. Its trimmed text is sent to register as
     * registerCode, and it counts toward enabling nextButton.
     */
    private ClearEditText codeEdit;
    /**
     * Sent as extendCode only when install attribution produced neither an extend code nor an
     * invite code.
     */
    private ClearEditText registerCodeEdit;
    /**
     * Shown and required only while OtherManager reports the production-offline API flag.
     */
    private ClearEditText officialSuitEdit;
    private EditText pwdEdit;
    private EditText confirmPwdEdit;
    private TextView titleText;
    private TextView welcomeText;
    private TextView testLabel;
    private TextView switchLanguageText;
    private TextView countryCodeText;
    private TextView sendCodeText;
    private TextView nextButton;
    private TextView verifyButton;
    private TextView registerButton;
    private View stepOneView;
    private View stepTwoView;
    private View stepThreeView;
    private LinearLayout phoneLayout;
    private FrameLayout mailLayout;
    private CountdownView countdownView;
    private ImageView pwdEyeButton;
    private ImageView confirmPwdEyeButton;
    private View countryChooseView;
    /**
     * Always one of the STEP_ constants. It is saved under "showViewType" and read back in
     * initView after recreation.
     */
    private int currentStep;
    /**
     * Dial prefix including its leading character. Both sendCode and submitRegister strip the
     * first character with substring(1) before sending it.
     */
    private String countryCode;
    private String account;
    private String verifyCode;
    private String password;
    private String confirmPassword;
    /**
     * Set to 0 for phone or 1 for mail, from the "type" intent extra read in initData. It selects
     * which account field is read, validated and stored.
     */
    private int accountType;
    /**
     * Filled from the OpenInstall payload id. It stays null when no attribution arrives or the
     * payload is empty.
     */
    private String inviteCode;
    private String suitUserId;
    private CountryCodePopupWindow countryCodePopup;
    private RecyclerView langRecycler;
    private CommonAdapter<LanguageBean> langAdapter;
    private Bundle initBundle;
    /**
     * Comes from the payload's channel code, or from the raw OpenInstall channel when that is
     * empty. It is passed to register as is, so it can be null.
     */
    private String channelId;
    private String extendCode;
    /**
     * True while a send-code request is in flight, so repeated taps don't start a second one. Both
     * the success and error callbacks clear it.
     */
    private boolean requesting;
    /**
     * Ordered entries for the language panel: zh, then en when present, then the rest. initView
     * replaces the list with the saved one after recreation.
     */
    private List<LanguageBean> languageList = new ArrayList<>();
    /**
     * Watcher for track input changes (enable/disable submit buttons)
     */
    private final TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Recomputes the state of both submit buttons on every text change in any field that
            // this watcher is attached to.
            updateSubmitButtons();
        }

        @Override
        public void afterTextChanged(Editable editable) {}
    };

    /**
     * Defaults that hold until initData runs. accountType is overwritten there from the intent
     * extra.
     */
    public RegisterActivity() {
        currentStep = STEP_ONE;
        // Default prefix, kept until the country picker's listener replaces both the field and its
        // label.
        countryCode = "+60";
        accountType = 0;
        requesting = false;
    }

    /**
     * nextButton needs the current mode's account field, both passwords and the sent code all
     * non-blank after trimming. registerButton needs only the two password fields. Example: in
     * mail mode, with the mail address and both passwords typed but the code empty, nextButton
     * stays disabled while registerButton is enabled.
     */
    private void updateSubmitButtons() {
        String pwd = pwdEdit.getText().toString().trim();
        String confirm = confirmPwdEdit.getText().toString().trim();
        String verifyCode = codeEdit.getText().toString().trim();
        if (accountType == 0) {
            String phone = phoneEdit.getText().toString().trim();
            nextButton.setEnabled(!TextUtils.isEmpty(phone)
                    && !TextUtils.isEmpty(pwd)
                    && !TextUtils.isEmpty(confirm)
                    && !TextUtils.isEmpty(verifyCode));
        } else {
            String mail = mailEdit.getText().toString().trim();
            nextButton.setEnabled(!TextUtils.isEmpty(mail)
                    && !TextUtils.isEmpty(pwd)
                    && !TextUtils.isEmpty(confirm)
                    && !TextUtils.isEmpty(verifyCode));
        }
        registerButton.setEnabled(!TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(confirm));
    }

    /**
     * Moves back one stage, from three to two or from two to one. From step one it leaves the
     * screen instead of changing the step.
     */
    private void goBack() {
        if (currentStep == STEP_ONE) {
            onBackPressed();
            return;
        }

        if (currentStep == STEP_TWO) {
            currentStep = STEP_ONE;
        } else {
            currentStep = STEP_TWO;
        }

        showStep(currentStep);
    }

    /**
     * Builds the popup once and reuses it afterwards. The selection listener updates countryCode
     * and its label together, so what is shown and what is sent always match.
     */
    private void showCountryPicker(View anchorView) {
        if (countryCodePopup == null) {
            countryCodePopup = new CountryCodePopupWindow(mContext);
            countryCodePopup.setOnCountrySelectListener(new CountryCodePopupWindow.OnCountrySelectListener() {
                @Override
                public void onSelect(String code) {
                    countryCode = code;
                    countryCodeText.setText(code);
                }
            });
            countryCodePopup.setPopupGravity(Gravity.BOTTOM);
            countryCodePopup.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
        }
        countryCodePopup.showPopupWindow(anchorView);
    }

    /**
     * Clears all six cells so that deleting characters leaves no stale ones. The verify watcher
     * calls this before refilling from the current text.
     */
    private void resetCodeDigits() {
        codeDigit1.setText("");
        codeDigit2.setText("");
        codeDigit3.setText("");
        codeDigit4.setText("");
        codeDigit5.setText("");
        codeDigit6.setText("");
    }
    /**
     * Fetches a code-to-name map and rebuilds languageList from it. updateButton is true when the
     * user tapped the switcher, so the panel is toggled once the data arrives instead of needing a
     * second tap.
     */
    private void loadLanguages(boolean updateButton) {
        accountApi.getLanguages(new AppApiRepository.ResultCallback<BaseBean<HashMap<String, String>>>() {
            @Override
            public void onSuccess(BaseBean<HashMap<String, String>> baseBean) {
                // A false status or null data leaves the current list and the panel untouched.
                // Only the error callback shows a toast.
                if (baseBean.isStatu()) {
                    HashMap<String, String> langMap = baseBean.getData();
                    if (langMap != null) {
                        // Clearing first keeps repeated loads from duplicating entries.
                        languageList.clear();
                        // zh and en are placed first, in that order, when the map contains those
                        // exact keys.
                        List<String> tempList = Arrays.asList("zh", "en");
                        for (String key : tempList) {
                            if (langMap.containsKey(key)) {
                                LanguageBean item = new LanguageBean(key, langMap.get(key));
                                languageList.add(item);
                            }
                        }
                        // Every other key is appended in HashMap iteration order, which is
                        // unspecified, so the order after the first two entries can vary.
                        for (String key : langMap.keySet()) {
                            LanguageBean item = new LanguageBean(key, langMap.get(key));
                            if (!"zh".equalsIgnoreCase(key) && !"en".equalsIgnoreCase(key)) {
                                languageList.add(item);
                            }
                        }

                        refreshLanguageList();

                        if (updateButton && langBackground != null) {
                            // Opens the panel if it is hidden and closes it if it is showing.
                            updateLangToggle(langBackground.getVisibility() == View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                showToast(e.getDisplayMessage());
            }
        });
    }

    /**
     * Asks OpenInstall for install attribution. The callback fills inviteCode, channelId and
     * extendCode, which submitRegister reads later. Because the callback is asynchronous, a
     * register submitted before it arrives goes out without those values.
     */
    private void loadInstallData() {
        OpenInstall.getInstall(new AppInstallAdapter() {
            @Override
            public void onInstall(AppData appData) {
                if (appData != null) {
                    try {
                        String channel = appData.getChannel();
                        String data = appData.getData();

                        // The bound data is a JSON string parsed into OpenInstallBean. When the
                        // data is empty, parsing is skipped and the three fields stay as they
                        // were.
                        if (!TextUtils.isEmpty(data)) {
                            OpenInstallBean bean = GsonUtils.getObjectFromGson(data, OpenInstallBean.class);
                            if (bean != null) {
                                inviteCode = bean.getId();
                                channelId = bean.getChannelCode();
                                extendCode = bean.getExtend_code();
                            }
                        }

                        // The raw channel is used only as a fallback when the payload gave no
                        // channel code.
                        if (TextUtils.isEmpty(channelId)) {
                            if (!TextUtils.isEmpty(channel)) {
                                channelId = channel;
                            }
                        }

                        L.e("OpenInstall", "getInstall : channel = " + channel);
                        L.e("OpenInstall", "getInstall : bindData = " + data);
                        L.e("OpenInstall", "getInstall : inviteCode = " + inviteCode);
                        L.e("OpenInstall", "getInstall : channelId = " + channelId);
                        L.e("OpenInstall", "getInstall : extendCode = " + extendCode);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void hideSteps() {
        stepOneView.setVisibility(View.GONE);
        stepTwoView.setVisibility(View.GONE);
        stepThreeView.setVisibility(View.GONE);
    }
    /**
     * Creates a new adapter on every call. The adapter is bound to the shared languageList and to
     * the language code used to highlight the active row.
     */
    private void setupLanguageList(RecyclerView recyclerView,
                                   List<LanguageBean> languages,
                                   String currentLangCode) {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        langAdapter = new LanguageListAdapter(this, mContext, R.layout.layout_lang_item, languages, currentLangCode);
        recyclerView.setAdapter(langAdapter);
    }
    /**
     * Uses the list restored from saved state when it has entries. Otherwise it fetches the list
     * without toggling the panel.
     */
    private void loadLanguagesIfNeeded() {
        if (languageList.isEmpty()) {
            loadLanguages(false);
        } else {
            refreshLanguageList();
        }
    }

    /**
     * Passing type 0 opens phone registration and type 1 opens mail registration. initData reads
     * the value back.
     */
    public static void launch(Context context, int type) {
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * Requests a verification code for the account typed in the current mode. On success it hides
     * the send label behind a 60-second countdown. An empty field shows a toast, takes focus and
     * sends nothing.
     */
    private void sendCode() {
        if (accountType == 1) {
            account = mailEdit.getText().toString().trim();
            if (TextUtils.isEmpty(account)) {
                showToast(R.string.please_input_mail);
                mailEdit.requestFocus();
                return;
            }

            // Checked after validation, so an empty field still shows its toast even while a
            // request is pending.
            if (requesting) return;
            requesting = true;
            accountApi.sendMailCode("login", account, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
                @Override
                public void onSuccess(BaseBean<Void> baseBean) {
                    requesting = false;
                    if (baseBean.isStatu()) {
                        showToast(getString(R.string.send_success));
                        CommonHelper.setViewVisibility(sendCodeText, View.GONE);
                        CommonHelper.setViewVisibility(countdownView, View.VISIBLE);
                        // 60 * 1000 ms gives 60 seconds. When it ends, the listener set in
                        // initView shows the send label again with the resend text.
                        countdownView.start(60 * 1000);
                    } else {
                        // The server's message is shown when there is one, and a generic failure
                        // text when it is empty.
                        if (TextUtils.isEmpty(baseBean.getMsg())) {
                            showToast(getString(R.string.send_fail));
                        } else {
                            showToast(baseBean.getMsg());
                        }
                    }
                }

                @Override
                public void onError(ApiException e) {
                    requesting = false;
                    showToast(e.getDisplayMessage());
                }
            });
        } else {
            account = phoneEdit.getText().toString().trim();
            if (TextUtils.isEmpty(account)) {
                showToast(R.string.login_input_phone);
                phoneEdit.requestFocus();
                return;
            }

            // Drops the prefix's first character and joins the typed number to what remains. For
            // example, "+60" with "123456" sends area code "60" and phone "60123456".
            String areaCode = countryCode.substring(1);
            String phone = areaCode.concat(account);
            if (requesting) return;
            requesting = true;
            accountApi.sendPhoneCode("login", areaCode, phone, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
                @Override
                public void onSuccess(BaseBean<Void> baseBean) {
                    requesting = false;
                    if (baseBean.isStatu()) {
                        showToast(getString(R.string.send_success));
                        CommonHelper.setViewVisibility(sendCodeText, View.GONE);
                        CommonHelper.setViewVisibility(countdownView, View.VISIBLE);
                        countdownView.start(60 * 1000);
                    } else {
                        if (TextUtils.isEmpty(baseBean.getMsg())) {
                            showToast(getString(R.string.send_fail));
                        } else {
                            showToast(baseBean.getMsg());
                        }
                    }
                }

                @Override
                public void onError(ApiException e) {
                    requesting = false;
                    showToast(e.getDisplayMessage());
                }
            });
        }
    }

    /**
     * Validates in this order: device check, optional test user id, account, password,
     * confirmation, then the match between them. The first failure shows a toast and stops. On
     * success it stores credentials, then either shows a gift dialog whose dismissal posts the
     * register event and closes, or posts the event and closes at once.
     */
    private void submitRegister() {
        // Registration is refused when either CheckSimulator test reports an emulated device.
        if (CheckSimulator.isEmulator(mContext) || CheckSimulator.isSimulator(mContext)) {
            showToast(getString(R.string.txt_cannot_register_please_use_phone));
            return;
        }

        // The same production-offline flag that initView uses to show officialSuitEdit makes its
        // value mandatory here.
        if (OtherManager.getInstance(mContext).getIsProductionOfflineApi()) {
            suitUserId = officialSuitEdit.getText().toString().trim();
            if (TextUtils.isEmpty(suitUserId)) {
                showToast(R.string.input_official_suit_userid_please);
                officialSuitEdit.requestFocus();
                return;
            }
        }

        if (accountType == 1) {
            account = mailEdit.getText().toString().trim();
            if (TextUtils.isEmpty(account)) {
                showToast(R.string.please_input_mail);
                mailEdit.requestFocus();
                return;
            }
        } else {
            account = phoneEdit.getText().toString().trim();
            if (TextUtils.isEmpty(account)) {
                showToast(R.string.login_input_phone);
                phoneEdit.requestFocus();
                return;
            }
        }

        password = pwdEdit.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            showToast(R.string.login_input_pwd);
            pwdEdit.requestFocus();
            return;
        }

        confirmPassword = confirmPwdEdit.getText().toString().trim();
        if (TextUtils.isEmpty(confirmPassword)) {
            showToast(R.string.comfirm_your_pwd_please);
            confirmPwdEdit.requestFocus();
            return;
        }

        // The comparison runs on the trimmed values, so a difference only in leading or trailing
        // spaces passes.
        if (!password.equals(confirmPassword)) {
            showToast(R.string.reg_pwd_error);
            return;
        }

        // Mail mode sends an empty area code and the address. Phone mode sends the prefix without
        // its first character, with the number appended to it.
        String areaCode, phoneEmail;
        if (accountType == 1) {
            areaCode = "";
            phoneEmail = account;
        } else {
            areaCode = countryCode.substring(1);
            phoneEmail = areaCode.concat(account);
        }

        // Not validated here. Only nextButton's enable rule requires it, so a tap on
        // registerButton can send it empty.
        String registerCode = codeEdit.getText().toString().trim();

        // Install-attributed extend code wins over the invite code; otherwise the typed register code is sent
        String inviteCode;
        String extendCode;
        // The locals shadow the fields, and at most one of the two sent codes is non-empty.
        // Example: field extendCode "X1" and field inviteCode "42" send an invite code of "" and
        // an extend code of "X1".
        if (!TextUtils.isEmpty(this.extendCode)) {
            inviteCode = "";
            extendCode = this.extendCode;
        } else if (!TextUtils.isEmpty(this.inviteCode)) {
            inviteCode = this.inviteCode;
            extendCode = "";
        } else {
            inviteCode = "";
            extendCode = registerCodeEdit.getText().toString().trim();
        }

        // channelId is null when no attribution arrived. suitUserId is assigned only under the
        // production-offline flag.
        accountApi.register(areaCode, phoneEmail, registerCode, password, confirmPassword,
                inviteCode, extendCode, channelId, ApiDispatcher.getSignature(), suitUserId,
                new AppApiRepository.ResultCallback<BaseBean<RegisterBean>>() {
                    @Override
                    public void onSuccess(BaseBean<RegisterBean> baseBean) {
                        // A false status does nothing here: no toast, and the screen stays open
                        // with its input.
                        if (baseBean.isStatu()) {
                            // Failures of the OpenInstall register report are caught, so they
                            // cannot stop credentials from being saved.
                            try {
                                OpenInstall.reportRegister();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // Stores the trimmed password, plus either the mail address or the
                            // phone number and the full prefix, including its first character.
                            SharedManager.getInstance(mContext).setUser_PWD(password);
                            if (accountType == 1) {
                                SharedManager.getInstance(mContext).setUserMail(account);
                            } else {
                                SharedManager.getInstance(mContext).setUser_Account(account);
                                SharedManager.getInstance(mContext).setUserAreaCode(countryCode);
                            }

                            // The gift dialog appears only when gift_pop is present, is_pop equals
                            // 1 and props is non-null. Every other path posts the event and closes
                            // immediately.
                            if (baseBean.getData() != null && baseBean.getData().getGift_pop() != null) {
                                if (baseBean.getData().getGift_pop().getIs_pop() == 1) {
                                    if (baseBean.getData().getGift_pop().getProps() != null) {
                                        GiftPackDialog3 giftPackDialog3 = new GiftPackDialog3(mContext, baseBean.getData().getGift_pop().getProps());
                                        // The event and the close wait for dismissal, so this
                                        // screen stays open under the dialog until the user
                                        // dismisses it.
                                        giftPackDialog3.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialogInterface) {
                                                if (accountType == 1) {
                                                    // MAIL_REGISTER is posted in mail mode and REGISTER
                                                    // otherwise. The same choice is repeated on each of
                                                    // the four success paths.
                                                    EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.MAIL_REGISTER));

                                                } else {
                                                    EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.REGISTER));
                                                }

                                                RegisterActivity.this.onBackPressed();
                                            }
                                        });
                                        giftPackDialog3.show();
                                    } else {
                                        if (accountType == 1) {
                                            EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.MAIL_REGISTER));

                                        } else {
                                            EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.REGISTER));
                                        }
                                        onBackPressed();
                                    }
                                } else {
                                    if (accountType == 1) {
                                        EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.MAIL_REGISTER));

                                    } else {
                                        EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.REGISTER));
                                    }
                                    onBackPressed();
                                }
                            } else {
                                if (accountType == 1) {
                                    EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.MAIL_REGISTER));

                                } else {
                                    EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.REGISTER));
                                }
                                onBackPressed();
                            }
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        // API or transport errors only show a toast. The fields keep their values,
                        // so the user can submit again.
                        showToast(e.getDisplayMessage());
                    }
                });
    }

    /**
     * Swaps the arrow icon and the panel visibility together, so the up arrow is shown exactly
     * while the panel is visible.
     */
    private void updateLangToggle(boolean show) {
        if (show) {
            switchLanguageText.setCompoundDrawablesWithIntrinsicBounds(
                    getDrawable(R.mipmap.ic_earth),
                    null,
                    getDrawable(R.mipmap.ic_lang_up),
                    null);

            CommonHelper.setViewVisibility(langBackground, View.VISIBLE);
            CommonHelper.setViewVisibility(langLayout, View.VISIBLE);
        } else {
            switchLanguageText.setCompoundDrawablesWithIntrinsicBounds(
                    getDrawable(R.mipmap.ic_earth),
                    null,
                    getDrawable(R.mipmap.ic_lang_down),
                    null);

            CommonHelper.setViewVisibility(langBackground, View.GONE);
            CommonHelper.setViewVisibility(langLayout, View.GONE);
        }
    }
    /**
     * Labels the switcher with the name whose code matches the app's current language. With zero
     * or one entry the switcher is hidden and no adapter is built.
     */
    private void refreshLanguageList() {
        String currentCode = AppUtil.LanguageCode(BaseApplication.getContext());
        for (LanguageBean bean : languageList) {
            if (currentCode.equalsIgnoreCase(bean.getLang_code())) {
                switchLanguageText.setText(bean.getLang_name());
            }
        }

        if (languageList.size() < 2) {
            switchLanguageLayout.setVisibility(View.GONE);
        } else {
            switchLanguageLayout.setVisibility(View.VISIBLE);
            setupLanguageList(langRecycler, languageList, currentCode);
        }
    }
    /**
     * Hides all three step views, then shows the requested one and focuses its input.
     */
    private void showStep(int step) {
        hideSteps();

        switch (step) {
            case STEP_ONE:
                stepOneView.setVisibility(View.VISIBLE);
                phoneEdit.requestFocus();
                break;
            case STEP_TWO:
                stepTwoView.setVisibility(View.VISIBLE);
                verifyCodeEdit.requestFocus();
                break;
            case STEP_THREE:
                stepThreeView.setVisibility(View.VISIBLE);
                pwdEdit.requestFocus();
                break;
            default:
                onBackPressed();
                break;
        }
    }
    /**
     * Accepts six or more characters and moves to step three. Otherwise it shows a toast and
     * refocuses the field. Only the length is checked locally.
     */
    private void submitVerifyCode() {
        verifyCode = verifyCodeEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(verifyCode) && verifyCode.length() >= 6) {
            currentStep = STEP_THREE;
            showStep(currentStep);
        } else {
            showToast(getString(R.string.please_input_six_code));
            verifyCodeEdit.requestFocus();
            return;
        }
    }

    @Override
    public int setContentView() {
        return R.layout.layout_register;
    }

    /**
     * Keeps the saved state for initView and reads the mode. The repository is tied to the
     * activity lifecycle here and detached in onDestroy.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        initBundle = savedInstanceState;

        Intent intent = getIntent();
        accountType = intent.getIntExtra("type", 0);

        accountApi = new AppApiRepository();
        getLifecycle().addObserver(accountApi);
    }

    /**
     * keyboardEnable lets ImmersionBar adjust the layout for the soft keyboard. The white
     * navigation bar with dark icons is applied only where dark navigation icons are supported.
     */
    @Override
    public void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true);

        if (ImmersionBar.isSupportNavigationIconDark()) {
            mImmersionBar.navigationBarColor(R.color.white);
            mImmersionBar.navigationBarDarkIcon(true);
        }

        mImmersionBar.init();
    }

    /**
     * Binds the views and wires their listeners, applies the phone or mail mode, starts install
     * attribution, restores the saved step and language list, then loads the languages if needed.
     */
    @Override
    public void initView() {
        View statusBar = findViewById(R.id.statusBar);
        View statusBarRight = findViewById(R.id.statusBarRight);
        // Sizes the two spacer views to the status bar height, so the content starts below the
        // status bar.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.height = ImmersionBar.getStatusBarHeight(this);
        statusBar.setLayoutParams(layoutParams);
        statusBarRight.setLayoutParams(layoutParams);

        findViewById(R.id.iv_go_back).setOnClickListener(this);

        titleText = findViewById(R.id.tv_title2);
        welcomeText = findViewById(R.id.tv_welcome_trimo);
        stepOneView = findViewById(R.id.ll_step_one);
        stepTwoView = findViewById(R.id.ll_step_two);
        stepThreeView = findViewById(R.id.ll_step_three);

        phoneLayout = findViewById(R.id.ll_phone);
        phoneEdit = findViewById(R.id.edit_phone);
        phoneEdit.addTextChangedListener(inputWatcher);
        countryCodeText = findViewById(R.id.country_code);
        codeEdit = findViewById(R.id.edit_code);
        codeEdit.addTextChangedListener(inputWatcher);
        sendCodeText = findViewById(R.id.tv_send);
        sendCodeText.setOnClickListener(this);
        countdownView = findViewById(R.id.cv_countdownView);
        countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView view) {
                try {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }

                    CommonHelper.setViewVisibility(sendCodeText, View.VISIBLE);
                    CommonHelper.setViewVisibility(countdownView, View.GONE);
                    sendCodeText.setText(getString(R.string.resend));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        registerCodeEdit = findViewById(R.id.edit_register_code);

        mailLayout = findViewById(R.id.fl_mail);
        mailEdit = findViewById(R.id.edit_mail);
        mailEdit.addTextChangedListener(inputWatcher);

        codeDigit1 = findViewById(R.id.tv_code1);
        codeDigit2 = findViewById(R.id.tv_code2);
        codeDigit3 = findViewById(R.id.tv_code3);
        codeDigit4 = findViewById(R.id.tv_code4);
        codeDigit5 = findViewById(R.id.tv_code5);
        codeDigit6 = findViewById(R.id.tv_code6);
        verifyCodeEdit = findViewById(R.id.et_code);

        pwdEdit = findViewById(R.id.edit_pwd);
        pwdEdit.addTextChangedListener(inputWatcher);
        pwdEyeButton = findViewById(R.id.iv_pwd_eye1);
        pwdEyeButton.setOnClickListener(this);
        confirmPwdEdit = findViewById(R.id.edit_again_pwd);
        confirmPwdEdit.addTextChangedListener(inputWatcher);
        confirmPwdEyeButton = findViewById(R.id.iv_pwd_eye2);
        confirmPwdEyeButton.setOnClickListener(this);

        countryChooseView = findViewById(R.id.btn_choose_country);
        countryChooseView.setOnClickListener(this);

        nextButton = findViewById(R.id.btn_next);
        nextButton.setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.btn_resend_code).setOnClickListener(this);
        verifyButton = findViewById(R.id.btn_verification);
        verifyButton.setOnClickListener(this);
        registerButton = findViewById(R.id.btn_register);
        registerButton.setOnClickListener(this);

        phoneEdit.requestFocus();
        KeyBoardUtil.forceOpen(phoneEdit);

        // Mirrors the typed characters into the six cells and submits automatically at six.
        // Clearing the field to empty resets the cells but leaves verifyButton in its previous
        // state.
        verifyCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String verifyCode = s.toString();
                    resetCodeDigits();

                    if (!TextUtils.isEmpty(verifyCode)) {
                        fillCodeDigits(verifyCode);

                        // Example: typing the sixth character of "123456" fills every cell,
                        // enables verifyButton and moves to step three.
                        if (verifyCode.length() >= 6) {
                            verifyButton.setEnabled(true);
                            submitVerifyCode();
                        } else {
                            verifyButton.setEnabled(false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

        // The mode sets the title, the code hint, which account row is visible, and which field
        // receives focus and the keyboard.
        if (accountType == 1) {
            titleText.setText(getString(R.string.mail_address));
            codeEdit.setHint(getString(R.string.input_mail_code_please));
            CommonHelper.setViewVisibility(phoneLayout, View.GONE);
            CommonHelper.setViewVisibility(mailLayout, View.VISIBLE);

            mailEdit.requestFocus();
            KeyBoardUtil.forceOpen(mailEdit);
        } else {
            titleText.setText(getString(R.string.login_title_phone));
            codeEdit.setHint(getString(R.string.input_phone_code_please));
            CommonHelper.setViewVisibility(phoneLayout, View.VISIBLE);
            CommonHelper.setViewVisibility(mailLayout, View.GONE);

            phoneEdit.requestFocus();
            KeyBoardUtil.forceOpen(phoneEdit);
        }

        testLabel = findViewById(R.id.tv_test);
        officialSuitEdit = findViewById(R.id.edit_official_suit);
        // The test label and the official-suit input appear only with the production-offline flag,
        // which matches the extra check in submitRegister.
        if (OtherManager.getInstance(mContext).getIsProductionOfflineApi()) {
            CommonHelper.setViewVisibility(testLabel, View.VISIBLE);
            CommonHelper.setViewVisibility(officialSuitEdit, View.VISIBLE);
        } else {
            CommonHelper.setViewVisibility(testLabel, View.GONE);
            CommonHelper.setViewVisibility(officialSuitEdit, View.GONE);
        }

        loadInstallData();

        switchLanguageLayout = findViewById(R.id.ll_switch_language);
        switchLanguageText = findViewById(R.id.tv_switch_language);
        switchLanguageText.setOnClickListener(this);
        langBackground = findViewById(R.id.ll_lang_bg);
        langBackground.setOnClickListener(this);
        langLayout = findViewById(R.id.ll_lang);
        langRecycler = findViewById(R.id.rv_lang);

        // On recreation, reads back the step and language list that onSaveInstanceState wrote.
        if (initBundle != null) {
            currentStep = initBundle.getInt("showViewType");
            languageList = GsonUtils.getListFromGson(initBundle.getString("langList"), LanguageBean.class);
        }

        loadLanguagesIfNeeded();

        phoneEdit.setTypeface(Typeface.DEFAULT);
        pwdEdit.setTypeface(Typeface.DEFAULT);
        confirmPwdEdit.setTypeface(Typeface.DEFAULT);
        codeEdit.setTypeface(Typeface.DEFAULT);
        registerCodeEdit.setTypeface(Typeface.DEFAULT);
    }

    /**
     * Hides the keyboard first so it doesn't stay open over the previous screen.
     */
    @Override
    public void onBackPressed() {
        KeyBoardUtil.forceHideSoftKeyboard(mContext, phoneEdit);

        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_go_back:
                goBack();
                break;
            case R.id.btn_choose_country:
                showCountryPicker(countryChooseView);
                break;
            case R.id.btn_next:
                submitRegister();
                break;
            // Opens login with type 1 from phone mode and type 2 from mail mode. This screen is
            // not finished.
            case R.id.btn_login:
                KeyBoardUtil.forceHideSoftKeyboard(mContext, phoneEdit);
                if (accountType == 0) {
                    LoginActivity.startWithType(this, 1);
                } else {
                    LoginActivity.startWithType(this, 2);
                }
                break;
            case R.id.btn_resend_code:
                sendCode();
                break;
            case R.id.btn_verification:
                submitVerifyCode();
                break;
            case R.id.btn_register:
                submitRegister();
                break;
            // Toggles by comparing the input type with the visible-password variation, then puts
            // the cursor back at the end of the text.
            case R.id.iv_pwd_eye1:
                if (pwdEdit.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    pwdEyeButton.setImageResource(R.mipmap.icon_eye_close);
                    pwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    pwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    pwdEyeButton.setImageResource(R.mipmap.icon_eye_open);
                    pwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    pwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                pwdEdit.setSelection(pwdEdit.length());
                break;
            case R.id.iv_pwd_eye2:
                if (confirmPwdEdit.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    confirmPwdEyeButton.setImageResource(R.mipmap.icon_eye_close);
                    confirmPwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    confirmPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    confirmPwdEyeButton.setImageResource(R.mipmap.icon_eye_open);
                    confirmPwdEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    confirmPwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                confirmPwdEdit.setSelection(confirmPwdEdit.length());
                break;
            case R.id.tv_send:
                sendCode();
                break;
            // A tap with no adapter yet, or with an empty list, fetches the languages and opens
            // the panel when they arrive. Later taps only toggle the panel.
            case R.id.tv_switch_language:
                if (langAdapter != null) {
                    if (langAdapter.getDatas().isEmpty()) {
                        loadLanguages(true);
                    } else {
                        if (langBackground != null) {
                            updateLangToggle(langBackground.getVisibility() == View.GONE);
                        }
                    }
                } else {
                    loadLanguages(true);
                }
                break;
            // Tapping the dim background closes the panel.
            case R.id.ll_lang_bg:
                updateLangToggle(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        getLifecycle().removeObserver(accountApi);

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        AdjustUtil.addPageScanEvent(mContext, 0);
    }

    /**
     * Saves the step and the JSON form of the language list, so initView can restore both without
     * a network call.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("showViewType", currentStep);
        outState.putString("langList", GsonUtils.toJson(languageList));
    }

    /**
     * Binds rows of the language panel. It highlights the row matching the code captured when it
     * was built, and restarts the activity after a successful switch.
     */
    public class LanguageListAdapter extends CommonAdapter<LanguageBean> {

        final RegisterActivity activity;
        final String currentLangCode;

        public LanguageListAdapter(final RegisterActivity activity,
                                   Context context,
                                   int layoutId,
                                   List datas,
                                   String currentLangCode) {
            super(context, layoutId, datas);

            this.activity = activity;
            this.currentLangCode = currentLangCode;
        }

        @Override
        public void convert(ViewHolder holder, final LanguageBean bean, int position) {
            TextView tvLangItem = holder.getView(R.id.tv_lang_item);
            // The current language gets the accent color and bold weight, and every other row gets
            // the muted color and normal weight.
            if (currentLangCode.equalsIgnoreCase(bean.getLang_code())) {
                tvLangItem.setTextColor(activity.getColor(R.color.color_c2a38f));
                tvLangItem.setTypeface(Typeface.create("sans-serif-bold", Typeface.BOLD));
            } else {
                tvLangItem.setTextColor(activity.getColor(R.color.color_95908a));
                tvLangItem.setTypeface(Typeface.create("sans-serif-bold", Typeface.NORMAL));
            }
            holder.setText(R.id.tv_lang_item, bean.getLang_name());

            holder.getView(R.id.ll_lang_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the language that is already active does nothing.
                    if (AppUtil.LanguageCode(mContext).equalsIgnoreCase(bean.getLang_code())) {
                        return;
                    }

                    activity.updateLangToggle(false);
                    // On success, relaunches this screen with the same mode and a fade, then
                    // finishes the current one so the new locale is loaded. Errors are ignored,
                    // and the panel stays closed.
                    AppUtil.switchLanguage(activity, bean.getLang_code(), new AppUtil.OnSwitchLanguageListener() {
                        @Override
                        public void success() {
                            Intent intent = new Intent(activity, RegisterActivity.class);
                            intent.putExtra("type", activity.accountType);
                            activity.startActivity(intent);
                            activity.overridePendingTransition(R.anim.activity_alpha_in, R.anim.activity_alpha_out);
                            activity.finish();
                        }

                        @Override
                        public void error() {}
                    });
                }
            });
        }
    }

    /**
     * Does nothing until initImmersionBar has created mImmersionBar, then reapplies the bar
     * settings with the new font setting.
     */
    public void setStatusBarDarkFont(boolean isDarkFont) {
        if (mImmersionBar != null) {
            mImmersionBar.statusBarDarkFont(isDarkFont, 0.2f);
            mImmersionBar.init();
        }
    }

    /**
     * Writes character i into cell i+1 for the first six characters and ignores any after the
     * sixth. Example: "12" fills cells one and two and leaves the other four as resetCodeDigits
     * left them.
     */
    private void fillCodeDigits(String verifyCode) {
        for (int i = 0; i < verifyCode.length(); i++) {
            String char_i = verifyCode.substring(i, i + 1);
            switch (i) {
                case 0:
                    codeDigit1.setText(char_i);
                    break;
                case 1:
                    codeDigit2.setText(char_i);
                    break;
                case 2:
                    codeDigit3.setText(char_i);
                    break;
                case 3:
                    codeDigit4.setText(char_i);
                    break;
                case 4:
                    codeDigit5.setText(char_i);
                    break;
                case 5:
                    codeDigit6.setText(char_i);
                    break;
            }
        }
    }

}
