/*
 * Shows a call-invitation dialog that cannot be cancelled, in one of two modes chosen by whether a
 * match bean is given. With a bean it shows the matched partner's avatar, nickname and id with
 * yes/no buttons. It also starts a five-second countdown on the no button; at zero it reports a
 * refusal through the callback and closes. Without a bean it only says the other party refused and
 * offers a single acknowledge button. Every button closes the dialog, and dismiss stops the timer,
 * so a choice made by hand is never followed by the countdown's automatic refusal.
 */
package app.dialog;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.jallalor.networklib.bean.ChatInviteMatchBean;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.widget.RoundImageView;

public class InviteDialog extends BaseDialog<InviteDialog> implements View.OnClickListener {


    public ChatInviteMatchBean matchBean;
    public InviteCallback callback;

    public TextView titleView;
    public TextView matchSuccessView;
    public TextView contentView;
    public LinearLayout infoLayout;
    public RoundImageView avatarView;
    public TextView nicknameView;
    public TextView idView;
    public LinearLayout mulLayout;
    public TextView noView;
    public TextView yesView;
    public ImageView closeView;
    public TextView gotItView;
    public CountDownTimer countDownTimer;
    public final long countdownMillis = 5000; // 5 seconds

    public InviteDialog(Context mContext, ChatInviteMatchBean matchBean, InviteCallback callback) {
        super(mContext);
        // The back key and outside touches are disabled, so the dialog closes only through a
        // button or the countdown, each of which reports to the callback where it applies.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.matchBean = matchBean;
        this.callback = callback;
    }

    public static InviteCallback getCallback(InviteDialog dialog) {
        return dialog.callback;
    }

    public static TextView getNoView(InviteDialog dialog) {
        return dialog.noView;
    }

    public static Context getDialogContext(InviteDialog dialog) {
        return dialog.mContext;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        stopTimer();
    }

    /**
     * onConfirm receives the match bean when yes is tapped. onNoClick fires for no, for close, or
     * when the countdown runs out.
     */
    public interface InviteCallback {
        void onConfirm(ChatInviteMatchBean bean);
        void onNoClick();
    }

    public void startCountdown() {
        countDownTimer = new CountDownTimer(countdownMillis, 1000) {
            public void onTick(long millisUntilFinished) {
                // Whole seconds left are shown in the no button's text; for example, 4200 ms left
                // gives 4, shown as "(4)". The modulo only matters past a minute.
                long second = (millisUntilFinished / 1000) % 60;
                noView.setText(getDialogContext(InviteDialog.this).getString(R.string.cancel_s, "(" + second + ")"));
            }

            public void onFinish() {
                // Running out of time counts as a refusal, the same as tapping no.
                if (callback != null) callback.onNoClick();
                 dismiss();
            }
        }.start();
    }

    public void stopTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.dialog_blogger_to_user_common, null);

        titleView = inflate.findViewById(R.id.tv_title);
        matchSuccessView = inflate.findViewById(R.id.tv_match_successful);
        contentView = inflate.findViewById(R.id.tv_content);
        infoLayout = inflate.findViewById(R.id.ll_info);
        avatarView = inflate.findViewById(R.id.riv_avatar);
        nicknameView = inflate.findViewById(R.id.tv_nickname);
        idView = inflate.findViewById(R.id.tv_id);
        mulLayout = inflate.findViewById(R.id.ll_mul);
        noView = inflate.findViewById(R.id.tv_no);
        noView.setOnClickListener(this);
        yesView = inflate.findViewById(R.id.tv_yes);
        yesView.setOnClickListener(this);
        closeView = inflate.findViewById(R.id.iv_close);
        closeView.setOnClickListener(this);
        gotItView = inflate.findViewById(R.id.tv_i_got_it);
        gotItView.setOnClickListener(this);
        // The bean selects the mode. With a bean, the info block and yes/no row show and the
        // acknowledge button hides; without one it is the reverse, and no countdown runs.
        if (matchBean != null) {
            // 显示信息
            CommonHelper.setViewVisibility(infoLayout, View.VISIBLE);
            CommonHelper.setViewVisibility(mulLayout, View.VISIBLE);
            CommonHelper.setViewVisibility(gotItView, View.GONE);
            matchSuccessView.setText(mContext.getString(R.string.match_successful));
            contentView.setText(mContext.getString(R.string.have_you_started_a_call_with_a_successfully_matched_partner));
            // 设置头像、昵称、ID
            GlideImageLoad.loadHeadImage(mContext.getApplicationContext(), matchBean.getAvatar(), avatarView);
            nicknameView.setText(matchBean.getNick_name());
            idView.setText(matchBean.getId() + "");
            // 设置倒计时
            startCountdown();
        } else {
            // 隐藏信息
            CommonHelper.setViewVisibility(infoLayout, View.GONE);
            CommonHelper.setViewVisibility(mulLayout, View.GONE);
            CommonHelper.setViewVisibility(gotItView, View.VISIBLE);
            matchSuccessView.setText(mContext.getString(R.string.call_invitation));
            contentView.setText(mContext.getString(R.string.the_other_party_has_refused_to_connect));
        }
        return inflate;
    }

    @Override
    public void setUiBeforShow() {

    }


    public void showDimBehindDisable() {
        dimEnabled(false);
        super.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Close acts like no, and yes confirms only when a bean exists. The acknowledge button
        // reports nothing. Every branch then dismisses.
        if (id == R.id.tv_no || id == R.id.iv_close) {
            if (callback != null) callback.onNoClick();
        } else if (id == R.id.tv_yes) {
            if (callback != null && matchBean!=null) callback.onConfirm(matchBean);
        }
        dismiss();
    }
}
