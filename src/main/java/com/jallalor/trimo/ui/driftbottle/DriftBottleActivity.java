/*
 * Runs the drift bottle home screen. It loads free counts, prices and prize rates from the
 * repository on every resume, and it shows a list of prize rates and a timed barrage of prize
 * winners that refetches each time it finishes. Each throw or pick flow raises a touch-swallowing
 * overlay (unclickView), plays a one-shot GIF, and calls the API from the GIF's stop callback; the
 * overlay is lowered later by the result, error or dialog-close handling. Single-pick results go
 * to WishBottlePickDialog, which calls back through PickListener, and a report from
 * DriftBottleDialog arrives in onReport. Two pieces of state are shared across these flows: the
 * prices set by loadHomeData, and selectedPickIndex, which onThrowBack sets and the throw
 * animation's stop callback reads.
 */
package com.jallalor.trimo.ui.driftbottle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.social.AppApiRepository;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gyf.immersionbar.ImmersionBar;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.WishBottleHomeBean;
import com.jallalor.networklib.bean.WishBottlePickBatchBean;
import com.jallalor.networklib.bean.WishBottlePickBean;
import com.jallalor.networklib.bean.WishBottlePrizeUsersBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.dialog.DriftBottleDialog;
import com.jallalor.trimo.dialog.DriftBottleReportFeedbackDialog;
import com.jallalor.trimo.dialog.LaoBottleRulesWarnDialog;
import com.jallalor.trimo.dialog.ThrowDriftBottleContentDialog;
import com.jallalor.trimo.ui.mine.MineRechargeGemDialogActivity;
import com.jallalor.trimo.widget.BarrageView;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.util.ActivityManager;
import com.jallalor.yyhj_lib.util.AppUtil;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.DateUtil;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;
import com.jallalor.yyhj_lib.util.fresco.GifController;
import com.jallalor.yyhj_lib.widget.StrokeTextView;
import com.jallalor.yyhj_lib.widget.WKToast;
import com.jallalor.yyhj_lib.widget.view.roundview.RoundConstraintLayout;
import com.jallalor.yyhj_lib.widget.view.roundview.RoundTextView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.rong.imkit.picture.tools.DoubleUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

import app.dialog.TenDrawRewardDialog;
import app.dialog.WishBottlePickDialog;
import app.dialog.TenPullHintDialog;

/**
 * 漂流瓶主页
 */
public class DriftBottleActivity extends BaseAsyncActivity implements View.OnClickListener,
        WishBottlePickDialog.PickListener, DriftBottleDialog.DriftBottleListener {

    /**
     * Every API call goes through this repository, and each method null-checks it before use. It
     * is registered as a lifecycle observer in initData and removed in onDestroy.
     */
    private AppApiRepository presenter;

    private ImageView seagullAnimView;//海鸥动画

    private SimpleDraweeView throwBottleAnimView;//扔漂流瓶动画
    private SimpleDraweeView laoBottleAnimView;//捞漂流瓶动画

    private StrokeTextView throwFreeTimesText;//扔瓶免费次数
    private RoundTextView throwPaymentText;//扔瓶消费
    private RoundTextView tenLaoPaymentText;//十连捞瓶消费
    private StrokeTextView laoFreeTimesText;//捞瓶免费次数
    private RoundTextView laoPaymentText;//捞瓶消费

    /**
     * Full-screen blocker made visible while an animation or request runs. Its touch listener
     * consumes all events, so the buttons beneath it cannot start a second flow.
     */
    private View unclickView;//不可点击区域

    private LaoBottleRulesWarnDialog rulesWarnDialog;//漂流瓶须知Dialog

    private ThrowDriftBottleContentDialog throwContentDialog;//发送漂流瓶Dialog

    /**
     * Holds the latest single-pick dialog. It is replaced on each successful pick and dismissed by
     * submitPick on both success and error.
     */
    private WishBottlePickDialog pickDialog;//捞起的漂流瓶展示Dialog

    /**
     * Created anew in onOpenBottle and kept here so that onReport can close it after a successful
     * report.
     */
    private DriftBottleDialog bottleResultDialog;//漂流瓶结果
    private SharedManager sharedManager;

    private BarrageView barrageView;//中奖弹幕通知

    private RoundConstraintLayout rewardListLayout;//概率列表
    private RecyclerView rewardRecyclerView;
    private CommonAdapter<WishBottleHomeBean.PrizeRateBean> rewardAdapter;
    /**
     * Backing list owned by rewardAdapter. loadHomeData clears and refills this same instance
     * instead of replacing it, so the adapter keeps pointing at the current rows.
     */
    private List<WishBottleHomeBean.PrizeRateBean> prizeRates = new ArrayList<>();

    /**
     * These counts and prices are overwritten by every successful loadHomeData. Until the first
     * response arrives they stay 0, so a TenPullHintDialog opened before then receives a price of
     * 0.
     */
    private int freeCreateCount = 0;//扔瓶次数目
    private int freePickCount = 0;//捞瓶次数目
    private int createPrice = 0;//扔瓶钻石消耗数
    private int pickPrice = 0;//一次捞瓶消耗钻石数
    /**
     * Derived as pickPrice * 10 in loadHomeData; for example, a pick price of 20 gives 200.
     */
    private int tenPullPrice = 0;//十连捞瓶消耗钻石数
    /**
     * Index chosen through the pick dialog's throw-back. The value 0 means nothing was picked, and
     * the throw animation then skips submitPick.
     */
    private int selectedPickIndex = 0;
    /**
     * Main-looper handler that queues the delayed barrage entries. onDestroy removes all of its
     * pending callbacks.
     */
    private final Handler barrageHandler = new Handler(Looper.getMainLooper());

    /**
     * Starts the screen with a bare intent and no extras, because all of its data is fetched from
     * the repository.
     */
    public static void newInstance(Context c) {
        Intent intent = new Intent(c, DriftBottleActivity.class);
        c.startActivity(intent);
    }

    @Override
    public int setContentView() {
        return R.layout.activity_drift_bottle;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Observing the lifecycle ties the repository to this activity. onDestroy removes the
        // observer again.
        presenter = new AppApiRepository();
        getLifecycle().addObserver(presenter);
        // Supplies the blogger flag read in initView and the ten-pull hint flag read before each
        // ten-pull.
        sharedManager = SharedManager.getInstance(mContext);
    }

    @Override
    public void initImmersionBar() {
        // Sets dark status-bar text. The navigation bar is made white with dark icons only where
        // the device supports dark navigation icons.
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
        // Pairs with the unregister call in onDestroy. onMessageEvent then receives throw and pick
        // events on the main thread.
        EventBusUtils.register(this);
        seagullAnimView = findViewById(R.id.iv_seagull_anim);
        GlideImageLoad.loadNormalGif(mContext, R.mipmap.seagull_anim, seagullAnimView);
        throwBottleAnimView = findViewById(R.id.iv_throw_bottle_anim);
        laoBottleAnimView = findViewById(R.id.iv_lao_bottle_anim);
        //扔瓶免费次数
        throwFreeTimesText = findViewById(R.id.stv_throw_free_times);
        //扔瓶消费
        throwPaymentText = findViewById(R.id.rtv_throw_payment);
        //十连捞瓶消费
        tenLaoPaymentText = findViewById(R.id.rtv_ten_lao_payment);
        //捞瓶免费次数
        laoFreeTimesText = findViewById(R.id.stv_lao_free_times);
        //捞瓶消费
        laoPaymentText = findViewById(R.id.rtv_lao_payment);
        unclickView = findViewById(R.id.view_unclick);
        // Returning true consumes every touch, so while the overlay is visible the controls under
        // it never receive clicks.
        unclickView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.ll_my_bottle).setOnClickListener(this);
        findViewById(R.id.ll_drift_bottle_warn).setOnClickListener(this);
        findViewById(R.id.btn_throw_bottle_bg).setOnClickListener(this);
        findViewById(R.id.btn_ten_draws_reward).setOnClickListener(this);
        findViewById(R.id.btn_lao_yi_lao_bg).setOnClickListener(this);

        // 加载概率列表
        rewardListLayout = findViewById(R.id.rcl_reward_list);
        //如果是博主，不显示概率列表
        if (sharedManager.getIsBlogger() == 1) {
            // Only a blogger flag of exactly 1 hides the list; any other value leaves it visible.
            CommonHelper.setViewVisibility(rewardListLayout, View.GONE);
        } else {
            CommonHelper.setViewVisibility(rewardListLayout, View.VISIBLE);
        }
        rewardRecyclerView = findViewById(R.id.rv_reward);
        // The adapter is bound to the still-empty prizeRates here, so rows appear once
        // loadHomeData fills that list.
        setupRewardList();
        // 加载中奖通知
        barrageView = findViewById(R.id.barrageView);
        // When every queued entry has finished, the winners are fetched again, so the barrage
        // keeps refilling while the screen is open.
        barrageView.setOnAllBarrageEndListener(new BarrageView.OnAllBarrageEndListener() {
            @Override
            public void onAllBarrageEnd() {
                loadPrizeUsers();
            }
        });
        // First fetch of the winners; every later fetch is triggered by the end listener above.
        loadPrizeUsers();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Home data reloads on every resume, so counts and prices also refresh after returning
        // from the recharge screen or any other screen.
        loadHomeData();
    }

    @Override
    public void onDestroy() {
        // Pending barrage runnables are dropped before teardown so that none of them runs against
        // barrageView after destruction.
        barrageHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        if (presenter != null) {
            getLifecycle().removeObserver(presenter);
        }
        EventBusUtils.unregister(this);
    }

    /**
     * 隐藏不可点击区域
     */
    @Override
    public void show() {
        // The base class's show hook is used here only to lower the touch blocker.
        CommonHelper.setViewVisibility(unclickView, View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Taps that fall inside the fast-double-click window are ignored, which keeps a second
        // dialog or animation from starting off one gesture.
        if (DoubleUtils.isFastDoubleClick()) return;
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_my_bottle:
                MyBottleActivity.newInstance(mContext);
                break;
            case R.id.ll_drift_bottle_warn:
                //漂流瓶须知
                if (rulesWarnDialog == null) {
                    rulesWarnDialog = new LaoBottleRulesWarnDialog(mContext);
                }
                // The dialog is created once, reused across taps, and shown only when it is not
                // already on screen.
                if (!rulesWarnDialog.isShowing()) {
                    rulesWarnDialog.show();
                }
                break;
            case R.id.btn_throw_bottle_bg:
                //发送漂流瓶
                if (throwContentDialog == null) {
                    throwContentDialog = new ThrowDriftBottleContentDialog();
                }
                // A single fragment instance is kept. The isVisible guard stops it from being
                // added twice, and onMessageEvent reads the same visibility.
                if (!throwContentDialog.isVisible()) {
                    throwContentDialog.show(getSupportFragmentManager(), "");
                }
                break;
            case R.id.btn_lao_yi_lao_bg:
                //捞一捞
                onGetAnother();
                break;
            case R.id.btn_ten_draws_reward:
                // 十连捞瓶
                tenPull();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent event) {
        switch (event.getCode()) {
            case EventBusConfig.THROW_DRIFT_BOTTLE_SUCCESS:
                //发送漂流瓶弹窗显示时，播放扔瓶动画并刷新首页数据
                if (throwContentDialog != null && throwContentDialog.isVisible()) {
                    // Resetting the index to 0 makes the throw animation's stop callback skip
                    // submitPick, because this throw sends a new bottle rather than returning a
                    // picked one. The dialog is dismissed only after the animation and the refresh
                    // have been started.
                    selectedPickIndex = 0;
                    playThrowBottleAnim();
                    loadHomeData();
                    throwContentDialog.dismiss();
                }
                break;
            case EventBusConfig.GO_TO_LAO_DRIFT_BOTTLE:
                //捞一个漂流瓶
                playLaoBottleAnim(true);
                break;
        }
    }

    // ===== WishBottlePickDialog item点击回调（通过 PickListener 接口）=====

    @Override
    public void onThrowBack(int index) {
        // 用户在 pick dialog 中选择了扔回
        selectedPickIndex = index;
        // The index is stored before the animation starts, because the animation's stop callback
        // reads it to decide whether to submit the throw-back.
        playThrowAnimIfTop();
    }

    /**
     * The single-pick button in onClick calls this same method. Passing true routes the
     * animation's end to pickBottle instead of the batch flow.
     */
    @Override
    public void onGetAnother() {
        // 捞一捞（单次捞瓶）
        playLaoBottleAnim(true);
    }

    @Override
    public void onReply(WishBottlePickBean pick) {
        // Confirms the pick on the server before opening the message screen.
        markPickMessage(pick);
    }

    @Override
    public void onOpenBottle(WishBottlePickBean pick, int index) {
        // A fresh dialog is built for each bottle, with this activity as its listener. It is
        // stored so that a later report can dismiss it.
        bottleResultDialog = new DriftBottleDialog(mContext, pick, index, this);
        bottleResultDialog.show();
    }

    @Override
    public void onReport(int type, int targetId) {
        if (presenter != null) {
            // Only a success status closes the result dialog and shows the feedback dialog. A
            // false status changes nothing on screen, and an error shows a toast.
            presenter.reportWishBottle(type, targetId, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
                @Override
                public void onSuccess(BaseBean<Void> response) {
                    if (response.isStatu()) {
                        if (bottleResultDialog != null && bottleResultDialog.isShowing()) {
                            bottleResultDialog.dismiss();
                        }
                        DriftBottleReportFeedbackDialog dialog = new DriftBottleReportFeedbackDialog(mContext);
                        dialog.show();
                    }
                }

                @Override
                public void onError(ApiException e) {
                    WKToast.show(e.getDisplayMessage());
                }
            });
        }
    }

    // ==================== 捞瓶相关 ====================

    /**
     * 十连捞瓶
     */
    private void tenPull() {
        boolean isHint = sharedManager.getIsTenPullHint();
        // When the ten-pull hint flag is set, the pull starts without the TenPullHintDialog.
        // Otherwise the pull only starts after onConfirm.
        if (isHint) {
            playLaoBottleAnim(false);
        } else {
            // The hint shows tenPullPrice, which is the last loaded pickPrice times 10.
            TenPullHintDialog dialog = new TenPullHintDialog(mContext, tenPullPrice,
                    new TenPullHintDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            playLaoBottleAnim(false);
                        }
                    });
            dialog.show();
        }
    }

    /**
     * 捞瓶动画播放完成后，调用捞瓶 API
     */
    private void playLaoBottleAnim(boolean isPickAfterAnim) {
        // The overlay goes up before the GIF starts so that no other flow can begin while it
        // plays. Exceptions from starting the GIF are swallowed.
        try {
            CommonHelper.setViewVisibility(unclickView, View.VISIBLE);
            CommonHelper.setViewVisibility(laoBottleAnimView, View.VISIBLE);
            // The GIF plays once, and its onStop callback is where the API call for this flow
            // starts.
            GlideImageLoad.loadOneTimeResIdGif(mContext, R.mipmap.lao_bottle_anim, laoBottleAnimView, new GifController.GifListener() {
                @Override
                public void onStart(Animatable animatable) {
                }

                @Override
                public void onRepeat(Animatable animatable, int loopNumber) {
                }

                @Override
                public void onStop(Animatable animatable) {
                    // true selects the single pick and false selects the ten-pull batch. The GIF
                    // view is hidden here, but the overlay stays up until the API result handling
                    // lowers it.
                    if (isPickAfterAnim) {
                        pickBottle();
                    } else {
                        showBatchList();
                    }
                    CommonHelper.setViewVisibility(laoBottleAnimView, View.GONE);
                }
            });
        } catch (Exception e) {
            // Failed to start animation, ignore
        }
    }

    /**
     * 调用捞瓶 API（单次）
     */
    private void pickBottle() {
        if (presenter != null) {
            presenter.pickWishBottle(new AppApiRepository.ResultCallback<BaseBean<WishBottlePickBean>>() {
                @Override
                public void onSuccess(BaseBean<WishBottlePickBean> response) {
                    // A successful pick leaves the overlay up while the pick dialog is open;
                    // submitPick is one of the places that lowers it.
                    if (response.isStatu()) {
                        // 刷新首页数据并显示 Pick Dialog
                        loadHomeData();
                        WishBottlePickBean pick = response.getData();
                        pickDialog = new WishBottlePickDialog(mContext, pick, DriftBottleActivity.this);
                        pickDialog.show();
                    } else if (response.getCode() == 5) {
                        // 打开钻石充值弹窗
                        CommonHelper.setViewVisibility(unclickView, View.GONE);
                        // Before opening the recharge screen the overlay is lowered, so the home
                        // screen is usable again afterwards.
                        MineRechargeGemDialogActivity.start(mContext, 1, 0L, 0L);
                    } else {
                        // Any other non-success response lowers the overlay and shows no message.
                        CommonHelper.setViewVisibility(unclickView, View.GONE);
                    }
                }

                @Override
                public void onError(ApiException e) {
                    CommonHelper.setViewVisibility(unclickView, View.GONE);
                    WKToast.show(e.getDisplayMessage());
                }
            });
        }
    }

    /**
     * 调用捞瓶 API（十连）
     */
    private void showBatchList() {
        // The loading dialog is dismissed in both the success and error callbacks below.
        showLoadingProgressDialog();
        if (presenter != null) {
            presenter.pickWishBottleBatch(new AppApiRepository.ResultCallback<BaseBean<List<WishBottlePickBatchBean>>>() {
                @Override
                public void onSuccess(BaseBean<List<WishBottlePickBatchBean>> response) {
                    if (response.isStatu()) {
                        List<WishBottlePickBatchBean> results = new ArrayList<>();
                        // The result is copied into a fresh list before it is handed to
                        // TenDrawRewardDialog.
                        results.addAll(response.getData());
                        // The reward dialog gets the copied list. Its listener decides what
                        // happens when it is closed or when "again" is pressed.
                        TenDrawRewardDialog dialog = new TenDrawRewardDialog(mContext, results);
                        dialog.setListener(new TenDrawRewardDialog.RewardListener() {
                            @Override
                            public void onClose() {
                                // After a successful batch, closing this dialog is what lowers the
                                // overlay.
                                CommonHelper.setViewVisibility(unclickView, View.GONE);
                            }

                            @Override
                            public void onAgainClick() {
                                // Uses the same hint-flag rule as tenPull, so a repeated ten-pull
                                // skips or asks for confirmation in the same way. The overlay is
                                // raised again by playLaoBottleAnim.
                                boolean isHint = sharedManager.getIsTenPullHint();
                                if (isHint) {
                                    playLaoBottleAnim(false);
                                } else {
                                    TenPullHintDialog dialog = new TenPullHintDialog(mContext, tenPullPrice,
                                            new TenPullHintDialog.ConfirmListener() {
                                                @Override
                                                public void onConfirm() {
                                                    playLaoBottleAnim(false);
                                                }
                                            });
                                    dialog.show();
                                }
                            }
                        });
                        dialog.show();
                    } else {
                        CommonHelper.setViewVisibility(unclickView, View.GONE);
                    }
                    // Runs after the reward dialog is shown or the overlay is lowered, on both
                    // status branches.
                    dissprogressDialog();
                }

                @Override
                public void onError(ApiException e) {
                    WKToast.show(e.getDisplayMessage());
                    CommonHelper.setViewVisibility(unclickView, View.GONE);
                    dissprogressDialog();
                }
            });
        }
    }

    /**
     * "打开漂流瓶"：确认捞起 + 跳转 MyBottleMessageActivity.startActivityForBottle
     */
    private void markPickMessage(WishBottlePickBean pick) {
        if (presenter != null) {
            // The confirmation is sent with getPick_id, while navigation uses getId, which is a
            // different field of the same pick. On failure only a toast appears and no navigation
            // happens.
            presenter.confirmWishBottlePick(pick.getPick_id(), new AppApiRepository.ResultCallback<BaseBean<Void>>() {
                @Override
                public void onSuccess(BaseBean<Void> response) {
                    if (response.isStatu()) {
                        // 跳转到漂流瓶消息（传递消息ID）
                        MyBottleMessageActivity.start(mContext, pick.getId());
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
     * "扔回漂流瓶"：提交扔回并关闭 Pick Dialog
     */
    private void submitPick(int action) {
        if (presenter != null) {
            // The action sent is the index stored by onThrowBack. Home data reloads only on a
            // success status, but the pick dialog is closed and the overlay lowered in every
            // outcome.
            presenter.cancelWishBottlePick(action, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
                @Override
                public void onSuccess(BaseBean<Void> response) {
                    if (response.isStatu()) {
                        loadHomeData();
                    }
                    if (pickDialog != null && pickDialog.isShowing()) {
                        pickDialog.dismiss();
                    }
                    // 关闭不可点击区域
                    CommonHelper.setViewVisibility(unclickView, View.GONE);
                }

                @Override
                public void onError(ApiException e) {
                    WKToast.show(e.getDisplayMessage());
                    // 关闭不可点击区域
                    CommonHelper.setViewVisibility(unclickView, View.GONE);
                    if (pickDialog != null && pickDialog.isShowing()) {
                        pickDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * 播放扔漂流瓶动画，结束后如有选中的扔回项则提交扔回
     */
    public void playThrowBottleAnim() {
        try {
            CommonHelper.setViewVisibility(unclickView, View.VISIBLE);
            CommonHelper.setViewVisibility(throwBottleAnimView, View.VISIBLE);
            GlideImageLoad.loadOneTimeResIdGif(mContext, R.mipmap.throw_bottle_anim, throwBottleAnimView, new GifController.GifListener() {
                @Override
                public void onStart(Animatable animatable) {
                }

                @Override
                public void onRepeat(Animatable animatable, int loopNumber) {
                }

                @Override
                public void onStop(Animatable animatable) {
                    // A nonzero index means this throw came from a pick dialog's throw-back, so it
                    // is submitted; 0 means a new bottle was sent and there is nothing to submit.
                    if (selectedPickIndex != 0) {
                        submitPick(selectedPickIndex);
                    }
                    CommonHelper.setViewVisibility(throwBottleAnimView, View.GONE);
                    // The overlay is lowered as soon as the GIF ends, even while the asynchronous
                    // submitPick is still running; submitPick lowers it again when it finishes.
                    CommonHelper.setViewVisibility(unclickView, View.GONE);
                }
            });
        } catch (Exception ignored) {
            // Failed to start animation, ignore
        }
    }

    /**
     * DriftBottleActivity 当前处于栈顶时播放扔漂流瓶动画
     */
    private void playThrowAnimIfTop() {
        // Throw-back callbacks can arrive while another screen is on top. In that case no
        // animation runs, and since submission happens only in the animation's stop callback,
        // nothing is submitted either.
        Activity topActivity = ActivityManager.getInstance().getTopActivity();
        if (topActivity != null && topActivity instanceof DriftBottleActivity) {
            playThrowBottleAnim();
        }
    }

    // ==================== 首页数据 ====================

    /**
     * 加载漂流瓶首页数据
     */
    private void loadHomeData() {
        if (presenter != null) {
            presenter.getWishBottleHome(new AppApiRepository.ResultCallback<BaseBean<WishBottleHomeBean>>() {
                @Override
                public void onSuccess(BaseBean<WishBottleHomeBean> response) {
                    // Only a success status with non-null data updates the fields and texts;
                    // otherwise they keep their previous values.
                    if (response.isStatu()) {
                        WishBottleHomeBean home = response.getData();
                        if (home != null) {
                            freeCreateCount = home.getFree_create_count();
                            freePickCount = home.getFree_pick_count();
                            createPrice = home.getCreate_price();
                            pickPrice = home.getPick_price();
                            // For example, a pick price of 15 gives 150, which is shown on the
                            // ten-pull button and passed to TenPullHintDialog.
                            tenPullPrice = pickPrice * 10;

                            throwFreeTimesText.setText(mContext.getString(R.string.free_times_s_times,
                                    String.valueOf(freeCreateCount)));
                            throwPaymentText.setText(mContext.getString(R.string.payment_s_zuan_time,
                                    String.valueOf(createPrice)));
                            tenLaoPaymentText.setText(mContext.getString(R.string.payment_s_zuan_time,
                                    String.valueOf(tenPullPrice)));
                            laoFreeTimesText.setText(mContext.getString(R.string.free_times_s_times,
                                    String.valueOf(freePickCount)));
                            laoPaymentText.setText(mContext.getString(R.string.payment_s_zuan_time,
                                    String.valueOf(pickPrice)));

                            // 加载概率列表
                            if (home.getPrize_rate() != null) {
                                prizeRates.clear();
                                prizeRates.addAll(home.getPrize_rate());
                                if (rewardAdapter != null) {
                                    rewardAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                }

                @Override
                public void onError(ApiException e) {
                    WKToast.show(e.getDisplayMessage());
                }
            });
        }
    }


    // ==================== 概率列表与中奖通知 ====================

    /**
     * 初始化概率列表 RecyclerView
     */
    private void setupRewardList() {
        rewardRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // The adapter holds a reference to prizeRates. convert writes each item's name and value
        // into the row exactly as received.
        rewardAdapter = new CommonAdapter<WishBottleHomeBean.PrizeRateBean>(mContext,
                R.layout.layout_reward_probability_item, prizeRates) {
            @Override
            public void convert(ViewHolder holder, WishBottleHomeBean.PrizeRateBean item, int position) {
                TextView title = holder.getView(R.id.tv_reward_title);
                TextView value = holder.getView(R.id.tv_reward_value);
                String itemTitle = item.getName();
                String itemValue = item.getValue();
                title.setText(itemTitle);
                value.setText(itemValue);
            }
        };
        rewardRecyclerView.setAdapter(rewardAdapter);
    }

    /**
     * 加载中奖用户列表（弹幕）
     */
    private void loadPrizeUsers() {
        // The language code is read once per fetch and decides the spacing between barrage
        // entries.
        final String language = AppUtil.LanguageCode(mContext);
        if (presenter != null) {
            presenter.getWishBottlePrizeUsers(new AppApiRepository.ResultCallback<BaseBean<List<WishBottlePrizeUsersBean>>>() {
                @Override
                public void onSuccess(BaseBean<List<WishBottlePrizeUsersBean>> response) {
                    if (response.isStatu()) {
                        CommonHelper.setViewVisibility(barrageView, View.VISIBLE);
                        List<WishBottlePrizeUsersBean> users = response.getData();
                        if (users != null) {
                            for (int i = 0; i < users.size(); i++) {
                                WishBottlePrizeUsersBean item = users.get(i);
                                if (item == null) continue;
                                String userName = item.getName();
                                int diamonds = item.getProp_num();
                                // The 1000L literal makes the multiplication long, so timestamps
                                // in seconds become milliseconds without int overflow. The
                                // resulting text is shown in the barrage entry.
                                String timeText = DateUtil.dateDiffSimple2(DateUtil.getDateToSecString(item.getTime() * 1000L),
                                        DateUtil.getCurrentTimeSec());
                                // Only more than 100 diamonds counts as highlighted; exactly 100
                                // gets the plain style.
                                boolean highlight = diamonds > 100;
                                final int delayTime;
                                // 英语每条间隔2秒，其余语言1.5秒
                                if ("en".equals(language)) {
                                    // Delays grow with the index. In English, entries 0, 1 and 2
                                    // appear after 2000, 4000 and 6000 ms; in other languages
                                    // after 1500, 3000 and 4500 ms. A skipped null item still uses
                                    // its index and so leaves a gap.
                                    delayTime = (i + 1) * 2000;
                                } else {
                                    delayTime = (i + 1) * 1500;
                                }
                                showBarrageMessage(userName, diamonds, timeText, highlight, delayTime);
                            }
                        }
                    } else {
                        CommonHelper.setViewVisibility(barrageView, View.GONE);
                    }
                }

                @Override
                public void onError(ApiException e) {
                    CommonHelper.setViewVisibility(barrageView, View.GONE);
                    WKToast.show(e.getDisplayMessage());
                }
            });
        }
    }

    /**
     * 在 BarrageView 中显示中奖弹幕，delayTime 控制延时出现效果
     */
    private void showBarrageMessage(String userName, int diamonds, String timeText, boolean highlight, int delayTime) {
        // Both backgrounds are decoded on every call, before the delay starts, and the runnable
        // picks one of them by highlight.
        final Bitmap redBg = BitmapFactory.decodeResource(getResources(), R.mipmap.barrage_red_bg);
        final Bitmap whiteBg = BitmapFactory.decodeResource(getResources(), R.mipmap.barrage_white_bg);
        // 使用 Handler 延迟显示，模拟延迟加入效果
        Handler handler = barrageHandler;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The text is built when the runnable fires, from the arguments captured at
                // scheduling time. A highlighted entry gets the red background with white text;
                // any other gets the white background with color_c2a38f.
                String content = mContext.getString(R.string.congratulations_to_s_for_obtaining_s_diamonds_s, userName,
                        String.valueOf(diamonds), timeText);
                barrageView.addBarrage(content, highlight ? redBg : whiteBg,
                        highlight ? Color.WHITE : mContext.getColor(R.color.color_c2a38f));
            }
        }, delayTime);
    }
}
