package com.jallalor.trimo.ui.fragment;

import android.view.View;

import com.jallalor.networklib.bean.SquareDynamicBean;
import com.jallalor.trimo.ui.square.DynamicDetailsActivity;

/**
 * Opens the detail screen for a dynamic. Ids of zero or below never open it.
 */
public class DynamicOpenDetailsClickListener implements android.view.View.OnClickListener {
    public final DynamicAdapter this$1;
    public final SquareDynamicBean val$squareDynamicBean;

    public DynamicOpenDetailsClickListener(DynamicAdapter adapter, SquareDynamicBean squareDynamicBean) {
        this.this$1 = adapter;
        this.val$squareDynamicBean = squareDynamicBean;
    }

    @Override
    public void onClick(View view) {
        if(this.val$squareDynamicBean.getId() > 0) {
            DynamicDetailsActivity.launch(DynamicAdapter.getContext(this.this$1), this.val$squareDynamicBean.getId());
        }

    }
}
