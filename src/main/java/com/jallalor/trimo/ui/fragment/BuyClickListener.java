/*
 * Handles a tap on a month-card buy button. It asks the owning fragment to start an order for the
 * bound item, then sets the fragment's cardType from the item's goodstag, and finally logs a
 * checkout click event with that type.
 */
package com.jallalor.trimo.ui.fragment;

import android.view.View;

import com.jallalor.yyhj_lib.model.EmoticonsConfBean;
import com.jallalor.yyhj_lib.util.AdjustUtil;

public class BuyClickListener implements View.OnClickListener {
    private final EmoticonsConfBean.EmoticonsConfListBean bean;
    private final MonthCardAdapter adapter;

    public BuyClickListener(final MonthCardAdapter adapter, final EmoticonsConfBean.EmoticonsConfListBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        adapter.fragment.createOrder(bean);

        // Only these two exact tags give 2 or 1; any other tag, null included, gives 0.
        if ("month_card_102".equals(bean.getGoodstag())) {
            adapter.fragment.cardType = 2;
        } else if ("month_card_101".equals(bean.getGoodstag())) {
            adapter.fragment.cardType = 1;
        } else {
            adapter.fragment.cardType = 0;
        }

        AdjustUtil.addClickCheckoutVipEvent(MonthCardAdapter.getAdapterContext(adapter), adapter.fragment.cardType, "google");
    }
}
