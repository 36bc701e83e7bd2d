/*
 * Opens the detail screen for a post when its row view is clicked, using the list adapter's
 * context.
 */
package com.jallalor.trimo.ui.fragment;

import android.view.View;

import com.jallalor.networklib.bean.SquareDynamicBean;
import com.jallalor.trimo.ui.square.DynamicDetailsActivity;

public class OpenDetailsClickListener implements View.OnClickListener {

    public final HomeMineDynamicAdapter adapter;
    public final SquareDynamicBean bean;

    public OpenDetailsClickListener(HomeMineDynamicAdapter adapter, SquareDynamicBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // Posts with an id of zero or less open nothing, the same guard the text-tap callbacks
        // use.
        if (bean.getId() > 0) {
            DynamicDetailsActivity.launch(HomeMineDynamicAdapter.getContext(adapter), bean.getId());
        }
    }

}
