package com.jallalor.trimo.ui.fragment;

import android.view.View;
import android.widget.TextView;

import com.jallalor.networklib.bean.SquareDynamicBean;

public class DynamicPickClickListener implements android.view.View.OnClickListener {
    public final DynamicAdapter this$1;
    public final SquareDynamicBean val$squareDynamicBean;
    public final TextView val$tvLikeNum;

    public DynamicPickClickListener(DynamicAdapter adapter, SquareDynamicBean squareDynamicBean, TextView tvLikeNum) {
        this.this$1 = adapter;
        this.val$squareDynamicBean = squareDynamicBean;
        this.val$tvLikeNum = tvLikeNum;
    }

    @Override
    public void onClick(View view) {
        // Picked dynamics pass 3 and others pass 1. The count view is passed along to
        // toggleLikeFromEvent.
        if(this.val$squareDynamicBean.isIs_pick()) {
            this.this$1.fragment.toggleLike(this.val$squareDynamicBean, 3, this.val$tvLikeNum);
        } else {
            this.this$1.fragment.toggleLike(this.val$squareDynamicBean, 1, this.val$tvLikeNum);
        }

    }
}
