/*
 * Keeps a list row's page indicator in step with its banner pager by writing the one-based page
 * number over the image count each time a page is selected. The scroll callbacks only defer to the
 * base class.
 */
package com.jallalor.trimo.ui.fragment;

import androidx.viewpager2.widget.ViewPager2;

import com.jallalor.trimo.R;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class BannerPageChangeCallback extends ViewPager2.OnPageChangeCallback {

    public final HomeMineDynamicAdapter adapter;
    public final ViewHolder holder;
    public final List data;

    public BannerPageChangeCallback(HomeMineDynamicAdapter adapter, ViewHolder holder, List data) {
        this.adapter = adapter;
        this.holder = holder;
        this.data = data;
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

        // Pager positions start at 0, so position 2 of a 5-item list shows "3/5". The size is read
        // on each selection, so changes to the shared list show on the next page change.
        holder.setText(R.id.tv_banner_page, (position + 1) + "/" + data.size());
    }

}
