/*
 * Runs as a started background service that keeps server configuration fresh and raises popups
 * over whichever page is on top, driven by the server and by IM messages. A loop thread started by
 * onStartCommand wakes about once a second. On each pass it registers the IM receive listener once
 * connected, toggles the live stream window, reloads configuration on a counter schedule, polls
 * the global command endpoint and counts scene time. Bus events on the main thread and IM messages
 * through receiveMessageListener drive dialogs, overlay windows and the blogger call invite flow.
 * Invite flags, banner queues and window handles live in fields shared by the loop thread, network
 * callbacks and the main thread.
 */
package com.jallalor.trimo.service;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.imageview.ShapeableImageView;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.language.MultiLanguages;
import com.hjq.permissions.XXPermissions;
import com.hjq.window.EasyWindow;
import com.hjq.window.draggable.MovingDraggable;
import com.jallalor.livekit.LiveActivity;
import com.jallalor.networklib.bean.AppointMsgBean;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.ChatInviteMatchBean;
import com.jallalor.networklib.bean.FreeUnlimitedTimeItemsBean;
import com.jallalor.networklib.bean.OpenGiftDialogBean;
import com.jallalor.networklib.bean.PornReportedActionBean;
import com.jallalor.networklib.bean.RechargeCancelBean;
import com.jallalor.networklib.bean.RechargeTradeBean;
import com.jallalor.networklib.bean.ReportTypeBean;
import com.jallalor.networklib.bean.RiskPornChatBean;
import com.jallalor.networklib.bean.RongInfoBean;
import com.jallalor.networklib.bean.SendChatInviteMatchBean;
import com.jallalor.networklib.bean.SendGiftResultBean;
import com.jallalor.networklib.bean.SquareDynamicBean;
import com.jallalor.networklib.bean.SystemBootImageBean;
import com.jallalor.networklib.bean.TagConfEntity;
import com.jallalor.networklib.bean.UserQuitCommendBean;
import com.jallalor.networklib.bean.UserVehaviorLoginEntity;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.dialog.ChatBottomDialog;
import com.jallalor.trimo.dialog.DobaChatBottomDialog;
import com.jallalor.trimo.dialog.GiftWallDialog;
import com.jallalor.trimo.dialog.InteractiveGift3Dialog;
import com.jallalor.trimo.rongim.activity.ConversationActivity;
import com.jallalor.trimo.rongim.messagemodel.GiftStickersMessage;
import com.jallalor.trimo.route.activitys.IMChatDialogActivity;
import com.jallalor.trimo.ui.HomeActivity;
import com.jallalor.trimo.ui.SplashActivity;
import com.jallalor.trimo.ui.dobaworld.SubscribersListActivity;
import com.jallalor.trimo.ui.fragment.HomeSquareChildFragment;
import com.jallalor.trimo.ui.mine.MineRechargeGemDialogActivity;
import com.jallalor.yyhj_lib.VideoActivity;
import com.jallalor.yyhj_lib.cache.OtherManager;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.dialog.AdultContentWarningDialog;
import com.jallalor.yyhj_lib.dialog.CommonDialog;
import com.jallalor.yyhj_lib.dialog.ReceiveGivingGiftDialog;
import com.jallalor.yyhj_lib.dialog.SendInteractiveGiftDialog;
import com.jallalor.yyhj_lib.model.AppointmentBean;
import com.jallalor.yyhj_lib.model.EmoticonsConfBean;
import com.jallalor.yyhj_lib.model.EventBusEntity;
import com.jallalor.yyhj_lib.model.GamePrizeNoticeBean;
import com.jallalor.yyhj_lib.model.GiftGetBean;
import com.jallalor.yyhj_lib.model.GiftStickersBean;
import com.jallalor.yyhj_lib.model.GiftWallDialogShowBean;
import com.jallalor.yyhj_lib.model.GiveOutGiftpackBean;
import com.jallalor.yyhj_lib.model.GlobalCmdBean;
import com.jallalor.yyhj_lib.model.HorseLampBean;
import com.jallalor.yyhj_lib.model.InfoBean;
import com.jallalor.yyhj_lib.model.IntimacyGetReWardBean;
import com.jallalor.yyhj_lib.model.IntimacyTaskItemBean;
import com.jallalor.yyhj_lib.model.LiveActivityLotteryBean;
import com.jallalor.yyhj_lib.model.MessageFeeBean;
import com.jallalor.yyhj_lib.model.PointsLevelConfBean;
import com.jallalor.yyhj_lib.model.RechargeLimitedBean;
import com.jallalor.yyhj_lib.model.ReservePendingRecordBean;
import com.jallalor.yyhj_lib.model.SpeedDatingConfBean;
import com.jallalor.yyhj_lib.model.TagEntity;
import com.jallalor.yyhj_lib.model.UnlockConfDataBean;
import com.jallalor.yyhj_lib.model.ZbPropBean;
import com.jallalor.yyhj_lib.myapplication.BaseApplication;
import com.jallalor.yyhj_lib.util.ActivityManager;
import com.jallalor.yyhj_lib.util.AdjustUtil;
import com.jallalor.yyhj_lib.util.AppUtil;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.DateUtil;
import com.jallalor.yyhj_lib.util.DateUtils;
import com.jallalor.yyhj_lib.util.DensityUtil;
import com.jallalor.yyhj_lib.util.DeviceUtil;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.GsonUtils;
import com.jallalor.yyhj_lib.util.L;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.util.SpanUtils;
import com.jallalor.yyhj_lib.util.TypeConversionUtil;
import com.jallalor.yyhj_lib.util.UserInfoDataUtil;
import com.jallalor.yyhj_lib.util.Util;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;
import com.jallalor.yyhj_lib.util.fresco.GifController;
import com.jallalor.yyhj_lib.widget.WKToast;
import com.jallalor.yyhj_lib.widget.getactivity.BrowserView;
import com.jallalor.yyhj_lib.widget.getactivity.PermissionCallback;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.miretix.widgetlib.widget.StyleTextView;

import io.rong.callkit.RongCallKit;
import io.rong.callkit.SingleCallActivity;
import io.rong.imkit.IMCenter;
import io.rong.imkit.RongIM;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imkit.utils.TextViewUtils;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessagePushConfig;
import io.rong.imlib.model.UserInfo;
import io.rong.message.CommandMessage;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import app.core.BillingManager;
import app.core.PushConfigResolver;
import app.core.RechargeCallback;
import app.dialog.AppointmentDialog;
import app.dialog.BloggerInviteDialog;
import app.dialog.GiveOutGiftDialog;
import app.dialog.IntimacyRewardDialog;
import app.dialog.PiggyBankSuccessDialog;
import app.dialog.InvitationProgressDialog;
import app.dialog.InviteDialog;
import app.dialog.LimitedTimePayDialog;
import app.dialog.LiveActivityDialog;
import app.dialog.GoddessGamePopDialog;
import app.dialog.RedPacketRainDialog;
import app.dialog.SubscribeHintDialog;
import app.dialog.WaitingInviteDialog;
import app.im.RongImManager;
import lottery.LotteryWinnerDialog;
import app.media.GlobalExecutor;
import dialog.BaseDialog2;
import app.social.AppApiRepository;
import app.util.CommonUtils;
import app.util.ImageLoader;
import app.util.ScreenSize;

/**
 * 通用服务
 */
public class CommonService extends Service {
    public static final String TAG = "CommonService";
    public static int sceneType;
    public static int sceneState;
    /**
     * Process-wide switch for the polling loop and the loaders. onCreate sets it, and onDestroy
     * and checkInnerTest clear it. The loop and each loader that checks it stop at their next
     * check once it is false.
     */
    public static boolean running;
    /**
     * Guards for the configuration loaders. loadDefaultPointsLevelConf, loadPointsLevelConf,
     * loadTagConf and loadUnlockConf each return early while their flag is false and clear it
     * before requesting. They set it back only on an error or an unusable response, so after one
     * good response the polling loop stops refetching that configuration for the rest of the
     * process.
     */
    public static boolean canLoadPropConf = true;
    /**
     * Set once loadGlobalCmd has either started a prop gift reload or run
     * SaveJsonUtil.doSaveOtherList. While it stays true the doSaveOtherList branches are skipped,
     * so that save runs at most once per process.
     */
    public static boolean otherListSaved;
    public static boolean canLoadPointsLevel = true;
    public static boolean canLoadTagConf = true;
    public static boolean canLoadDressUpConf = true;
    public static boolean canLoadDefaultPointsLevel = true;
    public static boolean canLoadUnlockConf = true;
    /**
     * Scene activity flags are written outside this class. On each loop pass, countSceneTime adds
     * one to the matching counter while a flag is true and reports the total once it turns false.
     */
    public static boolean sceneOneActive;
    public static boolean sceneTwoActive;
    public static boolean sceneThreeActive;
    public static List<Integer> cachedIds;
    public static boolean sceneFlag;

    /**
     * Holds the chat bubble window currently on screen so that showNotifyWindow can cancel it
     * before showing the next one. This keeps at most one bubble visible.
     */
    public final AtomicReference<EasyWindow<?>> notifyWindow = new AtomicReference<>();
    /**
     * Future of the latest loadVipFunc or loadIntimacyFunc submission. Each call replaces it, and
     * onDestroy cancels it with interruption if it is still pending.
     */
    public Future<?> task;
    /**
     * Created in onCreate, then disposed and set to null in onDestroy. Most request methods check
     * it for null and do nothing once the service is gone.
     */
    public AppApiRepository api;
    public SharedManager sharedManager;
    public OtherManager otherManager;
    /**
     * Maps a chat dialog user id to the page opened for that user, in insertion order, so that a
     * new page for the same user can finish the older one. Entries are dropped when their page is
     * destroyed.
     */
    public LinkedHashMap<String, Activity> chatActivities = new LinkedHashMap<>();
    /**
     * User id of the conversation reported open through CURRENT_IM_CHAT_UID. Messages from this
     * user, or from chatDialogUserId, do not raise an in-app bubble.
     */
    public String chattingUserId;
    /**
     * Becomes true on SHOW_BLOGGER_RECOMMEND_RESULT and is not reset here. Until then
     * loadGlobalCmd skips the gift package popup, pending appointments and the popup queue.
     */
    public boolean homeShown = false;
    /**
     * When set, joinLiveActivity pushes the new join status into this dialog after a successful
     * join or cancel.
     */
    public LiveActivityDialog liveActivityDialog;

    /*****************************覆写后的方法******************************/

    @Override
    public void attachBaseContext(Context newBase) {
        // 绑定语种
        super.attachBaseContext(MultiLanguages.attach(newBase));
    }

    /**
     * Returning null means the service cannot be bound; it only works as a started service.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Sets up what the loop and the handlers depend on. running must be true and api must exist
     * before onStartCommand's thread calls the loaders, which return early otherwise.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
        // Registers this instance so that the @Subscribe method onMessageEvent receives bus
        // events; onDestroy unregisters it.
        EventBusUtils.register(this);
        //网络请求处理
        api = new AppApiRepository();
        //本地数据存储
        sharedManager = SharedManager.getInstance(this);
        otherManager = OtherManager.getInstance(this);
    }

    /**
     * Starts the polling thread and returns the base class's start mode. Each call creates and
     * starts a thread and stores it in loopThread. The loop runs until running becomes false or
     * the thread is interrupted.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        loopThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // One pass per second. Listener registration and the live window check run
                    // every pass, and the configuration loaders run every other pass. The global
                    // command poll and the daily login report run when the counter is a multiple
                    // of ten, and scene counting runs last, before the sleep.
                    while (running) {
                        //注册融云消息监听
                        addMessageListener();
                        //有直播链接时展示直播悬浮窗，否则关闭
                        if (!TextUtils.isEmpty(liveUrl)) {
                            requestLiveWindow();
                        } else {
                            cancelLiveWindow();
                        }
                        // loopCount starts at 0 and, after the reset below, cycles from 2 to 10.
                        // The four configuration loaders are therefore attempted on counts 0, 2,
                        // 4, 6, 8 and 10, and each returns early once its canLoad flag is cleared.
                        if (loopCount % 2 == 0) {
                            loadDefaultPointsLevelConf();
                            loadPointsLevelConf("TW");
                            loadTagConf();
                            loadUnlockConf();
                        }
                        // Worked trace: on the first pass loopCount is 0, so this block runs with
                        // isFirst false and resets the count to 1, and the increment makes it 2.
                        // The count then climbs 2, 3 … 10 and the block fires again, about every
                        // nine passes.
                        if (loopCount % 10 == 0) {
                            // isFirst is false only on the very first pass. Every later poll from
                            // this loop sees loopCount equal to 10 and passes true, which lets
                            // loadGlobalCmd show the gift package popup.
                            loadGlobalCmd(loopCount == 10);
                            loopCount = 1;
                            reportDailyLogin();
                        }
                        loopCount++;

                        // Each pass adds at most one to each active scene counter. The counts are
                        // passes, which only approximate seconds, because the other work in the
                        // pass adds to the one-second sleep.
                        countSceneTime();
                        // An interrupt from onDestroy makes this throw InterruptedException. The
                        // catch below logs it, and the loop ends without reaching stopSelf.
                        Thread.sleep(1000);
                    }

                    //关闭服务本身
                    stopSelf();
                } catch (Exception e) {
                    // Any exception in a pass, including that interrupt, ends the loop. Nothing
                    // restarts it until onStartCommand runs again.
                    e.printStackTrace();
                }
            }
        });
        loopThread.start();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Tear-down order: running goes false first so that loaders and the loop stop at their next
     * check. Then the bus registration, api, the loop thread, the live window, the IM listener and
     * any pending function-list task are released.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared before api is disposed, so a loader entered now returns on its running check
        // instead of reaching a disposed repository.
        running = false;
        EventBusUtils.unregister(this);
        if (api != null) {
            // After disposal api is set to null, so code that still holds this service skips its
            // requests through its null checks.
            api.disposables.dispose();
            api = null;
        }
        // The interrupt wakes the loop from its sleep instead of waiting out the second.
        if (loopThread != null) {
            loopThread.interrupt();
            loopThread = null;
        }
        cancelLiveWindow();
        removeMessageListener();
        // cancel(true) interrupts the executor thread if the request is still running.
        // requestVipFunc and requestIntimacyFunc catch the resulting exception and set the
        // interrupt flag again.
        if (task != null && !task.isDone() && !task.isCancelled()) {
            task.cancel(true);
            Log.d(TAG, "Activity销毁，取消未完成的任务");
        }
    }

    /**
     * Bus handler run on the main thread (ThreadMode.MAIN), which is why it can touch dialogs and
     * windows directly. It dispatches on the event code and ignores unmatched codes. A few
     * branches use return, which only ends the handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent eventBusEvent) {
        switch (eventBusEvent.getCode()) {
            // Going to the background hides both the live stream window and the live activity
            // window.
            case EventBusConfig.APP_IN_BACKGROUND:
                cancelLiveWindow();
                cancelLiveActivityWindow();
                try {
                    // Registers ConversationActivity as the IM kit's conversation page each time
                    // the app goes to the background. A failure is only logged.
                    RouteUtils.registerActivity(RouteUtils.RongActivityType.ConversationActivity, ConversationActivity.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Back in the foreground, the current liveActivity is applied again, which may add its
            // entry and window.
            case EventBusConfig.APP_IN_FOREGROUND:
                refreshLiveActivity();
                break;
            case EventBusConfig.CLOSE_EVENTS_FLOAT_WINDOW:
                cancelLiveWindow();
                break;
            // Only String data replaces chattingUserId; any other payload leaves the previous id
            // in place.
            case EventBusConfig.CURRENT_IM_CHAT_UID:
                if (eventBusEvent.getData() != null) {
                    Object data = eventBusEvent.getData();
                    if (data instanceof String) {
                        chattingUserId = (String) data;
                    }
                }
                break;
            // The payload is cast to GiftWallDialogShowBean; a null payload shows nothing.
            case EventBusConfig.SHOW_GIFT_WALL_DIALOG: {
                GiftWallDialogShowBean data = (GiftWallDialogShowBean) eventBusEvent.getData();
                if (data != null) {
                    showGiftWall(data);
                }
                break;
            }
            case EventBusConfig.NOTICE_INVITE_MATCH_SUCCESS:
                // A Boolean false payload means no user was matched and shows the toast. In every
                // case the progress dialog and the float view are then closed.
                if (eventBusEvent.getData()!=null&&!(boolean)eventBusEvent.getData()) {
                    WKToast.show(ActivityManager.getInstance().getTopActivity().getString(R.string.no_suitable_users_have_been_invited_yet));
                }
                if(invitationProgressDialog!=null&&invitationProgressDialog.isShowing()) {
                    invitationProgressDialog.dismiss();
                }
                removeFloatView();
                break;
            // Ending an invite. Removing the retry stops matchInvite from running again after its
            // 20-second delay, and inviteCancelled makes any match response still in flight be
            // ignored.
            case EventBusConfig.BLOGGER_END_VIOCE_OR_VIDEO_INVITE:
                if(handler!=null&&inviteRetryRunnable!=null)handler.removeCallbacks(inviteRetryRunnable);
                inviteCancelled = true;
                inviteElapsed = 0;
                break;
            // Once the invited call starts, all invite UI is closed: the waiting dialog, the end
            // confirmation, the progress dialog and the float view. The invite state is reset the
            // same way as for an ended invite.
            case EventBusConfig.BLOGGER_INVITE_CALL_AFTER:
                if(waitingInviteDialog!=null&&waitingInviteDialog.isShowing()){
                    waitingInviteDialog.dismiss();
                }
                if(endInviteDialog!=null&&endInviteDialog.isShowing()){
                    endInviteDialog.dismiss();
                }
                if(invitationProgressDialog!=null&&invitationProgressDialog.isShowing()) {
                    invitationProgressDialog.dismiss();
                }
                removeFloatView();
                if(handler!=null&&inviteRetryRunnable!=null) handler.removeCallbacks(inviteRetryRunnable);
                inviteCancelled = true;
                inviteElapsed = 0;
                break;
            case EventBusConfig.SHOW_LIVE_ICON:
                refreshLiveActivity();
                break;
            case EventBusConfig.HIDE_LIVE_ICON:
                cancelLiveActivityWindow();
                break;
            // Both loaders post their request after a delay: nine seconds for the quit
            // recommendation and ten for the boot images.
            case EventBusConfig.BLOGGER_QUIT_COMMEND:
                loadQuitCommend();
                break;
            case EventBusConfig.SYSTEM_BOOT_IMAGE:
                loadBootImages();
                break;
            // The payload carries the calling page and the peer's info. showInteractiveGift only
            // opens the picker on a single call page or a live page.
            case EventBusConfig.OPEN_SINGCALL_GIFT_DIALOG:
                if(eventBusEvent.getData()!=null) {
                    OpenGiftDialogBean data = (OpenGiftDialogBean) eventBusEvent.getData();
                    if (data != null) {
                        showInteractiveGift(data.getActivity(), data.getRongInfoBean());
                    }
                }
                break;
            // Sent after a gift is delivered in a call; the picker deducts its selected gift and
            // closes.
            case EventBusConfig.SEND_SINGCALL_GIFT_SUCCESS:
                if(interactiveGiftDialog!=null) {
                    interactiveGiftDialog.deductSelectedGift();
                    interactiveGiftDialog.dismiss();
                }
                break;
            case EventBusConfig.SHOW_BLOGGER_RECOMMEND_RESULT:
                homeShown = true;
                break;
            // Records which page belongs to a chat dialog user so that only one page per user
            // stays open.
            case EventBusConfig.CURRENT_IM_CHAT_DIALOG_ACT_UID:
                if(eventBusEvent.getData()!=null){
                    Object data = eventBusEvent.getData();
                    // The assignment runs for any String. An empty string therefore still
                    // overwrites chatDialogUserId but skips the bookkeeping below.
                    if(data instanceof String && !TextUtils.isEmpty(chatDialogUserId = (String) data)){
                        Activity topActivity = ActivityManager.getInstance().getTopActivity();
                        if(topActivity!=null) {
                            if(topActivity instanceof FragmentActivity) {
                                // A local copy of the id is captured for the observer, because
                                // chatDialogUserId changes when another chat opens.
                                String key = chatDialogUserId;
                                //页面销毁时移除记录
                                ((FragmentActivity) topActivity).getLifecycle().addObserver(new DefaultLifecycleObserver() {
                                    @Override
                                    public void onDestroy(@NonNull LifecycleOwner owner) {
                                        // Removes the entry only if it still points at this page.
                                        // A newer page recorded for the same user therefore
                                        // survives the older page's destruction.
                                        if(chatActivities.get(key)==owner) chatActivities.remove(key);
                                        owner.getLifecycle().removeObserver(this);
                                    }
                                });
                                //同一用户只保留一个聊天页面
                                if(chatActivities.containsKey(chatDialogUserId)){
                                    Activity activity = chatActivities.get(chatDialogUserId);
                                    if(activity!=null&&!activity.isDestroyed()) {
                                        activity.finish();
                                    }
                                }
                            }
                            // Pages that are not a FragmentActivity are recorded too. They get no
                            // observer, so destroyed pages are dropped here before recording.
                            chatActivities.values().removeIf(Activity::isDestroyed);
                            // put overwrites any older entry for the id. For a key already
                            // present, LinkedHashMap keeps the key's original insertion position.
                            chatActivities.put(chatDialogUserId,topActivity);
                        }
                    }
                }
                break;
            case EventBusConfig.SHOW_USE_FREE_AND_UNLIMITED_PAY:
                showLimitedRecharge();
                break;
            // Collapses the invite progress into the float view. A cancelled invite only removes
            // the view, and without overlay permission nothing happens.
            case EventBusConfig.ADD_REDUCE_THE_FLOATING_WINDOW:
                if (inviteCancelled){
                    removeFloatView();
                    return;
                }
                // canDrawOverlays guards the TYPE_APPLICATION_OVERLAY window that showFloatView
                // adds.
                if (Settings.canDrawOverlays(ActivityManager.getInstance().getTopActivity())) {
                    if (invitationProgressDialog != null && invitationProgressDialog.isShowing()) {
                        invitationProgressDialog.dismiss();
                    }
                    showFloatView();
                }
                break;
            case EventBusConfig.GET_VIP_FUNC_LIST:
                loadVipFunc();
                break;
            // Starts the blogger's invite search UI. The payload is the call type, and the timer
            // restarts from zero. showFloatView shows the voice icon for type 0 and the video icon
            // otherwise.
            case EventBusConfig.BLOGGER_INVITE_USER_CALL:
                if(eventBusEvent.getData()!=null) {
                    inviteElapsed = 0;
                    int type = (Integer) eventBusEvent.getData();
                    Activity activity = ActivityManager.getInstance().getTopActivity();
                    if(activity==null||activity.isFinishing()||activity.isDestroyed()) return;
                    // The listener ties the dialog to the invite flow. Ending closes the dialog
                    // and the float view, a timeout asks the server for a match, and folding saves
                    // the elapsed time and moves the timer into the float view.
                    invitationProgressDialog = new InvitationProgressDialog(activity, type, inviteElapsed, new InvitationProgressDialog.InvitationListener() {
                        @Override
                        public void onEndInvitation() {
                            if (invitationProgressDialog != null && invitationProgressDialog.isShowing()) {
                                invitationProgressDialog.dismiss();
                            }
                            removeFloatView();
                        }

                        @Override
                        public void onInvitationTimeout(int type) {
                            // Each timeout runs matchInvite with the type the dialog reports,
                            // which also clears inviteCancelled.
                            matchInvite(type);
                        }

                        @Override
                        public void onFold(long elapsed) {
                            inviteElapsed = elapsed;
                            // Without overlay permission, the system settings page opens with
                            // request code 1000 and the dialog stays up. The float view is only
                            // shown once permission exists.
                            if (!Settings.canDrawOverlays(activity)) {
                                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                        Uri.parse("package:" + activity.getPackageName()));
                                activity.startActivityForResult(intent, 1000);
                            } else {
                                if (invitationProgressDialog != null && invitationProgressDialog.isShowing()) {
                                    invitationProgressDialog.dismiss();
                                }
                                showFloatView();
                            }
                        }
                    });
                    invitationProgressDialog.show();
                }
                break;
            // Shows the intimacy reward dialog unless one is already showing. Claiming a reward
            // posts AUDIO_OR_VIDEO_GET_INTIMACY_REWARD, which this same handler turns into a
            // receiveIntimacyReward call below.
            case EventBusConfig.INTIMATE_REWARD_DIALOG:
                if(eventBusEvent.getData()!=null){
                    IntimacyTaskItemBean data = (IntimacyTaskItemBean) eventBusEvent.getData();
                    if(data==null) return;
                    int blogger_id = data.getBlogger_id();
                    Activity topActivity = ActivityManager.getInstance().getTopActivity();
                    if(intimacyTaskDialog==null||!intimacyTaskDialog.isShowing()){
                        intimacyTaskDialog = new IntimacyRewardDialog(topActivity,data);
                        intimacyTaskDialog.setListener(new IntimacyRewardDialog.OnGiftClaimListener() {
                            @Override
                            public void onClaim(String code, double amount) {
                                EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.AUDIO_OR_VIDEO_GET_INTIMACY_REWARD, new IntimacyGetReWardBean(blogger_id, code,amount)));
                            }
                        });
                        intimacyTaskDialog.show();
                    }
                }
                break;
            case EventBusConfig.GET_INTIMACY_FUNC_LIST:
                loadIntimacyFunc();
                break;
            // Second half of the claim round trip started by the reward dialog above.
            case EventBusConfig.AUDIO_OR_VIDEO_GET_INTIMACY_REWARD:
                if(eventBusEvent.getData()!=null){
                    IntimacyGetReWardBean data = (IntimacyGetReWardBean) eventBusEvent.getData();
                    if(data==null) return;
                    receiveIntimacyReward(data.getBlogger_id(), data.getCode(),data.getAward());
                }
                break;
        }
    }

    /**
     * IM receive hook. CommandMessage payloads are dispatched by name to the lottery, invite,
     * report, leave message, free prop and content risk handlers. Other messages that carry a push
     * config may show an info notice, a received gift dialog or a top bubble. Every path returns
     * false.
     */
    public RongIMClient.OnReceiveMessageWrapperListener receiveMessageListener = new RongIMClient.OnReceiveMessageWrapperListener() {
        @Override
        public boolean onReceived(Message message, int left, boolean hasPackage, boolean offline) {
            if (message != null && message.getContent() != null && message.getContent() instanceof CommandMessage) {
                CommandMessage content = (CommandMessage) message.getContent();

                // Lottery winner notice, skipped while a single call page is on top. Confirming
                // leaves the chat room and reports the activity id to the server.
                if ("winner_notify".equals(content.getName())) {
                    Activity topActivity = ActivityManager.getInstance().getTopActivity();
                    if(topActivity!=null&&!topActivity.isFinishing()&&!topActivity.isDestroyed()){
                        if (topActivity instanceof SingleCallActivity) return false;
                        if (!TextUtils.isEmpty(content.getData())) {
                            LiveActivityLotteryBean lotteryBean = GsonUtils.getObjectFromGson(content.getData(), LiveActivityLotteryBean.class);
                            if(lotteryBean!=null){
                                LotteryWinnerDialog lotteryWinnerDialog = new LotteryWinnerDialog(topActivity, lotteryBean.getBlogger_nick_name(), lotteryBean.getSecond());
                                lotteryWinnerDialog.setOnConfirmListener(new LotteryWinnerDialog.OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.LEAVE_CHATROOM));
                                        reportPropActionNow(lotteryBean.getActivity_id());
                                    }
                                });
                                lotteryWinnerDialog.show();
                            }
                        }
                    }
                } else if ("winner_call".equals(content.getName())) {
                    Activity topActivity = ActivityManager.getInstance().getTopActivity();
                    if(topActivity!=null&&!topActivity.isFinishing()&&!topActivity.isDestroyed()) {
                        if (topActivity instanceof SingleCallActivity) return false;
                        if (!TextUtils.isEmpty(content.getData())) {
                            LiveActivityLotteryBean lotteryBean = GsonUtils.getObjectFromGson(content.getData(), LiveActivityLotteryBean.class);
                            if(lotteryBean!=null&&!TextUtils.isEmpty(lotteryBean.getUser_ry_id())){
                                EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.LEAVE_CHATROOM));
                                RongCallKit.startSingleCallForBlogger(topActivity, lotteryBean.getUser_ry_id(), RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO);
                            }
                        }
                    }
                } else if ("blogger_invite_call".equals(content.getName())) {
                    Activity topActivity = ActivityManager.getInstance().getTopActivity();
                    if(topActivity!=null&&!topActivity.isFinishing()&&!topActivity.isDestroyed()){
                        if (topActivity instanceof SingleCallActivity) return false;
                        if (!TextUtils.isEmpty(content.getData())) {
                            SendChatInviteMatchBean chatInviteMatchBean = GsonUtils.getObjectFromGson(content.getData(), SendChatInviteMatchBean.class);
                            if(chatInviteMatchBean!=null){
                                switch (chatInviteMatchBean.getType()){
                                    // The user refused. The waiting dialog closes, and the refusal
                                    // dialog is shown only if the message is under 60 seconds old.
                                    // Example: send_time 1000 and now 1030 gives 30, so it is
                                    // shown; now 1100 gives 100, so it is not.
                                    case "user_call_refuse":
                                        if(waitingInviteDialog!=null&&waitingInviteDialog.isShowing()){
                                            waitingInviteDialog.dismiss();
                                        }
                                        long send_time = chatInviteMatchBean.getSend_time();
                                        long now = System.currentTimeMillis() / 1000;
                                        if(now-send_time<60)
                                            new InviteDialog(topActivity,null,null).show();
                                        // Either way the invite is marked cancelled, so a match
                                        // response still pending is ignored.
                                        inviteCancelled = true;
                                        inviteElapsed = 0;
                                        break;
                                    // The blogger withdrew the invite, so the incoming invite
                                    // dialog on this side closes.
                                    case "blogger_call_cancel":
                                        if(callInviteDialog!=null&&callInviteDialog.isShowing()){
                                            callInviteDialog.dismiss();
                                        }
                                        inviteCancelled = true;
                                        inviteElapsed = 0;
                                        break;
                                    // Incoming invite. handleInviteCall refuses it when another
                                    // invite is showing; otherwise it checks the invite's age and
                                    // loads the sender's profile.
                                    case "audio":
                                    case "video":
                                        handleInviteCall(topActivity, chatInviteMatchBean);
                                        break;
                                }
                            }
                        }
                    }
                } else if("report".equals(content.getName())){
                    if(sharedManager.getIsBlogger()==1) return false;
                    Activity topActivity = ActivityManager.getInstance().getTopActivity();
                    if(topActivity!=null&&!topActivity.isFinishing()&&!topActivity.isDestroyed()){
                        if (!TextUtils.isEmpty(content.getData())) {
                            ReportTypeBean reportTypeBean = GsonUtils.getObjectFromGson(content.getData(), ReportTypeBean.class);
                            if(reportTypeBean!=null) {
                                long sendTime = reportTypeBean.getSend_time();
                                long currentTimeMillis = System.currentTimeMillis() / 1000;
                                // abs accepts a clock difference in either direction. Example:
                                // send_time 500 and now 509 gives 9, shown; now 495 gives 5, also
                                // shown; now 520 gives 20, dropped.
                                long timeDifference = Math.abs(currentTimeMillis - sendTime);
                                boolean isWithinTenSeconds = timeDifference <= 10;

                                if (reportTypeBean.getType() == 0&&isWithinTenSeconds) {
                                    CommonDialog dialog = new CommonDialog(topActivity);
                                    dialog.setTitle(topActivity.getString(R.string.label_prompt_description));
                                    dialog.setContent(topActivity.getString(R.string.system_detection_suspected_of_violating_regulations));
                                    dialog.setYesTxt(topActivity.getString(R.string.i_got_it));
                                    dialog.show();
                                }
                            }
                        }
                    }
                } else if("leave_msg".equals(content.getName())){
                    if(TextUtils.isEmpty(content.getData())) return false;
                    if(sharedManager.getIsBlogger()!=1) return false;
                    AppointMsgBean appointMsgBean = GsonUtils.getObjectFromGson(content.getData(), AppointMsgBean.class);
                    if(appointMsgBean==null) return false;
                    List<AppointMsgBean> leaveList = SingleCallActivity.leaveList;
                    if(leaveList==null) return false;
                    leaveList.add(0, appointMsgBean);
                    EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.SEND_BLOGGER_LEAVE_MESSAGE, appointMsgBean));

                } else if("free_video_prop".equals(content.getName())){
                   if(TextUtils.isEmpty(content.getData())) return false;
                   FreeUnlimitedTimeItemsBean freeUnlimitedTimeItemsBean = GsonUtils.getObjectFromGson(content.getData(), FreeUnlimitedTimeItemsBean.class);
                   if(freeUnlimitedTimeItemsBean==null) return false;
                   int limit_min = freeUnlimitedTimeItemsBean.getLimit_min();
                   h_saveFreeUnlimited(limit_min);
                   EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.SHOW_FREE_UNLIMITED_PRO_MIN));
                } else if("risk_porn_chat".equals(content.getName())){
                    String currentDate = DateUtils.getCurrentDate();
                    boolean showUserViolationHint = sharedManager.getShowUserViolationHint(currentDate);
                    if(!showUserViolationHint) return false;
                    if(sharedManager.getIsBlogger()!=1) return false;
                    String data = content.getData();
                    if(TextUtils.isEmpty(data)) return false;
                    RiskPornChatBean riskPornChatBean = GsonUtils.fromJson(data, RiskPornChatBean.class);
                    if(riskPornChatBean==null) return false;
                    int risk_user_id = riskPornChatBean.getRisk_user_id();
                    riskPornChatBean.getTarget_id();
                    sharedManager.saveRiskPornChatDataAndUserId(String.valueOf(risk_user_id),data);
                    EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.RISK_PORN_CHAT, riskPornChatBean));
                } else if("porn_reported_action".equals(content.getName())){
                    if(sharedManager.getIsBlogger()==1) return false;
                    String data = content.getData();
                    if(TextUtils.isEmpty(data)) return false;
                    PornReportedActionBean pornReportedActionBean = GsonUtils.fromJson(data, PornReportedActionBean.class);
                    if(pornReportedActionBean==null) return false;
                    int action = pornReportedActionBean.getAction();
                    long hd_unlock_time = pornReportedActionBean.getHd_unlock_time();
                    int allow_unlock = pornReportedActionBean.getAllow_unlock();
                    int popup = pornReportedActionBean.getPopup();
                    sharedManager.saveHdUnlockTime(hd_unlock_time);
                    sharedManager.saveAllowUnlock(allow_unlock);
                    if(popup==1){
                        //剩余时间转换
                        long currentTimeSec = System.currentTimeMillis() / 1000;
                        // Example: hd_unlock_time 2000 and now 1700 gives 300 seconds left; an
                        // unlock time already past gives a negative value.
                        long remainingSeconds = hd_unlock_time - currentTimeSec;
                        Activity topActivity = ActivityManager.getInstance().getTopActivity();
                        AdultContentWarningDialog adultContentWarningDialog = new AdultContentWarningDialog(topActivity, action, remainingSeconds, allow_unlock);
                        // Actions 0 and 1 always open the dialog, and actions 2 and 3 open it only
                        // while time remains. Any other action shows nothing.
                        if(action==0||action==1) {
                            adultContentWarningDialog.show();
                        } else if(action==2||action==3) {
                            if (remainingSeconds > 0) {
                                adultContentWarningDialog.show();
                            }
                        }
                    }
                }
            } else if (message != null && message.getContent() != null && message.getMessagePushConfig() != null) {
                String objectName = message.getObjectName();

                // Info notices never produce a bubble. The "diamond_lack" extra also opens the
                // recharge prompt.
                if (CommonUtils.isSameText(objectName, "RC:InfoNtf")) {
                    String extra = message.getContent().getExtra();
                    if (CommonUtils.isSameText(extra, "diamond_lack")) {
                        //余额不足通知
                        showDiamondLack();
                    }
                    return false;
                } else if (CommonUtils.isSameText(objectName, "app:leavemsgmessage")) {
                    return false;
                }else if(CommonUtils.isSameText(objectName, "app:sendgiftmessage")){
                    Activity topActivity = ActivityManager.getInstance().getTopActivity();
                    GiftStickersMessage giftStickersMessage = (GiftStickersMessage) message.getContent();
                    // Messages sent by the current user are skipped, so a gift you send yourself
                    // raises no dialog.
                    if(giftStickersMessage!=null&&!message.getSenderUserId().equals(RongIMClient.getInstance().getCurrentUserId())){
                        String fromName = giftStickersMessage.getFrom_name();
                        String toName = giftStickersMessage.getTo_name();
                        String propId = giftStickersMessage.getProp_id();
                        int propNum = giftStickersMessage.getProp_num();
                        //在聊天页面收到表情礼物时刷新表情列表
                        if(SaveJsonUtil.isEmoji(topActivity,propId)){
                            if(topActivity instanceof ConversationActivity||topActivity instanceof IMChatDialogActivity){
                                EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.NOTICE_REFRESH_MEME_PROP_LIST));
                            }
                        }
                        GiftStickersBean giftStickersBean = new GiftStickersBean(fromName, toName, propId, propNum);
                        ReceiveGivingGiftDialog dialog = new ReceiveGivingGiftDialog(topActivity,giftStickersBean);
                        // OK closes the current chat page if one is open, then opens the private
                        // chat with the message's target.
                        dialog.setOnClickListener(new ReceiveGivingGiftDialog.OnClickListener() {
                            @Override
                            public void onOkClick() {
                                //当前页面如果在聊天页面，则退出聊天页面
                                if(topActivity instanceof ConversationActivity||topActivity instanceof IMChatDialogActivity){
                                    topActivity.finish();
                                }
                                //跳转到与该用户聊天页面
                                RongImManager.getInstance().startPrivateChat(topActivity,message.getTargetId(),fromName);
                            }
                        });
                        dialog.show();
                    }

                }
                // Bubble path: messages without sender info stop here.
                UserInfo userInfo = message.getContent().getUserInfo();

                if (userInfo == null) {
                    return false;
                }

                // A bubble is raised only when neither tracked chat is with this sender, and chat
                // room messages are excluded. Example: with chattingUserId "u1", a message from u1
                // stays silent, while one from u2 posts the unread event and shows a bubble.
                if (!CommonUtils.isSameText(chattingUserId, userInfo.getUserId())
                        && !CommonUtils.isSameText(chatDialogUserId, userInfo.getUserId())) {
                    if (message.getConversationType() == Conversation.ConversationType.CHATROOM) {
                        return false;
                    }

                    // PushConfigResolver supplies the config whose push content becomes the bubble
                    // text.
                    MessagePushConfig messagePushConfig = PushConfigResolver.resolvePushConfig(message);
                    EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.FATE_COUPLE_UNREAD_NUMBER, message.getTargetId()));
                    showMessageNotify(userInfo, messagePushConfig);

                }
            }
            return false;
        }

        // Stores the minute limit from the free video prop message.
        private void h_saveFreeUnlimited(int limitMin) {
            sharedManager.saveWhatTimeShowFreeUnlimitedPro(limitMin);
        }
    };

    /**
     * Set when the receive listener is added; it stops the per-second addMessageListener calls
     * from adding it again.
     */
    public boolean listenerRegistered = false;

    /**
     * Adds receiveMessageListener once, and only while the IM connection is up. While disconnected
     * it does nothing, and the loop tries again on the next pass.
     */
    public final void addMessageListener() {
        if (listenerRegistered) {
            return;
        }

        if (RongImManager.getInstance().isConnected()) {
            listenerRegistered = true;
            IMCenter.getInstance().addOnReceiveMessageListener(receiveMessageListener);
        }
    }

    /**
     * Removes the listener only if it was added; onDestroy calls this.
     */
    public final void removeMessageListener() {
        if (listenerRegistered) {
            //取消监听
            IMCenter.getInstance().removeOnReceiveMessageListener(receiveMessageListener);
        }
    }

    /**
     * After ten seconds, each non-empty boot image URL is preloaded into the Glide cache and the
     * whole list is saved as JSON. The Handler binds to the calling thread's looper, which is the
     * main one when called from onMessageEvent.
     */
    public final void loadBootImages() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // api is checked inside the delayed task because the service may be destroyed
                // during the wait.
                if (api != null) {
                    api.getSystemBootImage(new AppApiRepository.ResultCallback<BaseBean<List<SystemBootImageBean>>>() {
                        @Override
                        public void onSuccess(BaseBean<List<SystemBootImageBean>> data) {
                            // A failed status or a missing list leaves the saved images as they
                            // were.
                            if (data.isStatu() && data.getData() != null) {
                                for (SystemBootImageBean systemBootImageBean : data.getData()) {
                                    if (!TextUtils.isEmpty(systemBootImageBean.getImage())) {
                                        GlideImageLoad.loadCacheImages(CommonService.this.getApplicationContext(),systemBootImageBean.getImage());
                                    }
                                }
                                String json = GsonUtils.toJson(data.getData());
                                sharedManager.setSystemBootImage(json);
                            }
                        }

                        @Override
                        public void onError(ApiException e) {
                            WKToast.show(e.getDisplayMessage());
                        }
                    });
                }
            }
        }, 1000 * 10);
    }

    /**
     * Incoming invite dialog. handleInviteCall refuses a second invite while it shows, and both
     * startChat and the blogger cancel message close it.
     */
    public BloggerInviteDialog callInviteDialog;

    /**
     * Opens the gift picker during a call or a live stream. It needs the cached emoticons
     * configuration and only shows on a SingleCallActivity or LiveActivity; on any other page
     * nothing appears. Picking an item branches on the role: bloggers get a preview dialog, and
     * others get either a recharge prompt or a send confirmation.
     */
    public final void showInteractiveGift(Activity topActivity, RongInfoBean rongInfo) {
        if(TextUtils.isEmpty(OtherManager.getInstance(topActivity).getSaveEmoticonsConf())) return;
        interactiveGiftDialog = InteractiveGift3Dialog.newInstance(false, 1, 8);
        // The picker is offset by the peer's intimacy and familiarity values, so rongInfo must be
        // non-null at this point.
        interactiveGiftDialog.setOffset(rongInfo.getIntimacy(), rongInfo.getFamiliar());
        interactiveGiftDialog.setActionListener(new InteractiveGift3Dialog.GiftActionListener() {
            @Override
            public void onChatClickListener() {
                interactiveGiftDialog.dismiss();
            }

            // Bloggers see a send dialog that only closes. For other users, an item with no stock
            // costs its diamond price, and if that price exceeds the balance the picker closes and
            // RECHARGE is posted. Example: cnt 0, price 50 and balance 30 posts propDiamond 50 and
            // myDiamond 30.
            @Override
            public void onOperatorClickListener(EmoticonsConfBean.EmoticonsConfListBean itemBean) {
                int bloggerGiftDiamond = SaveJsonUtil.getPropDiamondById(getBaseContext(), itemBean.getId());
                if (sharedManager.getIsBlogger() == 1) {
                    if (rongInfo != null && rongInfo.getInfo() != null) {
                        String userName = UserInfoDataUtil.getUserName(
                                rongInfo.getInfo().getNickname(),
                                rongInfo.getInfo().getNote_name()
                        );
                        SendInteractiveGiftDialog dialog = new SendInteractiveGiftDialog(topActivity);
                        dialog.setContent(itemBean, userName);
                        dialog.setClickListener(new SendInteractiveGiftDialog.OnClickListener() {
                            @Override
                            public void onSendClick() {
                                dialog.dismiss();
                            }
                        });
                        dialog.showDimBehindDisable();
                    }
                } else {
                    //没有库存且钻石不足时弹出充值
                    if (itemBean.getCnt() <= 0) {
                        long propDiamond = bloggerGiftDiamond;
                        if (propDiamond > sharedManager.getDiamond()) {
                            interactiveGiftDialog.dismiss();
                            EventBusEntity eventBusEntity = new EventBusEntity();
                            eventBusEntity.bHideBg = true;
                            eventBusEntity.propDiamond = propDiamond;
                            eventBusEntity.myDiamond = sharedManager.getDiamond();
                            EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.RECHARGE, eventBusEntity));
                            return;
                        }
                    }
                    // Confirming posts SEND_SINGCALL_GIFT_RESULT with the item, the peer and the
                    // display name. The later SEND_SINGCALL_GIFT_SUCCESS event deducts the gift
                    // and closes the picker.
                    if (rongInfo != null && rongInfo.getInfo() != null) {
                        String userName = UserInfoDataUtil.getUserName(
                                rongInfo.getInfo().getNickname(),
                                rongInfo.getInfo().getNote_name()
                        );
                        new SendInteractiveGiftDialog(topActivity).setContent(itemBean, userName)
                                .setClickListener(new SendInteractiveGiftDialog.OnClickListener() {
                                    @Override
                                    public void onSendClick() {
                                        EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.SEND_SINGCALL_GIFT_RESULT, new SendGiftResultBean(itemBean, rongInfo, userName)));
                                    }
                                })
                                .showDimBehindDisable();
                    }
                }
            }
        });
        if(topActivity instanceof SingleCallActivity)
        interactiveGiftDialog.show(((SingleCallActivity)topActivity).getSupportFragmentManager(), "InteractiveGift3Dialog");
        else if(topActivity instanceof LiveActivity)
            interactiveGiftDialog.show(((LiveActivity)topActivity).getSupportFragmentManager(), "InteractiveGift3Dialog");
    }

    /*****************************邀请计时悬浮窗******************************/

    public int loopCount = 0;

    /**
     * Invite timer overlay. showFloatView sets windowManager and floatView, and removeFloatView
     * clears floatView, so floatView is null whenever no overlay is attached.
     */
    public WindowManager windowManager;
    public View floatView;
    /**
     * Turns a single tap on the overlay into reopening the progress dialog.
     */
    public GestureDetector gestureDetector;

    //邀请计时悬浮窗展示
    public void showFloatView() {
        // Moves the invite timer from the progress dialog into a draggable overlay and resumes
        // counting from inviteElapsed. It needs a top activity and overlay permission, which
        // callers check with canDrawOverlays.
        Activity activity = ActivityManager.getInstance().getTopActivity();
        windowManager = (WindowManager) activity.getSystemService(WINDOW_SERVICE);
        // TYPE_APPLICATION_OVERLAY keeps the view above other pages, and FLAG_NOT_FOCUSABLE keeps
        // key input with the page underneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        // A top-left anchor makes params.x and params.y plain offsets, starting 16dp in and 60dp
        // down; the drag handler below edits them.
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = ScreenSize.dpToPx(activity, 16.0F);
        params.y = ScreenSize.dpToPx(activity, 60.0F);

        //设置View
        floatView = LayoutInflater.from(this)
                .inflate(R.layout.view_blogger_to_user_voice_or_video, null);
        // These returns come after windowManager is assigned but before anything is added, so no
        // overlay is left behind.
        if(floatView==null) return;
        if(activity.isFinishing()||activity.isDestroyed()) return;
        Chronometer yunyinTime = (Chronometer)floatView.findViewById(R.id.yunyin_time);
        // inviteType 0 gets the voice icon; any other value gets the video icon.
        Drawable drawable = activity.getDrawable(inviteType == 0 ? R.mipmap.icon_full_voice : R.mipmap.icon_full_video);
        yunyinTime.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable, null, null);
        // The format is only a placeholder; the tick listener replaces the text on every tick.
        yunyinTime.setFormat("%s");
        yunyinTime.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // 通过减去计时器 base 属性的值来获得已经过的毫秒数
                inviteElapsed = SystemClock.elapsedRealtime() - chronometer.getBase();
                // Elapsed seconds drive the 180-second limit. Once 180 is reached, the progress UI
                // closes, the retry is cancelled, the invite is marked cancelled and a toast says
                // no user was found. Example: a base set 10,000 ms ago gives 10 seconds.
                long currentTimeSec = inviteElapsed / 1000;
                //超过180秒仍未邀请到用户则结束
                if(currentTimeSec>=180){
                    if (invitationProgressDialog != null && invitationProgressDialog.isShowing()) {
                        invitationProgressDialog.dismiss();
                    }
                    removeFloatView();
                    if(handler!=null&&inviteRetryRunnable!=null) handler.removeCallbacks(inviteRetryRunnable);
                    inviteCancelled = true;
                    WKToast.show(activity.getString(R.string.no_suitable_users_have_been_invited_yet));
                }
                // The elapsed time is formatted as a Date in UTC so that no time zone offset is
                // added. Example: 75,000 ms shows 01 minutes and 15 seconds in the pattern.
                // Minutes would wrap at 60, but the 180-second limit comes first.
                SimpleDateFormat sdf = new SimpleDateFormat("mm分钟ss秒", Locale.getDefault());
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date date = new Date(inviteElapsed);
                String formattedTime = sdf.format(date);
                // 更新计时器文本
                chronometer.setText(formattedTime);
            }
        });
        // Converts the saved elapsed time into a chronometer base: base = now − elapsed. Example:
        // elapsed 30,000 and now 500,000 give base 470,000, so the first tick shows 00:30.
        // inviteElapsed briefly holds this base until the first tick writes the elapsed value
        // back.
        inviteElapsed = SystemClock.elapsedRealtime() - inviteElapsed;
        yunyinTime.setBase(inviteElapsed);
        yunyinTime.start();
        // Marked as showing before addView; removeFloatView clears it.
        floatViewShowing = true;

        windowManager.addView(floatView, params);

        // 监听
        gestureDetector = new GestureDetector(activity, new GestureListener());
        // Every event goes to the gesture detector first so that taps still register; DOWN and
        // MOVE then drag the window.
        floatView.setOnTouchListener(new View.OnTouchListener() {
            private int startX;
            private int startY;
            private float downRawX;
            private float downRawY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // DOWN returns true so that the view keeps receiving the MOVE events of
                        // the gesture.
                        startX = params.x;
                        startY = params.y;
                        downRawX = event.getRawX();
                        downRawY = event.getRawY();
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        // New position = start position + finger movement. Example: DOWN at raw
                        // (100, 200) with params (40, 160), then MOVE to (130, 260), gives params
                        // (70, 220).
                        params.x = startX + (int) (event.getRawX() - downRawX);
                        params.y = startY + (int) (event.getRawY() - downRawY);
                        windowManager.updateViewLayout(floatView, params);
                        return true;
                }
                return false;
            }
        });
    }

    /**
     * Detaches the invite overlay if it is attached. IllegalArgumentException, thrown when the
     * window manager does not hold the view, is ignored. Clearing floatView makes a repeat call do
     * nothing.
     */
    public final void removeFloatView() {
        if(windowManager!=null&&floatView!=null){
            try {
                if(floatView.getParent()!=null){
                    windowManager.removeView(floatView);
                }
            } catch (IllegalArgumentException ignored) {
            }
            floatView = null;
            floatViewShowing = false;
        }
    }

    /*****************************聊天页面气泡通知条******************************/

    public final void showMessageNotify(UserInfo userInfo, MessagePushConfig messagePushConfig) {
        // Builds the bubble view from the sender's portrait, name and push content. getPortraitUri
        // must be non-null here because toString is called on it.
        String uri = userInfo.getPortraitUri().toString();
        String name = userInfo.getName();
        Activity topActivity = ActivityManager.getInstance().getTopActivity();
        // The window is shown through the top page's runOnUiThread, which runs it at once on the
        // UI thread or posts it there from any other thread. A missing or closing page shows
        // nothing.
        if(topActivity!=null&&!topActivity.isFinishing()&&!topActivity.isDestroyed()){
            //自定义布局
            View contentView = View.inflate(BaseApplication.getContext(), R.layout.layout_notify_im, null);
            ImageFilterView ifvHead = contentView.findViewById(R.id.ifv_head);
            TextView tvName = contentView.findViewById(R.id.tv_name);
            TextView tvContent = contentView.findViewById(R.id.tv_content);
            //设置数据
            ImageLoader.create().loadUrl(ifvHead,uri);
            tvName.setText(name);
            tvContent.setText(TextViewUtils.getSpannable(messagePushConfig.getPushContent(), builder -> {
            }));
            //在主线程中执行界面更新操作
            topActivity.runOnUiThread(() -> showNotifyWindow(topActivity, contentView, userInfo, name));
        }

    }

    /**
     * Replaces any showing bubble with a new one that stays for 3000 ms at the top, across the
     * full screen width. The window is stored before show so the next message can cancel it.
     * Touches go to ChatBubbleTouchListener and window lifecycle to WindowCancelResetListener.
     */
    public final void showNotifyWindow(Activity activity, View contentView, UserInfo userInfo, String name) {
        //如果已存在一个EasyWindow在显示则取消之
        if(notifyWindow.get()!=null){
            notifyWindow.get().cancel();
        }
        EasyWindow<?> easyWindow = EasyWindow.with(activity);
        notifyWindow.set(easyWindow);
        easyWindow.setDuration(3000)
                .setGravity(Gravity.TOP)
                .setContentView(contentView)
                .setAnimStyle(R.style.TopAnimStyle)
                .setWidth(ScreenSize.screenWidth(BaseApplication.getContext()))
                .setOnTouchListener(new ChatBubbleTouchListener(this, contentView, easyWindow, activity, userInfo, name))
                .setOnWindowLifecycle(new WindowCancelResetListener(this)).show();
    }


    /**
     * Applies the latest liveActivity. With none, the live windows and entries are removed;
     * otherwise the entry is added or removed according to live_status. The floating live window
     * opens at most once, and only for a blogger who owns the activity. The method is synchronized
     * because both bus events and loadGlobalCmd call it.
     */
    public final synchronized void refreshLiveActivity() {
        try {
            if (liveActivity == null) {
                cancelLiveActivityWindow();
                EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.REMOVE_LIVE_ACTIVITY));
                EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.REMOVE_LIVE_ACTIVITY_DOOR));
                return;
            }
            // live_status 1 adds the entry. The placeholder square item is built only when none
            // exists yet, so it keeps the first cover and icon it was given.
            if (liveActivity.getLive_status() == 1) {
                if(HomeSquareChildFragment.placeholderBean==null){
                    HomeSquareChildFragment.placeholderBean = new SquareDynamicBean();
                    HomeSquareChildFragment.placeholderBean.setItemType(1);
                    HomeSquareChildFragment.placeholderBean.setPics(liveActivity.getCover());
                    HomeSquareChildFragment.placeholderBean.setLiveIcon(liveActivity.getLive_icon());
                }
                EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.ADD_LIVE_ACTIVITY_DOOR));
            } else {
                EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.REMOVE_LIVE_ACTIVITY_DOOR));
            }
            //只有主播本人的直播活动才继续展示悬浮窗
            if (liveWindowShown || sharedManager.getIsBlogger() == 1
                    && TypeConversionUtil.stringToInteger(sharedManager.getUser_Id()) != liveActivity.getLive_user_id()
                    || sharedManager.getIsBlogger() != 1) {
                // Reached unless three things hold: the window is not yet shown, the user is a
                // blogger, and the user id equals live_user_id. && binds tighter than ||, so the
                // middle clause is the blogger-but-not-owner case.
                return;
            }
            Activity topActivity = ActivityManager.getInstance().getTopActivity();
            if(topActivity==null||topActivity.isFinishing()||topActivity.isDestroyed()) return;
            // The window only opens over HomeActivity on its home or square tab. Elsewhere the
            // method returns, and a later refresh tries again.
            if(!(topActivity instanceof HomeActivity)) return;
            if(HomeActivity.currentTabIndex!=HomeActivity.TAB_INDEX_HOME&&HomeActivity.currentTabIndex!=HomeActivity.TAB_INDEX_SQUARE) return;
            // Set before posting the window task so that repeat refreshes return early; only the
            // catch below clears it.
            liveWindowShown = true;
            if(HomeSquareChildFragment.placeholderBean==null){
                HomeSquareChildFragment.placeholderBean = new SquareDynamicBean();
                HomeSquareChildFragment.placeholderBean.setItemType(1);
                HomeSquareChildFragment.placeholderBean.setPics(liveActivity.getCover());
                HomeSquareChildFragment.placeholderBean.setLiveIcon(liveActivity.getLive_icon());
            }
            EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.ADD_LIVE_ACTIVITY));
            // LiveWindowTask runs on the page's UI thread with this service and the page.
            topActivity.runOnUiThread(new LiveWindowTask(this,topActivity));
        } catch (Exception e) {
            e.printStackTrace();
            liveWindowShown = false;
        }
    }

    /**
     * Static flag, true from showFloatView until removeFloatView.
     */
    public static boolean floatViewShowing;
    /**
     * Latest live activity from the global command poll, possibly null; joinLiveActivity updates
     * its join status in place.
     */
    public static GlobalCmdBean.LiveActivityBean liveActivity;
    /**
     * True once refreshLiveActivity has started opening the floating live window; here it is reset
     * only on failure.
     */
    public static boolean liveWindowShown;

    /*****************************礼物特效横幅******************************/

    public final synchronized void showNextSpecialLamp() {
        // Shows the next special gift banner, one at a time. The head of specialLampList is
        // removed before the page checks, so a banner taken while the user is not on
        // HomeActivity's square tab is discarded. The next banner is pulled when the current
        // window is cancelled.
        try {
            if (specialLampShowing) {
                //已经展示了弹窗
                return;
            }
            List<HorseLampBean> horseLampBeans = specialLampList;
            if(horseLampBeans==null||horseLampBeans.size()<=0) {
                //已经展示完所有的弹窗
                return;
            }
            HorseLampBean horseLampBean = specialLampList.get(0);
            specialLampList.remove(0);
            if(horseLampBean==null) return;

            Activity activity = ActivityManager.getInstance().getTopActivity();
            if(activity==null||activity.isFinishing()||activity.isDestroyed()) return;
            if(!(activity instanceof HomeActivity)) return;
            if(HomeActivity.currentTabIndex!=HomeActivity.TAB_INDEX_SQUARE) return;

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try{
                        //先获取数据
                        EmoticonsConfBean.EmoticonsConfListBean propConfById = SaveJsonUtil.getPropConfById(activity,horseLampBean.getProp_id());
                        String propGifUrlByBean = SaveJsonUtil.getPropGifUrlByBean(propConfById);
                        if (TextUtils.isEmpty(propGifUrlByBean)) return;
                        //设置View
                        View contentView = LayoutInflater.from(activity).inflate(R.layout.layout_holiday_special_popup_window, null);
                        View flContent = contentView.findViewById(R.id.fl_content);
                        FrameLayout.LayoutParams flContentParams = (FrameLayout.LayoutParams) flContent.getLayoutParams();
                        flContentParams.width = DeviceUtil.getScreenWidth(activity);
                        flContent.setLayoutParams(flContentParams);
                        SimpleDraweeView sdvAnimation = contentView.findViewById(R.id.sdv_animation);
                        SVGAImageView color_svgaImageView = contentView.findViewById(R.id.svga_animation);
                        ShapeableImageView sivHeader1 = contentView.findViewById(R.id.siv_header1);
                        ImageView ivHeaderAuditing1 = contentView.findViewById(R.id.iv_header_auditing1);
                        ShapeableImageView sivHeader2 = contentView.findViewById(R.id.siv_header2);
                        ImageView ivHeaderAuditing2 = contentView.findViewById(R.id.iv_header_auditing2);
                        TextView tvName1 = contentView.findViewById(R.id.tv_name1);
                        TextView tvName2 = contentView.findViewById(R.id.tv_name2);
                        TextView tvContent = contentView.findViewById(R.id.tv_content);
                        //设置数据
                        GlideImageLoad.loadAvatar(activity,sivHeader1,ivHeaderAuditing1,horseLampBean.getUser_avatar(),0);
                        GlideImageLoad.loadAvatar(activity,sivHeader2,ivHeaderAuditing2,horseLampBean.getTo_user_avatar(),0);
                        tvName1.setText(horseLampBean.getUser_nickname());
                        tvName2.setText(horseLampBean.getTo_user_nickname());
                        String propNameByBean = SaveJsonUtil.getPropNameByBean(propConfById);
                        String format = getString(R.string.txt_send_out) +propNameByBean;
                        tvContent.setText(format);
                        EasyWindow<?> easyWindow = EasyWindow.with(activity);
                        // URLs ending in .gif play in the Fresco view. Any other URL is treated as
                        // SVGA, played once and cleared when done.
                        boolean endsWith = propGifUrlByBean.endsWith(".gif");
                        if (endsWith) {
                            CommonHelper.setViewVisibility(sdvAnimation,View.VISIBLE);
                            CommonHelper.setViewVisibility(color_svgaImageView,View.GONE);
                        } else {
                            CommonHelper.setViewVisibility(sdvAnimation,View.GONE);
                            CommonHelper.setViewVisibility(color_svgaImageView,View.VISIBLE);
                            color_svgaImageView.setLoops(1);
                            color_svgaImageView.setClearsAfterDetached(true);
                            color_svgaImageView.setFillMode(SVGAImageView.FillMode.Clear);
                        }
                        //动画播放结束后关闭窗口
                        if(endsWith) {
                            // The window has no duration. It closes when the GIF finishes, when
                            // the SVGA callback reports the end, or when SVGA parsing fails.
                            GlideImageLoad.loadOneTimeGif(activity,propGifUrlByBean, null, sdvAnimation,new GifController.GifEndListener() {
                                @Override
                                public void onEnd(View view) {
                                    try {
                                        easyWindow.cancel();
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }else {
                            // The drawable is attached and started in onComplete once decoding
                            // from the URL finishes.
                            SVGAParser.Companion.shareParser().decodeFromURL(new URL(propGifUrlByBean), new SVGAParser.ParseCompletion() {
                                @Override
                                public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                                    if (color_svgaImageView != null) {
                                        SVGADrawable drawable = new SVGADrawable(videoItem);
                                        color_svgaImageView.setCallback(new SVGACallback() {
                                            @Override
                                            public void onFinished() {
                                                try {
                                                    easyWindow.cancel();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void onPause() {}

                                            @Override
                                            public void onRepeat() {}

                                            @Override
                                            public void onStep(int frame, double percentage) {}
                                        });
                                        color_svgaImageView.setImageDrawable(drawable);
                                        color_svgaImageView.startAnimation();
                                    }
                                }

                                @Override
                                public void onError() {
                                    try {
                                        easyWindow.cancel();
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                }
                            }, null);
                        }
                        // onWindowShow marks the slot busy, and onWindowCancel frees it and pulls
                        // the next banner, chaining the queue.
                        easyWindow.setGravity(Gravity.TOP)
                                .setContentView(contentView)
                                .setAnimStyle(R.style.IOSAnimStyle)
                                .setOnWindowLifecycle(new EasyWindow.OnWindowLifecycle() {
                                    @Override
                                    public void onWindowShow(EasyWindow<?> window) {
                                        //已经展示了弹窗
                                        specialLampShowing = true;
                                    }

                                    @Override
                                    public void onWindowCancel(EasyWindow<?> window) {
                                        //准备开始展示下一个弹窗
                                        specialLampShowing = false;
                                        showNextSpecialLamp();
                                    }
                                }).show();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean specialLampShowing = false; //标记是否已经展示了弹窗

    public final synchronized void showNextHorseLamp() {
        // Same one-at-a-time queue for ordinary gift banners, shown on any page except a call.
        // Each banner stays 3000 ms, and its cancel pulls the next.
        try {
            if (horseLampShowing) {
                //已经展示了弹窗
                return;
            }
            List<HorseLampBean> horseLampBeans = horseLampList;
            if(horseLampBeans==null||horseLampBeans.size()<=0) {
                //已经展示完所有的弹窗
                return;
            }
            HorseLampBean horseLampBean = horseLampList.get(0);
            horseLampList.remove(0);
            if(horseLampBean==null) return;

            Activity activity = ActivityManager.getInstance().getTopActivity();
            if(activity==null||activity.isFinishing()||activity.isDestroyed()) return;
            // A call page on top drops the dequeued banner.
            if(activity instanceof SingleCallActivity) return;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        //设置View
                        View contentView = LayoutInflater.from(activity).inflate(R.layout.layout_runing_lights_popup_window, null);
                        ImageView iv_bg = contentView.findViewById(R.id.iv_bg);
                        int marquee_id = horseLampBean.getMarquee_id();
                        //0 的时候用默认背景
                        if(marquee_id==0){
                            iv_bg.setImageResource(R.mipmap.icon_runing_lights_bg2);
                        }else {
                            EmoticonsConfBean.EmoticonsConfListBean emoticonsConfListBean = SaveJsonUtil.getEmoticonsConfListBean(activity,marquee_id);
                            if(emoticonsConfListBean!=null&&!TextUtils.isEmpty(emoticonsConfListBean.getIcon())){
                                GlideImageLoad.loadNormalPicture(activity,emoticonsConfListBean.getIcon(),iv_bg);
                            }
                        }
                        View cl_content = contentView.findViewById(R.id.cl_content);
                        FrameLayout.LayoutParams flContentParams = (FrameLayout.LayoutParams) cl_content.getLayoutParams();
                        // Banner width is the screen width minus 32dp.
                        flContentParams.width = DeviceUtil.getScreenWidth(activity)-DensityUtil.dp2px(activity,32.0F);
                        cl_content.setLayoutParams(flContentParams);
                        ShapeableImageView sivHeader1 = contentView.findViewById(R.id.siv_header1);
                        ImageView ivHeaderAuditing1 = contentView.findViewById(R.id.iv_header_auditing1);
                        ShapeableImageView sivHeader2 = contentView.findViewById(R.id.siv_header2);
                        ImageView ivHeaderAuditing2 = contentView.findViewById(R.id.iv_header_auditing2);
                        TextView tvName = contentView.findViewById(R.id.tv_name);
                        TextView tvContent = contentView.findViewById(R.id.tv_content);
                        ImageView ivProp = contentView.findViewById(R.id.iv_prop);
                        //设置数据
                        GlideImageLoad.loadAvatar(activity,sivHeader1,ivHeaderAuditing1,horseLampBean.getUser_avatar(),0);
                        GlideImageLoad.loadAvatar(activity,sivHeader2,ivHeaderAuditing2,horseLampBean.getTo_user_avatar(),0);
                        // Shows the sender's and receiver's names in white around a connecting
                        // word in a second color.
                        SpanUtils.with(tvName)
                                .append(horseLampBean.getUser_nickname())
                                .setForegroundColor(ContextCompat.getColor(activity,R.color.white))
                                .append(" ")
                                .append(getString(R.string.txt_dui))
                                .setForegroundColor(ContextCompat.getColor(activity,R.color.color_c2a38f))
                                .append(" ")
                                .append(horseLampBean.getTo_user_nickname())
                                .setForegroundColor(ContextCompat.getColor(activity,R.color.white))
                                .create();
                        // getPropTitle also sets ivProp's image; the count is fixed at 1.
                        String propName = getPropTitle(activity, ivProp, horseLampBean.getProp_id(), 1);
                        String format = getString(R.string.txt_send_out) +propName;
                        tvContent.setText(format);
                        EasyWindow.with(activity).setDuration(3000)
                                .setGravity(Gravity.TOP)
                                .setContentView(contentView)
                                .setAnimStyle(R.style.LeftInRightOutAnimStyle)
                                .setOnWindowLifecycle(new EasyWindow.OnWindowLifecycle() {
                                    @Override
                                    public void onWindowShow(EasyWindow<?> window) {
                                        //已经展示了弹窗
                                        horseLampShowing = true;
                                    }

                                    @Override
                                    public void onWindowCancel(EasyWindow<?> window) {
                                        //准备开始展示下一个弹窗
                                        horseLampShowing = false;
                                        showNextHorseLamp();
                                    }
                                }).show();

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean horseLampShowing = false; //标记是否已经展示了弹窗
    /**
     * Stream URL set by loadGlobalCmd. The loop shows the live window while it is non-empty and
     * closes the window when it is empty.
     */
    public String liveUrl;
    /**
     * Synchronized lists, because loadGlobalCmd's callback adds entries while the show methods
     * remove the head.
     */
    public List<HorseLampBean> horseLampList = Collections.synchronizedList(new ArrayList<>());
    public List<HorseLampBean> specialLampList = Collections.synchronizedList(new ArrayList<>());

    /**
     * Returns a label of name + "x" + count and sets the icon. Ids 1001, 1002, 1004 and 1005 use
     * bundled icons and string resources. Id 1011 returns an empty label and leaves the icon
     * untouched, and any other id is looked up in the saved prop configuration. Example: prop_id
     * 1002 with cnt 3 gives the interactive currency label followed by x3.
     */
    public final String getPropTitle(Context context, ImageView iv_prop, int prop_id, int cnt) {
        String title = "";
        switch (prop_id){
            case 1001:
                iv_prop.setImageResource(R.mipmap.icon_diamond3);
                title = context.getString(R.string.txt_masonry)+"x"+cnt;
                break;

            case 1002:
                iv_prop.setImageResource(R.mipmap.icon_interaction);
                title = context.getString(R.string.txt_interactive_currency)+"x"+cnt;
                break;

            case 1004:
                iv_prop.setImageResource(R.mipmap.icon_experience);
                title = context.getString(R.string.txt_user_experience_value)+"x"+cnt;
                break;

            case 1005:
                iv_prop.setImageResource(R.mipmap.icon_experience);
                title = context.getString(R.string.txt_blogger_experience_value)+"x"+cnt;
                break;

            case 1011:
                break;
            default:
                EmoticonsConfBean.EmoticonsConfListBean propConfById = SaveJsonUtil.getPropConfById(context,prop_id);
                title = SaveJsonUtil.getPropNameByBean(propConfById) + "x" + cnt;
                GlideImageLoad.loadFitCenterImage(context,SaveJsonUtil.getPropIconByBean(propConfById),iv_prop, R.color.transparent);
                break;
        }
        return title;
    }


    /**
     * 直播活动中奖者横幅
     */
    public final synchronized void showNextWinner() {
        // Winner banner queue. A user id already in shownWinnerIds is dropped, so each winner is
        // announced at most once while the service lives. winnerShowing is set before posting and
        // cleared on cancel or on any exception, which lets the next call proceed.
        try {
            if (winnerShowing) {
                //已经展示了弹窗
                return;
            }
            List<LiveActivityLotteryBean> liveActivityLotteryBeans = winnerList;
            if(liveActivityLotteryBeans==null||liveActivityLotteryBeans.size()<=0) {
                //已经展示完所有的弹窗
                return;
            }
            LiveActivityLotteryBean liveActivityLotteryBean = winnerList.get(0);
            winnerList.remove(0);
            if(liveActivityLotteryBean==null) return;

            Activity activity = ActivityManager.getInstance().getTopActivity();
            if(activity==null||activity.isFinishing()||activity.isDestroyed()) return;
            if(activity instanceof SingleCallActivity) return;
            if(shownWinnerIds.contains(liveActivityLotteryBean.getUser_id())) return;
            shownWinnerIds.add(liveActivityLotteryBean.getUser_id());
            // Set here rather than in onWindowShow, so a second call arriving before the window
            // appears returns at once.
            winnerShowing = true;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        //设置View
                        View contentView = LayoutInflater.from(activity).inflate(R.layout.layout_live_activity_winner_popup_window, null);
                        View fl_content = contentView.findViewById(R.id.fl_content);
                        FrameLayout.LayoutParams flContentParams = (FrameLayout.LayoutParams) fl_content.getLayoutParams();
                        flContentParams.width = DeviceUtil.getScreenWidth(activity)-DensityUtil.dp2px(activity,32.0F);
                        fl_content.setLayoutParams(flContentParams);
                        ShapeableImageView sivHeader = contentView.findViewById(R.id.siv_header);
                        ImageView ivHeaderAuditing = contentView.findViewById(R.id.iv_header_auditing);
                        TextView tvName = contentView.findViewById(R.id.tv_name);
                        TextView tvContent = contentView.findViewById(R.id.tv_content);
                        //设置数据
                        GlideImageLoad.loadAvatar(activity,sivHeader,ivHeaderAuditing,liveActivityLotteryBean.getAvatar(),0);
                        SpanUtils.with(tvName)
                                .append(getString(R.string.txt_gongxi_gantanhao))
                                .setForegroundColor(ContextCompat.getColor(activity,R.color.color_f6dba4))
                                .append(liveActivityLotteryBean.getNick_name())
                                .setForegroundColor(ContextCompat.getColor(activity,R.color.white))
                                .create();
                        SpanUtils.with(tvContent)
                                .append(getString(R.string.txt_huode))
                                .setForegroundColor(ContextCompat.getColor(activity,R.color.white))
                                .append(getString(R.string.txt_line_change))
                                .setForegroundColor(ContextCompat.getColor(activity,R.color.color_f6dba4))
                                .append(getString(R.string.txt_xingyuner))
                                .setForegroundColor(ContextCompat.getColor(activity,R.color.white))
                                .create();
                        // The banner stays 3000 ms; cancel frees the slot and pulls the next
                        // winner.
                        EasyWindow.with(activity).setDuration(3000)
                                .setGravity(Gravity.TOP)
                                .setContentView(contentView)
                                .setAnimStyle(R.style.LeftInRightOutAnimStyle)
                                .setOnWindowLifecycle(new EasyWindow.OnWindowLifecycle() {
                                    @Override
                                    public void onWindowShow(EasyWindow<?> window) {

                                    }

                                    @Override
                                    public void onWindowCancel(EasyWindow<?> window) {
                                        //准备开始展示下一个弹窗
                                        winnerShowing = false;
                                        showNextWinner();
                                    }
                                }).show();

                    } catch (Exception e) {
                        winnerShowing = false;
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            winnerShowing = false;
            e.printStackTrace();
        }
    }

    public boolean winnerShowing = false; //标记是否已经展示了弹窗
    public List<LiveActivityLotteryBean> winnerList = Collections.synchronizedList(new ArrayList<>());
    /**
     * Ids of winners already announced; this class never clears it.
     */
    public List<Integer> shownWinnerIds = new ArrayList<>();
    /**
     * Shown to the blogger after confirming a match, while the user answers. The refuse command
     * and the call start both close it.
     */
    public WaitingInviteDialog waitingInviteDialog;

    /**
     * Confirmation before ending an invite; the call start also closes it.
     */
    public CommonDialog endInviteDialog;

    /**
     * Main-looper handler used for the 20-second invite retry.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Call type of the current invite, saved by matchInvite. Type 0 sends "audio" and shows the
     * voice icon; any other value means video.
     */
    public int inviteType;
    /**
     * Runs matchInvite again with the last type. It is posted 20 seconds after a response with no
     * match and removed whenever the invite ends.
     */
    public Runnable inviteRetryRunnable = new Runnable() {
        @Override
        public void run() {
            matchInvite(inviteType);
        }
    };


    /**
     * Fee line built by showChatFee. checkBackpack treats an empty value as free and goes straight
     * to startChat.
     */
    public String feeText = "";

    /**
     * Single tap on the invite overlay: reopens the progress dialog at the current elapsed time
     * and removes the overlay. Its listener behaves like the one created for
     * BLOGGER_INVITE_USER_CALL.
     */
    public class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            Activity activity = ActivityManager.getInstance().getTopActivity();
            invitationProgressDialog = new InvitationProgressDialog(activity, inviteType, inviteElapsed, new InvitationProgressDialog.InvitationListener() {
                @Override
                public void onEndInvitation() {
                    if (invitationProgressDialog != null && invitationProgressDialog.isShowing()) {
                        invitationProgressDialog.dismiss();
                    }
                    CommonService.this.removeFloatView();
                }

                @Override
                public void onInvitationTimeout(int type) {
                    matchInvite(type);
                }

                @Override
                public void onFold(long elapsed) {
                    inviteElapsed = elapsed;
                    if (!Settings.canDrawOverlays(activity)) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + activity.getPackageName()));
                        activity.startActivityForResult(intent, 1000);
                    } else {
                        if (invitationProgressDialog != null && invitationProgressDialog.isShowing()) {
                            invitationProgressDialog.dismiss();
                        }
                        showFloatView();
                    }
                }
            });
            invitationProgressDialog.show();
            // The overlay is removed after the dialog is shown, and returning true consumes the
            // tap.
            removeFloatView();
            return true;
        }
    }

    /**
     * mode 1 starts at once; any other mode first shows the fee dialog.
     */
    public final void chooseChat(int type, int mode, InfoBean itemBean, MessageFeeBean messageFeeBean) {
        Activity topActivity = ActivityManager.getInstance().getTopActivity();
        if (mode != 1) {
            showChatFee(topActivity, type, messageFeeBean, itemBean);
        } else {
            startChat(topActivity,type, messageFeeBean, itemBean);
        }
    }

    /**
     * type 3 is a text chat, opened locally after checking the balance against chatdiamond. Other
     * types ask the server to start the chat and then place an audio or video call. messageFeeBean
     * must be non-null for type 2, because it is dereferenced there.
     */
    public final void startChat(Context context, int type, MessageFeeBean messageFeeBean, InfoBean itemBean) {
        String rongyunid = itemBean.getRongyunid();
        String name = itemBean.getNickname();
        // Example: balance 5 and chatdiamond 10 opens the recharge page instead of the chat.
        if (type == 3) {
            if (messageFeeBean != null && sharedManager.getDiamond() < messageFeeBean.getChatdiamond()) {
                MineRechargeGemDialogActivity.start(context, 1, 0L, 0L);
                return;
            }
            RongImManager.getInstance().startPrivateChat(context, rongyunid, name);
            return;
        }

        // The fourth argument is 2 for a formatted-price video call and 1 otherwise, the same rule
        // that checkBackpack and useCallProp use.
        api.startChat(
                type,
                rongyunid,
                CommonHelper.from,
                type == 2 && messageFeeBean.isFormat_price() ? 2 : 1,
                new AppApiRepository.ResultCallback<BaseBean<Void>>() {
                    @Override
                    public void onSuccess(BaseBean<Void> data) {
                        if (data.isStatu()) {
                            if (type==3) {
                                RongImManager.getInstance().startPrivateChat(context, rongyunid, name);
                            } else {
                                // When CommonHelper.from is 1, the user's speed dating counters
                                // are also cleared before calling.
                                if (CommonHelper.from == 1) {
                                    resetSpeedDating(context);
                                }
                                // Sets the call page's name text to the connecting string before
                                // the call starts.
                                SingleCallActivity.callName=context.getString(R.string.txt_connecting);
                                RongCallKit.startSingleCall(
                                        context,
                                        rongyunid,
                                        type == 2 ? RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO : RongCallKit.CallMediaType.CALL_MEDIA_TYPE_AUDIO);
                                // A call placed from an incoming invite closes that invite dialog.
                                if (callInviteDialog != null && callInviteDialog.isShowing()) {
                                    callInviteDialog.dismiss();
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



    /**
     * Stores the call prices on SingleCallActivity, builds feeText for the type and shows a fee
     * dialog. type 0 uses chatdiamond, 1 uses voicediamond and 2 uses videodiamond. With no price
     * for the type, the dialog is skipped.
     */
    public final void showChatFee(Context context, int type, MessageFeeBean messageFeeBean, InfoBean itemBean) {
        SingleCallActivity.mVideodiamond = messageFeeBean.getVideodiamond();
        SingleCallActivity.mVoicediamond = messageFeeBean.getVoicediamond();

        // Reset first so that a missing price leaves it empty, which checkBackpack later reads as
        // free.
        feeText = "";
        if (type == 0 && messageFeeBean.getChatdiamond() > 0) {
            feeText = getString(
                    R.string.s_xiegan_tiao,
                    Util.formatMoneyNotUnit(String.valueOf(messageFeeBean.getChatdiamond()))
            );
        } else if (type == 1 && messageFeeBean.getVoicediamond() > 0) {
            feeText = getString(
                    R.string.s_xiegan_min,
                    Util.formatMoneyNotUnit(String.valueOf(messageFeeBean.getVoicediamond()))
            );
        } else if (type == 2 && messageFeeBean.getVideodiamond() > 0) {
            feeText = getString(
                    R.string.s_xiegan_min,
                    Util.formatMoneyNotUnit(String.valueOf(messageFeeBean.getVideodiamond()))
            );
        }

        // A zero price leaves feeText empty and goes straight to checkBackpack for calls. For type
        // 0, nothing further happens.
        if (!TextUtils.isEmpty(feeText)) {
            int prop_id = itemBean != null ? itemBean.getId() : 0;

            // A formatted-price video shows the price times ten over 10. Example: videodiamond 6
            // stores 60 and shows "60/10".
            if (messageFeeBean.isFormat_price() && type == 2) {
                SingleCallActivity.mDobaVideodiamond = messageFeeBean.getVideodiamond() * 10;
                feeText = SingleCallActivity.mDobaVideodiamond + "/10";
                new DobaChatBottomDialog(context, feeText)
                        .setFeeInfo(type, messageFeeBean, prop_id)
                        .setListener(new DobaChatBottomDialog.OnDobaChatClickListener() {
                            @Override
                            public void onChatClick() {
                                // Only calls continue from the fee dialog; for a text chat the
                                // click does nothing here.
                                if (type != 0) {
                                    checkBackpack(type, messageFeeBean, itemBean);
                                }
                            }
                        })
                        .show();
            } else {

                new ChatBottomDialog(
                    context,
                    UserInfoDataUtil.getUserName(itemBean.getNickname(), itemBean.getNote_name()),
                    feeText
                )
                        .setFeeInfo(type, messageFeeBean, prop_id)
                        .setListener(new ChatBottomDialog.OnChatClickListener() {
                            @Override
                            public void onChatClick() {
                                if (type != 0) {
                                    checkBackpack(type, messageFeeBean, itemBean);
                                }
                            }
                        }).show();
            }
        } else {
            if (type != 0) {
                CommonService.this.checkBackpack(type, messageFeeBean, itemBean);
            }
        }
    }

    /**
     * 获取已经拥有的并能使用的物品
     */
    public final void checkBackpack(int type, MessageFeeBean messageFeeBean, InfoBean itemBean) {
        // Bloggers and free chats start directly. For everyone else, the usable backpack items for
        // this peer are fetched first, and ConsumableItemsCallback continues with the fee, the
        // type and the target.
        Activity activity = ActivityManager.getInstance().getTopActivity();
        if(activity.isFinishing()||activity.isDestroyed()) return;
        if (sharedManager.getIsBlogger() == 1 || TextUtils.isEmpty(feeText)) {
            startChat(activity,type, messageFeeBean, itemBean);
            return;
        }
        api.getBackpackModelItem(
                itemBean.getRongyunid(),
                2,
                type == 2 && messageFeeBean.isFormat_price() ? 2 : 1,
                new ConsumableItemsCallback(this, messageFeeBean, type, activity, itemBean)
        );
    }

    /**
     * Progress dialog for the current invite search, replaced on every start and every overlay
     * tap.
     */
    public InvitationProgressDialog invitationProgressDialog;

    /**
     * Gift picker opened by showInteractiveGift; the gift success event deducts the gift and
     * closes it.
     */
    public InteractiveGift3Dialog interactiveGiftDialog;

    /**
     * Cleared by matchInvite and set by the end, refuse, cancel and timeout paths. A match
     * response arriving while it is true is ignored.
     */
    public boolean inviteCancelled = false;
    /**
     * Milliseconds the current invite has been searching, handed between the progress dialog and
     * the overlay so the count continues.
     */
    public long inviteElapsed = 0;

    /**
     * One match attempt. A match cancels the retry, closes the progress UI and asks the blogger to
     * confirm. No match schedules another attempt in 20 seconds, and a false status or an error
     * schedules nothing.
     */
    public final void matchInvite(int type) {
        inviteType = type;
        inviteCancelled = false;
        // inviteType and inviteCancelled are updated before this check, so a later retry or end
        // still sees them.
        if (api == null) {
            return;
        }
        api.matchChatInvite(
                new AppApiRepository.ResultCallback<BaseBean<ChatInviteMatchBean>>() {
                    @Override
                    public void onSuccess(BaseBean<ChatInviteMatchBean> data) {
                        if (data.isStatu()) {
                            //已取消呼叫
                            if (inviteCancelled) return;
                            ChatInviteMatchBean matchBean = data.getData();
                            if (matchBean != null) {
                                // Cancels a retry that may already be queued, so that only this
                                // match is handled.
                                if (handler != null && inviteRetryRunnable != null) {
                                    try {
                                        handler.removeCallbacks(inviteRetryRunnable);
                                    } catch (Exception ignored) {
                                    }
                                }

                                //取消呼叫动画
                                if (invitationProgressDialog != null && invitationProgressDialog.isShowing()) {
                                    invitationProgressDialog.dismiss();
                                }

                                removeFloatView();

                                Activity topActivity = ActivityManager.getInstance().getTopActivity();

                                if (topActivity == null || topActivity.isFinishing() || topActivity.isDestroyed()) {
                                    return;
                                }
                                // Declining or letting the dialog lapse reports status 5 with a
                                // toast. Confirming sends the audio or video invite command to the
                                // matched user and opens the waiting dialog.
                                new InviteDialog(topActivity, matchBean, new InviteDialog.InviteCallback() {
                                    @Override
                                    public void onNoClick() {
                                        if(matchBean!=null) {
                                            int inviteId = matchBean.getInvite_id();
                                            updateChatInvite(inviteId, 5);
                                        }
                                        WKToast.showCommonToast(topActivity, topActivity.getString(R.string.you_have_not_confirmed_the_call_request_and_the_call_has_been_automatically_cancelled));
                                    }

                                    @Override
                                    public void onConfirm(ChatInviteMatchBean chatInviteMatchBean) {
                                        String uid = sharedManager.getUser_Id();
                                        String rongyunid = sharedManager.getRongId();
                                        int invite_id = chatInviteMatchBean.getInvite_id();
                                        long currentTimeMillis = System.currentTimeMillis();
                                        long currentTimeSec = currentTimeMillis / 1000;
                                        SendChatInviteMatchBean s = new SendChatInviteMatchBean(
                                                uid,
                                                rongyunid,
                                                invite_id,
                                                type == 0 ? "audio" : "video",
                                                currentTimeSec);
                                        // Uses rongyunid, or ry_id when rongyunid is empty.
                                        String rongyunId = TextUtils.isEmpty(chatInviteMatchBean.getRongyunid())?chatInviteMatchBean.getRy_id():chatInviteMatchBean.getRongyunid();
                                        sendInviteCommand(rongyunId, GsonUtils.toJson(s));
                                        waitingInviteDialog = new WaitingInviteDialog(topActivity, type, chatInviteMatchBean,new WaitingInviteDialog.WaitingInviteListener() {
                                            @Override
                                            public void onTimeout(ChatInviteMatchBean matchBean) {
                                            }

                                            @Override
                                            public void onEndInvitation(int type, ChatInviteMatchBean matchBean) {
                                                // Ending asks for confirmation. Confirming sends the
                                                // cancel command, reports status 4 and closes both
                                                // dialogs; cancelling reopens the waiting dialog.
                                                endInviteDialog = new CommonDialog(topActivity);
                                                endInviteDialog.setTitle(topActivity.getResources().getString(R.string.label_prompt_description));
                                                endInviteDialog.setContent( type==0? topActivity.getResources()
                                                        .getString(R.string.you_are_about_to_end_the_invitation_to_the_other_party_s_voice):topActivity.getResources()
                                                        .getString(R.string.you_are_about_to_end_the_invitation_to_the_other_party_s_video));
                                                endInviteDialog.setNoTxt(topActivity.getString(R.string.btn_cancel));
                                                endInviteDialog.setYesTxt(topActivity.getString(R.string.determine));
                                                endInviteDialog.setClickListener(new CommonDialog.OnClickListener() {


                                                    @Override
                                                    public void onNoClick() {
                                                        //恢复等待弹窗
                                                        if(waitingInviteDialog!=null&&!waitingInviteDialog.isShowing()){
                                                            waitingInviteDialog.show();
                                                        }
                                                    }

                                                    @Override
                                                    public void onYesClick() {
                                                        int invite_id = matchBean.getInvite_id();
                                                        cancelInvite(matchBean);
                                                        updateChatInvite(invite_id, 4);
                                                        endInviteDialog.dismiss();
                                                        if(waitingInviteDialog!=null&&waitingInviteDialog.isShowing()) {
                                                            waitingInviteDialog.dismiss();
                                                        }
                                                    }
                                                });
                                                endInviteDialog.show();
                                            }
                                        });
                                        waitingInviteDialog.show();
                                    }
                                }).show();

                            } else {
                                //未匹配到时20秒后重试
                                if (handler != null && inviteRetryRunnable != null) {
                                    // Example: a response at t = 0 with no match tries again at t
                                    // = 20 s, unless an end event removes the runnable first.
                                    handler.postDelayed(inviteRetryRunnable, 1000 * 20);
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

    /**
     * Cancels liveActivityWindow if it is showing; failures are only logged.
     */
    public final void cancelLiveActivityWindow() {
        try {
            if (liveActivityWindow != null && liveActivityWindow.isShowing()) {
                liveActivityWindow.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reports an invite status to the server. The response is not acted on, and errors show a
     * toast.
     */
    public final void updateChatInvite(int invite_id, int status) {
        if (api == null) {
            return;
        }
        api.updateChatInvite(invite_id,status,new AppApiRepository.ResultCallback<BaseBean<Void>>(){
            @Override
            public void onSuccess(BaseBean<Void> data) {
                data.isStatu();
            }

            @Override
            public void onError(ApiException e) {
                WKToast.show(e.getDisplayMessage());
            }
        });
    }

    /**
     * Tells the matched user the blogger cancelled; the receiver's blogger_call_cancel branch
     * closes its invite dialog.
     */
    public final void cancelInvite(ChatInviteMatchBean matchBean) {
        //发送融云透传消息取消邀请
        String uid = sharedManager.getUser_Id();
        String rongyunid = sharedManager.getRongId();
        int invite_id = matchBean.getInvite_id();
        long currentTimeMillis = System.currentTimeMillis();
        long currentTimeSec = currentTimeMillis / 1000;
        SendChatInviteMatchBean sendChatInviteMatchBean = new SendChatInviteMatchBean(
                uid,
                rongyunid,
                invite_id,
                "blogger_call_cancel",
                currentTimeSec);
        String rongyunId = TextUtils.isEmpty(matchBean.getRongyunid())?matchBean.getRy_id():matchBean.getRongyunid();
        sendInviteCommand(rongyunId, GsonUtils.toJson(sendChatInviteMatchBean));
    }


    /**
     * Wraps the JSON in a CommandMessage named blogger_invite_call and sends it in a private
     * conversation to rongyunid. The peer's receiveMessageListener dispatches it by its type
     * field. No send callbacks are given, so delivery is not observed.
     */
    public final void sendInviteCommand(String rongyunid, String json) {
        CommandMessage commandMessage = CommandMessage.obtain("blogger_invite_call", json);
        Message mCustomMessage = Message.obtain(rongyunid, Conversation.ConversationType.PRIVATE, commandMessage);
        RongIM.getInstance().sendMessage(mCustomMessage, null, null, null);
    }

    /**
     * Global command poll. The response drives, in order: the inner test stop, the newbie flag and
     * the prop and dress-up refresh. Next come the gift package and appointments, gift banners,
     * the live stream URL, the live activity and winners. Last come the recharge popup button, red
     * packet rain and queued popups, game prizes, the privacy switch and the subscribe popup.
     * Errors are ignored, and an exception skips the rest of that response.
     */
    public final void loadGlobalCmd(boolean isFirst) {
        if (!running) {
            return;
        }
        if (api == null) {
            return;
        }
        api.postGiftPopEvent(
                2,
                new AppApiRepository.ResultCallback<BaseBean<GlobalCmdBean>>() {
                    @Override
                    public void onSuccess(BaseBean<GlobalCmdBean> data) {
                        try {
                            if (data.isStatu() && data.getData() != null) {
                                // When checkInnerTest returns true it has already stopped the
                                // service loop, so nothing else is applied.
                                if (checkInnerTest(data.getData().getInner_test_task_id())) {
                                    return;
                                }

                                sharedManager.setIsNewbie(data.getData().isIs_newbie());

                                // The prop configuration reloads when the server's refresh time
                                // differs from the stored one. Example: server 200 and stored 150
                                // reload from the stored max time. Equal values, or a zero time,
                                // instead run the one-time doSaveOtherList when allowed.
                                if (data.getData().getProp_refresh_time() > 0) {
                                    if (data.getData().getProp_refresh_time() != OtherManager.getInstance(BaseApplication.getContext()).getPropgiftconfRefreshtime()) {
                                        otherListSaved = true;
                                        //获取礼物道具配置列表
                                        long maxTime = OtherManager.getInstance(BaseApplication.getContext()).getPropgiftconfMaxTime();
                                        loadPropGiftConf(0,maxTime);
                                    }else if(!otherListSaved&&SaveJsonUtil.canDoSaveOtherList(getApplicationContext())){
                                        otherListSaved = true;
                                        SaveJsonUtil.doSaveOtherList(getApplicationContext());
                                    }
                                }else if(!otherListSaved&&SaveJsonUtil.canDoSaveOtherList(getApplicationContext())){
                                    otherListSaved = true;
                                    SaveJsonUtil.doSaveOtherList(getApplicationContext());
                                }

                                //获取装扮列表
                                long zb_prop_refresh_time = data.getData().getZb_prop_refresh_time();
                                // The dress-up configuration follows the same rule, passing the
                                // stored max and refresh times.
                                if(zb_prop_refresh_time>0) {
                                    if (zb_prop_refresh_time != OtherManager.getInstance(BaseApplication.getContext()).getPropDressUpconfRefreshtime()) {
                                        long propDressUpconfMaxTime = OtherManager.getInstance(BaseApplication.getContext()).getPropDressUpconfMaxTime();
                                        long propDressUpconfRefreshtime = OtherManager.getInstance(BaseApplication.getContext()).getPropDressUpconfRefreshtime();
                                        loadDressUpConf(propDressUpconfMaxTime,propDressUpconfRefreshtime);
                                    }
                                }

                                if (homeShown) {
                                    // isFirst is true on every poll after the first, so the gift
                                    // package popup can appear on each of them while is_pop is 1.
                                    if (isFirst) {
                                        if (data.getData().getGift_pop() != null) {
                                            if (data.getData().getGift_pop().getIs_pop() == 1) {
                                                showGiveOutGift(data.getData().getGift_pop().getGift_get_id(), data.getData().getGift_pop().getProps());
                                            }
                                        }
                                    }

                                    if (data.getData().getPending_list() != null) {
                                        if (!data.getData().getPending_list().isEmpty()) {
                                            // Only status 1 records are shown, and showAppointment
                                            // skips ids already prompted.
                                            for (ReservePendingRecordBean.ReservePendingRecordInfoBean reservePendingRecordInfoBean : data.getData().getPending_list()) {
                                                if (reservePendingRecordInfoBean.getStatus() == 1) {
                                                    showAppointment(reservePendingRecordInfoBean);
                                                }
                                            }
                                        }
                                    }
                                }

                                if (data.getData().getDaily_horse_lamp() != null) {
                                    if (!data.getData().getDaily_horse_lamp().isEmpty()) {
                                        for (HorseLampBean message : data.getData().getDaily_horse_lamp()) {
                                            EmoticonsConfBean.EmoticonsConfListBean propConfById = SaveJsonUtil.getPropConfById(BaseApplication.getContext(), message.getProp_id());
                                            // Props whose configuration has target_type 1 go to
                                            // the special queue shown on the square tab. The rest,
                                            // including props with no configuration, go to the
                                            // ordinary queue.
                                            if(propConfById!=null&&propConfById.getTarget_type()==1){
                                                specialLampList.add(message);
                                            }else {
                                                horseLampList.add(message);
                                            }
                                        }
                                        showNextHorseLamp();
                                        showNextSpecialLamp();
                                    }
                                }

                                if(data.getData().getRechargeLottly()!=null){
                                    // liveUrl changes only when DateUtil.compareTwoDatetime of the
                                    // current time and live_time is true. An empty URL then closes
                                    // the window.
                                    if (DateUtil.compareTwoDatetime(DateUtil.getCurrentTimeSec(), data.getData().getRechargeLottly().getLive_time())) {
                                        liveUrl = data.getData().getRechargeLottly().getLiveurl();
                                        if(!TextUtils.isEmpty(liveUrl)){
                                            requestLiveWindow();
                                        }else {
                                            cancelLiveWindow();
                                        }
                                    }
                                }

                                // Replaced on every poll, even with null, which makes
                                // refreshLiveActivity remove the live entries.
                                liveActivity = data.getData().getLive_activity();
                                refreshLiveActivity();

                                if(data.getData().getLive_activity_winner()!=null){
                                    // A winner already queued with the same user id is not added
                                    // again; winners already shown are filtered in showNextWinner.
                                    boolean findOneSimilar = false;
                                    for (LiveActivityLotteryBean liveActivityLotteryBean : winnerList) {
                                        if(liveActivityLotteryBean.getUser_id()==data.getData().getLive_activity_winner().getUser_id()){
                                            findOneSimilar = true;
                                            break;
                                        }
                                    }
                                    //没有相同用户时才加入队列
                                    if(!findOneSimilar) winnerList.add(data.getData().getLive_activity_winner());
                                    showNextWinner();
                                }

                                // Posted on every poll with whatever recharge_popup holds,
                                // possibly null.
                                EventBusEvent eventBusEvent = new EventBusEvent<>(EventBusConfig.FIRST_RECHARGE_GIFT_BAG_FLOAT_BTN);
                                eventBusEvent.setData(data.getData().getRecharge_popup());
                                EventBusUtils.sendEvent(eventBusEvent);

                                Activity topActivity = ActivityManager.getInstance().getTopActivity();
                                // Popups are skipped over the splash, call, video and live pages.
                                if(topActivity!=null&&!topActivity.isFinishing()&&!topActivity.isDestroyed()
                                        &&!(topActivity instanceof SplashActivity)
                                        &&!(topActivity instanceof SingleCallActivity)
                                        &&!(topActivity instanceof VideoActivity)
                                        &&!(topActivity instanceof LiveActivity)) {
                                    // Red packet rain is queued once per service life;
                                    // redPacketRainEnabled is not set back here.
                                    if (data.getData().getHbyId() > 0&& redPacketRainEnabled) {
                                        redPacketRainEnabled = false;
                                        // The dialog is only queued in GoddessGamePopDialog.popQueue, not
                                        // shown here. Its cancel listener shows the next queued
                                        // popup, or empties the queue (ready again) when nothing is left.
                                        Dialog dialog = RedPacketRainDialog.create(topActivity, data.getData().getHbyId());
                                        //关闭后依次展示队列中的下一个弹窗
                                        dialog.setOnCancelListener(di -> {
                                            BaseDialog2 next = GoddessGamePopDialog.popQueue.poll();
                                            if (next != null) {
                                                next.show();
                                            } else {
                                                GoddessGamePopDialog.popQueueReady = true; // as showNextPop: the next chain may start
                                                GoddessGamePopDialog.popQueue.clear();
                                            }
                                        });
                                        ((ConcurrentLinkedQueue) GoddessGamePopDialog.popQueue).offer(dialog);
                                    }
                                    // The popup queue starts only after home is shown, and only
                                    // while neither the gift package dialog nor HomeActivity's own
                                    // gift dialog is showing.
                                    if(homeShown){
                                        if(giveOutGiftDialog==null||!giveOutGiftDialog.isShowing()){
                                            if(!(topActivity instanceof HomeActivity)||
                                                    ((HomeActivity)topActivity).giftDialog==null||
                                                    !((HomeActivity)topActivity).giftDialog.isShowing()){
                                                GoddessGamePopDialog.showPopups(topActivity,data.getData().getGoddess_contest());
                                            }
                                        }
                                    }
                                }

                                if (data.getData().getGame_prize_notice()!=null){
                                    if(data.getData().getGame_prize_notice().size()>0){
                                        for (GamePrizeNoticeBean bean : data.getData().getGame_prize_notice()) {
                                            showGamePrize(bean);
                                        }
                                    }
                                }
                                if(data.getData()!=null){

                                    //隐私开关
                                    sharedManager.setPrivacySwitch(data.getData().getPrivacy_switch());
                                    // The saved privacy switch is also posted as an Integer with
                                    // SHOW_DOBA_WORLD_ENTER.
                                    EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.SHOW_DOBA_WORLD_ENTER,Integer.valueOf(data.getData().getPrivacy_switch())));
                                    //订阅弹窗
                                    if(data.getData().isSubscribe_popup()){
                                        showSubscribeDialog();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                    }
                });
    }

    public SubscribeHintDialog subscribeDialog;

    /**
     * Checking it out opens the subscribers list; the monthly option does nothing here.
     */
    public final void showSubscribeDialog() {
        Activity activity = ActivityManager.getInstance().getTopActivity();
        if(activity == null||activity.isFinishing()||activity.isDestroyed()) return;
        subscribeDialog = new SubscribeHintDialog(activity, 0, "", 0, 0);
        subscribeDialog.setListener(new SubscribeHintDialog.OnSubscribeListener() {
            @Override
            public void onCheckOut() {
                SubscribersListActivity.newInstance(activity);
            }

            @Override
            public void onEveryMonth() {
            }
        });
        subscribeDialog.show();
    }

    /**
     * Id of the user whose chat dialog page is on top, set from CURRENT_IM_CHAT_DIALOG_ACT_UID.
     * Like chattingUserId, it suppresses bubbles from that user.
     */
    public String chatDialogUserId;

    /**
     * Shows a pending appointment prompt once per appointment id and user. The shown ids are
     * stored per user id as a JSON list. The new id is saved before the dialog opens, so closing
     * the dialog without answering does not bring it back.
     */
    public final void showAppointment(ReservePendingRecordBean.ReservePendingRecordInfoBean reservePendingRecordInfoBean) {

        //已经弹过的预约不再弹出
        AppointmentBean pendingReservation = SaveJsonUtil.getUserAppointmentDialogedfByUserid(getApplicationContext(),TypeConversionUtil.stringToInteger(sharedManager.getUser_Id()));
        if(pendingReservation!=null){
            if(pendingReservation.getIds()!=null){
                if(pendingReservation.getIds().contains(reservePendingRecordInfoBean.getId())) return;
            }
        }

        Activity activity = ActivityManager.getInstance().getTopActivity();
        if(activity == null||activity.isFinishing()||activity.isDestroyed()) return;

        // contains is true when this user already has an entry, which then gets the id appended.
        // Otherwise a new entry holding only this id is added.
        boolean contains = false;
        if (pendingReservation == null) {
            pendingReservation = new AppointmentBean();
        }else {
            contains = true;
        }
        List<AppointmentBean> pendingReservationList = SaveJsonUtil.getUserAppointmentDialogedList(getApplicationContext());
        if (pendingReservationList == null) {
            pendingReservationList = new ArrayList<>();
        }
        // Example: the stored list holds user 7 with ids [3]; showing id 5 makes it [3, 5] before
        // saving.
        if(contains){
            for (AppointmentBean appointmentBean : pendingReservationList) {
                if (appointmentBean.getUserid()==pendingReservation.getUserid()){
                    List<Integer> ids = appointmentBean.getIds();
                    ids.add(reservePendingRecordInfoBean.getId());
                    appointmentBean.setIds(ids);
                    break;
                }
            }
        }else {
            List<Integer> id = new ArrayList<>();
            id.add(reservePendingRecordInfoBean.getId());
            pendingReservation.setUserid(TypeConversionUtil.stringToInteger(sharedManager.getUser_Id()));
            pendingReservation.setIds(id);
            pendingReservationList.add(pendingReservation);
        }
        SaveJsonUtil.setUserAppointmentDialogedList(getApplicationContext(),pendingReservationList);
        AppointmentDialog appointmentDialog = new AppointmentDialog(activity,reservePendingRecordInfoBean);
        appointmentDialog.setAcceptRejectListener(new AppointmentDialog.AcceptRejectListener() {
            @Override
            public void onAccept(String content) {
                replyReserve(appointmentDialog,reservePendingRecordInfoBean, content, "accept");
            }

            @Override
            public void onReject(String content) {
                replyReserve(appointmentDialog,reservePendingRecordInfoBean, content, "reject");
            }
        });
        appointmentDialog.show();

    }

    /**
     * Sends accept or reject with the entered text. The dialog closes only on a successful status,
     * so a failed reply leaves it open to try again.
     */
    public final void replyReserve(AppointmentDialog appointmentDialog,ReservePendingRecordBean.ReservePendingRecordInfoBean reservePendingRecordInfoBean, String content, String action) {
        if (api != null) {
            api.replyReserve(reservePendingRecordInfoBean.getId(), content, action, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
                @Override
                public void onSuccess(BaseBean<Void> data) {
                    if (data.isStatu()) {
                        appointmentDialog.dismiss();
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
     * Per-pass scene timing. Example: scene 2 active for five passes and then inactive makes the
     * sixth pass report (2, 5) and reset the counter. A scene that is never active reports
     * nothing.
     */
    public final void countSceneTime() {
        if (sceneOneActive) {
            sceneOneSeconds++;
        } else {
            if (sceneOneSeconds > 0) {
                reportSceneTime(1, sceneOneSeconds);
                sceneOneSeconds = 0;
            }
        }

        if (sceneTwoActive) {
            sceneTwoSeconds++;
        } else {
            if (sceneTwoSeconds > 0) {
                reportSceneTime(2, sceneTwoSeconds);
                sceneTwoSeconds = 0;
            }
        }

        if (sceneThreeActive) {
            sceneThreeSeconds++;
        } else {
            if (sceneThreeSeconds > 0) {
                reportSceneTime(3, sceneThreeSeconds);
                sceneThreeSeconds = 0;
            }
        }
    }

    /**
     * Counters updated by countSceneTime on the loop thread.
     */
    public int sceneOneSeconds = 0;
    public int sceneTwoSeconds = 0;
    public int sceneThreeSeconds = 0;

    /**
     * Fire-and-forget report: the result and any errors are ignored, and nothing is retried.
     */
    public final void reportSceneTime(int type, int seconds) {
        if (!running) {
            return;
        }
        if (api == null) {
            return;
        }
        api.reportSceneTime(type, seconds, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> data) {
            }

            @Override
            public void onError(ApiException e) {
            }
        });
    }


    /**
     * Floating live stream window, created from the Application, which is why requestLiveWindow
     * checks the overlay permission first.
     */
    public EasyWindow<?> liveWindow;

    /**
     * Builds the live stream window: a web view loading liveUrl in a draggable top-right window.
     * Minimize shrinks it to 100 × 170 dp on the first press and hides the content behind a small
     * image on the next; tapping that image shows the content again. Maximize closes the window
     * and opens VideoActivity.
     */
    public final void showLiveWindow(Application application) {
        try {
            liveWindow = EasyWindow.with(application);
            // Reset to large on each open, so the first minimize press shrinks the window.
            liveWindowLarge = true;
            View contentView = LayoutInflater.from(application).inflate(R.layout.layout_shengdan_zhibo_popup_window, null);
            FrameLayout flContent = contentView.findViewById(R.id.fl_content);
            BrowserView wvBrowserView = contentView.findViewById(R.id.wv_browser_view);

            ImageView ivZuixiaohua = contentView.findViewById(R.id.iv_zuixiaohua);
            ImageView ivZuidahua = contentView.findViewById(R.id.iv_zuidahua);
            ImageView iv_zuixiaohua_image = contentView.findViewById(R.id.iv_zuixiaohua_image);
            ivZuixiaohua.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonHelper.setViewVisibility(ivZuidahua,View.VISIBLE);
                    if (liveWindowLarge) {
                        liveWindowLarge = false;
                        //缩小窗口
                        FrameLayout.LayoutParams flContentParams = (FrameLayout.LayoutParams) flContent.getLayoutParams();
                        flContentParams.width = DensityUtil.dp2px(application,100.0F);
                        flContentParams.height = DensityUtil.dp2px(application,170.0F);
                        flContent.setLayoutParams(flContentParams);
                        liveWindow.setWidth(flContentParams.width);
                        liveWindow.setHeight(flContentParams.height);
                    }else {
                        // Second press: the content is hidden and only the small image stays.
                        // liveWindowLarge stays false, so later presses repeat this.
                        CommonHelper.setViewVisibility(flContent,View.GONE);
                        CommonHelper.setViewVisibility(iv_zuixiaohua_image,View.VISIBLE);
                    }
                }
            });
            ivZuidahua.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //关闭悬浮窗并全屏播放
                    cancelLiveWindow();
                    // The same liveUrl plays full screen; the window's cancel callback releases
                    // the web view.
                    VideoActivity.actionStart(application,liveUrl);
                }
            });
            iv_zuixiaohua_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonHelper.setViewVisibility(flContent,View.VISIBLE);
                    CommonHelper.setViewVisibility(iv_zuixiaohua_image,View.GONE);
                }
            });

            wvBrowserView.setBackgroundColor(ContextCompat.getColor(application,R.color.black));
            wvBrowserView.getSettings().setSupportZoom(true);
            // With no cache, the stream page is loaded from the network each time.
            wvBrowserView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            // 自适应
            wvBrowserView.getSettings().setJavaScriptEnabled(true);
            wvBrowserView.getSettings().setUseWideViewPort(true);
            wvBrowserView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            wvBrowserView.getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕的大小
            wvBrowserView.getSettings().setBlockNetworkImage(false);  // 解决图片不显示
            wvBrowserView.setBrowserViewClient(new BrowserView.BrowserViewClient());
            wvBrowserView.setBrowserChromeClient(new BrowserView.BrowserChromeClient(wvBrowserView));
            wvBrowserView.loadUrl(liveUrl);
            liveWindow.setContentView(contentView)
                    .setGravity(Gravity.TOP | Gravity.RIGHT)//右上角显示
                    .setAnimStyle(R.style.IOSAnimStyle)
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN)//全屏显示
                    .setDraggable(new MovingDraggable())//设置可以拖动
                    .setXOffset(DensityUtil.dp2px(application,16.0F))
                    .setYOffset(ImmersionBar.getStatusBarHeight(application)+DensityUtil
                            .dp2px(application,76.0F)) //Y坐标需要加上状态栏的高度
                    .setOnWindowLifecycle(new EasyWindow.OnWindowLifecycle() {
                        @Override
                        public void onWindowShow(EasyWindow<?> easyWindow) {
                        }

                        // Cancelling frees liveWindowShowing for the next request and destroys the
                        // web view.
                        @Override
                        public void onWindowCancel(EasyWindow<?> easyWindow) {
                            liveWindowShowing = false;
                            if (wvBrowserView != null) {
                                wvBrowserView.onDestroy();
                            }
                        }
                    }).show();
        } catch (Exception e) {
            liveWindowShowing = false;
            e.printStackTrace();
        }

    }

    /**
     * Set when a window request starts, before the window exists, so the per-second loop does not
     * request twice. It is cleared on cancel or failure.
     */
    public boolean liveWindowShowing = false;
    /**
     * True while the window is at full size; the minimize button reads it.
     */
    public boolean liveWindowLarge = false;

    /**
     * Opens the live stream window from any thread when the app is in the foreground and no window
     * is showing or requested. The work moves to the top page's UI thread. With overlay permission
     * the window opens at once; otherwise a dialog explains and then requests the permission.
     */
    public final synchronized void requestLiveWindow() {
        try {
            // In the background the method returns before liveWindowShowing is touched.
            if (!ActivityManager.getInstance().isForeground()) {
                return;
            }
            if (liveWindowShowing) return;
            liveWindowShowing = true;
            Activity activity = ActivityManager.getInstance().getTopActivity();
            // A missing or closing page, or a call or video page on top, opens nothing and clears
            // the flag so the next pass can try.
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()
                    && !(activity instanceof SingleCallActivity) && !(activity instanceof VideoActivity)) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (XXPermissions.isGranted(activity, Manifest.permission.SYSTEM_ALERT_WINDOW)) {
                                activity.runOnUiThread(() -> showLiveWindow(getApplication()));
                            } else {
                                //没有悬浮窗权限时先申请
                                new CommonDialog(activity)
                                        .setTitle(activity.getString(R.string.prompt_description))
                                        .setContent(getString(R.string.txt_grant_hover_window_permissions))
                                        .setNoTxt(activity.getString(R.string.cancel))
                                        .setYesTxt(activity.getString(R.string.queren))
                                        .setClickListener3(new CommonDialog.OnClickListener3() {

                                            @Override
                                            public void onCloseClick() {

                                            }

                                            @Override
                                            public void onNoClick() {

                                            }

                                            @Override
                                            public void onYesClick() {
                                                // Granting opens the window; denying falls through
                                                // to the base callback.
                                                XXPermissions.with(activity)
                                                        .permission(Manifest.permission.SYSTEM_ALERT_WINDOW)
                                                        .request(new PermissionCallback() {
                                                            @Override
                                                            public void onGranted(@NonNull List<String> granted, boolean all) {
                                                                activity.runOnUiThread(() -> showLiveWindow(getApplication()));
                                                            }

                                                            @Override
                                                            public void onDenied(List<String> permissions, boolean never) {
                                                                super.onDenied(permissions, never);
                                                            }
                                                        });
                                            }
                                        }).show();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                            liveWindowShowing = false;
                        }
                    }
                });
            } else {
                liveWindowShowing = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            liveWindowShowing = false;
        }
    }

    /**
     * Gift package dialog; loadGlobalCmd holds back the popup queue while it shows.
     */
    public GiveOutGiftDialog giveOutGiftDialog;

    /**
     * Cancels the live window if one is showing. With none it does nothing, so the loop can call
     * it every pass.
     */
    public final void cancelLiveWindow() {
        try {
            if (liveWindow != null && liveWindow.isShowing()) {
                liveWindow.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one game prize banner and queues it on the UI thread. The background, name and prize
     * text come from the notice.
     */
    public final void showGamePrize(GamePrizeNoticeBean gamePrizeNoticeBean) {
        Activity topActivity = ActivityManager.getInstance().getTopActivity();
        if(topActivity==null||topActivity.isFinishing()||topActivity.isDestroyed()) return;
        View marqueeRoulettePersonalRankingsPopupWindow = View.inflate(topActivity, R.layout.layout_marquee_roulette, null);
        ImageView iv_bg = marqueeRoulettePersonalRankingsPopupWindow.findViewById(R.id.iv_bg);
        int marquee_id = gamePrizeNoticeBean.getMarquee_id();
        // marquee_id 0 uses the bundled background; otherwise the configured icon is loaded if
        // present.
        if(marquee_id == 0) {
            iv_bg.setImageResource(R.mipmap.icon_runing_lights_bg2);
        } else {
            EmoticonsConfBean.EmoticonsConfListBean emoticonsConfListBean = SaveJsonUtil.getEmoticonsConfListBean(topActivity, marquee_id);
            if(emoticonsConfListBean!=null) if(!TextUtils.isEmpty(emoticonsConfListBean.getIcon())){
                GlideImageLoad.loadNormalPicture(topActivity,emoticonsConfListBean.getIcon(),iv_bg);
            }
        }
        ShapeableImageView sivHeader = marqueeRoulettePersonalRankingsPopupWindow.findViewById(R.id.siv_header);
        StyleTextView stvName = marqueeRoulettePersonalRankingsPopupWindow.findViewById(R.id.stv_name);
        StyleTextView stvContent = marqueeRoulettePersonalRankingsPopupWindow.findViewById(R.id.stv_content);

        String nickName = gamePrizeNoticeBean.getNick_name();
        String avatar = gamePrizeNoticeBean.getAvatar();
        String giftName = gamePrizeNoticeBean.getGift_name();
        // The nickname fills the name format and the congratulation string is highlighted. The
        // prize name fills the content format and is highlighted there.
        stvName.setFormatArgs(new Object[]{nickName});
        stvName.highlight(getString(R.string.label_congratulation_i));

        stvContent.setFormatArgs(giftName);
        stvContent.highlight(giftName);

        ImageLoader.create()
                .setErrorResId(R.mipmap.icon_default_head)
                .setPlaceholderResId(R.mipmap.icon_default_head)
                .loadUrl(sivHeader, avatar);


        topActivity.runOnUiThread(() -> {
            enqueuePrizeWindow(topActivity, marqueeRoulettePersonalRankingsPopupWindow);
        });
    }

    public EasyWindow<?> liveActivityWindow;

    /**
     * Shows prize banners first in, first out. Each window is queued, and one is shown only when
     * windowQueueIdle is true, which is then cleared so later windows wait until it is set again.
     * Each banner stays 3000 ms and sits 100dp from the top.
     */
    public final void enqueuePrizeWindow(Activity activity, View marqueeRoulettePersonalRankingsPopupWindow) {
        EasyWindow<?> easyWindow = EasyWindow.with(activity);
        easyWindow.setDuration(3000)
                .setGravity(Gravity.TOP)
                .setContentView(marqueeRoulettePersonalRankingsPopupWindow)
                .setYOffset(ScreenSize.dpToPx(activity, 100.0F))
                .setAnimStyle(R.style.LeftInRightOutAnimStyle)
                .setOnTouchListener(new ShrinkTouchListener(CommonService.this, marqueeRoulettePersonalRankingsPopupWindow, easyWindow))
                .setOnWindowLifecycle(new QueuedWindowCancelListener(CommonService.this));
        //排队依次展示
        windowQueue.offer(easyWindow);
        if (windowQueueIdle) {
            EasyWindow<?> poll = windowQueue.poll();
            if (poll != null) {
                windowQueueIdle = false;
                poll.show();
            }
        }
    }

    public final ConcurrentLinkedQueue<EasyWindow<?>> windowQueue = new ConcurrentLinkedQueue<>();
    public boolean windowQueueIdle = true;

    /**
     * Offers the newbie limited recharge. Eligible users are non-bloggers with userSex 1,
     * registered at most two days ago, and shown it fewer than twice today by a count kept per
     * yyyy-MM-dd date. 1000*60*60*24*2 is 172,800,000 ms, which fits in an int. Example: a user
     * registered 30 hours ago is at 108,000,000 ms and is eligible.
     */
    @SuppressLint("NewApi")
    public final void showLimitedRecharge() {
        String registerTime = sharedManager.getRegisterTime();
        int userSex = sharedManager.getUserSex();
        if (!TextUtils.isEmpty(registerTime)) {
            long timestamp = DateUtil.toTimestamp(registerTime);
            long currentTimeMillis = System.currentTimeMillis();
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
            ZoneId zone = ZoneId.systemDefault();
            String data = LocalDate.now(zone).format(formatter);
            int times = sharedManager.getLimitedRechargeTimes(data);
            //注册两天内的非主播男用户，当天展示少于两次
            if (sharedManager.getIsBlogger()!=1&&currentTimeMillis - timestamp <= 1000 * 60 * 60 * 24 * 2 && userSex == 1&&times<2) {

                Activity topActivity = ActivityManager.getInstance().getTopActivity();
                // The billing listener is installed before the dialog, so onLimitedResult and
                // onMessage are in place when the order and purchase results arrive.
                BillingManager.initBilling(topActivity, null);
                BillingManager.setListener(new RechargeCallback() {
                    @Override
                    public void onError(Exception e) {
                        if (e != null) {
                            WKToast.show(e.getMessage());
                        }
                    }

                    @Override
                    public void onMessage(String purchaseToken) {
                        try {
                            //谷歌支付成功之后上报支付结果
                            reportGooglePay(purchaseToken);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onTradeResult(RechargeTradeBean bean) {

                    }

                    @Override
                    public void onLimitedResult(RechargeLimitedBean bean) {
                        if (bean != null) {
                            // The order number, product id and price are kept for reportGooglePay.
                            orderSn = bean.getSn();
                            productId = bean.getGoogle_goodstag();
                            price = bean.getPrice();
                            //调用谷歌支付
                            L.e("MineRechargeGemActivityTag", "充值支付下单, productId = " + productId + ", sn = " + orderSn);
                            BillingManager.queryProductAndLaunch(bean.getGoogle_goodstag());
                        }
                    }
                });

                if (api != null) {
                    api.pushRechargeNewbie(new AppApiRepository.ResultCallback<BaseBean<RechargeCancelBean>>() {
                        @Override
                        public void onSuccess(BaseBean<RechargeCancelBean> data) {
                            if (data != null && data.getData() != null) {

                                String goodstag = data.getData().getGoodstag();
                                // This local price shadows the price field, which is only set in
                                // onLimitedResult.
                                float price = data.getData().getPrice();

                                Activity topActivity = ActivityManager.getInstance().getTopActivity();
                                limitedTimePayDialog = new LimitedTimePayDialog(topActivity, price);
                                limitedTimePayDialog.setListener(new LimitedTimePayDialog.OnPayListener() {
                                    @Override
                                    public void onPay() {
                                        // Recreates api if the service was destroyed while the
                                        // dialog stayed open.
                                        if(api == null) {
                                            api = new AppApiRepository();
                                        }
                                        // The order is created in MYR through Google Pay.
                                        // onLimitedResult then launches the purchase.
                                        BillingManager.createRechargeOrder(api, price, goodstag, "myr", null, "googlepay");
                                    }
                                });
                                limitedTimePayDialog.show();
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
    }

    //充值新人礼包弹窗
    public LimitedTimePayDialog limitedTimePayDialog;

    public String orderSn;
    public String productId;
    public double price;

    /**
     * Verifies the purchase token with the package name, plus the product id and order number from
     * onLimitedResult. On success it shows the server message, records the purchase with the
     * stored price in MYR and closes the limited offer dialog.
     */
    public final void reportGooglePay(String purchaseToken) {
        L.e("MineRechargeGemActivityTag", "谷歌支付回调开始：packageName = " + AppUtil.getAppPackageName(this)
                + ", productId = " + productId + ", sn = " + orderSn);
        api.verifyGooglePay(AppUtil.getAppPackageName(this), productId, orderSn, purchaseToken, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> data) {
                if (data.isStatu()) {
                    L.e("MineRechargeGemActivityTag", "谷歌支付成功");
                    if (!TextUtils.isEmpty(data.getMsg())) {
                        WKToast.show(data.getMsg());
                    }
                    AdjustUtil.addPlaceOderSuccessGiftEvent(BaseApplication.getContext(), 2, price, "MYR");
                    if (limitedTimePayDialog != null && limitedTimePayDialog.isShowing()) {
                        limitedTimePayDialog.dismiss();
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                WKToast.show(e.getDisplayMessage());
            }
        });
    }

    /**
     * Runs the request on GlobalExecutor and keeps the Future in task so that onDestroy can cancel
     * it.
     */
    public final void loadVipFunc() {
        task = GlobalExecutor.getExecutor().submit(() -> {
            requestVipFunc();
        });
    }

    public final void loadIntimacyFunc() {
        task = GlobalExecutor.getExecutor().submit(() -> {
            requestIntimacyFunc();
        });
    }

    /**
     * SaveIntimacyFuncCallback handles the result. Any exception is logged and the thread's
     * interrupt flag is set again.
     */
    public final void requestIntimacyFunc() {
        try {
            if (api != null) {
                api.getIntimacyFuncList(new SaveIntimacyFuncCallback(this));
            }
        } catch (Exception e) {
            // 任务被中断
            Log.d(TAG, "任务被中断：" + e.getMessage());
            Thread.currentThread().interrupt(); // 重新中断
        }
    }

    /**
     * VipFuncListCallback handles the result, and exceptions are handled as in
     * requestIntimacyFunc.
     */
    public final void requestVipFunc() {
        try {
            if (api != null) {
                api.getVipFuncList(new VipFuncListCallback(this));
            }
        } catch (Exception e) {
            // 任务被中断
            Log.d(TAG, "任务被中断：" + e.getMessage());
            Thread.currentThread().interrupt(); // 重新中断
        }
    }

    /**
     * After nine seconds, saves the quit recommendation as JSON, or an empty string when no data
     * came back. A failed status or an error leaves the saved value as it was.
     */
    public final void loadQuitCommend() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (api != null) {
                    api.getQuitCommend(new AppApiRepository.ResultCallback<BaseBean<UserQuitCommendBean>>() {
                        @Override
                        public void onSuccess(BaseBean<UserQuitCommendBean> data) {
                            //存储json到本地
                            if (data.isStatu()) {
                                if(data.getData()!=null){
                                    UserQuitCommendBean userQuitCommendBean = data.getData();
                                    if(userQuitCommendBean!=null){
                                        String userQuitCommendSaveJson = GsonUtils.toJson(userQuitCommendBean);
                                        if(!TextUtils.isEmpty(userQuitCommendSaveJson)){
                                            otherManager.setSaveBloggerQuitCommend(userQuitCommendSaveJson);
                                        }else {
                                            otherManager.setSaveBloggerQuitCommend("");
                                        }
                                    }else {
                                        otherManager.setSaveBloggerQuitCommend("");
                                    }
                                }else {
                                    otherManager.setSaveBloggerQuitCommend("");
                                }
                            }
                        }

                        @Override
                        public void onError(ApiException e) {
                        }
                    });
                }
            }
        }, 1000 * 9);
    }

    /**
     * Fetches the points level list for "MY" and saves it with an empty country argument. Only a
     * non-empty list counts as success; anything else sets the guard back so that a later pass
     * retries.
     */
    public final void loadDefaultPointsLevelConf() {
        if (!running) return;

        if (api == null) return;
        if (!canLoadDefaultPointsLevel) return;
        canLoadDefaultPointsLevel = false;

        api.getPointsLevelConf2(
                "MY",
                new AppApiRepository.ResultCallback<BaseBean<PointsLevelConfBean>>() {
                    @Override
                    public void onSuccess(BaseBean<PointsLevelConfBean> data) {
                        if (data.isStatu() && data.getData() != null
                                && data.getData().getList() != null && data.getData().getList().size() > 0) {
                            SaveJsonUtil.setPointsLevelList(
                                    CommonService.this.getApplicationContext(),
                                    data.getData().getList(),
                                    "");
                        } else {
                            canLoadDefaultPointsLevel = true;
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        canLoadDefaultPointsLevel = true;
                    }
                });
    }

    /**
     * Same as the default loader but for the given country, and saved under that country; the loop
     * passes "TW".
     */
    public final void loadPointsLevelConf(String country) {
        if (!running) return;

        if (api == null) return;
        if (!canLoadPointsLevel) return;
        canLoadPointsLevel = false;

        api.getPointsLevelConf2(
                country,
                new AppApiRepository.ResultCallback<BaseBean<PointsLevelConfBean>>() {
                    @Override
                    public void onSuccess(BaseBean<PointsLevelConfBean> data) {
                        if (data.isStatu() && data.getData() != null
                                && data.getData().getList() != null && !data.getData().getList().isEmpty()) {
                            SaveJsonUtil.setPointsLevelList(
                                    CommonService.this.getApplicationContext(),
                                    data.getData().getList(),
                                    country
                            );
                        } else {
                            canLoadPointsLevel = true;
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        canLoadPointsLevel = true;
                    }
                });
    }

    /**
     * 获取标签配置
     */
    public final void loadTagConf() {
        // Merges tag groups 1 to 12 in order into one list, skipping null groups, and saves it.
        // Any successful response counts, even when every group is empty.
        if (!running) return;

        if (api == null) return;
        if (!canLoadTagConf) return;
        canLoadTagConf = false;

        api.loadTagConf(
                new AppApiRepository.ResultCallback<BaseBean<TagConfEntity>>() {
                    @Override
                    public void onSuccess(BaseBean<TagConfEntity> data) {
                        if (data.isStatu() && data.getData() != null && data.getData().getList() != null) {
                            List<TagEntity> mList = new ArrayList<>();

                            if (data.getData().getList().getTag1() != null) {
                                mList.addAll(data.getData().getList().getTag1());
                            }
                            if (data.getData().getList().getTag2() != null) {
                                mList.addAll(data.getData().getList().getTag2());
                            }
                            if (data.getData().getList().getTag3() != null) {
                                mList.addAll(data.getData().getList().getTag3());
                            }
                            if (data.getData().getList().getTag4() != null) {
                                mList.addAll(data.getData().getList().getTag4());
                            }
                            if (data.getData().getList().getTag5() != null) {
                                mList.addAll(data.getData().getList().getTag5());
                            }
                            if (data.getData().getList().getTag6() != null) {
                                mList.addAll(data.getData().getList().getTag6());
                            }
                            if (data.getData().getList().getTag7() != null) {
                                mList.addAll(data.getData().getList().getTag7());
                            }
                            if (data.getData().getList().getTag8() != null) {
                                mList.addAll(data.getData().getList().getTag8());
                            }
                            if (data.getData().getList().getTag9() != null) {
                                mList.addAll(data.getData().getList().getTag9());
                            }
                            if (data.getData().getList().getTag10() != null) {
                                mList.addAll(data.getData().getList().getTag10());
                            }
                            if (data.getData().getList().getTag11() != null) {
                                mList.addAll(data.getData().getList().getTag11());
                            }
                            if (data.getData().getList().getTag12() != null) {
                                mList.addAll(data.getData().getList().getTag12());
                            }

                            SaveJsonUtil.setTagList(CommonService.this.getApplicationContext(), mList);
                        } else {
                            canLoadTagConf = true;
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        canLoadTagConf = true;
                    }
                });
    }

    /**
     * 获取礼物道具配置
     */
    public final void loadPropGiftConf(int type,long propgiftconfMaxTime) {
        // Loads the prop gift configuration from the given max time. On success, the new refresh
        // and max times are stored even when the list is empty, and the list itself is saved with
        // the max time that was requested.
        if (!running) return;

        if (api == null) return;
        canLoadPropConf = false;
        long propgiftconfRefreshtime = OtherManager.getInstance(BaseApplication.getContext()).getPropgiftconfRefreshtime();
        api.getPropGiftConf(
                type,
                propgiftconfMaxTime,
                propgiftconfRefreshtime,
                new AppApiRepository.ResultCallback<BaseBean<EmoticonsConfBean>>() {
                    @Override
                    public void onSuccess(BaseBean<EmoticonsConfBean> data) {
                        if (data.isStatu() && data.getData() != null) {
                            OtherManager.getInstance(CommonService.this.getApplicationContext()).setPropgiftconfRefreshtime(data.getData().getRefreshtime());
                            OtherManager.getInstance(CommonService.this.getApplicationContext()).setPropgiftconfMaxTime(data.getData().getMax_time());
                            if (data.getData().getList() != null && data.getData().getList().size() > 0) {
                                SaveJsonUtil.setPropConfList(CommonService.this.getApplicationContext(), data.getData().getList(),propgiftconfMaxTime);
                            }
                        } else {
                            canLoadPropConf = true;
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        canLoadPropConf = true;
                    }
                });
    }

    /**
     * 领取道具礼包
     */
    public final void receiveGift(int packet_id) {
        // Claims the gift package by id; success shows the server message.
        if (api != null) {
            api.getGiftList(
                    packet_id,
                    "",
                    new AppApiRepository.ResultCallback<BaseBean<List<GiftGetBean>>>() {
                        @Override
                        public void onSuccess(BaseBean<List<GiftGetBean>> data) {
                            if (data.isStatu()) {
                                WKToast.show(data.getMsg());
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
     * 道具礼包展示领取
     *
     * @param id 礼包领取id
     */
    public final void showGiveOutGift(int id, List<GiftGetBean> giftGetBeans) {
        // Shows the gift package, and confirming claims it through receiveGift. The dialog is kept
        // so that loadGlobalCmd can hold back the popup queue while it shows.
        Activity topActivity = ActivityManager.getInstance().getTopActivity();
        if(topActivity == null||topActivity.isFinishing()||topActivity.isDestroyed()) return;
        giveOutGiftDialog = new GiveOutGiftDialog(topActivity,giftGetBeans);
        giveOutGiftDialog.setConfirmListener(new GiveOutGiftDialog.ConfirmListener() {

            @Override
            public void onConfirm() {
                receiveGift(id);
            }
        });
        giveOutGiftDialog.show();
    }

    /**
     * 余额不足时弹出充值
     */
    public final void showDiamondLack() {
        // Posts RECHARGE with type 2, no prop price and the current balance. bHideBg is false
        // here, unlike the gift picker's recharge.
        EventBusEntity eventBusEntity = new EventBusEntity();
        eventBusEntity.bHideBg = false;
        eventBusEntity.type = 2;
        eventBusEntity.propDiamond = 0L;
        eventBusEntity.myDiamond = sharedManager.getDiamond();
        EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.RECHARGE, eventBusEntity));
    }


    /**
     * 获取装扮配置
     */
    public final void loadDressUpConf(long propDressUpconfMaxTime, long propDressUpconfRefreshtime) {
        // Same pattern as loadPropGiftConf for dress-up items. The stored times are sent, the
        // returned times are saved, and a non-empty list is saved with the requested max time.
        if (!running) return;

        if (api == null) return;
        canLoadDressUpConf = false;
        api.fetchZbPropList(
                propDressUpconfMaxTime,
                propDressUpconfRefreshtime,
                new AppApiRepository.ResultCallback<BaseBean<ZbPropBean>>() {
                    @Override
                    public void onSuccess(BaseBean<ZbPropBean> data) {
                        if (data.isStatu() && data.getData() != null) {
                            OtherManager.getInstance(CommonService.this.getApplicationContext()).setPropDressUpconfRefreshtime(data.getData().getRefresh_time());
                            OtherManager.getInstance(CommonService.this.getApplicationContext()).setPropDressUpconfMaxTime(data.getData().getMax_time());

                            if (data.getData().getList() != null) {
                                if (!data.getData().getList().isEmpty()) {
                                    SaveJsonUtil.setPropDressUpConfList(CommonService.this.getApplicationContext(), data.getData().getList(),propDressUpconfMaxTime);
                                }
                            }

                        } else {
                            canLoadDressUpConf = true;
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        canLoadDressUpConf = true;
                    }
                }
        );
    }

    /**
     * 获取系统礼包弹窗
     */
    public final void loadGiftPopup() {
        // Asks for the system gift package and shows it when is_pop is 1; errors are ignored.
        if (!running) return;

        if (api == null) return;
        api.getGiftPopup(
                2,
                new AppApiRepository.ResultCallback<BaseBean<GiveOutGiftpackBean>>() {
                    @Override
                    public void onSuccess(BaseBean<GiveOutGiftpackBean> data) {
                        if (data.isStatu() && data.getData() != null) {
                            if (data.getData().getIs_pop() == 1) {
                                showGiveOutGift(data.getData().getGift_get_id(), data.getData().getProps());
                            }
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                    }
                });
    }

    /**
     * 获取等级解锁配置
     */
    public final void loadUnlockConf() {
        // Saves the level unlock configuration once; a failure lets a later pass retry.
        if (!running) return;

        if (api == null) return;
        if (!canLoadUnlockConf) return;
        canLoadUnlockConf = false;

        api.fetchUnlockConf(
                new AppApiRepository.ResultCallback<BaseBean<UnlockConfDataBean>>() {
                    @Override
                    public void onSuccess(BaseBean<UnlockConfDataBean> data) {
                        if (data.isStatu() && data.getData() != null) {
                            SaveJsonUtil.setLevelUnlockConf(CommonService.this.getApplicationContext(), data.getData());
                        } else {
                            canLoadUnlockConf = true;
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        canLoadUnlockConf = true;
                    }
                });
    }

    /**
     * 主播的待处理预约记录
     */
    public final void loadReservePendingRecords() {
        // Bloggers only: each status 1 record goes to showAppointment, which skips ids already
        // shown.
        if (running && api != null && sharedManager.getIsBlogger() == 1) {
            api.getReservePendingList(new AppApiRepository.ResultCallback<BaseBean<ReservePendingRecordBean>>() {
                @Override
                public void onSuccess(BaseBean<ReservePendingRecordBean> data) {
                    if (data.isStatu() && data.getData() != null && data.getData().getList() != null
                            && data.getData().getList().size() > 0) {
                        for (ReservePendingRecordBean.ReservePendingRecordInfoBean infoBean : data.getData().getList()) {
                            if (infoBean.getStatus() == 1) {
                                showAppointment(infoBean);
                            }
                        }
                    }
                }

                @Override
                public void onError(ApiException e) {
                }
            });
        }
    }

    public final void reportBloggerState() {
        // Reports blogger state for bloggers only; the result is ignored.
        if (running && api != null && sharedManager.getIsBlogger() == 1) {
            api.reportBloggerState(new AppApiRepository.ResultCallback<BaseBean<Void>>() {
                @Override
                public void onSuccess(BaseBean<Void> data) {
                }

                @Override
                public void onError(ApiException e) {
                }
            });
        }
    }

    public final void reportPropActionNow(int activityId) {
        // Reports the activity id after a lottery winner confirms; the result is ignored.
        if (running && api != null) {
            api.reportActivityWinner(activityId, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
                @Override
                public void onSuccess(BaseBean<Void> data) {
                }

                @Override
                public void onError(ApiException e) {
                }
            });
        }
    }

    /**
     * 报名或取消报名直播活动
     */
    public final void joinLiveActivity(Activity activity, int activityId, int status) {
        // Going by the two toasts, status 1 joins and any other value cancels. On success the
        // dialog and the cached liveActivity take the new status, and a toast shows over the given
        // page if that page is still alive.
        if (running && api != null) {
            api.joinLiveActivity(activityId, status, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
                @Override
                public void onSuccess(BaseBean<Void> data) {
                    if (data.isStatu()) {
                        if (liveActivityDialog != null) {
                            liveActivityDialog.updateJoinState(status);
                        }
                        GlobalCmdBean.LiveActivityBean activityBean = liveActivity;
                        if (activityBean != null) {
                            activityBean.setJoin_status(status);
                        }
                        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                            if (status == 1) {
                                WKToast.showEasyWindowToast(activity, activity.getString(R.string.successful_registration));
                            } else {
                                WKToast.showEasyWindowToast(activity, activity.getString(R.string.join_events_cancel));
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

    /**
     * 内测任务id为0且使用正式下线接口时停止轮询
     */
    public final boolean checkInnerTest(int taskId) {
        // Saves the task id on every poll. When the production offline API flag is on and the id
        // is 0, running is cleared, an end dialog is posted on the top page, and true tells
        // loadGlobalCmd to stop. Exceptions make it return false.
        try {
            OtherManager.getInstance(BaseApplication.getContext()).setInnerTestTaskId(taskId);
            if (OtherManager.getInstance(BaseApplication.getContext()).getIsProductionOfflineApi() && taskId == 0) {
                running = false;
                Activity topActivity = ActivityManager.getInstance().getTopActivity();
                if (topActivity != null && !topActivity.isFinishing() && !topActivity.isDestroyed()) {
                    topActivity.runOnUiThread(new ShowEndDialogTask(this, topActivity));
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 使用道具发起通话，钻石不足时跳转充值
     */
    public final void useCallProp(int callType, int packageId, int propId, boolean dobaProp, long remainTime,
            MessageFeeBean messageFeeBean, InfoBean infoBean) {
        // Pays for a call with a backpack prop. Missing prices are first filled from
        // messageFeeBean. For prop 1001, and for video doba props with no time left, the balance
        // must cover the price or the recharge page opens. After useProp succeeds, the call length
        // is stored and startChat places the call.
        Activity activity = ActivityManager.getInstance().getTopActivity();
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            if (messageFeeBean.isFormat_price()) {
                if (SingleCallActivity.mDobaVideodiamond == 0L || SingleCallActivity.mVoicediamond == 0L) {
                    SingleCallActivity.mDobaVideodiamond = messageFeeBean.getVideodiamond() * 10L;
                    SingleCallActivity.mVoicediamond = messageFeeBean.getVoicediamond();
                }
            } else if (SingleCallActivity.mVideodiamond == 0L || SingleCallActivity.mVoicediamond == 0L) {
                SingleCallActivity.mVideodiamond = messageFeeBean.getVideodiamond();
                SingleCallActivity.mVoicediamond = messageFeeBean.getVoicediamond();
            }
            // For prop 1001, voice needs voicediamond within the balance (recharge type 4), and
            // video needs the doba or normal video price within it (recharge type 3).
            if (propId == 1001) {
                if (callType == 1) {
                    if (SingleCallActivity.mVoicediamond > sharedManager.getDiamond()) {
                        MineRechargeGemDialogActivity.start(activity, 4, SingleCallActivity.mVoicediamond, sharedManager.getDiamond());
                        return;
                    }
                } else if (callType == 2) {
                    if (messageFeeBean.isFormat_price()) {
                        if (SingleCallActivity.mDobaVideodiamond > sharedManager.getDiamond()) {
                            MineRechargeGemDialogActivity.start(activity, 3, SingleCallActivity.mDobaVideodiamond, sharedManager.getDiamond());
                            return;
                        }
                    } else if (SingleCallActivity.mVideodiamond > sharedManager.getDiamond()) {
                        MineRechargeGemDialogActivity.start(activity, 3, SingleCallActivity.mVideodiamond, sharedManager.getDiamond());
                        return;
                    }
                }
            } else if (messageFeeBean.isFormat_price() && dobaProp && remainTime == 0L && callType == 2
                    && SingleCallActivity.mDobaVideodiamond > sharedManager.getDiamond()) {
                MineRechargeGemDialogActivity.start(activity, 3, SingleCallActivity.mDobaVideodiamond, sharedManager.getDiamond());
                return;
            }
            // Same fourth-argument rule as startChat: 2 for a formatted-price video call,
            // otherwise 1.
            api.useProp(packageId, propId, infoBean.getRongyunid(), callType,
                    callType == 2 && messageFeeBean.isFormat_price() ? 2 : 1,
                    new AppApiRepository.ResultCallback<BaseBean<Void>>() {
                @Override
                public void onSuccess(BaseBean<Void> data) {
                    if (data.getCode() == 0) {
                        SingleCallActivity.mPackageid = packageId;
                        SingleCallActivity.mPropid = propId;
                        //按钻石余额换算可通话时长
                        if (propId == 1001) {
                            // For prop 1001, the call length is the balance divided by the
                            // per-minute price, times 60. SingleCallActivity.isDobaProp picks
                            // which video price is used. Example: balance 240 and price 60 give 4
                            // × 60 = 240.
                            if (callType == 2) {
                                if (SingleCallActivity.isDobaProp) {
                                    SingleCallActivity.mUsetime = sharedManager.getDiamond()
                                            / TypeConversionUtil.stringToInteger(String.valueOf(SingleCallActivity.mDobaVideodiamond))
                                            * 60L;
                                } else {
                                    SingleCallActivity.mUsetime = sharedManager.getDiamond()
                                            / TypeConversionUtil.stringToInteger(String.valueOf(SingleCallActivity.mVideodiamond)) * 60L;
                                }
                            } else {
                                SingleCallActivity.mUsetime = sharedManager.getDiamond()
                                        / TypeConversionUtil.stringToInteger(String.valueOf(SingleCallActivity.mVoicediamond)) * 60L;
                            }
                        } else if (!dobaProp) {
                            // Other non-doba props take their time from the saved prop
                            // configuration; doba props leave mUsetime as it was.
                            SingleCallActivity.mUsetime = SaveJsonUtil.getPropUsetimeById(activity, propId);
                        }
                        SingleCallActivity.mType = callType;
                        startChat(activity, callType, messageFeeBean, infoBean);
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
     * 清除当前用户的速配次数和禁止时间
     */
    public final void resetSpeedDating(Context context) {
        // Zeros the current user's speed dating count and forbid time in the saved JSON list. The
        // JSON is rewritten only when that user's entry exists.
        String userSpeedDatingConfJson = OtherManager.getInstance(context).getUserSpeedDatingConfJson();
        List<SpeedDatingConfBean> listFromGson;
        if (!TextUtils.isEmpty(userSpeedDatingConfJson)) {
            listFromGson = GsonUtils.getListFromGson(userSpeedDatingConfJson, SpeedDatingConfBean.class);
        } else {
            listFromGson = null;
        }
        if (listFromGson != null && listFromGson.size() > 0) {
            for (SpeedDatingConfBean bean : listFromGson) {
                if (bean.getUserid() == TypeConversionUtil.stringToInteger(sharedManager.getUser_Id())) {
                    bean.setSpeedDatingFrequency(0);
                    bean.setForbidTime(0L);
                    OtherManager.getInstance(context).setUserSpeedDatingConfJson(GsonUtils.toJson(listFromGson));
                    return;
                }
            }
        }
    }

    /**
     * Opens the gift wall with the payload's flag, IM id and title, on the payload's fragment
     * manager.
     */
    @SuppressLint("UnsafeOptInUsageError")
    public final void showGiftWall(GiftWallDialogShowBean bean) {
        new GiftWallDialog(bean.isShow(), bean.getRongyunId(), bean.getTitle()).show(bean.getFragmentManager(), "");
    }

    /**
     * Claims an intimacy reward, and success shows the amount. Closing that dialog marks the
     * selected task as claimed in the reward dialog if it is still showing.
     */
    public final void receiveIntimacyReward(int bloggerId, String code, double award) {
        if (api != null) {
            api.receiveIntimacyReward(bloggerId, code, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
                @Override
                public void onSuccess(BaseBean<Void> data) {
                    if (data.isStatu()) {
                        Activity topActivity = ActivityManager.getInstance().getTopActivity();
                        PiggyBankSuccessDialog rewardDialog = new PiggyBankSuccessDialog(topActivity, award);
                        rewardDialog.setCallback(new PiggyBankSuccessDialog.ClaimSuccessCallback() {
                            @Override
                            public void onResult() {
                                if (intimacyTaskDialog != null && intimacyTaskDialog.isShowing()) {
                                    intimacyTaskDialog.markSelectedClaimed();
                                }
                                rewardDialog.dismiss();
                            }
                        });
                        rewardDialog.show();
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
     * Reports the current user's first login of the day. The last report date per user id is
     * stored as a JSON list. When today's date differs, an AdjustUtil active event and the server
     * report are sent, and on success the user's date is updated or added. This runs with each
     * global command poll, so a failed report is retried on a later poll.
     */
    public final void reportDailyLogin() {
        if (running && api != null) {
            String today = DateUtil.getCurrentDate();
            String savedDate = "";
            try {
                String saveTheSameDay = otherManager.getSaveTheSameDay();
                if (!TextUtils.isEmpty(saveTheSameDay)) {
                    loginEntities = GsonUtils.getListFromGson(saveTheSameDay, UserVehaviorLoginEntity.class);
                    for (UserVehaviorLoginEntity entity : loginEntities) {
                        if (sharedManager.getUser_Id().equals(entity.getId())) {
                            savedDate = entity.getDate();
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            //每天只上报一次
            if (!today.equals(savedDate)) {
                // AdjustUtil.sendActive runs before the request and does not depend on its
                // success.
                AdjustUtil.sendActive(BaseApplication.getContext());
                api.reportDailyLogin(new AppApiRepository.ResultCallback<BaseBean<Void>>() {
                    @Override
                    public void onSuccess(BaseBean<Void> data) {
                        // The loginEntities list read above is reused; when nothing was saved, a
                        // new list is started.
                        if (data.isStatu()) {
                            boolean found = false;
                            if (loginEntities != null) {
                                for (UserVehaviorLoginEntity entity : loginEntities) {
                                    if (sharedManager.getUser_Id().equals(String.valueOf(entity.getId()))) {
                                        entity.setDate(today);
                                        found = true;
                                        break;
                                    }
                                }
                            } else {
                                loginEntities = new ArrayList<>();
                            }
                            if (!found) {
                                loginEntities.add(new UserVehaviorLoginEntity(sharedManager.getUser_Id(), today));
                            }
                            otherManager.setSaveTheSameDay(GsonUtils.toJson(loginEntities));
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                    }
                });
            }
        }
    }

    /**
     * Cached copy of the saved login dates, filled by reportDailyLogin's read.
     */
    public List<UserVehaviorLoginEntity> loginEntities = null;
    /**
     * Cleared after the first red packet rain is queued, so the rain is queued at most once per
     * service life.
     */
    public boolean redPacketRainEnabled = true;
    /**
     * Reward dialog from INTIMATE_REWARD_DIALOG; a second one is not opened while it shows.
     */
    public IntimacyRewardDialog intimacyTaskDialog;

    /**
     * Latest polling thread; onDestroy interrupts it.
     */
    public Thread loopThread;

    /**
     * Handles an incoming audio or video invite. If an invite dialog is already showing, the same
     * bean goes back to its ry_id with type user_call_refuse. Otherwise invites older than 60
     * seconds are dropped, and the rest load the sender's profile and pass the remaining time to
     * ChatInviteCallback.
     */
    public final void handleInviteCall(Context context, SendChatInviteMatchBean sendChatInviteMatchBean) {

        //正在展示邀请时直接拒绝
        if (callInviteDialog != null && callInviteDialog.isShowing()) {
            sendChatInviteMatchBean.setType("user_call_refuse");
            String rongyunid = sendChatInviteMatchBean.getRy_id();
            sendInviteCommand(rongyunid, GsonUtils.toJson(sendChatInviteMatchBean));
        } else {
            long send_time = sendChatInviteMatchBean.getSend_time();
            long currentTimeMillis = System.currentTimeMillis();
            long currentTimeSec = currentTimeMillis / 1000;
            long timeDifference = currentTimeSec - send_time;
            if (timeDifference>60) return;
            // Example: an invite sent 15 s ago leaves 45 s, or 45,000 ms. A send_time 5 s in the
            // future gives 65,000 ms, which is capped to 60,000 below.
            long remainingTime = 60 - timeDifference;
            // 将剩余的秒数转换为毫秒
            long remainingTimeInMillis = remainingTime * 1000;

            // 如果剩余时间超过了60秒，我们将其限制为60秒
            if (remainingTimeInMillis > 60000) {
                remainingTimeInMillis = 60000;
            }
            if(api!=null){
                api.getUserMaterial2(
                        sendChatInviteMatchBean.getUser_id(),
                        0,
                        new ChatInviteCallback(this,context, sendChatInviteMatchBean, remainingTimeInMillis));
            }
        }
    }
}
