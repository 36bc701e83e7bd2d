/*
 * On a row tap, asks the activity to mark that user's entry as read, then opens a private chat
 * with the entry's chat id and nickname, without waiting for the read result.
 */
package com.jallalor.trimo.ui.message;

import android.view.View;

import com.jallalor.networklib.bean.KnowyouBean;

import app.im.RongImManager;

public class ItemClickListener implements View.OnClickListener {
    public final ItemAdapter itemAdapter;
    public final KnowyouBean bean;

    public ItemClickListener(final ItemAdapter itemAdapter, final KnowyouBean bean) {
        this.itemAdapter = itemAdapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        itemAdapter.activity.markRead(bean.getUserid());
        RongImManager.getInstance().startPrivateChat(ItemAdapter.getContext(itemAdapter), bean.getRongyunid(), bean.getNickname());
    }
}
