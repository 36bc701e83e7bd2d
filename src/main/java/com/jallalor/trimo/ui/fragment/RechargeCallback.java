/*
 * Join listener for the events popup: opens MineRechargeGemActivity with the context of the
 * adapter reached through the ItemClickListener that created it.
 */
package com.jallalor.trimo.ui.fragment;

import com.jallalor.trimo.ui.mine.MineRechargeGemActivity;

import app.dialog.EventsPopupDialog;

public class RechargeCallback implements EventsPopupDialog.JoinListener {

    public final ItemClickListener itemClickListener;

    public RechargeCallback(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onJoinClick() {
        //参与
        MineRechargeGemActivity.newInstance(EventAdapter.getContext(itemClickListener.adapter));
    }
}
