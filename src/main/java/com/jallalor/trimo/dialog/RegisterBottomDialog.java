/*
 * Bottom dialog offering registration by phone or by mail. Unlike the others, it closes on a back
 * press or an outside tap. Each option calls the matching listener method and then dismisses the
 * dialog.
 */
package com.jallalor.trimo.dialog;

import android.content.Context;
import android.view.View;

import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.jallalor.trimo.R;

public class RegisterBottomDialog extends BottomBaseDialog<RegisterBottomDialog> implements View.OnClickListener{

    public Context context;

    public RegisterChoiceListener listener;

    public RegisterBottomDialog(Context context) {
        super(context);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.context = context;
    }

    public RegisterBottomDialog setListener(RegisterChoiceListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {

        // A choice is forwarded only when a listener is set; the dialog closes for every click it
        // handles.
        int id = v.getId();
        if (id == R.id.ll_phone_register) {
            if (listener != null) {
                listener.onPhoneRegisterClick();
            }
        } else if (id == R.id.ll_mail_register) {
            if (listener != null) {
                listener.onMailRegisterClick();
            }
        }
        dismiss();
    }

    @Override
    public View onCreateView() {

        View inflate = View.inflate(mContext, R.layout.dialog_register_bottom, null);

        inflate.findViewById(R.id.ll_phone_register).setOnClickListener(this);
        inflate.findViewById(R.id.ll_mail_register).setOnClickListener(this);

        return inflate;
    }

    /**
     * The layout needs no per-show data, so nothing is prepared here.
     */
    @Override
    public void setUiBeforShow() {

    }

    /**
     * Shows the bottom dialog without dimming the screen behind it.
     */
    public void showDimBehindDisable(){

        dimEnabled(false);
        super.show();
    }

    public interface RegisterChoiceListener{
        void onPhoneRegisterClick();
        void onMailRegisterClick();
    }
}
