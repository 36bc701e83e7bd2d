/*
 * Shows the VIP exclusive screen: a row of tab titles taken from the vip_exclusive_tag string
 * array, above a ViewPager of VIPExclusiveFragment pages. initData creates the API repository,
 * registers it as a lifecycle observer and loads the titles. initView wires the two buttons, shows
 * a loading dialog and requests the user's VIP detail. Only a successful response that carries
 * data builds the pager and then the navigator, and the loading dialog is dismissed on every
 * outcome. Tab titles are drawn with a vertical gradient span that changes with selection, and a
 * page-change listener forwards the pager's scrolling to the indicator.
 */
package com.jallalor.trimo.ui.vip;

import android.content.Context;
import android.content.Intent;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.social.AppApiRepository;

import com.gyf.immersionbar.ImmersionBar;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.UserVipDetailBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.dialog.VIPRuleExplanationDialog;
import com.jallalor.yyhj_lib.adapter.FragmentViewPagerAdapter;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.util.TextViewUtil;
import com.jallalor.yyhj_lib.widget.WKToast;
import com.jallalor.yyhj_lib.widget.magicindicator.LinePagerIndicator;

import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder;
import net.lucode.hackware.magicindicator.buildins.UIUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import androidx.core.content.ContextCompat;

import ui.widget.GradientTextSpan;

/**
 * VIP 专享
 */
public class VIPExclusiveActivity extends BaseAsyncActivity implements View.OnClickListener {

    public ViewPager viewPager;
    public MagicIndicator magicIndicator;
    /**
     * Filled in initData from a resource array; the navigator uses its size as the tab count,
     * whatever number of pages setupViewPager creates.
     */
    public List<String> tagTitles = null;
    /**
     * Created and added as a lifecycle observer in initData; onDestroy removes it again.
     */
    public AppApiRepository vipPresenter;
    public SharedManager sharedManager;


    /**
     * No extras are put on the intent, so everything on the screen comes from the VIP detail
     * request.
     */
    public static void newInstance(Context context) {
        Intent intent = new Intent(context, VIPExclusiveActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int setContentView() {
        return R.layout.activity_vip_exclusive;
    }

    @Override
    public void initData(Bundle bundle) {
        vipPresenter = new AppApiRepository();
        getLifecycle().addObserver(vipPresenter);
        sharedManager = SharedManager.getInstance(mContext);
        // Arrays.asList gives a fixed-size list backed by the resource array; it is only read
        // here, by index and by size.
        tagTitles = Arrays.asList(getResources().getStringArray(R.array.vip_exclusive_tag));
    }

    @Override
    public void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true);
        // Passing false asks for light status bar text; applyStatusBarStyle calls init on its own,
        // and init runs once more below after the navigation bar settings.
        applyStatusBarStyle(false);
        if (ImmersionBar.isSupportNavigationIconDark()) {
            mImmersionBar.navigationBarColor(R.color.black);
            mImmersionBar.navigationBarDarkIcon(true);
        }
        mImmersionBar.init();
    }

    @Override
    public void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_top_right).setOnClickListener(this);
        magicIndicator = findViewById(R.id.magic_indicator);
        viewPager = findViewById(R.id.view_pager);

        // The dialog shown here is dismissed in both the success and the error callback of
        // loadVipDetail.
        showLoadingProgressDialog();
        loadVipDetail();
    }

    private void loadVipDetail() {
        // If the repository has not been created, no request is sent and the loading dialog stays
        // up.
        if (vipPresenter != null) {
            vipPresenter.getUserVipDetail(new AppApiRepository.ResultCallback<BaseBean<UserVipDetailBean>>() {
                @Override
                public void onSuccess(BaseBean<UserVipDetailBean> result) {
                    // A response whose status flag is false, or whose data is null, leaves the
                    // pager without an adapter and the indicator without a navigator, but still
                    // dismisses the dialog.
                    if (result.isStatu()) {
                        UserVipDetailBean data = result.getData();
                        if (data != null) {
                            setupViewPager(data);
                            // The pager is set up first because the navigator's title clicks and
                            // the page listener added in setupNavigator both act on this
                            // ViewPager.
                            setupNavigator();
                        }
                    }
                    dissprogressDialog();
                }

                @Override
                public void onError(ApiException e) {
                    // An error only dismisses the dialog and shows the exception's display message
                    // as a toast; nothing retries the request.
                    dissprogressDialog();
                    WKToast.show(e.getDisplayMessage());
                }
            });
        }
    }

    /**
     * Builds one page per entry of vip_limit_amounts except index 0. With 5 entries the offscreen
     * limit is 4 and the loop creates fragments for indices 1 to 4, so the limit covers every
     * other page and created pages stay in memory. Each fragment receives its index and the same
     * data bean.
     */
    public final void setupViewPager(UserVipDetailBean data) {
        // tab 个数
        int vipLevelTabCount = data.getVip_limit_amounts().size();
        // 设置缓存个数
        int offscreenPageLimit = vipLevelTabCount - 1;
        viewPager.setOffscreenPageLimit(offscreenPageLimit);
        List<Fragment> fragments = new ArrayList<>();
        // 从第一个vip开始
        for (int i = 1; i < vipLevelTabCount; i++) {
            Fragment fragment = VIPExclusiveFragment.newInstance(i, data);
            fragments.add(fragment);
        }
        viewPager.setAdapter(new FragmentViewPagerAdapter(getSupportFragmentManager(), fragments));
    }

    /**
     * 初始化指针
     */
    private void setupNavigator() {
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        // Adjust mode spreads the titles across the indicator's width instead of letting them
        // scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count comes from the title array, not from the number of fragments in
                // the pager.
                return tagTitles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // A fixed 20dp by 3dp line with 10dp round corners and a 2dp Y offset, filled with
                // a gradient between the same two gold colors used for selected titles. The
                // accelerate and decelerate interpolators make its two ends move at different
                // speeds during a swipe.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setLineWidth(UIUtil.dip2px(context, 20));
                indicator.setYOffset(UIUtil.dip2px(mContext, 2));
                indicator.setRoundRadius(UIUtil.dip2px(context, 10));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setGradientColors(
                        ContextCompat.getColor(mContext, R.color.color_f5cb9b),
                        ContextCompat.getColor(mContext, R.color.color_faefd3)
                );
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView clipPagerTitleView = new CommonPagerTitleView(context);
                clipPagerTitleView.setContentView(R.layout.official_notice_view_pager_title);
                final TextView textView = clipPagerTitleView.findViewById(R.id.tv_name);
                textView.setText(tagTitles.get(index));
                final int selectedColor = ContextCompat.getColor(mContext, R.color.color_faefd3);
                final int normalColor = ContextCompat.getColor(mContext, R.color.color_95908a);

                // Initial styling treats tab 0 as selected, matching the pager's first page; after
                // that the title change listener below keeps the styling in step.
                if (index == 0) {
                    applyGradientText(textView, true);
                    TextViewUtil.addFakeBold(textView);
                } else {
                    applyGradientText(textView, false);
                    TextViewUtil.addUnFakeBold(textView);
                }

                // Tapping a title moves the pager to the page with the same index.
                clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewPager.setCurrentItem(index);
                    }
                });

                // onSelected and onDeselected switch both the gradient and the fake bold. onEnter
                // and onLeave only swap the span, so during a swipe the color flips as soon as a
                // title starts entering or leaving, while the bold state waits for the selection.
                clipPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onDeselected(int index, int totalCount) {
                        applyGradientText(textView, false);
                        TextViewUtil.addUnFakeBold(textView);
                    }

                    @Override
                    public void onSelected(int index, int totalCount) {
                        applyGradientText(textView, true);
                        TextViewUtil.addFakeBold(textView);
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                        ArgbEvaluatorHolder.eval(leavePercent, selectedColor, normalColor);
                        applyGradientText(textView, false);
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                        ArgbEvaluatorHolder.eval(enterPercent, normalColor, selectedColor);
                        applyGradientText(textView, true);
                    }
                });
                return clipPagerTitleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);


        // Pager events are forwarded to the indicator by hand, so the line and the title listeners
        // follow each swipe.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
    }

    /**
     * Replaces the text with a span over its full length that shades it from top to bottom, from y
     * 0 to one text-size height, with MIRROR reflecting the gradient past that height. Selected
     * text goes from faefd3 to f5cb9b. Unselected text uses 95908a at both stops, which gives flat
     * gray. The current text is read as a plain String, so each call builds the span anew instead
     * of stacking on an earlier one.
     */
    public final void applyGradientText(TextView textView, boolean isSelected) {
        String text = textView.getText().toString();
        SpannableString spannableString = new SpannableString(text);
        final LinearGradient radialGradient = new LinearGradient(0, 0, 0, textView.getTextSize(),
                new int[]{
                        mContext.getColor(isSelected ? R.color.color_faefd3 : R.color.color_95908a),
                        mContext.getColor(isSelected ? R.color.color_f5cb9b : R.color.color_95908a)
                }, null, Shader.TileMode.MIRROR);
        spannableString.setSpan(new GradientTextSpan(radialGradient), 0, textView.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

    @Override
    public void onClick(View v) {
        // Back closes the activity; the top-right view opens a new rule explanation dialog on
        // every tap.
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();

        } else if (id == R.id.tv_top_right) {
            new VIPRuleExplanationDialog(mContext).show();
        }
    }

    /**
     * 配置状态栏风格
     *
     * @param isStatusBarDark 状态栏字体颜色是否黑色
     */
    private void applyStatusBarStyle(boolean isStatusBarDark) {
        // Does nothing until initImmersionBar has created mImmersionBar; when it exists, each call
        // re-inits the bar so the font setting takes effect at once.
        if (mImmersionBar != null) {
            mImmersionBar.statusBarDarkFont(isStatusBarDark, 0.2f);
            mImmersionBar.init();
        }
    }

    @Override
    public void onDestroy() {
        // Removes the observer added in initData before the base class teardown runs.
        getLifecycle().removeObserver(vipPresenter);
        super.onDestroy();
    }

}
