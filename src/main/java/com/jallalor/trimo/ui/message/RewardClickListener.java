/*
 * Handles a tap on a reward row's claim button, in SystemMessageAdapter's list.
 */
package com.jallalor.trimo.ui.message;

import android.view.View;

import com.jallalor.networklib.bean.NotificationBean;
import com.jallalor.trimo.R;

public class RewardClickListener implements View.OnClickListener {
    private final SystemMessageAdapter adapter;
    private final NotificationBean bean;

    public RewardClickListener(SystemMessageAdapter adapter, NotificationBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // Only unclaimed rewards react: gift_get_id must be positive and gift_get_num still 0, so
        // claimed rows or rows with no gift do nothing.
        if (bean.getGift_get_id() > 0 && bean.getGift_get_num() == 0) {
            // gift_end_time is in seconds, so it is scaled to milliseconds before the clock check,
            // and 0 counts as no end time. Example: 100 becomes 100000 ms. An expired reward gets
            // a toast and a redraw, which greys the row, instead of a claim.
            if (bean.getGift_end_time() != 0 && bean.getGift_end_time() * 1000L < System.currentTimeMillis()) {
                SystemMessageActivity.toast(adapter.activity, adapter.activity.getString(R.string.expired_not_clickable));
                adapter.notifyDataSetChanged();
            } else {
                adapter.activity.claimGift(bean);
            }
        }
    }
}
