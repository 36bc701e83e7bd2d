/*
 * Shows a non-cancellable activity rules warning whose close icon is the one view it wires;
 * tapping that icon dismisses the dialog.
 */
package com.jallalor.trimo.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.jallalor.trimo.R;

public class WeekendPointActivityRulesWarnDialog extends BaseDialog<WeekendPointActivityRulesWarnDialog> implements View.OnClickListener {
    /**
     * Back press and outside touches are disabled, so the close icon wired in initView is how this
     * code closes it.
     */
    public WeekendPointActivityRulesWarnDialog(Context context) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Turns dimming off before showing.
     */
    public void showDimBehindDisable() {
        this.dimEnabled(false);
        super.show();
    }

    private void initView(View inflate) {
        ImageView ivClose = inflate.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Checks the id even though the close icon is the only registered view.
        int id = view.getId();
        if (id == R.id.iv_close) {
            dismiss();
        }
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.dialog_weekend_point_activity_rules_warn, null);
        initView(inflate);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {

    }
}
