/*
 * Modal offer that shows a payment amount and two reward lines, runs a ten-minute countdown that
 * closes it on expiry, and records how many times per local day it has been shown. onCreateView
 * builds the views, starts the timer and updates the daily count in SharedManager. onClick either
 * closes the dialog or hands the pay tap to the listener set through setListener. dismiss stops
 * the countdown, whether it is reached by the give-up button or by the timer finishing.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.jallalor.trimo.R;
import com.jallalor.trimo.widget.CountdownTextView;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.widget.GradientStrokeTextView;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

public class LimitedTimePayDialog extends BaseDialog<LimitedTimePayDialog> implements View.OnClickListener {

    public Context context;
    public float amount;
    public CountdownTextView countdownView;
    public OnPayListener listener;
    public TextView giveUpView,payView;
    public GradientStrokeTextView gradientText;
    public GradientStrokeTextView rewardVideoText,rewardDiamondText;

    public SharedManager sharedManager;


    /**
     * Back presses and outside taps are disabled, so the user must give up, pay, or wait out the
     * timer.
     */
    public LimitedTimePayDialog(Context context,float amount) {
        super(context,true);
        setCancelable(false);//按返回键不响应
        setCanceledOnTouchOutside(false);//点外边不响应
        this.context = context;
        this.amount = amount;
    }

    public void setListener(OnPayListener listener) {
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Guarded because dismiss can run before onCreateView has assigned the countdown view.
        if(countdownView!=null){
            countdownView.stopTimer();
        }
    }

    public void showDimBehindDisable() {
        dimEnabled(false);
        super.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id ==R.id.tv_give_up_fate){
            dismiss();
        }else if(id==R.id.tv_pay){
            if(listener!=null){
                listener.onPay();
            }
        }
    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView() {
        sharedManager = SharedManager.getInstance(context);
        View view = View.inflate(context, R.layout.dialog_limited_time_payment, null);
        gradientText = view.findViewById(R.id.gradientText);
        // The amount is formatted with String.valueOf, so 9.9f shows as "9.9" and 10f as "10.0".
        gradientText.setText(context.getString(R.string.rm_s,String.valueOf(amount)));
        rewardVideoText = view.findViewById(R.id.gst_reward_one);
        rewardVideoText.setText(context.getString(R.string.new_user_reward_video,"1","500"));
        rewardDiamondText = view.findViewById(R.id.gst_reward_two);
        rewardDiamondText.setText(context.getString(R.string.new_user_reward_diamond,"40"));
        giveUpView = view.findViewById(R.id.tv_give_up_fate);
        giveUpView.setOnClickListener(this);
        payView = view.findViewById(R.id.tv_pay);
        payView.setOnClickListener(this);
        payView.setText(context.getString(R.string.rm_s_payment,String.valueOf(amount)));
        countdownView = view.findViewById(io.rong.imkit.R.id.ctv_countdown);
        // 10 × 60 × 1000 = 600000 ms, a ten-minute countdown.
        countdownView.setTime(10*60*1000L);
        countdownView.setOnCountdownListener(new CountdownTextView.CountdownListener() {
            @Override
            public void onTick(long remainingTime) {

            }

            @Override
            public void onFinish() {
                dismiss();
            }
        });
        countdownView.startTimer();
        // count how often the limited-time recharge dialog was shown today, capped at 2
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        // The key is the local calendar day in yyyy-MM-dd form, so each new day starts counting
        // under a fresh key.
        LocalDate datenow = LocalDate.now(ZoneId.systemDefault());
        String dateStr = datenow.format(formatter);
        int shownTimes = sharedManager.getLimitedRechargeTimes(dateStr);
        // A stored 0 becomes 1 and a 1 becomes 2, while a 2 is left unwritten; counting happens
        // when the view is created, whether or not the user pays.
        if(shownTimes<2){
            shownTimes++;
            sharedManager.saveLimitedRechargeTimes(dateStr,shownTimes);
        }
        return view;
    }

    @Override
    public void setUiBeforShow() {
    }

    public interface OnPayListener{
        void onPay();
    }
}
