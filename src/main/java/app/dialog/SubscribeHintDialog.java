/*
 * Subscription prompt whose message and buttons depend on type and reason. Type 0 shows the
 * general subscription text with a check-it-out button. Type 1 picks a message by reason, with the
 * price-change message naming the blogger and price, and shows a monthly-price row instead.
 * onClick closes on the no or close views; for the two action views it calls the matching listener
 * method once and then closes. The dialog cannot be dismissed by a back press or an outside tap.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.jallalor.yyhj_lib.util.CommonHelper;

import io.rong.imkit.R;

public class SubscribeHintDialog extends BaseDialog<SubscribeHintDialog> implements View.OnClickListener {
    public Context context;
    public int type;  // 0: subscription hint with "check it out"; otherwise the reason text with monthly price
    public int reason;
    public String bloggerName;
    public int price;
    public OnSubscribeListener listener;
    public TextView hintText;
    public SubscribeHintDialog(Context context,int type,String bloggerName,int price,int reason) {
        super(context);
        setCancelable(false);//按返回键不响应
        setCanceledOnTouchOutside(false);//点外边不响应
        this.context = context;
        this.type = type;
        this.bloggerName = bloggerName;
        this.price = price;
        this.reason = reason;
    }

    public void setListener(OnSubscribeListener listener) {
        this.listener = listener;
    }
    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_no:
            case R.id.iv_close:
                dismiss();
                break;
            case com.jallalor.trimo.R.id.tv_go_check_it_out:
                if(listener!=null){
                    listener.onCheckOut();
                    // Clearing the listener after the call means a second tap before the dialog is
                    // gone cannot fire the action again.
                    listener = null;
                }
                dismiss();
                break;
            case com.jallalor.trimo.R.id.ll_every_month:
                if(listener!=null){
                    listener.onEveryMonth();
                    listener = null;
                }
                dismiss();
                break;
        }

    }

    @SuppressLint("StringFormatMatches")
    @Override
    public View onCreateView() {
        View view = View.inflate(mContext, com.jallalor.trimo.R.layout.dialog_doba_subscribe_to, null);
        hintText = view.findViewById(R.id.tv_hint);
        // A type other than 0 or 1, or type 1 with a reason outside 1–3, leaves the hint empty
        // while the monthly row is still shown.
        String hint = "";
        if(type==0){
            hint = mContext.getString(com.jallalor.trimo.R.string.doba_subscription_content);
        }else if(type==1){
            if(reason == 1){
                hint = mContext.getString(com.jallalor.trimo.R.string.doba_dialog_manually_cancel);
            }else if(reason == 2){
                hint = mContext.getString(com.jallalor.trimo.R.string.doba_dialog_blogger_changes_price,bloggerName,String.valueOf(price));
            }else if(reason == 3){
                hint = mContext.getString(com.jallalor.trimo.R.string.doba_dialog_diamond_shortage);
            }
        }
        hintText.setText(hint);

        TextView tvMonth = view.findViewById(com.jallalor.trimo.R.id.tv_every_month);
        // The monthly label is filled even for type 0, where its row is hidden below; a price of
        // 30 is passed as "30".
        tvMonth.setText(mContext.getString(com.jallalor.trimo.R.string.diagonal_rod_month,String.valueOf(price)));

        view.findViewById(R.id.iv_close).setOnClickListener(this);
        view.findViewById(R.id.tv_no).setOnClickListener(this);

        TextView tv_go_check_it_out = view.findViewById(com.jallalor.trimo.R.id.tv_go_check_it_out);
        tv_go_check_it_out.setOnClickListener(this);
        LinearLayout ll_every_month = view.findViewById(com.jallalor.trimo.R.id.ll_every_month);
        ll_every_month.setOnClickListener(this);

        // The two action views are mutually exclusive: exactly one of them is visible for any
        // type.
        CommonHelper.setViewVisibility(tv_go_check_it_out,type==0?View.VISIBLE:View.GONE);
        CommonHelper.setViewVisibility(ll_every_month,type!=0?View.VISIBLE:View.GONE);


        return view;
    }

    @Override
    public void setUiBeforShow() {

    }

    public interface OnSubscribeListener{
        void onCheckOut();
        void onEveryMonth();
    }
}
