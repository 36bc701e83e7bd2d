/*
 * Shows the user lists on two tabs, each page built from a fragment class. initView sets up the
 * status-bar spacer and the tab strip. It then adds the tab titles and the fragment classes in
 * matching order and binds the pager to the tabs and this activity. initData creates a repository
 * and registers it as a lifecycle observer, and onDestroy removes it again.
 */
package com.jallalor.trimo.ui.dobaworld;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.social.AppApiRepository;

import com.gyf.immersionbar.ImmersionBar;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.ui.fragment.DobaSingleUnlockFragment;
import com.jallalor.trimo.ui.fragment.DobaSubscribeToUserFragment;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.miretix.widgetlib.viewpages.SelfTabLayout;
import com.miretix.widgetlib.viewpages.TabViewPager;

public class DobaUserListActivity extends BaseAsyncActivity {

    public AppApiRepository presenter;

    public SharedManager sharedManager;

    public SelfTabLayout tabLayout;
    public TabViewPager viewPager;

    /**
     * Starts the screen with no extras; the pages are chosen entirely in initView.
     */
    public static void newInstance(Context context) {
        Intent mIntent = new Intent(context, DobaUserListActivity.class);
        context.startActivity(mIntent);
    }

    @Override
    public int setContentView() {
        return R.layout.activity_doba_user_list;
    }

    @Override
    public void initImmersionBar() {
        // Dark status-bar text, plus a white navigation bar with dark icons on devices that
        // support them.
        mImmersionBar = ImmersionBar.with(this);//初始化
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
        View statusBar = findViewById(R.id.statusBar);
        // 创建布局参数对象
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 获取系统状态栏高度
        layoutParams.height = ImmersionBar.getStatusBarHeight(this);
        // 通过这个函数把view布局参数的对象赋值给view对象
        statusBar.setLayoutParams(layoutParams);

        setTitleText(getString(R.string.doba_user_list));

        tabLayout = findViewById(R.id.stl_user_list);
        viewPager = findViewById(R.id.tvp_user_list);

        tabLayout.setIndicatorRes(14, 3, R.color.color_c2a38f, true);//画线配置
        tabLayout.setTextSizes(16f, 16f);
        tabLayout.setBoldStyle(false, false);
        tabLayout.setTabMode(1);

        tabLayout.applyStatusBarMargin(true);
        tabLayout.setTabTextColorNames("#2E2C27", "#C2A38F");

        // Tab titles are added in the same order as the fragment classes below: subscribed users
        // first, then single unlocks.
        tabLayout.addTextTab(getString(R.string.doba_subscribe_to_user));
        tabLayout.addTextTab(getString(R.string.doba_single_unlock));

        viewPager.addFragmentOfClass(DobaSubscribeToUserFragment.class);
        viewPager.addFragmentOfClass(DobaSingleUnlockFragment.class);
        // Binding happens after both tabs and both fragment classes are added, so the pager is
        // connected to the full set of pages.
        viewPager.bindToActivity(this, tabLayout);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Registered as a lifecycle observer here and removed in onDestroy.
        presenter = new AppApiRepository();
        getLifecycle().addObserver(presenter);
        sharedManager = SharedManager.getInstance(mContext);
    }

    @Override
    public void onDestroy() {

        if (presenter != null) {
            getLifecycle().removeObserver(presenter);
        }
        super.onDestroy();
    }
}
