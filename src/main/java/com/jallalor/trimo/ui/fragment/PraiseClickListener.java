/*
 * Opens the post's more menu, anchored on the tapped view, when the button is tapped; the owner
 * flag captured at construction is passed on to the fragment unchanged.
 */
package com.jallalor.trimo.ui.fragment;

import android.view.View;

import com.jallalor.networklib.bean.SquareDynamicBean;

/**
 * 更多菜单点击监听器。
 */
public class PraiseClickListener implements View.OnClickListener {

    private final CollectAdapter adapter;
    private final boolean isOwner;
    private final SquareDynamicBean bean;

    public PraiseClickListener(CollectAdapter adapter, boolean isOwner, SquareDynamicBean bean) {
        this.adapter = adapter;
        this.isOwner = isOwner;
        this.bean = bean;
    }

    @Override
    public void onClick(View view) {
        adapter.fragment.buildMoreMenu(view, isOwner, bean);
    }
}
