/*
 * Double-click handler bound to one dynamic and its like-count TextView; when the dynamic is not
 * yet picked it calls the adapter fragment's toggleLike with the dynamic, 1 and that TextView.
 */
package com.jallalor.trimo.ui.fragment;

import android.view.View;
import android.widget.TextView;

import com.jallalor.networklib.bean.SquareDynamicBean;
import com.jallalor.yyhj_lib.widget.hotheart.minterface.OnDoubleClickListener;

public class DoubleClickLikeListener implements OnDoubleClickListener {
    public final DynamicAdapter adapter;
    public final SquareDynamicBean squareDynamicBean;
    public final TextView tvLikeNum;

    public DoubleClickLikeListener(DynamicAdapter adapter, SquareDynamicBean squareDynamicBean, TextView tvLikeNum) {
        this.adapter = adapter;
        this.squareDynamicBean = squareDynamicBean;
        this.tvLikeNum = tvLikeNum;
    }

    @Override
    public void onDoubleClick(View view) {
        // Checking isIs_pick first makes a double-click on an already picked dynamic do nothing.
        if(!this.squareDynamicBean.isIs_pick()) {
            this.adapter.fragment.toggleLike(this.squareDynamicBean, 1, this.tvLikeNum);
        }

    }
}
