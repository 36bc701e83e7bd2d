/*
 * Slides up a bottom sheet with an operator entry and a cancel entry. Callers may set the operator
 * label and an OperatorListener before showing. setUiBeforShow writes the label onto the button. A
 * click on either entry dismisses the sheet, and only the operator entry reports to the listener
 * first.
 */
package com.jallalor.trimo.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.jallalor.trimo.R;

/**
 * desc：运营商弹框
 */
public class OperatorBottomDialog extends BottomBaseDialog<OperatorBottomDialog> implements View.OnClickListener {
    public Context context;
    public TextView operatorButton;    // 运营商
    public TextView cancelButton;    // 取消
    /**
     * A null or empty value leaves whatever text the layout gives the operator button.
     */
    public String operatorText;    // 运营商文案
    public OperatorListener listener;    // 运营商点击监听

    public OperatorBottomDialog(Context context) {
        super(context);
        this.context = context;
    }

    public OperatorBottomDialog setListener(OperatorListener listener) {
        this.listener = listener;
        return this;
    }

    public OperatorBottomDialog setOperatorText(String operatorText) {
        this.operatorText = operatorText;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Cancel has no case, so it reaches the dismiss below without touching the listener.
        switch (v.getId()) {
            // 运营商
            case R.id.tv_operator:
                if (listener != null) {
                    listener.onOperatorClick();
                }
                break;
        }
        dismiss();
    }

    @Override
    public View onCreateView() {
        View rootView = View.inflate(mContext, R.layout.dialog_operator_bottom, null);
        operatorButton = rootView.findViewById(R.id.tv_operator);
        operatorButton.setOnClickListener(this);
        cancelButton = rootView.findViewById(R.id.tv_cancel);
        cancelButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void setUiBeforShow() {
        // Needs onCreateView to have run, since operatorButton is assigned there.
        if (!TextUtils.isEmpty(operatorText)) {
            operatorButton.setText(operatorText);
        }
    }

    public void showDimBehindDisable() {
        // Shows the sheet without dimming the screen behind it.
        dimEnabled(false);
        super.show();
    }

    /**
     * 点击监听接口
     */
    public interface OperatorListener {
        /**
         * 运营商点击监听
         */
        void onOperatorClick();
    }
}
