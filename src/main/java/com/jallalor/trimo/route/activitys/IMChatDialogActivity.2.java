package com.jallalor.trimo.route.activitys;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.BloggerConnectStatusBean;
import com.jallalor.networklib.bean.PersonalInfoBean;
import com.jallalor.networklib.bean.RongInfoBean;
import com.jallalor.networklib.bean.TaskBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.dialog.InteractiveGift3Dialog;
import com.jallalor.trimo.dialog.InteractiveGift4Dialog;
import com.jallalor.yyhj_lib.cache.OtherManager;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.model.EmoticonsConfBean;
import com.jallalor.yyhj_lib.model.InfoBean;
import com.jallalor.yyhj_lib.model.MessageFeeBean;
import com.jallalor.yyhj_lib.model.RongDisableNotificationBean;
import com.jallalor.yyhj_lib.util.FragmentSafeManager;
import com.jallalor.yyhj_lib.util.GsonUtils;
import com.jallalor.yyhj_lib.util.SDCardUtil;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.util.TypeConversionUtil;
import com.jallalor.yyhj_lib.util.UserInfoDataUtil;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;
import com.jallalor.yyhj_lib.util.okgocallback.MyFileCallback;
import app.files.FileUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import io.rong.callkit.SingleCallActivity;
import io.rong.imkit.conversation.ConversationFragment;
import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import app.social.AppApiRepository;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class IMChatDialogActivity extends BaseAsyncActivity implements View.OnClickListener {

    public PersonalInfoBean personalInfo;                 // 个人信息
    // 融云变量
    public ConversationFragment conversationFragment;
    public String targetId;
    public int bloggerUserId;                             // 博主 user_id（用于查连接状态）
    public InteractiveGift3Dialog gift3Dialog;
    public InteractiveGift4Dialog gift4Dialog;
    public AppApiRepository api;
    public ObjectAnimator alphaAnimator;
    public int oppositeUserId;
    public String chatTitle;
    public String targetAvatarUrl;
    public InfoBean bloggerInfo;
    public String draftText;
    public SharedManager sharedManager;
    public MessageFeeBean messageFee;                     // 消息费用信息
    public RongInfoBean rongInfo;                         // 融云/用户附加信息

    // 视图
    public ImageView auditingIcon;
    public ShapeableImageView avatarImage;
    public ImageView avatarView;
    public TextView nameView;
    public ImageView fullscreenButton;

    public final int dialogType;
    public final int audioCallType;
    public int accessLevel;
    public boolean feePending;
    public boolean giftShowing;
    public int chatMode;
    public String freeCallTag;
    public boolean hdUnlockAllowed;
    // 博主是否开启视频通话
    public int videoSwitch;
    public boolean connectCheckEnabled;
    public List<Integer> pendingGiftIds;                  // 气泡 ID 列表（自己、对方）
    public int bubbleIndex;                               // 气泡索引
    public String bubbleFilePrefix;

    /**
     * 连续加载气泡背景图片
     */
    private void loadBubbleBackgrounds() {
        // Bubbles load one at a time. Each step either records a result and calls itself with the
        // next index, or starts a download whose callback continues the chain. When the index
        // reaches the end of the list, the conversation list is refreshed once.
        if (bubbleIndex < pendingGiftIds.size()) {
            // The index is copied to a final local so the branches below all use the slot this
            // call started with, even if bubbleIndex moves later.
            final int pendingIndex = bubbleIndex;
            int currentId = pendingGiftIds.get(pendingIndex);
            // An id of 0 or below means no bubble. The else branch stores empty path and color for
            // that slot and moves on.
            if (currentId > 0) {
                String giftDirectory;
                // If building the external storage path throws, the app's own directory from
                // SDCardUtil is used instead. Both paths end in "trimoapp" plus a separator, so a
                // file name can be appended directly.
                try {
                    giftDirectory = new StringBuffer().append(Environment.getExternalStorageDirectory() + File.separator).append("trimoapp").append(File.separator).toString();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    giftDirectory = new StringBuffer().append(SDCardUtil.getDirPath(mContext)).append(File.separator).append("trimoapp").append(File.separator).toString();
                }
                File cacheDir = new File(giftDirectory);
                // If the directory cannot be made, nothing in this branch advances bubbleIndex.
                // The chain stops here and the conversation list is not refreshed.
                if (FileUtil.createOrExistsDir(cacheDir)) {
                    // 文件夹存在
                    String sourceUrl = "";
                    String assetColor = "";
                    EmoticonsConfBean.EmoticonsConfListExtBean ext = GsonUtils
                            .getObjectFromGson(SaveJsonUtil.getPropExtById(mContext, currentId),
                                    EmoticonsConfBean.EmoticonsConfListExtBean.class);
                    if (ext != null) {
                        // 气泡背景图路径
                        sourceUrl = ext.getBg_image();
                        // 气泡字体颜色
                        assetColor = ext.getColor();
                    }
                    // The file name is the prefix, "BubbleBgId", the id and ".png". With an empty
                    // prefix and id 12 it is "BubbleBgId12.png".
                    String cacheTag = bubbleFilePrefix + "BubbleBgId" + currentId + ".png";
                    // With no prefix, the name already recorded for this slot is reused, so the
                    // file cached earlier is found again.
                    if (TextUtils.isEmpty(bubbleFilePrefix)) {
                        try {
                            if (pendingIndex == 0) {
                                // Slot 0 is the current user's bubble, keyed by the current user's
                                // Rong id. Slot 1 is the other party's, keyed by targetId.
                                String cachedPath = BaseMessageItemProvider.myBubbleFilePath.get(sharedManager.getRongId());
                                if (!TextUtils.isEmpty(cachedPath)) {
                                    cacheTag = cachedPath.substring(cachedPath.lastIndexOf("/") + 1);
                                    if (!TextUtils.isEmpty(cacheTag)
                                            && TypeConversionUtil.stringToInteger(cacheTag.substring(cacheTag.lastIndexOf("d") + 1, cacheTag.indexOf(".png"))) != currentId) {
                                        cacheTag = System.currentTimeMillis() + "BubbleBgId" + currentId + ".png";
                                    }
                                }
                            } else if (pendingIndex == 1) {
                                String cachedPath = BaseMessageItemProvider.targetBubbleFilePath.get(targetId);
                                if (!TextUtils.isEmpty(cachedPath)) {
                                    cacheTag = cachedPath.substring(cachedPath.lastIndexOf("/") + 1);
                                    if (!TextUtils.isEmpty(cacheTag)
                                            && TypeConversionUtil.stringToInteger(cacheTag.substring(cacheTag.lastIndexOf("d") + 1, cacheTag.indexOf(".png"))) != currentId) {
                                        cacheTag = System.currentTimeMillis() + "BubbleBgId" + currentId + ".png";
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    // 检查文件是否存在
                    File assetFile = FileUtil.getFileByPath(giftDirectory + cacheTag);
                    boolean assetExists = FileUtil.isFileExists(assetFile);
                    // A missing file with an empty source URL starts no download and does not
                    // advance the index, so the chain stops at this slot.
                    if (!assetExists) {
                        // 文件不存在
                        if (!TextUtils.isEmpty(sourceUrl)) {
                            // The color is copied to a final local so the download callback can
                            // capture it.
                            final String textColor = assetColor;
                            ((GetRequest) OkGo.get(sourceUrl).tag(this.hashCode() + currentId))
                                    .execute(new MyFileCallback(giftDirectory, cacheTag) {
                                        @Override
                                        public void downloadProgress(Progress progress) {
                                            super.downloadProgress(progress);
                                        }

                                        @Override
                                        public void onError(Response<File> response) {
                                            super.onError(response);
                                            try {
                                                // Only this one failure is acted on, and it is
                                                // recognised by the text of the exception message.
                                                // Other download errors end the chain silently. A
                                                // null exception or message throws inside the try
                                                // and is swallowed.
                                                if (response.getException().getMessage().contains("EEXIST (File exists)")) {
                                                    // 重命名文件名
                                                    IMChatDialogActivity.setPendingContent(IMChatDialogActivity.this,
                                                            String.valueOf(System.currentTimeMillis()));
                                                    IMChatDialogActivity.triggerGiftRefresh(IMChatDialogActivity.this);
                                                }
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onSuccess(Response<File> response) {
                                            try {
                                                // The slot is chosen from the retry count, not from
                                                // pendingIndex. Count 0 writes the current user's
                                                // maps and count 1 writes the other party's. The
                                                // count then goes up by one before the refresh is
                                                // triggered.
                                                if (IMChatDialogActivity.getRetryCount(IMChatDialogActivity.this) == 0) {
                                                    BaseMessageItemProvider.myBubbleFilePath.put(IMChatDialogActivity.getSharedManager(IMChatDialogActivity.this).getRongId(), response.body().getAbsolutePath());
                                                    BaseMessageItemProvider.myTextColor.put(IMChatDialogActivity.getSharedManager(IMChatDialogActivity.this).getRongId(), textColor);
                                                } else if (IMChatDialogActivity.getRetryCount(IMChatDialogActivity.this) == 1) {
                                                    BaseMessageItemProvider.targetBubbleFilePath.put(targetId, response.body().getAbsolutePath());
                                                    BaseMessageItemProvider.targetTextColor.put(targetId, textColor);
                                                }
                                                IMChatDialogActivity.setRetryCount(IMChatDialogActivity.this, IMChatDialogActivity.getRetryCount(IMChatDialogActivity.this) + 1);
                                                IMChatDialogActivity.triggerGiftRefresh(IMChatDialogActivity.this);
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        }
                                    });
                        }
                    } else {
                        // A file already on disk is recorded at once. The next slot is then
                        // processed synchronously in this same call.
                        try {
                            if (pendingIndex == 0) {
                                BaseMessageItemProvider.myBubbleFilePath.put(sharedManager.getRongId(), assetFile.getAbsolutePath());
                                BaseMessageItemProvider.myTextColor.put(sharedManager.getRongId(), assetColor);
                            } else if (pendingIndex == 1) {
                                BaseMessageItemProvider.targetBubbleFilePath.put(targetId, assetFile.getAbsolutePath());
                                BaseMessageItemProvider.targetTextColor.put(targetId, assetColor);
                            }
                            bubbleIndex++;
                            loadBubbleBackgrounds();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            } else {
                if (pendingIndex == 0) {
                    BaseMessageItemProvider.myBubbleFilePath.put(sharedManager.getRongId(), "");
                    BaseMessageItemProvider.myTextColor.put(sharedManager.getRongId(), "");
                } else if (pendingIndex == 1) {
                    BaseMessageItemProvider.targetBubbleFilePath.put(targetId, "");
                    BaseMessageItemProvider.targetTextColor.put(targetId, "");
                }
                bubbleIndex++;
                loadBubbleBackgrounds();
            }
        } else {
            if (conversationFragment != null) {
                // 气泡背景图片加载完成，刷新会话列表
                conversationFragment.notifyDataSetChanged();
            }
        }
    }

    public static InfoBean getBloggerInfo(IMChatDialogActivity activity) {
        return activity.bloggerInfo;
    }

    public static void setHdUnlockAllowed(IMChatDialogActivity activity, boolean allowed) {
        activity.hdUnlockAllowed = allowed;
    }

    public static Context getActivityContext(IMChatDialogActivity activity) {
        return activity.mContext;
    }

    private void initConversationFragment() {
        // Guards against adding a second ConversationFragment when one is already attached.
        if (conversationFragment != null && conversationFragment.isAdded()) return;
        conversationFragment = new ConversationFragment();
        conversationFragment.setTargetId(targetId);
        FragmentSafeManager.safeReplaceFragment(this, com.jallalor.trimo.R.id.rong_content, conversationFragment);
    }

    public static InteractiveGift3Dialog getGift3Dialog(IMChatDialogActivity activity) {
        return activity.gift3Dialog;
    }

    public static void setBloggerUserId(IMChatDialogActivity activity, int userId) {
        activity.bloggerUserId = userId;
    }

    public static Context getHostContext(IMChatDialogActivity activity) {
        return activity.mContext;
    }

    /**
     * 非博主且有免费通话标记时先查询通话道具，否则直接发起通话
     */
    private void prepareCall(int callType) {
        // Skipped once the activity is finishing or destroyed, so no call or request starts from a
        // closing screen.
        if (!isFinishing() && !isDestroyed()) {
            // Only a non-blogger with a non-empty free call tag checks consumable items first. The
            // callback then decides what to do with callType. Everyone else goes straight to
            // startCall.
            if (sharedManager.getIsBlogger() != 1 && !TextUtils.isEmpty(freeCallTag)) {
                // The third argument is 2 only for a video call (callType 2) when the message fee
                // uses the formatted price. In every other case it is 1. This line needs
                // messageFee to be non-null.
                api.fetchConsumableItems(targetId, 2, callType == 2 && messageFee.isFormat_price() ? 2 : 1,
                        new ConsumableItemsCallback(this, callType));
                return;
            }
            startCall(callType);
        }
    }

    public static InteractiveGift4Dialog getGift4Dialog(IMChatDialogActivity activity) {
        return activity.gift4Dialog;
    }

    public static void setMessageFee(IMChatDialogActivity activity, MessageFeeBean bean) {
        activity.messageFee = bean;
    }

    public static Context getPageContext(IMChatDialogActivity activity) {
        return activity.mContext;
    }

    /**
     * 查询博主的通话连接状态，忙碌时关闭音视频入口
     */
    private void checkBloggerConnectStatus() {
        // Runs only when the check is enabled and a positive blogger id is set. Otherwise
        // onConnectStatusChecked is never called from here.
        if (connectCheckEnabled) {
            int userId = bloggerUserId;
            if (userId > 0) {
                api.fetchBloggerConnectStatus(userId, new AppApiRepository.ResultCallback<BaseBean<BloggerConnectStatusBean>>() {
                    @Override
                    public void onSuccess(BaseBean<BloggerConnectStatusBean> result) {
                        if (result.isStatu() && result.getData() != null) {
                            // A call status of 1 or 2 forces both switches to 2, whatever the
                            // blogger's own settings are. Any other status copies the blogger's
                            // video and audio switches.
                            if (result.getData().getCall_status() != 1 && result.getData().getCall_status() != 2) {
                                IMChatDialogActivity.setVideoSwitch(IMChatDialogActivity.this, result.getData().getVideo_switch());
                                IMChatDialogActivity.setAudioSwitch(IMChatDialogActivity.this, result.getData().getAudio_switch());
                            } else {
                                IMChatDialogActivity.setVideoSwitch(IMChatDialogActivity.this, 2);
                                IMChatDialogActivity.setAudioSwitch(IMChatDialogActivity.this, 2);
                            }
                            IMChatDialogActivity.updateCallSwitchViews(IMChatDialogActivity.this);
                        }
                        // This is reached after every successful response, even when the status
                        // flag is false or the data is null. The error callback calls it too, so
                        // the follow-up step always runs once a request was made.
                        IMChatDialogActivity.onConnectStatusChecked(IMChatDialogActivity.this);
                    }

                    @Override
                    public void onError(ApiException ex) {
                        IMChatDialogActivity.onConnectStatusChecked(IMChatDialogActivity.this);
                    }
                });
            }
        }
    }

    public static int getAccessLevel(IMChatDialogActivity activity) {
        return activity.accessLevel;
    }

    public static void setPersonalInfo(IMChatDialogActivity activity, PersonalInfoBean bean) {
        activity.personalInfo = bean;
    }

    public static Context getChatContext(IMChatDialogActivity activity) {
        return activity.mContext;
    }

    private void checkMessageFee(int callType) {
        // The other party's Rong info is fetched first when missing. In that case this method does
        // nothing more itself.
        if (rongInfo == null) {
            getOppositePartyUserInfo(callType);
            return;
        }
        if (messageFee == null) {
            // The fee is fetched only once and then kept on the activity. Later calls go straight
            // to handleCallRequest.
            api.fetchMessageFee(targetId, new AppApiRepository.ResultCallback<BaseBean<MessageFeeBean>>() {
                @Override
                public void onSuccess(BaseBean<MessageFeeBean> result) {
                    if (result.isStatu() && result.getData() != null) {
                        IMChatDialogActivity.setMessageFee(IMChatDialogActivity.this, result.getData());
                        // The formatted-price flag is also copied into a static field on
                        // SingleCallActivity, so the call screen can read it.
                        SingleCallActivity.isDobaVideo = IMChatDialogActivity.getMessageFee(IMChatDialogActivity.this)
                                .isFormat_price();
                        IMChatDialogActivity.proceedCall(IMChatDialogActivity.this, callType);
                    }
                }

                // A failed or unsuccessful fee request neither proceeds nor reports anything, so
                // the call attempt ends silently.
                @Override
                public void onError(ApiException ex) {
                }
            });
        } else {
            handleCallRequest(callType);
        }
    }

    public static String getDraftText(IMChatDialogActivity activity) {
        return activity.draftText;
    }

    public static void setChatMode(IMChatDialogActivity activity, int chatMode) {
        activity.chatMode = chatMode;
    }

    public static Context getDialogContext(IMChatDialogActivity activity) {
        return activity.mContext;
    }

    private void checkVideoTask(int callType) {
        api.fetchTaskList(new AppApiRepository.ResultCallback<BaseBean<List<TaskBean>>>() {
            @Override
            public void onSuccess(BaseBean<List<TaskBean>> result) {
                if (result.isStatu() && result.getData() != null && result.getData().size() > 0) {
                    for (TaskBean task : result.getData()) {
                        // The first task marked "task_baby_video" with zero completions shows the
                        // guide instead of calling. No call is started in that case.
                        if ("task_baby_video".equals(task.getMark()) && task.getDone_num() == 0) {
                            IMChatDialogActivity.showVideoTaskGuide(IMChatDialogActivity.this, callType);
                            return;
                        }
                    }
                }
                // callType 2 starts a video call, and any other value starts an audio call.
                if (callType == 2) {
                    IMChatDialogActivity.startVideoCall(IMChatDialogActivity.this);
                } else {
                    IMChatDialogActivity.startAudioCall(IMChatDialogActivity.this);
                }
            }

            @Override
            public void onError(ApiException ex) {
                IMChatDialogActivity.toastTaskError(IMChatDialogActivity.this, ex.getDisplayMessage());
            }
        });
    }

    public static boolean isHdUnlockAllowed(IMChatDialogActivity activity) {
        return activity.hdUnlockAllowed;
    }

    public static void setRongInfo(IMChatDialogActivity activity, RongInfoBean bean) {
        activity.rongInfo = bean;
    }

    public static Context getLocalContext(IMChatDialogActivity activity) {
        return activity.mContext;
    }

    /**
     * 刷新自己的用户信息并通知其他页面
     */
    private void refreshUserInfo() {
        api.fetchMyPersonalInfo(new AppApiRepository.ResultCallback<BaseBean<PersonalInfoBean>>() {
            @Override
            public void onSuccess(BaseBean<PersonalInfoBean> result) {
                // Local user data, the HD unlock time and the allow-unlock value are saved before
                // the event is sent, so listeners read the updated values.
                if (result.isStatu() && result.getData() != null && result.getData().getInfo() != null) {
                    UserInfoDataUtil.saveUserPersonData(IMChatDialogActivity.getUserDataContext(IMChatDialogActivity.this),
                            result.getData().getInfo());
                    IMChatDialogActivity.getSharedManager(IMChatDialogActivity.this)
                            .saveHdUnlockTime(result.getData().getHd_unlock_time());
                    IMChatDialogActivity.getSharedManager(IMChatDialogActivity.this).saveAllowUnlock(result.getData().getAllow_unlock());
                    EventBusUtils.sendEvent(new EventBusEvent<>(154));
                }
            }

            @Override
            public void onError(ApiException ex) {
            }
        });
    }

    public static boolean isFeePending(IMChatDialogActivity activity) {
        return activity.feePending;
    }

    public static void setChatTitle(IMChatDialogActivity activity, String title) {
        activity.chatTitle = title;
    }

    public static Context getScreenContext(IMChatDialogActivity activity) {
        return activity.mContext;
    }

    private void fetchOppositeUserId(int callType, String message) {
        api.getRongUserInfo(targetId, new AppApiRepository.ResultCallback<BaseBean<RongInfoBean>>() {
            @Override
            public void onSuccess(BaseBean<RongInfoBean> result) {
                // The call flow continues only when the response carries user info. A response
                // with status false does nothing and shows no toast.
                if (result.isStatu() && result.getData() != null && result.getData().getInfo() != null) {
                    IMChatDialogActivity.setOppositeUserId(IMChatDialogActivity.this, result.getData().getInfo().getId());
                    IMChatDialogActivity.continueWithOppositeUser(IMChatDialogActivity.this, callType, message);
                }
            }

            @Override
            public void onError(ApiException ex) {
                IMChatDialogActivity.toastRongInfoError(IMChatDialogActivity.this, ex.getDisplayMessage());
            }
        });
    }

    public static boolean isGiftShowing(IMChatDialogActivity activity) {
        return activity.giftShowing;
    }

    public static void setOppositeUserId(IMChatDialogActivity activity, int userId) {
        activity.oppositeUserId = userId;
    }

    public static Context getUiContext(IMChatDialogActivity activity) {
        return activity.mContext;
    }

    private void loadPersonalInfo(int userId) {
        api.fetchPersonalInfo(String.valueOf(userId), 2, new AppApiRepository.ResultCallback<BaseBean<PersonalInfoBean>>() {
            @Override
            public void onSuccess(BaseBean<PersonalInfoBean> result) {
                if (result.isStatu() && result.getData() != null && result.getData().getInfo() != null) {
                    IMChatDialogActivity.setPersonalInfo(IMChatDialogActivity.this, result.getData());
                    IMChatDialogActivity.onPersonalInfoLoaded(IMChatDialogActivity.this);
                }
            }

            @Override
            public void onError(ApiException ex) {
                IMChatDialogActivity.toastPersonalInfoError(IMChatDialogActivity.this, ex.getDisplayMessage());
            }
        });
    }

    public static ImageView getFullscreenButton(IMChatDialogActivity activity) {
        return activity.fullscreenButton;
    }

    public static void setTargetAvatarUrl(IMChatDialogActivity activity, String url) {
        activity.targetAvatarUrl = url;
    }

    public static Context getViewContext(IMChatDialogActivity activity) {
        return activity.mContext;
    }

    /**
     * 查询当前会话的消息通知状态，并写入本地免打扰列表
     */
    private void syncNotificationStatus() {
        api.fetchNotificationStatus(targetId, new AppApiRepository.ResultCallback<BaseBean<Boolean>>() {
            @Override
            public void onSuccess(BaseBean<Boolean> result) {
                // The server value is true when notifications are on. The stored flag is its
                // inverse. A null value throws inside the try, and then nothing is written.
                if (result.isStatu()) {
                    try {
                        String rongDisablenotificationJson = OtherManager.getInstance(IMChatDialogActivity.getSettingsReadContext(IMChatDialogActivity.this))
                                .getRongDisablenotificationJson();
                        List listFromGson;
                        // Empty stored JSON, or JSON that fails to parse to a list, starts a new
                        // empty list.
                        if (!TextUtils.isEmpty(rongDisablenotificationJson)) {
                            listFromGson = GsonUtils.getListFromGson(rongDisablenotificationJson,
                                    RongDisableNotificationBean.class);
                        } else {
                            listFromGson = null;
                        }
                        if (listFromGson == null) {
                            listFromGson = new ArrayList<>();
                        }
                        RongDisableNotificationBean matched = null;
                        // Only the first entry whose Rong id equals targetId is updated. An entry
                        // with a null Rong id throws here, and the list is then not saved.
                        for (Object item : listFromGson) {
                            RongDisableNotificationBean notificationBean = (RongDisableNotificationBean) item;
                            if (notificationBean.getRongid().equals(targetId)) {
                                matched = notificationBean;
                                break;
                            }
                        }
                        if (matched != null) {
                            matched.setDisableNotification(!result.getData().booleanValue());
                        } else {
                            // 列表中没有当前会话时新增一条
                            RongDisableNotificationBean notificationBean = new RongDisableNotificationBean();
                            notificationBean.setRongid(targetId);
                            notificationBean.setDisableNotification(!result.getData().booleanValue());
                            listFromGson.add(notificationBean);
                        }
                        // The whole list is written back, including the updated or added entry for
                        // this conversation.
                        OtherManager.getInstance(IMChatDialogActivity.getSettingsWriteContext(IMChatDialogActivity.this))
                                .setRongDisablenotificationJson(GsonUtils.toJson(listFromGson));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(ApiException ex) {
                IMChatDialogActivity.toastNotificationError(IMChatDialogActivity.this, ex.getDisplayMessage());
            }
        });
    }

    public static ImageView getAvatarView(IMChatDialogActivity activity) {
        return activity.avatarView;
    }

    public static void setVideoSwitch(IMChatDialogActivity activity, int videoSwitch) {
        activity.videoSwitch = videoSwitch;
    }
}
