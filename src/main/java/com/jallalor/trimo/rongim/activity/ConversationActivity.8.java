package com.jallalor.trimo.rongim.activity;
import android.graphics.drawable.Animatable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.exoplayer.ExoPlayer;

import app.social.AppApiRepository;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.imageview.ShapeableImageView;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.PhotoBean;
import com.jallalor.networklib.bean.RongInfoBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.dialog.InteractiveGift3Dialog;
import com.jallalor.trimo.ui.mine.MineRechargeGemDialogActivity;
import com.jallalor.yyhj_lib.cache.OtherManager;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.dialog.SendInteractiveGiftDialog;
import com.jallalor.yyhj_lib.model.EmoticonsConfBean;
import com.jallalor.yyhj_lib.model.MessageFeeBean;
import com.jallalor.yyhj_lib.model.SpeedDatingConfBean;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.DeviceUtil;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.GsonUtils;
import com.jallalor.yyhj_lib.util.L;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.util.ToastUtil;
import com.jallalor.yyhj_lib.util.TypeConversionUtil;
import com.jallalor.yyhj_lib.util.UserInfoDataUtil;
import com.jallalor.yyhj_lib.util.fresco.GifController;
import com.jallalor.yyhj_lib.widget.RGBAVideoView;
import com.jallalor.yyhj_lib.widget.StrokeTextView;
import com.jallalor.yyhj_lib.widget.WKToast;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.zhy.adapter.recyclerview.CommonAdapter;
import io.rong.imkit.IMCenter;
import io.rong.imkit.conversation.ConversationFragment;
import io.rong.imlib.IRongCoreListener;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.BlockedMessageInfo;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.typingmessage.TypingStatus;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;
import java.net.URL;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import annotation.UnstableApiOptIn;

import app.im.RongImManager;

import org.jetbrains.annotations.NotNull;

public class ConversationActivity extends BaseAsyncActivity implements View.OnClickListener {
    public FrameLayout contentFrame;

    public LinearLayout containerLayout;

    public ImageView auditingIcon;

    public ShapeableImageView avatarView2;

    public ConversationFragment conversationFragment;

    public final int requestType;

    public String targetId;
    public boolean formatPrice;
    public String conversationTitle;

    public StrokeTextView giftCountText;

    public RongIMClient.OnReceiveMessageWrapperListener messageListener;

    public View giftView;
    public InteractiveGift3Dialog giftDialog;

    public List<Integer> giftQueue;

    public MessageFeeBean messageFee;

    public RongInfoBean rongInfo;

    public ExoPlayer exoPlayer;
    public boolean giftShowing;
    public CommonAdapter<PhotoBean> photoAdapter;
    public AppApiRepository api;

    public ImageView backIcon;
    public ImageView giftIcon;
    public ImageView voiceCallIcon;
    public ImageView videoCallIcon;
    public TextView indicatorView;

    public SharedManager sharedManager;

    public int videoDisableState;
    public int audioDisableState;
    public boolean pendingNewbieCheck;

    /**
     * The receive listener is removed before super.onPause, and timers stop afterwards. onResume
     * adds the same listener back.
     */
    @Override
    public void onPause() {
        removeOnReceiveMessageListener();
        super.onPause();
        cancelPendingRunnable();
        stopCountdown();
    }

    @Override
    public void onResume() {
        addOnReceiveMessageListener();
        prepareOnResume();
        super.onResume();
        loadConnectStatus();
        // The flag is cleared first, so the newbie task list is requested once per set, even if
        // the input panel is missing.
        if (pendingNewbieCheck) {
            pendingNewbieCheck = false;
            if (conversationFragment != null && conversationFragment.getRongExtension() != null) {
                if (conversationFragment.getRongExtension().getInputPanel() != null) {
                    conversationFragment.getRongExtension().getInputPanel().getNewbieTaskList();
                }
            }
        }
        startCountdown();
    }

    /**
     * Sends a chat prop to targetId. A success with code 0 triggers onChatPropUpdated; other codes
     * are ignored and errors are toasted.
     */
    public final void sendGift(int count) {
        // If messageFee is null, formatPrice keeps whatever value it had before.
        if (messageFee != null) {
            formatPrice = messageFee.isFormat_price();
        }

        // The combo flag is 2 only for a count of 2 while formatPrice is on. For example, a count
        // of 2 with format_price true gives 2, and a count of 3 gives 1.
        int isCombo = count == 2 && formatPrice ? 2 : 1;
        api.setChatProp2(-1, 0, targetId, count, isCombo, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> bean) {
                if (bean.getCode() == 0) {
                    onChatPropUpdated(ConversationActivity.this, count);
                }
            }

            @Override
            public void onError(ApiException e) {
                WKToast.show(e.getDisplayMessage());
            }
        });
    }

    //播放mp4
    public final void playMP4Gift(String url, RGBAVideoView videoView) {
        videoView.setVideoUrl(url, new RGBAVideoView.OnResultCallBack() {
            @Override
            public void onCompletion() {
                hideGifFor(ConversationActivity.this);
                if (getGiftQueue(ConversationActivity.this).size() > 0) {
                    showGif((Integer) getGiftQueue(ConversationActivity.this).get(0));
                }
            }

            @Override
            public void onError() {
                hideGifFor(ConversationActivity.this);
            }

            @Override
            public void onRenderStart() {
                CommonHelper.setViewVisibility(videoView, View.VISIBLE);
            }
        });
    }


    /**
     * Registers the sensitive-content block listener and the typing-status listener for this
     * conversation.
     */
    public final void registerListeners() {
        //监听敏感信息
        RongIMClient.getInstance().setMessageBlockListener(new IRongCoreListener.MessageBlockListener() {
            @Override
            public void onMessageBlock(BlockedMessageInfo blockedMessageInfo) {
                L.e("ConversationActivityTag", "拦截敏感信息");
                // The toast is shown only for blocks whose extra is "share_forbidden"; other
                // blocks are just logged.
                if (blockedMessageInfo != null && "share_forbidden".equals(blockedMessageInfo.getExtra())) {
                    ToastUtil.showOnce(getMessageBlockContext(ConversationActivity.this), getResourceContext(ConversationActivity.this).getString(R.string.non_related_friends_do_not_support_receiving_messages));
                }
            }
        });

        RongImManager.getInstance().setTypingStatusListener(new RongIMClient.TypingStatusListener() {
            @Override
            public void onTypingStatusChanged(Conversation.ConversationType type, String targetIds, Collection<TypingStatus> typingStatusSet) {
                try {
                    // Typing events for other conversations are ignored. A null targetIds or type
                    // throws and is swallowed by the catch below.
                    if (type.equals(getConversationType(ConversationActivity.this)) && targetIds.equals(targetId)) {
                        if (typingStatusSet.size() > 0) {
                            Iterator iterator = typingStatusSet.iterator();
                            if (iterator != null) {
                                // Only the first typing status is used.
                                TypingStatus status = (TypingStatus) iterator.next();
                                if (status != null) {
                                    String objectName = status.getTypingContentType();
                                    MessageTag textTag = TextMessage.class.getAnnotation(MessageTag.class);
                                    MessageTag voiceTag = VoiceMessage.class.getAnnotation(MessageTag.class);
                                    // The typing type is matched against the MessageTag object
                                    // names. The handler gets 1 for text, 2 for voice, and 3 for
                                    // any other type or for an empty set, which means typing
                                    // stopped.
                                    if (objectName.equals(textTag.value())) {
                                        if (getTypingHandler(ConversationActivity.this) != null) {
                                            getTypingHandler(ConversationActivity.this).sendEmptyMessage(1);
                                        }
                                    } else if (objectName.equals(voiceTag.value())) {
                                        if (getTypingHandler(ConversationActivity.this) != null) {
                                            getTypingHandler(ConversationActivity.this).sendEmptyMessage(2);
                                        }
                                    } else {
                                        if (getTypingHandler(ConversationActivity.this) != null) {
                                            getTypingHandler(ConversationActivity.this).sendEmptyMessage(3);
                                        }
                                    }
                                }
                            }
                        } else {
                            if (getTypingHandler(ConversationActivity.this) != null) {
                                getTypingHandler(ConversationActivity.this).sendEmptyMessage(3);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * 语音 视频 开关
     */
    public final void updateMediaIcons() {
        if (videoDisableState == 0) {
            videoCallIcon.setImageResource(R.mipmap.icon_video);
        } else {
            videoCallIcon.setImageResource(R.mipmap.icon_video_disable);
        }

        if (audioDisableState == 0) {
            voiceCallIcon.setImageResource(R.mipmap.icon_voice5);
        } else {
            voiceCallIcon.setImageResource(R.mipmap.icon_voice5_disable);
        }
    }

    /**
     * Setting the field to null makes repeated calls harmless.
     */
    public final void releasePlayer() {
        if (exoPlayer != null) {
            exoPlayer.release();
            exoPlayer = null;
        }
    }

    //移除消息监听
    public final void removeOnReceiveMessageListener() {
        // The listener is only removed when the user's blogger flag is 1.
        if (sharedManager.getIsBlogger() == 1) {
            IMCenter.getInstance().removeOnReceiveMessageListener(messageListener);
        }
    }

    /**
     * Clears the speed-dating frequency and forbid time for the current user only. If there is no
     * saved JSON or no matching user, nothing is written.
     */
    public final void resetSpeedDatingConf() {
        String speedDatingConfJson = OtherManager.getInstance(mContext).getUserSpeedDatingConfJson();
        List<SpeedDatingConfBean> confBeans = null;

        if (!TextUtils.isEmpty(speedDatingConfJson)) {
            confBeans = GsonUtils.getListFromGson(speedDatingConfJson, SpeedDatingConfBean.class);
        }

        if (confBeans != null && confBeans.size() > 0) {
            for (SpeedDatingConfBean speedDatingConfBean : confBeans) {
                if (speedDatingConfBean.getUserid() == TypeConversionUtil.stringToInteger(sharedManager.getUser_Id())) {
                    speedDatingConfBean.setSpeedDatingFrequency(0);
                    speedDatingConfBean.setForbidTime(0L);

                    // The whole list is saved back, and the loop stops at the first matching
                    // entry.
                    OtherManager.getInstance(mContext).setUserSpeedDatingConfJson(GsonUtils.toJson(confBeans));
                    return;
                }
            }
        }
    }

    /**
     * Plays one prop animation chosen by the URL suffix: ".gif" uses Fresco, ".mp4" uses
     * RGBAVideoView, and anything else is parsed as SVGA. The suffix check is case-sensitive, so
     * "a.GIF" or a URL with a query string falls into the SVGA branch.
     */
    @UnstableApiOptIn(markerClass = UnstableApi.class)
    public synchronized void showGif(final int propType) {
        try {
            // The overlay is only added while the frame exists and the activity is alive, so
            // callbacks that arrive after teardown do nothing.
            if (contentFrame == null || isFinishing() || isDestroyed()) {
                return;
            }

            String gifUrl = SaveJsonUtil.getPropGifUrlById(ConversationActivity.this, propType);
            // With no URL for this prop, the method skips straight to the head of the queue. The
            // recursion only ends if hidGif shrinks giftQueue.
            if (TextUtils.isEmpty(gifUrl)) {
                hidGif();
                if (giftQueue.size() > 0) {
                    showGif(giftQueue.get(0));
                }
                return;
            }

            giftShowing = true;
            boolean isGif = gifUrl.endsWith(".gif");
            boolean isMP4 = gifUrl.endsWith(".mp4");
            giftView = LayoutInflater.from(this).inflate(R.layout.layout_animation, null);

            // Returning true consumes every touch, so the chat underneath cannot be tapped while
            // the animation covers it.
            giftView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            SimpleDraweeView sdvAnimation = giftView.findViewById(R.id.sdv_animation);
            SVGAImageView svgaAnimation = giftView.findViewById(R.id.svga_animation);
            RGBAVideoView videoView = giftView.findViewById(R.id.video_view);

            CommonHelper.setViewVisibility((FrameLayout) giftView.findViewById(R.id.fl_gift_info), View.GONE);

            if (isGif) {
                CommonHelper.setViewVisibility(sdvAnimation, View.VISIBLE);
                CommonHelper.setViewVisibility(svgaAnimation, View.GONE);
                CommonHelper.setViewVisibility(videoView, View.GONE);

                ViewGroup.LayoutParams layoutParams = sdvAnimation.getLayoutParams();
                layoutParams.width = DeviceUtil.getScreenWidth(this);
                layoutParams.height = DeviceUtil.getScreenHeight(this);
            } else if (isMP4) {
                CommonHelper.setViewVisibility(sdvAnimation, View.GONE);
                CommonHelper.setViewVisibility(svgaAnimation, View.GONE);
                CommonHelper.setViewVisibility(videoView, View.GONE);
            } else {
                CommonHelper.setViewVisibility(sdvAnimation, View.GONE);
                CommonHelper.setViewVisibility(svgaAnimation, View.VISIBLE);
                CommonHelper.setViewVisibility(videoView, View.GONE);

                // Plays once and clears the drawable when done, so the last frame is not left on
                // screen.
                svgaAnimation.setLoops(1);
                svgaAnimation.setClearsAfterDetached(true);
                svgaAnimation.setFillMode(SVGAImageView.FillMode.Clear);

                ViewGroup.LayoutParams layoutParams = svgaAnimation.getLayoutParams();
                layoutParams.width = DeviceUtil.getScreenWidth(this);
                layoutParams.height = DeviceUtil.getScreenHeight(this);
            }

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            layoutParams.gravity = Gravity.CENTER;
            if (contentFrame != null && giftView != null) {
                contentFrame.addView(giftView, layoutParams);
            }

            if (isGif) {
                GlideImageLoad.loadOneTimeGif(getApplicationContext(), gifUrl, sdvAnimation, new GifController.GifListener() {
                    @Override
                    public void onStart(Animatable animatable) {

                    }

                    @Override
                    public void onStop(Animatable animatable) {
                        // When a playback ends, the overlay is removed and the next queued prop
                        // starts. The GIF, SVGA and MP4 paths all follow this order.
                        hideGifFor(ConversationActivity.this);
                        if (getGiftQueue(ConversationActivity.this).size() > 0) {
                            showGif((Integer) getGiftQueue(ConversationActivity.this).get(0));
                        }
                    }

                    @Override
                    public void onRepeat(Animatable animatable, int i) {

                    }
                });
            } else if (isMP4) {
                playMP4Gift(gifUrl, videoView);
            } else {
                SVGAParser parser = SVGAParser.Companion.shareParser();
                // A malformed URL throws here and is handled by the outer catch.
                URL url = new URL(gifUrl);
                parser.decodeFromURL(url, new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                        if (svgaAnimation != null) {
                            SVGADrawable drawable = new SVGADrawable(videoItem);
                            svgaAnimation.setCallback(new SVGACallback() {
                                @Override
                                public void onFinished() {
                                    hideGifFor(ConversationActivity.this);
                                    if (getGiftQueue(ConversationActivity.this).size() > 0) {
                                        showGif((Integer) getGiftQueue(ConversationActivity.this).get(0));
                                    }
                                }

                                @Override
                                public void onPause() {

                                }

                                @Override
                                public void onRepeat() {

                                }

                                @Override
                                public void onStep(int i, double v) {

                                }
                            });
                            svgaAnimation.setImageDrawable(drawable);
                            svgaAnimation.startAnimation();
                        }
                    }

                    @Override
                    public void onError() {
                    }
                }, null);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing until the emoticon config has been saved. rongInfo must be non-null here
     * because its intimacy and familiarity set the dialog offset.
     */
    public final void showInteractiveGift3Dialog() {
        if (isFinishing() || isDestroyed() || TextUtils.isEmpty(OtherManager.getInstance(mContext).getSaveEmoticonsConf())) {
            return;
        }

        giftDialog = InteractiveGift3Dialog.newInstance(false, 1, 8);
        giftDialog.setOffset(rongInfo.getIntimacy(), rongInfo.getFamiliar());
        giftDialog.setOnGiftActionListener(new InteractiveGift3Dialog.GiftActionListener() {
            @Override
            public void onChatClickListener() {
                if (getInteractiveGiftDialog(ConversationActivity.this) != null) {
                    getInteractiveGiftDialog(ConversationActivity.this).dismiss();
                }
            }

            @Override
            public void onOperatorClickListener(EmoticonsConfBean.EmoticonsConfListBean gift) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                if (isPeerUnavailable(ConversationActivity.this)) {
                    showToastFor(ConversationActivity.this, getString(R.string.peer_unavailable));
                    return;
                }

                int vipLevel = getSharedManager(ConversationActivity.this).getSaveUserVipLevel();
                int giftType = gift.getTarget_type();
                // Non-bloggers below VIP 5 get a view-only dialog for gifts of target type 2.
                boolean openGiftBlog = getSharedManager(ConversationActivity.this).getIsBlogger() != 1 && giftType == 2 && vipLevel < 5;

                // Only non-bloggers outside the view-only case can actually send a gift.
                if (getSharedManager(ConversationActivity.this).getIsBlogger() != 1 && !openGiftBlog) {
                    int money = SaveJsonUtil.getPropDiamondById(getSheetContext(ConversationActivity.this), gift.getId());
                    // A gift can be sent if the user holds it (cnt > 0) or can afford it. For
                    // example, a price of 100 with a balance of 120 sends, but with a balance of
                    // 80 and cnt 0 it opens recharge instead.
                    if (gift.getCnt() > 0 || (long) money <= getSharedManager(ConversationActivity.this).getDiamond()) {
                        SendInteractiveGiftDialog dialog = new SendInteractiveGiftDialog(getToastContext(ConversationActivity.this));

                        dialog.setContent(gift, UserInfoDataUtil.getUserName(getInfoBean(ConversationActivity.this).getNickname(), getInfoBean(ConversationActivity.this).getNote_name()));

                        dialog.setClickListener(new SendInteractiveGiftDialog.OnClickListener() {
                            @Override
                            public void onSendClick() {
                                sendInteractiveGift(ConversationActivity.this, gift.getId(), SaveJsonUtil.getPropNameByBean(gift), getInfoBean(ConversationActivity.this).getId(), gift.getPackageId());
                            }
                        });

                        if (!isFinishing() && !isDestroyed()) {
                            dialog.showDimBehindDisable();
                        }

                    } else {
                        getInteractiveGiftDialog(ConversationActivity.this).dismiss();
                        if (!isFinishing() && !isDestroyed()) {
                            // The recharge dialog receives both the price and the current balance.
                            MineRechargeGemDialogActivity.openRechargeGemDialog(getGuideContext(ConversationActivity.this), 0, (long) money, getSharedManager(ConversationActivity.this).getDiamond());
                        }
                    }
                } else {
                    // This dialog is display-only: its send button just dismisses it.
                    SendInteractiveGiftDialog dialog = new SendInteractiveGiftDialog(getPanelContext(ConversationActivity.this), true);

                    dialog.setContent(gift, UserInfoDataUtil.getUserName(getInfoBean(ConversationActivity.this).getNickname(), getInfoBean(ConversationActivity.this).getNote_name()));

                    dialog.setClickListener(new SendInteractiveGiftDialog.OnClickListener() {
                        @Override
                        public void onSendClick() {
                            dialog.dismiss();
                        }
                    });


                    if (!isFinishing() && !isDestroyed()) {
                        dialog.showDimBehindDisable();
                    }
                }
            }
        });

        // Showing the dialog fragment after the activity starts finishing would fail, so it is
        // skipped.
        if (!isFinishing() && !isDestroyed()) {
            giftDialog.show(getSupportFragmentManager(), "InteractiveGift3Dialog");
        }
    }
}
