/*
 * Shows three swipeable guide pages with a circle indicator and opens HomeActivity when the user
 * drags past the last page. Fragments for all pages are built up front in fragmentMap and handed
 * out by the inner adapter. onPageScrollStateChanged uses canFinishOnSwipe to tell a drag that
 * moved pages apart from one that did not. A drag passes 1, then 2, then 0, and sets the flag back
 * to true before idle. A drag on the last page that reaches idle without state 2 leaves the flag
 * false, which triggers the move to HomeActivity.
 */
package com.jallalor.trimo.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.gyf.immersionbar.ImmersionBar;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.ui.fragment.GuideFragment;
import com.jallalor.yyhj_lib.cache.OtherManager;
import com.jallalor.yyhj_lib.widget.CirclePageIndicator;

import java.util.HashMap;

import androidx.fragment.app.FragmentPagerAdapter;

import ui.widget.ZoomOutPageTransformer;

public class GuideActivity extends BaseAsyncActivity implements ViewPager.OnPageChangeListener  {

    public ViewPager viewPager;
    public CirclePageIndicator pageIndicator;
    public GuidePagerAdapter pagerAdapter;

    public HashMap<Integer, GuideFragment> fragmentMap;

    /**
     * The array length sets the page count through getCount, so fragmentMap needs an entry for
     * every index from 0 to length minus 1.
     */
    public static int[] logoIds = new int[]{
            R.mipmap.logo,
            R.mipmap.logo,
            R.mipmap.logo
    };

    /**
     * Cleared when a drag starts and set again on release or idle; a false value at idle on the
     * last page means the drag went through no release state.
     */
    public boolean canFinishOnSwipe = false;

    /**
     * initView reads "show_ad", and only the value 1 makes it read the ad link.
     */
    public static void start(Context context, int showAd) {
        Intent intent = new Intent(context, GuideActivity.class);
        intent.putExtra("show_ad", showAd);
        context.startActivity(intent);
    }

    @Override
    public int setContentView() {
        return R.layout.layout_guide;
    }

    @Override
    public void initView() {
        setContentView(R.layout.layout_guide);
        viewPager = findViewById(R.id.guide_pager);
        pageIndicator = findViewById(R.id.guide_circle);
        fragmentMap = new HashMap<>();
        // Each fragment gets its logo and its page index.
        fragmentMap.put(0, GuideFragment.newInstance(logoIds[0], 0));
        fragmentMap.put(1, GuideFragment.newInstance(logoIds[1], 1));
        fragmentMap.put(2, GuideFragment.newInstance(logoIds[2], 2));
        pagerAdapter = new GuidePagerAdapter(getSupportFragmentManager(), logoIds, fragmentMap);
        viewPager.setAdapter(pagerAdapter);
        // true reverses the drawing order of pages while the transformer animates them.
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        pageIndicator.setViewPager(viewPager);
        pageIndicator.setOnPageChangeListener(this);
        Intent intent = getIntent();
        int showAd = intent.getIntExtra("show_ad", 0);
        if (showAd == 1) {
            // the ad link is only read here, no ad page is shown
            TextUtils.isEmpty(OtherManager.getInstance(this).getAdLink());
        }
    }

    @Override
    public void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true);
        if (ImmersionBar.isSupportNavigationIconDark()) {
            mImmersionBar.navigationBarColor(R.color.white);
            mImmersionBar.navigationBarDarkIcon(true);
        }
        mImmersionBar.init();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    /**
     * @param state 滑动状态
     *              三种状态：0：什么都没做。1:开始滑动。2:手指松开
     *              滑动到最后一页，已经是第三个页面，并且往左边又滑动，就会直接进入主页
     *              最后一页的拖动没有状态2，直接 1 -> 0，我们拿它来做区别
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            case 0:
                //先判断当前Item是否是最后一个，如果是最后一个的话，再滑动就跳转
                if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1 && !canFinishOnSwipe) {
                    HomeActivity.newInstance(this);
                    finish();
                }
                // Every idle state re-arms the flag, so a later idle without a drag does not
                // trigger the move.
                canFinishOnSwipe = true;
                break;
            case 1:
                // 手指按下
                canFinishOnSwipe = false;
                break;
            case 2:
                // 手指松开
                canFinishOnSwipe = true;
                break;
        }
    }


    /**
     * Serves the fragments built in initView instead of creating new ones in getItem.
     */
    public class GuidePagerAdapter extends FragmentPagerAdapter {
        public int[] pageIds;
        public HashMap<Integer, GuideFragment> fragmentMap;

        public GuidePagerAdapter(FragmentManager fm, int[] pageIds, HashMap<Integer, GuideFragment> fragmentMap) {
            super(fm);
            this.pageIds = pageIds;
            this.fragmentMap = fragmentMap;
        }

        @Override
        public int getCount() {
            return pageIds.length;
        }

        @Override
        public Fragment getItem(int i) {
            // Returns the pre-built fragment for the index, or null if the map has no entry for
            // it.
            return fragmentMap.get(i);
        }

    }
}
