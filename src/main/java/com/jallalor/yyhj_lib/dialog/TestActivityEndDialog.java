/*
 * Shows a non-cancelable notice that can be closed only with its tv_know button or close icon.
 * Either click calls the listener's onKnowClick and then dismisses the dialog, so the caller
 * learns of every close through one callback.
 */
package com.jallalor.yyhj_lib.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.jallalor.yyhj_lib.R;

public class TestActivityEndDialog extends BaseDialog<TestActivityEndDialog> implements View.OnClickListener {
    private ImageView iv_close;
    private TextView tv_know;


    public TestActivityEndDialog(Context context) {
        super(context);
        // Back press and outside touches are both ignored, so the dialog closes only through
        // onClick.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_know) {
            if (clickListener != null) {
                clickListener.onKnowClick();
            }
        } else if (id == R.id.iv_close) {        //关闭窗口
            if (clickListener != null) {
                clickListener.onKnowClick();
            }
        }
        // Runs for every click this class listens to, including when no listener is set.
        dismiss();
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.dialog_test_activity_end, null);
        tv_know = inflate.findViewById(R.id.tv_know);
        tv_know.setOnClickListener(this);
        iv_close = inflate.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {

    }

    private TestActivityEndDialog.OnClickListener clickListener;

    public interface OnClickListener {
        /**
         * 点击知道了
         */
        void onKnowClick();
    }

    /**
     * Turns off the dim behind the window before showing.
     */
    public void showDimBehindDisable() {
        dimEnabled(false);
        super.show();
    }


    public TestActivityEndDialog setClickListener(TestActivityEndDialog.OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }
}
