/*
 * Delayed task that hides the gift popup panel on the details activity. GiftItemClickListener
 * posts it on that panel and removes it when another gift row is tapped.
 */
package com.jallalor.trimo.ui.square;

import android.view.View;

import com.jallalor.yyhj_lib.util.CommonHelper;

public class GiftHideRunnable implements Runnable {

    private final GiftItemClickListener clickListener;

    public GiftHideRunnable(GiftItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        CommonHelper.setViewVisibility(clickListener.adapter.activity.cl_vip_gift_show, View.GONE);
    }
}
