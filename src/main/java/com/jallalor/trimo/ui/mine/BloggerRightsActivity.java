/*
 * Shows the signed-in user's blogger level and credit summary above a three-page tab pager.
 * initData(Bundle) creates the API repository and the shared-preference manager, and initView
 * binds the views and starts loadBloggerCredit. A successful load stores the server data in
 * creditDetails and calls the no-argument initData(). That method fills the level header from the
 * locally cached score, or zero values for non-bloggers, and then builds the ViewPager and its
 * MagicIndicator tabs. The state layout shows loading, empty, failure and network-error states,
 * and its retry button repeats the load.
 */
package com.jallalor.trimo.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.social.AppApiRepository;

import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.BloggerCreditMonthDetailsBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.ui.fragment.BloggerCreditIndicatorFragment;
import com.jallalor.trimo.ui.fragment.BloggerCreditMonthDetailsFragment;
import com.jallalor.trimo.ui.fragment.BloggerRatingIndicatorFragment;
import com.jallalor.yyhj_lib.adapter.FragmentViewPagerAdapter;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.model.PointsLevelConfBean;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.L;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.util.TextViewUtil;
import com.jallalor.yyhj_lib.util.Util;
import com.jallalor.yyhj_lib.widget.WkRelativeLayout;
import com.jallalor.yyhj_lib.widget.magicindicator.LinePagerIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import androidx.core.content.ContextCompat;

/**
 * 显示博主权益界面
 */
public class BloggerRightsActivity extends BaseAsyncActivity implements View.OnClickListener {
    /**
     * Created in initData(Bundle) and registered as a lifecycle observer there; onDestroy
     * unregisters it.
     */
    public AppApiRepository repository;

    public SharedManager sharedManager;

    /**
     * Switched between loading, success, no-data, fail and net-error states by loadBloggerCredit;
     * its retry callback runs the same load again.
     */
    public WkRelativeLayout stateLayout;
    public FrameLayout verifyLayout;
    public TextView verifyText;

    public ImageView currentLevelIcon;
    public TextView currentLevelText;
    public ImageView perLevelIcon;
    public TextView perLevelText;
    public TextView currentIntegralText;
    public TextView nextIntegralTipText;
    public TextView nextIntegralText;
    public ProgressBar progressBar;
    public LinearLayout nextLevelLayout;
    public ImageView nextLevelIcon;
    public TextView nextLevelText;

    public TextView monthCreditText;
    public TextView myCreditText;

    public MagicIndicator magicIndicator;
    public ViewPager viewPager;
    public FragmentViewPagerAdapter pagerAdapter;

    public BloggerRatingIndicatorFragment ratingFragment;
    public BloggerCreditIndicatorFragment creditIndicatorFragment;
    public BloggerCreditMonthDetailsFragment creditMonthDetailsFragment;

    /**
     * Stays null until the first successful load, because only initData() assigns it; the pager
     * and tab navigator both read its size, so they are only built after it is set.
     */
    public List<String> tagList = null;

    public static void newInstance(Context context) {
        context.startActivity(new Intent(context, BloggerRightsActivity.class));
    }

    @Override
    public int setContentView() {
        return R.layout.layout_blogger_rights;
    }

    /**
     * Runs before initView reads these fields, since initView calls loadBloggerCredit, which uses
     * repository, and reads sharedManager for the certification banner.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        repository = new AppApiRepository();
        getLifecycle().addObserver(repository);

        sharedManager = SharedManager.getInstance(mContext);
    }

    @Override
    public void initView() {
        setTitleText(getString(R.string.blogger_rights));

        stateLayout = findViewById(R.id.wkRelativeLayout);
        // A retry re-enters the full load, so a later success rebuilds the header, the pager and
        // the tabs again.
        stateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                loadBloggerCredit();
            }
        });
        stateLayout.loadSuccess();

        verifyLayout = findViewById(R.id.fl_verify);
        verifyText = findViewById(R.id.tv_verify);
        verifyText.setOnClickListener(this);

        currentLevelIcon = findViewById(R.id.iv_current_level);
        currentLevelText = findViewById(R.id.tv_current_level);
        perLevelIcon = findViewById(R.id.iv_per_level);
        perLevelText = findViewById(R.id.tv_per_level);
        currentIntegralText = findViewById(R.id.tv_current_integral);
        nextIntegralTipText = findViewById(R.id.tv_next_integral_tip);
        nextIntegralText = findViewById(R.id.tv_next_integral);
        progressBar = findViewById(R.id.pb_progress);
        nextLevelLayout = findViewById(R.id.ll_next_level);
        nextLevelIcon = findViewById(R.id.iv_next_level);
        nextLevelText = findViewById(R.id.tv_next_level);

        monthCreditText = findViewById(R.id.tv_month_credit);
        myCreditText = findViewById(R.id.tv_my_credit);

        magicIndicator = findViewById(R.id.magic_indicator);
        viewPager = findViewById(R.id.view_pager);

        // 判断当前用户是否认证博客师
        CommonHelper.setViewVisibility(verifyLayout, sharedManager.getIsCertified() == 1 ? View.GONE : View.VISIBLE);

        // 加载博主的积分和经验值
        loadBloggerCredit();
    }

    /**
     * 加载博主的积分和经验值
     */
    private void loadBloggerCredit() {
        // Shows loading first, then settles on exactly one end state: success when the status is
        // true and the data is non-null, no-data when the status is true but the data is null,
        // fail when the status is false, and net-error plus a toast when the request throws.
        stateLayout.loadState();
        repository.loadCreditscore(new AppApiRepository.ResultCallback<BaseBean<BloggerCreditMonthDetailsBean>>() {
            @Override
            public void onSuccess(BaseBean<BloggerCreditMonthDetailsBean> bean) {
                if (bean.isStatu()) {
                    if (bean.getData() != null) {
                        stateLayout.loadSuccess();
                        // Must be stored before initData() runs, because the blogger branch reads
                        // the server credit score from this field.
                        creditDetails = bean.getData();
                        // 刷新数据
                        initData();
                    } else {
                        stateLayout.loadNoData();
                    }
                } else {
                    stateLayout.loadFail();
                }
            }

            @Override
            public void onError(ApiException apiException) {
                showToast(apiException.getDisplayMessage());
                stateLayout.loadNetError();
            }
        });
    }

    /**
     * Server credit data from the latest successful load; it is null until then, and only the
     * blogger branch of initData() reads it.
     */
    public BloggerCreditMonthDetailsBean creditDetails;

    /**
     * Overload of initData(Bundle) that renders the header. Level names, thresholds and icons come
     * from SaveJsonUtil's level configuration. The score used for bloggers is the locally cached
     * value, not creditDetails; only the "my credit" figure comes from the server.
     */
    private void initData() {
        // 博主
        if (sharedManager.getIsBlogger() == 1) {
            float flCreditscore = sharedManager.getBloggerScore(); // 当前本地博主总积分
            PointsLevelConfBean.PointsLevelConfListBean currentLevel = SaveJsonUtil.getAnchorLevelBean(mContext, flCreditscore);
            // The next level is looked up by number, current level + 1; a returned bean whose id
            // is not positive is treated as "no next level", meaning the user is at the top.
            int nextLevel = currentLevel.getLevel() + 1;
            PointsLevelConfBean.PointsLevelConfListBean nextLevelBean = SaveJsonUtil.getAnchorLevelBeanByLevel(mContext, nextLevel);
            int progress = 100; // 没有下一级时进度为满
            float nextLevelIntegral = 0f; // 升至下一级还需多少积分
            // With a next level, the remaining points are next threshold minus current score, e.g.
            // 300 - 150 = 150.
            if (nextLevelBean.getId() > 0) {
                nextLevelIntegral = Util.floatSubtract(nextLevelBean.getScore(), flCreditscore);
                L.e("BloggerRightsActivityTag", "分子 = " + Util.floatSubtract(flCreditscore, currentLevel.getScore()) * 100);
                L.e("BloggerRightsActivityTag", "分母 = " + Util.floatSubtract(nextLevelBean.getScore(), currentLevel.getScore()));
                L.e("BloggerRightsActivityTag", "分子/分母 = " + Util.floatSubtract(flCreditscore, currentLevel.getScore()) * 100 / Util.floatSubtract(nextLevelBean.getScore(), currentLevel.getScore()));
                // 进度 = (当前积分 - 当前级别分数) * 100 / (下一级需要分数 - 当前级别分数)
                progress = (int) (Util.floatSubtract(flCreditscore, currentLevel.getScore()) * 100 / Util.floatSubtract(nextLevelBean.getScore(), currentLevel.getScore()));
            }
            // The icon resource is chosen by the level number; the "per level" row below repeats
            // the current level's icon and name.
            currentLevelIcon.setImageResource(SaveJsonUtil.getAnchorLevelIconRes(currentLevel.getLevel()));
            currentLevelText.setText(currentLevel.getName());
            perLevelIcon.setImageResource(SaveJsonUtil.getAnchorLevelIconRes(currentLevel.getLevel()));
            perLevelText.setText(currentLevel.getName());
            currentIntegralText.setText(Util.formatMoneyNotUnit(String.valueOf(flCreditscore)));
            nextIntegralText.setText(Util.formatMoneyNotUnit(String.valueOf(nextLevelIntegral)));
            progressBar.setProgress(progress);
            // At the top level the "next" tip, amount and level row are INVISIBLE rather than
            // GONE, so they still hold their space and the layout does not shift. The bar was
            // already set to 100 and the remaining amount to 0 above.
            if (nextLevelBean.getId() > 0) {
                CommonHelper.setViewVisibility(nextIntegralTipText, View.VISIBLE);
                CommonHelper.setViewVisibility(nextIntegralText, View.VISIBLE);
                CommonHelper.setViewVisibility(nextLevelLayout, View.VISIBLE);
                nextLevelIcon.setImageResource(SaveJsonUtil.getAnchorLevelIconRes(nextLevel));
                nextLevelText.setText(nextLevelBean.getName());
            } else {
                CommonHelper.setViewVisibility(nextIntegralTipText, View.INVISIBLE);
                CommonHelper.setViewVisibility(nextIntegralText, View.INVISIBLE);
                CommonHelper.setViewVisibility(nextLevelLayout, View.INVISIBLE);
            }
            // The monthly figure comes from the current level's configured credit score, while "my
            // credit" comes from the server response.
            monthCreditText.setText(Util.formatMoneyNotUnit(String.valueOf(currentLevel.getCreditscore())));
            myCreditText.setText(Util.formatMoneyNotUnit(String.valueOf(creditDetails.getCreditscore())));
        } else {
            // 不是博主，默认显示0积分对应的等级数据
            PointsLevelConfBean.PointsLevelConfListBean currentLevel = SaveJsonUtil.getAnchorLevelBean(mContext, 0f);
            int nextLevel = currentLevel.getLevel() + 1;
            PointsLevelConfBean.PointsLevelConfListBean nextLevelBean = SaveJsonUtil.getAnchorLevelBeanByLevel(mContext, nextLevel);
            currentLevelText.setText(getString(R.string.not_certified_yet));
            perLevelText.setText(currentLevel.getName());

            currentIntegralText.setText("0");
            nextIntegralText.setText("0");
            progressBar.setProgress(0);

            nextLevelText.setText(nextLevelBean.getName());
            monthCreditText.setText("0");
            myCreditText.setText("0");
        }

        // Each successful load reloads the tab titles and creates a new adapter, new fragment
        // instances and a new navigator.
        tagList = Arrays.asList(getResources().getStringArray(R.array.blogger_rights_tag));
        initViewPager();
        initTabIndicator();
    }

    /**
     * Pages are added in a fixed order: rating, credit indicator, then monthly details. Tab titles
     * map to pages by index in tagList, so the string array order must match this list.
     */
    private void initViewPager() {
        // Keeping as many offscreen pages as there are tags keeps every page's fragment alive
        // while the user swipes between tabs.
        viewPager.setOffscreenPageLimit(tagList.size());
        List<Fragment> list = new ArrayList<>();
        list.add(ratingFragment = new BloggerRatingIndicatorFragment());
        list.add(creditIndicatorFragment = new BloggerCreditIndicatorFragment());
        list.add(creditMonthDetailsFragment = new BloggerCreditMonthDetailsFragment());
        pagerAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), list);
        viewPager.setAdapter(pagerAdapter);
    }

    private void initTabIndicator() {
        CommonNavigator navigator = new CommonNavigator(mContext);
        // Adjust mode spreads the titles evenly across the indicator width instead of letting them
        // scroll.
        navigator.setAdjustMode(true);
        navigator.setScrollPivotX(0.65f);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tagList.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // The line indicator is zero dp tall and wide, and both gradient colours are
                // transparent, so it draws nothing; the selected tab is marked by the title's own
                // background and text colour instead.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 0.0));
                indicator.setLineWidth(UIUtil.dip2px(context, 0.0));
                indicator.setRoundRadius(UIUtil.dip2px(context, 0.0));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setGradientColors(ContextCompat.getColor(mContext, R.color.transparent), ContextCompat.getColor(mContext, R.color.transparent));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                commonPagerTitleView.setContentView(R.layout.blogger_rights_view_pager_title);

                final TextView title = commonPagerTitleView.findViewById(R.id.tv_name);

                final int selectedColor = ContextCompat.getColor(mContext, R.color.white);
                final int normalColor = ContextCompat.getColor(mContext, R.color.color_595a4f);

                // The pager opens on page 0, so tab 0 starts with the selected style before any
                // selection callback fires.
                if (position == 0) {
                    title.setTextColor(selectedColor);
                    TextViewUtil.addFakeBold(title);
                    title.setBackgroundResource(R.drawable.shape_c2a38f_100radius_bg);
                } else {
                    title.setTextColor(normalColor);
                    TextViewUtil.addUnFakeBold(title);
                    title.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
                }
                title.setText(tagList.get(position));

                // A tab click only moves the pager; the styling then follows from the title-change
                // callbacks through the binding below.
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewPager.setCurrentItem(position);
                    }
                });

                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {


                    @Override
                    public void onSelected(int index, int totalCount) {
                        title.setTextColor(selectedColor);
                        TextViewUtil.addFakeBold(title);
                        title.setBackgroundResource(R.drawable.shape_c2a38f_100radius_bg);
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float percent, boolean leftToRight) {
                        // Blends from the normal colour toward the selected colour as the page
                        // scrolls in: percent 0 gives the normal colour, 1 the selected colour,
                        // and 0.5 the midpoint of each ARGB channel.
                        int color = ArgbEvaluatorHolder.eval(percent, normalColor, selectedColor);
                        title.setTextColor(color);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        title.setTextColor(normalColor);
                        TextViewUtil.addUnFakeBold(title);
                        title.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float percent, boolean leftToRight) {
                        // The mirror of onEnter: percent 0 keeps the selected colour and 1 reaches
                        // the normal colour as the page scrolls out.
                        int color = ArgbEvaluatorHolder.eval(percent, selectedColor, normalColor);
                        title.setTextColor(color);
                    }
                });

                return commonPagerTitleView;
            }
        });

        magicIndicator.setNavigator(navigator);

        // Binding forwards pager scroll and selection events to the navigator, which drives the
        // onEnter, onLeave, onSelected and onDeselected callbacks above.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_verify) { // 去认证
            VerifyAccountActivity.newInstance(mContext);
        }
    }

    /**
     * Removes the observer that initData(Bundle) added, pairing the registration with this
     * destroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getLifecycle().removeObserver(repository);
    }
}
