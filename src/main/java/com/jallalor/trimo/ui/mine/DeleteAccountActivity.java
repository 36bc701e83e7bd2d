/*
 * Deletes the signed-in account once the user enters a six-digit code sent to their phone or
 * email. initData creates the API repository and reads the login type. initView then binds the
 * views, picks the account (0 means phone, 1 means email), requests a code at once and opens the
 * keyboard. A text watcher mirrors the hidden input into six boxes. Confirm checks the code,
 * builds the target account and calls deleteAccount. The resendPending and verifyPending flags let
 * only one send and one delete request run at a time.
 */
package com.jallalor.trimo.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.social.AppApiRepository;

import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.util.KeyBoardUtil;

import app.core.ApiDispatcher;

public class DeleteAccountActivity extends BaseAsyncActivity implements View.OnClickListener {
    public TextView accountView;
    public EditText codeInput;
    public TextView codeView1;
    public TextView codeView2;
    public TextView codeView3;
    public TextView codeView4;
    public TextView codeView5;
    public TextView codeView6;
    public String account;
    public SharedManager sharedManager;
    public int loginType;
    public String inputCode;
    public AppApiRepository accountApi;
    /**
     * Set just before a code-send request and cleared in both of its callbacks; shared by the
     * phone and email branches.
     */
    public boolean resendPending = false;
    /**
     * Guards deleteAccount the same way resendPending guards code sends.
     */
    public boolean verifyPending = false;
    public TextView tipView;

    // Shows each typed character of the code in its own box
    private void fillCodeDigits(String s) {
        // Characters past the sixth match no case and are dropped, so "1234567" fills the six
        // boxes with 1 to 6.
        int i = 0;
        while (i < s.length()) {
            int nextPos = i + 1;
            String code = s.substring(i, nextPos);
            switch (i) {
                case 0:
                    codeView1.setText(code);
                    break;
                case 1:
                    codeView2.setText(code);
                    break;
                case 2:
                    codeView3.setText(code);
                    break;
                case 3:
                    codeView4.setText(code);
                    break;
                case 4:
                    codeView5.setText(code);
                    break;
                case 5:
                    codeView6.setText(code);
                    break;
            }
            i = nextPos;
        }
    }

    /**
     * Run before every refill so that deleting a character leaves its box blank instead of showing
     * the old digit.
     */
    private void clearCodeDigits() {
        codeView1.setText("");
        codeView2.setText("");
        codeView3.setText("");
        codeView4.setText("");
        codeView5.setText("");
        codeView6.setText("");
    }

    private void onConfirmClicked() {
        inputCode = codeInput.getText().toString().trim();
        // The trimmed code must have at least six characters; otherwise focus goes back to the
        // input and nothing is sent.
        if (TextUtils.isEmpty(inputCode) || inputCode.length() < 6) {
            showToast(getString(R.string.please_input_six_code));
            codeInput.requestFocus();
            return;
        }

        // Email logins use the stored address as is; only phone logins get the area code
        // prepended.
        String accountTarget = account;
        if (loginType == 0) {
            String areaCode = sharedManager.getUserAreaCode();
            String codeDigits = "";
            try {
                // Drops the first character of the stored area code, so "+44" and "7700900123"
                // become "447700900123". If the area code is null or empty, the exception is
                // caught and the bare number is sent.
                codeDigits = areaCode.substring(1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            accountTarget = codeDigits.concat(account);
        }

        // Checked after the target is built; a second tap while a request is in flight does
        // nothing until a callback clears the flag.
        if (verifyPending) return;
        verifyPending = true;

        accountApi.deleteAccount(accountTarget, inputCode, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> result) {
                verifyPending = false;
                // Only a true status shows the server message and runs the keyboard and request
                // cleanup; a false status shows nothing.
                if (result.isStatu()) {
                    showToast(result.getMsg());
                    hideKeyboardAndCancelRequests();
                }
            }

            @Override
            public void onError(ApiException exception) {
                verifyPending = false;
                showToast(exception.getDisplayMessage());
            }
        });
    }

    private void hideKeyboardAndCancelRequests() {
        KeyBoardUtil.forceHideSoftKeyboard(mContext, codeInput);
        // Asks ApiDispatcher to cancel requests tied to this context and repository once deletion
        // succeeds.
        ApiDispatcher.cancelRequests(mContext, accountApi);
    }

    private void sendResendCode() {
        // Login types other than 0 and 1 match neither branch, so no code is sent.
        if (loginType == 1) {
            if (resendPending) return;
            resendPending = true;
            // The "logout" argument is passed to both send endpoints; email sends need only the
            // address.
            accountApi.submitUserSubEmail("logout", account, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
                @Override
                public void onSuccess(BaseBean<Void> result) {
                    resendPending = false;
                    if (result.isStatu()) {
                        showToast(getString(R.string.send_success));
                        // Clearing the input also empties the six boxes through the text watcher.
                        codeInput.setText("");
                    } else if (TextUtils.isEmpty(result.getMsg())) {
                        showToast(getString(R.string.send_fail));
                    } else {
                        showToast(result.getMsg());
                    }
                }

                @Override
                public void onError(ApiException exception) {
                    resendPending = false;
                    showToast(exception.getDisplayMessage());
                }
            });
        } else if (loginType == 0) {
            String areaCode = sharedManager.getUserAreaCode();
            String codeDigits = "";
            try {
                codeDigits = areaCode.substring(1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String fullPhone = codeDigits.concat(account);
            if (resendPending) return;
            resendPending = true;
            // SMS sends take the area-code digits and the full prefixed number separately.
            accountApi.submitUserSubMessage("logout", codeDigits, fullPhone, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
                @Override
                public void onSuccess(BaseBean<Void> result) {
                    resendPending = false;
                    if (result.isStatu()) {
                        showToast(getString(R.string.send_success));
                        codeInput.setText("");
                    } else if (TextUtils.isEmpty(result.getMsg())) {
                        showToast(getString(R.string.send_fail));
                    } else {
                        showToast(result.getMsg());
                    }
                }

                @Override
                public void onError(ApiException exception) {
                    resendPending = false;
                    showToast(exception.getDisplayMessage());
                }
            });
        }
    }

    /**
     * Passes no extras; every value the screen needs comes from SharedManager.
     */
    public static void newInstance(Context context) {
        Intent intent = new Intent(context, DeleteAccountActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int setContentView() {
        return R.layout.layout_delete_account;
    }

    @Override
    public void initData(Bundle bundle) {
        // Registered as a lifecycle observer here and removed in onDestroy. loginType, read next,
        // drives initView and both request methods.
        accountApi = new AppApiRepository();
        getLifecycle().addObserver(accountApi);
        sharedManager = SharedManager.getInstance(mContext);
        loginType = sharedManager.getUserLoginType();
    }

    @Override
    public void initView() {
        setTitleText(getString(R.string.delete_account));
        accountView = (TextView) findViewById(R.id.tv_account);
        codeView1 = (TextView) findViewById(R.id.tv_code1);
        codeView2 = (TextView) findViewById(R.id.tv_code2);
        codeView3 = (TextView) findViewById(R.id.tv_code3);
        codeView4 = (TextView) findViewById(R.id.tv_code4);
        codeView5 = (TextView) findViewById(R.id.tv_code5);
        codeView6 = (TextView) findViewById(R.id.tv_code6);
        codeInput = (EditText) findViewById(R.id.et_code);

        findViewById(R.id.btn_resend_code).setOnClickListener(this);
        findViewById(R.id.btn_comfirm).setOnClickListener(this);

        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    String code = editable.toString();
                    clearCodeDigits();
                    if (!TextUtils.isEmpty(code)) {
                        fillCodeDigits(code);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // If the login type is neither 0 nor 1, account stays null and the label is left
        // unchanged.
        if (loginType == 0) {
            account = sharedManager.getUser_Account();
            accountView.setText(sharedManager.getUser_Account());
        } else if (loginType == 1) {
            account = sharedManager.getUserMail();
            accountView.setText(sharedManager.getUserMail());
        }
        // Requests a code as soon as the screen opens, so the user does not have to tap resend.
        sendResendCode();
        codeInput.requestFocus();
        KeyBoardUtil.forceOpen(codeInput);
    }

    @Override
    public void onBackPressed() {
        // Hides the keyboard before the activity goes away.
        KeyBoardUtil.forceHideSoftKeyboard(mContext, codeInput);
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_resend_code:
                sendResendCode();
                break;

            case R.id.btn_comfirm:
                onConfirmClicked();
                break;
        }
    }

    @Override
    public void onDestroy() {
        getLifecycle().removeObserver(accountApi);
        super.onDestroy();
    }
}
