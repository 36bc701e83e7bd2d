/*
 * Shows a dialog that counts down until a speed-dating ban ends, with a close icon and an
 * acknowledge button that both just dismiss it. Callers chain setConfBean (and optionally
 * setListener) before showing it. The base dialog builds the views in onCreateView, and
 * setUiBeforShow then starts the countdown from the stored config, so the config has to be set
 * before show.
 */
package com.jallalor.trimo.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.iwgang.countdownview.CountdownView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.model.SpeedDatingConfBean;

/**
 * 描述:    速配限制弹窗，显示解禁倒计时
 */
public class SpeedDatingLimitDialog extends BaseDialog<SpeedDatingLimitDialog> implements View.OnClickListener {

    public Context        context;
    public SpeedDatingConfBean confBean;

    public ImageView      closeButton;
    public CountdownView countdownView;
    public TextView       knowButton;

    public SpeedDatingLimitListener listener;

    public SpeedDatingLimitDialog(Context context) {
        super(context, true);

        // 设置点击对话框外面可取消
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.context = context;
    }

    public SpeedDatingLimitDialog setListener(SpeedDatingLimitListener listener) {
        this.listener = listener;
        return this;
    }

    public SpeedDatingLimitDialog setConfBean(SpeedDatingConfBean confBean) {
        this.confBean = confBean;
        return this;
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.iv_close) {
            dismiss();

        } else if (i == R.id.tv_iknow) {
            dismiss();

        }
    }

    @Override
    public View onCreateView() {
        View rootView = View.inflate(mContext, R.layout.dialog_speed_dating_limit, null);

        closeButton = (ImageView) rootView.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);

        countdownView = (CountdownView) rootView.findViewById(R.id.cv_countdownView);
        knowButton = (TextView) rootView.findViewById(R.id.tv_iknow);
        knowButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void setUiBeforShow() {
        // getForbidTime is treated as an absolute epoch time in milliseconds, and the countdown
        // length is that time minus now. For example, a ban ending 90000 ms from now starts the
        // view at 90000 ms. A null config or a non-positive time leaves the countdown untouched.
        if (confBean != null && confBean.getForbidTime() > 0) {
            countdownView.start(confBean.getForbidTime() - System.currentTimeMillis());
        }
    }


    /**
     * 显示时不使本窗口焦点外区域变暗
     */
    public void showDimBehindDisable() {
        dimEnabled(false);
        super.show();
    }

    public interface SpeedDatingLimitListener {
    }

}
