/*
 * Offers a VIP upgrade in a non-cancellable dialog. The close, think-again and upgrade buttons all
 * route to one click handler, which opens the VIP exclusive screen for the upgrade button only and
 * then dismisses for every button.
 */
package com.jallalor.trimo.dialog;

import android.content.Context;
import android.view.View;

import com.flyco.dialog.widget.base.BaseDialog;
import com.jallalor.trimo.R;
import com.jallalor.trimo.ui.vip.VIPExclusiveActivity;

public class VIPInsufficientLevelDialog extends BaseDialog<VIPInsufficientLevelDialog> implements View.OnClickListener {
    public VIPInsufficientLevelDialog(Context context) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    public void showDimBehindDisable() {
        this.dimEnabled(false);
        super.show();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Every registered view reaches the dismiss below, including the upgrade button after the
        // screen is launched.
        if (id == R.id.tv_upgrade_now) {
            VIPExclusiveActivity.newInstance(mContext);
        }
        dismiss();
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.dialog_vip_insufficient_level, null);
        View ivClose = inflate.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);
        inflate.findViewById(R.id.tv_think_again).setOnClickListener(this);
        inflate.findViewById(R.id.tv_upgrade_now).setOnClickListener(this);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {

    }
}
