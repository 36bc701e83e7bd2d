/*
 * A dialog offering two uniform choices, formal dress and test suit, with a confirm button.
 * onClick keeps the chosen option in mServiceUniform, swaps the two images so only the picked one
 * shows its selected icon, and styles the confirm button as enabled. Confirm passes the stored
 * value to the listener and closes the dialog.
 */
package com.jallalor.yyhj_lib.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.jallalor.yyhj_lib.R;

import androidx.core.content.ContextCompat;

public class SelectServiceUniformDialog extends BaseDialog<SelectServiceUniformDialog> implements View.OnClickListener {

    private Context context;
    private OnClickListener onClickListener;
    private ImageView iv_close;
    private ImageView iv_formal_dress, iv_test_suit;
    private TextView tv_confirm;

    /**
     * 0 until a choice is made, 1 after tapping formal dress, 2 after tapping test suit.
     */
    private int mServiceUniform = 0;

    public SelectServiceUniformDialog(Context context) {
        super(context, true);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.context = context;
    }

    @Override
    public void setUiBeforShow() {

    }

    @Override
    public View onCreateView() {
        View mView = View.inflate(mContext, R.layout.dialog_select_service_uniform, null);

        iv_close = mView.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);

        iv_formal_dress = mView.findViewById(R.id.iv_formal_dress);
        iv_formal_dress.setOnClickListener(this);

        iv_test_suit = mView.findViewById(R.id.iv_test_suit);
        iv_test_suit.setOnClickListener(this);

        tv_confirm = mView.findViewById(R.id.tv_confirm);
        tv_confirm.setOnClickListener(this);
        return mView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            dismiss();
        } else if (id == R.id.iv_formal_dress) {
            if (null != onClickListener) {
                iv_formal_dress.setImageResource(R.mipmap.icon_formal_dress_sel);
                iv_test_suit.setImageResource(R.mipmap.icon_test_suit_def);
                mServiceUniform = 1;

                // Enables and restyles confirm with white text on the filled background once
                // either option is chosen.
                tv_confirm.setEnabled(true);
                tv_confirm.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                tv_confirm.setBackgroundResource(R.drawable.shape_c2a38f_100radius_bg);
            }
        } else if (id == R.id.iv_test_suit) {
            if (null != onClickListener) {
                iv_formal_dress.setImageResource(R.mipmap.icon_formal_dress_def);
                iv_test_suit.setImageResource(R.mipmap.icon_test_suit_sel);
                mServiceUniform = 2;

                tv_confirm.setEnabled(true);
                tv_confirm.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                tv_confirm.setBackgroundResource(R.drawable.shape_c2a38f_100radius_bg);
            }
        } else if (id == R.id.tv_confirm) {
            if (null != onClickListener) {
                onClickListener.onOkClick(mServiceUniform);
            }
            dismiss();
        }
    }

    public SelectServiceUniformDialog setOnClickListener(OnClickListener listener) {
        this.onClickListener = listener;
        return this;
    }

    public void showDimBehindDisable() {
        dimEnabled(false);
        super.show();
    }

    /**
     * Receives 1 or 2 for a chosen uniform, or 0 when confirm was pressed without a choice.
     */
    public interface OnClickListener {
        void onOkClick(int serviceUniform);
    }
}
