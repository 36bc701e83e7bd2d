/*
 * Shows six ranking lists as ViewPager pages under a MagicIndicator tab strip, and re-themes the
 * screen for whichever tab is selected: tab styling, indicator color, background image, title
 * color and toolbar icons. initView finds the views, shows a loading dialog, and posts the
 * navigator setup and the fragment setup to run on the UI thread. It dismisses the dialog on a
 * timer and, one second later, asks the repository for pending rank awards to show in a reward
 * dialog. selectedPage is shared by tab clicks, the ViewPager listener and the history button. The
 * repository is registered as a lifecycle observer in initData and removed in onDestroy.
 */
package com.jallalor.trimo.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.social.AppApiRepository;

import com.gyf.immersionbar.ImmersionBar;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.UserRankAwardBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.dialog.NewRankingListExplainDialog;
import com.jallalor.trimo.dialog.UserRankingRewardDialog;
import com.jallalor.trimo.ui.fragment.NewRankingListAllFragment;
import com.jallalor.yyhj_lib.adapter.FragmentViewPagerAdapter;
import com.jallalor.yyhj_lib.util.TextViewUtil;
import com.jallalor.yyhj_lib.widget.WKToast;
import com.jallalor.yyhj_lib.widget.magicindicator.LinePagerIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

/**
 * @Desc 排行榜
 */
public class NewRankingListActivity extends BaseAsyncActivity implements View.OnClickListener {

    public ImageView backButton;
    public ImageView historyButton;
    public ImageView explainButton;
    public TextView titleText;
    public ImageView bgImage;
    public MagicIndicator magicIndicator;
    public LinePagerIndicator lineIndicator;
    public ViewPager viewPager;

    /**
     * Tab labels loaded in initData from a string array resource. Its size sets the tab count,
     * while setupFragments always builds six pages. Tab i drives page i, so tabs and pages stay
     * matched only while the array has six entries.
     */
    public List<String> childTags = null;

    /**
     * Index of the shown tab and page. Tab clicks and onPageSelected write it; title building, the
     * indicator color and the history launch read it.
     */
    public int selectedPage = 0;
    /**
     * Set from the current fragment's getCurrentPage() when the history button is tapped, then
     * passed to the history screen. It keeps its previous value if no fragment is found.
     */
    public int selectedRankId = 0;

    public NewRankingListExplainDialog explainDialog;
    public UserRankingRewardDialog rewardDialog;
    public AppApiRepository rankingApi;

    /**
     * The six list fragments in tab order. Callers cast entries to NewRankingListAllFragment, so
     * every entry must be that type.
     */
    public List<Fragment> pageFragments = new ArrayList<>();
    public NewRankingListAllFragment firstRankFragment;
    public NewRankingListAllFragment secondRankFragment;
    public NewRankingListAllFragment thirdRankFragment;
    public NewRankingListAllFragment fourthRankFragment;
    public NewRankingListAllFragment fifthRankFragment;
    public NewRankingListAllFragment sixthRankFragment;

    /**
     * Main-looper handler used only for the delayed reward fetch, so onDestroy can cancel it by
     * reference.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posted once from initView with a one-second delay. It is held in a field so removeCallbacks
     * can find it.
     */
    public Runnable rewardRunnable = new Runnable() {
        @Override
        public void run() {
            fetchRewardDialog();
        }
    };

    /**
     * Static launcher that opens this screen from the given context with a plain explicit intent.
     */
    public static void newInstance(Context context) {
        Intent intent = new Intent(context, NewRankingListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        rankingApi = new AppApiRepository();
        // The matching removeObserver is in onDestroy.
        getLifecycle().addObserver(rankingApi);
        childTags = Arrays.asList(getResources().getStringArray(R.array.new_ranking_list_child_tag));
    }

    @Override
    public void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true);
        // Dark navigation icons are set only where the library reports support; otherwise the
        // navigation bar keeps its defaults.
        if (ImmersionBar.isSupportNavigationIconDark()) {
            mImmersionBar.navigationBarColor(R.color.black);
            mImmersionBar.navigationBarDarkIcon(true);
        }
        mImmersionBar.init();
    }

    @Override
    public int setContentView() {
        return R.layout.activity_new_ranking_list;
    }

    @Override
    public void initView() {
        // 沉浸式状态栏适配
        ConstraintLayout titlebar = findViewById(R.id.cl_titlebar);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) titlebar.getLayoutParams();
        // Pushes the title bar down by the status bar height so it sits below the status bar.
        layoutParams.topMargin = ImmersionBar.getStatusBarHeight(this);
        titlebar.setLayoutParams(layoutParams);

        backButton = findViewById(R.id.iv_go_back);
        backButton.setOnClickListener(this);
        historyButton = findViewById(R.id.iv_history);
        historyButton.setOnClickListener(this);
        explainButton = findViewById(R.id.iv_explain);
        explainButton.setOnClickListener(this);
        titleText = findViewById(R.id.tv_title);
        bgImage = findViewById(R.id.iv_bg);
        magicIndicator = findViewById(R.id.magic_indicator);
        viewPager = findViewById(R.id.view_pager);

        // The loading dialog opened here is closed by the 380 ms delayed call below, not when any
        // list data arrives.
        showLoadingProgressDialog();
        // Navigator and fragment setup are posted, so they run on the UI thread after initView
        // returns. The navigator is posted first, which is why onSelected must cope with
        // pageFragments being empty or shorter than the index.
        magicIndicator.post(this::setupNavigator);
        viewPager.post(this::setupFragments);
        viewPager.postDelayed(this::dissprogressDialog, 380L);
        // The award query waits one second and goes through the field handler so onDestroy can
        // cancel it if the screen closes sooner.
        handler.postDelayed(rewardRunnable, 1000L);
    }

    /**
     * Builds the tab strip from one adapter that supplies a title view per label and a single line
     * indicator. It then forwards ViewPager events to the MagicIndicator so the tabs follow swipes
     * and taps. setFollowTouch(true) lets the strip track a drag while it happens.
     */
    private void setupNavigator() {
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setFollowTouch(true);
        CommonNavigatorAdapter commonNavigatorAdapter = new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // childTags must already be loaded by initData when the navigator asks for the
                // count.
                return childTags.size();
            }


            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                commonPagerTitleView.setContentView(R.layout.new_ranking_list_all_view_pager_title);
                ImageView ivIcon = commonPagerTitleView.findViewById(R.id.iv_icon);
                TextView tvName = commonPagerTitleView.findViewById(R.id.tv_name);

                // selectedColor is this tab's own theme color; normalColor is the one unselected
                // color shared by all tabs. The enter/leave callbacks blend between these two.
                int selectedColor = getRankColor(index);
                int normalColor = ContextCompat.getColor(mContext, R.color.color_cbc8c2);
                // 设置名字
                tvName.setText(childTags.get(index));
                // 设置图标、颜色和加粗
                if (index == selectedPage) {
                    TextViewUtil.addFakeBold(tvName);
                    ivIcon.setImageResource(getSelectedIconRes(index));
                    tvName.setTextColor(selectedColor);
                } else {
                    TextViewUtil.addUnFakeBold(tvName);
                    ivIcon.setImageResource(getUnselectedIconRes(index));
                    tvName.setTextColor(normalColor);
                }
                // 设置初始化默认选中
                if (index == 0) {
                    TextViewUtil.addFakeBold(tvName);
                    ivIcon.setImageResource(R.mipmap.icon_ranking_zuanshi_selected);
                    tvName.setTextColor(selectedColor);
                } else if (index == 1) {
                    TextViewUtil.addUnFakeBold(tvName);
                    ivIcon.setImageResource(R.mipmap.icon_ranking_zhenqing_unselected);
                    tvName.setTextColor(normalColor);
                } else if (index == 2) {
                    TextViewUtil.addUnFakeBold(tvName);
                    ivIcon.setImageResource(R.mipmap.icon_ranking_hudong_unselected);
                    tvName.setTextColor(normalColor);
                } else if (index == 3) {
                    TextViewUtil.addUnFakeBold(tvName);
                    ivIcon.setImageResource(R.mipmap.icon_ranking_sixin_unselected);
                    tvName.setTextColor(normalColor);
                } else if (index == 4) {
                    TextViewUtil.addUnFakeBold(tvName);
                    ivIcon.setImageResource(R.mipmap.icon_ranking_haiwang_unselected);
                    tvName.setTextColor(normalColor);
                } else {
                    TextViewUtil.addUnFakeBold(tvName);
                    ivIcon.setImageResource(R.mipmap.icon_ranking_meili_unselected);
                    tvName.setTextColor(normalColor);
                }
                // 设置名字
                tvName.setText(childTags.get(index));
                // 设置点击事件
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Records the tab first, then moves the pager. The page change then
                        // reaches onSelected and onDeselected through the ViewPager listener set
                        // up below.
                        selectedPage = index;
                        viewPager.setCurrentItem(index);
                    }
                });

                // 设置选中状态和滚动变化
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        TextViewUtil.addFakeBold(tvName);
                        ivIcon.setImageResource(getSelectedIconRes(index));
                        tvName.setTextColor(selectedColor);
                        bgImage.setImageResource(getRankBackgroundRes(index));
                        // 通知对应的榜单页已被选中
                        if (!pageFragments.isEmpty() && pageFragments.size() > index) {
                            NewRankingListAllFragment fragment = (NewRankingListAllFragment) pageFragments.get(index);
                            if (fragment != null) {
                                fragment.applyBackground(index);
                            }
                        }
                        updateIndicatorColor(index);
                        titleText.setTextColor(getTitleColor(index));
                        backButton.setImageResource(getBackIconRes(index));
                        historyButton.setImageResource(getHistoryIconRes(index));
                        explainButton.setImageResource(getExplainIconRes(index));
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        TextViewUtil.addUnFakeBold(tvName);
                        ivIcon.setImageResource(getUnselectedIconRes(index));
                        tvName.setTextColor(normalColor);
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                        // 实现颜色渐变
                        int color = ArgbEvaluatorHolder.eval(leavePercent, selectedColor, normalColor);
                        tvName.setTextColor(color);
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                        // 实现颜色渐变
                        int color = ArgbEvaluatorHolder.eval(enterPercent, normalColor, selectedColor);
                        tvName.setTextColor(color);
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Kept in a field so updateIndicatorColor can recolor it on later selections.
                // Until this runs the field is null and updateIndicatorColor returns early.
                lineIndicator = new LinePagerIndicator(context);
                lineIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                lineIndicator.setLineHeight(UIUtil.dip2px(context, 3.0));
                lineIndicator.setLineWidth(UIUtil.dip2px(context, 36.0));
                lineIndicator.setRoundRadius(UIUtil.dip2px(context, 2.0));
                lineIndicator.setStartInterpolator(new AccelerateInterpolator());
                lineIndicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                // Colors the new line for the current tab at once, so it does not wait for the
                // first onSelected.
                updateIndicatorColor(selectedPage);
                return lineIndicator;
            }
        };
        commonNavigator.setAdapter(commonNavigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);
        // The MagicIndicator is not bound to the ViewPager here, so each event is forwarded by
        // hand. Without these calls the tabs and the line would not move when the user swipes
        // pages.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageSelected(int i) {
                // Keeps selectedPage in step with swipes, so the history button reads the page
                // actually shown.
                selectedPage = i;
                magicIndicator.onPageSelected(i);
            }
        });

        // 切换到当前选中的页
        viewPager.setCurrentItem(selectedPage);
    }

    /**
     * Creates six list fragments with ranking type equal to the tab index plus one (tab 0 is type
     * 1, tab 5 is type 6), stores them in order and binds them through the adapter.
     */
    private void setupFragments() {
        // 设置可见范围
        viewPager.setOffscreenPageLimit(6);
        // Clearing first means a repeated call replaces the six fragments instead of adding
        // duplicates.
        pageFragments.clear();
        // 初始化六个榜单列表页
        firstRankFragment = new NewRankingListAllFragment();
        firstRankFragment.setRankingType(1);
        pageFragments.add(firstRankFragment);
        secondRankFragment = new NewRankingListAllFragment();
        secondRankFragment.setRankingType(2);
        pageFragments.add(secondRankFragment);
        thirdRankFragment = new NewRankingListAllFragment();
        thirdRankFragment.setRankingType(3);
        pageFragments.add(thirdRankFragment);
        fourthRankFragment = new NewRankingListAllFragment();
        fourthRankFragment.setRankingType(4);
        pageFragments.add(fourthRankFragment);
        fifthRankFragment = new NewRankingListAllFragment();
        fifthRankFragment.setRankingType(5);
        pageFragments.add(fifthRankFragment);
        sixthRankFragment = new NewRankingListAllFragment();
        sixthRankFragment.setRankingType(6);
        pageFragments.add(sixthRankFragment);
        // 设置 Fragment 列表适配器
        viewPager.setAdapter(new FragmentViewPagerAdapter(getSupportFragmentManager(), pageFragments));
    }

    /**
     * Does nothing until getIndicator has created lineIndicator. Both gradient ends get the same
     * color, so the line draws as one solid color; postInvalidate then forces a redraw.
     */
    private void updateIndicatorColor(int index) {
        if (lineIndicator == null) {
            return;
        }
        // 刷新 Indicator 颜色
        int color = getRankColor(index);
        lineIndicator.setGradientColors(color, color);
        // 刷新 Indicator
        lineIndicator.postInvalidate();
    }

    /**
     * 各榜单的主题色
     */
    private int getRankColor(int index) {
        int color;
        // Indexes 0 to 4 each have their own color resource; 5 and any other value fall to the
        // default. The resource id is turned into a color int before it is returned.
        switch (index) {
            case 0:
                color = R.color.color_d5a95f;
                break;
            case 1:
                color = R.color.color_ed90bf;
                break;
            case 2:
                color = R.color.color_565f97;
                break;
            case 3:
                color = R.color.color_ad7859;
                break;
            case 4:
                color = R.color.color_c9f4f0;
                break;
            default:
                color = R.color.color_f1e0f4;
                break;
        }
        return ContextCompat.getColor(mContext, color);
    }


    private int getSelectedIconRes(int index) {
        int iconRes;
        // Selected tab icon for each index; the default branch serves index 5 and any out-of-range
        // index.
        switch (index) {
            case 0:
                iconRes = R.mipmap.icon_ranking_zuanshi_selected;
                break;
            case 1:
                iconRes = R.mipmap.icon_ranking_zhenqing_selected;
                break;
            case 2:
                iconRes = R.mipmap.icon_ranking_hudong_selected;
                break;
            case 3:
                iconRes = R.mipmap.icon_ranking_sixin_selected;
                break;
            case 4:
                iconRes = R.mipmap.icon_ranking_haiwang_selected;
                break;
            default:
                iconRes = R.mipmap.icon_ranking_meili_selected;
                break;
        }
        return iconRes;
    }


    private int getUnselectedIconRes(int index) {
        int iconRes;
        // Unselected counterpart of getSelectedIconRes, with the same index-to-icon order so the
        // two swap cleanly on select and deselect.
        switch (index) {
            case 0:
                iconRes = R.mipmap.icon_ranking_zuanshi_unselected;
                break;
            case 1:
                iconRes = R.mipmap.icon_ranking_zhenqing_unselected;
                break;
            case 2:
                iconRes = R.mipmap.icon_ranking_hudong_unselected;
                break;
            case 3:
                iconRes = R.mipmap.icon_ranking_sixin_unselected;
                break;
            case 4:
                iconRes = R.mipmap.icon_ranking_haiwang_unselected;
                break;
            default:
                iconRes = R.mipmap.icon_ranking_meili_unselected;
                break;
        }
        return iconRes;
    }

    private int getRankBackgroundRes(int index) {
        int iconRes;
        // Full-screen background image per tab, applied to bgImage in onSelected; index 5 and
        // beyond use the sixth image.
        switch (index) {
            case 0:
                iconRes = R.mipmap.user_ranking_one_bg;
                break;
            case 1:
                iconRes = R.mipmap.user_ranking_two_bg;
                break;
            case 2:
                iconRes = R.mipmap.user_ranking_three_bg;
                break;
            case 3:
                iconRes = R.mipmap.user_ranking_four_bg;
                break;
            case 4:
                iconRes = R.mipmap.user_ranking_five_bg;
                break;
            default:
                iconRes = R.mipmap.user_ranking_six_bg;
                break;
        }
        return iconRes;
    }

    private int getBackIconRes(int index) {
        int iconRes;
        // Only indexes 4 and 5 get the white back icon; all others use the black one. This matches
        // getTitleColor, which turns the title white for the same two tabs.
        switch (index) {
            case 4:
            case 5:
                iconRes = R.mipmap.icon_rank_white_back;
                break;
            default:
                iconRes = R.mipmap.icon_rank_black_back;
                break;
        }
        return iconRes;
    }

    public final int getExplainIconRes(int index) {
        int iconRes;
        // Same two-way split as getBackIconRes: indexes 4 and 5 use one explain icon, and every
        // other index uses the other.
        switch (index) {
            case 4:
            case 5:
                iconRes = R.mipmap.icon_ranking_list_explain;
                break;
            default:
                iconRes = R.mipmap.icon_new_ranking_list_explain;
                break;
        }
        return iconRes;
    }

    public final int getHistoryIconRes(int index) {
        int iconRes;
        // One history icon per tab, set in onSelected together with the other toolbar icons.
        switch (index) {
            case 0:
                iconRes = R.mipmap.icon_zuanshi_user_ranking_history;
                break;
            case 1:
                iconRes = R.mipmap.icon_zhenqing_user_ranking_history;
                break;
            case 2:
                iconRes = R.mipmap.icon_hudong_user_ranking_history;
                break;
            case 3:
                iconRes = R.mipmap.icon_sixin_user_ranking_history;
                break;
            case 4:
                iconRes = R.mipmap.icon_haiwang_user_ranking_history;
                break;
            default:
                iconRes = R.mipmap.icon_meili_user_ranking_history;
                break;
        }
        return iconRes;
    }

    private int getTitleColor(int index) {
        int color;
        // White title for indexes 4 and 5 and black otherwise, resolved to a color int for
        // setTextColor.
        switch (index) {
            case 4:
            case 5:
                color = R.color.white;
                break;
            default:
                color = R.color.black;
                break;
        }
        return ContextCompat.getColor(mContext, color);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id for the three toolbar buttons registered in initView; clicks from
        // any other view are ignored.
        int viewId = v.getId();

        if (viewId == R.id.iv_go_back) {
            onBackPressed();
        } else if (viewId == R.id.iv_history) {
            // Reads the current page from the shown fragment and sends it with the tab index to
            // the history screen. If the lookup fails, the last stored selectedRankId is sent
            // instead.
            if (!pageFragments.isEmpty() && pageFragments.size() > selectedPage) {
                NewRankingListAllFragment fragment = (NewRankingListAllFragment) pageFragments.get(selectedPage);
                if (fragment != null) {
                    selectedRankId = fragment.getCurrentPage();
                }
            }
            NewRankingHistoryActivity.launch(mContext, selectedPage, selectedRankId);
        } else if (viewId == R.id.iv_explain) {
            // The explain dialog is created on first tap and reused on later taps.
            if (explainDialog == null) {
                explainDialog = new NewRankingListExplainDialog(mContext);
            }
            explainDialog.show();
        }
    }

    /**
     * Does nothing if the repository is null. A dialog is shown only when the response status is
     * true and the award list is present and non-empty. A failed call shows the error message as a
     * toast instead.
     */
    public final void fetchRewardDialog() {
        if (rankingApi != null) {
            rankingApi.getUserRankAwardList(new AppApiRepository.ResultCallback<BaseBean<UserRankAwardBean>>() {
                @Override
                public void onSuccess(BaseBean<UserRankAwardBean> baseBean) {
                    if (baseBean.isStatu() && baseBean.getData() != null && baseBean.getData().getList() != null
                            && !baseBean.getData().getList().isEmpty()) {
                        // A new dialog is built on each successful fetch and stored in
                        // rewardDialog, so claimReward updates this latest instance.
                        rewardDialog = new UserRankingRewardDialog(mContext);
                        rewardDialog.setAwards(baseBean.getData().getList(), new UserRankingRewardDialog.OnRewardActionListener() {
                            @Override
                            public void onAcceptReward(int rankId, int position) {
                                // Each accepted award comes back with its rank id and its position
                                // in the dialog's list; claimReward uses the id for the request
                                // and the position to remove the row.
                                claimReward(rankId, position);
                            }
                        });
                        rewardDialog.showDimBehindDisable();
                    }
                }

                @Override
                public void onError(ApiException error) {
                    WKToast.show(error.getDisplayMessage());
                }
            });

        }
    }

    /**
     * Shows the loading dialog, then asks the repository to pick up the award for rankId. On a
     * true status it shows the server message and removes that row from the reward dialog by
     * position. Both callbacks dismiss the loading dialog.
     */
    public final void claimReward(int rankId, int position) {
        showLoadingProgressDialog();
        if (rankingApi != null) {
            rankingApi.pickUserRankAward(rankId, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
                @Override
                public void onSuccess(BaseBean<Void> baseBean) {
                    if (baseBean.isStatu()) {
                        WKToast.show(baseBean.getMsg());
                        if (rewardDialog != null) {
                            rewardDialog.removeAward(position);
                        }
                    }
                    dissprogressDialog();
                }

                @Override
                public void onError(ApiException error) {
                    dissprogressDialog();
                    WKToast.show(error.getDisplayMessage());
                }
            });

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels the delayed award fetch, which is still pending if the screen closes within its
        // first second.
        if (this.handler != null && rewardRunnable != null) {
            this.handler.removeCallbacks(rewardRunnable);
        }

        if (rankingApi != null) {
            // Detaches the repository registered in initData from this activity's lifecycle.
            getLifecycle().removeObserver(rankingApi);
        }
    }
}
