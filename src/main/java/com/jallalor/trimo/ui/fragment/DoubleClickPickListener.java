/*
 * Handles a double tap on a post by asking the fragment to pick it, passing along the text view
 * given at construction.
 */
package com.jallalor.trimo.ui.fragment;

import android.view.View;
import android.widget.TextView;

import com.jallalor.networklib.bean.SquareDynamicBean;
import com.jallalor.yyhj_lib.widget.hotheart.minterface.OnDoubleClickListener;

/**
 * 双击点赞监听器。
 */
public class DoubleClickPickListener implements OnDoubleClickListener {

    private final CollectAdapter adapter;
    private final SquareDynamicBean bean;
    private final TextView textView;

    public DoubleClickPickListener(CollectAdapter adapter, SquareDynamicBean bean, TextView textView) {
        this.adapter = adapter;
        this.bean = bean;
        this.textView = textView;
    }

    @Override
    public void onDoubleClick(View v) {
        // Double tap only adds a pick with code 1; an already picked post is left as is, unlike
        // PickClickListener, which also sends the undo code 3.
        if (!bean.isIs_pick()) {
            adapter.fragment.requestPickToggle(bean, 1, textView);
        }
    }
}
