/*
 * Chat reminder dialog with a confirm button, a close icon and a toggle that records whether the
 * user chose not to be prompted again. The toggle only flips bNoPrompt and swaps its check icon,
 * leaving the dialog open. Confirm and close pass the current flag to the listener and then
 * dismiss. Closing by back press or an outside tap does not go through onClick, so the listener is
 * not told in that case.
 */
package com.jallalor.yyhj_lib.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.jallalor.yyhj_lib.R;

public class CivilizedChatDialog extends BaseDialog<CivilizedChatDialog> implements View.OnClickListener {
    private TextView tv_yes, tv_no_prompt;
    private ImageView iv_close;
    /**
     * Starts unchecked for each new dialog and is reported as it stands at the moment of the
     * click.
     */
    private boolean bNoPrompt = false;
    private OnClickListener clickListener;

    public CivilizedChatDialog(Context context) {
        super(context);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
    }

    /**
     * isTouchCanceled sets both back-press and outside-tap cancelling; the one-argument
     * constructor allows both.
     */
    public CivilizedChatDialog(Context context, boolean isTouchCanceled) {
        super(context);
        this.setCancelable(isTouchCanceled);
        this.setCanceledOnTouchOutside(isTouchCanceled);
    }

    @Override
    public void setUiBeforShow() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_yes) {
            if (clickListener != null) {
                clickListener.onYesClick(bNoPrompt);
            }
        } else if (id == R.id.tv_no_prompt) {
            if (bNoPrompt) {
                bNoPrompt = false;
                tv_no_prompt.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_check_risk_video_def, 0, 0, 0);
            } else {
                bNoPrompt = true;
                tv_no_prompt.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_check_risk_video_sel, 0, 0, 0);
            }
            // Returning here skips dismiss, so the dialog stays open after the toggle.
            return;
        } else if (id == R.id.iv_close) {
            if (clickListener != null) {
                clickListener.onCloseClick(bNoPrompt);
            }
        }
        dismiss();
    }

    @Override
    public View onCreateView() {
        View dialogView = View.inflate(mContext, R.layout.dialog_civilized_chat, null);
        tv_yes = dialogView.findViewById(R.id.tv_yes);
        tv_yes.setOnClickListener(this);
        iv_close = dialogView.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
        tv_no_prompt = dialogView.findViewById(R.id.tv_no_prompt);
        tv_no_prompt.setOnClickListener(this);
        return dialogView;
    }

    public interface OnClickListener {
        void onYesClick(boolean bChoice);

        void onCloseClick(boolean bChoice);
    }

    /**
     * Returns this for chaining; without a listener, confirm and close still dismiss.
     */
    public CivilizedChatDialog setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    /**
     * dim背景即背景变暗
     */
    public void showDimBehindDisable() {
        dimEnabled(false);
        super.show();
    }
}
