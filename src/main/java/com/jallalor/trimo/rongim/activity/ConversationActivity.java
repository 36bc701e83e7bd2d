package com.jallalor.trimo.rongim.activity;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.datasource.cache.Cache;
import androidx.media3.datasource.cache.CacheDataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.recyclerview.widget.RecyclerView;

import app.social.AppApiRepository;

import cn.iwgang.countdownview.CountdownView;
import com.google.android.material.imageview.ShapeableImageView;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.PersonalInfoBean;
import com.jallalor.networklib.bean.PhotoBean;
import com.jallalor.networklib.bean.RongInfoBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.dialog.InteractiveGift3Dialog;
import com.jallalor.trimo.dialog.InteractiveGift4Dialog;
import com.jallalor.trimo.dialog.SelectSendVideoReelDialog;
import com.jallalor.yyhj_lib.cache.OtherManager;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.dialog.CommonSendMediaDialog;
import com.jallalor.yyhj_lib.model.CommentTypesBean;
import com.jallalor.yyhj_lib.model.InfoBean;
import com.jallalor.yyhj_lib.model.MessageFeeBean;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.TypeConversionUtil;
import com.jallalor.yyhj_lib.util.UserInfoDataUtil;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;
import com.jallalor.yyhj_lib.widget.StrokeTextView;
import com.jallalor.yyhj_lib.widget.view.roundview.RoundTextView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import io.rong.callkit.messagemodel.GiftMessage;
import io.rong.imkit.conversation.ConversationFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import n.o0_2;

public class ConversationActivity extends BaseAsyncActivity implements View.OnClickListener {

    public interface OnResultListener {
        void result();
    }

    public String targetId;
    public String id;
    public int targetUserId;
    public String inviteUniqueId = "";
    public int inviteType = 0;
    public String chatTitle;
    public String labelText;
    public Conversation.ConversationType conversationType;
    public ConversationFragment conversationFragment;
    public TextView nameView;
    public TextView userNameText;
    public TextView statusIcon;
    public CountdownView countdownView;

    public AppApiRepository api;
    public PersonalInfoBean personalInfo;

    public SharedManager sharedManager;
    public int bloggerId;

    public String priceText;

    public ImageView voiceWaveSmallIcon1;
    public ImageView voiceWaveSmallIcon2;

    public TextView levelNameText;
    public TextView balanceText;

    public ImageView voiceCallIcon;
    public ImageView videoCallIcon;

    public RoundTextView chineseLangTag;
    public RoundTextView enTopButton;
    public TextView ageTimeView;
    public List<PhotoBean> photoList;
    public List<PhotoBean> selectedPhotos;
    public CommonAdapter<PhotoBean> photoAdapter;
    public RecyclerView photoRecycler;
    public LinearLayout photoLayout;
    public RoundTextView membershipEnText;
    public RoundTextView membershipChineseText;
    public ImageView membershipIcon;
    public ConstraintLayout intimateLayout;
    public StrokeTextView lvStrokeText;
    public ShapeableImageView avatarView;
    public ShapeableImageView avatarView2;
    public ImageView avatarFrameImage;
    public FrameLayout officialServiceBadgeFrame;
    public ImageView iconImage;
    public ImageView iconImage2;
    public StrokeTextView giftCountText;
    public ImageView countryFlagIcon;
    public ImageView badgeIcon;
    public TextView bloggerLevelView;
    public CommonSendMediaDialog sendMediaDialog;
    public InteractiveGift3Dialog giftDialog;
    public InteractiveGift4Dialog giftDialog2;
    public ImageView backgroundImage;
    public ImageView anchorImage;
    public ImageView auditingIcon;
    public ImageView auditingIcon2;
    public TextView indicatorView;
    public ImageView moreIcon;
    public ImageView giftIcon;
    public SelectSendVideoReelDialog reelDialog;
    public LinearLayout chatTipLayout;
    public LinearLayout langLayout;
    public TextView hintView;
    public FrameLayout contentFrame;
    public View gifView;
    public InfoBean infoBean;
    public RongInfoBean rongInfo;
    public ObjectAnimator alphaAnimator;
    public AnimatorSet animatorSet;
    public ObjectAnimator alphaAnimator2;
    public Handler delayHandler;
    public Runnable delayRunnable;

    public final int requestType = 1;
    public final int restrictionB = 2;
    public final int sourceType = 3;
    public String bubbleDirPrefix;
    public int bubbleIndex = 0;

    public int unlockType = 0;
    public List<CommentTypesBean> commentTypes = new ArrayList<>();
    public int pendingRating = 0;
    public boolean countdownDone = false;

    public int callCount = 0;
    public boolean callEnabled = false;
    public String priceText2 = "";

    public int videoDisableState = 0;
    public int audioDisableState = 0;

    public OtherManager otherManager;

    public boolean autoResetEnabled = false;

    public int busyState = 3;
    public MessageFeeBean messageFee;

    public boolean infoLoaded = false;
    public boolean ratingShown = false;
    public boolean sendMediaShown = false;

    // Gift ids waiting to be shown; the head of the list is the one on screen
    public List<Integer> giftQueue = Collections.synchronizedList(new ArrayList<>());
    public List<Integer> shownGiftIds = Collections.synchronizedList(new ArrayList<>());
    public boolean gifShowing = false;

    /**
     * Runs on the thread whose looper the Handler picked up at construction. Message codes: 1
     * shows the typing hint, 2 the speaking hint, 3 restores the blogger name; any other code
     * leaves the title as it is.
     */
    public Handler mainHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@o0_2 Message msg) {
            switch (msg.what) {
                case 1:
                    //正在输入
                    setTitleText(getString(R.string.rc_conversation_remote_side_is_typing));
                    break;

                case 2:
                    //正在说话
                    setTitleText(getString(R.string.rc_conversation_remote_side_speaking));
                    break;

                case 3:
                    //默认
                    setTitleText(getBloggerName(ConversationActivity.this));
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well, which does nothing
            // by default.
            return false;
        }
    });

    /**
     * 融云信息监听
     */
    public RongIMClient.OnReceiveMessageWrapperListener messageListener = new RongIMClient.OnReceiveMessageWrapperListener() {
        @Override
        public boolean onReceived(io.rong.imlib.model.Message message, int left, boolean hasPackage, boolean offline) {
            if (message == null) return false;
            // Messages from anyone but targetId are ignored, so gifts from other conversations
            // never enter the queue.
            if (!message.getSenderUserId().equals(targetId)) return false;
            if (message.getContent() == null || !(message.getContent() instanceof GiftMessage))
                return false;
            GiftMessage giftMessage = (GiftMessage) message.getContent();

            if (!TextUtils.isEmpty(giftMessage.getGiftId())) {
                // The id is queued before the checks below, so it stays queued even when no
                // animation is started for it.
                giftQueue.add(TypeConversionUtil.stringToInteger(giftMessage.getGiftId()));
                // The key joins the int message id and the gift id as text, e.g. message 12 with
                // gift "5" gives "125".
                boolean containsChatShowGift = OtherManager.getInstance(getOverlayContext(ConversationActivity.this)).isContainsChatShowGift(message.getMessageId() + giftMessage.getGiftId());
                if (!containsChatShowGift && !isInteractionAllowed(ConversationActivity.this)) {
                    // Always shows the head of the queue, which may be an earlier gift rather than
                    // the one just received.
                    showGif(giftQueue.get(0));
                }
            }

            return false;
        }
    };

    public boolean isCustomerServiceChat = false;

    public boolean formatPrice = false;
    public boolean headerMode = false;

    public List<Integer> bubbleIds = new ArrayList<>();
    public DefaultHttpDataSource.Factory httpDataSourceFactory;
    public DataSource.Factory dataSourceFactory;
    @SuppressLint("UnsafeOptInUsageError")
    public CacheDataSource.Factory cacheDataSourceFactory;
    @SuppressLint("UnsafeOptInUsageError")
    public ProgressiveMediaSource.Factory mediaSourceFactory;
    public ExoPlayer exoPlayer;
    @SuppressLint("UnsafeOptInUsageError")
    public Cache mediaCache;

    /**
     * Failures are ignored, and an unsuccessful or empty response changes nothing. The background
     * image is kept unless a non-empty bg_chat arrives.
     */
    private void loadPersonalInfo() {
        api.getPersonalInfo(new AppApiRepository.ResultCallback<BaseBean<PersonalInfoBean>>() {
            @Override
            public void onSuccess(BaseBean<PersonalInfoBean> bean) {
                // Every field below is read only after status, data and info have all been
                // checked.
                if (bean.isStatu() && bean.getData() != null && bean.getData().getInfo() != null) {
                    UserInfoDataUtil.saveUserPersonData(mContext, bean.getData().getInfo());
                    getSharedManager(ConversationActivity.this).saveHdUnlockTime(bean.getData().getHd_unlock_time());
                    getSharedManager(ConversationActivity.this).saveAllowUnlock(bean.getData().getAllow_unlock());
                    // Sent after the user data and unlock settings are saved, so anyone handling
                    // this event reads the new values.
                    EventBusUtils.sendEvent(new EventBusEvent<>(154));
                    String bgChat = bean.getData().getBg_chat();
                    if (!TextUtils.isEmpty(bgChat)) {
                        GlideImageLoad.loadNormalPicture(mContext, bgChat, backgroundImage);
                    }
                }
            }

            @Override
            public void onError(ApiException e) {}
        });
    }

    // Removes the gift animation view and drops the gift at the head of the queue
    private void hidGif() {
        try {
            // Cleared first, so the flag is false even if the view removal below throws.
            gifShowing = false;
            View view = gifView;
            if (view != null && contentFrame != null) {
                ViewParent parent = view.getParent();
                ViewGroup group = contentFrame;
                // The view is removed only when contentFrame is its parent. A view attached
                // elsewhere is left in place and gifView keeps its reference.
                if (parent == group) {
                    group.removeView(gifView);
                    // 8 is View.GONE.
                    CommonHelper.setViewVisibility(gifView, 8);
                    gifView = null;
                }
            }
            // The head is dropped even when no view was removed, so every call shortens the queue
            // by one while it has entries.
            List<Integer> list = giftQueue;
            if (list != null && !list.isEmpty()) {
                // With an int argument, remove(0) removes by index on this List<Integer>, so it
                // drops the head rather than a gift whose id is 0.
                giftQueue.remove(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
