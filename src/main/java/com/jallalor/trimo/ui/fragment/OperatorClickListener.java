/*
 * Click handler that PropAdapter binds to each backpack item (category id 0), holding the adapter
 * and the tapped bean.
 */
package com.jallalor.trimo.ui.fragment;

import android.view.View;

import com.jallalor.yyhj_lib.model.EmoticonsConfBean;

/**
 * Passes the clicked item on to the gift listeners.
 */
public class OperatorClickListener implements View.OnClickListener {
    private final PropAdapter adapter;
    private final EmoticonsConfBean.EmoticonsConfListBean bean;

    public OperatorClickListener(PropAdapter adapter, EmoticonsConfBean.EmoticonsConfListBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // Listeners are looked up when the item is tapped, not when it is bound. Each is
        // null-checked on its own, so the bean goes to whichever is set, possibly both.
        if (RecyclerFragment.getGift3Listener(adapter.fragment) != null) {
            RecyclerFragment.getGift3Listener(adapter.fragment).onOperatorClickListener(bean);
        }
        if (RecyclerFragment.getGift4Listener(adapter.fragment) != null) {
            RecyclerFragment.getGift4Listener(adapter.fragment).onOperatorClickListener(bean);
        }
    }
}
