/*
 * Double-click handler for a banner holder: it asks the adapter's fragment to like the holder's
 * bean, using the holder's view, only when that bean is not already picked.
 */
package com.jallalor.trimo.ui.fragment;

import android.view.View;

import com.jallalor.yyhj_lib.widget.hotheart.minterface.OnDoubleClickListener;

public class BannerHolderDoubleClickPickListener implements OnDoubleClickListener {
    public final DynamicAdapterBannerHolder this$2;

    public BannerHolderDoubleClickPickListener(DynamicAdapterBannerHolder holder) {
        this.this$2 = holder;
    }

    @Override
    public void onDoubleClick(View view) {
        // A bean already picked is skipped, so a double-click never calls toggleLike for it.
        if(!this.this$2.bean.isIs_pick()) {
            this.this$2.adapter.fragment.toggleLike(this.this$2.bean, 1, this.this$2.view);
        }

    }
}
