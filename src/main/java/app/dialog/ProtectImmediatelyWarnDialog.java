/*
 * Asks the user to confirm an immediate protect action, given a number of days and a diamond cost.
 * initView formats days and diamondCost into a hint and overlays a diamond image on one character
 * of it. Cancel and close simply dismiss, while confirm calls OnWarnConfirmListener once and then
 * dismisses.
 */
package app.dialog;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;

import com.jallalor.trimo.R;

public class ProtectImmediatelyWarnDialog extends BaseDialog<ProtectImmediatelyWarnDialog> implements View.OnClickListener {
    public OnWarnConfirmListener listener;
    public Context context;
    public int days;
    public int diamondCost;

    public ProtectImmediatelyWarnDialog(Context context, int days,  int diamondCost) {
        super(context);
        // Back press and outside taps are ignored; only the close, cancel and confirm views close
        // it.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        this.context = context;
        this.days = days;
        this.diamondCost = diamondCost;
    }

    @Override
    public View onCreateView() {
        View view = View.inflate(context, R.layout.dialog_protect_immediately_warn, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_sure).setOnClickListener(this);
        TextView tvHint = view.findViewById(R.id.tv_hint);
        ImageSpan imageSpan = new ImageSpan(context, R.mipmap.icon_give_present_zuanshi);
        SpannableString spannableString = new SpannableString(context.getString(R.string.protect_immediately_warn, String.valueOf(days),String.valueOf(diamondCost)));
        // Assumes the formatted text ends with the cost digits. For a 20-character text and cost
        // "150", zuanshuIndex is 17, and the diamond image replaces only the character at index
        // 15, two places before the digits.
        int zuanshuIndex = spannableString.toString().length() - String.valueOf(diamondCost).length();
        spannableString.setSpan(imageSpan, zuanshuIndex - 2, zuanshuIndex - 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvHint.setText(spannableString);
    }

    @Override
    public void setUiBeforShow() {
    }

    public void setListener(OnWarnConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.iv_close || id == R.id.tv_cancel){
            dismiss();
        }else if (id == R.id.tv_sure){
            if (listener != null) {
                listener.onConfirm();
                // Cleared after firing so the confirm callback cannot run a second time through
                // this dialog.
                listener = null;
            }
            dismiss();
        }
    }

    public interface OnWarnConfirmListener{
        void onConfirm();
    }
}
