/*
 * Opens a private chat when a contact row is tapped, passing that row's chat id, its name and the
 * adapter's context to the IM manager singleton.
 */
package com.jallalor.trimo.ui.fragment;

import android.view.View;

import com.jallalor.networklib.bean.BookBean;

import app.im.RongImManager;

public class MessageBookClickListener implements View.OnClickListener {
    private final MessageBookAdapter adapter;
    private final BookBean bean;

    public MessageBookClickListener(MessageBookAdapter adapter, BookBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        RongImManager.getInstance().startPrivateChat(MessageBookAdapter.getAdapterContext(adapter),bean.getRongyunid(),bean.getName());
    }
}
