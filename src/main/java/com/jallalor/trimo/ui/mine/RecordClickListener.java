/*
 * Opens a detail dialog for one withdrawal record when its row is tapped. The adapter creates one
 * listener per bound row, passing itself and the row's record, and the listener gets the dialog's
 * context through the adapter's contextOf.
 */
package com.jallalor.trimo.ui.mine;

import android.view.View;

import com.jallalor.networklib.bean.DrawMoneyRecordBean;
import com.jallalor.trimo.dialog.DrawMoneyRecordDetailDialog;

public class RecordClickListener implements View.OnClickListener {
    private final DrawMoneyRecordAdapter adapter;
    private final DrawMoneyRecordBean record;

    public RecordClickListener(final DrawMoneyRecordAdapter drawmoneyrecordadapter, final DrawMoneyRecordBean drawmoneyrecordbean) {
        this.adapter = drawmoneyrecordadapter;
        this.record = drawmoneyrecordbean;
    }

    @Override
    public void onClick(View view) {
        // A fresh dialog is built on every tap from the record captured at bind time.
        new DrawMoneyRecordDetailDialog(DrawMoneyRecordAdapter.contextOf(this.adapter))
                .setRecord(this.record)
                .show();
    }
}
