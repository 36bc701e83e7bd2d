/*
 * Holds the adapter and the tapped bean for items drawn with layout_interactive_gift_view_item.
 * The blogger flag and both listeners are read through RecyclerFragment's static accessors at
 * click time, so listeners bound after the item was drawn are still reached.
 */
package com.jallalor.trimo.ui.fragment;

import android.view.View;

import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.model.EmoticonsConfBean;
import com.jallalor.yyhj_lib.widget.WKToast;

/**
 * Bloggers get a toast; everyone else passes the clicked item on to the gift listeners.
 */
public class BloggerCheckClickListener implements View.OnClickListener {
    private final PropAdapter adapter;
    private final EmoticonsConfBean.EmoticonsConfListBean bean;

    public BloggerCheckClickListener(PropAdapter adapter, EmoticonsConfBean.EmoticonsConfListBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // A blogger flag of 1 blocks the action. Otherwise each listener is null-checked on its
        // own, so either, both or neither may receive the bean.
        if (RecyclerFragment.getSharedManager(adapter.fragment).getIsBlogger() == 1) {
            WKToast.show(PropAdapter.getAdapterContext(adapter).getString(R.string.txt_user_only));
        } else {
            if (RecyclerFragment.getGift3Listener(adapter.fragment) != null) {
                RecyclerFragment.getGift3Listener(adapter.fragment).onOperatorClickListener(bean);
            }
            if (RecyclerFragment.getGift4Listener(adapter.fragment) != null) {
                RecyclerFragment.getGift4Listener(adapter.fragment).onOperatorClickListener(bean);
            }
        }
    }
}
