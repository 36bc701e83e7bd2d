/*
 * Handles a double tap on a banner page of a square post by asking the owning fragment to pick
 * that post, unless the post is already marked as picked.
 */
package com.jallalor.trimo.ui.fragment;

import android.view.View;

import com.jallalor.yyhj_lib.widget.hotheart.minterface.OnDoubleClickListener;

public class DynamicBannerDoubleClickListener implements OnDoubleClickListener {
    public final DynamicBannerHolder holder;

    public DynamicBannerDoubleClickListener(final DynamicBannerHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onDoubleClick(final View v) {
        if (!holder.dynamicBean.isIs_pick()) {
            holder.adapter.fragment.pickDynamic(holder.dynamicBean, 1, holder.textView);
        }
    }
}
