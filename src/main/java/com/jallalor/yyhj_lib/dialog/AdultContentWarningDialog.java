/*
 * Shows a content warning whose title, text and buttons depend on action, and reports the user's
 * choice through EventBus events. In onCreateView, action 0 highlights a keyword and lets closing
 * or confirming send a logout event. Action 1 locks both buttons for three seconds. Actions 2 and
 * 3 post a freeze event and count down remaining_time seconds before calling the callback and
 * closing. Every button click dismisses the dialog, and dismiss cancels whichever timer was
 * started, so no tick or finish runs after the dialog is gone.
 */
package com.jallalor.yyhj_lib.dialog;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.jallalor.yyhj_lib.R;
import com.jallalor.yyhj_lib.util.ClickToJudgeUtil;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.SpanStyleUtils;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;

public class AdultContentWarningDialog extends BaseDialog<AdultContentWarningDialog> implements View.OnClickListener {
    private Context context;
    private int action;
    //剩余解禁时间 秒
    private long remaining_time;
    //  0: 不可申诉
    //  1: 可以申诉
    private int allow_unlock;
    /**
     * Called only when the action 2 or 3 countdown finishes, not when a button is pressed.
     */
    private ClickToJudgeUtil.OnClickCallBack onClickCallBack;
    private CountDownTimer countDownTimer, countDownTimer1;

    public void setOnClickCallBack(ClickToJudgeUtil.OnClickCallBack countDownFinishObserver) {
        this.onClickCallBack = countDownFinishObserver;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Closing or confirming sends the logout event only for action 0; for other actions these
        // buttons just dismiss.
        if (id == R.id.iv_close) {
            if (action == 0) {
                EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.NOTICE_LOGOUT));
            }
        } else if (id == R.id.tv_submit_an_appeal) {
            EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.SUBMIT_AN_APPEAL));
        } else if (id == R.id.tv_single_yes) {
            if (action == 0) {
                EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.NOTICE_LOGOUT));
            }
        }
        // Reached for every handled button, so the appeal button also closes the dialog after
        // posting its event.
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cancelling here stops a running timer from updating views or calling onClickCallBack
        // after the user has closed the dialog.
        if (countDownTimer != null) countDownTimer.cancel();
        if (countDownTimer1 != null) countDownTimer1.cancel();
    }

    public AdultContentWarningDialog(Context context, int action, long remaining_time, int allow_unlock) {
        super(context, true);
        // Back press and outside taps cannot close it, so it ends only through a button or the
        // countdown.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.context = context;
        this.action = action;
        this.remaining_time = remaining_time;
        this.allow_unlock = allow_unlock;
    }

    @Override
    public void setUiBeforShow() {

    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.dialog_adult_content_warning, null);
        initView(inflate);
        return inflate;
    }

    private void initView(View inflate) {
        ImageView iv_close = inflate.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
        //标题
        TextView tv_title_hint = inflate.findViewById(R.id.tv_title_hint);
        //描述
        TextView tv_content = inflate.findViewById(R.id.tv_content);
        //确定
        TextView tv_single_yes = inflate.findViewById(R.id.tv_single_yes);
        tv_single_yes.setOnClickListener(this);
        LinearLayout ll_countdown_room = inflate.findViewById(R.id.ll_countdown_room);
        CommonHelper.setViewVisibility(ll_countdown_room, View.GONE);
        TextView tv_countdown_time = inflate.findViewById(R.id.tv_countdown_time);
        TextView tv_submit_an_appeal = inflate.findViewById(R.id.tv_submit_an_appeal);
        CommonHelper.setViewVisibility(tv_submit_an_appeal, View.GONE);
        tv_submit_an_appeal.setOnClickListener(this);
        // Actions 0 and 1 pick their own title and text; any other value, including 2 and 3, uses
        // the third set.
        tv_title_hint.setText(context.getString(action == 0 ? R.string.user_chat_adult_content_warning_title_two : action == 1 ? R.string.user_chat_adult_content_warning_title_one : R.string.user_chat_adult_content_warning_title_three));
        tv_content.setText(context.getString(action == 0 ? R.string.user_chat_adult_content_warning_content_two : action == 1 ? R.string.user_chat_adult_content_warning_content_one : R.string.user_chat_adult_content_warning_title_hint_three));
        if (action == 0) {
            //设置部分颜色
            String tvSpan = tv_content.getText().toString();
            // The highlight is applied only when the loaded text contains the keyword string.
            if (tvSpan.contains(context.getString(R.string.user_chat_video_adult_content_warning_keyword))) {
                tv_content.setText(SpanStyleUtils.buildHighlightText(context, tvSpan, context.getString(R.string.user_chat_video_adult_content_warning_keyword), R.color.color_4a4843, true));
            }
            tv_single_yes.setEnabled(true);
            tv_single_yes.setText(context.getString(R.string.queren));
        } else if (action == 1) {
            // Both close and confirm stay disabled until the three second timer finishes.
            iv_close.setEnabled(false);
            tv_single_yes.setEnabled(false);
            String okTvStr = context.getString(R.string.i_see);
            countDownTimer = new CountDownTimer(3000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Adds a second before dividing so the label counts down from 3 rather than 2;
                    // with 1999 ms left it shows 2 instead of 1.
                    int uint = (int) ((millisUntilFinished + 1000) / 1000);
                    tv_single_yes.setText(okTvStr + " (" + uint + "s)");
                }

                @Override
                public void onFinish() {
                    iv_close.setEnabled(true);
                    tv_single_yes.setEnabled(true);
                    tv_single_yes.setText(okTvStr);
                    tv_single_yes.setTextColor(context.getColor(R.color.white));
                    tv_single_yes.setBackgroundResource(R.drawable.shape_c2a38f_100radius_bg);
                }
            };
            countDownTimer.start();
        } else if (action == 2 || action == 3) {
            EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.FREEZE_AUDIO_AND_VIDEO_CHAT_INTERACTION));
            CommonHelper.setViewVisibility(ll_countdown_room, View.VISIBLE);
            // The appeal button is shown only when allow_unlock is 1.
            CommonHelper.setViewVisibility(tv_submit_an_appeal, allow_unlock == 1 ? View.VISIBLE : View.GONE);
            tv_single_yes.setEnabled(true);
            tv_single_yes.setText(context.getString(R.string.queren));
            // remaining_time is in seconds, so 90 gives a 90000 ms timer that ticks each second.
            countDownTimer1 = new CountDownTimer(remaining_time * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    long totalSeconds = millisUntilFinished / 1000;
                    // With 3725 seconds left this gives 1, 2 and 5, shown as 01:02:05; under an
                    // hour, 125 seconds shows as 02:05.
                    long hours = totalSeconds / 3600;
                    long minutes = (totalSeconds % 3600) / 60;
                    long seconds = totalSeconds % 60;
                    String formattedTimeHp = String.format("%02d:%02d", minutes, seconds);
                    String formattedTime = hours > 0
                            ? String.format("%02d:%02d:%02d", hours, minutes, seconds)
                            : String.format("%02d:%02d", minutes, seconds);
                    tv_countdown_time.setText(formattedTime);
                }

                @Override
                public void onFinish() {
                    // Shows zero, calls the callback if one is set, then closes the dialog.
                    tv_countdown_time.setText("00:00");
                    if (onClickCallBack != null) {
                        onClickCallBack.onResult();
                    }
                    dismiss();
                }
            };
            countDownTimer1.start();
        }

        // Action 1 starts with the grey disabled look, which onFinish later swaps for the white
        // text on the filled background that every other action uses.
        tv_single_yes.setBackgroundResource(action == 1 ? R.drawable.shape_efefef_100radius_bg : R.drawable.shape_c2a38f_100radius_bg);
        tv_single_yes.setTextColor(context.getColor(action == 1 ? R.color.color_cbc8c2 : R.color.white));
    }


    /**
     * dim背景即背景变暗
     */
    public void showDimBehindDisable() {
        // Calls the base show directly after switching dimming off.
        dimEnabled(false);
        super.show();
    }
}
