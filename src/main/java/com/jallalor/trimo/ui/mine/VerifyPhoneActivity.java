/*
 * Lets the user bind a phone number. Tapping the bind button opens a bottom dialog that collects
 * the area code, number and verification code, and its submit callback sends the binding request.
 * On a success status, the button is hidden and the bound number is shown in its place. The API
 * client is tied to the activity lifecycle and is also handed to the dialog.
 */
package com.jallalor.trimo.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.social.AppApiRepository;

import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.dialog.BindPhoneBottomDialog;
import com.jallalor.yyhj_lib.util.CommonHelper;

public class VerifyPhoneActivity extends BaseAsyncActivity implements View.OnClickListener {

    public static void newInstance(Context context) {
        Intent intent = new Intent(context, VerifyPhoneActivity.class);
        context.startActivity(intent);
    }

    public TextView boundPhoneText;
    public TextView bindPhoneButton;

    public AppApiRepository apiClient;

    @Override
    public void initData(Bundle savedInstanceState) {

        apiClient = new AppApiRepository();
        getLifecycle().addObserver(apiClient);
    }

    @Override
    public void initView() {


        setTitleText(getString(R.string.verify_phone));


        boundPhoneText = findViewById(R.id.tv_binded_phone);
        bindPhoneButton = findViewById(R.id.tv_bind_phone);

        // Only the bind button is routed to onClick; boundPhoneText has no listener.
        bindPhoneButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_bind_phone) {


            BindPhoneBottomDialog bindPhoneBottomDialog = new BindPhoneBottomDialog(mContext)
                    .setApiService(apiClient)
                    .setSubmitListener(new BindPhoneBottomDialog.SubmitListener() {
                        @Override
                        public void onSubmit(String areaCode, String phoneNumber, String verifyCode) {
                            requestBindPhone(areaCode, phoneNumber, verifyCode);
                        }
                    });
            bindPhoneBottomDialog.show();
        }
    }

    private void requestBindPhone(String areaCode, String phoneNumber, String verifyCode) {

        // the area code's leading character is not sent to the server
        String phoneNumber1 = areaCode.substring(1) + phoneNumber;

        apiClient.bindUserPhone(phoneNumber1, verifyCode, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> result) {
                // A false status leaves the screen unchanged and shows no message.
                if (result.isStatu()) {
                    showToast(result.getMsg());
                    CommonHelper.setViewVisibility(boundPhoneText, View.VISIBLE);
                    CommonHelper.setViewVisibility(bindPhoneButton, View.GONE);
                    // The displayed text keeps the full area code plus a space, for example "+1
                    // 5550100", unlike the number that was sent.
                    boundPhoneText.setText(getString(R.string.bind_phone_s, areaCode + " " + phoneNumber));
                }
            }

            @Override
            public void onError(ApiException exception) {
                showToast(exception.getDisplayMessage());
            }
        });
    }

    /**
     * 设置布局
     *
     * @return 布局id
     */
    @Override
    public int setContentView() {
        return R.layout.layout_verify_phone;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Here the observer is removed after the base class's onDestroy, the reverse of the order
        // in the background list screen.
        getLifecycle().removeObserver(apiClient);
    }
}
