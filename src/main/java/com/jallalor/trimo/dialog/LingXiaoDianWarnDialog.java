/*
 * Shows a fixed warning layout that back press and outside touch cannot close, so it closes only
 * when its close icon is tapped. onCreateView inflates the layout, and initView wires that one
 * click handler.
 */
package com.jallalor.trimo.dialog;

import android.content.Context;
import android.view.View;

import com.flyco.dialog.widget.base.BaseDialog;
import com.jallalor.trimo.R;

public class LingXiaoDianWarnDialog extends BaseDialog<LingXiaoDianWarnDialog> implements View.OnClickListener {


    public LingXiaoDianWarnDialog(Context context) {
        super(context);
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    public void setUiBeforShow() {
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.dialog_lingxiaodian_warn, null);
        initView(inflate);
        return inflate;
    }

    private void initView(View view) {
        view.findViewById(R.id.iv_close).setOnClickListener(this);
    }

    /**
     * Turns dimming off before show, so the content behind stays undimmed.
     */
    public void showDimBehindDisable() {
        dimEnabled(false);
        super.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
        }
    }
}
