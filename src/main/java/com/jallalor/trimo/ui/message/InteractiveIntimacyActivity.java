/*
 * Shows the intimacy detail between the current user and another party, identified by an int id
 * passed in the launching Intent. initView finds the views, builds the reward grid and then calls
 * loadDetail. loadDetail requests the detail from AppApiRepository, and on a successful response
 * bindDetail fills the header, level strip, reward grid and claim-button state, then rebuilds the
 * two-tab pager. The one-click claim and the piggy-bank dialog each call the server and then run
 * loadDetail again, so every action refreshes the whole screen. Fields written by bindDetail are
 * read later by the list adapters and dialogs: awardList, intimacyProgress, level, picked and
 * piggyBankValue.
 */
package com.jallalor.trimo.ui.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.social.AppApiRepository;

import com.gyf.immersionbar.ImmersionBar;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.IntimacyDetailBean;
import com.jallalor.networklib.bean.SummaryItemBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.dialog.InteractiveWarnDialog;
import com.jallalor.yyhj_lib.adapter.FragmentViewPagerAdapter;
import com.jallalor.yyhj_lib.cache.OtherManager;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.DateUtil;
import com.jallalor.yyhj_lib.util.DensityUtil;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.GsonUtils;
import com.jallalor.yyhj_lib.util.TextViewUtil;
import com.jallalor.yyhj_lib.widget.RoundImageView;
import com.jallalor.yyhj_lib.widget.WKToast;
import com.jallalor.yyhj_lib.widget.magicindicator.LinePagerIndicator;
import com.jallalor.yyhj_lib.widget.view.roundview.RoundTextView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.rong.imkit.picture.tools.DoubleUtils;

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

import app.dialog.PiggyBankSuccessDialog;
import app.dialog.ClaimSettlementDialog;
import app.dialog.IntimacyLevelRewardDialog;
import app.dialog.IntimacyReminderDialog;

import app.core.TextFormatUtil;

import app.intimacy.IntimacyHelper;

/**
 * @Description 互动亲密度
 */
public class InteractiveIntimacyActivity extends BaseAsyncActivity
        implements View.OnClickListener {

    /**
     * Read from the "id" extra and defaults to 0 when it is missing. It is sent as a string in the
     * detail request and as an int in the extract and claim requests and to the history screen.
     */
    public int relationId;
    /**
     * Registered as an observer of this activity's lifecycle in initData and removed in onDestroy.
     */
    public AppApiRepository presenter;

    public SharedManager sharedManager;
    public OtherManager otherManager;

    public TextView levelTitleView;
    public RoundImageView mineAvatarView;
    public RoundImageView otherAvatarView;
    public ImageView intimacyIconView;
    public TextView mineNameView;
    public TextView otherNameView;
    public RoundTextView levelView;
    public RoundTextView intimacyValueView;
    public ProgressBar progressBar;

    public TextView levelRewardView;
    public ConstraintLayout rewardLayout;
    public RecyclerView levelListView;
    public RecyclerView rewardListView;
    public CommonAdapter rewardAdapter;
    public TextView claimButton;

    /**
     * The same list instance backs rewardAdapter, so bindDetail clears and refills it in place.
     * Assigning a new list here would leave the grid showing old data.
     */
    public List<IntimacyDetailBean.AwardListBean> awardList = new ArrayList<>();
    /**
     * Filled from a string-array resource in initData and stays null until then. Its size sets the
     * number of tabs in the navigator.
     */
    public List<String> typeTitles = null;
    public MagicIndicator indicator;
    public ViewPager viewPager;
    /**
     * Always level * 10; the level strip divides it by 10 to get the level back.
     */
    public int intimacyProgress = 0;
    public List<SummaryItemBean> summaryItems = new ArrayList<>();
    public List<IntimacyDetailBean.TaskListBean> taskItems = new ArrayList<>();
    /**
     * Last level from the server, passed to the level-reward dialog.
     */
    public int level = 0;
    /**
     * The three task counts come from the last detail and are passed to both pager fragments.
     */
    public int videoTaskCount = 0;
    public int voiceTaskCount = 0;
    public int chatTaskCount = 0;
    /**
     * Together with piggyBankValue, a snapshot from the last bindDetail that is handed to the
     * settlement dialog when it opens.
     */
    public boolean picked = false;
    public double piggyBankValue = 0d;
    /**
     * Kept as a field so the dialog's own listener and the extraction callback can both dismiss
     * it.
     */
    public ClaimSettlementDialog piggyBankDialog;
    /**
     * Kept so each setupNavigator call can remove the previous listener before adding a new one.
     * Without that, every reload would stack another listener on the same pager.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * Puts the id under "id", the key initData reads back into relationId.
     */
    public static void start(Context context, int id) {
        Intent intent = new Intent(context, InteractiveIntimacyActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    public int setContentView() {
        return R.layout.activity_interactive_intimacy;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        relationId = getIntent().getIntExtra("id", 0);
        // Arrays.asList returns a fixed-size list; it is only read afterwards.
        typeTitles = Arrays.asList(
                getResources().getStringArray(R.array.interactive_get_type));

        presenter = new AppApiRepository();
        getLifecycle().addObserver(presenter);
        sharedManager = SharedManager.getInstance(mContext);
        otherManager = OtherManager.getInstance(mContext);
    }

    @Override
    public void initImmersionBar() {
        // Sets dark status-bar text. A white navigation bar with dark icons is set only on devices
        // that report support for dark navigation icons.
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
        // Every clickable view routes to this activity's onClick, which dispatches on the view id.
        this.findViewById(R.id.iv_back).setOnClickListener(this);
        this.findViewById(R.id.iv_warn).setOnClickListener(this);
        this.findViewById(R.id.iv_interactive_history).setOnClickListener(this);
        this.findViewById(R.id.iv_interactive_list).setOnClickListener(this);
        this.findViewById(R.id.rtv_piggy_bank).setOnClickListener(this);
        this.findViewById(R.id.tv_reward_list).setOnClickListener(this);

        this.levelTitleView = (TextView) this.findViewById(R.id.tv_level_title);
        this.mineAvatarView = (RoundImageView) this.findViewById(R.id.riv_avatar_mine);
        this.otherAvatarView = (RoundImageView) this.findViewById(R.id.riv_avatar_other);
        this.intimacyIconView = (ImageView) this.findViewById(R.id.iv_intimacy);
        this.mineNameView = (TextView) this.findViewById(R.id.tv_mine_name);
        this.otherNameView = (TextView) this.findViewById(R.id.tv_other_name);
        this.levelView = (RoundTextView) this.findViewById(R.id.rtv_level);
        this.intimacyValueView = (RoundTextView) this.findViewById(R.id.rtv_intimacy_value);
        this.progressBar = (ProgressBar) this.findViewById(R.id.progress_bar);

        this.levelRewardView = (TextView) this.findViewById(R.id.tv_level_reward);
        this.rewardLayout = (ConstraintLayout) this.findViewById(R.id.cl_reward);
        this.levelListView = (RecyclerView) this.findViewById(R.id.rv_level);
        this.rewardListView = (RecyclerView) this.findViewById(R.id.rv_reward);
        // Built before the first load, so the grid already has its adapter over awardList when
        // bindDetail fills the list.
        setupRewardList(rewardListView);

        this.claimButton = (TextView) this.findViewById(R.id.tv_one_click_claim);
        claimButton.setOnClickListener(this);

        this.indicator = (MagicIndicator) this.findViewById(R.id.magic_indicator);
        this.viewPager = (ViewPager) this.findViewById(R.id.view_pager);
        // Called last because bindDetail writes into the views found above.
        loadDetail();
    }

    @Override
    public void onClick(View view) {
        // Ignores a tap that comes too soon after the previous one. The guard covers every button
        // in this switch.
        if (DoubleUtils.isFastDoubleClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_warn:
                new InteractiveWarnDialog(mContext).show();
                break;
            case R.id.iv_interactive_list:
                // Opens the relationship list with 0 rather than this screen's relationId.
                IntimateRelationshipListActivity.start(mContext, 0);
                break;
            case R.id.iv_interactive_history:
                InteractiveHistoryActivity.start(mContext, relationId);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_one_click_claim:
                //一键领取
                claimReward();
                break;
            case R.id.rtv_piggy_bank:
                // The dialog gets the picked flag and value from the last bindDetail, so it shows
                // whatever the most recent load returned.
                piggyBankDialog = new ClaimSettlementDialog(mContext, picked, piggyBankValue);
                piggyBankDialog.setListener(new ClaimSettlementDialog.ClaimListener() {
                    @Override
                    public void onClose() {
                        // Closing the dialog reloads the detail before dismissing, so the header
                        // and piggy-bank state are refreshed.
                        loadDetail();
                        piggyBankDialog.dismiss();
                    }

                    @Override
                    public void onResult() {
                        //亲密度提取
                        fetchPiggyBankReward();
                    }
                });
                piggyBankDialog.show();
                break;
            case R.id.tv_reward_list:
                new IntimacyLevelRewardDialog(mContext, level).show();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the addObserver in initData.
        if (presenter != null) {
            getLifecycle().removeObserver(presenter);
        }
    }

    /**
     * Does nothing when presenter is null. Only a non-null response whose status flag is true is
     * bound; any other response is dropped silently, and an ApiException shows its display message
     * as a toast.
     */
    private void loadDetail() {
        if (presenter != null) {
            presenter.getIntimacyDetail(String.valueOf(relationId),
                    new AppApiRepository.ResultCallback<BaseBean<IntimacyDetailBean>>() {

                        @Override
                        public void onSuccess(BaseBean<IntimacyDetailBean> bean) {
                            if (bean != null && bean.isStatu()) {
                                bindDetail(bean.getData());
                            }
                        }

                        @Override
                        public void onError(ApiException e) {
                            WKToast.show(e.getDisplayMessage());
                        }
                    });
        }
    }

    /**
     * Expects a non-null detail. Runs in this order: header and avatars, level strip, reward grid
     * with claim button, summary and task data, navigator and fragments rebuilt, and finally the
     * daily reminder check. It is called again after every claim or extraction, so it must
     * tolerate running repeatedly.
     */
    public final void bindDetail(IntimacyDetailBean detail) {
        picked = detail.isIs_picked();
        piggyBankValue = detail.getValue2();
        String userName = detail.getUser_name();
        String userAvatar = detail.getUser_avatar();
        String bloggerName = detail.getBlogger_name();
        String bloggerAvatar = detail.getBlogger_avatar();
        level = detail.getLevel();
        double intimacyValue = detail.getValue();
        // An avatar is loaded only when its URL is non-empty. Otherwise the view keeps whatever
        // image it already shows.
        if (!TextUtils.isEmpty(userAvatar)) {
            GlideImageLoad.loadHeadImage(getApplicationContext(), userAvatar, mineAvatarView);
        }
        IntimacyHelper.setIntimateLevelText(mContext, levelTitleView, level);
        mineNameView.setText(userName);
        // The level is formatted with a ":Lv" prefix, so level 3 passes ":Lv3" into the string
        // resource.
        levelView.setText(getString(R.string.intimacy_level_s, ":Lv" + level));
        IntimacyHelper.setIntimacyIcon(intimacyIconView, level);
        if (!TextUtils.isEmpty(bloggerAvatar)) {
            GlideImageLoad.loadHeadImage(getApplicationContext(), bloggerAvatar, otherAvatarView);
        }
        otherNameView.setText(bloggerName);
        intimacyValueView.setText(
                getString(R.string.current_intimacy_value_s, ":" + TextFormatUtil.formatOneDecimal(intimacyValue)));
        // Level 4 gives progress 40. The same value later decides which level items are drawn
        // bright.
        intimacyProgress = level * 10;
        progressBar.setProgress(intimacyProgress);
        levelRewardView.setText(getString(R.string.level_s_reward, String.valueOf(level)));
        List<Integer> levelValues = detail.getLevel_values();
        // getLevel_values is dereferenced directly. An empty list leaves the strip's previous
        // adapter and width unchanged.
        if (!levelValues.isEmpty()) {
            setupLevelList(levelListView, levelValues);
        }
        //这里检查当前等级奖励最后是否领取了
        List<IntimacyDetailBean.AwardListBean> rewardList = detail.getAward_list();
        // The button is first set to the disabled "already received" look, and the loop switches
        // it back on at the first award with status 0. For statuses [1, 1, 0] it ends enabled; for
        // [1, 1] it stays disabled.
        if (rewardList != null && !rewardList.isEmpty()) {
            awardList.clear();
            awardList.addAll(rewardList);

            claimButton.setEnabled(false);
            claimButton.setTextColor(mContext.getColor(R.color.color_cbc8c2));
            claimButton.setText(mContext.getString(R.string.already_received));
            claimButton.setBackgroundResource(R.mipmap.icon_interactive_one_click_unclaim_bg);

            for (IntimacyDetailBean.AwardListBean bean : rewardList) {
                if (bean.getStatus() == 0) {
                    //检查每一个等级的奖励全部领取了吗
                    //只要有一个，按钮就要变成领取
                    claimButton.setEnabled(true);
                    claimButton.setTextColor(mContext.getColor(R.color.white));
                    claimButton.setText(mContext.getString(R.string.one_click_claim));
                    claimButton.setBackgroundResource(R.mipmap.icon_interactive_one_click_claim_bg);
                    break;
                }
            }

            // Needed because awardList was changed in place rather than given to a new adapter.
            if (rewardAdapter != null) {
                rewardAdapter.notifyDataSetChanged();
            }
            CommonHelper.setViewVisibility(rewardLayout, View.VISIBLE);
        } else {
            // With no awards the grid is hidden. awardList is not cleared in this branch, so it
            // keeps the previous awards.
            CommonHelper.setViewVisibility(rewardLayout, View.GONE);
        }

        // Builds four fixed rows: video, voice, private message and gift. The gift row passes 10
        // where the others pass 1. When summary is null, summaryItems keeps its earlier contents.
        IntimacyDetailBean.SummaryBean summary = detail.getSummary();
        if (summary != null) {
            double videoValue = summary.getVideo();
            double voiceValue = summary.getVoice();
            double chatValue = summary.getChat();
            double giftValue = summary.getGift();
            summaryItems.clear();
            summaryItems.add(new SummaryItemBean(R.mipmap.intimacy_task_icon, getString(R.string.video_chat), 1, 0.1f,
                    videoValue));
            summaryItems.add(new SummaryItemBean(R.mipmap.intimacy_task_icon, getString(R.string.voices_chat), 1, 0.1f,
                    voiceValue));
            summaryItems.add(new SummaryItemBean(R.mipmap.intimacy_task_icon, getString(R.string.private_message_chat),
                    1, 0.1f, chatValue));
            summaryItems.add(
                    new SummaryItemBean(R.mipmap.intimacy_task_icon, getString(R.string.gift_diamond_use), 10, 0.1f,
                            giftValue));
        }
        // Replaced only when the server sends a list. A null list keeps the previous tasks.
        List<IntimacyDetailBean.TaskListBean> taskList = detail.getTask_list();
        if (taskList != null) {
            taskItems.clear();
            taskItems.addAll(taskList);
        }
        IntimacyDetailBean.TaskCountBean taskCount = detail.getTask_count();
        // When task_count is null, the three counts keep their previous values.
        if (taskCount != null) {
            videoTaskCount = taskCount.getVideo();
            voiceTaskCount = taskCount.getVoice();
            chatTaskCount = taskCount.getChat();
        }
        // Both are rebuilt on every bind, so the tabs and fragments always reflect the latest
        // lists and counts.
        setupNavigator();
        setupTypeFragments();

        String popup = detail.getPopup();
        // The key is the current date string with relationId appended. The reminder shows only
        // when the server's popup text is non-empty and no flag is stored for that key; this
        // method reads the flag but never writes it.
        String currentKey = DateUtil.getCurrentDate() + relationId;
        boolean isPopup = sharedManager.getIsPopup(currentKey);
        if (!TextUtils.isEmpty(popup) && !isPopup) {
            new IntimacyReminderDialog(mContext, relationId, bloggerName).show();
        }
    }

    /**
     * Wires the MagicIndicator to viewPager. The titles come from typeTitles and draw the
     * selection themselves, while the line indicator is made invisible.
     */
    private void setupNavigator() {
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setScrollPivotX(0.65f);

        CommonNavigatorAdapter commonNavigatorAdapter = new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return typeTitles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                // Zero height, width and radius, plus transparent gradient colours, mean no line
                // is drawn. The selected tab shows only through its title background.
                indicator.setLineHeight(UIUtil.dip2px(context, 0f));
                indicator.setLineWidth(UIUtil.dip2px(context, 0f));
                indicator.setRoundRadius(UIUtil.dip2px(context, 0f));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setGradientColors(
                        ContextCompat.getColor(mContext, R.color.transparent),
                        ContextCompat.getColor(mContext, R.color.transparent));
                return indicator;

            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                CommonPagerTitleView pagerTitleView = new CommonPagerTitleView(context);
                //注意传入的是我们在layout中自定义的布局文件
                pagerTitleView.setContentView(R.layout.home_mine_view_pager_title);
                TextView textView = pagerTitleView.findViewById(R.id.tv_name);

                // Both colours are white, so the onEnter and onLeave interpolation always yields
                // white. The visible selection change comes from the bold text and gradient
                // background.
                final int textColorSelected = ContextCompat.getColor(mContext, R.color.white);
                final int textColorUnselected = ContextCompat.getColor(mContext, R.color.white);

                // Sets the initial look before any page callback. The first tab is drawn selected
                // only when there is more than one title; a single title never gets the highlight.
                if (index == 0 && typeTitles.size() > 1) {
                    TextViewUtil.addFakeBold(textView);
                    textView.setTextColor(textColorSelected);
                    textView.setBackgroundResource(R.drawable.gradient_495fe5_to_a9a8f6_cr90);
                } else {
                    TextViewUtil.addUnFakeBold(textView);
                    textView.setTextColor(textColorUnselected);
                    textView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
                }

                FrameLayout.LayoutParams layoutParams =
                        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                layoutParams.leftMargin = DensityUtil.dp2px(mContext, 5.0f);
                layoutParams.rightMargin = DensityUtil.dp2px(mContext, 5.0f);
                textView.setLayoutParams(layoutParams);

                textView.setText(typeTitles.get(index));
                pagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a title moves the pager. The page-change listener below then
                        // reports the change back to the indicator, which updates the titles.
                        viewPager.setCurrentItem(index);
                    }
                });

                pagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

                    @Override
                    public void onSelected(int index, int totalCount) {
                        // Mirrors the initial-state rule: with a single title, even the selected
                        // tab keeps the plain look.
                        if (typeTitles.size() > 1) {
                            TextViewUtil.addFakeBold(textView);
                            textView.setTextColor(textColorSelected);
                            textView.setBackgroundResource(R.drawable.gradient_495fe5_to_a9a8f6_cr90);
                        } else {
                            TextViewUtil.addUnFakeBold(textView);
                            textView.setTextColor(textColorUnselected);
                            textView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
                        }
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                        int textColor = ArgbEvaluatorHolder.eval(enterPercent, textColorUnselected, textColorSelected);
                        textView.setTextColor(textColor);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        TextViewUtil.addUnFakeBold(textView);
                        textView.setTextColor(textColorUnselected);
                        textView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                        int textColor = ArgbEvaluatorHolder.eval(leavePercent, textColorSelected, textColorUnselected);
                        textView.setTextColor(textColor);
                    }
                });

                return pagerTitleView;
            }
        };

        commonNavigator.setAdapter(commonNavigatorAdapter);
        indicator.setNavigator(commonNavigator);
        // Removes the listener from the previous bind before a new one is added.
        if (pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        // Forwards all three pager callbacks to the indicator so the titles track swipes as well
        // as taps.
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                indicator.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    private void setupTypeFragments() {
        // A limit of 2 covers both of the two pages, so neither fragment is torn down when the
        // user swipes.
        viewPager.setOffscreenPageLimit(2);
        List<Fragment> fragments = new ArrayList<>();
        // Page 0 gets the summary rows as JSON, and page 1 gets the task list as JSON. An empty
        // list is sent as an empty string instead of a JSON array. Both pages get the same task
        // counts and relationId.
        fragments.add(
                InteractiveTypeFragment.newInstance(0, !summaryItems.isEmpty() ? GsonUtils.toJson(summaryItems) : "",
                        videoTaskCount, voiceTaskCount, chatTaskCount, relationId));
        fragments.add(InteractiveTypeFragment.newInstance(1, !taskItems.isEmpty() ? GsonUtils.toJson(taskItems) : "",
                videoTaskCount, voiceTaskCount, chatTaskCount, relationId));
        // Each bind creates new fragments and a new adapter, replacing the previous pages.
        viewPager.setAdapter(new FragmentViewPagerAdapter(getSupportFragmentManager(), fragments));
    }

    /**
     * Fills a horizontal strip with one item per level value. Each item shows its position as the
     * level number alongside the value. Items up to the current level are drawn in full white, and
     * the rest in half-transparent white.
     */
    public final void setupLevelList(RecyclerView levelListView, List<Integer> values) {
        levelListView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        levelListView.setAdapter(
                new CommonAdapter<Integer>(mContext, R.layout.layout_intimate_reward_level_item, values) {
                    @Override
                    public void convert(ViewHolder holder, Integer value, int position) {
                        TextView titleView = holder.getView(R.id.tv_level_title);
                        TextView levelView = holder.getView(R.id.tv_level);
                        TextView valueView = holder.getView(R.id.tv_label);

                        // The item's position is used as its level number, so the first value in
                        // the list is shown as level 0.
                        levelView.setText(String.valueOf(position));
                        valueView.setText(String.valueOf(value));

                        // intimacyProgress / 10 gives the level back. At level 2 the result is 20
                        // / 10 = 2, so positions 0, 1 and 2 are bright and the rest are dimmed.
                        if ((intimacyProgress / 10) >= position) {
                            //等级大于等于编号
                            titleView.setTextColor(mContext.getColor(R.color.white));
                            levelView.setTextColor(mContext.getColor(R.color.white));
                            valueView.setTextColor(mContext.getColor(R.color.white));
                        } else {
                            titleView.setTextColor(mContext.getColor(R.color.transparent_white_50));
                            levelView.setTextColor(mContext.getColor(R.color.transparent_white_50));
                            valueView.setTextColor(mContext.getColor(R.color.transparent_white_50));
                        }
                    }
                });

        int itemWidth = DensityUtil.dp2px(mContext, 60.0f);
        int itemMargin = DensityUtil.dp2px(mContext, 8.0f);
        // Sizes the strip to fit every item at 60dp wide plus 8dp margins on each side. Five items
        // give 5 * 76dp = 380dp, converted to pixels, plus the view's left and right padding.
        int width = ((values.size() * (itemWidth + itemMargin * 2))) + (levelListView.getPaddingLeft()
                + levelListView.getPaddingRight());
        ViewGroup.LayoutParams params = levelListView.getLayoutParams();
        params.width = width;
        levelListView.setLayoutParams(params);
        // Nested scrolling is turned off for the strip.
        levelListView.setNestedScrollingEnabled(false);
    }

    /**
     * Lays awards out in a three-column grid over awardList. The adapter is created once, and
     * bindDetail refreshes it by mutating that list.
     */
    public final void setupRewardList(RecyclerView rewardListView) {
        rewardListView.setLayoutManager(new GridLayoutManager(mContext, 3));
        rewardAdapter =
                new CommonAdapter<IntimacyDetailBean.AwardListBean>(mContext, R.layout.layout_intimacy_reward_item,
                        awardList) {

                    @Override
                    public void convert(ViewHolder holder, IntimacyDetailBean.AwardListBean bean, int position) {
                        ImageView selectedView = holder.getView(R.id.iv_selected);
                        ImageView rewardView = holder.getView(R.id.iv_reward);
                        TextView itemTitleView = holder.getView(R.id.tv_item_title);

                        bean.getLevel();
                        bean.getName();
                        String code = bean.getCode();
                        bean.getValue();

                        // The selected mark shows only for status 1. Status 0 is the case
                        // bindDetail treats as unclaimed.
                        holder.setVisible(R.id.iv_selected, bean.getStatus() == 1);

                        // The award's code decides its icon and title through IntimacyHelper.
                        IntimacyHelper.bindFuncReward(mContext, code, rewardView, itemTitleView);
                    }
                };
        rewardListView.setAdapter(rewardAdapter);
    }

    /**
     * Asks the server to extract the piggy-bank value. On a true status it toasts the message and
     * shows a success dialog with the returned total; that dialog's callback reloads the detail
     * and dismisses itself. The settlement dialog is dismissed after any non-error response,
     * whether the status is true or false, while an ApiException leaves it open and only shows a
     * toast.
     */
    public final void fetchPiggyBankReward() {
        if (presenter != null) {
            presenter.extractIntimacy(relationId, new AppApiRepository.ResultCallback<BaseBean<Double>>() {
                @Override
                public void onSuccess(BaseBean<Double> bean) {
                    if (bean.isStatu()) {
                        WKToast.show(bean.getMsg());
                        double totalValue = bean.getData();
                        PiggyBankSuccessDialog dialog = new PiggyBankSuccessDialog(mContext, totalValue);
                        dialog.setCallback(new PiggyBankSuccessDialog.ClaimSuccessCallback() {
                            @Override
                            public void onResult() {
                                loadDetail();
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                    if (piggyBankDialog != null && piggyBankDialog.isShowing()) {
                        piggyBankDialog.dismiss();
                    }
                }

                @Override
                public void onError(ApiException e) {
                    WKToast.show(e.getDisplayMessage());
                }
            });
        }
    }

    /**
     * Claims every pending level award in one request. On a true status it toasts the message and
     * reloads, and bindDetail then recomputes the claim button from the new award statuses. A
     * false status changes nothing, and an ApiException shows its display message as a toast.
     */
    public final void claimReward() {
        if (presenter != null) {
            presenter.pickIntimacyLevelAward(relationId, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
                @Override
                public void onSuccess(BaseBean<Void> bean) {
                    if (bean.isStatu()) {
                        WKToast.show(bean.getMsg());
                        //刷新数据
                        loadDetail();
                    }
                }

                @Override
                public void onError(ApiException e) {
                    WKToast.show(e.getDisplayMessage());
                }
            });
        }
    }
}
