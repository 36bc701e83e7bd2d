/*
 * Keeps a banner's page indicator in step with its ViewPager2: each page selection writes the
 * 1-based page number and the list size into the holder's tv_banner_page view.
 */
package com.jallalor.trimo.ui.fragment;

import androidx.viewpager2.widget.ViewPager2;

import com.jallalor.trimo.R;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class DynamicBannerPageChangeListener extends ViewPager2.OnPageChangeCallback {
    public final DynamicAdapter adapter;
    public final List list;
    public final ViewHolder holder;

    public DynamicBannerPageChangeListener(DynamicAdapter adapter, ViewHolder holder, List list) {
        this.adapter = adapter;
        this.holder = holder;
        this.list = list;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        super.onPageScrollStateChanged(state);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // ViewPager2 positions start at 0, so position 2 of a 5-item list shows "3/5"; the size is
        // read on each call, so a list changed in place is reflected.
        this.holder.setText(R.id.tv_banner_page, position + 1 + "/" + this.list.size());
    }
}
