/*
 * Binds each collected post (a SquareDynamicBean) into one list row, filling the author header,
 * text, counters and one media panel. For each row, convert picks video, then image banner, then
 * voice, then none, in that order of priority, and sizes the panel from a width and height encoded
 * in the media file name. Click, page and playback handling goes to separate listener classes,
 * each built with this adapter and the row's item or views. The host fragment supplies the current
 * user id, strings, resources, the voice animation slot and gift list setup.
 */
package com.jallalor.trimo.ui.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;

import com.jallalor.networklib.bean.SquareDynamicBean;
import com.jallalor.trimo.R;
import com.jallalor.trimo.widget.expandabletext.ExpandTextview;
import com.jallalor.yyhj_lib.gsyvideoplayer.EmptyControlVideoPlayer;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.DateUtil;
import com.jallalor.yyhj_lib.util.DeviceUtil;
import com.jallalor.yyhj_lib.util.DressUpUtils;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.util.SpanUtils;
import com.jallalor.yyhj_lib.util.TimeUtils;
import com.jallalor.yyhj_lib.util.TypeConversionUtil;
import com.jallalor.yyhj_lib.util.UserInfoDataUtil;
import com.jallalor.yyhj_lib.widget.WKProgressBar;
import com.jallalor.yyhj_lib.widget.hotheart.HeartFrameLayout;
import com.opensource.svgaplayer.SVGAImageView;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.indicator.IndicatorView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.Arrays;
import java.util.List;

import androidx.core.content.ContextCompat;

/**
 * The base adapter inflates layoutId for each row and calls convert with that row's holder, item
 * and position.
 */
public class CollectAdapter extends CommonAdapter<SquareDynamicBean> {

    /**
     * Public so the listener classes built in convert can reach the host fragment; convert also
     * writes voiceAnimView on it.
     */
    public final HomeMineCollectFragment fragment;

    /**
     * The list passed here is handed to the base adapter as the row source.
     */
    public CollectAdapter(HomeMineCollectFragment fragment, Context context, int layoutId, List<SquareDynamicBean> datas) {
        super(context, layoutId, datas);
        this.fragment = fragment;
    }

    /** The adapter's context, for its row listeners. */
    public static Context getContext(CollectAdapter adapter) {
        return adapter.mContext;
    }

    /**
     * Holders are recycled, so every visibility, text and listener is set again on each bind; each
     * media branch sets all three panels so a panel left from an earlier item never shows.
     */
    @Override
    public void convert(ViewHolder holder, SquareDynamicBean item, int position) {
        // True when the post's owner id equals the logged-in user id parsed to an integer; passed
        // to the more-menu and game listeners.
        boolean isOwner = item.getOwner_id() == TypeConversionUtil.stringToInteger(fragment.sharedManager.getUser_Id());
        holder.setOnClickListener(R.id.ll_content, new DetailClickListener(this, item));
        GlideImageLoad.loadAvatar(mContext.getApplicationContext(), (ImageView) holder.getView(R.id.siv_user_header), (ImageView) holder.getView(R.id.iv_auditing), item.getOwner_avatar(), item.getOwner_avatar_status());
        DressUpUtils.showAvatarFrame((ImageView) holder.getView(R.id.iv_avatar_frame), item.getOwner_avatar_frame_id());
        DressUpUtils.showHuizhangs(mContext, (ImageView) holder.getView(R.id.iv_bozhu_sign), (ImageView) holder.getView(R.id.iv_huizhang1), (ImageView) holder.getView(R.id.iv_huizhang2), (ImageView) holder.getView(R.id.iv_huizhang3), (ImageView) holder.getView(R.id.iv_huizhang4), TypeConversionUtil.stringToInteger(item.getIsblogger()), item.getOwner_badge_ids());
        holder.setText(R.id.tv_name, item.getOwner_name());
        // Both follow buttons are hidden on every row, whatever the relation to the author.
        holder.setVisible(R.id.tv_followed, false);
        holder.setVisible(R.id.tv_follow, false);
        holder.setOnClickListener(R.id.iv_more, new PraiseClickListener(this, isOwner, item));

        // The expandable text is bound inside a try so a failure there skips only the text, not
        // the rest of the row; setExpand applies the expanded state kept on the item so a recycled
        // row does not keep another post's state.
        try {
            ExpandTextview expandTextview = (ExpandTextview) holder.getView(R.id.etv_content);
            expandTextview.setCurrentText(item.getText());
            expandTextview.setClickListener(new ExpandTextCallback(this, item, expandTextview));
            expandTextview.setLongClickListener(new TextLongClickListener(this, expandTextview, item));
            expandTextview.setExpand(item.isbExpand());
        } catch (Exception e) {
            e.printStackTrace();
        }

        holder.setText(R.id.tv_view_comment, fragment.getString(R.string.view_all_s_replies, String.valueOf(item.getCommenttotalCnt())));
        boolean isCollect = item.isIs_collect();//是否收藏
        ImageView iv_collect = holder.getView(R.id.iv_collect);
        // The listener gets the collect flag as it was at bind time plus the icon, so it can
        // change the icon itself.
        iv_collect.setOnClickListener(new CollectClickListener(this, item, isCollect, iv_collect));
        iv_collect.setImageResource(isCollect ? R.mipmap.icon_collected : R.mipmap.icon_uncollect);
        TextView tv_like = holder.getView(R.id.tv_like);
        tv_like.setText(String.valueOf(item.getPick_cnt()));//点赞数
        tv_like.setOnClickListener(new PickClickListener(this, item, tv_like));
        if (item.isIs_pick()) {
            tv_like.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_like_sel, 0, 0, 0);
        } else {
            tv_like.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_like_nor, 0, 0, 0);
        }

        // Image that the share listener receives: the whole pics string for a video, the first
        // entry for images, and empty for voice or text-only posts.
        String picFirst;
        // A non-empty video wins, so a post with both video and pictures shows only the video
        // panel.
        if (!TextUtils.isEmpty(item.getVideo())) {//视频
            CommonHelper.setViewVisibility(holder.getView(R.id.fl_voice), View.GONE);
            CommonHelper.setViewVisibility(holder.getView(R.id.fl_banner), View.GONE);
            CommonHelper.setViewVisibility(holder.getView(R.id.fl_video), View.VISIBLE);

            // Size is read from a name ending "-WxH.ext", e.g. "clip-720x1280.mp4" gives
            // "720x1280", so 720 and 1280; if that throws, the pics string is tried the same way,
            // and then 180x345 is used.
            String url = item.getVideo();
            int[] whs = new int[2];
            try {
                String pic_w_h = url.substring(url.lastIndexOf("-") + 1, url.lastIndexOf("."));
                String[] ss = pic_w_h.split("x");
                whs[0] = Integer.valueOf(ss[0]);
                whs[1] = Integer.valueOf(ss[1]);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    String pic_w_h = item.getPics().substring(item.getPics().lastIndexOf("-") + 1, item.getPics().lastIndexOf("."));
                    String[] ss = pic_w_h.split("x");
                    whs[0] = Integer.valueOf(ss[0]);
                    whs[1] = Integer.valueOf(ss[1]);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    whs[0] = 180;
                    whs[1] = 345;
                }
            }
            FrameLayout fl_video = holder.getView(R.id.fl_video);
            // A zero width would divide by zero below, so it also falls back to 180x345.
            if (whs[0] == 0) {
                whs[0] = 180;
                whs[1] = 345;
            }
            // Height keeps the media's aspect at full screen width, e.g. screen 1080 and 720x1280
            // give 1080*1280/720 = 1920; multiplying first keeps integer precision.
            int height = DeviceUtil.getScreenWidth(mContext) * whs[1] / whs[0];
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) fl_video.getLayoutParams();
            layoutParams.height = height;

            HeartFrameLayout hfl_video = holder.getView(R.id.hfl_video);
            // A double tap on the video frame goes to a listener that also gets tv_like, the same
            // view the like button updates.
            hfl_video.setOnDoubleClickListener(new DoubleClickPickListener(this, item, tv_like));

            EmptyControlVideoPlayer videoPlayer = holder.getView(R.id.video_player);
            ImageView siv_video_cover = holder.getView(R.id.siv_video_cover);
            // The cover is made visible again on each bind because the progress listener, which
            // holds this cover, may have hidden it for an earlier item.
            CommonHelper.setViewVisibility(siv_video_cover , View.VISIBLE);
            ImageView iv_play = holder.getView(R.id.iv_play);
            WKProgressBar pb_loading = holder.getView(R.id.pb_loading);
            picFirst = item.getPics();

            // The cover comes from pics when present, otherwise from the video URL itself.
            GlideImageLoad.loadFitCenterImage(mContext.getApplicationContext(), !TextUtils.isEmpty(item.getPics()) ? item.getPics() : item.getVideo(), siv_video_cover);

            // The play tag and the row position are given to the player library together to name
            // this row's player; touch gestures, auto-rotation and landscape lock are off, and
            // caching while playing is on.
            new GSYVideoOptionBuilder()
                    .setIsTouchWiget(false)
                    .setUrl(item.getVideo())
                    .setVideoTitle("")
                    .setCacheWithPlay(true)
                    .setRotateViewAuto(false)//是否自动旋转屏幕
                    .setLockLand(false)
                    .setPlayTag("hmdtag")
                    .setShowFullAnimation(true)
                    .setNeedLockFull(true)
                    .setPlayPosition(position)
                    .setVideoAllCallBack(new VideoProgressListener(this, siv_video_cover, iv_play, pb_loading))
                    .build(videoPlayer);

            videoPlayer.loadCoverImage(!TextUtils.isEmpty(item.getPics())?item.getPics():item.getVideo(), R.mipmap.icon_default_image);

            // The play button's listener gets the player and loading bar so it can start playback
            // and show progress.
            iv_play.setOnClickListener(new VideoPlayClickListener(this, videoPlayer, pb_loading, iv_play));
        } else {
            if (!TextUtils.isEmpty(item.getPics())) {//图片
                CommonHelper.setViewVisibility(holder.getView(R.id.fl_voice), View.GONE);
                CommonHelper.setViewVisibility(holder.getView(R.id.fl_banner), View.VISIBLE);
                CommonHelper.setViewVisibility(holder.getView(R.id.fl_video), View.GONE);

                // Pictures are a comma-separated list; the first entry sets the panel size and the
                // shared image.
                String[] split = item.getPics().split(",");//分割图片组
                if (split != null) {
                    List<String> bannerList = Arrays.asList(split);
                    int[] whs = new int[2];
                    picFirst = bannerList.get(0);
                    try {
                        // Same "-WxH." naming as for video; a segment without "x" makes ss[1]
                        // throw, which falls back to a 1080x1080 square.
                        String pic_w_h = picFirst.substring(picFirst.lastIndexOf("-") + 1, picFirst.lastIndexOf("."));
                        String[] ss = pic_w_h.split("x");
                        whs[0] = TypeConversionUtil.stringToInteger(ss[0]);
                        whs[1] = TypeConversionUtil.stringToInteger(ss[1]);
                    } catch (Exception e) {
                        e.printStackTrace();
                        whs[0] = 1080;
                        whs[1] = 1080;
                    }
                    FrameLayout fl_banner = holder.getView(R.id.fl_banner);
                    int screenWidth = DeviceUtil.getScreenWidth(mContext);
                    // A zero width again would divide by zero, so it also becomes square.
                    if (whs[0] == 0) {
                        whs[0] = 1080;
                        whs[1] = 1080;
                    }
                    int height = screenWidth * whs[1] / whs[0];
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) fl_banner.getLayoutParams();
                    layoutParams.height = height;

                    BannerViewPager banner_view = holder.getView(R.id.banner_view);
                    // Disable nested scrolling on the banner's inner RecyclerView
                    View childAt = banner_view.getChildAt(0);
                    // Both instanceof checks leave this step doing nothing if the banner's child
                    // views are of other types.
                    if (childAt!=null && childAt instanceof ViewPager2){
                        View childAt1 = ((ViewPager2) childAt).getChildAt(0);
                        if (childAt1!=null && childAt1 instanceof RecyclerView){
                            ((RecyclerView) childAt1).setNestedScrollingEnabled(false);
                        }
                    }
                    // The "1/N" page text is set only at bind; the page-change listener gets the
                    // holder and list to update it on swipe.
                    if (bannerList.size() <= 1) {//单张时隐藏文字指示器
                        holder.setVisible(R.id.tv_banner_page, false);
                    } else {
                        holder.setVisible(R.id.tv_banner_page, true);
                        holder.setText(R.id.tv_banner_page, 1 + "/" + bannerList.size());
                    }

                    IndicatorView indicator_view = holder.getView(R.id.indicator_view);
                    // Auto play is off but looping is on, so the interval matters only if auto
                    // play is turned on; the indicator uses the same colour for both states, and
                    // create builds one page per picture.
                    banner_view.setAutoPlay(false)
                            .setCanLoop(true)
                            .setInterval(4000)
                            .setScrollDuration(1200)
                            .setIndicatorView(indicator_view)
                            .setIndicatorStyle(4)
                            .setIndicatorSlideMode(4)
                            .setIndicatorSliderGap(fragment.getResources().getDimensionPixelOffset(R.dimen.dp_4))
                            .setIndicatorSliderWidth(fragment.getResources().getDimensionPixelOffset(R.dimen.dp_4), fragment.getResources().getDimensionPixelOffset(R.dimen.dp_10))
                            .setIndicatorHeight(fragment.getResources().getDimensionPixelOffset(R.dimen.dp_4))
                            .setIndicatorSliderColor(ContextCompat.getColor(mContext, R.color.color_c2a38f), ContextCompat.getColor(mContext, R.color.color_c2a38f))
                            .registerOnPageChangeCallback(new BannerPageChangeListener(this, holder, bannerList))
                            .setAdapter(new DynamicBannerAdapter(this, item, tv_like)).create(bannerList);

                } else {
                    picFirst = "";
                }
            } else {
                // Voice is shown only when there is neither video nor pictures.
                if (!TextUtils.isEmpty(item.getVoice())) {//语音
                    CommonHelper.setViewVisibility(holder.getView(R.id.fl_voice), View.VISIBLE);
                    CommonHelper.setViewVisibility(holder.getView(R.id.fl_banner), View.GONE);
                    CommonHelper.setViewVisibility(holder.getView(R.id.fl_video), View.GONE);
                    // Duration in seconds is the number after the last "-", e.g. "note-15.aac"
                    // gives 15, passed on as 15000 ms; on a parse error it stays 0.
                    long voice_time_s = 0;
                    try {
                        String voice = item.getVoice();
                        voice_time_s = TypeConversionUtil.stringToInteger(voice.substring(voice.lastIndexOf("-") + 1, voice.lastIndexOf(".")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    holder.setText(R.id.tv_voice_time, TimeUtils.getTimeString(voice_time_s * 1000));
                    ImageView iv_voice = holder.getView(R.id.iv_voice);
                    ImageView iv_voice_spectrum = holder.getView(R.id.iv_voice_spectrum);
                    SVGAImageView svga_voice = holder.getView(R.id.svga_voice);
                    // The item's play flag marks the voice now playing; binding that row hands its
                    // animation view to the fragment and starts the animation there, so the
                    // fragment always drives the view now showing that item.
                    if (item.isbPlayVoice()) {
                        iv_voice.setImageResource(R.mipmap.icon_voice_pause);
                        CommonHelper.setViewVisibility(iv_voice_spectrum, View.GONE);
                        CommonHelper.setViewVisibility(svga_voice, View.VISIBLE);
                        fragment.voiceAnimView = svga_voice;
                        fragment.loadVoiceAnimation();
                    } else {
                        iv_voice.setImageResource(R.mipmap.icon_voice_play);
                        CommonHelper.setViewVisibility(iv_voice_spectrum, View.VISIBLE);
                        CommonHelper.setViewVisibility(svga_voice, View.GONE);
                    }
                    // The listener gets the icon, spectrum and animation views so it can switch
                    // them itself.
                    iv_voice.setOnClickListener(new VoicePlayClickListener(this, item, iv_voice, iv_voice_spectrum, svga_voice));
                } else {
                    // Text-only post: all three media panels hidden.
                    CommonHelper.setViewVisibility(holder.getView(R.id.fl_voice), View.GONE);
                    CommonHelper.setViewVisibility(holder.getView(R.id.fl_banner), View.GONE);
                    CommonHelper.setViewVisibility(holder.getView(R.id.fl_video), View.GONE);
                }
                // No image to share for voice or text-only posts.
                picFirst = "";

            }
        }

        // Certification is a string flag; only "1" shows the badge.
        if ("1".equals(item.getCertified())) {
            CommonHelper.setViewVisibility(holder.getView(R.id.iv_real), View.VISIBLE);
        } else {
            CommonHelper.setViewVisibility(holder.getView(R.id.iv_real), View.GONE);
        }
        // Online text and call status come from the owner's fields on this item, with the blogger
        // flag parsed to an integer.
        UserInfoDataUtil.setUserOnlineStatus(TypeConversionUtil.stringToInteger(item.getOwner_online()), item.getCall_status(),
                TypeConversionUtil.stringToInteger(item.getIsblogger()), item.getIssleep(), item.getOffline_time(),
                holder.getView(R.id.tv_online), holder.getView(R.id.tv_status));

        // Label reads "Lv{level},{age}{year word}" with ",{city}" added only when a city is set,
        // e.g. "Lv3,25" plus the year word plus ",Paris".
        if (!TextUtils.isEmpty(item.getCity())) {//年龄 地址
            holder.setText(R.id.tv_lv_age_address, "Lv" + item.getVipLevel() + "," + DateUtil.getAgeByBirthday(item.getBirthday()) + fragment.getString(R.string.annum) + "," + item.getCity());
        } else {
            holder.setText(R.id.tv_lv_age_address, "Lv" + item.getVipLevel() + "," + DateUtil.getAgeByBirthday(item.getBirthday()) + fragment.getString(R.string.annum));
        }

        holder.setVisible(R.id.iv_dynamic_dogtag, false);/*标签*/

        // add_time is in seconds; 1000L makes the product a long, since epoch seconds times 1000
        // exceed int range.
        holder.setText(R.id.tv_time, DateUtil.dateDiffSimple(DateUtil.getDateToSecString(item.getAdd_time() * 1000L), DateUtil.getCurrentTimeSec()));//发布动态时间

        // The game icon shows only when a game config string is present; its listener is set
        // either way.
        holder.setVisible(R.id.iv_game, !TextUtils.isEmpty(item.getGame_config()));
        holder.setOnClickListener(R.id.iv_game, new ToggleClickListener(this, isOwner, item));

        TextView tv_comment = holder.getView(R.id.tv_comment);
        tv_comment.setText(String.valueOf(item.getCommenttotalCnt()));
        tv_comment.setCompoundDrawablesWithIntrinsicBounds(item.isIs_comment() ? R.mipmap.icon_comment_pre : R.mipmap.icon_comment, 0, 0, 0);
        // The share view's text is cleared; the listener gets the image picked above.
        holder.setText(R.id.tv_share, "");
        holder.setOnClickListener(R.id.tv_share, new ShareClickListener(this, item, picFirst));

        // The gift icon is hidden on every row; the game line appears only when the game data has
        // a gift id above zero.
        holder.setVisible(R.id.iv_gift, false);
        if (item.getGame_data() != null && item.getGame_data().getGift_id() > 0) {
            holder.setVisible(R.id.tv_game_username, true);
            SpanUtils.with((TextView) holder.getView(R.id.tv_game_username))
                    .append(item.getGame_data().getName() + " ").setBold().setForegroundColor(ContextCompat.getColor(mContext, R.color.color_595a4f))
                    .appendImage(R.mipmap.icon_lunpan2)
                    .append(" " + fragment.getString(R.string.i_got_it_in_the_game) + " ").setForegroundColor(ContextCompat.getColor(mContext, R.color.color_595a4f))
                    .append(item.getGameGiftName()).setForegroundColor(ContextCompat.getColor(mContext, R.color.color_c2a38f))
                    .create();
        } else {
            holder.setVisible(R.id.tv_game_username, false);
        }

        // Only the first comment is previewed, as bold name then text.
        if (item.getComment_list() != null && item.getComment_list().size() > 0) {
            holder.setVisible(R.id.tv_comment_username, true);
            SpanUtils.with((TextView) holder.getView(R.id.tv_comment_username))
                    .append(item.getComment_list().get(0).getOwner_name() + " ").setBold().setForegroundColor(ContextCompat.getColor(mContext, R.color.color_595a4f))
                    .append(item.getComment_list().get(0).getText()).setForegroundColor(ContextCompat.getColor(mContext, R.color.color_595a4f))
                    .create();
        } else {
            holder.setVisible(R.id.tv_comment_username, false);
        }

        // The gift's display name is looked up by id through SaveJsonUtil instead of taken from
        // the gift data.
        if (item.getGift_data() != null && item.getGift_data().getGift_id() > 0) {
            int gift_id = item.getGift_data().getGift_id();
            String propNameById = SaveJsonUtil.getPropNameById(mContext, gift_id);
            holder.setVisible(R.id.tv_gift_username, true);
            SpanUtils.with((TextView) holder.getView(R.id.tv_gift_username))
                    .append(item.getGift_data().getName() + " ").setBold().setForegroundColor(ContextCompat.getColor(mContext, R.color.color_595a4f))
                    .appendImage(R.mipmap.icon_songli)
                    .append(fragment.getString(R.string.given_away_interactive_effects)).setForegroundColor(ContextCompat.getColor(mContext, R.color.color_595a4f))
                    .append(propNameById).setForegroundColor(ContextCompat.getColor(mContext, R.color.color_c2a38f))
                    .create();
        } else {
            holder.setVisible(R.id.tv_gift_username, false);
        }

        RecyclerView recyclerview_gif = holder.getView(R.id.recyclerview_gif);
        // The gift row list and the "· N" interaction count both come from the gifts list; both
        // are hidden when it is null or empty.
        if (item.getGifts() != null && item.getGifts().size() > 0) {
            CommonHelper.setViewVisibility(recyclerview_gif, View.VISIBLE);
            fragment.setupGiftRecycler(recyclerview_gif, item.getGifts());
            holder.setVisible(R.id.tv_interaction_persons, true);
            holder.setText(R.id.tv_interaction_persons, "· " + fragment.getString(R.string.s_interaction_persons, String.valueOf(item.getGifts().size())));
        } else {
            CommonHelper.setViewVisibility(recyclerview_gif, View.GONE);
            holder.setVisible(R.id.tv_interaction_persons, false);
        }

        // The comment block is hidden on every row of this list.
        holder.setVisible(R.id.ll_comment, false);

        // The row position is stored as a tag on the bottom view so it can be read back from that
        // view later.
        holder.setTag(R.id.view_bottom,position);
    }

}
