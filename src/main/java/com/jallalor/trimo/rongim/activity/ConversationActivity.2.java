package com.jallalor.trimo.rongim.activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import repository.ApiRepository;

import cn.iwgang.countdownview.CountdownView;
import com.google.android.material.imageview.ShapeableImageView;
import com.hjq.permissions.XXPermissions;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.PersonalInfoBean;
import com.jallalor.networklib.bean.PhotoBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.dialog.NewUserClickVideoVoiceTipDialog;
import com.jallalor.trimo.dialog.SelectSendVideoReelDialog;
import com.jallalor.yyhj_lib.cache.OtherManager;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.dialog.CommonDialog;
import com.jallalor.yyhj_lib.guide.NewbieGuide;
import com.jallalor.yyhj_lib.guide.core.Controller;
import com.jallalor.yyhj_lib.guide.listener.OnGuideChangedListener;
import com.jallalor.yyhj_lib.guide.listener.OnLayoutInflatedListener;
import com.jallalor.yyhj_lib.guide.model.GuidePage;
import com.jallalor.yyhj_lib.guide.model.HighLight;
import com.jallalor.yyhj_lib.model.InfoBean;
import com.jallalor.yyhj_lib.util.DensityUtil;
import com.jallalor.yyhj_lib.util.DeviceUtil;
import com.jallalor.yyhj_lib.util.L;
import com.jallalor.yyhj_lib.util.UserInfoDataUtil;
import com.jallalor.yyhj_lib.widget.StrokeTextView;
import com.jallalor.yyhj_lib.widget.WKToast;
import com.jallalor.yyhj_lib.widget.getactivity.PermissionCallback;
import com.jallalor.yyhj_lib.widget.view.roundview.RoundTextView;
import io.rong.imkit.conversation.ConversationFragment;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Conversation screen: it adds a profile header above the message list, starts video and audio
 * calls, and runs a countdown when a non-blogger chats with a blogger.
 */
public class ConversationActivity extends BaseAsyncActivity implements View.OnClickListener {

    public TextView nameTextView;
    public InfoBean infoBean;
    public TextView timeTextView;
    public CountdownView countdownView;
    public ShapeableImageView headerAvatarView;
    public ImageView headerAuditingIcon;
    public PersonalInfoBean personalInfo;
    public TextView bloggerLevelText;
    public ImageView countryFlagTop;
    public RoundTextView chineseTagTop;
    public RoundTextView englishTagTop;
    public TextView infoText;
    public RecyclerView photoRecyclerView;
    public LinearLayout moreLayout;
    public List<PhotoBean> photoList;
    public ConversationFragment conversationFragment;
    public SelectSendVideoReelDialog reelDialog;
    public ApiRepository api;
    public String conversationTitle;
    public ShapeableImageView avatarView;
    public TextView hintTextView;
    public TextView tipTextView;
    public TextView labelTextView;
    public ImageView statusIcon;
    public int messageCount;
    public RoundTextView videoCallButton;
    public String labelText;
    public RoundTextView audioCallButton;
    public SharedManager sharedManager;
    public StrokeTextView lvStrokeText;
    public StrokeTextView giftCountText;
    public final int primaryType;
    public final int secondaryType;
    /**
     * When true, the video and audio disable-state checks are skipped and the call flow goes
     * straight to the blacklist and guide checks.
     */
    public boolean callEnabled;
    /**
     * Once set, startCountdown returns without doing anything.
     */
    public boolean countdownDone;
    public int callCount;
    public int videoDisableState;
    public int audioDisableState;
    public int busyState;
    public boolean giftShowing;
    public List<Integer> bubbleIds;

    /**
     * The static helpers from here down only forward to a field or method of the given activity;
     * several of them return the same mContext under different names.
     */
    public static Context contextOf(ConversationActivity activity) {
        return activity.mContext;
    }

    public static RoundTextView getAudioCallButton(ConversationActivity activity) {
        return activity.audioCallButton;
    }

    public static void accessHidGif(ConversationActivity activity) {
        activity.hidGif();
    }

    public static Context hostContextOf(ConversationActivity activity) {
        return activity.mContext;
    }

    public static RoundTextView getVideoCallButton(ConversationActivity activity) {
        return activity.videoCallButton;
    }

    public static void accessRefreshState(ConversationActivity activity) {
        activity.refreshState();
    }

    public static Context activityContextOf(ConversationActivity activity) {
        return activity.mContext;
    }

    public static SelectSendVideoReelDialog getReelDialog(ConversationActivity activity) {
        return activity.reelDialog;
    }

    public static void accessHandleAction(ConversationActivity activity, int value) {
        activity.handleAction(value);
    }

    public static Context baseContextOf(ConversationActivity activity) {
        return activity.mContext;
    }

    public static SharedManager getSharedManager(ConversationActivity activity) {
        return activity.sharedManager;
    }

    public static void accessReleasePlayer(ConversationActivity activity) {
        activity.releasePlayer();
    }

    public static void showToastOf(ConversationActivity activity, String message) {
        activity.showToast(message);
    }

    public static ShapeableImageView getAvatarView(ConversationActivity activity) {
        return activity.avatarView;
    }

    public static void accessSendGift(ConversationActivity activity, int first, String text, int second, int third) {
        activity.sendGift(first, text, second, third);
    }

    public static Context pageContextOf(ConversationActivity activity) {
        return activity.mContext;
    }

    public static StrokeTextView getGiftCountText(ConversationActivity activity) {
        return activity.giftCountText;
    }

    public static void accessHandleCallResult(ConversationActivity activity, int first, int second, int third, boolean flag, long time) {
        activity.handleCallResult(first, second, third, flag, time);
    }

    public static Context viewContextOf(ConversationActivity activity) {
        return activity.mContext;
    }

    public static StrokeTextView getLvStrokeText(ConversationActivity activity) {
        return activity.lvStrokeText;
    }

    public static void accessUpdateCallState(ConversationActivity activity, int value) {
        activity.updateCallState(value);
    }

    public static Context guideContextOf(ConversationActivity activity) {
        return activity.mContext;
    }

    public static List getPhotoList(ConversationActivity activity) {
        return activity.photoList;
    }

    public static String getConversationTitle(ConversationActivity activity) {
        return activity.conversationTitle;
    }

    public static void accessLoadUserInfo(ConversationActivity activity) {
        activity.loadUserInfo();
    }

    public static Context toastContextOf(ConversationActivity activity) {
        return activity.mContext;
    }

    public static String getLabelText(ConversationActivity activity) {
        return activity.labelText;
    }

    public static TextView getNameTextView(ConversationActivity activity) {
        return activity.nameTextView;
    }

    public static void accessLoadPhotos(ConversationActivity activity) {
        activity.loadPhotos();
    }

    public static void toastOf(ConversationActivity activity, String message) {
        activity.showToast(message);
    }

    /**
     * 高亮通话按钮的新手引导，点击高亮区域发起视频通话
     */
    private void showCallGuide(Rect rect) {
        // A null rect means there is nothing to highlight, so no guide is shown.
        if (rect == null) {
            return;
        }
        // The highlight is padded by 10 px on every side so the circle encloses the button; a rect
        // from (20,30) to (120,70) becomes (10,20) to (130,80).
        Rect guideRect = new Rect(rect.left - 10, rect.top - 10, rect.right + 10, rect.bottom + 10);
        NewbieGuide.with(this).setLabel("guide11").alwaysShow(true)
                .setOnGuideChangedListener(new OnGuideChangedListener() {
            @Override
            public void onRemoved(Controller controller) {}

            @Override
            public void onShowed(Controller controller) {}
        }).addGuidePage(GuidePage.newInstance().setEverywhereCancelable(false)
                .addHighLight(new RectF(guideRect), HighLight.Shape.CIRCLE)
                .setLayoutRes(R.layout.layout_newer_guide12)
                .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
            @Override
            public void onLayoutInflated(View view, Controller controller) {
                ((RelativeLayout.LayoutParams) ((LinearLayout) view.findViewById(R.id.ll_guide12))
                        .getLayoutParams()).topMargin = guideRect.top;
                View clickView = view.findViewById(R.id.view_click);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) clickView.getLayoutParams();
                // The click area takes the padded rect's size, so a tap on the highlighted button
                // lands on it; abs keeps the size non-negative.
                layoutParams.width = Math.abs(guideRect.right - guideRect.left);
                layoutParams.height = Math.abs(guideRect.bottom - guideRect.top);
                clickView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clicked) {
                        // The overlay is removed before the call starts so it does not stay on
                        // screen; 2 is the same code requestVideoPermissions passes for a video
                        // call.
                        if (controller != null) {
                            controller.remove();
                        }
                        ConversationActivity.onGuideCallClick(ConversationActivity.this, 2);
                    }
                });
                ((TextView) view.findViewById(R.id.tv_cancel))
                        .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clicked) {
                        if (controller != null) {
                            controller.remove();
                        }
                    }
                });
            }
        })).show();
    }

    public static boolean isCallEnabled(ConversationActivity activity) {
        return activity.callEnabled;
    }

    public static TextView getTipTextView(ConversationActivity activity) {
        return activity.tipTextView;
    }

    public static void accessShowCallGuide(ConversationActivity activity, Rect rect) {
        activity.showCallGuide(rect);
    }

    public static void postToastOf(ConversationActivity activity, String message) {
        activity.showToast(message);
    }

    public static boolean isGiftShowing(ConversationActivity activity) {
        return activity.giftShowing;
    }

    public static TextView getHintTextView(ConversationActivity activity) {
        return activity.hintTextView;
    }

    public static void accessShowGiftGuide(ConversationActivity activity, Rect rect) {
        activity.showGiftGuide(rect);
    }

    public static Context callContextOf(ConversationActivity activity) {
        return activity.mContext;
    }

    public static List getBubbleIds(ConversationActivity activity) {
        return activity.bubbleIds;
    }

    public static TextView getTimeTextView(ConversationActivity activity) {
        return activity.timeTextView;
    }

    public static void accessUpdateGiftCount(ConversationActivity activity, int value) {
        activity.updateGiftCount(value);
    }

    public static Context giftContextOf(ConversationActivity activity) {
        return activity.mContext;
    }

    public static int getCallCount(ConversationActivity activity) {
        return activity.callCount;
    }

    public static TextView getLabelTextView(ConversationActivity activity) {
        return activity.labelTextView;
    }

    public static void accessShowInteractiveGift3Dialog(ConversationActivity activity) {
        activity.showInteractiveGift3Dialog();
    }

    public static Context headerContextOf(ConversationActivity activity) {
        return activity.mContext;
    }

    public final void showSelectVideoReelDialog() {
        if (reelDialog != null) {
            reelDialog = null;
        }
        reelDialog = new SelectSendVideoReelDialog(mContext).setOnReelSelectListener(new SelectSendVideoReelDialog.OnReelSelectListener() {
            @Override
            public void onReelSelected(int position, String imgUrl) {
                new CommonDialog(getDialogContext(ConversationActivity.this))
                        .setTitle(getString(R.string.prompt_description))
                        .setContent(getString(R.string.txt_send_video_rell_tip))
                        .setNoTxt(getString(R.string.cancel))
                        .setYesTxt(getString(R.string.confirm))
                        .setClickListener(new CommonDialog.OnClickListener() {
                            @Override
                            public void onYesClick() {
                                // When getCallRemaining is above zero the reel is sent at once.
                                // Zero or less goes through promptVideoReel instead.
                                if (getCallRemaining(ConversationActivity.this) > 0) {
                                    sendVideoReel(ConversationActivity.this, position, imgUrl);
                                } else {
                                    promptVideoReel(ConversationActivity.this, position, imgUrl);
                                }
                            }

                            @Override
                            public void onNoClick() {

                            }
                        }).showDimBehindDisable();
            }
        });
        reelDialog.show();
    }

    public final void startCountdown() {
        if (sharedManager == null) {
            return;
        }
        // The countdown only runs when the local user is not a blogger (getIsBlogger() != 1) and
        // the peer is one (getIsblogger() == 1).
        if (sharedManager.getIsBlogger() == 1) {
            return;
        }
        if (infoBean == null) {
            return;
        }
        if (infoBean.getIsblogger() != 1) {
            return;
        }
        if (countdownView == null) {
            return;
        }
        if (countdownDone) {
            return;
        }
        L.e("ConversationActivityTag", "开始倒计时");
        // stopCountdown runs before the listener is re-armed. It would be skipped if infoBean were
        // null, but the checks above already rule that out.
        stopCountdown();
        countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                try {
                    // The end callback can fire after the activity has begun finishing, and it is
                    // dropped then. Exceptions from onCountdownEnd are only logged.
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    onCountdownEnd(ConversationActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // 10 * 1000 = 10000 is the value handed to k.
        countdownView.k(10 * 1000);
    }

    /**
     * 点击视频通话
     */
    public final void acceptVideoInvite() {
        // Order matters. The first-tap tip comes first, then the disable state, the blacklist, the
        // guide task and last the permissions. A tap that shows the tip never starts a call.
        if (infoBean == null) {
            return;
        }
        // 检测新注册用户是否弹窗提示
        String content = OtherManager.getInstance(mContext).getNewRegisterUserClickVideoVoiceUserid();
        boolean isShow;
        if (!TextUtils.isEmpty(content)) {
            String[] array = content.split(",");
            List<String> idLists;
            try {
                idLists = new ArrayList<>(Arrays.asList(array));
            } catch (Exception e) {
                e.printStackTrace();
                idLists = null;
            }
            // contains compares whole entries, so id "3" does not match a stored "34".
            if (idLists != null && idLists.contains(sharedManager.getUser_Id())) {
                isShow = false;
            } else {
                // For example, "12,34" with user 56 becomes "12,34,56" and the tip is shown. User
                // 34 would skip the tip instead.
                content = content + ",";
                content = content + sharedManager.getUser_Id();
                isShow = true;
            }
        } else {
            content = sharedManager.getUser_Id();
            isShow = true;
        }

        if (isShow) {
            // The list is saved before the dialog appears, so dismissing the dialog still counts
            // as having seen the tip.
            OtherManager.getInstance(mContext).setNewRegisterUserClickVideoVoiceUserid(content);
            new NewUserClickVideoVoiceTipDialog(mContext)
                    .setTitle(getString(infoBean.getBlogger_identity() == 2 ? R.string.txt_small_brother
                            : R.string.txt_wenxin_small_tip))
                    .setContent(getString(infoBean.getBlogger_identity() == 2
                            ? R.string.txt_qianyue_blogger_video_voice_tip
                            : R.string.txt_ziyou_blogger_video_voice_tip))
                    .setOkClickListener(new NewUserClickVideoVoiceTipDialog.OkClickListener() {
                        @Override
                        public void onOkClick() {
                        }
                    }).show();
            return;
        }

        if (!callEnabled) {
            // A value of 0 means no restriction. A value of 1 shows the disabled toast. Any other
            // value goes to checkVideoEnabledAndShowDialog, but only once personalInfo and its
            // info are loaded. In every non-zero case no call starts.
            if (videoDisableState != 0) {
                if (videoDisableState == 1) {
                    WKToast.showCommonToast(this, getString(R.string.txt_blogger_video_disable));
                    return;
                }
                if (personalInfo != null && personalInfo.getInfo() != null) {
                    checkVideoEnabledAndShowDialog(personalInfo.getInfo().getId(), personalInfo.getInfo().getRongyunid());
                }
                return;
            }
        }

        // Blacklisted peers get no message; the tap just does nothing.
        if (UserInfoDataUtil.isBlack(infoBean.getBlack_type())) {
            return;
        }
        // Guide peers go through checkCallTaskThenCall with 2 (video) instead of asking for
        // permissions directly.
        if (infoBean.getIs_guide() == 1) {
            checkCallTaskThenCall(2);
            return;
        }
        requestVideoPermissions();
    }

    public final void requestVideoPermissions() {
        // Video needs camera, microphone and storage, while audio skips the camera. The call
        // starts only when every permission is granted; a partial grant does nothing.
        XXPermissions.with(this).permission("android.permission.CAMERA").permission("android.permission.RECORD_AUDIO")
                .permission("android.permission.WRITE_EXTERNAL_STORAGE").request(new PermissionCallback() {
            @Override
            public void onGranted(List<String> list, boolean allGranted) {
                super.onGranted(list, allGranted);
                if (allGranted) {
                    // The local role picks the starter. getIsBlogger() == 1 uses the blogger path
                    // and any other value uses the user path.
                    if (ConversationActivity.getSharedManager(ConversationActivity.this).getIsBlogger() != 1) {
                        ConversationActivity.startCallAsUser(ConversationActivity.this, 2);
                    } else {
                        ConversationActivity.startCallAsBlogger(ConversationActivity.this, 2);
                    }
                }
            }
        });
    }

    /**
     * 点击音频接听
     */
    public final void acceptAudioInvite() {
        if (infoBean == null) {
            return;
        }
        // 检测新注册用户是否弹窗提示
        String content = OtherManager.getInstance(mContext).getNewRegisterUserClickVideoVoiceUserid();
        boolean isShow;
        if (!TextUtils.isEmpty(content)) {
            String[] array = content.split(",");
            List<String> idLists;
            try {
                idLists = new ArrayList<>(Arrays.asList(array));
            } catch (Exception e) {
                e.printStackTrace();
                idLists = null;
            }
            if (idLists != null && idLists.contains(sharedManager.getUser_Id())) {
                isShow = false;
            } else {
                content = content + ",";
                content = content + sharedManager.getUser_Id();
                isShow = true;
            }
        } else {
            content = sharedManager.getUser_Id();
            isShow = true;
        }

        if (isShow) {
            OtherManager.getInstance(mContext).setNewRegisterUserClickVideoVoiceUserid(content);
            new NewUserClickVideoVoiceTipDialog(mContext)
                    .setTitle(getString(infoBean.getBlogger_identity() == 2 ? R.string.txt_small_brother
                            : R.string.txt_wenxin_small_tip))
                    .setContent(getString(infoBean.getBlogger_identity() == 2
                            ? R.string.txt_qianyue_blogger_video_voice_tip
                            : R.string.txt_ziyou_blogger_video_voice_tip))
                    .setOkClickListener(new NewUserClickVideoVoiceTipDialog.OkClickListener() {
                        @Override
                        public void onOkClick() {
                        }
                    }).show();
            return;
        }

        if (!callEnabled) {
            if (audioDisableState != 0) {
                // State 1, and any other non-zero state with busyState 1, both show the
                // audio-disabled toast. Other busy states show the busy toast. Unlike video, audio
                // never asks the server.
                if (audioDisableState == 1) {
                    // 未开启语音聊天服务
                    WKToast.showCommonToast(this, getString(R.string.txt_blogger_audio_disable));
                } else {
                    if (busyState == 1) {
                        WKToast.showCommonToast(this, getString(R.string.txt_blogger_audio_disable));
                    } else {
                        WKToast.showCommonToast(this, getString(R.string.txt_blogger_busy_disable));
                    }
                }
                return;
            }
        }

        if (UserInfoDataUtil.isBlack(infoBean.getBlack_type())) {
            return;
        }
        // Guide peers go through checkCallTaskThenCall with 1, the audio code that
        // requestAudioPermissions also passes.
        if (infoBean.getIs_guide() == 1) {
            checkCallTaskThenCall(1);
        } else {
            requestAudioPermissions();
        }
    }

    public final void requestAudioPermissions() {
        XXPermissions.with(this).permission("android.permission.RECORD_AUDIO")
                .permission("android.permission.WRITE_EXTERNAL_STORAGE").request(new PermissionCallback() {
            @Override
            public void onGranted(List<String> list, boolean allGranted) {
                super.onGranted(list, allGranted);
                if (allGranted) {
                    if (ConversationActivity.getSharedManager(ConversationActivity.this).getIsBlogger() != 1) {
                        ConversationActivity.startCallAsUser(ConversationActivity.this, 1);
                    } else {
                        ConversationActivity.startCallAsBlogger(ConversationActivity.this, 1);
                    }
                }
            }
        });
    }

    /**
     * 停止倒计时
     */
    public final void stopCountdown() {
        // This does nothing while infoBean is null, even when the view exists.
        if (countdownView == null) {
            return;
        }
        if (infoBean == null) {
            return;
        }
        countdownView.l();
    }

    /**
     * This is skipped without notice when api or infoBean is null. The reported flag is set only
     * when the server result has isStatu() true; errors leave it unset.
     */
    public final void reportCountdownEnd() {
        ApiRepository repository = api;
        if (repository != null) {
            InfoBean bean = infoBean;
            if (bean != null) {
                repository.reportChatCountdownEnd(bean.getId(), new ApiRepository.ResultCallback<BaseBean<Void>>() {
                    @Override
                    public void onSuccess(BaseBean<Void> result) {
                        if (result.isStatu()) {
                            L.e("ConversationActivityTag",
                                    "\u5012\u8ba1\u65f6\u7ed3\u675f\uff0c\u4e0a\u62a5\u6210\u529f");
                            ConversationActivity.setCountdownReported(ConversationActivity.this, true);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {}
                });
            }
        }
    }

    public final void initHeaderView() {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.layout_conversation_header, null);
        (headerAvatarView = (ShapeableImageView) view.findViewById(R.id.siv_header))
                .setOnClickListener(this);
        headerAuditingIcon = (ImageView) view.findViewById(R.id.iv_header_auditing);
        bloggerLevelText = (TextView) view.findViewById(R.id.tv_blogger_lv);
        countryFlagTop = (ImageView) view.findViewById(R.id.iv_country_qz_top);
        chineseTagTop = (RoundTextView) view.findViewById(R.id.rtv_zh_top);
        englishTagTop = (RoundTextView) view.findViewById(R.id.rtv_en_top);
        infoText = (TextView) view.findViewById(R.id.tv_info);
        photoRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView_photo);
        (moreLayout = (LinearLayout) view.findViewById(R.id.ll_more)).setOnClickListener(this);
        // 让"更多"入口与相册格子等高（4列）
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) moreLayout.getLayoutParams();
        // Height is (screen width − 87dp) / 4 − 8dp, using integer division. At 1080 px wide and
        // density 3 that is (1080 − 261) / 4 = 204, then 204 − 24 = 180 px.
        layoutParams.height = (DeviceUtil.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 87.0F)) / 4
                - DensityUtil.dp2px(mContext, 8.0F);
        moreLayout.setLayoutParams(layoutParams);
        // Without a fragment, the inflated header is never attached.
        ConversationFragment fragment = conversationFragment;
        if (fragment != null) {
            fragment.addHeaderView(view);
            // The list is refreshed only when messages are already shown, so the new header is
            // drawn above them.
            if (messageCount > 0) {
                conversationFragment.notifyDataSetChanged();
            }
        }
    }
}
