/*
 * Keeps a row's page counter label in step with the banner's current page; only page selection
 * does any work, and the two scroll callbacks just call the base class.
 */
package com.jallalor.trimo.ui.fragment;

import androidx.viewpager2.widget.ViewPager2;

import com.jallalor.trimo.R;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * Banner 页面切换监听器。
 */
public class BannerPageChangeListener extends ViewPager2.OnPageChangeCallback {

    private final CollectAdapter adapter;
    private final ViewHolder holder;
    private final List list;

    public BannerPageChangeListener(CollectAdapter adapter, ViewHolder holder, List list) {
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
        // The position is zero-based and the label is one-based, so selecting index 2 of a 5-item
        // list shows "3/5"; the list size is read again on every selection.
        holder.setText(R.id.tv_banner_page, (position + 1) + "/" + list.size());
    }
}
