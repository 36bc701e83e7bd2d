/*
 * Shows another user's profile and runs the paths that open a private chat or a paid video or
 * voice call with that user. loadPersonalInfo fetches the profile on each resume. populateUserInfo
 * then draws it, loads the fee into messageFee and sets videoSwitch, the value that onVideoClick
 * branches on. A video tap passes through permissions, the price dialog, prop selection and a
 * balance check before startChatOrCall asks the server and opens the call, with call settings left
 * in static fields of SingleCallActivity. While the screen is resumed, a profile whose isblogger
 * is 1 has its connect status polled every 10 seconds, and a viewer who is not a blogger gets a 10
 * second countdown that is reported once.
 */
package com.jallalor.trimo.ui.homepage;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.LevelDeclareDialog;
import app.im.RongImManager;
import app.social.AppApiRepository;

import cn.iwgang.countdownview.CountdownView;

import com.google.android.material.imageview.ShapeableImageView;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.XXPermissions;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.BloggerConnectStatusBean;
import com.jallalor.networklib.bean.PersonalInfoBean;
import com.jallalor.networklib.bean.PhotoBean;
import com.jallalor.networklib.bean.TaskBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.dialog.AppointmentMessageDialog;
import com.jallalor.trimo.dialog.ChatBottomDialog;
import com.jallalor.trimo.dialog.DobaChatBottomDialog;
import com.jallalor.trimo.dialog.NewUserClickVideoVoiceTipDialog;
import com.jallalor.trimo.ui.mine.MineRechargeGemDialogActivity;
import com.jallalor.trimo.widget.RadiusCardView;
import com.jallalor.yyhj_lib.cache.OtherManager;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.dialog.DobaSelectConsumableItemsDialog;
import com.jallalor.yyhj_lib.dialog.SelectConsumableItemsDialog;
import com.jallalor.yyhj_lib.guide.NewbieGuide;
import com.jallalor.yyhj_lib.guide.core.Controller;
import com.jallalor.yyhj_lib.guide.listener.OnGuideChangedListener;
import com.jallalor.yyhj_lib.guide.listener.OnLayoutInflatedListener;
import com.jallalor.yyhj_lib.guide.model.GuidePage;
import com.jallalor.yyhj_lib.guide.model.HighLight;
import com.jallalor.yyhj_lib.model.ConsumableItemBean;
import com.jallalor.yyhj_lib.model.MessageFeeBean;
import com.jallalor.yyhj_lib.model.SpeedDatingConfBean;
import com.jallalor.yyhj_lib.util.AdjustUtil;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.DateUtil;
import com.jallalor.yyhj_lib.util.DensityUtil;
import com.jallalor.yyhj_lib.util.DressUpUtils;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.GsonUtils;
import com.jallalor.yyhj_lib.util.KeyBoardUtil;
import com.jallalor.yyhj_lib.util.L;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.util.SpanUtils;
import com.jallalor.yyhj_lib.util.TaskGiftIDUtil;
import com.jallalor.yyhj_lib.util.TypeConversionUtil;
import com.jallalor.yyhj_lib.util.UserInfoDataUtil;
import com.jallalor.yyhj_lib.util.Util;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;
import com.jallalor.yyhj_lib.widget.WKToast;
import com.jallalor.yyhj_lib.widget.WkRelativeLayout;
import com.jallalor.yyhj_lib.widget.getactivity.PermissionCallback;


import io.rong.callkit.RongCallKit;
import io.rong.callkit.SingleCallActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 好友详情页
 * <p>
 * 间隔一段时间更新主播状态的功能和上报倒计时功能
 */
public class FriendDetailActivity extends BaseAsyncActivity implements View.OnClickListener {
    public FrameLayout operatorLayout;
    public LinearLayout chatLayout;
    public LinearLayout videoLayout;
    public ImageView videoIcon;
    public TextView videoText;
    public ImageView bgImage;
    public ImageView bgAuditingImage;
    public RadiusCardView unfoldCard;
    public ImageView foldIcon;
    public ShapeableImageView avatarImage;
    public ImageView auditingIcon;
    public ImageView avatarFrameImage;
    public TextView nameText;
    public TextView levelText;
    public TextView statusText;
    public LinearLayout bloggerFeeLayout;
    public TextView videoDiamondText;
    public LinearLayout voiceFeeLayout;
    public TextView voiceDiamondText;
    public TextView chatDiamondText;
    public TextView ageText;
    public TextView distanceText;
    public TextView professionText;
    public RatingBar scoreBar;
    public TextView scoreText;
    public RecyclerView photoList;
    public RelativeLayout videoOriginalPriceLayout;
    public TextView videoOriginalPriceText;
    public View videoOriginalPriceView;
    public TextView videoDiscountText;
    public RadiusCardView foldCard;
    public ImageView unfoldIcon;
    //倒计时
    public CountdownView countdownView;
    //倒计时上报
    public boolean reported = false;
    public boolean isPending;
    //远程api对象
    public AppApiRepository api;
    /**
     * Stored data of the signed-in viewer: getIsBlogger, getDiamond and getUser_Id here describe
     * the viewer, never the profile being shown.
     */
    public SharedManager sharedManager;
    /**
     * Id of the shown profile, read from the "userId" extra (0 when absent); used for the profile
     * request and for the connect-status poll.
     */
    public int userId;
    /**
     * 1 when the screen was opened through startFromAssorting, else 0; forwarded unchanged to
     * getUserMaterial2.
     */
    public int assortingSource = 0;
    //个人信息
    public PersonalInfoBean personalInfo;
    /**
     * IM id of the shown user, copied from the profile in populateUserInfo; the fee, prop and call
     * requests all send it, so they only make sense after a profile has loaded.
     */
    public String rongyunId;
    //照片列表
    public List<PhotoBean> photos;
    /**
     * Besides showing load, empty and error states, this view also hosts the delayed
     * finishRunnable, which is why onDestroy removes callbacks from it.
     */
    public WkRelativeLayout loadingLayout;

    /**
     * Makes only the first onResume show the loading states and reuse a cached fee; later resumes
     * refresh quietly and refetch the fee.
     */
    public boolean firstLoad = true;
    /**
     * 0 enables the video button; 1 makes a tap show the "video disabled" toast; any other value,
     * including the 2 forced while call_status is 1 or 2, sends an appointment request instead of
     * calling.
     */
    public int videoSwitch = 0;
    /**
     * Last call_status and issleep seen for the profile; sleepStatus 3 together with videoSwitch 2
     * replaces the discount label with the appointment text.
     */
    public int callStatus = 0, sleepStatus = 3;

    //是否是主播，非主播不开启定时刷新机制
    public boolean isBlogger = false;
    //主播状态更新定时任务
    public Handler pollHandler;
    /**
     * The single poll waiting on pollHandler; scheduleStatusPoll removes it before posting a new
     * one, so polls do not pile up.
     */
    public Runnable pendingRunnable;

    public static final int[] rankIcons = {
            R.mipmap.icon_rank1,
            R.mipmap.icon_rank2,
            R.mipmap.icon_rank3,
            R.mipmap.icon_rank4,
            R.mipmap.icon_rank5,
            R.mipmap.icon_rank6,
            R.mipmap.icon_rank7,
            R.mipmap.icon_rank8
    };

    /**
     * Sets the fromAssorting extra to 1, which loadPersonalInfo passes on to the profile request.
     */
    public static void startFromAssorting(Context context, int userId) {
        Intent intent = new Intent(context, FriendDetailActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("fromAssorting", 1);
        context.startActivity(intent);
    }

    /**
     * Leaves out the fromAssorting extra, so assortingSource stays 0.
     */
    public static void startWithUserId(Context context, int userId) {
        Intent intent = new Intent(context, FriendDetailActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    /**
     * Registers for EventBus events and ties the API object to this activity's lifecycle;
     * onDestroy undoes both. A missing "userId" extra gives 0.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        EventBusUtils.register(this);

        //远程api对象
        api = new AppApiRepository();
        getLifecycle().addObserver(api);
        sharedManager = SharedManager.getInstance(mContext);

        userId = getIntent().getIntExtra("userId", 0);
        assortingSource = getIntent().getIntExtra("fromAssorting", 0);
    }

    /**
     * updateStatusBar already calls init once to set the dark status font; the final init applies
     * the white navigation bar with dark icons on devices that support it.
     */
    @Override
    public void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true);
        updateStatusBar(true);
        if (ImmersionBar.isSupportNavigationIconDark()) {
            mImmersionBar.navigationBarColor(R.color.white);
            mImmersionBar.navigationBarDarkIcon(true);
        }
        mImmersionBar.init();
    }

    @Override
    public void initView() {
        loadingLayout = findViewById(R.id.wkRelativeLayout);
        // Retry reloads with loading states shown, the same as the first load.
        loadingLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                //加载朋友信息 重试
                loadPersonalInfo(true);
            }
        });

        //取出状态栏占位
        View statusBar = findViewById(R.id.statusBar);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Sizes the placeholder to the real status bar height so the content below it is not
        // covered.
        params.height = ImmersionBar.getStatusBarHeight(this);
        statusBar.setLayoutParams(params);

        bgImage = findViewById(R.id.iv_bg);
        bgAuditingImage = findViewById(R.id.iv_bg_auditing);
        findViewById(R.id.iv_back).setOnClickListener(this);
        unfoldCard = findViewById(R.id.cv_unfold);
        foldIcon = findViewById(R.id.iv_fold);
        foldIcon.setOnClickListener(this);
        findViewById(R.id.ll_header).setOnClickListener(this);
        avatarImage = findViewById(R.id.siv_user_header);
        auditingIcon = findViewById(R.id.iv_auditing);
        avatarFrameImage = findViewById(R.id.iv_avatar_frame);
        nameText = findViewById(R.id.tv_name);
        levelText = findViewById(R.id.tv_level);
        levelText.setOnClickListener(this);
        statusText = findViewById(R.id.tv_status);
        bloggerFeeLayout = findViewById(R.id.ll_blogger_fee);
        videoDiamondText = findViewById(R.id.tv_video_diamond);
        voiceFeeLayout = findViewById(R.id.ll_voice_fee);
        voiceDiamondText = findViewById(R.id.tv_voice_diamond);
        chatDiamondText = findViewById(R.id.tv_chat_diamond);
        ageText = findViewById(R.id.tv_age);
        distanceText = findViewById(R.id.tv_distance);
        professionText = findViewById(R.id.tv_profession);
        scoreBar = findViewById(R.id.rb_score);
        scoreText = findViewById(R.id.tv_score);
        photoList = findViewById(R.id.recyclerView_photo);
        operatorLayout = findViewById(R.id.fl_user_operator);
        chatLayout = findViewById(R.id.ll_chat);
        chatLayout.setOnClickListener(this);
        videoLayout = findViewById(R.id.ll_video);
        videoLayout.setOnClickListener(this);
        videoIcon = findViewById(R.id.iv_video);
        videoText = findViewById(R.id.tv_video);
        videoOriginalPriceText = findViewById(R.id.tv_video_original_price);
        videoOriginalPriceView = findViewById(R.id.view_video_original_price);
        videoOriginalPriceLayout = findViewById(R.id.rl_video_original_price);
        videoDiscountText = findViewById(R.id.tv_video_youhui_price);
        foldCard = findViewById(R.id.cv_fold);
        unfoldIcon = findViewById(R.id.iv_unfold);
        unfoldIcon.setOnClickListener(this);
        countdownView = findViewById(R.id.cv_countdownView);

        // The fee panel and the chat and video buttons exclude each other: a viewer who is a
        // blogger sees only the fees, any other viewer sees only the buttons.
        if (sharedManager.getIsBlogger() == 1) {
            CommonHelper.setViewVisibility(bloggerFeeLayout, View.VISIBLE);
            CommonHelper.setViewVisibility(operatorLayout, View.GONE);
        } else {
            CommonHelper.setViewVisibility(bloggerFeeLayout, View.GONE);
            CommonHelper.setViewVisibility(operatorLayout, View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_fold: {
                animateFold(unfoldCard);
                break;
            }

            case R.id.iv_unfold: {
                animateUnfold(unfoldCard);
                break;
            }

            case R.id.iv_back:
                onBackPressed();
                break;

            // Needs a loaded profile; the dialog receives the profile's score, minimum score and
            // country.
            case R.id.tv_level: {
                //显示等级说明弹窗
                if (personalInfo != null) {
                    String country = personalInfo.getInfo().getCountry();
                    new LevelDeclareDialog(mContext, personalInfo.getInfo().getBloggerscore(), personalInfo.getInfo().getBloggerminscore(), country).show();
                }
                break;
            }

            case R.id.ll_header: {
                if (personalInfo != null && personalInfo.getInfo() != null) {
                    PersonalHomepageActivity.start(mContext, personalInfo.getInfo().getId());
                }
                break;
            }

            // Private chat skips the price dialog, because startChatOrCall(3) itself sends the
            // viewer to recharge when the balance is below the chat fee.
            case R.id.ll_chat: {
                if (personalInfo != null) {
                    //打开私聊
                    startChatOrCall(3);
                }
                break;
            }

            case R.id.ll_video: {
                onVideoClick();
                break;
            }
        }
    }

    /**
     * Returns until a profile has loaded. On a viewer's first video tap, only a tip dialog is
     * shown and the viewer's id is appended to a stored comma-separated list; later taps branch on
     * videoSwitch into a call, a toast or an appointment request.
     */
    private void onVideoClick() {
        if (personalInfo == null || personalInfo.getInfo() == null) {
            return;
        }

        AdjustUtil.addVideoButtonEvent(mContext, 2, 5, personalInfo.getInfo().getId());
        //判断是否显示新人点击视频，语音提示
        String strNewUserIds = OtherManager.getInstance(mContext).getNewRegisterUserClickVideoVoiceUserid();
        boolean showDialog = false;
        String strShort = "";
        if (!TextUtils.isEmpty(strNewUserIds)) {
            String[] ids = strNewUserIds.split(",");
            ArrayList<String> listTmpId = null;
            try {
                listTmpId = new ArrayList<>(Arrays.asList(ids));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Example: stored "12,34" and viewer "56" gives a miss, so the tip is shown and
            // "12,34,56" is saved; an empty store saves just "56". A viewer already in the list
            // goes straight to the call branches.
            if (listTmpId == null || !listTmpId.contains(sharedManager.getUser_Id())) {
                showDialog = true;
                strShort = strNewUserIds + "," + sharedManager.getUser_Id();
            }
        } else {
            showDialog = true;
            strShort = sharedManager.getUser_Id();
        }
        if (showDialog) {
            //显示完，设置话术提示框只显示一次
            OtherManager.getInstance(mContext).setNewRegisterUserClickVideoVoiceUserid(strShort);
            // The title and text depend on whether blogger_identity is 2. The OK listener is
            // empty, so this tap ends with the tip and the viewer has to tap again to call.
            new NewUserClickVideoVoiceTipDialog(mContext).setTitle(
                    personalInfo.getInfo().getBlogger_identity() == 2 ? getString(R.string.txt_small_brother)
                            : getString(R.string.txt_wenxin_small_tip))
                    .setContent(
                            personalInfo.getInfo().getBlogger_identity() == 2 ? getString(R.string.txt_qianyue_blogger_video_voice_tip)
                                    : getString(R.string.txt_ziyou_blogger_video_voice_tip))
                    .setOkClickListener(() -> {
                    }).show();
        } else {
            if (videoSwitch == 0) {
                // A profile flagged by UserInfoDataUtil.isBlack ends the tap without any message.
                if (UserInfoDataUtil.isBlack(personalInfo.getInfo().getBlack_type())) {
                    return;
                }

                // Profiles with is_guide 1 first check the newbie video task, which may use the
                // task charge path instead of the normal fee dialog.
                if (personalInfo.getInfo().getIs_guide() == 1) {
                    // 检查是否有视频任务需要完成
                    checkVideoTask(2);
                } else {
                    //聊天视频通话
                    requestVideoPermissions();
                }
            } else if (videoSwitch == 1) {
                //主播不接受邀请的提示
                WKToast.showCommonToast(this, getString(R.string.txt_blogger_video_disable));
            } else {
                //预约信息 发送连接申请
                if (personalInfo != null && personalInfo.getInfo() != null) {
                    // Other videoSwitch values, such as 2 while the blogger is in a call or on
                    // hold, ask to leave an appointment message instead of calling.
                    sendConnectRequest(personalInfo.getInfo().getId(), personalInfo.getInfo().getRongyunid());
                }
            }
        }
    }

    //请求视频聊天权限
    private void requestVideoPermissions() {
        // All four permissions must be granted, and a partial grant does nothing. A viewer who is
        // not a blogger goes through prepareCallWithFee with showLoading true, which reuses a
        // cached fee. A blogger viewer calls directly, with no fee or prop step.
        XXPermissions.with(FriendDetailActivity.this)
                .permission(Manifest.permission.CAMERA)
                .permission(Manifest.permission.RECORD_AUDIO)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .permission(Manifest.permission.BLUETOOTH_CONNECT)
                .request(new PermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        super.onGranted(permissions, all);
                        if (all) {
                            if (sharedManager.getIsBlogger() != 1) {
                                //       如果不是主播走检查是否有足够的平台币进行通话
                                prepareCallWithFee(2, true);
                            } else {
                                //       如果是主播直接发起通话
                                startChatOrCall(2);
                            }
                        }
                    }
                });
    }

    // 检查是否有视频任务需要完成
    private void checkVideoTask(final int mediaType) {
        // Looks for a "task_baby_video" task with done_num 0. If one is found, the call goes
        // through requestCallPermissionsFor and confirmCallCharge, skipping the price dialog and
        // prop choice. Otherwise, including an empty or failed-status list, a video request falls
        // back to requestVideoPermissions. A network error only shows a toast.
        api.getNewbieTasks(new AppApiRepository.ResultCallback<BaseBean<List<TaskBean>>>() {
            @Override
            public void onSuccess(BaseBean<List<TaskBean>> baseBean) {
                if (baseBean.isStatu() && baseBean.getData() != null && baseBean.getData().size() > 0) {
                    for (TaskBean item : baseBean.getData()) {
                        if ("task_baby_video".equals(item.getMark()) && item.getDone_num() == 0) {
                            //请求通话权限 开始聊天通话
                            requestCallPermissionsFor(mediaType);
                            return;
                        }
                    }
                }

                if (mediaType == 2) {
                    requestVideoPermissions();
                }
            }

            @Override
            public void onError(ApiException e) {
                showToast(e.getDisplayMessage());
            }
        });
    }

    /**
     * 请求通话权限
     */
    private void requestCallPermissionsFor(int mediaType) {
        // 请求必要的应用程序权限
        if (mediaType == 2) {
            // Video needs camera, microphone and storage, while any other type needs only
            // microphone and storage; only a full grant goes on to confirmCallCharge.
            XXPermissions.with(FriendDetailActivity.this)
                    .permission(Manifest.permission.CAMERA)
                    .permission(Manifest.permission.RECORD_AUDIO)
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .request(new PermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            super.onGranted(permissions, all);
                            if (all) {
                                // 如果权限获得, 确认拨打电话
                                confirmCallCharge(mediaType);
                            }
                        }
                    });
        } else {
            XXPermissions.with(FriendDetailActivity.this)
                    .permission(Manifest.permission.RECORD_AUDIO)
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .request(new PermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            super.onGranted(permissions, all);
                            if (all) {
                                // 如果权限获得，确认拨打电话
                                confirmCallCharge(mediaType);
                            }
                        }
                    });
        }

    }

    /**
     * 显示倒计时
     */
    private void startCountdownIfNeeded() {
        // 判断用户或者朋友是否是主播
        if (sharedManager == null || sharedManager.getIsBlogger() == 1) {
            // Runs only for a viewer who is not a blogger looking at a profile whose isblogger is
            // 1, and only until a report has succeeded. A running countdown is stopped first, so
            // every call, including each onResume, restarts from the full 10 seconds.
            return;
        }
        if (personalInfo == null || personalInfo.getInfo() == null || personalInfo.getInfo().getIsblogger() != 1) {
            return;
        }
        if (countdownView == null) return;
        if (reported) return;
        L.e("FriendDetailActivityTag", "开始倒计时");
        stopCountdown();
        countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                try {
                    // The end callback can fire while the screen is closing; the report is skipped
                    // then.
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    //上报
                    reportCountdownEnd();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        countdownView.start(10 * 1000);
    }

    /**
     * 计时器上报
     */
    private void reportCountdownEnd() {
        // reported turns true only when the server answers with status true, so a failed or
        // errored report lets the countdown run again on the next resume.
        if (api == null) return;
        if (personalInfo == null || personalInfo.getInfo() == null) return;
        api.addUserRecognize(personalInfo.getInfo().getId(), new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> baseBean) {
                if (baseBean.isStatu()) {
                    L.e("FriendDetailActivityTag", "倒计时结束，上报成功");
                    reported = true; // 确保只触发一次的逻辑
                }
            }

            @Override
            public void onError(ApiException e) {
            }
        });
    }

    /**
     * 停止倒计时
     */
    private void stopCountdown() {
        // Skipped before a profile is loaded, which is also before startCountdownIfNeeded can have
        // started the countdown.
        if (countdownView == null) return;
        if (personalInfo == null || personalInfo.getInfo() == null) return;
        countdownView.stop();
    }

    /**
     * 发送连接请求
     *
     * @param userId    主播id
     * @param rongyunId 融云id
     */
    private void sendConnectRequest(final int userId, final String rongyunId) {
        // Asks the server whether the blogger accepts a left message. Status true opens the
        // appointment dialog, which closes the keyboard once the message is sent. Status false
        // shows the same "video disabled" toast as videoSwitch 1.
        if (api == null) return;

        isPending = false;
        api.checkBloggerLeaveMsg(userId, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> baseBean) {
                if (baseBean.isStatu()) {
                    new AppointmentMessageDialog(mContext, rongyunId, userId, new AppointmentMessageDialog.OnAppointSentListener() {
                        @Override
                        public void onAppointSent(Dialog dialog) {
                            //键盘隐藏
                            KeyBoardUtil.closeKeyboard(mContext, dialog);
                        }
                    }).show();
                } else {
                    WKToast.showCommonToast(FriendDetailActivity.this, getString(R.string.txt_blogger_video_disable));
                }
            }

            @Override
            public void onError(ApiException e) {
                //显示失败信息
                WKToast.show(e.getDisplayMessage());
            }
        });
    }

    /**
     * 确认拨打电话费用
     */
    private void confirmCallCharge(final int mediaType) {
        // Registers the charge with package -1 and prop 0 instead of a chosen prop, then starts
        // the call on code 0. The last argument is 2 only for a video call whose fee has
        // isFormat_price true, otherwise 1. startChatOrCall, checkBeforeCall and
        // purchaseAndStartCall use the same rule.
        api.setChatProp2(-1, 0, rongyunId, mediaType, mediaType == 2 && messageFee != null && messageFee.isFormat_price() ? 2 : 1, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> baseBean) {
                if (baseBean.getCode() == 0) {
                    //开始视频聊天
                    startChatOrCall(mediaType);
                }
            }

            @Override
            public void onError(ApiException e) {
                //显示失败信息
                WKToast.show(e.getDisplayMessage());
            }
        });
    }

    /**
     * 启动或呼叫
     */
    private void startChatOrCall(final int mediaType) {
        // Type 3 is a private chat and is handled locally. Example: with chatdiamond 20 and a
        // balance of 15, the recharge screen opens with type 1; with a balance of 20 the chat
        // opens. Types 1 and 2 need the server's consent first.
        if (mediaType == 3) {
            if (messageFee != null && sharedManager.getDiamond() < messageFee.getChatdiamond()) {
                MineRechargeGemDialogActivity.start(mContext, 1, 0L, 0L);
            } else {
                // Also reached while messageFee is still null, so an unknown fee never blocks the
                // chat.
                RongImManager.getInstance().startPrivateChat(mContext, rongyunId, personalInfo.getInfo().getNickname());
            }
            return;
        }
        // 获取语音对话的开始信息
        api.startChat(mediaType, rongyunId, CommonHelper.from, mediaType == 2 && messageFee != null && messageFee.isFormat_price() ? 2 : 1, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> baseBean) {
                // The call starts only when the server returns status true; a false status shows
                // nothing and an error shows a toast.
                if (baseBean.isStatu()) {
                    if (mediaType == 3) {
                        RongImManager.getInstance().startPrivateChat(mContext, rongyunId, personalInfo.getInfo().getNickname());
                    } else {
                        // CommonHelper.from is shared static state. When it is 1, the viewer's
                        // speed-dating counters are reset before calling, and onDestroy sets it
                        // back to 0.
                        if (CommonHelper.from == 1) {
                            resetSpeedDatingConf();
                        }
                        SingleCallActivity.callName = mContext.getString(R.string.txt_calling);
                        // 开始呼叫
                        RongCallKit.startSingleCall(mContext, rongyunId, mediaType == 2 ? RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO :
                                RongCallKit.CallMediaType.CALL_MEDIA_TYPE_AUDIO);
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
     * 呼叫前检查 道具
     */
    private void checkBeforeCall(final int mediaType) {
        //防止崩溃
        if (isFinishing() || isDestroyed()) {
            return;
        }

        // priceText is left behind by showCallPriceDialog, and an empty value means this type
        // costs nothing. In that case the call starts without prop selection, just as it does for
        // a blogger viewer.
        if (sharedManager.getIsBlogger() == 1 || TextUtils.isEmpty(priceText)) {
            // 是主播或无需付费，直接开始
            startChatOrCall(mediaType);
        } else {
            //获取道具列表
            api.getBackpackModelItem(rongyunId, 2, mediaType == 2 && messageFee.isFormat_price() ? 2 : 1, new AppApiRepository.ResultCallback<BaseBean<ConsumableItemBean>>() {
                @Override
                public void onSuccess(BaseBean<ConsumableItemBean> baseBean) {
                    // The prop list on SingleCallActivity is shared static state, so it is cleared
                    // on every successful fetch before being rebuilt, and items from an earlier
                    // call never linger.
                    if (baseBean.getCode() == 0) {
                        if (SingleCallActivity.consumableItemDataBeanList == null) {
                            SingleCallActivity.consumableItemDataBeanList = new ArrayList<>();
                        }
                        SingleCallActivity.consumableItemDataBeanList.clear();
                        if (baseBean.getData() != null) {
                            // In the doba video case the prop list starts with the privacy video
                            // prop, whose time is its count times 60 (a count of 3 gives 180). The
                            // balance entry is added only when the server allows paying with
                            // diamonds.
                            if (messageFee.isFormat_price() && mediaType == 2) {
                                SingleCallActivity.allow_diamond = baseBean.getData().isAllow_diamond();
                                if (baseBean.getData().getPrivacy_video_prop() != null) {
                                    SingleCallActivity.mUsetime = baseBean.getData().getPrivacy_video_prop().getCnt() * 60L;
                                    SingleCallActivity.consumableItemDataBeanList.add(baseBean.getData().getPrivacy_video_prop());
                                }
                                if (SingleCallActivity.allow_diamond) {
                                    ConsumableItemBean.ConsumableItemDataBean consumableItemDataBean = new ConsumableItemBean.ConsumableItemDataBean();
                                    consumableItemDataBean.setId(1001);
                                    consumableItemDataBean.setPropid(1001);
                                    consumableItemDataBean.setCnt(sharedManager.getDiamond());
                                    SingleCallActivity.consumableItemDataBeanList.add(consumableItemDataBean);
                                }
                            } else {
                                // Outside the doba case the balance entry always comes first. It
                                // is a made-up item with id and propid 1001 whose count is the
                                // viewer's diamond balance.
                                ConsumableItemBean.ConsumableItemDataBean consumableItemDataBean = new ConsumableItemBean.ConsumableItemDataBean();
                                consumableItemDataBean.setId(1001);
                                consumableItemDataBean.setPropid(1001);
                                consumableItemDataBean.setCnt(sharedManager.getDiamond());
                                SingleCallActivity.consumableItemDataBeanList.add(consumableItemDataBean);
                            }
                            // The server's own props follow the privacy prop and the balance
                            // entry.
                            if (baseBean.getData().getData() != null && baseBean.getData().getData().size() > 0) {
                                SingleCallActivity.consumableItemDataBeanList.addAll(baseBean.getData().getData());
                            }
                        }
                        //显示道具选择弹窗
                        if (messageFee.isFormat_price() && mediaType == 2) {
                            // The doba dialog also receives the stored doba price and flag. The
                            // chosen isDobaProp and price are written back to SingleCallActivity
                            // before purchaseAndStartCall runs.
                            if (SingleCallActivity.consumableItemDataBeanList.size() > 0) {
                                new DobaSelectConsumableItemsDialog(mContext).setTitle(mContext.getString(R.string.choose_to_consume_props))
                                        .setDatas(SingleCallActivity.consumableItemDataBeanList, SingleCallActivity.mDobaVideodiamond, SingleCallActivity.isDobaVideo)
                                        .setOnClickListener(new DobaSelectConsumableItemsDialog.OnClickListener() {
                                            @Override
                                            public boolean onOkClick(int packageid, int propid, long Videodiamond, boolean isDobaProp, long useTime) {
                                                SingleCallActivity.isDobaProp = isDobaProp;
                                                SingleCallActivity.mDobaVideodiamond = Videodiamond;
                                                //点击了确定,直接开始聊天
                                                purchaseAndStartCall(mediaType, packageid, propid, isDobaProp, useTime);
                                                return true;
                                            }
                                        }).show();
                            } else {
                                if (SingleCallActivity.allow_diamond) {
                                    purchaseAndStartCall(mediaType, 1001, 1001, false, 0L);
                                }
                            }
                        } else {
                            // The balance entry is in the list whenever data came back, so a
                            // choice is offered only if the server sent at least one prop.
                            // Otherwise the balance (1001) is charged directly.
                            if (SingleCallActivity.consumableItemDataBeanList.size() > 1) {
                                new SelectConsumableItemsDialog(mContext).setTitle(mContext.getString(R.string.select_video_props)).setDatas(SingleCallActivity.consumableItemDataBeanList).setOnClickListener(new SelectConsumableItemsDialog.OnClickListener() {
                                    @Override
                                    public boolean onOkClick(int packageid, int propid) {
                                        //点击了确定,直接开始聊天
                                        purchaseAndStartCall(mediaType, packageid, propid, false, 0L);
                                        return true;
                                    }
                                }).show();
                            } else {
                                purchaseAndStartCall(mediaType, 1001, 1001, false, 0L);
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
     * 购买并开始通话
     * <p>
     * propid=1001 表示使用平台币
     */
    private void purchaseAndStartCall(int mediaType, int packageid, int propid, boolean isDobaProp, long useTime) {
        // Fills in missing static prices from messageFee, then blocks the call and opens the
        // recharge screen (type 4 for voice, 3 for video) when the diamond balance is below the
        // price. Passing the checks registers the prop with the server, works out how long the
        // call may last, and then starts the call.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (messageFee.isFormat_price()) {
            // Doba pricing is ten times the video fee: a videodiamond of 30 gives
            // mDobaVideodiamond 300. Prices are only filled when one of them is still 0.
            if (SingleCallActivity.mDobaVideodiamond == 0 || SingleCallActivity.mVoicediamond == 0) {
                if (messageFee != null) {
                    SingleCallActivity.mDobaVideodiamond = messageFee.getVideodiamond() * 10;
                    SingleCallActivity.mVoicediamond = messageFee.getVoicediamond();
                }
            }
            if (propid == 1001) {
                if (mediaType == 1) {
                    // Example: mVoicediamond 40 with a balance of 30 opens the recharge screen
                    // with type 4, 40 and 30, and no call starts.
                    if (SingleCallActivity.mVoicediamond > sharedManager.getDiamond()) {
                        MineRechargeGemDialogActivity.start(mContext, 4, SingleCallActivity.mVoicediamond, sharedManager.getDiamond());
                        return;
                    }
                } else if (mediaType == 2) {
                    if (messageFee.isFormat_price()) {
                        if (SingleCallActivity.mDobaVideodiamond > sharedManager.getDiamond()) {
                            MineRechargeGemDialogActivity.start(mContext, 3, SingleCallActivity.mDobaVideodiamond, sharedManager.getDiamond());
                            return;
                        }
                    } else {
                        if (SingleCallActivity.mVideodiamond > sharedManager.getDiamond()) {
                            MineRechargeGemDialogActivity.start(mContext, 3, SingleCallActivity.mVideodiamond, sharedManager.getDiamond());
                            return;
                        }
                    }
                }
            } else {
                if (messageFee.isFormat_price()) {
                    // A doba prop that carries no time is paid from the balance at the doba price,
                    // so it gets the same balance check.
                    if (isDobaProp && useTime == 0) {
                        if (mediaType == 2) {
                            if (SingleCallActivity.mDobaVideodiamond > sharedManager.getDiamond()) {
                                MineRechargeGemDialogActivity.start(mContext, 3, SingleCallActivity.mDobaVideodiamond, sharedManager.getDiamond());
                                return;
                            }
                        }
                    }
                }
            }
        } else {
            // Normal pricing uses the plain video fee. Only the balance option (1001) is checked;
            // a chosen prop skips the balance check.
            if (SingleCallActivity.mVideodiamond == 0 || SingleCallActivity.mVoicediamond == 0) {
                if (messageFee != null) {
                    SingleCallActivity.mVideodiamond = messageFee.getVideodiamond();
                    SingleCallActivity.mVoicediamond = messageFee.getVoicediamond();
                }
            }
            if (propid == 1001) {
                if (mediaType == 1) {
                    if (SingleCallActivity.mVoicediamond > sharedManager.getDiamond()) {
                        MineRechargeGemDialogActivity.start(mContext, 4, SingleCallActivity.mVoicediamond, sharedManager.getDiamond());
                        return;
                    }
                } else if (mediaType == 2) {
                    if (SingleCallActivity.mVideodiamond > sharedManager.getDiamond()) {
                        MineRechargeGemDialogActivity.start(mContext, 3, SingleCallActivity.mVideodiamond, sharedManager.getDiamond());
                        return;
                    }
                }
            }
        }
        api.setChatProp2(packageid, propid, rongyunId, mediaType, mediaType == 2 && messageFee.isFormat_price() ? 2 : 1, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> baseBean) {
                if (baseBean.getCode() == 0) {
                    // The chosen package and prop are kept on SingleCallActivity only after the
                    // server accepts them with code 0.
                    SingleCallActivity.mPackageid = packageid;
                    SingleCallActivity.mPropid = propid;
                    // Balance calls last the whole minutes the balance covers, times 60, with
                    // integer division. Example: a balance of 250 at mVideodiamond 60 gives 250 /
                    // 60 = 4, so mUsetime is 240; at a doba price of 300 a balance of 1000 gives 3
                    // × 60 = 180.
                    if (propid == 1001) {
                        //平台币通话，需要知道能维持通话多长时间
                        if (mediaType == 2) {
                            if (SingleCallActivity.isDobaProp) {
                                //计算并赋值可以支持用户通话的时长
                                SingleCallActivity.mUsetime = sharedManager.getDiamond() / TypeConversionUtil.stringToInteger(String.valueOf(SingleCallActivity.mDobaVideodiamond)) * 60L;
                            } else {
                                //计算并赋值可以支持用户通话的时长
                                SingleCallActivity.mUsetime = sharedManager.getDiamond() / TypeConversionUtil.stringToInteger(String.valueOf(SingleCallActivity.mVideodiamond)) * 60L;
                            }
                        } else {
                            //计算并赋值可以支持用户通话的时长
                            SingleCallActivity.mUsetime = sharedManager.getDiamond() / TypeConversionUtil.stringToInteger(String.valueOf(SingleCallActivity.mVoicediamond)) * 60L;
                        }
                    } else {
                        //不是平台币通话并且不是dobaProp则表明是道具通话，需要从本地保存下载取当前道具对应的通话时长
                        if (!isDobaProp) {
                            // Plain props take their duration from locally saved prop data; a doba
                            // prop keeps the mUsetime set in checkBeforeCall.
                            SingleCallActivity.mUsetime = SaveJsonUtil.getPropUsetimeById(mContext, propid);
                        }
                    }
                    // Stores the media type and then reuses startChatOrCall, which still needs the
                    // server's startChat consent.
                    SingleCallActivity.mType = mediaType;
                    startChatOrCall(mediaType);
                }
            }

            @Override
            public void onError(ApiException e) {
                //显示失败信息
                showToast(e.getDisplayMessage());
            }
        });
    }

    /**
     * 重置速配次数
     */
    private void resetSpeedDatingConf() {
        // Clears the speed-dating frequency and forbid time of the viewer's own entry in the
        // stored JSON list.
        String speedDatingConfJson = OtherManager.getInstance(mContext).getUserSpeedDatingConfJson();
        List<SpeedDatingConfBean> list = null;
        if (!TextUtils.isEmpty(speedDatingConfJson)) {
            list = GsonUtils.getListFromGson(speedDatingConfJson, SpeedDatingConfBean.class);
            if (list != null && list.size() > 0) {
                for (SpeedDatingConfBean item : list) {
                    if (item.getUserid() == TypeConversionUtil.stringToInteger(sharedManager.getUser_Id())) {
                        item.setSpeedDatingFrequency(0);
                        item.setForbidTime(0);

                        // Writes the whole list back, only for the first entry that matches the
                        // viewer's id; with no match, or no stored JSON, nothing is saved.
                        OtherManager.getInstance(mContext).setUserSpeedDatingConfJson(GsonUtils.toJson(list));
                        break;
                    }
                }
            }
        }
    }

    public MessageFeeBean messageFee;
    public String priceText = "";

    /**
     * 显示通话费用
     *
     * @param mediaType 通话
     */
    private void showCallPriceDialog(final int mediaType) {
        // Copies the fee into the static prices that purchaseAndStartCall checks against the
        // balance.
        SingleCallActivity.mVideodiamond = messageFee.getVideodiamond();
        SingleCallActivity.mVoicediamond = messageFee.getVoicediamond();
        // Reset first, so a free type leaves it empty, which checkBeforeCall reads as no charge.
        priceText = "";
        // 设置拨号费用
        if (mediaType == 0 && messageFee.getChatdiamond() > 0) {
            // Each type reads only its own fee (0 chat, 1 voice, 2 video), and a fee of 0 leaves
            // priceText empty.
            priceText = getString(R.string.s_xiegan_tiao, Util.formatMoneyNotUnit(String.valueOf(messageFee.getChatdiamond())));
        } else if (mediaType == 1 && messageFee.getVoicediamond() > 0) {
            priceText = getString(R.string.s_xiegan_min, Util.formatMoneyNotUnit(String.valueOf(messageFee.getVoicediamond())));
        } else if (mediaType == 2 && messageFee.getVideodiamond() > 0) {
            priceText = getString(R.string.s_xiegan_min, Util.formatMoneyNotUnit(String.valueOf(messageFee.getVideodiamond())));
        }

        //直接显示弹窗
        if (!TextUtils.isEmpty(priceText)) {
            // Despite its name, isfans holds the profile's user id, or 0 when no profile is
            // loaded.
            int isfans = 0;
            if (personalInfo != null && personalInfo.getInfo() != null) {
                isfans = personalInfo.getInfo().getId();
            }
            if (messageFee.isFormat_price() && mediaType == 2) {
                // Example: a videodiamond of 30 sets mDobaVideodiamond to 300 and priceText to
                // "300/10", replacing the formatted price.
                SingleCallActivity.mDobaVideodiamond = messageFee.getVideodiamond() * 10;
                priceText = SingleCallActivity.mDobaVideodiamond + "/10";
                new DobaChatBottomDialog(mContext, priceText).setFeeInfo(mediaType, messageFee, isfans).setListener(new DobaChatBottomDialog.OnDobaChatClickListener() {
                    @Override
                    public void onChatClick() {
                        if (mediaType != 0) {
                            //显示道具选择弹窗
                            checkBeforeCall(mediaType);
                        }
                    }
                }).show();
            } else {
                // The normal dialog shows the note name or nickname chosen by UserInfoDataUtil.
                // Confirming from either dialog leads to prop selection for calls; type 0 does
                // nothing on confirm.
                new ChatBottomDialog(mContext, UserInfoDataUtil.getUserName(personalInfo.getInfo().getNickname(), personalInfo.getInfo().getNote_name()), priceText).setFeeInfo(mediaType, messageFee, isfans).setListener(new ChatBottomDialog.OnChatClickListener() {
                    @Override
                    public void onChatClick() {
                        if (mediaType != 0) {
                            //显示道具选择弹窗
                            checkBeforeCall(mediaType);
                        }
                    }
                }).show();
            }
        } else {
            // A free call type skips the dialog and goes straight to checkBeforeCall, which starts
            // the call because priceText is empty.
            if (mediaType == 0) {
                //不用显示
            } else {
                //显示道具选择弹窗
                checkBeforeCall(mediaType);
            }
        }
    }

    /**
     * Requires personalInfo and its info to be non-null, which loadPersonalInfo checks before
     * calling this method. Besides filling the views, it refreshes the fee, recomputes
     * videoSwitch, and starts the status poll and the countdown.
     */
    public final void populateUserInfo(boolean showLoading) {
        // Must be set before prepareCallWithFee, because the fee request sends this id.
        rongyunId = personalInfo.getInfo().getRongyunid();
        //加载通话收费
        prepareCallWithFee(0, showLoading);

        //信息头像   照片审核和裁切
        GlideImageLoad.loadAvatar(mContext, avatarImage, auditingIcon, personalInfo.getInfo().getAvatar(), personalInfo.getInfo().getAvatar_status());
        DressUpUtils.showAvatarFrame(avatarFrameImage, personalInfo.getInfo().getAvatar_frame_id());
        //名字
        UserInfoDataUtil.setUserName(nameText, personalInfo.getInfo().getNickname(), personalInfo.getInfo().getNote_name());
        //等级
        String country = personalInfo.getInfo().getCountry();
        // The level number comes from SaveJsonUtil, computed from the blogger score and country.
        levelText.setText("RANK " + SaveJsonUtil.getAnchorLevel(mContext, personalInfo.getInfo().getBloggerscore(), country));
        //在线状态
        UserInfoDataUtil.setUserOnlineStatus(personalInfo.getInfo().getOnline(), personalInfo.getInfo().getCall_status(), personalInfo.getInfo().getIsblogger(), personalInfo.getInfo().getIssleep(), personalInfo.getInfo().getOffline_time(), null, statusText);
        statusText.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        // A hide-audio setting of 1 hides the voice fee; any other value shows it.
        if (OtherManager.getInstance(mContext).getHideAudio() == 1) {
            CommonHelper.setViewVisibility(voiceFeeLayout, View.GONE);
        } else {
            CommonHelper.setViewVisibility(voiceFeeLayout, View.VISIBLE);
        }
        //年龄
        ageText.setText(DateUtil.getAgeByBirthday(personalInfo.getInfo().getBirthday()));
        //距离
        distanceText.setText("--");
        //职业
        if (personalInfo.getMaterial() != null) {
            professionText.setText(personalInfo.getMaterial().getProfession());
        } else {
            professionText.setText("");
        }
        //评分
        scoreBar.setRating(TypeConversionUtil.stringToFloat(personalInfo.getInfo().getChat_score()));
        scoreText.setText(personalInfo.getInfo().getChat_score());
        //照片
        if (personalInfo.getPhotos() != null && personalInfo.getPhotos().getPhoto1() != null && personalInfo.getPhotos().getPhoto1().size() > 0) {
            // Album photos come from photo1; photo2 is added only when isIsfans is true. Without
            // photo1 the avatar becomes the single photo, and with no avatar either the list is
            // hidden.
            photos = new ArrayList<>();
            //照片 审核
            photos.addAll(personalInfo.getPhotos().getPhoto1());
            if (personalInfo.isIsfans() && personalInfo.getPhotos().getPhoto2() != null && personalInfo.getPhotos().getPhoto2().size() > 0) {
                //已关注时追加 photo2
                photos.addAll(personalInfo.getPhotos().getPhoto2());
            }
            CommonHelper.setViewVisibility(photoList, View.VISIBLE);
            setupPhotoList();
        } else {
            //如果头像信息不为空
            if (!TextUtils.isEmpty(personalInfo.getInfo().getAvatar())) {
                //头像信息存list 可以在照片列表中展示
                photos = new ArrayList<>();
                photos.add(new PhotoBean(0, personalInfo.getInfo().getAvatar(), ""));
                CommonHelper.setViewVisibility(photoList, View.VISIBLE);
                setupPhotoList();
            } else {
                CommonHelper.setViewVisibility(photoList, View.GONE);
            }
        }
        // The first photo is marked selected and used as the background; if there is no usable
        // first photo, the avatar is used.
        if (photos != null && photos.size() > 0 && photos.get(0) != null && !TextUtils.isEmpty(photos.get(0).getImage())) {
            //选中模式
            photos.get(0).setbSelected(true);
            GlideImageLoad.loadFullScreenAvatar3(mContext, bgImage, bgAuditingImage, photos.get(0).getImage(), photos.get(0).getPhoto_status()); //背景裁切和审核
        } else {
            GlideImageLoad.loadFullScreenAvatar3(mContext, bgImage, bgAuditingImage, personalInfo.getInfo().getAvatar(), personalInfo.getInfo().getAvatar_status());
        }
        //获取主播视频信息
        int newCallStatus = personalInfo.getInfo().getCall_status();
        callStatus = newCallStatus;
        //通话中或者挂起状态一样
        if (callStatus == 1 || callStatus == 2) {
            videoSwitch = 2;
        } else {
            videoSwitch = personalInfo.getInfo().getVideo_switch();
        }
        sleepStatus = personalInfo.getInfo().getIssleep();
        // This only shows the label; hiding it, or drawing the discount in its place, is left to
        // updatePriceViews.
        if (sleepStatus == 3 && videoSwitch == 2) {
            videoDiscountText.setText(mContext.getString(R.string.appointment_message));
            CommonHelper.setViewVisibility(videoDiscountText, View.VISIBLE);
        }

        //刷新视频按钮
        updateCallButtons();

        // Must be set before scheduleStatusPoll, which returns at once while isBlogger is false.
        this.isBlogger = personalInfo.getInfo().getIsblogger() == 1;

        //启动状态更新和倒计时上报任务
        scheduleStatusPoll();
        startCountdownIfNeeded();
    }

    /**
     * Requires messageFee to be non-null; every caller here sets or checks it first. videoSwitch
     * is read as stored, not recomputed from the profile.
     */
    public final void updatePriceViews() {
        //通话收费
        videoDiamondText.setText(Util.formatMoneyNotUnit(String.valueOf(messageFee.getVideodiamond())));
        voiceDiamondText.setText(Util.formatMoneyNotUnit(String.valueOf(messageFee.getVoicediamond())));
        chatDiamondText.setText(Util.formatMoneyNotUnit(String.valueOf(messageFee.getChatdiamond())));

        if (personalInfo != null && personalInfo.getInfo() != null) {
            callStatus = personalInfo.getInfo().getCall_status();
            sleepStatus = personalInfo.getInfo().getIssleep();
            if (sleepStatus == 3 && videoSwitch == 2) {
                videoDiscountText.setText(mContext.getString(R.string.appointment_message));
                CommonHelper.setViewVisibility(videoDiscountText, View.VISIBLE);
            } else {
                // The discount shows only when both prices are positive and differ. Example: old
                // 80 and new 60 shows 80 as the original price and 60 as the offer; equal prices
                // or a 0 hide both.
                if (messageFee.getVideodiamond() > 0 && messageFee.getOld_video_diamond() > 0 && messageFee.getVideodiamond() != messageFee.getOld_video_diamond()) {
                    //视频原价展示
                    CommonHelper.setViewVisibility(videoOriginalPriceLayout, View.VISIBLE);
                    //优惠价展示
                    CommonHelper.setViewVisibility(videoDiscountText, View.VISIBLE);

                    SpanUtils.with(videoOriginalPriceText).append(Util.formatMoneyNotUnit(String.valueOf(messageFee.getOld_video_diamond()))).appendImage(R.mipmap.icon_ziliao_diamond, 2).append(getString(R.string.xiegan_min)).create();
                    // Newbie viewers get a different badge background from other viewers.
                    if (sharedManager.getIsNewbie()) {
                        videoDiscountText.setBackgroundResource(R.mipmap.icon_youhui_lv_bg);
                    } else {
                        videoDiscountText.setBackgroundResource(R.mipmap.icon_youhui_hong_bg);
                    }
                    SpanUtils.with(videoDiscountText).append(Util.formatMoneyNotUnit(String.valueOf(messageFee.getVideodiamond()))).appendImage(R.mipmap.icon_ziliao_diamond, 2).append(getString(R.string.xiegan_min)).create();
                } else {
                    CommonHelper.setViewVisibility(videoOriginalPriceLayout, View.GONE);
                    CommonHelper.setViewVisibility(videoDiscountText, View.GONE);
                }
            }
        }
    }

    /**
     * Only videoSwitch 0 gets the active style; every other value, including 1 and 2, looks
     * disabled, even though 2 still responds to taps.
     */
    private void updateCallButtons() {
        // 视频按钮
        if (videoSwitch == 0) {
            videoLayout.setBackgroundResource(R.drawable.shape_ffffff_stroke_00000000_solid_100radius_bg);
            videoText.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            videoIcon.setImageResource(R.mipmap.icon_video3);
        } else {
            videoLayout.setBackgroundResource(R.drawable.shape_e0e0e0_stroke_30efefef_solid_100radius_bg);
            videoText.setTextColor(ContextCompat.getColor(mContext, R.color.color_dbdbdb));
            videoIcon.setImageResource(R.mipmap.icon_video3_disable);
        }
    }

    //第一次进来使用缓存的费用，刷新时重新获取
    public final void prepareCallWithFee(int mediaType, boolean showLoading) {
        // A refresh (showLoading false) always refetches the fee, while showLoading true reuses a
        // cached messageFee. mediaType 0 refreshes the price labels and a positive type opens the
        // price dialog. With a cached fee and mediaType 0, nothing is done. Fetch errors show a
        // toast, and no dialog follows.
        if (!showLoading) {
            //获取通话费用
            api.getMessageFee2(rongyunId, new AppApiRepository.ResultCallback<BaseBean<MessageFeeBean>>() {
                @Override
                public void onSuccess(BaseBean<MessageFeeBean> baseBean) {
                    // A false status or missing data keeps the previous messageFee and shows
                    // nothing.
                    if (baseBean.isStatu() && baseBean.getData() != null) {
                        messageFee = baseBean.getData();
                        // Tells SingleCallActivity whether the doba video pricing applies to this
                        // profile.
                        SingleCallActivity.isDobaVideo = messageFee.isFormat_price();
                        if (mediaType == 0) {
                            updatePriceViews();
                        } else {
                            showCallPriceDialog(mediaType);
                        }
                    }
                }

                @Override
                public void onError(ApiException e) {
                    showToast(e.getDisplayMessage());
                }
            });
        } else {
            if (messageFee == null) {
                //获取通话费用
                api.getMessageFee2(rongyunId, new AppApiRepository.ResultCallback<BaseBean<MessageFeeBean>>() {
                    @Override
                    public void onSuccess(BaseBean<MessageFeeBean> baseBean) {
                        if (baseBean.isStatu() && baseBean.getData() != null) {
                            messageFee = baseBean.getData();
                            SingleCallActivity.isDobaVideo = messageFee.isFormat_price();
                            if (mediaType == 0) {
                                updatePriceViews();
                            } else {
                                showCallPriceDialog(mediaType);
                            }
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getDisplayMessage());
                    }
                });
            } else {
                // With a cached fee, only a call type reopens the price dialog; type 0 leaves the
                // labels as they are.
                if (mediaType > 0) {
                    showCallPriceDialog(mediaType);
                }
            }
        }
    }

    /**
     * Builds a new adapter on each profile load. The adapter gets this activity so a tap can reset
     * the shared photos selection and swap the background.
     */
    private void setupPhotoList() {
        //照片列表
        photoList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        PhotoAdapter photoAdapter = new PhotoAdapter(FriendDetailActivity.this, mContext, R.layout.layout_friend_detail_item, photos);
        photoList.setAdapter(photoAdapter);
    }

    //主播相关方法********************************************************************************************************************************************************************
    //启动状态更新定时任务

    /**
     * 间隔一段时间更新主播的状态
     * 1.安排下一个状态轮询任务
     * 2. 刷新主播状态信息
     */
    private void scheduleStatusPoll() {
        //非主播不开启机制
        if (!this.isBlogger) return;
        // Each scheduling needs the lifecycle to be at least RESUMED, so the chain started by
        // fetchConnectStatus stops on its own after onPause.
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) return;

        if (pollHandler == null) {
            // 初始化任务调度器
            pollHandler = new Handler();
        }

        // Removes a poll already waiting, since populateUserInfo and each status response both
        // schedule one.
        cancelPolling();
        // 延迟执行下一个状态轮询任务
        pendingRunnable = new Runnable() {
            @Override
            public void run() {
                fetchConnectStatus();
            }
        };
        if (pollHandler != null) {
            // The next status check runs 10 seconds later on the main thread.
            pollHandler.postDelayed(pendingRunnable, 10 * 1000);
        }
    }

    //取消主播状态更新定时任务
    private void cancelPolling() {
        //非主播不开启机制
        if (!this.isBlogger) return;

        // Returns while isBlogger is false, leaving pendingRunnable untouched.
        if (pendingRunnable != null) {
            if (pollHandler != null) {
                pollHandler.removeCallbacks(pendingRunnable);
            }
            pendingRunnable = null;
        }
    }

    //获取连接状态
    private void fetchConnectStatus() {
        //非主播不开启机制
        if (!this.isBlogger) return;

        // On the first onResume the profile is not loaded yet, so isBlogger is still false and
        // nothing is requested. Every response, success or error, schedules the next poll, which
        // keeps the 10 second cycle going while resumed.
        api.getBloggerConnectStatus2(this.userId, new AppApiRepository.ResultCallback<BaseBean<BloggerConnectStatusBean>>() {
            @Override
            public void onSuccess(BaseBean<BloggerConnectStatusBean> baseBean) {
                if (baseBean.isStatu() && baseBean.getData() != null) {
                    int nNewCallStatus = baseBean.getData().getCall_status();
                    int nNewVideoSwitch = baseBean.getData().getVideo_switch();
                    callStatus = nNewCallStatus;
                    // Same rule as in populateUserInfo: call_status 1 or 2 forces videoSwitch to
                    // 2, otherwise the server's switch is used.
                    if (callStatus == 1 || callStatus == 2) {
                        videoSwitch = 2;
                    } else {
                        videoSwitch = baseBean.getData().getVideo_switch();
                    }

                    // The label uses the raw server switch: it is shown when call_status is
                    // non-zero and the server switch is 0. Otherwise the price labels are redrawn.
                    if (callStatus != 0 && nNewVideoSwitch == 0) {
                        videoDiscountText.setText(mContext.getString(R.string.appointment_message));
                        CommonHelper.setViewVisibility(videoDiscountText, View.VISIBLE);
                    } else if (messageFee != null) {
                        updatePriceViews();
                    } else {
                        CommonHelper.setViewVisibility(videoDiscountText, View.GONE);
                    }

                    //刷新视频按钮
                    updateCallButtons();
                }
                // 顺延下一个定时任务
                scheduleStatusPoll();
            }

            @Override
            public void onError(ApiException e) {
                // 顺延下一个定时任务
                scheduleStatusPoll();
            }
        });
    }

    /**
     * 更新状态栏颜色
     *
     * @param darkFont true字体深色 false字体浅色
     */
    public void updateStatusBar(boolean darkFont) {
        // Does nothing before initImmersionBar has created mImmersionBar; a true value gives dark
        // status icons.
        if (mImmersionBar != null) {
            mImmersionBar.statusBarDarkFont(darkFont, 0.2f);
            mImmersionBar.init();
        }
    }

    /**
     * Hides the folded card at once, then plays the fold motion in reverse over 500 ms. Example: a
     * width of 600 moves translationX from 300 back to 0, while the card grows from 0.3 by 0.1
     * scale to full size.
     */
    public final void animateUnfold(View targetView) {
        CommonHelper.setViewVisibility(foldCard, View.GONE);
        CommonHelper.setViewVisibility(targetView, View.VISIBLE);

        // 从收起位置回到初始位置，展开
        ObjectAnimator translateX = ObjectAnimator.ofFloat(targetView, "translationX", targetView.getWidth() / 2, 0);
        ObjectAnimator translateY = ObjectAnimator.ofFloat(targetView, "translationY", DensityUtil.dp2px(mContext, 150), 0);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(targetView, "scaleX", 0.3f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(targetView, "scaleY", 0.1f, 1f);

        AnimatorSet set = new AnimatorSet();
        set.setDuration(500);
        set.playTogether(
                translateX,
                translateY,
                scaleX,
                scaleY
        );

        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        set.start();
    }

    /**
     * Shrinks the card toward the lower right over 500 ms: it moves half its width right (integer
     * division, so 601 gives 300) and 150 dp down, while scaling to 0.3 wide and 0.1 high.
     */
    public final void animateFold(View targetView) {
        L.e("FriendDetailActivity", "targetView.getWidth() = " + targetView.getWidth() + ", targetView.getHeight() = " + targetView.getHeight());

        // 从初始位置移到右下方，收起
        ObjectAnimator translateX = ObjectAnimator.ofFloat(targetView, "translationX", 0, targetView.getWidth() / 2);
        ObjectAnimator translateY = ObjectAnimator.ofFloat(targetView, "translationY", 0, DensityUtil.dp2px(mContext, 150));
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(targetView, "scaleX", 1f, 0.3f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(targetView, "scaleY", 1f, 0.1f);

        AnimatorSet set = new AnimatorSet();
        set.setDuration(500);
        set.playTogether(
                translateX,
                translateY,
                scaleX,
                scaleY
        );

        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Swaps in the folded card only after the motion ends; a cancelled animation
                // leaves the expanded card visible.
                CommonHelper.setViewVisibility(targetView, View.GONE);
                CommonHelper.setViewVisibility(foldCard, View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        set.start();
    }

    /**
     * Highlights the given rectangle with a rounded 20 dp outline and a guide layout that the
     * viewer cannot dismiss by tapping elsewhere; alwaysShow means it appears on every call.
     * Closing it opens the private chat.
     */
    public void showVideoGuide(Rect layoutRect) {
        // 引导页1个
        if (layoutRect == null) return;

        // Grows the area by 2 px on each side: (100, 200, 300, 260) becomes (98, 198, 302, 262).
        Rect rect = new Rect(layoutRect.left - 2, layoutRect.top - 2, layoutRect.right + 2, layoutRect.bottom + 2);
        NewbieGuide.with(this)
                .setLabel("guide8")
                .alwaysShow(true)
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {
                    }

                    @Override
                    public void onRemoved(Controller controller) {
                        // The chat opens only when a profile is loaded, just as the chat button
                        // requires.
                        guideShown = true;
                        if (personalInfo != null) {
                            startChatOrCall(3);
                        }
                    }
                })
                .addGuidePage(GuidePage.newInstance()
                        .setEverywhereCancelable(false)
                        .addHighLight(new RectF(rect), HighLight.Shape.ROUND_RECTANGLE, DensityUtil.dp2px(mContext, 20))
                        .setLayoutRes(R.layout.layout_newer_guide9, R.id.view_click)
                        .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                            @Override
                            public void onLayoutInflated(View view, Controller controller) {

                                // The top margin is the distance between the rectangle's top and
                                // 129 dp. Example: a top of 800 at a density where 129 dp is 387
                                // px gives 413.
                                LinearLayout linearLayout = view.findViewById(R.id.ll_guide9);
                                ((RelativeLayout.LayoutParams) linearLayout.getLayoutParams()).topMargin = Math.abs(Math.abs(rect.top) - DensityUtil.dp2px(mContext, 129));

                                View clickView = view.findViewById(R.id.view_click);
                                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) clickView.getLayoutParams();
                                // Sizes the click area to the highlighted rectangle, so for the
                                // example above it is 204 by 64.
                                lp.width = Math.abs(rect.right - rect.left);
                                lp.height = Math.abs(rect.bottom - rect.top);
                            }
                        })
                )
                .show();
    }

    public boolean guideShown = false;

    @Override
    public int setContentView() {
        return R.layout.layout_friend_detail;
    }

    /**
     * Stops the poll and the countdown while the screen is not visible; onResume restarts both.
     */
    @Override
    public void onPause() {
        super.onPause();

        //取消主播状态消息
        cancelPolling();

        // 停止倒计时
        stopCountdown();
    }

    /**
     * The first resume loads with loading states; later resumes reload quietly, which also
     * refetches the fee. The direct status fetch restarts polling when the profile is a blogger,
     * and the countdown restarts from 10 seconds.
     */
    @Override
    public void onResume() {
        super.onResume();

        //首次加载显示加载状态
        if (firstLoad) {
            firstLoad = false;
            //加载朋友信息
            loadPersonalInfo(true);
        } else {
            loadPersonalInfo(false);
        }

        //主播status获取
        fetchConnectStatus();

        // 继续或开始倒计时
        startCountdownIfNeeded();
    }

    // 拉黑状态更新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent event) {
        // Being blocked only changes the local black_type to 1, which onVideoClick later passes to
        // UserInfoDataUtil.isBlack; without a loaded profile, the whole profile is reloaded.
        if (event.getCode() == EventBusConfig.BLACK_OTHER) {
            if (personalInfo != null && personalInfo.getInfo() != null) {
                personalInfo.getInfo().setBlack_type(1);
            } else {
                loadPersonalInfo(true);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        // These static values are shared with other screens and are reset here, so the appointment
        // flag and the call source do not carry over.
        TaskGiftIDUtil.bAppointBlogger = false;
        CommonHelper.from = 0;
        // 移除生命周期观察
        getLifecycle().removeObserver(api);

        // 在onDestroy中确保停止所有任务的执行并清理资源
        if (pollHandler != null) {
            // Clears every message on the handler, including a waiting poll, and drops it so no
            // later poll can be posted on it.
            pollHandler.removeCallbacksAndMessages(null);
            pollHandler = null; // 释放Handler资源
            pendingRunnable = null;
        }

        // Cancels a pending delayed finish that a failed profile load may have scheduled.
        if (loadingLayout != null && finishRunnable != null) {
            loadingLayout.removeCallbacks(finishRunnable);
        }
    }

    //定义一个 Runnable 来处理延迟的 finish() 操作
    public Runnable finishRunnable = new Runnable() {
        // Posted by loadPersonalInfo when the server rejects the profile request, closing the
        // screen two seconds later.
        @Override
        public void run() {
            finish();
        }
    };

    /**
     * 加载个人信息
     */
    private void loadPersonalInfo(boolean showLoading) {
        // The status bar uses dark icons while loading and light icons once a profile is shown.
        // showLoading controls only the loading-state views and whether populateUserInfo reuses
        // the cached fee.
        if (api == null) return;

        if (showLoading) {
            loadingLayout.loadState();
        }
        updateStatusBar(true);

        api.getUserMaterial2(String.valueOf(userId), assortingSource, new AppApiRepository.ResultCallback<BaseBean<PersonalInfoBean>>() {
            @Override
            public void onSuccess(BaseBean<PersonalInfoBean> baseBean) {
                if (baseBean.isStatu()) {
                    if (baseBean.getData() != null && baseBean.getData().getInfo() != null) {
                        if (showLoading) {
                            loadingLayout.loadSuccess();
                        }
                        updateStatusBar(false);
                        personalInfo = baseBean.getData();
                        // The profile is replaced as a whole before populateUserInfo reads it, and
                        // the newbie guide check comes after.
                        populateUserInfo(showLoading);

                        // 检查是否有视频任务需要完成
                        showVideoTaskGuide();
                    } else {
                        //空数据
                        if (showLoading) {
                            loadingLayout.loadNoData();
                        }
                    }
                } else {
                    // 2秒后关闭页面
                    if (finishRunnable != null) {
                        // A false status closes the screen after 2000 ms, whether or not loading
                        // states are shown.
                        loadingLayout.postDelayed(finishRunnable, 2000);
                    }
                    if (showLoading) {
                        loadingLayout.loadFail();
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                // A network error keeps any profile already shown; only the first load switches to
                // the error view with its retry.
                showToast(e.getDisplayMessage());

                if (showLoading) {
                    loadingLayout.loadNetError();
                }
            }
        });
    }

    //视频任务未完成时显示私聊引导
    public final void showVideoTaskGuide() {
        // Runs only while the shared TaskGiftIDUtil.bAppointBlogger flag is set, and shows the
        // chat-button guide for the first unfinished "task_baby_video" task; errors are ignored.
        if (!TaskGiftIDUtil.bAppointBlogger) {
            return;
        }
        api.getNewbieTasks(new AppApiRepository.ResultCallback<BaseBean<List<TaskBean>>>() {
            @Override
            public void onSuccess(BaseBean<List<TaskBean>> baseBean) {
                if (baseBean.isStatu() && baseBean.getData() != null && baseBean.getData().size() > 0) {
                    // 先判断任务是否未完成
                    for (TaskBean item : baseBean.getData()) {
                        if ("task_baby_video".equals(item.getMark()) && item.getDone_num() == 0) {
                            // 高亮私聊按钮
                            Rect layoutRect = new Rect();
                            // Uses the chat button's on-screen rectangle so the highlight lines up
                            // with it in window coordinates.
                            chatLayout.getGlobalVisibleRect(layoutRect);
                            showVideoGuide(layoutRect);
                            break;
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
