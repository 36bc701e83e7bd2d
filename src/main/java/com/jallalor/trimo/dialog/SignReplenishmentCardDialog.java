/*
 * Dialog showing how many replacement cards the user holds, with one confirm action whose label
 * depends on that count. Callers set the count with setCardNumber and the listener with
 * setOnActionListener before showing; setUiBeforShow then formats the count and picks the button
 * text. Back and outside touches are disabled, so the dialog closes only through the close icon or
 * confirm, each of which reports to the listener and then dismisses.
 */
package com.jallalor.trimo.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.jallalor.trimo.R;

/**
 * description: 补签卡对话框
 */
public class SignReplenishmentCardDialog extends BaseDialog<SignReplenishmentCardDialog> implements View.OnClickListener {
    public Context context;
    public ImageView closeView;
    public TextView cardNumberView, confirmView;
    public OnCardActionListener listener;

    /**
     * Stays 0 when setCardNumber is never called, which selects the get_a_replacement_card label.
     */
    public int cardNumber;

    public SignReplenishmentCardDialog(Context context) {
        super(context);
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        this.context = context;
    }

    public SignReplenishmentCardDialog setOnActionListener(OnCardActionListener listener) {
        this.listener = listener;
        return this;
    }

    public SignReplenishmentCardDialog setCardNumber(int count) {
        this.cardNumber = count;
        return this;
    }

    @Override
    public void onClick(View view) {

        // The callback runs first and dismiss follows, so listener code executes while the dialog
        // is still showing.
        int viewId = view.getId();
        if (viewId == R.id.iv_close) {
            if (listener != null) {
                listener.onCancel();
            }
        } else if (viewId == R.id.tv_confirm) {
            if (listener != null) {
                listener.onConfirm();
            }
        }
        dismiss();
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.dialog_sign_replenishment_card, null);
        closeView = inflate.findViewById(R.id.iv_close);
        closeView.setOnClickListener(this);
        // The count view gets no click listener; only close and confirm react to taps.
        cardNumberView = inflate.findViewById(R.id.tv_replacement_card_number);
        confirmView = inflate.findViewById(R.id.tv_confirm);
        confirmView.setOnClickListener(this);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        cardNumberView.setText(mContext.getString(R.string.replacement_card_s_number, String.valueOf(cardNumber)));
        // Example: a count of 3 shows immediate_replacement, while 0 or below shows
        // get_a_replacement_card; onConfirm fires the same way in both cases, so the listener must
        // check the count itself.
        if (cardNumber > 0) {
            confirmView.setText(mContext.getString(R.string.immediate_replacement));
        } else {
            confirmView.setText(mContext.getString(R.string.get_a_replacement_card));
        }
    }

    /**
     * 显示对话框, 不压暗
     */
    public void showDimBehindDisable() {
        dimEnabled(false);
        super.show();
    }

    public interface OnCardActionListener {
        void onCancel();

        void onConfirm();
    }
}
