/*
 * Shows a delete confirmation that back press and outside taps cannot close: onCreateView routes
 * the close, cancel and delete taps to onClick, which dismisses the dialog and, for delete only,
 * first notifies the listener given through setListener.
 */
package com.jallalor.trimo.dialog;

import android.content.Context;
import android.view.View;

import com.flyco.dialog.widget.base.BaseDialog;
import com.jallalor.trimo.R;

public class DeleteMessageDialog extends BaseDialog<DeleteMessageDialog> implements View.OnClickListener{
    /**
     * Cleared right after onDel runs, so one listener is notified at most once even if delete is
     * tapped again before the dialog closes.
     */
    public OnDeleteListener listener;
    public Context context;
    public DeleteMessageDialog(Context context) {
        super(context);
        // With both of these off, the three buttons are the only way to close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.context = context;
    }


    @Override
    public void setUiBeforShow() {

    }
    public void setListener(OnDeleteListener listener) {
        this.listener = listener;
    }
    @Override
    public void dismiss(){
        super.dismiss();
    }
    @Override
    public View onCreateView() {
        View v = View.inflate(mContext, R.layout.dialog_del_message, null);
        v.findViewById(R.id.iv_close).setOnClickListener(this);
        v.findViewById(R.id.tv_cancel).setOnClickListener(this);
        v.findViewById(R.id.tv_delete).setOnClickListener(this);
        return v;
    }


    public interface OnDeleteListener{
        void onDel();
    }


    @Override
    public void onClick(View view) {
        int i = view.getId();
        // Close and cancel both dismiss without notifying the listener.
        if (i == R.id.iv_close || i == R.id.tv_cancel) {
            dismiss();
        } else if (i == R.id.tv_delete) {
            if(listener != null) {
                listener.onDel();
                listener = null;
            }
            dismiss();
        }
    }
}
