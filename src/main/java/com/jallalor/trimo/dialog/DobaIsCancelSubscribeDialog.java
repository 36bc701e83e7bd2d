/*
 * Shows a two-button prompt that back press and outside taps cannot close: onCreateView wires both
 * buttons to onClick, where tv_no only dismisses and tv_go_check_it_out first calls the
 * OnConfirmListener from setListener, then dismisses.
 */
package com.jallalor.trimo.dialog;

import android.content.Context;
import android.view.View;

import com.flyco.dialog.widget.base.BaseDialog;
import com.jallalor.trimo.R;

/**
 * <p>
 * 类说明：DoBa取消订阅弹窗
 */
public class DobaIsCancelSubscribeDialog extends BaseDialog<DobaIsCancelSubscribeDialog> implements View.OnClickListener {

    /**
     * Nulled right after onConfirm runs, so a repeat tap before the dialog closes cannot confirm
     * twice.
     */
    public OnConfirmListener listener;
    public Context context;
    public DobaIsCancelSubscribeDialog(Context context) {
        super(context);
        // Disabled so the dialog closes only through its two buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.context = context;
    }

    @Override
    public void setUiBeforShow() {

    }
    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }
    @Override
    public void dismiss(){
        super.dismiss();
    }
    @Override
    public View onCreateView() {
        View v = View.inflate(mContext, R.layout.dialog_doba_is_cancel_subscription, null);
        v.findViewById(R.id.tv_no).setOnClickListener(this);
        v.findViewById(R.id.tv_go_check_it_out).setOnClickListener(this);
        return v;
    }


    public interface OnConfirmListener{
        void onConfirm();
    }


    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.tv_no) {
            dismiss();
        } else if (i == R.id.tv_go_check_it_out) {
            // With no listener set, the confirm button still dismisses the dialog.
            if(listener != null) {
                listener.onConfirm();
                listener = null;
            }
            dismiss();
        }
    }
}
