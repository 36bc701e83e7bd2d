/*
 * Shows a success notice after a blogger application is posted, offering to join the studio.
 * onCreateView inflates the layout, keeps the close icon and join button in fields and routes both
 * clicks to onClick. The close icon only dismisses, while the join button first calls the optional
 * JoinStudioListener and then dismisses. setListener returns the dialog so it can be chained
 * before show or showDimBehindDisable.
 */
package com.jallalor.trimo.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.jallalor.trimo.R;

public class BecomeBloggerPostSuccessDialog extends BaseDialog<BecomeBloggerPostSuccessDialog> implements View.OnClickListener {

    /**
     * context
     */

    private Context context;


    public BecomeBloggerPostSuccessDialog(Context context) {
        super(context, true);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.context = context;
    }

    public interface JoinStudioListener {
        void onJoinStudio();
    }

    private ImageView closeView;
    private TextView joinStudioView;

    private JoinStudioListener listener;

    /**
     * Returns this dialog so a caller can chain setListener with the show call.
     */
    public BecomeBloggerPostSuccessDialog setListener(JoinStudioListener listener) {
        this.listener = listener;
        return BecomeBloggerPostSuccessDialog.this;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Closing skips the listener, so onJoinStudio fires only when the join button is pressed.
        if (id == R.id.iv_close) {
            dismiss();
        } else if (id == R.id.tv_join_the_studio) {
            if (listener != null) {
                listener.onJoinStudio();
            }
            dismiss();
        }
    }


    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.dialog_become_blogger_post_success, null);
        closeView = inflate.findViewById(R.id.iv_close);
        closeView.setOnClickListener(BecomeBloggerPostSuccessDialog.this);

        joinStudioView = inflate.findViewById(R.id.tv_join_the_studio);
        joinStudioView.setOnClickListener(BecomeBloggerPostSuccessDialog.this);


        return inflate;
    }

    @Override
    public void setUiBeforShow() {

    }

    /**
     * 遮盖透明
     */
    public void showDimBehindDisable() {

        // Dimming is disabled before show so the window appears over a transparent backdrop.
        dimEnabled(false);//不显示区域背景，即背景透明

        super.show();

    }

}
