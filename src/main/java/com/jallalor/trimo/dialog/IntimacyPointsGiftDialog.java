/*
 * Shows a counter dialog that the user steps up or down with two image buttons. The count starts
 * at one and never goes below one. onCreateView inflates the layout, keeps the buttons and the
 * value label, and shows the current count. onClick then changes the shared quantity field and
 * rewrites the label after each step. Confirm and cancel both only close the dialog, which leaves
 * the chosen count in the public quantity field.
 */
package com.jallalor.trimo.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.widget.view.roundview.RoundTextView;

public class IntimacyPointsGiftDialog extends BaseDialog<IntimacyPointsGiftDialog> implements View.OnClickListener {

    public Context context;
    public ImageView reduceButton;
    public ImageView addButton;
    public RoundTextView valueView;
    public RoundTextView confirmButton;

    /**
     * Starts at 1. The reduce branch keeps it at 1 or more, and add has no upper bound.
     * onCreateView reads it, so a value set before the view is created becomes the first number
     * shown.
     */
    public int quantity = 1;

    /**
     * Back press and touching outside both close the dialog, so it can go away without either
     * button being tapped.
     */
    public IntimacyPointsGiftDialog(Context context) {
        super(context, true);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        this.context = context;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void setUiBeforShow() {
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.dialog_intimacy_points_gift, null);
        reduceButton = inflate.findViewById(R.id.iv_intimacy_points_reduce);
        reduceButton.setOnClickListener(this);
        addButton = inflate.findViewById(R.id.iv_intimacy_points_add);
        addButton.setOnClickListener(this);
        valueView = inflate.findViewById(R.id.rtv_value);
        // Seeds the label from quantity so the label and the field agree before any click.
        valueView.setText(String.valueOf(quantity));
        confirmButton = inflate.findViewById(R.id.rtv_confirm_the_gift);
        confirmButton.setOnClickListener(this);
        inflate.findViewById(R.id.tv_cancel).setOnClickListener(this);
        return inflate;
    }

    /**
     * Turns dimming off, then shows the dialog, so the screen behind stays undimmed.
     */
    public void showDimBehindDisable() {
        dimEnabled(false);
        super.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_intimacy_points_reduce:
                // Example: at 2, reduce gives 1. At 1 the count stays 1, and the label is
                // rewritten with the same value.
                if (quantity > 1) {
                    quantity = quantity - 1;
                }
                valueView.setText(String.valueOf(quantity));
                break;
            case R.id.iv_intimacy_points_add:
                quantity = quantity + 1;
                valueView.setText(String.valueOf(quantity));
                break;
            // Confirm and cancel both end in dismiss, with no further action in this class.
            case R.id.rtv_confirm_the_gift:
                this.dismiss();
                break;
            case R.id.tv_cancel:
                this.dismiss();
                break;
        }
    }
}
