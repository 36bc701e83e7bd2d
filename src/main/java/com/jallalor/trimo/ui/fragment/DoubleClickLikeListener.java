package com.jallalor.trimo.ui.fragment;

import android.view.View;
import android.widget.TextView;

import com.jallalor.networklib.bean.SquareDynamicBean;
import com.jallalor.yyhj_lib.widget.hotheart.minterface.OnDoubleClickListener;

/**
 * Double-click can only like: it passes 1 when the dynamic is not picked yet.
 */
public class DoubleClickLikeListener implements OnDoubleClickListener {
    public final DynamicAdapter this$1;
    public final SquareDynamicBean val$squareDynamicBean;
    public final TextView val$tvLikeNum;

    public DoubleClickLikeListener(DynamicAdapter adapter, SquareDynamicBean squareDynamicBean, TextView tvLikeNum) {
        this.this$1 = adapter;
        this.val$squareDynamicBean = squareDynamicBean;
        this.val$tvLikeNum = tvLikeNum;
    }

    @Override
    public void onDoubleClick(View view) {
        // Double-clicking an already picked dynamic does nothing, so it never unlikes.
        if(!this.val$squareDynamicBean.isIs_pick()) {
            this.this$1.fragment.toggleLike(this.val$squareDynamicBean, 1, this.val$tvLikeNum);
        }

    }
}
