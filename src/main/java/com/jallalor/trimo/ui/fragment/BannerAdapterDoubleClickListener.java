/*
 * Turns a double tap on a banner page into a like request for that banner's post, reaching the
 * fragment through the banner adapter's list adapter.
 */
package com.jallalor.trimo.ui.fragment;

import android.view.View;

import com.jallalor.yyhj_lib.widget.hotheart.minterface.OnDoubleClickListener;

public class BannerAdapterDoubleClickListener implements OnDoubleClickListener {

    public final BannerAdapter bannerAdapter;

    public BannerAdapterDoubleClickListener(BannerAdapter bannerAdapter) {
        this.bannerAdapter = bannerAdapter;
    }

    @Override
    public void onDoubleClick(View v) {
        // An already picked post ignores the tap, so a double tap can only add a like, never
        // remove it.
        if (!bannerAdapter.bean.isIs_pick()) {
            bannerAdapter.adapter.fragment.toggleLike(bannerAdapter.bean, 1, bannerAdapter.likeText);
        }
    }

}
