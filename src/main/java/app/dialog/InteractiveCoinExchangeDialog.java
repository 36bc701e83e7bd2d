/*
 * Shows a non-cancelable notice with the exchanged coin amount and reports when the user leaves
 * it. The amount passed to the constructor is formatted into a string resource in initView. The
 * close icon and the single confirm button both call the optional OnExchangeResultListener and
 * then dismiss, so the listener fires on either exit path.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;

import com.jallalor.trimo.R;

public class InteractiveCoinExchangeDialog extends BaseDialog<InteractiveCoinExchangeDialog> implements View.OnClickListener {
    public Context context;
    public OnExchangeResultListener listener;
    public int coinAmount;
    public TextView contentView;

    public InteractiveCoinExchangeDialog(Context context,int num) {
        super(context, true);
        // Back press and outside taps are ignored, which leaves the close icon and the confirm
        // button as the only ways out.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        this.context = context;
        this.coinAmount = num;
    }

    @Override
    public View onCreateView() {
        View view = View.inflate(mContext, R.layout.dialog_interactive_coin_exchange_successful, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        ImageView ivClose = view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);
        contentView = view.findViewById(R.id.tv_content);
        contentView.setText(mContext.getString(R.string.interactive_coin_exchange_s, String.valueOf(coinAmount)));
        TextView tvSingleYes = view.findViewById(R.id.tv_single_yes);
        tvSingleYes.setOnClickListener(this);
    }

    @Override
    public void setUiBeforShow() {
    }

    public void showDimBehindDisable() {
        dimEnabled(false);
        super.show();
    }

    public void setListener(OnExchangeResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close || id == R.id.tv_single_yes) {
            // The listener is optional; without it the dialog still closes.
            if (listener != null) {
                listener.onResult();
            }
            dismiss();
        }
    }

    /**
     * Callback run once per close through the icon or the confirm button, before the dialog is
     * dismissed.
     */
    public interface OnExchangeResultListener{
        void onResult();
    }
}
