/*
 * Toggles a post's pick state on a single tap by asking the fragment to add or undo the pick,
 * depending on the post's current flag.
 */
package com.jallalor.trimo.ui.fragment;

import android.view.View;
import android.widget.TextView;

import com.jallalor.networklib.bean.SquareDynamicBean;

/**
 * 点赞按钮点击监听器。
 */
public class PickClickListener implements View.OnClickListener {

    private final CollectAdapter adapter;
    private final SquareDynamicBean bean;
    private final TextView textView;

    public PickClickListener(CollectAdapter adapter, SquareDynamicBean bean, TextView textView) {
        this.adapter = adapter;
        this.bean = bean;
        this.textView = textView;
    }

    @Override
    public void onClick(View view) {
        // The flag is read at click time, so a picked post sends code 3 and an unpicked post sends
        // code 1, even if the row was bound earlier.
        if (bean.isIs_pick()) {
            adapter.fragment.requestPickToggle(bean, 3, textView);
        } else {
            adapter.fragment.requestPickToggle(bean, 1, textView);
        }
    }
}
