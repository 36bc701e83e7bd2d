/*
 * Shows a photo-album editing screen that pages through one or two MineEditPhotoAlbumFragment
 * instances in a WKViewPager. Callers start it through newInstance, which packs two photo lists
 * and a blogger flag into the Intent. initData unpacks them before initView builds the pager and,
 * only when the flag is 1, a tab strip of two titles. The tab strip and the pager stay in step in
 * both directions: a tapped title moves the pager, and pager scroll and select events are
 * forwarded to the indicator. setStatusBarDarkFont lets other code re-apply the ImmersionBar
 * config once initImmersionBar has created it.
 */
package com.jallalor.trimo.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.gyf.immersionbar.ImmersionBar;
import com.jallalor.networklib.bean.PhotoBean;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.ui.fragment.MineEditPhotoAlbumFragment;
import com.jallalor.yyhj_lib.adapter.FragmentViewPagerAdapter;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.widget.WKViewPager;
import com.jallalor.yyhj_lib.widget.magicindicator.LinePagerIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

/**
 * 编辑相册
 */
public class MineEditPhotoAlbumActivity extends BaseAsyncActivity implements View.OnClickListener {

    /**
     * Holds one page, or a second as well when blogger is 1. initNavigator's title click listeners
     * and page-change listener read this field, so it must be assigned before initNavigator runs.
     */
    private WKViewPager viewPager;

    private MagicIndicator indicator;

    /**
     * Stays null unless blogger is 1, in which case it holds the edit_photo_album_tag titles.
     * getCount and getTitleView index into it.
     */
    private List<String> tags = null;

    /**
     * pics feeds the first tab (index 0), and pics2 feeds the second tab, which is only created
     * for bloggers. blogger is 1 for bloggers, and any other value, including the default 0 from a
     * missing extra, means a single tab.
     */
    private ArrayList<PhotoBean> pics;
    private ArrayList<PhotoBean> pics2;
    private int blogger;
    /**
     * 第一个tab
     */
    private MineEditPhotoAlbumFragment firstFragment;

    /**
     * 第二个tab（仅博主）
     */
    private MineEditPhotoAlbumFragment secondFragment;


    /**
     * 当前页面
     */
    private int currentPage = 0;

    /**
     * The extra keys "pics", "pics2" and "blogger" must match the ones initData reads back.
     */
    public static void newInstance(Context context, ArrayList<PhotoBean> pics, ArrayList<PhotoBean> pics2, int isBlogger) {
        Intent intent = new Intent(context, MineEditPhotoAlbumActivity.class);
        intent.putParcelableArrayListExtra("pics", pics);
        intent.putParcelableArrayListExtra("pics2", pics2);
        intent.putExtra("blogger", isBlogger);
        context.startActivity(intent);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        pics = getIntent().getParcelableArrayListExtra("pics");
        pics2 = getIntent().getParcelableArrayListExtra("pics2");
        // Defaults to 0 when the extra is absent, which takes the single-tab path.
        blogger = getIntent().getIntExtra("blogger", 0);
    }

    @Override
    public void initImmersionBar() {
        // Stores the bar in the inherited field so setStatusBarDarkFont can reconfigure it later.
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true);
        // Navigation-bar styling is applied only where ImmersionBar reports that dark navigation
        // icons are supported.
        if (ImmersionBar.isSupportNavigationIconDark()) {
            mImmersionBar.navigationBarColor(R.color.white);
            mImmersionBar.navigationBarDarkIcon(true);
        }
        mImmersionBar.init();
    }
    @Override
    public void initView() {
        // Sizes the statusBar spacer view to the measured status-bar height so content starts
        // below the system bar.
        findViewById(R.id.statusBar).setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) {{
            height = ImmersionBar.getStatusBarHeight(MineEditPhotoAlbumActivity.this);
        }});
        findViewById(R.id.iv_go_back).setOnClickListener(this);

        viewPager = findViewById(R.id.view_pager);
        // Runs before tags is assigned below, so at this call tags is null and the pager gets an
        // offscreen limit of 2.
        initViewPager();

        indicator = findViewById(R.id.magic_indicator);
        //博主才显示标签
        if(blogger==1){
            CommonHelper.setViewVisibility(indicator, View.VISIBLE);
            tags = Arrays.asList(getResources().getStringArray(R.array.edit_photo_album_tag));
            initNavigator();
        }else{
            CommonHelper.setViewVisibility(indicator, View.GONE);
        }

    }

    @Override
    public int setContentView() {
        return R.layout.layout_mine_edit_photo_album;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_go_back) {
            onBackPressed();
        }
    }

    private void initNavigator() {
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        // A pivot of 0.65 is passed so that, when titles overflow, the strip scrolls to keep the
        // selected title at that fraction of its width.
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tags.size();
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView getTitleView(Context context, final int index) {
                final CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                commonPagerTitleView.setContentView(R.layout.mine_edit_photo_album_view_pager_title);
                final LinearLayout layoutContent = commonPagerTitleView.findViewById(R.id.ll_content);
                final TextView textView = commonPagerTitleView.findViewById(R.id.tv_name);
                textView.setText(tags.get(index));

                final int selectColor = ContextCompat.getColor(mContext, R.color.color_c2a38f);
                final int deselectColor = ContextCompat.getColor(mContext, R.color.white);

                // Sets the initial look before any pager callback fires: the first title appears
                // selected with the left-rounded background, and the others are transparent with
                // white text.
                if (index == 0) {
                    layoutContent.setBackgroundResource(R.drawable.shape_f5f5eb_left_4radius_bg);
                    textView.setTextColor(selectColor);
                } else {
                    layoutContent.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
                    textView.setTextColor(deselectColor);
                }

                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Routes title taps through the pager, whose page-change listener then
                        // updates the indicator.
                        viewPager.setCurrentItem(index);
                    }
                });

                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

                    @Override
                    public void onSelected(int index, int totalCount) {
                        // Index 0 gets the left-rounded background and any other index the
                        // right-rounded one, so the two tabs join into one pill shape.
                        layoutContent.setBackgroundResource(index == 0 ? R.drawable.shape_f5f5eb_left_4radius_bg : R.drawable.shape_f5f5eb_right_4radius_bg);
                        textView.setTextColor(selectColor);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        layoutContent.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
                        textView.setTextColor(deselectColor);
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                        // Fades the text color as the title is left; for example, leavePercent 0.5
                        // gives the midpoint between selectColor and deselectColor, and 1.0 gives
                        // pure white.
                        final int color = ArgbEvaluatorHolder.eval(leavePercent, selectColor, deselectColor);
                        textView.setTextColor(color);
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                        // Mirrors onLeave, going from deselectColor toward selectColor as
                        // enterPercent rises from 0 to 1.
                        final int color = ArgbEvaluatorHolder.eval(enterPercent, deselectColor, selectColor);
                        textView.setTextColor(color);
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 3.0));
                indicator.setLineWidth(UIUtil.dip2px(context, 17.0));
                indicator.setRoundRadius(UIUtil.dip2px(context, 10.0));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                // Both gradient colors are transparent, so the line indicator draws nothing
                // visible and selection is shown only by title colors and backgrounds.
                indicator.setGradientColors(ContextCompat.getColor(mContext, R.color.transparent), ContextCompat.getColor(mContext, R.color.transparent));
                return indicator;
            }
        });
        indicator.setNavigator(commonNavigator);
        // Forwards every pager event to the MagicIndicator, which has no direct link to the
        // ViewPager and would otherwise not track swipes.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
                // currentPage is updated only here, so without the blogger tab it stays at 0.
                currentPage = position;

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                indicator.onPageScrollStateChanged(state);
            }
        });
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        viewPager.setOffscreenPageLimit(tags != null ? tags.size() : 2);

        List<Fragment> lists = new ArrayList<>();

        firstFragment = new MineEditPhotoAlbumFragment();
        // The first argument is the tab index: 0 for the first fragment, which receives pics.
        firstFragment.setInitialData(0, pics);
        lists.add(firstFragment);
        if(blogger==1){
            secondFragment = new MineEditPhotoAlbumFragment();
            // The second fragment uses index 1 with pics2, matching the second title in tags.
            secondFragment.setInitialData(1, pics2);
            lists.add(secondFragment);
        }

        // The adapter order of lists fixes the page order, and initNavigator's index values rely
        // on that order.
        viewPager.setAdapter(new FragmentViewPagerAdapter(getSupportFragmentManager(), lists));
    }

    public void setStatusBarDarkFont(boolean isDarkFont) {
        // Does nothing until initImmersionBar has set mImmersionBar; init() must be called again
        // for the new font setting to take effect.
        if(mImmersionBar!=null){
            mImmersionBar.statusBarDarkFont(isDarkFont, 0.2f);
            mImmersionBar.init();
        }
    }

}
