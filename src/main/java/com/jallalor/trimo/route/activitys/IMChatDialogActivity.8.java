package com.jallalor.trimo.route.activitys;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.social.AppApiRepository;
import app.im.RongImManager;

import cn.iwgang.countdownview.CountdownView;
import com.google.android.material.imageview.ShapeableImageView;
import com.gyf.immersionbar.ImmersionBar;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.rongim.activity.ConversationActivity;
import com.jallalor.trimo.rongim.messagemodel.SendVideoReelMessage;
import com.jallalor.trimo.ui.homepage.PersonalHomepageActivity;
import com.jallalor.trimo.ui.message.RelatedSettingsActivity;
import com.jallalor.yyhj_lib.cache.OtherManager;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.util.AdjustUtil;
import com.jallalor.yyhj_lib.util.ClickToJudgeUtil;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.TaskGiftIDUtil;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;
import com.jallalor.yyhj_lib.widget.StrokeTextView;
import com.jallalor.yyhj_lib.widget.WKToast;
import click.FastClickChecker;
import io.rong.imkit.conversation.ConversationFragment;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import java.util.Locale;

import com.jallalor.trimo.route.HostPageType;
import org.json.JSONObject;

import app.util.CommonUtils;

public class IMChatDialogActivity extends BaseAsyncActivity implements View.OnClickListener {


    public ConversationFragment conversationFragment;

    public Conversation.ConversationType conversationType;

    public String chatTargetName;//会话窗口展示的标题
    public String targetId;
    public SharedManager sharedManager;
    public ConstraintLayout rootLayout;
    public ImageView backIcon;
    public StrokeTextView levelString;
    public StrokeTextView levelStrokeText;
    public TextView levelNameText;
    public FrameLayout bannerFrame;
    public FrameLayout giftContainer;
    public TextView distanceView;
    public int guideStep;
    public ImageView favoriteButton;
    public LinearLayout chatTipLayout;
    public Handler typingHandler;
    public CountdownView countdownView;

    public ImageView avatarView;
    public ShapeableImageView avatarImage;
    public ImageView auditingIcon;
    public ImageView avatarFrameIcon; // 头像框
    public TextView nameView;
    public ImageView auditingIcon2;
    public TextView levelText;

    public TextView ageView;
    public ImageView chatIcon;
    public TextView countView;

    public ImageView callIcon;
    public ImageView emojiButton;


    public ImageView closeButton;
    public ImageView moreButton;
    public ImageView moreButton2;
    public LinearLayout audioVideoLayout; // 语音/视频按钮区域
    public LinearLayout contentLayout;    // 主内容区域(ll_content)
    public Handler handler;
    public Runnable delayedRunnable;
    public AnimatorSet animatorSet;

    public AppApiRepository api;

    public boolean audioEnabled;

    public int chatMode;
    public boolean hdUnlockAllowed; // 客服或自己
    public final int msgSpeaking;
    public boolean hasInvite;

    @Override
    public void initData(Bundle savedInstanceState) {
        // This is paired with the unregister call in onDestroy.
        EventBusUtils.register(this);

        api = new AppApiRepository();
        // The repository follows this activity's lifecycle and is detached again in onDestroy.
        getLifecycle().addObserver(api);

        sharedManager = SharedManager.getInstance(mContext);

        try {
            if (getIntent() != null) {
                targetId = getIntent().getStringExtra("targetId");
                String type = getIntent().getStringExtra("ConversationType");
                // A missing target id or conversation type closes the screen before the fragment
                // or any user info is set up.
                if (TextUtils.isEmpty(targetId) || TextUtils.isEmpty(type)) {
                    onBackPressed();
                    return;
                }
                // The conversation type name is upper-cased with a fixed locale so the enum lookup
                // does not depend on the device language. An unknown name throws and ends up in
                // the catch below, which closes the screen.
                conversationType = Conversation.ConversationType.valueOf(type.toUpperCase(Locale.US));

                //尝试从会话列表拿用户信息来显示对方名称
                UserInfo targetUserInfo = RongUserInfoManager.getInstance().getUserInfo(targetId);
                if (targetUserInfo != null) {
                    chatTargetName = targetUserInfo.getName();
                } else {
                    BaseBundle bundle = getIntent().getExtras();
                    if (bundle != null) {
                        chatTargetName = bundle.getString("title");
                    }
                }
                // The name falls back from the IM user cache to the "title" extra, then to the
                // target id itself, so it is never empty here.
                chatTargetName = TextUtils.isEmpty(chatTargetName) ? targetId : chatTargetName;

                if(!CommonUtils.isEmpty2(targetId)){
                    //对方会话id
                    EventBusUtils.sendEvent(new EventBusEvent<>(177, targetId));
                }


            }
            initConversationFragment();

            //获取自己和对方用户信息，及功能可见性
            syncRongUserInfo(sharedManager);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while reading the intent or setting up the conversation closes the
            // screen instead of leaving a half-built chat.
            onBackPressed(); // 兜底
        }
    }

    @Override
    public void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);

        // keyboardEnable lets the soft keyboard resize the layout, so the message input is not
        // hidden behind it.
        mImmersionBar.keyboardEnable(true);
        mImmersionBar.statusBarDarkFont(true, 0.2f);
        // Dark navigation icons on a white bar are only requested where the device supports them.
        if (ImmersionBar.isSupportNavigationIconDark()) {
            mImmersionBar.navigationBarColor(R.color.white);
            mImmersionBar.navigationBarDarkIcon(true);
        }
        mImmersionBar.init();
    }

    @Override
    public void initView() {
        final View statusBar = findViewById(R.id.statusBar);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The placeholder view gets the real status bar height so the content starts below the
        // status bar.
        lp.height = ImmersionBar.getStatusBarHeight(this);
        statusBar.setLayoutParams(lp);

        avatarView = findViewById(R.id.iv_go_back);
        avatarView.setOnClickListener(this);

        findViewById(R.id.ll_other_user).setOnClickListener(this);
        avatarImage = findViewById(R.id.siv_user_header);
        auditingIcon = findViewById(R.id.iv_auditing); // 审核/认证标识
        avatarFrameIcon = findViewById(R.id.iv_avatar_frame);
        nameView = findViewById(R.id.tv_online);
        levelText = findViewById(R.id.tv_lv);
        ageView = findViewById(R.id.tv_status);
        chatIcon = findViewById(R.id.iv_weizhen);
        callIcon = findViewById(R.id.iv_weizhen_small1);
        emojiButton = findViewById(R.id.iv_weizhen_small2);

        //对方名字
        countView = findViewById(R.id.tv_user_name);


        closeButton = findViewById(R.id.iv_voice);
        moreButton = findViewById(R.id.iv_video);
        closeButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);

        moreButton2 = findViewById(R.id.iv_more);
        fullscreenButton = findViewById(R.id.iv_fullscreen);
        audioVideoLayout = findViewById(R.id.ll_audio_video);
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        rootLayout = (ConstraintLayout) findViewById(R.id.cl_intimate);
        rootLayout.setOnClickListener(this);

        backIcon = (ImageView) findViewById(R.id.iv_icon);

        levelString = findViewById(R.id.stv_lv);
        levelStrokeText = (StrokeTextView) findViewById(R.id.stv_level);
      levelNameText = (TextView) findViewById(R.id.tv_level_name);
        giftContainer = (FrameLayout) findViewById(R.id.fl_official_customer_service_certification);
        fullscreenButton.setOnClickListener((View v) -> {
            ViewGroup.MarginLayoutParams contentLayoutParams =
                    (ViewGroup.MarginLayoutParams) getContentLayout(IMChatDialogActivity.this).getLayoutParams();

            // The starting margin is read once per click, so every frame scales the original
            // value. For example, with 300px, a value of 0.5 gives 150px.
            int startHeight = contentLayoutParams.topMargin;


            ValueAnimator animator = ValueAnimator.ofFloat(1, 0);
            animator.setDuration(100);

            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(
                    new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                            float value = (float) animation.getAnimatedValue();

                            contentLayoutParams.topMargin = (int) (startHeight * value);

                            // The same params object is changed in place and set again on each
                            // frame so the new margin is laid out.
                            getContentLayout(IMChatDialogActivity.this).setLayoutParams(contentLayoutParams);

                            // A linear float animation from 1 to 0 ends on exactly 0, so the
                            // fullscreen end state is applied once, on the last frame.
                            if (value == 0) {
                                getContentLayout(IMChatDialogActivity.this).setBackgroundColor(Color.WHITE);
                                statusBar.setVisibility(View.VISIBLE);
                                getMoreIcon(IMChatDialogActivity.this).setVisibility(View.GONE);
                                getBottomBar(IMChatDialogActivity.this).setVisibility(View.VISIBLE);
                            }

                        }
                    });
            animator.start();
        });


        // moreButton2 is hidden for every conversation type.
        if (Conversation.ConversationType.PRIVATE.equals(conversationType)) {
            CommonHelper.setViewVisibility(moreButton2, View.GONE);
        } else {
            CommonHelper.setViewVisibility(moreButton2, View.GONE);
        }

        favoriteButton = (ImageView) findViewById(R.id.iv_goddess_contest);
        favoriteButton.setOnClickListener(this);
        bannerFrame = (FrameLayout) findViewById(R.id.fl_content);
        distanceView = (TextView) findViewById(R.id.tv_qinmidu);
        chatTipLayout = (LinearLayout) findViewById(R.id.ll_chat_tip);


        countdownView = (CountdownView) findViewById(R.id.cv_countdownView);




        initAnimators();

        setupMessageListeners();



        try {
            //是否是客服或自己
            if (targetId.equals(OtherManager.getInstance(mContext).getCustomerRongyunid()) ||
                    (sharedManager.getRongId()).equals(OtherManager.getInstance(mContext).getCustomerRongyunid())) {
                hdUnlockAllowed = true;
            }
            //是否是客服
            audioEnabled=targetId.equals(OtherManager.getInstance(mContext).getCustomerRongyunid());
        } catch (Exception e) {
            e.printStackTrace();
        }
        getOppositePartyUserInfo(0);
    }


    @Override
    public void onBackPressed() {
        // The conversation fragment gets the back press first. The activity only finishes when the
        // fragment does not consume it.
        if (conversationFragment == null || !conversationFragment.onBackPressed()) {
            super.onBackPressed();
        }

        // These steps run even when the fragment consumed the back press: the IM conversation
        // route points back to ConversationActivity, and the open-chat target is cleared.
        RouteUtils.registerActivity(RouteUtils.RongActivityType.ConversationActivity, ConversationActivity.class);
        EventBusUtils.sendEvent(new EventBusEvent<>(177, ""));
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat clicks are dropped before any branch runs.
        if (FastClickChecker.isFastClick()) {
            return;
        }
        // This is checked on every click, but only the voice and video buttons use the result.
        boolean guideLocked =ClickToJudgeUtil.isJudgmentIsUnlock(mContext, targetId, guideStep, true);

        switch (v.getId()) {
            case R.id.iv_go_back:
                onBackPressed();
                break;

            case R.id.iv_goddess_contest:

                HostActivity.launchModule(HostPageType.GODDESS_GAME_LIST);
                break;
            case R.id.iv_more:
                //上方右更多
                RelatedSettingsActivity.newInstance(mContext, targetId, conversationType.getName());
                break;
            case R.id.iv_voice:
                //为true时，我们拦截
                if(guideLocked) return;
                // The invite flag is reset so a call started from these buttons does not count as
                // an invite.
                hasInvite = false;
                tryStartVideoVoiceChat();
                // The analytics event passes 1 for the voice button and 2 for the video button,
                // along with the current chatMode.
                AdjustUtil.addVideoButtonEvent(mContext, 1, 2,chatMode);
                break;

            case R.id.iv_video:
                if(guideLocked) return;
                hasInvite = false;
                tryStartVideoChat();
                AdjustUtil.addVideoButtonEvent(mContext, 2, 2,chatMode);
                break;

            // 点击头像进入个人主页
            case R.id.ll_more:
            case R.id.siv_header:
            case R.id.ll_other_user:
                try {
                    // Tapping the header of a customer service chat never opens a profile.
                    if(targetId.equals(OtherManager.getInstance(mContext).getCustomerRongyunid())){
                        return;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }


                // A profile only opens for a positive chatMode, which is passed to the profile
                // page.
                if (chatMode > 0) {
                    PersonalHomepageActivity.start(mContext, chatMode);
                }
                break;
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // This shared flag is reset when the chat screen is destroyed.
        TaskGiftIDUtil.bAppointBlogger = false;
        EventBusUtils.unregister(this);
        getLifecycle().removeObserver(api);
        if (typingHandler != null) {
            // Queued callbacks are removed so nothing runs against destroyed views.
            typingHandler.removeCallbacksAndMessages(null);
            typingHandler = null;
        }
        cancelAnimations();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
            delayedRunnable = null;
        }
        releasePlayer();
    }

    public ImageView fullscreenButton; // “全屏”按钮



    /**
     * The API call comes first. The chat message to the target is sent only after the server
     * reports success.
     */
    private void sendGiftNotification(int giftId, String giftName) {
        api.sendGift2(
                chatMode,
                giftId,
                new AppApiRepository.ResultCallback<BaseBean<Void>>() {
                    @Override
                    public void onSuccess(BaseBean<Void> body) {
                        // When the status is false, the dialog stays open and nothing is shown.
                        if (body.isStatu()) {
                            WKToast.show(body.getMsg());
                            // 关闭弹窗
                            getSendVideoReelDialog(IMChatDialogActivity.this).dismiss();

                            JSONObject jsonObject = new JSONObject();
                            try {
                                String userName = getSharedManager(IMChatDialogActivity.this).getUserNickName();
                                if (TextUtils.isEmpty(userName)) {
                                    // The sender name falls back from the nickname to the account
                                    // name.
                                    userName = getSharedManager(IMChatDialogActivity.this).getUser_Account();
                                }
                                UserInfo userInfo = new UserInfo(getSharedManager(IMChatDialogActivity.this).getRongId(), userName, Uri.parse(getSharedManager(IMChatDialogActivity.this).getUser_Icon()));
                                // The gift id is stored as a string in the JSON payload.
                                jsonObject.put("giftId", String.valueOf(giftId));
                                jsonObject.put("name", giftName);
                                jsonObject.put("sender", userName);
                                jsonObject.put("receiver", getTargetId(IMChatDialogActivity.this));
                                MessageContent content = new SendVideoReelMessage(jsonObject.toString().getBytes("utf-8"));
                                content.setUserInfo(userInfo);
                                io.rong.imlib.model.Message msgObj = io.rong.imlib.model.Message.obtain(targetId, Conversation.ConversationType.PRIVATE, content);
                                RongImManager.getInstance().sendMediaMessage(msgObj, getString(R.string.txt_new_video_reel_message), getString(R.string.txt_new_video_reel_message));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        // On a request error, the dialog stays open so the user can try again.
                        WKToast.show(e.getDisplayMessage());
                    }
                }
        );
    }

}
