/*
 * Routes a tap on the like control to the fragment's toggleLike, passing the dynamic, an action
 * code and the count view.
 */
package com.jallalor.trimo.ui.fragment;

import android.view.View;
import android.widget.TextView;

import com.jallalor.networklib.bean.SquareDynamicBean;

public class DynamicPickClickListener implements android.view.View.OnClickListener {
    public final DynamicAdapter adapter;
    public final SquareDynamicBean squareDynamicBean;
    public final TextView tvLikeNum;

    public DynamicPickClickListener(DynamicAdapter adapter, SquareDynamicBean squareDynamicBean, TextView tvLikeNum) {
        this.adapter = adapter;
        this.squareDynamicBean = squareDynamicBean;
        this.tvLikeNum = tvLikeNum;
    }

    @Override
    public void onClick(View view) {
        // Picked dynamics pass 3 and others pass 1. The count view is passed along to
        // toggleLikeFromEvent.
        if(this.squareDynamicBean.isIs_pick()) {
            // The picked state is read at tap time. Unlike the double-click listeners, which do
            // nothing for a picked dynamic, a tap still sends code 3.
            this.adapter.fragment.toggleLike(this.squareDynamicBean, 3, this.tvLikeNum);
        } else {
            this.adapter.fragment.toggleLike(this.squareDynamicBean, 1, this.tvLikeNum);
        }

    }
}
