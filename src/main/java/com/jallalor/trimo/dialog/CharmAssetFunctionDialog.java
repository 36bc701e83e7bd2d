/*
 * Non-cancelable informational dialog about charm asset functions that closes only through its
 * close icon. onCreateView inflates the layout with the stored context, and initView wires that
 * icon to onClick. A click there calls the optional CharmResultListener and then dismisses. Back
 * presses and outside touches are turned off in the constructor, so the listener is the caller's
 * one signal that the dialog was closed.
 */
package com.jallalor.trimo.dialog;

import android.content.Context;
import android.view.View;

import com.flyco.dialog.widget.base.BaseDialog;
import com.jallalor.trimo.R;

public class CharmAssetFunctionDialog extends BaseDialog<CharmAssetFunctionDialog> implements View.OnClickListener {

    /**
     * context
     */

    private Context context;


    public CharmAssetFunctionDialog(Context context) {
        super(context);
        // Back and outside taps are ignored, leaving the close icon as the only way out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.context = context;
    }

    public interface CharmResultListener {
        void result();
    }

    private void initView(View view) {
        view.findViewById(R.id.iv_close).setOnClickListener(this);
    }


    private CharmResultListener listener;

    public void setListener(CharmResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The listener fires before dismiss, so the caller learns of the close while the dialog is
        // still showing.
        if (v.getId() == R.id.iv_close) {
            if (listener != null) {
                listener.result();
            }
            dismiss();
        }
    }


    @Override
    public View onCreateView() {
        // Uses the constructor's context rather than the base class mContext used by the other
        // dialogs.
        View inflate = View.inflate(context, R.layout.dialog_charm_asset_function, null);
        initView(inflate);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {

    }

    /**
     * 遮盖透明
     */
    public void showDimBehindDisable() {

        dimEnabled(false);//不显示区域背景，即背景透明

        super.show();

    }

}
