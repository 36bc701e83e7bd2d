/*
 * Drives the daily task screen: one fetchDailyTask call in loadPageData fills the VIP chest card,
 * the new-user login rewards and the attention task section. For users whose cached sex is 1 it
 * also chains loadNewerTasks and loadSignLog. Beginner tasks hold the task area until none has
 * done_num 0 or 2, and then updateDailyTasks swaps in the daily list with its header of four stage
 * bonus cards and an experience bar. Every request goes through one AppApiRepository tied to the
 * activity lifecycle, and callbacks refill shared lists in place before notifying the adapters
 * built in initView. Boolean in-flight flags drop repeat taps while a claim or sign-in request is
 * pending, and sign-in state lives in signLog plus three SignBean lists that the fold toggle
 * switches between.
 */
package com.jallalor.trimo.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AppUpdateManager;
import app.dialog.TreasureChestDialog;
import app.social.AppApiRepository;

import com.google.android.material.imageview.ShapeableImageView;
import com.gyf.immersionbar.ImmersionBar;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.DailyTaskBean;
import com.jallalor.networklib.bean.PersonalInfoBean;
import com.jallalor.networklib.bean.PhotoBean;
import com.jallalor.networklib.bean.TaskBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.dialog.SignReplenishmentCardDialog;
import com.jallalor.trimo.dialog.SignSuccessDialog;
import com.jallalor.yyhj_lib.cache.OtherManager;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.guide.NewbieGuide;
import com.jallalor.yyhj_lib.guide.core.Controller;
import com.jallalor.yyhj_lib.guide.listener.OnGuideChangedListener;
import com.jallalor.yyhj_lib.guide.listener.OnLayoutInflatedListener;
import com.jallalor.yyhj_lib.guide.model.GuidePage;
import com.jallalor.yyhj_lib.guide.model.HighLight;
import com.jallalor.yyhj_lib.model.EmoticonsConfBean;
import com.jallalor.yyhj_lib.model.SignBean;
import com.jallalor.yyhj_lib.model.SignLogListBean;
import com.jallalor.yyhj_lib.util.AdjustUtil;
import com.jallalor.yyhj_lib.util.AppUtil;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.DensityUtil;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.util.TaskGiftIDUtil;
import com.jallalor.yyhj_lib.util.TextViewUtil;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;
import com.jallalor.yyhj_lib.widget.WKToast;
import com.jallalor.yyhj_lib.widget.WkRelativeLayout;
import com.jallalor.yyhj_lib.widget.view.roundview.RoundLinearLayout;
import com.jallalor.yyhj_lib.widget.view.roundview.RoundTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.miretix.widgetlib.widget.CountdownTextView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.greenrobot.eventbus.ThreadMode;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import androidx.core.content.ContextCompat;

import org.greenrobot.eventbus.Subscribe;

/**
 * Daily task center page.
 * This screen combines sign-in progress, task rewards, task completion, and guide entry points.
 */
public class TaskActivity extends BaseAsyncActivity implements View.OnClickListener {

    /**
     * Whole sign-in card; loadPageData hides it when the cached user sex is not 1, and a
     * successful loadSignLog reply makes it visible again.
     */
    public LinearLayout signLayout;
    public TextView replacementCardButton;
    public ImageView unfoldButton;
    public TextView replacementCardNumber;
    public TextView signButton;
    /**
     * Built in initSignList over displaySigns, so it renders whatever displaySigns was last filled
     * from; only that list's contents change, never the reference.
     */
    public CommonAdapter<SignBean> signAdapter;
    public RecyclerView signRecycler;
    public ConstraintLayout boxBackground;
    public CountdownTextView countdownText;
    public ImageView countdownIcon;
    public RoundTextView boxStatusText;
    public ImageView boxImage;
    public TextView drawDownButton;
    public ConstraintLayout alreadyReceivedLayout;
    public ImageView boxGiftIcon;
    public TextView boxGiftName;
    public TextView boxGiftNumber;
    public RoundLinearLayout newUserRewardsLayout;
    public RecyclerView newUserRewardsRecycler;
    public CommonAdapter<DailyTaskBean.LoginPrizeBean> newUserRewardsAdapter;
    /**
     * Backing list handed to LoginPrizeAdapter; loadPageData clears and refills it from
     * login_prize so the adapter keeps seeing the same instance.
     */
    public List<DailyTaskBean.LoginPrizeBean> newUserRewards = new ArrayList<>();
    public TextView newerTaskTitle;
    public TextView attentTaskTitle;
    /**
     * Page state container: the request callbacks switch it between loading, success, no data,
     * fail and network error, and its retry button reloads the page.
     */
    public WkRelativeLayout stateLayout;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView newerTaskRecycler;
    public RecyclerView dailyTaskRecycler;
    public RecyclerView attentTaskRecycler;
    /**
     * Created in initData and added as a lifecycle observer; every request on this screen goes
     * through it, so nothing that calls it may run before initData.
     */
    public AppApiRepository taskRepository;
    /**
     * The list the sign grid actually draws: either currentWeekSigns or allSigns, chosen by
     * weekUnfolded, rebuilt by updateSignDisplay and by the fold toggle in onClick.
     */
    public List<SignBean> displaySigns = new ArrayList<>();
    /**
     * Every SignBean of the cycle from the last sign log reply: the current list, or
     * last_cycle_list when that one is non-empty.
     */
    public List<SignBean> allSigns = new ArrayList<>();
    /**
     * Block of five entries that holds the first entry not yet signed; updateSignDisplay chooses
     * the block.
     */
    public List<SignBean> currentWeekSigns = new ArrayList<>();
    /**
     * True means the grid shows only currentWeekSigns; the arrow toggle in onClick flips it and
     * swaps displaySigns between allSigns and the current block.
     */
    public boolean weekUnfolded = true;
    /**
     * Passed to getSignLogList2; starts at 0 and becomes 1 once the user cancels the replacement
     * card dialog, and no code here sets it back.
     */
    public int signLogType = 0;
    /**
     * Backing list of BabyTaskAdapter; loadNewerTasks replaces its contents only when a reply
     * still holds an unfinished task, and claim callbacks change items in place.
     */
    public List<TaskBean> newerTasks = new ArrayList<>();
    /**
     * Backing list of ScoreTaskAdapter; refilled only when the attention reply holds a task in
     * state 0 or 2.
     */
    public List<TaskBean> attentTasks = new ArrayList<>();
    /**
     * Backing list of the daily adapter inside headerAdapter; updateDailyTasks replaces its
     * contents only when the reply's daily list is non-empty.
     */
    public List<TaskBean> dailyTasks = new ArrayList<>();
    /**
     * Latest fetchDailyTask payload; updateDailyTasks and updateExtraBonus read it, so they depend
     * on loadPageData having succeeded first.
     */
    public DailyTaskBean dailyTask;
    public CommonAdapter<TaskBean> newerTaskAdapter;
    public CommonAdapter<TaskBean> attentTaskAdapter;
    /**
     * Set while an addSign request is pending, so further taps on the sign button or on a dialog
     * confirm are ignored until a callback clears it.
     */
    public boolean signInProgress = false;
    /**
     * Holds the name of the last bonus card that updateExtraBonus processed with a prize; with
     * cards handled in index order this is the highest such index.
     */
    public String lastGiftName = "";
    /**
     * Denominator for the progress bar, rebuilt on each updateDailyTasks as the sum of experience
     * prizes and forced to 100 when that sum is not positive.
     */
    public float totalExperience = 0;
    /**
     * A claimable flag is true for a stage card whose threshold the current integral reaches and
     * whose reward is not complete; onClick claims only when the tapped card's flag is true.
     */
    public boolean bonus1Claimable = false;
    public boolean bonus2Claimable = false;
    public boolean bonus3Claimable = false;
    public boolean bonus4Claimable = false;
    /**
     * Each not-reached flag stays true until updateExtraBonus finds the integral at or above that
     * card's threshold; a card that is neither claimable nor not reached gets the already-received
     * toast.
     */
    public boolean bonus1NotReached = true;
    public boolean bonus2NotReached = true;
    public boolean bonus3NotReached = true;
    public boolean bonus4NotReached = true;
    /**
     * The four stage bonus cards, the progress bar and the experience text live in the daily list
     * header and are assigned in createDailyHeader, so they stay null until initDailyList has run.
     */
    public FrameLayout bonusFrame1;
    public TextView bonusName1;
    public TextView bonusNumber1;
    public ShapeableImageView bonusVoucher1;
    public FrameLayout bonusFrame2;
    public TextView bonusName2;
    public TextView bonusNumber2;
    public ShapeableImageView bonusVoucher2;
    public FrameLayout bonusFrame3;
    public TextView bonusName3;
    public TextView bonusNumber3;
    public ShapeableImageView bonusVoucher3;
    public FrameLayout bonusFrame4;
    public TextView bonusName4;
    public TextView bonusNumber4;
    public ShapeableImageView bonusVoucher4;
    public ProgressBar progressBar;
    public TextView expText;
    /**
     * Wraps the daily task adapter with the bonus header; updateDailyTasks notifies this wrapper
     * rather than the inner adapter, so positions include the header row.
     */
    public HeaderAndFooterWrapper headerAdapter;
    /**
     * In-flight guard for claimDailyExtAward, cleared in both the success and the error callback.
     */
    public boolean bonusClaiming = false;
    /**
     * Separate guards for the two attention task steps, so a completeTaskScore and a
     * claimTaskScore request may be pending together, but never two of the same kind.
     */
    public boolean attentClaiming = false;
    public boolean attentCompleting = false;
    /**
     * Screen rectangle that the bonus guide highlights; showBonusGuide copies it before building
     * the guide.
     */
    public final Rect highlightRect = new Rect();
    /**
     * When true at onResume, the page reloads once and the flag is cleared.
     */
    public boolean needRefresh = false;
    public View pendingView;
    /**
     * Shared by claimBabyGiftReward and claimTaskReward, which both call completeNewbieTask, so
     * only one beginner task request is in flight at a time.
     */
    public boolean taskRequesting = false;
    /**
     * Last sign log payload; the sign button branch of onClick does nothing while it is null, and
     * signIn adjusts its counters locally before the reload returns.
     */
    public SignLogListBean signLog;
    /**
     * Cached user data; loadPageData reads the sex value from it and openPhotoAlbum reads the
     * blogger flag.
     */
    public SharedManager sharedManager;

    /**
     * No extras are passed; everything on the screen is fetched after initView calls loadPageData.
     */
    public static void newInstance(Context context) {
        context.startActivity(new Intent(context, TaskActivity.class));
    }

    /**
     * Reflect button visual state according to current sign-in status.
     */
    private void updateSignButton(boolean isSigned) {
        // isSigned true gives the grey, disabled signed state; false gives the coloured, enabled
        // click-to-sign state, which signIn also uses after a type 1 sign.
        signButton.setBackgroundResource(isSigned ? R.drawable.shape_efefef_100radius_bg : R.drawable.shape_c2a38f_100radius_bg);
        signButton.setTextColor(isSigned ? ContextCompat.getColor(mContext, R.color.color_cbc8c2) : ContextCompat.getColor(mContext, R.color.white));
        signButton.setText(isSigned ? getString(R.string.signed_in) : getString(R.string.click_sign_in));
        signButton.setEnabled(!isSigned);
    }

    /**
     * Show the guide that highlights highlightRect and claims the beginner gift when it is closed.
     */
    private void showBonusGuide() {
        // The copy is captured by the inner listeners, so later writes to the shared highlightRect
        // do not move or resize a guide that is already built.
        Rect rect = new Rect(highlightRect.left, highlightRect.top, highlightRect.right, highlightRect.bottom);
        // alwaysShow(true) shows the guide on each call, and setEverywhereCancelable(false) keeps
        // a tap anywhere on the page from closing it.
        NewbieGuide.with(this)
                .setLabel("guide4")
                .alwaysShow(true)
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {

                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        // Removing the guide is what triggers the beginner gift claim, and a
                        // successful claim then opens guide5 through showNewerGuide.
                        claimBabyGiftReward();
                    }
                })
                .addGuidePage(
                        GuidePage.newInstance()
                                .setEverywhereCancelable(false)
                                .addHighLight(new RectF(rect), HighLight.Shape.ROUND_RECTANGLE, DensityUtil.dp2px(mContext, 16))
                                .setLayoutRes(R.layout.layout_newer_guide5, R.id.view_click)
                                .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                                    @Override
                                    public void onLayoutInflated(View view, Controller controller) {
                                        // Lines the guide text block up with the highlight: the
                                        // top margin equals the rectangle top, and the click view
                                        // takes the rectangle size, e.g. (40,300,680,420) gives a
                                        // margin of 300 and a 640 by 120 view; absolute
                                        // differences keep both sizes positive.
                                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.findViewById(R.id.ll_guide5).getLayoutParams();
                                        layoutParams.topMargin = rect.top;
                                        LinearLayout.LayoutParams paramsView = (LinearLayout.LayoutParams) view.findViewById(R.id.view_click).getLayoutParams();
                                        paramsView.width = (Math.abs(rect.right - rect.left));
                                        paramsView.height = (Math.abs(rect.bottom - rect.top));
                                    }
                                })
                )
                .show();
    }

    /**
     * Show a follow-up guide prompt after the newer task reward is claimed successfully.
     */
    public final void showNewerGuide() {
        // One page using layout_newer_guide6, with no highlight and no listeners; alwaysShow(true)
        // shows it on every call.
        NewbieGuide.with(this)
                .setLabel("guide5")
                .alwaysShow(true)
                .addGuidePage(
                        GuidePage.newInstance()
                                .setLayoutRes(R.layout.layout_newer_guide6)
                )
                .show();
    }

    /**
     * Show the daily task list and update the progress bar and extra bonus cards from the latest daily task data.
     */
    public final void updateDailyTasks() {
        // The beginner section is hidden unconditionally, so this is called only once beginner
        // tasks are finished or absent.
        CommonHelper.setViewVisibility(newerTaskTitle, View.GONE);
        CommonHelper.setViewVisibility(newerTaskRecycler, View.GONE);
        CommonHelper.setViewVisibility(dailyTaskRecycler, View.VISIBLE);
        // Everything below depends on the last fetched payload; with dailyTask null, only the
        // visibility switch above takes effect.
        if (dailyTask != null) {
            // All bonus flags are reset before recomputing, so a card with no dailyext entry keeps
            // the not-reached, non-claimable state.
            totalExperience = 0;
            bonus1Claimable = false;
            bonus2Claimable = false;
            bonus3Claimable = false;
            bonus4Claimable = false;
            bonus1NotReached = true;
            bonus2NotReached = true;
            bonus3NotReached = true;
            bonus4NotReached = true;
            // An empty or missing daily list keeps the previous dailyTasks and leaves
            // totalExperience at 0, which the fallback below turns into 100.
            if (dailyTask.getDaily() != null && dailyTask.getDaily().size() > 0) {
                dailyTasks.clear();
                dailyTasks.addAll(dailyTask.getDaily());
                if (headerAdapter != null) {
                    headerAdapter.notifyDataSetChanged();
                }
                for (TaskBean item : dailyTasks) {
                    if (item.getPrize() != null && item.getPrize().size() > 0) {
                        for (TaskBean.TaskPrizeBean prize : item.getPrize()) {
                            // 1004 is user experience; its sum is the maximum of the progress bar.
                            if (prize.getGift_id() == 1004) {
                                totalExperience = totalExperience + prize.getGift_num();
                            }
                        }
                    }
                }
            }
            // Each dailyext entry updates one header card; updateExtraBonus acts only for indexes
            // 0 to 3, so further entries change nothing visible.
            if (dailyTask.getDailyext() != null && dailyTask.getDailyext().size() > 0) {
                for (int i = 0; i < dailyTask.getDailyext().size(); i++) {
                    updateExtraBonus(i, dailyTask.getTotal_integral());
                }
            }
            // Fallback denominator that keeps the division below from dividing by zero when no
            // task awards experience.
            if (totalExperience <= 0) {
                totalExperience = 100;
            }
            // Float division, then truncation: an integral of 30 against a totalExperience of 120
            // gives 30/120*100 = 25; with the fallback of 100, the progress equals the integral
            // itself.
            progressBar.setProgress((int) (dailyTask.getTotal_integral() / totalExperience * 100));
            expText.setText(getString(R.string.empirical_value_s, String.valueOf(dailyTask.getTotal_integral())));
        }
    }

    /**
     * Complete the beginner gift task, then show the next guide.
     */
    public final void claimBabyGiftReward() {
        // Drops the call while any beginner task request is pending; the flag is cleared on
        // success and on failure.
        if (taskRequesting) return;
        taskRequesting = true;
        String taskKey = "task_baby_gift";
        taskRepository.completeNewbieTask(taskKey, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> response) {
                // On success every beginner task carrying the baby gift mark is set to done_num 1
                // (no early break), then the follow-up guide is shown; a false status leaves both
                // the list and the guide untouched.
                if (response.isStatu()) {
                    if (newerTasks != null) {
                        for (TaskBean b : newerTasks) {
                            if (taskKey.equals(b.getMark())) {
                                b.setDone_num(1);
                            }
                        }
                        if (newerTaskAdapter != null) {
                            newerTaskAdapter.notifyDataSetChanged();
                        }
                    }
                    showNewerGuide();
                }
                taskRequesting = false;
            }

            @Override
            public void onError(ApiException e) {
                showToast(e.getDisplayMessage());
                taskRequesting = false;
            }
        });
    }

    /**
     * Send a mark-based reward submission for the specified task and refresh the list if successful.
     */
    public final void claimTaskReward(String mark, String disPlayName) {
        if (taskRequesting) return;
        // An empty mark returns before the guard flag is set, so it cannot block later requests.
        if (TextUtils.isEmpty(mark)) return;
        taskRequesting = true;
        taskRepository.completeNewbieTask(mark, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> response) {
                // Only the first task whose mark matches is set to done_num 1.
                if (response.isStatu()) {
                    if (newerTasks != null) {
                        for (TaskBean b : newerTasks) {
                            if (mark.equals(b.getMark())) {
                                b.setDone_num(1);
                                break;
                            }
                        }
                        if (newerTaskAdapter != null) {
                            newerTaskAdapter.notifyDataSetChanged();
                        }
                        // A task counts as unfinished while done_num is 0 or 2, and the loop stops
                        // at the first such task; e.g. done_nums [1,1,2] leave newerFinish false,
                        // while [1,1,1] make it true.
                        boolean newerFinish = true;
                        for (TaskBean b : newerTasks) {
                            if (!(b.getDone_num() == 0 || b.getDone_num() == 2)) {
                                continue;
                            } else {
                                newerFinish = false;
                                break;
                            }
                        }
                        if (newerFinish) {
                            // Once every newer task is fully claimed, remove the beginner task area and show daily tasks.
                            showToast(response.getMsg());
                            // Hides the beginner section and shows the daily list, with its header
                            // recalculated from the cached dailyTask.
                            updateDailyTasks();
                        }
                    }
                    // The analytics event fires on each successful claim, whether or not the
                    // beginner section was just completed.
                    AdjustUtil.addTaskRewardClaimEvent(mContext, mContext.getString(R.string.newer_task), disPlayName);
                }
                taskRequesting = false;
            }

            @Override
            public void onError(ApiException e) {
                showToast(e.getDisplayMessage());
                taskRequesting = false;
            }
        });
    }

    /**
     * Submit an attention task and mark it locally with state 2.
     */
    public final void claimAttentTask(String mark) {
        // Attention tasks advance in two steps: this call (completeTaskScore) sets the matching
        // task to done_num 2, and completeAttentTask (claimTaskScore) later sets it to 1.
        if (attentClaiming) return;
        attentClaiming = true;
        taskRepository.completeTaskScore(mark, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> response) {
                // The guard is cleared before the status check, so a false status still frees the
                // next tap.
                attentClaiming = false;
                if (response.isStatu()) {
                    if (attentTasks != null) {
                        for (TaskBean b : attentTasks) {
                            if (mark.equals(b.getMark())) {
                                b.setDone_num(2);
                                break;
                            }
                        }
                        if (attentTaskAdapter != null) {
                            attentTaskAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                attentClaiming = false;
                showToast(e.getDisplayMessage());
            }
        });
    }

    /**
     * Claim the reward of an attention task and hide the section once all of them are claimed.
     */
    public final void completeAttentTask(String mark) {
        // Second attention step; after setting the task to 1, it applies the same 0-or-2 test used
        // for beginner tasks and hides the whole attention section once no task passes it.
        if (attentCompleting) return;
        attentCompleting = true;
        taskRepository.claimTaskScore(mark, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> response) {
                attentCompleting = false;
                if (response.isStatu()) {
                    if (attentTasks != null) {
                        for (TaskBean b : attentTasks) {
                            if (mark.equals(b.getMark())) {
                                b.setDone_num(1);
                                break;
                            }
                        }
                        if (attentTaskAdapter != null) {
                            attentTaskAdapter.notifyDataSetChanged();
                        }
                        boolean attentFinish = true;
                        for (TaskBean b : attentTasks) {
                            if (!(b.getDone_num() == 0 || b.getDone_num() == 2)) {
                                continue;
                            } else {
                                attentFinish = false;
                                break;
                            }
                        }
                        // Example: states [1,2] keep the section; after the second task turns 1,
                        // states [1,1] hide the title and list and show the server message.
                        if (attentFinish) {
                            showToast(response.getMsg());
                            CommonHelper.setViewVisibility(attentTaskTitle, View.GONE);
                            CommonHelper.setViewVisibility(attentTaskRecycler, View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                attentCompleting = false;
                showToast(e.getDisplayMessage());
            }
        });
    }

    /**
     * Open daily VIP treasure chests to give reward.
     */
    public final void loadVipBoxPrize() {
        // Returns silently if initData has not yet created the repository.
        if (taskRepository == null) {
            return;
        }
        taskRepository.pickVipBox(new AppApiRepository.ResultCallback<BaseBean<DailyTaskBean.VipBoxPrizeBean>>() {
            @Override
            public void onSuccess(BaseBean<DailyTaskBean.VipBoxPrizeBean> response) {
                // The chest dialog opens only for a successful reply with a non-null prize; the
                // box area is updated from that prize only after the dialog reports that the
                // reward was shown.
                if (response.isStatu() && response.getData() != null) {
                    DailyTaskBean.VipBoxPrizeBean prize = response.getData();
                    TreasureChestDialog dialog = new TreasureChestDialog(mContext, prize, new TreasureChestDialog.ChestListener() {
                        @Override
                        public void onRewardShown() {
                            updateVipBoxState(prize);
                        }
                    });
                    dialog.show();
                }
            }

            @Override
            public void onError(ApiException e) {
                WKToast.show(e.getDisplayMessage());
            }
        });
    }

    /**
     * Start the countdown to midnight for the daily VIP treasure chest and reload the page when it ends.
     */
    public final void startCountdown() {
        // java.time is used only on API 26 and above; on older devices neither the time nor the
        // listener is set here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LocalDateTime now = LocalDateTime.now();
            LocalDateTime midnight = now.toLocalDate().plusDays(1).atStartOfDay();
            // Time left until the next local midnight, truncated to whole seconds; e.g. at
            // 22:15:30.4 the duration is 1h44m29.6s, so h=1, m=44, s=29 and millis =
            // (3600+2640+29)*1000 = 6,269,000.
            Duration duration = Duration.between(now, midnight);
            long h = duration.toHours();
            long m = duration.toMinutes() % 60;
            long s = duration.getSeconds() % 60;
            long millis = (h * 3600 + m * 60 + s) * 1000;
            countdownText.setTime(millis);
            // Reaching midnight reloads the whole page, and that reload calls this method again
            // for the next day when a VIP box is present.
            countdownText.setOnCountdownListener(new CountdownTextView.TextCountdownListener() {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    loadPageData();
                }
            });
        }
    }

    /**
     * Update the VIP treasure chest area based on already claimed or claimable state.
     */
    public final void updateVipBoxState(DailyTaskBean.VipBoxPrizeBean vipBoxPrize) {
        // gift_id 0 is treated as not yet claimed and any other value as the id of the claimed
        // prize; gift_num is shown only in the claimed state.
        int type = vipBoxPrize.getGift_id();
        int num = vipBoxPrize.getGift_num();
        if (type == 0) {
            boxStatusText.setText(mContext.getString(R.string.unclaimed));
            CommonHelper.setViewVisibility(drawDownButton, View.VISIBLE);
            CommonHelper.setViewVisibility(boxImage, View.VISIBLE);
            CommonHelper.setViewVisibility(alreadyReceivedLayout, View.GONE);
            drawDownButton.setText(mContext.getString(R.string.draw_down));
            drawDownButton.setTextColor(mContext.getColor(R.color.white));
            drawDownButton.setBackgroundResource(R.drawable.shape_c2a38f_100radius_bg);
            // A tap opens the chest through loadVipBoxPrize; setEnabled(true) undoes the disabled
            // state that loadPageData applies when no VIP box exists.
            drawDownButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadVipBoxPrize();
                }
            });
            drawDownButton.setEnabled(true);
        } else {
            boxStatusText.setText(mContext.getString(R.string.already_received));
            CommonHelper.setViewVisibility(drawDownButton, View.GONE);
            CommonHelper.setViewVisibility(boxImage, View.GONE);
            CommonHelper.setViewVisibility(alreadyReceivedLayout, View.VISIBLE);
            String imageUrl = "";
            // Icon and name come from TaskGiftIDUtil first; only when it returns resource 0 does
            // the emoticon config supply an icon URL, and the config name replaces the default
            // name only when that URL is non-empty.
            EmoticonsConfBean.EmoticonsConfListBean prop = SaveJsonUtil.getEmoticonsConfListBean(mContext, type);
            int resId = TaskGiftIDUtil.getTaskIconId(type);
            String name = TaskGiftIDUtil.getTaskName(mContext, type);
            // Example: an id with a bundled icon uses that resource and TaskGiftIDUtil's name; an
            // id without one, but with a config entry that has an icon URL, loads the URL and
            // shows the config name; otherwise the icon view keeps its previous image.
            if (resId == 0) {
                if (prop != null) {
                    imageUrl = prop.getIcon();
                    if (!TextUtils.isEmpty(imageUrl)) {
                        GlideImageLoad.loadNormalPicture(mContext, imageUrl, boxGiftIcon);
                        name = prop.getName();
                    }
                }
            } else {
                boxGiftIcon.setImageResource(resId);
            }
            boxGiftName.setText(name);
            // The count is passed as a string into the number_s format, e.g. gift_num 3 becomes
            // "3".
            boxGiftNumber.setText(mContext.getString(R.string.number_s, String.valueOf(num)));
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Registration is undone in onDestroy; onMessageEvent receives the sign events.
        EventBusUtils.register(this);
        taskRepository = new AppApiRepository();
        // The repository observes this activity's lifecycle; onDestroy removes it again before
        // calling super.onDestroy.
        getLifecycle().addObserver(taskRepository);
        sharedManager = SharedManager.getInstance(mContext);
    }

    @Override
    public void initImmersionBar() {
        // Dark status bar text; where dark navigation icons are supported, the navigation bar
        // becomes white with dark icons; keyboardEnable lets the layout adjust for the soft
        // keyboard.
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true);
        mImmersionBar.statusBarDarkFont(true, 0.2f);
        if ((ImmersionBar.isSupportNavigationIconDark())) {
            mImmersionBar.navigationBarColor(R.color.white);
            mImmersionBar.navigationBarDarkIcon(true);
        }
        mImmersionBar.init();
    }

    @Override
    public void initView() {
        // Sizes the placeholder view to the status bar height so the content starts below the
        // immersive status bar.
        View statusBar = findViewById(R.id.statusBar);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearParams.height = ImmersionBar.getStatusBarHeight(this);
        statusBar.setLayoutParams(linearParams);
        setTitleText(getString(R.string.daily_task));
        stateLayout = findViewById(R.id.wkRelativeLayout);
        stateLayout.setAllviewBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
        stateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                loadPageData();
            }
        });
        // Starts in the success state; loadPageData switches it to loading as soon as it runs at
        // the end of initView.
        stateLayout.loadSuccess();
        refreshLayout = findViewById(R.id.smartRefreshLayout);
        // Pull refresh and load more are both disabled here, so the listener below fires only if
        // they are enabled somewhere else.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadPageData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadPageData();
            }
        });

        signLayout = findViewById(R.id.ll_sign);
        signButton = findViewById(R.id.tv_sign);
        signButton.setOnClickListener(this);
        replacementCardButton = findViewById(R.id.tv_get_a_replacement_card);
        replacementCardButton.setOnClickListener(this);
        TextViewUtil.addButtomLine(replacementCardButton);
        unfoldButton = findViewById(R.id.iv_unfold_fold);
        unfoldButton.setOnClickListener(this);
        replacementCardNumber = findViewById(R.id.tv_replacement_card_number);
        replacementCardNumber.setText(getString(R.string.replacement_card_s_number, "0"));
        boxBackground = findViewById(R.id.cl_baoxiang_bg);
        countdownText = findViewById(R.id.ctv_countdown_time);
        countdownIcon = findViewById(R.id.iv_countdown_time);
        // Runs before the VIP box is known; loadPageData calls it again and starts the timer only
        // when the payload has a VIP box.
        startCountdown();
        boxStatusText = findViewById(R.id.rtv_text);
        boxImage = findViewById(R.id.iv_baoxiang);
        drawDownButton = findViewById(R.id.tv_draw_down);
        alreadyReceivedLayout = findViewById(R.id.cl_already_received);
        boxGiftIcon = findViewById(R.id.iv_box_gift);
        boxGiftName = findViewById(R.id.tv_gift_name);
        boxGiftNumber = findViewById(R.id.tv_gift_number);
        // Every view lookup and adapter setup must finish before loadPageData, because its
        // callbacks write to these fields and adapters; initDailyList also creates the header
        // whose bonus views updateExtraBonus fills.
        initSignList();
        newUserRewardsLayout = findViewById(R.id.rll_new_user_login_rewards);
        newUserRewardsRecycler = findViewById(R.id.rv_new_rewards);
        initNewUserRewards();
        newerTaskTitle = findViewById(R.id.tv_newer_task_list);
        initNewerList();
        attentTaskTitle = findViewById(R.id.tv_attent_task_list);
        initAttentList();
        initDailyList();
        loadPageData();
    }

    /**
     * Load attention tasks only when the current version allows them to be shown.
     */
    public final void loadAttentTasks() {
        // The section starts hidden and becomes visible only when the reply holds at least one
        // task in state 0 or 2.
        CommonHelper.setViewVisibility(attentTaskTitle, View.GONE);
        CommonHelper.setViewVisibility(attentTaskRecycler, View.GONE);
        OtherManager otherManager = OtherManager.getInstance(mContext);
        String otherVersion = otherManager.getVersion();
        String appVersion = AppUtil.getVersionName(mContext);
        // When isOlderVersion returns true for the stored version against the installed version
        // name, no request is made and the section stays hidden.
        if (AppUpdateManager.isOlderVersion(otherVersion, appVersion)) {
            return;
        }
        taskRepository.getAttentTaskList2(new AppApiRepository.ResultCallback<BaseBean<List<TaskBean>>>() {
            @Override
            public void onSuccess(BaseBean<List<TaskBean>> response) {
                if (response.isStatu() && response.getData() != null && response.getData().size() > 0) {
                    // The loop is only a check: at the first task in state 0 or 2, the whole reply
                    // is copied into attentTasks, the section is shown and the loop breaks; if
                    // every task is in state 1, attentTasks keeps its old contents and stays
                    // hidden.
                    for (TaskBean b : response.getData()) {
                        if (!(b.getDone_num() == 0 || b.getDone_num() == 2)) {
                            continue;
                        } else {
                            CommonHelper.setViewVisibility(attentTaskTitle, View.VISIBLE);
                            CommonHelper.setViewVisibility(attentTaskRecycler, View.VISIBLE);
                            attentTasks.clear();
                            attentTasks.addAll(response.getData());
                            if (attentTaskAdapter != null) {
                                attentTaskAdapter.notifyDataSetChanged();
                            }
                            break;
                        }
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                showToast(e.getDisplayMessage());
            }
        });
    }

    /**
     * Claim the stage bonus on the total progress bar and update bonus card states locally.
     */
    public final void claimExtraBonus() {
        // No index is sent: one claimDailyExtAward request covers the stage rewards, and on
        // success every card whose claimable flag was set is drawn as received.
        if (bonusClaiming) return;
        bonusClaiming = true;
        taskRepository.claimDailyExtAward(new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> response) {
                if (response.isStatu()) {
                    if (bonus1Claimable) {
                        bonusFrame1.setBackgroundResource(R.mipmap.icon_task_daily_header_bonus_received);
                    }
                    if (bonus2Claimable) {
                        bonusFrame2.setBackgroundResource(R.mipmap.icon_task_daily_header_bonus_received);
                    }
                    if (bonus3Claimable) {
                        bonusFrame3.setBackgroundResource(R.mipmap.icon_task_daily_header_bonus_received);
                    }
                    if (bonus4Claimable) {
                        bonusFrame4.setBackgroundResource(R.mipmap.icon_task_daily_header_bonus_received);
                    }
                    // The flags are cleared so that later taps on those cards fall through to the
                    // already-received toast, since their not-reached flags are already false.
                    bonus1Claimable = false;
                    bonus2Claimable = false;
                    bonus3Claimable = false;
                    bonus4Claimable = false;
                    showToast(response.getMsg());
                }
                bonusClaiming = false;
            }

            @Override
            public void onError(ApiException e) {
                showToast(e.getDisplayMessage());
                bonusClaiming = false;
            }
        });
    }

    /**
     * Load the task center page data and fill each section.
     */
    public void loadPageData() {
        // Shows the loading state; each outcome below ends in success, no data, fail or network
        // error.
        stateLayout.loadState();
        taskRepository.fetchDailyTask(new AppApiRepository.ResultCallback<BaseBean<DailyTaskBean>>() {
            @Override
            public void onSuccess(BaseBean<DailyTaskBean> bean) {
                if (bean.isStatu()) {
                    if (bean.getData() != null) {
                        stateLayout.loadSuccess();
                        dailyTask = bean.getData();
                        // Only users whose cached sex is 1 get the beginner or daily task list and
                        // the sign card; for everyone else those sections are hidden and
                        // loadSignLog is not called.
                        int sex = sharedManager.getUserSex();
                        if (sex == 1) {
                            loadNewerTasks();
                            loadSignLog();
                        } else {
                            CommonHelper.setViewVisibility(newerTaskTitle, View.GONE);
                            CommonHelper.setViewVisibility(newerTaskRecycler, View.GONE);
                            CommonHelper.setViewVisibility(dailyTaskRecycler, View.GONE);
                            CommonHelper.setViewVisibility(signLayout, View.GONE);
                        }
                        if (dailyTask != null) {
                            // A missing VIP box prize disables the chest: the countdown is reset
                            // and hidden behind its icon, and the button reads not yet activated.
                            DailyTaskBean.VipBoxPrizeBean vipBox = dailyTask.getVip_box_prize();
                            if (vipBox == null) {
                                boxStatusText.setText(mContext.getString(R.string.limited_to_vip_three_and_above));
                                CommonHelper.setViewVisibility(countdownText, View.INVISIBLE);
                                CommonHelper.setViewVisibility(countdownIcon, View.VISIBLE);
                                countdownText.reset();
                                drawDownButton.setBackgroundResource(R.drawable.shape_efefef_100radius_bg);
                                drawDownButton.setEnabled(false);
                                drawDownButton.setText(mContext.getString(R.string.not_yet_activated));
                                drawDownButton.setTextColor(mContext.getColor(R.color.color_cbc8c2));
                            } else {
                                CommonHelper.setViewVisibility(countdownText, View.VISIBLE);
                                CommonHelper.setViewVisibility(countdownIcon, View.GONE);
                                // The timer is re-armed from the current time before start, so
                                // each reload counts down to the coming midnight.
                                startCountdown();
                                countdownText.start();
                                updateVipBoxState(vipBox);
                            }
                        }
                        // Attention tasks load for every user, independent of the sex branch
                        // above.
                        loadAttentTasks();
                        List<DailyTaskBean.LoginPrizeBean> rateList = bean.getData().getLogin_prize();
                        // A null login_prize hides the new-user rewards card; an empty list still
                        // shows the card, with no items.
                        if (rateList == null) {
                            CommonHelper.setViewVisibility(newUserRewardsLayout, View.GONE);
                        } else {
                            CommonHelper.setViewVisibility(newUserRewardsLayout, View.VISIBLE);
                            newUserRewards.clear();
                            newUserRewards.addAll(rateList);
                            if (newUserRewardsAdapter != null) {
                                newUserRewardsAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        // A successful status with null data shows the no-data state.
                        stateLayout.loadNoData();
                    }
                } else {
                    stateLayout.loadFail();
                }
            }

            @Override
            public void onError(ApiException e) {
                showToast(e.getDisplayMessage());
                stateLayout.loadNetError();
            }
        });
    }

    /**
     * Load newer task data to decide whether the beginner-task module should be shown.
     */
    public final void loadNewerTasks() {
        // Runs after the page data arrives; its outcome decides whether the beginner list or the
        // daily list takes the task area.
        taskRepository.getNewbieTasks(new AppApiRepository.ResultCallback<BaseBean<List<TaskBean>>>() {
            @Override
            public void onSuccess(BaseBean<List<TaskBean>> response) {
                if (response.isStatu()) {
                    if (response.getData() != null && response.getData().size() > 0) {
                        // Same 0-or-2 test as elsewhere: the first unfinished task shows the
                        // beginner section, copies the whole reply and returns before
                        // updateDailyTasks; e.g. done_nums [1,0,1] show beginner tasks, while
                        // [1,1,1] or an empty reply switch to the daily list.
                        for (TaskBean b : response.getData()) {
                            if (!(b.getDone_num() == 0 || b.getDone_num() == 2)) {
                                continue;
                            } else {
                                CommonHelper.setViewVisibility(newerTaskTitle, View.VISIBLE);
                                CommonHelper.setViewVisibility(newerTaskRecycler, View.VISIBLE);
                                CommonHelper.setViewVisibility(dailyTaskRecycler, View.GONE);
                                newerTasks.clear();
                                newerTasks.addAll(response.getData());
                                if (newerTaskAdapter != null) {
                                    newerTaskAdapter.notifyDataSetChanged();
                                }
                                return;
                            }
                        }
                        updateDailyTasks();
                    } else {
                        updateDailyTasks();
                    }
                } else {
                    // A false status fails the whole page state, not just this section.
                    stateLayout.loadFail();
                }
            }

            @Override
            public void onError(ApiException e) {
                showToast(e.getDisplayMessage());
                stateLayout.loadNetError();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each bonus card follows one rule: claimable claims the pending stages, not reached
            // shows the lack of experience toast, and anything else means already received; e.g.
            // threshold 50, integral 60 and not complete claims, while integral 40 shows the lack
            // toast.
            case R.id.fl_extra_bonus1:
                if (bonus1Claimable) {
                    claimExtraBonus();
                } else {
                    if (bonus1NotReached) {
                        showToast(getString(R.string.lack_of_experience));
                    } else {
                        showToast(getString(R.string.already_received));
                    }
                }
                break;
            case R.id.fl_extra_bonus2:
                if (bonus2Claimable) {
                    claimExtraBonus();
                } else {
                    if (bonus2NotReached) {
                        showToast(getString(R.string.lack_of_experience));
                    } else {
                        showToast(getString(R.string.already_received));
                    }
                }
                break;
            case R.id.fl_extra_bonus3:
                if (bonus3Claimable) {
                    claimExtraBonus();
                } else {
                    if (bonus3NotReached) {
                        showToast(getString(R.string.lack_of_experience));
                    } else {
                        showToast(getString(R.string.already_received));
                    }
                }
                break;
            case R.id.fl_extra_bonus4:
                if (bonus4Claimable) {
                    claimExtraBonus();
                } else {
                    if (bonus4NotReached) {
                        showToast(getString(R.string.lack_of_experience));
                    } else {
                        showToast(getString(R.string.already_received));
                    }
                }
                break;
            case R.id.tv_sign:
                if (signLog != null) {
                    // && binds tighter than ||, so the replacement card dialog appears when the
                    // streak is broken or when a last cycle list is present; otherwise a normal
                    // type 0 sign is sent.
                    if (signLog.getIs_break() == 1 || signLog.getLast_cycle_list() != null && !signLog.getLast_cycle_list().isEmpty()) {
                        new SignReplenishmentCardDialog(mContext).setCardNumber(signLog.getSign_card_num()).setOnActionListener(new SignReplenishmentCardDialog.OnCardActionListener() {
                            @Override
                            public void onConfirm() {
                                // Confirming spends a card through a type 1 sign when the count is
                                // positive; otherwise it opens SignDetailActivity.
                                if (signLog.getSign_card_num() > 0) {
                                    signIn(1);
                                } else {
                                    SignDetailActivity.newInstance(mContext);
                                }
                            }

                            @Override
                            public void onCancel() {
                                // Cancelling switches signLogType to 1 for this and every later
                                // sign log request, then reloads.
                                signLogType = 1;
                                loadSignLog();
                            }
                        }).show();
                    } else {
                        signIn(0);
                    }
                }
                break;
            case R.id.tv_get_a_replacement_card:
                SignDetailActivity.newInstance(mContext);
                break;
            case R.id.iv_unfold_fold:
                // With weekUnfolded true only the current block is shown; a tap then shows every
                // sign with the up arrow, and the next tap returns to the block with the down
                // arrow.
                if (weekUnfolded) {
                    weekUnfolded = false;
                    unfoldButton.setImageResource(R.mipmap.icon_arrow_up_sign_2);
                    displaySigns.clear();
                    displaySigns.addAll(allSigns);
                    if (signAdapter != null) {
                        signAdapter.notifyDataSetChanged();
                    }
                } else {
                    weekUnfolded = true;
                    unfoldButton.setImageResource(R.mipmap.icon_arrow_down_sign_2);
                    displaySigns.clear();
                    displaySigns.addAll(currentWeekSigns);
                    if (signAdapter != null) {
                        signAdapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters from the event bus and removes the lifecycle observer before super,
        // mirroring initData.
        EventBusUtils.unregister(this);
        getLifecycle().removeObserver(taskRepository);
        super.onDestroy();
    }

    /**
     * Reload the sign log when a sign-related event arrives.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent messageEvent) {
        // Sign success and sign list refresh events both reload the sign log, and other codes are
        // ignored; ThreadMode.MAIN keeps the resulting view updates on the main thread.
        switch (messageEvent.getCode()) {
            case EventBusConfig.SIGN_SUCCESS:
            case EventBusConfig.REFRESH_SIGN_LIST:
                loadSignLog();
                break;
        }
    }

    @Override
    public void onResume() {
        // needRefresh is consumed here, so each time it is set the page reloads at most once; the
        // page scan analytics event is sent on every resume.
        if (needRefresh) {
            needRefresh = false;
            loadPageData();
        }
        super.onResume();
        AdjustUtil.addPageScanEvent(mContext, 7);
    }

    /**
     * Initialize attention task list
     */
    public final void initAttentList() {
        attentTaskRecycler = findViewById(R.id.recyclerview_attent_task);
        attentTaskRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        // ScoreTaskAdapter receives this activity and attentTasks; callbacks clear and refill that
        // same list before notifying, so the reference must not be replaced.
        attentTaskAdapter = new ScoreTaskAdapter(TaskActivity.this, mContext, R.layout.layout_task_attent_item, attentTasks);
        attentTaskRecycler.setAdapter(attentTaskAdapter);
    }

    /**
     * Initialize daily task list with header
     */
    public final void initDailyList() {
        dailyTaskRecycler = findViewById(R.id.recyclerview_daily_task);
        dailyTaskRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        // The inner adapter is not kept in a field; all updates go through headerAdapter.
        DailyTaskAdapter dailyTaskAdapter = new DailyTaskAdapter(TaskActivity.this, mContext, R.layout.layout_task_daily_item, dailyTasks);
        headerAdapter = new HeaderAndFooterWrapper<>(dailyTaskAdapter);
        // The header must exist before updateDailyTasks runs, because that method fills the bonus
        // views created in createDailyHeader.
        headerAdapter.addHeaderView(createDailyHeader());
        dailyTaskRecycler.setAdapter(headerAdapter);
    }

    /**
     * Initialize new user rewards recycler view
     */
    public final void initNewUserRewards() {
        // Three login rewards per row.
        newUserRewardsRecycler.setLayoutManager(new GridLayoutManager(mContext, 3));
        newUserRewardsAdapter = new LoginPrizeAdapter(this, mContext, R.layout.layout_new_user_rewards, newUserRewards);
        newUserRewardsRecycler.setAdapter(newUserRewardsAdapter);
    }

    /**
     * Initialize newer task list
     */
    public final void initNewerList() {
        newerTaskRecycler = findViewById(R.id.recyclerview_newer_task);
        newerTaskRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        // BabyTaskAdapter receives the activity and newerTasks, which the claim callbacks change
        // in place.
        newerTaskAdapter = new BabyTaskAdapter(TaskActivity.this, mContext, R.layout.layout_task_newer_item, newerTasks);
        newerTaskRecycler.setAdapter(newerTaskAdapter);
    }

    /**
     * Submit login rewards task
     *
     * @param rewardType Reward type identifier
     */
    public final void submitTaskAction(String rewardType) {
        if (taskRepository == null) {
            return;
        }
        // A successful pick reloads the whole page so the login reward card shows the new state; a
        // false status stays silent and errors show a toast.
        taskRepository.pickLoginPrize(rewardType, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> response) {
                if (response.isStatu()) {
                    loadPageData();
                }
            }

            @Override
            public void onError(ApiException e) {
                WKToast.show(e.getDisplayMessage());
            }
        });
    }


    /**
     * Update extra bonus display based on index
     *
     * @param index Bonus index
     * @param exp   User experience
     */
    public final void updateExtraBonus(int index, int exp) {
        // index must lie within dailyext, which the loop in updateDailyTasks ensures; a null entry
        // is skipped entirely.
        TaskBean bonus = dailyTask.getDailyext().get(index);
        if (bonus != null) {
            if (index == 0) {
                // Threshold check: with num 50 and exp 60, a card that is not complete turns
                // selected and becomes claimable, while a complete one shows received and is not
                // claimable; with exp 40 it keeps the default look and stays not reached.
                if (exp >= bonus.getNum()) {
                    if (bonus.isComplete()) {
                        bonusFrame1.setBackgroundResource(R.mipmap.icon_task_daily_header_bonus_received);
                    } else {
                        bonusFrame1.setBackgroundResource(R.mipmap.icon_task_daily_header_bonus_sel);
                    }
                    bonus1Claimable = !bonus.isComplete();
                    bonus1NotReached = false;
                } else {
                    bonusFrame1.setBackgroundResource(R.mipmap.icon_task_daily_header_bonus_def);
                }
                // Only the first prize of a stage is shown; loadGiftName sets the voucher image
                // and returns the name, and the count is rendered as x followed by the amount.
                if (bonus.getPrize() != null && bonus.getPrize().size() > 0) {
                    TaskBean.TaskPrizeBean item = bonus.getPrize().get(0);
                    if (item != null) {
                        String name = loadGiftName(bonusVoucher1, item.getGift_id());
                        lastGiftName = name;
                        bonusName1.setText(name);
                        bonusNumber1.setText("x" + item.getGift_num());
                    }
                }
            } else if (index == 1) {
                // Same threshold rule as the first card, applied to card two.
                if (exp >= bonus.getNum()) {
                    if (bonus.isComplete()) {
                        bonusFrame2.setBackgroundResource(R.mipmap.icon_task_daily_header_bonus_received);
                    } else {
                        bonusFrame2.setBackgroundResource(R.mipmap.icon_task_daily_header_bonus_sel);
                    }
                    bonus2Claimable = !bonus.isComplete();
                    bonus2NotReached = false;
                } else {
                    bonusFrame2.setBackgroundResource(R.mipmap.icon_task_daily_header_bonus_def);
                }
                if (bonus.getPrize() != null && bonus.getPrize().size() > 0) {
                    TaskBean.TaskPrizeBean item = bonus.getPrize().get(0);
                    if (item != null) {
                        String name = loadGiftName(bonusVoucher2, item.getGift_id());
                        lastGiftName = name;
                        bonusName2.setText(name);
                        bonusNumber2.setText("x" + item.getGift_num());
                    }
                }
            } else if (index == 2) {
                // Same threshold rule, applied to card three.
                if (exp >= bonus.getNum()) {
                    if (bonus.isComplete()) {
                        bonusFrame3.setBackgroundResource(R.mipmap.icon_task_daily_header_bonus_received);
                    } else {
                        bonusFrame3.setBackgroundResource(R.mipmap.icon_task_daily_header_bonus_sel);
                    }
                    bonus3Claimable = !bonus.isComplete();
                    bonus3NotReached = false;
                } else {
                    bonusFrame3.setBackgroundResource(R.mipmap.icon_task_daily_header_bonus_def);
                }
                if (bonus.getPrize() != null && bonus.getPrize().size() > 0) {
                    TaskBean.TaskPrizeBean item = bonus.getPrize().get(0);
                    if (item != null) {
                        String name = loadGiftName(bonusVoucher3, item.getGift_id());
                        lastGiftName = name;
                        bonusName3.setText(name);
                        bonusNumber3.setText("x" + item.getGift_num());
                    }
                }
            } else if (index == 3) {
                // Same threshold rule, applied to card four.
                if (exp >= bonus.getNum()) {
                    if (bonus.isComplete()) {
                        bonusFrame4.setBackgroundResource(R.mipmap.icon_task_daily_header_bonus_received);
                    } else {
                        bonusFrame4.setBackgroundResource(R.mipmap.icon_task_daily_header_bonus_sel);
                    }
                    bonus4Claimable = !bonus.isComplete();
                    bonus4NotReached = false;
                } else {
                    bonusFrame4.setBackgroundResource(R.mipmap.icon_task_daily_header_bonus_def);
                }
                if (bonus.getPrize() != null && bonus.getPrize().size() > 0) {
                    TaskBean.TaskPrizeBean item = bonus.getPrize().get(0);
                    if (item != null) {
                        String name = loadGiftName(bonusVoucher4, item.getGift_id());
                        lastGiftName = name;
                        bonusName4.setText(name);
                        bonusNumber4.setText("x" + item.getGift_num());
                    }
                }
            }
        }
    }

    /**
     * Fills the icon, amount and name for a gift id: four ids have bundled icons and strings, 1011
     * changes nothing except the alpha, and any other id is resolved through the saved prop
     * config, with a default image when it has no icon. Received gifts are drawn at alpha 128 of
     * 255, about half opacity.
     */
    public final void bindGiftView(ImageView iconView, TextView numberText, TextView nameText, int giftId, int giftNum, boolean alreadyReceived) {
        switch (giftId) {
            case 1001:
                iconView.setImageResource(R.mipmap.icon_diamond3);
                numberText.setText("x" + giftNum);
                nameText.setText(mContext.getString(R.string.txt_masonry));

                break;
            case 1002:
                iconView.setImageResource(R.mipmap.icon_interaction);
                numberText.setText("x" + giftNum);
                nameText.setText(mContext.getString(R.string.txt_interactive_currency));

                break;
            case 1004:
                iconView.setImageResource(R.mipmap.icon_experience);
                numberText.setText("x" + giftNum);
                nameText.setText(mContext.getString(R.string.txt_user_experience_value));

                break;
            case 1005:
                iconView.setImageResource(R.mipmap.icon_experience);
                numberText.setText("x" + giftNum);
                nameText.setText(mContext.getString(R.string.txt_blogger_experience_value));

                break;
            case 1011:

                break;
            default:
                EmoticonsConfBean.EmoticonsConfListBean propBean = SaveJsonUtil.getPropConfById(mContext, giftId);
                String propName = SaveJsonUtil.getPropNameByBean(propBean);
                String icon = SaveJsonUtil.getPropIconByBean(propBean);
                if (!TextUtils.isEmpty(icon)) {
                    GlideImageLoad.loadFitCenterImage(mContext, icon, iconView);
                } else {
                    iconView.setImageResource(R.mipmap.icon_default_image);
                }
                numberText.setText("x" + giftNum);
                nameText.setText(propName);

                break;
        }
        iconView.setImageAlpha(alreadyReceived ? 128 : 255);
    }

    /**
     * Same id mapping as bindGiftView, but it only sets the icon and returns the name, which is
     * empty for 1011; the alpha is not touched.
     */
    public final String loadGiftName(ImageView iconView, int giftId) {
        String name = "";
        switch (giftId) {
            case 1001:
                iconView.setImageResource(R.mipmap.icon_diamond3);
                name = mContext.getString(R.string.txt_masonry);
                break;
            case 1002:
                iconView.setImageResource(R.mipmap.icon_interaction);
                name = mContext.getString(R.string.txt_interactive_currency);
                break;
            case 1004:
                iconView.setImageResource(R.mipmap.icon_experience);
                name = mContext.getString(R.string.txt_user_experience_value);

                break;
            case 1005:
                iconView.setImageResource(R.mipmap.icon_experience);
                name = mContext.getString(R.string.txt_blogger_experience_value);
                break;
            case 1011:

                break;
            default:
                EmoticonsConfBean.EmoticonsConfListBean propPricesInfoConBean = SaveJsonUtil.getPropConfById(mContext, giftId);
                String propArrayUrl = SaveJsonUtil.getPropIconByBean(propPricesInfoConBean);
                GlideImageLoad.loadFitCenterImage(mContext, propArrayUrl, iconView);
                name = SaveJsonUtil.getPropNameByBean(propPricesInfoConBean);
                break;
        }
        return name;
    }

    /**
     * Picks the block of five around the first entry not yet signed, e.g. with 30 entries and the
     * first unsigned entry at index 12 it takes subList(10, 15); if no entry matches,
     * currentWeekSigns keeps what it held before. It only appends to displaySigns, so the caller
     * clears that list first.
     */
    private void updateSignDisplay() {
        int days = allSigns.size();
        for (int i = 0; i < days; i++) {
            SignBean item = allSigns.get(i);
            if (item.isbTodayUnSign() || item.getIs_sign() == 0) {
                if (i < 5) {
                    // currentWeekSigns is a subList view backed by allSigns, not a copy, so
                    // loadSignLog copies it out before allSigns is rebuilt. The fixed end indices
                    // require allSigns to reach the end of the chosen block; only the block from 25
                    // is cut to the list size.
                    currentWeekSigns = allSigns.subList(0, 5);
                } else if (i < 10) {
                    currentWeekSigns = allSigns.subList(5, 10);
                } else if (i < 15) {
                    currentWeekSigns = allSigns.subList(10, 15);
                } else if (i < 20) {
                    currentWeekSigns = allSigns.subList(15, 20);
                } else if (i < 25) {
                    currentWeekSigns = allSigns.subList(20, 25);
                } else {
                    currentWeekSigns = allSigns.subList(25, days);
                }
                break;
            }
        }
        if (weekUnfolded) {
            displaySigns.addAll(currentWeekSigns);
        } else {
            displaySigns.addAll(allSigns);
        }
    }

    /**
     * type 0 is a normal sign and type 1 spends a replacement card; the in-flight flag drops
     * repeat calls.
     */
    private void signIn(int type) {
        if (signInProgress) return;
        signInProgress = true;
        taskRepository.addSign(type, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> response) {
                if (response.isStatu()) {
                    // After a card sign the button stays enabled through updateSignButton(false);
                    // a normal sign shows the signed, disabled state.
                    if (type == 1) {
                        updateSignButton(false);
                    } else {
                        updateSignButton(true);
                    }
                    // Only the first displayed entry flagged as today's unsigned day is marked
                    // signed, so the grid updates before the reload returns.
                    for (SignBean sign : displaySigns) {
                        if (sign.isbTodayUnSign()) {
                            sign.setbTodayUnSign(false);
                            sign.setIs_sign(1);
                            break;
                        }
                    }
                    if (signAdapter != null) {
                        signAdapter.notifyDataSetChanged();
                    }
                    // Counters change locally so the dialog below can use them at once:
                    // already_days 4 becomes 5, and a type 1 sign lowers the card count by one,
                    // e.g. 2 to 1; loadSignLog then refetches and replaces signLog asynchronously.
                    if (signLog != null) {
                        signLog.setIs_break(0);
                        signLog.setAlready_days(signLog.getAlready_days() + 1);
                        signLog.setToday_is_sign(1);
                        if (type == 1) {
                            signLog.setSign_card_num(signLog.getSign_card_num() - 1);
                            replacementCardNumber.setText(getString(R.string.replacement_card_s_number, String.valueOf(signLog.getSign_card_num())));
                        }
                        loadSignLog();
                        // With a last cycle list present the success dialog shows 30 days;
                        // otherwise it shows the locally increased day count.
                        if (signLog.getLast_cycle_list() != null && !signLog.getLast_cycle_list().isEmpty()) {
                            new SignSuccessDialog(mContext).setDays(30).show();
                        } else {
                            new SignSuccessDialog(mContext).setDays(signLog.getAlready_days()).show();
                        }
                    }
                }
                signInProgress = false;
            }

            @Override
            public void onError(ApiException e) {
                showToast(e.getDisplayMessage());
                signInProgress = false;
            }
        });
    }

    private void loadSignLog() {
        // Uses the current signLogType; a false status fails the whole page state.
        taskRepository.getSignLogList2(signLogType, new AppApiRepository.ResultCallback<BaseBean<SignLogListBean>>() {
            @Override
            public void onSuccess(BaseBean<SignLogListBean> response) {
                if (response.isStatu()) {
                    CommonHelper.setViewVisibility(signLayout, View.VISIBLE);
                    if (response.getData() != null) {
                        signLog = response.getData();
                        replacementCardNumber.setText(getString(R.string.replacement_card_s_number, String.valueOf(signLog.getSign_card_num())));
                        // A reply with an empty list updates only the card count and leaves the
                        // grid and the button as they were.
                        if (response.getData().getList() != null && !response.getData().getList().isEmpty()) {
                            // Example: already_days 3 with today_is_sign 0 flags index 3, the
                            // fourth day, as today's unsigned cell; if today is already signed,
                            // nothing is flagged.
                            int days = response.getData().getAlready_days();
                            currentWeekSigns = new ArrayList<>(currentWeekSigns);
                            allSigns.clear();
                            if (response.getData().getLast_cycle_list() == null || response.getData().getLast_cycle_list().isEmpty()) {
                                updateSignButton(response.getData().getToday_is_sign() == 1);
                                allSigns.addAll(response.getData().getList());
                                for (int i = 0, size = allSigns.size(); i < size; i++) {
                                    SignBean item = allSigns.get(i);
                                    if (days == i) {
                                        if (response.getData().getToday_is_sign() == 0) {
                                            item.setbTodayUnSign(true);
                                            break;
                                        }
                                    }
                                }
                            } else {
                                // With a last cycle list, that list is shown, its final day is
                                // flagged unsigned, the button stays enabled, and the replacement
                                // card dialog opens on every such reply, including the reload that
                                // its cancel button triggers.
                                updateSignButton(false);
                                allSigns.addAll(response.getData().getLast_cycle_list());
                                SignBean item = allSigns.get(allSigns.size() - 1);
                                item.setbTodayUnSign(true);
                                new SignReplenishmentCardDialog(mContext).setCardNumber(signLog.getSign_card_num()).setOnActionListener(new SignReplenishmentCardDialog.OnCardActionListener() {
                                    @Override
                                    public void onConfirm() {
                                        if (signLog.getSign_card_num() > 0) {
                                            signIn(1);
                                        } else {
                                            SignDetailActivity.newInstance(mContext);
                                        }
                                    }

                                    @Override
                                    public void onCancel() {
                                        signLogType = 1;
                                        loadSignLog();
                                    }
                                }).show();
                            }
                            // Cleared here because updateSignDisplay only appends.
                            displaySigns.clear();
                            updateSignDisplay();
                            if (signAdapter != null) {
                                signAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                } else {
                    stateLayout.loadFail();
                }
            }

            @Override
            public void onError(ApiException e) {
                showToast(e.getDisplayMessage());
                stateLayout.loadNetError();
            }
        });
    }

    /**
     * Open photo album selection
     */
    private void openPhotoAlbum() {
        // Fetches personal info and opens the photo album editor, with photo1 entries in the
        // teenager list and photo2 entries in the adult list; if data, info or photos are missing,
        // the editor opens with two empty lists and the cached blogger flag, and a false status
        // opens nothing.
        taskRepository.getPersonalInfo(new AppApiRepository.ResultCallback<BaseBean<PersonalInfoBean>>() {

            @Override
            public void onSuccess(BaseBean<PersonalInfoBean> response) {
                if (response.isStatu()) {
                    if (response.getData() != null && response.getData().getInfo() != null && response.getData().getPhotos() != null) {
                        ArrayList<PhotoBean> teenagerPhotoList = new ArrayList<>();
                        ArrayList<PhotoBean> adultPhotoList = new ArrayList<>();
                        if (response.getData().getPhotos().getPhoto1() != null && response.getData().getPhotos().getPhoto1().size() > 0) {
                            teenagerPhotoList.addAll(response.getData().getPhotos().getPhoto1());
                        }
                        if (response.getData().getPhotos().getPhoto2() != null && response.getData().getPhotos().getPhoto2().size() > 0) {
                            adultPhotoList.addAll(response.getData().getPhotos().getPhoto2());
                        }
                        MineEditPhotoAlbumActivity.newInstance(mContext, teenagerPhotoList, adultPhotoList, response.getData().getInfo().getIsblogger());
                    } else {
                        ArrayList<PhotoBean> teenagerPhotoList = new ArrayList<>();
                        ArrayList<PhotoBean> adultPhotoList = new ArrayList<>();
                        MineEditPhotoAlbumActivity.newInstance(mContext, teenagerPhotoList, adultPhotoList, sharedManager.getIsBlogger());
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                showToast(e.getDisplayMessage());
            }
        });
    }

    /**
     * Inflate the daily task list header with the four extra bonus cards and the progress bar.
     */
    private View createDailyHeader() {
        // Inflated without a parent and then attached as a header by HeaderAndFooterWrapper; each
        // bonus card routes taps to onClick, where its view id selects the card.
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.layout_task_daily_header, null);
        bonusFrame1 = headerView.findViewById(R.id.fl_extra_bonus1);
        bonusFrame1.setOnClickListener(this);
        bonusName1 = headerView.findViewById(R.id.tv_extra_bonus_name1);
        bonusNumber1 = headerView.findViewById(R.id.tv_extra_bonus_number1);
        bonusVoucher1 = headerView.findViewById(R.id.iv_extra_bonus_voucher1);
        bonusFrame2 = headerView.findViewById(R.id.fl_extra_bonus2);
        bonusFrame2.setOnClickListener(this);
        bonusName2 = headerView.findViewById(R.id.tv_extra_bonus_name2);
        bonusNumber2 = headerView.findViewById(R.id.tv_extra_bonus_number2);
        bonusVoucher2 = headerView.findViewById(R.id.iv_extra_bonus_voucher2);
        bonusFrame3 = headerView.findViewById(R.id.fl_extra_bonus3);
        bonusFrame3.setOnClickListener(this);
        bonusName3 = headerView.findViewById(R.id.tv_extra_bonus_name3);
        bonusNumber3 = headerView.findViewById(R.id.tv_extra_bonus_number3);
        bonusVoucher3 = headerView.findViewById(R.id.iv_extra_bonus_voucher3);
        bonusFrame4 = headerView.findViewById(R.id.fl_extra_bonus4);
        bonusFrame4.setOnClickListener(this);
        bonusName4 = headerView.findViewById(R.id.tv_extra_bonus_name4);
        bonusNumber4 = headerView.findViewById(R.id.tv_extra_bonus_number4);
        bonusVoucher4 = headerView.findViewById(R.id.iv_extra_bonus_voucher4);
        progressBar = headerView.findViewById(R.id.pb_progress);
        expText = headerView.findViewById(R.id.tv_exp);
        return headerView;
    }

    private void initSignList() {
        signRecycler = findViewById(R.id.recyclerview_sign);
        // Five columns, matching the five-entry blocks of updateSignDisplay, so the current block
        // fits in one row.
        signRecycler.setLayoutManager(new GridLayoutManager(mContext, 5));
        signAdapter = new CommonAdapter<SignBean>(mContext, R.layout.layout_sign_item, displaySigns) {
            @Override
            public void convert(ViewHolder holder, SignBean item, int position) {
                TextView tvNum = holder.getView(R.id.tv_num);
                TextView tvDay = holder.getView(R.id.tv_day);
                // The signed state takes precedence over today's unsigned flag; only entries with
                // is_sign 0 can show the highlighted today cell.
                if (item.getIs_sign() != 0) {
                    holder.setBackgroundRes(R.id.fl_content, R.mipmap.icon_signed_bg);
                    holder.setBackgroundRes(R.id.fl_avatar, R.mipmap.icon_signed_avatar_bg);
                    tvNum.setTextColor(ContextCompat.getColor(mContext, R.color.color_cbc8c2));
                    tvDay.setTextColor(ContextCompat.getColor(mContext, R.color.color_cbc8c2));
                    TextViewUtil.addUnFakeBold(tvDay);
                } else if (item.isbTodayUnSign()) {
                    holder.setBackgroundRes(R.id.fl_content, R.mipmap.icon_today_unsign_bg);
                    holder.setBackgroundRes(R.id.fl_avatar, R.mipmap.icon_signed_avatar_bg);
                    tvNum.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    tvDay.setTextColor(ContextCompat.getColor(mContext, R.color.color_c2a38f));
                    TextViewUtil.addFakeBold(tvDay);
                } else {
                    holder.setBackgroundRes(R.id.fl_content, R.mipmap.icon_unsign_bg);
                    holder.setBackgroundRes(R.id.fl_avatar, R.mipmap.icon_unsign_avatar_bg);
                    tvNum.setTextColor(ContextCompat.getColor(mContext, R.color.color_c2a38f));
                    tvDay.setTextColor(ContextCompat.getColor(mContext, R.color.color_c2a38f));
                    TextViewUtil.addUnFakeBold(tvDay);
                }
                holder.setText(R.id.tv_num, "+" + item.getGift_num());
                String name;
                ImageView icon = (ImageView) holder.getView(R.id.iv_voucher);
                // Entries with gift_type 2 use their own logo and the gift pack label; all others
                // get their icon from loadGiftNameAndIcon, dimmed once signed, and their label
                // from TaskGiftIDUtil.
                if (item.getGift_type() == 2) {
                    if (!TextUtils.isEmpty(item.getLogo_url())) {
                        GlideImageLoad.loadFitCenterImage(mContext, item.getLogo_url(), icon);
                    } else {
                        icon.setImageResource(R.mipmap.icon_default_image);
                    }
                } else {
                    loadGiftNameAndIcon(icon, item.getGift_id(), item.getGift_num(), item.getIs_sign() != 0);
                }
                holder.setVisible(R.id.iv_signed, item.getIs_sign() != 0);
                int type = item.getGift_type();
                int id = item.getGift_id();
                name = TaskGiftIDUtil.getTaskName(mContext, id);
                if (type == 2) {
                    name = mContext.getString(R.string.gift_pack);
                }

                holder.setText(R.id.tv_gift_name, name);
                tvDay.setText(getString(R.string.di_s_days, String.valueOf(item.getDay())));
            }
        };
        signRecycler.setAdapter(signAdapter);
    }

    /**
     * Same id mapping as bindGiftView, but it returns the name followed by x and the amount, e.g.
     * id 1001 with 50 gives the masonry string followed by x50; 1011 returns an empty string and
     * keeps the icon, and the alpha rule matches bindGiftView.
     */
    public final String loadGiftNameAndIcon(ImageView iconView, int giftId, int giftNum, boolean alreadyReceived) {
        String giftName = "";
        switch (giftId) {
            case 1001:
                giftName = mContext.getString(R.string.txt_masonry) + "x" + giftNum;
                iconView.setImageResource(R.mipmap.icon_diamond3);
                break;
            case 1002:
                giftName = mContext.getString(R.string.txt_interactive_currency) + "x" + giftNum;
                iconView.setImageResource(R.mipmap.icon_interaction);
                break;
            case 1004:
                giftName = mContext.getString(R.string.txt_user_experience_value) + "x" + giftNum;
                iconView.setImageResource(R.mipmap.icon_experience);
                break;
            case 1005:
                giftName = mContext.getString(R.string.txt_blogger_experience_value) + "x" + giftNum;
                iconView.setImageResource(R.mipmap.icon_experience);
                break;
            case 1011:

                break;
            default:
                EmoticonsConfBean.EmoticonsConfListBean propPricesInfoConBean = SaveJsonUtil.getPropConfById(mContext, giftId);
                giftName = SaveJsonUtil.getPropNameByBean(propPricesInfoConBean) + "x" + giftNum;
                String propArrayUrl = SaveJsonUtil.getPropIconByBean(propPricesInfoConBean);
                if (!TextUtils.isEmpty(propArrayUrl)) {
                    GlideImageLoad.loadFitCenterImage(mContext, propArrayUrl, iconView);
                } else {
                    iconView.setImageResource(R.mipmap.icon_default_image);
                }
                break;
        }
        iconView.setImageAlpha(alreadyReceived ? 128 : 255);
        return giftName;
    }

    @Override
    public int setContentView() {
        // Layout resource for this screen's content.
        return R.layout.layout_task;
    }
}
