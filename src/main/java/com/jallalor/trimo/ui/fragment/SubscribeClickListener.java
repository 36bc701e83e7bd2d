/*
 * Handles a click on a row's price button in the choose-to-subscribe list. It opens a subscribe
 * hint dialog filled from the row's bean and attaches a SubscribeConfirmListener that points back
 * to this object, so the dialog's choice can reach the fragment.
 */
package com.jallalor.trimo.ui.fragment;

import android.view.View;

import com.jallalor.networklib.bean.DobaUserSubscribeBean;

import app.dialog.SubscribeHintDialog;

public class SubscribeClickListener implements View.OnClickListener {
    public final SubscriberFragmentAdapter adapter;
    public final DobaUserSubscribeBean.ListBean bean;
    public final int position;

    public SubscribeClickListener(SubscriberFragmentAdapter adapter, DobaUserSubscribeBean.ListBean bean, int position) {
        this.adapter = adapter;
        this.bean = bean;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Nickname, price and reason shown in the dialog are the values captured when the row was
        // bound; nothing is fetched again here.
        SubscribeHintDialog subscribeHintDialog = new SubscribeHintDialog(adapter.getContext(), 1, bean.getNick_name(), bean.getPrice(), bean.getReason());
        subscribeHintDialog.setListener(new SubscribeConfirmListener(this));
        subscribeHintDialog.show();
    }
}
