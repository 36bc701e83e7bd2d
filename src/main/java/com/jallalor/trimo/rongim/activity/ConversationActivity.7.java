package com.jallalor.trimo.rongim.activity;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.social.AppApiRepository;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.RongInfoBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.dialog.InteractiveGift3Dialog;
import com.jallalor.trimo.dialog.InteractiveGift4Dialog;
import com.jallalor.trimo.rongim.messagemodel.ServiceCommentMessage;
import com.jallalor.trimo.route.activitys.HostActivity;
import com.jallalor.trimo.service.CommonService;
import com.jallalor.trimo.ui.homepage.PersonalHomepageActivity;
import com.jallalor.trimo.ui.message.ChatExperienceActivity;
import com.jallalor.trimo.ui.message.RelatedSettingsActivity;
import com.jallalor.trimo.ui.mine.MallMonthCardActivity;
import com.jallalor.trimo.ui.mine.MineRechargeGemActivity;
import com.jallalor.trimo.ui.mine.MineRechargeGemDialogActivity;
import com.jallalor.yyhj_lib.cache.OtherManager;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.dialog.CommonDialog;
import com.jallalor.yyhj_lib.model.EventBusEntity;
import com.jallalor.yyhj_lib.model.MessageFeeBean;
import com.jallalor.yyhj_lib.util.AdjustUtil;
import com.jallalor.yyhj_lib.util.ClickToJudgeUtil;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.util.TaskGiftIDUtil;
import com.jallalor.yyhj_lib.util.TypeConversionUtil;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;
import com.jallalor.yyhj_lib.widget.WKToast;
import io.rong.callkit.SingleCallActivity;
import io.rong.imkit.RongIM;
import io.rong.imkit.conversation.ConversationFragment;
import io.rong.imkit.picture.tools.DoubleUtils;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import eventbus.EventSubscriber;

import app.dialog.CustomerServiceRatingDialog;

import host.HostPageType;

/**
 * 融云简单聊天页面UI界面
 */
public class ConversationActivity extends BaseAsyncActivity implements View.OnClickListener {

    /**
     * Selects the tenfold video fee and price mode 2 in sendProp. Refreshed from messageFee when
     * that is present.
     */
    public boolean formatPrice;


    public int targetUserId;
    public String targetId;
    public ConversationFragment conversationFragment;
    public Conversation.ConversationType conversationType;
    public SharedManager sharedManager;

    public TextView avatarView3;

    public RongInfoBean rongInfo;
    // 1、语音；2、视频
    public int inviteType;
    public String inviteUniqueId;


    /**
     * Gift ids already taken from chat on this screen. Its size limits event 143 to one gift.
     */
    public List<Integer> chatGiftIds;
    /**
     * Gifts waiting to play. The head entry is the one passed to showGif.
     */
    public List<Integer> giftQueue;
    /**
     * While true, new gifts are only queued and not started.
     */
    public boolean giftShowing;

    public boolean callEnabled;
    public Handler mainHandler;
    public LinearLayout bottomLayout;
    public Handler delayHandler;
    public Runnable delayRunnable;
    public String chatTitle;

    public int unlockType;
    public AppApiRepository api;
    public String conversationTitle;
    public MessageFeeBean messageFee;
    public ImageView giftIcon;

    public InteractiveGift3Dialog giftDialog;
    public InteractiveGift4Dialog giftDialog2;


    /**
     * Checks the balance for a call prop, then asks the server to apply it. On success it writes
     * the chosen prop and call type into SingleCallActivity's static fields. type 1 is voice and
     * type 2 is video. Returns early, with no request, when the activity is closing or a recharge
     * dialog is opened.
     */
    public final void sendProp(int type, int packageId, int propId, boolean bInBag, long propRemainingTime) {

        if (isFinishing() || isDestroyed()) {
            return;
        }
        // formatPrice follows the latest fee data. When messageFee is null, the previous value is
        // kept.
        if (messageFee != null) {
            formatPrice = messageFee.isFormat_price();
        }
        // The static per-minute fees are filled from messageFee only while one of them is still 0,
        // so a non-zero fee set earlier is never overwritten here. With formatPrice the video fee
        // is stored as ten times the server value, e.g. videodiamond 6 gives mDobaVideodiamond 60.
        if (formatPrice) {
            if (SingleCallActivity.mDobaVideodiamond == 0 || SingleCallActivity.mVoicediamond == 0) {
                if (messageFee != null) {
                    SingleCallActivity.mDobaVideodiamond = messageFee.getVideodiamond() * 10L;
                    SingleCallActivity.mVoicediamond = messageFee.getVoicediamond();
                }
            }
        } else {
            if (SingleCallActivity.mVideodiamond == 0 || SingleCallActivity.mVoicediamond == 0) {
                if (messageFee != null) {
                    SingleCallActivity.mVideodiamond = messageFee.getVideodiamond();
                    SingleCallActivity.mVoicediamond = messageFee.getVoicediamond();
                }
            }
        }

        if (propId == 1001) {
            //判断下钻石够不够，如果不够就弹窗
            if (type == 1) {
                if (SingleCallActivity.mVoicediamond > sharedManager.getDiamond()) {
                    MineRechargeGemDialogActivity.openRechargeGemDialog(mContext, 4, SingleCallActivity.mVoicediamond, sharedManager.getDiamond());
                    return;
                }
            } else if (type == 2) {
                //视频的情况下，判断当前费用和当前拥有的钻石数量
                if (formatPrice) {
                    if (SingleCallActivity.mDobaVideodiamond > sharedManager.getDiamond()) {
                        MineRechargeGemDialogActivity.openRechargeGemDialog(mContext, 3, SingleCallActivity.mDobaVideodiamond, sharedManager.getDiamond());
                        return;
                    }
                } else {
                    if (SingleCallActivity.mVideodiamond > sharedManager.getDiamond()) {
                        MineRechargeGemDialogActivity.openRechargeGemDialog(mContext, 3, SingleCallActivity.mVideodiamond, sharedManager.getDiamond());
                        return;
                    }
                }
            }
        } else {
            // For props other than 1001, the balance is checked only for a formatPrice video call
            // with a bagged prop whose remaining time is 0. Every other case goes straight to the
            // request.
            if (formatPrice && bInBag && propRemainingTime == 0 && type == 2) {
                if (SingleCallActivity.mDobaVideodiamond > sharedManager.getDiamond()) {
                    MineRechargeGemDialogActivity.openRechargeGemDialog(mContext, 3, SingleCallActivity.mDobaVideodiamond, sharedManager.getDiamond());
                    return;
                }
            }
        }


        // The fifth argument is 2 only for a video call under formatPrice and 1 otherwise,
        // matching the fee that was checked above.
        api.setChatProp2(packageId, propId, targetId, type, (type == 2 && formatPrice ? 2 : 1), new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> data) {
                // Call state changes only when the server reports code 0. Any other code leaves
                // the previous prop and type in place with no message.
                if (data.getCode() == 0) {
                    SingleCallActivity.mPackageid = packageId;
                    SingleCallActivity.mPropid = propId;
                    if (propId == 1001) {
                        if (type == 2) {
                            //视频
                            if (SingleCallActivity.isDobaProp) {
                                // Usable time is the balance divided by the per-minute fee, times
                                // 60. For example, 600 diamonds at 60 per minute gives 10 * 60 =
                                // 600.
                                SingleCallActivity.mUsetime = ConversationActivity.getSharedManager(ConversationActivity.this).getDiamond() / TypeConversionUtil.stringToInteger(SingleCallActivity.mDobaVideodiamond) * 60L;
                            } else {
                                SingleCallActivity.mUsetime = ConversationActivity.getSharedManager(ConversationActivity.this).getDiamond() / TypeConversionUtil.stringToInteger(SingleCallActivity.mVoicediamond) * 60L;
                            }
                        } else {
                            SingleCallActivity.mUsetime = ConversationActivity.getSharedManager(ConversationActivity.this).getDiamond() / TypeConversionUtil.stringToInteger(SingleCallActivity.mVoicediamond) * 60L;
                        }

                    } else {
                        // A prop already in the bag leaves mUsetime as it was. Only a prop not in
                        // the bag takes its time from the saved prop table.
                        if (!bInBag)
                            SingleCallActivity.mUsetime = SaveJsonUtil.getPropUsetimeById(ConversationActivity.getWindowContext(ConversationActivity.this), propId);
                    }
                    // mType is set before applyCallType so the call screen reads the new type.
                    SingleCallActivity.mType = type;
                    ConversationActivity.applyCallType(ConversationActivity.this, type);
                }
            }

            @Override
            public void onError(ApiException e) {
                WKToast.show(e.getDisplayMessage());
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs only when the fragment exists and did not consume the back
        // press. With no fragment the activity is not closed here.
        if (conversationFragment != null && !conversationFragment.onBackPressed()) {
            super.onBackPressed();
        }
        // Event 175 is sent on every back press, even when the fragment handled it.
        EventBusUtils.sendEvent(new EventBusEvent<>(175, ""));
    }

    @Override
    public void onClick(View v) {
        // A second tap within the fast-click window is dropped for every button.
        if (DoubleUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_go_back:
                onBackPressed();
                break;
            case R.id.iv_video:
                // When the unlock check returns true, the tap stops here and no call is started.
                if (ClickToJudgeUtil.isJudgmentIsUnlock(mContext, targetId, unlockType, true))
                    return;
                resetVideoCallState();
                break;
            case R.id.iv_voice:
                if (ClickToJudgeUtil.isJudgmentIsUnlock(mContext, targetId, unlockType, true))
                    return;
                // A call started from the button runs with callEnabled false. Accepting an invite
                // through event 153 sets it to true.
                callEnabled = false;
                startVoiceCall();
                AdjustUtil.addVideoButtonEvent(mContext,1,1,targetUserId);
                break;
            case R.id.ll_more:
            case R.id.ll_other_user:
            case R.id.siv_header:
                try {
                    // The customer service conversation never opens a profile. If the lookup
                    // throws, the error is logged and the profile may still open.
                    if (targetId.equals(OtherManager.getInstance(mContext).getCustomerRongyunid())) {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 跳转到用户个人信息(用户ID)
                if (targetUserId > 0) {
                    PersonalHomepageActivity.startPersonalHomepage(mContext, targetUserId);
                }
                break;
            case R.id.iv_more:
                RelatedSettingsActivity.newInstance(mContext, targetId, conversationType.getName());
                break;
            case R.id.iv_goddess_contest:
                HostActivity.launchModule(HostPageType.GODDESS_GAME_LIST);
                break;
            case R.id.cl_intimate:
                openIntimacyPage();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (giftDialog != null) {
            // dismissAllowingStateLoss is used because the state may already be saved during
            // destroy, and it runs only if the dialog is attached.
            if (giftDialog.isAdded()) {
                giftDialog.dismissAllowingStateLoss();
            }
        }

        // This static flag outlives the activity, so it is reset here or the next screen would
        // still see it set.
        TaskGiftIDUtil.bAppointBlogger = false;
        EventBusUtils.unregister(this);
        getLifecycle().removeObserver(api);

        // Pending posts are dropped and the handler nulled, so callbacks that check for null skip
        // their work after destroy.
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }
        cancelAnimations();

        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
            delayHandler = null;
            delayRunnable = null;
        }
        releasePlayer();
    }

    /**
     * Runs on the main thread, since most cases touch views or start activities.
     */
    @EventSubscriber(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent messageEvent) {
        switch (messageEvent.getCode()) {
            case 218:
                if (rongInfo != null) {
                    startRequestedCall();
                }
                break;
            case 152:
                EventBusEntity eventBusEntity = (EventBusEntity) messageEvent.getData();
                if (eventBusEntity != null) {
                    inviteType = eventBusEntity.inviteType;
                    showCallRequest();
                }
                break;
            case 224:
                MineRechargeGemActivity.launchRecharge(mContext, 1);
                break;
            case 228:
                MallMonthCardActivity.newInstance(mContext);
                break;
            case 227:
                sendRechargeInviteMessage(1);
                break;
            case 223:
                sendRechargeInviteMessage(0);
                break;
            case 125:
                if (rongInfo != null) {
                    showInteractiveGift3Dialog();
                } else {
                    // Without the partner's info, it is fetched with mode 4 instead of opening the
                    // gift dialog.
                    getOppositePartyUserInfo(4);
                }
                break;
            case 126:
                onBackPressed();
                break;
            case 127:
                if (messageEvent.getData() != null) {
                    EventBusEntity experienceEntity = (EventBusEntity) messageEvent.getData();
                    ChatExperienceActivity.start(mContext, experienceEntity.inviterUserId, experienceEntity.chatTargetId,
                            experienceEntity.chatTargetName, experienceEntity.avatarUri, experienceEntity.duration,
                            experienceEntity.uuid);
                }
                break;
            case 155:
                refreshPage();
                break;
            case 170:
                if (messageEvent.getData() != null) {
                    if (((boolean) messageEvent.getData())) {
                        // The gift icon shows only when the event carries true and the target id
                        // is in the shown list. A false or any other case hides it.
                        if (targetUserId > 0 && CommonService.shownActivityIds != null && !CommonService.shownActivityIds.isEmpty() && CommonService.shownActivityIds.contains(targetUserId)) {
                            CommonHelper.setViewVisibility(giftIcon, View.VISIBLE);
                        } else {
                            CommonHelper.setViewVisibility(giftIcon, View.GONE);
                        }
                    } else {
                        CommonHelper.setViewVisibility(giftIcon, View.GONE);
                    }
                }
                break;
            case 113:
                getOppositePartyUserInfo(0);
                break;
            case 221:
                SearchChatHistoryActivity.start(mContext, chatTitle, conversationTitle, "");
                break;
            case 143:
                EventBusEntity eventbean = (EventBusEntity) messageEvent.getData();
                if (eventbean == null) return;
                // Nothing is queued if this message and emoticon pair was already shown, or if any
                // chat gift was already taken on this screen. So at most one chat gift is added
                // per activity.
                if (OtherManager.getInstance(mContext).isContainsChatShowGift(eventbean.messageId + "" + eventbean.emoticonId) || chatGiftIds.size() > 0) {
                } else {
                    chatGiftIds.add(eventbean.emoticonId);
                    giftQueue.add(eventbean.emoticonId);
                    // showGif always takes the head of the queue. A new gift only starts playback
                    // when nothing is currently showing.
                    if (!giftShowing) {
                        showGif(giftQueue.get(0));
                    }
                }
                break;
            case 144:
                EventBusEntity eventBusEntity1 = (EventBusEntity) messageEvent.getData();
                if (eventBusEntity1 == null) return;
                // Unlike event 143, this path has no duplicate check, so every event is queued.
                giftQueue.add(eventBusEntity1.emoticonId);
                if (!giftShowing) {
                    showGif(giftQueue.get(0));
                }
                break;
            case 239:
                MineRechargeGemActivity.launchRecharge(mContext, 2);
                break;
            case 147:
                EventBusEntity messageFeeRequest = (EventBusEntity) messageEvent.getData();
                if (messageFeeRequest != null) {
                    if (messageFeeRequest.bHideBg)
                        MineRechargeGemDialogActivity.openRechargeGemDialogAlt(mContext, messageFeeRequest.type, messageFeeRequest.propDiamond, messageFeeRequest.myDiamond);
                    else
                        MineRechargeGemDialogActivity.openRechargeGemDialog(mContext, messageFeeRequest.type, messageFeeRequest.propDiamond, messageFeeRequest.myDiamond);
                }
                break;
            case 157:
                if (messageEvent.getData() != null)
                    showGuide9(((EventBusEntity) messageEvent.getData()).rect);
                break;
            case 158:
                if (messageEvent.getData() != null)
                    showGuide10(((EventBusEntity) messageEvent.getData()).rect);
                break;
            case 219:
                if (messageEvent.getData() != null) {
                    // The event data must be an Integer here, or the cast throws.
                    processEventValue((Integer) messageEvent.getData());
                }
                break;
            case 233:
                // Runs only if checkDailyRating calls back. The string passed with it is the
                // rated-today text.
                checkDailyRating(targetUserId, new RatingCallback() {
                    @Override
                    public void result() {
                        // 获取当前时间
                        Calendar calendar = Calendar.getInstance();
                        int year = calendar.get(Calendar.YEAR);
                        // Calendar.MONTH is zero-based. Month, day, hour and minute are
                        // zero-padded to two digits in the time text.
                        int month = calendar.get(Calendar.MONTH) + 1; // 月份从0开始，需要加1
                        int day = calendar.get(Calendar.DAY_OF_MONTH);
                        int hour = calendar.get(Calendar.HOUR_OF_DAY);
                        int minute = calendar.get(Calendar.MINUTE);

                        // 格式化时间
                        String timestamp = String.format("%d/%02d/%02d %02d:%02d", year, month, day, hour, minute);

                        // 创建JSON对象
                        JSONObject jsonObject = new JSONObject();
                        try {
                            String userHeaderIcon = SharedManager.getInstance(ConversationActivity.getIconContext(ConversationActivity.this)).getUser_Icon();
                            String userNickName = SharedManager.getInstance(ConversationActivity.getNicknameContext(ConversationActivity.this)).getUserNickName();
                            // An empty nickname falls back to the account name, so the card always
                            // carries some name.
                            if(TextUtils.isEmpty(userNickName)){
                                userNickName = SharedManager.getInstance(ConversationActivity.getAccountContext(ConversationActivity.this)).getUser_Account();
                            }
                            UserInfo mUser = new UserInfo(SharedManager.getInstance(ConversationActivity.getRongContext(ConversationActivity.this)).getRongId(), userNickName, Uri.parse(userHeaderIcon));
                            jsonObject.put("avatar", userHeaderIcon); // 用户头像
                            jsonObject.put("nickname", userNickName); // 用户昵称
                            jsonObject.put("time", timestamp); // 当前时间
                            // The payload is UTF-8 JSON with avatar, nickname and time keys. Any
                            // failure building or sending it is only logged.
                            ServiceCommentMessage serviceCommentMessage = new ServiceCommentMessage(jsonObject.toString().getBytes("utf-8"));
                            serviceCommentMessage.setUserInfo(mUser);
                            Message myMessage = Message.obtain(
                                    targetId, // 目标用户ID
                                    Conversation.ConversationType.PRIVATE, // 会话类型
                                    serviceCommentMessage // 消息内容
                            );
                            // 发送消息
                            RongIM.getInstance().sendMessage(myMessage, null, null, new IRongCallback.ISendMessageCallback() {
                                @Override
                                public void onAttached(Message message) {
                                    // 消息成功插入本地数据库时回调
                                }

                                @Override
                                public void onSuccess(Message message) {
                                    // 消息发送成功时回调
                                }

                                @Override
                                public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                                    // 消息发送失败时回调
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, mContext.getString(R.string.user_have_rated_today));
                break;
            case 232:
                checkDailyRating(targetUserId, new RatingCallback() {
                    @Override
                    public void result() {
                        // The dialog opens only when the event carries data. Its text is passed to
                        // the rating dialog as the content.
                        if (messageEvent.getData() != null) {
                            CommonDialog dialog = new CommonDialog(ConversationActivity.getDialogContext(ConversationActivity.this), false);
                            dialog.setTitle(ConversationActivity.getTitleContext(ConversationActivity.this).getString(R.string.prompt_description));
                            dialog.setContent(ConversationActivity.getContentContext(ConversationActivity.this).getString(R.string.end_the_conversation_dialog_hint));
                            dialog.setNoTxt(ConversationActivity.getNoContext(ConversationActivity.this).getString(R.string.not_yet));
                            dialog.setYesTxt(ConversationActivity.getYesContext(ConversationActivity.this).getString(R.string.resolved));
                            String content = messageEvent.getData().toString();
                            dialog.setClickListener(new CommonDialog.OnClickListener() {
                                @Override
                                public void onNoClick() {
                                    // "Not yet" opens the rating dialog with 0, and "resolved"
                                    // opens it with 1. Both submit the same way and then close.
                                    CustomerServiceRatingDialog dialog1 = new CustomerServiceRatingDialog(ConversationActivity.getRatingContext(ConversationActivity.this), 0, ConversationActivity.getLabelText(ConversationActivity.this), ConversationActivity.getTargetName(ConversationActivity.this), content, ConversationActivity.getSelectedIds(ConversationActivity.this));
                                    dialog1.setRatingListener(new CustomerServiceRatingDialog.RatingSubmitCallback() {
                                        @Override
                                        public void onRatingSubmit(String selectedIds, String otherInfo, int rating, int isHelpful) {
                                            ConversationActivity.submitRating(ConversationActivity.this, selectedIds, otherInfo, rating, isHelpful);
                                            dialog1.dismiss();
                                        }
                                    });
                                    dialog1.show();
                                }

                                @Override
                                public void onYesClick() {
                                    CustomerServiceRatingDialog dialog2 = new CustomerServiceRatingDialog(ConversationActivity.getYesRatingContext(ConversationActivity.this), 1, ConversationActivity.getLabelText(ConversationActivity.this), ConversationActivity.getTargetName(ConversationActivity.this), content, ConversationActivity.getSelectedIds(ConversationActivity.this));
                                    dialog2.setRatingListener(new CustomerServiceRatingDialog.RatingSubmitCallback() {
                                        @Override
                                        public void onRatingSubmit(String selectedIds, String otherInfo, int rating, int isHelpful) {
                                            ConversationActivity.submitRating(ConversationActivity.this, selectedIds, otherInfo, rating, isHelpful);
                                            dialog2.dismiss();
                                        }
                                    });
                                    dialog2.show();
                                }
                            });
                            dialog.show();
                        }
                    }}, mContext.getString(R.string.you_have_rated_today));
                break;
            case 153:
                // 这里得做判断，如果是女主播登陆的不做任何处理
                if (sharedManager != null && sharedManager.getIsBlogger() != 1) {
                    if (messageEvent.getData() != null) {
                        EventBusEntity eventBusEntity_ = (EventBusEntity) messageEvent.getData();
                        inviteType = eventBusEntity_.inviteType;
                        inviteUniqueId = eventBusEntity_.uniqueId;
                        callEnabled = true;
                        if (inviteType == 1) {
                            startVoiceCall();
                        } else {
                            acceptVideoInvite();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Callback used by checkDailyRating to run the rating action when it proceeds.
     */
    public interface RatingCallback {
        void result();
    }
}
