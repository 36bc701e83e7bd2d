/*
 * A cancellable bottom sheet with one action: tapping the auth view notifies the listener set
 * through setListener and dismisses. Back press and outside touches also close it, without
 * notifying.
 */
package com.jallalor.trimo.dialog;

import android.content.Context;
import android.view.View;

import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.jallalor.trimo.R;

public class VerifyBottomDialog extends BottomBaseDialog<VerifyBottomDialog> implements View.OnClickListener {
    public OnVerifyListener listener;
    public Context context;

    /**
     * Returns this so it can be chained with construction and show.
     */
    public VerifyBottomDialog setListener(OnVerifyListener listener) {
        this.listener = listener;
        return this;
    }

    public void showDimBehindDisable() {
        this.dimEnabled(false);
        super.show();
    }

    public VerifyBottomDialog(Context context) {
        super(context);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        // Only tv_auth is registered, and the dismiss below runs even when no listener is set.
        int id = view.getId();
        if (id == R.id.tv_auth) {
            if (listener != null) {
                listener.onVerify();
            }
        }

        dismiss();
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.dialog_verify_bottom, null);
        View tvAuth = inflate.findViewById(R.id.tv_auth);
        tvAuth.setOnClickListener(this);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {

    }

    public interface OnVerifyListener {
        void onVerify();
    }
}
