/*
 * Bottom sheet that collects a country code, phone number and SMS verification code for binding a
 * phone. onCreateView inflates the layout and initView wires the country picker, both text fields,
 * the send button and the save button to onClick. sendCode strips the leading sign from the
 * country code, asks AppApiRepository for a bind code and swaps the send button for a 60 second
 * countdown on success. When the countdown ends, the button comes back labelled resend. Saving
 * passes the country code with its sign, the phone and the code to SubmitListener and then
 * dismisses, so setApiService and setSubmitListener must be called before the user acts.
 */
package com.jallalor.trimo.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.social.AppApiRepository;

import cn.iwgang.countdownview.CountdownView;

import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.popup.CountryCodePopupWindow;
import com.jallalor.trimo.widget.ClearEditText;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.KeyBoardUtil;
import com.jallalor.yyhj_lib.widget.WKToast;

public class BindPhoneBottomDialog extends BottomBaseDialog<BindPhoneBottomDialog> implements View.OnClickListener {

    private Context context;
    private SubmitListener listener;
    public interface SubmitListener {
        void onSubmit(String code, String phone, String verifyCode);
    }

    private View chooseCountryView;
    private TextView countryCodeView;

    private EditText phoneEdit;
    private ClearEditText codeEdit;
    private FrameLayout sendContainer;
    private TextView sendView;
    private CountdownView countdownView;

    private TextView saveView;


    private CountryCodePopupWindow mCountryCodePopupWindow;
    /**
     * Default dialing code; the picker replaces it, and sendCode assumes its first character is a
     * sign to drop.
     */
    private String countryCode = "+60";

    private AppApiRepository apiService;

    /**
     * One watcher is shared by the phone and code fields, so editing either re-evaluates the save
     * button.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateSaveButton();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    public BindPhoneBottomDialog(Context context) {
        super(context);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.context = context;
    }

    /**
     * 绑定手机界面
     *
     * @param view
     */
    private void initView(View view) {
        //请选择国籍/地区
        chooseCountryView = view.findViewById(R.id.btn_choose_country);
        chooseCountryView.setOnClickListener(BindPhoneBottomDialog.this);

        countryCodeView = view.findViewById(R.id.country_code);

        phoneEdit = view.findViewById(R.id.edit_phone);
        phoneEdit.addTextChangedListener(textWatcher);
        //请输入验证码
        codeEdit = view.findViewById(R.id.edit_code);
        codeEdit.addTextChangedListener(textWatcher);

        sendContainer = view.findViewById(R.id.fl_send);
        sendView = view.findViewById(R.id.tv_send);
        sendView.setOnClickListener(BindPhoneBottomDialog.this);
        countdownView = view.findViewById(R.id.cv_countdownView);

        // Restores the active send background and shows resend once the 60 second timer from
        // sendCode finishes.
        countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                try {
                    sendContainer.setBackgroundResource(R.drawable.shape_c2a38f_right_100radius_bg);
                    CommonHelper.setViewVisibility(sendView, View.VISIBLE);
                    CommonHelper.setViewVisibility(countdownView, View.GONE);
                    sendView.setText(mContext.getString(R.string.resend));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        saveView = view.findViewById(R.id.tv_save);
        saveView.setOnClickListener(BindPhoneBottomDialog.this);
    }

    @Override
    public void dismiss() {
        // Both fields are closed, because either one may hold the keyboard focus.
        KeyBoardUtil.closeKeyBoard(mContext, phoneEdit);
        KeyBoardUtil.closeKeyBoard(mContext, codeEdit);
        super.dismiss();
    }

    /**
     * Save is enabled only when both trimmed fields are non-empty, e.g. phone "123" with code " "
     * stays disabled with the grey style.
     */
    private void updateSaveButton() {

        String phone = phoneEdit.getText().toString().trim();
        boolean enabled = !TextUtils.isEmpty(codeEdit.getText().toString().trim()) && !TextUtils.isEmpty(phone);

        saveView.setEnabled(enabled);
        saveView.setBackgroundResource(enabled ? R.drawable.shape_c2a38f_100radius_bg : R.drawable.shape_efefef_100radius_bg);
        saveView.setTextColor(enabled ? ContextCompat.getColor(mContext, R.color.white) : ContextCompat.getColor(mContext, R.color.color_4a4843));
    }

    /**
     * Blocks a second send request while one is in flight; both callbacks reset it.
     */
    private boolean sending = false;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_choose_country) {//选择国家代码
            KeyBoardUtil.closeKeyBoard(mContext, phoneEdit);
            KeyBoardUtil.closeKeyBoard(mContext, codeEdit);

            // The 100 ms delay gives the keyboard time to close before the popup is anchored, so
            // the popup is not placed against a shrinking window.
            chooseCountryView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showCountryPopup(chooseCountryView);
                }
            },100);

        } else if (id == R.id.tv_send) {

            sendCode();

        } else if (id == R.id.tv_save) {
            if (listener != null) {
                String phone = phoneEdit.getText().toString().trim();
                String code = codeEdit.getText().toString().trim();

                // countryCode still carries its sign here, unlike the stripped code sent in
                // sendCode.
                listener.onSubmit(countryCode, phone, code);
            }
            dismiss();
        }
    }


    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.dialog_bind_phone, null);
        //绑定手机
        initView(inflate);
        return inflate;
    }

    private void showCountryPopup(View parent) {
        // The popup is built once and reused, so its selection listener and styling are set only
        // on first use.
        if (mCountryCodePopupWindow == null) {
            mCountryCodePopupWindow = new CountryCodePopupWindow(this);
            mCountryCodePopupWindow.setContentBackground(R.drawable.shape_c2a38f_stroke_ffffff_solid_10radius_bg);
            mCountryCodePopupWindow.setVisibleItemCount(3);
            mCountryCodePopupWindow.setOnCountrySelectListener(new CountryCodePopupWindow.OnCountrySelectListener() {
                @Override
                public void onSelect(String code) {
                    // Keeps the stored code and the visible label in step; sendCode reads the
                    // field, not the label.
                    countryCode = code;
                    countryCodeView.setText(code);
                }
            });
            mCountryCodePopupWindow.setPopupGravity(Gravity.BOTTOM);
            mCountryCodePopupWindow.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
        }
        mCountryCodePopupWindow.showPopupWindow(parent);
    }


    private void sendCode() {

        String phone = phoneEdit.getText().toString().trim();

        // An empty phone stops the request and moves focus back to the phone field.
        if (TextUtils.isEmpty(phone)) {
            WKToast.show(mContext.getString(R.string.input_phone_please));
            phoneEdit.requestFocus();
            return;
        }

        // Drops the leading sign, e.g. "+60" becomes "60" and phone "123456789" gives account
        // "60123456789".
        String code = countryCode.substring(1);

        String account = code.concat(phone);


        // A request goes out only when none is pending and a repository was supplied through
        // setApiService.
        if (!sending && apiService != null) {
            sending = true;
            apiService.submitUserSubMessage("bind", code, account, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
                @Override
                public void onSuccess(BaseBean<Void> result) {
                    sending = false;
                    // Only a true status starts the countdown; a failed status keeps the send
                    // button usable.
                    if (result.isStatu()) {
                        WKToast.show(mContext.getString(R.string.send_success));
                        sendContainer.setBackgroundResource(R.drawable.shape_efefef_right_100radius_bg);
                        CommonHelper.setViewVisibility(sendView, View.GONE);
                        CommonHelper.setViewVisibility(countdownView, View.VISIBLE);
                        // 60000 ms is a 60 second wait before another code can be requested.
                        countdownView.start(60000L);
                    } else if (TextUtils.isEmpty(result.getMsg())) {
                        WKToast.show(mContext.getString(R.string.send_fail));
                    } else {
                        WKToast.show(result.getMsg());
                    }
                }

                @Override
                public void onError(ApiException e) {
                    // Clears the flag on error so the user can try again right away.
                    sending = false;
                    WKToast.show(e.getDisplayMessage());
                }
            });
        }

    }

    public BindPhoneBottomDialog setApiService(AppApiRepository apiService) {
        this.apiService = apiService;
        return BindPhoneBottomDialog.this;
    }
    public BindPhoneBottomDialog setSubmitListener(SubmitListener listener) {
        this.listener = listener;
        return BindPhoneBottomDialog.this;
    }

    @Override
    public void setUiBeforShow() {

    }

    /**
     * 遮盖透明
     */
    public void showDimBehindDisable() {

        dimEnabled(false);//不显示区域背景，即背景透明

        super.show();

    }

}
