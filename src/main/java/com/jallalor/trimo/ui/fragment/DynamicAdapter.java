/*
 * Binds each SquareDynamicBean into one feed row for a PersonalHomepageDynamicFragment: the owner
 * header, translatable text, at most one media block, counters, and summary lines for a game
 * prize, the first comment, a gift and the gift senders. convert checks video, then pics, then
 * voice, and the first non-empty field decides which of the three media frames is shown. Every
 * listener is built with this adapter plus the bean or views it needs, and reaches the context
 * through getContext. Row state comes from flags kept on the bean and from fragment fields such as
 * shared_m and isPrivateMode. The video branch, by design, parses media sizes from a "-WxH." URL
 * suffix.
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
import com.jallalor.networklib.bean.SquareDynamicCommentBean;
import com.jallalor.trimo.R;
import com.jallalor.trimo.widget.expandabletext.ExpandTextview;
import com.jallalor.yyhj_lib.gsyvideoplayer.EmptyControlVideoPlayer;
import com.jallalor.yyhj_lib.util.AppUtil;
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
import java.util.Map;
import java.util.TreeMap;

import androidx.core.content.ContextCompat;

/**
 * 动态适配器
 */
public class DynamicAdapter extends CommonAdapter<SquareDynamicBean> {
    /**
     * Source of the signed-in user's data (shared_m), the private-mode flag, strings, resources
     * and the voice animation hooks; it is public so listeners given this adapter can reach it.
     */
    public final PersonalHomepageDynamicFragment fragment;

    /**
     * Context, layout id and data list go straight to CommonAdapter, which inflates layoutId for
     * each row and calls convert.
     */
    public DynamicAdapter(PersonalHomepageDynamicFragment fragment, Context context, int layoutId, List<SquareDynamicBean> datas) {
        super(context, layoutId, datas);
        this.fragment = fragment;
    }

    /** The adapter's context, for its row listeners. */
    public static Context getContext(DynamicAdapter adapter) {
        // Exposes the inherited mContext to the listener classes, which receive this adapter as
        // their first constructor argument.
        return adapter.mContext;
    }

    /**
     * Rows are recycled, so each visibility, text and icon is set on every call, often in both
     * branches of an if, rather than left from a previous bean.
     */
    @Override
    public void convert(ViewHolder holder, SquareDynamicBean bean, int position) {
        // The owner id is compared with the current user id after stringToInteger conversion; the
        // result is only passed to the game icon listener.
        boolean isSelf = bean.getOwner_id() == TypeConversionUtil.stringToInteger(fragment.shared_m.getUser_Id());
        // 点击详情区域
        holder.setOnClickListener(R.id.ll_content, new DynamicOpenDetailsClickListener(this, bean));
        // 头像
        GlideImageLoad.loadAvatar(mContext.getApplicationContext(), holder.getView(R.id.siv_user_header), holder.getView(R.id.iv_auditing),
                bean.getOwner_avatar(), bean.getOwner_avatar_status());
        // 头像框
        DressUpUtils.showAvatarFrame(holder.getView(R.id.iv_avatar_frame), bean.getOwner_avatar_frame_id());
        // 勋章
        DressUpUtils.showHuizhangs(mContext, holder.getView(R.id.iv_bozhu_sign),
                holder.getView(R.id.iv_huizhang1), holder.getView(R.id.iv_huizhang2), holder.getView(R.id.iv_huizhang3), holder.getView(R.id.iv_huizhang4),
                TypeConversionUtil.stringToInteger(bean.getIsblogger()), bean.getOwner_badge_ids());

        // 显示昵称
        UserInfoDataUtil.setUserName(holder.getView(R.id.tv_name), bean.getOwner_name(), bean.getNote_name());

        // 已关注
        holder.setVisible(R.id.tv_followed, false);
        // 关注
        holder.setVisible(R.id.tv_follow, false);
        // 更多
        holder.setVisible(R.id.iv_more, false);

        // 翻译按钮
        TextView tvTranslation = holder.getView(R.id.tv_translation);
        // language_code is dereferenced by equalsIgnoreCase below, outside any try block.
        String language_code = bean.getText_lang();
        String en = bean.getText_en();
        String zh = bean.getText();
        String tw = bean.getText_tw();
        // Case-insensitive keys let a device code such as "EN" still match "en"; only the three
        // codes zh, en and tw have entries, and zh maps to the base text.
        Map<String, String> mapsLanguage = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        mapsLanguage.put("zh", zh);
        mapsLanguage.put("en", en);
        mapsLanguage.put("tw", tw);
        // 语言代码
        String mLanguageCode = AppUtil.LanguageCode(mContext);
        // 是否显示翻译
        CommonHelper.setViewVisibility(tvTranslation, language_code.equalsIgnoreCase(mLanguageCode) ? View.GONE : View.VISIBLE);

        // 当前文本内容
        String currentText = bean.getText();
        // 显示哪个语言的文本
        if (mapsLanguage.containsKey(mLanguageCode) && !TextUtils.isEmpty(mapsLanguage.get(mLanguageCode))) {
            currentText = mapsLanguage.get(mLanguageCode);
        } else {
            currentText = bean.getText();
        }
        // 设置翻译文本
        if (mLanguageCode.equals(language_code)) {
            tvTranslation.setText(mContext.getString(R.string.see_translation));
        } else {
            tvTranslation.setText(mContext.getString(R.string.see_original));
        }

        // 内容
        ExpandTextview contentView = holder.getView(R.id.etv_content);
        // 翻译点击
        tvTranslation.setOnClickListener(new DynamicTranslateClickListener(this, tvTranslation, mapsLanguage, mLanguageCode, language_code, contentView, bean));

        // Any exception from the ExpandTextview setup is printed, and binding goes on with
        // whatever was already applied.
        try {
            // 设置文本内容
            contentView.setCurrentText(currentText);
            // 是否已展开
            contentView.setClickListener(new ExpandStateCallback(this, bean, contentView));
            // 文字长按
            contentView.setLongClickListener(new DynamicAdapterTextLongClickListener(this, contentView, bean));
            // 是否默认展开
            contentView.setExpand(bean.isbExpand());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 评论数
        holder.setText(R.id.tv_view_comment, fragment.getString(R.string.view_all_s_replies, String.valueOf(bean.getCommenttotalCnt())));
        // 点赞
        TextView tvLike = holder.getView(R.id.tv_like);
        // The pick listener gets tvLike so it can update the count and icon shown here.
        tvLike.setText(String.valueOf(bean.getPick_cnt()));
        tvLike.setOnClickListener(new DynamicPickClickListener(this, bean, tvLike));

        // The like icon reflects is_pick and is reset on every bind.
        if (bean.isIs_pick()) {
            tvLike.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_like_sel, 0, 0, 0);
        } else {
            tvLike.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_like_nor, 0, 0, 0);
        }

        // The field stays empty for voice and text-only posts. The video and image branches fill
        // it, and it is later captured for the share listener.
        String shareImageUrl = "";
        // Media priority: a non-empty video wins even when pics or voice are also set.
        if (!TextUtils.isEmpty(bean.getVideo())) {
            // 语音
            CommonHelper.setViewVisibility(holder.getView(R.id.fl_voice), View.GONE);
            // 图片
            CommonHelper.setViewVisibility(holder.getView(R.id.fl_banner), View.GONE);
            // 视频
            CommonHelper.setViewVisibility(holder.getView(R.id.fl_video), View.VISIBLE);

            String video = bean.getVideo();
            // 缩略图宽高
            int[] jpgWidthHeight = new int[2];
            try {
                // 解析
                String[] whs = video.substring(video.lastIndexOf("-") + 1, video.lastIndexOf(".")).split("x");
                jpgWidthHeight[0] = Integer.valueOf(whs[0]);
                jpgWidthHeight[1] = Integer.valueOf(whs[1]);
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    String pics = bean.getPics();
                    String[] picWhs = pics.substring(pics.lastIndexOf("-") + 1, pics.lastIndexOf(".")).split("x");
                    jpgWidthHeight[0] = Integer.valueOf(picWhs[0]);
                    jpgWidthHeight[1] = Integer.valueOf(picWhs[1]);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    jpgWidthHeight[0] = 180;
                    jpgWidthHeight[1] = 345;
                }
            }

            FrameLayout flVideo = holder.getView(R.id.fl_video);
            // A parsed width of 0 would divide by zero below, so it is replaced by the 180x345
            // default.
            if (jpgWidthHeight[0] == 0) {
                jpgWidthHeight[0] = 180;
                jpgWidthHeight[1] = 345;
            }
            // 视频缩略图高度
            int videoCoverHeight = DeviceUtil.getScreenWidth(mContext) * jpgWidthHeight[1] / jpgWidthHeight[0];
            // The cast requires fl_video to sit in a LinearLayout; its existing params object is
            // changed in place.
            LinearLayout.LayoutParams llParamsPhdVideo = (LinearLayout.LayoutParams) flVideo.getLayoutParams();
            llParamsPhdVideo.height = videoCoverHeight;

            // 双击点赞
            HeartFrameLayout heartLayout = holder.getView(R.id.hfl_video);
            // Double-tap like shares tvLike with the like button, so both paths update the same
            // count view.
            heartLayout.setOnDoubleClickListener(new DoubleClickLikeListener(this, bean, tvLike));

            EmptyControlVideoPlayer videoPlayer = holder.getView(R.id.video_player);
            // 视频封面缩略图
            ImageView ivCover = holder.getView(R.id.siv_video_cover);
            CommonHelper.setViewVisibility(ivCover, View.VISIBLE);
            ImageView ivPlay = holder.getView(R.id.iv_play);
            // 加载动画
            WKProgressBar wkProgressBar = holder.getView(R.id.pb_loading);

            // The share image for a video is its pics value, which may be empty.
            shareImageUrl = bean.getPics();
            // When pics is empty, the video URL itself is given to Glide as the cover source.
            GlideImageLoad.loadFitCenterImage(mContext.getApplicationContext(),
                    !TextUtils.isEmpty(bean.getPics()) ? bean.getPics() : bean.getVideo(), ivCover);

            // The play tag and list position let GSYVideoPlayer tell this row's player apart from
            // others in the list. The progress callback toggles the cover, play button and loading
            // bar.
            new GSYVideoOptionBuilder()
                    .setIsTouchWiget(false)
                    .setUrl(bean.getVideo())
                    .setVideoTitle("")
                    .setCacheWithPlay(true)
                    .setRotateViewAuto(false)
                    .setLockLand(false)
                    .setPlayTag("phdtag")
                    .setShowFullAnimation(true)
                    .setNeedLockFull(true)
                    .setPlayPosition(position)
                    .setVideoAllCallBack(new DynamicVideoProgressListener(this, ivCover, ivPlay, wkProgressBar))
                    .build(videoPlayer);

            // 设置封面图
            videoPlayer.loadCoverImage(!TextUtils.isEmpty(bean.getPics()) ? bean.getPics() : bean.getVideo(),
                    R.mipmap.icon_default_image);

            // 视频播放暂停
            ivPlay.setOnClickListener(new DynamicVideoResumeClickListener(this, position, videoPlayer, wkProgressBar, ivPlay));
        } else if (!TextUtils.isEmpty(bean.getPics())) {
            // 语音
            CommonHelper.setViewVisibility(holder.getView(R.id.fl_voice), View.GONE);
            // 图片
            CommonHelper.setViewVisibility(holder.getView(R.id.fl_banner), View.VISIBLE);
            // 视频
            CommonHelper.setViewVisibility(holder.getView(R.id.fl_video), View.GONE);

            // pics is a comma-separated URL list; its first entry sizes the banner and becomes the
            // share image.
            String[] pics = bean.getPics().split(",");
            if (pics != null) {
                List<String> picsList = Arrays.asList(pics);
                int[] jpgWidthHeight = new int[2];
                shareImageUrl = picsList.get(0);
                try {
                    // Same "-WxH." suffix parsing as the video branch, but through
                    // stringToInteger. A thrown exception falls back to a 1080x1080 square.
                    String[] picWhs = shareImageUrl.substring(shareImageUrl.lastIndexOf("-") + 1, shareImageUrl.lastIndexOf(".")).split("x");
                    jpgWidthHeight[0] = TypeConversionUtil.stringToInteger(picWhs[0]);
                    jpgWidthHeight[1] = TypeConversionUtil.stringToInteger(picWhs[1]);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    jpgWidthHeight[0] = 1080;
                    jpgWidthHeight[1] = 1080;
                }

                FrameLayout flBanner = holder.getView(R.id.fl_banner);
                int width = DeviceUtil.getScreenWidth(mContext);
                // A zero width is replaced by a square, which also guards the division below.
                if (jpgWidthHeight[0] == 0) {
                    jpgWidthHeight[0] = 1080;
                    jpgWidthHeight[1] = 1080;
                }
                // For example, with a 1080 px screen and a 1080x1350 first image: 1080*1350/1080 =
                // 1350.
                int bannerHeight = width * jpgWidthHeight[1] / jpgWidthHeight[0];
                LinearLayout.LayoutParams llParamsBanner = (LinearLayout.LayoutParams) flBanner.getLayoutParams();
                llParamsBanner.height = bannerHeight;

                BannerViewPager bvp = holder.getView(R.id.banner_view);

                // Walks BannerViewPager's first child ViewPager2 down to its inner RecyclerView
                // and turns off nested scrolling; each instanceof check skips the step if the
                // child layout differs.
                View viewPager2Child = bvp.getChildAt(0);
                if (viewPager2Child != null) {
                    if (viewPager2Child instanceof ViewPager2) {
                        View recyclerview = ((ViewPager2) viewPager2Child).getChildAt(0);
                        if (recyclerview != null && recyclerview instanceof RecyclerView) {
                            ((RecyclerView) recyclerview).setNestedScrollingEnabled(false);
                        }
                    }
                }

                // 图集
                if (picsList.size() <= 1) {
                    holder.setVisible(R.id.tv_banner_page, false);
                } else {
                    holder.setVisible(R.id.tv_banner_page, true);
                    holder.setText(R.id.tv_banner_page, 1 + "/" + picsList.size());
                }

                IndicatorView indicatorView = holder.getView(R.id.indicator_view);
                // Manual paging with looping, a 4000 ms interval and a 1200 ms scroll, and an
                // external indicator sized from dimens. create(picsList) comes last, after the
                // adapter and callback are set.
                bvp.setAutoPlay(false)
                        .setCanLoop(true)
                        .setInterval(4000)
                        .setScrollDuration(1200)
                        // 设置外部指示器
                        .setIndicatorView(indicatorView)
                        .setIndicatorStyle(4)
                        .setIndicatorSlideMode(4)
                        .setIndicatorSliderGap(fragment.getResources().getDimensionPixelOffset(R.dimen.dp_4))
                        .setIndicatorSliderWidth(fragment.getResources().getDimensionPixelOffset(R.dimen.dp_4), fragment.getResources().getDimensionPixelOffset(R.dimen.dp_10))
                        .setIndicatorHeight(fragment.getResources().getDimensionPixelOffset(R.dimen.dp_4))
                        .setIndicatorSliderColor(ContextCompat.getColor(mContext, R.color.color_c2a38f), ContextCompat.getColor(mContext, R.color.color_c2a38f))
                        .registerOnPageChangeCallback(new DynamicBannerPageChangeListener(this, holder, picsList))
                        .setAdapter(new DynamicAdapterBannerHolder(this, bean, tvLike))
                        .create(picsList);
            }
        } else if (!TextUtils.isEmpty(bean.getVoice())) {
            // 语音
            CommonHelper.setViewVisibility(holder.getView(R.id.fl_voice), View.VISIBLE);
            // 图片
            CommonHelper.setViewVisibility(holder.getView(R.id.fl_banner), View.GONE);
            // 视频
            CommonHelper.setViewVisibility(holder.getView(R.id.fl_video), View.GONE);

            // 解析
            long audioDuration = 0;
            String voice = bean.getVoice();
            try {
                // The voice URL carries its length in seconds, e.g. "-15.aac" gives 15, shown as
                // getTimeString(15000). A parse failure leaves 0.
                String audioDurationSource = voice.substring(voice.lastIndexOf("-") + 1, voice.lastIndexOf("."));
                audioDuration = TypeConversionUtil.stringToInteger(audioDurationSource);
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            holder.setText(R.id.tv_voice_time, TimeUtils.getTimeString(audioDuration * 1000));

            ImageView ivVoice = holder.getView(R.id.iv_voice);
            ImageView ivVoiceSpectrum = holder.getView(R.id.iv_voice_spectrum);
            SVGAImageView svgaVoice = holder.getView(R.id.svga_voice);
            // For a bean flagged as playing, the pause icon and animation are shown. This row's
            // SVGA view is handed to the fragment, and startVoice is called on each bind of that
            // row.
            if (bean.isbPlayVoice()) {
                ivVoice.setImageResource(R.mipmap.icon_voice_pause);

                CommonHelper.setViewVisibility(ivVoiceSpectrum, View.GONE);

                CommonHelper.setViewVisibility(svgaVoice, View.VISIBLE);
                fragment.voiceWaveView = svgaVoice;
                fragment.startVoice();
            } else {
                ivVoice.setImageResource(R.mipmap.icon_voice_play);

                CommonHelper.setViewVisibility(ivVoiceSpectrum, View.VISIBLE);

                CommonHelper.setViewVisibility(svgaVoice, View.GONE);
            }

            // 语音播放
            ivVoice.setOnClickListener(new DynamicVoicePlayClickListener(this, bean, ivVoice, ivVoiceSpectrum, svgaVoice));
        } else {
            // 语音
            CommonHelper.setViewVisibility(holder.getView(R.id.fl_voice), View.GONE);
            // 图片
            CommonHelper.setViewVisibility(holder.getView(R.id.fl_banner), View.GONE);
            // 视频
            CommonHelper.setViewVisibility(holder.getView(R.id.fl_video), View.GONE);
        }

        // 认证标识，1代表已认证
        if ("1".equals(bean.getCertified())) {
            CommonHelper.setViewVisibility(holder.getView(R.id.iv_real), View.VISIBLE);
        } else {
            CommonHelper.setViewVisibility(holder.getView(R.id.iv_real), View.GONE);
        }

        // Private mode 1 switches to a different online-status helper; both take the same
        // arguments and views.
        if (fragment.isPrivateMode == 1) {
            // 是否在线
            UserInfoDataUtil.setDobaUserOnlineStatus(TypeConversionUtil.stringToInteger(bean.getOwner_online()), bean.getCall_status(),
                    TypeConversionUtil.stringToInteger(bean.getIsblogger()), bean.getIssleep(), bean.getOffline_time(),
                    holder.getView(R.id.tv_online), holder.getView(R.id.tv_status));
        } else {
            // 是否在线
            UserInfoDataUtil.setUserOnlineStatus(TypeConversionUtil.stringToInteger(bean.getOwner_online()), bean.getCall_status(),
                    TypeConversionUtil.stringToInteger(bean.getIsblogger()), bean.getIssleep(), bean.getOffline_time(),
                    holder.getView(R.id.tv_online), holder.getView(R.id.tv_status));
        }

        // Produces, for example, "Lv3,25" + annum + ",City", and leaves out the city part when it
        // is empty.
        if (!TextUtils.isEmpty(bean.getCity())) {
            holder.setText(R.id.tv_lv_age_address, "Lv" + bean.getVipLevel() + "," + DateUtil.getAgeByBirthday(bean.getBirthday()) +
                    fragment.getString(R.string.annum) + "," + bean.getCity());
        } else {
            holder.setText(R.id.tv_lv_age_address, "Lv" + bean.getVipLevel() + "," + DateUtil.getAgeByBirthday(bean.getBirthday()) +
                    fragment.getString(R.string.annum));
        }

        // 热门图标
        holder.setVisible(R.id.iv_dynamic_dogtag, false);
        // 发布时间
        holder.setText(R.id.tv_time, DateUtil.dateDiffSimple(DateUtil.getDateToSecString(bean.getAdd_time() * 1000L), DateUtil.getCurrentTimeSec()));
        // 有game_config才显示游戏图标
        holder.setVisible(R.id.iv_game, !TextUtils.isEmpty(bean.getGame_config()));
        // The game icon listener receives isSelf and the bean.
        holder.setOnClickListener(R.id.iv_game, new DynamicLikeClickListener(this, isSelf, bean));
        // 评论
        TextView tvComment = holder.getView(R.id.tv_comment);
        tvComment.setText(String.valueOf(bean.getCommenttotalCnt()));
        // The comment icon depends on whether the current user has commented (is_comment).
        tvComment.setCompoundDrawablesWithIntrinsicBounds(bean.isIs_comment() ? R.mipmap.icon_comment_pre : R.mipmap.icon_comment, 0, 0, 0);

        // 分享
        holder.setText(R.id.tv_share, "");
        // A final copy is needed to hand the value set in the media branches to the listener.
        final String finalShareImageUrl = shareImageUrl;
        holder.setOnClickListener(R.id.tv_share, new DynamicShareClickListener(this, bean, finalShareImageUrl));

        // 主播才显示送礼按钮
        holder.setVisible(R.id.iv_gift, "1".equals(bean.getIsblogger()));
        holder.setOnClickListener(R.id.iv_gift, new DynamicItemClickListener(this, bean));

        // The game line shows only for a positive gift_id; the prize name color depends on private
        // mode.
        if (bean.getGame_data() != null && bean.getGame_data().getGift_id() > 0) {
            holder.setVisible(R.id.tv_game_username, true);
            SpanUtils.with(holder.getView(R.id.tv_game_username))
                    .append(bean.getGame_data().getName() + " ")
                    .setBold()
                    .setForegroundColor(ContextCompat.getColor(mContext, R.color.color_595a4f))
                    .appendImage(R.mipmap.icon_lunpan2)
                    .append(" " + fragment.getString(R.string.i_got_it_in_the_game) + " ")
                    .setForegroundColor(ContextCompat.getColor(mContext, R.color.color_595a4f))
                    .append(bean.getGameGiftName())
                    .setForegroundColor(ContextCompat.getColor(mContext, fragment.isPrivateMode == 1 ?
                            R.color.color_7b5094 : R.color.color_c2a38f))
                    .create();
        } else {
            holder.setVisible(R.id.tv_game_username, false);
        }

        // Only the first comment is previewed, and its list elements are cast to
        // SquareDynamicCommentBean.
        if (bean.getComment_list() != null && bean.getComment_list().size() > 0) {
            holder.setVisible(R.id.tv_comment_username, true);
            SpanUtils.with(holder.getView(R.id.tv_comment_username))
                    .append(((SquareDynamicCommentBean) bean.getComment_list().get(0)).getOwner_name() + " ")
                    .setBold()
                    .setForegroundColor(ContextCompat.getColor(mContext, R.color.color_595a4f))
                    .append(((SquareDynamicCommentBean) bean.getComment_list().get(0)).getText())
                    .setForegroundColor(ContextCompat.getColor(mContext, R.color.color_595a4f))
                    .create();
        } else {
            holder.setVisible(R.id.tv_comment_username, false);
        }

        // The gift name comes from a local lookup by gift id rather than from the bean.
        if (bean.getGift_data() != null && bean.getGift_data().getGift_id() > 0) {
            final int id = bean.getGift_data().getGift_id();
            // 根据id拿到道具名称
            String propName = SaveJsonUtil.getPropNameById(mContext, id);

            holder.setVisible(R.id.tv_gift_username, true);
            SpanUtils.with(holder.getView(R.id.tv_gift_username))
                    .append(bean.getGift_data().getName() + " ")
                    .setBold()
                    .setForegroundColor(ContextCompat.getColor(mContext, R.color.color_595a4f))
                    .appendImage(R.mipmap.icon_songli)
                    .append(fragment.getString(R.string.given_away_interactive_effects))
                    .setForegroundColor(ContextCompat.getColor(mContext, R.color.color_595a4f))
                    .append(propName)
                    .setForegroundColor(ContextCompat.getColor(mContext, fragment.isPrivateMode == 1 ?
                            R.color.color_7b5094 : R.color.color_c2a38f))
                    .create();
        } else {
            holder.setVisible(R.id.tv_gift_username, false);
        }

        RecyclerView recyclerViewGift = holder.getView(R.id.recyclerview_gif);
        // The fragment binds the gift senders' avatars; the count text is the list size prefixed
        // with a middle dot.
        if (bean.getGifts() != null && bean.getGifts().size() > 0) {
            CommonHelper.setViewVisibility(recyclerViewGift, View.VISIBLE);
            fragment.bindGiftUsers(recyclerViewGift, bean.getGifts());

            holder.setVisible(R.id.tv_interaction_persons, true);
            holder.setText(R.id.tv_interaction_persons, "\u00b7 " + fragment.getString(R.string.s_interaction_persons, String.valueOf(bean.getGifts().size())));
        } else {
            CommonHelper.setViewVisibility(recyclerViewGift, View.GONE);
            holder.setVisible(R.id.tv_interaction_persons, false);
        }

        // 评论用户头像
        GlideImageLoad.loadAvatar(mContext.getApplicationContext(), holder.getView(R.id.siv_my_header), holder.getView(R.id.iv_my_auditing),
                fragment.shared_m.getUser_Icon(), fragment.shared_m.getUserIconStatus());

        // 是否显示评论层
        if (bean.isbShowComment()) {
            holder.setVisible(R.id.ll_comment, true);
        } else {
            holder.setVisible(R.id.ll_comment, false);
        }
        // 评论
        holder.setOnClickListener(R.id.ll_comment, new CommentClickListener(this, bean));

        // 底部占位
        holder.setTag(R.id.view_bottom, position);
    }
}
