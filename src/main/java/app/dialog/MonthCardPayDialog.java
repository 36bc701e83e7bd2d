/*
 * Bottom-anchored, cancelable dialog that inflates a fixed payment layout with no data binding.
 * onClick dismisses for any view passed to it, and showDimBehindDisable shows it without dimming.
 */
package app.dialog;

import android.content.Context;
import android.view.View;

import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.jallalor.trimo.R;

/**月卡支付对话框*/
public class MonthCardPayDialog extends BottomBaseDialog<MonthCardPayDialog> implements View.OnClickListener{

    public Context hostContext;

    public MonthCardPayDialog(Context context, String delayMsg) {
        super(context);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        this.hostContext = context;
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();

        dismiss();
    }

    @Override
    public View onCreateView() {
        View contentView = View.inflate(mContext, R.layout.dialog_month_card_commer_pay_bottom, null);
        return contentView;
    }

    @Override
    public void setUiBeforShow() {
    }

    /**
     * Disables dimming before show, so call this instead of show() for an undimmed background.
     */
    public void showDimBehindDisable(){
        dimEnabled(Boolean.FALSE);
        super.show();
    }
}
