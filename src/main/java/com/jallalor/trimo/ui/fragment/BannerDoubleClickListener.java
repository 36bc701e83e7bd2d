/*
 * Forwards a double tap on a banner page to the fragment as a pick request with action code 1,
 * using the post and text view held by the banner adapter.
 */
package com.jallalor.trimo.ui.fragment;

import android.view.View;

import com.jallalor.yyhj_lib.widget.hotheart.minterface.OnDoubleClickListener;

/**
 * Banner 双击点赞监听器。
 */
public class BannerDoubleClickListener implements OnDoubleClickListener {

    private final DynamicBannerAdapter bannerAdapter;

    public BannerDoubleClickListener(DynamicBannerAdapter bannerAdapter) {
        this.bannerAdapter = bannerAdapter;
    }

    @Override
    public void onDoubleClick(View v) {
        // An already picked post is ignored, so a double tap only ever adds a pick and never sends
        // the undo.
        if (!bannerAdapter.bean.isIs_pick()) {
            bannerAdapter.collectAdapter.fragment.requestPickToggle(bannerAdapter.bean, 1, bannerAdapter.textView);
        }
    }
}
