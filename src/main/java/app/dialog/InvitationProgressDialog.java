/*
 * Bottom dialog shown while an invitation is pending, with voice or video text and icons chosen by
 * type, a chronometer that resumes from a passed-in elapsed time, and an animated dots label. Both
 * timers run on a main-looper Handler. ringRunnable fires onInvitationTimeout once, 2 seconds
 * after initView, and dotsRunnable reposts itself every 500 ms until dismiss removes it. Folding
 * reports the current elapsed time so a later dialog can resume the count. Ending notifies the
 * listener, cancels the pending timeout, broadcasts an end event and dismisses.
 */
package app.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 博主对用户发起的邀请对话框
 */
public class InvitationProgressDialog extends BottomBaseDialog<InvitationProgressDialog> implements View.OnClickListener{

    //listener
    public interface InvitationListener {
        void onEndInvitation();
        void onInvitationTimeout(int type);
        /**
         * Receives the elapsed milliseconds last computed by the chronometer; passing this value
         * back into the constructor continues the count.
         */
        void onFold(long elapsedMillis);
    }

    public InvitationListener listener;
    public Context context;
    //0=语音,1=视频
    public int type = 0;
    /**
     * Holds the elapsed time passed in until initView briefly reuses it as the chronometer base.
     * Each tick then overwrites it with the elapsed time again.
     */
    public long elapsedMillis = 0;
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posted once from initView with a 2000 ms delay. dismiss does not remove it; only the
     * end-invitation click does.
     */
    public Runnable ringRunnable = new Runnable() {
        @Override
        public void run() {
            if (listener!=null)
                listener.onInvitationTimeout(type);
        }
    };
    //加载中的点动画文本
    public String dots = "";
    /**
     * Reads loadingText, so it may only run after initView assigns that view, which is why
     * initView posts it last.
     */
    public Runnable dotsRunnable = new Runnable() {
        @Override
        public void run() {
            // Shows the current string before advancing it, so the first run shows an empty label.
            // The cycle goes "" → "." → … → "......" → "", showing each length for 500 ms.
            loadingText.setText(dots);
            if (handler!=null){
                handler.postDelayed(this, 500);
                // 更新点的数量（最多6个，之后清空重新开始）
                dots = (dots.length() == 0) ? "." : dots.length() == 1 ? ".." : dots.length() == 2 ? "..." : dots.length() == 3 ? "...." : dots.length() == 4 ? "....." : dots.length() == 5 ? "......" : "";
            }

        }
    };

    public Chronometer chronometer;
    public TextView loadingText;

    /**
     * type 0 selects the voice resources, and any other value the video ones. Pass elapsedMillis
     * as 0 for a new invitation, or as a value from onFold to resume.
     */
    public InvitationProgressDialog(Context context, int type, long elapsedMillis,InvitationListener invitationListener){
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.context=context;
        this.type=type;
        this.elapsedMillis=elapsedMillis;
        this.listener=invitationListener;
    }

    //关闭背景变暗后显示弹窗
    public void showDimBehindDisable() {
        dimEnabled(false);
        super.show();
    }
    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.dialog_blogger_to_user_voice_or_video_invitation_in_progress, null);
        initView(inflate);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {

    }

    private void initView(View inflate) {
        inflate.findViewById(R.id.iv_fold).setOnClickListener(this);
        TextView iv_title = inflate.findViewById(io.rong.imkit.R.id.tv_title);
        ImageView iv_icon = inflate.findViewById(io.rong.imkit.R.id.iv_icon);
        TextView tv_button = inflate.findViewById(R.id.tv_button);
        iv_title.setText(type==0?mContext.getString(R.string.voice_invitation_in_progress):mContext.getString(R.string.video_invitation_in_progress));
        iv_icon.setImageDrawable(type==0?mContext.getDrawable(R.mipmap.icon_invite_voice): mContext.getDrawable(R.mipmap.icon_instant_video));
        tv_button.setCompoundDrawablesWithIntrinsicBounds(type==0?mContext.getDrawable(R.mipmap.icon_refuse_blogger_voice):mContext.getDrawable(R.mipmap.icon_refuse_blogger_video), null, null, null);
        tv_button.setText(type==0?mContext.getString(R.string.end_voice_invitation):mContext.getString(R.string.end_video_invitation));
        chronometer = inflate.findViewById(R.id.yunyin_time);
        chronometer.setFormat("%s");
        // 每次计时更新已用时间
        chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // Recomputed from the base on every tick, so the value stays correct even if ticks
                // arrive late.
                elapsedMillis = SystemClock.elapsedRealtime() - chronometer.getBase();
                int seconds = (int) (elapsedMillis / 1000);
                // Once 180 seconds is reached, the event is sent again on every tick from then on,
                // not just once.
                if (seconds>=180){
                    // 超过3分钟后发送事件
                    EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.NOTICE_INVITE_MATCH_SUCCESS, Boolean.FALSE));
                }
                // 格式化已用时间
                SimpleDateFormat dateFormat = new SimpleDateFormat("mm分钟ss秒", Locale.getDefault());
                // UTC keeps the time zone offset from shifting the duration: 125000 ms formats as
                // "02分钟05秒". mm is minute-of-hour, so it wraps after 59 minutes, and 3725000 ms
                // also shows "02分钟05秒".
                dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                String formattedDate = dateFormat.format(new Date(elapsedMillis));
                chronometer.setText(formattedDate);
            }
        });
        // Turns the elapsed time into a base. With realtime 100000 and 30000 already elapsed, the
        // base is 70000, so the display starts near 30 seconds.
        elapsedMillis = SystemClock.elapsedRealtime() - elapsedMillis;
        chronometer.setBase(elapsedMillis);
        chronometer.start();
        inflate.findViewById(R.id.ll_end_voice_invitation).setOnClickListener(this);
        loadingText = inflate.findViewById(io.rong.imkit.R.id.tv_loading);
        if (handler!=null){
            if (ringRunnable!=null)
                handler.postDelayed(ringRunnable, 2000);
            if (dotsRunnable!=null)
                handler.post(dotsRunnable);
        }
    }
    @Override
    public void dismiss() {
        super.dismiss();
        // Removing dotsRunnable stops its self-reposting loop, which would otherwise keep updating
        // loadingText after the dialog closes.
        if (handler!=null){
            if (dotsRunnable!=null)
                handler.removeCallbacks(dotsRunnable);
        }
    }
    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i==R.id.iv_fold){
            // Folding only notifies the listener; it neither dismisses the dialog nor stops the
            // timers, leaving that to the listener.
            if (listener!=null)
                listener.onFold(elapsedMillis);

        }else if (i==R.id.ll_end_voice_invitation){
            if (listener!=null)
                listener.onEndInvitation();
                // Despite the indentation, this removal is not inside the listener check, so it
                // runs whether or not a listener exists. The order is: notify, cancel the timeout,
                // broadcast the event, then dismiss, which also stops the dots.
                if (ringRunnable!=null)
                    handler.removeCallbacks(ringRunnable);
            EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.BLOGGER_END_VIOCE_OR_VIDEO_INVITE));
            dismiss();
        }
    }
}
