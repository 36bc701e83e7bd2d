/*
 * Turns a tap on a post's collect button into a collect-toggle request on the fragment, passing
 * along the image view given at construction.
 */
package com.jallalor.trimo.ui.fragment;

import android.view.View;
import android.widget.ImageView;

import com.jallalor.networklib.bean.SquareDynamicBean;

/**
 * 收藏按钮点击监听器。
 */
public class CollectClickListener implements View.OnClickListener {

    private final CollectAdapter adapter;
    private final SquareDynamicBean bean;
    /**
     * The collected state is captured when the listener is built and is not read from the post
     * again on click.
     */
    private final boolean collected;
    private final ImageView imageView;

    public CollectClickListener(CollectAdapter adapter, SquareDynamicBean bean,
                         boolean collected, ImageView imageView) {
        this.adapter = adapter;
        this.bean = bean;
        this.collected = collected;
        this.imageView = imageView;
    }

    @Override
    public void onClick(View view) {
        // Sends 0 when the post was collected and 1 when it was not, so each tap asks for the
        // opposite state.
        adapter.fragment.requestToggleCollect(bean, collected ? 0 : 1, imageView);
    }
}
