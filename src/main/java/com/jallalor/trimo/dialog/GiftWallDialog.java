/*
 * Shows a full-width dialog anchored at the bottom that switches between a gift wall page and a
 * gift ranking page, and plays full-screen gift animations over it. Gift ids come from chat click
 * events on the EventBus and from incoming IM gift messages, and both are appended to
 * pendingGiftIds. showGift always plays the head of that list. The completion callback of each
 * animation type calls removeCurrentGiftView, which drops the head, and then calls showGift again
 * while ids remain. Listeners are registered when the view is built and removed in onDestroy,
 * which also releases the video player.
 */
package com.jallalor.trimo.dialog;

import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.OptIn;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.datasource.cache.Cache;
import androidx.media3.datasource.cache.CacheDataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jallalor.networklib.bean.GiftWallBean;
import com.jallalor.trimo.R;
import com.jallalor.trimo.ui.fragment.GiftWallFragment;
import com.jallalor.trimo.ui.fragment.GiftWallRankFragment;
import com.jallalor.yyhj_lib.adapter.FragmentViewPagerAdapter;
import com.jallalor.yyhj_lib.cache.OtherManager;
import com.jallalor.yyhj_lib.model.EventBusEntity;
import com.jallalor.yyhj_lib.myapplication.BaseApplication;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.DeviceUtil;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.util.TypeConversionUtil;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;
import com.jallalor.yyhj_lib.util.fresco.GifController;
import com.jallalor.yyhj_lib.widget.RGBAVideoView;
import com.jallalor.yyhj_lib.widget.ViewPagerFixed;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.miretix.widgetlib.widget.CountdownTextView;

import io.rong.callkit.messagemodel.GiftMessage;
import io.rong.imkit.IMCenter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

@UnstableApi
public class GiftWallDialog extends DialogFragment implements View.OnClickListener {
    public View contentView;
    private int originalSoftInputMode;
    public String userId;
    public String roomId;
    public boolean isSelf;
    public ImageView titleBgImage;
    public ImageView giftImage;
    public ImageView packageIcon;
    public LinearLayout countdownLayout;
    public CountdownTextView countdownText;
    public ViewPagerFixed viewPager;
    public FragmentViewPagerAdapter pagerAdapter;
    public GiftWallFragment giftWallFragment; // 礼物墙 Fragment
    public GiftWallRankFragment giftWallRankFragment; // 礼物排行 Fragment
    public ConstraintLayout bgLayout;
    /**
     * Static, so every instance of the dialog shares one value; both offsets are handed to the
     * ranking page each time it is selected.
     */
    public static int offsetX;
    public static int offsetY;
    public ExoPlayer player;
    public android.view.View giftAnimationView;
    public Cache cache;
    public DefaultHttpDataSource.Factory httpDataSourceFactory;
    public DataSource.Factory dataSourceFactory;
    public CacheDataSource.Factory cacheDataSourceFactory;
    public ProgressiveMediaSource.Factory mediaSourceFactory;
    /**
     * FIFO queue of gift ids waiting to be animated. Index 0 is the gift playing or about to play,
     * and removeCurrentGiftView removes it. The synchronized wrapper makes each single add, get or
     * remove atomic, since ids arrive from the IM listener as well as from the EventBus handler.
     */
    public List<Integer> pendingGiftIds = Collections.synchronizedList(new ArrayList<>());
    public List<Integer> giftIdList = Collections.synchronizedList(new ArrayList<>());
    /**
     * Set when showGift starts a playable animation and cleared by removeCurrentGiftView. Both
     * enqueue paths call showGift only while it is false, so a new id waits behind the current
     * one.
     */
    public boolean isAnimating = false;

    /**
     * The fragment manager calls this no-argument constructor when it re-creates the dialog, so
     * the state must come from the arguments bundle rather than from fields set by the other
     * constructor.
     */
    public GiftWallDialog() {
    }

    /**
     * Sets the fields directly and also stores them in the arguments, which onCreate reads back;
     * only the bundle survives a re-creation.
     */
    public GiftWallDialog(boolean self, String userId, String roomId) {
        isSelf = self;
        this.userId = userId;
        this.roomId = roomId;
        Bundle args = new Bundle();
        args.putBoolean("self", self);
        args.putString("userId", userId);
        args.putString("roomId", roomId);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);
        // Reading the bundle here restores all three values on an instance that was built through
        // the empty constructor; requireArguments throws if no bundle was ever set.
        isSelf = requireArguments().getBoolean("self");
        userId = requireArguments().getString("userId");
        roomId = requireArguments().getString("roomId");
        // The style has to be set before the dialog itself is created, which is why this happens
        // in onCreate rather than in onCreateView.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFragmentNoPaddingStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.dialog_gift_wall, container, false);
        // Pans the activity window instead of resizing it when the soft keyboard opens, until
        // onDestroyView restores the old mode.
        originalSoftInputMode = getActivity().getWindow().getAttributes().softInputMode;
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        initView(contentView);
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Puts back the mode that onCreateView saved before it switched to pan.
        getActivity().getWindow().setSoftInputMode(originalSoftInputMode);
    }

    public void initView(View view) {
        // Subscribes onMessageEvent; onDestroy unsubscribes it.
        EventBusUtils.register(this);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        bgLayout = view.findViewById(R.id.cl_bg);
        packageIcon = view.findViewById(R.id.iv_package);
        giftImage = view.findViewById(R.id.iv_gift);
        titleBgImage = view.findViewById(R.id.gift_wall_title_bg);
        countdownLayout = view.findViewById(R.id.ll_countdown);
        countdownText = view.findViewById(R.id.ctv_countdown);
        viewPager = view.findViewById(R.id.view_pager);
        setupViewPager();
        // From here on, gift messages that arrive while the dialog is open queue their animations.
        registerMessageListener();
    }

    private void setupViewPager() {
        // A limit of 2 keeps the fragments of both pages alive while the other page is shown, so
        // switching pages does not rebuild them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setScrollable(false);
        List<Fragment> fragments = new ArrayList<>();
        // Each setup builds fresh page fragments from the current user, room and self flag, and
        // gives both of them the pager.
        giftWallFragment = new GiftWallFragment(getContext(),viewPager, userId, isSelf,roomId);
        fragments.add(giftWallFragment);

        giftWallRankFragment = new GiftWallRankFragment(getContext(),viewPager, userId, isSelf,roomId);
        fragments.add(giftWallRankFragment);
        // If the view is created again, the existing adapter is reused with the fresh fragments
        // swapped in. A re-created dialog starts from the pages the system restored, which give
        // way to the fresh ones the same way.
        if (pagerAdapter == null && !getChildFragmentManager().getFragments().isEmpty()) {
            pagerAdapter = new FragmentViewPagerAdapter(getChildFragmentManager(), getChildFragmentManager().getFragments());
        }
        if (pagerAdapter == null) {
            pagerAdapter = new FragmentViewPagerAdapter(getChildFragmentManager(), fragments);
        } else {
            pagerAdapter.setFragments(fragments);
        }
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // On the ranking page, the ranking is loaded with the shared offsets and the
                // header shows the gift image; the package icon, title background and countdown
                // are hidden.
                if (position == 1) {
                    giftWallRankFragment.loadGiftWallRank(offsetX,offsetY);
                    giftImage.setVisibility(View.VISIBLE);
                    packageIcon.setVisibility(View.INVISIBLE);
                    titleBgImage.setVisibility(View.INVISIBLE);
                    countdownLayout.setVisibility(View.INVISIBLE);
                } else if (position == 0) {
                    giftImage.setVisibility(View.GONE);
                    packageIcon.setVisibility(View.VISIBLE);
                    giftImage.setImageResource(R.mipmap.ic_gift_wall_top_gift);
                    if (giftWallFragment != null) {
                        giftWallFragment.onResume();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        // The countdown is reset before the dialog goes away, and hideDialog dismisses even after
        // the host has saved its state.
        if (i == R.id.iv_close) {
            if (countdownText != null) {
                countdownText.reset();
            }
            hideDialog();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog window is set up here because it exists by onStart; the result is a
        // full-width sheet at the bottom whose height follows its content.
        Window window = getDialog().getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent event) {
        // Events are delivered on the main thread, so the handler touches the views directly.
        switch (event.getCode()) {
            case EventBusConfig.GIFT_WALL_CURRENT_SHOW_GIFT:
                // A non-empty image URL replaces the header gift image; an empty one leaves the
                // image unchanged.
                String url = (String) event.getData();
                if (!TextUtils.isEmpty(url)) {
                    GlideImageLoad.loadNormalPicture(getContext(), url, giftImage);
                }
                break;
            case EventBusConfig.GIFT_WALL_COUNTDOWN_SHOW:
                GiftWallBean giftWallBean = (GiftWallBean) event.getData();
                // An is_show_time of 1 shows the title background and the countdown; any other
                // value hides both and resets the timer.
                int is_show_time = giftWallBean.getIs_show_time();
                titleBgImage.setVisibility(is_show_time == 1?View.VISIBLE:View.GONE);
                countdownLayout.setVisibility(is_show_time == 1?View.VISIBLE:View.GONE);
                if (is_show_time == 1) {
                    long time = System.currentTimeMillis();
                    // end_time is in seconds and the clock is in milliseconds. For example,
                    // end_time 1,000,100 with a clock of 1,000,000,000 ms gives 1,000,100,000 −
                    // 1,000,000,000 = 100,000 ms, which is 100 s. An end time already in the past
                    // gives a negative value.
                    long countdown = giftWallBean.getEnd_time()*1000L - time;
                    countdownText.setTime(countdown);
                    countdownText.start();
                } else {
                    if (countdownText != null) {
                        countdownText.reset();
                    }
                }
                break;
            case EventBusConfig.CHAT_CLICK_SHOW_GIF:
                // An event without a payload ends handling and queues nothing.
                if (event.getData() == null)
                    return;
                EventBusEntity data = (EventBusEntity) event.getData();
                // The id is appended at the tail, but showGift is given the head. If nothing is
                // playing, the oldest queued id starts; otherwise the new id waits its turn.
                pendingGiftIds.add(data.emoticonId);
                if (!isAnimating) {
                    showGift(pendingGiftIds.get(0));
                }
                break;
        }
    }

    /**
     * Called by the IM client for each received message; only gift messages with a non-empty gift
     * id are queued.
     */
    public RongIMClient.OnReceiveMessageWrapperListener messageListener = new RongIMClient.OnReceiveMessageWrapperListener() {
        @Override
        public boolean onReceived(Message message, int left, boolean hasPackage, boolean isOffline) {
            if (message != null && message.getContent() != null && message.getContent() instanceof GiftMessage) {
                GiftMessage giftMessage = (GiftMessage) message.getContent();
                if (!TextUtils.isEmpty(giftMessage.getGiftId())) {
                    pendingGiftIds.add(TypeConversionUtil.stringToInteger(giftMessage.getGiftId()));
                    // The key is the message id with the gift id string appended; for example,
                    // message 42 and gift "7" give "427". If OtherManager already holds that key,
                    // or an animation is running, nothing starts now, and the id stays queued
                    // either way.
                    if (!OtherManager.getInstance(getContext()).isContainsChatShowGift(
                            message.getMessageId() + giftMessage.getGiftId()) && !isAnimating) {
                        showGift(pendingGiftIds.get(0));
                    }
                }
            }
            return false;
        }
    };

    private void registerMessageListener() {
        IMCenter.getInstance().addOnReceiveMessageListener(messageListener);
    }

    private void unregisterMessageListener() {
        IMCenter.getInstance().removeOnReceiveMessageListener(messageListener);
    }

    @OptIn(markerClass = UnstableApi.class)
    public synchronized void showGift(int giftId) {
        try {
            // Nothing is shown once the host activity is finishing or destroyed, and the queue is
            // left as it is.
            if (getActivity().isFinishing() || getActivity().isDestroyed()) {
                return;
            }
            // Looks up the animation URL for the id; the URL's file extension then decides which
            // player is used.
            String valueId = SaveJsonUtil.getPropGifUrlById(getContext(), giftId);
            // An id with no URL is dropped through removeCurrentGiftView and the next head is
            // tried at once, so a run of unknown ids is skipped with one recursive call each.
            if (TextUtils.isEmpty(valueId)) {
                removeCurrentGiftView();
                if (pendingGiftIds.size() > 0) // 存在待展示动画，则展示动画
                    showGift(pendingGiftIds.get(0));
                return;
            }
            isAnimating = true;
            // A .gif goes to the Fresco view, an .mp4 goes to the RGBA video view, and anything
            // else is parsed as SVGA.
            boolean isGif = valueId.endsWith(".gif");
            boolean isMp4 = valueId.endsWith(".mp4");
            // A new overlay is inflated for each gift, and removeCurrentGiftView takes it down
            // afterwards.
            giftAnimationView = LayoutInflater.from(getContext()).inflate(R.layout.layout_animation, null);
            SimpleDraweeView giftImageView = giftAnimationView.findViewById(R.id.sdv_animation);
            SVGAImageView svgaImageView = giftAnimationView.findViewById(R.id.svga_animation);
            RGBAVideoView videoView = giftAnimationView.findViewById(R.id.video_view);
            FrameLayout giftInfoLayout = (FrameLayout) giftAnimationView.findViewById(R.id.fl_gift_info);
            // The gift info area is hidden for every animation type.
            CommonHelper.setViewVisibility(giftInfoLayout, View.GONE);
            if (isGif) {
                CommonHelper.setViewVisibility(giftImageView, View.VISIBLE);
                CommonHelper.setViewVisibility(svgaImageView, View.GONE);
                CommonHelper.setViewVisibility(videoView, View.GONE);
                ViewGroup.LayoutParams layoutParams = giftImageView.getLayoutParams();
                layoutParams.width = DeviceUtil.getScreenWidth(getContext());
                layoutParams.height = DeviceUtil.getScreenHeight(getContext());
            } else if (isMp4) {
                // The video view also starts hidden; playRgbaVideo makes it visible only once
                // rendering starts.
                CommonHelper.setViewVisibility(giftImageView, View.GONE);
                CommonHelper.setViewVisibility(svgaImageView, View.GONE);
                CommonHelper.setViewVisibility(videoView, View.GONE);
                ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
                layoutParams.width = DeviceUtil.getScreenWidth(getContext());
                layoutParams.height = DeviceUtil.getScreenHeight(getContext());
            } else {
                CommonHelper.setViewVisibility(giftImageView, View.GONE);
                CommonHelper.setViewVisibility(svgaImageView, View.VISIBLE);
                CommonHelper.setViewVisibility(videoView, View.GONE);
                // The animation plays one loop, and its last frame is cleared when it ends, so
                // onFinished fires once and nothing stays on screen.
                svgaImageView.setLoops(1);
                svgaImageView.setClearsAfterDetached(true);
                svgaImageView.setFillMode(SVGAImageView.FillMode.Clear);
                ViewGroup.LayoutParams layoutParams = svgaImageView.getLayoutParams();
                layoutParams.width = DeviceUtil.getScreenWidth(getContext());
                layoutParams.height = DeviceUtil.getScreenHeight(getContext());
            }
            // The overlay is added on top of the dialog's background layout, centered.
            bgLayout.addView(giftAnimationView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT) {{
                this.gravity = Gravity.CENTER;
            }});
            if (isGif) {
                // The GIF plays once; onStop, reached when it ends, removes the overlay and starts
                // the next queued id.
                GlideImageLoad.loadOneTimeGif(getContext(), valueId, giftImageView, new GifController.GifListener() {
                    @Override
                    public void onStart(Animatable animatable) {

                    }

                    @Override
                    public void onStop(Animatable animatable) {
                        removeCurrentGiftView();
                        if (pendingGiftIds.size() > 0) // 存在待展示动画，则展示动画
                            showGift(pendingGiftIds.get(0));
                    }

                    @Override
                    public void onRepeat(Animatable animatable, int loopCount) {

                    }
                });
            } else if (isMp4) {
                playRgbaVideo(valueId, videoView);
            } else {
                SVGAParser svgaParser = SVGAParser.Companion.shareParser();
                // A string that is not a valid URL throws here and ends up in the catch below.
                URL url = new URL(valueId);
                // Decoding is asynchronous: playback starts in onComplete, and onFinished advances
                // the queue the same way the other types do.
                svgaParser.decodeFromURL(url, new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                        if (svgaImageView != null) {
                            SVGADrawable drawable = new SVGADrawable(videoItem);
                            svgaImageView.setCallback(new SVGACallback() {
                                @Override
                                public void onStep(int frame, double percentage) {

                                }

                                @Override
                                public void onRepeat() {

                                }

                                @Override
                                public void onFinished() {
                                    removeCurrentGiftView();
                                    if (pendingGiftIds.size() > 0) // 存在待展示动画，则展示动画
                                        showGift(pendingGiftIds.get(0));
                                }

                                @Override
                                public void onPause() {

                                }
                            });
                            svgaImageView.setImageDrawable(drawable);
                            svgaImageView.startAnimation();
                        }
                    }

                    @Override
                    public void onError() {

                    }
                }, null);
            }
        } catch (Exception e) {
            // Any exception during setup is only logged.
            e.printStackTrace();
        }
    }

    @OptIn(markerClass = UnstableApi.class)
    private void playExoVideo(String mUrl, PlayerView videoView) {
        // Each factory is built once and kept in its field, so later calls reuse one chain: the
        // HTTP source, wrapped by the default source, wrapped by the cache source.
        if (cache == null)
            cache = BaseApplication.getInstance().getCache();
        if (httpDataSourceFactory == null)
            httpDataSourceFactory = new DefaultHttpDataSource.Factory();
        if (dataSourceFactory == null)
            dataSourceFactory = new DefaultDataSource.Factory(getContext(), httpDataSourceFactory);
        if (cacheDataSourceFactory == null) {
            // With FLAG_IGNORE_CACHE_ON_ERROR, a request bypasses the cache for the rest of its
            // reads after a cache error, instead of failing playback.
            cacheDataSourceFactory = new CacheDataSource.Factory()
                    .setCache(cache)
                    .setUpstreamDataSourceFactory(dataSourceFactory)
                    .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR); // 如果出现错误，可以根据需求设置忽略缓存的标志
        }
        // 创建视频源
        MediaItem videoUri = MediaItem.fromUri(mUrl);

        if (mediaSourceFactory == null)
            mediaSourceFactory = new ProgressiveMediaSource.Factory(cacheDataSourceFactory);
        ProgressiveMediaSource videoSource = mediaSourceFactory.createMediaSource(videoUri);
        // The player is muted, shows no controls and starts as soon as it is ready.
        player = new ExoPlayer.Builder(getContext()).build();
        videoView.setPlayer(player);
        videoView.setUseController(false);
        player.setVolume(0);
        player.setMediaSource(videoSource);
        player.prepare();
        player.setPlayWhenReady(true);
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                Player.Listener.super.onPlaybackStateChanged(playbackState);
                if (playbackState == Player.STATE_READY) {

                } else if (playbackState == Player.STATE_ENDED) {
                    // When playback ends, the overlay is removed and the next id plays; the player
                    // is released only when the queue is empty.
                    removeCurrentGiftView();
                    if (pendingGiftIds.size() > 0) // 存在待展示动画，则展示动画
                        showGift(pendingGiftIds.get(0));
                    else
                        releasePlayer();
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
        // RESIZE_MODE_FIT keeps the video's aspect ratio inside the view.
        videoView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
    }

    private void playRgbaVideo(String mUrl, RGBAVideoView videoView) {
        // On completion the overlay is removed and the queue advances; on an error the overlay is
        // removed but the next id is not started.
        videoView.setVideoUrl(mUrl, new RGBAVideoView.OnResultCallBack() {
            @Override
            public void onRenderStart() {
                CommonHelper.setViewVisibility(videoView, View.VISIBLE);
            }

            @Override
            public void onCompletion() {
                removeCurrentGiftView();
                if (pendingGiftIds.size() > 0) // 存在待展示动画，则展示动画
                    showGift(pendingGiftIds.get(0));
            }

            @Override
            public void onError() {
                removeCurrentGiftView();
            }
        });
    }

    /**
     * Always clears isAnimating and pops the queue head, even when there is no overlay to remove,
     * so it both ends the current gift and skips an id whose URL was missing.
     */
    private void removeCurrentGiftView() {
        try {
            isAnimating = false;
            // The overlay is detached, and the field cleared, only while it is still attached to a
            // ConstraintLayout parent.
            if (giftAnimationView != null && giftAnimationView.getParent() != null && giftAnimationView.getParent() instanceof ConstraintLayout) {
                bgLayout.removeView(giftAnimationView);
                CommonHelper.setViewVisibility(giftAnimationView, View.GONE);
                giftAnimationView = null;
            }
            if (pendingGiftIds.size() > 0)
                pendingGiftIds.remove(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void releasePlayer() {
        // After the first call the field is null, so repeated calls do nothing.
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the EventBus and IM registrations made in initView and releases the player.
        EventBusUtils.unregister(this);
        unregisterMessageListener();
        releasePlayer();
    }

    public final void hideDialog() {
        // Allowing state loss lets the dialog close even after the host has saved its state, where
        // plain dismiss() would throw.
        dismissAllowingStateLoss();
    }
}
