/*
 * Tip dialog with a close icon and an OK button. Either click dismisses it, and only OK also calls
 * the OnOkClickListener, if one was set through setOnOkClickListener. Back and outside touches
 * also close it, without any callback.
 */
package com.jallalor.trimo.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.jallalor.trimo.R;

/**
 * description: 服务时间提示对话框
 */
public class ServiceTimeTipDialog extends BaseDialog<ServiceTimeTipDialog> implements View.OnClickListener {
    public Context context;
    public ImageView closeView;
    public TextView okView;


    public OnOkClickListener listener;


    public ServiceTimeTipDialog(Context context) {
        super(context);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        this.context = context;
    }

    public ServiceTimeTipDialog setOnOkClickListener(OnOkClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View view) {
        // The close icon reaches this handler too and skips the callback; dismiss below runs for
        // both buttons.
        if (view.getId() == R.id.tv_ok) {
            if (listener != null) {
                listener.onOkClick();
            }
        }
        dismiss();
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.dialog_service_time_tip, null);
        closeView = inflate.findViewById(R.id.iv_close);
        closeView.setOnClickListener(this);
        okView = inflate.findViewById(R.id.tv_ok);
        okView.setOnClickListener(this);
        return inflate;
    }

    /**
     * Nothing to fill; the layout's own content is shown as is.
     */
    @Override public void setUiBeforShow() {

    }

    /**
     * 显示对话框, 不压暗
     */
    public void showDimBehindDisable() {
        dimEnabled(false);
        super.show();
    }

    public interface OnOkClickListener {
        void onOkClick();
    }
}
