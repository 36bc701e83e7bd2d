/*
 * Non-cancelable two-button dialog whose title, body and button labels can be overridden through
 * chained setters before showing. onCreateView binds the views, and setUiBeforShow applies each
 * text only when it is non-empty. A null or empty value therefore leaves the layout's own text in
 * place. Either button notifies the listener and then dismisses the dialog.
 */
package com.jallalor.trimo.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.jallalor.trimo.R;

public class RuleCommonDialog extends BaseDialog<RuleCommonDialog> implements View.OnClickListener{

    public String title;
    public TextView titleView;
    public String content;
    public TextView contentView;
    public String noText;
    public TextView noView;
    public String yesText;
    public TextView yesView;

    public RuleCommonDialogListener listener;

    public Context context;

    public RuleCommonDialog(Context context) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.context = context;
    }

    public RuleCommonDialog setListener(RuleCommonDialogListener listener) {
        this.listener = listener;
        return this;
    }

    public RuleCommonDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public RuleCommonDialog setNoText(String noText) {
        this.noText = noText;
        return this;
    }

    public RuleCommonDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public RuleCommonDialog setYesText(String yesText) {
        this.yesText = yesText;
        return this;
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.tv_no) {
            if (listener != null) {
                listener.onNoClick();
            }
        } else if (id == R.id.tv_yes) {
            if (listener != null) {
                listener.onYesClick();
            }
        }
        // Runs after the listener for both buttons, and also when no listener is set.
        dismiss();
    }

    @Override
    public View onCreateView() {

        View inflate = View.inflate(mContext, R.layout.dialog_rule_common, null);

        titleView = inflate.findViewById(R.id.tv_title);
        contentView = inflate.findViewById(R.id.tv_content);
        noView = inflate.findViewById(R.id.tv_no);
        noView.setOnClickListener(this);
        yesView = inflate.findViewById(R.id.tv_yes);
        yesView.setOnClickListener(this);

        return inflate;
    }

    @Override
    public void setUiBeforShow() {

        // Each field is checked on its own, so setTitle("") keeps the layout's default title
        // instead of blanking it.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }
        if (!TextUtils.isEmpty(noText)) {
            noView.setText(noText);
        }
        if (!TextUtils.isEmpty(yesText)) {
            yesView.setText(yesText);
        }
    }

    /**
     * Shows the dialog without dimming the screen behind it.
     */
    public void showDimBehindDisable(){

        dimEnabled(false);
        super.show();
    }

    /**
     * The matching method is called before the dialog dismisses itself.
     */
    public interface RuleCommonDialogListener{
        void onNoClick();
        void onYesClick();
    }
}
