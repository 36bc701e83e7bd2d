/*
 * Opens the earnings detail screen for a tapped row's record type, using the owning activity's
 * prop type and current date range.
 */
package com.jallalor.trimo.ui.mine;

import android.view.View;

import com.jallalor.networklib.bean.EarningsDetailBean;

public class ItemClickListener implements View.OnClickListener {
    EarningsAdapter adapter;
    EarningsDetailBean bean;

    public ItemClickListener(EarningsAdapter adapter, EarningsDetailBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // The dates are read at tap time, so the detail screen uses the range in effect when the
        // row is clicked.
        EarningsDetailInfoActivity.launch(adapter.getContext(), adapter.activity.getPropType(), bean.getType(), adapter.activity.getStartDate(), adapter.activity.getEndDate());
    }
}
