/*
 * Bottom sheet with a fixed rate title and a price line built from the constructor's name
 * argument. Tapping the chat button fires the listener, and any click closes the sheet. setFeeInfo
 * and setListener return this for chaining and are meant to run before show.
 */
package com.jallalor.trimo.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.model.MessageFeeBean;

public class DobaChatBottomDialog extends BottomBaseDialog<DobaChatBottomDialog> implements View.OnClickListener {
    public Context context;
    public TextView userNameText, gemText;
    public String name;
    public int chatType, pricingMode;
    public MessageFeeBean feeBean;
    public OnDobaChatClickListener listener;

    public DobaChatBottomDialog(Context context, String name) {
        super(context);
        setCancelable(true);
        // Back press and an outside tap both close this sheet.
        setCanceledOnTouchOutside(true);
        this.context = context;
        // This value is formatted into gemText through s_min, not into the title.
        this.name = name;
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.dialog_doba_chat_bottom, null);
        userNameText = inflate.findViewById(R.id.tv_user_name);
        gemText = inflate.findViewById(R.id.tv_gem);
        inflate.findViewById(R.id.tv_chat).setOnClickListener(this);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        // The title is the fixed rate string and does not use name.
        userNameText.setText(context.getString(R.string.rate));
        if (feeBean != null) {
            if (chatType == 1) {
                // 语音通话
                if (feeBean.getVoicediamond() > 0 && feeBean.getOld_voice_diamond() > 0) {
                    feeBean.getVoicediamond();
                    feeBean.getOld_voice_diamond();
                }
            } else if (chatType == 2) {
                // 视频通话
                if (feeBean.getVideodiamond() > 0 && feeBean.getOld_video_diamond() > 0) {
                    feeBean.getVideodiamond();
                    feeBean.getOld_video_diamond();
                }
            }
        }
        // Always set from name through s_min, whatever fee data was passed in.
        gemText.setText(mContext.getString(R.string.s_min, name));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_chat) {
            if (listener != null) {
                listener.onChatClick();
            }
        }
        // Every click dismisses the sheet, after the listener has run if the chat button was
        // tapped.
        dismiss();
    }

    public interface OnDobaChatClickListener {
        void onChatClick();
    }

    public DobaChatBottomDialog setFeeInfo(int mChatType, MessageFeeBean mFeeBean, int mPricingMode) {
        this.chatType = mChatType;
        this.feeBean = mFeeBean;
        this.pricingMode = mPricingMode;
        return this;
    }

    public DobaChatBottomDialog setListener(OnDobaChatClickListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Shows the sheet with the background dim turned off.
     */
    public void showDimBehindDisable() {
        dimEnabled(false);
        super.show();
    }
}
