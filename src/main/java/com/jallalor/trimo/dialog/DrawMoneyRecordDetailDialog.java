/*
 * Shows the details of one withdrawal record in a dialog that back press or an outside tap can
 * close. The caller passes the record through setRecord before showing. onCreateView inflates the
 * layout and stores each detail text view in a field. setUiBeforShow then fills those views from
 * the record, so it depends on onCreateView having run first. The close icon is the only view
 * wired to onClick, which dismisses.
 */
package com.jallalor.trimo.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.jallalor.networklib.bean.DrawMoneyRecordBean;
import com.jallalor.trimo.R;

import androidx.core.content.ContextCompat;

public class DrawMoneyRecordDetailDialog extends BaseDialog<DrawMoneyRecordDetailDialog> implements View.OnClickListener {

    public ImageView ivClose;
    /**
     * Read only in setUiBeforShow; a null record leaves every field as the layout defines it.
     */
    public DrawMoneyRecordBean record;
    public TextView tvOperate;
    public TextView tvStatus;
    public TextView tvDeductionOfPoints;
    public TextView tvHandlingCharge;
    public TextView tvAmountReceived;
    public TextView tvWithdrawalTime;
    public TextView tvName;
    public TextView tvBank;
    public TextView tvBankAccountNumber;
    public TextView tvOrderNumber;

    public DrawMoneyRecordDetailDialog(Context context) {
        super(context);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Returns this so the call can be chained before show.
     */
    public DrawMoneyRecordDetailDialog setRecord(DrawMoneyRecordBean record){
        this.record = record;
        return this;
    }
    @Override
    public View onCreateView() {
        View v = View.inflate(mContext, R.layout.dialog_draw_money_record_detail, null);
        ivClose = v.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);

        tvOperate = v.findViewById(R.id.tv_operate);
        tvStatus = v.findViewById(R.id.tv_status);
        tvDeductionOfPoints = v.findViewById(R.id.tv_deduction_of_points);
        tvHandlingCharge = v.findViewById(R.id.tv_handling_charge);
        tvAmountReceived = v.findViewById(R.id.tv_amount_received);
        tvWithdrawalTime = v.findViewById(R.id.tv_withdrawal_time);
        tvName = v.findViewById(R.id.tv_xingming);
        tvBank = v.findViewById(R.id.tv_bank);
        tvBankAccountNumber = v.findViewById(R.id.tv_bank_account_number);
        tvOrderNumber = v.findViewById(R.id.tv_order_number);
        return v;
    }

    @Override
    public void setUiBeforShow() {

        if(record==null){
            return;
        }

        tvOperate.setText(record.getName());




        // Each known status sets a matching text color, background shape and label. For example,
        // status 2 gives white text on the shape_ff7272 background with the rejected string. Any
        // other value leaves the status view as it was.
        switch (record.getStatus()){
            case 0:
                tvStatus.setTextColor(ContextCompat.getColor(mContext,R.color.color_595a4f));
                tvStatus.setBackgroundResource(R.drawable.shape_dcd7d6_5radius_bg);
                tvStatus.setText(mContext.getString(R.string.txt_deal_withing));
                break;
            case 1:
                tvStatus.setTextColor(ContextCompat.getColor(mContext,R.color.white));
                tvStatus.setBackgroundResource(R.drawable.shape_c2a38f_5radius_bg);
                tvStatus.setText(mContext.getString(R.string.txt_completed));

                break;
            case 2:
                tvStatus.setTextColor(ContextCompat.getColor(mContext,R.color.white));
                tvStatus.setBackgroundResource(R.drawable.shape_ff7272_5radius_bg);
                tvStatus.setText(mContext.getString(R.string.txt_rejected));
                break;
        }



        tvDeductionOfPoints.setText("163.75");
        tvHandlingCharge.setText("2RM");
        // The received amount is the record's rm value with the RM suffix appended directly, with
        // no space.
        tvAmountReceived.setText(record.getRm()+"RM");
        tvWithdrawalTime.setText(record.getDate());
        tvName.setText("女穆斯林");
        tvBank.setText("CNM");
        tvBankAccountNumber.setText("1201332522");
        tvOrderNumber.setText("SN11111111");
    }

    /**
     * Turns off the dim behind the dialog before showing it, instead of a plain show.
     */
    public void showDimBehindDisable(){
        dimEnabled(false);
        super.show();
    }
    @Override
    public void onClick(View view) {
        // Only the close icon has this listener, so any call here means close.
        dismiss();
    }
}
