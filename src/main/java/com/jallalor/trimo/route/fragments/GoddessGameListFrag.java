/*
 * Shows one contest, selected by the "id" argument, as two tabs: a two-column grid built from
 * blogger_list and a single-column list of the user's votes built from vote_list. loadContestData
 * fetches the contest and stores it in the static HostActivity.goddessContestDetail, which
 * onViewCreated, onResume, the tab listener and ContestItemBinder all read instead of a local
 * copy. tabIcon's selected state records the active tab for the binder. Reloads come from a
 * repeating 15-minute countdown, the refresh label, a GODDESS_CONTEST_REFRESH event and a
 * successful like. setupContent assigns the view fields that onViewCreated configures, so it has
 * to run first.
 */
package com.jallalor.trimo.route.fragments;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.recycler.GridSpacingDecoration;
import app.recycler.SpaceItemDecoration;

import app.social.AppApiRepository;

import cn.iwgang.countdownview.CountdownView;

import com.google.android.material.tabs.TabLayout;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.GoddessContestDetailBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.dialog.GoddessGamePollDialog;
import com.jallalor.trimo.route.activitys.HostActivity;
import com.jallalor.yyhj_lib.cache.OtherManager;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.util.AdjustUtil;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.widget.StrokeTextView;
import com.jallalor.yyhj_lib.widget.WKToast;
import com.miretix.widgetlib.viewpages.SelfTabLayout;
import com.miretix.widgetlib.widget.CountdownLinearView;
import com.miretix.widgetlib.widget.IconTextView;
import com.miretix.widgetlib.widget.MenuRecycleView;
import com.miretix.widgetlib.widget.StyleTextView;

import app.core.TextFormatUtil;

import app.dialog.GoddessRuleDialog;

import com.jallalor.trimo.route.HostPageType;

import androidx.core.graphics.ColorUtils;

import app.util.DateUtils2;
import app.util.ScreenHelper;
import app.util.ScreenSize;

public class GoddessGameListFrag extends RouteBaseFrag implements View.OnClickListener {
    /**
     * How long, in milliseconds, the refresh label stays disabled after a tap.
     */
    private static final long REFRESH_BUTTON_DEBOUNCE_MS = 1000;

    /**
     * Stays 0 when there are no arguments, and Bundle.getInt also returns 0 when the "id" key is
     * missing.
     */
    public int contestId;

    /**
     * Registered as a lifecycle observer in setupContent and removed in onDestroy.
     * ContestItemBinder and the poll dialog use this same instance for votes and likes.
     */
    public AppApiRepository contestRequest;
    public ConstraintLayout actionBar;
    public CountdownLinearView pollEndCountdown;
    public StyleTextView freeTicketText;
    public NestedScrollView contentScroll;
    public TextView titleText;
    public ImageView backButton, ruleExplainButton, historyButton;
    public MenuRecycleView<ContestViewHolder, GoddessContestDetailBean.ListBean> listView;
    public LinearLayout emptyView;
    public RelativeLayout countdownFinishView;
    public SelfTabLayout tabLayout;
    /**
     * Its selected state is the tab flag: true for position 1 (my polls) and false for position 0.
     * ContestItemBinder and loadContestData both read it to decide which list and which binding
     * mode apply.
     */
    public ImageView tabIcon;
    public RadioGroup tabGroup;
    public TextView refreshLabel;
    public CountdownView countdownView;
    public SharedManager sharedManager;
    public StrokeTextView participantsText;
    public GoddessRuleDialog ruleDialogHelper;
    /**
     * Created in setupContent with refreshFreeVotes as its callback; ContestItemBinder starts
     * votes through it.
     */
    public GoddessGamePollDialog dialog;

    /**
     * These static accessors give ContestItemBinder and LikeResultCallback access to this
     * fragment's fields; each one returns the field as it is.
     */
    public static ConstraintLayout getActionBar(GoddessGameListFrag frag) {
        return frag.actionBar;
    }

    public static AppApiRepository getContestRequest(GoddessGameListFrag frag) {
        return frag.contestRequest;
    }

    public static int getContestId(GoddessGameListFrag frag) {
        return frag.contestId;
    }

    public static CountdownView getCountdownView(GoddessGameListFrag frag) {
        return frag.countdownView;
    }

    public static GoddessGamePollDialog getDialog(GoddessGameListFrag frag) {
        return frag.dialog;
    }

    public static ImageView getBackButton(GoddessGameListFrag frag) {
        return frag.backButton;
    }

    public static ImageView getHistoryButton(GoddessGameListFrag frag) {
        return frag.historyButton;
    }

    public static ImageView getRuleExplainButton(GoddessGameListFrag frag) {
        return frag.ruleExplainButton;
    }

    public static ImageView getTabIcon(GoddessGameListFrag frag) {
        return frag.tabIcon;
    }

    public static LinearLayout getEmptyView(GoddessGameListFrag frag) {
        return frag.emptyView;
    }

    public static MenuRecycleView getListView(GoddessGameListFrag frag) {
        return frag.listView;
    }

    public static RelativeLayout getCountdownFinishView(GoddessGameListFrag frag) {
        return frag.countdownFinishView;
    }

    public static SharedManager getSharedManager(GoddessGameListFrag frag) {
        return frag.sharedManager;
    }

    public static SelfTabLayout getTabLayout(GoddessGameListFrag frag) {
        return frag.tabLayout;
    }

    public static TextView getRefreshLabel(GoddessGameListFrag frag) {
        return frag.refreshLabel;
    }

    public static TextView getTitleText(GoddessGameListFrag frag) {
        return frag.titleText;
    }

    public static StrokeTextView getParticipantsText(GoddessGameListFrag frag) {
        return frag.participantsText;
    }

    /**
     * Entry point used by LikeResultCallback to refetch the contest after a like.
     */
    public static void reloadContest(GoddessGameListFrag frag) {
        frag.loadContestData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_goddess_game_list;
    }

    /**
     * Runs before onViewCreated, which uses the fields assigned here. It reads the contest id,
     * creates the repository and finds every view, then starts the reload timer and creates the
     * dialogs.
     */
    @Override
    public void setupContent(View content, ViewGroup volatileView) {
        if (getArguments() != null) {
            contestId = getArguments().getInt("id");
        }
        contestRequest = new AppApiRepository();
        // Registering with the lifecycle lets the repository react to this fragment's lifecycle;
        // onDestroy removes it again.
        getLifecycle().addObserver(contestRequest);

        actionBar = rootView.findViewById(R.id.cl_action_bar);
        pollEndCountdown = rootView.findViewById(R.id.clv_poll_end);
        freeTicketText = rootView.findViewById(R.id.stv_free_ticket);
        contentScroll = rootView.findViewById(R.id.nsv_content);
        backButton = rootView.findViewById(R.id.iv_back);
        titleText = rootView.findViewById(R.id.tv_title);
        ruleExplainButton = rootView.findViewById(R.id.iv_rule_explain);
        historyButton = rootView.findViewById(R.id.iv_history_record);
        listView = rootView.findViewById(R.id.mrv_list);
        emptyView = rootView.findViewById(R.id.ll_empty);
        countdownFinishView = rootView.findViewById(R.id.rl_countdown_finish);
        tabLayout = rootView.findViewById(R.id.stl_tab);
        tabIcon = rootView.findViewById(R.id.iv_tab);
        tabGroup = rootView.findViewById(R.id.rg_tab);
        refreshLabel = rootView.findViewById(R.id.tvLabelDataIsUpdatedOnceEvery15Minutes);
        countdownView = rootView.findViewById(R.id.cv_countdownView);
        // Must come after countdownView is assigned just above, because it sets a listener on it
        // and starts it.
        setupCountdown();
        participantsText = rootView.findViewById(R.id.tv_join_persons);
        backButton.setOnClickListener(this);
        ruleExplainButton.setOnClickListener(this);
        historyButton.setOnClickListener(this);
        refreshLabel.setOnClickListener(this);
        sharedManager = SharedManager.getInstance(mActivity);
        ruleDialogHelper = GoddessRuleDialog.create(mActivity);
        // The poll dialog calls refreshFreeVotes, which updates the free-vote text and rebinds all
        // rows.
        dialog = GoddessGamePollDialog.create(mActivity, this::refreshFreeVotes);
    }

    // Reloads the contest data every 15 minutes
    public final void setupCountdown() {
        // The listener reloads and then restarts the same countdown, so each end schedules the
        // next one.
        countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView view) {
                try {
                    // The timer can still end after the host activity is finishing or destroyed.
                    // Returning here skips the request and view updates, and because start is not
                    // called again, it also ends the cycle.
                    if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) return;
                    loadContestData();
                    // Restarting inside onEnd is what keeps the cycle going; the early return
                    // above stops it.
                    countdownView.start(15 * 60 * 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // First start: 15 × 60 × 1000 = 900,000 ms, or 15 minutes until the first automatic
        // reload.
        countdownView.start(15 * 60 * 1000);
    }

    /**
     * Does nothing until a contest is cached. refreshAll rebinds every row, so the binder reads
     * the updated contest for vote-button state and visibility.
     */
    public final void refreshFreeVotes() {
        if (HostActivity.goddessContestDetail != null) {
            freeTicketText.setFormatArgs(HostActivity.goddessContestDetail.getFree_votes());
            listView.getMenuAdapter().refreshAll();
        }
    }

    // Fades in the action bar and tints its icons as the content scrolls up to the list
    private void setupScrollEffects() {
        // The listener keeps its own scrollRange, so the range is measured once per listener
        // rather than on every scroll.
        contentScroll.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            // 0 means not measured yet; a measured value of 0 stays unset and is measured again on
            // the next scroll.
            int scrollRange = 0;

            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                Rect rect = ScreenSize.getVisibleRect(listView);
                // The range is the top of the list's visible rect minus twice the status bar
                // height. For example, with a list top of 900 px and a 50 px status bar, the range
                // is 900 − 100 = 800.
                if (scrollRange == 0) {
                    scrollRange = rect.top - (ScreenHelper.getStatusBarHeight(mActivity) * 2);
                }
                // With a range of 800, scrollY 400 gives a rate of 0.5: the title alpha is 0.5,
                // the bar alpha is round(127.5) = 128 and the icon tints are halfway blended.
                // scrollY 1000 gives 1.25, which the Math.min calls clamp to 1 and 255.
                float rate = 1.f * scrollY / scrollRange;
                titleText.setAlpha(Math.min(rate, 1));
                int alpha = Math.min(Math.round(255 * rate), 255);
                actionBar.setBackgroundColor(Color.argb(alpha, 0xFF, 0xFF, 0xFF));
                backButton.setColorFilter(ColorUtils.blendARGB(Color.WHITE, Color.parseColor("#808275"), Math.min(rate, 1)));
                ruleExplainButton.setColorFilter(ColorUtils.blendARGB(Color.parseColor("#D14953"), Color.parseColor("#4A4843"), Math.min(rate, 1)));
                historyButton.setColorFilter(ColorUtils.blendARGB(Color.parseColor("#D14953"), Color.parseColor("#4A4843"), Math.min(rate, 1)));
                // The tab layout appears only once the clamped rate reaches 1, that is, once
                // scrollY is at least scrollRange.
                tabLayout.setVisibility(Math.min(rate, 1) == 1 ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Only onFinish acts. When the poll-end countdown runs out, the finish overlay is shown and
     * all rows are rebound, so the binder recomputes the end-time checks that disable voting.
     */
    public final void setupPollCountdown() {
        pollEndCountdown.setOnCountdownListener(new CountdownLinearView.LinearCountdownListener() {
            @Override
            public void onTick(long time) {
            }

            @Override
            public void onFinish() {
                countdownFinishView.setVisibility(View.VISIBLE);
                listView.getMenuAdapter().refreshAll();
            }
        });
    }

    /**
     * Starts in grid form with ContestItemBinder as the listener; the binder keeps a reference
     * back to this fragment.
     */
    private void setupListView() {
        listView.setItemClass(ContestViewHolder.class);
        listView.addItemDecoration(new GridSpacingDecoration(2, 8, false));
        listView.setOnListener(new ContestItemBinder(this));
    }

    /**
     * Two text tabs are added in order, so position 0 is the contest grid and position 1 is my
     * polls; onPageSelected relies on this order.
     */
    private void setupTabs() {
        tabLayout.setIndicatorRes(53, 3, R.color.color_ff7e7e, true);
        tabLayout.setTextSizes(16f, 16f);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabTextColorNames("#2E2C27", "#FF7E7E");
        tabLayout.addTextTab(getString(R.string.label_goddess_game));
        tabLayout.addTextTab(getString(R.string.label_my_polls));
        tabLayout.setBackgroundColor(Color.WHITE);
        // Links the radio group to the tab layout.
        tabLayout.setRadioGroup(tabGroup);
        tabLayout.refreshTabs();
        tabLayout.setOnSelfTabLayoutListener(new SelfTabLayout.TabSwitchListener() {
            @Override
            public void onPageSelected(TabLayout.Tab tab, int position) {
                // The flag is set before setupLayout and replaceData, so the binder already sees
                // the new mode when the rows are bound.
                tabIcon.setSelected(position == 1);
                if (tabIcon.isSelected()) {
                    // My polls uses a single-column list with its own item layout and spacing.
                    listView.setupLayout(R.layout.item_goddess_game_my_poll, new LinearLayoutManager(mActivity), new SpaceItemDecoration(8));
                    CommonHelper.setViewVisibility(refreshLabel, View.GONE);
                    // A null contest, a null vote_list or an empty one all show the empty view
                    // instead of the list.
                    if (HostActivity.goddessContestDetail != null && HostActivity.goddessContestDetail.getVote_list() != null && HostActivity.goddessContestDetail.getVote_list().size() > 0) {
                        CommonHelper.setViewVisibility(listView, View.VISIBLE);
                        CommonHelper.setViewVisibility(emptyView, View.GONE);
                        listView.getMenuAdapter().replaceData(HostActivity.goddessContestDetail.getVote_list());
                    } else {
                        CommonHelper.setViewVisibility(listView, View.GONE);
                        CommonHelper.setViewVisibility(emptyView, View.VISIBLE);
                    }
                } else {
                    // The contest tab goes back to the two-column grid and shows the refresh label
                    // again; an empty or missing blogger_list shows the empty view.
                    listView.setupLayout(R.layout.item_goddess_game_list, new GridLayoutManager(mActivity, 2), new GridSpacingDecoration(2, 8, false));
                    CommonHelper.setViewVisibility(refreshLabel, View.VISIBLE);
                    if (HostActivity.goddessContestDetail != null && HostActivity.goddessContestDetail.getBlogger_list() != null && HostActivity.goddessContestDetail.getBlogger_list().size() > 0) {
                        CommonHelper.setViewVisibility(listView, View.VISIBLE);
                        CommonHelper.setViewVisibility(emptyView, View.GONE);
                        listView.getMenuAdapter().replaceData(HostActivity.goddessContestDetail.getBlogger_list());
                    } else {
                        CommonHelper.setViewVisibility(listView, View.GONE);
                        CommonHelper.setViewVisibility(emptyView, View.VISIBLE);
                    }
                }
            }

            @Override
            public void onPageDeselected(TabLayout.Tab tab, int position) {
            }
        });
    }

    /**
     * Fetches the contest for contestId, replaces the shared cached contest and repopulates
     * whichever list the current tab shows. The layout manager is left as it is, so the active
     * tab's layout stays in place.
     */
    public final void loadContestData() {
        contestRequest.getGoddessContestDetail2(contestId, new AppApiRepository.ResultCallback<BaseBean<GoddessContestDetailBean>>() {
            @Override
            public void onSuccess(BaseBean<GoddessContestDetailBean> result) {
                // When the status is false nothing happens: no toast and no change to the cache.
                if (result.isStatu()) {
                    if (result.getData() != null && result.getData().getDetail() != null) {
                        // The cache is replaced only when both data and its detail are present, so
                        // the binder and onResume never read a contest without a detail from this
                        // path.
                        HostActivity.goddessContestDetail = result.getData();
                        participantsText.setText(getString(R.string.current_participants_s, TextFormatUtil.addThousandsSeparator(result.getData().getDetail().getJoined_count())));
                        // Exceptions thrown while updating the list are printed and not passed on;
                        // the cache and the participant count are already updated by then.
                        try {
                            if (tabIcon.isSelected()) {
                                if (HostActivity.goddessContestDetail != null && HostActivity.goddessContestDetail.getVote_list() != null && HostActivity.goddessContestDetail.getVote_list().size() > 0) {
                                    CommonHelper.setViewVisibility(listView, View.VISIBLE);
                                    CommonHelper.setViewVisibility(emptyView, View.GONE);
                                    listView.getMenuAdapter().replaceData(HostActivity.goddessContestDetail.getVote_list());
                                } else {
                                    CommonHelper.setViewVisibility(listView, View.GONE);
                                    CommonHelper.setViewVisibility(emptyView, View.VISIBLE);
                                }
                            } else {
                                if (HostActivity.goddessContestDetail != null && HostActivity.goddessContestDetail.getBlogger_list() != null && HostActivity.goddessContestDetail.getBlogger_list().size() > 0) {
                                    CommonHelper.setViewVisibility(listView, View.VISIBLE);
                                    CommonHelper.setViewVisibility(emptyView, View.GONE);
                                    listView.getMenuAdapter().replaceData(HostActivity.goddessContestDetail.getBlogger_list());
                                } else {
                                    CommonHelper.setViewVisibility(listView, View.GONE);
                                    CommonHelper.setViewVisibility(emptyView, View.VISIBLE);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Data or detail was missing: the earlier cached contest stays in place.
                        WKToast.show(getString(R.string.lib_load_no_data));
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                // Network or API failures only show a toast; the cache and the views are
                // unchanged.
                WKToast.show(e.getDisplayMessage());
            }
        });
    }

    /**
     * Dispatches by view id among the four views that have this fragment as their listener.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            mActivity.finish();
        } else if (view.getId() == R.id.iv_rule_explain) {
            ruleDialogHelper.showRules(sharedManager.getIsBlogger() == 1);
        } else if (view.getId() == R.id.iv_history_record) {
            HostActivity.launchModule(HostPageType.GODDESS_GAME_PAST_RECORD);
        } else if (view.getId() == R.id.tvLabelDataIsUpdatedOnceEvery15Minutes) {
            loadContestData();
            // Keep the refresh label disabled briefly to avoid repeated requests
            CommonHelper.setViewEnabled(refreshLabel, false);
            // Re-enables the label REFRESH_BUTTON_DEBOUNCE_MS (1000 ms) after the tap, whether or
            // not the reload has finished.
            refreshLabel.postDelayed(new Runnable() {
                @Override
                public void run() {
                    CommonHelper.setViewEnabled(refreshLabel, true);
                }
            }, REFRESH_BUTTON_DEBOUNCE_MS);
        }
    }

    /**
     * Removes the observer added in setupContent, after super.onDestroy has run.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getLifecycle().removeObserver(contestRequest);
    }

    /**
     * Only the GODDESS_CONTEST_REFRESH code triggers a reload; other events are ignored.
     */
    @Override
    public void onMessageEvent(EventBusEvent event) {
        if (event.getCode() == EventBusConfig.GODDESS_CONTEST_REFRESH) {
            loadContestData();
        }
    }

    /**
     * Refreshes from the cached contest without a network request: the free-vote text, all rows,
     * and the finish overlay, which shows when the end-time comparison is zero or below. Nothing
     * is updated if no contest is cached.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (HostActivity.goddessContestDetail != null) {
            GoddessContestDetailBean.DetailBean result = HostActivity.goddessContestDetail.getDetail();
            freeTicketText.setFormatArgs(HostActivity.goddessContestDetail.getFree_votes());
            listView.getMenuAdapter().refreshAll();
            // Uses the same comparison as ContestItemBinder, so the overlay and the disabled vote
            // buttons agree.
            int compareVal = DateUtils2.compareDates2(result.getEnd_time(), DateUtils2.getCurrentTime(DateUtils2.detectPattern(result.getEnd_time())));
            countdownFinishView.setVisibility(compareVal <= 0 ? View.VISIBLE : View.GONE);
        }
        AdjustUtil.addPageScanEvent(mContext, 13);
    }

    /**
     * Configures the views found in setupContent. If a contest is already cached, the first screen
     * is filled from it right away; otherwise the lists stay empty until a reload succeeds.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Top padding equal to the status bar height keeps the action bar's content below the
        // status bar.
        actionBar.setPadding(0, ScreenHelper.getStatusBarHeight(mActivity), 0, 0);
        setupTabs();
        setupPollCountdown();
        setupListView();
        setupScrollEffects();
        if (HostActivity.goddessContestDetail != null) {
            GoddessContestDetailBean.DetailBean result = HostActivity.goddessContestDetail.getDetail();
            participantsText.setText(getString(R.string.current_participants_s, TextFormatUtil.addThousandsSeparator(result.getJoined_count())));
            // The countdown length is the end time in milliseconds minus now; an end two hours
            // away gives 7,200,000 ms.
            pollEndCountdown.setTime(DateUtils2.parseTime(result.getEnd_time()) - System.currentTimeMillis());
            pollEndCountdown.start();
            freeTicketText.setFormatArgs(HostActivity.goddessContestDetail.getFree_votes());
            // The view starts on the contest tab, so only blogger_list is shown here.
            if (HostActivity.goddessContestDetail.getBlogger_list() != null && HostActivity.goddessContestDetail.getBlogger_list().size() > 0) {
                CommonHelper.setViewVisibility(listView, View.VISIBLE);
                CommonHelper.setViewVisibility(emptyView, View.GONE);
                listView.getMenuAdapter().replaceData(HostActivity.goddessContestDetail.getBlogger_list());
            } else {
                CommonHelper.setViewVisibility(listView, View.GONE);
                CommonHelper.setViewVisibility(emptyView, View.VISIBLE);
            }
        }
        // Show the rules once on the first visit
        if (OtherManager.getInstance(mContext).getGoddessFirstIncome() == 0) {
            ruleDialogHelper.showRules(sharedManager.getIsBlogger() == 1);
            OtherManager.getInstance(mContext).setGoddessFirstIncome();
        }
    }

    /**
     * One holder class serves both item layouts that setupTabs installs. All views are looked up
     * once in the constructor, so binding does no lookups.
     */
    public static class ContestViewHolder extends RecyclerView.ViewHolder {
        public ImageFilterView videoCover, headImage;
        public TextView nameText, standUpText, viewDetailText, myTicketText, rebateLabelText;
        public StyleTextView rebateText, totalTicketText, rebateDiamondText, issueNumText;
        public IconTextView ticketNumIcon, likeNumIcon, bestTalentIcon, bestPopularityIcon;
        public ConstraintLayout rebateBadge, bestLayout;
        public ImageView rebateBgImage, crownImage, bestTalentTextImage;
        public LinearLayout totalTicketLayout;

        public ContestViewHolder(@NonNull View itemView) {
            super(itemView);

            videoCover = itemView.findViewById(R.id.ifv_video_cover);
            headImage = itemView.findViewById(R.id.ifv_head);
            nameText = itemView.findViewById(R.id.tv_name);
            rebateText = itemView.findViewById(R.id.stv_multiple_rebate);
            ticketNumIcon = itemView.findViewById(R.id.itv_ticket_num);
            likeNumIcon = itemView.findViewById(R.id.itv_like_num);
            standUpText = itemView.findViewById(R.id.tv_stand_up_for_her);
            totalTicketText = itemView.findViewById(R.id.stv_total_ticket);
            rebateBadge = itemView.findViewById(R.id.cly_beat_talent_goddess_rebate);
            crownImage = itemView.findViewById(R.id.iv_beat_talent_goddess_rebate_crown);
            rebateBgImage = itemView.findViewById(R.id.iv_beat_talent_goddess_rebate_bg);
            issueNumText = itemView.findViewById(R.id.stv_issue_num);
            viewDetailText = itemView.findViewById(R.id.tv_view_detail);
            myTicketText = itemView.findViewById(R.id.tv_my_ticket);
            rebateLabelText = itemView.findViewById(R.id.tv_label_rebate);
            totalTicketLayout = itemView.findViewById(R.id.lly_total_ticket);
            bestLayout = itemView.findViewById(R.id.cly_best);
            bestTalentIcon = itemView.findViewById(R.id.itv_best_talent);
            bestPopularityIcon = itemView.findViewById(R.id.itv_best_popularity);
            rebateDiamondText = itemView.findViewById(R.id.stv_rebate_diamond);
            bestTalentTextImage = itemView.findViewById(R.id.iv_best_talent_goddess_rebate_text);
        }

        /**
         * Static accessors used by ContestItemBinder and LikeResultCallback; each returns its
         * field unchanged.
         */
        public static ConstraintLayout getRebateBadge(ContestViewHolder holder) {
            return holder.rebateBadge;
        }

        public static ConstraintLayout getBestLayout(ContestViewHolder holder) {
            return holder.bestLayout;
        }

        public static ImageFilterView getHeadImage(ContestViewHolder holder) {
            return holder.headImage;
        }

        public static ImageFilterView getCoverImage(ContestViewHolder holder) {
            return holder.videoCover;
        }

        public static IconTextView getLikeNumIcon(ContestViewHolder holder) {
            return holder.likeNumIcon;
        }

        public static IconTextView getTicketNumIcon(ContestViewHolder holder) {
            return holder.ticketNumIcon;
        }

        public static IconTextView getBestPopularityIcon(ContestViewHolder holder) {
            return holder.bestPopularityIcon;
        }

        public static IconTextView getBestTalentIcon(ContestViewHolder holder) {
            return holder.bestTalentIcon;
        }

        public static ImageView getRebateBgImage(ContestViewHolder holder) {
            return holder.rebateBgImage;
        }

        public static ImageView getCrownImage(ContestViewHolder holder) {
            return holder.crownImage;
        }

        public static ImageView getBestTalentTextImage(ContestViewHolder holder) {
            return holder.bestTalentTextImage;
        }

        public static LinearLayout getTotalTicketLayout(ContestViewHolder holder) {
            return holder.totalTicketLayout;
        }

        public static StyleTextView getIssueNumText(ContestViewHolder holder) {
            return holder.issueNumText;
        }

        public static StyleTextView getRebateText(ContestViewHolder holder) {
            return holder.rebateText;
        }

        public static StyleTextView getTotalTicketText(ContestViewHolder holder) {
            return holder.totalTicketText;
        }

        public static StyleTextView getRebateDiamondText(ContestViewHolder holder) {
            return holder.rebateDiamondText;
        }

        public static TextView getRebateLabelText(ContestViewHolder holder) {
            return holder.rebateLabelText;
        }

        public static TextView getMyTicketText(ContestViewHolder holder) {
            return holder.myTicketText;
        }

        public static TextView getNameText(ContestViewHolder holder) {
            return holder.nameText;
        }

        public static TextView getStandUpText(ContestViewHolder holder) {
            return holder.standUpText;
        }

        public static TextView getViewDetailText(ContestViewHolder holder) {
            return holder.viewDetailText;
        }
    }
}
