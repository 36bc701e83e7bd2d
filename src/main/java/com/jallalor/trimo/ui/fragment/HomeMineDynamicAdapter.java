/*
 * Binds one social post per list row: for each SquareDynamicBean, convert fills the author header,
 * the post text in the app language with a toggle to the other version, like and comment counters,
 * at most one media block (video, picture banner or voice clip), and the game, gift, comment and
 * gift-list footers. The adapter keeps its owning HomeMineDynamicFragment and reads shared state
 * from it, such as the current user id, privacyLevel, strings and dimensions. It also writes one
 * thing back: the voice animation view of a row whose clip is playing. Clicks, double-clicks, page
 * changes and playback events are handed to listener objects built from this adapter and the row's
 * bean.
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

public  class
HomeMineDynamicAdapter extends CommonAdapter<SquareDynamicBean> {
    /**
     * Owning fragment, used throughout convert for the current user id, privacyLevel, string and
     * dimension resources, voice animation and the nested gift list adapter.
     */
    public final HomeMineDynamicFragment fragment;

    public
    HomeMineDynamicAdapter (HomeMineDynamicFragment fragment, Context context, int layoutId, List datas) {
        // The base CommonAdapter inflates layoutId for each row and calls convert with the item at
        // that position from datas.
        super (context, layoutId, datas);
        this.fragment = fragment;
    }

    /** The adapter's context, for its row listeners. */
    public static Context getContext(HomeMineDynamicAdapter adapter) {
        // Static so the row listener classes, which receive only the adapter, can reach the
        // protected mContext.
        return adapter.mContext;
    }

    @Override
    public void
    convert (ViewHolder holder, SquareDynamicBean bean, int position) {
        // The post counts as the viewer's own when its owner id equals the fragment's stored user
        // id converted to an integer. The flag is passed to the more-menu and game-icon listeners.
        boolean isOwner = bean.getOwner_id () == TypeConversionUtil.stringToInteger (this.fragment.shared.getUser_Id ()) ? true : false;
        holder.setOnClickListener (R.id.ll_content, new OpenDetailsClickListener (this, bean));
        GlideImageLoad.loadAvatar (mContext, (ImageView) holder.getView (R.id.siv_user_header), (ImageView) holder.getView (R.id.iv_auditing), bean.getOwner_avatar (), bean.getOwner_avatar_status ());
        DressUpUtils.showAvatarFrame ((ImageView) holder.getView (R.id.iv_avatar_frame), bean.getOwner_avatar_frame_id ());
        DressUpUtils.showHuizhangs (mContext, (ImageView) holder.getView (R.id.iv_bozhu_sign), (ImageView) holder.getView (R.id.iv_huizhang1), (ImageView) holder.getView (R.id.iv_huizhang2), (ImageView) holder.getView (R.id.iv_huizhang3), (ImageView) holder.getView (R.id.iv_huizhang4), TypeConversionUtil.stringToInteger (bean.getIsblogger ()), bean.getOwner_badge_ids ());
        holder.setText (R.id.tv_name, bean.getOwner_name ());
        // Both follow labels are hidden on every bind, so a recycled row never shows a follow
        // state.
        holder.setVisible (R.id.tv_followed, false);
        holder.setVisible (R.id.tv_follow, false);
        holder.setOnClickListener (R.id.iv_more, new ReactionClickListener (this, isOwner, bean));
        TextView translationView = holder.getView (R.id.tv_translation);
        String textLang = bean.getText_lang ();
        String textEn = bean.getText_en ();
        String text = bean.getText ();
        String textTw = bean.getText_tw ();
        // Text versions are keyed case-insensitively, so a language code of "EN" or "Zh" still
        // finds its entry. Only the three keys zh, en and tw exist.
        Map texts = new TreeMap (String.CASE_INSENSITIVE_ORDER);
        texts.put ("zh", text);
        texts.put ("en", textEn);
        texts.put ("tw", textTw);
        String languageCode = AppUtil.LanguageCode (this.mContext);
        // The translate toggle is hidden when the post's own language matches the app language,
        // ignoring case. Otherwise it is shown.
        CommonHelper.setViewVisibility (translationView, textLang.equalsIgnoreCase (languageCode) ? 8 : 0);
        String originalText = bean.getText ();
        // Picks the version for the app language. If the code has no key, or its entry is empty,
        // the original text is used. For example, app code "en" with an empty text_en falls back
        // to getText().
        String currentText = texts.containsKey (languageCode) ? (TextUtils.isEmpty (((String) texts.get (languageCode))) ? originalText : ((String) texts.get (languageCode))) : originalText;
        // This comparison is case-sensitive, unlike the visibility check. When the languages
        // differ, the row already shows the app-language version, so the label offers the
        // original.
        if (languageCode.equals (textLang)) {
            translationView.setText (this.mContext.getString (R.string.see_translation));
        }
        else {
            translationView.setText (this.mContext.getString (R.string.see_original));
        }

        ExpandTextview expandTextView = holder.getView (R.id.etv_content);
        translationView.setOnClickListener (new TranslateClickListener (this, translationView, texts, languageCode, textLang, expandTextView, bean));
        // Failures while configuring the expandable text are printed and swallowed, so the rest of
        // the row still binds.
        try {
            expandTextView.setCurrentText (currentText);
            expandTextView.setClickListener (new DynamicTextExpandCallback (this, bean, expandTextView));
            expandTextView.setLongClickListener (new DynamicTextLongClickListener (this, expandTextView, bean));
            // Restores the per-post expanded state kept on the bean, so a recycled row does not
            // inherit another post's expansion.
            expandTextView.setExpand (bean.isbExpand ());
        }
        catch (Exception e) {
            e.printStackTrace ();
        }

        // The same total comment count feeds both the "view all replies" label here and the
        // comment counter further down.
        holder.setText (R.id.tv_view_comment, this.fragment.getString (R.string.view_all_s_replies, String.valueOf (bean.getCommenttotalCnt ())));
        TextView likeView = holder.getView (R.id.tv_like);
        likeView.setText (String.valueOf (bean.getPick_cnt ()));
        likeView.setOnClickListener (new PickToggleClickListener (this, bean, likeView));

        // The like icon follows the bean's is_pick flag. It is reset on every bind because the
        // holder is reused.
        if (bean.isIs_pick ()) {
            likeView.setCompoundDrawablesWithIntrinsicBounds (R.mipmap.icon_like_sel, 0, 0, 0);
        }
        else {
            likeView.setCompoundDrawablesWithIntrinsicBounds (R.mipmap.icon_like_nor, 0, 0, 0);
        }

        // sharePic is assigned in every media branch and passed to the share listener. It holds
        // the video's picture for video posts, the first picture for picture posts, and ""
        // otherwise.
        String sharePic;
        // Video has priority over pictures and voice. The three media frames are set explicitly in
        // each branch because a recycled row may have shown a different kind.
        if (!TextUtils.isEmpty (bean.getVideo ())) {
            CommonHelper.setViewVisibility (holder.getView (R.id.fl_voice), 8);
            CommonHelper.setViewVisibility (holder.getView (R.id.fl_banner), 8);
            CommonHelper.setViewVisibility (holder.getView (R.id.fl_video), 0);
            String video = bean.getVideo ();
            int[] size = new int[2];

            // The media size is encoded in the file name as "-<width>x<height>."
            try {
                // Takes the text between the last "-" and the last ".", then splits it on "x". For
                // "clip-720x1280.mp4" that gives width 720 and height 1280. A name without that
                // pattern throws and falls through to the catch.
                String[] sizeParts = video.substring (video.lastIndexOf ("-") + 1, video.lastIndexOf (".")).split ("x");
                size[0] = Integer.valueOf (sizeParts[0]).intValue ();
                size[1] = Integer.valueOf (sizeParts[1]).intValue ();
            }
            catch (Exception e) {
                e.printStackTrace ();

                try {
                    String pics = bean.getPics ();
                    // Second attempt: reads the size from the cover picture's file name in the
                    // same format.
                    String[] sizeParts = pics.substring (pics.lastIndexOf ("-") + 1, pics.lastIndexOf (".")).split ("x");
                    size[0] = Integer.valueOf (sizeParts[0]).intValue ();
                    size[1] = Integer.valueOf (sizeParts[1]).intValue ();
                }
                catch (Exception e2) {
                    e2.printStackTrace ();
                    // Last fallback size when neither the video nor the picture name carries
                    // dimensions.
                    size[0] = 180;
                    size[1] = 345;
                }
            }

            FrameLayout videoLayout = holder.getView (R.id.fl_video);
            // Scales the frame to full screen width at the media's aspect ratio. For example,
            // 720x1280 on a 1080-pixel-wide screen gives 1280*1080/720 = 1920. The 180x345
            // fallback gives 2070.
            int height = (size[1] * DeviceUtil.getScreenWidth (this.mContext)) / size[0];
            ((LinearLayout.LayoutParams) videoLayout.getLayoutParams ()).height = height;
            ((HeartFrameLayout) (holder.getView (R.id.hfl_video))).setOnDoubleClickListener (new PickDoubleClickListener (this, bean, likeView));
            EmptyControlVideoPlayer videoPlayer = holder.getView (R.id.video_player);
            ImageView coverView = holder.getView (R.id.siv_video_cover);
            // The cover is made visible again on each bind. The playback callback receives it
            // along with the play and loading views.
            CommonHelper.setViewVisibility (coverView, 0);
            ImageView playView = holder.getView (R.id.iv_play);
            WKProgressBar loadingView = holder.getView (R.id.pb_loading);
            sharePic = bean.getPics ();
            // Without a separate picture, the video URL itself is given to the image loader as the
            // cover source.
            String coverUrl = TextUtils.isEmpty (bean.getPics ()) ? bean.getVideo () : bean.getPics ();
            GlideImageLoad.loadFitCenterImage (this.mContext, coverUrl, coverView);
            // In GSYVideoPlayer, the play tag together with the row position marks which list item
            // owns the playing video. Touch gestures on the player are off, and playback also
            // caches the file.
            new GSYVideoOptionBuilder ().setIsTouchWiget (false).setUrl (bean.getVideo ()).setVideoTitle ("").setCacheWithPlay (true).setRotateViewAuto (false).setLockLand (false).setPlayTag ("hmdtag").setShowFullAnimation (true).setNeedLockFull (true).setPlayPosition (position).setVideoAllCallBack (new VideoProgressCallback (this, coverView, playView, loadingView)).build (videoPlayer);
            videoPlayer.loadCoverImage (TextUtils.isEmpty (bean.getPics ()) ? bean.getVideo () : bean.getPics (), R.mipmap.icon_default_image);
            // The play button hands the player, loading bar and button to a listener that starts
            // or resumes playback.
            playView.setOnClickListener (new VideoResumeClickListener (this, videoPlayer, loadingView, playView));
        }
        else {
            if (!TextUtils.isEmpty (bean.getPics ())) {
                CommonHelper.setViewVisibility (holder.getView (R.id.fl_voice), 8);
                CommonHelper.setViewVisibility (holder.getView (R.id.fl_banner), 0);
                CommonHelper.setViewVisibility (holder.getView (R.id.fl_video), 8);
                // pics is a comma-separated list. The first entry is used for sizing and sharing.
                String[] picArray = bean.getPics ().split (",");
                if (picArray != null) {
                    List picList = Arrays.asList (picArray);
                    int[] size = new int[2];
                    sharePic = ((String) picList.get (0));

                    try {
                        // Same "-<width>x<height>." naming as the video branch, parsed with
                        // TypeConversionUtil. Any exception sets a square default.
                        String[] sizeParts = sharePic.substring (sharePic.lastIndexOf ("-") + 1, sharePic.lastIndexOf (".")).split ("x");
                        size[0] = TypeConversionUtil.stringToInteger (sizeParts[0]);
                        size[1] = TypeConversionUtil.stringToInteger (sizeParts[1]);
                    }
                    catch (Exception e) {
                        e.printStackTrace ();
                        size[0] = 1080;
                        size[1] = 1080;
                    }

                    FrameLayout bannerLayout = holder.getView (R.id.fl_banner);
                    int screenWidth = DeviceUtil.getScreenWidth (this.mContext);
                    // Guards the division below when the width parsed to zero, falling back to a
                    // square. A 1080x1080 size makes the banner as tall as the screen is wide.
                    if (size[0] == 0) {
                        size[0] = 1080;
                        size[1] = 1080;
                    }

                    int height = (size[1] * screenWidth) / size[0];
                    ((LinearLayout.LayoutParams) bannerLayout.getLayoutParams ()).height = height;
                    BannerViewPager bannerView = holder.getView (R.id.banner_view);
                    // Keep the banner's inner RecyclerView from taking over the list's nested scrolling
                    View child = bannerView.getChildAt (0);
                    // BannerViewPager wraps a ViewPager2, whose first child is its RecyclerView.
                    // Each level is type-checked, so a different view tree is simply skipped.
                    if (child != null && (child instanceof ViewPager2)) {
                        child = ((ViewPager2) child).getChildAt (0);
                        if (child != null && (child instanceof RecyclerView)) {
                            ((RecyclerView) child).setNestedScrollingEnabled (false);
                        }
                    }

                    // The page label appears only for two or more pictures. It starts at "1/N",
                    // for example "1/3".
                    if (picList.size () <= 1) {
                        holder.setVisible (R.id.tv_banner_page, false);
                    }
                    else {
                        holder.setVisible (R.id.tv_banner_page, true);
                        holder.setText (R.id.tv_banner_page, "1/" + picList.size ());
                    }

                    IndicatorView indicatorView = holder.getView (R.id.indicator_view);
                    // No auto-play, looping on, with the indicator sized from dimension resources.
                    // The page callback gets the holder and list, and the page adapter gets the
                    // bean and like view. create(picList) is called last, after all options are
                    // set.
                    bannerView.setAutoPlay (false).setCanLoop (true).setInterval (4000).setScrollDuration (1200).setIndicatorView (indicatorView).setIndicatorStyle (4).setIndicatorSlideMode (4).setIndicatorSliderGap (this.fragment.getResources ().getDimensionPixelOffset (R.dimen.dp_4)).setIndicatorSliderWidth (this.fragment.getResources ().getDimensionPixelOffset (R.dimen.dp_4), this.fragment.getResources ().getDimensionPixelOffset (R.dimen.dp_10)).setIndicatorHeight (this.fragment.getResources ().getDimensionPixelOffset (R.dimen.dp_4)).setIndicatorSliderColor (ContextCompat.getColor (this.mContext, R.color.color_c2a38f), ContextCompat.getColor (this.mContext, R.color.color_c2a38f)).registerOnPageChangeCallback (new BannerPageChangeCallback (this, holder, picList)).setAdapter (new BannerAdapter (this, bean, likeView)).create (picList);
                }
                else {
                    sharePic = "";
                }
            }
            else {
                if (!TextUtils.isEmpty (bean.getVoice ())) {
                    CommonHelper.setViewVisibility (holder.getView (R.id.fl_voice), 0);
                    CommonHelper.setViewVisibility (holder.getView (R.id.fl_banner), 8);
                    CommonHelper.setViewVisibility (holder.getView (R.id.fl_video), 8);
                    String voice = bean.getVoice ();
                    long voiceMillis = 0;

                    // The voice length in seconds is encoded in the file name after the last "-"
                    try {
                        // The clip length in seconds sits between the last "-" and the last ".".
                        // For "rec-15.aac" that is 15, giving 15000 ms. On failure the time stays
                        // 0.
                        voiceMillis = ((long) TypeConversionUtil.stringToInteger (voice.substring (voice.lastIndexOf ("-") + 1, voice.lastIndexOf (".")))) * 1000;
                    }
                    catch (Exception e) {
                        e.printStackTrace ();
                    }

                    holder.setText (R.id.tv_voice_time, TimeUtils.getTimeString (voiceMillis));
                    ImageView voiceView = holder.getView (R.id.iv_voice);
                    ImageView spectrumView = holder.getView (R.id.iv_voice_spectrum);
                    SVGAImageView svgaView = holder.getView (R.id.svga_voice);
                    // bPlayVoice on the bean marks the playing clip. Its row shows the pause icon
                    // and the SVGA animation in place of the static spectrum.
                    if (bean.isbPlayVoice ()) {
                        voiceView.setImageResource (R.mipmap.icon_voice_pause);
                        CommonHelper.setViewVisibility (spectrumView, 8);
                        CommonHelper.setViewVisibility (svgaView, 0);
                        // The fragment holds one SVGA view reference. Each bind of a playing row
                        // overwrites it with that row's view before starting the animation.
                        this.fragment.sgaImageView = svgaView;
                        this.fragment.startVoiceAnimation();
                    }
                    else {
                        voiceView.setImageResource (R.mipmap.icon_voice_play);
                        CommonHelper.setViewVisibility (spectrumView, 0);
                        CommonHelper.setViewVisibility (svgaView, 8);
                    }

                    // The play listener gets the bean and all three voice views, so it can swap
                    // the icon and the animation.
                    voiceView.setOnClickListener (new MineDynamicVoicePlayClickListener (this, bean, voiceView, spectrumView, svgaView));
                }
                else {
                    // Text-only post: all media frames are hidden.
                    CommonHelper.setViewVisibility (holder.getView (R.id.fl_voice), 8);
                    CommonHelper.setViewVisibility (holder.getView (R.id.fl_banner), 8);
                    CommonHelper.setViewVisibility (holder.getView (R.id.fl_video), 8);
                }

                sharePic = "";
            }
        }

        // Only the exact string "1" shows the real-person badge.
        if ("1".equals (bean.getCertified ())) {
            CommonHelper.setViewVisibility (holder.getView (R.id.iv_real), 0);
        }
        else {
            CommonHelper.setViewVisibility (holder.getView (R.id.iv_real), 8);
        }

        // privacyLevel 1 selects the alternate online-status renderer. The same level also picks
        // the highlight colour for the game and gift spans below.
        if (this.fragment.privacyLevel == 1) {
            UserInfoDataUtil.setDobaUserOnlineStatus (TypeConversionUtil.stringToInteger (bean.getOwner_online ()), bean.getCall_status (), TypeConversionUtil.stringToInteger (bean.getIsblogger ()), bean.getIssleep (), bean.getOffline_time (), holder.getView (R.id.tv_online), (TextView) holder.getView (R.id.tv_status));
        }
        else {
            UserInfoDataUtil.setUserOnlineStatus (TypeConversionUtil.stringToInteger (bean.getOwner_online ()), bean.getCall_status (), TypeConversionUtil.stringToInteger (bean.getIsblogger ()), bean.getIssleep (), bean.getOffline_time (), holder.getView (R.id.tv_online), (TextView) holder.getView (R.id.tv_status));
        }

        if (!TextUtils.isEmpty (bean.getCity ())) {
            // Builds "Lv<level>,<age><annum suffix>[,<city>]". For example, VIP 3, age 25 and a
            // city give "Lv3,25" + annum + "," + city. The city part is left out when it is empty.
            holder.setText (R.id.tv_lv_age_address, "Lv" + bean.getVipLevel () + "," + DateUtil.getAgeByBirthday (bean.getBirthday ()) + this.fragment.getString (R.string.annum) + "," + bean.getCity ());
        }
        else {
            holder.setText (R.id.tv_lv_age_address, "Lv" + bean.getVipLevel () + "," + DateUtil.getAgeByBirthday (bean.getBirthday ()) + this.fragment.getString (R.string.annum));
        }

        holder.setVisible (R.id.iv_dynamic_dogtag, false);
        // add_time is in seconds. Multiplying by 1000L keeps the product in long, so a current
        // timestamp does not overflow int on its way to milliseconds.
        holder.setText (R.id.tv_time, DateUtil.dateDiffSimple (DateUtil.getDateToSecString (bean.getAdd_time () * 1000L), DateUtil.getCurrentTimeSec ()));
        // The game icon shows only when game_config is non-empty. Its click listener is set either
        // way.
        holder.setVisible (R.id.iv_game, !TextUtils.isEmpty (bean.getGame_config ()));
        holder.setOnClickListener (R.id.iv_game, new LikeClickListener (this, isOwner, bean));
        TextView commentView = holder.getView (R.id.tv_comment);
        commentView.setText (String.valueOf (bean.getCommenttotalCnt ()));
        // The comment icon switches on is_comment. The count repeats the total used for the
        // replies label.
        commentView.setCompoundDrawablesWithIntrinsicBounds (bean.isIs_comment () ? R.mipmap.icon_comment_pre : R.mipmap.icon_comment, 0, 0, 0);
        // The share label is cleared. Only its icon and click listener remain.
        holder.setText (R.id.tv_share, "");
        holder.setOnClickListener (R.id.tv_share, new MineDynamicShareClickListener (this, bean, sharePic));
        holder.setVisible (R.id.iv_gift, false);
        // A game line appears only when game_data exists with a positive gift id. It shows the
        // bold name, a wheel icon, the localized phrase and the gift name in the highlight colour.
        if (bean.getGame_data () != null && bean.getGame_data ().getGift_id () > 0) {
            holder.setVisible (R.id.tv_game_username, true);
            SpanUtils.with ((TextView) holder.getView (R.id.tv_game_username)).append (bean.getGame_data ().getName () + " ").setBold ().setForegroundColor (ContextCompat.getColor (this.mContext, R.color.color_595a4f)).appendImage (R.mipmap.icon_lunpan2).append (" " + this.fragment.getString (R.string.i_got_it_in_the_game) + " ").setForegroundColor (ContextCompat.getColor (this.mContext, R.color.color_595a4f)).append (bean.getGameGiftName ()).setForegroundColor (ContextCompat.getColor (this.mContext, this.fragment.privacyLevel == 1 ? R.color.color_7b5094 : R.color.color_c2a38f)).create ();
        }
        else {
            holder.setVisible (R.id.tv_game_username, false);
        }

        // Previews only the first comment, as bold author name followed by its text.
        if (bean.getComment_list () != null && bean.getComment_list ().size () > 0) {
            holder.setVisible (R.id.tv_comment_username, true);
            SpanUtils.with ((TextView) holder.getView (R.id.tv_comment_username)).append (bean.getComment_list ().get (0).getOwner_name () + " ").setBold ().setForegroundColor (ContextCompat.getColor (this.mContext, R.color.color_595a4f)).append (bean.getComment_list ().get (0).getText ()).setForegroundColor (ContextCompat.getColor (this.mContext, R.color.color_595a4f)).create ();
        }
        else {
            holder.setVisible (R.id.tv_comment_username, false);
        }

        if (bean.getGift_data () != null && bean.getGift_data ().getGift_id () > 0) {
            int giftId = bean.getGift_data ().getGift_id ();
            // The displayed effect name is looked up by gift id from locally saved JSON, not taken
            // from the bean.
            String propName = SaveJsonUtil.getPropNameById (this.mContext, giftId);
            holder.setVisible (R.id.tv_gift_username, true);
            SpanUtils.with ((TextView) holder.getView (R.id.tv_gift_username)).append (bean.getGift_data ().getName () + " ").setBold ().setForegroundColor (ContextCompat.getColor (this.mContext, R.color.color_595a4f)).appendImage (R.mipmap.icon_songli).append (this.fragment.getString (R.string.given_away_interactive_effects)).setForegroundColor (ContextCompat.getColor (this.mContext, R.color.color_595a4f)).append (propName).setForegroundColor (ContextCompat.getColor (this.mContext, this.fragment.privacyLevel == 1 ? R.color.color_7b5094 : R.color.color_c2a38f)).create ();
        }
        else {
            holder.setVisible (R.id.tv_gift_username, false);
        }

        RecyclerView giftsView = holder.getView (R.id.recyclerview_gif);
        // A non-empty gift list fills a nested RecyclerView through the fragment and shows the
        // count. For example, 4 gifts gives "· " plus the interaction text formatted with "4".
        if (bean.getGifts () != null && bean.getGifts ().size () > 0) {
            CommonHelper.setViewVisibility (giftsView, 0);
            this.fragment.bindGiftsAdapter(giftsView, bean.getGifts ());
            holder.setVisible (R.id.tv_interaction_persons, true);
            holder.setText (R.id.tv_interaction_persons, "\u00b7 " + this.fragment.getString (R.string.s_interaction_persons, String.valueOf (bean.getGifts ().size ())));
        }
        else {
            CommonHelper.setViewVisibility (giftsView, 8);
            holder.setVisible (R.id.tv_interaction_persons, false);
        }

        holder.setVisible (R.id.ll_comment, false);
        // Stores the bound position on the bottom view's tag. It is refreshed on every bind
        // because holders move between positions.
        holder.setTag (R.id.view_bottom, Integer.valueOf (position));
    }
}
