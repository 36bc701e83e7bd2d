/*
 * Opens the detail screen for a post when its detail button is tapped, taking the context from the
 * adapter.
 */
package com.jallalor.trimo.ui.fragment;

import android.view.View;

import com.jallalor.networklib.bean.SquareDynamicBean;
import com.jallalor.trimo.ui.square.DynamicDetailsActivity;

/**
 * 详情按钮点击监听器。
 */
public class DetailClickListener implements View.OnClickListener {

    private final CollectAdapter adapter;
    private final SquareDynamicBean bean;

    public DetailClickListener(CollectAdapter adapter, SquareDynamicBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View view) {
        // Ids of 0 or below are skipped, so a tap on such a post does nothing.
        if (bean.getId() > 0) {
            DynamicDetailsActivity.launch(CollectAdapter.getContext(adapter), bean.getId());
        }
    }
}
