/*
 * Shows an appeal-result notice dialog that only reports acknowledgement. onCreateView inflates
 * the layout and initView wires the close icon and the single confirm button to this dialog's
 * onClick. Either button calls the optional AppealResultListener once and then dismisses, so the
 * caller cannot tell which button was pressed. A caller sets the listener before the user can
 * click; showDimBehindDisable is an alternative to show that turns off the dimmed backdrop first.
 */
package com.jallalor.trimo.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.jallalor.trimo.R;

public class AppealedDialog extends BaseDialog<AppealedDialog> implements View.OnClickListener {

    /**
     * context
     */

    private Context context;


    public AppealedDialog(Context context) {
        super(context, true);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.context = context;
    }

    /**
     * Called once per dismissing click, before the dialog closes.
     */
    public interface AppealResultListener {
        void onResult();
    }

    private void initView(View view) {
        ((ImageView) view.findViewById(R.id.iv_close)).setOnClickListener(this);
        ((TextView) view.findViewById(R.id.tv_single_yes)).setOnClickListener(this);
    }


    private AppealResultListener listener;

    public void setListener(AppealResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Close and confirm share one path, so a listener set here fires on both, including a
        // plain close.
        if (id == R.id.iv_close || id == R.id.tv_single_yes) {
            if (listener != null) {
                listener.onResult();
            }
            dismiss();
        }
    }


    @Override
    public View onCreateView() {
        // mContext is the base dialog's context; the local context field is stored but not read
        // here.
        View inflate = View.inflate(mContext, R.layout.dialog_appealed, null);
        initView(inflate);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {

    }

    /**
     * 遮盖透明
     */
    public void showDimBehindDisable() {

        // Must run before show, because the dim setting has to be in place when the window
        // appears.
        dimEnabled(false);//不显示区域背景，即背景透明

        super.show();

    }

}
