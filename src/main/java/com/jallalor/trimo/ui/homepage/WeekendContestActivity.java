/*
 * Shows a weekend points leaderboard for last week or this week. It has a three-page podium
 * carousel for the top three, a table from rank four down that shares one list with a reward grid,
 * and the current user's own row. initView binds the views and calls loadWeekendData, which
 * requests the week held in selectedWeek. The reply is split into the topThree and rankList
 * fields, both padded with empty entries, and then handed to setBannerData and setupRankAdapter.
 * Clicks on the week tabs change selectedWeek and reload, while clicks on the rank and reward tabs
 * swap which adapter the shared RecyclerView shows.
 */
package com.jallalor.trimo.ui.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.social.AppApiRepository;

import com.zhpan.bannerview.BaseViewHolder;

import com.gyf.immersionbar.ImmersionBar;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.WeekendContestRewardsBean;
import com.jallalor.networklib.bean.WeekendScoreRankDetailBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.dialog.WeekendPointActivityRulesWarnDialog;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.Util;
import com.jallalor.yyhj_lib.widget.RoundImageView;
import com.jallalor.yyhj_lib.widget.StrokeTextView;
import com.jallalor.yyhj_lib.widget.WKToast;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 周末冲榜
 */
public class WeekendContestActivity extends BaseAsyncActivity implements View.OnClickListener {

    /**
     * Network repository that serves the leaderboard request; it is added as a lifecycle observer
     * in initData and removed in onDestroy, and loadWeekendData does nothing while it is null.
     */
    public AppApiRepository presenter;

    //上周 -1 本周 0
    public int selectedWeek = -1;

    public TextView tvLastWeek;
    public TextView tvThisWeek;
    public TextView tvTime;
    /**
     * Podium carousel whose pages come from topThree; the order [#2, #1, #3] built in
     * loadWeekendData matches the per-position styling in setBannerData.
     */
    public BannerViewPager<WeekendScoreRankDetailBean.ScoreRankBean.BloggersBean> bannerView;
    public ImageView ivRanking;
    public TextView tvRank;
    public TextView tvReward;
    /**
     * A single list that shows either the rank table or the reward grid, depending on which
     * adapter was set on it last.
     */
    public RecyclerView recyclerView;

    //前三名，不足三人时用空数据补齐
    public List<WeekendScoreRankDetailBean.ScoreRankBean.BloggersBean> topThree = new ArrayList<>();
    //第四名起的排行，不足时用空数据补齐
    public List<WeekendScoreRankDetailBean.ScoreRankBean.BloggersBean> rankList = new ArrayList<>();

    //排行榜
    public CommonAdapter rankAdapter;
    //我的数据
    public ConstraintLayout clMineData;
    /**
     * These views make up the user's own row; loadWeekendData fills the avatar, nickname, ID and
     * points only while this week is selected.
     */
    public TextView tvIndex;
    public RoundImageView rivAvatar;
    public TextView tvNickname;
    public TextView tvId;
    public TextView tvPoint;

    /**
     * Local user cache whose avatar, nickname and ID fill the user's row when the server sends no
     * own-score entry.
     */
    public SharedManager sharedManager;

    /**
     * No extras are passed, so the screen always opens on last week, since selectedWeek starts at
     * -1.
     */
    public static void newInstance(Context context) {
        Intent intent = new Intent(context, WeekendContestActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int setContentView() {
        return R.layout.activity_weekend_contest;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Registering the repository as a lifecycle observer ties it to this activity, and
        // onDestroy removes it again.
        presenter = new AppApiRepository();
        getLifecycle().addObserver(presenter);
        sharedManager = SharedManager.getInstance(mContext);
    }

    @Override
    public void initImmersionBar() {
        // Dark status-bar text is always set, while the navigation bar is turned white with dark
        // icons only where ImmersionBar reports that dark navigation icons are supported.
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
        // Every clickable view goes through onClick here; no tab styling is applied in this
        // method, so the layout's initial look stands for last week and the rank tab.
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_activity_rules).setOnClickListener(this);
        findViewById(R.id.iv_history).setOnClickListener(this);
        tvLastWeek = findViewById(R.id.tv_last_week);
        tvLastWeek.setOnClickListener(this);
        tvThisWeek = findViewById(R.id.tv_this_week);
        tvThisWeek.setOnClickListener(this);
        tvTime = findViewById(R.id.tv_time);
        bannerView = findViewById(R.id.banner_view);

        ivRanking = findViewById(R.id.iv_ranking);
        tvRank = findViewById(R.id.tv_rank);
        tvRank.setOnClickListener(this);
        tvReward = findViewById(R.id.tv_reward);
        tvReward.setOnClickListener(this);
        recyclerView = findViewById(R.id.recyclerview);

        clMineData = findViewById(R.id.cl_mine_data);
        tvIndex = findViewById(R.id.tv_index);
        rivAvatar = findViewById(R.id.riv_avatar);
        tvNickname = findViewById(R.id.tv_nickname);
        tvId = findViewById(R.id.tv_id);
        tvPoint = findViewById(R.id.tv_point);

        // The first load runs only after all views are bound, because its callback writes to
        // tvTime, bannerView, recyclerView and the user's row.
        loadWeekendData();
    }


    /**
     * Rebuilds the carousel with a new adapter on each call; page styling is chosen by position,
     * not by rank, so callers must pass the [#2, #1, #3] order.
     */
    private void setBannerData(List<WeekendScoreRankDetailBean.ScoreRankBean.BloggersBean> topThree) {
        if (bannerView != null) {

            // Auto play and looping are off so the three podium pages stay fixed; 4 is the value
            // of View.INVISIBLE, which hides the indicator together with the null indicator view.
            bannerView.setAutoPlay(false)
                    .setCanLoop(false)
                    .setRevealWidth(mContext.getResources().getDimensionPixelOffset(R.dimen.dp_75))
                    .setPageStyle(8, 0.7f)
                    .setIndicatorView(null)
                    .setIndicatorVisibility(4)
                    .setAdapter(new BaseBannerAdapter<WeekendScoreRankDetailBean.ScoreRankBean.BloggersBean>() {

                        @Override
                        public int getLayoutId(int viewType) {
                            return R.layout.banner_weekend_contest_layout;
                        }

                        @Override
                        public void bindData(BaseViewHolder<WeekendScoreRankDetailBean.ScoreRankBean.BloggersBean> holder, WeekendScoreRankDetailBean.ScoreRankBean.BloggersBean bloggersBean, int position, int pageSize) {
                            ImageView ivHeadFrame = (ImageView) holder.findView(R.id.iv_head_frame);
                            RoundImageView rivAvatar = (RoundImageView) holder.findView(R.id.riv_avatar);
                            ImageView ivBg = (ImageView) holder.findView(R.id.iv_bg);
                            TextView tvNickname = (TextView) holder.findView(R.id.tv_nickname);
                            TextView tvId = (TextView) holder.findView(R.id.tv_id);
                            StrokeTextView stvPoint = (StrokeTextView) holder.findView(R.id.stv_point);

                            // Padding entries made with the no-argument constructor reach this
                            // code too, so an empty name and avatar must be handled below.
                            int id = bloggersBean.getId();//ID
                            String name = bloggersBean.getName();//昵称
                            String avatar = bloggersBean.getAvatar();//头像地址
                            String score = Util.formatDoubleTwo(bloggersBean.getScore());//积分

                            // An empty avatar hides the image view, and an empty name shows the
                            // dash placeholder; together these make padded podium slots look
                            // blank.
                            if (!TextUtils.isEmpty(avatar)) {
                                CommonHelper.setViewVisibility(rivAvatar, View.VISIBLE);
                                GlideImageLoad.loadHeadImage(getApplicationContext(), avatar, rivAvatar);
                            } else {
                                CommonHelper.setViewVisibility(rivAvatar, View.GONE);
                            }
                            tvNickname.setText(TextUtils.isEmpty(name) ? "——————" : name);
                            tvId.setText("ID:" + id);
                            stvPoint.setText(mContext.getString(R.string.s_points, score));

                            // Position 0 gets the second-place frame, position 1 the first-place
                            // frame and position 2 the third-place frame, matching topThree's [#2,
                            // #1, #3] order; any other position keeps the images from the layout.
                            switch (position) {
                                case 0:
                                    ivHeadFrame.setImageResource(R.mipmap.icon_head_frame_second);
                                    ivBg.setImageResource(R.mipmap.weekend_points_second);
                                    stvPoint.setStrokeColorOutResource(R.color.color_f5954b);
                                    break;
                                case 1:
                                    ivHeadFrame.setImageResource(R.mipmap.icon_head_frame_first);
                                    ivBg.setImageResource(R.mipmap.weekend_points_first);
                                    stvPoint.setStrokeColorOutResource(R.color.color_e3687e);
                                    break;
                                case 2:
                                    ivHeadFrame.setImageResource(R.mipmap.icon_head_frame_third);
                                    ivBg.setImageResource(R.mipmap.weekend_points_third);
                                    stvPoint.setStrokeColorOutResource(R.color.color_c751d2);
                                    break;
                            }
                        }
                    }).create(topThree);

            // Starting on page 1 centres the carousel on first place; loadWeekendData always
            // passes three entries, so the check passes for every call from there.
            if (topThree.size() > 1) {
                bannerView.setCurrentItem(1);
            }
        }
    }

    /**
     * 加载周冲榜数据
     */
    private void loadWeekendData() {
        // If the repository has not been created yet, the request is skipped silently.
        if (presenter != null) {
            // Records the week at request time; if the user switches weeks before the reply
            // arrives, onSuccess sees a different selectedWeek and drops the reply, so an older
            // response cannot overwrite the newer week.
            final int requestedWeek = selectedWeek;
            presenter.getWeekendScoreRankDetail(requestedWeek, new AppApiRepository.ResultCallback<BaseBean<WeekendScoreRankDetailBean>>() {
                @Override
                public void onSuccess(BaseBean<WeekendScoreRankDetailBean> data) {
                    if (requestedWeek != selectedWeek) {
                        return;
                    }
                    // A reply without a success status changes nothing on screen and shows no
                    // message.
                    if (data.isStatu()) {
                        WeekendScoreRankDetailBean.ScoreRankBean scoreRank = data.getData().getScore_rank();
                        WeekendScoreRankDetailBean.ScoreMineBean scoreMine = data.getData().getScore_mine();
                        // A missing score_rank leaves the time range, podium and table from the
                        // previous load in place, but the user's row below is still updated.
                        if (scoreRank != null) {
                            String beginTime = scoreRank.getBegin_time();
                            String endTime = scoreRank.getEnd_time();
                            // This local list hides the field of the same name, so the field is
                            // reached through WeekendContestActivity.this.rankList.
                            List<WeekendScoreRankDetailBean.ScoreRankBean.BloggersBean> rankList = scoreRank.getBloggers();
                            tvTime.setText(beginTime + " - " + endTime);

                            // A null bloggers list leaves the podium and table as they were.
                            if (rankList != null) {
                                // Entries 0 to 2 go to the podium as [#2, #1, #3] and the rest to
                                // the table. Both lists are cleared first so switching weeks never
                                // appends to the previous week's data.
                                if (rankList.size() > 3) {
                                    topThree.clear();
                                    WeekendContestActivity.this.rankList.clear();
                                    for (int i = 0; i < rankList.size(); i++) {
                                        if (i > 2) {
                                            WeekendContestActivity.this.rankList.add(rankList.get(i));
                                            continue;
                                        }
                                        topThree.add(rankList.get(i));
                                    }
                                    // Swapping the first two of [#1, #2, #3] gives [#2, #1, #3],
                                    // which puts first place on the middle page.
                                    Collections.swap(topThree, 0, 1);
                                    // Tops the table up to 13 rows, ranks 4 to 16. For example, 8
                                    // bloggers leave 5 table rows, so 8 empty rows are added; with
                                    // 20 bloggers the 17 rows are kept and nothing is added.
                                    if (WeekendContestActivity.this.rankList.size() < 13) {
                                        int surplusSize = 13 - WeekendContestActivity.this.rankList.size();
                                        for (int i = 0; i < surplusSize; i++) {
                                            WeekendContestActivity.this.rankList.add(new WeekendScoreRankDetailBean.ScoreRankBean.BloggersBean());
                                        }
                                    }

                                    //顶部数据
                                    setBannerData(topThree);
                                    //排行榜
                                    if (rewardAdapter == null || recyclerView.getAdapter() != rewardAdapter) {
                                        setupRankAdapter(recyclerView, WeekendContestActivity.this.rankList);
                                    }

                                } else {
                                    topThree.clear();
                                    WeekendContestActivity.this.rankList.clear();

                                    // With fewer than four bloggers the podium is always padded to
                                    // exactly three pages, so that rank 1 lands on index 1, the
                                    // first-place page. One blogger gives [empty, #1, empty] and
                                    // two give [#2, #1, empty]. Three give [#2, #1, #3].
                                    if (rankList.size() == 1) {
                                        WeekendContestActivity.this.topThree.add(new WeekendScoreRankDetailBean.ScoreRankBean.BloggersBean());
                                        WeekendContestActivity.this.topThree.add(rankList.get(0));
                                        WeekendContestActivity.this.topThree.add(new WeekendScoreRankDetailBean.ScoreRankBean.BloggersBean());
                                    } else if (rankList.size() == 2) {
                                        WeekendContestActivity.this.topThree.add(rankList.get(1));
                                        WeekendContestActivity.this.topThree.add(rankList.get(0));
                                        WeekendContestActivity.this.topThree.add(new WeekendScoreRankDetailBean.ScoreRankBean.BloggersBean());
                                    } else if (rankList.size() == 3) {
                                        WeekendContestActivity.this.topThree.add(rankList.get(1));
                                        WeekendContestActivity.this.topThree.add(rankList.get(0));
                                        WeekendContestActivity.this.topThree.add(rankList.get(2));
                                    } else {
                                        // Only an empty bloggers list reaches this else, because
                                        // this branch handles sizes up to three; the podium then
                                        // shows three blank pages.
                                        WeekendContestActivity.this.topThree.add(new WeekendScoreRankDetailBean.ScoreRankBean.BloggersBean());
                                        WeekendContestActivity.this.topThree.add(new WeekendScoreRankDetailBean.ScoreRankBean.BloggersBean());
                                        WeekendContestActivity.this.topThree.add(new WeekendScoreRankDetailBean.ScoreRankBean.BloggersBean());
                                    }


                                    // With three or fewer bloggers nobody is fourth or lower, so
                                    // the table gets just two blank rows.
                                    for (int i = 0; i < 2; i++) {
                                        WeekendContestActivity.this.rankList.add(new WeekendScoreRankDetailBean.ScoreRankBean.BloggersBean());
                                    }
                                    //顶部数据
                                    setBannerData(topThree);
                                    //排行榜
                                    if (rewardAdapter == null || recyclerView.getAdapter() != rewardAdapter) {
                                        setupRankAdapter(recyclerView, WeekendContestActivity.this.rankList);
                                    }
                                }
                            }
                        }
                        // The user's row is shown only for this week and hidden for last week; it
                        // writes to this activity's fields, not to the carousel's local views of
                        // the same names.
                        if (selectedWeek == 0) {
                            CommonHelper.setViewVisibility(clMineData, View.VISIBLE);
                            if (scoreMine != null) {
                                String score = Util.formatDoubleTwo(scoreMine.getScore());//积分
                                String avatar = scoreMine.getAvatar();//头像地址
                                String name = scoreMine.getName();//昵称
                                String id = "ID:" + scoreMine.getId();
                                GlideImageLoad.loadHeadImage(getApplicationContext(), avatar, rivAvatar);
                                tvNickname.setText(name);
                                tvId.setText(id);
                                tvPoint.setText(mContext.getString(R.string.s_points, score));
                            } else {
                                // Without a server entry for the user, the row falls back to the
                                // cached avatar, nickname and ID with zero points.
                                String userIcon = sharedManager.getUser_Icon();
                                String userNickName = sharedManager.getUserNickName();
                                String id = "ID:" + sharedManager.getUser_Id();
                                GlideImageLoad.loadHeadImage(getApplicationContext(), userIcon, rivAvatar);
                                tvNickname.setText(userNickName);
                                tvId.setText(id);
                                tvPoint.setText(mContext.getString(R.string.s_points, "0"));
                            }
                        } else {
                            CommonHelper.setViewVisibility(clMineData, View.GONE);
                        }

                    }
                }

                @Override
                public void onError(ApiException ex) {
                    // A failure only shows the message and leaves every view unchanged; no week
                    // check runs here, so a late failure for an earlier week still shows its
                    // message.
                    WKToast.show(ex.getDisplayMessage());
                }
            });
        }
    }

    /**
     * Binds the table to the given list object itself, so later changes to that list are what the
     * adapter reads; each call replaces the layout manager and stores a fresh adapter in
     * rankAdapter.
     */
    public final void setupRankAdapter(RecyclerView recyclerView, List<WeekendScoreRankDetailBean.ScoreRankBean.BloggersBean> rankList) {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        rankAdapter = new CommonAdapter<WeekendScoreRankDetailBean.ScoreRankBean.BloggersBean>(mContext, R.layout.layout_weekend_contest_rank_item, rankList) {

            @Override
            public void convert(ViewHolder holder, WeekendScoreRankDetailBean.ScoreRankBean.BloggersBean item, int position) {
                TextView tvIndex = holder.getView(R.id.tv_index);
                RoundImageView rivAvatar = holder.getView(R.id.riv_avatar);
                TextView tvNickname = holder.getView(R.id.tv_nickname);
                TextView tvId = holder.getView(R.id.tv_id);
                TextView tvPoint = holder.getView(R.id.tv_point);

                // Adapter position 0 is overall rank 4, because ranks 1 to 3 sit on the podium;
                // thirteen rows therefore read 4 to 16.
                String index = String.valueOf((position + 4));//名次
                int id = item.getId();//ID
                String name = item.getName();//昵称
                String avatar = item.getAvatar();//头像地址
                String score = Util.formatDoubleTwo(item.getScore());//积分

                tvIndex.setText(index);
                // Padded rows have no avatar or name, so they show a hidden image and the dash
                // placeholder, like podium padding.
                if (!TextUtils.isEmpty(avatar)) {
                    CommonHelper.setViewVisibility(rivAvatar, View.VISIBLE);
                    GlideImageLoad.loadHeadImage(getApplicationContext(), avatar, rivAvatar);
                } else {
                    CommonHelper.setViewVisibility(rivAvatar, View.GONE);
                }
                tvNickname.setText(TextUtils.isEmpty(name) ? "——————" : name);
                tvId.setText("ID:" + id);
                tvPoint.setText(mContext.getString(R.string.s_points, score));
            }
        };
        recyclerView.setAdapter(rankAdapter);
    }

    //奖励
    public CommonAdapter rewardAdapter;

    /**
     * Shows the rewards as a three-column grid with one cell per entry of beans; setting it on the
     * shared RecyclerView replaces the rank table until setupRankAdapter runs again.
     */
    public final void setupRewardAdapter(RecyclerView recyclerView, List<WeekendContestRewardsBean> beans) {
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        rewardAdapter = new CommonAdapter<WeekendContestRewardsBean>(mContext, R.layout.layout_weekend_contest_reward_item, beans) {
            @Override
            public void convert(ViewHolder holder, WeekendContestRewardsBean item, int position) {
                StrokeTextView stvTitle = holder.getView(R.id.stv_title);
                ImageView ivIcon = holder.getView(R.id.iv_icon);
                StrokeTextView stvPoint = holder.getView(R.id.stv_point);

                String title = item.getTitle();
                int iconId = item.getIconId();
                String point = item.getScore();

                stvTitle.setText(title);
                // iconId is a drawable resource id supplied by the caller, here one of the mipmap
                // reward icons.
                ivIcon.setImageResource(iconId);
                stvPoint.setText(point);
            }
        };
        recyclerView.setAdapter(rewardAdapter);
    }

    /**
     * The annotation is needed because LocalDate from java.time, used by the this-week tab, needs
     * API 26.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_activity_rules:
                WeekendPointActivityRulesWarnDialog rulesWarnDialog = new WeekendPointActivityRulesWarnDialog(mContext);
                rulesWarnDialog.show();
                break;
            case R.id.iv_history:
                WeekendContestHistoryActivity.newInstance(mContext);
                break;
            case R.id.tv_last_week:
                // Clicking the tab that is already selected is ignored, so no duplicate request is
                // made.
                if (selectedWeek != -1) {
                    selectedWeek = -1;
                    //设置上周样式
                    tvLastWeek.setTextColor(mContext.getColor(R.color.white));
                    tvLastWeek.setBackgroundResource(R.mipmap.selected_week_points_bg);
                    //设置本周样式
                    tvThisWeek.setTextColor(mContext.getColor(R.color.transparent_white_50));
                    tvThisWeek.setBackgroundResource(0);
                    //加载数据
                    loadWeekendData();
                }

                break;
            case R.id.tv_this_week:
                // DayOfWeek values run from 1 for Monday to 7 for Sunday, so this week can be
                // chosen only from Friday to Sunday by the device's clock and default zone; on
                // Tuesday (2), for example, the not-started toast appears and the selection stays.
                LocalDate date = LocalDate.now();
                if (date.getDayOfWeek().getValue() >= 5) {
                    if (selectedWeek != 0) {
                        selectedWeek = 0;
                        //设置上周样式
                        tvLastWeek.setTextColor(mContext.getColor(R.color.transparent_white_50));
                        tvLastWeek.setBackgroundResource(0);
                        //设置本周样式
                        tvThisWeek.setTextColor(mContext.getColor(R.color.white));
                        tvThisWeek.setBackgroundResource(R.mipmap.selected_week_points_bg);
                        //加载数据
                        loadWeekendData();
                    }
                } else {
                    WKToast.show(mContext.getString(R.string.the_event_of_this_week_has_not_started_yet));
                }

                break;

            // Each click restyles the tabs and rebuilds the rank adapter from the rankList field,
            // which holds the last accepted load, or is empty if no reply has been accepted yet.
            case R.id.tv_rank:
                //设置排行样式
                tvRank.setTextColor(mContext.getColor(R.color.white));
                tvRank.setTextSize(18);
                //设置奖励样式
                tvReward.setTextColor(mContext.getColor(R.color.transparent_white_50));
                tvReward.setTextSize(16);
                //设置bg
                ivRanking.setImageResource(R.mipmap.weekend_points_ranking_board_bg);
                //设置排行榜adapter
                setupRankAdapter(recyclerView, rankList);
                break;
            case R.id.tv_reward:
                //设置排行样式
                tvRank.setTextColor(mContext.getColor(R.color.transparent_white_50));
                tvRank.setTextSize(16);
                //设置奖励样式
                tvReward.setTextColor(mContext.getColor(R.color.white));
                tvReward.setTextSize(18);
                //设置bg
                ivRanking.setImageResource(R.mipmap.weekend_points_reward_bg);
                //设置奖励adapter
                List<WeekendContestRewardsBean> beans = new ArrayList<>();
                String first = mContext.getString(R.string.champion);
                String second = mContext.getString(R.string.runner_up);
                String third = mContext.getString(R.string.third_place);
                beans.add(new WeekendContestRewardsBean(first, R.mipmap.icon_weekend_contest_reward_first, "RM200"));
                beans.add(new WeekendContestRewardsBean(second, R.mipmap.icon_weekend_contest_reward_second, "RM100"));
                beans.add(new WeekendContestRewardsBean(third, R.mipmap.icon_weekend_contest_reward_third, "RM50"));
                setupRewardAdapter(recyclerView, beans);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Removes the lifecycle observer added in initData before the base class runs its own
        // teardown.
        if (presenter != null) {
            getLifecycle().removeObserver(presenter);
        }
        super.onDestroy();
    }
}
