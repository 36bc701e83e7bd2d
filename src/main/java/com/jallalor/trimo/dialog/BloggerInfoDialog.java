/*
 * Shows a bottom-sheet profile card for another user, filled from a PersonalInfoBean given to the
 * constructor, and lets the viewer follow, chat, play a voice intro or start a voice or video
 * call. onCreateView binds the views and then calls setBloggerInfo to fill them. A video tap goes
 * from onVideoClick through permissions or a newbie-task check to loadMessageFee,
 * showCallPriceDialog, checkPriceAndCall, the prop selection in ConsumableFetchCallback,
 * startCallWithProp or sendCallRequest, and finally startCallOrChat. Fee data is cached in
 * mFeeBean, and call parameters go into static fields of SingleCallActivity for the call screen.
 * setService must be called before the view is created, because every request goes through service
 * and setBloggerInfo already sends one.
 */
package com.jallalor.trimo.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.social.AppApiRepository;

import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.google.android.material.imageview.ShapeableImageView;
import com.hjq.permissions.XXPermissions;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.BloggerConnectStatusBean;
import com.jallalor.networklib.bean.PersonalInfoBean;
import com.jallalor.networklib.bean.PhotoBean;
import com.jallalor.networklib.bean.RongInfoBean;
import com.jallalor.networklib.bean.TaskBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.ui.guardian.OtherEquipmentLockerActivity;
import com.jallalor.trimo.ui.guardian.ProtectImmediatelyActivity;
import com.jallalor.trimo.ui.homepage.PersonalHomepage2Activity;
import com.jallalor.trimo.ui.mine.MineRechargeGemDialogActivity;
import com.jallalor.trimo.ui.mine.RankingListActivity;
import com.jallalor.trimo.ui.vip.VIPExclusiveActivity;
import com.jallalor.yyhj_lib.cache.OtherManager;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.dialog.DobaSelectConsumableItemsDialog;
import com.jallalor.yyhj_lib.dialog.SelectConsumableItemsDialog;
import com.jallalor.yyhj_lib.model.ConsumableItemBean;
import com.jallalor.yyhj_lib.model.EmoticonsConfBean;
import com.jallalor.yyhj_lib.model.EventBusEntity;
import com.jallalor.yyhj_lib.model.MessageFeeBean;
import com.jallalor.yyhj_lib.model.SpeedDatingConfBean;
import com.jallalor.yyhj_lib.util.AdjustUtil;
import com.jallalor.yyhj_lib.util.ClickToJudgeUtil;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.DressUpUtils;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.GsonUtils;
import com.jallalor.yyhj_lib.util.KeyBoardUtil;
import com.jallalor.yyhj_lib.util.MediaPlayUtil;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.util.TypeConversionUtil;
import com.jallalor.yyhj_lib.util.UserInfoDataUtil;
import com.jallalor.yyhj_lib.util.Util;
import com.jallalor.yyhj_lib.util.ViewShowUtil;
import com.jallalor.yyhj_lib.widget.LineWaveVoiceView;
import com.jallalor.yyhj_lib.widget.WKToast;
import com.jallalor.yyhj_lib.widget.getactivity.PermissionCallback;
import com.jallalor.yyhj_lib.widget.view.roundview.RoundTextView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import app.dialog.LevelDeclareDialog;
import app.dialog.PictureShowDialog;

import app.im.RongImManager;

import app.util.FastClickChecker;


import io.rong.callkit.RongCallKit;
import io.rong.callkit.SingleCallActivity;
import io.rong.imkit.picture.tools.DoubleUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import androidx.core.content.ContextCompat;

import ui.HuizhangExplainPopup;

public class BloggerInfoDialog extends BottomBaseDialog<BloggerInfoDialog> implements View.OnClickListener {

    public ConstraintLayout send_state_layout;
    public ImageView iv_bg, vip_bg, vip_badge, voice_pause_image, wave_voice_image;
    public TextView send_state_text, follow_text, id_text, picknum_text, fansnum_text, star_grade_text, vip_badge_text,
            chat_new_price_text, chat_unit_text, price_text, voice_diamond_text, video_diamond_text, chat_diamond_text;
    public ShapeableImageView header_icon;
    public ImageView auditing_icon, avatar_frame, icon_qz, img_guardian_angel;
    public TextView tv_nickname, tv_lv, declaration_text, mine_voice_time;
    public RoundTextView rtv_zh, rtv_en;
    public FrameLayout mine_header_layout, fl_voice_image;
    public FrameLayout fl_blogger_lv;
    public TextView fl_blogger_lv_text;
    public RecyclerView recyclerView_photo, recyclerview_user_huizhang;
    public RelativeLayout rank_layout;
    public LinearLayout fans_layout, star_layout, voice_pause_layout, chat_layout, chat_new_price_layout, video_layout, other_layout, other_layout2;
    public ConstraintLayout vip_layout, layout_price;
    public TextView charm_asset_enter;
    public View line;
    public AppApiRepository service;
    public LineWaveVoiceView waveVoiceView;
    public SharedManager sharedPrefsUtil;
    public List<PhotoBean> photolist;

    /**
     * Target user id from the constructor; loadConnectStatus polls the connect status with it.
     */
    public int mUserid;
    /**
     * Voice-intro URL taken from the profile material; while it is empty, the voice button does
     * nothing.
     */
    public String mVoiceUrl = "";
    /**
     * True when the shown user is a blogger; startTask, cancelTask and dismiss return early or
     * skip their work when it is false.
     */
    public boolean isBlogger = false;
    /**
     * Target's issleep value; 3 together with mVoiceImageSwitchStatus 2 turns the chat price area
     * into an appointment-message button.
     */
    public int mState;
    public int type = 0;
    /**
     * attention holds 1 after a follow and 3 after an unfollow; mVoiceImageSwitchStatus 0 lets a
     * call go ahead, 1 shows a disabled toast, and any other value goes to the connect check;
     * risk_type stays 0 until loadRiskType answers.
     */
    public int isblogger = -1, risk_type = 0, mCall_status = 0, attention, mDyStatus = 0, mVoiceImageSwitchStatus = 0;
    /**
     * mRonyunID is the target's IM id used by the fee, chat, call and prop requests; mPriceHint is
     * rewritten by showCallPriceDialog, and a non-empty value makes checkPriceAndCall fetch props
     * first.
     */
    public String mRonyunID, mPriceHint = "";
    /**
     * Null until the first successful fee request; loadMessageFee then reuses it and never fetches
     * again.
     */
    public MessageFeeBean mFeeBean;
    /** "request in flight" flag of showBloggerConnectDialog; nothing reads it. */
    public boolean isTiming;
    public PersonalInfoBean mInfoBean;
    public FragmentManager fragmentManager;
    public LinearLayout price_layout;

    /**
     * Constructor context; it is cast to Activity for toasts and display metrics, so the dialog
     * has to be built from an Activity.
     */
    public Context context;
    public Handler mHandler;
    /**
     * Non-null while a status poll is pending or its request is in flight; cancelTask clears it,
     * and the response callbacks check it before re-arming.
     */
    public Runnable runnable;

    /**
     * Target's country, set in setBloggerInfo and passed to the level lookups and to the
     * level-explanation dialog.
     */
    public String country = "";

    /**
     * Stores the arguments only; no view exists yet, so all binding and filling happen later in
     * onCreateView.
     */
    public BloggerInfoDialog(Context context, int userid, PersonalInfoBean info, FragmentManager fragmentManager) {
        super(context);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.context = context;
        this.mUserid = userid;
        this.mInfoBean = info;
        this.fragmentManager = fragmentManager;

    }

    /**
     * Builds the horizontal photo strip from photolist, which setBloggerInfo must fill before
     * calling this.
     */
    private void initRecyclerView() {
        recyclerView_photo.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        CommonAdapter<PhotoBean> adapter = new CommonAdapter<PhotoBean>(mContext, R.layout.layout_home_friend_detail_item, photolist) {
            @Override
            public void convert(ViewHolder holder, PhotoBean photoBean, int position) {
                ShapeableImageView siv_image = holder.getView(R.id.siv_image);
                // Selected photos are drawn at half opacity so they stand out from the rest.
                siv_image.setAlpha(photoBean.isbSelected() ? 0.5f : 1.0f);
                // The screenshot URL is preferred whenever it is non-empty; otherwise the full
                // image URL is loaded, together with the photo's audit status.
                GlideImageLoad.loadAlbumPhoto2(mContext, siv_image, (ImageView) holder.getView(R.id.iv_auditing), TextUtils.isEmpty(photoBean.getImage_screenshot()) ? photoBean.getImage() : photoBean.getImage_screenshot(), photoBean.getPhoto_status());
                siv_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Drops a second tap that arrives too quickly, so the viewer does not open
                        // twice.
                        if (DoubleUtils.isFastDoubleClick()) {
                            return;
                        }
                        // The viewer gets the whole list and the tapped index, so it can page from
                        // that photo through the rest of the album.
                        new PictureShowDialog(mContext, photolist, position).show();
                    }
                });
            }
        };
        recyclerView_photo.setAdapter(adapter);

    }

    /**
     * Binds every view and click listener before setBloggerInfo runs, because setBloggerInfo
     * writes to these fields and would fail on unbound ones.
     */
    private void initView(View view) {
        sharedPrefsUtil = SharedManager.getInstance(mContext);
        view.findViewById(R.id.cl_item).setOnClickListener(this);

        iv_bg = view.findViewById(R.id.iv_bg);
        iv_bg.setOnClickListener(this);

        vip_bg = view.findViewById(R.id.iv_vip_bg);
        vip_bg.setOnClickListener(this);

        send_state_layout = view.findViewById(R.id.cl_send_state);
        send_state_text = view.findViewById(R.id.tv_send_state);
        send_state_text.setOnClickListener(this);
        mine_header_layout = view.findViewById(R.id.fl_user_header);
        mine_header_layout.setOnClickListener(this);
        header_icon = view.findViewById(R.id.siv_user_header);
        auditing_icon = view.findViewById(R.id.iv_auditing);
        avatar_frame = view.findViewById(R.id.iv_avatar_frame);
        follow_text = view.findViewById(R.id.tv_follow);
        follow_text.setOnClickListener(this);
        img_guardian_angel = view.findViewById(R.id.iv_guardian_angel_entrance);
        img_guardian_angel.setOnClickListener(this);
        tv_nickname = view.findViewById(R.id.tv_nickname);
        fl_voice_image = view.findViewById(R.id.fl_voice);
        voice_pause_image = view.findViewById(R.id.iv_voice);
        voice_pause_image.setOnClickListener(this);
        voice_pause_layout = view.findViewById(R.id.ll_pause);
        wave_voice_image = view.findViewById(R.id.iv_wave_voice);
        waveVoiceView = view.findViewById(R.id.lineWaveVoiceView);
        fl_blogger_lv = view.findViewById(R.id.fl_blogger_lv);
        fl_blogger_lv.setOnClickListener(this);
        fl_blogger_lv_text = view.findViewById(R.id.tv_blogger_lv);
        fans_layout = view.findViewById(R.id.ll_fens);
        star_layout = view.findViewById(R.id.ll_star);
        vip_layout = view.findViewById(R.id.cl_home_vip);
        vip_layout.setOnClickListener(this);

        vip_badge = view.findViewById(R.id.iv_vip_badge);
        vip_badge_text = view.findViewById(R.id.tv_vip_badge);
        charm_asset_enter = view.findViewById(R.id.tv_charm_asset_enter);
        charm_asset_enter.setOnClickListener(this);
        id_text = view.findViewById(R.id.tv_id);
        tv_lv = view.findViewById(R.id.tv_lv);
        fansnum_text = view.findViewById(R.id.tv_fens);
        picknum_text = view.findViewById(R.id.tv_attent);
        star_grade_text = view.findViewById(R.id.tv_star);
        icon_qz = view.findViewById(R.id.iv_country_qz);

        rtv_en = view.findViewById(R.id.rtv_en);
        rtv_zh = view.findViewById(R.id.rtv_zh);

        declaration_text = view.findViewById(R.id.tv_declaration);
        recyclerview_user_huizhang = view.findViewById(R.id.recyclerview_user_huizhang);
        rank_layout = view.findViewById(R.id.fl_rank);
        rank_layout.setOnClickListener(this);
        mine_voice_time = view.findViewById(R.id.tv_voice_time);
        recyclerView_photo = view.findViewById(R.id.recyclerView_photo);

        chat_layout = view.findViewById(R.id.ll_chat);
        chat_layout.setOnClickListener(this);
        chat_new_price_layout = view.findViewById(R.id.ll_new_price);
        chat_new_price_text = view.findViewById(R.id.tv_new_price);
        chat_unit_text = view.findViewById(R.id.tv_unit);
        video_layout = view.findViewById(R.id.ll_video);
        video_layout.setOnClickListener(this);
        //鸿运价格
        layout_price = view.findViewById(R.id.cl_price);
        price_layout = view.findViewById(R.id.ll_price);
        price_text = view.findViewById(R.id.tv_price);
        line = view.findViewById(R.id.view_line);
        other_layout = view.findViewById(R.id.ll_blogger_show);
        voice_diamond_text = view.findViewById(R.id.tv_voice_diamond);
        video_diamond_text = view.findViewById(R.id.tv_video_diamond);
        chat_diamond_text = view.findViewById(R.id.tv_chat_diamond);
        other_layout2 = view.findViewById(R.id.ll_button);

        // The layout depends on the viewer's own role: a blogger viewer sees the price row without
        // follow or action buttons, and anyone else sees the follow button and the action buttons.
        if (sharedPrefsUtil.getIsBlogger() == 1) {
            CommonHelper.setViewVisibility(follow_text, View.GONE);
            CommonHelper.setViewVisibility(line, View.VISIBLE);
            CommonHelper.setViewVisibility(other_layout, View.VISIBLE);
            CommonHelper.setViewVisibility(other_layout2, View.GONE);
        } else {
            CommonHelper.setViewVisibility(follow_text, View.VISIBLE);
            CommonHelper.setViewVisibility(line, View.GONE);
            CommonHelper.setViewVisibility(other_layout, View.GONE);
            CommonHelper.setViewVisibility(other_layout2, View.VISIBLE);
        }

        //其他人的主页
        setBloggerInfo();
    }

    /**
     * Chooses what a video tap does: a one-time tip for the local user, a blacklist stop, the
     * newbie-task path, the normal permission path, a disabled toast, or the connect check.
     */
    public final void onVideoClick() {
        // 检查空值，避免空指针异常
        if (mInfoBean == null || mInfoBean.getInfo() == null) {
            return;
        }

        // 记录视频按钮点击事件
        AdjustUtil.addVideoButtonEvent(mContext, 2, 5, mInfoBean.getInfo().getId());

        // 处理新用户点击视频/语音逻辑
        String clickUserIds = OtherManager.getInstance(mContext).getNewRegisterUserClickVideoVoiceUserid();
        boolean isNewUser = false;
        String updatedClickUserIds = clickUserIds;

        if (!TextUtils.isEmpty(clickUserIds)) {
            String[] split = clickUserIds.split(",");
            List<String> list = null;

            try {
                list = new ArrayList<>(Arrays.asList(split));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Matching uses whole ids after the split, so local id 1 is not matched by a stored
            // 12.
            if (list != null && list.contains(sharedPrefsUtil.getUser_Id())) {
                // 已经提示过，不再弹框
                isNewUser = false;
            } else {
                isNewUser = true;
                updatedClickUserIds += "," + sharedPrefsUtil.getUser_Id();
            }
        } else {
            isNewUser = true;
            updatedClickUserIds = sharedPrefsUtil.getUser_Id();
        }

        // On that first tap only the tip appears, and its OK handler is empty, so the call flow
        // starts on a later tap.
        if (isNewUser) {
            // 如果是新用户，保存并弹框
            OtherManager.getInstance(mContext).setNewRegisterUserClickVideoVoiceUserid(updatedClickUserIds);

            // Blogger identity 2 picks the first title and message pair; any other identity gets
            // the second pair.
            new NewUserClickVideoVoiceTipDialog(mContext)
                    .setTitle(mInfoBean.getInfo().getBlogger_identity() == 2 ?
                            context.getString(R.string.txt_small_brother) : context.getString(R.string.txt_wenxin_small_tip))
                    .setContent(mInfoBean.getInfo().getBlogger_identity() == 2 ?
                            context.getString(R.string.txt_qianyue_blogger_video_voice_tip) : context.getString(R.string.txt_ziyou_blogger_video_voice_tip))
                    .setOkClickListener(new NewUserClickVideoVoiceTipDialog.OkClickListener() {
                        @Override
                        public void onOkClick() {
                        }
                    }).show();
        } else {
            // 处理视频开关的不同状态
            if (mVoiceImageSwitchStatus == 0) {
                // 视频开关状态为 0
                if (UserInfoDataUtil.isBlack(mInfoBean.getInfo().getBlack_type())) {
                    return;
                }
                // 初心用户才会有新手任务
                if (mInfoBean.getInfo().getIs_guide() == 1) {
                    checkBabyVideoTask(2);
                } else {
                    requestCallPermissions();
                }
            } else if (mVoiceImageSwitchStatus == 1) {
                // 视频开关状态为 1，显示提示
                WKToast.showCommonToast((Activity) context, context.getString(R.string.txt_blogger_video_disable));
            } else {
                // 其他状态，发起连线
                if (mInfoBean != null && mInfoBean.getInfo() != null) {

                    // Reached when the status is 2, which is set whenever call_status is 1 or 2,
                    // so a busy target gets the connect check and appointment dialog instead of a
                    // call.
                    showBloggerConnectDialog(mInfoBean.getInfo().getId(), mInfoBean.getInfo().getRongyunid());
                }
            }
        }
    }

    /**
     * Asks for camera, microphone, storage and Bluetooth-connect permissions; a partial grant or a
     * denial stops the flow without any message.
     */
    public final void requestCallPermissions() {
        XXPermissions.with(context)
                .permission(Manifest.permission.CAMERA)
                .permission(Manifest.permission.RECORD_AUDIO)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .permission(Manifest.permission.BLUETOOTH_CONNECT)
                .request(new PermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean allGranted) {
                        super.onGranted(permissions, allGranted);
                        if (allGranted) {
                            // 检查是否是博主
                            if (sharedPrefsUtil.getIsBlogger() != 1) {
                                // A non-blogger viewer goes through the fee and price-confirmation
                                // flow for a video call (type 2).
                                loadMessageFee(2);
                            } else {
                                // A blogger viewer skips the price step and starts the video call
                                // directly.
                                startCallOrChat(2);
                            }
                        }
                    }
                });
    }

    /**
     * Registers both listeners on the shared player before playUrlMedia, so the prepared callback
     * switches the icons and the wave view once the clip is ready. This prepared listener replaces
     * the one set in setBloggerInfo that only showed the duration.
     */
    public final void playVoiceUrl() {
        MediaPlayUtil.getInstance(mContext).setOnPlayOverListener(new MediaPlayUtil.onPlayOverListener() {
            @Override
            public void playOver(MediaPlayer mp) {
                // When the clip finishes, the same reset as a manual stop puts the play icon and
                // static wave back.
                stopVoicePlayback();
            }
        });

        MediaPlayUtil.getInstance(mContext).setOnPlayPreparedListener(new MediaPlayUtil.onPlayPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                MediaPlayUtil.getInstance(mContext).playStop();
                MediaPlayUtil.getInstance(mContext).start();

                CommonHelper.setViewVisibility(voice_pause_image, View.GONE);
                CommonHelper.setViewVisibility(voice_pause_layout, View.VISIBLE);

                // 播放波形
                CommonHelper.setViewVisibility(wave_voice_image, View.GONE);
                CommonHelper.setViewVisibility(waveVoiceView, View.VISIBLE);
                // The animated wave is started here and stopped again in stopVoicePlayback.
                waveVoiceView.startRecord();

            }
        });

        MediaPlayUtil.getInstance(mContext).playUrlMedia(mVoiceUrl);
    }

    /**
     * 停止音频播放
     */
    public void stopVoicePlayback() {
        if (fl_voice_image != null && fl_voice_image.getVisibility() == View.VISIBLE) {
            MediaPlayUtil.getInstance(mContext).playStop();
            waveVoiceView.stopRecord();

            CommonHelper.setViewVisibility(voice_pause_image, View.VISIBLE);
            CommonHelper.setViewVisibility(voice_pause_layout, View.GONE);

            CommonHelper.setViewVisibility(wave_voice_image, View.VISIBLE);
            CommonHelper.setViewVisibility(waveVoiceView, View.GONE);

        }
    }

    public void stopAllVideo() {
        // Pauses GSY video playback through the global manager before the voice intro starts.
        com.shuyu.gsyvideoplayer.GSYVideoManager.onPause();
    }

    @Override
    public View onCreateView() {

        View inflate = View.inflate(mContext, R.layout.dialog_home_blogger_info_bottom, null);
        initView(inflate);
        return inflate;
    }

    /**
     * 其他人的主页设置信息
     */
    public final void setBloggerInfo() {
        if (mInfoBean == null) return;

        // 设置背景
        int bg = mInfoBean.getHome_dress_id();
        // Dress id 0 means the default white background; any other id is looked up in the saved
        // config, and when no entry is found neither background's visibility is changed.
        if (bg == 0) {
            CommonHelper.setViewVisibility(iv_bg, View.VISIBLE);
            CommonHelper.setViewVisibility(vip_bg, View.GONE);
            iv_bg.setImageResource(R.mipmap.home_detail_white_bg);
        } else {
            EmoticonsConfBean.EmoticonsConfListBean conf = SaveJsonUtil.getEmoticonsConfListBean(mContext, bg);
            if (conf != null) {
                String url = conf.getIcon();
                CommonHelper.setViewVisibility(iv_bg, View.INVISIBLE);
                CommonHelper.setViewVisibility(vip_bg, View.VISIBLE);
                ViewGroup.LayoutParams params = vip_bg.getLayoutParams();
                DisplayMetrics dm = new DisplayMetrics();
                ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
                // The VIP background is made 80 px wider than the screen; for example, a 1080 px
                // wide display gives 1160 px.
                params.width = dm.widthPixels + 80;
                vip_bg.setLayoutParams(params);
                GlideImageLoad.loadNormalPicture(mContext, url, vip_bg);
            }
        }

        // 设置关注状态
        boolean isfollow = mInfoBean.isPick();
        // attention matches the current follow state here; the follow tap flips it before setPick,
        // so setPick always sends the action being requested.
        attention = isfollow ? 1 : 3;
        if (isfollow) {
            follow_text.setBackgroundResource(R.drawable.shape_c2a38f_stroke_ffffff_solid_100radius_bg);
            follow_text.setText(context.getString(R.string.followed));
            follow_text.setTextColor(mContext.getColor(R.color.color_c2a38f));
        } else {
            follow_text.setBackgroundResource(R.drawable.shape_c2a38f_100radius_bg);
            follow_text.setText(context.getString(R.string.follow));
            follow_text.setTextColor(mContext.getColor(R.color.white));
        }

        // 安全检查，确保 getInfo() 不为空
        if (mInfoBean.getInfo() == null) return;

        // 设置 VIP 信息
        int vip = mInfoBean.getInfo().getVip();
        boolean isb = mInfoBean.getInfo().getIsblogger() == 1;
        isBlogger = isb;

        // The VIP row appears only for non-blogger targets whose VIP level is above 0.
        CommonHelper.setViewVisibility(vip_layout, vip > 0 && !isb ? View.VISIBLE : View.GONE);

        // Levels 1 to 5 map to their own badge; any other value, such as 0 or 7, falls through to
        // the sixth badge.
        vip_badge.setImageResource(vip == 1 ? R.mipmap.icon_vip_badge_one :
                vip == 2 ? R.mipmap.icon_vip_badge_two :
                        vip == 3 ? R.mipmap.icon_vip_badge_three :
                                vip == 4 ? R.mipmap.icon_vip_badge_four :
                                        vip == 5 ? R.mipmap.icon_vip_badge_five :
                                                R.mipmap.icon_vip_badge_six);

        vip_badge_text.setText(mContext.getString(vip == 1 ? R.string.home_vip_one :
                vip == 2 ? R.string.home_vip_two :
                        vip == 3 ? R.string.home_vip_three :
                                vip == 4 ? R.string.home_vip_four :
                                        vip == 5 ? R.string.home_vip_five :
                                                R.string.home_vip_six));

        vip_badge_text.setBackgroundResource(vip == 1 ? R.mipmap.vip_badge_one_bg :
                vip == 2 ? R.mipmap.vip_badge_two_bg :
                        vip == 3 ? R.mipmap.vip_badge_three_bg :
                                vip == 4 ? R.mipmap.vip_badge_four_bg :
                                        vip == 5 ? R.mipmap.vip_badge_five_bg :
                                                R.mipmap.vip_badge_six_bg);

        // 设置发送状态布局
        CommonHelper.setViewVisibility(send_state_layout, (sharedPrefsUtil.getIsBlogger() == 1 || vip >= 4) ? View.VISIBLE : View.GONE);
        String sendMsg = mInfoBean.getHome_page_text();

        if (TextUtils.isEmpty(sendMsg)) {
            CommonHelper.setViewVisibility(send_state_layout, View.GONE);
        } else {
            CommonHelper.setViewVisibility(send_state_layout, View.VISIBLE);
            send_state_text.setText(sendMsg);
        }

        // 加载费用、头像和头像框
        mRonyunID = mInfoBean.getInfo().getRongyunid();

        // Type 0 only refreshes the price texts when the answer arrives; with fees already cached,
        // this call does nothing.
        loadMessageFee(0);
        GlideImageLoad.loadAvatar(mContext, header_icon, auditing_icon, mInfoBean.getInfo().getAvatar(), mInfoBean.getInfo().getAvatar_status());
        DressUpUtils.showAvatarFrame(avatar_frame, mInfoBean.getInfo().getAvatar_frame_id());

        // 设置昵称和 ID
        UserInfoDataUtil.setUserName(tv_nickname, mInfoBean.getInfo().getNickname(), mInfoBean.getInfo().getNote_name());
        // The id label is built by concatenation; for example, id 1234 shows as "ID:1234".
        id_text.setText("ID:" + mInfoBean.getInfo().getId());
        country = mInfoBean.getInfo().getCountry();
        tv_lv.setText(SaveJsonUtil.getUserLevel(mContext, mInfoBean.getInfo().getVipscore(), country));
        charm_asset_enter.setText(String.valueOf(mInfoBean.getZb_score()));
        picknum_text.setText(String.valueOf(mInfoBean.getPicknum()));
        fansnum_text.setText(String.valueOf(mInfoBean.getFansnum()));
        star_grade_text.setText(mInfoBean.getInfo().getChat_score());

        // 设置语言
        String Chatlang = mInfoBean.getInfo().getChat_lang();
        // A comma shows both language tags, "zh" alone shows Chinese, and "en" alone shows
        // English; for example, "zh,en" shows both. Any other non-empty value leaves both tags as
        // the layout defines them.
        if (TextUtils.isEmpty(Chatlang)) {
            CommonHelper.setViewVisibility(rtv_zh, View.GONE);
            CommonHelper.setViewVisibility(rtv_en, View.GONE);
        } else {
            if (Chatlang.contains(",")) {
                CommonHelper.setViewVisibility(rtv_zh, View.VISIBLE);
                CommonHelper.setViewVisibility(rtv_en, View.VISIBLE);
            } else if (Chatlang.contains("zh")) {
                CommonHelper.setViewVisibility(rtv_zh, View.VISIBLE);
                CommonHelper.setViewVisibility(rtv_en, View.GONE);
            } else if (Chatlang.contains("en")) {
                CommonHelper.setViewVisibility(rtv_zh, View.GONE);
                CommonHelper.setViewVisibility(rtv_en, View.VISIBLE);
            }
        }

        // 设置国家旗
        String qz = mInfoBean.getInfo().getNation();
        ViewShowUtil.setCountryQz(icon_qz, qz);

        // 设置语音
        if (mInfoBean.getMaterial() != null) {
            mVoiceUrl = mInfoBean.getMaterial().getVoice();
            declaration_text.setText(mInfoBean.getMaterial().getDeclaration());
        }

        // 徽章列表
        List<Integer> huizhaugList = new ArrayList<>();
        if (!TextUtils.isEmpty(mInfoBean.getInfo().getBadge_ids())) {
            String badgeIds = mInfoBean.getInfo().getBadge_ids();
            String[] split = badgeIds.split(",");
            if (split != null) {
                for (String s : split) {
                    huizhaugList.add(TypeConversionUtil.stringToInteger(s));
                }
            }
        } else if (mInfoBean.getInfo().getBadge_id() > 0) {
            huizhaugList.add(mInfoBean.getInfo().getBadge_id());
        }
        if (huizhaugList.size() > 0) {
            CommonHelper.setViewVisibility(recyclerview_user_huizhang, View.VISIBLE);
            initBadgeList(recyclerview_user_huizhang, huizhaugList);
        } else {
            // INVISIBLE keeps the row's space, so the layout does not shift when there are no
            // badges.
            CommonHelper.setViewVisibility(recyclerview_user_huizhang, View.INVISIBLE);
        }

        // 设置博主信息展示
        mRonyunID = mInfoBean.getInfo().getRongyunid();
        isblogger = mInfoBean.getInfo().getIsblogger();
        // A blogger target shows the level, fans, rating and voice areas, and the rank entry
        // unless is_privacy is 1.
        if (isblogger == 1) {
            if (mInfoBean.getInfo().getIs_privacy() == 1) {
                CommonHelper.setViewVisibility(rank_layout, View.GONE);
            } else {
                CommonHelper.setViewVisibility(rank_layout, View.VISIBLE);
            }
            CommonHelper.setViewVisibility(fl_blogger_lv, View.VISIBLE);
            CommonHelper.setViewVisibility(fans_layout, View.VISIBLE);
            CommonHelper.setViewVisibility(star_layout, View.VISIBLE);
            CommonHelper.setViewVisibility(fl_voice_image, View.VISIBLE);

            float bloggerscore = mInfoBean.getInfo().getBloggerscore();
            // Converts the blogger score and country into an anchor level, then into the icon
            // drawn left of the level name.
            int level = SaveJsonUtil.getHomeAnchorLevelIconRes(SaveJsonUtil.getAnchorLevelBean(mContext, bloggerscore, country).getLevel());
            fl_blogger_lv_text.setCompoundDrawablesWithIntrinsicBounds(level, 0, 0, 0);
            fl_blogger_lv_text.setText(SaveJsonUtil.getAnchorLevelName(mContext, bloggerscore, country));

            // This listener only writes the clip length, in whole seconds by integer division; for
            // example, 12500 ms shows as 12″.
            MediaPlayUtil.getInstance(mContext).setOnPlayPreparedListener(new MediaPlayUtil.onPlayPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    long duration = mp.getDuration();
                    int _time = (int) (duration / 1000);
                    mine_voice_time.setText(_time + "″");
                }
            });

            MediaPlayUtil.getInstance(mContext).playUrlMedia(mVoiceUrl);
        } else {
            CommonHelper.setViewVisibility(rank_layout, View.VISIBLE);
            CommonHelper.setViewVisibility(fl_blogger_lv, View.GONE);
            CommonHelper.setViewVisibility(fans_layout, View.VISIBLE);
            CommonHelper.setViewVisibility(star_layout, View.GONE);
            CommonHelper.setViewVisibility(fl_voice_image, View.GONE);
        }

        // 设置照片列表

        if (mInfoBean.getPhotos() != null && mInfoBean.getPhotos().getPhoto1() != null && mInfoBean.getPhotos().getPhoto1().size() > 0) {
            photolist = new ArrayList<>();
            photolist.addAll(mInfoBean.getPhotos().getPhoto1());
            if (mInfoBean.isIsfans() && mInfoBean.getPhotos().getPhoto2() != null && mInfoBean.getPhotos().getPhoto2().size() > 0) {
                photolist.addAll(mInfoBean.getPhotos().getPhoto2());
            }
            CommonHelper.setViewVisibility(recyclerView_photo, View.VISIBLE);
            initRecyclerView();
        } else {
            // With no album photos, a non-empty avatar becomes a one-item list so the strip still
            // shows something.
            if (!TextUtils.isEmpty(mInfoBean.getInfo().getAvatar())) {
                photolist = new ArrayList<>();
                photolist.add(new PhotoBean(0, mInfoBean.getInfo().getAvatar(), ""));
                CommonHelper.setViewVisibility(recyclerView_photo, View.VISIBLE);
                initRecyclerView();
            } else {
                CommonHelper.setViewVisibility(recyclerView_photo, View.GONE);
            }
        }

        // 设置其他信息
        mCall_status = mInfoBean.getInfo().getCall_status();
        // call_status 1 or 2 forces status 2 (connect check); otherwise the target's video_switch
        // is used as-is. loadConnectStatus repeats this rule on each poll.
        if (mCall_status == 1 || mCall_status == 2) {
            mVoiceImageSwitchStatus = 2;
        } else {
            mVoiceImageSwitchStatus = mInfoBean.getInfo().getVideo_switch();
        }

        mState = mInfoBean.getInfo().getIssleep();
        mDyStatus = mInfoBean.getDy_status();
        // The guardian entrance is hidden when dy_status is 0 or the target is private; INVISIBLE
        // keeps its space in the layout.
        if (mDyStatus == 0) {
            CommonHelper.setViewVisibility(img_guardian_angel, View.INVISIBLE);
        } else {
            if (mInfoBean.getInfo().getIs_privacy() != 1)
                CommonHelper.setViewVisibility(img_guardian_angel, View.VISIBLE);
            else
                CommonHelper.setViewVisibility(img_guardian_angel, View.INVISIBLE);
        }

        mState = mInfoBean.getInfo().getIssleep();
        isBlogger = mInfoBean.getInfo().getIsblogger() == 1;

        // Everything in this block is only for a non-blogger viewer: appointment styling, button
        // background, the first status poll, which only runs for a blogger target, and the
        // risk-type lookup.
        if (sharedPrefsUtil.getIsBlogger() != 1) {
            if (mState == 3 && mVoiceImageSwitchStatus == 2) {
                chat_new_price_layout.setBackgroundResource(R.mipmap.home_blogger_message_bg);
                CommonHelper.setViewVisibility(chat_new_price_text, View.GONE);
                chat_unit_text.setText(mContext.getString(R.string.appointment_message));
                video_layout.setBackgroundResource(R.drawable.shape_60c2a38f_100radius_bg);
            }
            setBtnBackground();
            startTask();
            loadRiskType();

        }

    }

    /**
     * Status 0 gets the solid video button; every other status gets the translucent one, marking
     * calls as unavailable or restricted.
     */
    public final void setBtnBackground() {
        if (mVoiceImageSwitchStatus == 0) {
            video_layout.setBackgroundResource(R.drawable.shape_c2a38f_100radius_bg);
        } else {
            video_layout.setBackgroundResource(R.drawable.shape_60c2a38f_100radius_bg);
        }
    }

    /**
     * 初始化勋章列表
     */
    public final void initBadgeList(RecyclerView recyclerViewHuizhang, List<Integer> listList) {
        recyclerViewHuizhang.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        CommonAdapter<Integer> adapter_badgeList = new CommonAdapter<Integer>(mContext, R.layout.layout_huizhang_item, listList) {
            @Override
            public void convert(ViewHolder holder, Integer integer, int position) {
                ImageView icon = holder.getView(R.id.iv_huizhang);
                EmoticonsConfBean.EmoticonsConfListBean bean = SaveJsonUtil.getHuizhangBeanById(mContext, integer);
                icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPropPopup(icon, SaveJsonUtil.getPropNameByBean(bean));
                    }
                });
                // Ids above 0 load the configured icon; 0 or negative ids, such as an unparsable
                // entry, show the fixed fallback icon.
                if (integer > 0) {
                    GlideImageLoad.loadFitCenterImage(mContext, SaveJsonUtil.getPropIconByBean(bean), icon, R.color.transparent);
                } else {
                    icon.setImageResource(R.mipmap.icon_live);
                }
            }
        };


        recyclerViewHuizhang.setAdapter(adapter_badgeList);
    }


    @Override
    public void onClick(View v) {
        // The fast-click guard runs before anything else, so every view shares one debounce.
        if (FastClickChecker.isFastClick()) {
            return;
        }
        // Checked once per tap; only the voice, video and send-state cases read it, and each
        // returns at once when it is true.
        boolean isClick = ClickToJudgeUtil.isJudgmentIsUnlock(mContext, mRonyunID, risk_type, true);
        switch (v.getId()) {
            case com.jallalor.trimo.R.id.cl_home_vip:
                if (sharedPrefsUtil.getIsBlogger() != 1) {
                    VIPExclusiveActivity.newInstance(mContext);
                }
                break;
            case com.jallalor.trimo.R.id.cl_item:
                dismiss();
                break;
            case com.jallalor.trimo.R.id.iv_bg:
            case com.jallalor.trimo.R.id.iv_vip_bg:
            // All three views open the target's homepage and close this sheet; a missing info
            // object leaves the sheet open.
            case com.jallalor.trimo.R.id.fl_user_header: {
                // 跳转主页
                if (mInfoBean != null && mInfoBean.getInfo() != null) {
                    int userId = mInfoBean.getInfo().getId();
                    PersonalHomepage2Activity.start(mContext, userId);
                    dismiss();
                }
                break;
            }

            case com.jallalor.trimo.R.id.fl_rank: {
                // 跳转到排行榜
                if (mInfoBean != null && mInfoBean.getInfo() != null) {
                    RankingListActivity.launch(mContext, mInfoBean.getInfo().getId());
                }
                break;
            }

            case com.jallalor.trimo.R.id.iv_voice:
                if (isClick) return;
                if (!TextUtils.isEmpty(mVoiceUrl)) {
                    stopAllVideo();
                    playVoiceUrl();
                }
                break;

            case com.jallalor.trimo.R.id.iv_guardian_angel_entrance:
                if (mInfoBean != null) {
                    // The boolean is true when dy_status is 1 or 2, and false for any other value.
                    ProtectImmediatelyActivity.launch(mContext, mDyStatus == 1 || mDyStatus == 2, mInfoBean.getInfo().getId());
                }
                break;
            case com.jallalor.trimo.R.id.fl_blogger_lv:
                // 显示主播等级说明
                if (mInfoBean != null) {
                    // Passes the current score and the minimum score with the country, so the
                    // explanation dialog can show the target's level progress.
                    LevelDeclareDialog dialog = new LevelDeclareDialog(mContext, mInfoBean.getInfo().getBloggerscore(),
                            mInfoBean.getInfo().getBloggerminscore(), country);
                    dialog.show();
                }
                break;

            case com.jallalor.trimo.R.id.tv_follow: {
                // 关注/取消关注
                if (attention == 3) {
                    attention = 1;
                    setPick();
                } else if (attention == 1) {
                    attention = 3;
                    setPick();
                }
                break;
            }

            case com.jallalor.trimo.R.id.ll_chat: {
                if (mInfoBean != null) {
                    // Type 3 is the private-chat branch of startCallOrChat, which checks the
                    // balance against the chat price first.
                    startCallOrChat(3);
                }
                break;
            }

            case com.jallalor.trimo.R.id.ll_video: {
                if (isClick) return;
                // onVideoClick makes its own null checks on mInfoBean, so this case does not need
                // one.
                onVideoClick();
                break;
            }

            case com.jallalor.trimo.R.id.tv_charm_asset_enter: {
                if (mInfoBean != null && mInfoBean.getInfo() != null) {
                    int userId = mInfoBean.getInfo().getId();
                    String nickname = mInfoBean.getInfo().getNickname();
                    int isBlogger = mInfoBean.getInfo().getIsblogger();
                    OtherEquipmentLockerActivity.launch(mContext, userId, nickname, isBlogger);
                }
                break;
            }

            case com.jallalor.trimo.R.id.tv_send_state: {
                if (isClick) return;
                if (mInfoBean != null && mInfoBean.getInfo() != null) {
                    int myIsBlogger = sharedPrefsUtil.getIsBlogger();
                    int isTargetBlogger = mInfoBean.getInfo().getIsblogger();

                    // 如果当前用户和目标用户的类型相同，则不执行任何操作
                    if (myIsBlogger != isTargetBlogger) {
                        // The sheet is shown through the fragment manager from the constructor,
                        // with an empty tag.
                        new HomepageSendStateBottomDialog(mContext, mInfoBean).show(fragmentManager, "");
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * mFeeBean must be non-null here; loadMessageFee only calls this after storing a fetched fee.
     * The three prices are written first, and the busy-appointment and discount displays are
     * chosen after that.
     */
    public final void refreshDiamond() {

        video_diamond_text.setText(Util.formatMoneyNotUnit(String.valueOf(mFeeBean.getVideodiamond())));
        voice_diamond_text.setText(Util.formatMoneyNotUnit(String.valueOf(mFeeBean.getVoicediamond())));
        chat_diamond_text.setText(Util.formatMoneyNotUnit(String.valueOf(mFeeBean.getChatdiamond())));

        if (mInfoBean != null && mInfoBean.getInfo() != null) {

            mCall_status = mInfoBean.getInfo().getCall_status();
            mState = mInfoBean.getInfo().getIssleep();
            // A sleeping target (issleep 3) with status 2 shows the appointment-message button,
            // and the method returns so the discount display is skipped.
            if (sharedPrefsUtil.getIsBlogger() != 1 && mState == 3 && mVoiceImageSwitchStatus == 2) {
                CommonHelper.setViewVisibility(chat_new_price_layout, View.VISIBLE);
                chat_new_price_layout.setBackgroundResource(R.mipmap.home_blogger_message_bg);
                CommonHelper.setViewVisibility(chat_new_price_text, View.GONE);
                chat_unit_text.setText(mContext.getString(R.string.appointment_message));
                video_layout.setBackgroundResource(R.drawable.shape_60c2a38f_100radius_bg);
                return;
            }

            //鸿运标价
            if (sharedPrefsUtil.getIsBlogger() != 1 && mFeeBean.getVideodiamond() > 0 && mFeeBean.getOld_video_diamond() > 0 && mFeeBean.getVideodiamond() != mFeeBean.getOld_video_diamond()) {
                CommonHelper.setViewVisibility(chat_new_price_layout, View.VISIBLE);
                CommonHelper.setViewVisibility(layout_price, View.VISIBLE);
                CommonHelper.setViewVisibility(price_layout, View.VISIBLE);

                price_text.setText(Util.formatMoneyNotUnit(String.valueOf(mFeeBean.getOld_video_diamond())));
                chat_new_price_text.setText(Util.formatMoneyNotUnit(String.valueOf(mFeeBean.getVideodiamond())));
            } else {
                CommonHelper.setViewVisibility(chat_new_price_layout, View.GONE);
                CommonHelper.setViewVisibility(layout_price, View.GONE);
                CommonHelper.setViewVisibility(price_layout, View.GONE);
            }
        }

    }

    /**
     * One poll for a blogger target: rereads call_status and video_switch, recomputes
     * mVoiceImageSwitchStatus with the same rule as setBloggerInfo, and restyles the price area
     * and video button.
     */
    public final void loadConnectStatus() {
        if (!isBlogger) return;
        service.getBloggerConnectStatus2(mUserid, new AppApiRepository.ResultCallback<BaseBean<BloggerConnectStatusBean>>() {
            @Override
            public void onSuccess(BaseBean<BloggerConnectStatusBean> bean) {
                if (bean.isStatu() && bean.getData() != null) {
                    mCall_status = bean.getData().getCall_status();
                    int oldVideoSwitch = bean.getData().getVideo_switch();
                    if (mCall_status == 1 || mCall_status == 2) {
                        mVoiceImageSwitchStatus = 2;
                    } else {
                        mVoiceImageSwitchStatus = bean.getData().getVideo_switch();
                    }

                    // True only when call_status is 1 or 2 while video_switch is 0; that case
                    // shows the appointment-message button instead of prices.
                    if (mVoiceImageSwitchStatus == 2 && oldVideoSwitch == 0) {
                        CommonHelper.setViewVisibility(chat_new_price_layout, View.VISIBLE);
                        CommonHelper.setViewVisibility(chat_new_price_text, View.GONE);
                        chat_unit_text.setText(mContext.getString(R.string.appointment_message));
                        video_layout.setBackgroundResource(R.drawable.shape_60c2a38f_100radius_bg);
                    } else {
                        // Without cached fees, neither the discount display nor the plain display
                        // is changed.
                        if (mFeeBean != null) {
                            //鸿运标价
                            if (mFeeBean.getVideodiamond() > 0 && mFeeBean.getOld_video_diamond() > 0 && mFeeBean.getVideodiamond() != mFeeBean.getOld_video_diamond()) {
                                CommonHelper.setViewVisibility(chat_new_price_layout, View.VISIBLE);
                                CommonHelper.setViewVisibility(layout_price, View.VISIBLE);
                                CommonHelper.setViewVisibility(price_layout, View.VISIBLE);

                                price_text.setText(Util.formatMoneyNotUnit(String.valueOf(mFeeBean.getOld_video_diamond())));
                                chat_new_price_text.setText(Util.formatMoneyNotUnit(String.valueOf(mFeeBean.getVideodiamond())));

                            } else {
                                CommonHelper.setViewVisibility(chat_new_price_layout, View.GONE);
                                CommonHelper.setViewVisibility(layout_price, View.GONE);
                                CommonHelper.setViewVisibility(price_layout, View.GONE);
                            }
                        }
                    }
                    setBtnBackground();
                }
                // Both success and error re-arm the timer, so polling continues every 10 seconds
                // until cancelTask runs; an answer arriving after that does not re-arm it.
                if (runnable != null) startTask();
            }

            @Override
            public void onError(ApiException e) {
                if (runnable != null) startTask();
            }
        });
    }


    /**
     * Fetches fees once and caches them; type 0 refreshes the price texts, and any positive type
     * opens the price dialog for that call type. Errors are ignored, so without fees a tap just
     * does nothing.
     */
    public final void loadMessageFee(int type) {
        if (mFeeBean == null) {
            service.getMessageFee2(mRonyunID, new AppApiRepository.ResultCallback<BaseBean<MessageFeeBean>>() {
                @Override
                public void onSuccess(BaseBean<MessageFeeBean> bean) {
                    if (bean.isStatu() && bean.getData() != null) {
                        mFeeBean = bean.getData();

                        // The static flag tells the call screen whether the formatted (Doba)
                        // pricing applies.
                        SingleCallActivity.isDobaVideo = mFeeBean.isFormat_price();

                        if (type == 0) {
                            refreshDiamond();
                        } else {
                            showCallPriceDialog(type);
                        }
                    }
                }

                @Override
                public void onError(ApiException e) {
                }
            });
        } else {
            // With fees cached, type 0 needs no work, because the texts were filled on the first
            // fetch.
            if (type > 0) showCallPriceDialog(type);
        }
    }

    /**
     * Looks for the "task_baby_video" newbie task that has not been done yet; if it is found,
     * permissions depend on the call type and the call goes out without a prop.
     */
    public final void checkBabyVideoTask(int type) {
        service.getNewbieTasks(new AppApiRepository.ResultCallback<BaseBean<List<TaskBean>>>() {
            @Override
            public void onSuccess(BaseBean<List<TaskBean>> bean) {
                if (bean.isStatu() && bean.getData() != null) {
                    if (bean.getData().size() > 0) {
                        List<TaskBean> data = bean.getData();
                        for (TaskBean item : data) {
                            if ("task_baby_video".equals(item.getMark()) && item.getDone_num() == 0) {
                                requestCallPermissionForType(type);
                                return;
                            }
                        }
                    }
                }
                // With no open baby-video task, video falls back to the normal permission and
                // price flow; other types end here.
                if (type == 2) {
                    requestCallPermissions();
                }
            }

            @Override
            public void onError(ApiException e) {
                // A failed task request only shows a toast, and no call is started.
                WKToast.show(e.getDisplayMessage());
            }
        });
    }


    /**
     * Stores the target's risk type for the unlock check in onClick; taps made before the answer
     * arrives use 0.
     */
    public final void loadRiskType() {
        if (service != null) {
            service.getRongUserInfo(mRonyunID, new AppApiRepository.ResultCallback<BaseBean<RongInfoBean>>() {
                @Override
                public void onSuccess(BaseBean<RongInfoBean> bean) {
                    if (bean.isStatu() && bean.getData() != null) {
                        risk_type = bean.getData().getRisk_type();
                    }
                }

                @Override
                public void onError(ApiException e) {
                }
            });
        }
    }

    /**
     * 博主每 10 秒刷新一次连线状态
     */
    public final void startTask() {
        if (!isBlogger) return;
        if (mHandler == null) {
            // The no-argument Handler uses the calling thread's looper, so polls run on the thread
            // that first started the task.
            mHandler = new Handler();
        }
        cancelTask();
        runnable = new Runnable() {
            @Override
            public void run() {
                loadConnectStatus();
            }
        };
        if (mHandler != null) {
            mHandler.postDelayed(runnable, 10000);
        }
    }

    /**
     * Removes the pending poll and clears runnable; a response that arrives after this sees null
     * and does not schedule another poll.
     */
    public final void cancelTask() {
        if (!isBlogger) return;
        if (runnable != null) {
            if (mHandler != null) {
                mHandler.removeCallbacks(runnable);
            }
            runnable = null;
        }
    }

    @Override
    public void setUiBeforShow() {
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Stops status polling once the sheet closes.
        cancelTask();
        // The shared player's listeners were set here only for a blogger target; for anyone else
        // they may belong to another screen.
        if (isBlogger) {
            MediaPlayUtil.getInstance(mContext).setOnPlayOverListener(null);
            MediaPlayUtil.getInstance(mContext).setOnPlayPreparedListener(null);
        }
    }

    /**
     * Shows the sheet without dimming the screen behind it.
     */
    public void showDimBehindDisable() {
        dimEnabled(false);
        super.show();
    }

    /**
     *  根据 type 走 私聊、语音、视频的逻辑
     */
    public final void startCallOrChat(int type) {
        if (type == 3) {
            // When the fee is unknown, the balance check is skipped and the chat opens directly;
            // for example, balance 5 against a chat price of 10 opens recharge mode 1 instead.
            if (mFeeBean != null && sharedPrefsUtil.getDiamond() < mFeeBean.getChatdiamond()) {
                MineRechargeGemDialogActivity.start(mContext, 1, 0L, 0L);
            } else {
                RongImManager.getInstance().startPrivateChat(mContext, mRonyunID, mInfoBean.getInfo().getNickname());
            }
        } else {
            // Call type 2 is used only for a video call with formatted pricing; for example, voice
            // is always 1. mFeeBean must already be loaded on this path.
            int callType = type == 2 && mFeeBean.isFormat_price() ? 2 : 1;

            service.startChat(type, mRonyunID, CommonHelper.from, callType, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
                @Override
                public void onSuccess(BaseBean<Void> bean) {
                    if (bean.isStatu()) {
                        // The outer branch has already sent type 3 elsewhere, so here type is 1
                        // (voice) or 2 (video).
                        if (type == 3) {
                            // 跳转到私聊界面
                            RongImManager.getInstance().startPrivateChat(mContext, mRonyunID, mInfoBean.getInfo().getNickname());
                        } else {
                            if (CommonHelper.from == 1) {
                                // When CommonHelper.from is 1, the local user's speed-dating
                                // limits are reset before the call starts.
                                clearSpeedDatingFrequency();
                            }
                            // Written before startSingleCall so the call screen can read the label
                            // when it opens.
                            SingleCallActivity.callName = mContext.getString(R.string.txt_calling);
                            // Type 2 starts a video call; any other type reaches here as voice and
                            // starts an audio call.
                            RongCallKit.startSingleCall(mContext, mRonyunID, type == 2 ? RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO : RongCallKit.CallMediaType.CALL_MEDIA_TYPE_AUDIO);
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

    /**
     * Sends the current attention value; the toast and button style change only after the server
     * confirms, and errors show the server message.
     */
    public final void setPick() {
        if (mInfoBean == null || mInfoBean.getInfo() == null) {
            return;
        }
        service.setFollow(attention, mInfoBean.getInfo().getId(), new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> bean) {
                if (bean.isStatu()) {
                    EventBusEntity entity = new EventBusEntity();
                    entity.userid = mInfoBean.getInfo().getId();
                    if (attention == 1) {
                        WKToast.show(context.getString(R.string.followed));
                        follow_text.setBackgroundResource(R.drawable.shape_c2a38f_stroke_ffffff_solid_100radius_bg);
                        follow_text.setText(context.getString(R.string.followed));
                        follow_text.setTextColor(mContext.getColor(R.color.color_c2a38f));
                    } else {
                        WKToast.show(context.getString(R.string.unfollowed));
                        follow_text.setBackgroundResource(R.drawable.shape_c2a38f_100radius_bg);
                        follow_text.setText(context.getString(R.string.follow));
                        follow_text.setTextColor(mContext.getColor(R.color.white));
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                WKToast.show(e.getDisplayMessage());
            }
        });
    }

    /**
     * 博主忙碌时先校验，通过后弹出连线弹框
     */
    public final void showBloggerConnectDialog(int userId, String rongyunId) {
        if (service != null) {
            // Cleared before the request is sent.
            isTiming = false;
            service.checkBloggerConnect(userId, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
                @Override
                public void onSuccess(BaseBean<Void> bean) {
                    if (bean.isStatu()) {
                        new AppointmentMessageDialog(mContext, rongyunId, userId, new AppointmentMessageDialog.OnAppointSentListener() {
                            @Override
                            public void onAppointSent(Dialog dialog) {
                                KeyBoardUtil.closeKeyboard(mContext, dialog);
                            }
                        }).show();
                    } else {
                        WKToast.showCommonToast((Activity) context, context.getString(R.string.txt_blogger_video_disable));
                    }
                }

                @Override
                public void onError(ApiException e) {
                    WKToast.show(e.getDisplayMessage());
                }
            });
        }
    }

    /**
     * 视频需要相机权限，语音只需要录音权限
     */
    public final void requestCallPermissionForType(int type) {
        if (type == 2) {
            XXPermissions.with(context)
                    .permission(Manifest.permission.CAMERA)
                    .permission(Manifest.permission.RECORD_AUDIO)
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .request(new PermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean allGranted) {
                            super.onGranted(permissions, allGranted);
                            if (allGranted) {
                                sendCallRequest(type);
                            }
                        }
                    });
        } else {
            XXPermissions.with(context)
                    .permission(Manifest.permission.RECORD_AUDIO)
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .request(new PermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean allGranted) {
                            super.onGranted(permissions, allGranted);
                            if (allGranted) {
                                sendCallRequest(type);
                            }
                        }
                    });
        }
    }

    /**
     * A non-blogger viewer with a price to pay first fetches usable props for this call type, and
     * ConsumableFetchCallback continues from the answer. A free call, or a blogger viewer, goes
     * straight to startCallOrChat.
     */
    public final void checkPriceAndCall(int type) {
        if (sharedPrefsUtil.getIsBlogger() != 1 && !TextUtils.isEmpty(mPriceHint)) {
            service.getConsumableItems(mRonyunID, 2, type == 2 && mFeeBean.isFormat_price() ? 2 : 1, new ConsumableFetchCallback(type));
            return;
        }
        startCallOrChat(type);
    }

    /**
     * 使用钻石(1001)或道具发起通话，钻石不足时打开充值
     */
    public final void startCallWithProp(int type, int packageId, int propId, boolean isDobaProp, long useTime) {
        if (mFeeBean.isFormat_price()) {
            if (SingleCallActivity.mDobaVideodiamond == 0L || SingleCallActivity.mVoicediamond == 0L) {
                if (mFeeBean != null) {
                    SingleCallActivity.mDobaVideodiamond = mFeeBean.getVideodiamond() * 10L;
                    SingleCallActivity.mVoicediamond = mFeeBean.getVoicediamond();
                }
            }
        } else if (SingleCallActivity.mVideodiamond == 0L || SingleCallActivity.mVoicediamond == 0L) {
            if (mFeeBean != null) {
                SingleCallActivity.mVideodiamond = mFeeBean.getVideodiamond();
                SingleCallActivity.mVoicediamond = mFeeBean.getVoicediamond();
            }
        }
        // Prop 1001 pays with diamonds, so the balance must cover one unit of the price; for
        // example, balance 50 against a voice price of 60 opens recharge mode 4 with both numbers.
        if (propId == 1001) {
            if (type == 1) {
                if (SingleCallActivity.mVoicediamond > sharedPrefsUtil.getDiamond()) {
                    MineRechargeGemDialogActivity.start(mContext, 4, SingleCallActivity.mVoicediamond, sharedPrefsUtil.getDiamond());
                    return;
                }
            } else if (type == 2) {
                if (mFeeBean.isFormat_price()) {
                    if (SingleCallActivity.mDobaVideodiamond > sharedPrefsUtil.getDiamond()) {
                        MineRechargeGemDialogActivity.start(mContext, 3, SingleCallActivity.mDobaVideodiamond, sharedPrefsUtil.getDiamond());
                        return;
                    }
                } else if (SingleCallActivity.mVideodiamond > sharedPrefsUtil.getDiamond()) {
                    MineRechargeGemDialogActivity.start(mContext, 3, SingleCallActivity.mVideodiamond, sharedPrefsUtil.getDiamond());
                    return;
                }
            }
        } else if (mFeeBean.isFormat_price() && isDobaProp && useTime == 0L && type == 2
                && SingleCallActivity.mDobaVideodiamond > sharedPrefsUtil.getDiamond()) {
            MineRechargeGemDialogActivity.start(mContext, 3, SingleCallActivity.mDobaVideodiamond, sharedPrefsUtil.getDiamond());
            return;
        }
        // Registers the chosen prop for this call; only response code 0 continues to the call.
        service.setChatProp2(packageId, propId, mRonyunID, type, type == 2 && mFeeBean.isFormat_price() ? 2 : 1, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> bean) {
                if (bean.getCode() == 0) {
                    SingleCallActivity.mPackageid = packageId;
                    SingleCallActivity.mPropid = propId;
                    // With diamonds, the minutes are balance divided by price, truncated, times
                    // 60; for example, balance 250 and price 100 give 2 * 60 = 120.
                    if (propId == 1001) {
                        if (type == 2) {
                            // The static isDobaProp, last written by DobaPropsSelectListener,
                            // chooses which video price is the divisor.
                            if (SingleCallActivity.isDobaProp) {
                                SingleCallActivity.mUsetime = sharedPrefsUtil.getDiamond()
                                        / TypeConversionUtil.stringToInteger(String.valueOf(SingleCallActivity.mDobaVideodiamond)) * 60L;
                            } else {
                                SingleCallActivity.mUsetime = sharedPrefsUtil.getDiamond()
                                        / TypeConversionUtil.stringToInteger(String.valueOf(SingleCallActivity.mVideodiamond)) * 60L;
                            }
                        } else {
                            SingleCallActivity.mUsetime = sharedPrefsUtil.getDiamond()
                                    / TypeConversionUtil.stringToInteger(String.valueOf(SingleCallActivity.mVoicediamond)) * 60L;
                        }
                    } else if (!isDobaProp) {
                        SingleCallActivity.mUsetime = SaveJsonUtil.getPropUsetimeById(mContext, propId);
                    }
                    // mType is written before startCallOrChat, so the call screen sees the type of
                    // the call being started.
                    SingleCallActivity.mType = type;
                    startCallOrChat(type);
                }
            }

            @Override
            public void onError(ApiException e) {
                WKToast.show(e.getDisplayMessage());
            }
        });
    }

    public final void sendCallRequest(int type) {
        // Package id -1 and prop id 0 register the call without any prop; code 0 then starts the
        // call.
        service.setChatProp2(-1, 0, mRonyunID, type, type == 2 && mFeeBean.isFormat_price() ? 2 : 1, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> bean) {
                if (bean.getCode() == 0) {
                    startCallOrChat(type);
                }
            }

            @Override
            public void onError(ApiException e) {
                WKToast.show(e.getDisplayMessage());
            }
        });
    }

    /**
     * Returns this, so it can be chained with the constructor before show().
     */
    public BloggerInfoDialog setService(AppApiRepository service) {
        this.service = service;
        return this;
    }

    /**
     * 清除当前用户的闪聊频率和禁止时间
     */
    public final void clearSpeedDatingFrequency() {
        String speedDatingConfJson = OtherManager.getInstance(mContext).getUserSpeedDatingConfJson();
        List speedDatingConfList;
        if (!TextUtils.isEmpty(speedDatingConfJson)) {
            speedDatingConfList = GsonUtils.getListFromGson(speedDatingConfJson, SpeedDatingConfBean.class);
        } else {
            speedDatingConfList = null;
        }
        if (speedDatingConfList != null && speedDatingConfList.size() > 0) {
            for (Object item : speedDatingConfList) {
                SpeedDatingConfBean bean = (SpeedDatingConfBean) item;
                // The local user id is stored as a string, so it is converted to an int before
                // comparing.
                if (bean.getUserid() == TypeConversionUtil.stringToInteger(sharedPrefsUtil.getUser_Id())) {
                    bean.setSpeedDatingFrequency(0);
                    bean.setForbidTime(0L);
                    OtherManager.getInstance(mContext).setUserSpeedDatingConfJson(GsonUtils.toJson(speedDatingConfList));
                    return;
                }
            }
        }
    }

    /**
     * 显示价格确认弹框；type 0 私聊，1 语音，2 视频
     */
    public final void showCallPriceDialog(int type) {
        SingleCallActivity.mVideodiamond = mFeeBean.getVideodiamond();
        SingleCallActivity.mVoicediamond = mFeeBean.getVoicediamond();
        mPriceHint = "";
        if (type == 0 && mFeeBean.getChatdiamond() > 0L) {
            mPriceHint = context.getString(R.string.s_xiegan_tiao,
                    Util.formatMoneyNotUnit(String.valueOf(mFeeBean.getChatdiamond())));
        } else if (type == 1 && mFeeBean.getVoicediamond() > 0L) {
            mPriceHint = context.getString(R.string.s_xiegan_min,
                    Util.formatMoneyNotUnit(String.valueOf(mFeeBean.getVoicediamond())));
        } else if (type == 2 && mFeeBean.getVideodiamond() > 0L) {
            mPriceHint = context.getString(R.string.s_xiegan_min,
                    Util.formatMoneyNotUnit(String.valueOf(mFeeBean.getVideodiamond())));
        }
        if (!TextUtils.isEmpty(mPriceHint)) {
            int id;
            if (mInfoBean != null && mInfoBean.getInfo() != null) {
                id = mInfoBean.getInfo().getId();
            } else {
                id = 0;
            }
            // A formatted video price is shown as a Doba price over 10; for example, a video price
            // of 30 gives mDobaVideodiamond 300 and the hint "300/10".
            if (mFeeBean.isFormat_price() && type == 2) {
                SingleCallActivity.mDobaVideodiamond = mFeeBean.getVideodiamond() * 10L;
                mPriceHint = SingleCallActivity.mDobaVideodiamond + "/10";
                new DobaChatBottomDialog(mContext, mPriceHint).setFeeInfo(type, mFeeBean, id)
                        .setListener(new DobaChatBottomDialog.OnDobaChatClickListener() {
                            @Override
                            public void onChatClick() {
                                if (type != 0) {
                                    checkPriceAndCall(type);
                                }
                            }
                        }).show();
            } else {
                // The dialog title uses the note name or nickname, as resolved by
                // UserInfoDataUtil.
                new ChatBottomDialog(mContext,
                        UserInfoDataUtil.getUserName(mInfoBean.getInfo().getNickname(), mInfoBean.getInfo().getNote_name()), mPriceHint)
                        .setFeeInfo(type, mFeeBean, id).setListener(new ChatBottomDialog.OnChatClickListener() {
                            @Override
                            public void onChatClick() {
                                if (type != 0) {
                                    checkPriceAndCall(type);
                                }
                            }
                        }).show();
            }
        } else if (type != 0) {
            checkPriceAndCall(type);
        }
    }

    /**
     * Shows the badge name above the tapped icon; negative offsets taken from the dp_8 and dp_1
     * dimens move it left and up.
     */
    public final void showPropPopup(View view, String propName) {
        new HuizhangExplainPopup(mContext, propName)
                .setPopupGravity(Gravity.TOP)
                .setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent))
                .setOffsetX(-context.getResources().getDimensionPixelOffset(R.dimen.dp_8))
                .setOffsetY(-context.getResources().getDimensionPixelOffset(R.dimen.dp_1))
                .showPopupWindow(view);
    }

    /**
     * Handles the prop list for one call type: it rebuilds the static list the call screen reads,
     * then either opens a selection dialog or pays with diamonds directly.
     */
    public class ConsumableFetchCallback implements AppApiRepository.ResultCallback<BaseBean<ConsumableItemBean>> {
        /**
         * The call type from checkPriceAndCall, passed on unchanged to startCallWithProp.
         */
        public final int callType;

        ConsumableFetchCallback(int callType) {
            this.callType = callType;
        }

        @Override
        public void onSuccess(BaseBean<ConsumableItemBean> bean) {
            if (bean.getCode() == 0) {
                // The list is static and shared with the call screen, so it is cleared here to
                // stop entries from an earlier call carrying over.
                if (SingleCallActivity.consumableItemDataBeanList == null) {
                    SingleCallActivity.consumableItemDataBeanList = new ArrayList<>();
                }
                SingleCallActivity.consumableItemDataBeanList.clear();
                if (bean.getData() != null) {
                    // For formatted video, the server's privacy prop comes first, with its count
                    // in minutes, for example cnt 3 giving 180 seconds; a diamond entry is added
                    // only when the server allows diamonds.
                    if (mFeeBean.isFormat_price() && callType == 2) {
                        SingleCallActivity.allow_diamond = bean.getData().isAllow_diamond();
                        if (bean.getData().getPrivacy_video_prop() != null) {
                            SingleCallActivity.mUsetime = bean.getData().getPrivacy_video_prop().getCnt() * 60L;
                            SingleCallActivity.consumableItemDataBeanList.add(bean.getData().getPrivacy_video_prop());
                        }
                        if (SingleCallActivity.allow_diamond) {
                            ConsumableItemBean.ConsumableItemDataBean consumableItemDataBean = new ConsumableItemBean.ConsumableItemDataBean();
                            consumableItemDataBean.setId(1001);
                            consumableItemDataBean.setPropid(1001);
                            consumableItemDataBean.setCnt(sharedPrefsUtil.getDiamond());
                            SingleCallActivity.consumableItemDataBeanList.add(consumableItemDataBean);
                        }
                    } else {
                        // In every other case a diamond entry (id and propid 1001, with the
                        // current balance as count) is always the first item.
                        ConsumableItemBean.ConsumableItemDataBean consumableItemDataBean = new ConsumableItemBean.ConsumableItemDataBean();
                        consumableItemDataBean.setId(1001);
                        consumableItemDataBean.setPropid(1001);
                        consumableItemDataBean.setCnt(sharedPrefsUtil.getDiamond());
                        SingleCallActivity.consumableItemDataBeanList.add(consumableItemDataBean);
                    }
                    // Props from the server's own list are added after the privacy and diamond
                    // entries.
                    if (bean.getData().getData() != null && bean.getData().getData().size() > 0) {
                        SingleCallActivity.consumableItemDataBeanList.addAll(bean.getData().getData());
                    }
                }
                if (mFeeBean.isFormat_price() && callType == 2) {
                    if (SingleCallActivity.consumableItemDataBeanList.size() > 0) {
                        new DobaSelectConsumableItemsDialog(mContext).setTitle(mContext.getString(R.string.choose_to_consume_props)).setDatas(SingleCallActivity.consumableItemDataBeanList, SingleCallActivity.mDobaVideodiamond, SingleCallActivity.isDobaVideo).setOnClickListener(new DobaPropsSelectListener()).show();
                    } else if (SingleCallActivity.allow_diamond) {
                        startCallWithProp(callType, 1001, 1001, false, 0);
                    }
                } else {
                    // A list holding only the diamond entry skips the dialog and pays with
                    // diamonds at once; two or more entries let the user choose.
                    if (SingleCallActivity.consumableItemDataBeanList.size() > 1) {
                        new SelectConsumableItemsDialog(mContext).setTitle(mContext.getString(R.string.select_video_props)).setDatas(SingleCallActivity.consumableItemDataBeanList).setOnClickListener(new PropsSelectListener()).show();
                    } else {
                        startCallWithProp(callType, 1001, 1001, false, 0);
                    }
                }
            }
        }

        @Override
        public void onError(ApiException e) {
            // A failed prop fetch shows the server message and no call is started.
            WKToast.show(e.getDisplayMessage());
        }

        /**
         * 抖币道具消耗时长选择
         */
        public class DobaPropsSelectListener implements DobaSelectConsumableItemsDialog.OnClickListener {
            @Override
            public boolean onOkClick(int packageid, int ridropsid, long doba, boolean isDobaProp, long usetime) {
                SingleCallActivity.isDobaProp = isDobaProp;
                SingleCallActivity.mDobaVideodiamond = doba;
                startCallWithProp(callType, packageid, ridropsid, isDobaProp, usetime);
                return true;
            }
        }

        /**
         * 道具选择
         */
        public class PropsSelectListener implements SelectConsumableItemsDialog.OnClickListener {
            @Override
            public boolean onOkClick(int packageid, int ridropsid) {
                startCallWithProp(callType, packageid, ridropsid, false, 0);
                return true;
            }
        }
    }

}
