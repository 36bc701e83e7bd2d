package com.jallalor.trimo.route.activitys;
import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.recyclerview.widget.RecyclerView;

import app.social.AppApiRepository;

import cn.iwgang.countdownview.CountdownView;
import com.google.android.material.imageview.ShapeableImageView;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.PhotoBean;
import com.jallalor.networklib.bean.RongInfoBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.dialog.InteractiveGift3Dialog;
import com.jallalor.trimo.dialog.NewUserClickVideoVoiceTipDialog;
import com.jallalor.trimo.ui.mine.MineRechargeGemDialogActivity;
import com.jallalor.yyhj_lib.cache.OtherManager;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.dialog.SendInteractiveGiftDialog;
import com.jallalor.yyhj_lib.model.EmoticonsConfBean;
import com.jallalor.yyhj_lib.model.InfoBean;
import com.jallalor.yyhj_lib.model.MessageFeeBean;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.DensityUtil;
import com.jallalor.yyhj_lib.util.DeviceUtil;
import com.jallalor.yyhj_lib.util.L;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.util.UserInfoDataUtil;
import com.jallalor.yyhj_lib.widget.RGBAVideoView;
import com.jallalor.yyhj_lib.widget.WKToast;
import com.jallalor.yyhj_lib.widget.getactivity.PermissionCallback;
import io.rong.imkit.IMCenter;
import io.rong.imkit.conversation.ConversationFragment;
import io.rong.imlib.RongIMClient;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IMChatDialogActivity extends BaseAsyncActivity implements View.OnClickListener {

    public TextView infoText;
    public RecyclerView photoList;
    public LinearLayout moreLayout;
    public List<PhotoBean> photos;
    public ConversationFragment conversationFragment;
    public Handler handler;
    public Runnable delayedRunnable;
    public InteractiveGift3Dialog gift3Dialog;
    public AppApiRepository api;
    public ExoPlayer exoPlayer;
    public AnimatorSet animatorSet;
    public int messageCount;
    public String targetId;
    public String coverUrl;
    public InfoBean bloggerInfo;
    public SharedManager sharedManager;
    public MessageFeeBean messageFee;
    public RongInfoBean rongInfo;
    public ShapeableImageView avatarImage;
    public ConstraintLayout rootLayout;
    public TextView nameView;
    public TextView levelText;
    public TextView ageView;
    public TextView countView;
    public TextView distanceView;
    public CountdownView countdownView;
    public ShapeableImageView headerAvatar;
    public ImageView auditingIcon;
    public TextView bloggerLevelView;
    public final int dialogType;
    public boolean init;
    public boolean hasInvite;
    /**
     * 0 lets a call start, 1 shows the audio-disabled toast, and any other value shows the busy
     * toast. It is only checked when hasInvite is false.
     */
    public int busyState;
    public boolean giftShowing;
    public boolean finished;
    public RongIMClient.OnReceiveMessageWrapperListener messageListener;
    public List<Integer> pendingGiftIds;

    /**
     * Before a call starts, each logged-in user id sees the new-user tip once. The ids are kept as
     * one comma-joined string. Tapping while the tip is shown starts no call, and its OK handler
     * is empty, so a second tap is needed to reach the call checks.
     */
    private void handleCallClick() {
        if (bloggerInfo != null) {
            String clickedUserIds = OtherManager.getInstance(mContext)
                    .getNewRegisterUserClickVideoVoiceUserid();
            // 新注册用户首次点击音视频时先弹出提示
            boolean showTip;
            if (!TextUtils.isEmpty(clickedUserIds)) {
                // contains() below matches whole ids only, so a stored "123" does not count as
                // having seen the tip for user "12".
                String[] ids = clickedUserIds.split(",");
                ArrayList<String> list;
                try {
                    list = new ArrayList<>(Arrays.asList(ids));
                } catch (Exception e) {
                    e.printStackTrace();
                    list = null;
                }
                // A null list falls into the else branch, so the tip is shown and the id is
                // appended.
                if (list != null && list.contains(sharedManager.getUser_Id())) {
                    showTip = false;
                } else {
                    // For example, stored "5,9" and user "12" become "5,9,12".
                    String prefix = clickedUserIds + ",";
                    clickedUserIds = prefix + sharedManager.getUser_Id();
                    showTip = true;
                }
            } else {
                // With nothing stored, the id is saved on its own, with no leading comma.
                clickedUserIds = sharedManager.getUser_Id();
                showTip = true;
            }
            if (showTip) {
                // The id is saved before the dialog shows, so dismissing the tip still counts as
                // having seen it.
                OtherManager.getInstance(mContext)
                        .setNewRegisterUserClickVideoVoiceUserid(clickedUserIds);
                new NewUserClickVideoVoiceTipDialog(mContext)
                        .setTitleText(bloggerInfo.getBlogger_identity() == 2
                                ? getString(R.string.txt_small_brother)
                                : getString(R.string.txt_wenxin_small_tip))
                        .setContentText(bloggerInfo.getBlogger_identity() == 2
                                ? getString(R.string.txt_qianyue_blogger_video_voice_tip)
                                : getString(R.string.txt_ziyou_blogger_video_voice_tip))
                        .setOnOkClickListener(new NewUserClickVideoVoiceTipDialog.OnOkClickListener() {
                            @Override
                            public void onOkClick() {}
                        }).show();
            } else {
                // An existing invite skips the busy check. Otherwise busyState 1 gives the
                // audio-disabled toast, any other non-zero value gives the busy toast, and 0 goes
                // on.
                if (!hasInvite) {
                    int state = busyState;
                    if (state != 0) {
                        if (state == 1) {
                            WKToast.showCommonToast(this, getString(R.string.txt_blogger_audio_disable));
                            return;
                        }
                        WKToast.showCommonToast(this, getString(R.string.txt_blogger_busy_disable));
                        return;
                    }
                }
                // A blacklisted target ends the tap silently, with no toast.
                if (UserInfoDataUtil.isBlack(bloggerInfo.getBlack_type())) {
                    return;
                }
                // Guide targets go to checkBabyVideoTask(1) instead of the permission request.
                if (bloggerInfo.getIs_guide() == 1) {
                    checkBabyVideoTask(1);
                    return;
                }
                requestAudioPermissionAndCall();
            }
        }
    }

    public static TextView getLevelText(IMChatDialogActivity activity) {
        return activity.levelText;
    }

    public static void invokeShowInteractiveGift3Dialog(IMChatDialogActivity activity) {
        activity.showInteractiveGift3Dialog();
    }

    public static Context getActivityContext(IMChatDialogActivity activity) {
        return activity.mContext;
    }

    /**
     * The call starts only when every requested permission is granted. A partial grant does
     * nothing. Bloggers and users reach different start methods, both with mode 1, the mode
     * requested without the camera.
     */
    private void requestAudioPermissionAndCall() {
        XXPermissions.with(this)
                .permission(Permission.RECORD_AUDIO)
                .permission(Permission.WRITE_EXTERNAL_STORAGE)
                .request(new PermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        super.onGranted(permissions, all);
                        if (all) {
                            if (IMChatDialogActivity.getSharedManager(IMChatDialogActivity.this).getIsBlogger() != 1) {
                                IMChatDialogActivity.startUserCall(IMChatDialogActivity.this, 1);
                            } else {
                                IMChatDialogActivity.startBloggerCall(IMChatDialogActivity.this, 1);
                            }
                        }
                    }
                });
    }

    /**
     * The video view becomes visible only when the first frame renders.
     */
    private void playMP4Gift(String url, RGBAVideoView videoView) {
        videoView.setVideoUrl(url, new RGBAVideoView.OnResultCallBack() {
            @Override
            public void onCompletion() {
                // The end handler runs before the queue is read, so the next gift is taken from
                // index 0 of the queue as it stands afterwards.
                IMChatDialogActivity.onGiftAnimationEnd(IMChatDialogActivity.this);
                // 队列中还有礼物时继续播放下一个
                if (IMChatDialogActivity.getGiftQueue(IMChatDialogActivity.this).size() > 0) {
                    IMChatDialogActivity activity = IMChatDialogActivity.this;
                    activity.showGif((Integer) IMChatDialogActivity.getGiftQueue(activity).get(0));
                }
            }

            @Override
            public void onError() {
                // Only completion goes on to the next queued gift. An error just ends the current
                // animation.
                IMChatDialogActivity.onGiftAnimationEnd(IMChatDialogActivity.this);
            }

            @Override
            public void onRenderStart() {
                CommonHelper.setViewVisibility(videoView, View.VISIBLE);
            }
        });
    }

    public static TextView getNameView(IMChatDialogActivity activity) {
        return activity.nameView;
    }

    public static void invokeRefreshPageState(IMChatDialogActivity activity) {
        activity.refreshPageState();
    }

    public static Context getHostContext(IMChatDialogActivity activity) {
        return activity.mContext;
    }

    private void stopCountdown() {
        CountdownView view = countdownView;
        // Both the view and bloggerInfo must be present.
        if (view != null && bloggerInfo != null) {
            view.l();
        }
    }

    public static TextView getDistanceView(IMChatDialogActivity activity) {
        return activity.distanceView;
    }

    public static void invokeUpdatePageInfo(IMChatDialogActivity activity) {
        activity.updatePageInfo();
    }

    public static Context getPageContext(IMChatDialogActivity activity) {
        return activity.mContext;
    }

    /**
     * Does nothing without a presenter or bloggerInfo.
     */
    private void reportCountdownFinished() {
        AppApiRepository presenter = api;
        if (presenter != null) {
            InfoBean info = bloggerInfo;
            if (info != null) {
                presenter.addUserRecognize(info.getId(), new AppApiRepository.ResultCallback<BaseBean<Void>>() {
                    @Override
                    public void onSuccess(BaseBean<Void> response) {
                        // Commenting is enabled only when the server reports success. An error
                        // response leaves it unchanged.
                        if (response.isStatu()) {
                            L.e("ConversationActivityTag", "倒计时结束，上报成功");
                            IMChatDialogActivity.setCanComment(IMChatDialogActivity.this, true);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {

                    }
                });
            }
        }
    }

    @SuppressLint("UnsafeOptInUsageError")
    private void releasePlayer() {
        // Nulling the field after release makes repeated calls a no-op.
        if (exoPlayer != null) {
            exoPlayer.release();
            exoPlayer = null;
        }
    }

    private void removeOnReceiveMessageListener() {
        // Only bloggers remove the listener. For everyone else this does nothing.
        if (sharedManager.getIsBlogger() == 1)
            IMCenter.getInstance().removeOnReceiveMessageListener(messageListener);
    }

    public static TextView getAgeView(IMChatDialogActivity activity) {
        return activity.ageView;
    }

    public static void invokeRequestAudioPermissionAndCall(IMChatDialogActivity activity) {
        activity.requestAudioPermissionAndCall();
    }

    public static void showNoticeToast(IMChatDialogActivity activity, String text) {
        activity.showToast(text);
    }

    private void showInteractiveGift3Dialog() {
        String emoticonsConf = OtherManager.getInstance(mContext).getSaveEmoticonsConf();
        // With no saved emoticon config, no dialog is shown at all.
        if (TextUtils.isEmpty(emoticonsConf)) return;

        gift3Dialog = InteractiveGift3Dialog.newInstance(false, 1, 8);
        // rongInfo must be non-null here, or this throws.
        gift3Dialog.setOffset(rongInfo.getIntimacy(), rongInfo.getFamiliar());

        gift3Dialog.setActionListener(new InteractiveGift3Dialog.GiftActionListener() {
            @Override
            public void onChatClickListener() {
                IMChatDialogActivity.getGift3Dialog(IMChatDialogActivity.this).dismiss();
            }

            @Override
            public void onOperatorClickListener(EmoticonsConfBean.EmoticonsConfListBean item) {
                if (IMChatDialogActivity.isPeerUnavailable(IMChatDialogActivity.this)) {
                    IMChatDialogActivity activity = IMChatDialogActivity.this;
                    IMChatDialogActivity.showToastMessage(activity, activity.getString(R.string.peer_unavailable));
                    return;
                }

                int saveUserVipLevel = IMChatDialogActivity.getSharedManager(IMChatDialogActivity.this).getSaveUserVipLevel();
                int targetType = item.getTarget_type();
                // 非主播选择 VIP 专属道具且 VIP 等级不足 5 时锁定
                boolean vipLocked = IMChatDialogActivity.getSharedManager(IMChatDialogActivity.this).getIsBlogger() != 1
                        && targetType == 2 && saveUserVipLevel < 5;

                // Only unlocked non-bloggers can send. Bloggers and locked users get a dialog
                // whose send button only dismisses it.
                if (IMChatDialogActivity.getSharedManager(IMChatDialogActivity.this).getIsBlogger() != 1 && !vipLocked) {
                    int propDiamondById = SaveJsonUtil.getPropDiamondById(
                            IMChatDialogActivity.getPropContext(IMChatDialogActivity.this), item.getId());
                    // Items with a count above 0 are sent without a balance check.
                    if (item.getCnt() <= 0) {
                        long price = propDiamondById;
                        // A price equal to the balance is allowed. Only a higher price opens
                        // recharge, and the recharge dialog is passed both the price and the
                        // current balance.
                        if (price > IMChatDialogActivity.getSharedManager(IMChatDialogActivity.this).getDiamond()) {
                            IMChatDialogActivity.getGift3Dialog(IMChatDialogActivity.this).dismiss();
                            MineRechargeGemDialogActivity.openRechargeGemDialog(
                                    IMChatDialogActivity.getRechargeContext(IMChatDialogActivity.this), 0, price,
                                    IMChatDialogActivity.getSharedManager(IMChatDialogActivity.this).getDiamond());
                            return;
                        }
                    }
                    // The picker dialog stays open behind this confirmation.
                    SendInteractiveGiftDialog dialog = new SendInteractiveGiftDialog(
                            IMChatDialogActivity.getGiftDialogContext(IMChatDialogActivity.this));
                    dialog.setContent(item, UserInfoDataUtil.getUserName(
                            IMChatDialogActivity.getBloggerInfo(IMChatDialogActivity.this).getNickname(),
                            IMChatDialogActivity.getBloggerInfo(IMChatDialogActivity.this).getNote_name()));
                    dialog.setClickListener(new SendInteractiveGiftDialog.OnClickListener() {
                        @Override
                        public void onSendClick() {
                            IMChatDialogActivity.sendInteractiveGift(IMChatDialogActivity.this, item.getId(),
                                    SaveJsonUtil.getPropNameByBean(item),
                                    IMChatDialogActivity.getBloggerInfo(IMChatDialogActivity.this).getId(),
                                    item.getPackageId());
                        }
                    });
                    dialog.showDimBehindDisable();
                } else {
                    // vipLocked is passed so this dialog can show the locked state.
                    SendInteractiveGiftDialog dialog = new SendInteractiveGiftDialog(
                            IMChatDialogActivity.getSendDialogContext(IMChatDialogActivity.this), vipLocked);
                    dialog.setContent(item, UserInfoDataUtil.getUserName(
                            IMChatDialogActivity.getBloggerInfo(IMChatDialogActivity.this).getNickname(),
                            IMChatDialogActivity.getBloggerInfo(IMChatDialogActivity.this).getNote_name()));
                    dialog.setClickListener(new SendInteractiveGiftDialog.OnClickListener() {
                        @Override
                        public void onSendClick() {
                            dialog.dismiss();
                        }
                    });
                    dialog.showDimBehindDisable();
                }
            }
        });
        gift3Dialog.show(getSupportFragmentManager(), "InteractiveGift3Dialog");
    }

    public static TextView getCountView(IMChatDialogActivity activity) {
        return activity.countView;
    }

    public static void invokeReportCountdownFinished(IMChatDialogActivity activity) {
        activity.reportCountdownFinished();
    }

    public static Context getDialogContext(IMChatDialogActivity activity) {
        return activity.mContext;
    }

    public static List getPhotos(IMChatDialogActivity activity) {
        return activity.photos;
    }

    public static int getMessageCount(IMChatDialogActivity activity) {
        return activity.messageCount;
    }

    public static Context getViewContext(IMChatDialogActivity activity) {
        return activity.mContext;
    }

    public static Context getToastContext(IMChatDialogActivity activity) {
        return activity.mContext;
    }

    public static String getCoverUrl(IMChatDialogActivity activity) {
        return activity.coverUrl;
    }

    public static String getTargetId(IMChatDialogActivity activity) {
        return activity.targetId;
    }

    public static Context getWindowContext(IMChatDialogActivity activity) {
        return activity.mContext;
    }

    public static void showTipToast(IMChatDialogActivity activity, String text) {
        activity.showToast(text);
    }

    public static boolean isHasInvite(IMChatDialogActivity activity) {
        return activity.hasInvite;
    }

    public static void setBusyState(IMChatDialogActivity activity, int state) {
        activity.busyState = state;
    }

    public static void showErrorToast(IMChatDialogActivity activity, String text) {
        activity.showToast(text);
    }

    private void initConversationHeader() {
        // Inflated with no parent because the fragment adds it as a header. conversationFragment
        // must already exist here.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_conversation_header, null);
        headerAvatar = (ShapeableImageView) view.findViewById(R.id.siv_header);
        headerAvatar.setOnClickListener(this);
        auditingIcon = (ImageView) view.findViewById(R.id.iv_header_auditing);
        bloggerLevelView = (TextView) view.findViewById(R.id.tv_blogger_lv);
        infoText = (TextView) view.findViewById(R.id.tv_info);
        photoList = (RecyclerView) view.findViewById(R.id.recyclerView_photo);
        moreLayout = (LinearLayout) view.findViewById(R.id.ll_more);
        moreLayout.setOnClickListener(this);
        // "更多"按钮高度与一行四张照片的尺寸一致
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) moreLayout.getLayoutParams();
        // For example, on a 1080 px screen at density 3, 87 dp is 261 px and 8 dp is 24 px.
        // Integer division gives 819 / 4 = 204, and 204 - 24 = 180 px.
        layoutParams.height = (DeviceUtil.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 87.0F)) / 4
                - DensityUtil.dp2px(mContext, 8.0F);
        moreLayout.setLayoutParams(layoutParams);
        conversationFragment.addHeaderView(view);
        // Refreshes the list so the new header is laid out.
        conversationFragment.notifyDataSetChanged();
    }

    public static boolean isFinished(IMChatDialogActivity activity) {
        return activity.finished;
    }

    public static void setCoverUrl(IMChatDialogActivity activity, String url) {
        activity.coverUrl = url;
    }

    public static Context getScreenContext(IMChatDialogActivity activity) {
        return activity.mContext;
    }

    private void scheduleReportTimer() {
        // Scheduled only while a gift is showing.
        if (!giftShowing) return;
        if (handler == null) handler = new Handler();
        // 清除旧任务
        cancelPendingRunnable();
        // 创建新任务
        delayedRunnable = new Runnable() {
            @Override
            public void run() {
                IMChatDialogActivity.refreshInputState(IMChatDialogActivity.this);
            }
        };
        if (handler != null)
            handler.postDelayed(delayedRunnable, 10 * 1000);
    }

    public static List getPendingGiftIds(IMChatDialogActivity activity) {
        return activity.pendingGiftIds;
    }

    public static void setInit(IMChatDialogActivity activity, boolean value) {
        activity.init = value;
    }

    public static void applyTitleText(IMChatDialogActivity activity, String title) {
        activity.setTitleText(title);
    }

    /**
     * Mode i is passed through unchanged, and the mode is started only when every requested
     * permission is granted.
     */
    private void requestPermissionsForMode(int i) {
        // 视频通话(2)额外申请相机权限
        if (i == 2) {
            XXPermissions.with(this)
                    .permission(Permission.CAMERA)
                    .permission(Permission.RECORD_AUDIO)
                    .permission(Permission.WRITE_EXTERNAL_STORAGE)
                    .request(new PermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            super.onGranted(permissions, all);
                            if (all) {
                                IMChatDialogActivity.startChatMode(IMChatDialogActivity.this, i);
                            }
                        }
                    });
        } else {
            XXPermissions.with(this)
                    .permission(Permission.RECORD_AUDIO)
                    .permission(Permission.WRITE_EXTERNAL_STORAGE)
                    .request(new PermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            super.onGranted(permissions, all);
                            if (all) {
                                IMChatDialogActivity.startChatMode(IMChatDialogActivity.this, i);
                            }
                        }
                    });
        }
    }

    public static ConstraintLayout getRootLayout(IMChatDialogActivity activity) {
        return activity.rootLayout;
    }

    public static void setHasInvite(IMChatDialogActivity activity, boolean value) {
        activity.hasInvite = value;
    }

    public static void updateTitleText(IMChatDialogActivity activity, String title) {
        activity.setTitleText(title);
    }
}
