/*
 * Drives a vertically paged feed of posts in which each page is a video, an image carousel or a
 * voice clip, chosen per post in getItemViewType. A full bind fills the author, counts and
 * buttons; the host then calls selectItem, which records playingPosition and re-binds the old and
 * new pages with a payload so that only the selected one starts media. One lazily built ExoPlayer
 * over a shared disk cache, and one MediaPlayer for voice, are moved between holders, with
 * currentHolder and activeSeekBar naming the page they drive. Progress and audio-time updates are
 * self-reposting runnables on the main looper, and video thumbnails are decoded on background
 * threads into a position-keyed memory cache. Taps are forwarded to an ActionListener set by the
 * host.
 */
package app.feed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.OptIn;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.datasource.cache.CacheDataSource;
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor;
import androidx.media3.datasource.cache.SimpleCache;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.imageview.ShapeableImageView;
import com.jallalor.networklib.bean.SquareDynamicBean;
import com.jallalor.trimo.R;
import com.jallalor.trimo.ui.homepage.PersonalHomepageActivity;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.model.EmoticonsConfBean;
import com.jallalor.yyhj_lib.util.AppUtil;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.DateUtil;
import com.jallalor.yyhj_lib.util.DressUpUtils;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.util.TypeConversionUtil;
import com.jallalor.yyhj_lib.util.UserInfoDataUtil;
import com.jallalor.yyhj_lib.util.ViewShowUtil;
import com.jallalor.yyhj_lib.widget.RoundImageView;
import com.jallalor.yyhj_lib.widget.StrokeTextView;
import com.jallalor.yyhj_lib.widget.hotheart.HeartFrameLayout;
import com.jallalor.yyhj_lib.widget.hotheart.minterface.OnDoubleClickListener;
import com.jallalor.yyhj_lib.widget.hotheart.minterface.OnSimpleClickListener;
import com.jallalor.yyhj_lib.widget.loadview.CenterLineLoadingView;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.indicator.IndicatorView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import androidx.core.content.ContextCompat;

import androidx.collection.LruCache;

public class VideoFeedAdapter extends RecyclerView.Adapter<VideoFeedAdapter.VideoViewHolder> {

    /**
     * Thumbnails keyed by adapter position and measured in kilobytes. With a 256 MB heap,
     * maxMemory is 262144 KB and the limit 43690 KB; a 480x854 frame at 4 bytes per pixel counts
     * 1601 KB, so about 27 fit before the least recently used one is dropped. Because keys are
     * positions, setItems evicts everything when the list changes.
     */
    public final LruCache<Integer, Bitmap> bitmapCache;
    {
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        int cacheSize = maxMemory / 6;
        bitmapCache = new LruCache<Integer, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(@NonNull Integer key, @NonNull Bitmap value) {
                // Must use the same unit as cacheSize, kilobytes, or the limit would be compared
                // against sizes on another scale.
                return value.getByteCount() / 1024;
            }
        };
    }
    /**
     * Backing list that setItems and clearItems refill in place while holding its lock;
     * loadThumbnail reads it under the same lock from a background thread.
     */
    public List<SquareDynamicBean> items = new ArrayList<>();
    public SharedManager sharedManager;
    /**
     * Created by the first playVideo and shared by every video page; releasePlayers releases and
     * nulls it so the next playVideo builds a new one.
     */
    public ExoPlayer player;
    /**
     * The single player listener currently attached; playVideo removes it before adding the next,
     * so only the newest holder reacts to player events.
     */
    private Player.Listener videoListener;
    /**
     * Receives every tap; each forwarding call is skipped while it is null.
     */
    public ActionListener listener;
    /**
     * Taken from the RecyclerView parent in onCreateViewHolder, so it stays null until the first
     * holder exists; playVideo and playAudio return early while it is null.
     */
    public Context context;
    /**
     * Holder the players currently drive; set by playVideo and playAudio and read by the audio
     * callbacks, the timers and resumePlayback.
     */
    public VideoViewHolder currentHolder;
    /**
     * Seek bar last given to playVideo; resetHolder zeroes it and forgets it.
     */
    public SeekBar trackedSeekBar;
    /**
     * Seek target for restartPlayer; every assignment in this class sets it to 0, including when
     * playVideo loads a different URL.
     */
    public long videoPosition = 0;
    /**
     * While true, selectItem, payload binds, pausePlayback and cancelAudioTimer do nothing, and
     * playVideo hides the cover before its checks.
     */
    public boolean scrolling = false;
    /**
     * Seek bar the progress loop writes to; while it is null the loop keeps running but changes
     * nothing.
     */
    public SeekBar activeSeekBar;
    public Runnable positionUpdater;
    public MediaPlayer audioPlayer;
    public boolean audioPrepared = false;
    /**
     * URL the saved audioPosition belongs to; a different URL makes playAudio start from 0.
     */
    public String currentAudioUrl = "";
    /**
     * Millisecond offset the voice clip resumes from, saved on pause or stop.
     */
    public int audioPosition = 0;
    /**
     * Index of the selected page, -1 when none; only this page's bind starts the players.
     */
    public int playingPosition = -1;
    /**
     * mainHandler carries background results and player callbacks to the views, uiHandler carries
     * the delayed selection steps and repeating timers; both run on the main looper.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    public Runnable progressUpdater;
    /**
     * Keeps startProgressTracking from starting a second loop; stopProgressTracking clears it.
     */
    public boolean progressRunning = false;
    /**
     * Video offset saved when another page is selected or playback is paused, used by
     * resumePlayback.
     */
    public long resumePosition = 0;
    /**
     * When false, selection, payload binds, progress updates and pausePlayback are disabled.
     */
    public boolean autoPlay = true;
    /**
     * True while the comment sheet of the visible page is open (set by the hosting fragment).
     */
    public boolean commentShowing = false;
    /**
     * Hide task of the gift overlay currently scheduled, shared by all pages so a new tap on any
     * page can cancel it first.
     */
    public Runnable pendingRunnable = null;

    public final ExoPlayer getExoPlayer() {
        return player;
    }

    @OptIn(markerClass = UnstableApi.class)
    public final void initCache() {
        // SimpleCache locks its folder, so a second instance over the same folder would fail; the
        // static field lets every adapter reuse the first one.
        if (cache != null) return;
        // Least recently used video data is evicted once the cache passes CACHE_MAX_BYTES.
        LeastRecentlyUsedCacheEvictor evictor =
                new LeastRecentlyUsedCacheEvictor(CACHE_MAX_BYTES);
        File cacheDir = new File(context.getCacheDir(), "exo_video_cache");
        cache = new SimpleCache(cacheDir, evictor);
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        sharedManager = SharedManager.getInstance(context);
        // Must run before any playVideo, which builds its data source over this cache.
        initCache();
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_video, parent, false);
        return new VideoViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, int position) {
        // Holders are recycled, so every view a previous post may have changed is reset before
        // this post is bound.
        holder.seekBar.setVisibility(View.GONE);
        holder.seekBar.setProgress(0);
        holder.seekBar.setSecondaryProgress(0);
        holder.loadingView.setVisibility(View.GONE);
        holder.bannerContainer.setVisibility(View.GONE);
        holder.audioRootLayout.setVisibility(View.GONE);

        holder.itemView.setTag(R.id.tag_video_position, position);
        holder.cover.setImageBitmap(null);
        holder.cover.setBackgroundColor(Color.BLACK);
        holder.cover.setVisibility(View.VISIBLE);
        // Detaching the shared player keeps a recycled holder from showing another page's video.
        holder.playerView.setPlayer(null);

        // An out-of-range position leaves the page in the reset, empty state.
        if (items == null || position < 0 || position >= items.size()) return;
        SquareDynamicBean dynamicBean = items.get(position);
        // The type decides which media area the switch below fills.
        int itemType = getItemViewType(position);

        // 主播显示礼物按钮
        CommonHelper.setViewVisibility(holder.giftIcon, "1".equals(dynamicBean.getIsblogger()) ? View.VISIBLE : View.GONE);
        // 点赞状态
        holder.likeIcon.setImageResource(dynamicBean.isIs_pick() ? R.mipmap.icon_short_video_liked_gif : R.mipmap.icon_short_video_unlike);
        // 点赞数
        holder.likeCountText.setText(String.valueOf(dynamicBean.getPick_cnt()));
        // 评论数
        holder.commentCountText.setText(String.valueOf(dynamicBean.getComment_cnt()));
        // 收藏状态
        holder.collectIcon.setImageResource(dynamicBean.isIs_collect() ? R.mipmap.icon_short_video_collected : R.mipmap.icon_short_video_collect);
        if (dynamicBean.getGifts() != null && !dynamicBean.getGifts().isEmpty()) {
            List<SquareDynamicBean.GiftsUserBean> giftsUserBeans = new ArrayList<>();
            Map<Integer, SquareDynamicBean.GiftsUserBean> map = new HashMap<>();
            // 筛选
            for (SquareDynamicBean.GiftsUserBean giftsBean : dynamicBean.getGifts()) {
                // Only senders at vip level 5 or higher are listed, one entry per user, and the
                // first gift from a user wins: for (u1, vip 6), (u2, vip 3), (u1, vip 5) the strip
                // holds only u1's vip-6 gift.
                if (giftsBean.getVip() >= 5) {
                    int userid = giftsBean.getUserid();
                    if (!map.containsKey(userid)) map.put(userid, giftsBean);
                }
            }
            // Order on screen follows HashMap iteration, not the order of the post's gift list.
            giftsUserBeans.addAll(map.values());
            // The strip is shown whenever the post has gifts, even when the filter leaves it
            // empty.
            CommonHelper.setViewVisibility(holder.vipSignList, View.VISIBLE);
            setupVipGifts(holder.vipSignList, giftsUserBeans, holder);
        } else {
            CommonHelper.setViewVisibility(holder.vipSignList, View.GONE);
        }

        // True when the post's owner id equals the signed-in user id from SharedManager; it hides
        // the follow buttons and is passed to the more and game callbacks.
        boolean isPersonal = dynamicBean.getOwner_id() == TypeConversionUtil.stringToInteger(sharedManager.getUser_Id());

        GlideImageLoad.loadAvatar(context,holder.userAvatar, holder.auditingIcon, dynamicBean.getOwner_avatar(),dynamicBean.getOwner_avatar_status());
        // 头像监听
        holder.userAvatar.setOnClickListener(view -> onAvatarClick(dynamicBean,view));
        // 头像框
        DressUpUtils.showAvatarFrame(holder.avatarFrameIcon,dynamicBean.getOwner_avatar_frame_id());
        // 段位 勋章
        DressUpUtils.showHuizhangs(context, holder.bozhuSignIcon,holder.badge1Icon,holder.badge2Icon,holder.badge3Icon,holder.badge4Icon, TypeConversionUtil.stringToInteger(dynamicBean.getIsblogger()),dynamicBean.getOwner_badge_ids());
        // 用户名
        UserInfoDataUtil.setUserName(holder.userNameText,dynamicBean.getOwner_name(),dynamicBean.getNote_name());
        // 实名认证
        if ("1".equals(dynamicBean.getCertified())){
            CommonHelper.setViewVisibility(holder.realIcon,View.VISIBLE);
        }else {
            CommonHelper.setViewVisibility(holder.realIcon,View.GONE);
        }
        // 主播在线状态 忙什么
        UserInfoDataUtil.setUserOnlineStatus(TypeConversionUtil.stringToInteger(dynamicBean.getOwner_online()), dynamicBean.getCall_status(), TypeConversionUtil.stringToInteger(dynamicBean.getIsblogger()), dynamicBean.getIssleep(), dynamicBean.getOffline_time(), null, holder.statusText);
        // 等级，地址
        if (!TextUtils.isEmpty(dynamicBean.getCity())) {
            // Shows level, then age followed by the annum string, then city, joined with commas;
            // the city part is dropped when the city is empty.
            holder.locationText.setText("Lv" + dynamicBean.getVipLevel() + ","+ DateUtil.getAgeByBirthday(dynamicBean.getBirthday()) + context.getString(R.string.annum)+ ","+dynamicBean.getCity());
        } else {
            holder.locationText.setText("Lv" + dynamicBean.getVipLevel() + "," + DateUtil.getAgeByBirthday(dynamicBean.getBirthday()) + context.getString(R.string.annum));
        }
        // Follow buttons show only when exactly one side is a blogger: the author is one and the
        // viewer is not, or the reverse. Own posts, two bloggers or two non-bloggers hide both.
        // For an author with isblogger "1" and a viewer with getIsBlogger() 0, one button shows,
        // followed or follow by is_focus.
        if (isPersonal || ("1".equals(dynamicBean.getIsblogger()) && sharedManager.getIsBlogger() == 1) || (!("1".equals(dynamicBean.getIsblogger())) && (sharedManager.getIsBlogger() != 1))) {
            holder.followedText.setVisibility(View.GONE);
            holder.followText.setVisibility(View.GONE);
        } else {
            holder.followedText.setVisibility(dynamicBean.isIs_focus() ? View.VISIBLE : View.GONE);
            holder.followText.setVisibility(dynamicBean.isIs_focus() ? View.GONE : View.VISIBLE);
        }

        // 国家
        ViewShowUtil.setCountryQz(holder.countryIcon, dynamicBean.getNation());
        // 标题
        String en = dynamicBean.getText_en();
        String zh = dynamicBean.getText();
        String tw = dynamicBean.getText_tw();
        // Case-insensitive keys let a language code such as "EN" or "Zh" still match.
        Map<String, String> map = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        map.put("zh", zh);
        map.put("en", en);
        map.put("tw", tw);

        String selectLang = AppUtil.LanguageCode(context);
        String defaultTitle = dynamicBean.getText();
        // Falls back to getText() when the language is not zh, en or tw or its translation is
        // empty; "ja", or "tw" with an empty text_tw, both give the default text.
        String finalTitle = map.containsKey(selectLang) && !TextUtils.isEmpty(map.get(selectLang))
                ? map.get(selectLang) : defaultTitle;
        holder.contentText.setText(finalTitle);

        // Value handed to onShareClick: the pics field for video and voice posts, the first image
        // URL for image posts, empty otherwise.
        String picStr = "";
        // 按类型绑定
        switch (itemType) {
            case 0: // 视频
                holder.audioLayout.setVisibility(View.VISIBLE);
                holder.cover.setVisibility(View.VISIBLE);
                holder.cover.setAlpha(1f);
                holder.loadingView.setVisibility(View.VISIBLE);
                holder.seekBar.setVisibility(View.GONE);
                holder.playIcon.setVisibility(View.GONE);
                // During a scroll the player view and progress are left as they are.
                if (!scrolling) {
                    holder.playerView.setPlayer(null);
                    holder.seekBar.setProgress(0);
                }
                // The cover shows the cached or freshly decoded first frame until the player
                // renders.
                bindThumbnail(holder, position);
                picStr = dynamicBean.getPics();
                // Only the selected page starts the shared player; other video pages keep the
                // cover and loading view.
                if ( position == playingPosition ) {
                    playVideo(holder, position);
                }
                break;
            case 1: // 图片
                picStr = bindImages(holder, position);
                break;
            case 2: // 语音
                picStr = dynamicBean.getPics();
                holder.audioRootLayout.setVisibility(View.VISIBLE);
                holder.audioLayout.setVisibility(View.GONE);
                holder.bannerContainer.setVisibility(View.GONE);
                break;
            default:
                holder.audioLayout.setVisibility(View.GONE);
                break;
        }
        // 关注监听
        holder.followedText.setOnClickListener(view -> onFollowedTextClick(dynamicBean, holder, view));
        holder.followText.setOnClickListener(view -> onFollowTextClick(dynamicBean, holder, view));
        // 礼物记录
        holder.giftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (listener != null) {
                    listener.onGiftClick(dynamicBean);
                }

            }
        });
        // 点赞
        holder.likeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (listener != null) {
                    int likeState = dynamicBean.isIs_pick() ? 3 : 1; // 取消点赞 3 点赞 1
                    listener.onLikeClick(dynamicBean, likeState, holder.likeIcon, holder.likeCountText);
                }

            }
        });
        // 评论
        holder.commentIcon.setOnClickListener(view -> onCommentIconClick(dynamicBean, view));
        // 收藏
        holder.collectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (listener != null) {
                    listener.onCollectClick(dynamicBean, holder.collectIcon);
                }

            }
        });
        // 分享
        String finalPicStr = picStr;
        // Captures finalPicStr, the value the type switch settled on, because picStr itself is
        // reassigned and cannot be captured.
        holder.shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (listener != null) {
                    listener.onShareClick(dynamicBean, finalPicStr);
                }

            }
        });
        // 举报删除
        holder.moreIcon.setOnClickListener(view -> onMoreClick(isPersonal, dynamicBean, view));
        // 抽奖大转盘
        boolean isUseturntable = !TextUtils.isEmpty(dynamicBean.getGame_config());
        // The wheel shows only when the post carries a game config string.
        CommonHelper.setViewVisibility(holder.gameWheelIcon,isUseturntable ? View.VISIBLE : View.GONE);
        // 抽奖大转盘监听
        holder.gameWheelIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (listener != null) {
                    listener.onGameClick(isPersonal, dynamicBean);
                }

            }
        });
    }

    /**
     * RecyclerView calls this overload, and its base implementation forwards to the two-argument
     * bind. With no payloads, autoplay on and no scroll, the type setup below runs and super then
     * performs the full bind. A "payload" notify from selectItem, onItemSettled,
     * refreshPlayingItem or resumePlayback only starts or stops media, without rebinding text and
     * buttons.
     */
    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, int position, @NonNull List<Object> payloads) {
        // For payload binds, these early returns also skip the full two-argument bind, which is
        // only reached through super at the end.
        if (payloads.isEmpty() && (!autoPlay || scrolling)) {
            super.onBindViewHolder(holder, position, payloads);
            return;
        }
        if (!autoPlay) return;
        if (items == null || position < 0 || position >= items.size()) return;
        if (scrolling) return;
        int type = getItemViewType(position);
        if (!payloads.isEmpty()) {
            switch (type) {
                case 0:
                    // The selected video starts on this holder; any other video holder drops the
                    // player and its progress.
                    if (position == playingPosition) playVideo(holder, position);
                    else resetHolder(holder);
                    break;
                case 1:
                    // Rebuilds the carousel, which also stops progress tracking and audio.
                    bindImages(holder, position);
                    break;
                case 2:
                    // Voice pages start or stop the shared MediaPlayer; stopAudio keeps the offset
                    // for a later resume.
                    if (position == playingPosition) {
                        playAudio(holder, position);
                    } else {
                        stopAudio();
                    }
                    break;
                default:
                    // Posts without media reset the holder, stop audio and hide all three media
                    // areas.
                    resetHolder(holder);
                    stopAudio();
                    holder.audioLayout.setVisibility(View.GONE);
                    holder.bannerContainer.setVisibility(View.GONE);
                    holder.audioRootLayout.setVisibility(View.GONE);
                    break;
            }
            return;
        } else {
            // Mirrors the type switch of the two-argument bind, and also starts the selected voice
            // clip, which the full bind does not do.
            switch (type) {
                case 0:
                    holder.audioLayout.setVisibility(View.VISIBLE);
                    holder.bannerContainer.setVisibility(View.GONE);
                    holder.audioRootLayout.setVisibility(View.GONE);
                    holder.cover.setVisibility(View.VISIBLE);
                    holder.cover.setAlpha(1f);
                    holder.loadingView.setVisibility(View.VISIBLE);
                    holder.seekBar.setVisibility(View.GONE);
                    holder.playIcon.setVisibility(View.GONE);
                    if (!scrolling) {
                        holder.playerView.setPlayer(null);
                        holder.seekBar.setProgress(0);
                    }
                    bindThumbnail(holder, position);
                    if ( position == playingPosition ) {
                        playVideo(holder, position);
                    }
                    break;
                case 1:
                    bindImages(holder, position);
                    break;
                case 2:
                    holder.audioRootLayout.setVisibility(View.VISIBLE);
                    holder.audioLayout.setVisibility(View.GONE);
                    holder.bannerContainer.setVisibility(View.GONE);
                    if ( position == playingPosition ) {
                        playAudio(holder, position);
                    }
                    break;
                default:
                    resetHolder(holder);
                    stopAudio();
                    holder.audioLayout.setVisibility(View.GONE);
                    holder.bannerContainer.setVisibility(View.GONE);
                    holder.audioRootLayout.setVisibility(View.GONE);
                    break;
            }
        }
        // Runs the full two-argument bind for the non-payload path.
        super.onBindViewHolder(holder, position, payloads);
    }

    /**
     * Fills the horizontal gift strip and wires each entry to the overlay views of the same
     * holder, captured as locals so the item click can fill them.
     */
    public final void setupVipGifts(RecyclerView rvGifts, List<SquareDynamicBean.GiftsUserBean> gifts, VideoViewHolder holder) {
        ConstraintLayout giftLayout = holder.vipGiftLayout;
        RoundImageView vipAvatar = holder.vipAvatar;
        TextView vipNickname = holder.vipNickname;
        TextView vipLevelText = holder.vipLevelText;
        TextView vipGiftNameText = holder.vipGiftNameText;
        ImageView vipGiftImage = holder.vipGiftImage;

        rvGifts.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        // A fresh adapter is set on every bind; each row loads the sender's avatar only when a URL
        // is present.
        rvGifts.setAdapter(new CommonAdapter<SquareDynamicBean.GiftsUserBean>(context, R.layout.layout_vip_gift_item, gifts) {
            @Override
            public void convert(ViewHolder viewHolder, SquareDynamicBean.GiftsUserBean giftsBean, int i) {
                RoundImageView itemAvatar = viewHolder.getView(io.rong.imkit.R.id.riv_avatar);
                if (!TextUtils.isEmpty(giftsBean.getAvatar()))
                    GlideImageLoad.loadHeadImage(mContext,giftsBean.getAvatar(),itemAvatar);
                // 点击查看礼物效果
                viewHolder.setOnClickListener(io.rong.imkit.R.id.cl_item, view -> onGiftItemClick(giftLayout, giftsBean, vipAvatar, vipNickname, vipLevelText, vipGiftNameText, vipGiftImage, view));
            }

            // Shows the gift overlay for one sender. A scheduled hide task is removed and its
            // overlay hidden first, so a second tap clears the overlay of the first. Levels 1 to 6
            // pick the matching label and background; any other level keeps the level-one pair.
            public final void onGiftItemClick(ConstraintLayout giftLayout, SquareDynamicBean.GiftsUserBean giftsBean, RoundImageView vipAvatar, TextView vipNickname, TextView vipLevelText, TextView vipGiftNameText, ImageView vipGiftImage, View view) {

                // 清除旧任务并移除旧回调
                if ( pendingRunnable != null ) {
                    giftLayout.removeCallbacks(pendingRunnable);
                    hideLayout(giftLayout);
                    pendingRunnable = null;
                }
                CommonHelper.setViewVisibility(giftLayout, View.VISIBLE);
                GlideImageLoad.loadHeadImage(mContext,giftsBean.getAvatar(),vipAvatar);
                vipNickname.setText(giftsBean.getName());
                String vipLevelName = mContext.getString(R.string.vip_one);
                int vipBgRes = io.rong.imkit.R.mipmap.dialog_vip_level_one_bg;
                switch (giftsBean.getVip()) {
                    case 1: vipLevelName = mContext.getString(R.string.vip_one); vipBgRes = io.rong.imkit.R.mipmap.dialog_vip_level_one_bg; break;
                    case 2: vipLevelName = mContext.getString(R.string.vip_two); vipBgRes = io.rong.imkit.R.mipmap.dialog_vip_level_two_bg; break;
                    case 3: vipLevelName = mContext.getString(R.string.vip_three);vipBgRes = io.rong.imkit.R.mipmap.dialog_vip_level_three_bg; break;
                    case 4: vipLevelName = mContext.getString(R.string.vip_four); vipBgRes = io.rong.imkit.R.mipmap.dialog_vip_level_four_bg; break;
                    case 5: vipLevelName = mContext.getString(R.string.vip_five); vipBgRes = io.rong.imkit.R.mipmap.dialog_vip_level_five_bg; break;
                    case 6: vipLevelName = mContext.getString(R.string.vip_six); vipBgRes = io.rong.imkit.R.mipmap.dialog_vip_level_six_bg; break;
                }
                vipLevelText.setText(vipLevelName);
                vipLevelText.setBackgroundResource(vipBgRes);

                // The gift name and icon are looked up in the locally saved emoticon configuration
                // by gift id; when no entry matches, no hide is scheduled and the overlay stays
                // visible.
                EmoticonsConfBean.EmoticonsConfListBean giftsModel = SaveJsonUtil.getEmoticonsConfListBean(mContext, giftsBean.getGiftid());
                if (giftsModel != null) {
                    vipGiftNameText.setText(giftsModel.getName());
                    GlideImageLoad.loadNormalPicture(mContext,giftsModel.getIcon(), vipGiftImage);
                    // 2秒隐藏
                    pendingRunnable = () -> hideLayout(giftLayout);
                    // A newer tap removes this task through pendingRunnable before it fires.
                    giftLayout.postDelayed(pendingRunnable, 2000);
                }

            }
        });
    }

    private void hideLayout(ConstraintLayout giftLayout) {
        CommonHelper.setViewVisibility(giftLayout,View.GONE);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Chooses the media kind by priority: 0 when a video URL is present, else 1 for pics, else 2
     * for voice, else -1, which is also returned outside the list. A post with both a video and
     * pics is bound as video.
     */
    @Override
    public int getItemViewType(int position) {
        if (items == null || position >= items.size() || position < 0){
            return -1;
        }
        SquareDynamicBean dynamicBean = getItem(position);
        if ( !TextUtils.isEmpty(dynamicBean.getVideo()) ) {
            return 0;
        } else if ( !TextUtils.isEmpty(dynamicBean.getPics()) ) {
            return 1;
        } else if ( !TextUtils.isEmpty(dynamicBean.getVoice()) ) {
            return 2;
        } else {
            return -1;
        }
    }

    /**
     * Replaces the whole feed. Players are released first so nothing keeps driving old holders;
     * the list is refilled in place under its lock so a thumbnail thread reads either the old or
     * the new contents; position-keyed thumbnails are evicted; selection and offsets go back to -1
     * and 0. A null or empty argument leaves an empty feed.
     */
    public void setItems(List<SquareDynamicBean> noteBeans) {
        if (items != null) {
            releasePlayers();
            synchronized (items) {
                items.clear();
                if (noteBeans != null && !noteBeans.isEmpty()) {
                    items.addAll(noteBeans);
                }
            }
            bitmapCache.evictAll();
            playingPosition = -1;
            videoPosition = 0;
            resumePosition = 0;
            notifyDataSetChanged();
        }
    }

    /**
     * Same reset as setItems with an empty list, except the thumbnail cache is not evicted.
     */
    public void clearItems() {
        if (items != null) {
            releasePlayers();
            synchronized (items) {
                items.clear();
            }
            playingPosition = -1;
            videoPosition = 0;
            resumePosition = 0;
            notifyDataSetChanged();
        }
    }

    /**
     * Called when a page becomes current. The running video's offset goes to resumePosition before
     * the player is paused and stopped, and audio is stopped. The old and new positions are
     * re-bound with a payload: moving from 2 to 3 resets page 2 and starts playVideo or playAudio
     * on page 3. 150 ms later onItemSettled completes the start for the new position.
     */
    public void selectItem(int position) {
        if (scrolling || !autoPlay || items == null || position < 0 || position >= items.size()) return;
        if (playingPosition != -1 && getExoPlayer() != null) {
            resumePosition = getExoPlayer().getCurrentPosition();
            // stop keeps the media item, which playVideo later compares by URL to decide whether
            // to reload.
            player.pause();
            player.stop();
        }
        stopAudio();
        // Cleared so the progress loop writes to no seek bar until the new page supplies one.
        activeSeekBar = null;
        int oldIndex = playingPosition;
        playingPosition = position;
        // Each notify is range-checked because oldIndex may be -1 or lie beyond a shrunken list.
        if ( oldIndex >= 0 && oldIndex < getItemCount() ) notifyItemChanged(oldIndex, "payload");
        if ( playingPosition >= 0 && playingPosition < getItemCount() ) notifyItemChanged(playingPosition, "payload");
        // Captures position rather than playingPosition, so each selection's callback runs for its
        // own page even if another selection follows within 150 ms.
        uiHandler.postDelayed(() -> onItemSettled(position), 150);
    }

    /**
     * Re-runs the payload bind of the selected page so its media starts again on the current
     * holder.
     */
    public void refreshPlayingItem() {
        if (playingPosition == -1 || !autoPlay) return;
        notifyItemChanged(playingPosition, "payload");
    }

    /**
     * Runs 150 ms after selectItem. For a video it restarts the progress loop 100 ms later on the
     * current holder's seek bar; for a voice clip it sends one more payload bind, which calls
     * playAudio again and prepares the clip from audioPosition. Other types need nothing.
     */
    public final void onItemSettled(int currentPos) {
        int type = getItemViewType(currentPos);
        if (type == 0) { // 视频
            stopProgressTracking();
            uiHandler.postDelayed(this::showAudioProgress, 100);
        } else if (type == 2) { // 语音
            notifyItemChanged(currentPos, "payload");
        }
    }

    /**
     * Points the progress loop at the current holder's seek bar, starts it and shows the bar; with
     * no current holder nothing happens.
     */
    public final void showAudioProgress() {
        if (currentHolder == null) return;
        activeSeekBar = currentHolder.seekBar;
        startProgressTracking();
        activeSeekBar.setVisibility(View.VISIBLE);
    }

    /**
     * One tick of the voice time label: while playing it shows the offset as mm:ss, then re-posts
     * itself every 100 ms, also while paused. The chain ends when an early return skips the
     * re-post, that is with autoPlay off, no player, no holder or an unprepared clip, or when
     * cancelAudioTimer removes it.
     */
    public final void updateAudioTime() {
        if (!autoPlay || audioPlayer == null || currentHolder == null || !audioPrepared)
            return;
        // A MediaPlayer in a bad state can throw from isPlaying; the error is ignored and the tick
        // still re-posted.
        try  {
            if (audioPlayer.isPlaying()) {
                int position = audioPlayer.getCurrentPosition();
                currentHolder.audioTimeText.setText(formatTime(position));
            }
        } catch (Exception e) {
        }
        uiHandler.postDelayed(positionUpdater, 100);
    }

    /**
     * Whole seconds as minutes and seconds, minutes uncapped: 75500 ms is 75 s, "01:15"; 3725000
     * ms gives "62:05"; zero or negative gives "00:00".
     */
    public final String formatTime(long ms) {
        if (ms <= 0) return "00:00";
        long s = ms / 1000;
        return String.format("%02d:%02d", s / 60, s % 60);
    }

    /**
     * Blocking decode of a video's first frame, called here from the thumbnail thread. Remote URLs
     * use the overload that takes request headers, given an empty map. Returns null when no frame
     * is available or any step throws, and the retriever is released in every case.
     */
    public final Bitmap extractVideoFrame(String url) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (url.startsWith("http")) {
                retriever.setDataSource(url, new HashMap<>());
            } else {
                retriever.setDataSource(url);
            }
            Bitmap frame = retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            if (frame == null) {
                return null;
            }
            // 按比例缩放到 854 像素高
            Bitmap scaled = Bitmap.createScaledBitmap(frame, frame.getWidth() * 854 / frame.getHeight(), 854, true);
            // A frame already 854 high comes back as the same bitmap, which must stay alive.
            if (scaled != frame) {
                // Frees the full-size pixels at once: a 1080x1920 frame scaled to 1080*854/1920 =
                // 480 wide gives 480x854 and releases about 7.9 MB here.
                frame.recycle();
            }
            return scaled;
        } catch (Exception e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Shows a black cover, then the cached first frame for this position or, on a miss, starts a
     * thread that decodes it. The cover is tagged with the position so a late result can tell
     * whether the holder still shows this post.
     */
    public final void bindThumbnail(VideoViewHolder holder, int position) {
        if (items == null || position < 0 || position >= items.size()) return;
        holder.cover.setImageBitmap(null);
        holder.cover.setBackgroundColor(Color.BLACK);
        holder.cover.setTag(R.id.tag_video_position, position);
        Bitmap cached = bitmapCache.get(position);
        if (cached != null) {
            holder.cover.setImageBitmap(cached);
            if (Objects.equals(holder.cover.getTag(R.id.tag_video_position), position)) {
                holder.cover.setImageBitmap(cached);
            }
            return;
        }
        // 后台线程截取视频首帧
        new Thread(() -> loadThumbnail(position, holder)).start();
    }

    /**
     * Runs off the main thread; the bitmap is handed back through mainHandler because views may
     * only be touched on the UI thread. It is cached even if the holder has moved on, unless the
     * position now holds another video.
     */
    public final void loadThumbnail(int position, VideoViewHolder holder) {
        // Read under the same lock setItems and clearItems hold, so position and URL come from one
        // consistent list.
        String url;
        synchronized (items) {
            if (position < 0 || position >= items.size()) return;
            url = items.get(position).getVideo();
        }
        Bitmap bitmap = extractVideoFrame(url);
        if (bitmap != null) {
            mainHandler.post(() -> {
                // The list may have been replaced while the frame was read.
                if (position >= items.size() || !url.equals(items.get(position).getVideo())) return;
                bitmapCache.put(position, bitmap);
                setThumbnailIfCurrent(holder, position, bitmap);
            });
        }
    }

    /**
     * Starts a post's voice clip on this holder through the one shared MediaPlayer. The holder's
     * video state is reset first, and without a voice URL audio is stopped instead. The same URL
     * resumes from audioPosition, a new URL starts from 0. Preparation is asynchronous and
     * onAudioPrepared does the actual start.
     */
    public final void playAudio(VideoViewHolder holder, int position) {
        if (items == null || position < 0 || position >= items.size() || context == null || holder == null)
            return;
        resetHolder(holder);
        SquareDynamicBean dynamicBean = items.get(position);
        String voiceUrl = dynamicBean.getVoice();
        if (TextUtils.isEmpty(voiceUrl)) {
            stopAudio();
            return;
        }
        currentHolder = holder;
        if (!voiceUrl.equals(currentAudioUrl)) audioPosition = 0;
        currentAudioUrl = voiceUrl;

        if (audioPlayer == null) {
            audioPlayer = new MediaPlayer();
            audioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }
        // reset returns a reused player to the idle state setDataSource needs; audioPrepared stays
        // false until the prepared callback, which blocks the play button and the time ticks.
        audioPlayer.reset();
        audioPrepared = false;
        try {
            audioPlayer.setDataSource(voiceUrl);
            audioPlayer.prepareAsync();
            audioPlayer.setOnPreparedListener(this::onAudioPrepared);
            audioPlayer.setOnCompletionListener(this::onAudioCompleted);
            audioPlayer.setOnErrorListener(this::onAudioError);
            // The button toggles pause and resume once the clip is prepared; earlier taps are
            // ignored.
            holder.audioPlayButton.setOnClickListener(this::onAudioPlayButtonClick);
        } catch (Exception e) {
            e.printStackTrace();
            // A bad URL or state error falls back to stopAudio, leaving the page silent with the
            // play icon.
            stopAudio();
        }
    }

    /**
     * Pausing stores the offset in audioPosition and playing seeks back to it, so the clip
     * continues where it stopped; the icon and the wave animation follow the state.
     */
    public final void onAudioPlayButtonClick(View view) {
        if (audioPlayer == null || !audioPrepared)
            return;
        if (audioPlayer.isPlaying()) {
            audioPlayer.pause();
            audioPosition = audioPlayer.getCurrentPosition();
            currentHolder.audioPlayButton.setImageResource(R.mipmap.icon_short_video_audio_play_button);
            GlideImageLoad.stopGifAnimation(context, currentHolder.soundWave);
        } else {
            audioPlayer.seekTo(audioPosition);
            audioPlayer.start();
            currentHolder.audioPlayButton.setImageResource(R.mipmap.icon_short_video_audio_pause_button);
            GlideImageLoad.startGifAnimation(context, currentHolder.soundWave);
        }
    }

    /**
     * Marks the player usable, resumes from a saved offset when one exists, starts playback, shows
     * the pause icon and starts the time loop. It writes to currentHolder, so that field must
     * still name this clip's page.
     */
    public final void onAudioPrepared(MediaPlayer mediaPlayer) {
        audioPrepared = true;
        if (audioPosition > 0) {
            mediaPlayer.seekTo(audioPosition);
        }
        mediaPlayer.start();
        currentHolder.audioPlayButton.setImageResource(R.mipmap.icon_short_video_audio_pause_button);
        currentHolder.audioTimeText.setText("00:00");
        GlideImageLoad.startGifAnimation(context, currentHolder.soundWave);
        startAudioTimer();
    }

    /**
     * Loops the clip from the start; audioPosition is not changed here.
     */
    public final void onAudioCompleted(MediaPlayer mediaPlayer) {
        mediaPlayer.seekTo(0);
        mediaPlayer.start();
        GlideImageLoad.startGifAnimation(context, currentHolder.soundWave);
    }

    /**
     * Returning true marks the error handled, so MediaPlayer does not also call the completion
     * listener, which would restart playback.
     */
    public final boolean onAudioError(MediaPlayer mediaPlayer, int what, int extra) {
        stopAudio();
        return true;
    }

    /**
     * Starts the post at index pager on this holder with the shared ExoPlayer. It builds the
     * player once, moves its output to this holder's PlayerView, loads the URL only when it
     * differs from the current item, replaces the single player listener with one bound to this
     * holder, wires tap, double-tap and seek gestures, then posts restartPlayer and the progress
     * loop. Without a video URL the holder is reset.
     */
    @OptIn(markerClass = UnstableApi.class)
    public final void playVideo(VideoViewHolder holder, int pager) {
        // While scrolling the cover is hidden before the checks; on the normal path it is made
        // visible again below, so the hide lasts only when a check returns early.
        if (scrolling) holder.cover.setVisibility(View.GONE);
        if (items == null || pager < 0 || pager >= items.size() || context == null || holder == null)
            return;
        // Any voice clip is paused before the video starts.
        stopAudio();
        SquareDynamicBean dynamicBean = items.get(pager);
        String url = dynamicBean.getVideo();
        if (TextUtils.isEmpty(url)) {
            resetHolder(holder);
            return;
        }
        holder.cover.setVisibility(View.VISIBLE);
        holder.cover.setAlpha(1f);
        holder.loadingView.setVisibility(View.VISIBLE);
        holder.seekBar.setVisibility(View.GONE);
        holder.playIcon.setVisibility(View.GONE);
        currentHolder = holder;
        activeSeekBar = holder.seekBar;
        trackedSeekBar = holder.seekBar;
        if (player == null) {
            // Network requests give up after 5 seconds to connect or to read.
            DefaultHttpDataSource.Factory httpFactory = new DefaultHttpDataSource.Factory()
                    .setUserAgent("ExoPlayer")
                    .setConnectTimeoutMs(5000)
                    .setReadTimeoutMs(5000);

            // FLAG_IGNORE_CACHE_ON_ERROR reads straight from the network once the cache fails;
            // FLAG_BLOCK_ON_CACHE waits for a cache range another reader holds instead of
            // bypassing the cache.
            CacheDataSource.Factory cacheFactory = new CacheDataSource.Factory()
                    .setCache(cache)
                    .setUpstreamDataSourceFactory(httpFactory)
                    .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR | CacheDataSource.FLAG_BLOCK_ON_CACHE);

            player = new ExoPlayer.Builder(context)
                    .setMediaSourceFactory(new DefaultMediaSourceFactory(cacheFactory))
                    .build();
            // Each video loops until another page is selected; the wake mode keeps the CPU awake
            // during playback.
            player.setRepeatMode(Player.REPEAT_MODE_ONE);
            player.setWakeMode(C.WAKE_MODE_LOCAL);
        }
        if (holder.playerView.getPlayer() != player) {
            holder.playerView.setPlayer(player);
        }
        // Comparing the loaded item's URI with the post's URL keeps a re-selected video's item;
        // only a different URL stops the player, swaps the item and resets the seek target to 0.
        if (player.getCurrentMediaItem() == null || player.getCurrentMediaItem().localConfiguration == null || !url.equals(player.getCurrentMediaItem().localConfiguration.uri.toString())) {
            player.stop();
            player.clearMediaItems();
            player.setMediaItem(MediaItem.fromUri(url));
            videoPosition = 0;
        }
        holder.playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        // Without this removal, listeners from earlier holders would keep toggling the cover and
        // seek bar of recycled views.
        if (videoListener != null) player.removeListener(videoListener);
        videoListener = new Player.Listener() {

            private static void hideCover(VideoViewHolder holder) {
                holder.cover.setVisibility(View.GONE);
            }

            // Fades the cover out over 80 ms, then removes it, and swaps the loading view for the
            // seek bar.
            private static void fadeOutCover(VideoViewHolder holder) {
                holder.cover.animate()
                        .alpha(0f)
                        .setDuration(80)
                        .withEndAction(() -> hideCover(holder))
                        .start();
                holder.loadingView.setVisibility(View.GONE);
                holder.seekBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPlaybackStateChanged(int playbackState) {

                // Buffering shows the loading view; ready, ended and idle show the seek bar
                // instead.
                switch (playbackState) {
                    case Player.STATE_BUFFERING:
                        holder.loadingView.setVisibility(View.VISIBLE);
                        holder.seekBar.setVisibility(View.GONE);
                        break;
                    case Player.STATE_READY:
                    case Player.STATE_ENDED:
                    case Player.STATE_IDLE:
                        holder.loadingView.setVisibility(View.GONE);
                        holder.seekBar.setVisibility(View.VISIBLE);
                        break;
                }

            }

            @Override
            public void onRenderedFirstFrame() {
                // 精确等 Surface 真正送到第一帧再淡出封面
                mainHandler.post(() -> fadeOutCover(holder));
            }
        };
        player.addListener(videoListener);
        // 播放监听
        holder.playIcon.setOnClickListener(view -> onPlayButtonClick(holder, view));
        ImageView likeIcon = holder.likeIcon;
        TextView likeCountText = holder.likeCountText;
        // A single tap toggles pause and play, with the play icon shown only while paused.
        holder.heartLayout.setOnSimpleClickListener(new OnSimpleClickListener() {
            @Override
            public void onSimpleClick(View v) {
                // Posted so the toggle runs after the current touch handling finishes on the main
                // looper.
                new Handler(Looper.getMainLooper()).post(() -> togglePlayback(holder));
            }

            private void togglePlayback(VideoViewHolder holder) {
                if (player == null) return;
                if (player.isPlaying()) {
                    player.pause();
                    holder.playIcon.setVisibility(View.VISIBLE);
                } else {
                    player.play();
                    holder.playIcon.setVisibility(View.GONE);
                }
            }
        });
        // 双击点赞
        holder.heartLayout.setOnDoubleClickListener(new OnDoubleClickListener() {
            @Override
            public void onDoubleClick(View v) {
                // Double tap only likes: the guard admits unliked posts, so likeState is always 1
                // here.
                if (!dynamicBean.isIs_pick() && listener != null) {
                    int likeState = dynamicBean.isIs_pick() ? 3 : 1; // 取消点赞 3 点赞 1
                    listener.onLikeClick(dynamicBean, likeState, likeIcon, likeCountText);
                }
            }
        });
        // seekBar
        holder.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar s, int p, boolean f) {}
            @Override
            public void onStartTrackingTouch(SeekBar s) {
                // Stops the progress loop while dragging so it cannot pull the thumb back.
                stopProgressTracking();
            }

            @Override
            public void onStopTrackingTouch(SeekBar s) {
                if (player != null && player.getDuration() > 0) {
                    // The seek bar holds a percentage: a 60000 ms video at progress 25 seeks to
                    // 15000 ms. Skipped while the duration is unknown or zero.
                    long newPosition = (player.getDuration() * s.getProgress() / 100);
                    player.seekTo(newPosition);
                    startProgressTracking();
                }
            }
        });
        // 播放视频
        new Handler(Looper.getMainLooper()).post(this::restartPlayer);
        // restartPlayer runs on the next pass of the main looper and the first progress tick 150
        // ms later.
        uiHandler.postDelayed(this::startProgressTracking, 150);
    }

    /**
     * prepare is needed because selectItem's stop leaves the player idle; playback then starts
     * from videoPosition.
     */
    public final void restartPlayer() {
        if (player != null) {
            player.seekTo(videoPosition);
            player.prepare();
            player.play();
        }
    }

    /**
     * The visible play icon resumes playback and hides itself; the single-tap toggle shows it
     * again on pause.
     */
    public final void onPlayButtonClick(VideoViewHolder holder, View view) {
        if (player == null) return;
        player.play();
        holder.playIcon.setVisibility(View.GONE);
    }

    /**
     * Tapping a page of a multi-image carousel pauses auto-rotation and shows the play icon, which
     * resumes it; a single image ignores the tap.
     */
    private void onItemImageClick(ImageView iv_play_pic_icon, BannerViewPager<String> banner, List<String> strings, View itemView) {
        if (strings.size() > 1) {
            banner.setAutoPlay(false);
            CommonHelper.setViewVisibility(iv_play_pic_icon, View.VISIBLE);
        }
    }

    /**
     * Switches the holder to the carousel, stops progress tracking and audio, and rebuilds the
     * banner from the comma-separated pics field. Returns the first URL for sharing, or "" when
     * the position or field is empty. A new page adapter and page callback are set on every call.
     */
    public final String bindImages(VideoViewHolder holder, int position) {
        if (items == null || position < 0 || position >= items.size()) return "";
        CommonHelper.setViewVisibility(holder.audioLayout, View.GONE);
        CommonHelper.setViewVisibility(holder.bannerContainer, View.VISIBLE);
        CommonHelper.setViewVisibility(holder.audioRootLayout, View.GONE);
        if (items == null || items.isEmpty() || position >= items.size())
            return "";
        SquareDynamicBean dynamicBean = items.get(position);
        resetHolder(holder);
        stopAudio();
        String picsStr = dynamicBean.getPics();
        if (TextUtils.isEmpty(picsStr))
            return "";
        // "a.jpg,b.jpg,c.jpg" gives three pages; a field without commas gives one.
        String[] array = picsStr.split(",");
        List<String> targetList = new ArrayList<>();
        if (array != null) {
            targetList.addAll(Arrays.asList(array));
        } else {
            targetList.add(picsStr);
        }
        String picStr = "";
        if (!targetList.isEmpty()) {
            picStr = targetList.get(0);
        }

        if (targetList.size() == 1) {
            CommonHelper.setViewVisibility(holder.bannerPageText, View.GONE);
        } else {
            CommonHelper.setViewVisibility(holder.bannerPageText, View.VISIBLE);
            // The counter starts at "1/N" and onPageSelected keeps it current; it is hidden for a
            // single image.
            holder.bannerPageText.setText("1/" + targetList.size());
        }
        // Indicator slider width is the screen width minus 26 dp, split evenly across the pages:
        // 1080 px at density 3 gives 1080 - 78 = 1002, so three images get 334 px each.
        int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
        int width = widthPixels - dpToPx(context, 26);
        int size = targetList.size();
        if (size == 0) size = 1;
        width = width / size;
        // The play icon restarts rotation at once and hides itself; a tap while it is hidden does
        // nothing.
        holder.picIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (holder.picIcon.getVisibility() == View.VISIBLE) {
                    holder.banner.setAutoPlay(true);
                    holder.banner.startLoopNow();
                    CommonHelper.setViewVisibility(holder.picIcon, View.GONE);
                }

            }
        });
        ImageView likeIcon = holder.likeIcon;
        StrokeTextView likeCountText = holder.likeCountText;

        int finalWidth = width;
        // create(targetList) at the end of the chain hands the URLs to the BannerPageAdapter set
        // above.
        holder.banner.setAutoPlay(true)                                       // 自动轮播
                .setCanLoop(true)                                     // 支持无限轮播
                .setInterval(4000)                                     // 间隔时间
                .setScrollDuration(1200)                                     // 轮播动画时长
                .setIndicatorStyle(0)
                .setIndicatorSlideMode(4)
                .setIndicatorView(holder.bannerIndicator)
                .setIndicatorSliderGap(3)
                .setIndicatorSliderWidth(finalWidth, finalWidth)
                .setIndicatorHeight(context.getResources().getDimensionPixelOffset(io.rong.imkit.R.dimen.dp_2))
                .setIndicatorSliderColor(ContextCompat.getColor(context,io.rong.imkit.R.color.color_524f4b), ContextCompat.getColor(context, io.rong.imkit.R.color.color_95908a))
                .registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                    @Override
                    public void onPageSelected(int position) {
                        // position is zero-based, so the first page reads "1/N".
                        holder.bannerPageText.setText((position + 1) + "/" + targetList.size());
                    }
                })
                .setAdapter(new BannerPageAdapter(VideoFeedAdapter.this,dynamicBean,likeIcon,likeCountText))
                .setOnPageClickListener(new BannerViewPager.OnPageClickListener() {
                    @Override
                    public void onPageClick(View itemView, int position) {
                        onItemImageClick(holder.picIcon, holder.banner,targetList, itemView);
                    }

                })
                .create(targetList);

        return picStr;
    }

    /**
     * Returns null outside the list instead of throwing.
     */
    public final SquareDynamicBean getItem(int position) {
        if (items != null && position >= 0 && position < items.size()) return items.get(position);
        return null;
    }

    /**
     * Stops both timers and releases both players, leaving the fields null so playVideo and
     * playAudio build new ones. audioPrepared is cleared so a queued time tick returns without
     * re-posting. setItems and clearItems call this before the list changes.
     */
    public void releasePlayers() {
        stopProgressTracking();
        cancelAudioTimer();
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }
        pendingRunnable = null;
        audioPrepared = false;
    }

    /**
     * 314572800 bytes; the int product stays below 2147483647 before widening to long.
     */
    public static final long CACHE_MAX_BYTES = 300 * 1024 * 1024; // 300MB
    /**
     * One disk cache per process, shared by every adapter and created by initCache.
     */
    @SuppressLint("UnsafeOptInUsageError")
    public static SimpleCache cache;

    /**
     * Removes the previous tick chain first, which cancelAudioTimer skips while scrolling or with
     * autoPlay off, then posts a new tick at once.
     */
    public final void startAudioTimer() {
        cancelAudioTimer();
        positionUpdater = this::updateAudioTime;
        uiHandler.post(positionUpdater);
    }

    /**
     * Starts a loop that every 100 ms sets the active seek bar to the played percentage. It keeps
     * re-posting while the player is idle, ended or released or a reference is missing, and stops
     * through stopProgressTracking. A second call while it runs does nothing.
     */
    public final void startProgressTracking() {
        if (progressRunning) return;
        progressRunning = true;
        // Any tick from an earlier loop is removed before the new runnable replaces it.
        if (progressUpdater != null) {
            uiHandler.removeCallbacks(progressUpdater);
        }
        progressUpdater = new Runnable() {
            @SuppressLint("UnsafeOptInUsageError")
            @Override
            public void run() {
                if (autoPlay && player != null && activeSeekBar != null && currentHolder != null) {
                    try {
                        if (activeSeekBar == null) {
                            activeSeekBar = currentHolder.seekBar;
                        }
                        int state = player.getPlaybackState();
                        // Idle or ended players are polled again later instead of ending the loop,
                        // so progress resumes after restartPlayer prepares.
                        if (state == Player.STATE_IDLE || state == Player.STATE_ENDED || player.isReleased()) {
                            uiHandler.postDelayed(this, 100);
                            return;
                        }
                        long dur = player.getDuration();
                        long cur = player.getCurrentPosition();
                        if (dur > 0 && cur >= 0 && activeSeekBar != null) {
                            // Multiplied as long before the cast: 15000 ms of 60000 ms gives 25.
                            int progress = (int) (cur * 100 / dur);
                            activeSeekBar.setProgress(progress);
                            activeSeekBar.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception ignored) {
                    }
                }
                uiHandler.postDelayed(this, 100);
            }
        };
        uiHandler.post(progressUpdater);
    }

    /**
     * Removes the pending time tick, except while scrolling or with autoPlay off, when it returns
     * without touching the chain.
     */
    public final void cancelAudioTimer() {
        if (scrolling || !autoPlay) return;
        if (uiHandler != null && positionUpdater != null) {
            uiHandler.removeCallbacks(positionUpdater);
        }
    }

    /**
     * Clears the running flag as well as the queued tick, so the next startProgressTracking begins
     * a fresh loop.
     */
    public final void stopProgressTracking() {
        progressRunning = false;
        if (uiHandler != null && progressUpdater != null) {
            uiHandler.removeCallbacks(progressUpdater);
        }
    }

    /**
     * Pauses the voice clip and keeps its offset in audioPosition for a later playAudio or button
     * tap, then resets the time label, play icon and wave on currentHolder. The MediaPlayer itself
     * is kept; only releasePlayers frees it.
     */
    public void stopAudio() {
        cancelAudioTimer();
        // A player in an invalid state may throw from isPlaying; the error is ignored so the UI
        // reset below still runs.
        try {
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                audioPlayer.pause();
                audioPosition = audioPlayer.getCurrentPosition();
            }
        } catch (Exception e) {
        }
        if (currentHolder != null) {
            currentHolder.audioTimeText.setText("00:00");
            currentHolder.audioPlayButton.setImageResource(R.mipmap.icon_short_video_audio_play_button);
            GlideImageLoad.stopGifAnimation(context, currentHolder.soundWave);
        }
    }

    /**
     * Returns a holder to its idle video look: cover shown at full opacity, loading view, seek bar
     * and play icon hidden, progress zeroed and the player detached. It also stops the progress
     * loop and forgets the tracked and active seek bars, whichever holder they belong to.
     */
    public final void resetHolder(VideoViewHolder holder) {
        stopProgressTracking();
        if (holder != null) {
            holder.cover.setVisibility(View.VISIBLE);
            holder.cover.setAlpha(1f);
            holder.loadingView.setVisibility(View.GONE);
            holder.seekBar.setVisibility(View.GONE);
            holder.playIcon.setVisibility(View.GONE);
            holder.seekBar.setProgress(0);
            holder.playerView.setPlayer(null);
        }
        // The tracked bar may belong to another holder; it is zeroed too so no old progress
        // remains when that page shows again.
        if (trackedSeekBar != null) trackedSeekBar.setProgress(0);
        trackedSeekBar = null;
        activeSeekBar = null;
    }

    /**
     * Pauses both players and saves their offsets for resumePlayback; skipped while scrolling or
     * with autoPlay off.
     */
    public void pausePlayback() {
        if (scrolling || !autoPlay) return;
        if (player != null) {
            resumePosition = player.getCurrentPosition();
            player.pause();
        }
        if (audioPlayer != null) {
            audioPosition = audioPlayer.getCurrentPosition();
            audioPlayer.pause();
        }
    }

    /**
     * Resumes the selected page: a video seeks to resumePosition and plays, a voice clip is
     * re-bound with a payload, which prepares it again and resumes from audioPosition. With no
     * selection nothing happens.
     */
    public void resumePlayback() {
        if (playingPosition == -1) return;
        int type = getItemViewType(playingPosition);
        if (type == 0) {
            if (player != null) {
                player.seekTo(resumePosition);
                player.play();
            }
            if (currentHolder != null) {
                currentHolder.playIcon.setVisibility(View.GONE);
            }
        } else if (type == 2) {
            notifyItemChanged(playingPosition, "payload");
        }
    }

    /**
     * Rounds to the nearest pixel: 26 dp at density 2.75 is 71.5, plus 0.5 truncates to 72.
     */
    public final int dpToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Looks up every view of one feed page once, at creation; binds and player callbacks then
     * reach them through these fields. Each page holds the video, carousel and voice areas
     * together, and the bind toggles which one is visible.
     */
    public static class VideoViewHolder extends RecyclerView.ViewHolder {

        public FrameLayout videoContainer;
        public LinearLayout audioLayout;
        public PlayerView playerView;
        public ImageView cover;
        public CenterLineLoadingView loadingView;
        public ImageView playIcon;
        public SeekBar seekBar;
        public FrameLayout bannerContainer;
        public HeartFrameLayout heartLayout;
        public BannerViewPager<String> banner;
        public IndicatorView bannerIndicator;
        public TextView bannerPageText;
        public ImageView picIcon;
        public ConstraintLayout audioRootLayout;
        public ImageView audioPlayButton;
        public ImageView soundWave;
        public TextView audioTimeText;
        public ImageView giftIcon;
        public ImageView likeIcon;
        public StrokeTextView likeCountText;
        public ImageView commentIcon;
        public StrokeTextView commentCountText;
        public ImageView collectIcon;
        public ImageView shareIcon;
        public ImageView moreIcon;
        public ImageView gameWheelIcon;
        public RecyclerView vipSignList;
        public ConstraintLayout vipGiftLayout;
        public RoundImageView vipAvatar;
        public TextView vipNickname;
        public TextView vipLevelText;
        public TextView vipGiftNameText;
        public ImageView vipGiftImage;
        public ShapeableImageView userAvatar; public ImageView auditingIcon; public ImageView avatarFrameIcon; public ImageView realIcon;
        public ImageView bozhuSignIcon; public ImageView badge1Icon; public ImageView badge2Icon; public ImageView badge3Icon; public ImageView badge4Icon;
        public TextView userNameText;
        public TextView statusText;
        public TextView locationText;
        public TextView followedText;
        public TextView followText;
        public ImageView countryIcon;
        public TextView contentText;
        public ConstraintLayout otherLayout;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            videoContainer = itemView.findViewById(R.id.video_parent_container);
            audioLayout = itemView.findViewById(R.id.ll_video);
            playerView = itemView.findViewById(R.id.playerView);
            cover = itemView.findViewById(R.id.ivCover);
            loadingView = itemView.findViewById(R.id.progressLoading);
            playIcon = itemView.findViewById(R.id.ivPlayIcon);
            seekBar = itemView.findViewById(io.rong.imkit.R.id.seekBar);
            bannerContainer = itemView.findViewById(R.id.fl_banner);
            heartLayout = itemView.findViewById(R.id.fl_heart);
            banner = itemView.findViewById(io.rong.sight.R.id.banner_view);
            bannerIndicator = itemView.findViewById(io.rong.sight.R.id.indicator_view);
            bannerPageText = itemView.findViewById(R.id.tv_banner_page);
            picIcon = itemView.findViewById(R.id.ivPlayPicIcon);
            audioRootLayout = itemView.findViewById(R.id.cl_audio);
            audioPlayButton = itemView.findViewById(R.id.iv_short_video_audio_play_button);
            soundWave = itemView.findViewById(R.id.iv_sound_wave);
            audioTimeText = itemView.findViewById(R.id.tv_audio_time);
            giftIcon = itemView.findViewById(io.rong.sight.R.id.iv_gift);
            likeIcon = itemView.findViewById(R.id.ivLike);
            likeCountText = itemView.findViewById(R.id.stv_like);
            commentIcon = itemView.findViewById(R.id.ivComment);
            commentCountText = itemView.findViewById(R.id.stv_comment);
            collectIcon = itemView.findViewById(R.id.ivCollect);
            shareIcon = itemView.findViewById(R.id.ivShare);
            moreIcon = itemView.findViewById(io.rong.imkit.R.id.iv_more);
            gameWheelIcon = itemView.findViewById(R.id.iv_short_video_game_wheel);
            likeIcon.setTag("normal");
            // 送礼
            vipSignList = itemView.findViewById(R.id.rv_vip_sign);
            vipGiftLayout = itemView.findViewById(R.id.cl_vip_gift_show);
            vipAvatar = itemView.findViewById(R.id.riv_vip_avatar);
            vipNickname = itemView.findViewById(R.id.tv_vip_nickname);
            vipLevelText = itemView.findViewById(R.id.tv_vip_level);
            vipGiftNameText = itemView.findViewById(R.id.tv_vip_gift_name);
            vipGiftImage = itemView.findViewById(R.id.iv_vip_gift_image);
            // 用户信息
            userAvatar = itemView.findViewById(R.id.siv_user_header);
            auditingIcon = itemView.findViewById(io.rong.sight.R.id.iv_auditing);
            avatarFrameIcon = itemView.findViewById(io.rong.sight.R.id.iv_avatar_frame);
            realIcon = itemView.findViewById(R.id.iv_real);
            bozhuSignIcon = itemView.findViewById(R.id.iv_bozhu_sign);
            badge1Icon = itemView.findViewById(R.id.iv_huizhang1);
            badge2Icon = itemView.findViewById(R.id.iv_huizhang2);
            badge3Icon = itemView.findViewById(R.id.iv_huizhang3);
            badge4Icon = itemView.findViewById(R.id.iv_huizhang4);
            userNameText = itemView.findViewById(io.rong.imkit.R.id.tv_name);
            statusText = itemView.findViewById(R.id.tv_status);
            locationText = itemView.findViewById(R.id.tv_lv_age_address);
            followedText = itemView.findViewById(R.id.tv_followed);
            followText = itemView.findViewById(R.id.tv_follow);
            countryIcon = itemView.findViewById(R.id.iv_country_qz);
            // 标题
            contentText = itemView.findViewById(io.rong.sight.R.id.tv_content);
            // 其他
            otherLayout = itemView.findViewById(R.id.cl_other);
        }
    }

    /**
     * Callbacks for page taps, implemented by the host. For likes and follows the state is 1 to
     * add and 3 to remove, as chosen by the click handlers, and the affected icon and text views
     * are passed along with the post.
     */
    public interface ActionListener {

        void onLikeClick(SquareDynamicBean bean, int state, ImageView likeIcon, TextView likeCountText);
        void onCommentClick(SquareDynamicBean bean);
        void onFollowClick(SquareDynamicBean bean, int state, TextView followText, TextView followedText);
        void onCollectClick(SquareDynamicBean bean, ImageView collectIcon);
        void onMoreClick(View view, boolean isPersonal, SquareDynamicBean bean);
        void onShareClick(SquareDynamicBean bean, String picStr);
        void onGameClick(boolean isPersonal, SquareDynamicBean bean);
        void onGiftClick(SquareDynamicBean bean);

    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the flag; it takes effect at the next selection, bind or timer tick.
     */
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * The follow label sends state 1 and onFollowedTextClick sends 3, the same codes the like
     * button uses for like and unlike.
     */
    public final void onFollowTextClick(SquareDynamicBean bean, VideoViewHolder holder, View view) {

        if ( listener != null ) {
            listener.onFollowClick(bean, 1, holder.followText, holder.followedText);
        }

    }

    public final void onFollowedTextClick(SquareDynamicBean bean, VideoViewHolder holder, View ignoredView) {

        if ( listener != null ) {
            listener.onFollowClick(bean, 3, holder.followText,holder.followedText);
        }

    }

    public final void onMoreClick(boolean isPersonal, SquareDynamicBean bean, View view) {

        if ( listener != null ) {
            listener.onMoreClick(view, isPersonal, bean);
        }

    }

    public final void onCommentIconClick(SquareDynamicBean bean, View view) {

        if ( listener != null ) {
            listener.onCommentClick(bean);
        }

    }

    public final void onAvatarClick(SquareDynamicBean bean, View view) {
        PersonalHomepageActivity.start(context, bean.getOwner_id());
    }

    /**
     * Applies a decoded frame only while the cover's position tag still matches: a frame for
     * position 4 arriving after the holder was rebound to 7 is ignored here, though loadThumbnail
     * has already cached it.
     */
    public static void setThumbnailIfCurrent(VideoViewHolder holder, int position, Bitmap bitmap) {
        if (holder.cover != null && Objects.equals(holder.cover.getTag(R.id.tag_video_position), position))
            holder.cover.setImageBitmap(bitmap);
    }

}
