/*
 * Handles a click on a row's cancel button by opening a cancel-confirmation dialog built on the
 * adapter's context. It attaches a CancelConfirmListener that holds this object, so the confirm
 * step can reach the adapter, the row's bean and the row's position.
 */
package com.jallalor.trimo.ui.fragment;

import android.view.View;

import com.jallalor.networklib.bean.DobaUserSubscribeBean;
import com.jallalor.trimo.dialog.DobaIsCancelSubscribeDialog;

public class CancelClickListener implements View.OnClickListener {
    /**
     * The adapter, bean and position are captured when the row is bound, and are read later by the
     * confirm listener.
     */
    public final SubscriberFragmentAdapter adapter;
    public final DobaUserSubscribeBean.ListBean bean;
    public final int position;

    public CancelClickListener(SubscriberFragmentAdapter adapter, DobaUserSubscribeBean.ListBean bean, int position) {
        this.adapter = adapter;
        this.bean = bean;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        DobaIsCancelSubscribeDialog dobaIsCancelSubscribeDialog = new DobaIsCancelSubscribeDialog(adapter.getContext());
        dobaIsCancelSubscribeDialog.setListener(new CancelConfirmListener(this));
        dobaIsCancelSubscribeDialog.show();
    }
}
