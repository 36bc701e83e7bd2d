/*
 * Opens the fragment's more menu anchored on the clicked view, passing the post and a flag fixed
 * at construction; the listener only forwards the call.
 */
package com.jallalor.trimo.ui.fragment;

import android.view.View;

import com.jallalor.networklib.bean.SquareDynamicBean;

public class ReactionClickListener implements View.OnClickListener {

    public final HomeMineDynamicAdapter adapter;
    public final boolean flag;
    public final SquareDynamicBean bean;

    public ReactionClickListener(HomeMineDynamicAdapter adapter, boolean flag, SquareDynamicBean bean) {
        this.adapter = adapter;
        this.flag = flag;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        adapter.fragment.showMoreMenu(v, flag, bean);
    }

}
