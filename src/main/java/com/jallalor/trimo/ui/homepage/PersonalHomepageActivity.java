/*
 * Shows another user's profile page with a photo banner, follow and chat actions, relationship
 * scores and three tabbed fragments. initData(Bundle) must run first, because it reads the intent
 * extras, creates the repository and sets isSelf and the tab titles. initView then waits out an
 * optional enter transition before bindViews wires every view and calls loadUserInfo. A successful
 * load stores the profile bean, and initData() fills the header, banner, buttons and fragments
 * from it. Clicks go through one onClick switch to repository requests, chat or call screens and
 * popups, while EventBus events keep follow state in sync or trigger a full reload.
 */
package com.jallalor.trimo.ui.homepage;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import app.social.AppApiRepository;

import com.zhpan.bannerview.BaseViewHolder;

import com.google.android.material.appbar.AppBarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.XXPermissions;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.PersonalInfoBean;
import com.jallalor.networklib.bean.PhotoBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.hzn.lib.EasyTransition;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.dialog.ChatBottomDialog;
import com.jallalor.trimo.ui.fragment.PersonalHomepageAboutFragment;
import com.jallalor.trimo.ui.fragment.PersonalHomepageCommentFragment;
import com.jallalor.trimo.ui.fragment.PersonalHomepageDynamicFragment;
import com.jallalor.trimo.ui.message.AppointmentTimeActivity;
import com.jallalor.trimo.ui.message.ChatExperienceActivity;
import com.jallalor.trimo.ui.mine.MineRechargeGemDialogActivity;
import com.jallalor.trimo.ui.square.Report2Activity;
import com.jallalor.yyhj_lib.adapter.FragmentViewPagerAdapter;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.dialog.CommonDialog;
import com.jallalor.yyhj_lib.model.EventBusEntity;
import com.jallalor.yyhj_lib.model.MessageFeeBean;
import com.jallalor.yyhj_lib.util.DateUtil;
import com.jallalor.yyhj_lib.util.DeviceUtil;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.L;
import com.jallalor.yyhj_lib.util.PictureSelectorUtil;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;
import com.jallalor.yyhj_lib.widget.WkRelativeLayout;
import com.jallalor.yyhj_lib.widget.blur.RealtimeBlurView;
import com.jallalor.yyhj_lib.widget.getactivity.PermissionCallback;
import com.jallalor.yyhj_lib.widget.magicindicator.LinePagerIndicator;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.indicator.IndicatorView;

import org.greenrobot.eventbus.Subscribe;

import net.lucode.hackware.magicindicator.ViewPagerHelper;

import app.im.RongImManager;

import io.rong.callkit.RongCallKit;
import io.rong.callkit.SingleCallActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.greenrobot.eventbus.ThreadMode;

import razerdp.basepopup.QuickPopupBuilder;
import razerdp.basepopup.QuickPopupConfig;

import androidx.core.content.ContextCompat;

import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder;
import net.lucode.hackware.magicindicator.buildins.UIUtil;

import static com.jallalor.yyhj_lib.util.CommonHelper.from;
import static com.jallalor.yyhj_lib.util.CommonHelper.setViewVisibility;
import static com.jallalor.yyhj_lib.util.Util.formatMoneyNotUnit;

/**
 * Most click handlers need personalInfo and do nothing while it is still null, which covers the
 * time before the first successful load. The view fields stay null until bindViews runs after the
 * initView delay.
 */
public class PersonalHomepageActivity extends BaseAsyncActivity implements View.OnClickListener {
    //关系
    public TextView familiarText, intimacyText;
    /**
     * Only one of these three relationship panels is visible at a time; showRelationship switches
     * between them.
     */
    public LinearLayout intimacyLayout;
    public LinearLayout matchLayout;
    public TextView matchText;

    /**
     * The global top edge of this view sets the height given to bottomView in the app bar offset
     * listener.
     */
    public View bottomTopView;
    /**
     * The global top edge of this image sets the height of blurView and cardView in the app bar
     * offset listener.
     */
    public ImageView handleImage;
    public View topView;
    public View bottomView;
    public CardView cardView;
    /**
     * Its height is rewritten on every distinct app bar offset, so layout XML heights for it are
     * overwritten once scrolling starts.
     */
    public RealtimeBlurView blurView;

    // data
    public int userId;
    /**
     * When non-empty, initView runs the enter transition and delays binding by 400 ms; when empty,
     * binding waits 100 ms and content appears without animation.
     */
    public String bgPath;
    /**
     * Tab titles from a string array resource. The tab count comes from its size, while the pager
     * always holds three fragments, so the array is expected to have three entries.
     */
    public List<String> tags = null;
    /**
     * True when the stored login id string equals userId. It hides the more menu, the follow
     * buttons and the chat button a blogger sees on other profiles.
     */
    public boolean isSelf = false;
    /**
     * Replaced on every successful load, including reloads triggered by album or attribute events.
     */
    public PersonalInfoBean personalInfo;
    public SharedManager sharedManager;
    public String rongyunId;
    /**
     * Built lazily on the first block request and reused for every later one.
     */
    public CommonDialog maskDialog;
    /**
     * Filled by the first successful fee request and never cleared in this class, so later voice
     * or video taps reuse the same prices.
     */
    public MessageFeeBean messageFee;
    /**
     * Registered as a lifecycle observer in initData(Bundle) and removed in onDestroy.
     */
    public AppApiRepository repository;
    //介绍fragment
    public PersonalHomepageAboutFragment aboutFragment;
    //动态fragment
    public PersonalHomepageDynamicFragment dynamicFragment;
    //评论fragment
    public PersonalHomepageCommentFragment commentFragment;

    /*
     * init UI
     */
    public View titleBar;
    public View statusBarView;
    public LinearLayout contentLayout;
    public WkRelativeLayout loadStateLayout;
    public AppBarLayout appBarLayout;
    public ImageView backButton, clockButton, voiceButton, videoButton, chatButton, moreButton;
    /**
     * Data behind the banner. It is rebuilt on each load, and the banner click preview reads it
     * directly.
     */
    public List<PhotoBean> photos;
    public ImageView headerImage;
    public BannerViewPager<PhotoBean> bannerPager;
    public IndicatorView bannerIndicator;
    public TextView followedText, followText;
    public TextView nameText;
    public ImageView sexImage;
    public TextView ageAddressText;
    public ImageView realImage, liveImage;
    public MagicIndicator tabIndicator;
    public ViewPager viewPager;
    public LinearLayout relationshipLayout;
    public ImageView relationshipCloseButton;
    public LinearLayout familiarLayout;

    //布局创建完成
    public boolean firstOffsetUpdate = true;
    /**
     * App bar offsets are zero or negative, so starting at -1 lets the first callback at the
     * expanded offset 0 through, and repeated equal offsets are skipped.
     */
    public int lastOffset = -1;
    // 没有相册时使用头像占位
    public boolean placeholderPhoto = false;

    /**
     * Each relationship panel has two buttons that switch to the other two panels. For example,
     * the familiar panel's two buttons call showRelationship(1) and showRelationship(2).
     */
    private void initRelationshipViews() {
        relationshipLayout = (LinearLayout) findViewById(R.id.ll_relationship);
        relationshipCloseButton = (ImageView) findViewById(R.id.iv_relationship_close);
        relationshipCloseButton.setOnClickListener(this);
        familiarLayout = (LinearLayout) findViewById(R.id.ll_shuxidu);
        familiarText = (TextView) findViewById(R.id.tv_shuxidu);
        findViewById(R.id.tv_shuxidu_qinmi).setOnClickListener(this);
        findViewById(R.id.tv_shuxidu_pipei).setOnClickListener(this);

        intimacyLayout = (LinearLayout) findViewById(R.id.ll_qinmidu);
        intimacyText = (TextView) findViewById(R.id.tv_qinmidu);
        findViewById(R.id.tv_qinmidu_pipei).setOnClickListener(this);
        findViewById(R.id.tv_qinmidu_shuxi).setOnClickListener(this);

        matchLayout = (LinearLayout) findViewById(R.id.ll_pipeidu);
        matchText = (TextView) findViewById(R.id.tv_pipeidu);
        findViewById(R.id.tv_pipeidu_shuxi).setOnClickListener(this);
        findViewById(R.id.tv_pipeidu_qinmi).setOnClickListener(this);
    }

    /**
     * Sizes four status bar spacer views to the real status bar height and sets up the title bar
     * buttons. The same LayoutParams instance is given to all four views.
     */
    private void initTitleBar() {
        titleBar = findViewById(R.id.layout_titlebar);
        statusBarView = findViewById(R.id.viewStatusBar);
        LinearLayout.LayoutParams ps = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only the height is replaced; the width stays MATCH_PARENT.
        ps.height = ImmersionBar.getStatusBarHeight(this);
        statusBarView.setLayoutParams(ps);
        findViewById(R.id.statusBarEx).setLayoutParams(ps);
        findViewById(R.id.statusBar).setLayoutParams(ps);
        findViewById(R.id.view_relationship_statusbar).setLayoutParams(ps);
        backButton = (ImageView) findViewById(R.id.iv_go_back);
        backButton.setOnClickListener(this);
        // Clock, voice, video and chat get their click listeners later, in initData(), and only
        // when the blogger rules there show them.
        clockButton = (ImageView) findViewById(R.id.iv_clock);
        voiceButton = (ImageView) findViewById(R.id.iv_voice);
        videoButton = (ImageView) findViewById(R.id.iv_video);
        chatButton = (ImageView) findViewById(R.id.iv_chat);
        moreButton = (ImageView) findViewById(R.id.iv_more);

        findViewById(R.id.ll_relation).setOnClickListener(this);

        // isSelf must already be set, which holds because initData(Bundle) runs before bindViews
        // calls this.
        if (isSelf) {
            setViewVisibility(moreButton, View.GONE);
        } else {
            setViewVisibility(moreButton, View.VISIBLE);
            moreButton.setOnClickListener(this);
        }
    }

    /**
     * The list order is the tab order: about at 0, dynamic at 1, comment at 2. An offscreen limit
     * of 3 keeps all three pages attached, so the setters called in initData() reach fragments
     * that stay alive.
     */
    private void initViewPager() {
        viewPager.setOffscreenPageLimit(3);
        List<Fragment> fragments = new ArrayList<>();
        aboutFragment = new PersonalHomepageAboutFragment();
        fragments.add(aboutFragment);
        dynamicFragment = new PersonalHomepageDynamicFragment();
        fragments.add(dynamicFragment);
        commentFragment = new PersonalHomepageCommentFragment();
        fragments.add(commentFragment);
        viewPager.setAdapter(new FragmentViewPagerAdapter(getSupportFragmentManager(), fragments));
    }

    /**
     * 打开主页
     *
     * @param context
     */
    public static void start(Context context, int userId) {
        // Delegates entirely to PersonalHomepage2Activity.start, so callers of this helper open
        // that activity rather than this one.
        PersonalHomepage2Activity.start(context, userId);
    }


    /**
     * 初始化banner
     */
    private void initBanner() {
        // Auto-plays every 4000 ms with a 1200 ms slide and loops. Each successful load calls this
        // again with the fresh photos list through create(photos).
        bannerPager.setAutoPlay(true)
                .setCanLoop(true)
                .setInterval(4000)
                .setScrollDuration(1200)
                .setIndicatorView(bannerIndicator)
                .setIndicatorStyle(4)
                .setIndicatorSlideMode(4)
                .setIndicatorSliderGap(getResources().getDimensionPixelOffset(R.dimen.dp_3))
                .setIndicatorSliderWidth(getResources().getDimensionPixelOffset(R.dimen.dp_4), getResources().getDimensionPixelOffset(R.dimen.dp_10))
                .setIndicatorHeight(getResources().getDimensionPixelOffset(R.dimen.dp_4))
                .setIndicatorSliderColor(ContextCompat.getColor(mContext, R.color.white), ContextCompat.getColor(mContext, R.color.white))
                .setAdapter(new BaseBannerAdapter<PhotoBean>() {
                    @Override
                    public void bindData(BaseViewHolder<PhotoBean> holder, final PhotoBean data, final int position, int pageSize) {
                        ImageView ivBanner = (ImageView) holder.findViewById(R.id.iv_banner);
                        // A photo with a screenshot URL shows that screenshot fitted inside the
                        // page; otherwise the main image is center-cropped to fill it.
                        if (!TextUtils.isEmpty(data.getImage_screenshot())) {
                            GlideImageLoad.loadFitCenterImage(mContext, data.getImage_screenshot(), ivBanner);
                        } else {
                            GlideImageLoad.loadCenterCropImage(mContext, data.getImage(), ivBanner);
                        }
                    }

                    @Override
                    public int getLayoutId(int viewType) {
                        return R.layout.personal_info_banner_item;
                    }
                })
                .registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                    @Override
                    public void onPageScrollStateChanged(int state) {
                        super.onPageScrollStateChanged(state);
                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                    }

                    @Override
                    public void onPageSelected(int position) {
                        super.onPageSelected(position);
                    }
                })
                .setOnPageClickListener(new BannerViewPager.OnPageClickListener() {
                    @Override
                    public void onPageClick(View clickedView, int position) {
                        // The preview always uses the main image URLs, even for pages that
                        // displayed a screenshot, and opens at the tapped position.
                        ArrayList<String> photoList = new ArrayList<String>();
                        for (PhotoBean p : photos) {
                            photoList.add(p.getImage());
                        }
                        PictureSelectorUtil.showPhotoViewPreview(mContext, photoList, position, false);
                    }
                })
                .create(photos);
    }

    /**
     * 设置状态栏文字黑色
     *
     * @param isDark
     */
    private void setStatusBarDarkFont(boolean isDark) {
        // mImmersionBar is created in initImmersionBar; before that, calls here do nothing.
        if (mImmersionBar != null) {
            mImmersionBar.statusBarDarkFont(isDark, 0.2F);
            mImmersionBar.init();
        }
    }

    /**
     * 聊天收费
     */
    private void showChatFee(final int chatType) {
        // chatType 0 is text, 1 is voice and 2 is video. A fee line is built only when the
        // matching price is above 0; for example, video at 30 formats "30" into the per-minute
        // string and shows the confirm dialog. With a price of 0 the string stays empty and the
        // chat starts without asking. For type 0, nothing is started on either path.
        String feeString = "";
        if (chatType == 0 && messageFee.getChatdiamond() > 0) {
            feeString = getString(R.string.s_xiegan_tiao, formatMoneyNotUnit(String.valueOf(messageFee.getChatdiamond())));
        } else if (chatType == 1 && messageFee.getVoicediamond() > 0) {
            feeString = getString(R.string.s_xiegan_min, formatMoneyNotUnit(String.valueOf(messageFee.getVoicediamond())));
        } else if (chatType == 2 && messageFee.getVideodiamond() > 0) {
            feeString = getString(R.string.s_xiegan_min, formatMoneyNotUnit(String.valueOf(messageFee.getVideodiamond())));
        }

        if (!TextUtils.isEmpty(feeString)) {
            // The dialog gets the fee bean and the user id; confirming calls startChat with the
            // same chatType.
            ChatBottomDialog dialog = new ChatBottomDialog(mContext, personalInfo.getInfo().getNickname(), feeString)
                    .setFeeInfo(chatType, messageFee, personalInfo.getInfo().getId()).setListener(new ChatBottomDialog.OnChatClickListener() {
                        @Override
                        public void onChatClick() {
                            if (chatType != 0) {
                                startChat(chatType);
                            }
                        }
                    });
            dialog.show();
        } else {
            if (chatType != 0) {
                startChat(chatType);
            }
        }
    }

    /**
     * 切换关系显示
     *
     * @param type 0：熟悉度，1：亲密度，2：匹配度
     */
    private void showRelationship(int type) {
        // Any type other than 0, 1 or 2 leaves all three panels as they are.
        switch (type) {
            case 0:
                setViewVisibility(familiarLayout, View.VISIBLE);
                setViewVisibility(intimacyLayout, View.GONE);
                setViewVisibility(matchLayout, View.GONE);
                break;
            case 1:
                setViewVisibility(familiarLayout, View.GONE);
                setViewVisibility(intimacyLayout, View.VISIBLE);
                setViewVisibility(matchLayout, View.GONE);
                break;
            case 2:
                setViewVisibility(familiarLayout, View.GONE);
                setViewVisibility(intimacyLayout, View.GONE);
                setViewVisibility(matchLayout, View.VISIBLE);
                break;
        }
    }

    /*
     * 屏蔽确认弹窗
     */
    private void showMaskDialog() {
        if (maskDialog == null) {
            maskDialog = new CommonDialog(mContext)
                    .setContent(getString(R.string.txt_immediate_mask))
                    .setNoTxt(getString(R.string.cancel))
                    .setYesTxt(getString(R.string.immediate_mask))
                    .setbShowClose(false)
                    .setClickListener(new CommonDialog.OnClickListener() {
                        @Override
                        public void onYesClick() {
                            // Confirming sends the block request; cancelling only closes the
                            // dialog.
                            blockUser();
                        }

                        @Override
                        public void onNoClick() {

                        }
                    });
        }
        maskDialog.show();
    }

    /**
     * Uses the fourth popup layout when the user is already followed (picked) and the third
     * otherwise. Action 1 toggles follow, action 2 asks to block and action 3 opens the report
     * screen.
     */
    private void showMorePopup(View anchorView) {
        int contentView = R.layout.popup_square_other_more3;
        if (personalInfo.isPick()) {
            contentView = R.layout.popup_square_other_more4;
        }
        QuickPopupBuilder.with(PersonalHomepageActivity.this)
                .contentView(contentView)
                .config(new QuickPopupConfig()
                        .gravity(Gravity.BOTTOM)
                        .backgroundColor(ContextCompat.getColor(mContext, R.color.black20))
                        .withClick(R.id.tv_action1, view -> {
                            onFollowOrPickClick(view);
                        }, true)
                        .withClick(R.id.tv_action2, view -> {
                            onMaskClick(view);
                        }, true)
                        .withClick(R.id.tv_action3, view -> {
                            onReportClick(view);
                        }, true)
                ).show(anchorView);
    }

    /**
     * A followed user is sent type 3, which followUser treats as unfollow; everyone else is sent
     * type 1 to follow.
     */
    public final void onFollowOrPickClick(View view) {
        if (personalInfo.isPick()) {
            followUser(3);
        } else {
            followUser(1);
        }
    }

    public final void onMaskClick(View view) {
        showMaskDialog();
    }

    public final void onReportClick(View view) {
        Report2Activity.startReportUser(mContext, personalInfo.getInfo().getId());
    }

    /**
     * Sends block type 1 for this profile's id. On success it broadcasts BLACK_OTHER to other
     * screens and marks black_type 1 only on the local bean, without reloading.
     */
    private void blockUser() {
        repository.blockUser(1, personalInfo.getInfo().getId(), new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> result) {
                if (result.isStatu()) {
                    EventBusEntity entity = new EventBusEntity();
                    entity.userid = personalInfo.getInfo().getId();
                    EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.BLACK_OTHER, entity));
                    showToast(getString(R.string.black_success));
                    personalInfo.getInfo().setBlack_type(1);
                }
            }

            @Override
            public void onError(ApiException ex) {
                showToast(ex.getDisplayMessage());
            }
        });
    }

    /**
     * Type 3 opens the IM private chat straight away with no server call. Voice (1) and video (2)
     * first go through repository.startChat, and only a true status starts the call.
     */
    private void startChat(final int chatType) {
        //私聊页面
        if (chatType == 3) {
            RongImManager.getInstance().startPrivateChat(mContext, personalInfo.getInfo().getRongyunid(), personalInfo.getInfo().getNickname());
            return;
        }

        // The price flag is 2 only for video when the fee bean has format_price set, otherwise 1.
        // Short-circuiting means messageFee is read only for video, which is reached after
        // checkChatFee has filled it.
        repository.startChat(chatType, personalInfo.getInfo().getRongyunid(), from, (chatType == 2 && messageFee.isFormat_price()) ? 2 : 1, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> result) {
                if (result.isStatu()) {
                    //聊天页面
                    if (chatType == 3) {
                        RongImManager.getInstance().startPrivateChat(mContext, personalInfo.getInfo().getRongyunid(), personalInfo.getInfo().getNickname());
                    } else {
                        // Sets the caller-side label shown by the call screen before the call is
                        // started.
                        SingleCallActivity.callName = mContext.getString(R.string.txt_calling);
                        // Type 2 starts a video call and every other type an audio call, both to
                        // the target's IM id.
                        RongCallKit.startSingleCall(mContext, personalInfo.getInfo().getRongyunid(), (chatType == 2) ? RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO : RongCallKit.CallMediaType.CALL_MEDIA_TYPE_AUDIO);
                    }
                }
            }

            @Override
            public void onError(ApiException ex) {
                showToast(ex.getDisplayMessage());
            }
        });

    }

    // 1：关注，其他：取消关注
    private void followUser(int followType) {
        if (personalInfo != null && personalInfo.getInfo() != null) {
            final int type = followType;
            repository.setFollow(followType, personalInfo.getInfo().getId(), new AppApiRepository.ResultCallback<BaseBean<Void>>() {
                @Override
                public void onSuccess(BaseBean<Void> result) {
                    if (result.isStatu()) {
                        EventBusEntity entity = new EventBusEntity();
                        entity.userid = personalInfo.getInfo().getId();
                        if (type == 1) {
                            showToast(getString(R.string.followed));
                            EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.FOLLOW_USER, entity));
                        } else {
                            showToast(getString(R.string.unfollowed));
                            EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.UNFOLLOW_USER, entity));
                        }
                    }
                }

                @Override
                public void onError(ApiException ex) {
                    showToast(ex.getDisplayMessage());
                }
            });
        }
    }

    /**
     * Shows the loading state with dark status icons and the title bar visible. On success, a
     * profile with info hides them and runs initData(). A true status with missing data shows the
     * no-data state, a false status shows the fail state, and a network error shows a toast and
     * the net-error state. Retrying from the state layout calls this method again.
     */
    private void loadUserInfo() {
        loadStateLayout.loadState();
        setStatusBarDarkFont(true);
        setViewVisibility(statusBarView, View.VISIBLE);
        setViewVisibility(titleBar, View.VISIBLE);
        repository.getUserMaterial2(String.valueOf(userId), 0, new AppApiRepository.ResultCallback<BaseBean<PersonalInfoBean>>() {
            @Override
            public void onSuccess(BaseBean<PersonalInfoBean> result) {
                if (result.isStatu()) {
                    if (result.getData() != null && result.getData().getInfo() != null) {
                        loadStateLayout.loadSuccess();
                        // Switches back to light status icons once the full-screen banner will sit
                        // under the status bar.
                        setStatusBarDarkFont(false);
                        setViewVisibility(statusBarView, View.GONE);
                        setViewVisibility(titleBar, View.GONE);
                        personalInfo = result.getData();
                        initData();
                    } else {
                        loadStateLayout.loadNoData();
                    }
                } else {
                    loadStateLayout.loadFail();
                }
            }

            @Override
            public void onError(ApiException ex) {
                showToast(ex.getDisplayMessage());
                loadStateLayout.loadNetError();
            }
        });
    }

    /**
     * Fetches fees once by the target's IM id, caches them in messageFee and then shows the fee
     * prompt. When the cache is filled, the prompt shows at once. A failed or false response
     * leaves the tap without a visible result.
     */
    private void checkChatFee(final int chatType) {
        if (messageFee == null) {
            repository.getMessageFee2(personalInfo.getInfo().getRongyunid(), new AppApiRepository.ResultCallback<BaseBean<MessageFeeBean>>() {
                @Override
                public void onSuccess(BaseBean<MessageFeeBean> result) {
                    if (result.isStatu()) {
                        if (result.getData() != null) {
                            messageFee = result.getData();
                            showChatFee(chatType);
                        }
                    }
                }

                @Override
                public void onError(ApiException ex) {

                }
            });
        } else {
            showChatFee(chatType);
        }
    }


    private void initAppBar() {
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        // Keeps the blurred area, the card and the bottom view sized to the part of the header
        // uncovered by scrolling.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (lastOffset != verticalOffset) {
                    lastOffset = verticalOffset;
                    // The same Rect is filled twice, so the first height must be computed before
                    // bottomTopView overwrites it.
                    Rect rect = new Rect();
                    handleImage.getGlobalVisibleRect(rect);
                    //设置滑动出来区域
                    int height = headerImage.getHeight() - rect.top;
                    //滑动出来区域的封面显示
                    bottomTopView.getGlobalVisibleRect(rect);
                    // Example: a 2000 px header image with bottomTopView's top at 1700 px gives
                    // bottomView a height of 300 px.
                    int height2 = headerImage.getHeight() - rect.top;
                    L.e("ssphunhun", "siv_empty_photo.getHeight() = " + headerImage.getHeight() + "，rect.top = " + rect.top + "，height = " + height + "，height2 = " + height2);

                    ViewGroup.LayoutParams bvp = blurView.getLayoutParams();
                    bvp.height = height;
                    blurView.setLayoutParams(bvp);

                    // The first update is posted rather than applied directly, with a 50 ms delay
                    // when the avatar placeholder is shown and no delay otherwise. The heights are
                    // captured from this callback.
                    if (firstOffsetUpdate) {
                        firstOffsetUpdate = false;
                        cardView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ViewGroup.LayoutParams cvp = cardView.getLayoutParams();
                                cvp.height = height;
                                cardView.setLayoutParams(cvp);

                                ViewGroup.LayoutParams tvp = bottomView.getLayoutParams();
                                tvp.height = height2;
                                bottomView.setLayoutParams(tvp);
                            }
                        }, placeholderPhoto ? 50 : 0);

                    } else {
                        ViewGroup.LayoutParams cvp = cardView.getLayoutParams();
                        cvp.height = height;
                        cardView.setLayoutParams(cvp);

                        ViewGroup.LayoutParams tvp = bottomView.getLayoutParams();
                        tvp.height = height2;
                        bottomView.setLayoutParams(tvp);
                    }

                }
            }
        });
    }

    /**
     * Sizes the banner to the full screen width and the window height minus the navigation bar, so
     * it covers the header area. The lifecycle link added here is removed in onDestroy.
     */
    private void initBannerView() {
        //banner
        bannerPager = (BannerViewPager<PhotoBean>) findViewById(R.id.banner_view);
        bannerPager.setLifecycleRegistry(getLifecycle());
        ViewGroup.LayoutParams lp = bannerPager.getLayoutParams();
        lp.width = DeviceUtil.getScreenWidth(this);
        lp.height = DeviceUtil.getRealWindowHeightSubtractNavigationBar(this);
        bannerIndicator = (IndicatorView) findViewById(R.id.indicator_view);
    }

    /**
     * Builds one tab per title and binds the indicator to the view pager. The drawn line indicator
     * uses transparent colors, so the visible marker is the per-title indicator view inside each
     * title layout.
     */
    private void initTabIndicator() {
        //关于，动态，评论
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count comes from the title array, not from the fragment list.
                return tags.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                linePagerIndicator.setLineHeight(UIUtil.dip2px(context, 3));
                linePagerIndicator.setLineWidth(UIUtil.dip2px(context, 17));
                linePagerIndicator.setRoundRadius(UIUtil.dip2px(context, 10));
                linePagerIndicator.setStartInterpolator(new AccelerateInterpolator());
                linePagerIndicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                linePagerIndicator.setGradientColors(ContextCompat.getColor(mContext, R.color.transparent), ContextCompat.getColor(mContext, R.color.transparent));
                return linePagerIndicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                commonPagerTitleView.setContentView(R.layout.personal_homepage_view_pager_title);
                // Each title layout has two variants: the first tab uses rl_tab1 with indicator1,
                // and every later tab uses rl_tab2 with indicator2.
                final RelativeLayout pt1 = (RelativeLayout) commonPagerTitleView.findViewById(R.id.rl_tab1);
                final RelativeLayout pt2 = (RelativeLayout) commonPagerTitleView.findViewById(R.id.rl_tab2);
                final TextView name1 = (TextView) commonPagerTitleView.findViewById(R.id.tv_name1);
                final TextView name2 = (TextView) commonPagerTitleView.findViewById(R.id.tv_name2);
                final View indicator1 = commonPagerTitleView.findViewById(R.id.view_indicator1);
                final View indicator2 = commonPagerTitleView.findViewById(R.id.view_indicator2);

                // Selected tabs use white text; unselected tabs use the lighter grey color.
                final int CS = ContextCompat.getColor(mContext, R.color.white);
                final int CW = ContextCompat.getColor(mContext, R.color.color_e9e9e9);

                if (index == 0) {
                    setViewVisibility(pt1, View.VISIBLE);
                    setViewVisibility(pt2, View.GONE);
                    name1.setTextColor(CS);
                    name1.setText(tags.get(index));
                    setViewVisibility(indicator1, View.VISIBLE);
                } else {
                    setViewVisibility(pt1, View.GONE);
                    setViewVisibility(pt2, View.VISIBLE);
                    name2.setTextColor(CW);
                    name2.setText(tags.get(index));
                    setViewVisibility(indicator2, View.GONE);
                }

                // Tapping a title moves the pager; ViewPagerHelper then drives the enter, leave
                // and selection callbacks below.
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onEnter(int i, int i2, float v, boolean b) {
                        // Blends from the unselected to the selected color by the scroll fraction;
                        // at 0.5 the text sits halfway between the two.
                        int color = ArgbEvaluatorHolder.eval(v, CW, CS);
                        name1.setTextColor(color);
                        name2.setTextColor(color);
                    }

                    @Override
                    public void onDeselected(int i, int i2) {
                        name1.setTextColor(CW);
                        name2.setTextColor(CW);
                        setViewVisibility(indicator1, View.GONE);
                        setViewVisibility(indicator2, View.GONE);
                    }

                    @Override
                    public void onSelected(int i, int i2) {
                        name1.setTextColor(CS);
                        name2.setTextColor(CS);
                        if (i == 0) {
                            setViewVisibility(pt1, View.VISIBLE);
                            setViewVisibility(pt2, View.GONE);
                            setViewVisibility(indicator1, View.VISIBLE);
                        } else {
                            setViewVisibility(pt1, View.GONE);
                            setViewVisibility(pt2, View.VISIBLE);
                            setViewVisibility(indicator2, View.VISIBLE);
                        }
                    }

                    @Override
                    public void onLeave(int i, int i2, float v, boolean b) {
                        // The reverse blend: the leaving title fades from the selected to the
                        // unselected color as the fraction grows.
                        int color = ArgbEvaluatorHolder.eval(v, CS, CW);
                        name1.setTextColor(color);
                        name2.setTextColor(color);
                    }
                });
                return commonPagerTitleView;
            }
        });
        tabIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(tabIndicator, viewPager);
    }

    /**
     * Actions that need profile data check personalInfo first, so taps made before the first
     * successful load are ignored. Follow, back and the relationship switches do not need that
     * check.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_clock:
                if (personalInfo != null) {
                    AppointmentTimeActivity.start(mContext, userId);
                }
                break;
            case R.id.iv_voice:
                if (personalInfo != null) {
                    // A voice call needs microphone and storage permission. The fee check runs
                    // only when every requested permission is granted.
                    XXPermissions.with(this)
                            .permission(Manifest.permission.RECORD_AUDIO)
                            .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .request(new PermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    super.onGranted(permissions, all);
                                    if (all) {
                                        checkChatFee(1);
                                    }
                                }
                            });
                }
                break;
            case R.id.iv_video:
                if (personalInfo != null) {
                    // A video call also needs the camera; a partial grant stops here, just as it
                    // does for voice.
                    XXPermissions.with(this)
                            .permission(Manifest.permission.CAMERA)
                            .permission(Manifest.permission.RECORD_AUDIO)
                            .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .request(new PermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    super.onGranted(permissions, all);
                                    if (all) {
                                        checkChatFee(2);
                                    }
                                }
                            });
                }
                break;
            case R.id.iv_chat:
                if (personalInfo != null) {
                    // The chat button goes straight to the IM private chat (type 3), with no fee
                    // check.
                    startChat(3);
                }
                break;
            case R.id.iv_more:
                if (personalInfo != null) {
                    showMorePopup(moreButton);
                }

                break;
            case R.id.iv_go_back:
                onBackPressed();
                break;
            case R.id.tv_follow:
                followUser(1);
                break;
            // Type 3 unfollows, as described in followUser.
            case R.id.tv_followed:
                followUser(3);
                break;
            case R.id.iv_relationship_close:
                // Closing the relationship panel restores exactly the six views that opening it
                // hid.
                setViewVisibility(relationshipLayout, View.GONE);
                setViewVisibility(topView, View.VISIBLE);
                setViewVisibility(bottomView, View.VISIBLE);
                setViewVisibility(cardView, View.VISIBLE);
                setViewVisibility(appBarLayout, View.VISIBLE);
                setViewVisibility(viewPager, View.VISIBLE);
                break;
            // Opening the relationship panel hides the header parts, the app bar and the pager so
            // the panel fills the page.
            case R.id.ll_relation:
                setViewVisibility(relationshipLayout, View.VISIBLE);
                setViewVisibility(topView, View.GONE);
                setViewVisibility(bottomView, View.GONE);
                setViewVisibility(cardView, View.GONE);
                setViewVisibility(appBarLayout, View.GONE);
                setViewVisibility(viewPager, View.GONE);
                break;
            case R.id.tv_shuxidu_qinmi:
                showRelationship(1);
                break;
            case R.id.tv_shuxidu_pipei:
                showRelationship(2);
                break;
            case R.id.tv_qinmidu_shuxi:
                showRelationship(0);
                break;
            case R.id.tv_qinmidu_pipei:
                showRelationship(2);
                break;
            case R.id.tv_pipeidu_shuxi:
                showRelationship(0);
                break;
            case R.id.tv_pipeidu_qinmi:
                showRelationship(1);
                break;
            case R.id.iv_copy:
                if (personalInfo != null && !TextUtils.isEmpty(personalInfo.getInfo().getCode())) {
                    DeviceUtil.copyString2Clipbord(mContext, personalInfo.getInfo().getCode());
                    showToast(getString(R.string.successful_replication));
                }
                break;
        }
    }

    /**
     * Runs on the main thread. Follow events change this page only when their user id matches the
     * shown profile. Album and attribute edits reload the whole profile, which also rebuilds the
     * banner and passes fresh data to the fragments.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent messageEvent) {
        switch (messageEvent.getCode()) {
            case EventBusConfig.RECHARGE:
                if (messageEvent.getData() != null) {
                    EventBusEntity entity = (EventBusEntity) messageEvent.getData();
                    // bHideBg picks the dialog-style recharge screen (show); otherwise the normal
                    // screen is opened (start). Both get the same type and diamond amounts.
                    if (entity.bHideBg) {
                        MineRechargeGemDialogActivity.show(mContext, entity.type, entity.propDiamond, entity.myDiamond);
                    } else {
                        MineRechargeGemDialogActivity.start(mContext, entity.type, entity.propDiamond, entity.myDiamond);
                    }
                }
                break;
            case EventBusConfig.CHAT_EXPERIENCE:
                if (messageEvent.getData() != null) {
                    EventBusEntity entity = (EventBusEntity) messageEvent.getData();
                    ChatExperienceActivity.start(mContext, entity.inviterUserId, entity.chatTargetId, entity.chatTargetName, entity.avatarUri, entity.duration, entity.uuid);
                }
                break;
            case EventBusConfig.FOLLOW_USER:
                if (messageEvent.getData() != null) {
                    EventBusEntity entity = (EventBusEntity) messageEvent.getData();
                    if (personalInfo != null && personalInfo.getInfo() != null && entity.userid == personalInfo.getInfo().getId()) {
                        personalInfo.setPick(true);
                        setViewVisibility(followedText, View.VISIBLE);
                        setViewVisibility(followText, View.GONE);
                    }
                }
                break;
            case EventBusConfig.UNFOLLOW_USER:
                if (messageEvent.getData() != null) {
                    EventBusEntity entity = (EventBusEntity) messageEvent.getData();
                    if (personalInfo != null && personalInfo.getInfo() != null && entity.userid == personalInfo.getInfo().getId()) {
                        personalInfo.setPick(false);
                        setViewVisibility(followedText, View.GONE);
                        setViewVisibility(followText, View.VISIBLE);
                    }
                }
                break;
            // 重新加载用户资料
            case EventBusConfig.EDIT_PHOTO_ALBUM:
            case EventBusConfig.DELETE_PHOTO_ALBUM:
            case EventBusConfig.EDIT_ATTR:
                loadUserInfo();
                break;
        }
    }

    /**
     * bannerPager is null when the activity is destroyed before the delayed bindViews has run,
     * hence the check.
     */
    @Override
    public void onDestroy() {
        EventBusUtils.unregister(this);
        getLifecycle().removeObserver(repository);
        if (bannerPager != null) {
            bannerPager.removeLifecycleRegistry(getLifecycle());
        }
        super.onDestroy();
    }

    @Override
    public void initView() {
        headerImage = (ImageView) findViewById(R.id.siv_header);
        // The header image is loaded right away, even with an empty path, so the transition has a
        // target before the content is bound.
        GlideImageLoad.loadCenterCropImage(mContext, bgPath, headerImage);
        if (!TextUtils.isEmpty(bgPath)) {
            // The listener is empty; timing instead relies on the 400 ms postDelayed below
            // matching the 400 ms transition length.
            EasyTransition.enter(this, 400, new DecelerateInterpolator(), new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                }
            });
            headerImage.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bindViews();
                    contentLayout.setVisibility(View.VISIBLE);
                    contentLayout.setAlpha(0f);
                    // The content starts 30 px above its place and slides down while fading in
                    // over 300 ms.
                    contentLayout.setTranslationY(-1f * 30);
                    contentLayout.animate().setDuration(300).alpha(1f).translationY(0f);
                }
            }, 400);
        } else {
            headerImage.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bindViews();
                    contentLayout.setVisibility(View.VISIBLE);
                }
            }, 100);
        }
    }

    /**
     * Order matters: the pager must be found before initViewPager and initTabIndicator, and
     * loadUserInfo comes last because its success path writes into these views and the fragments.
     * The offset listener registered by initAppBar reads views assigned further down, which works
     * because it only fires after layout.
     */
    public final void bindViews() {
        contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        loadStateLayout = (WkRelativeLayout) findViewById(R.id.wkRelativeLayout);
        loadStateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                loadUserInfo();
            }
        });

        bottomTopView = findViewById(R.id.view_bottom_top);
        handleImage = (ImageView) findViewById(R.id.iv_handle);
        initAppBar();
        initTitleBar();
        initBannerView();
        followedText = (TextView) findViewById(R.id.tv_followed);
        followedText.setOnClickListener(this);
        followText = (TextView) findViewById(R.id.tv_follow);
        followText.setOnClickListener(this);
        nameText = (TextView) findViewById(R.id.tv_name);
        sexImage = (ImageView) findViewById(R.id.iv_sex);
        ageAddressText = (TextView) findViewById(R.id.tv_age_address);
        realImage = (ImageView) findViewById(R.id.iv_real);
        liveImage = (ImageView) findViewById(R.id.iv_live);
        tabIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        initViewPager();
        initTabIndicator();
        initRelationshipViews();

        topView = findViewById(R.id.view_top);
        bottomView = findViewById(R.id.view_bottom);
        cardView = (CardView) findViewById(R.id.cardView);
        blurView = (RealtimeBlurView) findViewById(R.id.realtimeBlurView);

        loadUserInfo();
    }

    @Override
    public void initData(Bundle b) {
        EventBusUtils.register(this);
        repository = new AppApiRepository();
        getLifecycle().addObserver(repository);
        userId = getIntent().getIntExtra("userId", 0);
        bgPath = getIntent().getStringExtra("bgPath");
        // Also stores the shared manager, which initData() later reads for the viewer's blogger
        // flag.
        isSelf = (sharedManager = SharedManager.getInstance(mContext)).getUser_Id().equals(String.valueOf(userId));

        // Converts the title array into a fixed-size list; initTabIndicator reads its size and
        // entries.
        tags = Arrays.asList(getResources().getStringArray(R.array.personal_homepage_tag));
    }


    /**
     * Must run only after personalInfo is set and bindViews has created the views and fragments;
     * loadUserInfo's success path ensures both.
     */
    private void initData() {
        rongyunId = personalInfo.getInfo().getRongyunid();

        // A viewer who is not a blogger looking at a blogger gets clock, voice, video and chat;
        // every other pairing hides all four at this point.
        if (sharedManager.getIsBlogger() != 1 && personalInfo.getInfo().getIsblogger() == 1) {
            setViewVisibility(clockButton, View.VISIBLE);
            setViewVisibility(voiceButton, View.VISIBLE);
            setViewVisibility(videoButton, View.VISIBLE);
            setViewVisibility(chatButton, View.VISIBLE);
            clockButton.setOnClickListener(this);
            voiceButton.setOnClickListener(this);
            videoButton.setOnClickListener(this);
            chatButton.setOnClickListener(this);
        } else {
            setViewVisibility(clockButton, View.GONE);
            setViewVisibility(voiceButton, View.GONE);
            setViewVisibility(videoButton, View.GONE);
            setViewVisibility(chatButton, View.GONE);
        }
        // A blogger viewing someone else gets the chat button back, even though the step above hid
        // it.
        if (!isSelf && sharedManager.getIsBlogger() == 1) {
            setViewVisibility(chatButton, View.VISIBLE);
            chatButton.setOnClickListener(this);
        }
        //关系功能
        if (personalInfo.getRelationInfo() != null) {
            // Each score is turned into a string, formatted by formatMoneyNotUnit and placed into
            // its labelled format string.
            familiarText.setText(getString(R.string.txt_shuxidu_s, formatMoneyNotUnit(String.valueOf(personalInfo.getRelationInfo().getFamiliar()))));
            intimacyText.setText(getString(R.string.txt_qinmidu_s, formatMoneyNotUnit(String.valueOf(personalInfo.getRelationInfo().getIntimacy()))));
            matchText.setText(getString(R.string.txt_pipeidu_s, formatMoneyNotUnit(String.valueOf(personalInfo.getRelationInfo().getMatch()))));
        }

        //bannner
        if (personalInfo.getPhotos() == null || personalInfo.getPhotos().getPhoto1() == null || personalInfo.getPhotos().getPhoto1().size() <= 0) {
            placeholderPhoto = true;

            photos = new ArrayList<>();
            //添加默认图片
            if (!TextUtils.isEmpty(personalInfo.getInfo().getAvatar())) {
                // A single entry built from the avatar URL, so the banner still has one page to
                // show.
                photos.add(new PhotoBean(0, personalInfo.getInfo().getAvatar(), ""));
            } else {
                photos.add(new PhotoBean(0, "", ""));
            }
            setViewVisibility(bannerPager, View.VISIBLE);
            setViewVisibility(headerImage, View.GONE);
            initBanner();
        } else {
            placeholderPhoto = false;
            photos = new ArrayList<>();
            photos.addAll(personalInfo.getPhotos().getPhoto1());

            // The second photo set is added after the first only when the viewer is a fan and that
            // set is not empty.
            if (personalInfo.isIsfans() && personalInfo.getPhotos().getPhoto2() != null && personalInfo.getPhotos().getPhoto2().size() > 0) {
                photos.addAll(personalInfo.getPhotos().getPhoto2());
            }
            setViewVisibility(bannerPager, View.VISIBLE);
            setViewVisibility(headerImage, View.GONE);
            initBanner();
        }

        // Follow buttons show only on another user's page when exactly one side is a blogger. For
        // example, a blogger viewing a non-blogger sees them, while two bloggers or two
        // non-bloggers do not.
        if (!isSelf && (personalInfo.getInfo().getIsblogger() != 1 || sharedManager.getIsBlogger() != 1)
                && (personalInfo.getInfo().getIsblogger() == 1 || sharedManager.getIsBlogger() == 1)) {
            if (personalInfo.isPick()) {
                setViewVisibility(followedText, View.VISIBLE);
                setViewVisibility(followText, View.GONE);
            } else {
                setViewVisibility(followedText, View.GONE);
                setViewVisibility(followText, View.VISIBLE);
            }
        } else {
            setViewVisibility(followedText, View.GONE);
            setViewVisibility(followText, View.GONE);
        }

        nameText.setText(personalInfo.getInfo().getNickname());

        // 2 shows the female icon and 1 the male icon; any other value hides the icon.
        if (personalInfo.getInfo().getSex() == 2) {
            setViewVisibility(sexImage, View.VISIBLE);
            sexImage.setImageResource(R.mipmap.icon_female);
        } else if (personalInfo.getInfo().getSex() == 1) {
            setViewVisibility(sexImage, View.VISIBLE);
            sexImage.setImageResource(R.mipmap.icon_male);
        } else {
            setViewVisibility(sexImage, View.GONE);
        }

        if (!TextUtils.isEmpty(personalInfo.getInfo().getCity())) {
            // The age comes from the birthday string; the city is appended after a full-width
            // comma only when it is non-empty.
            ageAddressText.setText(DateUtil.getAgeByBirthday(personalInfo.getInfo().getBirthday()) + "，" + personalInfo.getInfo().getCity());
        } else {
            ageAddressText.setText(DateUtil.getAgeByBirthday(personalInfo.getInfo().getBirthday()));
        }

        if (personalInfo.getInfo().getCertified() == 1) {
            setViewVisibility(realImage, View.VISIBLE);
        } else {
            setViewVisibility(realImage, View.GONE);
        }

        if (personalInfo.getInfo().getIsblogger() == 1) {
            setViewVisibility(liveImage, View.VISIBLE);
        } else {
            setViewVisibility(liveImage, View.GONE);
        }

        // Fragments get the data last, after the header fields are filled; each reload passes the
        // new bean to them again.
        aboutFragment.setPersonalInfo(personalInfo.getInfo().getIsblogger(), personalInfo);
        dynamicFragment.setData(userId, personalInfo);
        commentFragment.setUserId(userId);
        commentFragment.setPersonalInfo(personalInfo);
    }

    @Override
    public void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true);
        setStatusBarDarkFont(true);
        if (ImmersionBar.isSupportNavigationIconDark()) {
            mImmersionBar.navigationBarColor(R.color.white);
            //导航栏图标深色
            mImmersionBar.navigationBarDarkIcon(true);
        }
        mImmersionBar.init();
    }

    @Override
    public int setContentView() {
        return R.layout.layout_personal_homepage;
    }
}
