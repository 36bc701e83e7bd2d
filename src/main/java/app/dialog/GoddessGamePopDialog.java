/*
 * Builds contest popup dialogs from a GoddessContestBean and shows them one at a time through a
 * static queue that every instance shares. showPopups decides which dialogs to enqueue from the
 * static once-per-contest flags and persisted checks in OtherManager. It also updates the
 * CommonService contest fields, posts show/hide events, then shows the head of the queue if no
 * queued dialog is on screen. Each dialog's cancel listener calls showNextPop, so cancelling one
 * brings up the next. popQueueReady becomes true again only when the queue runs dry. The three
 * constructors differ in what they fill: nothing, award amounts, or winner cards.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.utils.widget.ImageFilterView;

import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.route.activitys.HostActivity;
import com.jallalor.trimo.service.CommonService;
import com.jallalor.yyhj_lib.cache.OtherManager;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.model.EventBusEntity;
import com.jallalor.yyhj_lib.model.GoddessContestAwardsBean;
import com.jallalor.yyhj_lib.model.GoddessContestBean;
import com.jallalor.yyhj_lib.model.GoddessContestWinnersBean;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.TypeConversionUtil;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;
import com.jallalor.yyhj_lib.widget.WKToast;
import com.miretix.widgetlib.widget.StyleTextView;

import app.social.AppApiRepository;
import app.util.ImageLoader;
import dialog.BaseDialog2;
import com.jallalor.trimo.route.HostPageType;
import androidx.core.content.ContextCompat;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class GoddessGamePopDialog extends BaseDialog2 implements View.OnClickListener {

    /**
     * Award popup kinds passed to the award constructor; only 2, 3 and 5 change what it shows,
     * while any other value leaves the award text untouched but still records the award id.
     */
    public static final int POP_TYPE_1 = 1;
    public static final int POP_TYPE_2 = 2;
    public static final int POP_TYPE_3 = 3;
    public static final int POP_TYPE_4 = 4;
    public static final int POP_TYPE_5 = 5;
    public static final int POP_TYPE_6 = 6;
    /**
     * These flags are static, so they outlive a single dialog or activity; each is cleared once
     * its popup is enqueued and set back to true only when showPopups sees a contest id different
     * from CommonService.sceneType.
     */
    public static boolean goddessGamePopShown = true; // 女神大赛活动拉起开启
    public static boolean joinQualificationPopShown = true; // 达人参赛资格
    /**
     * True when no queued dialog is on screen; showPopups sets it false before showing one and
     * showNextPop sets it true once the queue is empty, so a second showPopups call while a dialog
     * is up only adds to the queue.
     */
    public static boolean popQueueReady = true;
    public static boolean awardPopShown = true; // 待领奖
    public static boolean stylePopShown = true; // 女神风采
    /**
     * Offer order is display order; the concurrent queue keeps offers and polls from different
     * callers from corrupting it.
     */
    public static final ConcurrentLinkedQueue<BaseDialog2> popQueue = new ConcurrentLinkedQueue<>();

    public LinearLayout bestTalentBgLayout, bestTalentGoddessLayout, bestPopularityBgLayout, bestPopularityGoddessLayout;
    public StyleTextView championNameText, awardMultipleText, bestTalentNameStyled, bestPopularityNameStyled;
    public TextView awardValueText, bestTalentNameText, bestPopularityNameText, todayNoShowText, bloggerTodayNoShowText;
    public ImageFilterView bestTalentHeadView, bestPopularityHeadView;
    /**
     * contestId is set only by the winners constructor and read by the go-to-see button; awardId
     * is set only by the award constructor and sent when claiming.
     */
    public int contestId, awardId;
    /**
     * Toggle states for the two "don't show today" checkboxes; each new dialog starts unchecked
     * and does not read the stored mark back.
     */
    public boolean todayNoShowChecked = false, bloggerTodayNoShowChecked = false;

    /**
     * Used for layouts with no data to fill, such as the join-qualification and activity-open
     * popups; it also raises the content view's Z so it draws above siblings.
     */
    public GoddessGamePopDialog(Context context, int themeResId) {
        super(context, themeResId);
        contentView.setTranslationZ(1);
        initViews();

    }

    /**
     * POP_TYPE_5 fills the name and odds format args and shows diamond income, POP_TYPE_2 shows
     * hdcoin income, POP_TYPE_3 shows score income; bean must be non-null because its id is read
     * for every type.
     */
    public GoddessGamePopDialog(Context context, int themeResId, GoddessContestAwardsBean bean, int type) {
        super(context, themeResId);
        initViews();
        if (type == POP_TYPE_5) {
            championNameText.setFormatArgs(bean.getNick_name());
            awardMultipleText.setFormatArgs(bean.getOdds());
            awardValueText.setText(String.valueOf(bean.getDiamond_income()));
        } else if (type == POP_TYPE_2) {
            awardValueText.setText(String.valueOf(bean.getHdcoin_income()));
        } else if (type == POP_TYPE_3) {
            awardValueText.setText(String.valueOf(bean.getScore_income()));
        }
        awardId = bean.getId();
    }

    /**
     * Both winner cards start visible; any card left without data after the scan is hidden.
     */
    public GoddessGamePopDialog(Context context, int themeResId, List<GoddessContestWinnersBean> winners) {
        super(context, themeResId);
        initViews();
        CommonHelper.setViewVisibility(bestTalentBgLayout, View.VISIBLE);
        CommonHelper.setViewVisibility(bestTalentGoddessLayout, View.VISIBLE);
        CommonHelper.setViewVisibility(bestPopularityBgLayout, View.VISIBLE);
        CommonHelper.setViewVisibility(bestPopularityGoddessLayout, View.VISIBLE);
        GoddessContestWinnersBean data1;
        GoddessContestWinnersBean data2;
        data1 = null;
        data2 = null;
        // Later matches overwrite earlier ones: win "1" fills the first card, "99", "299" or "399"
        // the second, "199" both, and "2", "3" or any other value neither. For example, entries
        // with win "1" then "199" leave the "199" entry in both cards.
        for (GoddessContestWinnersBean bean : winners) {
            if ("1".equals(bean.getWin())) {
                data1 = bean;
            } else if ("2".equals(bean.getWin()) || "3".equals(bean.getWin())) {
                // not shown
            } else if ("99".equals(bean.getWin())) {
                data2 = bean;
            } else if ("199".equals(bean.getWin())) {
                data1 = bean;
                data2 = bean;
            } else if ("299".equals(bean.getWin()) || "399".equals(bean.getWin())) {
                data2 = bean;
            }
        }

        // When both cards have data, contestId ends up taken from the second card because that
        // assignment runs later.
        if (data1 != null) {
            contestId = data1.getContest_id();
            ImageLoader.create().loadUrl(bestTalentHeadView, data1.getAvatar());
            bestTalentNameText.setText(data1.getNick_name());
            bestTalentNameStyled.setFormatArgs(data1.getNick_name());
        } else {
            CommonHelper.setViewVisibility(bestTalentBgLayout, View.GONE);
            CommonHelper.setViewVisibility(bestTalentGoddessLayout, View.GONE);
        }
        if (data2 != null) {
            contestId = data2.getContest_id();
            ImageLoader.create().loadUrl(bestPopularityHeadView, data2.getAvatar());
            bestPopularityNameText.setText(data2.getNick_name());
            bestPopularityNameStyled.setFormatArgs(data2.getNick_name());
        } else {
            CommonHelper.setViewVisibility(bestPopularityBgLayout, View.GONE);
            CommonHelper.setViewVisibility(bestPopularityGoddessLayout, View.GONE);
        }
    }

    /**
     * May call show(), so it must run where dialogs can be shown. A null bean means no active
     * contest and resets the shared contest state. Enqueue order is join qualification, activity
     * open, winner style, then awards, and dialogs appear in that order.
     */
    public static void showPopups(Activity activity, GoddessContestBean goddessContestBean) {
        if (goddessContestBean != null) {
            // A new contest id re-arms every once-per-contest flag, including popQueueReady, so
            // the new contest's popups can start even if an earlier chain never finished.
            if (CommonService.sceneType != goddessContestBean.getId()) {
                joinQualificationPopShown = true; // 用于再次显示达人资格弹窗
                goddessGamePopShown = true; // 用于再次显示女神大赛弹窗
                stylePopShown = true; // 用于再次显示女神风采弹窗
                awardPopShown = true; // 用于再次显示女神待领奖弹窗
                popQueueReady = true; // 用于再次显示弹窗
            }
            CommonService.sceneType = goddessContestBean.getId();
            CommonService.sceneState = goddessContestBean.getLast_id();
            // The first event is posted only when the active state (id above zero) flips; going
            // from id 0 to 7 fires it, going from 7 to 8 does not.
            if (CommonService.sceneFlag != (goddessContestBean.getId() > 0)) {
                CommonService.sceneFlag = goddessContestBean.getId() > 0;
                EventBusEvent eventBusEvent = new EventBusEvent(EventBusConfig.GODDESS_CONTEST_SHOW_HIDE);
                eventBusEvent.setData(goddessContestBean.getId() > 0);
                EventBusUtils.sendEvent(eventBusEvent);
            }
            // The second event is posted on every non-null call, carrying both ids and marking the
            // contest visible when either the current or the last id is positive.
            EventBusEntity eventBusEntity = new EventBusEntity();
            eventBusEntity.bShowGoddessGame = (goddessContestBean.getId() > 0 || goddessContestBean.getLast_id() > 0);
            eventBusEntity.goddessGameId = goddessContestBean.getId();
            eventBusEntity.goddessGameLastId = goddessContestBean.getLast_id();
            EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.GODDESS_CONTEST_SHOW_HIDE2, eventBusEntity));
            // The qualification popup needs the bean's joined flag, the once flag, and
            // OtherManager's per-contest permission, which the blogger checkbox in onClick can set
            // or clear.
            boolean isCanIexsit = OtherManager.getInstance(activity).isShowBloggerGoddessGamePop(CommonService.sceneType);
            if (goddessContestBean.isJoined() && joinQualificationPopShown && isCanIexsit) {
                joinQualificationPopShown = false;
                GoddessGamePopDialog goddessGamePopDialog = new GoddessGamePopDialog(activity, R.layout.dialog_goddess_game_pop_join_qualification);
                popQueue.offer(goddessGamePopDialog);
            }
            boolean showHomeBlogger = false;
            if (SharedManager.getInstance(activity).getUserSex() == 1) {
                showHomeBlogger = true;
            }
            // The activity-open popup needs a positive id, user sex 1 and the persisted first-time
            // flag; that flag is written false at once, so later calls skip it until OtherManager
            // holds true again.
            boolean isFirstLogin = OtherManager.getInstance(activity).isShowGoddessGamePop();
            if (goddessContestBean.getId() > 0 && goddessGamePopShown && showHomeBlogger && isFirstLogin) {
                goddessGamePopShown = false;
                OtherManager.getInstance(activity).setGoddessGamePop(false);
                GoddessGamePopDialog goddessGamePopDialog = new GoddessGamePopDialog(activity, R.layout.dialog_goddess_game_pop_activity_open);
                popQueue.offer(goddessGamePopDialog);
            }
            // Keyed on the first winner's contest id; OtherManager makes the decision with the
            // value 12, and the start time is stored before the dialog is queued so the next check
            // sees it.
            if (goddessContestBean.getWinners() != null && goddessContestBean.getWinners().size() > 0
                    && goddessContestBean.getWinners().get(0) != null && OtherManager.getInstance(activity).
                    isCanShowGoddessStylePop(goddessContestBean.getWinners().get(0).getContest_id(), 12)
                    && stylePopShown) {
                stylePopShown = false;
                OtherManager.getInstance(activity).setGoddessStylePopStartTime(goddessContestBean.getWinners().get(0).getContest_id());
                GoddessGamePopDialog goddessGamePopDialog = new GoddessGamePopDialog(activity, R.layout.dialog_goddess_game_pop_goddess_style, goddessContestBean.getWinners());
                popQueue.offer(goddessGamePopDialog);
            }
            // awardPopShown is cleared before the loop, so awards are enqueued at most once per
            // contest id even if the list changes later.
            if (goddessContestBean.getAwards() != null && goddessContestBean.getAwards().size() > 0) {
                if (awardPopShown) {
                    awardPopShown = false;
                    for (GoddessContestAwardsBean bean : goddessContestBean.getAwards()) {
                        if (bean.getStatus() == 1) { // 检验领取状态
                            continue;
                        }
                        // One award can yield up to three dialogs, in diamond, score, hdcoin
                        // order; with diamond "10", score "0" and hdcoin "5" the diamond and
                        // hdcoin dialogs are queued. Incomes are strings converted by
                        // TypeConversionUtil.
                        if (TypeConversionUtil.stringToFloat(bean.getDiamond_income()) > 0) { // 土豪
                            GoddessGamePopDialog manappPopDialog = new GoddessGamePopDialog(activity, R.layout.dialog_goddess_game_pop_man_win_award, bean, POP_TYPE_5);
                            popQueue.offer(manappPopDialog);
                        }
                        if (TypeConversionUtil.stringToFloat(bean.getScore_income()) > 0) { // 才艺冠军
                            GoddessGamePopDialog allPopDialog = new GoddessGamePopDialog(activity, R.layout.dialog_goddess_game_pop_talent_champion, bean, POP_TYPE_3);
                            popQueue.offer(allPopDialog);
                        }
                        if (TypeConversionUtil.stringToFloat(bean.getHdcoin_income()) > 0) { // 人气冠军
                            GoddessGamePopDialog manPopDialog = new GoddessGamePopDialog(activity, R.layout.dialog_goddess_game_pop_popularity_champion, bean, POP_TYPE_2);
                            popQueue.offer(manPopDialog);
                        }
                    }
                }
            }
            // A null or empty blogger id list clears the cached ids instead of keeping the
            // previous ones.
            if (goddessContestBean.getBlogger_ids() != null && goddessContestBean.getBlogger_ids().size() > 0) {
                CommonService.cachedIds = goddessContestBean.getBlogger_ids();
            } else {
                CommonService.cachedIds = null;
            }
        } else {
            // Clears every contest field and posts both hide events on each null call, even if the
            // contest was already hidden.
            CommonService.sceneType = 0;
            CommonService.sceneState = 0;
            CommonService.cachedIds = null;
            CommonService.sceneFlag = false;
            EventBusEvent eventBusEvent = new EventBusEvent(EventBusConfig.GODDESS_CONTEST_SHOW_HIDE);
            eventBusEvent.setData(false);
            EventBusUtils.sendEvent(eventBusEvent);
            EventBusEntity eventBusEntity = new EventBusEntity();
            eventBusEntity.bShowGoddessGame = false;
            eventBusEntity.goddessGameId = 0;
            eventBusEntity.goddessGameLastId = 0;
            EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.GODDESS_CONTEST_SHOW_HIDE2, eventBusEntity));
        }
        // Runs after either branch, so dialogs queued earlier can still start after a null bean.
        if (popQueueReady) {
            BaseDialog2 nextDialog = popQueue.poll();
            if (nextDialog != null) {
                popQueueReady = false;
                nextDialog.show();
            }
        }
    }

    /**
     * Shared by all constructors; the dialog is set not cancelable and not cancelled by outside
     * touch, so the buttons' cancel() calls are what end it and trigger the queue advance.
     */
    public final void initViews() {
        setTransparentBackground().setWidthScale(0.9f)
                .setGravity(Gravity.CENTER)
                .setCancelableAndOutside(false, false);
        // Only cancel is hooked, not dismiss, so any path that ends a queued dialog must use
        // cancel() for the next one to appear.
        setOnCancelListener((DialogInterface.OnCancelListener) dialog -> {
            showNextPop((DialogInterface) dialog);
        });
        bindViews();
    }

    /**
     * Static so any queued dialog can advance the shared queue; on an empty queue it marks the
     * queue ready so the next showPopups call can start a new chain.
     */
    public static void showNextPop(DialogInterface dialog) {
        BaseDialog2 nextDialog = popQueue.poll();
        if (nextDialog != null) {
            nextDialog.show();
        } else {
            popQueueReady = true;
            popQueue.clear();
        }
    }

    /**
     * Buttons are wired by id, the other fields are looked up in the inflated content, and the two
     * checkbox texts get listeners only when the layout contains them.
     */
    private void bindViews() {
        setChildClickListener(R.id.tv_immediately_go_to, this);
        setChildClickListener(R.id.tv_go_to_see, this);
        setChildClickListener(io.rong.imkit.R.id.iv_close, this);
        setChildClickListener(R.id.tv_receive_award, this);
        bestTalentBgLayout = (LinearLayout) findContentViewById(R.id.ll_best_talent_bg);
        bestTalentHeadView = (ImageFilterView) findContentViewById(R.id.ifv_best_talent_goddess_head);
        bestTalentNameText = (TextView) findContentViewById(R.id.tv_best_talent_goddess_name);
        bestTalentNameStyled = (StyleTextView) findContentViewById(R.id.stv_best_talent_goddess_name);
        bestTalentGoddessLayout = (LinearLayout) findContentViewById(R.id.ll_best_talent_goddess);
        bestPopularityBgLayout = (LinearLayout) findContentViewById(R.id.ll_best_popularity_bg);
        bestPopularityHeadView = (ImageFilterView) findContentViewById(R.id.ifv_best_popularity_goddess_head);
        bestPopularityNameText = (TextView) findContentViewById(R.id.tv_best_popularity_goddess_name);
        bestPopularityNameStyled = (StyleTextView) findContentViewById(R.id.stv_best_popularity_goddess_name);
        bestPopularityGoddessLayout = (LinearLayout) findContentViewById(R.id.ll_best_popularity_goddess);
        awardValueText = (TextView) findContentViewById(R.id.tv_award_value);
        awardMultipleText = (StyleTextView) findContentViewById(R.id.stv_award_multiple);
        championNameText = (StyleTextView) findContentViewById(R.id.stv_champion_name);
        todayNoShowText = (TextView) findContentViewById(R.id.tv_today_no_show);
        if (todayNoShowText != null) {
            todayNoShowText.setOnClickListener(this);
        }
        bloggerTodayNoShowText = (TextView) findContentViewById(R.id.itv_blogger_today_no_show);
        if (bloggerTodayNoShowText != null) {
            bloggerTodayNoShowText.setOnClickListener(this);
        }
    }

    /**
     * Checkbox clicks flip the toggle, store or clear the per-contest "today" mark in OtherManager
     * under CommonService.sceneType, and swap icon and color; navigation and close buttons call
     * cancel() so the next queued popup appears.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_today_no_show) {
            if (todayNoShowChecked) {
                todayNoShowChecked = false;
                OtherManager.getInstance(context).clearGoddessGamePopIsTodayShowTime(CommonService.sceneType);
                todayNoShowText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_box_today_no_show_def, 0, 0, 0);
                todayNoShowText.setTextColor(ContextCompat.getColor(getContext(), io.rong.imkit.R.color.color_999999));
            } else {
                todayNoShowChecked = true;
                OtherManager.getInstance(context).setGoddessGamePopIsTodayShowTime(CommonService.sceneType);
                todayNoShowText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_box_today_no_show_sel, 0, 0, 0);
                todayNoShowText.setTextColor(ContextCompat.getColor(getContext(), io.rong.sight.R.color.white));
            }
        } else if (view.getId() == R.id.itv_blogger_today_no_show) {
            if (bloggerTodayNoShowChecked) {
                bloggerTodayNoShowChecked = false;
                OtherManager.getInstance(context).clearBloggerGoddessGamePopIsTodayShowTime(CommonService.sceneType);
                bloggerTodayNoShowText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_box_today_no_show_def, 0, 0, 0);
                bloggerTodayNoShowText.setTextColor(ContextCompat.getColor(getContext(), io.rong.imkit.R.color.color_999999));
            } else {
                bloggerTodayNoShowChecked = true;
                OtherManager.getInstance(context).setBloggerGoddessGamePopIsTodayShowTime(CommonService.sceneType);
                bloggerTodayNoShowText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_box_today_no_show_sel, 0, 0, 0);
                bloggerTodayNoShowText.setTextColor(ContextCompat.getColor(getContext(), io.rong.sight.R.color.white));
            }
        } else if (view.getId() == R.id.tv_immediately_go_to) { // 立即前往
            HostActivity.launchModule(HostPageType.GODDESS_GAME_LIST);
            cancel();
        } else if (view.getId() == R.id.tv_go_to_see) {
            // With a contest id taken from a winner card the list opens on that contest; otherwise
            // it opens the list plainly.
            if (contestId > 0) {
                HostActivity.launchModuleWithArg(HostPageType.GODDESS_GAME_LIST, "id", contestId);
            } else {
                HostActivity.launchModule(HostPageType.GODDESS_GAME_LIST);
            }
            cancel();
        } else if (view.getId() == io.rong.imkit.R.id.iv_close) {
            cancel();
        } else if (view.getId() == R.id.tv_receive_award) {
            // Claims by awardId; the dialog cancels on both success and error, so a failed claim
            // still advances the queue, and the success toast appears only when the response
            // status is true.
            new AppApiRepository().collectGoddessContestAward(awardId, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
                @Override
                public void onSuccess(BaseBean<Void> backBean) {
                    if (backBean.isStatu()) {
                        WKToast.show(GoddessGamePopDialog.this.context.getString(R.string.draw_down_success));
                    }
                    GoddessGamePopDialog.this.cancel();
                }

                @Override
                public void onError(ApiException e) {
                    WKToast.show(e.getDisplayMessage());
                    GoddessGamePopDialog.this.cancel();
                }
            });
        }
    }
}
