package com.jallalor.trimo.rongim.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.files.FileUtil;
import app.http.HttpClient;
import app.im.RongImManager;
import app.model.HttpResponse;
import app.model.Progress;
import app.request.DownloadRequest;
import app.social.AppApiRepository;
import app.storage.AppPaths;
import app.timing.TimeUtil;
import com.google.android.material.imageview.ShapeableImageView;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.dialog.AppointmentMessageDialog;
import com.jallalor.trimo.rongim.messagemodel.SendVideoReelMessage;
import com.jallalor.trimo.ui.message.InteractiveIntimacyActivity;
import com.jallalor.trimo.ui.message.IntimateRelationshipListActivity;
import com.jallalor.yyhj_lib.cache.OtherManager;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.model.ChatFirstBean;
import com.jallalor.yyhj_lib.model.EmoticonsConfBean;
import com.jallalor.yyhj_lib.model.InviteMessageHaveBeenUsedBean;
import com.jallalor.yyhj_lib.model.MessageFeeBean;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.FragmentSafeManager;
import com.jallalor.yyhj_lib.util.GsonUtils;
import com.jallalor.yyhj_lib.util.SDCardUtil;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.util.TypeConversionUtil;
import com.jallalor.yyhj_lib.util.okgocallback.MyFileCallback;
import com.jallalor.yyhj_lib.widget.StrokeTextView;
import com.jallalor.yyhj_lib.widget.WKToast;
import com.jallalor.yyhj_lib.widget.getactivity.PermissionCallback;

import io.rong.callkit.RongCallKit;
import io.rong.callkit.SingleCallActivity;
import io.rong.imkit.conversation.ConversationFragment;
import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

public class ConversationActivity extends BaseAsyncActivity implements View.OnClickListener {

    public Handler delayHandler;
    public RecyclerView photoRecycler;
    public Runnable delayRunnable;
    public LinearLayout contentLayout;

    /**
     * 会话fragment
     */
    public ConversationFragment conversationFragment;
    public AppApiRepository api;
    public String targetId;
    public int bloggerId;
    public ObjectAnimator alphaAnimator;
    public AnimatorSet animatorSet;
    public ImageView iconImage;
    public ShapeableImageView avatarView;
    public ImageView auditingIcon;
    public TextView nameView;
    public ImageView tagIcon;
    public ObjectAnimator alphaAnimator2;
    public int targetUserId;
    public SharedManager sharedManager;
    public MessageFeeBean messageFee;
    public StrokeTextView lvStrokeText;
    public final int requestType;
    public final int sourceType;
    public boolean formatPrice;
    public boolean autoResetEnabled;
    public List<Integer> bubbleIds;
    public int bubbleIndex;
    public String bubbleDirPrefix;

    /**
     * Runs only when autoResetEnabled is set. The pending runnable is cancelled before a new one
     * is posted, so at most one check is queued, firing 10 seconds after the last call.
     */
    public final void scheduleDelayedCallback() {
        if (!autoResetEnabled) return;
        if (delayHandler == null) delayHandler = new Handler();
        cancelPendingRunnable();
        delayRunnable = () -> ConversationActivity.checkForResetCondition(ConversationActivity.this);
        if (delayHandler != null) delayHandler.postDelayed(delayRunnable, 10_000);
    }

    /**
     * Type 2 also asks for CAMERA, and every other type requests the audio set only.
     * onPermissionsGranted runs only when every requested permission is granted, and partial
     * grants do nothing.
     */
    public final void requestPermissions(int type) {
        if (type == 2) {
            XXPermissions.with(this).permission(Permission.CAMERA).permission(Permission.RECORD_AUDIO).permission(Permission.WRITE_EXTERNAL_STORAGE)
                    .permission(Permission.BLUETOOTH_CONNECT).request(new PermissionCallback() {
                        @Override
                        public void onGranted(@NonNull List<String> permissions, boolean allGranted) {
                            super.onGranted(permissions, allGranted);
                            if (allGranted) ConversationActivity.onPermissionsGranted(ConversationActivity.this, type);
                        }
                    });
        } else {
            XXPermissions.with(this).permission(Permission.RECORD_AUDIO).permission(Permission.WRITE_EXTERNAL_STORAGE).permission(Permission.BLUETOOTH_CONNECT).request(new PermissionCallback() {
                @Override
                public void onGranted(@NonNull List<String> permissions, boolean allGranted) {
                    super.onGranted(permissions, allGranted);
                    if (allGranted) ConversationActivity.onPermissionsGranted(ConversationActivity.this, type);
                }
            });
        }
    }

    /**
     * Does nothing when api is null. TimeUtil.paused is cleared before the request. A true status
     * opens the appointment dialog, and a false status shows the video-disabled toast.
     */
    public final void checkVideoEnabledAndShowDialog(int type, String strText) {
        if (api != null) {
            TimeUtil.paused = false;
            api.checkBloggerLeaveMsg(type, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
                @Override
                public void onSuccess(BaseBean<Void> response) {
                    if (response.isStatu()) {
                        new AppointmentMessageDialog(ConversationActivity.getDialogContext(ConversationActivity.this), strText, type).show();
                    } else {
                        WKToast.showCommonToast(ConversationActivity.this, getString(com.jallalor.trimo.R.string.txt_blogger_video_disable));
                    }
                }

                @Override
                public void onError(ApiException e) {
                    WKToast.show(e.getDisplayMessage());
                }
            });
        }
    }

    public final void sendGiftMessage(int giftId, String giftName) {
        api.sendGift2(targetUserId, giftId, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> response) {
                if (response.isStatu()) {
                    WKToast.show(response.getMsg());
                    // The reel dialog is dismissed as soon as the server accepts the gift, before
                    // the chat message is built.
                    ConversationActivity.getReelDialog(ConversationActivity.this).dismiss();
                    JSONObject obj = new JSONObject();
                    try {
                        String sender = ConversationActivity.getSharedManager(ConversationActivity.this).getUserNickName();
                        // An empty nickname falls back to the account name, both in the shown
                        // UserInfo and in the payload's "sender" field.
                        if (TextUtils.isEmpty(sender)) {
                            sender = ConversationActivity.getSharedManager(ConversationActivity.this).getUser_Account();
                        }
                        UserInfo userInfo = new UserInfo(ConversationActivity.getSharedManager(ConversationActivity.this).getRongId(), sender,
                                Uri.parse(ConversationActivity.getSharedManager(ConversationActivity.this).getUser_Icon()));
                        // giftId is sent as a string inside a UTF-8 JSON payload.
                        obj.put("giftId", String.valueOf(giftId));
                        obj.put("name", giftName);
                        obj.put("sender", sender);
                        obj.put("receiver", ConversationActivity.getReceiverId(ConversationActivity.this));
                        MessageContent msgContent = new SendVideoReelMessage(obj.toString().getBytes("utf-8"));
                        msgContent.setUserInfo(userInfo);
                        io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain(targetId, Conversation.ConversationType.PRIVATE, msgContent);
                        RongImManager.getInstance().sendMediaMessage(message, getString(com.jallalor.trimo.R.string.txt_new_video_reel_message),
                                getString(com.jallalor.trimo.R.string.txt_new_video_reel_message));
                    } catch (Exception e) {
                        e.printStackTrace();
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
     * Any of the animators may still be null, so each is cancelled only if present.
     */
    public final void cancelAnimations() {
        if (alphaAnimator != null) alphaAnimator.cancel();
        if (alphaAnimator2 != null) alphaAnimator2.cancel();
        if (animatorSet != null) animatorSet.cancel();
    }

    /**
     * Invoked by checkDailyRating only when commenting is allowed.
     */
    public interface RatingCallback {
        void result();
    }

    @SuppressLint("NewApi")
    public final void submitFeedback(String feedback, String followAction, int rating, int issueResolved) {
        if (api != null) {
            api.addChatCustomerComment(targetUserId, feedback, followAction, rating, issueResolved, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
                @Override
                public void onSuccess(BaseBean<Void> response) {
                    if (response.isStatu()) {
                        String resolvedText = null;
                        // Only 0 means not resolved, and any other value shows the resolved
                        // prompt.
                        if (issueResolved == 0) {
                            resolvedText = ConversationActivity.getNotResolvedContext(ConversationActivity.this)
                                    .getString(com.jallalor.trimo.R.string.prompt_after_customer_service_has_not_resolved_the_problem);
                        } else {
                            resolvedText = ConversationActivity.getResolvedContext(ConversationActivity.this)
                                    .getString(com.jallalor.trimo.R.string.prompt_after_customer_service_resolves_the_issue);
                        }
                        WKToast.showCommonToast(ConversationActivity.this, resolvedText);

                        // The pending flag is cleared before the fragment is updated, so the
                        // fragment receives the new isCanComment value.
                        ConversationActivity.setCommentPending(ConversationActivity.this, false);
                        if (ConversationActivity.getConversationFragment(ConversationActivity.this) != null) {
                            ConversationActivity.getConversationFragment(ConversationActivity.this)
                                    .setIsCanComment(ConversationActivity.isCanComment(ConversationActivity.this));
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
     * Does nothing when api is null, and clears TimeUtil.paused before asking.
     */
    public final void checkDailyRating(int type, RatingCallback cb, String message) {
        if (api != null) {
            TimeUtil.paused = false;
            api.checkCustomerComment(type, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
                @Override
                public void onSuccess(BaseBean<Void> response) {
                    // The server status becomes the pending flag. When commenting is not allowed,
                    // the message is shown only if a callback was passed. The fragment is updated
                    // on either branch.
                    ConversationActivity.setCommentPending(ConversationActivity.this, response.isStatu());
                    if (ConversationActivity.isCanComment(ConversationActivity.this)) {
                        if (cb != null) cb.result();
                    } else if (cb != null) {
                        WKToast.show(message);
                    }

                    if (ConversationActivity.getConversationFragment(ConversationActivity.this) != null) {
                        ConversationActivity.getConversationFragment(ConversationActivity.this)
                                .setIsCanComment(ConversationActivity.isCanComment(ConversationActivity.this));
                    }
                }

                @Override
                public void onError(ApiException e) {
                    WKToast.show(e.getDisplayMessage());
                }
            });
        }
    }

    // 记录首次聊天，本地已有记录时不再上报
    public final void recordChatFirst() {
        // The local list holds (user id, blogger id) pairs. An empty or unparseable JSON string
        // starts an empty list.
        String chatFirstJson = OtherManager.getInstance(mContext).getUserChatFirstJson();
        List<ChatFirstBean> chatFirstList = null;
        if (!TextUtils.isEmpty(chatFirstJson)) {
            chatFirstList = GsonUtils.getListFromGson(chatFirstJson, ChatFirstBean.class);
        }
        if (null == chatFirstList) {
            chatFirstList = new ArrayList<>();
        }
        boolean isExist = false;
        if (chatFirstList.size() > 0) {
            for (ChatFirstBean bean : chatFirstList) {
                if (bean.getUserid() == TypeConversionUtil.stringToInteger(sharedManager.getUser_Id()) && bean.getBloggerUserId() == bloggerId) {
                    isExist = true;
                    break;
                }
            }
        }
        if (isExist) {
            return;
        }
        List<ChatFirstBean> finalChatFirstList = chatFirstList;
        // The pair is appended and saved only after the server confirms. Errors are ignored, so
        // the server call is made again on the next visit.
        api.markChatFirst(bloggerId, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> response) {
                if (response.isStatu()) {
                    finalChatFirstList.add(new ChatFirstBean(TypeConversionUtil.stringToInteger(ConversationActivity.getSharedManager(ConversationActivity.this).getUser_Id()),
                            ConversationActivity.getBloggerId(ConversationActivity.this)));
                    OtherManager.getInstance(ConversationActivity.getChatFirstContext(ConversationActivity.this))
                            .setUserChatFirstJson(GsonUtils.toJson(finalChatFirstList));
                }
            }

            @Override
            public void onError(ApiException e) {
            }
        });
    }

    public final void startCall(int mediaType) {
        // Media type 3 never starts a call.
        if (mediaType == 3) return;
        if (null != messageFee) {
            formatPrice = messageFee.isFormat_price();
        }
        // The price flag is 2 only for a video call (mediaType 2) when formatPrice is set, and 1
        // otherwise. formatPrice is refreshed from messageFee only when one is loaded; otherwise
        // the previous value stays.
        api.startChat(mediaType, targetId, CommonHelper.from, mediaType == 2 && formatPrice ? 2 : 1, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> response) {
                if (response.isStatu()) {
                    if (CommonHelper.from == 1) {
                        ConversationActivity.onCallStartedFromSource(ConversationActivity.this);
                    }
                    // A pending invite message is recorded locally as used once the server accepts
                    // the call. It is appended even if the same text is already in the list.
                    if (ConversationActivity.getCallEnabled(ConversationActivity.this)
                            && !TextUtils.isEmpty(ConversationActivity.getInviteMessage(ConversationActivity.this))) {
                        ConversationActivity.setInviteFlag(ConversationActivity.this, false);
                        String jsonText = OtherManager.getInstance(ConversationActivity.getInviteContext(ConversationActivity.this))
                                .getInviteMessageHaveBeenUsedJson();
                        List<InviteMessageHaveBeenUsedBean> messageHaveBeenUsedBeanList = null;
                        if (!TextUtils.isEmpty(jsonText)) {
                            messageHaveBeenUsedBeanList = GsonUtils.getListFromGson(jsonText, InviteMessageHaveBeenUsedBean.class);
                        }
                        if (null == messageHaveBeenUsedBeanList) {
                            messageHaveBeenUsedBeanList = new ArrayList<>();
                        }
                        messageHaveBeenUsedBeanList.add(new InviteMessageHaveBeenUsedBean(ConversationActivity.getInviteMessage(ConversationActivity.this)));
                        OtherManager.getInstance(ConversationActivity.getInviteSaveContext(ConversationActivity.this))
                                .setInviteMessageHaveBeenUsedJson(GsonUtils.toJson(messageHaveBeenUsedBeanList));

                        // The list is refreshed only when it already holds messages.
                        if (ConversationActivity.getConversationFragment(ConversationActivity.this) != null
                                && ConversationActivity.getMessageCount(ConversationActivity.this) > 0) {
                            ConversationActivity.getConversationFragment(ConversationActivity.this).notifyDataSetChanged();
                        }
                    }

                    // The static call title is assigned before startSingleCall.
                    SingleCallActivity.callName = ConversationActivity.getCallContext(ConversationActivity.this)
                            .getString(com.jallalor.trimo.R.string.txt_calling);
                    // mediaType 2 starts a video call, and every other accepted value starts an
                    // audio call.
                    RongCallKit.startSingleCall(ConversationActivity.getCallActivityContext(ConversationActivity.this), targetId,
                            mediaType == 2 ? RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO : RongCallKit.CallMediaType.CALL_MEDIA_TYPE_AUDIO);
                }
            }

            @Override
            public void onError(ApiException e) {
                ConversationActivity.showCallError(ConversationActivity.this, e.getDisplayMessage());
            }
        });
    }

    /**
     * Walks bubbleIds one entry at a time. Index 0 is the user's own bubble, keyed by their Rong
     * id, and index 1 is the peer's bubble, keyed by targetId. Each entry stores a file path and a
     * text color, then the walk recurses or resumes after a download. Once the index passes the
     * end, the conversation list is refreshed.
     */
    public final void applyBubbleBackground() {
        if (bubbleIndex < bubbleIds.size()) {
            int bubbleId = bubbleIds.get(bubbleIndex);
            if (bubbleId > 0) {
                String imagePath = "";
                // If the external storage path throws, the same "trimoapp" folder is built under
                // the SDCardUtil directory instead.
                try {
                    imagePath = new StringBuffer().append(Environment.getExternalStorageDirectory() + AppPaths.rootDir).append("trimoapp").append(File.separator).toString();
                } catch (Exception e) {
                    e.printStackTrace();
                    imagePath = new StringBuffer().append(SDCardUtil.getDirPath(mContext)).append(File.separator).append("trimoapp").append(File.separator).toString();
                }
                File fileDir = new File(imagePath);
                if (FileUtil.createOrExistsDir(fileDir)) {
                    EmoticonsConfBean.EmoticonsConfListExtBean by_id = null;
                    String imageUrl = "";
                    String textColor = "";
                    by_id = GsonUtils.getObjectFromGson(SaveJsonUtil.getPropExtById(mContext, bubbleId), EmoticonsConfBean.EmoticonsConfListExtBean.class);
                    if (by_id != null) {
                        imageUrl = by_id.getBg_image();
                        textColor = by_id.getColor();
                    }

                    String deviceId = "";
                    // 没有前缀时沿用已缓存的气泡文件名；缓存的气泡 id 不同则用时间戳作前缀重新命名
                    deviceId = bubbleDirPrefix + "BubbleBgId" + bubbleId + ".png";
                    if (TextUtils.isEmpty(bubbleDirPrefix)) {
                        try {
                            if (bubbleIndex == 0) {
                                String cachePath = BaseMessageItemProvider.myBubbleFilePath.get(sharedManager.getRongId());
                                if (!TextUtils.isEmpty(cachePath)) {
                                    deviceId = cachePath.substring(cachePath.lastIndexOf("/") + 1);
                                    if (!TextUtils.isEmpty(deviceId)) {
                                        // The bubble id is read back from the cached file name,
                                        // between the last "d" and ".png". For example,
                                        // "1700000000000BubbleBgId12.png" yields "12", because the
                                        // last "d" is the one in "BubbleBgId". This only works
                                        // while names keep that exact pattern.
                                        String strBubbleId = deviceId.substring(deviceId.lastIndexOf("d") + 1, deviceId.indexOf(".png"));
                                        // If the cached file belongs to a different bubble id, a
                                        // timestamp prefix gives the new image a fresh name, so
                                        // the old file is not reused.
                                        if (TypeConversionUtil.stringToInteger(strBubbleId) != bubbleId) {
                                            deviceId = System.currentTimeMillis() + "BubbleBgId" + bubbleId + ".png";
                                        }
                                    }
                                }
                            } else if (bubbleIndex == 1) {
                                String cachePath = BaseMessageItemProvider.targetBubbleFilePath.get(targetId);
                                if (!TextUtils.isEmpty(cachePath)) {
                                    deviceId = cachePath.substring(cachePath.lastIndexOf("/") + 1);
                                    if (!TextUtils.isEmpty(deviceId)) {
                                        String strBubbleId = deviceId.substring(deviceId.lastIndexOf("d") + 1, deviceId.indexOf(".png"));
                                        if (TypeConversionUtil.stringToInteger(strBubbleId) != bubbleId) {
                                            deviceId = System.currentTimeMillis() + "BubbleBgId" + bubbleId + ".png";
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    File mFile = FileUtil.getFileByPath(imagePath + deviceId);
                    if (!FileUtil.isFileExists(mFile)) {
                        // With no file on disk and no image URL, nothing is stored and the index
                        // is not advanced, so the walk ends here without the final refresh.
                        if (!TextUtils.isEmpty(imageUrl)) {
                            String finalTextColor = textColor;
                            ((DownloadRequest) HttpClient.get(imageUrl).tag(hashCode() + bubbleId)).execute(new MyFileCallback(imagePath, deviceId) {

                                @Override
                                public void downloadProgress(final Progress progress) {
                                    super.downloadProgress(progress);
                                }

                                @Override
                                public void onError(HttpResponse<File> response) {
                                    super.onError(response);
                                    try {
                                        // A download that fails because the target file already
                                        // exists is retried under a timestamp prefix. Any other
                                        // error, or a missing exception or message, ends in the
                                        // catch and leaves the bubbles unchanged.
                                        if (response.getException().getMessage().contains("EEXIST (File exists)")) {
                                            ConversationActivity.setBubbleDirPrefix(ConversationActivity.this, String.valueOf(System.currentTimeMillis()));
                                            ConversationActivity.refreshBubbles(ConversationActivity.this);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onSuccess(HttpResponse<File> response) {
                                    try {
                                        if (ConversationActivity.getBubbleSide(ConversationActivity.this) == 0) {
                                            BaseMessageItemProvider.myBubbleFilePath.put(ConversationActivity.getSharedManager(ConversationActivity.this).getRongId(),
                                                    response.body().getAbsolutePath());
                                            BaseMessageItemProvider.myTextColor.put(ConversationActivity.getSharedManager(ConversationActivity.this).getRongId(),
                                                    finalTextColor);
                                        } else if (ConversationActivity.getBubbleSide(ConversationActivity.this) == 1) {
                                            BaseMessageItemProvider.targetBubbleFilePath.put(targetId, response.body().getAbsolutePath());
                                            BaseMessageItemProvider.targetTextColor.put(targetId, finalTextColor);
                                        }
                                        // The next index is set from the bubble side rather than
                                        // by incrementing, so a download finishing for side 0
                                        // moves on to side 1, and side 1 moves past the end.
                                        ConversationActivity.setBubbleIndex(ConversationActivity.this,
                                                ConversationActivity.getBubbleSide(ConversationActivity.this) + 1);
                                        ConversationActivity.refreshBubbles(ConversationActivity.this);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    } else {
                        try {
                            if (bubbleIndex == 0) {
                                BaseMessageItemProvider.myBubbleFilePath.put(sharedManager.getRongId(), mFile.getAbsolutePath());
                                BaseMessageItemProvider.myTextColor.put(sharedManager.getRongId(), textColor);
                            } else if (bubbleIndex == 1) {
                                BaseMessageItemProvider.targetBubbleFilePath.put(targetId, mFile.getAbsolutePath());
                                BaseMessageItemProvider.targetTextColor.put(targetId, textColor);
                            }
                            // The file is already on disk, so the cached path is recorded without
                            // a download and the walk continues straight away.
                            bubbleIndex++;
                            applyBubbleBackground();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                // A bubble id of zero or less clears that side's path and color to empty strings
                // before moving on.
                if (bubbleIndex == 0) {
                    BaseMessageItemProvider.myBubbleFilePath.put(sharedManager.getRongId(), "");
                    BaseMessageItemProvider.myTextColor.put(sharedManager.getRongId(), "");
                } else if (bubbleIndex == 1) {
                    BaseMessageItemProvider.targetBubbleFilePath.put(targetId, "");
                    BaseMessageItemProvider.targetTextColor.put(targetId, "");
                }
                bubbleIndex++;
                applyBubbleBackground();
            }
        } else {
            // The final refresh needs both a fragment and a positive targetUserId.
            if (conversationFragment != null && targetUserId > 0) {
                conversationFragment.notifyDataSetChanged();
            }
        }
    }

    public final void showConversationFragment() {
        // An already attached fragment is kept, so calling this again does not replace the
        // conversation.
        if (conversationFragment != null && conversationFragment.isAdded()) {
            return;
        }
        conversationFragment = new ConversationFragment();
        conversationFragment.setTargetId(targetId);
        FragmentSafeManager.safeReplaceFragment(this, com.jallalor.trimo.R.id.rong_content, conversationFragment);
    }

    public final void openIntimacyPage() {
        // Bloggers (getIsBlogger() == 1) open the relationship list, and everyone else opens the
        // interactive intimacy page, both for targetUserId.
        if (sharedManager.getIsBlogger() == 1) {
            IntimateRelationshipListActivity.start(mContext, targetUserId);
        } else {
            InteractiveIntimacyActivity.start(mContext, targetUserId);
        }
    }

}
