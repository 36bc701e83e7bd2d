/*
 * Shows a cancelable message with the claimed amount, formatted by
 * TextFormatUtil.formatOneDecimal, and notifies the callback when the close button is tapped.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;

import app.core.TextFormatUtil;
import io.rong.imkit.R;

public class PiggyBankSuccessDialog extends BaseDialog<PiggyBankSuccessDialog> implements View.OnClickListener {

    public TextView contentText;
    public ClaimSuccessCallback callback;
    public Context context;
    public double amount;

    public interface ClaimSuccessCallback {
        void onResult();
    }

    public PiggyBankSuccessDialog(Context context, double amount) {
        super(context, true);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.context = context;
        this.amount = amount;
    }

    public void showDimBehindDisable() {
        dimEnabled(false);
        super.show();
    }



    @Override
    public void setUiBeforShow() {
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public void setCallback(ClaimSuccessCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        // The close click does not dismiss the dialog itself, so the callback's owner must; back
        // or outside-touch cancels skip the callback.
        if (view.getId() == R.id.iv_close) {
            if (callback != null) {
                callback.onResult();
            }
        }
    }

    @Override
    public View onCreateView() {
        View view = View.inflate(mContext, com.jallalor.trimo.R.layout.dialog_piggy_bank_pick_success, null);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        contentText = view.findViewById(io.rong.sight.R.id.tv_content);
        // The text is formatted when the view is created, so the amount passed to the constructor
        // is what appears.
        contentText.setText(context.getString(com.jallalor.trimo.R.string.you_have_successfully_claimed_s_intimacy_points, TextFormatUtil.formatOneDecimal(amount)));
        return view;
    }
}
