/*
 * Shows the current user's collected posts as a paged card list, and keeps it in step with actions
 * taken here and on other screens. The list loads through loadCollectList, which asks
 * AppApiRepository.getCollectList for one page at a time and fills dataList, the list the
 * CollectAdapter draws. Taps on a card (like, follow, gift, block, delete, collect) call the
 * repository; on success most of them broadcast an EventBus event instead of changing the list
 * directly. onMessageEvent then applies that event to the same dataList beans and refreshes the
 * adapter. Views are built once in onCreateView and initView, and the first page loads from
 * lazyLoad only when the view is ready and visible. Voice playback shares the MediaPlayUtil
 * singleton and tracks the views of the last card played.
 */
package com.jallalor.trimo.ui.fragment;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.social.AppApiRepository;

import apiconfig.ApiProvider;
import apiconfig.AppConfig;

import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.CollectBean;
import com.jallalor.networklib.bean.SquareDynamicBean;
import com.jallalor.networklib.bean.SquareDynamicCommentBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.ui.game.PlayerActivity;
import com.jallalor.trimo.ui.square.Report2Activity;
import com.jallalor.yyhj_lib.BrowserActivity;
import com.jallalor.yyhj_lib.cache.OtherManager;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.dialog.CommonDialog;
import com.jallalor.yyhj_lib.dialog.InteractiveGiftDialog;
import com.jallalor.yyhj_lib.fragment.BaseRxLazyFragment;
import com.jallalor.yyhj_lib.gsyvideoplayer.ScrollCalculatorHelper;
import com.jallalor.yyhj_lib.model.EmoticonsConfBean;
import com.jallalor.yyhj_lib.model.EventBusEntity;
import com.jallalor.yyhj_lib.model.GameBean;
import com.jallalor.yyhj_lib.model.PackageBean;
import com.jallalor.yyhj_lib.net.HttpResult;
import com.jallalor.yyhj_lib.util.AppUtil;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.DeviceUtil;
import com.jallalor.yyhj_lib.util.GsonUtils;
import com.jallalor.yyhj_lib.util.MediaPlayUtil;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.util.TypeConversionUtil;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;
import com.jallalor.yyhj_lib.widget.WKToast;
import com.jallalor.yyhj_lib.widget.WkRelativeLayout;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.feed.GiftAdapter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import razerdp.basepopup.QuickPopupBuilder;
import razerdp.basepopup.QuickPopupConfig;

/**
 * A lazy-loading fragment. isPrepared, isVisible, mHasLoadedOnce, PAGE and mContext come from
 * BaseRxLazyFragment and are read and written here to gate and page the collect list.
 */
public class HomeMineCollectFragment extends BaseRxLazyFragment {

    /**
     * Scroll container that holds the state overlay. It is made VISIBLE while loading, empty,
     * failed or offline, and GONE once a first load or refresh returns items.
     */
    public NestedScrollView nestedScrollView;
    /**
     * Overlay that shows the loading, no-data, fail and network-error states. Its retry button
     * reloads page 1 as a first load.
     */
    public WkRelativeLayout stateLayout;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    /**
     * Bound to dataList itself, so every change to dataList must be followed by
     * notifyDataSetChanged for the rows to match.
     */
    public CommonAdapter<SquareDynamicBean> adapter;

    public LinearLayoutManager layoutManager;
    public ScrollCalculatorHelper scrollHelper;
    /**
     * Shared by the adapter, the pager, the EventBus handlers and voice playback. Beans are
     * changed in place, so a change to one bean shows on the next redraw.
     */
    public List<SquareDynamicBean> dataList = new ArrayList<>();
    public CommonDialog confirmDialog;
    /**
     * Created with the looper of the thread that builds the fragment. onDestroy removes all of its
     * pending callbacks.
     */
    public Handler handler = new Handler();

    public AppApiRepository requestApi;
    public InteractiveGiftDialog giftDialog;
    public SharedManager sharedManager;
    public OtherManager otherManager;

    public View rootView;

    /**
     * Updated on every scroll from the layout manager and passed on to scrollHelper.
     */
    public int firstVisiblePosition = 0;
    public int lastVisiblePosition = 0;

    /**
     * The parent screen, set through setMineFragment. It can be null, so every use checks it
     * first.
     */
    public HomeMineFragment mineFragment;

    public int pendingPosition = 0;
    /**
     * True between onResume and onPause. While it is true, PICK_DYNAMIC and UNPICK_DYNAMIC events
     * are ignored, because a like made on this screen has already updated its bean in
     * requestPickToggle before the event is sent.
     */
    public boolean resumed = false;

    /**
     * The play icon and stop icon of the card whose voice was started last. startVoicePlayback
     * overwrites them and stopVoiceAnimation resets them, so only one card's views are tracked at
     * a time.
     */
    public ImageView playIcon, stopIcon;
    /**
     * Animation view of the last-played card. loadVoiceAnimation and stopVoiceAnimation act on
     * whatever this field holds when they run.
     */
    public SVGAImageView voiceAnimView;
    /**
     * Blocks overlapping like requests. requestPickToggle sets it before the call, and its success
     * and error callbacks clear it.
     */
    public boolean picking = false;

    /**
     * Loads page 1 only when the view is built and the fragment is visible, and only once until
     * resetPagination clears mHasLoadedOnce.
     */
    @Override
    public void lazyLoad() {
        if (!isPrepared || !isVisible) {
            return;
        }

        if (mHasLoadedOnce) {
            return;
        }
        // Set before the request, so later visibility calls don't send a second first load even if
        // this one fails. After a failure the user reloads through the retry button.
        mHasLoadedOnce = true;
        loadCollectList(1, HttpResult.HttpResultLoadState.FISTLOAD);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppUtil.isScreenSecure(getActivity(), false);
        // The view is inflated and initialised only on the first call. Later calls reuse it, so
        // listeners, lifecycle observers and EventBus registration are set up once per fragment
        // instance.
        if (rootView == null) {
            // Inflating with a null parent means the layout_* attributes of the root in this
            // layout are not applied against the container.
            rootView = inflater.inflate(R.layout.layout_home_mine_dynamic_f, null);
            initView();
            isPrepared = true;
            lazyLoad();
        }
        // A reused rootView may still be attached to its previous container. Detaching it first
        // avoids the "child already has a parent" IllegalStateException when it is returned again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initView() {
        // The repository watches the fragment lifecycle, and onDestroy removes it as an observer.
        // requestApi is null until this runs, which requestSilently checks.
        requestApi = new AppApiRepository();
        getLifecycle().addObserver(requestApi);

        sharedManager = SharedManager.getInstance(mContext);
        otherManager = OtherManager.getInstance(mContext);
        // Registered once here and unregistered in onDestroy; onMessageEvent receives the events.
        EventBusUtils.register(this);

        nestedScrollView = rootView.findViewById(R.id.nestedScrollView);
        stateLayout = rootView.findViewById(R.id.wkRelativeLayout);
        stateLayout.setAllviewColor(R.color.white);
        stateLayout.setbCenterAlign(false);
        // Retry repeats a full first load, so the loading overlay comes back and page 1 replaces
        // the list.
        stateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                loadCollectList(1, HttpResult.HttpResultLoadState.FISTLOAD);
            }
        });
        // The loading state shows at once, before lazyLoad decides whether to send the request.
        stateLayout.loadState();

        refreshLayout = rootView.findViewById(R.id.smartRefreshLayout);
        // The pull gesture is off, so page-1 reloads come from retry, lazyLoad and the event
        // handlers. The footer loads more pages when it scrolls into view.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadCollectList(1, HttpResult.HttpResultLoadState.REFRESH);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Asks for the page after PAGE. PAGE only moves forward when a page arrives with
                // items, so after a failed load-more the same page is requested again. Example:
                // PAGE=2 requests 3; if that fails, PAGE stays 2 and the next attempt asks for 3
                // again.
                loadCollectList(PAGE + 1, HttpResult.HttpResultLoadState.LOADMORE);
            }
        });

        recyclerView = rootView.findViewById(R.id.recyclerview);

        setupRecyclerView();
    }

    private void setupRecyclerView() {
        // Gets the ids of the video parts in the item layout, so it can find them inside each row
        // while it handles the scroll state and visible range passed in below.
        scrollHelper = new ScrollCalculatorHelper(R.id.fl_video, R.id.video_player, R.id.view_top, R.id.view_bottom, R.id.siv_video_cover, R.id.pb_loading, R.id.iv_play);
        // 设置布局管理器
        layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setInitialPrefetchItemCount(5);

        // The adapter gets the dataList reference itself, so the fragment's list changes are what
        // the rows show.
        adapter = new CollectAdapter(mContext, R.layout.layout_square_child_item, dataList);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollHelper.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The flag on the parent is cleared by a task posted after this scroll callback
                // rather than inline. mineFragment is checked inside the task because it may be
                // unset.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mineFragment != null) {
                            mineFragment.setActivityFlag(false);
                        }
                    }
                });

                // 获取当前可见的第一项和最后一项的索引
                firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                // 调用 scrollHelper 的滚动事件处理方法
                scrollHelper.onScroll(recyclerView, firstVisiblePosition, lastVisiblePosition, lastVisiblePosition - firstVisiblePosition);
            }
        });
    }

    public void setMineFragment(HomeMineFragment mineFragment) {
        this.mineFragment = mineFragment;
    }

    /**
     * Fills a card's horizontal gift strip. A recycled row already has a GiftAdapter, so only its
     * click listener and data are replaced. The first time, the strip gets a horizontal layout and
     * a new adapter. Each listener captures this call's gifts list, so taps resolve against the
     * gifts of the bean last bound to the row.
     */
    public void setupGiftRecycler(RecyclerView recyclerView, List<SquareDynamicBean.GiftsUserBean> gifts) {
        if (recyclerView.getAdapter() != null) {
            ((GiftAdapter) recyclerView.getAdapter()).setOnItemClickListener(new GiftAdapter.OnItemClickListener2() {
                @Override
                public void onItemClick(int position) {
                    // Guards against a position past the captured list, for example a tap while
                    // the strip still shows older data.
                    if (position < gifts.size()) {
                        SquareDynamicBean.GiftsUserBean giftBean = gifts.get(position);
                        if (giftBean != null && mineFragment != null) {
                            // Looks up the prop config by the gift's id and hands its URL, its
                            // display name and the sender's name to the parent screen. The static
                            // flag on HomeSquareFragment is raised first.
                            EmoticonsConfBean.EmoticonsConfListBean propBean = SaveJsonUtil.getPropConfById(mContext, giftBean.getGiftid());
                            String giftUrl =  propBean.getGifturl();
                            String giftName =  SaveJsonUtil.getPropNameByBean(propBean);
                            String user = giftBean.getName();
                            HomeSquareFragment.giftAnimationShowing = true;
                            mineFragment.setDetailSource(giftUrl, giftName, user);
                        }
                    }
                }
            });
            ((GiftAdapter) recyclerView.getAdapter()).setGifts(gifts);
        } else {
            // A large view cache keeps gift items bound while scrolling sideways.
            recyclerView.setItemViewCacheSize(200);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            GiftAdapter giftAdapter = new GiftAdapter();
            giftAdapter.setOnItemClickListener(new GiftAdapter.OnItemClickListener2() {
                @Override
                public void onItemClick(int position) {
                    if (position < gifts.size()) {
                        SquareDynamicBean.GiftsUserBean giftBean = gifts.get(position);
                        if (giftBean != null && mineFragment != null) {
                            EmoticonsConfBean.EmoticonsConfListBean propBean = SaveJsonUtil.getPropConfById(mContext, giftBean.getGiftid());
                            String giftUrl =  propBean.getGifturl();
                            String giftName =  SaveJsonUtil.getPropNameByBean(propBean);
                            String user = giftBean.getName();
                            HomeSquareFragment.giftAnimationShowing = true;
                            mineFragment.setDetailSource(giftUrl, giftName, user);
                        }
                    }
                }
            });
            recyclerView.setAdapter(giftAdapter);
            giftAdapter.setGifts(gifts);
        }
    }

    /**
     * Binds one SquareDynamicBean into the card layout. Every listener closes over the bean and
     * holder of this bind, so an action always applies to the bean shown at the time it was bound.
     */
    private class CollectAdapter extends CommonAdapter<SquareDynamicBean> {

        public CollectAdapter(Context context, int layoutId, List<SquareDynamicBean> list) {
            super(context, layoutId, list);
        }

        @Override
        protected void convert(ViewHolder holder, final SquareDynamicBean bean, int position) {
            TextView mInfoTextTv = holder.getView(R.id.info_text_tv);
            mInfoTextTv.setText(bean.getText());

            ImageView mMoreIv = holder.getView(R.id.more_iv);
            mMoreIv.setOnClickListener(v -> {
                // The card counts as the user's own when its owner id equals the saved user id
                // parsed as an integer. That choice picks the more-menu layout.
                boolean isMine = bean.getOwner_id() == TypeConversionUtil.stringToInteger(sharedManager.getUser_Id());
                buildMoreMenu(v, isMine, bean);
            });

            // The voice bar shows only when a voice URL is present. The row's own icon and
            // animation views are passed in, so playback animates this card.
            if (bean.getVoice() != null) {
                holder.setVisible(R.id.speak_ll, true);
                holder.setOnClickListener(R.id.icon21_iv, v -> {
                    startVoicePlayback(bean, holder.getView(R.id.icon23_iv), holder.getView(R.id.icon22_iv), holder.getView(R.id.voiceAnimView));
                });
            } else {
                holder.setVisible(R.id.speak_ll, false);
            }

            TextView mCommentTv = holder.getView(R.id.comment_tv);
            // A leading space keeps the number apart from the compound drawable. Example: 12
            // comments shows " 12".
            mCommentTv.setText(" " + String.valueOf(bean.getComment_cnt()));
            if (bean.isIs_comment()) {
                mCommentTv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_comment_sel, 0, 0, 0);
            } else {
                mCommentTv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_comment_nor, 0, 0, 0);
            }

            TextView mRewardTv = holder.getView(R.id.reward_tv);
            mRewardTv.setText(" " + String.valueOf(bean.getGift_cnt()));
            mRewardTv.setOnClickListener(v -> showGiftDialog(bean));

            TextView mLikeTv = holder.getView(R.id.like_tv);
            mLikeTv.setText(" " + String.valueOf(bean.getPick_cnt()));
            if (bean.isIs_pick()) {
                mLikeTv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_like_sel, 0, 0, 0);
            } else {
                mLikeTv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_like_nor, 0, 0, 0);
            }
            // The request type comes from the bean's current state: a liked post sends 0 (unlike)
            // and an unliked one sends 1. Taps are dropped while a like request is still pending.
            mLikeTv.setOnClickListener(v -> {
                int pick;
                if (bean.isIs_pick()) {
                    pick = 0;
                } else {
                    pick = 1;
                }
                if (!picking) {
                    requestPickToggle(bean, pick, mLikeTv);
                }
            });

            RecyclerView mileRecyRv = holder.getView(R.id.mile_recy_rv);
            // An empty list is passed instead of skipping, so a recycled row doesn't keep the gift
            // strip of its previous bean.
            if (bean.getGifts() != null && bean.getGifts().size() > 0) {
                List<SquareDynamicBean.GiftsUserBean> gifts = bean.getGifts();
                setupGiftRecycler(mileRecyRv, gifts);
            } else {
                setupGiftRecycler(mileRecyRv, new ArrayList<>());
            }

            TextView mFocusTv = holder.getView(R.id.index_recommend_tv);
            if (bean.isIs_focus()) {
                mFocusTv.setBackgroundResource(R.drawable.shape_square_ischeck_c3);
                mFocusTv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_focus_sel9, 0, 0, 0);
            } else {
                mFocusTv.setBackgroundResource(R.drawable.shape_square_nocheck_c1);
                mFocusTv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_follow, 0, 0, 0);
            }
            // On the user's own post this button blocks the owner. On others' posts it sends
            // follow type 1, or type 3 when already followed.
            mFocusTv.setOnClickListener(v -> {
                boolean isMine = bean.getOwner_id() == TypeConversionUtil.stringToInteger(sharedManager.getUser_Id());

                if (isMine) {
                    blockOwner(bean);
                } else {
                    if (bean.isIs_focus()) {
                        toggleFollow(bean, 3);
                    } else {
                        toggleFollow(bean, 1);
                    }
                }
            });

            // A long press on the card opens the copy popup. Returning true consumes the press so
            // no click follows.
            holder.setOnLongClickListener(R.id.cl_nall, v -> {
                buildCopyPopup(v, bean);
                return true;
            });
        }
    }


    /**
     * Remembers this card's views in the shared fields and replaces both listeners on the
     * MediaPlayUtil singleton, so only the latest card reacts to prepare and finish. playUrlMedia
     * starts loading, and the onPrepared callback does the switch to this card and starts sound.
     */
    public void startVoicePlayback(final SquareDynamicBean bean, ImageView bplayIV, ImageView bstopIV, SVGAImageView mvoiceAnimView) {
        playIcon= bplayIV;
        stopIcon= bstopIV;
        voiceAnimView= mvoiceAnimView;
        MediaPlayUtil.getInstance(mContext).setOnPlayOverListener(new MediaPlayUtil.onPlayOverListener() {
            @Override
            public void playOver(MediaPlayer mp) {
                bean.setbPlayVoice(false);
                stopVoiceAnimation();
            }

        });
        MediaPlayUtil.getInstance(mContext).setOnPlayPreparedListener(new MediaPlayUtil.onPlayPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Stops any playing videos so they don't sound together with the voice clip.
                GSYVideoManager.releaseAllVideos();
                // Clears the flag on every bean, then marks this one, so at most one bean is
                // flagged as playing voice.
                for(SquareDynamicBean dynamicBean: dataList){
                    dynamicBean.setbPlayVoice(false);
                }
                bean.setbPlayVoice(true);

                loadVoiceAnimation();
                bplayIV.setImageResource(R.mipmap.icon_voice_pause);
                CommonHelper.setViewVisibility(bstopIV, View.GONE);
                CommonHelper.setViewVisibility(mvoiceAnimView,View.VISIBLE);

                MediaPlayUtil.getInstance(mContext).playStop();
                MediaPlayUtil.getInstance(mContext).start();
            }

        });

        MediaPlayUtil.getInstance(mContext).playUrlMedia(bean.getVoice());
    }

    /**
     * Handles the first action in the more menu, whose meaning depends on the layout buildMoreMenu
     * picked. On the user's own post it deletes the post; otherwise it follows (type 1) or
     * unfollows (type 3) the owner.
     */
    public final void handleMoreAction(boolean isMine, SquareDynamicBean bean, View view) {
        if (isMine) {
            deleteDynamic(bean);
        } else {
            if (bean.isIs_focus()) {
                toggleFollow(bean, 3);
            } else {
                toggleFollow(bean, 1);
            }
        }
    }

    public final void handleMaskAction(SquareDynamicBean bean, View view) {
        showMaskDialog(bean);
    }

    public final void openReport(SquareDynamicBean bean, View view) {
        Report2Activity.startTrendReport(mContext, bean.getId());
    }

    /**
     * Picks one of three popup layouts: own post, followed owner or other owner. The same three
     * click ids are wired for every layout, and the true flag closes the popup after a click.
     */
    public void buildMoreMenu(View view, boolean isMine, SquareDynamicBean bean) {
        int layoutId = 0;
        if (isMine) {
            layoutId = R.layout.popup_square_mine_more;
        } else {
            if (bean.isIs_focus()) {
                layoutId = R.layout.popup_square_other_more2;
            } else {
                layoutId = R.layout.popup_square_other_more;
            }
        }
        QuickPopupBuilder.with(this)
                .contentView(layoutId)
                .config(
                        new QuickPopupConfig()
                                .gravity(Gravity.BOTTOM)
                                .backgroundColor(ContextCompat.getColor(mContext, R.color.black20))
                                .withClick(R.id.tv_action1, v -> handleMoreAction(isMine, bean, v), true)
                                .withClick(R.id.tv_action2, v -> handleMaskAction(bean, v), true)
                                .withClick(R.id.tv_action3, v -> openReport(bean, v), true)
                )
                .show(view);
    }

    /**
     * The game id defaults to 1 and is replaced by the first entry parsed from game_config JSON.
     * In horizontal mode PlayerActivity opens. Otherwise a web game URL is built, but only when
     * getIsBlogger() is not 1; with 1 a toast is shown instead. Example: game 4, post 77 gives
     * "?gameid=4&dailyid=77&lang=…&subid=0&token=…&userid=…" on the saved game URL.
     */
    public void openGame(boolean bHorizontal, final SquareDynamicBean communityBean) {
        int gameId= 1;
        if (!TextUtils.isEmpty(communityBean.getGame_config())) {
            List<GameBean> gameList = GsonUtils.getListFromGson(communityBean.getGame_config(), GameBean.class);
            if(gameList!=null && gameList.size()>0){
                gameId= gameList.get(0).getGameId();
            }
        }

        if (bHorizontal) {
            PlayerActivity.launch(mContext, communityBean.getId(), gameId);
        } else {
            if (sharedManager.getIsBlogger() != 1) {
                String lang = AppUtil.LanguageCode(mContext);
                String url = otherManager.getGameUrl() + "?gameid=" + gameId + "&dailyid=" + communityBean.getId() + "&lang=" + lang + "&subid=0&token=" + sharedManager.getUser_Access_Token() + "&userid=" + sharedManager.getUser_Id();
                // When getIsProductionOfflineApi returns false, the API base URL is added as a
                // host parameter.
                if (!OtherManager.getInstance(mContext).getIsProductionOfflineApi()) {
                    url += "&host=" + ApiProvider.getBaseUrl(true);
                }
                BrowserActivity.newInstanceGame(mContext, getString(R.string.roulette_wheel), url);
            } else {
                showToast(getString(R.string.txt_user_only));
            }
        }
    }

    /**
     * Sends the block request with first argument 1. On a true status it broadcasts BLACK_OTHER
     * with the owner id, and this fragment's handler then removes every card by that owner. A
     * false status shows nothing.
     */
    private void blockOwner(SquareDynamicBean bean) {
        requestApi.blockUser(1, bean.getOwner_id(), new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> response) {
                if (response.isStatu()) {
                    EventBusEntity entity =  new EventBusEntity();
                    entity.userid = bean.getOwner_id();
                    EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.BLACK_OTHER, entity));
                    showToast(getString(R.string.black_success));
                }
            }

            @Override
            public void onError(ApiException apiException) {
                showToast(apiException.getDisplayMessage());
            }
        });
    }

    /**
     * Sends the collect change (flag 1 sets it, anything else clears it), then updates the bean
     * and the icon. The bean is then taken off this list and SQUARE_ITEM_COLLECT is broadcast.
     * Once loaded, this fragment's own handler reacts by clearing the list and reloading page 1.
     */
    public void requestToggleCollect(SquareDynamicBean bean, int flag, ImageView collectIv) {
        int id = bean.getId();
        requestApi.saveCollect(id, flag, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> response) {
                if (response.isStatu()) {
                    bean.setIs_collect(flag == 1);
                    collectIv.setImageResource(flag == 1 ? R.mipmap.icon_collected : R.mipmap.icon_uncollect);

                    if (dataList != null) {
                        dataList.remove(bean);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }

                    EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.SQUARE_ITEM_COLLECT, bean));
                }
            }

            @Override
            public void onError(ApiException apiException) {
                WKToast.show(apiException.getDisplayMessage());
            }
        });
    }

    /**
     * Reports with AppConfig.environmentIndex and ignores the result. It does nothing before
     * initView has created the repository.
     */
    public void requestSilently() {
        if (requestApi != null) {
            requestApi.reportDailyShare(AppConfig.environmentIndex, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
                @Override
                public void onSuccess(BaseBean<Void> response) {

                }

                @Override
                public void onError(ApiException apiException) {

                }
            });
        }
    }

    /**
     * Example: pick_cnt 5 with pickType 1 becomes 6, the heart turns selected and PICK_DYNAMIC is
     * sent. pickType 0 lowers it to 4 and sends UNPICK_DYNAMIC. This fragment skips those events
     * while resumed, so the count here changes once. Success sets the text without the leading
     * space that convert adds.
     */
    public void requestPickToggle(SquareDynamicBean bean, int pickType, TextView likeTv) {
        if (picking) {
            return;
        }
        picking = true;

        requestApi.pickSquareDynamic(mContext, pickType, bean.getId(), bean.getOwner_id(), new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> response) {
                if (response.isStatu()) {
                    EventBusEntity entity = new EventBusEntity();
                    entity.dynamicId = bean.getId();

                    if (pickType == 1) {
                        bean.setIs_pick(true);
                        bean.setPick_cnt(bean.getPick_cnt() + 1);
                        likeTv.setText(String.valueOf(bean.getPick_cnt()));
                        likeTv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_like_sel, 0, 0, 0);
                        EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.PICK_DYNAMIC, entity));
                    } else {
                        bean.setIs_pick(false);
                        bean.setPick_cnt(bean.getPick_cnt() - 1);
                        likeTv.setText(String.valueOf(bean.getPick_cnt()));
                        likeTv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_like_nor, 0, 0, 0);
                        EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.UNPICK_DYNAMIC, entity));
                    }
                }
                // Cleared after either status, so a rejected like still lets the next tap through.
                picking = false;
            }

            @Override
            public void onError(ApiException apiException) {
                showToast(apiException.getDisplayMessage());
                picking = false;
            }
        });
    }

    /**
     * Opens only when a saved emoticon config exists. Each call builds a new dialog in giftDialog,
     * and requestPackages and requestSendGift act on whichever dialog that field holds.
     */
    public final void showGiftDialog(SquareDynamicBean dynamicBean) {
        if (!TextUtils.isEmpty(otherManager.getSaveEmoticonsConf())) {
            giftDialog = new InteractiveGiftDialog(mContext, true);
            giftDialog.setListener(new GiftDialogListener(this, dynamicBean));
            giftDialog.show();
        }
    }

    /**
     * The dialog is built once and reused, but its listener is replaced on every call, so Yes
     * blocks the owner of the latest bean passed in.
     */
    private void showMaskDialog(final SquareDynamicBean bean) {
        if (confirmDialog == null) {
            confirmDialog = new CommonDialog(mContext)
                    .setContent(getString(R.string.txt_immediate_mask))
                    .setNoTxt(getString(R.string.cancel))
                    .setYesTxt(getString(R.string.immediate_mask))
                    .setbShowClose(false);
        }
        confirmDialog.setClickListener(new CommonDialog.OnClickListener() {
                        @Override
                        public void onYesClick() {
                            blockOwner(bean);
                        }

                        @Override
                        public void onNoClick() {

                        }
                    });

        confirmDialog.show();
    }

    /**
     * On success it changes no list itself. It broadcasts DELETE_DYNAMIC with the post id, and
     * onMessageEvent removes the matching card.
     */
    private void deleteDynamic(SquareDynamicBean bean) {
        requestApi.deleteDynamic2(bean.getId(), new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> response) {
                if (response.isStatu()) {
                    EventBusEntity entity = new EventBusEntity();
                    entity.dynamicId = bean.getId();
                    EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.DELETE_DYNAMIC, entity));
                }
            }

            @Override
            public void onError(ApiException apiException) {
                showToast(apiException.getDisplayMessage());
            }
        });
    }

    /**
     * Type 1 follows and any other type unfollows, both for the success event and for the toast.
     * The event then updates is_focus on every card by that owner through onMessageEvent.
     */
    private void toggleFollow(SquareDynamicBean bean, int type) {
        requestApi.followUser(type, bean.getOwner_id(), new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> response) {
                if (response.isStatu()) {
                    EventBusEntity entity = new EventBusEntity();
                    entity.userid = bean.getOwner_id();
                    if (type == 1) {
                        EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.FOLLOW_USER, entity));
                        showToast(getString(R.string.followed));
                    } else {
                        EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.UNFOLLOW_USER, entity));
                        showToast(getString(R.string.unfollowed));
                    }
                }
            }

            @Override
            public void onError(ApiException apiException) {
                showToast(apiException.getDisplayMessage());
            }
        });
    }

    /**
     * Clears the loaded flag so the next lazyLoad fetches page 1 again. refreshLayout exists only
     * after initView, hence the isPrepared check.
     */
    public void resetPagination() {
        mHasLoadedOnce = false;
        if (!isPrepared) return;
        refreshLayout.resetNoMoreData();
    }

    /**
     * page 1 restarts paging. showjindu says how results appear: FISTLOAD and REFRESH drive the
     * state overlay, while LOADMORE only drives the footer. Every success path ends with
     * finishRefresh, and so does the error path.
     */
    public void loadCollectList(int page, HttpResult.HttpResultLoadState showjindu) {
        // A fresh first page must clear any no-more-data state left from the previous paging run.
        if (page == 1) {
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.resetNoMoreData();
        }
        if (showjindu == HttpResult.HttpResultLoadState.FISTLOAD) {
            CommonHelper.setViewVisibility(nestedScrollView, View.VISIBLE);
            stateLayout.loadState();
        }

        requestApi.getCollectList(page, new AppApiRepository.ResultCallback<BaseBean<CollectBean>>() {
            @Override
            public void onSuccess(BaseBean<CollectBean> response) {
                if (response.getCode() == 0) {
                    // Items arrived: the overlay is hidden on first load or refresh, and the rows
                    // are added.
                    if (response.getData().getList() != null && response.getData().getList().size() != 0) {
                        if (showjindu == HttpResult.HttpResultLoadState.FISTLOAD || showjindu == HttpResult.HttpResultLoadState.REFRESH) {
                            CommonHelper.setViewVisibility(nestedScrollView, View.GONE);
                            stateLayout.loadSuccess();
                        }
                        // The old rows are cleared only when page 1 returns items, so an empty or
                        // failed refresh leaves dataList as it was. Example: PAGE=1, page 2
                        // succeeds, PAGE becomes 2.
                        if (page == 1) {
                            PAGE = 1;
                            dataList.clear();
                        } else {
                            PAGE = PAGE + 1;
                        }

                        for (SquareDynamicBean dynamicBean : response.getData().getList()) {
                            // Derives the VIP level from vipscore, and fills the game and gift
                            // names only when their gift id is above 0.
                            dynamicBean.setVipLevel(SaveJsonUtil.getUserLevel(mContext, dynamicBean.getVipscore()));
                            if(dynamicBean.getGame_data()!=null && dynamicBean.getGame_data().getGift_id()>0){
                                String gameGiftName = SaveJsonUtil.getPropNameById(mContext, dynamicBean.getGame_data().getGift_id());
                                dynamicBean.setGameGiftName(gameGiftName);
                            }
                            if(dynamicBean.getGift_data()!=null && dynamicBean.getGift_data().getGift_id()>0){
                                String giftName = SaveJsonUtil.getPropNameById(mContext, dynamicBean.getGift_data().getGift_id());
                                dynamicBean.setGiftName(giftName);
                            }
                            dataList.add(dynamicBean);
                        }
                        adapter.notifyDataSetChanged();

                        // The server's isMore flag decides whether the footer can load again or
                        // shows no more data.
                        if (response.getData().isMore()) {
                            refreshLayout.finishLoadMore();
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    } else {
                        // An empty page shows no-data and turns off load-more on first load or
                        // refresh; on load-more it just marks the end.
                        if (showjindu == HttpResult.HttpResultLoadState.FISTLOAD || showjindu == HttpResult.HttpResultLoadState.REFRESH) {
                            CommonHelper.setViewVisibility(nestedScrollView, View.VISIBLE);
                            stateLayout.loadNoData();
                            refreshLayout.setEnableLoadMore(false);
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                    }
                } else {
                    // A non-zero code is a failure: the fail overlay shows on first load or
                    // refresh, and load-more simply stops so it can be retried.
                    if (showjindu == HttpResult.HttpResultLoadState.FISTLOAD || showjindu == HttpResult.HttpResultLoadState.REFRESH) {
                        CommonHelper.setViewVisibility(nestedScrollView, View.VISIBLE);
                        stateLayout.loadFail();
                        refreshLayout.setEnableLoadMore(false);
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                }
                refreshLayout.finishRefresh();
            }

            @Override
            public void onError(ApiException apiException) {
                showToast(apiException.getDisplayMessage());
                if (showjindu == HttpResult.HttpResultLoadState.FISTLOAD || showjindu == HttpResult.HttpResultLoadState.REFRESH) {
                    CommonHelper.setViewVisibility(nestedScrollView, View.VISIBLE);
                    stateLayout.loadNetError();
                    refreshLayout.setEnableLoadMore(false);
                } else {
                    refreshLayout.finishLoadMore();
                }
                refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Expects giftDialog to have been created by showGiftDialog. It passes the package list, or
     * null when the code is non-zero, the list is empty or the call fails.
     */
    public void requestPackages(){
        requestApi.getBackPack2(new AppApiRepository.ResultCallback<BaseBean<List<PackageBean>>>() {
            @Override
            public void onSuccess(BaseBean<List<PackageBean>> response) {
                if (response.getCode() == 0 && response.getData() != null && response.getData().size() > 0) {
                    giftDialog.getPackageSuccess(response.getData());
                } else {
                    giftDialog.getPackageSuccess(null);
                }
            }

            @Override
            public void onError(ApiException apiException) {
                showToast(apiException.getDisplayMessage());
                giftDialog.getPackageSuccess(null);
            }
        });
    }


    /**
     * Copies the post text to the clipboard and confirms with a toast. The popup view argument is
     * not read.
     */
    public final void copyContent(SquareDynamicBean bean, View popView) {
        DeviceUtil.copyString2Clipbord(mContext, bean.getText());
        showToast(getString(R.string.successful_replication));
    }

    /**
     * Shows a single copy action above the pressed card, over a transparent background, and closes
     * it after the tap.
     */
    public void buildCopyPopup(View view, SquareDynamicBean bean) {
        QuickPopupBuilder.with(this)
                .contentView(R.layout.popup_copy)
                .config(
                        new QuickPopupConfig()
                                .gravity(Gravity.TOP)
                                .backgroundColor(ContextCompat.getColor(mContext, R.color.transparent))
                                .withClick(R.id.tv_copy, v -> copyContent(bean, v), true)
                )
                .show(view);
    }

    /**
     * Runs before super. It drops queued handler tasks, stops event delivery, detaches the
     * repository and clears the singleton player listeners, which otherwise keep references into
     * this fragment.
     */
    @Override
    public void onDestroy() {
        if(handler!=null){
            handler.removeCallbacksAndMessages(null);
        }
        EventBusUtils.unregister(this);
        if (requestApi != null) {
            getLifecycle().removeObserver(requestApi);
        }
        MediaPlayUtil.getInstance(mContext).setOnPlayOverListener(null);
        MediaPlayUtil.getInstance(mContext).setOnPlayPreparedListener(null);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread. Events come from this fragment's own actions as well as from
     * other screens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent event) {
        int code = event.getCode();
        switch (code) {
            case EventBusConfig.SQUARE_ITEM_COLLECT:
                // Ignored until the first load has happened. Otherwise the rows are emptied at
                // once and page 1 is reloaded.
                if (!isPrepared || !mHasLoadedOnce) {
                    return;
                }
                if (dataList != null) {
                    dataList.clear();
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                loadCollectList(1, HttpResult.HttpResultLoadState.REFRESH);
                break;
            // These events only trigger a reload of page 1, and only after the first load.
            case EventBusConfig.RELEASE_DYNAMIC_SUCCESS:
            case EventBusConfig.SEE_OTHER_DYNAMIC:
            case EventBusConfig.UNBLACK_OTHER:
                if (!isPrepared || !mHasLoadedOnce) {
                    return;
                }
                loadCollectList(1, HttpResult.HttpResultLoadState.REFRESH);
                break;
            // No break in the loop, so every card by the followed owner is marked.
            case EventBusConfig.FOLLOW_USER:
                if (dataList != null && dataList.size() > 0 && event.getData() != null) {
                    EventBusEntity entity = (EventBusEntity) event.getData();
                    for (SquareDynamicBean bean : dataList) {
                        if (entity.userid == bean.getOwner_id()) {
                            bean.setIs_focus(true);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
            case EventBusConfig.UNFOLLOW_USER:

                if (dataList != null && dataList.size() > 0 && event.getData() != null) {
                    EventBusEntity entity = (EventBusEntity) event.getData();
                    for (SquareDynamicBean bean : dataList) {
                        if (entity.userid == bean.getOwner_id()) {
                            bean.setIs_focus(false);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
            // Only the first card with the matching post id is updated.
            case EventBusConfig.PICK_DYNAMIC:
                if (!resumed) {
                    if (dataList != null && dataList.size() > 0 && event.getData() != null) {
                        EventBusEntity enentity = (EventBusEntity) event.getData();
                        for (SquareDynamicBean bean : dataList) {
                            if (enentity.dynamicId == bean.getId()) {
                                bean.setIs_pick(true);
                                bean.setPick_cnt(bean.getPick_cnt() + 1);
                                break;
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            case EventBusConfig.UNPICK_DYNAMIC:
                if (!resumed) {
                    if (dataList != null && dataList.size() > 0 && event.getData() != null) {
                        EventBusEntity enentity = (EventBusEntity) event.getData();
                        for (SquareDynamicBean bean : dataList) {
                            if (enentity.dynamicId == bean.getId()) {
                                bean.setIs_pick(false);
                                bean.setPick_cnt(bean.getPick_cnt() - 1);
                                break;
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            // The removal inside the for-each is followed at once by break, so the iterator never
            // advances after changing the list and no ConcurrentModificationException is thrown.
            case EventBusConfig.DELETE_DYNAMIC:
                if (dataList != null && dataList.size() > 0 && event.getData() != null) {
                    EventBusEntity enentity = (EventBusEntity) event.getData();
                    for (SquareDynamicBean bean : dataList) {
                        if (enentity.dynamicId == bean.getId()) {
                            dataList.remove(bean);
                            break;
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
            // Raises the comment count and marks the post as commented. When the event carries
            // text, the preview list is replaced by one entry from the current user.
            case EventBusConfig.COMMENT_DYNAMIC:
                if (dataList != null && dataList.size() > 0 && event.getData() != null) {
                    EventBusEntity enentity = (EventBusEntity) event.getData();
                    for (SquareDynamicBean bean : dataList) {
                        if (enentity.dynamicId == bean.getId()) {
                            bean.setComment_cnt(bean.getComment_cnt() + 1);
                            bean.setIs_comment(true);
                            if (!TextUtils.isEmpty(enentity.commentConent)) {
                                List<SquareDynamicCommentBean> comment_list = bean.getComment_list();
                                if (comment_list == null) {
                                    comment_list = new ArrayList<>();
                                }
                                comment_list.clear();
                                SquareDynamicCommentBean dbean = new SquareDynamicCommentBean();
                                dbean.setOwner_id(TypeConversionUtil.stringToInteger(sharedManager.getUser_Id()));
                                dbean.setOwner_name(sharedManager.getUserNickName());
                                dbean.setText(enentity.commentConent);
                                comment_list.add(dbean);
                                bean.setComment_list(comment_list);
                            }
                            break;
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
            // Adds the sent gift to the card: the count goes up by one, a GiftsUserBean for the
            // current user is appended and stored back through setGifts as JSON, and gift_data is
            // set to this latest gift.
            case EventBusConfig.SEND_EMOTICONS:
                if (dataList != null && dataList.size() > 0 && event.getData() != null) {
                    EventBusEntity enentity = (EventBusEntity) event.getData();
                    for (SquareDynamicBean bean : dataList) {
                        if (enentity.dynamicId == bean.getId()) {
                            bean.setGift_cnt(bean.getGift_cnt() + 1);
                            List<SquareDynamicBean.GiftsUserBean> gifts = bean.getGifts();
                            if (gifts == null) {
                                gifts = new ArrayList<>();
                            }
                            SquareDynamicBean.GiftsUserBean giftsbean = new SquareDynamicBean.GiftsUserBean();
                            giftsbean.setUserid(TypeConversionUtil.stringToInteger(sharedManager.getUser_Id()));
                            giftsbean.setName(sharedManager.getUserNickName());
                            giftsbean.setGiftid(enentity.emoticonId);
                            gifts.add(giftsbean);
                            bean.setGifts(GsonUtils.toJson(gifts));
                            SquareDynamicBean.GiftData giftData = new SquareDynamicBean.GiftData();
                            giftData.setUserid(TypeConversionUtil.stringToInteger(sharedManager.getUser_Id()));
                            giftData.setName( sharedManager.getUserNickName());
                            giftData.setGift_id(enentity.emoticonId);
                            bean.setGift_data(giftData);
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
                break;
            // Several cards may share the owner, so an explicit iterator removes them all safely
            // in one pass.
            case EventBusConfig.UNSEE_OTHER_DYNAMIC:
            case EventBusConfig.BLACK_OTHER:
                if (dataList != null && dataList.size() > 0 && event.getData() != null) {
                    EventBusEntity enentity = (EventBusEntity) event.getData();
                    Iterator<SquareDynamicBean> it2 = dataList.iterator();
                    while (it2.hasNext()) {
                        SquareDynamicBean bean = it2.next();
                        if (enentity.userid == bean.getOwner_id()) {
                            it2.remove();
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
            // Clears the flag on the first playing bean and resets the views of the card played
            // last.
            case EventBusConfig.CLEAR_VOICE_PLAYING:
                if (dataList != null && dataList.size() > 0) {
                    for (SquareDynamicBean bean : dataList) {
                        if (bean.isbPlayVoice()) {
                            bean.setbPlayVoice(false);
                            break;
                        }
                    }
                    stopVoiceAnimation();
                }
                break;
        }
    }

    /**
     * Stops the player only if a bean is flagged as playing. When the list is non-empty and the
     * adapter exists, it also always releases videos and resets the voice animation.
     */
    public void pauseVoicePlayback() {
        if (dataList != null && dataList.size() > 0 && adapter != null) {
            for (SquareDynamicBean bean : dataList) {
                if (bean.isbPlayVoice()) {
                    bean.setbPlayVoice(false);
                    MediaPlayUtil.getInstance(mContext).playStop();
                    break;
                }
            }

            GSYVideoManager.releaseAllVideos();
            stopVoiceAnimation();
        }
    }

    /**
     * Decodes the asset again on each call. The completion re-reads voiceAnimView, so the drawable
     * goes to whichever card is current when decoding finishes. Decode errors are ignored.
     */
    public void loadVoiceAnimation() {
        if (voiceAnimView != null) {

            voiceAnimView.setLoops(0); // Loop indefinitely
            voiceAnimView.setClearsAfterDetached(true); // Clear on detach
            voiceAnimView.setFillMode(SVGAImageView.FillMode.Clear); // Animation ends: clear

            SVGAParser.Companion.shareParser().decodeFromAssets("svgavoice.svga", new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                    if (voiceAnimView != null) {
                        SVGADrawable drawable = new SVGADrawable(videoItem);
                        voiceAnimView.setImageDrawable(drawable);
                        voiceAnimView.startAnimation();
                    }
                }

                @Override
                public void onError() {

                }
            }, null);
        }
    }

    /**
     * Puts the last-played card back to idle: animation stopped, play icon restored, stop icon
     * shown and animation view hidden.
     */
    public void stopVoiceAnimation() {
        if (voiceAnimView != null) {
            voiceAnimView.stopAnimation();
        }
        if(playIcon!=null) {
            playIcon.setImageResource(R.mipmap.icon_voice_play);
        }
        CommonHelper.setViewVisibility(stopIcon, View.VISIBLE);
        CommonHelper.setViewVisibility(voiceAnimView, View.GONE);
    }

    /**
     * Sends the gift with a fixed empty string and 0 for the middle arguments. On success it shows
     * the server message, notifies and closes the dialog, and broadcasts SEND_EMOTICONS so the
     * card's gift count and strip update.
     */
    public final void requestSendGift(int commid, int propcfg, int quantity){
        requestApi.sendEmoticons2(commid, propcfg, "", 0, quantity, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> response) {
                if (response.isStatu()) {
                    showToast(response.getMsg());
                    giftDialog.sendSuccess();
                    giftDialog.dismiss();
                    EventBusEntity entity = new EventBusEntity();
                    entity.dynamicId = commid;
                    entity.emoticonId = propcfg;
                    EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.SEND_EMOTICONS, entity));
                }
            }

            @Override
            public void onError(ApiException apiException) {
                showToast(apiException.getDisplayMessage());
            }
        });
    }
    @Override
    public void onPause() {
        super.onPause();

        // Clears the flag that makes onMessageEvent apply like events from other screens.
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // While resumed, like events are ignored because this screen's own like taps have already
        // updated their beans.
        resumed = true;
    }
}
