/*
 * Shows a paged history of weekend blogger score rankings, where each period is a list row holding
 * a three-column grid of bloggers that is cut to the first three until the row is expanded.
 * initView wires the back button, the retry handler and the refresh/load-more listeners, builds
 * the outer adapter over scoreRanks, and then starts the first request. loadContestHistory asks
 * AppApiRepository for one page. Its callback replaces or appends scoreRanks, moves PAGE and
 * drives the loading layout and refresh footer according to the load state. Tapping a row's more
 * icon flips that bean's expand flag and rebinds only that row, so the flag lives in the data
 * rather than in the view.
 */
package com.jallalor.trimo.ui.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.social.AppApiRepository;

import com.gyf.immersionbar.ImmersionBar;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.WeekendScoreRankDetailBean;
import com.jallalor.networklib.bean.WeekendScoreRankListBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.net.HttpResult;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.Util;
import com.jallalor.yyhj_lib.widget.RoundImageView;
import com.jallalor.yyhj_lib.widget.WkRelativeLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * @Description:博主周末排行-历史记录
 */
public class WeekendContestHistoryActivity extends BaseAsyncActivity implements View.OnClickListener {
    /**
     * Repository created in initData and registered as a lifecycle observer; all requests go
     * through it, and loadContestHistory sends nothing while it is null.
     */
    public AppApiRepository presenter;
    public SharedManager sharedManager;
    //加载
    public WkRelativeLayout loadingLayout;
    //刷新
    public SmartRefreshLayout refreshLayout;
    //列表
    public RecyclerView recyclerView;
    //适配器
    public CommonAdapter adapter;
    /**
     * Backing list handed to the outer adapter by reference; it is cleared and refilled in place,
     * so the adapter sees new rows once notifyDataSetChanged is called, and each bean carries its
     * own expand flag.
     */
    public List<WeekendScoreRankDetailBean.ScoreRankBean> scoreRanks = new ArrayList<>();

    /**
     * Launches the screen with an intent that carries no extras; everything shown is fetched after
     * creation.
     */
    public static void newInstance(Context context) {
        Intent intent = new Intent(context, WeekendContestHistoryActivity.class);
        context.startActivity(intent);
    }


    @Override
    public int setContentView() {
        return R.layout.activity_weekend_contest_history;
    }

    /**
     * Creates the repository and ties it to this activity's lifecycle; onDestroy removes the same
     * observer.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        //数据仓库
        presenter = new AppApiRepository();
        //绑定生命周期
        getLifecycle().addObserver(presenter);
        //数据管理
        sharedManager = SharedManager.getInstance(mContext);
    }

    @Override
    public void initImmersionBar() {
        // Settings are collected on the builder and only take effect when init() is called at the
        // end.
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true);
        mImmersionBar.statusBarDarkFont(true, 0.2f);
        if (ImmersionBar.isSupportNavigationIconDark()) {//判断手机底部按钮是否支持修改
            // White navigation bar with dark icons, applied only on devices that report support
            // for dark navigation icons.
            mImmersionBar.navigationBarColor(R.color.white);
            mImmersionBar.navigationBarDarkIcon(true);
        }
        mImmersionBar.init();
    }

    @Override
    public void initView() {
        //返回
        findViewById(R.id.iv_back).setOnClickListener(this);

        //加载
        loadingLayout = findViewById(R.id.wkRelativeLayout);
        loadingLayout.setAllviewBackgroundColor(mContext.getColor(R.color.transparent));
        loadingLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                // Retry restarts from page 1 as a REFRESH, so a success replaces scoreRanks and a
                // failure goes through the same branches as pull-to-refresh.
                loadContestHistory(1, HttpResult.HttpResultLoadState.REFRESH);
            }
        });
        // Shows the loading state at once; the FISTLOAD request at the end of initView sets it
        // again.
        loadingLayout.loadState();

        //刷新
        refreshLayout = findViewById(R.id.smartRefreshLayout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(true);
        // Enabled here, but a first load or refresh whose response says there is no more data
        // turns it off in loadContestHistory.
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Asks for the page after the last one that loaded; PAGE only advances in the
                // success callback. For example, with PAGE 2 this requests page 3, and PAGE
                // becomes 3 only if page 3 arrives with entries, so a failed attempt asks for page
                // 3 again next time.
                loadContestHistory(PAGE + 1, HttpResult.HttpResultLoadState.LOADMORE);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh always restarts from page 1.
                loadContestHistory(1, HttpResult.HttpResultLoadState.REFRESH);
            }
        });

        //列表
        recyclerView = findViewById(R.id.recyclerview);
        DefaultItemAnimator animator = new DefaultItemAnimator();
        // Without change animations, the notifyItemChanged that follows an expand or collapse
        // rebinds the row in place instead of cross-fading it.
        animator.setSupportsChangeAnimations(false);
        recyclerView.setItemAnimator(animator);
        // Runs before the first request so that adapter is already set when the callback notifies
        // it.
        setupScoreRankList(recyclerView, scoreRanks);

        //加载-分数排行榜
        loadContestHistory(PAGE, HttpResult.HttpResultLoadState.FISTLOAD);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Detaches the repository registered in initData before the base class tears down.
        if (presenter != null)
            getLifecycle().removeObserver(presenter);
        super.onDestroy();
    }

    /**
     * Binds the outer vertical list over the shared scoreRanks list. Each row shows the period's
     * begin and end time and then picks between the blogger grid and the no-data text; collapsed
     * rows with more than three bloggers show only the first three plus a more icon.
     */
    private void setupScoreRankList(RecyclerView recyclerView, List<WeekendScoreRankDetailBean.ScoreRankBean> data) {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        adapter = new CommonAdapter<WeekendScoreRankDetailBean.ScoreRankBean>(mContext, R.layout.layout_weekend_contest_history_item, data) {
            @Override
            public void convert(ViewHolder holder, final WeekendScoreRankDetailBean.ScoreRankBean bean, final int position) {
                TextView tvDate = (TextView) holder.getView(R.id.tv_date);
                TextView tvNodata = (TextView) holder.getView(R.id.tv_no_data);
                ImageView ivMore = (ImageView) holder.getView(R.id.iv_more);
                RecyclerView recyclerViewData = (RecyclerView) holder.getView(R.id.rv_data);

                tvDate.setText(bean.getBegin_time() + " - " + bean.getEnd_time());
                boolean is_expand = bean.isIs_expand();
                List<WeekendScoreRankDetailBean.ScoreRankBean.BloggersBean> bloggers = bean.getBloggers();
                // An expanded row shows every blogger, and the more icon stays visible so the row
                // can be collapsed again.
                if (is_expand) {
                    if (bloggers != null && !bloggers.isEmpty()) {
                        CommonHelper.setViewVisibility(recyclerViewData, View.VISIBLE);
                        CommonHelper.setViewVisibility(tvNodata, View.GONE);
                        CommonHelper.setViewVisibility(ivMore, View.VISIBLE);
                        ivMore.setImageResource(is_expand ? R.mipmap.icon_close_more : R.mipmap.icon_open_more);
                        setupBloggerGrid(recyclerViewData, bloggers);
                    } else {
                        // A null or empty blogger list hides the grid and the icon and shows the
                        // no-data text, whatever the expand flag says.
                        CommonHelper.setViewVisibility(ivMore, View.GONE);
                        CommonHelper.setViewVisibility(recyclerViewData, View.GONE);
                        CommonHelper.setViewVisibility(tvNodata, View.VISIBLE);
                    }
                } else {
                    if (bloggers != null && !bloggers.isEmpty()) {
                        CommonHelper.setViewVisibility(recyclerViewData, View.VISIBLE);
                        CommonHelper.setViewVisibility(tvNodata, View.GONE);
                        // Only more than three bloggers need a toggle; one to three fit in a
                        // single grid row, so the icon is hidden.
                        if (bloggers.size() > 3) {
                            CommonHelper.setViewVisibility(ivMore, View.VISIBLE);
                            ivMore.setImageResource(is_expand ? R.mipmap.icon_close_more : R.mipmap.icon_open_more);
                            // Copies the first three into a new list so the bean's own list stays
                            // whole for expansion. For example, five bloggers give indexes 0, 1
                            // and 2, and the icon shows the open image.
                            List<WeekendScoreRankDetailBean.ScoreRankBean.BloggersBean> loadData = new ArrayList<>();
                            for (int i = 0; i < 3; i++) {
                                if (bloggers.size() > i)
                                    loadData.add(bloggers.get(i));
                            }
                            setupBloggerGrid(recyclerViewData, loadData);
                        } else {
                            CommonHelper.setViewVisibility(ivMore, View.GONE);
                            setupBloggerGrid(recyclerViewData, bloggers);
                        }
                    } else {
                        CommonHelper.setViewVisibility(ivMore, View.GONE);
                        CommonHelper.setViewVisibility(recyclerViewData, View.GONE);
                        CommonHelper.setViewVisibility(tvNodata, View.VISIBLE);
                    }
                }
                // The listener is set again on every bind so it refers to this row's bean and
                // position. Flipping the flag and calling notifyItemChanged runs convert again for
                // this row, which then takes the other branch above.
                ivMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        boolean is_expand = !bean.isIs_expand();
                        bean.setIs_expand(is_expand);
                        notifyItemChanged(position);
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
    }

    /**
     * 网络请求 - 加载博主周末榜单
     *
     * @param page 当前页
     */
    private void loadContestHistory(final int page, final HttpResult.HttpResultLoadState loadState) {

        // A page-1 request resets the footer: load more is enabled again and the no-more-data mark
        // is cleared, since an earlier empty or final response may have turned them off. Any
        // running refresh animation is also stopped here, before the request is sent.
        if (page == 1) {
            if (refreshLayout != null) {
                refreshLayout.setEnableLoadMore(true);
                refreshLayout.resetNoMoreData();
                refreshLayout.finishRefresh();
            }
        }

        /**
         * 加载状态
         */
        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD) {
            // Only the first load shows the full loading view; refresh and load-more rely on the
            // refresh layout's own header and footer.
            if (loadingLayout != null)
                loadingLayout.loadState();
        }
        if (presenter != null) {
            presenter.getBloggerWeekendScoreRank(page, new AppApiRepository.ResultCallback<BaseBean<WeekendScoreRankListBean>>() {
                @Override
                public void onSuccess(BaseBean<WeekendScoreRankListBean> bean) {
                    // The response is handled in four ways: a list with entries, an empty list, a
                    // false status, or a null body. The last two are handled the same way.
                    if (bean != null) {
                        if (bean.isStatu()) {
                            // A page counts as data only when the data and its list are both
                            // non-null and the list has entries.
                            if (bean.getData() != null && bean.getData().getList() != null && !bean.getData().getList().isEmpty()) {
                                /**
                                 * 加载状态
                                 */
                                if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                                    // First load and refresh swap the loading or error view for
                                    // the content; load-more leaves the current view as it is.
                                    if (loadingLayout != null)
                                        loadingLayout.loadSuccess();
                                }
                                // Page 1 replaces the list and sets PAGE to 1, while later pages
                                // append and advance PAGE by one, matching the PAGE + 1 that
                                // onLoadMore requests. For example, PAGE 1, then load-more asks
                                // for 2, and success makes PAGE 2.
                                if (page == 1) {//第一页
                                    PAGE = 1;
                                    scoreRanks.clear();
                                    scoreRanks.addAll(bean.getData().getList());
                                    if (adapter != null)
                                        adapter.notifyDataSetChanged();
                                } else {
                                    PAGE++;
                                    scoreRanks.addAll(bean.getData().getList());
                                    if (adapter != null)
                                        adapter.notifyDataSetChanged();
                                }
                                // isMore decides whether the footer simply closes or is marked as
                                // finished with no further data.
                                if (bean.getData().isMore()) {
                                    if (refreshLayout != null) {
                                        refreshLayout.finishLoadMore();
                                    }
                                } else {
                                    if (refreshLayout != null)
                                        refreshLayout.finishLoadMoreWithNoMoreData();
                                    // When a first load or refresh already reaches the end, the
                                    // footer-follow enabled in initView is switched off.
                                    if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                                        if (refreshLayout != null)
                                            refreshLayout.setEnableFooterFollowWhenNoMoreData(false);
                                    }
                                }
                            } else {
                                // Empty page: on first load or refresh, the no-data view is shown
                                // and load more is disabled until the next page-1 request turns it
                                // back on. On load-more, only the end mark is set.
                                if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                                    if (loadingLayout != null)
                                        loadingLayout.loadNoData();
                                    if (refreshLayout != null)
                                        refreshLayout.setEnableLoadMore(false);
                                } else {
                                    if (refreshLayout != null)
                                        refreshLayout.finishLoadMoreWithNoMoreData();
                                }
                            }
                        } else {
                            // A false status on first load or refresh shows the fail view and
                            // disables load more.
                            if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                                if (loadingLayout != null)
                                    loadingLayout.loadFail();
                                if (refreshLayout != null)
                                    refreshLayout.setEnableLoadMore(false);
                            } else {
                                // A failed load-more only closes the footer; PAGE is unchanged, so
                                // the next load-more asks for the same page.
                                if (refreshLayout != null)
                                    refreshLayout.finishLoadMore();
                            }
                        }
                    } else {
                        // A null body is treated the same as a false status.
                        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                            if (loadingLayout != null)
                                loadingLayout.loadFail();
                            if (refreshLayout != null)
                                refreshLayout.setEnableLoadMore(false);
                        } else {
                            if (refreshLayout != null)
                                refreshLayout.finishLoadMore();
                        }
                    }
                }

                @Override
                public void onError(ApiException e) {
                    // Shows the exception's display message, then applies the same split as the
                    // failure branches, but with the network-error view.
                    showToast(e.getDisplayMessage());
                    if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                        if (loadingLayout != null)
                            loadingLayout.loadNetError();
                        if (refreshLayout != null)
                            refreshLayout.setEnableLoadMore(false);
                    } else {
                        if (refreshLayout != null)
                            refreshLayout.finishLoadMore();
                    }
                    // Stops the refresh header on every error; the success paths rely on the
                    // finishRefresh done at the start of page-1 requests.
                    if (refreshLayout != null)
                        refreshLayout.finishRefresh();
                }
            });
        }
    }


    /**
     * Builds a new three-column grid adapter over the given list on every call, so each outer bind
     * replaces the inner adapter. Position picks the rank artwork: 0, 1 and 2 get the first,
     * second and third frame and background, and any later position gets the shared other images.
     * The collapsed list is the first three of the full list, so positions match ranks in both
     * states.
     */
    public final void setupBloggerGrid(RecyclerView reBloggers, List<WeekendScoreRankDetailBean.ScoreRankBean.BloggersBean> bloggers) {
        reBloggers.setLayoutManager(new GridLayoutManager(mContext, 3));
        reBloggers.setAdapter(new CommonAdapter<WeekendScoreRankDetailBean.ScoreRankBean.BloggersBean>(mContext, R.layout.layout_weekend_contest_history_data_item, bloggers) {
            @Override
            public void convert(ViewHolder holder, WeekendScoreRankDetailBean.ScoreRankBean.BloggersBean bean, int position) {
                ImageView ivAvatarFrame = (ImageView) holder.getView(R.id.iv_avatar_frame);
                RoundImageView imgAvatar = (RoundImageView) holder.getView(R.id.riv_avatar);
                ImageView ivBg = (ImageView) holder.getView(R.id.iv_bg);
                TextView tvNick = (TextView) holder.getView(R.id.tv_nickname);
                TextView tvId = (TextView) holder.getView(R.id.tv_id);
                TextView tvPoints = (TextView) holder.getView(R.id.tv_points);
                switch (position) {
                    case 0:
                        ivAvatarFrame.setImageResource(R.mipmap.icon_blogger_week_point_first);
                        ivBg.setImageResource(R.mipmap.blogger_week_point_first_bg);
                        break;
                    case 1:
                        ivAvatarFrame.setImageResource(R.mipmap.icon_blogger_week_point_second);
                        ivBg.setImageResource(R.mipmap.blogger_week_point_second_bg);
                        break;
                    case 2:
                        ivAvatarFrame.setImageResource(R.mipmap.icon_blogger_week_point_third);
                        ivBg.setImageResource(R.mipmap.blogger_week_point_third_bg);
                        break;
                    default:
                        ivAvatarFrame.setImageResource(R.mipmap.icon_blogger_week_point_other);
                        ivBg.setImageResource(R.mipmap.blogger_week_point_other_bg);
                        break;
                }
                String avatar = bean.getAvatar();
                String nick = bean.getName();
                int userId = bean.getId();
                // The score goes through Util.formatDoubleTwo and is then inserted into the
                // s_points string resource.
                String points = Util.formatDoubleTwo(bean.getScore());
                // With no avatar URL the avatar view is hidden instead of loaded; the image loader
                // is given the application context.
                if (!TextUtils.isEmpty(avatar)) {
                    CommonHelper.setViewVisibility(imgAvatar, View.VISIBLE);
                    GlideImageLoad.loadHeadImage(WeekendContestHistoryActivity.this.getApplicationContext(), avatar, imgAvatar);
                } else {
                    CommonHelper.setViewVisibility(imgAvatar, View.GONE);
                }
                tvNick.setText(nick);
                // The ID label is the literal prefix followed by the numeric id.
                tvId.setText("ID:" + userId);
                tvPoints.setText(mContext.getString(R.string.s_points, points));
            }
        });
    }
}
