/*
 * Shows a first-recharge gift popup that counts down to the end time carried in a
 * RechargePopupBean and cannot be canceled. Callers chain setPopupBean and setListener, then show
 * it. onCreateView inflates the layout and wires the close and confirm buttons. setUiBeforShow
 * then starts the countdown from the bean. Confirm reports to the listener, and both buttons
 * dismiss the popup.
 */
package com.jallalor.trimo.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;
import cn.iwgang.countdownview.DynamicConfig;

import com.flyco.dialog.widget.base.BaseDialog;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.model.GlobalCmdBean;

// 新用户首充礼包弹框
public class NewUserFirstRechargeGiftDialog extends BaseDialog<NewUserFirstRechargeGiftDialog> implements View.OnClickListener {
    public Context context;
    public ImageView closeButton;  // 关闭按钮
    public CountdownView countdownView;    // 倒计时View
    public TextView rechargeHint;        // 提示
    public TextView confirmButton;    // 确定按钮
    public ConfirmListener listener;    // 确定监听
    /**
     * Read only in setUiBeforShow; when it is null the countdown view is left unstarted.
     */
    public GlobalCmdBean.RechargePopupBean popupBean; // 首充弹框实体类信息

    public NewUserFirstRechargeGiftDialog(Context context) {
        super(context, true);
        // With back-press and outside-touch cancelation both off, the close and confirm buttons
        // are the only ways the dialog dismisses itself.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.context = context;
    }

    public NewUserFirstRechargeGiftDialog setListener(ConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    public NewUserFirstRechargeGiftDialog setPopupBean(GlobalCmdBean.RechargePopupBean popupBean) {
        this.popupBean = popupBean;
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 关闭
            case R.id.iv_close:
                dismiss();
                break;
            // 确定
            case R.id.tv_comfirm:
                // The listener is optional; a null listener still lets the button dismiss.
                if (listener != null) {
                    listener.onConfirmClick();
                }
                dismiss();
                break;
        }
    }

    @Override
    public View onCreateView() {
        View rootView = View.inflate(mContext, R.layout.dialog_new_user_first_recharge_gift, null);
        closeButton = rootView.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);
        countdownView = rootView.findViewById(R.id.cv_countdownView);
        rechargeHint = rootView.findViewById(R.id.tv_recharge_hint);
        confirmButton = rootView.findViewById(R.id.tv_comfirm);
        confirmButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void setUiBeforShow() {
        // end_time is in seconds, and multiplying by 1000L gives long milliseconds. An end time 90
        // seconds after now starts the countdown at 90000 ms. The style then shows the days field
        // and hides milliseconds.
        if (popupBean != null) {
            // 设置需要倒计时的具体时间
            countdownView.start(popupBean.getEnd_time() * 1000L - System.currentTimeMillis());
            // 设置显示样式
            DynamicConfig.Builder buider = new DynamicConfig.Builder();
            buider.setShowDay(true);
            buider.setShowMillisecond(false);
            countdownView.dynamicShow(buider.build());

        }
    }

    public void showDimBehindDisable() {
        dimEnabled(false);
        super.show();
    }

    /**
     * 确定监听接口
     */
    public interface ConfirmListener {
        /**
         * 点击监听
         */
        void onConfirmClick();
    }

}
