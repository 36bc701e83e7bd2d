/*
 * Supplies a ViewPager with pages from the adapter's own list of fragments, with optional titles
 * from a parallel array. The constructors copy the caller's list, so later edits to that list do
 * not reach the pager. setFragments swaps the whole set by removing the old fragments through the
 * FragmentManager before notifying. Because every page reports itself gone, each change rebuilds
 * all pages.
 */
package com.jallalor.yyhj_lib.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * @description viewpager适配器
 */
public class FragmentViewPagerAdapter extends FragmentPagerAdapter {

    private CharSequence[] mTitles;
    private List<Fragment> mFragments = new ArrayList<>();
    /**
     * Kept so setFragments can remove the old fragments itself.
     */
    private FragmentManager fm;

    public FragmentViewPagerAdapter(FragmentManager fm, List<Fragment> mFragments) {
        super(fm);
        this.fm = fm;
        this.mFragments.clear();
        this.mFragments.addAll(mFragments);
    }

    public FragmentViewPagerAdapter(FragmentManager fm, List<Fragment> mFragments, CharSequence[] mTitles) {
        super(fm);
        this.fm = fm;
        this.mFragments.clear();
        this.mFragments.addAll(mFragments);
        this.mTitles = mTitles;
    }

    public void addFragment(Fragment fragment) {
        // Does not notify the pager, so the caller must call notifyDataSetChanged for the new page
        // to show.
        mFragments.add(fragment);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Without titles each page gets an empty title; a titles array shorter than the fragment
        // list throws for the missing positions.
        return mTitles != null ? mTitles[position] : "";
    }

    /**
     * 返回 -2 (POSITION_NONE),使 notifyDataSetChanged 时重建所有页面
     */
    @Override
    public int getItemPosition(Object object) {
        return -2;
    }

    public void setFragments(List<Fragment> fragment) {
        if (mFragments != null) {
            FragmentTransaction ft = fm.beginTransaction();
            for (Fragment f : mFragments) {
                ft.remove(f);
            }
            ft.commit();
            // Runs the removal at once, so the old fragments are gone before notifyDataSetChanged
            // asks for pages again.
            fm.executePendingTransactions();
        }
        mFragments.clear();
        mFragments.addAll(fragment);
        notifyDataSetChanged();
    }
}
