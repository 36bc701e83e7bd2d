package com.jallalor.trimo.ui.fragment;

import android.view.View;

import com.jallalor.networklib.bean.SquareDynamicBean;

/**
 * Forwards the open-view flag and the dynamic to the fragment, which opens a game or a browser.
 */
public class DynamicLikeClickListener implements android.view.View.OnClickListener {
    public final DynamicAdapter this$1;
    public final boolean val$isOpenView;
    public final SquareDynamicBean val$squareDynamicBean;

    public DynamicLikeClickListener(DynamicAdapter adapter, boolean isOpenView, SquareDynamicBean squareDynamicBean) {
        this.this$1 = adapter;
        this.val$isOpenView = isOpenView;
        this.val$squareDynamicBean = squareDynamicBean;
    }

    @Override
    public void onClick(View view) {
        this.this$1.fragment.openGameOrBrowser(this.val$isOpenView, this.val$squareDynamicBean);
    }
}
