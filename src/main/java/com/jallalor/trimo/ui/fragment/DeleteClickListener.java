/*
 * Opens a delete confirmation dialog in the adapter's dialog context when a row's delete control
 * is tapped. On confirmation, DeleteConfirmListener passes the bottle and the row position stored
 * here to the fragment's delete call.
 */
package com.jallalor.trimo.ui.fragment;

import android.view.View;

import com.jallalor.networklib.bean.WishBottleListBean;
import com.jallalor.trimo.dialog.DeleteMessageDialog;

public class DeleteClickListener implements View.OnClickListener {
    public final BottleAdapter adapter;
    public final WishBottleListBean.WishBottleItemBean bottle;
    public final int position;

    public DeleteClickListener(BottleAdapter bottleAdapter, WishBottleListBean.WishBottleItemBean bean, int position) {
        this.adapter = bottleAdapter;
        this.bottle = bean;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        DeleteMessageDialog dialog = new DeleteMessageDialog(adapter.getDialogContext());
        dialog.setListener(new DeleteConfirmListener(this));
        dialog.show();
    }
}
