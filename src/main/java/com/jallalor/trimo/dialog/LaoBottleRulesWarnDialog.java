/*
 * Shows a drift bottle rules notice that cannot be cancelled and closes only through its close
 * icon. onCreateView gets the SharedManager before calling initView, because initView reads the
 * blogger flag from it. That flag fills three rule texts, each given the blogger or the user
 * string as its format argument.
 */
package com.jallalor.trimo.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.cache.SharedManager;

public class LaoBottleRulesWarnDialog extends BaseDialog<LaoBottleRulesWarnDialog> implements View.OnClickListener {

    public SharedManager sharedManager;
    public LaoBottleRulesWarnDialog(Context context) {
        super(context);
        // Back press and outside touch are both disabled, so iv_close is the only way to close the
        // dialog.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    public void setUiBeforShow() {
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.dialog_lao_bottle_rules_warn, null);
        // Must run before initView, which reads sharedManager.
        sharedManager = SharedManager.getInstance(mContext);
        initView(inflate);
        return inflate;
    }

    private void initView(View view) {
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        TextView contentTextView = view.findViewById(R.id.tv_content);
        TextView contentTextView1 = view.findViewById(R.id.tv_content1);
        TextView contentTextView2 = view.findViewById(R.id.tv_content2);
        // Only the value 1 selects the blogger wording; any other value, such as 0, falls to the
        // user wording for all three texts.
        int isBlogger = sharedManager.getIsBlogger();
        contentTextView.setText(mContext.getString(R.string.drift_bottle_rules_content,
                isBlogger == 1 ? mContext.getString(R.string.blogger) : mContext.getString(R.string.user)));
        contentTextView1.setText(mContext.getString(R.string.drift_bottle_rules_content_one,
                isBlogger == 1 ? mContext.getString(R.string.blogger) : mContext.getString(R.string.user)));
        contentTextView2.setText(mContext.getString(R.string.drift_bottle_rules_content_two,
                isBlogger == 1 ? mContext.getString(R.string.blogger) : mContext.getString(R.string.user)));
    }

    /**
     * Turns dimming off, then shows the dialog with the screen behind left undimmed.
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
