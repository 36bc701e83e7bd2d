/*
 * Bottom sheet that confirms a paid call or chat with a named user, showing the current gem price
 * and, when it differs from the old price, the original price. Callers set the fee data with
 * setFeeInfo and the click callback with setListener before showing, because setUiBeforShow reads
 * those fields when the dialog is built. Any click on a registered view dismisses the sheet, and
 * the chat button fires the listener first.
 */
package com.jallalor.trimo.dialog;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.model.MessageFeeBean;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.Util;

import androidx.core.content.ContextCompat;

public class ChatBottomDialog extends BottomBaseDialog<ChatBottomDialog> implements View.OnClickListener {
    public Context context;
    public TextView userNameText, gemText, originalPriceText;
    public RelativeLayout originalPriceLayout;
    public View originalPriceLine;
    /**
     * name is formatted into the title through s_rate; gemCount is shown verbatim as the current
     * price.
     */
    public String name, gemCount;
    /**
     * chatType selects which fee pair is compared: 1 voice, 2 video, 3 message.
     */
    public int chatType, pricingMode;
    public MessageFeeBean feeBean;
    public OnChatClickListener listener;

    public ChatBottomDialog(Context context, String name, String gemCount) {
        super(context);
        setCancelable(true);
        // Back press and an outside tap both close this sheet.
        setCanceledOnTouchOutside(true);
        this.context = context;
        this.name = name;
        this.gemCount = gemCount;
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.dialog_chat_bottom, null);
        userNameText = inflate.findViewById(R.id.tv_user_name);
        gemText = inflate.findViewById(R.id.tv_gem);
        originalPriceLayout = inflate.findViewById(R.id.rl_original_price);
        originalPriceText = inflate.findViewById(R.id.tv_original_price);
        originalPriceLine = inflate.findViewById(R.id.view_original_price);
        inflate.findViewById(R.id.tv_chat).setOnClickListener(this);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        userNameText.setText(context.getString(R.string.s_rate, name));
        // Without fee data, or with a chatType other than 1, 2 or 3, the original-price row keeps
        // the visibility the layout gives it and the price text keeps its default color.
        if (feeBean != null) {
            if (chatType == 1) {
                // 语音通话
                if (feeBean.getVoicediamond() > 0 && feeBean.getOld_voice_diamond() > 0) {
                    if (feeBean.getVoicediamond() == feeBean.getOld_voice_diamond()) {
                        // 不显示原价
                        CommonHelper.setViewVisibility(originalPriceLayout, View.GONE);
                    } else {
                        // 显示原价
                        CommonHelper.setViewVisibility(originalPriceLayout, View.VISIBLE);
                        // When the original-price row is visible, the current price turns green
                        // for newbie accounts and red otherwise.
                        if (SharedManager.getInstance(mContext).getIsNewbie()) {
                            gemText.setTextColor(ContextCompat.getColor(mContext, R.color.color_218100));
                        } else {
                            gemText.setTextColor(ContextCompat.getColor(mContext, R.color.color_d14953));
                        }
                        // The old price is turned into a string and passed through
                        // Util.formatMoneyNotUnit before it goes into the s_xiegan_min resource.
                        originalPriceText.setText(mContext.getString(R.string.s_xiegan_min, Util.formatMoneyNotUnit(String.valueOf(feeBean.getOld_voice_diamond()))));
                    }
                } else {
                    // 不显示原价
                    CommonHelper.setViewVisibility(originalPriceLayout, View.GONE);
                }
            } else if (chatType == 2) {
                // 视频通话
                if (feeBean.getVideodiamond() > 0 && feeBean.getOld_video_diamond() > 0) {
                    if (feeBean.getVideodiamond() == feeBean.getOld_video_diamond()) {
                        // 不显示原价
                        CommonHelper.setViewVisibility(originalPriceLayout, View.GONE);
                    } else {
                        // 显示原价
                        CommonHelper.setViewVisibility(originalPriceLayout, View.VISIBLE);
                        if (SharedManager.getInstance(mContext).getIsNewbie()) {
                            gemText.setTextColor(ContextCompat.getColor(mContext, R.color.color_218100));
                        } else {
                            gemText.setTextColor(ContextCompat.getColor(mContext, R.color.color_d14953));
                        }
                        originalPriceText.setText(mContext.getString(R.string.s_xiegan_min, Util.formatMoneyNotUnit(String.valueOf(feeBean.getOld_video_diamond()))));
                    }
                } else {
                    // 不显示原价
                    CommonHelper.setViewVisibility(originalPriceLayout, View.GONE);
                }
            } else if (chatType == 3) {
                // 发消息
                if (feeBean.getChatdiamond() > 0 && feeBean.getOld_chat_diamond() > 0) {
                    if (feeBean.getChatdiamond() == feeBean.getOld_chat_diamond()) {
                        // 不显示原价
                        CommonHelper.setViewVisibility(originalPriceLayout, View.GONE);
                    } else {
                        // 显示原价
                        CommonHelper.setViewVisibility(originalPriceLayout, View.VISIBLE);
                        if (SharedManager.getInstance(mContext).getIsNewbie()) {
                            gemText.setTextColor(ContextCompat.getColor(mContext, R.color.color_218100));
                        } else {
                            gemText.setTextColor(ContextCompat.getColor(mContext, R.color.color_d14953));
                        }
                        originalPriceText.setText(mContext.getString(R.string.s_xiegan_tiao, Util.formatMoneyNotUnit(String.valueOf(feeBean.getOld_chat_diamond()))));
                    }
                } else {
                    // 不显示原价
                    CommonHelper.setViewVisibility(originalPriceLayout, View.GONE);
                }
            }
        }
        // Set after the branches, so the displayed price always comes from the constructor's
        // gemCount and never from feeBean; the branches only affect color and the original-price
        // row.
        gemText.setText(gemCount);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_chat) {
            if (listener != null) {
                listener.onChatClick();
            }
        }
        // Runs for every click, so the sheet closes whether or not a listener is set.
        dismiss();
    }

    public interface OnChatClickListener {
        void onChatClick();
    }

    /**
     * Returns this so the call can be chained with setListener and show.
     */
    public ChatBottomDialog setFeeInfo(int mChatType, MessageFeeBean mFeeBean, int mPricingMode) {
        this.chatType = mChatType;
        this.feeBean = mFeeBean;
        this.pricingMode = mPricingMode;
        return this;
    }

    public ChatBottomDialog setListener(OnChatClickListener listener) {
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
