/*
 * Pages through the years from the config's minimum to its maximum; page n shows year minYear + n
 * as a YearRecyclerView. Month taps on any page go to the one listener set on the pager.
 */
package com.jallalor.trimo.widget.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * The year picker: one page of months per year of the range.
 */
public class YearViewPager extends ViewPager {

    public CalendarConfig delegate;
    public YearRecyclerView.OnMonthSelectedListener monthSelectedListener;

    public YearViewPager(Context context) {
        super(context);
    }

    public YearViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnMonthSelectedListener(YearRecyclerView.OnMonthSelectedListener listener) {
        this.monthSelectedListener = listener;
    }

    /**
     * (Re)builds the pages for the config's range and shows today's year.
     */
    public void setup(CalendarConfig config) {
        delegate = config;
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Both bounds count, so a range from one year to the next gives two pages.
                return delegate.getMaxYear() - delegate.getMinYear() + 1;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the page view itself as its key, so an identity check is
                // enough.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                YearRecyclerView page = new YearRecyclerView(getContext());
                page.setup(delegate, delegate.getMinYear() + position, (year, month) -> {
                    // The field is read at tap time, so a listener set after setup still gets the
                    // taps.
                    if (monthSelectedListener != null) {
                        monthSelectedListener.onMonthSelected(year, month);
                    }
                });
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        // ViewPager clamps the index, so if today falls outside the range the picker opens on the
        // first or last year.
        setCurrentItem(delegate.getCurrentDay().getYear() - delegate.getMinYear(), false);
    }
}
