package com.jallalor.trimo.rongim.activity;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.datasource.cache.Cache;
import androidx.media3.datasource.cache.CacheDataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.PlayerView;

import app.im.RongImManager;
import app.social.AppApiRepository;
import app.util.CommonUtils;

import cn.iwgang.countdownview.CountdownView;
import com.google.android.material.imageview.ShapeableImageView;
import com.gyf.immersionbar.ImmersionBar;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.rongim.messagemodel.InviteToRechargeMessage;
import com.jallalor.trimo.ui.mine.MineRechargeGemDialogActivity;
import com.jallalor.yyhj_lib.cache.OtherManager;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.dialog.SendInteractiveGiftDialog;
import com.jallalor.yyhj_lib.model.EmoticonsConfBean;
import com.jallalor.yyhj_lib.model.InfoBean;
import com.jallalor.yyhj_lib.myapplication.BaseApplication;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.util.TypeConversionUtil;
import com.jallalor.yyhj_lib.util.UserInfoDataUtil;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;
import com.jallalor.yyhj_lib.widget.StrokeTextView;
import com.jallalor.yyhj_lib.widget.WKToast;
import com.jallalor.yyhj_lib.widget.view.roundview.RoundTextView;
import io.rong.callkit.messagemodel.GiftMessage;
import io.rong.imkit.RongIM;
import io.rong.imkit.conversation.ConversationFragment;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import java.util.Locale;
import org.json.JSONObject;

/**
 * Chat screen for one Rong IM conversation. It also sends gifts and recharge invites to the other
 * party and plays gift clips one at a time from a queue.
 */
public class ConversationActivity extends BaseAsyncActivity implements View.OnClickListener {


    public ImageView countryFlagIcon;
    public RoundTextView videoCallButton;
    public RoundTextView audioCallButton;

    public ConversationFragment conversationFragment;

    public Conversation.ConversationType conversationType;
    public String targetId;
    public String conversationTitle;
    public FrameLayout contentFrame;
    public TextView hintView;

    public ConstraintLayout intimateLayout;
    public LinearLayout chatTipLayout;
    public ImageView iconImage2;
    public StrokeTextView lvStrokeText;
    public StrokeTextView giftCountText;
    public TextView levelNameText;
    public TextView balanceText;
    public ImageView moreIcon;
    public ImageView backgroundImage;

    public ShapeableImageView avatarView2;
    public ImageView auditingIcon2;
    public ImageView avatarFrameImage;
    public ImageView anchorImage;

    public TextView nameView;
    public TextView indicatorView;
    public TextView avatarView3;
    public ImageView statusIcon;
    public ImageView voiceWaveSmallIcon1;
    public ImageView voiceWaveSmallIcon2;

    public TextView userNameText;
    public FrameLayout officialServiceBadgeFrame;
    public ImageView iconImage;
    public ImageView voiceCallIcon;
    public ImageView videoCallIcon;
    public LinearLayout langLayout;
    public ImageView giftIcon;

    public boolean autoResetEnabled = false;

    public boolean headerMode = false;
    public boolean isCustomerServiceChat = false;

    public InfoBean infoBean;
    public OtherManager otherManager;
    public SharedManager sharedManager;
    public AppApiRepository api;
    public LinearLayout chatExtraLayout;
    public CountdownView countdownView;

    @Override
    public void initData(Bundle savedInstanceState) {
        EventBusUtils.register(this);
        api = new AppApiRepository();
        getLifecycle().c(api);
        sharedManager = SharedManager.getInstance(mContext);
        otherManager = OtherManager.getInstance(mContext);

        try {
            if (getIntent() != null) {
                targetId = getIntent().getStringExtra("targetId");
                String conversationTypeStr = getIntent().getStringExtra("ConversationType");
                // Without a target id or a conversation type there is nothing to open, so the
                // screen closes and the fragment is never shown.
                if (TextUtils.isEmpty(targetId) || TextUtils.isEmpty(conversationTypeStr)) {
                    onBackPressed();
                    return;
                }
                // Uppercasing with Locale.US keeps "private" mapping to PRIVATE even on devices
                // whose default locale changes case rules, such as Turkish dotted i. A name that
                // matches no type makes valueOf throw IllegalArgumentException, which the catch
                // below turns into closing the screen.
                conversationType = Conversation.ConversationType.valueOf(conversationTypeStr.toUpperCase(Locale.US));

                // Title fallback order: cached Rong user name, then the "title" extra, then the
                // raw targetId.
                UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(targetId);
                if (userInfo != null) {
                    conversationTitle = userInfo.getName();
                } else {
                    Bundle bundle2 = getIntent().getExtras();

                    if (bundle2 != null) {
                        conversationTitle = bundle2.getString("title");
                    }
                }
                if (TextUtils.isEmpty(conversationTitle)) {
                    conversationTitle = targetId;
                }

                if (!CommonUtils.isEmpty2(targetId)) {
                    EventBusUtils.sendEvent(new EventBusEvent<>(175, targetId));
                }
            }
            showConversationFragment();

            //用sharedManager中的当前用户信息刷新融云UserInfo
            updateRongUserInfo(sharedManager);

        } catch (Exception e) {
            e.printStackTrace();
            onBackPressed();
        }


    }

    @Override
    public void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true);
        mImmersionBar.statusBarDarkFont(true, 0.2F);
        //底部导航栏图标颜色黑色
        if (ImmersionBar.isSupportNavigationIconDark()) {
            mImmersionBar.navigationBarColor(R.color.white);
            mImmersionBar.navigationBarDarkIcon(true);
        }
        mImmersionBar.init();
    }


    @Override
    public void initView() {

        // The spacer view is sized to exactly the status bar height.
        View statusBar = findViewById(R.id.statusBar);
        LinearLayout.LayoutParams statusBarParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int statusBarHeight = ImmersionBar.getStatusBarHeight(this);
        statusBarParam.height = statusBarHeight;
        statusBar.setLayoutParams(statusBarParam);


        anchorImage = findViewById(R.id.iv_go_back);
        anchorImage.setOnClickListener(this);

        findViewById(R.id.ll_other_user).setOnClickListener(this);

        avatarView2 = findViewById(R.id.siv_user_header);
        auditingIcon2 = findViewById(R.id.iv_auditing);
        avatarFrameImage = findViewById(R.id.iv_avatar_frame);
        nameView = findViewById(R.id.tv_online);
        indicatorView = findViewById(R.id.tv_lv);
        avatarView3 = findViewById(R.id.tv_status);
        statusIcon = findViewById(R.id.iv_weizhen);
        voiceWaveSmallIcon1 = findViewById(R.id.iv_weizhen_small1);
        voiceWaveSmallIcon2 = findViewById(R.id.iv_weizhen_small2);
        userNameText = findViewById(R.id.tv_user_name);
        officialServiceBadgeFrame = findViewById(R.id.fl_official_customer_service_certification);
        iconImage = findViewById(R.id.iv_level);
        voiceCallIcon = findViewById(R.id.iv_voice);
        voiceCallIcon.setOnClickListener(this);
        videoCallIcon = findViewById(R.id.iv_video);
        videoCallIcon.setOnClickListener(this);
        langLayout = findViewById(R.id.ll_lang);

        countryFlagIcon = findViewById(R.id.iv_country_qz);
        videoCallButton = findViewById(R.id.rtv_zh);
        audioCallButton = findViewById(R.id.rtv_en);

        intimateLayout = findViewById(R.id.cl_intimate);
        intimateLayout.setOnClickListener(this);
        iconImage2 = findViewById(R.id.iv_icon);
        lvStrokeText = findViewById(R.id.stv_lv);
        giftCountText = findViewById(R.id.stv_level);
        levelNameText = findViewById(R.id.tv_level_name);
        balanceText = findViewById(R.id.tv_yue);
        moreIcon = findViewById(R.id.iv_more);
        backgroundImage = findViewById(R.id.iv_bg);

        if (Conversation.ConversationType.PRIVATE.equals(conversationType)) {
            CommonHelper.setViewVisibility(moreIcon, View.GONE);
        } else {
            CommonHelper.setViewVisibility(moreIcon, View.GONE);
        }
        giftIcon = findViewById(R.id.iv_goddess_contest);
        giftIcon.setOnClickListener(this);

        contentFrame = findViewById(R.id.fl_content);


        //提示
        hintView = findViewById(R.id.tv_qinmidu);
        chatTipLayout = findViewById(R.id.ll_chat_tip);
        countdownView = findViewById(R.id.cv_countdownView);

        setupTipAnimation();
        registerListeners();

        // Relies on targetId being set by initData. A null id or Rong id throws inside the try,
        // leaving the flags at whatever was set before the throw.
        try {
            //检测是否客服
            if (targetId.equals(OtherManager.getInstance(mContext).getCustomerRongyunid()) || sharedManager.getRongId().equals(OtherManager.getInstance(mContext).getCustomerRongyunid())) {
                isCustomerServiceChat = true;
            }
            // headerMode is true only when the other party is the service account, not when the
            // current user is.
            headerMode = targetId.equals(OtherManager.getInstance(mContext).getCustomerRongyunid());
        } catch (Exception e) {
            e.printStackTrace();
        }
        getOppositePartyUserInfo(0);
    }


    @SuppressLint("UnsafeOptInUsageError")
    public Cache mediaCache;
    public DefaultHttpDataSource.Factory httpDataSourceFactory;
    public DataSource.Factory dataSourceFactory;
    public ExoPlayer exoPlayer;
    @SuppressLint("UnsafeOptInUsageError")
    public CacheDataSource.Factory cacheDataSourceFactory;
    @SuppressLint("UnsafeOptInUsageError")
    public ProgressiveMediaSource.Factory mediaSourceFactory;

    @SuppressLint("UnsafeOptInUsageError")
    public final void initializePlayer(String mediaUrl, PlayerView exoPlayerView) {


        // The cache and all factories are created once and reused across calls. Each call still
        // builds a new ExoPlayer for the given URL.
        if (mediaCache == null) {
            mediaCache = BaseApplication.getInstance().getCache();
        }

        if (httpDataSourceFactory == null) {
            // Initialize the HTTP data source factory
            httpDataSourceFactory = new DefaultHttpDataSource.Factory();
        }
        if (dataSourceFactory == null) {
            // Initialize the data source factory
            dataSourceFactory = new DefaultDataSource.Factory(mContext, httpDataSourceFactory);
        }
        // FLAG_IGNORE_CACHE_ON_ERROR makes reads fall back to the network when the cache fails,
        // instead of failing playback.
        if (cacheDataSourceFactory == null) {
            // Initialize the cache data source factory
            cacheDataSourceFactory = new CacheDataSource.Factory()
                    .setCache(mediaCache)
                    .setUpstreamDataSourceFactory(dataSourceFactory)
                    .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
        }

// Create a media source
        MediaItem mediaItem = MediaItem.fromUri(mediaUrl);
        if (mediaSourceFactory == null) {

            // Initialize the media source factory
            mediaSourceFactory = new ProgressiveMediaSource.Factory(cacheDataSourceFactory);
        }
        ProgressiveMediaSource mediaSource = mediaSourceFactory.createMediaSource(mediaItem);

// Set up the ExoPlayer
        exoPlayer = new ExoPlayer.Builder(this).build();
        exoPlayerView.setPlayer(exoPlayer);

        //不需要控制器
        exoPlayerView.setUseController(false);

// Set the media source and prepare the player
        exoPlayer.setMediaSource(mediaSource);
        exoPlayer.prepare();
        // Playback starts on its own as soon as preparation completes.
        exoPlayer.setPlayWhenReady(true);

        exoPlayer.addListener(new Player.Listener() {

            @Override
            public void onPlaybackStateChanged(int state) {
                Player.Listener.super.onPlaybackStateChanged(state);
                switch (state) {
                    case Player.STATE_BUFFERING:
                        // The player is buffering data

                        break;
                    case Player.STATE_READY:
                        // The player is ready to play

                        break;
                    // When a clip ends, the next queued gift plays if the queue is non-empty; the
                    // player is released only once the queue is empty. Entries are read from index
                    // 0, so the queue is consumed from the head.
                    case Player.STATE_ENDED:
                        // The player has finished playing

                        ConversationActivity.hideGif(ConversationActivity.this);
                        if (ConversationActivity.getGiftQueue(ConversationActivity.this).size() > 0) {
                            showGif((Integer) ConversationActivity.getGiftQueue(ConversationActivity.this).get(0));
                        } else {
                            ConversationActivity.releasePlayer(ConversationActivity.this);
                        }
                        break;
                    case Player.STATE_IDLE:
                        // The player is idle (nothing to play)

                        break;
                }
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                Player.Listener.super.onPlayerError(error);
            }

            @Override
            public void onRenderedFirstFrame() {
                Player.Listener.super.onRenderedFirstFrame();
            }
        });

// Set the ExoPlayerView properties
        exoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);


    }


    /**
     * Any failure here is only logged, so a bad stored profile never blocks opening the chat.
     */
    public final void updateRongUserInfo(SharedManager sharedManager) {
        try {
            String nickName = sharedManager.getUserNickName();
            // An empty nickname falls back to the account name.
            if (TextUtils.isEmpty(nickName)) {
                nickName = sharedManager.getUser_Account();
            }
            // A null icon makes Uri.parse throw; the catch below absorbs it.
            UserInfo user = new UserInfo(sharedManager.getRongId(), nickName, Uri.parse(sharedManager.getUser_Icon()));
            // The icon status is stored as a string in the Rong extra field, e.g. 1 becomes "1".
            user.setExtra(sharedManager.getUserIconStatus() + "");
            RongImManager.getInstance().refreshUserInfoCache2(user);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public Handler delayHandler;
    public Runnable delayRunnable;

    /**
     * This does nothing unless autoResetEnabled is true. When it runs, the runnable reference is
     * always cleared, even if no handler was set.
     */
    public final void cancelPendingRunnable() {
        if (!autoResetEnabled) {
            return;
        }
        if (delayRunnable != null && delayHandler != null) {
            delayHandler.removeCallbacks(delayRunnable);
        }
        delayRunnable = null;
    }


    public final void sendRechargeInviteMessage(int rechargeType) {
        JSONObject jsonData = new JSONObject();
        try {
            String nickName = SharedManager.getInstance(mContext).getUserNickName();
            if (TextUtils.isEmpty(nickName)) {
                nickName = SharedManager.getInstance(mContext).getUser_Account();

            }
            UserInfo user = new UserInfo(SharedManager.getInstance(mContext).getRongId(), nickName, Uri.parse(SharedManager.getInstance(mContext).getUser_Icon()));

            // Payload is a single field, e.g. rechargeType 2 is sent as {"type":2} in UTF-8 bytes.
            jsonData.put("type", rechargeType);

            MessageContent content = new InviteToRechargeMessage(jsonData.toString().getBytes("utf-8"));
            content.setUserInfo(user);
            // The message is always sent as PRIVATE, whatever conversationType this screen was
            // opened with.
            Message msg = Message.obtain(targetId, Conversation.ConversationType.PRIVATE, content);

            // All send callbacks are empty, so delivery failures are not reported to the user.
            RongIM.getInstance().sendMessage(msg, null, null, new IRongCallback.ISendMessageCallback() {
                @Override
                public void onAttached(Message message) {

                }

                @Override
                public void onSuccess(Message message) {

                }

                @Override
                public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void sendGiftMessage(int giftId, String name, int receiverId, int packageId) {
        api.sendGift3(giftId, targetId, packageId, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> result) {
                // The gift message is built and sent only after the server reports success, so a
                // rejected gift never appears in the chat or the queue.
                if (result.isStatu()) {

                    WKToast.show(result.getMsg());
                    // The dialog is reset before dismissing so it reopens without the previous
                    // selection.
                    if (ConversationActivity.getInteractiveGiftDialog(ConversationActivity.this) != null) {
                        ConversationActivity.getInteractiveGiftDialog(ConversationActivity.this).reset();
                        ConversationActivity.getInteractiveGiftDialog(ConversationActivity.this).dismiss();
                    }
                    JSONObject jsonData = new JSONObject();
                    try {
                        String nickName = getSharedManager(ConversationActivity.this).getUserNickName();
                        if (TextUtils.isEmpty(nickName)) {
                            nickName = getSharedManager(ConversationActivity.this).getUser_Account();
                        }
                        UserInfo user = new UserInfo(getSharedManager(ConversationActivity.this).getRongId(), nickName, Uri.parse(getSharedManager(ConversationActivity.this).getUser_Icon()));


                        // Numeric ids go into the payload as strings, e.g. giftId 12 and
                        // receiverId 7 become "giftId":"12" and "receiver_id":"7". The receiver id
                        // is used only here; the API call above takes targetId instead.
                        jsonData.put("giftId", String.valueOf(giftId));
                        jsonData.put("name", name);
                        jsonData.put("sender", nickName);
                        jsonData.put("receiver", getReceiverName(ConversationActivity.this));
                        jsonData.put("receiver_id", String.valueOf(receiverId));

                        GiftMessage content = new GiftMessage(jsonData.toString().getBytes("utf-8"));
                        content.setUserInfo(user);
                        Message msg = Message.obtain(targetId, Conversation.ConversationType.PRIVATE, content);
                        RongImManager.getInstance().sendMediaMessage(msg, getString(R.string.txt_new_gift_message), getString(R.string.txt_new_gift_message));

                        // The id is read back from the built message rather than taken from
                        // giftId, so the queue holds the value the payload carries.
                        getGiftQueue(ConversationActivity.this).add(Integer.valueOf(TypeConversionUtil.stringToInteger(content.getGiftId())));
                        // The queue head is played straight away only when isInteractionAllowed
                        // returns false. Otherwise the new gift stays queued until the ENDED
                        // handler of the current clip reaches it.
                        if (!isInteractionAllowed(ConversationActivity.this)) {
                            showGif((Integer) getGiftQueue(ConversationActivity.this).get(0));
                        }

                        EventBusUtils.sendEvent(new EventBusEvent<>(196, content));


                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }


            }

            @Override
            public void onError(ApiException e) {
                // A failed request only shows the server message; nothing is queued or sent.
                WKToast.show(e.getDisplayMessage());


            }
        });

    }

    public final void showGiftAt(int giftId) {
        // An unknown gift id returns null and the method does nothing.
        EmoticonsConfBean.EmoticonsConfListBean giftBean = SaveJsonUtil.getEmoticonsConfListBean(mContext, giftId);
        if (giftBean != null) {
            int price = SaveJsonUtil.getPropDiamondById(mContext, giftBean.getId());
            // Only gifts with no stock (cnt <= 0) are priced against the diamond balance; owned
            // gifts go straight to the dialog. E.g. price 100 with balance 60 opens the recharge
            // screen with 100 and 60 and returns without the dialog.
            if (giftBean.getCnt() <= 0) {
                long priceLong = price;
                if (priceLong > sharedManager.getDiamond()) {
                    MineRechargeGemDialogActivity.start(mContext, 0, priceLong, sharedManager.getDiamond());

                    return;

                }
            }
            // infoBean must already be loaded here, since its nickname and note name are read
            // without a null check.
            new SendInteractiveGiftDialog(mContext)
                    .setContent(giftBean, UserInfoDataUtil.getUserName(infoBean.getNickname(), infoBean.getNote_name()))
                    .setClickListener(new SendInteractiveGiftDialog.OnClickListener() {
                        @Override
                        public void onSendClick() {
                            requestSendGift(ConversationActivity.this, giftBean.getId(), SaveJsonUtil.getPropNameByBean(giftBean), getInfoBean(ConversationActivity.this).getId(), giftBean.getPackageId());

                        }
                    })


                    .showDimBehindDisable();
        }
    }


}
