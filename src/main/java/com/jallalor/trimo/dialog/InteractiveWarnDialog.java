/*
 * Shows a warning dialog, built on BaseDialog, that inflates dialog_interactive_warn. It closes
 * when its close icon is tapped, on back press or on a touch outside. showDimBehindDisable shows
 * it with no dimming behind it.
 */
package com.jallalor.trimo.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.jallalor.trimo.R;

/**
 * 互动警告弹框
 */

public class InteractiveWarnDialog extends BaseDialog<InteractiveWarnDialog> implements View.OnClickListener {

    public ImageView closeButton;
    public Context context;

    /**
     * Passes true to the base constructor and allows both back-press and outside-touch cancelling.
     */
    public InteractiveWarnDialog(Context context) {
        super(context, true);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.context = context;
    }

    @Override
    public void setUiBeforShow() {
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.dialog_interactive_warn, null);
        closeButton = inflate.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);
        return inflate;
    }

    @Override
    public void onClick(View v) {
        if(v.getId()== R.id.iv_close){
            dismiss();
        }
    }

    /**
     * Turns dimming off before calling the base show, so the screen behind stays undimmed.
     */
    public void showDimBehindDisable(){
        dimEnabled(false);
        super.show();
    }
}
