/*
 * Shows an automatic-settlement notice with the amount formatted to one decimal and a claim button
 * whose look depends on whether the reward was already claimed. Clicks are debounced and forwarded
 * to a ClaimListener. Neither button dismisses the dialog itself, and the dialog is not
 * cancellable, so the listener is responsible for closing it. With no listener set, clicks do
 * nothing.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.widget.view.roundview.RoundLinearLayout;

import app.core.TextFormatUtil;
import io.rong.imkit.picture.tools.DoubleUtils;

/**
 * 互动-自动结算时提示弹窗
 */
public class ClaimSettlementDialog extends BaseDialog<ClaimSettlementDialog> implements View.OnClickListener{

    //listener
    public interface ClaimListener {
        void onClose();

        void onResult();
    }

    public ClaimListener listener;
    public Context context;
    public TextView valueText;
    public RoundLinearLayout infoLayout;
    public Button claimButton;
    //领取状态
    public boolean alreadyClaimed;
    public double amount;

    /**
     * alreadyClaimed and amount are read only in initView when the view is created, so changing
     * these public fields afterwards does not update a dialog already built.
     */
    public ClaimSettlementDialog(Context context, boolean alreadyClaimed, double amount){
        super(context, true);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.context=context;
        this.alreadyClaimed = alreadyClaimed;
        this.amount = amount;
    }

    //关闭背景变暗后显示弹窗
    public void showDimBehindDisable() {
        dimEnabled(false);
        super.show();
    }

    public void setListener(ClaimListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.dialog_interactive_automatic_settlement, null);
        initView(inflate);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {

    }

    private void initView(View inflate) {
        inflate.findViewById(io.rong.imkit.R.id.iv_close).setOnClickListener(this);
        valueText = inflate.findViewById(R.id.tv_value1);
        valueText.setText(TextFormatUtil.formatOneDecimal(amount));
        infoLayout = inflate.findViewById(R.id.rll_info);
        infoLayout.setEnabled(false);
        claimButton = inflate.findViewById(R.id.btn_interactive_claim_now);
        claimButton.setOnClickListener(this);
        //是否不可领取
        claimButton.setEnabled(!alreadyClaimed);
        // When already claimed, the button is disabled, shows the claimed-today text and uses the
        // empty background. Otherwise it is enabled, shows the claim text and uses the normal
        // background.
        claimButton.setText(alreadyClaimed?context.getString(R.string.have_already_claimed_it_today):context.getString(R.string.immediate_claim));
        claimButton.setBackgroundResource(alreadyClaimed?R.mipmap.interactive_claim_now_bg_null:R.mipmap.interactive_claim_now_bg);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
    @Override
    public void onClick(View view) {
        // Fast repeated taps are dropped before any id check, so a burst of taps yields at most
        // one callback within the debounce window.
        if (DoubleUtils.isFastDoubleClick())
            return;
        int i = view.getId();
        // Claiming only calls onResult and leaves the dialog open, so the listener must dismiss it
        // or update it.
        if (i==R.id.btn_interactive_claim_now){
            //立即领取
            if (listener!=null)
                listener.onResult();

        }else if (i==io.rong.imkit.R.id.iv_close){
            // The close icon also only notifies; without a listener the close tap has no effect at
            // all.
            if (listener!=null)
                listener.onClose();
        }
    }
}
