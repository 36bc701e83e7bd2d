/*
 * Dialog offering a monthly subscription to a user's content. onCreateView wires close, no and the
 * monthly row, then fills the hint, the per-month price and a free text line. onClick closes on
 * close or no; on the monthly row it calls onSubscribe once and then closes. Back presses and
 * outside taps are ignored.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;

import io.rong.imkit.R;

/**
 * @description: 用户订阅弹窗
 */
public class UserSubscribeDialog extends BaseDialog<UserSubscribeDialog> implements View.OnClickListener{
    public Context context;
    public String userName;
    public int price;
    public String text;
    public UserSubscribeListener listener;
    public TextView hintView,everyMonthView;

    public UserSubscribeDialog(Context context,String userName,int price,String text) {
        super(context);
        setCancelable(false);//按返回键不响应
        setCanceledOnTouchOutside(false);//点外边不响应
        this.context = context;
        this.userName = userName;
        this.price = price;
        this.text = text;
    }

    public void setListener(UserSubscribeListener listener) {
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Close and no share one branch, and neither notifies the listener.
            case R.id.tv_no:
            case R.id.iv_close:
                dismiss();
                break;
            case com.jallalor.trimo.R.id.ll_every_month:
                if(listener!=null){
                    listener.onSubscribe();
                    // Cleared so a repeat tap before dismissal cannot subscribe twice.
                    listener = null;
                }
                dismiss();
                break;
        }
    }

    @Override
    public View onCreateView() {
        View view = View.inflate(mContext, com.jallalor.trimo.R.layout.dialog_doba_user_subscribe_to, null);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        view.findViewById(R.id.tv_no).setOnClickListener(this);
        view.findViewById(com.jallalor.trimo.R.id.ll_every_month).setOnClickListener(this);
        hintView = view.findViewById(R.id.tv_hint);
        String hint = "";
        // A null or empty name switches to the generic unlock message instead of the named
        // subscription hint.
        if(!TextUtils.isEmpty(userName)){
            hint = mContext.getString(com.jallalor.trimo.R.string.doba_user_subscribe_to_hint,userName);
        }else {
            hint = mContext.getString(com.jallalor.trimo.R.string.doba_after_unlock_you_can_look_this);
        }
        hintView.setText(hint);

        everyMonthView = view.findViewById(com.jallalor.trimo.R.id.tv_every_month);
        // The price is shown through String.valueOf, so 50 fills the month label as "50".
        everyMonthView.setText(mContext.getString(com.jallalor.trimo.R.string.diagonal_rod_month,String.valueOf(price)));

        TextView tvText = view.findViewById(R.id.tv_text);
        // The caller's text is shown as given, with no fallback when it is null or empty.
        tvText.setText(text);

        return view;
    }

    @Override
    public void setUiBeforShow() {

    }

    public interface UserSubscribeListener{
        void onSubscribe();
    }
}
