/*
 * Shows two subscriber lists as tabs, "all" and "pending operation", each backed by a
 * SubscriberFragment, with swiping between pages turned off. initData registers an
 * AppApiRepository as a lifecycle observer, and onDestroy unregisters it before the base teardown.
 * Selecting a tab asks the fragment at that position to refresh its data.
 */
package com.jallalor.trimo.ui.dobaworld;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.social.AppApiRepository;

import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.ui.fragment.SubscriberFragment;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.miretix.widgetlib.viewpages.SelfTabLayout;
import com.miretix.widgetlib.viewpages.TabViewPager;

public class SubscribersListActivity extends BaseAsyncActivity{

    /**
     * Observes this activity's lifecycle from initData until onDestroy removes it.
     */
    public AppApiRepository lifecycleObserver;
    public SelfTabLayout tabLayout;
    public TabViewPager tabViewPager;
    public SharedManager sharedManager;
    public static void newInstance(Context context) {
        context.startActivity(new Intent(context, SubscribersListActivity.class));
    }

    @Override
    public int setContentView() {
        return R.layout.activity_subscribers_list;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        lifecycleObserver = new AppApiRepository();
        getLifecycle().addObserver(lifecycleObserver);
        sharedManager = SharedManager.getInstance(mContext);
    }



    @Override
    public void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true);
        mImmersionBar.statusBarDarkFont(true, 0.2f);
        if (ImmersionBar.isSupportNavigationIconDark()) {
            mImmersionBar.navigationBarColor(R.color.white);
            mImmersionBar.navigationBarDarkIcon(true);
        }
        mImmersionBar.init();
    }

    @Override
    public void initView() {
        // The spacer view is sized to the status bar height so the title and tabs sit below it. It
        // is given LinearLayout params, so its parent is expected to be a LinearLayout.
        View viewById = findViewById(R.id.statusBar);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.height = ImmersionBar.getStatusBarHeight(this);
        viewById.setLayoutParams(layoutParams);
        setTitleText(getString(R.string.subscribe_list));

        tabLayout = (SelfTabLayout)findViewById(R.id.stl_user_list);
        tabViewPager = (TabViewPager) findViewById(R.id.tvp_user_list);

        // Fragment order must match tab order: index 0 is the full list and index 1 the pending
        // list, and the tab listener's switch uses the same positions. Each fragment gets its own
        // position as its constructor argument.
        SubscriberFragment subscriberAll= new SubscriberFragment(0);
        SubscriberFragment subscriberPending= new SubscriberFragment(1);

        tabLayout.setIndicatorRes(14, 3, R.color.color_c2a38f, true);
        tabLayout.setTextSizes(16, 16);
        tabLayout.setBoldStyle(false, false);
        // Fixed mode shows both tabs at once instead of scrolling them.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.applyStatusBarMargin(true);

        // 选项卡切换监听器
        tabLayout.setOnSelfTabLayoutListener(new SelfTabLayout.TabSwitchListener() {
            @Override
            public void onPageSelected(TabLayout.Tab tab, int position){
                // Refreshes on every selection, so returning to a tab reloads its list; positions
                // other than 0 and 1 do nothing.
                switch (position){
                    case 0:
                        if (subscriberAll != null){
                            subscriberAll.refreshData();
                        }
                        break;
                    case 1:
                        if (subscriberPending != null){
                            subscriberPending.refreshData();
                        }
                        break;
                }
            }

            @Override
            public void onPageDeselected(TabLayout.Tab tab, int position){
            }
        });



        tabLayout.setTabTextColorNames("#2E2C27", "#C2A38F");
        tabLayout.addTextTab(getString(R.string.all));
        tabLayout.addTextTab(getString(R.string.pending_operation));

        // With sliding off, pages change only through the tab bar. bindToActivity is called last,
        // once both tabs and both fragments exist.
        tabViewPager.setCanSlide(false);
        tabViewPager.addFragment(subscriberAll);
        tabViewPager.addFragment(subscriberPending);
        tabViewPager.bindToActivity(this, tabLayout);

    }

    @Override
    public void onDestroy() {
        // Removed before super.onDestroy; the null check covers the case where initData never ran.
        if (lifecycleObserver != null) getLifecycle().removeObserver(lifecycleObserver);
        super.onDestroy();
    }

}
