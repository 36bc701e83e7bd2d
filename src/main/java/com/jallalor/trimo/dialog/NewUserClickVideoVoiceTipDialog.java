/*
 * Shows a tip with an optional title and content plus a confirm button. Callers chain setTitle,
 * setContent and setOkClickListener before showing, and setUiBeforShow copies only non-empty
 * strings, so the layout's own text stays otherwise. Clicking either close or confirm dismisses
 * the dialog, and only confirm calls the listener first.
 */
package com.jallalor.trimo.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.jallalor.trimo.R;

public class NewUserClickVideoVoiceTipDialog extends BaseDialog<NewUserClickVideoVoiceTipDialog> implements View.OnClickListener {

    public Context context;
    public ImageView iv_close;
    public TextView tv_title;
    public TextView tv_content;
    public TextView tv_comfirm;
    public OkClickListener okClickListener;
    public String title;
    public String content;

    /**
     * Back press and outside touch also close the dialog, and those paths do not call the
     * listener.
     */
    public NewUserClickVideoVoiceTipDialog(Context context) {
        super(context);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.context = context;
    }

    public NewUserClickVideoVoiceTipDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public NewUserClickVideoVoiceTipDialog setOkClickListener(OkClickListener okClickListener) {
        this.okClickListener = okClickListener;
        return this;
    }

    public NewUserClickVideoVoiceTipDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                break;
            case R.id.tv_comfirm:
                if (okClickListener != null) {
                    okClickListener.onOkClick();
                }
                break;
        }
        this.dismiss();
    }


    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.dialog_new_user_click_video_voice_tip, null);
        iv_close = (ImageView) inflate.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
        tv_title = (TextView) inflate.findViewById(R.id.tv_title);
        tv_content = (TextView) inflate.findViewById(R.id.tv_content);
        tv_comfirm = (TextView) inflate.findViewById(R.id.tv_comfirm);
        tv_comfirm.setOnClickListener(this);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            tv_content.setText(content);
        }
    }

    /**
     * Shows the dialog with the dim behind the window turned off.
     */
    public void showDimBehindDisable() {
        this.dimEnabled(false);
        super.show();
    }

    /**
     * Called only from the confirm button, just before the dialog dismisses.
     */
    public interface OkClickListener {
        void onOkClick();
    }

}
