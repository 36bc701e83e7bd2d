/*
 * Handles a tap on an event row by the item's flag. The flag "nsds" opens a host page of type
 * GODDESS_GAME_LIST, with the item's ext converted to an integer id. Any other flag opens an
 * EventsPopupDialog given the fragment's presenter and a RechargeCallback as its join listener.
 */
package com.jallalor.trimo.ui.fragment;

import android.view.View;

import com.jallalor.trimo.route.activitys.HostActivity;
import com.jallalor.yyhj_lib.model.SquareEventsBean;
import com.jallalor.yyhj_lib.util.TypeConversionUtil;

import com.jallalor.trimo.route.HostPageType;

import app.dialog.EventsPopupDialog;

public class ItemClickListener implements View.OnClickListener {

    public final EventAdapter adapter;
    public final SquareEventsBean.SquareEventsResultBean bean;

    public ItemClickListener(EventAdapter adapter, SquareEventsBean.SquareEventsResultBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        if ("nsds".equals(bean.getFlag())) {
            HostActivity.launchModuleWithArg(HostPageType.GODDESS_GAME_LIST, "id", TypeConversionUtil.stringToInteger(bean.getExt()));
            return;
        }
        new EventsPopupDialog(EventAdapter.getContext(adapter), bean.getFlag())
                .setApi(adapter.fragment.presenter)
                .setJoinListener(new RechargeCallback(this)).show();
    }
}
