/*
 * Same shape as RuleCommonDialog but with its own layout. When no content is set, it builds the
 * body from four string resources around two clickable links: one opens the user agreement and the
 * other the privacy policy, each in an in-app browser screen. A single lastClickTime shared by
 * both links throttles them, so a tap counts only if more than two seconds have passed since the
 * last accepted tap on either link. The buttons notify the listener and close the dialog, and any
 * text left empty keeps the layout's default.
 */
package com.jallalor.trimo.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import apiconfig.AppConfig;
import com.flyco.dialog.widget.base.BaseDialog;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.BrowserActivity;
import com.jallalor.yyhj_lib.util.SpanUtils;
import androidx.core.content.ContextCompat;

public class RuleDialog extends BaseDialog<RuleDialog> implements View.OnClickListener {

    public String title;
    public TextView titleView;
    public String content;
    public TextView contentView;
    public String noText;
    public TextView noView;
    public String yesText;
    public TextView yesView;

    public RuleDialogListener listener;

    public Context context;

    /**
     * Time in milliseconds of the last accepted link tap, shared by both links. It starts at 0, so
     * the first tap is always accepted, because the current time is far above 2000.
     */
    public long lastClickTime = 0;

    public RuleDialog(Context context) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.context = context;
    }

    public RuleDialog setListener(RuleDialogListener listener) {
        this.listener = listener;
        return this;
    }

    public RuleDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public RuleDialog setNoText(String noText) {
        this.noText = noText;
        return this;
    }

    public RuleDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public RuleDialog setYesText(String yesText) {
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

        View inflate = View.inflate(mContext, R.layout.dialog_rule, null);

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

        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        // Caller-supplied content replaces the default text entirely. Otherwise the default is
        // built as grey plain segments alternating with blue clickable segments.
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        } else {
            SpanUtils.with(contentView)
                    .append(mContext.getString(R.string.txt_rule_1))
                    .setForegroundColor(ContextCompat.getColor(mContext, R.color.color_595a4f))
                    .append(mContext.getString(R.string.txt_rule_2))
                    .setClickSpan(ContextCompat.getColor(mContext, R.color.color_149af2), false, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // ignore repeated taps within two seconds
                            long currentTimeMillis = System.currentTimeMillis();
                            // The check is strictly greater than 2000 ms: if the last tap was
                            // accepted at 10000, a tap at 12000 is ignored and one at 12001 opens
                            // the page.
                            if (currentTimeMillis - lastClickTime > 2000) {
                                lastClickTime = currentTimeMillis;
                                BrowserActivity.newInstance(mContext,
                                        mContext.getString(R.string.application_user_protocol),
                                        AppConfig.userProtocolUrl);
                            }
                        }
                    })
                    .append(mContext.getString(R.string.and))
                    .setForegroundColor(ContextCompat.getColor(mContext, R.color.color_595a4f))
                    .append(mContext.getString(R.string.txt_rule_3))
                    .setClickSpan(ContextCompat.getColor(mContext, R.color.color_149af2), false, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            long currentTimeMillis = System.currentTimeMillis();
                            // Because lastClickTime is shared with the agreement link, tapping
                            // this link within two seconds of opening the agreement does nothing.
                            if (currentTimeMillis - lastClickTime > 2000) {
                                lastClickTime = currentTimeMillis;
                                BrowserActivity.newInstance(mContext,
                                        mContext.getString(R.string.txt_privacy_policy),
                                        AppConfig.privacyPolicyUrl);
                            }
                        }
                    })
                    .append(mContext.getString(R.string.txt_rule_4))
                    .setForegroundColor(ContextCompat.getColor(mContext, R.color.color_595a4f))
                    .create();
        }
        // Button labels are replaced only when non-empty; otherwise the layout's labels stay.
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
    public void showDimBehindDisable() {

        dimEnabled(false);
        super.show();
    }

    /**
     * The matching method is called before the dialog dismisses itself.
     */
    public interface RuleDialogListener {
        void onNoClick();

        void onYesClick();
    }
}
