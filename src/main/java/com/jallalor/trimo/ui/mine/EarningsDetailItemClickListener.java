/*
 * Opens an EarningsDialog for one list row when clicked, passing the activity's current propType
 * and type along with that row's bean.
 */
package com.jallalor.trimo.ui.mine;

import android.view.View;

import com.jallalor.networklib.bean.EarningsDetailInfoBean;
import com.jallalor.trimo.dialog.EarningsDialog;

public class EarningsDetailItemClickListener implements View.OnClickListener {
    public final EarningsDetailAdapter adapter;
    public final EarningsDetailInfoBean bean;

    public EarningsDetailItemClickListener(final EarningsDetailAdapter adapter, final EarningsDetailInfoBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // The context comes from the adapter through its static accessor.
        new EarningsDialog(EarningsDetailAdapter.getContext(adapter)).setData(adapter.activity.propType, adapter.activity.type, bean).show();
    }
}
