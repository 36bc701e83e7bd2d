/*
 * Shows a non-cancelable checklist of two tasks, each displayed either as a "to perfect" link or
 * as a finished marker, depending on a flag. Both flags default to true and can be changed through
 * the chained setters before the UI is prepared. setUiBeforShow reads the flags and toggles the
 * matching views. Tapping a link opens the matching screen: the profile editor for task one and
 * phone verification for task two. Any click handled by the dialog then closes it.
 */
package com.jallalor.trimo.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.jallalor.trimo.R;
import com.jallalor.trimo.ui.mine.VerifyPhoneActivity;
import com.jallalor.trimo.ui.personalinfo.EditDataActivity;
import com.jallalor.yyhj_lib.util.CommonHelper;

public class RechargeTaskDialog extends BaseDialog<RechargeTaskDialog> implements View.OnClickListener{

    public ImageView closeView;

    /**
     * Defaults to true, so a task is shown as finished unless the caller passes false.
     */
    public boolean task1Finished = true;
    public TextView task1ToPerfectView;
    public TextView task1FinishView;

    public boolean task2Finished = true;
    public TextView task2ToPerfectView;
    public TextView task2FinishView;

    public TextView putAsideView;

    public TaskListener listener;

    public Context context;

    public RechargeTaskDialog(Context context) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.context = context;
    }

    public RechargeTaskDialog setListener(TaskListener listener) {
        this.listener = listener;
        return this;
    }

    public RechargeTaskDialog setTask1Finished(boolean task1Finished) {
        this.task1Finished = task1Finished;
        return this;
    }

    public RechargeTaskDialog setTask2Finished(boolean task2Finished) {
        this.task2Finished = task2Finished;
        return this;
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        // Only the two link ids start an activity; the close and put-aside taps fall through to
        // dismiss.
        if (id == R.id.tv_task1_to_perfect) {
            EditDataActivity.newInstance(mContext);
        } else if (id == R.id.tv_task2_to_perfect) {
            VerifyPhoneActivity.newInstance(mContext);
        }
        // Runs after the activity is started, so the dialog is gone when the user comes back from
        // that screen.
        dismiss();
    }

    @Override
    public View onCreateView() {

        View inflate = View.inflate(mContext, R.layout.dialog_recharge_task, null);

        closeView = inflate.findViewById(R.id.iv_close);
        closeView.setOnClickListener(this);

        task1ToPerfectView = inflate.findViewById(R.id.tv_task1_to_perfect);
        task1ToPerfectView.setOnClickListener(this);

        task1FinishView = inflate.findViewById(R.id.tv_task1_finish);

        task2ToPerfectView = inflate.findViewById(R.id.tv_task2_to_perfect);
        task2ToPerfectView.setOnClickListener(this);

        task2FinishView = inflate.findViewById(R.id.tv_task2_finish);

        putAsideView = inflate.findViewById(R.id.tv_put_aside);
        putAsideView.setOnClickListener(this);

        return inflate;
    }

    @Override
    public void setUiBeforShow() {

        // For each task, exactly one of its two views is visible and the other is GONE, so the
        // unused one takes no layout space.
        if (task1Finished) {
            CommonHelper.setViewVisibility(task1ToPerfectView, View.GONE);
            CommonHelper.setViewVisibility(task1FinishView, View.VISIBLE);
        } else {
            CommonHelper.setViewVisibility(task1ToPerfectView, View.VISIBLE);
            CommonHelper.setViewVisibility(task1FinishView, View.GONE);
        }

        if (task2Finished) {
            CommonHelper.setViewVisibility(task2ToPerfectView, View.GONE);
            CommonHelper.setViewVisibility(task2FinishView, View.VISIBLE);
        } else {
            CommonHelper.setViewVisibility(task2ToPerfectView, View.VISIBLE);
            CommonHelper.setViewVisibility(task2FinishView, View.GONE);
        }
    }

    /**
     * Shows the dialog without dimming the screen behind it.
     */
    public void showDimBehindDisable(){

        dimEnabled(false);
        super.show();
    }

    public interface TaskListener{
    }
}
