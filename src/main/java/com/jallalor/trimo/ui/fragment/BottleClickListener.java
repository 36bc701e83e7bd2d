package com.jallalor.trimo.ui.fragment;

import android.view.View;

import com.jallalor.networklib.bean.WishBottleListBean;
import com.jallalor.trimo.ui.driftbottle.MyBottleMessageActivity;

/**
 * Records which row was opened, so markClickedRead can reset its
 * badge. Then opens that bottle's messages by id.
 */
public class BottleClickListener implements View.OnClickListener {
    public final BottleAdapter bottleAdapter;
    public final int position;
    public final WishBottleListBean.WishBottleItemBean bottle;

    public BottleClickListener(BottleAdapter bottleAdapter, int position, WishBottleListBean.WishBottleItemBean bottle) {
        this.bottleAdapter = bottleAdapter;
        this.position = position;
        this.bottle = bottle;
    }

    @Override
    public void onClick(View view) {
        BottleListFragment.setClickedPosition(bottleAdapter.fragment, position);
        MyBottleMessageActivity.start(bottleAdapter.getAdapterContext(), this.bottle.getId());
    }
}
