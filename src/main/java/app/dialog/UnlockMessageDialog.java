/*
 * Confirmation dialog asking the user to spend a number of diamonds to unlock a number of replies.
 * onCreateView wires close, cancel and unlock, and formats the hint from diamondCost and
 * replyCount. onClick closes on close or cancel; on unlock it calls the listener once and then
 * closes. Back presses and outside taps are ignored.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;

import io.rong.imkit.R;
import io.rong.imkit.picture.tools.DoubleUtils;

public class UnlockMessageDialog extends BaseDialog<UnlockMessageDialog> implements View.OnClickListener {
    public UnlockListener listener;
    public Context context;
    public int diamondCost,replyCount;

    public UnlockMessageDialog(Context context,int diamondCost,int replyCount) {
        super(context);
        setCancelable(false);//按返回键不响应
        setCanceledOnTouchOutside(false);//点外边不响应
        this.context = context;
        this.diamondCost = diamondCost;
        this.replyCount = replyCount;
    }

    public void setListener(UnlockListener listener) {
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Taps that DoubleUtils judges too quick are dropped before any branch, so a double tap
        // cannot reach unlock twice.
        if (DoubleUtils.isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_close || id == io.rong.sight.R.id.tv_cancel) {
            dismiss();
        } else if (id == com.jallalor.trimo.R.id.tv_unlock) {
            if(listener!=null){
                listener.onUnlock();
                // Dropping the listener makes onUnlock fire at most once for this dialog instance.
                listener = null;
            }
            dismiss();
        }
    }

    @Override
    public View onCreateView() {
        View view = View.inflate(mContext, com.jallalor.trimo.R.layout.dialog_lock_message, null);

        view.findViewById(R.id.iv_close).setOnClickListener(this);
        view.findViewById(io.rong.sight.R.id.tv_cancel).setOnClickListener(this);
        view.findViewById(com.jallalor.trimo.R.id.tv_unlock).setOnClickListener(this);

        TextView tvHint = view.findViewById(R.id.tv_hint);
        // Both numbers are passed as strings, so 20 diamonds and 3 replies fill the two
        // placeholders as "20" and "3".
        String hint = mContext.getString(com.jallalor.trimo.R.string.confirm_spending_s_diamonds_unlock_s_replies,String.valueOf(diamondCost),String.valueOf(replyCount));
        tvHint.setText(hint);

        return view;
    }

    @Override
    public void setUiBeforShow() {

    }

    public interface UnlockListener{
        void onUnlock();
    }
}
