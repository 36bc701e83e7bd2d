/*
 * Keeps the adapter and the dynamic from bind time and starts the detail activity from the
 * adapter's context.
 */
package com.jallalor.trimo.ui.fragment;

import android.view.View;

import com.jallalor.networklib.bean.SquareDynamicBean;
import com.jallalor.trimo.ui.square.DynamicDetailsActivity;

/**
 * Opens the detail screen for a dynamic. Ids of zero or below never open it.
 */
public class DynamicOpenDetailsClickListener implements android.view.View.OnClickListener {
    public final DynamicAdapter adapter;
    public final SquareDynamicBean squareDynamicBean;

    public DynamicOpenDetailsClickListener(DynamicAdapter adapter, SquareDynamicBean squareDynamicBean) {
        this.adapter = adapter;
        this.squareDynamicBean = squareDynamicBean;
    }

    @Override
    public void onClick(View view) {
        // The id is read at click time, so a later change to the bean is seen; an id of 0 does
        // nothing.
        if(this.squareDynamicBean.getId() > 0) {
            DynamicDetailsActivity.launch(DynamicAdapter.getContext(this.adapter), this.squareDynamicBean.getId());
        }

    }
}
