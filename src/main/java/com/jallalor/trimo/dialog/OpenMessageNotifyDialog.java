/*
 * Asks the user to turn on message notifications through a small cancelable popup with a close
 * button and an open-now button. The open-now button reports to the optional OkClickListener. Any
 * click on either button then dismisses the dialog.
 */
package com.jallalor.trimo.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.jallalor.trimo.R;

// 开启消息通知弹框
public class OpenMessageNotifyDialog extends BaseDialog<OpenMessageNotifyDialog> implements View.OnClickListener {
    public Context context;
    public ImageView closeButton;  // 关闭按钮
    public TextView openButton;    // 立即开启按钮
    public OkClickListener listener;    // 立即开启点击事件监听

    public OpenMessageNotifyDialog(Context context) {
        super(context);
        // Back press and touching outside both cancel this dialog.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.context = context;
    }

    public OpenMessageNotifyDialog setListener(OkClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Only the open-now id has a case; the close button falls through to the dismiss after the
        // switch.
        switch (v.getId()) {
            case R.id.tv_open_immediately:
                if (listener != null) {
                    listener.onOkClick();
                }
                break;
        }
        // Runs for every click, after the listener when there is one.
        dismiss();
    }

    @Override
    public View onCreateView() {
        View rootView = View.inflate(mContext, R.layout.dialog_open_message_notify, null);
        closeButton = rootView.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);
        openButton = rootView.findViewById(R.id.tv_open_immediately);
        openButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void setUiBeforShow() {

    }

    public void showDimBehindDisable() {
        dimEnabled(false);
        super.show();
    }

    /**
     * 立即开启按钮点击事件监听接口
     */
    public interface OkClickListener {
        void onOkClick();
    }
}
