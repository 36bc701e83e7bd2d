/*
 * Shows one square post in full: the post itself as a header, with a paged comment list below it.
 * initView starts loadDynamicDetail. On success that call builds a new comment adapter in
 * initCommentList, then initData inflates the header through createHeaderView and fills it, then
 * loadComments fetches the comments. Like, follow, collect, gift, block, delete and comment
 * requests go through AppApiRepository callbacks. These update dynamicBean and the views and post
 * EventBus events, and onMessageEvent turns events on the same post or owner back into view
 * changes. Comment text is typed in CommentActivity and comes back as a SEND_COMMENT event, which
 * is accepted only while isCommenting is set. The header view fields stay null until
 * createHeaderView has run, so anything touching them must come after a successful load.
 */
package com.jallalor.trimo.ui.square;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.feed.SquareCommentAdapter;

import apiconfig.ApiProvider;
import apiconfig.AppConfig;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.imageview.ShapeableImageView;
import com.gyf.immersionbar.ImmersionBar;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.SquareCommentBean;
import com.jallalor.networklib.bean.SquareCommentRepliedBean;
import com.jallalor.networklib.bean.SquareDynamicBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.dialog.InteractiveGift3Dialog;
import com.jallalor.trimo.ui.CommentActivity;
import com.jallalor.trimo.ui.game.PlayerActivity;
import com.jallalor.trimo.ui.homepage.PersonalHomepageActivity;
import com.jallalor.trimo.ui.mine.MineRechargeGemDialogActivity;
import com.jallalor.yyhj_lib.BrowserActivity;
import com.jallalor.yyhj_lib.cache.OtherManager;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.dialog.CommonDialog;
import com.jallalor.yyhj_lib.dialog.SendInteractiveGiftDialog;
import com.jallalor.yyhj_lib.gsyvideoplayer.EmptyControlVideoPlayer;
import com.jallalor.yyhj_lib.model.EmoticonsConfBean;
import com.jallalor.yyhj_lib.model.EventBusEntity;
import com.jallalor.yyhj_lib.model.GameBean;
import com.jallalor.yyhj_lib.net.HttpResult;
import com.jallalor.yyhj_lib.util.AppUtil;
import com.jallalor.yyhj_lib.util.ClickToJudgeUtil;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.DateUtil;
import com.jallalor.yyhj_lib.util.DeviceUtil;
import com.jallalor.yyhj_lib.util.DressUpUtils;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.GsonUtils;
import com.jallalor.yyhj_lib.util.MediaPlayUtil;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.util.SpanUtils;
import com.jallalor.yyhj_lib.util.TimeUtils;
import com.jallalor.yyhj_lib.util.TypeConversionUtil;
import com.jallalor.yyhj_lib.util.UserInfoDataUtil;
import com.jallalor.yyhj_lib.util.ViewShowUtil;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;
import com.jallalor.yyhj_lib.widget.RGBAVideoView;
import com.jallalor.yyhj_lib.widget.RoundImageView;
import com.jallalor.yyhj_lib.widget.WKToast;
import com.jallalor.yyhj_lib.widget.WkRelativeLayout;
import com.jallalor.yyhj_lib.widget.hotheart.HeartFrameLayout;
import com.jallalor.yyhj_lib.widget.hotheart.minterface.OnDoubleClickListener;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;
import com.zhpan.indicator.IndicatorView;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import com.chad.library.adapter.base.listener.OnItemLongClickListener;

import razerdp.basepopup.QuickPopupBuilder;
import razerdp.basepopup.QuickPopupConfig;

import app.social.AppApiRepository;

import app.dialog.ShareDialog;

import ui.widget.ImageZoomHelper;
import com.jallalor.yyhj_lib.util.fresco.GifController;

/**
 * 动态详情
 */
public class DynamicDetailsActivity extends BaseAsyncActivity implements View.OnClickListener {

    /**
     * Host for the full-screen gift animation overlay; showGiftAnimation adds to it and hidGif
     * removes from it.
     */
    public FrameLayout fl_content;
    /**
     * State container that switches between the loading, success, no-data, failed and
     * network-error views; its retry listener reloads the post as a first load.
     */
    public WkRelativeLayout wkRelativeLayout;
    /**
     * Wraps the comment list; pull-to-refresh reloads the post and load-more asks loadComments for
     * the next page.
     */
    public SmartRefreshLayout smartRefreshLayout;
    //用户信息
    public ShapeableImageView siv_user_header;
    public ImageView iv_auditing;
    public ImageView iv_avatar_frame;
    public ImageView iv_real;
    public TextView tv_online;
    public TextView tv_status;
    public TextView tv_name;
    public TextView tv_lv_age_address;
    public ImageView iv_country_qz;
    public ImageView iv_bozhu_sign;
    public ImageView iv_huizhang1;
    public ImageView iv_huizhang2;
    public ImageView iv_huizhang3;
    public ImageView iv_huizhang4;
    public ImageView iv_dynamic_dogtag;
    public TextView tv_followed;
    public TextView tv_follow;
    public ImageView iv_more;
    //头部内容
    public FrameLayout fl_video;
    public EmptyControlVideoPlayer video_player;
    public HeartFrameLayout hfl_video;
    public FrameLayout fl_voice;
    public ImageView iv_voice;
    public ImageView iv_voice_spectrum;
    public SVGAImageView svga_voice;
    public TextView tv_voice_time;
    public FrameLayout fl_banner;
    public BannerViewPager<String> banner_view;
    public IndicatorView indicator_view;
    public TextView tv_banner_page;
    //点赞收藏评论分享
    public ImageView iv_collect;
    public TextView tv_like;
    public TextView tv_comment;
    public TextView tv_share;
    public ImageView iv_game;
    public ImageView iv_gift;
    //文字部分
    public TextView tv_content;
    public TextView tv_interaction_persons;
    public TextView tv_translation;
    public TextView tv_time;
    public RecyclerView rv_vip_sign;
    public RecyclerView recyclerview_gif;//礼物列表
    public ConstraintLayout cl_vip_gift_show;
    public RoundImageView riv_vip_avatar;//头像
    public TextView tv_vip_nickname;//昵称
    public TextView tv_vip_level;//等级标签
    public TextView tv_vip_gift_name;//礼物名称
    public ImageView iv_vip_gift_image;
    public TextView tv_all_reply;
    //评论列表
    public RecyclerView recyclerview;
    public LinearLayout ll_comment;
    public TextView tv_comment_tap;
    public TextView tv_send;
    //动态ID
    public int dynamicId;
    /**
     * Set just before CommentActivity opens and cleared when a SEND_COMMENT or CANCEL_COMMENT
     * event arrives, so this screen answers only comment events from an input it opened itself.
     */
    public boolean isCommenting;
    public CommonDialog maskDialog;
    public InteractiveGift3Dialog giftDialog;
    /**
     * Text of the comment being sent; it is copied from the SEND_COMMENT event and read by
     * sendComment and its success callback.
     */
    public String pendingComment;
    /**
     * The post as returned by the detail request. Most click handlers return early while it is
     * null, and like, collect, voice playback and gift events mutate it in place so later reads
     * see the local state.
     */
    public SquareDynamicBean dynamicBean;
    public SquareCommentAdapter commentAdapter;
    public AppApiRepository appApiRepository;
    public SharedManager manage;
    public OtherManager otherManager;
    public ImageZoomHelper zoomHelper;
    //判断是否是我的动态
    public boolean isMine;
    /**
     * The inflated gift animation view while it is attached to fl_content; hidGif sets it back to
     * null.
     */
    public View giftOverlay;
    /**
     * Id of the comment being replied to, or -1 for a top-level comment on the post; it is sent to
     * addDynamicComment2.
     */
    public int replyCommentId = -1;
    /**
     * Backing list for the comment adapter; page 1 replaces its contents and later pages append to
     * it.
     */
    public List<SquareCommentBean> lists = new ArrayList<>();
    /**
     * Id of the last comment in lists after a successful load; it is reset to 0 whenever page 1 is
     * requested.
     */
    public int lastCommentId = 0;
    /**
     * Game id used by openGame; it starts at 1 and is overwritten by the first entry of the post's
     * game config when one parses.
     */
    public int gameId = 1;
    /**
     * Becomes true once the voice SVGA asset has been decoded into svga_voice, so later plays only
     * restart the animation.
     */
    public boolean bDrawableLoad = false;
    /**
     * Image URL handed to the share dialog; it holds the video cover for video posts or the first
     * banner picture for picture posts.
     */
    public String firstPicUrl = "";
    public Runnable pendingRunnable = null;
    /**
     * Handler on the main looper, used to post hidGif from the scroll listener; onDestroy clears
     * its queue.
     */
    public Handler mainHandler = new Handler();
    /**
     * Guard that allows one like or unlike request in flight at a time; both callbacks of
     * pickDynamic reset it.
     */
    public boolean likeInProgress = false;

    /**
     * Applies the status bar font colour through the shared ImmersionBar; it does nothing until
     * initImmersionBar has created the bar.
     */
    private void setStatusBarDark(boolean darkFont) {
        if (this.mImmersionBar != null) {
            this.mImmersionBar.statusBarDarkFont(darkFont, 0.2f);
            this.mImmersionBar.init();
        }
    }


    /**
     * Opens CommentActivity to reply to a comment. A true result from
     * ClickToJudgeUtil.judgmentIsUnlock stops the method first. The comment id is stored so
     * sendComment posts a reply rather than a top-level comment.
     */
    public void replyComment(SquareCommentBean squareCommentBean) {
        if (ClickToJudgeUtil.judgmentIsUnlock(this.mContext, "")) {
            return;
        } else {
            this.replyCommentId = squareCommentBean.id;
            this.isCommenting = true;
            CommentActivity.startCommentActivity(this.mContext, getString(R.string.reply) + squareCommentBean.owner_name, squareCommentBean.owner_id);
        }
    }

    /**
     * Builds the block-confirmation dialog on first use and reuses it afterwards; only the confirm
     * button acts, by calling blockOwner.
     */
    private void showMaskDialog() {
        if (maskDialog == null) {
            maskDialog = new CommonDialog(mContext).setContent(getString(R.string.txt_immediate_mask))
                    .setNoTxt(getString(R.string.cancel))
                    .setYesTxt(getString(R.string.immediate_mask)).setbShowClose(false)
                    .setClickListener(new CommonDialog.OnClickListener() {
                        @Override
                        public void onYesClick() {
                            blockOwner();
                        }

                        @Override
                        public void onNoClick() {
                        }
                    });
        }
        maskDialog.show();
    }

    /**
     * Blocks the post owner through blockUser(1, ownerId). On success it broadcasts BLACK_OTHER
     * with the owner id, shows a toast and leaves the screen. A false status does nothing, and an
     * error only shows its message.
     */
    private void blockOwner() {
        this.appApiRepository.blockUser(1, this.dynamicBean.getOwner_id(), new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> result) {
                if (result.isStatu()) {
                    EventBusEntity eventBusEntity = new EventBusEntity();
                    eventBusEntity.userid = dynamicBean.getOwner_id();
                    EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.BLACK_OTHER, eventBusEntity));
                    showToast(getString(R.string.black_success));
                    onBackPressed();
                }
            }

            @Override
            public void onError(ApiException e) {
                showToast(e.getDisplayMessage());
            }
        });
    }

    // 加载动态信息
    public final void loadDynamicDetail(HttpResult.HttpResultLoadState httpResultLoadState) {
        // A null repository means initData(Bundle) has not run yet, so nothing can be requested.
        if (null == appApiRepository) {
            return;
        } else {
            // Only the first load shows the loading view and hides the comment bar; refreshes keep
            // the current content visible while the request runs.
            if (httpResultLoadState == HttpResult.HttpResultLoadState.FISTLOAD) {
                wkRelativeLayout.loadState();
                CommonHelper.setViewVisibility(ll_comment, View.GONE);
            }
        }
        appApiRepository.getDynamicDetail2(dynamicId, new AppApiRepository.ResultCallback<BaseBean<List<SquareDynamicBean>>>() {
            @Override
            public void onSuccess(BaseBean<List<SquareDynamicBean>> result) {
                if (result.isStatu()) {
                    // Only the first element of the returned list is used as the post; an empty or
                    // null list shows the no-data view instead.
                    if (null != result.getData() && result.getData().size() > 0) {
                        wkRelativeLayout.loadSuccess();
                        CommonHelper.setViewVisibility(ll_comment, View.VISIBLE);
                        dynamicBean = result.getData().get(0);
                        // Order matters: initCommentList creates commentAdapter, initData adds the
                        // header to that adapter and fills the header fields, and only then are
                        // comments loaded into it. Each successful load builds a fresh adapter and
                        // header.
                        initCommentList(dynamicBean.getOwner_id());
                        initData();
                        //评论列表
                        loadComments(1, httpResultLoadState);
                    } else {
                        wkRelativeLayout.loadNoData();
                    }
                } else {
                    wkRelativeLayout.loadFail();
                }
                // The refresh indicator is stopped on every success path, including no data and a
                // false status.
                smartRefreshLayout.finishRefresh();
            }

            @Override
            public void onError(ApiException e) {
                showToast(e.getDisplayMessage());
                wkRelativeLayout.loadNetError();
                smartRefreshLayout.finishRefresh();
            }
        });
    }

    //点赞
    private void pickDynamic(int action) {
        // Test and set of likeInProgress; a second tap while a request is pending returns at once.
        if (!likeInProgress) {
            likeInProgress = true;
        } else {
            return;
        }
        // action 1 likes the post and any other value unlikes it; the click handler passes 3 for
        // unlike.
        appApiRepository.pickSquareDynamic(mContext, action, dynamicBean.getId(), dynamicBean.getOwner_id(), new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> result) {
                if (result.isStatu()) {
                    EventBusEntity eventBusEntity = new EventBusEntity();
                    eventBusEntity.dynamicId = dynamicBean.getId();
                    // Local state changes only after the server confirms. With pick_cnt 5, a like
                    // makes it 6 with the selected icon and broadcasts PICK_DYNAMIC, while an
                    // unlike makes it 4 and broadcasts UNPICK_DYNAMIC.
                    if (action == 1) {
                        dynamicBean.setIs_pick(true);
                        dynamicBean.setPick_cnt(dynamicBean.getPick_cnt() + 1);
                        tv_like.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_like_sel, 0, 0, 0);
                        EventBusUtils.sendEvent(new EventBusEvent<EventBusEntity>(EventBusConfig.PICK_DYNAMIC, eventBusEntity));
                    } else {
                        dynamicBean.setIs_pick(false);
                        dynamicBean.setPick_cnt(dynamicBean.getPick_cnt() - 1);
                        tv_like.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_like_nor, 0, 0, 0);
                        EventBusUtils.sendEvent(new EventBusEvent<EventBusEntity>(EventBusConfig.UNPICK_DYNAMIC, eventBusEntity));
                    }
                    tv_like.setText(String.valueOf(dynamicBean.getPick_cnt()));
                }
                // Reset on every success, whatever the status, so the button is usable again.
                likeInProgress = false;
            }

            @Override
            public void onError(ApiException e) {
                showToast(e.getDisplayMessage());
                likeInProgress = false;
            }
        });
    }

    /**
     * Entry point for other screens; the extra key must match the one read in initData(Bundle).
     */
    public static void launch(Context context, int dynamic_id) {
        Intent intent = new Intent(context, DynamicDetailsActivity.class);
        intent.putExtra("dynamicId", dynamic_id);
        context.startActivity(intent);
    }

    @Override
    public int setContentView() {
        return R.layout.layout_dynamic_details;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The layout flags are set before super.onCreate so the content draws under the status
        // bar; initView then sizes the statusBar placeholder to fill that space.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        super.onCreate(bundle);
    }

    @Override
    public void initImmersionBar() {
        // Dark status bar icons are applied through setStatusBarDark, and a white navigation bar
        // with dark icons only where ImmersionBar reports support. A final init commits the
        // settings.
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true);
        setStatusBarDark(true);
        if (ImmersionBar.isSupportNavigationIconDark()) {
            mImmersionBar.navigationBarColor(R.color.white);
            mImmersionBar.navigationBarDarkIcon(true);
        }
        mImmersionBar.init();

    }

    /**
     * Runs before initView in this screen. Registering for EventBus here means events sent by this
     * screen's own requests also come back to onMessageEvent. The repository is added as a
     * lifecycle observer and removed again in onDestroy.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        EventBusUtils.register(this);//注册成为订阅者
        appApiRepository = new AppApiRepository();
        getLifecycle().addObserver(appApiRepository);
        manage = SharedManager.getInstance(mContext);
        otherManager = OtherManager.getInstance(mContext);
        dynamicId = getIntent().getIntExtra("dynamicId", 0);
        zoomHelper = new ImageZoomHelper(this);
    }

    @Override
    public void initView() {
        // The statusBar view gets the exact status bar height, and the shadow view sits below the
        // status bar plus the navigation bar height.
        LinearLayout.LayoutParams statusBarParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        statusBarParams.height = ImmersionBar.getStatusBarHeight(mContext);
        findViewById(R.id.statusBar).setLayoutParams(statusBarParams);
        FrameLayout.LayoutParams viewParams = (FrameLayout.LayoutParams) findViewById(R.id.view_shadow).getLayoutParams();
        viewParams.topMargin = ImmersionBar.getStatusBarHeight(mContext) + getResources().getDimensionPixelOffset(R.dimen.nav_height);
        setTitleText(getString(R.string.dynamic_detail));
        this.fl_content = (FrameLayout) findViewById(R.id.fl_content);
        this.wkRelativeLayout = (WkRelativeLayout) findViewById(R.id.wkRelativeLayout);
        this.wkRelativeLayout.setAllviewColor(R.color.white);
        this.wkRelativeLayout.setOnReTryListener(() -> loadDynamicDetail(HttpResult.HttpResultLoadState.FISTLOAD));
        this.wkRelativeLayout.loadState();
        this.smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        // Refresh and load-more both start disabled; loadComments also switches load-more off
        // whenever it loads page 1.
        this.smartRefreshLayout.setEnableRefresh(false);//是否启用下拉刷新功能
        this.smartRefreshLayout.setEnableLoadMore(false);
        this.smartRefreshLayout.setEnableAutoLoadMore(true);
        this.smartRefreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        this.smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadDynamicDetail(HttpResult.HttpResultLoadState.REFRESH);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // PAGE is the inherited page counter that loadComments advances after each
                // successful append.
                loadComments(PAGE + 1, HttpResult.HttpResultLoadState.LOADMORE);
            }
        });
        recyclerview = findViewById(R.id.recyclerview);
        ll_comment = findViewById(R.id.ll_comment);
        tv_comment_tap = findViewById(R.id.tv_comment_tap);
        tv_comment_tap.setOnClickListener(this);
        tv_send = findViewById(R.id.tv_send);
        tv_send.setOnClickListener(this);
        // The first load shows the loading state; the header and comment list are built only when
        // it succeeds.
        loadDynamicDetail(HttpResult.HttpResultLoadState.FISTLOAD);
    }

    /**
     * Fills the header from dynamicBean. It does nothing while the bean is null. It relies on
     * createHeaderView having assigned the header fields, which happens through
     * commentAdapter.addHeaderView at its start.
     */
    private void initData() {
        if (null != dynamicBean) {
            // Posts with is_privacy 1 get AppUtil.isScreenSecure(this, false), a different
            // send-button background and, further down, a different online-status helper and no
            // collect icon update.
            if (dynamicBean.getIs_privacy() == 1) {
                AppUtil.isScreenSecure(this, false);
            }
            tv_send.setBackgroundResource(dynamicBean.getIs_privacy() == 1 ? R.drawable.shape_cc7b5094_100radius_bg : R.drawable.shape_c2a38f_100radius_bg);
            if (null != commentAdapter) {
                commentAdapter.addHeaderView(createHeaderView());
            }
            // The stored user id is a string, so it goes through stringToInteger before it is
            // compared with the int owner id.
            isMine = dynamicBean.getOwner_id() == TypeConversionUtil.stringToInteger(manage.getUser_Id());
            GlideImageLoad.loadAvatar(mContext, siv_user_header, iv_auditing, dynamicBean.getOwner_avatar(), dynamicBean.getOwner_avatar_status());
            String owner_nation = dynamicBean.getNation();
            ViewShowUtil.setCountryQz(iv_country_qz, owner_nation);
            DressUpUtils.showAvatarFrame(iv_avatar_frame, dynamicBean.getOwner_avatar_frame_id());
            DressUpUtils.showHuizhangs(mContext, iv_bozhu_sign, iv_huizhang1, iv_huizhang2, iv_huizhang3, iv_huizhang4, TypeConversionUtil.stringToInteger(dynamicBean.getIsblogger()), dynamicBean.getOwner_badge_ids());
            if ("1".equals(dynamicBean.getCertified())) {
                CommonHelper.setViewVisibility(iv_real, View.VISIBLE);
            } else {
                CommonHelper.setViewVisibility(iv_real, View.GONE);
            }
            if (dynamicBean.getIs_privacy()==1){
                UserInfoDataUtil.setDobaUserOnlineStatus(TypeConversionUtil.stringToInteger(dynamicBean.getOwner_online()), dynamicBean.getCall_status(), TypeConversionUtil.stringToInteger(dynamicBean.getIsblogger()), dynamicBean.getIssleep(), dynamicBean.getOffline_time(), tv_online, tv_status);
            }else{
                UserInfoDataUtil.setUserOnlineStatus(TypeConversionUtil.stringToInteger(dynamicBean.getOwner_online()), dynamicBean.getCall_status(), TypeConversionUtil.stringToInteger(dynamicBean.getIsblogger()), dynamicBean.getIssleep(), dynamicBean.getOffline_time(), tv_online, tv_status);
            }
            UserInfoDataUtil.setUserName(tv_name, dynamicBean.getOwner_name(), dynamicBean.getNote_name());
            if (!TextUtils.isEmpty(dynamicBean.getCity())) {
                // Builds the second line as level, age and optional city, for example "Lv3," + age
                // + annum text + ",CityName", with the city part dropped when the city is empty.
                String ageStr = "Lv" + SaveJsonUtil.getUserLevel(mContext, dynamicBean.getVipscore()) + ","
                        + DateUtil.getAgeByBirthday((dynamicBean.getBirthday())) + getString(R.string.annum)
                        + "," + dynamicBean.getCity();
                tv_lv_age_address.setText(ageStr);
            } else {
                String ageStr = "Lv" + SaveJsonUtil.getUserLevel(mContext, dynamicBean.getVipscore()) + ","
                        + DateUtil.getAgeByBirthday((dynamicBean.getBirthday())) + getString(R.string.annum);
                tv_lv_age_address.setText(ageStr);
            }
            CommonHelper.setViewVisibility(iv_dynamic_dogtag, View.GONE);
            // 只有主播与普通用户之间才显示关注按钮
            if (!isMine &&
                    !("1".equals(dynamicBean.getIsblogger()) && (manage.getIsBlogger() == 1)) &&
                    !(!"1".equals(dynamicBean.getIsblogger()) && (manage.getIsBlogger() != 1))) {
                if (dynamicBean.isIs_focus()) {
                    CommonHelper.setViewVisibility(tv_followed, View.VISIBLE);
                    CommonHelper.setViewVisibility(tv_follow, View.GONE);
                } else {
                    CommonHelper.setViewVisibility(tv_followed, View.GONE);
                    CommonHelper.setViewVisibility(tv_follow, View.VISIBLE);
                }
            } else {
                CommonHelper.setViewVisibility(tv_followed, View.GONE);
                CommonHelper.setViewVisibility(tv_follow, View.GONE);
            }
            // Media has a fixed precedence: a video wins over pictures, pictures win over a voice
            // clip, and with none of them all three containers are hidden.
            if (!TextUtils.isEmpty(dynamicBean.getVideo())) {
                CommonHelper.setViewVisibility(fl_banner, View.GONE);
                CommonHelper.setViewVisibility(fl_video, View.VISIBLE);
                CommonHelper.setViewVisibility(fl_voice, View.GONE);
                String videoUrl = dynamicBean.getVideo();
                int arr[] = new int[2];
                try {
                    // The size is read from the file name between the last '-' and the last '.'. A
                    // URL ending in "-720x1280.mp4" gives "720x1280" and so {720, 1280}. If that
                    // fails the cover picture name is tried the same way, and then 180x345 is
                    // used.
                    String[] videoSize = videoUrl.substring(videoUrl.lastIndexOf("-") + 1, videoUrl.lastIndexOf(".")).split("x");
                    arr[0] = Integer.valueOf(videoSize[0]);
                    arr[1] = Integer.valueOf(videoSize[1]);
                } catch (Exception e) {
                    e.printStackTrace();
                    //视频地址取不到尺寸时用封面尺寸，封面尺寸也不存在就给一个默认尺寸
                    try {
                        String photoUrl = dynamicBean.getPics();
                        String[] photoSize = photoUrl.substring(photoUrl.lastIndexOf("-") + 1, photoUrl.lastIndexOf(".")).split("x");
                        arr[0] = Integer.valueOf(photoSize[0]);
                        arr[1] = Integer.valueOf(photoSize[1]);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        arr[0] = 180;
                        arr[1] = 345;
                    }
                }
                // A zero width would divide by zero in the height formula, so it falls back to the
                // same 180x345 default.
                if (arr[0] == 0) {
                    arr[0] = 180;
                    arr[1] = 345;
                }
                // Height keeps the aspect ratio at full screen width; a 720x1280 video on a
                // 1080-pixel-wide screen gets 1080 * 1280 / 720 = 1920 pixels.
                int videoHeight = DeviceUtil.getScreenWidth(mContext) * arr[1] / arr[0];
                LinearLayout.LayoutParams videoParams = (LinearLayout.LayoutParams) fl_video.getLayoutParams();
                videoParams.height = videoHeight;
                // Double-tapping the video only ever likes; it never unlikes an already liked
                // post.
                hfl_video.setOnDoubleClickListener(new OnDoubleClickListener() {
                    @Override
                    public void onDoubleClick(View view) {
                        if (dynamicBean != null && !dynamicBean.isIs_pick()) {
                            pickDynamic(1);
                        }
                    }
                });
                firstPicUrl = dynamicBean.getPics();
                // The cover comes from the picture URL when there is one, otherwise from the video
                // URL itself, with a placeholder image on failure.
                video_player.loadCoverImage(!TextUtils.isEmpty(dynamicBean.getPics()) ? dynamicBean.getPics() : dynamicBean.getVideo(),
                        R.mipmap.icon_default_image);
                video_player.setUp(dynamicBean.getVideo(), true, "");
                video_player.startPlayLogic();
            } else {
                if (!TextUtils.isEmpty(dynamicBean.getPics())) {
                    CommonHelper.setViewVisibility(fl_banner, View.VISIBLE);
                    CommonHelper.setViewVisibility(fl_video, View.GONE);
                    CommonHelper.setViewVisibility(fl_voice, View.GONE);
                    initBanner();
                } else if (!TextUtils.isEmpty(dynamicBean.getVoice())) {
                    CommonHelper.setViewVisibility(fl_banner, View.GONE);
                    CommonHelper.setViewVisibility(fl_video, View.GONE);
                    CommonHelper.setViewVisibility(fl_voice, View.VISIBLE);
                    String duration = dynamicBean.getVoice();
                    long time = 0;
                    try {
                        // The clip length in seconds is taken from the name between the last '-'
                        // and the last '.'. A name ending "-15.aac" gives 15, displayed through
                        // getTimeString(15000), and an unparsable name leaves 0.
                        time = TypeConversionUtil.stringToInteger(duration.substring(duration.lastIndexOf("-") + 1,
                                duration.lastIndexOf(".")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    tv_voice_time.setText(TimeUtils.getTimeString(time * 1000));
                } else {
                    CommonHelper.setViewVisibility(fl_banner, View.GONE);
                    CommonHelper.setViewVisibility(fl_video, View.GONE);
                    CommonHelper.setViewVisibility(fl_voice, View.GONE);
                }
            }
            if (dynamicBean.getIs_privacy() != 1) {
                boolean is_collect = dynamicBean.isIs_collect();
                iv_collect.setImageResource(is_collect ? R.mipmap.icon_collected : R.mipmap.icon_uncollect);
            }
            tv_like.setText(String.valueOf(dynamicBean.getPick_cnt()));
            if (dynamicBean.isIs_pick()) {
                tv_like.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_like_sel, 0, 0, 0);
            } else {
                tv_like.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_like_nor, 0, 0, 0);
            }
            tv_comment.setText(String.valueOf(dynamicBean.getCommenttotalCnt()));
            tv_comment.setCompoundDrawablesWithIntrinsicBounds(dynamicBean.isIs_comment() ?
                    R.mipmap.icon_comment_pre : R.mipmap.icon_comment, 0, 0, 0);
            tv_share.setText("");
            // Only posts from bloggers offer the gift button, and only posts with a game config
            // offer the game button.
            if ("1".equals(dynamicBean.getIsblogger())) {
                CommonHelper.setViewVisibility(iv_gift, View.VISIBLE);
                iv_gift.setOnClickListener(this);
            } else {
                CommonHelper.setViewVisibility(iv_gift, View.GONE);
            }
            if (!TextUtils.isEmpty(dynamicBean.getGame_config())) {
                CommonHelper.setViewVisibility(iv_game, View.VISIBLE);
                iv_game.setOnClickListener(this);
            } else {
                CommonHelper.setViewVisibility(iv_game, View.GONE);
            }
            String text_lang = dynamicBean.getText_lang();
            String text_en = dynamicBean.getText_en();
            String text_tw = dynamicBean.getText_tw();
            String text = dynamicBean.getText();
            // Case-insensitive map from language code to the post text: "zh" maps to the base
            // text, and "en" and "tw" map to their translations.
            Map<String, String> textChinese = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
            textChinese.put("zh", text);
            textChinese.put("en", text_en);
            textChinese.put("tw", text_tw);
            final String langCode = AppUtil.LanguageCode(mContext);
            // The translation toggle is hidden when the post's language matches the app language,
            // ignoring case.
            CommonHelper.setViewVisibility(tv_translation, text_lang.equalsIgnoreCase(langCode) ? View.GONE : View.VISIBLE);
            // Shows the text for the app language, or the base text when that language has no
            // entry or an empty one.
            final String displayText = !textChinese.containsKey(langCode) || TextUtils.isEmpty(textChinese.get(langCode)) ? text :
                    textChinese.get(langCode);
            // With text_lang "zh" and the app in "en", the label reads "see original" and the
            // content shows text_en, or the base text when text_en is empty.
            if (langCode.equals(text_lang)) {
                tv_translation.setText(mContext.getString(R.string.see_translation));
            } else {
                tv_translation.setText(mContext.getString(R.string.see_original));
            }
            tv_content.setText(displayText);
            // Toggles between the two versions by reading the label. With the "see translation"
            // label it shows the app-language text; otherwise it shows the text for the post's own
            // language. Each branch also swaps the label.
            tv_translation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String content = tv_translation.getText().toString();
                    String tip;
                    if (mContext.getString(R.string.see_translation).equals(content)) {
                        tip = !textChinese.containsKey(langCode) || TextUtils.isEmpty(textChinese.get(langCode)) ? text :
                                textChinese.get(langCode);
                        tv_translation.setText(mContext.getString(R.string.see_original));
                    } else {
                        tip = !textChinese.containsKey(text_lang) || TextUtils.isEmpty(textChinese.get(text_lang)) ? text :
                                textChinese.get(text_lang);
                        tv_translation.setText(mContext.getString(R.string.see_translation));
                    }
                    tv_content.setText(tip);
                }
            });
            // add_time is in seconds and is multiplied by 1000 as a long, so the millisecond value
            // does not overflow int.
            tv_time.setText(DateUtil.dateDiffSimple(DateUtil.getDateToSecString(dynamicBean.getAdd_time() * 1000L),
                    DateUtil.getCurrentTimeSec()));
            if (dynamicBean.getGifts() != null && !dynamicBean.getGifts().isEmpty()) {
                List<SquareDynamicBean.GiftsUserBean> vipListGiftUser = new ArrayList<>();
                Map<Integer, SquareDynamicBean.GiftsUserBean> userMap = new HashMap<>();
                // The VIP strip keeps one record per giver, the first with vip 5 or higher. Gifts
                // [A vip6, A vip6, B vip3] give the strip [A], while the count text below still
                // says 3 because it counts every gift record.
                for (SquareDynamicBean.GiftsUserBean userBean : dynamicBean.getGifts()) {
                    // 每个用户只取一条vip等级不低于5的送礼记录
                    int userId = userBean.getUserid();
                    if (userBean.getVip() >= 5 && !userMap.containsKey(userId)) {
                        userMap.put(userId, userBean);
                    }
                }
                // The strip follows HashMap key order, not the order in which the gifts arrived.
                for (Integer userID : userMap.keySet()) {
                    vipListGiftUser.add(userMap.get(userID));
                }
                CommonHelper.setViewVisibility(rv_vip_sign, View.VISIBLE);
                initVipGiftList(rv_vip_sign, vipListGiftUser);
                CommonHelper.setViewVisibility(tv_interaction_persons, View.VISIBLE);
                CommonHelper.setViewVisibility(recyclerview_gif, View.VISIBLE);
                initGiftList(recyclerview_gif, dynamicBean.getGifts());
                tv_interaction_persons.setText("· " + getString(R.string.s_interaction_persons, String.valueOf(dynamicBean.getGifts().size())));
            } else {
                CommonHelper.setViewVisibility(tv_interaction_persons, View.GONE);
                CommonHelper.setViewVisibility(rv_vip_sign, View.GONE);
                CommonHelper.setViewVisibility(recyclerview_gif, View.GONE);
            }
            tv_all_reply.setText(getString(R.string.all_s_reply, String.valueOf(dynamicBean.getCommenttotalCnt())));
        }

    }

    /**
     * Horizontal list of every gift record; up to 200 item views are cached off-screen before any
     * are recycled.
     */
    public final void initGiftList(RecyclerView numberRv, List<SquareDynamicBean.GiftsUserBean> userList) {
        numberRv.setItemViewCacheSize(200);
        numberRv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        PropAdapter gameNumberAdapter = new PropAdapter(this, mContext, R.layout.layout_square_child_gif_item, userList);
        numberRv.setAdapter(gameNumberAdapter);
    }

    /**
     * Horizontal strip of the de-duplicated VIP givers built by the caller.
     */
    public final void initVipGiftList(RecyclerView numberRv, List<SquareDynamicBean.GiftsUserBean> userList) {
        numberRv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        GiftUserAdapter gameNumberAdapter = new GiftUserAdapter(this, mContext, R.layout.layout_vip_gift_item, userList);
        numberRv.setAdapter(gameNumberAdapter);
    }

    /**
     * Inflates the post header with no parent, since the adapter attaches it, and stores every
     * header view in a field. Each call replaces the previous references, so the fields always
     * point at the newest header.
     */
    public final View createHeaderView() {
        View v = LayoutInflater.from(mContext).inflate(R.layout.layout_dynamic_details_header, null);
        siv_user_header = v.findViewById(R.id.siv_user_header);
        siv_user_header.setOnClickListener(this);
        iv_auditing = v.findViewById(R.id.iv_auditing);
        iv_avatar_frame = v.findViewById(R.id.iv_avatar_frame);
        iv_real = v.findViewById(R.id.iv_real);
        tv_online = v.findViewById(R.id.tv_online);
        tv_status = v.findViewById(R.id.tv_status);
        tv_name = v.findViewById(R.id.tv_name);
        tv_name.setOnClickListener(this);
        tv_lv_age_address = v.findViewById(R.id.tv_lv_age_address);
        iv_country_qz = v.findViewById(R.id.iv_country_qz);
        iv_bozhu_sign = v.findViewById(R.id.iv_bozhu_sign);
        iv_huizhang1 = v.findViewById(R.id.iv_huizhang1);
        iv_huizhang2 = v.findViewById(R.id.iv_huizhang2);
        iv_huizhang3 = v.findViewById(R.id.iv_huizhang3);
        iv_huizhang4 = v.findViewById(R.id.iv_huizhang4);
        iv_dynamic_dogtag = v.findViewById(R.id.iv_dynamic_dogtag);
        tv_followed = v.findViewById(R.id.tv_followed);
        tv_followed.setOnClickListener(this);
        tv_follow = v.findViewById(R.id.tv_follow);
        tv_follow.setOnClickListener(this);
        iv_more = v.findViewById(R.id.iv_more);
        iv_more.setOnClickListener(this);
        fl_video = v.findViewById(R.id.fl_video);
        fl_video.setOnClickListener(this);
        video_player = v.findViewById(R.id.video_player);
        hfl_video = v.findViewById(R.id.hfl_video);
        fl_voice = v.findViewById(R.id.fl_voice);
        iv_voice = v.findViewById(R.id.iv_voice);
        iv_voice.setOnClickListener(this);
        iv_voice_spectrum = v.findViewById(R.id.iv_voice_spectrum);
        svga_voice = v.findViewById(R.id.svga_voice);
        tv_voice_time = v.findViewById(R.id.tv_voice_time);
        fl_banner = v.findViewById(R.id.fl_banner);
        banner_view = v.findViewById(R.id.banner_view);
        indicator_view = v.findViewById(R.id.indicator_view);
        tv_banner_page = v.findViewById(R.id.tv_banner_page);
        iv_collect = v.findViewById(R.id.iv_collect);
        // The collect icon is shown only when the saved VIP level of the current user is 2 or
        // higher.
        int userInfo = manage.getSaveUserVipLevel();
        CommonHelper.setViewVisibility(iv_collect, userInfo >= 2 ? View.VISIBLE : View.GONE);
        iv_collect.setOnClickListener(this);
        tv_like = v.findViewById(R.id.tv_like);
        tv_like.setOnClickListener(this);
        tv_comment = v.findViewById(R.id.tv_comment);
        tv_share = v.findViewById(R.id.tv_share);
        tv_share.setOnClickListener(this);
        iv_game = v.findViewById(R.id.iv_game);
        iv_gift = v.findViewById(R.id.iv_gift);
        tv_content = v.findViewById(R.id.tv_content);
        tv_interaction_persons = v.findViewById(R.id.tv_interaction_persons);
        tv_translation = v.findViewById(R.id.tv_translation);
        tv_time = v.findViewById(R.id.tv_time);
        rv_vip_sign = v.findViewById(R.id.rv_vip_sign);
        recyclerview_gif = v.findViewById(R.id.recyclerview_gif);
        cl_vip_gift_show = v.findViewById(R.id.cl_vip_gift_show);
        riv_vip_avatar = v.findViewById(R.id.riv_vip_avatar);
        tv_vip_nickname = v.findViewById(R.id.tv_vip_nickname);
        tv_vip_level = v.findViewById(R.id.tv_vip_level);
        tv_vip_gift_name = v.findViewById(R.id.tv_vip_gift_name);
        iv_vip_gift_image = v.findViewById(R.id.iv_vip_gift_image);
        tv_all_reply = v.findViewById(R.id.tv_all_reply);
        return v;
    }

    /**
     * userId is the post owner id; the long-press handlers compare it with the current user to
     * decide whether comment deletion is offered.
     */
    public final void initCommentList(int userId) {
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter receives the post's privacy flag, so the comment rows follow the same
        // privacy styling as the header.
        commentAdapter = new SquareCommentAdapter(dynamicBean.getIs_privacy());
        commentAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (view.getId() == R.id.iv_reply) {
                    // The reply screen opens 100 ms after the tap, and only while mContext is
                    // still this activity type.
                    recyclerview.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mContext != null && mContext instanceof DynamicDetailsActivity) {
                                SquareCommentBean squareCommentBean = (SquareCommentBean) commentAdapter.getItem(position);
                                ((DynamicDetailsActivity) mContext).replyComment(squareCommentBean);
                            }
                        }
                    }, 100);
                }
            }
        });
        commentAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (commentAdapter.getItem(position) instanceof SquareCommentBean) {
                    SquareCommentBean commentBean = (SquareCommentBean) commentAdapter.getItem(position);
                } else {
                    SquareCommentRepliedBean commentRepliedBean = (SquareCommentRepliedBean) commentAdapter.getItem(position);
                }
            }
        });


        commentAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                //判断是评论类还是回复类
                if (commentAdapter.getItem(position) instanceof SquareCommentBean) {
                    SquareCommentBean commentBean = (SquareCommentBean) commentAdapter.getItem(position);
                    int type = commentBean.type;
                    int comment_id = commentBean.id;
                    // Deletion is offered only when the current user owns the post and the row's
                    // type is 0; in every other case the long press does nothing.
                    if (SharedManager.getInstance(mContext).getUser_Id().equals(String.valueOf(userId)) && type == 0) {
                        new CommonDialog(mContext).setTitle(mContext.getString(R.string.prompt_description))
                                .setContent(mContext.getString(R.string.do_you_want_to_delete_this_comment))
                                .setNoTxt(mContext.getString(R.string.cancel)).setYesTxt(mContext.getString(R.string.delete))
                                .setClickListener(new CommonDialog.OnClickListener() {
                                    @Override
                                    public void onYesClick() {
                                        deleteComment(dynamicId, comment_id, position);
                                    }

                                    @Override
                                    public void onNoClick() {
                                    }
                                }).show();
                    }
                } else {
                    SquareCommentRepliedBean commentRepliedBean = (SquareCommentRepliedBean) commentAdapter.getItem(position);
                    int type = commentRepliedBean.type;
                    int comment_id = commentRepliedBean.id;
                    if (SharedManager.getInstance(mContext).getUser_Id().equals(String.valueOf(userId)) && type == 0) {
                        new CommonDialog(mContext).setTitle(mContext.getString(R.string.prompt_description))
                                .setContent(mContext.getString(R.string.do_you_want_to_delete_this_comment))
                                .setNoTxt(mContext.getString(R.string.cancel)).setYesTxt(mContext.getString(R.string.delete)).setClickListener(new CommonDialog.OnClickListener() {
                                    @Override
                                    public void onYesClick() {
                                        deleteComment(dynamicId, comment_id, position);
                                    }

                                    @Override
                                    public void onNoClick() {
                                    }
                                }).show();
                    }
                }


                // Returning false leaves the long press unconsumed, so the adapter's default
                // handling still runs.
                return false;
            }

        });

        recyclerview.setAdapter(commentAdapter);
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            // Every scroll step posts hidGif, so a gift animation overlay is removed as soon as
            // the list moves.
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        hidGif();
                    }
                });
            }
        });

    }

    /**
     * Opens the gift picker only when the gift configuration cache is non-empty and the post has
     * loaded.
     */
    public final void showGiftDialog() {
        //礼物弹窗
        if (!TextUtils.isEmpty(this.otherManager.getSaveEmoticonsConf()) && dynamicBean != null) {
            giftDialog = InteractiveGift3Dialog.newInstance(true, 2, 4);
            giftDialog.setActionListener(new InteractiveGift3Dialog.GiftActionListener() {
                @Override
                public void onChatClickListener() {
                    giftDialog.dismiss();
                }

                @Override
                public void onOperatorClickListener(EmoticonsConfBean.EmoticonsConfListBean bean) {
                    // propDia is the configured diamond price of the chosen gift, compared with
                    // the user's balance.
                    int propDia = SaveJsonUtil.getPropDiamondById(mContext, bean.getId());
                    //礼物数量不足且余额不够时去充值
                    if (bean.getCnt() <= 0 && (propDia > manage.getDiamond())) {
                        giftDialog.dismiss();
                        //余额不足，去充值弹窗
                        MineRechargeGemDialogActivity.start(mContext, 0, (long) propDia, manage.getDiamond());
                    } else {
                        //确定赠送弹窗
                        new SendInteractiveGiftDialog(mContext).setContent(bean, UserInfoDataUtil.getUserName(dynamicBean.getOwner_name(), dynamicBean.getNote_name()))
                                .setClickListener(new SendInteractiveGiftDialog.OnClickListener() {
                                    @Override
                                    public void onSendClick() {
                                        //赠送回调
                                        sendGift(dynamicBean, bean.getId(), bean.getPackageId());
                                    }
                                }).showDimBehindDisable();
                    }
                }
            });
            giftDialog.show(getSupportFragmentManager(), "InteractiveGift3Dialog");
        }
    }

    /**
     * The first popup action depends on the layout showMorePopup chose: delete for the user's own
     * post, unfollow (3) when already following, and follow (1) otherwise.
     */
    private void onFollowMoreAction(View view) {
        if (isMine) {
            deleteDynamic();
        } else if (dynamicBean.isIs_focus()) {
            followOwner(3);
        } else {
            followOwner(1);
        }
    }

    private void onMaskMoreAction(View view) {
        showMaskDialog();
    }

    private void reportDynamic(View view) {
        Report2Activity.startTrendReport(mContext, dynamicBean.getId());
    }

    /**
     * Picks one of three popup layouts by ownership and follow state; each withClick passes true
     * so the popup closes after the action runs.
     */
    private void showMorePopup(View anchorView) {
        // More里面功能按钮
        int layoutId = isMine ? R.layout.popup_square_mine_more :
                (dynamicBean.isIs_focus() ? R.layout.popup_square_other_more2 : R.layout.popup_square_other_more);
        QuickPopupBuilder popup = QuickPopupBuilder.with(this)
                .contentView(layoutId)
                .config(new QuickPopupConfig()
                        .gravity(Gravity.BOTTOM)
                        .backgroundColor(ContextCompat.getColor(mContext, R.color.black20))
                        .withClick(R.id.tv_action1, view -> onFollowMoreAction(view), true)
                        .withClick(R.id.tv_action2, view -> onMaskMoreAction(view), true)
                        .withClick(R.id.tv_action3, view -> reportDynamic(view), true)
                );

        popup.show(anchorView);
    }

    /**
     * Deletes the post, broadcasts DELETE_DYNAMIC with its id so other lists can drop it, and
     * leaves the screen; a false status leaves everything as is.
     */
    public final void deleteDynamic() {
        appApiRepository.deleteDynamic2(
                dynamicBean.getId(),
                new AppApiRepository.ResultCallback<BaseBean<Void>>() {
                    @Override
                    public void onSuccess(BaseBean<Void> result) {
                        if (result.isStatu()) {
                            EventBusEntity eventBusEntity = new EventBusEntity();
                            eventBusEntity.dynamicId = dynamicBean.getId();
                            EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.DELETE_DYNAMIC, eventBusEntity));
                            onBackPressed();
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getDisplayMessage());
                    }
                });
    }

    /**
     * action 1 follows and 3 unfollows. Only a toast is shown here; the button swap happens in
     * onMessageEvent when the FOLLOW_USER or UNFOLLOW_USER event comes back.
     */
    private void followOwner(int action) {
        if (dynamicBean != null) {
            appApiRepository.setFollow(action, dynamicBean.getOwner_id(), new AppApiRepository.ResultCallback<BaseBean<Void>>() {
                @Override
                public void onSuccess(BaseBean<Void> result) {
                    if (result.isStatu()) {
                        EventBusEntity eventBusEntity = new EventBusEntity();
                        eventBusEntity.userid = dynamicBean.getOwner_id();
                        if (action == 1) {
                            showToast(getString(R.string.followed));
                            EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.FOLLOW_USER, eventBusEntity));
                        } else {
                            showToast(getString(R.string.unfollowed));
                            EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.UNFOLLOW_USER, eventBusEntity));
                        }

                    }
                }

                @Override
                public void onError(ApiException e) {
                    showToast(e.getDisplayMessage());
                }
            });
        }
    }

    /**
     * Reports a daily share for the post id held in AppConfig.environmentIndex; both results are
     * ignored.
     */
    private void reportShare() {
        if (appApiRepository != null) {
            appApiRepository.reportDailyShare(AppConfig.environmentIndex, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
                @Override
                public void onSuccess(BaseBean<Void> result) {

                }

                @Override
                public void onError(ApiException e) {

                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Every branch except the comment-entry ones checks dynamicBean first, since the header
        // views exist but the post may have failed to load.
        switch (v.getId()) {
            case R.id.iv_more:
                if (dynamicBean != null) {
                    showMorePopup(iv_more);
                }
                break;
            case R.id.tv_followed:
                if (dynamicBean != null) {
                    followOwner(3);
                }
                break;
            case R.id.tv_follow:
                if (dynamicBean != null) {
                    followOwner(1);
                }
                break;
            case R.id.fl_video:
                if (dynamicBean != null) {
                    VideoPlayerActivity.newInstance(mContext, dynamicBean.getText(), dynamicBean.getVideo());
                }
                break;
            case R.id.iv_voice:
                if (dynamicBean != null) {
                    if (dynamicBean.isbPlayVoice()) {
                        stopVoicePlayback();
                    } else {
                        playVoice();
                    }
                }
                break;
            case R.id.tv_like:
                if (dynamicBean != null) {
                    // Tapping like toggles: 3 unlikes an already liked post and 1 likes it.
                    if (dynamicBean.isIs_pick()) {
                        pickDynamic(3);
                    } else {
                        pickDynamic(1);
                    }
                }
                break;
            case R.id.tv_comment_tap:
                // Both comment entries first pass ClickToJudgeUtil.judgmentIsUnlock and stop when
                // it returns true. They then reset replyCommentId to -1 so the next send is a
                // top-level comment.
                if (ClickToJudgeUtil.judgmentIsUnlock(mContext, "")) {
                    return;
                }
                if (dynamicBean != null) {
                    replyCommentId = -1;
                    isCommenting = true;
                    CommentActivity.startCommentActivity(mContext, getString(R.string.txt_comment_tip), dynamicBean.getOwner_id());
                }
                break;
            case R.id.iv_collect:    //收藏
                if (dynamicBean != null) {
                    // Sends the opposite of the current state: 1 to collect, 0 to remove.
                    int p = dynamicBean.isIs_collect() ? 0 : 1;
                    collectDynamic(dynamicBean, p, iv_collect);
                }
                break;
            case R.id.tv_share:
                if (dynamicBean != null) {
                    //分享
                    AppConfig.environmentIndex = dynamicBean.getId();
                    final String content = "Trimo · " + dynamicBean.getOwner_name() + "\n" + "快来 Trimo看看" +
                            dynamicBean.getOwner_name() + "发布广场的精彩内容！\n" + AppConfig.shareAppUrl
                            + "?dynamicId=" + dynamicBean.getId();
                    final String title = content;
                    final String image = firstPicUrl;
                    // The link is the configured share URL plus the post id, for example
                    // "?dynamicId=42" for post 42; the message text also ends with this link.
                    final String targetUrl = AppConfig.shareAppUrl
                            + "?dynamicId=" + dynamicBean.getId();
                    ShareDialog shareDialog = new ShareDialog(mContext, title, image, targetUrl, dynamicBean);
                    shareDialog.show();
                    // The share report is sent when the dialog is shown, not when a share
                    // completes, and only for positive post ids.
                    if (AppConfig.environmentIndex > 0) {
                        reportShare();
                        AppConfig.environmentIndex = 0;
                    }

                }
                break;
            case R.id.tv_send:
                if (ClickToJudgeUtil.judgmentIsUnlock(mContext, "")) {
                    return;
                }
                if (dynamicBean != null) {
                    showToast(getString(R.string.txt_comment_tip));
                    replyCommentId = -1;
                    isCommenting = true;
                    CommentActivity.startCommentActivity(mContext, getString(R.string.txt_comment_tip), dynamicBean.getOwner_id());
                }
                break;
            case R.id.tv_name:
            case R.id.siv_user_header:
                if (dynamicBean != null) {
                    PersonalHomepageActivity.start(mContext, dynamicBean.getOwner_id());
                }
                break;
            case R.id.iv_game:
                if (dynamicBean != null) {
                    openGame(dynamicBean);
                }
                break;
            case R.id.iv_gift:
                if (dynamicBean != null) {
                    showGiftDialog();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Runs on the main thread, so every branch can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent event) {
        switch (event.getCode()) {
            case EventBusConfig.FOLLOW_USER:    //关注
                if (event.getData() != null) {
                    EventBusEntity eventBusEntity = (EventBusEntity) event.getData();
                    // Only events about this post's owner change the follow buttons; the bean's
                    // focus flag is updated too, so the "more" popup picks the right layout.
                    if (null != dynamicBean && eventBusEntity.userid == dynamicBean.getOwner_id()) {
                        dynamicBean.setIs_focus(true);
                        CommonHelper.setViewVisibility(tv_followed, View.VISIBLE);
                        CommonHelper.setViewVisibility(tv_follow, View.GONE);
                    }
                }
                break;
            case EventBusConfig.UNFOLLOW_USER:    //取消关注
                if (event.getData() != null) {
                    EventBusEntity eventBusEntity = (EventBusEntity) event.getData();
                    if (null != dynamicBean && eventBusEntity.userid == dynamicBean.getOwner_id()) {
                        dynamicBean.setIs_focus(false);
                        CommonHelper.setViewVisibility(tv_followed, View.GONE);
                        CommonHelper.setViewVisibility(tv_follow, View.VISIBLE);
                    }
                }
                break;
            case EventBusConfig.COMMENT_DYNAMIC:  // 添加评论
                if (dynamicBean != null && event.getData() != null) {
                    EventBusEntity eventBusEntity = (EventBusEntity) event.getData();
                    if (eventBusEntity.dynamicId == dynamicBean.getId()) {
                        // comment_cnt is bumped locally, the two labels are refreshed from
                        // getCommenttotalCnt, and page 1 of the comments is reloaded to show the
                        // new entry.
                        dynamicBean.setComment_cnt(dynamicBean.getComment_cnt() + 1);
                        tv_comment.setText(String.valueOf(dynamicBean.getCommenttotalCnt()));
                        //所有评论
                        tv_all_reply.setText(getString(R.string.all_s_reply, String.valueOf(dynamicBean.getCommenttotalCnt())));
                        loadComments(1, HttpResult.HttpResultLoadState.REFRESH);
                    }

                }
                break;
            case EventBusConfig.BLACK_OTHER:    //拉黑
                // Any block event resets the follow state of a loaded post without checking the
                // user id; with no post loaded it retries the first load.
                if (dynamicBean != null) {
                    dynamicBean.setIs_focus(false);
                    CommonHelper.setViewVisibility(tv_followed, View.GONE);
                    CommonHelper.setViewVisibility(tv_follow, View.VISIBLE);
                } else {
                    loadDynamicDetail(HttpResult.HttpResultLoadState.FISTLOAD);
                }
                break;
            case EventBusConfig.SEND_EMOTICONS://发送礼物
                if (event.getData() != null) {
                    EventBusEntity eventBusEntity = (EventBusEntity) event.getData();
                    if (null != dynamicBean && eventBusEntity.dynamicId == dynamicBean.getId()) {
                        dynamicBean.setGift_cnt(dynamicBean.getGift_cnt() + 1);
                        tv_comment.setText(String.valueOf(dynamicBean.getCommenttotalCnt()));
                        //所有评论
                        tv_all_reply.setText(getString(R.string.all_s_reply, String.valueOf(dynamicBean.getCommenttotalCnt())));
                        List<SquareDynamicBean.GiftsUserBean> list = dynamicBean.getGifts();
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        // A local gift record for the current user is appended and written back as
                        // JSON through setGifts, so the strip and list below are rebuilt from the
                        // updated data.
                        SquareDynamicBean.GiftsUserBean squareDynamicBean = new SquareDynamicBean.GiftsUserBean();
                        squareDynamicBean.setUserid(TypeConversionUtil.stringToInteger(manage.getUser_Id()));
                        squareDynamicBean.setName(manage.getUserNickName());
                        squareDynamicBean.setGiftid(eventBusEntity.emoticonId);
                        squareDynamicBean.setAvatar(manage.getUser_Icon());
                        squareDynamicBean.setVip(manage.getSaveUserVipLevel());
                        list.add(squareDynamicBean);
                        dynamicBean.setGifts(GsonUtils.toJson(list));
                        //礼物列表
                        CommonHelper.setViewVisibility(tv_interaction_persons, View.VISIBLE);
                        if (null != dynamicBean.getGifts() && !dynamicBean.getGifts().isEmpty()) {
                            List<SquareDynamicBean.GiftsUserBean> vipListGiftUser = new ArrayList<>();
                            Map<Integer, SquareDynamicBean.GiftsUserBean> userMap = new HashMap<>();
                            // Same one-record-per-VIP-giver rule as in initData, applied to the
                            // list that now includes the new gift.
                            for (SquareDynamicBean.GiftsUserBean userBean : dynamicBean.getGifts()) {
                                // 每个用户只取一条vip等级不低于5的送礼记录
                                int userId = userBean.getUserid();
                                if (userBean.getVip() >= 5 && !userMap.containsKey(userId)) {
                                    userMap.put(userId, userBean);
                                }
                            }
                            for (Integer userID : userMap.keySet()) {
                                vipListGiftUser.add(userMap.get(userID));
                            }
                            CommonHelper.setViewVisibility(rv_vip_sign, View.VISIBLE);
                            initVipGiftList(rv_vip_sign, vipListGiftUser);
                            CommonHelper.setViewVisibility(recyclerview_gif, View.VISIBLE);
                            initGiftList(recyclerview_gif, dynamicBean.getGifts());
                        } else {
                            CommonHelper.setViewVisibility(rv_vip_sign, View.GONE);
                            CommonHelper.setViewVisibility(recyclerview_gif, View.GONE);
                        }
                        tv_interaction_persons.setText("· " + getString(R.string.s_interaction_persons, String.valueOf(dynamicBean.getGifts().size())));
                        // Comments are reloaded as well, since the gift also changes the comment
                        // total shown in the labels.
                        loadComments(1, HttpResult.HttpResultLoadState.REFRESH);
                    }
                }
                break;
            case EventBusConfig.SEND_COMMENT:
                // Handled only once per opened input: isCommenting is cleared before the event is
                // read, and an empty text is dropped.
                if (isCommenting && event.getData() != null) {
                    isCommenting = false;
                    EventBusEntity eventBusEntity = (EventBusEntity) event.getData();
                    if (!TextUtils.isEmpty(eventBusEntity.commentConent)) {
                        pendingComment = eventBusEntity.commentConent;
                        // The user id carried by the event is passed as the first argument of the
                        // comment request.
                        sendComment(eventBusEntity.userid);
                    }
                }
                break;
            case EventBusConfig.CANCEL_COMMENT:
                isCommenting = false;
                break;
            default:
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The zoom helper sees every touch first, so the banner images marked zoomable can be
        // pinch-zoomed over the whole window; when it consumes a touch the normal dispatch is
        // skipped.
        if (zoomHelper.handleTouch(event)) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Removes the gift overlay if it is still attached to a FrameLayout and forgets it. Calling it
     * with no overlay does nothing, and exceptions are only printed.
     */
    private void hidGif() {
        try {
            if (giftOverlay != null && giftOverlay.getParent() != null && giftOverlay.getParent() instanceof FrameLayout) {
                fl_content.removeView(giftOverlay);
                CommonHelper.setViewVisibility(giftOverlay, View.GONE);
                giftOverlay = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The request carries only dynamicId. page decides whether the result replaces or extends
     * lists and how PAGE moves: page 1 sets it to 1, and any other page increments it.
     */
    public void loadComments(int page, HttpResult.HttpResultLoadState loadState) {
        if (page == 1) {
            smartRefreshLayout.setEnableLoadMore(false);
            smartRefreshLayout.resetNoMoreData();
            lastCommentId = 0;
        }
        appApiRepository.getDynamicComments(dynamicId, new AppApiRepository.ResultCallback<BaseBean<List<SquareCommentBean>>>() {
            @Override
            public void onSuccess(BaseBean<List<SquareCommentBean>> result) {
                // This request counts as successful on code 0, while the other requests in this
                // screen check isStatu().
                if (result.getCode() == 0) {
                    if (result.getData() != null && result.getData().size() > 0) {
                        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                            wkRelativeLayout.loadSuccess();
                        }
                        if (page == 1) {
                            PAGE = 1;
                            lists.clear();
                            lists.addAll(result.getData());
                        } else {
                            PAGE++;
                            lists.addAll(result.getData());
                        }
                        commentAdapter.setList(lists);
                        //结束加载
                        if (result.getData().size() == PAGE_SIZE) {
                            smartRefreshLayout.finishLoadMore();
                        } else {
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                            if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                                smartRefreshLayout.setEnableFooterFollowWhenNoMoreData(false);
                            }
                        }
                        // lists is non-empty here because this branch only runs when data was
                        // returned.
                        lastCommentId = lists.get(lists.size() - 1).id;
                    } else {//数据为null 或者是空list
                        // An empty reply on first load or refresh disables load-more; during
                        // load-more it marks the end of the data.
                        if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                            smartRefreshLayout.setEnableLoadMore(false);
                        } else {
                            smartRefreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                } else {//不成功
                    if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                        smartRefreshLayout.setEnableLoadMore(false);
                    } else {
                        smartRefreshLayout.finishLoadMore();
                    }
                }
                // The refresh indicator is stopped on every success path.
                smartRefreshLayout.finishRefresh();
            }

            @Override
            public void onError(ApiException e) {
                showToast(e.getDisplayMessage());
                if (loadState == HttpResult.HttpResultLoadState.FISTLOAD || loadState == HttpResult.HttpResultLoadState.REFRESH) {
                    smartRefreshLayout.setEnableLoadMore(false);
                } else {
                    smartRefreshLayout.finishLoadMore();
                }
                smartRefreshLayout.finishRefresh();
            }
        });
    }

    /**
     * The dynamicBean parameter shadows the field, so the request, the event and the animation all
     * use the post passed in. On success the selected gift is deducted in the open picker, which
     * is then closed.
     */
    public final void sendGift(SquareDynamicBean dynamicBean, int emoticons_id, int packageId) {
        appApiRepository.sendEmoticons2(dynamicBean.getId(), emoticons_id, "", 0, packageId, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> result) {
                if (result.isStatu()) {
                    showToast(result.getMsg());
                    if (null != giftDialog) {
                        giftDialog.deductSelectedGift();
                        giftDialog.dismiss();
                    }
                    EventBusEntity entity = new EventBusEntity();
                    entity.dynamicId = dynamicBean.getId();
                    entity.emoticonId = emoticons_id;
                    // The animation is looked up from the post's own gift_data and shown only when
                    // that is present; the SEND_EMOTICONS event is broadcast either way.
                    if (null != dynamicBean.getGift_data()) {
                        EmoticonsConfBean.EmoticonsConfListBean emoticonsConfListBean = SaveJsonUtil.getPropConfById(mContext, dynamicBean.getGift_data().getGift_id());
                        //显示礼物动画效果
                        showGiftAnimation(emoticonsConfListBean.getGifturl(), SaveJsonUtil.getPropNameByBean(emoticonsConfListBean),
                                dynamicBean.getGift_data().getName());
                    }
                    EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.SEND_EMOTICONS, entity));
                }
            }

            @Override
            public void onError(ApiException e) {
                showToast(e.getDisplayMessage());
            }
        });

    }

    /**
     * Plays one gift animation over the content. An earlier overlay is removed first, so only one
     * is shown at a time. The URL suffix picks the player: ".gif" uses the Fresco view, ".mp4" the
     * RGBA video view, and anything else is parsed as SVGA.
     */
    public void showGiftAnimation(String giftUrl, String tag, String name) {
        if (!TextUtils.isEmpty(giftUrl)) {
            try {
                hidGif();
                boolean isGif = giftUrl.endsWith(".gif");
                boolean isMp4 = giftUrl.endsWith(".mp4");
                giftOverlay = LayoutInflater.from(mContext).inflate(R.layout.layout_animation, null);
                SimpleDraweeView giftGif = giftOverlay.findViewById(R.id.sdv_animation);
                SVGAImageView svgaAnimation = giftOverlay.findViewById(R.id.svga_animation);
                RGBAVideoView video = giftOverlay.findViewById(R.id.video_view);
                if (isGif) {
                    CommonHelper.setViewVisibility(giftGif, View.VISIBLE);
                    CommonHelper.setViewVisibility(svgaAnimation, View.GONE);
                    CommonHelper.setViewVisibility(video, View.GONE);
                    ViewGroup.LayoutParams params = giftGif.getLayoutParams();
                    params.width = DeviceUtil.getScreenWidth(mContext);
                    params.height = DeviceUtil.getScreenHeight(mContext);
                } else if (isMp4) {
                    CommonHelper.setViewVisibility(giftGif, View.GONE);
                    CommonHelper.setViewVisibility(svgaAnimation, View.GONE);
                    CommonHelper.setViewVisibility(video, View.GONE);
                } else {
                    CommonHelper.setViewVisibility(giftGif, View.GONE);
                    CommonHelper.setViewVisibility(svgaAnimation, View.VISIBLE);
                    CommonHelper.setViewVisibility(video, View.GONE);
                    // SVGA plays once and clears itself when finished; both the gif and SVGA views
                    // are sized to the full screen.
                    svgaAnimation.setLoops(1);
                    svgaAnimation.setClearsAfterDetached(true);
                    svgaAnimation.setFillMode(SVGAImageView.FillMode.Clear);
                    ViewGroup.LayoutParams params = svgaAnimation.getLayoutParams();
                    params.width = DeviceUtil.getScreenWidth(mContext);
                    params.height = DeviceUtil.getScreenHeight(mContext);
                }
                TextView textView = giftOverlay.findViewById(R.id.tv_name);
                textView.setText(tag);
                TextView whoTextView = giftOverlay.findViewById(R.id.tv_who);
                // The caption is the name in bold white, a space, and then the localized give-away
                // text in white.
                SpanUtils.with(whoTextView).append(name).setBold().setForegroundColor(ContextCompat.getColor(mContext, R.color.white))
                        .appendSpace(1).append(getString(R.string.give_away)).setForegroundColor(ContextCompat.getColor(mContext, R.color.white)).create();

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
                // The overlay is attached before loading starts, so the end callbacks below can
                // remove it from fl_content.
                fl_content.addView(giftOverlay, params);
                if (isGif) {
                    GlideImageLoad.loadOneTimeGif(mContext, giftUrl, giftOverlay, giftGif, new GifController.GifEndListener() {
                        @Override
                        public void onEnd(View view) {
                        try {
                            // The end callback detaches the view but leaves giftOverlay set; the
                            // later hidGif call sees no parent and does nothing more.
                            if (view != null && view.getParent() != null && view.getParent() instanceof FrameLayout) {
                                fl_content.removeView(view);
                                CommonHelper.setViewVisibility(view, View.GONE);
                            }
                        } catch (Exception e) {
                            CommonHelper.setViewVisibility(view, View.GONE);
                            e.printStackTrace();
                        }
                        }
                    });
                } else if (isMp4) {
                    playMP4Gift(giftUrl, video);
                } else {
                    // A malformed URL throws from new URL and is caught by the outer catch,
                    // leaving the overlay attached but empty.
                    SVGAParser.Companion.shareParser().decodeFromURL(new URL(giftUrl), new SVGAParser.ParseCompletion() {
                        @Override
                        public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                            if (svgaAnimation != null) {
                                SVGADrawable drawable = new SVGADrawable(videoItem);
                                svgaAnimation.setCallback(new SVGACallback() {
                                    @Override
                                    public void onFinished() {//播放完的时候才消失
                                        try {
                                            if (giftOverlay != null && giftOverlay.getParent() != null
                                                    && giftOverlay.getParent() instanceof FrameLayout) {
                                                fl_content.removeView(giftOverlay);
                                                CommonHelper.setViewVisibility(giftOverlay, View.GONE);

                                            }
                                        } catch (Exception e) {
                                            CommonHelper.setViewVisibility(giftOverlay, View.GONE);
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onRepeat() {
                                    }

                                    @Override
                                    public void onPause() {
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
    }

    /**
     * Completion and error both remove the overlay through hidGif, and the view becomes visible
     * only when its first frame renders.
     */
    private void playMP4Gift(String giftUrl, RGBAVideoView videoView) {
        videoView.setVideoUrl(giftUrl, new RGBAVideoView.OnResultCallBack() {
            @Override
            public void onCompletion() {
                hidGif();
            }

            @Override
            public void onError() {
                hidGif();
            }

            @Override
            public void onRenderStart() {
                CommonHelper.setViewVisibility(videoView, View.VISIBLE);
            }
        });
    }

    /**
     * Uses replyCommentId (-1 for top-level) and pendingComment as set before the call. On success
     * it broadcasts COMMENT_DYNAMIC for this post, carrying the text only for top-level comments,
     * and onMessageEvent reacts by updating counters and reloading page 1.
     */
    public final void sendComment(int userid) {
        appApiRepository.addDynamicComment2(mContext, userid, dynamicBean.getId(), replyCommentId,
                pendingComment, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
                    @Override
                    public void onSuccess(BaseBean<Void> result) {
                        if (result.isStatu()) {
                            showToast(result.getMsg());
                            EventBusEntity eventBusEntity = new EventBusEntity();
                            eventBusEntity.dynamicId = dynamicBean.getId();
                            if (replyCommentId == -1) {
                                eventBusEntity.commentConent = pendingComment;
                            }
                            EventBusUtils.sendEvent(new EventBusEvent<EventBusEntity>(EventBusConfig.COMMENT_DYNAMIC, eventBusEntity));
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        showToast(e.getDisplayMessage());
                    }
                });
    }

    // 播放声音
    public final void playVoice() {
        // 播放完以后的回调
        MediaPlayUtil.getInstance(mContext).setOnPlayOverListener(medialPlayer -> {
            stopVoiceAnimation();
            dynamicBean.setbPlayVoice(false);
            iv_voice.setImageResource(R.mipmap.icon_voice_play);
        });
        //准备好以后 开始播放
        MediaPlayUtil.getInstance(mContext).setOnPlayPreparedListener(medialPlayer -> {
            // When the clip is prepared the animation starts, the bean is marked as playing and
            // the pause icon shows. Then playStop and start are called, in that order.
            startVoiceAnimation();
            dynamicBean.setbPlayVoice(true);
            iv_voice.setImageResource(R.mipmap.icon_voice_pause);
            MediaPlayUtil.getInstance(mContext).playStop();
            MediaPlayUtil.getInstance(mContext).start();
        });
        MediaPlayUtil.getInstance(mContext).playUrlMedia(dynamicBean.getVoice());
    }

    /**
     * Acts only while the bean is marked as playing, so the call from onPause is harmless when
     * nothing plays.
     */
    private void stopVoicePlayback() {
        if (null != dynamicBean && dynamicBean.isbPlayVoice()) {
            stopVoiceAnimation();
            dynamicBean.setbPlayVoice(false);
            iv_voice.setImageResource(R.mipmap.icon_voice_play);
            MediaPlayUtil.getInstance(mContext).playStop();
        }
    }

    /**
     * p is 1 to collect and 0 to remove. On success the passed bean and icon are updated and the
     * bean is broadcast as SQUARE_ITEM_COLLECT. The local dynamicId shadows the field.
     */
    public final void collectDynamic(SquareDynamicBean squareDynamicBean, int p, ImageView imageView) {
        int dynamicId = squareDynamicBean.getId();
        appApiRepository.saveCollect(dynamicId, p,
                new AppApiRepository.ResultCallback<BaseBean<Void>>() {
                    @Override
                    public void onSuccess(BaseBean<Void> result) {
                        if (result.isStatu()) {
                            squareDynamicBean.setIs_collect(p == 1);
                            imageView.setImageResource(p == 1 ? R.mipmap.icon_collected : R.mipmap.icon_uncollect);
                            EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.SQUARE_ITEM_COLLECT, squareDynamicBean));
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        WKToast.show(e.getDisplayMessage());
                    }
                });


    }

    /**
     * Takes the game id from the first entry of the post's game config JSON, keeping the previous
     * value when the list is empty. The owner opens PlayerActivity directly, while other users
     * open the game page in the browser.
     */
    public final void openGame(SquareDynamicBean item) {
        if (!TextUtils.isEmpty(item.getGame_config())) {
            List<GameBean> list = GsonUtils.getListFromGson(item.getGame_config(),
                    GameBean.class);
            if (null != list && list.size() > 0) {
                gameId = list.get(0).getGameId();
            }
        }
        if (isMine) {
            PlayerActivity.launch(mContext, dynamicId, gameId);
        } else {
            // Only non-blogger viewers may open the web game; bloggers get a users-only toast.
            if (manage.getIsBlogger() != 1) {
                String lang = AppUtil.LanguageCode(mContext);
                // With gameId 3, post 42 and language "en", the query reads
                // "?gameid=3&dailyid=42&lang=en&subid=0&token=…&userid=…". The API host is
                // appended only when getIsProductionOfflineApi() returns false.
                String gameUrl = otherManager.getGameUrl() + "?gameid=" + gameId + "&dailyid=" + dynamicId + "&lang="
                        + lang + "&subid=0" + "&token=" + manage.getUser_Access_Token() + "&userid=" + manage.getUser_Id();
                if (!OtherManager.getInstance(mContext).getIsProductionOfflineApi()) {
                    gameUrl = gameUrl + "&host=" + ApiProvider.getBaseUrl(true);
                }
                BrowserActivity.newInstanceGame(mContext, getString(R.string.roulette_wheel), gameUrl);
            } else {
                showToast(getString(R.string.txt_user_only));
            }
        }


    }

    /**
     * Removes the row at the position captured at long-press time once the server confirms, but
     * only while that position is still inside the adapter data.
     */
    public final void deleteComment(int dailyId, int commentId, int position) {
        if (null != appApiRepository) {
            appApiRepository.removeDailyComment(dailyId, commentId,
                    new AppApiRepository.ResultCallback<BaseBean<Void>>() {
                        @Override
                        public void onSuccess(BaseBean<Void> result) {
                            if (result.isStatu()) {
                                //改变列表 并更新数据
                                if (null != commentAdapter && commentAdapter.getData().size() > position) {
                                    commentAdapter.removeAt(position);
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

    @Override
    public void onPause() {
        // Voice playback is stopped and the video paused before the base class pauses; onResume
        // resumes the video before the base class resumes.
        stopVoicePlayback();
        if (null != video_player){
            video_player.onVideoPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (null != video_player) {
            video_player.onVideoResume();
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // All player videos are released and the callback cleared. Queued handler posts, such as
        // pending hidGif calls, are dropped, and the overlay is removed.
        GSYVideoManager.releaseAllVideos();
        if (null != video_player) {
            video_player.setVideoAllCallBack(null);
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        hidGif();
        // The shared MediaPlayUtil instance would otherwise keep the listeners set in playVoice,
        // which refer to this activity.
        MediaPlayUtil.getInstance(mContext).setOnPlayOverListener(null);
        MediaPlayUtil.getInstance(mContext).setOnPlayPreparedListener(null);
        EventBusUtils.unregister(this);
        getLifecycle().removeObserver(appApiRepository);
        super.onDestroy();
    }

    /**
     * Swaps the static spectrum for the SVGA view. On first use it decodes the bundled asset with
     * loop count 0, which SVGAImageView treats as repeating until stopped. bDrawableLoad is set
     * only after a successful decode, so a failed decode is tried again on the next play.
     */
    private void startVoiceAnimation() {
        CommonHelper.setViewVisibility(iv_voice_spectrum, View.GONE);
        CommonHelper.setViewVisibility(svga_voice, View.VISIBLE);
        if (!bDrawableLoad) {
            svga_voice.setLoops(0);
            svga_voice.setClearsAfterDetached(true);
            svga_voice.setFillMode(SVGAImageView.FillMode.Clear);
            SVGAParser.Companion.shareParser().decodeFromAssets("svgavoice.svga", new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity svgaVideoItem) {
                    if (null != svga_voice) {
                        SVGADrawable svgaDrawable = new SVGADrawable(svgaVideoItem);
                        svga_voice.setImageDrawable(svgaDrawable);
                        svga_voice.startAnimation();
                        bDrawableLoad = true;
                    }
                }

                @Override
                public void onError() {
                }
            }, null);
        } else {
            svga_voice.startAnimation();
        }
    }

    /**
     * Stops the animation and restores the static spectrum image.
     */
    private void stopVoiceAnimation() {
        svga_voice.stopAnimation();
        CommonHelper.setViewVisibility(iv_voice_spectrum, View.VISIBLE);
        CommonHelper.setViewVisibility(svga_voice, View.GONE);
    }

    /**
     * Builds the picture carousel from the comma-separated pics string. Empty entries are dropped
     * and the rest trimmed, and nothing is built when no picture remains.
     */
    private void initBanner() {
        if (dynamicBean == null || TextUtils.isEmpty(dynamicBean.getPics())) {
            return;
        }

        String[] picArr = dynamicBean.getPics().split(",");
        if (picArr == null || picArr.length == 0) return;
        //遍历
        List<String> picList = new ArrayList<>();
        for (String pic : picArr) {
            if (!TextUtils.isEmpty(pic)) {
                picList.add(pic.trim());
            }
        }
        if (picList.isEmpty()) return;
        int[] arr = new int[2];
        try {
            // The first picture becomes the share image, and its name gives the banner size the
            // same way as for videos. A first picture ending "-1080x1440.jpg" gives {1080, 1440},
            // and a parse failure gives a square 1080x1080.
            firstPicUrl = picList.get(0);
            String[] firstlSize = firstPicUrl.substring(firstPicUrl.lastIndexOf("-") + 1, firstPicUrl.lastIndexOf(".")).split("x");
            arr[0] = TypeConversionUtil.stringToInteger(firstlSize[0]);
            arr[1] = TypeConversionUtil.stringToInteger(firstlSize[1]);
        } catch (Exception e) {
            e.printStackTrace();
            arr[0] = 1080;
            arr[1] = 1080;
        }


        int bannerViewWidth = DeviceUtil.getScreenWidth(mContext);
        if (arr[0] == 0) {
            arr[0] = 1080;
            arr[1] = 1080;
        }
        // On a 1080-pixel-wide screen a 1080x1440 picture gives a banner 1080 * 1440 / 1080 = 1440
        // pixels high; the zero-width check above avoids dividing by zero.
        int bannerViewHeight = bannerViewWidth * arr[1] / arr[0];
        //设置banner显示高度
        LinearLayout.LayoutParams bannerParams = (LinearLayout.LayoutParams) fl_banner.getLayoutParams();
        bannerParams.height = bannerViewHeight;
        //设置页码显示
        if (picList.size() <= 1) {
            CommonHelper.setViewVisibility(tv_banner_page, View.GONE);
        } else {
            CommonHelper.setViewVisibility(tv_banner_page, View.VISIBLE);
            tv_banner_page.setText("1/" + picList.size());
        }
        //设置banner
        banner_view.setAutoPlay(false)
                .setCanLoop(picList.size() <= 1 ? false : true)
                .setInterval(4000)
                .setScrollDuration(1200)
                .setIndicatorView(indicator_view)
                .setIndicatorStyle(4)
                .setIndicatorSlideMode(4)
                .setIndicatorSliderGap(getResources().getDimensionPixelOffset(R.dimen.dp_4))
                .setIndicatorSliderWidth(getResources().getDimensionPixelOffset(R.dimen.dp_4), getResources().getDimensionPixelOffset(R.dimen.dp_10))
                .setIndicatorHeight(getResources().getDimensionPixelOffset(R.dimen.dp_4))
                .setIndicatorSliderColor(ContextCompat.getColor(mContext, R.color.color_c2a38f),
                        ContextCompat.getColor(mContext, R.color.color_c2a38f))
                .registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                    }

                    @Override
                    public void onPageSelected(int position) {
                        super.onPageSelected(position);
                        // position is zero-based, so the third of five pictures shows "3/5".
                        if (position >= 0 && position < picList.size()) {
                            int curPosition = position + 1;
                            tv_banner_page.setText(curPosition + "/" + picList.size());
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        super.onPageScrollStateChanged(state);
                    }
                })
                .setAdapter(new BaseBannerAdapter<String>() {
                    @Override
                    public void bindData(BaseViewHolder<String> holder, String data, int position, int pageSize) {
                        // 双击监听
                        HeartFrameLayout frameLayout = (HeartFrameLayout) holder.findViewById(R.id.fl_heart);
                        // Double-tapping a picture only likes, never unlikes, matching the video
                        // behaviour.
                        frameLayout.setOnDoubleClickListener(new OnDoubleClickListener() {
                            @Override
                            public void onDoubleClick(View view) {
                                if (dynamicBean != null && !dynamicBean.isIs_pick()) {
                                    pickDynamic(1);
                                }
                            }
                        });

                        // 图片加载
                        ImageView imageView = (ImageView) holder.findViewById(R.id.iv_banner);
                        GlideImageLoad.loadFitCenterImage(mContext, data, imageView);
                        // 放大查看
                        ImageZoomHelper.markZoomable(imageView);
                    }

                    @Override
                    public int getLayoutId(int viewType) {
                        return R.layout.homepage_dynamic_banner_item;
                    }
                })
                .create(picList);
    }
}
