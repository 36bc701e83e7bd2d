/*
 * Runs the drift-bottle screen: throwing a bottle, fishing one up, and a scrolling barrage of
 * recent prize winners. Tapping the fish button or picking "get another" plays a one-shot GIF,
 * then calls pickWishBottle, whose result dialog calls back into this activity to reply, open,
 * report or throw the bottle back. A throw-back stores the bottle id in pendingReward, and the end
 * of the throw animation sends it to the server through claimBottleReward. unclickView is shown
 * while each animation runs and hidden along each completion path, so the screen takes no taps in
 * between. Counts and prices are refreshed on every resume and after each pick, claim or throw.
 */
package com.jallalor.trimo.ui.driftbottle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.social.AppApiRepository;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gyf.immersionbar.ImmersionBar;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.WishBottleHomeBean;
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
import com.jallalor.yyhj_lib.util.ActivityManager;
import com.jallalor.yyhj_lib.util.AppUtil;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.DateUtil;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;
import com.jallalor.yyhj_lib.util.fresco.GifController;
import com.jallalor.yyhj_lib.widget.WKToast;
import com.jallalor.yyhj_lib.widget.view.roundview.RoundTextView;

import app.dialog.WishBottlePickDialog;

import io.rong.imkit.picture.tools.DoubleUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the click listener and both dialog listener interfaces, so the pick result dialog and
 * the opened-bottle dialog report user actions back into this activity.
 */
public class DriftBottleBloggerActivity extends BaseAsyncActivity implements View.OnClickListener, WishBottlePickDialog.PickListener, DriftBottleDialog.DriftBottleListener {
    public SimpleDraweeView throwBottleAnimView, laoBottleAnimView;
    public ImageView seagullAnimView;
    public TextView freeTimesText;
    public RoundTextView paymentButton;
    /**
     * Full-screen overlay that swallows touches. It is shown when an animation starts and hidden
     * by the animation end, the pick failure paths, the claim callbacks or show().
     */
    public View unclickView;
    public LaoBottleRulesWarnDialog rulesWarnDialog;
    public ThrowDriftBottleContentDialog throwContentDialog;
    public WishBottlePickDialog pickResultDialog;
    public DriftBottleDialog pickDialog;
    public AppApiRepository presenter;
    public com.jallalor.yyhj_lib.cache.SharedManager sharedManager;
    public BarrageView barrageView;
    /**
     * Filled by loadHomeData from the home response; only freePickCount and pickPrice are written
     * into on-screen text.
     */
    public int freeCreateCount = 0, freePickCount = 0, createPrice = 0, pickPrice = 0;
    /**
     * Holds the bottle id from the latest throw-back; zero means there is nothing to claim when
     * the throw animation ends.
     */
    public int pendingReward = 0;

    /**
     * Starts the screen with a plain intent that carries no extras.
     */
    public static void newInstance(Context context) {
        context.startActivity(new Intent(context, DriftBottleBloggerActivity.class));
    }

    @Override
    public int setContentView() {
        return R.layout.activity_drift_bottle_blogger;
    }

    @Override
    public void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true);
        mImmersionBar.statusBarDarkFont(true, 0.2f);
        // The navigation bar is only recolored white with dark icons on devices where ImmersionBar
        // reports dark icon support.
        if (ImmersionBar.isSupportNavigationIconDark()) {
            mImmersionBar.navigationBarColor(R.color.white);
            mImmersionBar.navigationBarDarkIcon(true);//底部黑色
        }
        mImmersionBar.init();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        presenter = new AppApiRepository();
        // Binding the repository to the lifecycle lets it follow the activity; onDestroy removes
        // the observer. If this has not run before initView, the presenter null guard makes the
        // first prize-user load return without a request.
        getLifecycle().addObserver(presenter);
        sharedManager = com.jallalor.yyhj_lib.cache.SharedManager.getInstance(mContext);
    }

    @Override
    public void initView() {
        // Registration is needed for onMessageEvent to receive throw-success and go-fish events;
        // onDestroy unregisters.
        EventBusUtils.register(this);
        seagullAnimView = findViewById(R.id.iv_seagull_anim);
        GlideImageLoad.loadNormalGif(mContext, R.mipmap.seagull_anim, seagullAnimView);
        throwBottleAnimView = findViewById(R.id.iv_throw_bottle_anim);
        laoBottleAnimView = findViewById(R.id.iv_lao_bottle_anim);
        freeTimesText = findViewById(R.id.tv_lao_free_times);
        paymentButton = findViewById(R.id.rtv_lao_payment);
        unclickView = findViewById(R.id.view_unclick);
        // Returning true consumes every touch, so views under the overlay get no input while it is
        // visible.
        unclickView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_my_bottle).setOnClickListener(this);
        findViewById(R.id.tv_drift_bottle_warn).setOnClickListener(this);
        findViewById(R.id.btn_throw_bottle_bg).setOnClickListener(this);
        findViewById(R.id.btn_lao_yi_lao_bg).setOnClickListener(this);
        barrageView = findViewById(R.id.barrageView);
        // When the barrage runs out of items it fetches the winner list again, so the barrage
        // keeps looping for as long as the screen is open.
        barrageView.setOnAllBarrageEndListener(new BarrageView.OnAllBarrageEndListener() {
            @Override
            public void onAllBarrageEnd() {
                loadPrizeUsers();
            }
        });
        loadPrizeUsers();
    }

    @Override
    public void onClick(View v) {
        // Drops a tap that comes too soon after the previous one, so dialogs and animations are
        // not started twice.
        if (DoubleUtils.isFastDoubleClick()) return;
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_my_bottle:
                MyBottleActivity.newInstance(mContext);
                break;
            case R.id.tv_drift_bottle_warn:
                // The rules dialog is built once and reused; it is only shown if it is not already
                // showing.
                if (rulesWarnDialog == null) {
                    rulesWarnDialog = new LaoBottleRulesWarnDialog(mContext);
                }
                if (!rulesWarnDialog.isShowing()) {
                    rulesWarnDialog.show();
                }
                break;
            case R.id.btn_throw_bottle_bg:
                // The throw dialog is a fragment dialog kept in a field. The throw-success event
                // handler checks this same instance, so it must be reused rather than recreated on
                // each tap.
                if (throwContentDialog == null) {
                    throwContentDialog = new ThrowDriftBottleContentDialog();
                }
                if (!throwContentDialog.isVisible()) {
                    throwContentDialog.show(getSupportFragmentManager(), "");
                }
                break;
            // Takes the same path as "get another" from the result dialog: play the fishing
            // animation, then pick.
            case R.id.btn_lao_yi_lao_bg:
                onGetAnother();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            getLifecycle().removeObserver(presenter);
        }
        EventBusUtils.unregister(this);
    }

    /**
     * Delivered on the main thread, so the handlers can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent event) {
        switch (event.getCode()) {
            case EventBusConfig.THROW_DRIFT_BOTTLE_SUCCESS:
                // 扔瓶子成功：播放扔瓶子动画并刷新首页数据
                if (throwContentDialog != null && throwContentDialog.isVisible()) {
                    // A throw from the content dialog is not a throw-back. Clearing the id makes
                    // the animation's onStop skip claimBottleReward.
                    pendingReward = 0;
                    playThrowBottleAnim();
                    loadHomeData();
                    throwContentDialog.dismiss();
                }
                break;
            case EventBusConfig.GO_TO_LAO_DRIFT_BOTTLE:
                // 播放捞瓶子动画
                playLaoBottleAnim();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so counts and prices are current after returning from other
        // screens such as the recharge screen.
        loadHomeData();
    }

    private void loadHomeData() {
        if (presenter == null) return;
        presenter.getWishBottleHome(new AppApiRepository.ResultCallback<BaseBean<WishBottleHomeBean>>() {
            @Override
            public void onSuccess(BaseBean<WishBottleHomeBean> value) {
                // The fields and labels change only when the status is true and data is present;
                // otherwise the old values stay, and a request error only shows a toast.
                if (value.isStatu()) {
                    WishBottleHomeBean homeData = value.getData();
                    if (homeData != null) {
                        freeCreateCount = homeData.getFree_create_count();
                        freePickCount = homeData.getFree_pick_count();
                        createPrice = homeData.getCreate_price();
                        pickPrice = homeData.getPick_price();
                        // For example, a freePickCount of 3 is formatted into the free-times
                        // string as "3", and a pickPrice of 10 goes into the payment label as
                        // "10".
                        freeTimesText.setText(mContext.getString(R.string.free_times_s_times, String.valueOf(freePickCount)));
                        paymentButton.setText(mContext.getString(R.string.payment_s_zuan_time, String.valueOf(pickPrice)));
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                WKToast.show(e.getDisplayMessage());
            }
        });
    }

    @Override
    public void onThrowBack(int bottleId) {
        // Stores the id first, because the throw animation reads it when it ends. The animation
        // plays only if this activity is on top.
        pendingReward = bottleId;
        playThrowBottleIfVisible();
    }

    @Override
    public void onReply(WishBottlePickBean pick) {
        // Confirms the pick on the server; the message screen opens only after a successful
        // status.
        confirmPick(pick);
    }

    @Override
    public void onOpenBottle(WishBottlePickBean pick, int bottlePickPos) {
        // 打开捞走的瓶子
        pickDialog = new DriftBottleDialog(mContext, pick, bottlePickPos, this);
        pickDialog.show();
    }

    @Override
    public void onGetAnother() {
        // 播放捞瓶子动画
        playLaoBottleAnim();
    }

    @Override
    public void onReport(int wishBottleId, int reportType) {
        if (presenter == null) return;
        // On success the opened bottle dialog is closed and a feedback dialog appears; a false
        // status does nothing visible.
        presenter.reportWishBottle(wishBottleId, reportType, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> value) {
                if (value.isStatu()) {
                    if (pickDialog != null && pickDialog.isShowing()) {
                        pickDialog.dismiss();
                    }
                    new DriftBottleReportFeedbackDialog(mContext).show();
                }
            }

            @Override
            public void onError(ApiException e) {
                WKToast.show(e.getDisplayMessage());
            }
        });
    }

    private void pickWishBottle() {
        if (presenter == null) return;
        presenter.pickWishBottle(new AppApiRepository.ResultCallback<BaseBean<WishBottlePickBean>>() {
            @Override
            public void onSuccess(BaseBean<WishBottlePickBean> value) {
                // The overlay stays up after a successful pick; it is later hidden by show() or by
                // the claim callbacks.
                if (value.isStatu()) {
                    // 更新免费的捞瓶次数
                    loadHomeData();
                    WishBottlePickBean pickData = value.getData();
                    pickResultDialog = new WishBottlePickDialog(mContext, pickData, DriftBottleBloggerActivity.this);
                    pickResultDialog.show();
                } else {
                    // Code 5 sends the user to the recharge screen. Any other failed status only
                    // hides the overlay, without a message.
                    if (value.getCode() == 5) {
                        CommonHelper.setViewVisibility(unclickView, View.GONE);
                        MineRechargeGemDialogActivity.start(mContext, 1, 0L, 0L);
                    } else {
                        CommonHelper.setViewVisibility(unclickView, View.GONE);
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                CommonHelper.setViewVisibility(unclickView, View.GONE);
                WKToast.show(e.getDisplayMessage());
            }
        });
    }

    private void claimBottleReward(int bottleId) {
        if (presenter == null) return;
        // Sends the thrown-back bottle id through the cancel-pick request. Success and error both
        // close the result dialog and hide the overlay; counts reload only when the status is
        // true.
        presenter.cancelWishBottlePick(bottleId, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> value) {
                if (value.isStatu()) {
                    loadHomeData();
                }
                if (pickResultDialog != null && pickResultDialog.isShowing()) {
                    pickResultDialog.dismiss();
                }
                CommonHelper.setViewVisibility(unclickView, View.GONE);
            }

            @Override
            public void onError(ApiException e) {
                WKToast.show(e.getDisplayMessage());
                CommonHelper.setViewVisibility(unclickView, View.GONE);
                if (pickResultDialog != null && pickResultDialog.isShowing()) {
                    pickResultDialog.dismiss();
                }
            }
        });
    }

    private void confirmPick(WishBottlePickBean pick) {
        if (presenter == null) return;
        // The server confirmation uses the pick id, while the message screen is opened with the
        // bottle's own id.
        presenter.confirmWishBottlePick(pick.getPick_id(), new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> value) {
                if (value.isStatu()) {
                    // 跳转 MyBottleMessageActivity 页面
                    MyBottleMessageActivity.start(mContext, pick.getId());
                }
            }

            @Override
            public void onError(ApiException e) {
                WKToast.show(e.getDisplayMessage());
            }
        });
    }

    /**
     * Shows the overlay before the GIF starts so nothing can be tapped during the animation. The
     * GIF plays once, and its stop callback starts the pick request.
     */
    public final void playLaoBottleAnim() {
        try {
            CommonHelper.setViewVisibility(unclickView, View.VISIBLE);
            CommonHelper.setViewVisibility(laoBottleAnimView, View.VISIBLE);
            GlideImageLoad.loadOneTimeResIdGif(mContext, R.mipmap.lao_bottle_anim, laoBottleAnimView, new GifController.GifListener() {
                @Override
                public void onStart(Animatable animatable) {

                }

                @Override
                public void onRepeat(Animatable animatable, int i) {

                }

                @Override
                public void onStop(Animatable animatable) {
                    // 播放完捞一捞动画后，调捞瓶子接口
                    pickWishBottle();
                    // The fishing GIF view is hidden after the request is sent; the overlay stays
                    // up until the pick result path hides it.
                    CommonHelper.setViewVisibility(laoBottleAnimView, View.GONE);
                }
            });
        } catch (Exception e) {
            // 忽略
        }
    }

    /**
     * The throw counterpart of the fishing animation: overlay up, a one-time GIF, and cleanup in
     * the stop callback.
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
                public void onRepeat(Animatable animatable, int i) {

                }

                @Override
                public void onStop(Animatable animatable) {
                    // After onThrowBack(42), pendingReward is 42 and the claim is sent for bottle
                    // 42; after a throw-success event it is 0 and no request is made.
                    if (pendingReward != 0) {
                        claimBottleReward(pendingReward);
                    }
                    CommonHelper.setViewVisibility(throwBottleAnimView, View.GONE);
                    // Hides the overlay right away, even while a claim request is still running;
                    // the claim callbacks hide it again.
                    CommonHelper.setViewVisibility(unclickView, View.GONE);
                }
            });
        } catch (Exception e) {
            // 忽略
        }
    }

    private void playThrowBottleIfVisible() {
        // When another activity is on top, the animation is skipped, and so is the claim that its
        // stop callback would send for this throw-back.
        Activity topActivity = ActivityManager.getInstance().getTopActivity();
        if (topActivity != null && topActivity instanceof DriftBottleBloggerActivity) {
            playThrowBottleAnim();
        }
    }

    @Override
    public void show() {
        // Lets a dialog callback release the touch overlay once its content is on screen.
        CommonHelper.setViewVisibility(unclickView, View.GONE);
    }

    private void loadPrizeUsers() {
        // The language code sets how far apart the barrage items are staggered.
        String language = AppUtil.LanguageCode(mContext);
        if (presenter == null) return;
        presenter.getWishBottlePrizeUsers(new AppApiRepository.ResultCallback<BaseBean<List<WishBottlePrizeUsersBean>>>() {
            @Override
            public void onSuccess(BaseBean<List<WishBottlePrizeUsersBean>> value) {
                if (value.isStatu()) {
                    // The barrage becomes visible on a true status even when the list is null or
                    // empty; a false status or an error hides it.
                    CommonHelper.setViewVisibility(barrageView, View.VISIBLE);
                    List<WishBottlePrizeUsersBean> prizeUsersBeanList = value.getData();
                    if (prizeUsersBeanList != null) {
                        for (int i = 0; i < prizeUsersBeanList.size(); i++) {
                            WishBottlePrizeUsersBean prizeUsersBean = prizeUsersBeanList.get(i);
                            if (prizeUsersBean != null) {
                                String name = prizeUsersBean.getName();
                                int propNum = prizeUsersBean.getProp_num();
                                // The server time is in seconds, so it is multiplied by 1000 for
                                // the millisecond formatter, then compared with the current time
                                // to get the relative text.
                                String time = DateUtil.dateDiffSimple2(DateUtil.getDateToSecString(prizeUsersBean.getTime() * 1000L), DateUtil.getCurrentTimeSec());
                                // Prizes above 100 get the red frame; amounts of 100 or less get
                                // the white frame.
                                boolean isBigNum = (propNum > 100);
                                int timeNum;
                                // Every item is posted at once with a growing delay. For example,
                                // the third item (i = 2) appears after 6000 ms in English and
                                // after 4500 ms in other languages.
                                if ("en".equals(language)) {
                                    timeNum = (i + 1) * 2000;
                                } else {
                                    timeNum = (i + 1) * 1500;
                                }
                                showPrizeBarrage(name, propNum, time, isBigNum, timeNum);
                            }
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

    private void showPrizeBarrage(String name, int propNum, String time, boolean isBigNum, int timeNum) {
        // Both frame bitmaps are decoded again on each call, so once for every barrage item.
        Bitmap redFrameBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.barrage_red_bg);
        Bitmap whiteFrameBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.barrage_white_bg);
        //主线程 Handler 处理刷新 UI 线程
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Large prizes pass -1 as the text color and get the red frame; other prizes use
                // the theme color on the white frame.
                barrageView.addBarrage(mContext.getString(R.string.congratulations_to_s_for_obtaining_s_diamonds_s, name, String.valueOf(propNum), time), isBigNum ? redFrameBitmap : whiteFrameBitmap, isBigNum ? -1 : mContext.getColor(R.color.color_c2a38f));
            }
        }, timeNum);
    }
}
