/*
 * Shows a notice that back press and outside taps cannot close; the close icon and the tv_i_know
 * button both just dismiss it through onClick, and showDimBehindDisable shows it without the
 * dimmed backdrop.
 */
package com.jallalor.trimo.dialog;

import android.content.Context;
import android.view.View;

import com.flyco.dialog.widget.base.BaseDialog;
import com.jallalor.trimo.R;

public class DriftBottleReportFeedbackDialog extends BaseDialog<DriftBottleReportFeedbackDialog> implements View.OnClickListener {
    public DriftBottleReportFeedbackDialog(Context context) {
        super(context,true);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void setUiBeforShow() {

    }

    @Override
    public void dismiss(){
        super.dismiss();
    }
    @Override
    public View onCreateView() {
        View v = View.inflate(mContext, R.layout.dialog_drift_bottle_report_feedback, null);
        v.findViewById(R.id.iv_close).setOnClickListener(this);
        v.findViewById(R.id.tv_i_know).setOnClickListener(this);
        return v;
    }

    /**
     * dimEnabled(false) must come before show so the window opens without the dim.
     */
    public void showDimBehindDisable(){
        dimEnabled(false);
        super.show();
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        // Both registered views lead to the same dismiss, so no result is reported to the caller.
        if (i == R.id.iv_close || i == R.id.tv_i_know) {
            dismiss();
        }
    }
}
