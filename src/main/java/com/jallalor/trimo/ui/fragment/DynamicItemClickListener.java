/*
 * Keeps the dynamic captured at bind time; the tapped view is ignored, and the fragment is reached
 * through the adapter's field.
 */
package com.jallalor.trimo.ui.fragment;

import android.view.View;

import com.jallalor.networklib.bean.SquareDynamicBean;

/**
 * A tap on this view opens the gift dialog for the dynamic.
 */
public class DynamicItemClickListener implements android.view.View.OnClickListener {
    public final DynamicAdapter adapter;
    public final SquareDynamicBean squareDynamicBean;

    public DynamicItemClickListener(DynamicAdapter adapter, SquareDynamicBean squareDynamicBean) {
        this.adapter = adapter;
        this.squareDynamicBean = squareDynamicBean;
    }

    @Override
    public void onClick(View view) {
        this.adapter.fragment.showGiftDialog(this.squareDynamicBean);
    }
}
