package com.jallalor.trimo.route.activitys;

import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jallalor.networklib.bean.RongInfoBean;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.rongim.activity.ConversationActivity;
import com.jallalor.trimo.rongim.activity.SearchChatHistoryActivity;
import com.jallalor.trimo.rongim.messagemodel.ServiceCommentMessage;
import com.jallalor.trimo.service.CommonService;
import com.jallalor.trimo.ui.message.ChatExperienceActivity;
import com.jallalor.trimo.ui.mine.MallMonthCardActivity;
import com.jallalor.trimo.ui.mine.MineRechargeGemActivity;
import com.jallalor.trimo.ui.mine.MineRechargeGemDialogActivity;
import com.jallalor.yyhj_lib.cache.OtherManager;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.dialog.CommonDialog;
import com.jallalor.yyhj_lib.model.EventBusEntity;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.DeviceUtil;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.fresco.GifController;
import com.jallalor.yyhj_lib.widget.RGBAVideoView;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import io.rong.imkit.RongIM;
import io.rong.imkit.conversation.ConversationFragment;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import java.net.URL;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

import app.dialog.CustomerServiceRatingDialog;

/**
 * Chat screen shown as a dialog-style activity. It reacts to app-wide EventBus codes and plays
 * queued gift animations over the conversation in bannerFrame.
 */
public class IMChatDialogActivity extends BaseAsyncActivity implements View.OnClickListener {
    public final int dialogType;
    public int giftCount;
    public ConversationFragment conversationFragment;
    public SharedManager sharedManager;
    public String                            chatTargetName;
    public String                            chatTitle;
    public String targetId;
    public RongInfoBean rongInfo;
    public FrameLayout bannerFrame;
    public boolean finished;
    public View giftView;
    public List<Integer> giftIds;
    public AnimatorSet animatorSet;
    public List<Integer> shownGiftIds;
    public ImageView avatarView;
    public TextView levelText;
    public TextView bloggerLevelView;
    public TextView ageView;
    public ImageView favoriteButton;
    public int chatMode;
    public boolean isVisible;
    public int accessLevel;
    public boolean hasInvite;
    public String pendingNotice;

    /**
     * Delivered on the main thread, so every branch may touch views directly. Arrow cases never
     * fall through, and an early return leaves the whole handler. Codes with no case are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent event) {
        switch (event.getCode()) {
            case 113 -> getOppositePartyUserInfo(0);
            case 147 -> {
                if (event.getData() == null) {
                    return;
                }
                // Which recharge dialog opens depends on bHideBg. Both variants get the same type
                // and diamond amounts.
                EventBusEntity data = ((EventBusEntity) event.getData());
                if (data.bHideBg) {
                    MineRechargeGemDialogActivity.openRechargeGemDialogAlt(mContext, data.type, data.propDiamond, data.myDiamond);
                } else {
                    MineRechargeGemDialogActivity.openRechargeGemDialog(mContext, data.type, data.propDiamond, data.myDiamond);
                }
            }
            case 170 -> {
                if (event.getData() == null) return;
                boolean isFree = (boolean) event.getData();
                // The favorite button is shown only when the chat is free, chatMode is positive
                // and CommonService.shownActivityIds contains chatMode. A missing or empty id set
                // and every other path hide it.
                if (isFree && chatMode > 0) {
                    if (CommonService.shownActivityIds != null && !CommonService.shownActivityIds.isEmpty()) {
                        if (CommonService.shownActivityIds.contains(chatMode)) {
                            CommonHelper.setViewVisibility(favoriteButton, View.VISIBLE);
                        } else {
                            CommonHelper.setViewVisibility(favoriteButton, View.GONE);
                        }
                    } else {
                        CommonHelper.setViewVisibility(favoriteButton, View.GONE);
                    }
                } else {
                    CommonHelper.setViewVisibility(favoriteButton, View.GONE);
                }
            }
            case 221 -> {
                SearchChatHistoryActivity.newInstance(mContext, chatTitle, chatTargetName, "");
            }
            case 239 -> MineRechargeGemActivity.start(mContext, 2);
            case 143 -> {
                if (event.getData() == null) {
                    return;
                }
                EventBusEntity data = (EventBusEntity) event.getData();
                // The seen-gift key joins the two ids as text, e.g. messageId 12 and emoticonId 3
                // give "123". A gift already recorded under that key is not queued again.
                if (!OtherManager.getInstance(mContext).isContainsChatShowGift(data.messageId + "" + data.emoticonId)) {
                    // Queues the gift only while shownGiftIds is empty, so this path adds at most
                    // one id for the life of the list.
                    if (shownGiftIds.size() <= 0) {
                        shownGiftIds.add(data.emoticonId);
                        giftIds.add(data.emoticonId);
                        // finished is true while an animation is on screen. In that case the id
                        // just waits in giftIds until the running animation's end callback plays
                        // the head of the queue.
                        if (!finished) {
                            showGif(giftIds.get(0));
                        }
                    }
                }
            }
            case 144 -> {
                if (event.getData() == null) return;
                EventBusEntity data = (EventBusEntity) event.getData();
                // Unlike code 143, this path does no duplicate check and always appends.
                giftIds.add(data.emoticonId);
                if (!finished) {
                    showGif(giftIds.get(0));
                }
            }
            case 227 -> sendRechargeInvite(1);
            case 223 -> sendRechargeInvite(0);
            case 224 -> MineRechargeGemActivity.start(mContext, 1);
            case 219 -> {
                if (event.getData() == null) {
                    return;
                }
                sendInteractiveGift((Integer) event.getData());
            }
            case 233 -> {
                requestCommentAction(chatMode, new ConversationActivity.ResultCallback() {
                    @Override
                    public void result() {
                        Calendar calendar = Calendar.getInstance();
                        // Zero-padded local time stamp in the form year/month/day hour:minute.
                        // Calendar.MONTH is zero-based, hence the +1.
                        String uniqueId = String.format("%d/%02d/%02d %02d:%02d",
                                calendar.get(Calendar.YEAR),
                                calendar.get(Calendar.MONTH) + 1,
                                calendar.get(Calendar.DATE),
                                calendar.get(Calendar.HOUR_OF_DAY),
                                calendar.get(Calendar.MINUTE));
                        JSONObject serviceCommentObject = new JSONObject();
                        try {
                            String userAvatar = SharedManager.getInstance(getViewContext(IMChatDialogActivity.this)).getUser_Icon();
                            String userNickName = SharedManager.getInstance(getAppContext2(IMChatDialogActivity.this)).getUserNickName();
                            // An empty nickname falls back to the account name, so the message
                            // never carries a blank sender name.
                            if(TextUtils.isEmpty(userNickName)) {
                                userNickName = SharedManager.getInstance(getWindowContext(IMChatDialogActivity.this)).getUser_Account();
                            }
                            UserInfo loginUser = new UserInfo(SharedManager.getInstance(getBaseContext2(IMChatDialogActivity.this)).getRongId(), userNickName, Uri.parse(userAvatar));

                            serviceCommentObject.put("avatar", userAvatar);
                            serviceCommentObject.put("nickname", userNickName);
                            serviceCommentObject.put("time", uniqueId);

                            // The JSON is sent as UTF-8 bytes. getBytes(String) declares
                            // UnsupportedEncodingException, which the catch below absorbs.
                            MessageContent serviceCommentMessage = new ServiceCommentMessage(serviceCommentObject.toString().getBytes("utf-8"));
                            serviceCommentMessage.setUserInfo(loginUser);
                            io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain(targetId, Conversation.ConversationType.PRIVATE, serviceCommentMessage);
                            // The send callbacks are all empty, so a failed send is not reported
                            // or retried.
                            RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {

                                @Override
                                public void onAttached(io.rong.imlib.model.Message message) {
                                }

                                @Override
                                public void onSuccess(io.rong.imlib.model.Message message) {
                                }

                                @Override
                                public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
                                }
                            });
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                }, mContext.getString(R.string.user_have_rated_today));
            }
            case 232 -> {
                requestCommentAction(chatMode, new ConversationActivity.ResultCallback() {
                    @Override
                    public void result() {
                        // The data check runs only after requestCommentAction calls back, so a
                        // null payload still goes through that request first.
                        if (event.getData() == null) {
                            return;
                        }
                        String uuid = event.getData().toString();
                        CommonDialog bottomDialog = new CommonDialog(getChatContext(IMChatDialogActivity.this), false);
                        bottomDialog.setTitle(getHostContext(IMChatDialogActivity.this).getString(R.string.prompt_description));
                        bottomDialog.setContent(getLocalContext(IMChatDialogActivity.this).getString(R.string.end_the_conversation_dialog_hint));
                        bottomDialog.setNoTxt(getAppContext(IMChatDialogActivity.this).getString(R.string.not_yet));
                        bottomDialog.setYesTxt(getChatContext2(IMChatDialogActivity.this).getString(R.string.resolved));
                        bottomDialog.setClickListener(new CommonDialog.OnClickListener() {
                            @Override
                            public void onYesClick() {
                                // "Resolved" opens the rating dialog with type 1, and "not yet"
                                // opens it with type 0. Both pass the same uuid and submit through
                                // triggerPropSend before dismissing.
                                CustomerServiceRatingDialog customerServiceRatingDialog = new CustomerServiceRatingDialog(getPageContext(IMChatDialogActivity.this), 1, getNickName(IMChatDialogActivity.this), getTargetId(IMChatDialogActivity.this), uuid, getCommentTypes(IMChatDialogActivity.this));
                                customerServiceRatingDialog.setRatingListener(new CustomerServiceRatingDialog.RatingListener() {
                                    @Override
                                    public void onRatingSubmit(String targetId, String rating, int score, int commentType) {
                                        triggerPropSend(IMChatDialogActivity.this, targetId, rating, score, commentType);
                                        customerServiceRatingDialog.dismiss();
                                    }
                                });
                                customerServiceRatingDialog.show();
                            }

                            @Override
                            public void onNoClick() {
                                CustomerServiceRatingDialog customerServiceRatingDialog = new CustomerServiceRatingDialog(getHostContext2(IMChatDialogActivity.this), 0, getNickName(IMChatDialogActivity.this), getTargetId(IMChatDialogActivity.this), uuid, getCommentTypes(IMChatDialogActivity.this));
                                customerServiceRatingDialog.setRatingListener(new CustomerServiceRatingDialog.RatingListener() {
                                    @Override
                                    public void onRatingSubmit(String targetId, String rating, int score, int commentType) {
                                        triggerPropSend(IMChatDialogActivity.this, targetId, rating, score, commentType);
                                        customerServiceRatingDialog.dismiss();
                                    }
                                });
                                customerServiceRatingDialog.show();
                            }
                        });
                        bottomDialog.show();
                    }
                }, mContext.getString(R.string.you_have_rated_today));
            }
            case 228 -> {
                MallMonthCardActivity.newInstance(mContext);
            }
            case 152 -> {
                SharedManager manager = sharedManager;
                // Bloggers (getIsBlogger() == 1) ignore invites. A null sharedManager or payload
                // does too.
                if (manager == null || manager.getIsBlogger() == 1 || event.getData() == null) {
                    return;
                }
                EventBusEntity data = (EventBusEntity) event.getData();
                hasInvite = true;
                int inviteType = data.inviteType;
                // accessLevel mirrors the invite type. Type 1 gets the primary invite, and every
                // other value gets the secondary one.
                accessLevel = inviteType;
                pendingNotice = data.uniqueId;
                if (inviteType == 1) {
                    showPrimaryInvite();
                } else {
                    showSecondaryInvite();
                }
            }
            case 153 -> {
                if (event.getData() == null) {
                    return;
                }
                // A later type change updates accessLevel without resetting hasInvite or
                // pendingNotice.
                accessLevel = ((EventBusEntity) event.getData()).inviteType;
                onInviteTypeChanged();
            }
            case 157 -> {
                if (event.getData() == null) {
                    return;
                }
                showNewbieGuide9(((EventBusEntity) event.getData()).rect);
            }
            case 158 -> {
                if (event.getData() == null) {
                    return;
                }
                showNewbieGuide10(((EventBusEntity) event.getData()).rect);
            }
            case 218 -> {
                if (rongInfo != null) {
                    handleTargetInfoEvent();
                }
            }
            // Without rongInfo the target's info is fetched instead, with 4 as the argument. The
            // gift dialog is not opened on this path.
            case 125 -> {
                if (rongInfo != null) {
                    showInteractiveGift3Dialog();
                } else {
                    getOppositePartyUserInfo(4);
                }
            }
            case 126 -> {
                onBackPressed();
            }
            case 127 -> {
                if (event.getData() == null) {
                    return;
                }
                EventBusEntity entity = (EventBusEntity) event.getData();
                ChatExperienceActivity.start(mContext, entity.inviterUserId, entity.chatTargetId, entity.chatTargetName, entity.avatarUri, entity.duration, entity.uuid);
            }
            case 155 -> {
                refreshChatPanel();
            }
            default -> {
            }
        }
    }

    @Override
    public void onPause() {
        // The receive listener is removed before super.onPause() and re-added before
        // super.onResume(). Messages are only handled while this screen is in the foreground.
        removeOnReceiveMessageListener();
        super.onPause();
        // Pending runnables and the countdown are stopped so they cannot fire while the activity
        // is paused.
        cancelPendingRunnable();
        stopCountdown();
    }

    @Override
    public void onResume() {
        addOnReceiveMessageListener();
        refreshUserInfo();
        super.onResume();
        
        requestBloggerConnectStatus();
        
        // One-shot flag: it is cleared before the newbie task list is requested. Later resumes
        // skip the request until something sets it again.
        if (isVisible) {
            isVisible=false;
            // Each link in the fragment, extension and input panel chain may still be null this
            // early, so each is checked.
            if (conversationFragment != null && conversationFragment.getRongExtension() != null && conversationFragment.getRongExtension().getInputPanel() != null) {
                conversationFragment.getRongExtension().getInputPanel().getNewbieTaskList();
            }
        }
        checkAfterResume();
    }

    @Override
    public int setContentView() {
        return R.layout.dialog_activity_im_chat;
    }

    /**
     * Synchronized because it re-enters itself from end callbacks. It always plays giftIds.get(0),
     * the head of the queue.
     */
    @SuppressLint("UnsafeOptInUsageError")
    public synchronized void showGif(int giftId) {
        try {
            // Nothing is added to a finishing or destroyed activity. The queued ids are left as
            // they are.
            if (isFinishing() || isDestroyed()) {
                return;
            }
            String giftUrl = SaveJsonUtil.getPropGifUrlById(this, giftId);
            // A gift with no known URL is skipped: after hidGif() the method moves straight on to
            // whatever now heads giftIds.
            if (TextUtils.isEmpty(giftUrl)) {
                hidGif();
                if (giftIds.size() > 0) {
                    showGif(giftIds.get(0));
                }
                return;
            }
            // Set only once a URL exists. This is the flag event codes 143 and 144 test before
            // starting playback.
            finished = true;
            // The format is chosen by URL suffix. Anything that is neither .gif nor .mp4 is
            // treated as SVGA.
            boolean isGif = giftUrl.endsWith(".gif");
            boolean isMp4 = giftUrl.endsWith(".mp4");
            //设置view
            giftView = LayoutInflater.from(this).inflate(R.layout.layout_animation, null);
            SimpleDraweeView sdvAnimation = (SimpleDraweeView) giftView.findViewById(R.id.sdv_animation);
            SVGAImageView svgaImageView = (SVGAImageView) giftView.findViewById(R.id.svga_animation);
            RGBAVideoView rgbaVideoView = (RGBAVideoView) giftView.findViewById(R.id.video_view);
            //隐藏
            FrameLayout fLInfo = (FrameLayout) giftView.findViewById(R.id.fl_gift_info);
            CommonHelper.setViewVisibility(fLInfo, View.GONE);

            if (isGif) {
                CommonHelper.setViewVisibility(sdvAnimation, View.VISIBLE);
                CommonHelper.setViewVisibility(svgaImageView, View.GONE);
                CommonHelper.setViewVisibility(rgbaVideoView, View.GONE);
                ViewGroup.LayoutParams layoutParams = sdvAnimation.getLayoutParams();
                // GIF and SVGA views are stretched to the full screen size, while the wrapper
                // itself is wrap-content and centered.
                layoutParams.width = DeviceUtil.getScreenWidth(this);
                layoutParams.height = DeviceUtil.getScreenHeight(this);
            } else if (isMp4) {
                // All three views stay hidden in this branch. The video view is handed to
                // playMP4Gift as is.
                CommonHelper.setViewVisibility(sdvAnimation, View.GONE);
                CommonHelper.setViewVisibility(svgaImageView, View.GONE);
                CommonHelper.setViewVisibility(rgbaVideoView, View.GONE);
            } else {
                CommonHelper.setViewVisibility(sdvAnimation, View.GONE);
                CommonHelper.setViewVisibility(svgaImageView, View.VISIBLE);
                CommonHelper.setViewVisibility(rgbaVideoView, View.GONE);
                // Plays once, and FillMode.Clear with clear-after-detach keeps the last frame from
                // staying on screen.
                svgaImageView.setLoops(1);
                svgaImageView.setClearsAfterDetached(true);
                svgaImageView.setFillMode(SVGAImageView.FillMode.Clear);
                ViewGroup.LayoutParams layoutParams = svgaImageView.getLayoutParams();
                layoutParams.width = DeviceUtil.getScreenWidth(this);
                layoutParams.height = DeviceUtil.getScreenHeight(this);
            }
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            bannerFrame.addView(giftView, layoutParams);
            if (isGif) {
                GlideImageLoad.loadOneTimeGif(this, giftUrl, sdvAnimation, new GifController.GifListener() {
                    @Override
                    public void onStart(Animatable animatable) {
                    }

                    @Override
                    public void onRepeat(Animatable animatable, int loopNumber) {
                    }

                    @Override
                    public void onStop(Animatable animatable) {
                        // End of a one-time GIF: the current animation is hidden, then the next
                        // queued id, if any, starts.
                        hideGifAnimation(IMChatDialogActivity.this);
                        if (getGiftIds(IMChatDialogActivity.this).size() > 0) {
                            showGif((Integer) getGiftIds(IMChatDialogActivity.this).get(0));
                        }
                    }
                });
            } else if (isMp4) {
                playMP4Gift(giftUrl, rgbaVideoView);
            } else {
                // Uses the library's shared parser rather than creating one for each gift.
                SVGAParser parser = SVGAParser.Companion.shareParser();
                parser.decodeFromURL(new URL(giftUrl), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                        if (svgaImageView != null) {
                            SVGADrawable svgaDrawable = new SVGADrawable(videoItem);
                            svgaImageView.setCallback(new SVGACallback() {
                                @Override
                                public void onFinished() {
                                    // Same hand-off as the GIF path: hide, then play the next head
                                    // of giftIds.
                                    hideGifAnimation(IMChatDialogActivity.this);
                                    if (getGiftIds(IMChatDialogActivity.this).size() > 0) {
                                        showGif((Integer) getGiftIds(IMChatDialogActivity.this).get(0));
                                    }
                                }

                                @Override
                                public void onPause() {
                                }

                                @Override
                                public void onRepeat() {
                                }

                                @Override
                                public void onStep(int frame, double percentage) {
                                }
                            });
                            svgaImageView.setImageDrawable(svgaDrawable);
                            svgaImageView.startAnimation();
                        }
                    }

                    // On a decode error no end callback runs, so the queue does not advance from
                    // here.
                    @Override
                    public void onError() {
                    }
                }, null);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public interface ResultCallback{
        void result();
    }

}
