/*
 * Shows a weekly blogger ranking that switches between last week and this week. initView sets up a
 * three-page banner for the top three and a list for the remaining ranks, fills both with blank
 * placeholder beans, then asks AppApiRepository for last week's ranking. requestRanks ignores
 * replies for a week that is no longer selected, splits the bloggers into bannerList and restList,
 * rebuilds the banner and refreshes the list adapter, which reads restList directly. The
 * repository is added as a lifecycle observer in initData and removed in onDestroy.
 */
package com.jallalor.trimo.ui.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.social.AppApiRepository;

import com.zhpan.bannerview.BaseViewHolder;

import com.gyf.immersionbar.ImmersionBar;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.BloggerRankBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.dialog.LingXiaoDianWarnDialog;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.widget.RoundImageView;
import com.jallalor.yyhj_lib.widget.WKToast;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * All clicks on this screen go through onClick. mContext and mImmersionBar are inherited from the
 * base class chain.
 */
public class LingXiaoHallActivity extends BaseAsyncActivity implements View.OnClickListener {
    public TextView dateText;
    public TextView lastWeekText;
    public TextView thisWeekText;
    public BannerViewPager<BloggerRankBean.ListBean.BloggersBean> bannerViewPager;
    public RecyclerView rankRecyclerView;
    public CommonAdapter<BloggerRankBean.ListBean.BloggersBean> rankAdapter;
    public AppApiRepository presenter;
    /**
     * rankAdapter holds this same list object, so it must be cleared and refilled in place, never
     * replaced.
     */
    public List<BloggerRankBean.ListBean.BloggersBean> restList = new ArrayList<>();
    /**
     * The full ranking from the last accepted reply, in server order. It is only used while
     * splitting entries into the banner and the list.
     */
    public List<BloggerRankBean.ListBean.BloggersBean> allBloggers = new ArrayList<>();
    /**
     * Holds the top three in display order second, first, third. After initView and after every
     * successful reply it has exactly three entries, padded with blank beans when needed.
     */
    public List<BloggerRankBean.ListBean.BloggersBean> bannerList = new ArrayList<>();
    public int selectedWeek = -1;//请求类型，0本周 -1上周
    /**
     * Created on the first tap of the warning icon and reused afterwards.
     */
    public LingXiaoDianWarnDialog warnDialog;

    @Override
    public void initData(Bundle savedInstanceState) {
        // The repository is tied to this activity's lifecycle. requestRanks does nothing while it
        // is still null.
        presenter = new AppApiRepository();
        getLifecycle().addObserver(presenter);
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
    public void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_warn).setOnClickListener(this);
        findViewById(R.id.iv_time).setOnClickListener(this);
        dateText = findViewById(R.id.tv_show_date);
        findViewById(R.id.iv_banner_left).setOnClickListener(this);
        lastWeekText = findViewById(R.id.tv_last_week);
        lastWeekText.setOnClickListener(this);
        findViewById(R.id.iv_banner_right).setOnClickListener(this);
        thisWeekText = findViewById(R.id.tv_this_week);
        thisWeekText.setOnClickListener(this);
        bannerViewPager = findViewById(R.id.banner_view);
        rankRecyclerView = findViewById(R.id.rv_rank);
        // Placeholder beans give the banner three pages and the list two empty rows before the
        // first reply arrives.
        bannerList.clear();
        restList.clear();
        bannerList.add(new BloggerRankBean.ListBean.BloggersBean());
        bannerList.add(new BloggerRankBean.ListBean.BloggersBean());
        bannerList.add(new BloggerRankBean.ListBean.BloggersBean());
        restList.add(new BloggerRankBean.ListBean.BloggersBean());
        restList.add(new BloggerRankBean.ListBean.BloggersBean());
        setupRankList();
        setupBanner(bannerList);
        // The first request uses the initial selectedWeek of -1, so the screen opens on last week.
        requestRanks(selectedWeek);
    }

    private void setupRankList() {
        // Nested scrolling is turned off so the list scrolls with its parent instead of on its
        // own.
        rankRecyclerView.setNestedScrollingEnabled(false);
        rankRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        rankAdapter = new CommonAdapter<BloggerRankBean.ListBean.BloggersBean>(mContext, R.layout.item_point_rank_layout, restList) {
            @Override
            public void convert(ViewHolder holder, BloggerRankBean.ListBean.BloggersBean bean, int position) {
                ImageView bgImageView = holder.getView(R.id.iv_bg);
                // Background tiers follow list position: 0-2, 3-5, 6-8, then 9 onward. restList
                // starts after the top three, so list position 0 is overall rank 4 and position 3
                // is rank 7.
                if (position < 3) {
                    bgImageView.setImageResource(R.mipmap.lingxiaodian_rank_one_bg);
                } else if (position < 6) {
                    bgImageView.setImageResource(R.mipmap.lingxiaodian_rank_two_bg);
                } else if (position < 9) {
                    bgImageView.setImageResource(R.mipmap.lingxiaodian_rank_three_bg);
                } else {
                    bgImageView.setImageResource(R.mipmap.lingxiaodian_rank_four_bg);
                }

                RoundImageView avatarImageView = holder.getView(R.id.riv_avatar);
                // Without an avatar URL, a local border image is shown instead.
                if (!TextUtils.isEmpty(bean.getAvatar())) {
                    GlideImageLoad.loadCircleHeadImage(mContext, bean.getAvatar(), avatarImageView);
                } else {
                    GlideImageLoad.loadCenterCropImage(mContext, R.mipmap.avatar_border_bg, avatarImageView);
                }
                String name = bean.getName();
                int idNum = bean.getId();
                double point = bean.getScore();
                // Placeholder beans have no name and an id of 0. For them the name and ID fields
                // are set to blank text.
                if (!TextUtils.isEmpty(name)) {
                    holder.setText(R.id.tv_name, name);
                } else {
                    holder.setText(R.id.tv_name, "");
                }
                if (idNum > 0) {
                    holder.setText(R.id.tv_id, "ID:" + idNum);
                } else {
                    holder.setText(R.id.tv_id, "");
                }
                // The score is rounded to the nearest whole number before it is formatted, e.g.
                // 87.5 shows as 88 and 87.4 as 87.
                holder.setText(R.id.tv_point, mContext.getString(R.string.s_points, String.valueOf(Math.round(point))));
            }
        };
        rankRecyclerView.setAdapter(rankAdapter);
    }

    @Override
    public int setContentView() {
        return R.layout.activity_ling_xiao_hall;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_warn:
                // The dialog is built lazily and kept, so repeated taps show the same instance.
                if (warnDialog == null) {
                    warnDialog = new LingXiaoDianWarnDialog(mContext);
                }
                warnDialog.show();
                break;
            case R.id.iv_time:
                PastLeaderboardsActivity.newInstance(mContext);
                break;
            // The left banner arrow and the last-week tab share this branch. Tapping the week that
            // is already selected returns early, so no duplicate request is sent and the tab
            // styles stay as they are.
            case R.id.iv_banner_left:
            case R.id.tv_last_week:
                if (selectedWeek == -1) {
                    return;
                }
                lastWeekText.setTextColor(mContext.getColor(R.color.color_663d10));
                thisWeekText.setTextColor(mContext.getColor(R.color.transparent_white_35));
                lastWeekText.setBackgroundResource(R.mipmap.icon_select_data);
                thisWeekText.setBackgroundResource(R.drawable.shape_lingxiaodian_week_bg);
                // selectedWeek is updated before the request so that a late reply for the other
                // week fails the check in requestRanks and is dropped.
                selectedWeek = -1;
                requestRanks(selectedWeek);
                break;
            // This mirrors the last-week branch: the right arrow and the this-week tab select week
            // 0 and swap the two tabs' colors and backgrounds.
            case R.id.iv_banner_right:
            case R.id.tv_this_week:
                if (selectedWeek == 0) {
                    return;
                }
                lastWeekText.setTextColor(mContext.getColor(R.color.transparent_white_35));
                thisWeekText.setTextColor(mContext.getColor(R.color.color_663d10));
                lastWeekText.setBackgroundResource(R.drawable.shape_lingxiaodian_week_bg);
                thisWeekText.setBackgroundResource(R.mipmap.icon_select_data);
                selectedWeek = 0;
                requestRanks(selectedWeek);
                break;
        }
    }

    /**
     * Starts this screen from any context. No extras are passed, so it always opens on last week.
     */
    public static void newInstance(Context context) {
        context.startActivity(new Intent(context, LingXiaoHallActivity.class));
    }


    /**
     * Reconfigures the pager and calls create(data) on every call, so each reply builds fresh
     * pages. It returns without effect if the view has not been looked up yet.
     */
    public final void setupBanner(List<BloggerRankBean.ListBean.BloggersBean> data) {
        if (null == bannerViewPager) {
            return;
        }
        //配置轮播样式并绑定前三名数据
        bannerViewPager
                .setAutoPlay(false)
                .setPageMargin(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_6))
                .setCanLoop(false)
                .setRevealWidth(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_100))
                .setPageStyle(8, 0.7f)
                .setIndicatorView(null)
                .setIndicatorVisibility(4)
                .setAdapter(new BaseBannerAdapter<BloggerRankBean.ListBean.BloggersBean>() {
                    @Override
                    public void bindData(BaseViewHolder<BloggerRankBean.ListBean.BloggersBean> holder, BloggerRankBean.ListBean.BloggersBean bean, int position, int pagerSize) {
                        ImageView bgImageView = holder.getView(R.id.iv_bg);
                        ImageView borderImageView = holder.getView(R.id.iv_avatar_border);
                        // Position 0 holds second place, 1 holds first place and 2 holds third
                        // place, which matches the order requestRanks builds.
                        if (position == 0) {
                            bgImageView.setImageResource(R.mipmap.lingxiaodian_two_bg);
                            borderImageView.setImageResource(R.mipmap.lingxiaodian_second_bg);
                        } else if (position == 1) {
                            bgImageView.setImageResource(R.mipmap.lingxiaodian_one_bg);
                            borderImageView.setImageResource(R.mipmap.lingxiaodian_first_bg);
                        } else if (position == 2) {
                            bgImageView.setImageResource(R.mipmap.lingxiaodian_three_bg);
                            borderImageView.setImageResource(R.mipmap.lingxiaodian_thrid_bg);
                        }
                        RoundImageView avatarImageView = holder.getView(R.id.riv_avatar);
                        if (!TextUtils.isEmpty(bean.getAvatar())) {
                            GlideImageLoad.loadCircleHeadImage(LingXiaoHallActivity.this.mContext, bean.getAvatar(), avatarImageView);
                        } else {
                            GlideImageLoad.loadCenterCropImage(LingXiaoHallActivity.this.mContext, R.mipmap.avatar_border_bg, avatarImageView);
                        }
                        String name = bean.getName();
                        int idNum = bean.getId();
                        double point = bean.getScore();
                        // Unlike the rank list, the name and ID are only written when present and
                        // are not blanked otherwise.
                        if (!TextUtils.isEmpty(name)) {
                            holder.setText(R.id.tv_name, name);
                        }
                        if (idNum > 0) {
                            holder.setText(R.id.tv_id, "ID:" + idNum);
                        }
                        holder.setText(R.id.tv_point, LingXiaoHallActivity.this.mContext.getString(R.string.s_points, String.valueOf(Math.round(point))));
                    }

                    @Override
                    public int getLayoutId(int viewType) {
                        return R.layout.banner_lingxiaodian_layout;
                    }
                })
                .create(data);
        // Starting on index 1 opens the banner on first place. With a single page there is no
        // index 1, so this step is skipped.
        if (data.size() > 1) {
            bannerViewPager.setCurrentItem(1);
        }
    }


    /**
     * Requests one week's ranking (0 for this week, -1 for last week) and rebuilds both the banner
     * and the list on success.
     */
    public final void requestRanks(int week) {
        if (null == presenter) {
            return;
        }
        presenter.getBloggerRankDetail(week, new AppApiRepository.ResultCallback<BaseBean<BloggerRankBean.ListBean>>() {
            @Override
            public void onSuccess(BaseBean<BloggerRankBean.ListBean> result) {
                // The callback captures week. If the user switched tabs before this reply arrived,
                // the reply belongs to the old week and is ignored.
                if (week != selectedWeek) {
                    return;
                }
                // A failed status or missing data leaves the date text and both lists as they
                // were.
                if (null != result && result.isStatu() && result.getData() != null) {
                    //处理结果
                    dateText.setText(LingXiaoHallActivity.this.mContext.getString(R.string.s_to_s, result.getData().getBegin_time(), result.getData().getEnd_time()));
                    // The lists are cleared in place because rankAdapter holds restList itself.
                    restList.clear();
                    allBloggers.clear();
                    bannerList.clear();
                    allBloggers.addAll(result.getData().getBloggers());
                    if (allBloggers != null && allBloggers.size() > 0) {
                        // With more than three bloggers, the first three go to the banner and the
                        // rest to the list. Inserting the second entry at index 0 reorders them: A
                        // gives [A], B gives [B, A], and C gives [B, A, C], i.e. second, first,
                        // third.
                        if (allBloggers.size() > 3) {
                            for (BloggerRankBean.ListBean.BloggersBean bloggersBean : allBloggers) {
                                if (bannerList.size() < 3) {
                                    if (bannerList.size() == 1) {
                                        bannerList.add(0, bloggersBean);
                                    } else {
                                        bannerList.add(bloggersBean);
                                    }
                                } else {
                                    restList.add(bloggersBean);
                                }
                            }
                        } else {
                            // With one to three bloggers, a copy is padded to three with blank
                            // beans and reordered the same way. For example, A and B plus a blank
                            // X become [B, A, X], and the list gets two blank rows.
                            List<BloggerRankBean.ListBean.BloggersBean> copyList = new ArrayList<>();
                            copyList.addAll(allBloggers);
                            for (int i = 0; i < 3 - allBloggers.size(); i++) {
                                BloggerRankBean.ListBean.BloggersBean bean = new BloggerRankBean.ListBean.BloggersBean();
                                copyList.add(bean);
                            }
                            for (BloggerRankBean.ListBean.BloggersBean bloggersBean : copyList) {
                                if (bannerList.size() == 1) {
                                    bannerList.add(0, bloggersBean);
                                } else {
                                    bannerList.add(bloggersBean);
                                }
                            }
                            BloggerRankBean.ListBean.BloggersBean bean4 = new BloggerRankBean.ListBean.BloggersBean();
                            BloggerRankBean.ListBean.BloggersBean bean5 = new BloggerRankBean.ListBean.BloggersBean();
                            restList.add(bean4);
                            restList.add(bean5);
                        }
                    } else {
                        // An empty ranking still shows three blank banner pages and two blank
                        // rows, the same as the placeholders from initView.
                        BloggerRankBean.ListBean.BloggersBean bean1 = new BloggerRankBean.ListBean.BloggersBean();
                        BloggerRankBean.ListBean.BloggersBean bean2 = new BloggerRankBean.ListBean.BloggersBean();
                        BloggerRankBean.ListBean.BloggersBean bean3 = new BloggerRankBean.ListBean.BloggersBean();
                        BloggerRankBean.ListBean.BloggersBean bean4 = new BloggerRankBean.ListBean.BloggersBean();
                        BloggerRankBean.ListBean.BloggersBean bean5 = new BloggerRankBean.ListBean.BloggersBean();
                        bannerList.add(bean1);
                        bannerList.add(bean2);
                        bannerList.add(bean3);
                        restList.add(bean4);
                        restList.add(bean5);
                    }
                    // The banner is recreated from bannerList. The list only needs a notify call
                    // because its adapter already reads restList.
                    setupBanner(bannerList);
                    if (rankAdapter != null) {
                        rankAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                // Errors only show a toast. No week check is made here, and the lists keep their
                // last contents.
                WKToast.show(e.getDisplayMessage());
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != presenter) {
            // Detaches the repository from the lifecycle it was added to in initData.
            getLifecycle().removeObserver(presenter);
        }
    }

}
