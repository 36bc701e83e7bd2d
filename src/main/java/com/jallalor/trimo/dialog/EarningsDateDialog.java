/*
 * Lets the user pick a start and end date for an earnings query and reports the range to an
 * OnDateSelectedListener. Callers set the initial dates and the listener through the chained
 * setters before showing, because onCreateView reads startDate and endDate when it fills the two
 * date views. Tapping a date opens a lazily built DateOfBirthBottomDialog that writes the chosen
 * day back into that view. Confirm parses both views, rejects a start later than the end with a
 * toast, and otherwise notifies the listener and dismisses.
 */
package com.jallalor.trimo.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.util.DateUtil;
import com.jallalor.yyhj_lib.widget.WKToast;

import androidx.core.content.ContextCompat;

public class EarningsDateDialog extends BaseDialog<EarningsDateDialog> implements View.OnClickListener {

    /**
     * Initial start text in the yyyy-MM-dd form that confirm parses; empty or null falls back to
     * DateUtil.getMonthOne.
     */
    public String startDate;
    public String endDate;
    public ImageView ivClose;
    public TextView tvStartDate;
    public TextView tvEndDate;
    public TextView tvConfirm;
    public OnDateSelectedListener listener;
    public Context context;
    /**
     * Built on first tap and reused afterwards, so later openings keep the picker's own last
     * state.
     */
    public DateOfBirthBottomDialog startPicker;
    public DateOfBirthBottomDialog endPicker;

    public EarningsDateDialog(Context context) {
        super(context);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.context = context;
    }


    public EarningsDateDialog setEndDate(String endDate){
        this.endDate = endDate;
        return this;
    }

    public EarningsDateDialog setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
        return this;
    }


    public EarningsDateDialog setStartDate(String startDate){
        this.startDate = startDate;
        return this;
    }

    @Override
    public View onCreateView() {
        View v = View.inflate(mContext, R.layout.dialog_earnings_date, null);
        ivClose = v.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);

        tvStartDate = v.findViewById(R.id.tv_start_date);
        // Dates set after the view is built are not shown, since this is the only place the fields
        // are read.
        tvStartDate.setText(!TextUtils.isEmpty(startDate)?startDate: DateUtil.getMonthOne());
        tvStartDate.setOnClickListener(this);
        tvEndDate = v.findViewById(R.id.tv_end_date);
        tvEndDate.setText(!TextUtils.isEmpty(endDate)?endDate:DateUtil.getMonthLast());
        tvEndDate.setOnClickListener(this);
        tvConfirm = v.findViewById(R.id.tv_comfirm);
        tvConfirm.setOnClickListener(this);
        return v;
    }



    @Override
    public void setUiBeforShow() {

    }

    public void showDimBehindDisable(){
        dimEnabled(false);
        super.show();
    }
    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.iv_close) {
            dismiss();
        } else if (i == R.id.tv_comfirm) {
            // Both parsed values are divided by 1000 before they are compared and before they are
            // passed to the listener.
            long startMillis = DateUtil.getStringToDate(tvStartDate.getText().toString().trim(), "yyyy-MM-dd")/1000L;
            // The end text gets 23:59:59 appended so the whole end day is included; with the same
            // day in both views, the end still lies after the start and confirm passes.
            long endMillis = DateUtil.getStringToDate(tvEndDate.getText().toString().trim()+" 23:59:59", "yyyy-MM-dd HH:mm:ss")/1000L;
            // An inverted range shows a toast and keeps the dialog open without notifying the
            // listener.
            if (startMillis > endMillis) {
                WKToast.show(context.getString(R.string.date_time_limit));
                return;
            }
            if (null != listener) {
                // The listener gets the trimmed view texts with the two divided values. With no
                // listener set, confirm still dismisses.
                listener.onDateSelected( tvStartDate.getText().toString().trim(), tvEndDate.getText().toString().trim(),startMillis,endMillis);
            }
            dismiss();

        } else if (i == R.id.tv_start_date) {
            showStartDatePicker();

        } else if (i == R.id.tv_end_date) {
            showEndDatePicker();

        }
    }

    public interface OnDateSelectedListener {
        void onDateSelected(String startDate,String endDate,long startMillis,long endMillis);
    }


    public final void showEndDatePicker() {
        // setDate runs only when the picker is first built, seeded from the view's text at that
        // moment.
        if(endPicker == null) {
            endPicker = new DateOfBirthBottomDialog(mContext);
            endPicker.setTitle(context.getString(R.string.end_date));
            endPicker.setMode(DateOfBirthBottomDialog.MODE_PAST);
            endPicker.setListener(new DateOfBirthBottomDialog.OnBottomDateSelectedListener() {
                @Override
                public void onDateSelected(String yearStr, String monthStr, String dayStr, String day) {
                    EarningsDateDialog.getEndDateView(EarningsDateDialog.this).setText(day);
                }
            });
            endPicker.setDate(tvEndDate.getText().toString().trim());
            endPicker.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // When the picker closes, the end view goes back to its normal color, undoing
                    // the highlight set below.
                    EarningsDateDialog.getEndDateView(EarningsDateDialog.this).setTextColor(ContextCompat.getColor(EarningsDateDialog.getDialogContextAlt(EarningsDateDialog.this),R.color.color_808275));

                }
            });
        }
        // Highlights the end view while its picker is open.
        tvEndDate.setTextColor(ContextCompat.getColor(mContext,R.color.color_c2a38f));

        endPicker.showDimBehindDisable();
    }

    /**
     * Mirrors showEndDatePicker for the start view: the picker is built once with MODE_PAST and
     * writes the chosen day into tvStartDate, and the highlight is reset when it closes.
     */
    public final void showStartDatePicker() {
        if(startPicker == null) {
            startPicker = new DateOfBirthBottomDialog(mContext);
            startPicker.setTitle(context.getString(R.string.start_date));
            startPicker.setMode(DateOfBirthBottomDialog.MODE_PAST);
            startPicker.setListener(new DateOfBirthBottomDialog.OnBottomDateSelectedListener() {
                @Override
                public void onDateSelected(String yearStr, String monthStr, String dayStr, String day) {
                    EarningsDateDialog.getStartDateView(EarningsDateDialog.this).setText(day);

                }
            });
            startPicker.setDate(tvStartDate.getText().toString().trim());
            startPicker.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    EarningsDateDialog.getStartDateView(EarningsDateDialog.this).setTextColor(ContextCompat.getColor(EarningsDateDialog.getDialogContext(EarningsDateDialog.this),R.color.color_808275));

                }
            });
        }
        tvStartDate.setTextColor(ContextCompat.getColor(mContext,R.color.color_c2a38f));



        startPicker.showDimBehindDisable();
    }


    /**
     * Static accessors let the anonymous picker listeners reach this dialog's context and date
     * views; getDialogContext and getDialogContextAlt return the same mContext.
     */
    public static Context getDialogContext(EarningsDateDialog dialog) {
        return dialog.mContext;
    }
    public static TextView getStartDateView(EarningsDateDialog dialog) {
        return dialog.tvStartDate;
    }
    public static Context getDialogContextAlt(EarningsDateDialog dialog) {
        return dialog.mContext;
    }
    public static TextView getEndDateView(EarningsDateDialog dialog) {
        return dialog.tvEndDate;
    }
}
