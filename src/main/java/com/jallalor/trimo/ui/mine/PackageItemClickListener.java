/*
 * Handles a tap on one backpack cell by opening a detail dialog for that item and clearing its new
 * badge. Holds the adapter, the bound item and the position that was captured when the row was
 * bound.
 */
package com.jallalor.trimo.ui.mine;

import android.view.View;

import com.jallalor.trimo.dialog.PropDetailDialog;
import com.jallalor.yyhj_lib.model.PackageBean;

public class PackageItemClickListener implements View.OnClickListener {
    public final PackageAdapter adapter;
    public final PackageBean bean;
    public final int position;

    public PackageItemClickListener(final PackageAdapter adapter, final PackageBean bean, final int position) {
        this.adapter = adapter;
        this.bean = bean;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.activity.propDetailDialog != null) {
            adapter.activity.propDetailDialog = null;
        }
        // Each tap builds a new dialog for the bean and stores it on the activity, dropping the
        // reference to any previous one.
        adapter.activity.propDetailDialog = new PropDetailDialog(adapter.getContext()).setPackageBean(bean);
        adapter.activity.propDetailDialog.show();
        // Marking see as 1 and rebinding this position hides the new badge, since convert shows it
        // only while see is 0.
        bean.setSee(1);
        adapter.notifyItemChanged(position);
    }
}
