/*
 * Click handler that PropAdapter binds to category items whose layout is not
 * layout_interactive_gift_view_item, holding the adapter and the tapped bean.
 */
package com.jallalor.trimo.ui.fragment;

import android.view.View;

import com.jallalor.yyhj_lib.model.EmoticonsConfBean;

/**
 * Passes the clicked item on to the gift listeners.
 */
public class PropItemClickListener implements View.OnClickListener {
    private final PropAdapter adapter;
    private final EmoticonsConfBean.EmoticonsConfListBean bean;

    public PropItemClickListener(PropAdapter adapter, EmoticonsConfBean.EmoticonsConfListBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // No user flag is read here. Each listener is fetched at click time and skipped when null,
        // so both may fire for one tap.
        if (RecyclerFragment.getGift3Listener(adapter.fragment) != null) {
            RecyclerFragment.getGift3Listener(adapter.fragment).onOperatorClickListener(bean);
        }
        if (RecyclerFragment.getGift4Listener(adapter.fragment) != null) {
            RecyclerFragment.getGift4Listener(adapter.fragment).onOperatorClickListener(bean);
        }
    }
}
