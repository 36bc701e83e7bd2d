/*
 * Asks a yes-or-no question in a cancelable dialog and reports the choice through an optional
 * ChoiceListener; the dialog closes after either button is tapped.
 */
package com.jallalor.trimo.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.jallalor.trimo.R;

public class HaveReadDialog extends BaseDialog<HaveReadDialog> implements View.OnClickListener {

    public ChoiceListener listener;
    public TextView noButton, yesButton;

    public interface ChoiceListener {
        void onYesClick();  // 确认按钮被点击时的方法。

        void onNoClick();   // 取消按钮被点击时的方法。
    }

    /**
     * Returns this for chaining; with no listener set, both buttons only close the dialog.
     */
    public HaveReadDialog setListener(ChoiceListener listener) {
        this.listener = listener;
        return this;
    }

    public HaveReadDialog(Context context) {
        super(context);
        setCancelable(true);  // 设置对话框是否可以取消。
        // Touching outside also closes the dialog, and neither the back key nor an outside tap
        // calls the listener.
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void setUiBeforShow() {
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.dialog_have_read, null);

        noButton = (TextView) inflate.findViewById(R.id.tv_no);
        noButton.setOnClickListener(this);
        yesButton = inflate.findViewById(R.id.tv_yes);
        yesButton.setOnClickListener(this);

        return inflate;
    }

    // 当任何一个按钮被点击时的回调方法。
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_yes:
                if (listener != null) {
                    listener.onYesClick();
                }
                break;
            case R.id.tv_no:
                if (listener != null) {
                    listener.onNoClick();
                }
                break;
        }
        dismiss();  // 点击任何按钮后，都关闭对话框。
    }

    /**
     * Shows the dialog without dimming the screen behind it.
     */
    public void showDimBehindDisable() {
        dimEnabled(false);
        super.show();
    }
}
