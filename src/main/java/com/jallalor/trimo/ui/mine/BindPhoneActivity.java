/*
 * Binds a phone number through the repository's bind call, which also needs a new password and a
 * six-digit SMS code. Text watchers on the phone, code and both password fields recompute whether
 * the confirm button is enabled. The code field also copies its characters into six separate
 * display boxes. Requesting a code sends the area code without its plus sign together with the
 * joined number, and a successful send starts a 60-second timer that locks the code button.
 * Submitting checks each field in turn, calls the bind endpoint, and on success caches the phone
 * and area code and closes the screen.
 */
package com.jallalor.trimo.ui.mine;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.social.AppApiRepository;

import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.popup.CountryCodePopupWindow;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.util.KeyBoardUtil;
import com.jallalor.yyhj_lib.util.MyCountDownTimer;
import androidx.core.content.ContextCompat;

public class BindPhoneActivity extends BaseAsyncActivity implements View.OnClickListener {
    public LinearLayout chooseCountryLayout;
    public TextView countryCodeText;
    public EditText phoneEdit;
    public TextView getCodeButton;
    public TextView codeText1, codeText2, codeText3, codeText4, codeText5, codeText6;
    public EditText codeEdit;
    public EditText passwordEdit;
    public ImageView passwordEyeIcon;
    public EditText confirmPasswordEdit;
    public ImageView confirmPasswordEyeIcon;
    public TextView confirmButton;

    /**
     * Selected dialling code, including its leading plus. Requests drop the first character, so
     * "+60" is sent as "60", while the full "+60" is what gets cached after a successful bind.
     */
    public String areaCode = "+60";
    public CountryCodePopupWindow countryCodePopup;

    public AppApiRepository accountRequest;
    public SharedManager sharedManager;

    /**
     * Set while a send-code request is outstanding and cleared in both callbacks, so further taps
     * are ignored until the reply arrives.
     */
    public boolean codeSending = false;
    /**
     * Same guard for the bind request, set just before the call and cleared in both onSuccess and
     * onError.
     */
    public boolean submitting = false;

    /**
     * Built lazily on the first successful send and reused for later sends; cancelled and dropped
     * in onDestroy.
     */
    public MyCountDownTimer countDownTimer;
    /**
     * Filled from the fields at send or submit time; the submit success callback reads phoneNumber
     * from here, not from the field.
     */
    public String phoneNumber, verifyCode, newPassword, confirmPassword;

    public static void newInstance(Context context) {
        context.startActivity(new Intent(context, BindPhoneActivity.class));
    }

    @Override
    public int setContentView() {
        return R.layout.layout_bind_phone;
    }

    @Override
    public void initData(Bundle args) {
        // The repository is registered as an observer of this activity's lifecycle and removed
        // again in onDestroy.
        accountRequest = new AppApiRepository();
        getLifecycle().addObserver(accountRequest);
        sharedManager = SharedManager.getInstance(mContext);
    }

    @Override
    public void initView() {
        setTitleText(getString(R.string.bind_phone));

        chooseCountryLayout = findViewById(R.id.btn_choose_country);
        chooseCountryLayout.setOnClickListener(this);
        countryCodeText = findViewById(R.id.country_code);

        phoneEdit = findViewById(R.id.edit_phone);
        phoneEdit.addTextChangedListener(textWatcher);

        getCodeButton = findViewById(R.id.btn_code);
        getCodeButton.setOnClickListener(this);

        codeText1 = findViewById(R.id.tv_code1);
        codeText2 = findViewById(R.id.tv_code2);
        codeText3 = findViewById(R.id.tv_code3);
        codeText4 = findViewById(R.id.tv_code4);
        codeText5 = findViewById(R.id.tv_code5);
        codeText6 = findViewById(R.id.tv_code6);
        codeEdit = findViewById(R.id.et_code);

        passwordEdit = findViewById(R.id.edit_pwd);
        passwordEdit.addTextChangedListener(textWatcher);
        passwordEyeIcon = findViewById(R.id.iv_pwd_eye1);
        passwordEyeIcon.setOnClickListener(this);

        confirmPasswordEdit = findViewById(R.id.edit_again_pwd);
        confirmPasswordEdit.addTextChangedListener(textWatcher);
        confirmPasswordEyeIcon = findViewById(R.id.iv_pwd_eye2);
        confirmPasswordEyeIcon.setOnClickListener(this);

        confirmButton = findViewById(R.id.btn_comfirm);
        confirmButton.setOnClickListener(this);

        // 6位验证码输入监听，逐位填充显示框
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Runs on every code edit, so the confirm button reacts as soon as the sixth
                // character arrives.
                updateConfirmButton();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each change redraws all six boxes from scratch. Clearing first removes stale
                // digits after a deletion: going from "1234" to "123" leaves box four empty.
                // Exceptions are printed and swallowed so a failed redraw does not interrupt
                // typing.
                try {
                    String code = editable.toString();
                    clearCodeViews();
                    if (!TextUtils.isEmpty(code)) {
                        fillCodeDigits(code);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Sets the starting button state; with every field empty the button begins disabled with
        // the grey background.
        updateConfirmButton();
    }

    /**
     * Blanks all six boxes. fillCodeDigits only writes the positions it has characters for, so
     * without this step earlier digits would remain visible.
     */
    private void clearCodeViews() {
        codeText1.setText("");
        codeText2.setText("");
        codeText3.setText("");
        codeText4.setText("");
        codeText5.setText("");
        codeText6.setText("");
    }

    /**
     * Writes character i into box i+1. Characters past the sixth reach the default branch and are
     * not shown, so "1234567" fills the boxes with 1 through 6 and drops the 7.
     */
    private void fillCodeDigits(String code) {
        for (int index = 0; index < code.length(); index++) {
            String digit = code.substring(index, index + 1);
            switch (index) {
                case 0: codeText1.setText(digit); break;
                case 1: codeText2.setText(digit); break;
                case 2: codeText3.setText(digit); break;
                case 3: codeText4.setText(digit); break;
                case 4: codeText5.setText(digit); break;
                case 5: codeText6.setText(digit); break;
                default: break;
            }
        }
    }

    /**
     * Shared by the phone field and both password fields. Only onTextChanged acts, re-evaluating
     * the button on every edit.
     */
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateConfirmButton();
        }

        @Override
        public void afterTextChanged(Editable s) {}
    };

    /**
     * Enables confirm when the phone, password and confirmation are non-blank after trimming and
     * the code has at least six characters. For example, with the other fields filled, code
     * "12345" leaves the button disabled and one more digit enables it. The background drawable
     * changes together with the enabled flag. Whether the passwords match is checked later, in
     * submitBindPhone.
     */
    public final void updateConfirmButton() {
        boolean hasPhone = !TextUtils.isEmpty(phoneEdit.getText().toString().trim());
        // 验证码需满 6 位，六个显示框只随输入填充，不参与判定
        String code = codeEdit.getText().toString().trim();
        boolean hasCode = !TextUtils.isEmpty(code) && code.length() >= 6;
        boolean hasPassword = !TextUtils.isEmpty(passwordEdit.getText().toString().trim());
        boolean hasConfirm = !TextUtils.isEmpty(confirmPasswordEdit.getText().toString().trim());
        boolean enabled = hasPhone && hasCode && hasPassword && hasConfirm;
        confirmButton.setEnabled(enabled);
        confirmButton.setBackgroundResource(enabled
                ? R.drawable.shape_c2a38f_100radius_bg
                : R.drawable.shape_dadada_100radius_bg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_choose_country:
                showCountryPicker(countryCodeText);
                break;
            case R.id.btn_code:
                sendVerifyCode();
                break;
            case R.id.btn_comfirm:
                submitBindPhone();
                break;
            case R.id.iv_pwd_eye1:
                // Only the exact visible-password input type counts as shown. Any other value
                // takes the else branch and reveals the text, so the first tap on a field with a
                // different type reveals it.
                if (passwordEdit.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    passwordEyeIcon.setImageResource(R.mipmap.icon_eye_close2);
                    passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    passwordEyeIcon.setImageResource(R.mipmap.icon_eye_open2);
                    passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                // Puts the cursor back at the end after the input type and transformation are
                // replaced.
                passwordEdit.setSelection(passwordEdit.length());
                break;
            case R.id.iv_pwd_eye2:
                // Same toggle as above, applied to the confirmation field and its own icon.
                if (confirmPasswordEdit.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    confirmPasswordEyeIcon.setImageResource(R.mipmap.icon_eye_close2);
                    confirmPasswordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    confirmPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    confirmPasswordEyeIcon.setImageResource(R.mipmap.icon_eye_open2);
                    confirmPasswordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    confirmPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                confirmPasswordEdit.setSelection(confirmPasswordEdit.length());
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Hides the keyboard before closing. The bind success callback also closes the screen
        // through this method.
        KeyBoardUtil.forceHideSoftKeyboard(mContext, codeEdit);
        super.onBackPressed();
    }

    private void showCountryPicker(View anchorView) {
        // The popup is built once and reused. Its listener writes the chosen code both to areaCode
        // and to the label.
        if (countryCodePopup == null) {
            countryCodePopup = new CountryCodePopupWindow(mContext);
            countryCodePopup.setContentBackground(R.drawable.shape_c2a38f_stroke_ffffff_solid_10radius_bg);
            countryCodePopup.setOnCountrySelectListener(new CountryCodePopupWindow.OnCountrySelectListener() {
                @Override
                public void onSelect(String code) {
                    areaCode = code;
                    countryCodeText.setText(code);
                }
            });
            countryCodePopup.setPopupGravity(Gravity.BOTTOM);
            countryCodePopup.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
        }
        countryCodePopup.showPopupWindow(anchorView);
    }

    /**
     * 发送绑定手机号验证码
     */
    public final void sendVerifyCode() {
        // The empty-phone check comes before the in-flight check, so an empty phone always shows
        // the prompt, even while a send is pending.
        phoneNumber = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            showToast(R.string.login_input_phone);
            phoneEdit.requestFocus();
            return;
        }
        // With areaCode "+60" and phone "123456789", countryCode becomes "60" and msgin becomes
        // "60123456789".
        String countryCode = areaCode.substring(1);
        String msgin = countryCode + phoneNumber;
        if (codeSending) return;
        codeSending = true;

        // On a false status the server message is shown, falling back to the generic failure text
        // when that message is empty.
        accountRequest.submitUserSubMessage("bind", countryCode, msgin, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> response) {
                codeSending = false;
                if (response.isStatu()) {
                    showToast(getString(R.string.send_success));
                    // The countdown starts only after a confirmed send, so a failed send leaves
                    // the code button usable.
                    startCountdown();
                } else if (TextUtils.isEmpty(response.getMsg())) {
                    showToast(getString(R.string.send_fail));
                } else {
                    showToast(response.getMsg());
                }
            }

            @Override
            public void onError(ApiException e) {
                codeSending = false;
                showToast(e.getDisplayMessage());
            }
        });
    }

    /**
     * 提交绑定手机号
     */
    private void submitBindPhone() {
        // Checks run in field order and stop at the first failure, focusing that field: phone,
        // then a code of at least six characters, password, confirmation, and finally equality of
        // the two trimmed passwords.
        phoneNumber = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            showToast(R.string.login_input_phone);
            phoneEdit.requestFocus();
            return;
        }
        verifyCode = codeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(verifyCode) || verifyCode.length() < 6) {
            showToast(getString(R.string.please_input_six_code));
            codeEdit.requestFocus();
            return;
        }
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
        // A mismatch shows the error without moving focus to either field.
        if (!newPassword.equals(confirmPassword)) {
            showToast(R.string.reg_pwd_error);
            return;
        }
        String countryCode = areaCode.substring(1);
        String msgin = countryCode + phoneNumber;
        // The flag is checked only after every validation step passes.
        if (submitting) return;
        submitting = true;

        // Sends the trimmed new password; the confirmation is only compared locally and never
        // sent.
        accountRequest.bindBloggerPhone(countryCode, msgin, verifyCode, newPassword, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> response) {
                submitting = false;
                // On success the server message is shown, phoneNumber and the plus-prefixed
                // areaCode are cached, and the screen closes through onBackPressed, which also
                // hides the keyboard.
                if (response.isStatu()) {
                    showToast(response.getMsg());
                    sharedManager.setUser_Account(phoneNumber);
                    sharedManager.setUserAreaCode(areaCode);
                    BindPhoneActivity.this.onBackPressed();
                }
            }

            @Override
            public void onError(ApiException e) {
                submitting = false;
                showToast(e.getDisplayMessage());
            }
        });
    }

    private void startCountdown() {
        // For the length of the countdown the button is disabled and grey, and the label shows 60
        // at once instead of waiting for the first tick.
        getCodeButton.setEnabled(false);
        getCodeButton.setBackgroundResource(R.drawable.shape_dadada_100radius_bg);
        getCodeButton.setText(getString(R.string.retry_in_s_seconds, "60"));

        if (countDownTimer == null) {
            countDownTimer = new MyCountDownTimer(60000, 1000, new MyCountDownTimer.onCountDownTimerListener() {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division truncates the remaining time, so 59400 ms is shown as 59.
                    getCodeButton.setText(getString(R.string.retry_in_s_seconds, String.valueOf(millisUntilFinished / 1000)));
                }

                @Override
                public void onFinish() {
                    // Restores the enabled state, accent background and original label, so a new
                    // code can be requested.
                    getCodeButton.setEnabled(true);
                    getCodeButton.setBackgroundResource(R.drawable.shape_c2a38f_100radius_bg);
                    getCodeButton.setText(getString(R.string.get_code));
                }
            });
        }
        // Called on each successful send, which starts the same timer instance again.
        countDownTimer.start();
    }

    /**
     * Setting the reference to null after cancelling means a later startCountdown would build a
     * new timer.
     */
    private void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters the repository and stops the timer before the base teardown, so tick and
        // finish callbacks no longer update the code button.
        getLifecycle().removeObserver(accountRequest);
        cancelCountdown();
        super.onDestroy();
    }
}
