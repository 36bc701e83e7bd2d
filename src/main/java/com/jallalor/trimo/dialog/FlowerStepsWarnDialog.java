/*
 * A warning dialog that ignores back presses and taps outside it, so it closes only through its
 * close image, whose click handler is attached when the view is inflated.
 */
package com.jallalor.trimo.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.jallalor.trimo.R;

public class FlowerStepsWarnDialog extends BaseDialog<FlowerStepsWarnDialog> implements View.OnClickListener {


    public FlowerStepsWarnDialog(Context context) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void setUiBeforShow() {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;


            default:
                break;
        }
    }

    /**
     * The close image is the only way this dialog can be dismissed.
     */
    private void initView(View v) {
        ImageView imgClose = v.findViewById(R.id.iv_close);
        imgClose.setOnClickListener(this);
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.dialog_flower_steps_warn, null);
        initView(inflate);
        return inflate;
    }

    /**
     * Shows the dialog without dimming the window behind it.
     */
    public void showDimBehindDisable() {
        dimEnabled(false);
        super.show();
    }
}
