/*
 * Turns a double tap on a post into a like request through the fragment, passing the label to
 * update, and ignores the tap when the post is already picked.
 */
package com.jallalor.trimo.ui.fragment;

import android.view.View;
import android.widget.TextView;

import com.jallalor.networklib.bean.SquareDynamicBean;
import com.jallalor.yyhj_lib.widget.hotheart.minterface.OnDoubleClickListener;

public class PickDoubleClickListener implements OnDoubleClickListener {

    public final HomeMineDynamicAdapter adapter;
    public final SquareDynamicBean bean;
    public final TextView textView;

    public PickDoubleClickListener(HomeMineDynamicAdapter adapter, SquareDynamicBean bean, TextView textView) {
        this.adapter = adapter;
        this.bean = bean;
        this.textView = textView;
    }

    @Override
    public void onDoubleClick(View v) {
        // Action 1 is the code PickToggleClickListener sends for an unpicked post, so a double tap
        // can only add a like.
        if (!bean.isIs_pick()) {
            adapter.fragment.toggleLike(bean, 1, textView);
        }
    }

}
