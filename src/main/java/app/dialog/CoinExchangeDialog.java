/*
 * Asks the user to confirm exchanging a number of points, which is shown as a plain integer. The
 * close icon and cancel both just dismiss. Confirm notifies the ExchangeListener first and then
 * dismisses, so the callback runs while the dialog is still showing. Without a listener, confirm
 * simply closes the dialog.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;

import io.rong.imkit.R;

/**
 * 互动-积分兑换提示弹窗
 */
public class CoinExchangeDialog extends BaseDialog<CoinExchangeDialog> implements View.OnClickListener{

    //listener
    public interface ExchangeListener {
        void onResult();
    }

    public ExchangeListener listener;
    public Context context;

    public int points;

    public TextView pointsText;

    public CoinExchangeDialog(Context context, int points){
        super(context, true);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.context=context;
        this.points = points;
    }

    //关闭背景变暗后显示弹窗
    public void showDimBehindDisable() {
        dimEnabled(false);
        super.show();
    }

    public void setListener(ExchangeListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, com.jallalor.trimo.R.layout.dialog_interactive_coin_exchange, null);
        initView(inflate);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {

    }

    private void initView(View inflate) {
        ImageView closeImage = inflate.findViewById(R.id.iv_close);
        TextView cancelButton = inflate.findViewById(io.rong.sight.R.id.tv_cancel);
        TextView confirmButton = inflate.findViewById(com.jallalor.trimo.R.id.tv_confirm_exchange);
        closeImage.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        pointsText = inflate.findViewById(com.jallalor.trimo.R.id.tv_points);
        // String.valueOf gives no grouping or unit, so 1500 points display as "1500".
        pointsText.setText(String.valueOf(points));
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
    @Override
    public void onClick(View view) {
        int i = view.getId();
        // Close and cancel share one path that never reaches the listener, so only confirming
        // produces a callback.
        if (i==R.id.iv_close||i==io.rong.sight.R.id.tv_cancel){
            dismiss();

        }else if (i==com.jallalor.trimo.R.id.tv_confirm_exchange){
            //确认兑换
            if (listener!=null)
                listener.onResult();
            // Runs whether or not a listener was set, so confirming always closes the dialog.
            dismiss();
        }
    }
}
