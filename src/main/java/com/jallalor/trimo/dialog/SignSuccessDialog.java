/*
 * Dialog shown after a check-in, in one of two modes chosen by dataId. When setData gives a
 * non-empty dataId, onCreateView switches to award mode: it changes the title, shows the award
 * icon and name through bindAward, fills the supplied day and hint texts and relabels confirm.
 * Otherwise setUiBeforShow writes a consecutive-days line from the value given to setDays. Confirm
 * passes dataId to OnAwardListener, and every click dismisses.
 */
package com.jallalor.trimo.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.model.EmoticonsConfBean.EmoticonsConfListBean;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;

/**
 * description: 签到成功对话框
 */
public class SignSuccessDialog extends BaseDialog<SignSuccessDialog> implements View.OnClickListener {
    public Context context;
    public TextView titleView, acquireView, signDaysView, hintView, confirmView;
    public ImageView awardIconView, closeView;
    public int days;

    public int propId;
    /**
     * dataId also acts as the mode switch: empty or null means a plain check-in, anything else
     * means award mode.
     */
    public String hintText, signDaysText, dataId;

    public OnAwardListener listener;

    public SignSuccessDialog(Context context) {
        super(context);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        this.context = context;
    }

    /**
     * Must be called before the dialog is shown, because onCreateView reads dataId and these
     * values once, when it inflates the view.
     */
    public void setData(String dataId, int propId, String signDaysText, String hintText, OnAwardListener listener) {
        this.dataId = dataId;
        this.propId = propId;
        this.signDaysText = signDaysText;
        this.hintText = hintText;
        this.listener = listener;
    }

    /**
     * Fixed ids get bundled icons and string names, and any other id is looked up in saved config;
     * the chosen name is then put into sign_success_acquire_s. Example: propId 1002 shows
     * icon_interaction with the interactive currency name, while an id not listed uses its config
     * icon, or icon_default_image if that path is empty.
     */
    public final void bindAward(ImageView iv, TextView tv, int propId){
        String propName = "";
        switch (propId){
            case 1001:
                propName = mContext.getString(R.string.txt_masonry);
                iv.setImageResource(R.mipmap.icon_diamond3);
                break;
            case 1002:
                propName = mContext.getString(R.string.txt_interactive_currency);
                iv.setImageResource(R.mipmap.icon_interaction);
                break;
            case 1004:
                propName = mContext.getString(R.string.txt_user_experience_value);
                iv.setImageResource(R.mipmap.icon_experience);
                break;
            case 1005:
                propName = mContext.getString(R.string.txt_blogger_experience_value);
                iv.setImageResource(R.mipmap.icon_experience);
                break;
            // 1011 leaves propName empty and the icon as the layout set it, so the acquire text is
            // formatted with an empty name.
            case 1011:
                break;
            default:
                EmoticonsConfListBean propConf = SaveJsonUtil.getPropConfById(mContext, propId);
                propName = SaveJsonUtil.getPropNameByBean(propConf);
                String imagePath = SaveJsonUtil.getPropIconByBean(propConf);
                if (!TextUtils.isEmpty(imagePath)) {
                    GlideImageLoad.loadFitCenterImage(mContext, imagePath, iv);
                } else {
                    iv.setImageResource(R.mipmap.icon_default_image);
                }
                break;
        }
        tv.setText(mContext.getString(R.string.sign_success_acquire_s, propName));
    }

    public SignSuccessDialog setDays(int days) {
        this.days = days;
        return this;
    }

    @Override
    public void onClick(View view) {
        // The close icon skips the callback; both paths dismiss.
        if (view.getId() == R.id.tv_confirm) {
            if (listener != null) {
                listener.onAwardConfirm(dataId);
            }
        }
        dismiss();
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.dialog_sign_success, null);
        titleView = inflate.findViewById(R.id.tv_title);
        awardIconView = inflate.findViewById(R.id.imageView);
        closeView = inflate.findViewById(R.id.iv_close);
        closeView.setOnClickListener(this);
        acquireView = inflate.findViewById(R.id.tv_acquire);
        signDaysView = inflate.findViewById(R.id.tv_sign_days);
        hintView = inflate.findViewById(R.id.tv_hint);
        confirmView = inflate.findViewById(R.id.tv_confirm);
        confirmView.setOnClickListener(this);

        // Award mode is filled here, at inflation; setUiBeforShow handles only the other mode.
        if (!TextUtils.isEmpty(dataId)){
            titleView.setText(mContext.getString(R.string.draw_down_success));
            // acquireView is made visible only on this path.
            CommonHelper.setViewVisibility(acquireView, View.VISIBLE);
            bindAward(awardIconView, acquireView, propId);
            signDaysView.setText(signDaysText);
            hintView.setText(hintText);
            confirmView.setText(mContext.getString(R.string.label_receive_award));
        }

        return inflate;
    }

    @Override public void setUiBeforShow() {
        // In award mode signDaysView keeps the signDaysText from setData; this overwrite applies
        // only when dataId is empty. Example: setDays(5) fills the format string with "5".
        if (TextUtils.isEmpty(dataId)){
            signDaysView.setText(mContext.getString(R.string.you_have_checked_in_for_s_consecutive_days, String.valueOf(days)));
        }
    }

    /**
     * 显示对话框, 不压暗
     */
    public void showDimBehindDisable() {
        dimEnabled(false);
        super.show();
    }

    public interface OnAwardListener {
        void onAwardConfirm(String dataId);
    }
}
