/*
 * Shows a 60-second countdown while waiting for the invited party to accept. initView starts a
 * CountDownTimer that ticks each second. When it finishes, the dialog shows a toast, reports
 * onTimeout with the invite, and dismisses; dismiss also cancels the timer. The end button only
 * reports onEndInvitation, so closing is left to the listener. Both callbacks are skipped when
 * either the listener or the invite is null.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.jallalor.networklib.bean.ChatInviteMatchBean;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.widget.WKToast;

/**
 * 博主对用户发起邀请后等待对方接受的对话框
 */
public class WaitingInviteDialog extends BaseDialog<WaitingInviteDialog> implements View.OnClickListener{

    //listener
    public interface WaitingInviteListener {
        void onEndInvitation(int type, ChatInviteMatchBean invite);
        void onTimeout(ChatInviteMatchBean invite);
    }

    public WaitingInviteListener listener;
    public Context context;
    public ChatInviteMatchBean invite;
    //0=语音,1=视频
    public int type = 0;
    public TextView secondsText;
    public CountDownTimer countDownTimer;
    /**
     * 60000 ms in total, counted down in 1000 ms ticks by startCountdown.
     */
    public final long timeoutMillis= 60 * 1000; // 1 minute in milliseconds
    /**
     * type is 0 for voice and 1 for video, and is passed back unchanged in onEndInvitation.
     */
    public WaitingInviteDialog(Context context, int type, ChatInviteMatchBean invite,WaitingInviteListener listener){
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.context=context;
        this.type=type;
        this.invite=invite;
        this.listener=listener;
    }

    //关闭背景变暗后显示弹窗
    public void showDimBehindDisable() {
        dimEnabled(false);
        super.show();
    }
    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.dialog_blogger_to_user_waiting_accept_invitation, null);
        initView(inflate);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {

    }

    private void initView(View inflate) {
        inflate.findViewById(R.id.tv_end_invitation).setOnClickListener(this);
        secondsText = inflate.findViewById(R.id.tv_seconds_left_to_wait);
        //开始倒计时
        startCountdown();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        stopTimer();
    }
    public void startCountdown() {
        countDownTimer = new CountDownTimer(timeoutMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // 60-0
                int sec = (int) (millisUntilFinished / 1000) % 60;
                secondsText.setText(mContext.getString(R.string.s_seconds_left_to_wait, String.valueOf(sec)));
            }
            @Override
            public void onFinish() {
                // 处理定时器结束后的操作
                WKToast.showCommonToast((Activity) mContext, mContext.getString(R.string.the_other_party_did_not_respond_to_the_invitation_to_connect));
                //通知监听者对方超时未响应
                if (listener!=null&&invite!=null)
                    listener.onTimeout(invite);
                // Dismisses only after notifying the listener, so onTimeout runs while the dialog
                // is still showing.
                dismiss();
            }
        };
        // 开始倒计时
        countDownTimer.start();
    }

    /**
     * 停止倒计时
     */
    public void stopTimer() {
        if (countDownTimer!=null){
            countDownTimer.cancel();
        }
    }
    @Override
    public void onClick(View view) {
        int i = view.getId();
        // Neither dismisses the dialog nor stops the timer, so the countdown keeps running until
        // the listener closes the dialog.
        if (i==R.id.tv_end_invitation){
            //终止邀请
            if (listener!=null&&invite!=null)
                listener.onEndInvitation(type,invite);
        }
    }
}
