/*
 * Runs a three-step password reset: step one takes a phone number or mail address and asks the
 * server to send a "findpassword" code, step two takes a six-character code, and step three takes
 * the new password twice and submits everything in one reset call. flowType, read from the start
 * intent, picks mail (1) or phone (any other value), and that choice decides both which input is
 * shown and how the account id is built. currentStep and showStep decide which step layout is
 * visible, and onClick and the two text watchers drive the moves between steps. account, smsCode
 * and countryCode carry values from earlier steps into resetPassword. requesting keeps send-code
 * requests from overlapping.
 */
package com.jallalor.trimo.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.social.AppApiRepository;

import com.gyf.immersionbar.ImmersionBar;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.popup.CountryCodePopupWindow;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.KeyBoardUtil;
import com.jallalor.yyhj_lib.util.L;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;

import androidx.core.content.ContextCompat;

public class ForgetPwdActivity extends BaseAsyncActivity implements View.OnClickListener  {

    public EditText phoneEdit;
    public TextView countryCodeText;
    public View countryChooseView;
    public LinearLayout phoneLayout;
    public FrameLayout mailLayout;
    public EditText mailEdit;
    public TextView nextButton;
    /**
     * First of six single-character boxes that show the code typed into the hidden codeEdit, one
     * character per box.
     */
    public TextView codeDigit1;
    public TextView codeDigit2;
    public TextView codeDigit3;
    public TextView codeDigit4;
    public TextView codeDigit5;
    public TextView codeDigit6;
    public EditText codeEdit;
    public TextView verifyButton;
    public EditText passwordEdit;
    public ImageView passwordEyeIcon;
    public EditText confirmPasswordEdit;
    public ImageView confirmPasswordEyeIcon;
    public TextView resetButton;
    public View stepOneLayout;
    public View stepTwoLayout;
    public View stepThreeLayout;

    public AppApiRepository authApi;

    /**
     * Step indices held in currentStep and passed to showStep; showStep closes the screen for any
     * other value.
     */
    public static final int STEP_ONE = 0;
    public static final int STEP_TWO = 1;
    public static final int STEP_THREE = 2;

    /**
     * Dialling code with its leading "+"; sendCode and resetPassword drop the first character with
     * substring(1), so "+60" becomes "60", and an empty value would make substring throw.
     */
    public String countryCode = "+60";
    public CountryCodePopupWindow countryPopup;
    /**
     * 1 means mail reset and any other value means phone reset; it is set from the "type" extra in
     * initData.
     */
    public int flowType = 0;
    public int currentStep = STEP_ONE;
    /**
     * Trimmed phone number or mail address taken by the last sendCode call that passed the empty
     * check; resetPassword builds its id from this value, not from the field's current text.
     */
    public String account;
    /**
     * Set by verifyCode and sent with the reset request.
     */
    public String smsCode;
    public String newPassword;
    public String confirmPassword;
    /**
     * Set just before a send-code request starts and cleared in both of its callbacks, so a tap
     * while a request is pending does nothing; resetPassword does not check it.
     */
    public boolean requesting = false;

    /**
     * Attached to the phone, mail and both password fields, so a keystroke in any of them
     * recomputes the Next and Reset button states.
     */
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            refreshButtonStates();
        }

        @Override
        public void afterTextChanged(Editable s) { }
    };

    /**
     * @param type : 0 --> mobile verification,
     *               1 --> mail verification
     * */
    public static void start(Context context, int type) {
        // initData reads the value back under the same "type" key, defaulting to 0 (phone).
        Intent intent = new Intent(context, ForgetPwdActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public int setContentView() {
        return R.layout.layout_forget_pwd;
    }

    @Override
    public void initView() {
        View statusBar = findViewById(R.id.statusBar);
        LinearLayout.LayoutParams linearParams =  new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Sizes the status-bar spacer view to the system status-bar height.
        linearParams.height = ImmersionBar.getStatusBarHeight(this);
        statusBar.setLayoutParams(linearParams);
        findViewById(R.id.iv_go_back).setOnClickListener(this);
        stepOneLayout = findViewById(R.id.ll_step_one);
        stepTwoLayout = findViewById(R.id.ll_step_two);
        stepThreeLayout = findViewById(R.id.ll_step_three);
        phoneLayout = findViewById(R.id.ll_phone);
        phoneEdit = findViewById(R.id.edit_phone);
        phoneEdit.addTextChangedListener(textWatcher);
        countryCodeText = findViewById(R.id.country_code);
        mailLayout = findViewById(R.id.fl_mail);
        mailEdit = findViewById(R.id.edit_mail);
        mailEdit.addTextChangedListener(textWatcher);
        codeDigit1 = findViewById(R.id.tv_code1);
        codeDigit2 = findViewById(R.id.tv_code2);
        codeDigit3 = findViewById(R.id.tv_code3);
        codeDigit4 = findViewById(R.id.tv_code4);
        codeDigit5 = findViewById(R.id.tv_code5);
        codeDigit6 = findViewById(R.id.tv_code6);
        codeEdit = findViewById(R.id.et_code);
        passwordEdit = findViewById(R.id.edit_pwd);
        passwordEdit.addTextChangedListener(textWatcher);
        passwordEyeIcon = findViewById(R.id.iv_pwd_eye1);
        passwordEyeIcon.setOnClickListener(this);
        confirmPasswordEdit = findViewById(R.id.edit_again_pwd);
        confirmPasswordEdit.addTextChangedListener(textWatcher);
        confirmPasswordEyeIcon = findViewById(R.id.iv_pwd_eye2);
        confirmPasswordEyeIcon.setOnClickListener(this);
        countryChooseView = findViewById(R.id.btn_choose_country);
        countryChooseView.setOnClickListener(this);
        nextButton = findViewById(R.id.btn_next);
        nextButton.setOnClickListener(this);
        findViewById(R.id.btn_resend_code).setOnClickListener(this);
        verifyButton = findViewById(R.id.btn_verification);
        verifyButton.setOnClickListener(this);
        resetButton = findViewById(R.id.btn_reset_password);
        resetButton.setOnClickListener(this);
        // After each edit, all six boxes are cleared and then refilled from the text, so deleting
        // a character also empties its box; when the text is empty the boxes stay blank and the
        // verify button is left as it was.
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    String code = s.toString();
                    clearCodeDigits();
                    if (!TextUtils.isEmpty(code)) {
                        fillCodeDigits(code);
                        // Reaching six characters verifies at once: typing the last digit of
                        // "123456" calls verifyCode, which moves to step three without a tap.
                        if (code.length() >= 6) {
                            verifyButton.setEnabled(true);
                            verifyCode();
                        } else {
                            verifyButton.setEnabled(false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // type 1 resets by mail, any other type by phone
        if (flowType == 1) {
            // Only the layout for the active flow is shown, and its field gets focus and the
            // keyboard; the mail branch runs only if initData has already set flowType.
            CommonHelper.setViewVisibility(phoneLayout, View.GONE);
            CommonHelper.setViewVisibility(mailLayout, View.VISIBLE);
            mailEdit.requestFocus();
            KeyBoardUtil.forceOpen(mailEdit);
        } else {
            CommonHelper.setViewVisibility(phoneLayout, View.VISIBLE);
            CommonHelper.setViewVisibility(mailLayout, View.GONE);
            phoneEdit.requestFocus();
            KeyBoardUtil.forceOpen(phoneEdit);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // A missing extra gives 0, which selects the phone flow.
        flowType = getIntent().getIntExtra("type", 0);
        authApi = new AppApiRepository();
        // Ties the repository to this activity's lifecycle; onDestroy removes it again.
        getLifecycle().addObserver(authApi);
    }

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
     * Changes the status-bar font and reapplies the bar setup; does nothing until initImmersionBar
     * has created mImmersionBar.
     */
    public void setStatusBarFont(boolean darkFont) {
        if (mImmersionBar != null) {
            mImmersionBar.statusBarDarkFont(darkFont, 0.2f);
            mImmersionBar.init();
        }
    }

    @Override
    public void onBackPressed() {
        // Hides the keyboard through phoneEdit before leaving; system back closes the screen from
        // any step, unlike the header arrow handled in goBack.
        KeyBoardUtil.forceHideSoftKeyboard(mContext, phoneEdit);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_go_back: {
                goBack();
                break;
            }
            case R.id.btn_choose_country: {
                showCountryPopup(countryChooseView);
                break;
            }
            case R.id.btn_next: {
                // sendCode only starts an asynchronous request or returns early, so the screen
                // moves to step two whatever the request's outcome.
                sendCode();
                // Clearing the code text fires its watcher, which empties all six boxes before
                // step two is shown.
                codeEdit.setText("");
                currentStep = STEP_TWO;
                showStep(currentStep);
                break;
            }
            case R.id.btn_resend_code: {
                // Resends using the contact field's current text, under the same requesting check.
                sendCode();
                break;
            }
            case R.id.btn_verification: {
                verifyCode();
                break;
            }
            case R.id.btn_reset_password: {
                resetPassword();
                break;
            }
            case R.id.iv_pwd_eye1: {
                // Only the exact visible-password input type counts as shown, so any other
                // starting type from the layout counts as hidden and the first tap reveals the
                // text.
                if (passwordEdit.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    passwordEyeIcon.setImageResource(R.mipmap.icon_eye_close);
                    passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    passwordEyeIcon.setImageResource(R.mipmap.icon_eye_open);
                    passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                // Puts the cursor back at the end after the input type and transformation change.
                passwordEdit.setSelection(passwordEdit.length());
                break;
            }
            case R.id.iv_pwd_eye2: {
                if (confirmPasswordEdit.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    confirmPasswordEyeIcon.setImageResource(R.mipmap.icon_eye_close);
                    confirmPasswordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    confirmPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    confirmPasswordEyeIcon.setImageResource(R.mipmap.icon_eye_open);
                    confirmPasswordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    confirmPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                confirmPasswordEdit.setSelection(confirmPasswordEdit.length());
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        if (authApi != null) {
            // Undoes the observer registration made in initData; the null check covers the case
            // where initData never created authApi.
            getLifecycle().removeObserver(authApi);
        }
        super.onDestroy();
    }

    /**
     * Reads and trims the field for the active flow, shows a toast and focuses the field when it
     * is empty, and otherwise sends a "findpassword" request; the callbacks only show toasts and
     * clear requesting.
     */
    private void sendCode() {
        if (flowType == 1) {
            account = mailEdit.getText().toString().trim();
            if (TextUtils.isEmpty(account)) {
                showToast(R.string.please_input_mail);
                mailEdit.requestFocus();
                return;
            }
            // The empty check comes first, so empty input never sets requesting.
            if (requesting) {
                return;
            }
            requesting = true;
            authApi.submitUserSubEmail("findpassword", account, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
                @Override
                public void onSuccess(BaseBean<Void> bean) {
                    requesting = false;
                    // A true isStatu shows the success text; otherwise the server's message is
                    // shown, or the generic failure text if that message is empty.
                    if (bean.isStatu()) {
                        showToast(getString(R.string.send_success));
                    } else if (TextUtils.isEmpty(bean.getMsg())) {
                        showToast(getString(R.string.send_fail));
                    } else {
                        showToast(bean.getMsg());
                    }
                }

                @Override
                public void onError(ApiException exception) {
                    requesting = false;
                    showToast(exception.getDisplayMessage());
                }
            });
        } else {
            account = phoneEdit.getText().toString().trim();
            if (TextUtils.isEmpty(account)) {
                showToast(R.string.login_input_phone);
                phoneEdit.requestFocus();
                return;
            }
            // With countryCode "+60" and account "123456789" this gives "60" and distinctId
            // "60123456789".
            String countryCodeWithoutPlus = countryCode.substring(1);
            String distinctId = countryCodeWithoutPlus.concat(account);
            if (requesting) {
                return;
            }
            requesting = true;
            authApi.submitUserSubMessage("findpassword", countryCodeWithoutPlus, distinctId, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
                @Override
                public void onSuccess(BaseBean<Void> bean) {
                    requesting = false;
                    if (bean.isStatu()) {
                        showToast(getString(R.string.send_success));
                    } else if (TextUtils.isEmpty(bean.getMsg())) {
                        showToast(getString(R.string.send_fail));
                    } else {
                        showToast(bean.getMsg());
                    }
                }

                @Override
                public void onError(ApiException exception) {
                    requesting = false;
                    showToast(exception.getDisplayMessage());
                }
            });
        }
    }

    /**
     * The header back arrow moves back one step, three to two and two to one; only on step one
     * does it leave through onBackPressed.
     */
    private void goBack() {
        if (currentStep == STEP_ONE) {
            onBackPressed();
            return;
        } else if (currentStep == STEP_TWO) {
            currentStep = STEP_ONE;
        } else {
            currentStep = STEP_TWO;
        }
        showStep(currentStep);
    }

    /**
     * The popup is built once on first use and reused; its listener stores the chosen code and
     * updates the label.
     */
    public final void showCountryPopup(View anchorView) {
        if (countryPopup == null) {
            countryPopup = new CountryCodePopupWindow(mContext);
            countryPopup.setOnCountrySelectListener(selectedCode -> {
                countryCode = selectedCode;
                countryCodeText.setText(countryCode);
            });
            countryPopup.setPopupGravity(Gravity.BOTTOM);
            countryPopup.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
        }
        countryPopup.showPopupWindow(anchorView);
    }

    public final void refreshButtonStates() {
        String phoneNumber = phoneEdit.getText().toString().trim();
        String mailAddress = mailEdit.getText().toString().trim();
        // Next is enabled when either contact field has non-blank text, including the one hidden
        // for the current flow.
        nextButton.setEnabled(!TextUtils.isEmpty(phoneNumber) || !TextUtils.isEmpty(mailAddress));
        String password = passwordEdit.getText().toString().trim();
        String confirmPassword = confirmPasswordEdit.getText().toString().trim();
        // Reset needs both password fields to be non-blank after trimming; whether they match is
        // checked only in resetPassword.
        resetButton.setEnabled(!TextUtils.isEmpty(password) && !TextUtils.isEmpty(confirmPassword));
    }

    public final void clearCodeDigits() {
        codeDigit1.setText("");
        codeDigit2.setText("");
        codeDigit3.setText("");
        codeDigit4.setText("");
        codeDigit5.setText("");
        codeDigit6.setText("");
    }

    /**
     * Puts character i into box i; the switch has no case past index 5, so "1234567" fills all six
     * boxes and drops "7".
     */
    public final void fillCodeDigits(String code) {
        for (int i = 0; i < code.length(); i++) {
            String digit = code.substring(i, i + 1);
            switch (i) {
                case 0:
                    codeDigit1.setText(digit);
                    break;
                case 1:
                    codeDigit2.setText(digit);
                    break;
                case 2:
                    codeDigit3.setText(digit);
                    break;
                case 3:
                    codeDigit4.setText(digit);
                    break;
                case 4:
                    codeDigit5.setText(digit);
                    break;
                case 5:
                    codeDigit6.setText(digit);
                    break;
            }
        }
    }

    public final void hideStepLayouts() {
        stepOneLayout.setVisibility(View.GONE);
        stepTwoLayout.setVisibility(View.GONE);
        stepThreeLayout.setVisibility(View.GONE);
    }

    /**
     * Hides all three step layouts, then shows the requested one and focuses its main field; step
     * one always focuses phoneEdit, in either flow.
     */
    public final void showStep(int step) {
        hideStepLayouts();
        switch (step) {
            case STEP_ONE: {
                stepOneLayout.setVisibility(View.VISIBLE);
                phoneEdit.requestFocus();
                break;
            }
            case STEP_TWO: {
                stepTwoLayout.setVisibility(View.VISIBLE);
                codeEdit.requestFocus();
                break;
            }
            case STEP_THREE: {
                stepThreeLayout.setVisibility(View.VISIBLE);
                passwordEdit.requestFocus();
                break;
            }
            default: {
                // Any value other than the three step constants closes the screen.
                onBackPressed();
                break;
            }
        }
    }

    /**
     * Only checks here that the trimmed code has at least six characters; the code itself goes to
     * the server later, with resetPassword.
     */
    public final void verifyCode() {
        smsCode = codeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(smsCode) || smsCode.length() < 6) {
            showToast(getString(R.string.please_input_six_code));
            codeEdit.requestFocus();
            return;
        }
        currentStep = STEP_THREE;
        showStep(currentStep);
    }

    /**
     * Both passwords are trimmed, so leading and trailing spaces are dropped before they are
     * compared and sent.
     */
    public final void resetPassword() {
        newPassword = passwordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(newPassword)) {
            showToast(R.string.please_enter_new_password);
            passwordEdit.requestFocus();
            return;
        }
        confirmPassword = confirmPasswordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(confirmPassword)) {
            showToast(R.string.please_enter_new_password_again);
            confirmPasswordEdit.requestFocus();
            return;
        }
        // Mismatched entries show an error and stay on step three without a request.
        if (!newPassword.equals(confirmPassword)) {
            showToast(R.string.reg_pwd_error);
            return;
        }
        String distinctId;
        // Mail flow uses the address as the id; phone flow rebuilds the dial-code-plus-number id
        // the same way sendCode does, using the country code as it is now.
        if (flowType == 1) {
            distinctId = account;
        } else {
            String countryCodeWithoutPlus = countryCode.substring(1);
            distinctId = countryCodeWithoutPlus.concat(account);
        }
        authApi.resetPassword(distinctId, smsCode, newPassword, confirmPassword, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> bean) {
                // On success it saves the new password in SharedManager, posts RESET_PASSWORD on
                // the event bus, then closes the screen.
                if (bean.isStatu()) {
                    showToast(bean.getMsg());
                    SharedManager.getInstance(mContext).setUser_PWD(newPassword);
                    EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.RESET_PASSWORD));
                    onBackPressed();
                } else if (!TextUtils.isEmpty(bean.getMsg())) {
                    showToast(bean.getMsg());
                }
            }

            @Override
            public void onError(ApiException exception) {
                L.e("user set password onError");
                showToast(exception.getDisplayMessage());
            }
        });
    }


}
