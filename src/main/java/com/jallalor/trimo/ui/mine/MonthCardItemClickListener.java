/*
 * Handles a tap on one month-card row. It stores that row's position as the activity's selected
 * index, styles the purchase button from the index the activity then reports, and refreshes the
 * list. Each row gets its own instance, which holds the adapter and the position the row was bound
 * at.
 */
package com.jallalor.trimo.ui.mine;

import android.view.View;

import com.jallalor.trimo.R;

public class MonthCardItemClickListener implements View.OnClickListener {
    public final int position;
    public final MonthCardAdapter adapter;

    public MonthCardItemClickListener(MonthCardAdapter monthCardAdapter, int position) {
        this.adapter = monthCardAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        MallMonthCardActivity.setSelectedIndex(adapter.activity, position);
        if (MallMonthCardActivity.getSelectedIndex(adapter.activity) != -1) {
            MallMonthCardActivity.getPurchaseButton(adapter.activity).setTextColor(adapter.getTextColorContext(adapter).getColor(R.color.white));
            MallMonthCardActivity.getPurchaseButton(adapter.activity).setBackgroundResource(R.drawable.shape_9d9ceb_100radius_bg);
        } else {
            // 如果没有选中项，重置按钮样式
            MallMonthCardActivity.getPurchaseButton(adapter.activity).setTextColor(adapter.getUnselectedColorContext(adapter).getColor(R.color.color_cbc8c2));
            MallMonthCardActivity.getPurchaseButton(adapter.activity).setBackgroundResource(R.drawable.shape_efefef_100radius_bg);
        }
        // Rebinds every row, so the rows redraw against the new selection and not only the tapped
        // one.
        adapter.notifyDataSetChanged();
    }
}
