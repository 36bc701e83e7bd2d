/*
 * Asks the user for a studio number and hands it to a registered callback. onCreateView wires the
 * close icon and the join button. On join, the trimmed input is checked; if it is empty, a toast
 * asks for input and nothing else happens. Otherwise the listener, set through the chainable
 * setListener, receives the number, and the dialog itself stays open. dismiss hides the soft
 * keyboard before closing.
 */
package com.jallalor.trimo.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.util.KeyBoardUtil;
import com.jallalor.yyhj_lib.widget.WKToast;

/**
 * 加入工作室
 */
public class JoinStusioDialog extends BaseDialog<JoinStusioDialog> implements View.OnClickListener {

    public Context context;

    public ImageView closeButton;
    public TextView joinButton;
    public EditText studioNoInput;

    /**
     * Optional; while it is null, a valid join click does nothing.
     */
    public OnOkClickListener listener;

    public interface OnOkClickListener {
        void onOkClick(String code);
    }

    public JoinStusioDialog(Context context) {
        super(context, true);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        this.context = context;
    }

    /**
     * Returns this so the call can be chained with other setup before show.
     */
    public JoinStusioDialog setListener(OnOkClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void dismiss() {
        // Closes the keyboard tied to the input first, so it does not stay up after the dialog
        // closes.
        KeyBoardUtil.closeKeyBoard(mContext, studioNoInput);
        super.dismiss();
    }

    @Override
    public void setUiBeforShow() {
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.dialog_join_studio, null);
        closeButton = inflate.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);
        studioNoInput = inflate.findViewById(R.id.et_studio_no);
        joinButton = inflate.findViewById(R.id.tv_join_the_studio);
        joinButton.setOnClickListener(this);
        return inflate;
    }

    public void showDimBehindDisable() {
        dimEnabled(false);
        super.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_join_the_studio:
                // The text is trimmed, so input of only spaces counts as empty; for example, "
                // 123 " is passed on as "123".
                String studioNo = studioNoInput.getText().toString().trim();
                if (TextUtils.isEmpty(studioNo)) {
                    WKToast.show(mContext.getString(R.string.input_studio_no_please));
                    // Uses return rather than break: the listener is skipped and the dialog stays
                    // open for another try.
                    return;
                }
                if (listener != null) {
                    listener.onOkClick(studioNo);
                }
                break;
        }
    }
}
