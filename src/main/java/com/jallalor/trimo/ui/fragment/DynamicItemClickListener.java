package com.jallalor.trimo.ui.fragment;

import android.view.View;

import com.jallalor.networklib.bean.SquareDynamicBean;

/**
 * A tap on this view opens the gift dialog for the dynamic.
 */
public class DynamicItemClickListener implements android.view.View.OnClickListener {
    public final DynamicAdapter this$1;
    public final SquareDynamicBean val$squareDynamicBean;

    public DynamicItemClickListener(DynamicAdapter adapter, SquareDynamicBean squareDynamicBean) {
        this.this$1 = adapter;
        this.val$squareDynamicBean = squareDynamicBean;
    }

    @Override
    public void onClick(View view) {
        this.this$1.fragment.showGiftDialog(this.val$squareDynamicBean);
    }
}
