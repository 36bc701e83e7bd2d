/*
 * Shows a non-cancelable prompt with up to six blogger avatars and a yes/no pair whose yes label
 * counts down, then reports the outcome through OnRecommendActionListener. onCreateView binds the
 * views; setUiBeforShow fills the avatars and starts a five-second timer. The user's choice, the
 * timer's end or any other dismissal all end the dialog. The shared listener field is cleared
 * after each callback, so the first of these paths to fire reports, and the later ones that go on
 * to dismiss() find it null.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.google.android.material.imageview.ShapeableImageView;
import com.jallalor.yyhj_lib.model.BloggerRecommendBean;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.MyCountDownTimer;

import io.rong.imkit.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields are public and set at different stages: the constructor sets context and bloggers,
 * onCreateView sets the views, and setUiBeforShow sets countDownTimer.
 */
public class BloggerRecommendDialog extends BaseDialog<BloggerRecommendDialog> implements View.OnClickListener {
    public Context context;
    public List<BloggerRecommendBean> bloggers;
    public TextView yesButton,noButton;
    public ShapeableImageView avatarView1,avatarView2,avatarView3,avatarView4,avatarView5,avatarView6;
    public MyCountDownTimer countDownTimer;
    public OnRecommendActionListener listener;

    public BloggerRecommendDialog(Context context,  List<BloggerRecommendBean> bloggers) {
        super(context);
        // Back presses and outside taps cannot close the dialog, so it closes only through the
        // buttons, the timer or an explicit dismiss().
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.context = context;
        // A null list becomes empty, so the isEmpty and size checks in setUiBeforShow need no null
        // guard.
        if (bloggers != null) {
            this.bloggers = bloggers;
        } else {
            this.bloggers = new ArrayList<>();
        }
    }

    @Override
    public void dismiss() {
        // Once the timer exists, any dismissal that has not already reported counts as a confirm.
        // For example, dismissing from outside before either button is tapped still calls
        // onConfirm.
        if (countDownTimer != null) {
            if (listener != null) {
                listener.onConfirm();
                listener = null;
            }
            countDownTimer.cancel();
        }
        super.dismiss();
    }

    public void setListener(OnRecommendActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Each branch clears the listener before dismiss(), so dismiss() does not fire onConfirm a
        // second time after a yes or a no.
        if (v.getId() == R.id.tv_yes) {
            // 是
            if (listener != null) {
                listener.onConfirm();
                listener = null;
            }
        } else if (v.getId() == R.id.tv_no) {
            // 否
            if (listener != null) {
                listener.onCancel();
                listener = null;
            }
        }
        dismiss();
    }

    @Override
    public View onCreateView() {
        // The layout and avatar ids come from a different R class than the button ids, so both
        // packages must define matching ids.
        View view = View.inflate(mContext, com.jallalor.trimo.R.layout.dialog_show_blogger_recommend, null);

        yesButton = view.findViewById(R.id.tv_yes);
        noButton = view.findViewById(R.id.tv_no);
        yesButton.setOnClickListener(this);
        noButton.setOnClickListener(this);
        // The label starts at 4, which matches the first value onTick produces about one second
        // into the five-second timer.
        yesButton.setText(context.getString(com.jallalor.trimo.R.string.btn_to_next, "" + 4));

        avatarView1 = view.findViewById(com.jallalor.trimo.R.id.siv_user_header1);
        avatarView2 = view.findViewById(com.jallalor.trimo.R.id.siv_user_header2);
        avatarView3 = view.findViewById(com.jallalor.trimo.R.id.siv_user_header3);
        avatarView4 = view.findViewById(com.jallalor.trimo.R.id.siv_user_header4);
        avatarView5 = view.findViewById(com.jallalor.trimo.R.id.siv_user_header5);
        avatarView6 = view.findViewById(com.jallalor.trimo.R.id.siv_user_header6);
        return view;
    }

    @Override
    public void setUiBeforShow() {
        // All six avatars are hidden first, so slots beyond the list size stay hidden. Entries
        // past the sixth are ignored.
        CommonHelper.setViewVisibility(avatarView1,View.GONE);
        CommonHelper.setViewVisibility(avatarView2,View.GONE);
        CommonHelper.setViewVisibility(avatarView3,View.GONE);
        CommonHelper.setViewVisibility(avatarView4,View.GONE);
        CommonHelper.setViewVisibility(avatarView5,View.GONE);
        CommonHelper.setViewVisibility(avatarView6,View.GONE);

        if (!bloggers.isEmpty()) {
            CommonHelper.setViewVisibility(avatarView1,View.VISIBLE);
            GlideImageLoad.loadFitCenterImage(mContext, bloggers.get(0).getBlogger_avatar(), avatarView1);
            if (bloggers.size() >= 2) {
                CommonHelper.setViewVisibility(avatarView2,View.VISIBLE);
                GlideImageLoad.loadFitCenterImage(mContext, bloggers.get(1).getBlogger_avatar(), avatarView2);
            }
            if (bloggers.size() >= 3) {
                CommonHelper.setViewVisibility(avatarView3,View.VISIBLE);
                GlideImageLoad.loadFitCenterImage(mContext, bloggers.get(2).getBlogger_avatar(), avatarView3);
            }
            if (bloggers.size() >= 4) {
                CommonHelper.setViewVisibility(avatarView4,View.VISIBLE);
                GlideImageLoad.loadFitCenterImage(mContext, bloggers.get(3).getBlogger_avatar(), avatarView4);
            }
            if (bloggers.size() >= 5) {
                CommonHelper.setViewVisibility(avatarView5,View.VISIBLE);
                GlideImageLoad.loadFitCenterImage(mContext, bloggers.get(4).getBlogger_avatar(), avatarView5);
            }
            if (bloggers.size() >= 6) {
                CommonHelper.setViewVisibility(avatarView6,View.VISIBLE);
                GlideImageLoad.loadFitCenterImage(mContext, bloggers.get(5).getBlogger_avatar(), avatarView6);
            }
        }
        // Runs for 5000 ms with 1000 ms ticks. It needs yesButton from onCreateView, because
        // onTick writes to it.
        countDownTimer = new MyCountDownTimer(5000L, 1000L, new MyCountDownTimer.onCountDownTimerListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                // The tick subtracts one second and uses integer division. With 4999 ms left,
                // (4999 - 1000) / 1000 = 3. With 1999 ms left, it gives 0. Math.toIntExact throws
                // only if the value exceeds int range.
                long nextQuestion = Math.toIntExact((millisUntilFinished - 1000) / 1000);
                yesButton.setText(context.getString(com.jallalor.trimo.R.string.btn_to_next, "" + nextQuestion));
            }

            @Override
            public void onFinish() {
                // If a button already reported, the listener is null, and this path only
                // dismisses.
                if (listener != null) {
                    listener.onConfirm();
                    listener = null;
                    countDownTimer.cancel();
                }
                dismiss();
            }
        });
        countDownTimer.start();
    }


    /**
     * Exactly one of these methods is called per display, whichever path reports first.
     */
    public interface OnRecommendActionListener {
        void onConfirm();

        void onCancel();
    }

}
