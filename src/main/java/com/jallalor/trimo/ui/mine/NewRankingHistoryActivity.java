/*
 * Shows ranking history as six swipeable pages, each a NewRankingHistoryAllFragment, under a
 * MagicIndicator tab strip. initData reads the tab names and the starting tab and child index from
 * the launch intent. initView binds the views and defers building the indicator and the pager with
 * post. Selecting a tab restyles the title row, the background, the indicator line and the page's
 * own background through index-keyed helper methods. The date label opens a bottom dialog, and the
 * week or month confirmed there is pushed as a header to the fragment at currentItem, which the
 * page-change listener keeps up to date.
 */
package com.jallalor.trimo.ui.mine;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.gyf.immersionbar.ImmersionBar;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.dialog.DateOfUserRankBottomDialog;
import com.jallalor.trimo.ui.fragment.NewRankingHistoryAllFragment;
import com.jallalor.yyhj_lib.adapter.FragmentViewPagerAdapter;
import com.jallalor.yyhj_lib.util.DateUtils;
import com.jallalor.yyhj_lib.util.TextViewUtil;
import com.jallalor.yyhj_lib.widget.magicindicator.LinePagerIndicator;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import androidx.core.content.ContextCompat;

/**
 * 新版排行榜历史页面的 Activity。
 * @use 切换日期/周/月并刷新排行榜数据，同时联动顶部标题、背景和指示器状态。
 */
public class NewRankingHistoryActivity extends BaseAsyncActivity implements View.OnClickListener {

    /** 返回按钮 */
    public ImageView iv_go_back;
    /** 背景图 */
    public ImageView iv_bg;
    /** 日期 */
    public TextView tv_date;

    /** 顶部标题 */
    public TextView tv_title;
    /** Tab 指示器 */
    public MagicIndicator magicIndicator;
    /** Tab 标题集合 */
    public List<String> tagNames = null;
    /** 线性指示器，用于动态更新颜色 */
    public LinePagerIndicator linePagerIndicator;

    /** 内容页集合 */
    public List<Fragment> fragments = new ArrayList<>();
    /**
     * Filled by initViewPager in pager order, so pager index i holds the fragment whose first rank
     * parameter is i + 1.
     */
    public NewRankingHistoryAllFragment fragment1,fragment2,fragment3,fragment4,fragment5,fragment6;
    /**
     * Created with six pages, so getRankBackgroundRes, getIndicatorColorForIndex and the icon
     * helpers are written for indices 0 to 5; any larger index falls into their default branch.
     */
    public ViewPager viewPager;
    public DateOfUserRankBottomDialog dateDialog;
    /**
     * Index of the visible tab. It is first read from the intent and then rewritten on every page
     * selection, so the date dialog's listener updates whichever fragment is showing when the date
     * is confirmed.
     */
    public int currentItem = 0;
    /**
     * Passed unchanged as the second rank parameter to all six fragments. It is never changed
     * after initData.
     */
    public int currentChildItem = 0;

    /**
     * Shared by every opening of the date dialog; showDateDialog resets its time and first weekday
     * on each call before doing date arithmetic.
     */
    public final Calendar calendar = Calendar.getInstance();
    public String selectedDate = "2026/04/01";

    @Override
    public void initData(Bundle savedInstanceState) {
        // The length of this array sets the tab count in getCount, and getTitleView indexes it
        // directly, so it must hold at least as many entries as there are pages.
        tagNames = Arrays.asList(getResources().getStringArray(R.array.new_ranking_list_child_tag));
        // Both extras default to 0 when the activity is started without launch, which opens the
        // first tab.
        currentItem = getIntent().getIntExtra("currentItem",0);
        currentChildItem = getIntent().getIntExtra("currentChildItem",0);
    }

    @Override
    public void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true);
        // Dark navigation icons on a black navigation bar are only requested on devices where
        // ImmersionBar reports that dark navigation icons are supported.
        if (ImmersionBar.isSupportNavigationIconDark()) {
            mImmersionBar.navigationBarColor(R.color.black);
            mImmersionBar.navigationBarDarkIcon(true);
        }
        mImmersionBar.init();
    }

    @Override
    public int setContentView() {
        return R.layout.activity_new_ranking_history;
    }

    @Override
    public void initView() {
        ConstraintLayout cl_titlebar = findViewById(R.id.cl_titlebar);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) cl_titlebar.getLayoutParams();
        // Pushes the title bar below the status bar by exactly its height, since the immersive bar
        // lets content draw underneath it.
        params.topMargin = ImmersionBar.getStatusBarHeight(this);
        cl_titlebar.setLayoutParams(params);

        tv_date = findViewById(R.id.tv_date);
        tv_date.setOnClickListener(this);
        iv_go_back = findViewById(R.id.iv_go_back);
        iv_go_back.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        iv_bg = findViewById(R.id.iv_bg);
        magicIndicator = findViewById(R.id.magic_indicator);
        viewPager = findViewById(R.id.view_pager);

        // The loading dialog is closed by a fixed 380 ms delayed call, not by the end of indicator
        // or pager setup.
        showLoadingProgressDialog();

        // Both setups are posted instead of run inline, so they execute after initView returns and
        // the views are attached.
        magicIndicator.post(this::initMagicIndicator);
        viewPager.post(this::initViewPager);

        viewPager.postDelayed(this::dissprogressDialog, 380);
    }

    private void initMagicIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setFollowTouch(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tagNames.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Stored in a field so refreshIndicatorGradient can recolor the line later; until
                // this runs, that method returns without doing anything.
                linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                linePagerIndicator.setLineHeight(UIUtil.dip2px(context, 3.0));
                linePagerIndicator.setLineWidth(UIUtil.dip2px(context, 36.0));
                linePagerIndicator.setRoundRadius(UIUtil.dip2px(context, 2.0));
                linePagerIndicator.setStartInterpolator(new AccelerateInterpolator());
                linePagerIndicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                // Colors the line for the starting tab, which may not be tab 0 when the activity
                // was launched with another currentItem.
                refreshIndicatorGradient(currentItem);
                return linePagerIndicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                CommonPagerTitleView titleView = new CommonPagerTitleView(context);
                titleView.setContentView(R.layout.new_ranking_list_all_view_pager_title);
                final ImageView icon = titleView.findViewById(R.id.iv_icon);
                final TextView tvName = titleView.findViewById(R.id.tv_name);

                // Each tab gets its own accent color when selected, while colorNormal is the same
                // for all tabs. Both are captured by the listeners below.
                final int colorSelected = getIndicatorColorForIndex(index);
                final int colorNormal = ContextCompat.getColor(mContext, R.color.color_cbc8c2);

                tvName.setText(tagNames.get(index));
                if (index == 0) {
                    TextViewUtil.addFakeBold(tvName);
                    icon.setImageResource(R.mipmap.icon_ranking_zuanshi_selected);
                    tvName.setTextColor(colorSelected);
                } else if(index == 1) {
                    TextViewUtil.addUnFakeBold(tvName);
                    icon.setImageResource(R.mipmap.icon_ranking_zhenqing_unselected);
                    tvName.setTextColor(colorNormal);
                } else if(index == 2) {
                    TextViewUtil.addUnFakeBold(tvName);
                    icon.setImageResource(R.mipmap.icon_ranking_hudong_unselected);
                    tvName.setTextColor(colorNormal);
                } else if(index == 3) {
                    TextViewUtil.addUnFakeBold(tvName);
                    icon.setImageResource(R.mipmap.icon_ranking_sixin_unselected);
                    tvName.setTextColor(colorNormal);
                } else if(index == 4) {
                    TextViewUtil.addUnFakeBold(tvName);
                    icon.setImageResource(R.mipmap.icon_ranking_haiwang_unselected);
                    tvName.setTextColor(colorNormal);
                } else {
                    TextViewUtil.addUnFakeBold(tvName);
                    icon.setImageResource(R.mipmap.icon_ranking_meili_unselected);
                    tvName.setTextColor(colorNormal);
                }

                // Styling here depends on currentItem, so the tab passed through the intent is
                // drawn bold, with its selected icon and accent color, as soon as the title views
                // are built.
                if (index == currentItem) {
                    TextViewUtil.addFakeBold(tvName);
                    icon.setImageResource(getSelectedIconForIndex(index));
                    tvName.setTextColor(colorSelected);
                } else {
                    TextViewUtil.addUnFakeBold(tvName);
                    icon.setImageResource(getUnselectedIconForIndex(index));
                    tvName.setTextColor(colorNormal);
                }

                tvName.setText(tagNames.get(index));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a title only moves the pager; all restyling then arrives through
                        // the pager listener and the callbacks below.
                        viewPager.setCurrentItem(index);
                    }
                });

                titleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onDeselected(int index, int totalCount) {
                        TextViewUtil.addUnFakeBold(tvName);
                        icon.setImageResource(getUnselectedIconForIndex(index));
                        tvName.setTextColor(colorNormal);
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float offset, boolean base) {
                        // offset runs from 0 to 1 while this tab scrolls into place; at 0.5 the
                        // text is an even blend of colorNormal and colorSelected.
                        int color = ArgbEvaluatorHolder.eval(offset, colorNormal, colorSelected);
                        tvName.setTextColor(color);
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float offset, boolean base) {
                        // The same blend in reverse, fading the leaving tab from its accent color
                        // back to colorNormal as offset grows.
                        int color = ArgbEvaluatorHolder.eval(offset, colorSelected, colorNormal);
                        tvName.setTextColor(color);
                    }

                    @Override
                    public void onSelected(int index, int totalCount) {
                        TextViewUtil.addFakeBold(tvName);
                        icon.setImageResource(getSelectedIconForIndex(index));
                        tvName.setTextColor(colorSelected);

                        // Every piece of screen chrome is keyed by the selected index: the
                        // backdrop image, the fragment's own background, the indicator color, the
                        // title color and the back icon.
                        iv_bg.setImageResource(getRankBackgroundRes(index));
                        // This callback can fire before initViewPager has filled the list, so the
                        // size check keeps fragments.get from throwing IndexOutOfBoundsException
                        // in that window.
                        if (!fragments.isEmpty() && fragments.size() > index) {
                            NewRankingHistoryAllFragment existingBaseFragment = (NewRankingHistoryAllFragment) fragments.get(index);
                            if (existingBaseFragment != null) {
                                existingBaseFragment.updateBackground(index);
                            }
                        }
                        refreshIndicatorGradient(index);
                        tv_title.setTextColor(getTabTextColorForIndex(index));
                        iv_go_back.setImageResource(getBackIconForIndex(index));
                    }
                });
                return titleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // The indicator is not bound to the pager automatically; this listener forwards each pager
        // event so the title callbacks and the line animation follow swipes.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // 逻辑：页面滑动时联动 MagicIndicator 展示线性指示器过渡效果。
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // Recorded before the indicator is notified, so currentItem already matches the
                // new page when later code reads it.
                currentItem = position;

                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
        // Applies the intent's tab to the pager. initViewPager sets it again once the adapter
        // exists.
        viewPager.setCurrentItem(currentItem);
    }

    private void initViewPager() {
        // A limit of 6 keeps all six pages alive, so a fragment is not torn down while the user
        // swipes between distant tabs.
        viewPager.setOffscreenPageLimit(6);

        fragments.clear();
        fragment1 = new NewRankingHistoryAllFragment();
        // Rank types run 1 to 6 while tab indices run 0 to 5; for example tab 2 gets rank type 3.
        fragment1.setRankParams(1,currentChildItem);
        fragments.add(fragment1);

        fragment2 = new NewRankingHistoryAllFragment();
        fragment2.setRankParams(2,currentChildItem);
        fragments.add(fragment2);

        fragment3 = new NewRankingHistoryAllFragment();
        fragment3.setRankParams(3,currentChildItem);
        fragments.add(fragment3);

        fragment4 = new NewRankingHistoryAllFragment();
        fragment4.setRankParams(4,currentChildItem);
        fragments.add(fragment4);

        fragment5 = new NewRankingHistoryAllFragment();
        fragment5.setRankParams(5,currentChildItem);
        fragments.add(fragment5);

        fragment6 = new NewRankingHistoryAllFragment();
        fragment6.setRankParams(6,currentChildItem);
        fragments.add(fragment6);

        // The adapter keeps list order, so tab index and list index stay equal, which onSelected
        // and the date listener rely on when casting fragments.get(index).
        FragmentViewPagerAdapter fragmentPagerAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(),fragments);
        viewPager.setAdapter(fragmentPagerAdapter);
        viewPager.setCurrentItem(currentItem);
    }

    /**
     * parentItem picks the starting tab (0 to 5), and childItem is passed to every fragment as its
     * second rank parameter.
     */
    public static void launch(Context activity, int parentItem, int childItem) {
        Intent intent = new Intent(activity, NewRankingHistoryActivity.class);
        intent.putExtra("currentItem", parentItem);
        intent.putExtra("currentChildItem", childItem);
        activity.startActivity(intent);
    }

    /**
     * Indices 4 and 5 take the white back icon, matching the white title chosen by
     * getTabTextColorForIndex; every other index, negative ones included, gets the black one.
     */
    public final int getBackIconForIndex(int index) {
        switch (index) {
            case 4:
            case 5:
                return R.mipmap.icon_rank_white_back;
            default:
                return R.mipmap.icon_rank_black_back;
        }
    }

    /**
     * Returns a resolved color value, not a resource id, so the result can go straight into
     * setTextColor.
     */
    public final int getTabTextColorForIndex(int index) {
        int colorId;
        switch (index) {
            case 4:
            case 5:
                colorId = R.color.white;
                break;
            default:
                colorId = R.color.black;
                break;
        }
        return ContextCompat.getColor(mContext, colorId);
    }

    /**
     * Index 5 and anything outside 0 to 4 fall through to the sixth background.
     */
    public final int getRankBackgroundRes(int index) {
        switch (index) {
            case 0:
                return R.mipmap.user_ranking_one_bg;
            case 1:
                return R.mipmap.user_ranking_two_bg;
            case 2:
                return R.mipmap.user_ranking_three_bg;
            case 3:
                return R.mipmap.user_ranking_four_bg;
            case 4:
                return R.mipmap.user_ranking_five_bg;
            default:
                return R.mipmap.user_ranking_six_bg;
        }
    }

    /**
     * Used both for a title's selected text color and for the indicator line, so a tab's text and
     * line always share one color.
     */
    public final int getIndicatorColorForIndex(int index) {
        int colorId;
        switch (index) {
            case 0:
                colorId = R.color.color_d5a95f;
                break;
            case 1:
                colorId = R.color.color_ed90bf;
                break;
            case 2:
                colorId = R.color.color_565f97;
                break;

            case 3:
                colorId = R.color.color_ad7859;
                break;
            case 4:
                colorId = R.color.color_c9f4f0;
                break;
            default:
                colorId = R.color.color_f1e0f4;
                break;
        }
        return ContextCompat.getColor(mContext, colorId);
    }

    /**
     * Paired with getUnselectedIconForIndex; both must keep the same index order as the tabs for
     * selection to swap the correct icon.
     */
    public final int getSelectedIconForIndex(int index) {
        switch (index) {
            case 0:
                return R.mipmap.icon_ranking_zuanshi_selected;
            case 1:
                return R.mipmap.icon_ranking_zhenqing_selected;
            case 2:
                return R.mipmap.icon_ranking_hudong_selected;
            case 3:
                return R.mipmap.icon_ranking_sixin_selected;
            case 4:
                return R.mipmap.icon_ranking_haiwang_selected;
            default:
                return R.mipmap.icon_ranking_meili_selected;
        }
    }

    public final int getUnselectedIconForIndex(int index) {
        switch (index) {
            case 0:
                return R.mipmap.icon_ranking_zuanshi_unselected;
            case 1:
                return R.mipmap.icon_ranking_zhenqing_unselected;
            case 2:
                return R.mipmap.icon_ranking_hudong_unselected;
            case 3:
                return R.mipmap.icon_ranking_sixin_unselected;
            case 4:
                return R.mipmap.icon_ranking_haiwang_unselected;
            default:
                return R.mipmap.icon_ranking_meili_unselected;
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.iv_go_back) {
            // The back arrow behaves the same as the system back action.
            onBackPressed();
        } else if (viewId == R.id.tv_date) {
            showDateDialog();
        }
    }

    public final void showDateDialog() {
        // This call and the reset to the current time run on every opening, so earlier openings
        // leave no leftover offset in the shared calendar.
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.setTimeInMillis(System.currentTimeMillis());

        // 获取当前日期是星期几 (1:周日, 2:周一, ..., 7:周六)
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

        // 回退到上一个周日
        if (dayOfWeek == Calendar.SUNDAY) {
            // On a Sunday a full week is subtracted, so the result is always a Sunday strictly
            // before today.
            calendar.add(Calendar.DAY_OF_MONTH, -7);
        } else {
            // Any other day steps back by its distance from Sunday. For a Wednesday (value 4) that
            // is 4 - 1 = 3 days, which lands on the Sunday just before.
            calendar.add(Calendar.DAY_OF_MONTH, -(dayOfWeek - Calendar.SUNDAY));
        }

        String year = String.valueOf(calendar.get(Calendar.YEAR));
        // Calendar months are zero-based, hence the + 1. No parts are zero-padded, so single-digit
        // months and days appear as one digit.
        String month = String.valueOf((calendar.get(Calendar.MONTH) + 1));
        String day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        selectedDate = year + "/" +  month + "/" +  day;

        // The dialog and its listeners are built only once and then reused; later openings show
        // the same instance.
        if (dateDialog == null) {
            dateDialog = new DateOfUserRankBottomDialog(mContext);
            dateDialog.setTitleText(mContext.getString(R.string.please_select_the_settlement_date));
            dateDialog.setRankingType(0);
            dateDialog.setPickerType(2);
            dateDialog.setOnDateConfirmListener(new DateOfUserRankBottomDialog.OnDateConfirmListener() {
                @Override
                public void onDateConfirm(int type, String year, String month, String day) {
                    // Weekly picks (type 0) keep the chosen day, while other types pin the day to
                    // the 1st, giving the year/month/day string that the DateUtils range helpers
                    // parse.
                    selectedDate = year + "/" + month + "/" +  (type == 0 ? day : "01");
                    try {
                        // Only types 0 and 1 update a header; any other type changes selectedDate
                        // and nothing more.
                        if (type == 0) {
                            String range = DateUtils.getWeekRangeByString(selectedDate);

                            // fragments.get(currentItem) throws IndexOutOfBoundsException if the
                            // list is still empty; the null check only covers a null entry.
                            NewRankingHistoryAllFragment fragment = (NewRankingHistoryAllFragment) fragments.get(currentItem);
                            if (fragment != null) {
                                fragment.updateHeader(mContext.getString(R.string.weekly_ranking), range, selectedDate);
                            }
                        } else if (type == 1) {
                            String range = DateUtils.getMonthRangeByString(selectedDate);

                            NewRankingHistoryAllFragment fragment = (NewRankingHistoryAllFragment) fragments.get(currentItem);
                            if (fragment != null) {
                                fragment.updateHeader(mContext.getString(R.string.monthly_ranking), range, selectedDate);
                            }
                        }
                    } catch (ParseException e) {
                        // A parse failure from the range helpers is rethrown as an unchecked
                        // exception instead of being ignored.
                        throw new RuntimeException(e);
                    }

                }
            });
            dateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                }
            });
        }
        // Called on every tap of the date label, whether the dialog was just created or is being
        // reused.
        dateDialog.showDimBehindDisable();
    }

    /**
     * Used both when the indicator is first created and on each tab selection, so the line color
     * always follows the selected tab.
     */
    public final void refreshIndicatorGradient(int index) {
        if (linePagerIndicator == null) {
            return;
        }
        final int indicatorColor = getIndicatorColorForIndex(index);
        // Using the same color for both ends of the gradient draws a solid line.
        linePagerIndicator.setGradientColors(indicatorColor, indicatorColor);
        // postInvalidate schedules a redraw so the new color shows without waiting for the next
        // scroll event.
        linePagerIndicator.postInvalidate();
    }
}
