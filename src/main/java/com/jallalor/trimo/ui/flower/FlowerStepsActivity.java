/*
 * Shows a progress screen for four day-counter tracks and two weekly call-duration tracks, each
 * split into milestone icons, plus a list of the bonuses currently earned. initView binds the
 * views and requests the score data; renderBloggerScore copies the response's rules and counters
 * into fields, then sets each icon's image, badge and progress labels and rebuilds the bonus list.
 * onClick reads those same fields to build a WaitUnlockRewardsBean and hands it to
 * showRewardDetailDialog, which inflates a popup into the content layout beside the tapped icon. A
 * per-icon flag in SharedManager, keyed by the icon's tag, records whether a reached milestone has
 * been tapped, which chooses between an animated GIF and a static image with a badge. The
 * drawerOpen field is shared by the drawer listener, the popup methods and the scroll view's touch
 * listener.
 */
package com.jallalor.trimo.ui.flower;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GravityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.social.AppApiRepository;

import com.gyf.immersionbar.ImmersionBar;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.BloggerScoreProfitBean;
import com.jallalor.networklib.bean.RewardViewBean;
import com.jallalor.networklib.bean.WaitUnlockRewardsBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.dialog.FlowerStepsWarnDialog;
import com.jallalor.yyhj_lib.BaseActivity;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.guide.util.ScreenUtils;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.widget.WKToast;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Set up through the BaseActivity callbacks overridden below; implementing View.OnClickListener
 * lets one onClick handle back, the drawer buttons, the warning button and each milestone icon.
 */
public class FlowerStepsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * True while the end drawer or a detail popup is shown. The drawer listener writes it,
     * showRewardDetailDialog sets it to true and dismissDialog sets it to false.
     */
    public boolean drawerOpen = false;

    /**
     * Milestone icons come in pairs: the tappable icon and a sign badge drawn over it. Each
     * tappable icon's tag is cast to String and used as the SharedManager key for its tapped flag,
     * so every such tag must be a String.
     */
    public ImageView bonusPointsOneIcon, bonusPointsOneSignIcon,
            bonusPointsTwoIcon, bonusPointsTwoSignIcon,
            bonusPointsTwoOneIcon, bonusPointsTwoOneSignIcon,
            bonusPointsTwoTwoIcon, bonusPointsTwoTwoSignIcon,
            voiceIcon, voiceSignIcon,
            videoIcon, videoSignIcon,
            voiceOneIcon, voiceOneSignIcon,
            videoOneIcon, videoOneSignIcon,
            onlineRewardsOneIcon, onlineRewardsOneSignIcon,
            onlineRewardsTwoIcon, onlineRewardsTwoSignIcon,
            onlineRewardsThreeIcon, onlineRewardsThreeSignIcon,
            profitMarkupOneIcon, profitMarkupOneSignIcon,
            profitMarkupTwoIcon, profitMarkupTwoSignIcon;

    /**
     * Progress labels in the form count/total, filled by setProgressText or setProgressTextGray.
     * emptyText takes the place of dataLayout when every counter is zero.
     */
    public TextView bonusPointsDayOneText, bonusPointsDayTwoText, bonusPointsDayTwoOneText, bonusPointsDayTwoTwoText,
            voiceDayText, videoDayText, voiceDayOneText, videoDayOneText,
            onlineRewardsOneDayText, onlineRewardsTwoDayText, onlineRewardsThreeDayText,
            profitMarkupOneDayText, profitMarkupTwoDayText, emptyText;

    public LinearLayout dataLayout;

    public DrawerLayout drawerLayout;
    public NestedScrollView scrollView;
    public ConstraintLayout contentLayout;
    public RecyclerView rewardRecyclerView;

    /**
     * Created over rewardViewBeans in setupRewardList. renderBloggerScore mutates that list and
     * then calls notifyDataSetChanged on this adapter.
     */
    public CommonAdapter rewardAdapter;
    /**
     * Rows of the earned-bonus list. renderBloggerScore clears and refills it in this order: gift,
     * video, voice, daily bonus, profit sharing.
     */
    public List<RewardViewBean> rewardViewBeans = new ArrayList<>();

    /**
     * Created in initData and registered as a lifecycle observer; loadBloggerScore does nothing
     * while it is still null.
     */
    public AppApiRepository presenter;
    /**
     * Holds the per-icon tapped flags read by onClick and bindRewardIcon. renderBloggerScore uses
     * it without a null check, so it must be set before any render.
     */
    public SharedManager sharedManager;

    /**
     * The popup currently attached to contentLayout, or null. showRewardDetailDialog replaces it
     * and dismissDialog clears it.
     */
    public View dialogView;

    /**
     * Counters and rules copied from the getBloggerScoreProfit response by renderBloggerScore. The
     * days* values are per-track day counts; a *Status of -1 together with a count of 0 selects
     * the withered icon and the revive popup. The *Egt* values are the bonuses for each threshold,
     * shown as '+N%' except days100Egt*, shown as '+N'. All stay 0 until a response with rules and
     * data arrives.
     */
    public int days1000Status, days2000Status, days100Status, days5000Status,
            days1000, days2000, days100, days5000,
            days1000Egt14Hd, days1000Egt14Lw,
            days2000Egt14Hd, days2000Egt14Lw, days2000Egt30Hd, days2000Egt30Lw, days2000Egt60Hd, days2000Egt60Lw,
            wkAudioEgt10, wkAudioEgt20, wkVideoEgt10, wkVideoEgt20,
            days100Egt7, days100Egt14, days100Egt30, days5000Egt7, days5000Egt14,
            dataId, bloggerId;
    /**
     * Divided by 3600 with integer division wherever they are used, so 71999 gives 19 and not 20.
     */
    public int voiceDuration, videoDuration;
    public String date;
    public double score;

    /**
     * Starts this screen with a plain explicit intent, with no extras or flags.
     * FLAG_ACTIVITY_NEW_TASK is not added, so the context is expected to be an Activity.
     */
    public static void newInstance(Context context) {
        Intent intent = new Intent(context, FlowerStepsActivity.class);
        context.startActivity(intent);
    }

    /**
     * Configures the status and navigation bars through ImmersionBar. The settings made before
     * init() take effect when init() runs, so it stays last.
     */
    @Override
    public void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true);
        mImmersionBar.statusBarDarkFont(true, 0.2f);
        // The white navigation bar is requested only where dark navigation icons are supported, so
        // its icons stay visible against the white.
        if (ImmersionBar.isSupportNavigationIconDark()) {
            mImmersionBar.navigationBarColor(R.color.white);
            mImmersionBar.navigationBarDarkIcon(true);
        }
        mImmersionBar.init();
    }

    @Override
    public int setContentView() {
        return R.layout.activity_flower_steps;
    }

    /**
     * Every view used by renderBloggerScore, onClick and the popup code is looked up here. Those
     * methods dereference these views without null checks, so this must run before any of them.
     */
    @Override
    public void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_flower).setOnClickListener(this);
        findViewById(R.id.iv_retract).setOnClickListener(this);
        findViewById(R.id.iv_warn).setOnClickListener(this);

        drawerLayout = findViewById(R.id.drawer_layout);
        // Mirrors the drawer state into drawerOpen. The flag changes only on the fully opened and
        // fully closed callbacks, not while the drawer slides.
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                drawerOpen = true;
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                drawerOpen = false;
            }
        });
        scrollView = findViewById(R.id.nestedScrollView);
        // Parent for the detail popups: showRewardDetailDialog adds them here and dismissDialog
        // removes them.
        contentLayout = findViewById(R.id.cl_content);
        // Tapping the tree trunk image closes any detail popup that is open.
        findViewById(R.id.iv_tree_trunk_diagram).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
            }
        });

        rewardRecyclerView = findViewById(R.id.rv_reward);
        // The adapter is attached while rewardViewBeans is still empty; renderBloggerScore fills
        // it later.
        setupRewardList(rewardRecyclerView, rewardViewBeans);

        // Each milestone below follows the same pattern: the icon gets this activity as its click
        // listener, and its badge and progress label are kept for renderBloggerScore.
        bonusPointsOneIcon = findViewById(R.id.iv_bonus_points_one);
        bonusPointsOneIcon.setOnClickListener(this);
        bonusPointsOneSignIcon = findViewById(R.id.iv_bonus_points_one_sign);
        bonusPointsDayOneText = findViewById(R.id.tv_bonus_points_day_one);

        bonusPointsTwoIcon = findViewById(R.id.iv_bonus_points_two);
        bonusPointsTwoIcon.setOnClickListener(this);
        bonusPointsTwoSignIcon = findViewById(R.id.iv_bonus_points_two_sign);
        bonusPointsDayTwoText = findViewById(R.id.tv_bonus_points_day_two);

        bonusPointsTwoOneIcon = findViewById(R.id.iv_bonus_points_two_one);
        bonusPointsTwoOneIcon.setOnClickListener(this);
        bonusPointsTwoOneSignIcon = findViewById(R.id.iv_bonus_points_two_one_sign);
        bonusPointsDayTwoOneText = findViewById(R.id.tv_bonus_points_day_two_one);

        bonusPointsTwoTwoIcon = findViewById(R.id.iv_bonus_points_two_two);
        bonusPointsTwoTwoIcon.setOnClickListener(this);
        bonusPointsTwoTwoSignIcon = findViewById(R.id.iv_bonus_points_two_two_sign);
        bonusPointsDayTwoTwoText = findViewById(R.id.tv_bonus_points_day_two_two);

        voiceIcon = findViewById(R.id.iv_chat_revenue_voice);
        voiceIcon.setOnClickListener(this);
        voiceSignIcon = findViewById(R.id.iv_chat_revenue_voice_sign);
        voiceDayText = findViewById(R.id.tv_chat_revenue_voice_day);

        videoIcon = findViewById(R.id.iv_chat_revenue_video);
        videoIcon.setOnClickListener(this);
        videoSignIcon = findViewById(R.id.iv_chat_revenue_video_sign);
        videoDayText = findViewById(R.id.tv_chat_revenue_video_day);

        voiceOneIcon = findViewById(R.id.iv_chat_revenue_voice_one);
        voiceOneIcon.setOnClickListener(this);
        voiceOneSignIcon = findViewById(R.id.iv_chat_revenue_voice_one_sign);
        voiceDayOneText = findViewById(R.id.tv_chat_revenue_voice_day_one);

        videoOneIcon = findViewById(R.id.iv_chat_revenue_video_one);
        videoOneIcon.setOnClickListener(this);
        videoOneSignIcon = findViewById(R.id.iv_chat_revenue_video_one_sign);
        videoDayOneText = findViewById(R.id.tv_chat_revenue_video_day_one);

        onlineRewardsOneIcon = findViewById(R.id.iv_online_rewards_one);
        onlineRewardsOneIcon.setOnClickListener(this);
        onlineRewardsOneSignIcon = findViewById(R.id.iv_online_rewards_one_sign);
        onlineRewardsOneDayText = findViewById(R.id.tv_online_rewards_one_day);

        onlineRewardsTwoIcon = findViewById(R.id.iv_online_rewards_two);
        onlineRewardsTwoIcon.setOnClickListener(this);
        onlineRewardsTwoSignIcon = findViewById(R.id.iv_online_rewards_two_sign);
        onlineRewardsTwoDayText = findViewById(R.id.tv_online_rewards_two_day);

        onlineRewardsThreeIcon = findViewById(R.id.iv_online_rewards_three);
        onlineRewardsThreeIcon.setOnClickListener(this);
        onlineRewardsThreeSignIcon = findViewById(R.id.iv_online_rewards_three_sign);
        onlineRewardsThreeDayText = findViewById(R.id.tv_online_rewards_three_day);

        profitMarkupOneIcon = findViewById(R.id.iv_profit_markup_one);
        profitMarkupOneIcon.setOnClickListener(this);
        profitMarkupOneSignIcon = findViewById(R.id.iv_profit_markup_one_sign);
        profitMarkupOneDayText = findViewById(R.id.tv_profit_markup_one_day);

        profitMarkupTwoIcon = findViewById(R.id.iv_profit_markup_two);
        profitMarkupTwoIcon.setOnClickListener(this);
        profitMarkupTwoSignIcon = findViewById(R.id.iv_profit_markup_two_sign);
        profitMarkupTwoDayText = findViewById(R.id.tv_profit_markup_two_day);

        emptyText = findViewById(R.id.tv_empty);
        dataLayout = findViewById(R.id.ll_data);

        // Scrolling is blocked while the drawer or a detail popup is open
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch so the NestedScrollView never receives it;
                // returning false lets it scroll normally.
                if (drawerOpen) {
                    return true;
                } else {
                    return false;
                }
            }
        });

        // Runs last in initView, after every view it renders into has been looked up. It is a
        // no-op unless initData has already created presenter.
        loadBloggerScore();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The repository observes this activity's lifecycle; onDestroy removes it again.
        presenter = new AppApiRepository();
        getLifecycle().addObserver(presenter);

        sharedManager = SharedManager.getInstance(mContext);
    }

    /**
     * Each milestone case reads the fields renderBloggerScore set and picks one popup: a revive
     * popup for a withered track, a locked type 0 popup while the previous tier is unfinished, or
     * a type 1 or 2 progress popup, with day counts capped at the tier's target. On the first tap
     * after a target is reached, the tapped flag is saved, the icon switches to its GIF and the
     * badge is hidden.
     */
    @Override
    public void onClick(View view) {
        // Read before the popup is shown. The badge and GIF switch that follows only happens on
        // the first tap after the target was met, because later taps find the flag already true.
        boolean isClick;
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_flower:
                // Opens the drawer at the END edge; the iv_retract case closes the same drawer.
                if (drawerLayout != null) {
                    drawerLayout.openDrawer(GravityCompat.END);
                }
                break;
            case R.id.iv_retract:
                if (drawerLayout != null) {
                    drawerLayout.closeDrawer(GravityCompat.END);
                }
                break;
            case R.id.iv_warn:
                new FlowerStepsWarnDialog(mContext).show();
                break;
            case R.id.iv_bonus_points_one:
                // A count of 0 with status -1 is the withered state, which shows the revive popup
                // without a bean. A count of 0 with any other status shows a 0/14 progress popup
                // with the 1000-track bonuses.
                if (days1000 == 0) {
                    if (days1000Status == -1) {
                        showRewardDetailDialog(bonusPointsOneIcon, R.mipmap.icon_withered_window, 3, false, null, mContext.getString(R.string.updated_daily_at_0));
                    } else {
                        showBonusPointsDialog(2, false, R.mipmap.icon_bonus_points_one, mContext.getString(R.string.bonus_points), 14, 0, "1000", days1000Egt14Hd, days1000Egt14Lw, mContext.getString(R.string.updated_daily_at_0), bonusPointsOneIcon);
                    }
                } else {
                    // Example: days1000 = 9 shows 9/14 with the static image. days1000 = 20 shows
                    // 14/14 with the animated image, and on the first such tap stores the flag and
                    // swaps the icon to its GIF.
                    isClick = sharedManager.getFlowerStepsIsClick((String) bonusPointsOneIcon.getTag());
                    showBonusPointsDialog(2, days1000 >= 14, days1000 >= 14 ? R.mipmap.icon_bonus_points_one_gif : R.mipmap.icon_bonus_points_one, mContext.getString(R.string.bonus_points), 14, days1000 >= 14 ? 14 : days1000, "1000", days1000Egt14Hd, days1000Egt14Lw, mContext.getString(R.string.updated_daily_at_0), bonusPointsOneIcon);
                    if (days1000 >= 14 && !isClick) {
                        sharedManager.setFlowerStepsIsClick((String) bonusPointsOneIcon.getTag(), true);
                        GlideImageLoad.loadGif(getApplicationContext(), R.mipmap.icon_bonus_points_one_gif, bonusPointsOneIcon);
                        CommonHelper.setViewVisibility(bonusPointsOneSignIcon, View.INVISIBLE);
                    }
                }
                break;
            case R.id.iv_bonus_points_two:
                // Same logic as the first bonus icon, driven by days2000 and its 14-day rules and
                // reusing the first-tier images.
                if (days2000 == 0) {
                    if (days2000Status == -1) {
                        showRewardDetailDialog(bonusPointsTwoIcon, R.mipmap.icon_withered_window, 3, false, null, mContext.getString(R.string.updated_daily_at_0));
                    } else {
                        showBonusPointsDialog(2, false, R.mipmap.icon_bonus_points_one, mContext.getString(R.string.bonus_points), 14, 0, "2000", days2000Egt14Hd, days2000Egt14Lw, mContext.getString(R.string.updated_daily_at_0), bonusPointsTwoIcon);
                    }
                } else {
                    isClick = sharedManager.getFlowerStepsIsClick((String) bonusPointsTwoIcon.getTag());
                    showBonusPointsDialog(2, days2000 >= 14, days2000 >= 14 ? R.mipmap.icon_bonus_points_one_gif : R.mipmap.icon_bonus_points_one, mContext.getString(R.string.bonus_points), 14, days2000 >= 14 ? 14 : days2000, "2000", days2000Egt14Hd, days2000Egt14Lw, mContext.getString(R.string.updated_daily_at_0), bonusPointsTwoIcon);
                    if (days2000 >= 14 && !isClick) {
                        sharedManager.setFlowerStepsIsClick((String) bonusPointsTwoIcon.getTag(), true);
                        GlideImageLoad.loadGif(getApplicationContext(), R.mipmap.icon_bonus_points_one_gif, bonusPointsTwoIcon);
                        CommonHelper.setViewVisibility(bonusPointsTwoSignIcon, View.INVISIBLE);
                    }
                }
                break;
            case R.id.iv_bonus_points_two_one:
                // Second tier of the days2000 track. Below 14 days it shows a locked type 0 popup,
                // and the zero percentages passed produce no reward rows. From 14 days it shows
                // progress toward 30, e.g. days2000 = 22 gives 22/30.
                if (days2000 < 14) {
                    showBonusPointsDialog(0, false, R.mipmap.icon_bonus_points_two_null, mContext.getString(R.string.bonus_points), 30, 0, "2000", 0, 0, mContext.getString(R.string.updated_daily_at_0), bonusPointsTwoOneIcon);
                } else {
                    isClick = sharedManager.getFlowerStepsIsClick((String) bonusPointsTwoOneIcon.getTag());
                    showBonusPointsDialog(2, days2000 >= 30, days2000 >= 30 ? R.mipmap.icon_bonus_points_two_gif : R.mipmap.icon_bonus_points_two, mContext.getString(R.string.bonus_points), 30, days2000 >= 30 ? 30 : days2000, "2000", days2000Egt30Hd, days2000Egt30Lw, mContext.getString(R.string.updated_daily_at_0), bonusPointsTwoOneIcon);
                    if (days2000 >= 30 && !isClick) {
                        sharedManager.setFlowerStepsIsClick((String) bonusPointsTwoOneIcon.getTag(), true);
                        GlideImageLoad.loadGif(getApplicationContext(), R.mipmap.icon_bonus_points_two_gif, bonusPointsTwoOneIcon);
                        CommonHelper.setViewVisibility(bonusPointsTwoOneSignIcon, View.INVISIBLE);
                    }
                }
                break;
            case R.id.iv_bonus_points_two_two:
                // Third tier: locked below 30 days; otherwise it shows progress toward 60 using
                // the 60-day rules.
                if (days2000 < 30) {
                    showBonusPointsDialog(0, false, R.mipmap.icon_bonus_points_three_null, mContext.getString(R.string.bonus_points), 60, 0, "2000", 0, 0, mContext.getString(R.string.updated_daily_at_0), bonusPointsTwoTwoIcon);
                } else {
                    isClick = sharedManager.getFlowerStepsIsClick((String) bonusPointsTwoTwoIcon.getTag());
                    showBonusPointsDialog(2, days2000 >= 60, days2000 >= 60 ? R.mipmap.icon_bonus_points_three_gif : R.mipmap.icon_bonus_points_three, mContext.getString(R.string.bonus_points), 60, days2000 >= 60 ? 60 : days2000, "2000", days2000Egt60Hd, days2000Egt60Lw, mContext.getString(R.string.updated_daily_at_0), bonusPointsTwoTwoIcon);
                    if (days2000 >= 60 && !isClick) {
                        sharedManager.setFlowerStepsIsClick((String) bonusPointsTwoTwoIcon.getTag(), true);
                        GlideImageLoad.loadGif(getApplicationContext(), R.mipmap.icon_bonus_points_three_gif, bonusPointsTwoTwoIcon);
                        CommonHelper.setViewVisibility(bonusPointsTwoTwoSignIcon, View.INVISIBLE);
                    }
                }
                break;
            case R.id.iv_chat_revenue_voice:
                // Math.floor has no effect here because voiceDuration / 3600 is already integer
                // division, so every value from 36000 to 39599 seconds gives 10 hours.
                int wkAudioHour = (int) Math.floor(voiceDuration / 3600);
                isClick = sharedManager.getFlowerStepsIsClick((String) voiceIcon.getTag());
                // The hour count is passed as it is, not capped, so 14 hours appears as 14/10 and
                // is fully coloured because it is at or above the target.
                showWeeklyCallDialog(1, voiceDuration / 3600 >= 10, wkAudioHour < 10 ? R.mipmap.icon_chat_revenue_voice_10 : R.mipmap.icon_chat_revenue_voice_10_gif, mContext.getString(R.string.weekly_voice_calls), mContext.getString(R.string.weekly_voice_calls_s_hour, "10"), 10, wkAudioHour, mContext.getString(R.string.voice_points), wkAudioEgt10, mContext.getString(R.string.real_time_update), voiceIcon);
                if (wkAudioHour >= 10 && !isClick) {
                    sharedManager.setFlowerStepsIsClick((String) voiceIcon.getTag(), true);
                    GlideImageLoad.loadGif(getApplicationContext(), R.mipmap.icon_chat_revenue_voice_10_gif, voiceIcon);
                    CommonHelper.setViewVisibility(voiceSignIcon, View.INVISIBLE);
                }
                break;
            case R.id.iv_chat_revenue_video:
                int wkVideoHour = (int) Math.floor(videoDuration / 3600);
                isClick = sharedManager.getFlowerStepsIsClick((String) videoIcon.getTag());
                showWeeklyCallDialog(1, videoDuration / 3600 >= 10, wkVideoHour < 10 ? R.mipmap.icon_chat_revenue_video_10 : R.mipmap.icon_chat_revenue_video_10_gif, mContext.getString(R.string.weekly_video_call), mContext.getString(R.string.weekly_video_call_s_hour, "10"), 10, wkVideoHour, mContext.getString(R.string.video_integration), wkVideoEgt10, mContext.getString(R.string.real_time_update), videoIcon);
                if (wkVideoHour >= 10 && !isClick) {
                    sharedManager.setFlowerStepsIsClick((String) videoIcon.getTag(), true);
                    GlideImageLoad.loadGif(getApplicationContext(), R.mipmap.icon_chat_revenue_video_10_gif, videoIcon);
                    CommonHelper.setViewVisibility(videoSignIcon, View.INVISIBLE);
                }
                break;
            case R.id.iv_chat_revenue_voice_one:
                int wkAudioHour2 = (int) Math.floor(voiceDuration / 3600);
                // Twenty-hour voice tier. Below 10 hours it shows a type 0 popup, which does not
                // display the total or the points string passed. From 10 hours it shows progress
                // toward 20 with the 20-hour voice bonus.
                if (wkAudioHour2 < 10) {
                    showBonusPointsDialog(0, false, R.mipmap.icon_chat_revenue_voice_null, mContext.getString(R.string.weekly_voice_calls), 0, 0, "0", 0, 0, mContext.getString(R.string.real_time_update), voiceOneIcon);
                } else {
                    isClick = sharedManager.getFlowerStepsIsClick((String) voiceOneIcon.getTag());
                    showWeeklyCallDialog(1, voiceDuration / 3600 >= 20, wkAudioHour2 < 20 ? R.mipmap.icon_chat_revenue_voice_20 : R.mipmap.icon_chat_revenue_voice_20_gif, mContext.getString(R.string.weekly_voice_calls), mContext.getString(R.string.weekly_voice_calls_s_hour, "20"), 20, wkAudioHour2, mContext.getString(R.string.voice_points), wkAudioEgt20, mContext.getString(R.string.real_time_update), voiceOneIcon);
                    if (wkAudioHour2 >= 20 && !isClick) {
                        sharedManager.setFlowerStepsIsClick((String) voiceOneIcon.getTag(), true);
                        GlideImageLoad.loadGif(getApplicationContext(), R.mipmap.icon_chat_revenue_voice_20_gif, voiceOneIcon);
                        CommonHelper.setViewVisibility(voiceOneSignIcon, View.INVISIBLE);
                    }
                }
                break;
            case R.id.iv_chat_revenue_video_one:
                int wkVideoHour2 = (int) Math.floor(videoDuration / 3600);
                // Video counterpart of the twenty-hour voice tier, with the same 10-hour lock.
                if (wkVideoHour2 < 10) {
                    showBonusPointsDialog(0, false, R.mipmap.icon_chat_revenue_video_null, mContext.getString(R.string.weekly_video_call), 60, 0, "0", 0, 0, mContext.getString(R.string.real_time_update), videoOneIcon);
                } else {
                    isClick = sharedManager.getFlowerStepsIsClick((String) videoOneIcon.getTag());
                    showWeeklyCallDialog(1, videoDuration / 3600 >= 20, wkVideoHour2 < 20 ? R.mipmap.icon_chat_revenue_video_20 : R.mipmap.icon_chat_revenue_video_20_gif, mContext.getString(R.string.weekly_video_call), mContext.getString(R.string.weekly_video_call_s_hour, "20"), 20, wkVideoHour2, mContext.getString(R.string.video_integration), wkVideoEgt20, mContext.getString(R.string.real_time_update), videoOneIcon);
                    if (wkVideoHour2 >= 20 && !isClick) {
                        sharedManager.setFlowerStepsIsClick((String) videoOneIcon.getTag(), true);
                        GlideImageLoad.loadGif(getApplicationContext(), R.mipmap.icon_chat_revenue_video_20_gif, videoOneIcon);
                        CommonHelper.setViewVisibility(videoOneSignIcon, View.INVISIBLE);
                    }
                }
                break;
            case R.id.iv_online_rewards_one:
                // Unlike the bonus tracks, a count of 0 with any status other than -1 falls
                // through to the progress popup and shows 0/7.
                if (days100 == 0 && days100Status == -1) {
                    showRewardDetailDialog(onlineRewardsOneIcon, R.mipmap.icon_withered_window, 3, false, null, mContext.getString(R.string.updated_daily_at_0));
                } else {
                    isClick = sharedManager.getFlowerStepsIsClick((String) onlineRewardsOneIcon.getTag());
                    showOnlineRewardsDialog(2, days100 >= 7, days100 >= 7 ? R.mipmap.icon_online_rewards_one_gif : R.mipmap.icon_online_rewards_one, mContext.getString(R.string.online_rewards), 7, days100 >= 7 ? 7 : days100, "100", days100Egt7, mContext.getString(R.string.updated_daily_at_0), onlineRewardsOneIcon);
                    if (days100 >= 7 && !isClick) {
                        sharedManager.setFlowerStepsIsClick((String) onlineRewardsOneIcon.getTag(), true);
                        GlideImageLoad.loadGif(getApplicationContext(), R.mipmap.icon_online_rewards_one_gif, onlineRewardsOneIcon);
                        CommonHelper.setViewVisibility(onlineRewardsOneSignIcon, View.INVISIBLE);
                    }
                }
                break;
            case R.id.iv_online_rewards_two:
                // Second online tier: locked below 7 days; otherwise it shows progress toward 14
                // using days100Egt14.
                if (days100 < 7) {
                    showOnlineRewardsDialog(0, false, R.mipmap.icon_online_rewards_two_null, mContext.getString(R.string.online_rewards), 14, 0, "100", 0, mContext.getString(R.string.updated_daily_at_0), onlineRewardsTwoIcon);
                } else {
                    isClick = sharedManager.getFlowerStepsIsClick((String) onlineRewardsTwoIcon.getTag());
                    showOnlineRewardsDialog(2, days100 >= 14, days100 >= 14 ? R.mipmap.icon_online_rewards_two_gif : R.mipmap.icon_online_rewards_two, mContext.getString(R.string.online_rewards), 14, days100 >= 14 ? 14 : days100, "100", days100Egt14, mContext.getString(R.string.updated_daily_at_0), onlineRewardsTwoIcon);
                    if (days100 >= 14 && !isClick) {
                        sharedManager.setFlowerStepsIsClick((String) onlineRewardsTwoIcon.getTag(), true);
                        GlideImageLoad.loadGif(getApplicationContext(), R.mipmap.icon_online_rewards_two_gif, onlineRewardsTwoIcon);
                        CommonHelper.setViewVisibility(onlineRewardsTwoSignIcon, View.INVISIBLE);
                    }
                }
                break;
            case R.id.iv_online_rewards_three:
                // Third online tier: locked below 14 days; otherwise it shows progress toward 30
                // using days100Egt30.
                if (days100 < 14) {
                    showOnlineRewardsDialog(0, false, R.mipmap.icon_online_rewards_three_null, mContext.getString(R.string.online_rewards), 30, 0, "100", 0, mContext.getString(R.string.updated_daily_at_0), onlineRewardsThreeIcon);
                } else {
                    isClick = sharedManager.getFlowerStepsIsClick((String) onlineRewardsThreeIcon.getTag());
                    showOnlineRewardsDialog(2, days100 >= 30, days100 >= 30 ? R.mipmap.icon_online_rewards_three_gif : R.mipmap.icon_online_rewards_three, mContext.getString(R.string.online_rewards), 30, days100 >= 30 ? 30 : days100, "100", days100Egt30, mContext.getString(R.string.updated_daily_at_0), onlineRewardsThreeIcon);
                    if (days100 >= 30 && !isClick) {
                        sharedManager.setFlowerStepsIsClick((String) onlineRewardsThreeIcon.getTag(), true);
                        GlideImageLoad.loadGif(getApplicationContext(), R.mipmap.icon_online_rewards_three_gif, onlineRewardsThreeIcon);
                        CommonHelper.setViewVisibility(onlineRewardsThreeSignIcon, View.INVISIBLE);
                    }
                }
                break;
            case R.id.iv_profit_markup_one:
                // Both profit popups end with the once-every-30-days text instead of the
                // daily-update text used by the other tracks.
                if (days5000 == 0 && days5000Status == -1) {
                    showRewardDetailDialog(profitMarkupOneIcon, R.mipmap.icon_withered_window, 3, false, null, mContext.getString(R.string.this_reward_is_only_issued_once_every_30_days));
                } else {
                    isClick = sharedManager.getFlowerStepsIsClick((String) profitMarkupOneIcon.getTag());
                    // The first profit tier uses the next-day profit-sharing label; the second
                    // tier uses the three-day label.
                    showProfitMarkupDialog(2, days5000 >= 7, days5000 >= 7 ? R.mipmap.icon_profit_markup_one_gif : R.mipmap.icon_profit_markup_one, mContext.getString(R.string.profit_markup), 7, days5000 >= 7 ? 7 : days5000, "5000", mContext.getString(R.string.profit_sharing_within_the_next_day), days5000Egt7, mContext.getString(R.string.this_reward_is_only_issued_once_every_30_days), profitMarkupOneIcon);
                    if (days5000 >= 7 && !isClick) {
                        sharedManager.setFlowerStepsIsClick((String) profitMarkupOneIcon.getTag(), true);
                        GlideImageLoad.loadGif(getApplicationContext(), R.mipmap.icon_profit_markup_one_gif, profitMarkupOneIcon);
                        CommonHelper.setViewVisibility(profitMarkupOneSignIcon, View.INVISIBLE);
                    }
                }
                break;
            case R.id.iv_profit_markup_two:
                // Below 7 days the second profit tier shows a type 0 popup. Its empty title and
                // zero value are not displayed by that type.
                if (days5000 < 7) {
                    showProfitMarkupDialog(0, false, R.mipmap.icon_profit_markup_two_null, mContext.getString(R.string.profit_markup), 14, 0, "5000", "", 0, mContext.getString(R.string.this_reward_is_only_issued_once_every_30_days), profitMarkupTwoIcon);
                } else {
                    isClick = sharedManager.getFlowerStepsIsClick((String) profitMarkupTwoIcon.getTag());
                    showProfitMarkupDialog(2, days5000 >= 14, days5000 >= 14 ? R.mipmap.icon_profit_markup_two_gif : R.mipmap.icon_profit_markup_two, mContext.getString(R.string.profit_markup), 14, days5000 >= 14 ? 14 : days5000, "5000", mContext.getString(R.string.profit_sharing_within_three_days), days5000Egt14, mContext.getString(R.string.this_reward_is_only_issued_once_every_30_days), profitMarkupTwoIcon);
                    if (days5000 >= 14 && !isClick) {
                        sharedManager.setFlowerStepsIsClick((String) profitMarkupTwoIcon.getTag(), true);
                        GlideImageLoad.loadGif(getApplicationContext(), R.mipmap.icon_profit_markup_two_gif, profitMarkupTwoIcon);
                        CommonHelper.setViewVisibility(profitMarkupTwoSignIcon, View.INVISIBLE);
                    }
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Removes the observer added in initData before the base class tears the activity down.
        getLifecycle().removeObserver(presenter);
        super.onDestroy();
    }

    /**
     * Fetches the score and rules once. A response whose status flag is false or whose data is
     * null is dropped with no message; a request error only shows a toast with its display
     * message. The success path updates views through renderBloggerScore, so the callback has to
     * arrive on the main thread.
     */
    private void loadBloggerScore() {
        if (presenter != null) {
            presenter.getBloggerScoreProfit(new AppApiRepository.ResultCallback<BaseBean<BloggerScoreProfitBean>>() {
                @Override
                public void onSuccess(BaseBean<BloggerScoreProfitBean> data) {
                    if (data.isStatu()) {
                        BloggerScoreProfitBean bloggerScoreProfitBean = data.getData();
                        if (bloggerScoreProfitBean != null) {
                            renderBloggerScore(bloggerScoreProfitBean);
                        }
                    }
                }

                @Override
                public void onError(ApiException exception) {
                    WKToast.show(exception.getDisplayMessage());
                }
            });
        }
    }

    /**
     * Copies the rules and counters into fields, renders each track through its tier branches,
     * then rebuilds the bonus list. If rules or data are null, the values already in the fields (0
     * on first load) are kept and rendered.
     */
    public final void renderBloggerScore(BloggerScoreProfitBean bloggerScoreProfitBean) {
        BloggerScoreProfitBean.RulesBean rulesBean = bloggerScoreProfitBean.getRules();
        BloggerScoreProfitBean.DataBean dataBean = bloggerScoreProfitBean.getData();

        if (rulesBean != null) {
            days1000Egt14Hd = rulesBean.getDays_1000_egt_14_hd();
            days1000Egt14Lw = rulesBean.getDays_1000_egt_14_lw();
            days2000Egt14Hd = rulesBean.getDays_2000_egt_14_hd();
            days2000Egt14Lw = rulesBean.getDays_2000_egt_14_lw();
            days2000Egt30Hd = rulesBean.getDays_2000_egt_30_hd();
            days2000Egt30Lw = rulesBean.getDays_2000_egt_30_lw();
            days2000Egt60Hd = rulesBean.getDays_2000_egt_60_hd();
            days2000Egt60Lw = rulesBean.getDays_2000_egt_60_lw();

            wkAudioEgt10 = rulesBean.getWk_audio_egt_10();
            wkAudioEgt20 = rulesBean.getWk_audio_egt_20();
            wkVideoEgt10 = rulesBean.getWk_video_egt_10();
            wkVideoEgt20 = rulesBean.getWk_video_egt_20();

            days100Egt7 = rulesBean.getDays_100_egt_7();
            days100Egt14 = rulesBean.getDays_100_egt_14();
            days100Egt30 = rulesBean.getDays_100_egt_30();

            days5000Egt7 = rulesBean.getDays_5000_egt_7();
            days5000Egt14 = rulesBean.getDays_5000_egt_14();
        }

        if (dataBean != null) {
            dataId = dataBean.getId();
            bloggerId = dataBean.getBlogger_id();
            date = dataBean.getDate();
            score = dataBean.getScore();
            days1000 = dataBean.getDays_1000();
            days1000Status = dataBean.getDays_1000_status();
            days2000 = dataBean.getDays_2000();
            days2000Status = dataBean.getDays_2000_status();
            voiceDuration = dataBean.getWk_audio_duration();
            videoDuration = dataBean.getWk_video_duration();
            days100 = dataBean.getDays_100();
            days100Status = dataBean.getDays_100_status();
            days5000 = dataBean.getDays_5000();
            days5000Status = dataBean.getDays_5000_status();
        }

        // Single-tier track with target 14. Example: days1000 = 0 with status -1 shows the
        // withered icon and a gray 0/14, and clears the tapped flag so the GIF has to be earned
        // again. days1000 = 20 shows 14/14, with the GIF or badge chosen by bindRewardIcon.
        if (days1000 == 0) {
            if (days1000Status == -1) {
                bonusPointsOneIcon.setImageResource(R.mipmap.icon_withered_window);
                setProgressTextGray(days1000, 14, bonusPointsDayOneText);
                sharedManager.setFlowerStepsIsClick((String) bonusPointsOneIcon.getTag(), false);
            } else {
                bonusPointsOneIcon.setImageResource(R.mipmap.icon_bonus_points_one);
                setProgressText(days1000, 14, bonusPointsDayOneText);
            }
        } else if (days1000 >= 14) {
            bindRewardIcon(bonusPointsOneIcon, bonusPointsOneSignIcon, R.mipmap.icon_bonus_points_one_gif, R.mipmap.icon_bonus_points_one_full);
            setProgressText(14, 14, bonusPointsDayOneText);
        } else {
            bonusPointsOneIcon.setImageResource(R.mipmap.icon_bonus_points_one);
            setProgressText(days1000, 14, bonusPointsDayOneText);
        }

        // Three tiers share days2000, with targets 14, 30 and 60. In the withered state all three
        // tapped flags are cleared and the later tiers show their null images.
        if (days2000 == 0) {
            if (days2000Status == -1) {
                bonusPointsTwoIcon.setImageResource(R.mipmap.icon_withered_window);
                setProgressTextGray(days2000, 14, bonusPointsDayTwoText);
                bonusPointsTwoOneIcon.setImageResource(R.mipmap.icon_bonus_points_two_null);
                bonusPointsTwoTwoIcon.setImageResource(R.mipmap.icon_bonus_points_three_null);
                sharedManager.setFlowerStepsIsClick((String) bonusPointsTwoIcon.getTag(), false);
                sharedManager.setFlowerStepsIsClick((String) bonusPointsTwoOneIcon.getTag(), false);
                sharedManager.setFlowerStepsIsClick((String) bonusPointsTwoTwoIcon.getTag(), false);
            } else {
                bonusPointsTwoIcon.setImageResource(R.mipmap.icon_bonus_points_one);
                bonusPointsTwoOneIcon.setImageResource(R.mipmap.icon_bonus_points_two_null);
                bonusPointsTwoTwoIcon.setImageResource(R.mipmap.icon_bonus_points_three_null);
                setProgressText(days2000, 14, bonusPointsDayTwoText);
            }
        } else {
            // Each tier's count is its target once the tier is passed, the live count for the
            // active tier, and 0 for tiers not yet started. Example: days2000 = 45 gives 14/14,
            // 30/30 and 45/60, and the first two icons go through bindRewardIcon.
            int twoCount = 0, twoOneCount = 0, twoTwoCount = 0;
            if (days2000 < 14) {
                twoCount = days2000;
                bonusPointsTwoIcon.setImageResource(R.mipmap.icon_bonus_points_one);
                bonusPointsTwoOneIcon.setImageResource(R.mipmap.icon_bonus_points_two_null);
                CommonHelper.setViewVisibility(bonusPointsDayTwoOneText, View.INVISIBLE);
                bonusPointsTwoTwoIcon.setImageResource(R.mipmap.icon_bonus_points_three_null);
                CommonHelper.setViewVisibility(bonusPointsDayTwoTwoText, View.INVISIBLE);
            } else if (days2000 >= 14 && days2000 < 30) {
                twoCount = 14;
                twoOneCount = days2000;
                bindRewardIcon(bonusPointsTwoIcon, bonusPointsTwoSignIcon, R.mipmap.icon_bonus_points_one_gif, R.mipmap.icon_bonus_points_one_full);
                bonusPointsTwoOneIcon.setImageResource(R.mipmap.icon_bonus_points_two);
                CommonHelper.setViewVisibility(bonusPointsDayTwoOneText, View.VISIBLE);
                bonusPointsTwoTwoIcon.setImageResource(R.mipmap.icon_bonus_points_three_null);
                CommonHelper.setViewVisibility(bonusPointsDayTwoTwoText, View.INVISIBLE);
            } else if (days2000 >= 30 && days2000 < 60) {
                twoCount = 14;
                twoOneCount = 30;
                twoTwoCount = days2000;
                bindRewardIcon(bonusPointsTwoIcon, bonusPointsTwoSignIcon, R.mipmap.icon_bonus_points_one_gif, R.mipmap.icon_bonus_points_one_full);
                bindRewardIcon(bonusPointsTwoOneIcon, bonusPointsTwoOneSignIcon, R.mipmap.icon_bonus_points_two_gif, R.mipmap.icon_bonus_points_two_full);
                CommonHelper.setViewVisibility(bonusPointsDayTwoOneText, View.VISIBLE);
                bonusPointsTwoTwoIcon.setImageResource(R.mipmap.icon_bonus_points_three);
                CommonHelper.setViewVisibility(bonusPointsDayTwoTwoText, View.VISIBLE);
            } else {
                // At 60 days or more all three tiers are complete, so every count is pinned at its
                // target.
                twoCount = 14;
                twoOneCount = 30;
                twoTwoCount = 60;
                bindRewardIcon(bonusPointsTwoIcon, bonusPointsTwoSignIcon, R.mipmap.icon_bonus_points_one_gif, R.mipmap.icon_bonus_points_one_full);
                bindRewardIcon(bonusPointsTwoOneIcon, bonusPointsTwoOneSignIcon, R.mipmap.icon_bonus_points_two_gif, R.mipmap.icon_bonus_points_two_full);
                CommonHelper.setViewVisibility(bonusPointsDayTwoOneText, View.VISIBLE);
                bindRewardIcon(bonusPointsTwoTwoIcon, bonusPointsTwoTwoSignIcon, R.mipmap.icon_bonus_points_three_gif, R.mipmap.icon_bonus_points_three_full);
                CommonHelper.setViewVisibility(bonusPointsDayTwoTwoText, View.VISIBLE);
            }
            // These three calls run for every non-zero days2000, so labels hidden above still
            // receive text.
            setProgressText(twoCount, 14, bonusPointsDayTwoText);
            setProgressText(twoOneCount, 30, bonusPointsDayTwoOneText);
            setProgressText(twoTwoCount, 60, bonusPointsDayTwoTwoText);
        }

        // Durations are in seconds; compared in whole hours
        double wkVoiceHour = voiceDuration / 3600;

        // Two voice tiers with targets of 10 and 20 hours. Example: 15 hours gives 10/10 and
        // 15/20; 25 hours gives 10/10 and 20/20, with both icons going through bindRewardIcon.
        int oneCount = 0, oneOneCount = 0;
        if (wkVoiceHour < 10) {
            oneCount = (int) Math.floor(wkVoiceHour);
            voiceIcon.setImageResource(R.mipmap.icon_chat_revenue_voice_10);
            voiceOneIcon.setImageResource(R.mipmap.icon_chat_revenue_voice_null);
            CommonHelper.setViewVisibility(voiceDayOneText, View.INVISIBLE);
        } else if (wkVoiceHour >= 10 && wkVoiceHour < 20) {
            oneCount = 10;
            oneOneCount = (int) Math.floor(wkVoiceHour);
            bindRewardIcon(voiceIcon, voiceSignIcon, R.mipmap.icon_chat_revenue_voice_10_gif, R.mipmap.icon_chat_revenue_voice_10_full);
            voiceOneIcon.setImageResource(R.mipmap.icon_chat_revenue_voice_20);
            CommonHelper.setViewVisibility(voiceDayOneText, View.VISIBLE);
        } else {
            oneCount = 10;
            oneOneCount = 20;
            bindRewardIcon(voiceIcon, voiceSignIcon, R.mipmap.icon_chat_revenue_voice_10_gif, R.mipmap.icon_chat_revenue_voice_10_full);
            bindRewardIcon(voiceOneIcon, voiceOneSignIcon, R.mipmap.icon_chat_revenue_voice_20_gif, R.mipmap.icon_chat_revenue_voice_20_full);
            CommonHelper.setViewVisibility(voiceDayOneText, View.VISIBLE);
        }
        setProgressText(oneCount, 10, voiceDayText);
        setProgressText(oneOneCount, 20, voiceDayOneText);

        // As with voice, the division happens in int before the result is widened to double, so
        // the Math.floor calls below never change the value. The same two-tier layout is used,
        // with the video images and labels.
        double wkVideoHour = videoDuration / 3600;
        int twoCount = 0, twoOneCount = 0;
        if (wkVideoHour < 10) {
            twoCount = (int) Math.floor(wkVideoHour);
            videoIcon.setImageResource(R.mipmap.icon_chat_revenue_video_10);
            videoOneIcon.setImageResource(R.mipmap.icon_chat_revenue_video_null);
            CommonHelper.setViewVisibility(videoDayOneText, View.INVISIBLE);
        } else if (wkVideoHour >= 10 && wkVideoHour < 20) {
            twoCount = 10;
            twoOneCount = (int) Math.floor(wkVideoHour);
            bindRewardIcon(videoIcon, videoSignIcon, R.mipmap.icon_chat_revenue_video_10_gif, R.mipmap.icon_chat_revenue_video_10_full);
            videoOneIcon.setImageResource(R.mipmap.icon_chat_revenue_video_20);
            CommonHelper.setViewVisibility(videoDayOneText, View.VISIBLE);
        } else {
            twoCount = 10;
            twoOneCount = 20;
            bindRewardIcon(videoIcon, videoSignIcon, R.mipmap.icon_chat_revenue_video_10_gif, R.mipmap.icon_chat_revenue_video_10_full);
            bindRewardIcon(videoOneIcon, videoOneSignIcon, R.mipmap.icon_chat_revenue_video_20_gif, R.mipmap.icon_chat_revenue_video_20_full);
            CommonHelper.setViewVisibility(videoDayOneText, View.VISIBLE);
        }
        setProgressText(twoCount, 10, videoDayText);
        setProgressText(twoOneCount, 20, videoDayOneText);

        // Three online tiers with targets 7, 14 and 30 on days100. The withered state clears all
        // three flags; a zero count with any other status shows 0/7 and hides the later labels.
        if (days100 == 0) {
            if (days100Status == -1) {
                onlineRewardsOneIcon.setImageResource(R.mipmap.icon_withered_window);
                setProgressTextGray(days100, 7, onlineRewardsOneDayText);
                onlineRewardsTwoIcon.setImageResource(R.mipmap.icon_online_rewards_two_null);
                CommonHelper.setViewVisibility(onlineRewardsTwoDayText, View.INVISIBLE);
                onlineRewardsThreeIcon.setImageResource(R.mipmap.icon_online_rewards_three_null);
                CommonHelper.setViewVisibility(onlineRewardsThreeDayText, View.INVISIBLE);
                sharedManager.setFlowerStepsIsClick((String) onlineRewardsOneIcon.getTag(), false);
                sharedManager.setFlowerStepsIsClick((String) onlineRewardsTwoIcon.getTag(), false);
                sharedManager.setFlowerStepsIsClick((String) onlineRewardsThreeIcon.getTag(), false);
            } else {
                onlineRewardsOneIcon.setImageResource(R.mipmap.icon_online_rewards_one);
                setProgressText(days100, 7, onlineRewardsOneDayText);
                onlineRewardsTwoIcon.setImageResource(R.mipmap.icon_online_rewards_two_null);
                CommonHelper.setViewVisibility(onlineRewardsTwoDayText, View.INVISIBLE);
                onlineRewardsThreeIcon.setImageResource(R.mipmap.icon_online_rewards_three_null);
                CommonHelper.setViewVisibility(onlineRewardsThreeDayText, View.INVISIBLE);
            }
        } else {
            // Example: days100 = 10 gives 7/7 and 10/14 with the third label hidden; days100 of 30
            // or more pins all three labels at their targets.
            int rewardsOneCount = 0, rewardsTwoCount = 0, rewardsThreeCount = 0;
            if (days100 < 7) {
                rewardsOneCount = days100;
                onlineRewardsOneIcon.setImageResource(R.mipmap.icon_online_rewards_one);
                onlineRewardsTwoIcon.setImageResource(R.mipmap.icon_online_rewards_two_null);
                CommonHelper.setViewVisibility(onlineRewardsTwoDayText, View.INVISIBLE);
                onlineRewardsThreeIcon.setImageResource(R.mipmap.icon_online_rewards_three_null);
                CommonHelper.setViewVisibility(onlineRewardsThreeDayText, View.INVISIBLE);
            } else if (days100 >= 7 && days100 < 14) {
                rewardsOneCount = 7;
                rewardsTwoCount = days100;
                bindRewardIcon(onlineRewardsOneIcon, onlineRewardsOneSignIcon, R.mipmap.icon_online_rewards_one_gif, R.mipmap.icon_online_rewards_one_full);
                onlineRewardsTwoIcon.setImageResource(R.mipmap.icon_online_rewards_two);
                CommonHelper.setViewVisibility(onlineRewardsTwoDayText, View.VISIBLE);
                onlineRewardsThreeIcon.setImageResource(R.mipmap.icon_online_rewards_three_null);
                CommonHelper.setViewVisibility(onlineRewardsThreeDayText, View.INVISIBLE);
            } else if (days100 >= 14 && days100 < 30) {
                rewardsOneCount = 7;
                rewardsTwoCount = 14;
                rewardsThreeCount = days100;
                bindRewardIcon(onlineRewardsOneIcon, onlineRewardsOneSignIcon, R.mipmap.icon_online_rewards_one_gif, R.mipmap.icon_online_rewards_one_full);
                bindRewardIcon(onlineRewardsTwoIcon, onlineRewardsTwoSignIcon, R.mipmap.icon_online_rewards_two_gif, R.mipmap.icon_online_rewards_two_full);
                CommonHelper.setViewVisibility(onlineRewardsTwoDayText, View.VISIBLE);
                onlineRewardsThreeIcon.setImageResource(R.mipmap.icon_online_rewards_three);
                CommonHelper.setViewVisibility(onlineRewardsThreeDayText, View.VISIBLE);
            } else {
                rewardsOneCount = 7;
                rewardsTwoCount = 14;
                rewardsThreeCount = 30;
                bindRewardIcon(onlineRewardsOneIcon, onlineRewardsOneSignIcon, R.mipmap.icon_online_rewards_one_gif, R.mipmap.icon_online_rewards_one_full);
                bindRewardIcon(onlineRewardsTwoIcon, onlineRewardsTwoSignIcon, R.mipmap.icon_online_rewards_two_gif, R.mipmap.icon_online_rewards_two_full);
                CommonHelper.setViewVisibility(onlineRewardsTwoDayText, View.VISIBLE);
                bindRewardIcon(onlineRewardsThreeIcon, onlineRewardsThreeSignIcon, R.mipmap.icon_online_rewards_three_gif, R.mipmap.icon_online_rewards_three_full);
                CommonHelper.setViewVisibility(onlineRewardsThreeDayText, View.VISIBLE);
            }
            setProgressText(rewardsOneCount, 7, onlineRewardsOneDayText);
            setProgressText(rewardsTwoCount, 14, onlineRewardsTwoDayText);
            setProgressText(rewardsThreeCount, 30, onlineRewardsThreeDayText);
        }

        // Two profit tiers with targets 7 and 14 on days5000. They follow the same withered, zero
        // and tiered rules as the online track.
        if (days5000 == 0) {
            if (days5000Status == -1) {
                profitMarkupOneIcon.setImageResource(R.mipmap.icon_withered_window);
                setProgressTextGray(days5000, 7, profitMarkupOneDayText);
                profitMarkupTwoIcon.setImageResource(R.mipmap.icon_profit_markup_two_null);
                CommonHelper.setViewVisibility(profitMarkupTwoDayText, View.INVISIBLE);
                sharedManager.setFlowerStepsIsClick((String) profitMarkupOneIcon.getTag(), false);
                sharedManager.setFlowerStepsIsClick((String) profitMarkupTwoIcon.getTag(), false);
            } else {
                profitMarkupOneIcon.setImageResource(R.mipmap.icon_profit_markup_one);
                setProgressText(days5000, 7, profitMarkupOneDayText);
                profitMarkupTwoIcon.setImageResource(R.mipmap.icon_profit_markup_two_null);
                CommonHelper.setViewVisibility(profitMarkupTwoDayText, View.INVISIBLE);
            }
        } else {
            // Example: days5000 = 9 gives 7/7 and 9/14, with the first icon going through
            // bindRewardIcon.
            int prOneCount = 0, prTwoCount = 0;
            if (days5000 < 7) {
                prOneCount = days5000;
                profitMarkupOneIcon.setImageResource(R.mipmap.icon_profit_markup_one);
                profitMarkupTwoIcon.setImageResource(R.mipmap.icon_profit_markup_two_null);
                CommonHelper.setViewVisibility(profitMarkupTwoDayText, View.INVISIBLE);
            } else if (days5000 >= 7 && days5000 < 14) {
                prOneCount = 7;
                prTwoCount = days5000;
                bindRewardIcon(profitMarkupOneIcon, profitMarkupOneSignIcon, R.mipmap.icon_profit_markup_one_gif, R.mipmap.icon_profit_markup_one_full);
                profitMarkupTwoIcon.setImageResource(R.mipmap.icon_profit_markup_two);
                CommonHelper.setViewVisibility(profitMarkupTwoDayText, View.VISIBLE);
            } else {
                prOneCount = 7;
                prTwoCount = 14;
                bindRewardIcon(profitMarkupOneIcon, profitMarkupOneSignIcon, R.mipmap.icon_profit_markup_one_gif, R.mipmap.icon_profit_markup_one_full);
                bindRewardIcon(profitMarkupTwoIcon, profitMarkupTwoSignIcon, R.mipmap.icon_profit_markup_two_gif, R.mipmap.icon_profit_markup_two_full);
                CommonHelper.setViewVisibility(profitMarkupTwoDayText, View.VISIBLE);
            }
            setProgressText(prOneCount, 7, profitMarkupOneDayText);
            setProgressText(prTwoCount, 14, profitMarkupTwoDayText);
        }

        // Cleared before the empty check, so each render rebuilds the list rather than appending
        // to the previous one.
        rewardViewBeans.clear();

        // The empty state needs every day counter and both durations to be exactly 0. The status
        // fields play no part in this check.
        if (days1000 == 0 && days2000 == 0 && days100 == 0 && days5000 == 0 && voiceDuration == 0 && videoDuration == 0) {
            CommonHelper.setViewVisibility(emptyText, View.VISIBLE);
            CommonHelper.setViewVisibility(dataLayout, View.GONE);
        } else {
            CommonHelper.setViewVisibility(emptyText, View.GONE);
            CommonHelper.setViewVisibility(dataLayout, View.VISIBLE);

            // The order of these calls fixes the row order in the bonus list.
            addGiftRewards();
            addVideoReward();
            addVoiceReward();
            addDailyBonusReward();
            addProfitSharingReward();
            if (rewardAdapter != null) {
                rewardAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Adds the gift-effects and square-interaction rows. Nothing is added until days1000 reaches
     * 14. After that, the highest days2000 tier reached picks the percentages, e.g. days1000 = 14
     * and days2000 = 35 uses the 30-day rules, and both rows are added even when a percentage is
     * 0. With days2000 below 14, the days1000 rules are used and a row is added only when its
     * percentage is positive.
     */
    public final void addGiftRewards() {
        if (days1000 < 14) {
            return;
        }
        if (days2000 >= 60) {
            String lw = "+" + days2000Egt60Lw + "%";
            rewardViewBeans.add(new RewardViewBean(R.mipmap.icon_flower_lw_small, mContext.getString(R.string.gift_special_effects_points), lw));

            String hd = "+" + days2000Egt60Hd + "%";
            rewardViewBeans.add(new RewardViewBean(R.mipmap.icon_flower_hd_small, mContext.getString(R.string.square_interaction), hd));
        } else if (days2000 >= 30 && days2000 < 60) {
            String lw = "+" + days2000Egt30Lw + "%";
            rewardViewBeans.add(new RewardViewBean(R.mipmap.icon_flower_lw_small, mContext.getString(R.string.gift_special_effects_points), lw));

            String hd = "+" + days2000Egt30Hd + "%";
            rewardViewBeans.add(new RewardViewBean(R.mipmap.icon_flower_hd_small, mContext.getString(R.string.square_interaction), hd));
        } else if (days2000 >= 14 && days2000 < 30) {
            String lw = "+" + days2000Egt14Lw + "%";
            rewardViewBeans.add(new RewardViewBean(R.mipmap.icon_flower_lw_small, mContext.getString(R.string.gift_special_effects_points), lw));

            String hd = "+" + days2000Egt14Hd + "%";
            rewardViewBeans.add(new RewardViewBean(R.mipmap.icon_flower_hd_small, mContext.getString(R.string.square_interaction), hd));
        } else {
            if (days1000Egt14Lw > 0) {
                String lw = "+" + days1000Egt14Lw + "%";
                rewardViewBeans.add(new RewardViewBean(R.mipmap.icon_flower_lw_small, mContext.getString(R.string.gift_special_effects_points), lw));
            }
            if (days1000Egt14Hd > 0) {
                String hd = "+" + days1000Egt14Hd + "%";
                rewardViewBeans.add(new RewardViewBean(R.mipmap.icon_flower_hd_small, mContext.getString(R.string.square_interaction), hd));
            }
        }
    }

    /**
     * Adds at most one video row from the highest hour tier reached: 20 hours or more uses
     * wkVideoEgt20, 10 to 19 hours uses wkVideoEgt10, and below 10 hours nothing is added.
     */
    public final void addVideoReward() {
        if (videoDuration / 3600 >= 20) {
            String video = "+" + wkVideoEgt20 + "%";
            rewardViewBeans.add(new RewardViewBean(R.mipmap.icon_flower_video_small, mContext.getString(R.string.video_integration), video));
        } else if (videoDuration / 3600 >= 10) {
            String video = "+" + wkVideoEgt10 + "%";
            rewardViewBeans.add(new RewardViewBean(R.mipmap.icon_flower_video_small, mContext.getString(R.string.video_integration), video));
        }
    }

    /**
     * Voice counterpart of addVideoReward, with the same 10- and 20-hour thresholds.
     */
    public final void addVoiceReward() {
        if (voiceDuration / 3600 >= 20) {
            String voice = "+" + wkAudioEgt20 + "%";
            rewardViewBeans.add(new RewardViewBean(R.mipmap.icon_flower_voice_small, mContext.getString(R.string.voice_points), voice));
        } else if (voiceDuration / 3600 >= 10) {
            String voice = "+" + wkAudioEgt10 + "%";
            rewardViewBeans.add(new RewardViewBean(R.mipmap.icon_flower_voice_small, mContext.getString(R.string.voice_points), voice));
        }
    }

    /**
     * Adds at most one daily-bonus row from the highest days100 tier reached (30, 14 or 7). Its
     * value is '+N' without a percent sign, matching the online popup.
     */
    public final void addDailyBonusReward() {
        if (days100 >= 30) {
            String reward = "+" + days100Egt30;
            rewardViewBeans.add(new RewardViewBean(R.mipmap.icon_flower_star_small, mContext.getString(R.string.daily_bonus_points), reward));
        } else if (days100 >= 14) {
            String reward = "+" + days100Egt14;
            rewardViewBeans.add(new RewardViewBean(R.mipmap.icon_flower_star_small, mContext.getString(R.string.daily_bonus_points), reward));
        } else if (days100 >= 7) {
            String reward = "+" + days100Egt7;
            rewardViewBeans.add(new RewardViewBean(R.mipmap.icon_flower_star_small, mContext.getString(R.string.daily_bonus_points), reward));
        }
    }

    /**
     * Adds at most one profit-sharing row: 14 days or more uses the three-day label and icon, 7 to
     * 13 days uses the next-day ones, and below 7 days nothing is added.
     */
    public final void addProfitSharingReward() {
        if (days5000 >= 14) {
            String reward = "+" + days5000Egt14 + "%";
            rewardViewBeans.add(new RewardViewBean(R.mipmap.icon_flower_three_day_income_small, mContext.getString(R.string.profit_sharing_within_three_days), reward));
        } else if (days5000 >= 7) {
            String reward = "+" + days5000Egt7 + "%";
            rewardViewBeans.add(new RewardViewBean(R.mipmap.icon_flower_next_day_income_small, mContext.getString(R.string.profit_sharing_within_the_next_day), reward));
        }
    }

    /**
     * Builds the popup data for a call-duration tier: one progress line of numberOne out of
     * numberOneTotal hours, and one reward row showing discount as '+N%'. The second title and
     * points line are left unset because type 1 popups do not show them. The local list shadows
     * the field of the same name, so the earned-bonus list is not touched.
     */
    public final void showWeeklyCallDialog(int type, boolean isDrawable, int icon, String imageName, String titleOne, int numberOneTotal, int numberOne, String rewardsTitle, int discount, String weeklyUpdates, ImageView dialogIcon) {
        WaitUnlockRewardsBean waitUnlockRewardsBean = new WaitUnlockRewardsBean();
        waitUnlockRewardsBean.setImageName(imageName);
        waitUnlockRewardsBean.setTitleOne(titleOne);
        waitUnlockRewardsBean.setNumberOne(numberOne);
        waitUnlockRewardsBean.setNumberOneTotal(numberOneTotal);

        List<RewardViewBean> rewardViewBeans = new ArrayList<>();
        String text = "+" + discount + "%";
        rewardViewBeans.add(new RewardViewBean(rewardsTitle, text));
        waitUnlockRewardsBean.setRewardViewBeanList(rewardViewBeans);

        showRewardDetailDialog(dialogIcon, icon, type, isDrawable, waitUnlockRewardsBean, weeklyUpdates);
    }

    /**
     * Builds the popup data for a day-count tier: the target as a consecutive-days title, the
     * count, and a daily points line shown as pointsStr/pointsStr, e.g. '1000/1000'. Reward rows
     * are added only for positive percentages, so locked calls passing 0 and 0 get none. Callers
     * pass the *Hd value first and the *Lw value second, matching addGiftRewards.
     */
    public final void showBonusPointsDialog(int type, boolean isDrawable, int icon, String imageName, int numberOneTotal, int numberOne, String pointsStr, int percentageSquareInteraction, int percentageGiftEffects, String weeklyUpdates, ImageView dialogIcon) {
        WaitUnlockRewardsBean waitUnlockRewardsBean = new WaitUnlockRewardsBean();
        waitUnlockRewardsBean.setImageName(imageName);
        waitUnlockRewardsBean.setTitleOne(mContext.getString(R.string.s_consecutive_days, String.valueOf(numberOneTotal)));
        waitUnlockRewardsBean.setNumberOne(numberOne);
        waitUnlockRewardsBean.setNumberOneTotal(numberOneTotal);
        waitUnlockRewardsBean.setTitleTwo(mContext.getString(R.string.daily_points_s, pointsStr));
        waitUnlockRewardsBean.setNumberTwo(pointsStr + "/" + pointsStr);

        List<RewardViewBean> rewardViewBeans = new ArrayList<>();
        if (percentageSquareInteraction > 0) {
            String text = "+" + percentageSquareInteraction + "%";
            rewardViewBeans.add(new RewardViewBean(mContext.getString(R.string.square_interaction), text));
        }
        if (percentageGiftEffects > 0) {
            String text = "+" + percentageGiftEffects + "%";
            rewardViewBeans.add(new RewardViewBean(mContext.getString(R.string.gift_special_effects_points), text));
        }
        waitUnlockRewardsBean.setRewardViewBeanList(rewardViewBeans);

        showRewardDetailDialog(dialogIcon, icon, type, isDrawable, waitUnlockRewardsBean, weeklyUpdates);
    }

    /**
     * Same structure as showBonusPointsDialog, but with a single daily-bonus row valued '+N'
     * without a percent sign. The row is added even when the value is 0.
     */
    public final void showOnlineRewardsDialog(int type, boolean isDrawable, int icon, String imageName, int numberOneTotal, int numberOne, String dailyPointStr, int dailyBattlefulRewards, String weeklyUpdates, ImageView dialogIcon) {
        WaitUnlockRewardsBean waitUnlockRewardsBean = new WaitUnlockRewardsBean();
        waitUnlockRewardsBean.setImageName(imageName);
        waitUnlockRewardsBean.setTitleOne(mContext.getString(R.string.s_consecutive_days, String.valueOf(numberOneTotal)));
        waitUnlockRewardsBean.setNumberOne(numberOne);
        waitUnlockRewardsBean.setNumberOneTotal(numberOneTotal);
        waitUnlockRewardsBean.setTitleTwo(mContext.getString(R.string.daily_points_s, dailyPointStr));
        waitUnlockRewardsBean.setNumberTwo(dailyPointStr + "/" + dailyPointStr);

        List<RewardViewBean> rewardViewBeans = new ArrayList<>();
        String value = "+" + dailyBattlefulRewards;
        rewardViewBeans.add(new RewardViewBean(mContext.getString(R.string.daily_bonus_points), value));
        waitUnlockRewardsBean.setRewardViewBeanList(rewardViewBeans);

        showRewardDetailDialog(dialogIcon, icon, type, isDrawable, waitUnlockRewardsBean, weeklyUpdates);
    }

    /**
     * Same structure again, with one row titled rewardsTitle and valued '+N%'. The row is added
     * even when discount is 0 and the title is empty.
     */
    public final void showProfitMarkupDialog(int type, boolean isDrawable, int icon, String imageName, int numberOneTotal, int numberOne, String pointsStr, String rewardsTitle, int discount, String weeklyUpdates, ImageView dialogIcon) {
        WaitUnlockRewardsBean waitUnlockRewardsBean = new WaitUnlockRewardsBean();
        waitUnlockRewardsBean.setImageName(imageName);
        waitUnlockRewardsBean.setTitleOne(mContext.getString(R.string.s_consecutive_days, String.valueOf(numberOneTotal)));
        waitUnlockRewardsBean.setNumberOne(numberOne);
        waitUnlockRewardsBean.setNumberOneTotal(numberOneTotal);
        waitUnlockRewardsBean.setTitleTwo(mContext.getString(R.string.daily_points_s, pointsStr));
        waitUnlockRewardsBean.setNumberTwo(pointsStr + "/" + pointsStr);

        List<RewardViewBean> rewardViewBeans = new ArrayList<>();
        String text = "+" + discount + "%";
        rewardViewBeans.add(new RewardViewBean(rewardsTitle, text));
        waitUnlockRewardsBean.setRewardViewBeanList(rewardViewBeans);

        showRewardDetailDialog(dialogIcon, icon, type, isDrawable, waitUnlockRewardsBean, weeklyUpdates);
    }

    /**
     * The adapter binds image, name and value for each row. It is created once and reused for
     * every render, which refresh it through notifyDataSetChanged.
     */
    private void setupRewardList(RecyclerView recyclerView, List<RewardViewBean> beanList) {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        rewardAdapter = new CommonAdapter<RewardViewBean>(mContext, R.layout.layout_reward_view_item, beanList) {
            @Override
            public void convert(ViewHolder holder, RewardViewBean rewardViewBean, int position) {
                ImageView imageView = holder.getView(R.id.iv_image);
                TextView rewardName = holder.getView(R.id.tv_reward_name);
                TextView rewardValue = holder.getView(R.id.tv_reward_value);
                imageView.setImageResource(rewardViewBean.getImageId());
                rewardName.setText(rewardViewBean.getName());
                rewardValue.setText(rewardViewBean.getValue());
            }
        };
        recyclerView.setAdapter(rewardAdapter);
    }

    /**
     * Popup variant of the list: a new adapter on each call and no image binding, because popup
     * rows are built with the two-argument RewardViewBean constructor.
     */
    public final void setupSingleRewardList(RecyclerView recyclerView, List<RewardViewBean> beanList) {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(new CommonAdapter<RewardViewBean>(mContext, R.layout.layout_single_reward_view_item, beanList) {
            @Override
            public void convert(ViewHolder holder, RewardViewBean rewardViewBean, int position) {
                TextView rewardName = holder.getView(R.id.tv_reward_name);
                TextView rewardValue = holder.getView(R.id.tv_reward_value);
                rewardName.setText(rewardViewBean.getName());
                rewardValue.setText(rewardViewBean.getValue());
            }
        });
    }

    /**
     * Formats count/total in the highlight colour. Below the target only the count's digits are
     * coloured, e.g. 5/14 spans index 0 to 1 and 12/14 spans 0 to 2, and the view keeps its
     * existing text colour for the rest. At or above the target, the whole view's text colour is
     * set.
     */
    public final void setProgressText(int count, int totalCount, TextView textView) {
        String text = count + "/" + totalCount;
        if (count < totalCount) {
            SpannableString spannableString = new SpannableString(text);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(mContext.getColor(R.color.color_ffdb5a));
            // The span length is the number of digits in count, so only the part before the slash
            // is coloured.
            spannableString.setSpan(foregroundColorSpan, 0, String.valueOf(count).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
        } else {
            textView.setTextColor(mContext.getColor(R.color.color_ffdb5a));
            textView.setText(text);
        }
    }

    /**
     * Used only for withered tracks. It sets the whole label to the dark colour, replacing any
     * colour setProgressText set on this view earlier.
     */
    public final void setProgressTextGray(int count, int totalCount, TextView textView) {
        String text = count + "/" + totalCount;
        textView.setTextColor(mContext.getColor(R.color.color_1e1e1e));
        textView.setText(text);
    }

    /**
     * Chooses a reached milestone's look from its stored tapped flag. Once it has been tapped, the
     * badge is hidden and the GIF plays; until then, the badge shows over the static full image.
     * onClick sets the flag on the first tap, and a withered reset clears it.
     */
    public final void bindRewardIcon(ImageView imageView, ImageView signIcon, int gifRes, int fullRes) {
        String tag = (String) imageView.getTag();
        if (sharedManager.getFlowerStepsIsClick(tag)) {
            CommonHelper.setViewVisibility(signIcon, View.INVISIBLE);
            GlideImageLoad.loadGif(getApplicationContext(), gifRes, imageView);
        } else {
            CommonHelper.setViewVisibility(signIcon, View.VISIBLE);
            imageView.setImageResource(fullRes);
        }
    }

    /**
     * Shows one popup at a time inside contentLayout, next to view. rewardType picks the layout: 0
     * for locked tiers, 1 for duration progress, 2 for day progress with a points line, 3 for
     * revive; any other value uses the type 1 layout. Only types 1 and 2 fill in progress and
     * rewards, type 0 shows just the name, and every type except 0 shows the footer text. The
     * revive calls pass a null bean.
     */
    public final void showRewardDetailDialog(View view, int icon, int rewardType, boolean isDrawable, WaitUnlockRewardsBean waitUnlockRewardsBean, String weeklyUpdates) {
        // Removes any earlier popup first, so at most one is attached.
        dismissDialog();

        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int[] location = new int[2];
        // The tapped icon's screen coordinates decide both the anchor edges and the margins.
        view.getLocationOnScreen(location);
        int clickViewWidth = view.getWidth();
        int clickViewHeight = view.getHeight();
        int clickViewX = location[0];
        int clickViewY = location[1];
        int screenWidth = ScreenUtils.getScreenWidth(mContext);
        int screenHeight = ScreenUtils.getScreenHeight(mContext);
        int flowerIndex = 0;

        // Place the popup above the clicked view in the lower half of the screen, below it otherwise
        if (screenHeight * 0.5 < clickViewY) {
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            // Example: screen height 2000 and an icon at y 1400 with height 100 give a bottom
            // margin of 2000 - 1400 + 50 = 650.
            layoutParams.bottomMargin = (int) (screenHeight - clickViewY + clickViewHeight * 0.5);
        } else {
            layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            // Example: an icon at y 500 with height 100 gives a top margin of 500 + 110 = 610.
            layoutParams.topMargin = (int) (clickViewY + clickViewHeight * 1.1);
        }
        // Align to the right edge in the right half of the screen, to the left edge otherwise
        if (screenWidth * 0.5 < clickViewX) {
            // flowerIndex records the side: -1 for right-anchored popups, otherwise 0 or 1. Only
            // its sign is read later, so 0 and 1 behave the same.
            flowerIndex = -1;
            layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
            // Example: screen width 1080 and an icon at x 700 with width 150 give a right margin
            // of 1080 - 700 - 150 = 230.
            layoutParams.rightMargin = screenWidth - clickViewX - clickViewWidth;
        } else {
            flowerIndex = screenWidth * 0.5 == clickViewX ? 0 : 1;
            layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
            // Example: an icon at x 300 with width 150 gives a left margin of 300 - 135 = 165.
            layoutParams.leftMargin = (int) (clickViewX - clickViewWidth * 0.9);
        }

        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        int resource;
        switch (rewardType) {
            case 0:
                resource = R.layout.dialog_bonus_points_null_detail;
                break;
            case 1:
                resource = R.layout.dialog_flower_steps_detail;
                break;
            case 2:
                resource = R.layout.dialog_bonus_points_detail;
                break;
            case 3:
                resource = R.layout.dialog_flower_revive_detail;
                break;
            default:
                resource = R.layout.dialog_flower_steps_detail;
                break;
        }
        // Inflated with a null root, so the layout's own root parameters are dropped and
        // layoutParams decides size and position when the view is added.
        dialogView = layoutInflater.inflate(resource, null);
        // The code below uses these views without null checks, so every layout chosen above must
        // contain cl_dialog, the three pointer images, iv_image and iv_dialog_close.
        ConstraintLayout dialogContent = dialogView.findViewById(R.id.cl_dialog);

        ImageView dialogFlowerUp = dialogView.findViewById(R.id.iv_dialog_flower_up);
        ImageView dialogFlowerUp1 = dialogView.findViewById(R.id.iv_dialog_flower_up1);
        ImageView dialogFlowerDown = dialogView.findViewById(R.id.iv_dialog_flower_down);
        ImageView dialogImage = dialogView.findViewById(R.id.iv_image);
        // Animated milestones load their GIF 100 ms later through a runnable posted on the image
        // view; static ones set the resource immediately.
        if (isDrawable) {
            dialogImage.postDelayed(new Runnable() {
                @Override
                public void run() {
                    GlideImageLoad.loadGif(getApplicationContext(), icon, dialogImage);
                }
            }, 100);
        } else {
            dialogImage.setImageResource(icon);
        }
        // Pointer images: a right-anchored popup shows only up1. Otherwise up shows when the popup
        // sits below the icon (upper half) and down when it sits above it (lower half).
        if (flowerIndex < 0) {
            CommonHelper.setViewVisibility(dialogFlowerUp1, View.VISIBLE);
            CommonHelper.setViewVisibility(dialogFlowerUp, View.INVISIBLE);
            CommonHelper.setViewVisibility(dialogFlowerDown, View.INVISIBLE);
        } else {
            CommonHelper.setViewVisibility(dialogFlowerUp1, View.INVISIBLE);
            CommonHelper.setViewVisibility(dialogFlowerUp, screenHeight * 0.5 < clickViewY ? View.INVISIBLE : View.VISIBLE);
            CommonHelper.setViewVisibility(dialogFlowerDown, screenHeight * 0.5 > clickViewY ? View.INVISIBLE : View.VISIBLE);
        }

        // Consuming every touch on the popup body keeps it from reaching the views beneath it.
        dialogContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // The close button removes the popup through the same path as the tree image.
        dialogView.findViewById(R.id.iv_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
            }
        });

        // Revive popups pass a null bean, so they get only the footer text.
        if (waitUnlockRewardsBean != null) {
            String imageName = waitUnlockRewardsBean.getImageName();
            String titleOne = waitUnlockRewardsBean.getTitleOne();
            int numberOne = waitUnlockRewardsBean.getNumberOne();
            int numberOneTotal = waitUnlockRewardsBean.getNumberOneTotal();
            String titleTwo = waitUnlockRewardsBean.getTitleTwo();
            String numberTwo = waitUnlockRewardsBean.getNumberTwo();
            List<RewardViewBean> rewardViewBeanList = waitUnlockRewardsBean.getRewardViewBeanList();

            ((TextView) dialogView.findViewById(R.id.tv_image_name)).setText(imageName);

            // Progress block for types 1 and 2. At or above the target, e.g. 14/14, the whole
            // count is coloured and the unlocked text and gradient background are used. Below it,
            // e.g. 9/14, only '9' is coloured and the locked text and outlined background are
            // used.
            if (rewardType == 1 || rewardType == 2) {
                ((TextView) dialogView.findViewById(R.id.tv_days_title)).setText(titleOne);
                TextView number = dialogView.findViewById(R.id.tv_number);
                String text = numberOne + "/" + numberOneTotal;
                if (numberOne >= numberOneTotal) {
                    number.setTextColor(mContext.getColor(R.color.color_ffdb00));
                    number.setText(text);
                } else {
                    SpannableString spannableString = new SpannableString(text);
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(mContext.getColor(R.color.color_ffdb00));
                    spannableString.setSpan(foregroundColorSpan, 0, String.valueOf(numberOne).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    number.setText(spannableString);
                }
                // Only the type 2 layout gets the daily points title and value.
                if (rewardType == 2) {
                    ((TextView) dialogView.findViewById(R.id.tv_title_name)).setText(titleTwo);
                    ((TextView) dialogView.findViewById(R.id.tv_point)).setText(numberTwo);
                }

                ((TextView) dialogView.findViewById(R.id.tv_unlock_rewards)).setText(numberOne < numberOneTotal ? mContext.getString(R.string.unlock_rewards) : mContext.getString(R.string.unlocked_rewards));
                ((ConstraintLayout) dialogView.findViewById(R.id.cl_unlock_rewards_content)).setBackgroundResource(numberOne < numberOneTotal ? R.drawable.shape_cbc8c2_stroke_ffffff_solid_5radius_bg : R.drawable.gradient_fe8241_2_ffbf61_cr5);

                RecyclerView rewardRecyclerView = dialogView.findViewById(R.id.rv_unlocked_rewards);
                // A null list leaves the popup's RecyclerView without an adapter; the four builder
                // methods always supply one.
                if (rewardViewBeanList != null) {
                    setupSingleRewardList(rewardRecyclerView, rewardViewBeanList);
                }
            }
        }

        // Type 0 popups skip the footer text.
        if (rewardType != 0) {
            ((TextView) dialogView.findViewById(R.id.tv_weekly_updates)).setText(weeklyUpdates);
        }

        contentLayout.addView(dialogView, layoutParams);
        // Set after attaching, so the scroll view ignores touches until dismissDialog clears the
        // flag.
        drawerOpen = true;
    }

    // Removes the detail popup from the content layout if it is shown
    public final void dismissDialog() {
        // Removes the popup only if it is still a child of contentLayout; if it is not found,
        // dialogView keeps its reference.
        if (dialogView != null) {
            for (int i = 0; i < contentLayout.getChildCount(); i++) {
                if (contentLayout.getChildAt(i) == dialogView) {
                    if (contentLayout != null) {
                        contentLayout.removeView(dialogView);
                        dialogView = null;
                    }
                    break;
                }
            }
        }
        // Cleared whether or not a popup was removed.
        drawerOpen = false;
    }

}
