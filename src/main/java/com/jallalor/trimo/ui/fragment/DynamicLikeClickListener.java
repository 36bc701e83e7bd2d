/*
 * Click handler that ignores the clicked view and hands its stored flag and dynamic to the adapter
 * fragment's openGameOrBrowser.
 */
package com.jallalor.trimo.ui.fragment;

import android.view.View;

import com.jallalor.networklib.bean.SquareDynamicBean;

public class DynamicLikeClickListener implements android.view.View.OnClickListener {
    public final DynamicAdapter adapter;
    /**
     * Fixed at construction and passed unchanged on every click.
     */
    public final boolean isOpenView;
    public final SquareDynamicBean squareDynamicBean;

    public DynamicLikeClickListener(DynamicAdapter adapter, boolean isOpenView, SquareDynamicBean squareDynamicBean) {
        this.adapter = adapter;
        this.isOpenView = isOpenView;
        this.squareDynamicBean = squareDynamicBean;
    }

    @Override
    public void onClick(View view) {
        this.adapter.fragment.openGameOrBrowser(this.isOpenView, this.squareDynamicBean);
    }
}
