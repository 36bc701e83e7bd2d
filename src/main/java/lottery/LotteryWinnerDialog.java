/*
 * Builds the winner notice from the dialog_lottery_winner layout. onCreateView finds the two text
 * views and wires the confirm button, and setUiBeforShow fills them and starts a one-second
 * CountDownTimer. Confirm and the timer's onFinish both close through the overridden dismiss,
 * which stops the timer first.
 */
package lottery;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.jallalor.trimo.R;

/**
 * Tells the user they won a live room lottery: the blogger's name and a countdown of the given
 * seconds. Confirm reports through OnConfirmListener and closes; when the countdown runs out the
 * dialog closes without confirming. Back and outside taps do nothing.
 */
public class LotteryWinnerDialog extends BaseDialog<LotteryWinnerDialog> implements View.OnClickListener {
    public final String bloggerName;
    public final int seconds;
    public TextView contentView;
    public TextView countdownView;
    public CountDownTimer timer;
    public OnConfirmListener listener;

    public LotteryWinnerDialog(Context context, String bloggerName, int seconds) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.bloggerName = bloggerName;
        this.seconds = seconds;
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView() {
        View view = View.inflate(mContext, R.layout.dialog_lottery_winner, null);
        contentView = view.findViewById(R.id.tv_content);
        countdownView = view.findViewById(R.id.tv_countdown);
        view.findViewById(R.id.tv_confirm).setOnClickListener(this);
        return view;
    }

    @Override
    public void setUiBeforShow() {
        // Runs after onCreateView, so contentView and countdownView are already set; the countdown
        // first shows the full number of seconds.
        contentView.setText(mContext.getString(R.string.lottery_winner_content, bloggerName));
        countdownView.setText(String.valueOf(seconds));
        // The long literal keeps the multiplication in long arithmetic, so a large seconds value
        // cannot overflow int.
        timer = new CountDownTimer(seconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up, so the label reaches 0 only when time is up: 2500 ms left shows (2500
                // + 999) / 1000 = 3, and 1 ms left shows 1.
                countdownView.setText(String.valueOf((millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                dismiss();
            }
        };
        timer.start();
    }

    @Override
    public void dismiss() {
        // Confirming before time is up stops the timer here, so it cannot call dismiss again
        // later; nulling it makes a second dismiss skip this step.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_confirm) {
            if (listener != null) {
                listener.onConfirm();
            }
            // The listener is told before the dialog closes.
            dismiss();
        }
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
