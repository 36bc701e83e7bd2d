/*
 * Forwards a click to the fragment's onGameClick with the post and a flag fixed when the listener
 * was built; the listener adds no logic of its own.
 */
package com.jallalor.trimo.ui.fragment;

import android.view.View;

import com.jallalor.networklib.bean.SquareDynamicBean;

public class LikeClickListener implements View.OnClickListener {

    public final HomeMineDynamicAdapter adapter;
    public final boolean flag;
    public final SquareDynamicBean bean;

    public LikeClickListener(HomeMineDynamicAdapter adapter, boolean flag, SquareDynamicBean bean) {
        this.adapter = adapter;
        this.flag = flag;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        adapter.fragment.onGameClick(flag, bean);
    }

}
