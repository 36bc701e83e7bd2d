/*
 * Handles a tap on a login-reward button by showing a SignSuccessDialog built from the entry's
 * first prize, title and code. The dialog gets a SignSuccessCallback that forwards its
 * confirmation to TaskActivity.
 */
package com.jallalor.trimo.ui.mine;

import android.view.View;

import com.jallalor.networklib.bean.DailyTaskBean;
import com.jallalor.trimo.R;
import com.jallalor.trimo.dialog.SignSuccessDialog;

import java.util.List;

public class LoginPrizeClickListener implements View.OnClickListener {
    public final LoginPrizeAdapter adapter;
    public final DailyTaskBean.LoginPrizeBean loginPrizeBean;

    public LoginPrizeClickListener(LoginPrizeAdapter adapter, DailyTaskBean.LoginPrizeBean loginPrizeBean) {
        this.adapter = adapter;
        this.loginPrizeBean = loginPrizeBean;
    }

    @Override
    public void onClick(View v) {
        String mark = loginPrizeBean.getMark();
        DailyTaskBean.LoginPrizeBean.PrizeBean item = null;
        int giftId = 0;
        int giftNum = 0;
        List<DailyTaskBean.LoginPrizeBean.PrizeBean> prize = loginPrizeBean.getPrize();
        // With no prizes the tap does nothing and no dialog is shown.
        if (!prize.isEmpty()) {
            item = prize.get(0);
            giftId = item.getGift_id();
            giftNum = item.getGift_num();

            // msg puts the entry title into the format string. smsg adds a hint only for
            // login_day_2, login_day_15 and login_day_30, and stays empty for any other code or a
            // null code, since equals is called on the literal.
            String msg = LoginPrizeAdapter.getCongratsContext(adapter).getString(R.string.congratulations_on_your_successful_login_s, loginPrizeBean.getTitle());
            String code = loginPrizeBean.getCode();
            String smsg = "";
            if ("login_day_2".equals(code)) {
                smsg = LoginPrizeAdapter.getDay2Context(adapter).getString(R.string.login_two_hint);
            } else if ("login_day_15".equals(code)) {
                smsg = LoginPrizeAdapter.getDay15Context(adapter).getString(R.string.login_fifteen_hint);
            } else if ("login_day_30".equals(code)) {
                smsg = LoginPrizeAdapter.getDay30Context(adapter).getString(R.string.login_thirty_hint);
            }
            SignSuccessDialog signSuccessDialog = new SignSuccessDialog(LoginPrizeAdapter.getDialogContext(adapter));
            // The callback holds this listener so a confirmation can reach taskActivity through
            // adapter.
            signSuccessDialog.setData(mark,giftId,msg,smsg,new SignSuccessCallback(this));
            signSuccessDialog.show();
        }
    }
}
