/*
 * Shows one drift-bottle conversation and lets the current user reply to it with text, a photo or
 * a held-to-record voice clip. loadBottleDetail runs first. It fills bottleDetail and the
 * remaining-reply counters, and it switches the unlock overlay. On its first success it builds the
 * list, whose header shows the bottle's own post, and then loadChats fetches page 1. Older pages
 * are fetched when the list is scrolled to its top. Text is sent at once. Photos and voice go
 * through scheduleLoadChats, then uploadRunnable, then requestStsToken, then a repeating OSS
 * upload in uploadMediaAndSend that ends in sendChatMessage. The upload fields carry state between
 * these steps and are reset after a successful send.
 */
package com.jallalor.trimo.ui.driftbottle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.social.AppApiRepository;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.STSEntity;
import com.jallalor.networklib.bean.WishBottleChatListBean;
import com.jallalor.networklib.bean.WishBottleDetailBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.dialog.DriftBottleReportFeedbackDialog;
import com.jallalor.trimo.dialog.EducationalLevelConstellationDialog;
import com.jallalor.yyhj_lib.BaseActivity;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.util.AliOssUtil;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.L;
import com.jallalor.yyhj_lib.util.MediaPlayUtil;
import com.jallalor.yyhj_lib.util.PictureSelectorUtil;
import com.jallalor.yyhj_lib.util.TypeConversionUtil;
import com.jallalor.yyhj_lib.util.WKStringUtil;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;
import com.jallalor.yyhj_lib.widget.RoundImageView;
import com.jallalor.yyhj_lib.widget.WKToast;
import com.jallalor.yyhj_lib.widget.getactivity.PermissionCallback;
import com.jallalor.yyhj_lib.widget.view.roundview.RoundConstraintLayout;
import com.jallalor.yyhj_lib.widget.view.roundview.RoundLinearLayout;
import com.jallalor.yyhj_lib.widget.view.roundview.RoundTextView;

import io.rong.callkit.util.CallKitUtils;
import io.rong.imkit.manager.AudioPlayManager;
import io.rong.imkit.utils.PermissionCheckUtil;
import io.rong.imkit.utils.RongOperationPermissionUtils;
import io.rong.imlib.model.ConversationIdentifier;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.core.MediaPathResolver;

import androidx.annotation.NonNull;

import app.dialog.UnlockMessageDialog;

import app.media.VoiceRecordManager;

/**
 * Implements View.OnClickListener itself, so every clickable view registered in initView is routed
 * to onClick by its id.
 */
public class MyBottleMessageActivity extends BaseActivity implements View.OnClickListener{
    /**
     * The same list instance is handed to the adapter in setupChatList, so changes made here show
     * on screen only after the matching notify call. It is kept sorted by create_time, oldest
     * first.
     */
    private List<WishBottleChatListBean.WishBottleChatBeanBean> messages = new ArrayList<>();
    private WishBottleMessageAdapter adapter;
    RecyclerView chatRecyclerView;
    private ImageView headerAudioIcon;
    LinearLayoutManager layoutManager;
    AppApiRepository wishBottleApi;
    /**
     * Read from the "id" intent extra in initData and defaults to 0. It is used for the detail,
     * list, upload-send and unlock requests, although the send button and the unlock dialog pass
     * bottleDetail.getId() instead.
     */
    private int bottleId = 0;
    private WishBottleDetailBean bottleDetail;
    String inputText = "";
    private ArrayList<LocalMedia> selectedMedia;
    /**
     * Taken from the first picker result only. uploadMediaAndSend uploads this path for each
     * selected item index.
     */
    private String selectedMediaPath; // 选中图片路径
    /**
     * Chooses the branch in uploadMediaAndSend. It is set right before each scheduleLoadChats
     * call, so it always describes the most recent picked or recorded media.
     */
    private int messageType = 0; // 消息类型(0图片1语音)
    /**
     * Makes setupChatList run only on the first successful detail load. Later reloads, after an
     * unlock or when a counter reaches zero, then do not add a second header or scroll listener.
     */
    boolean firstLoad = true;
    private RoundConstraintLayout bottomLayout;
    private RoundLinearLayout unlockLayout;
    private EducationalLevelConstellationDialog reportDialog;
    SharedManager sharedManager;
    private EditText contentInput;
    private TextView sendButton;
    private TextView unlockButton;
    private TextView unlockHintView;
    private ImageView microphoneButton;
    private String recordedVoicePath; // 录音本地路径
    OSS ossClient; // OSS客户端
    /**
     * Set from the recorder callback. It becomes the tail of the uploaded voice file name, and the
     * displayed seconds are later parsed back from that tail in the header and in the rows.
     */
    public static long voiceDuration;
    private String uploadedVoiceUrl; // 上传成功后的语音地址
    private float touchStartY; // 触摸起始值（用于语音上滑取消）
    private String currentAudioUrl; // 当前播放的音频地址
    boolean cancelRecording; // 取消录音标识（用于上滑取消）
    /**
     * Remaining replies for the owner and the picker, copied from the detail response.
     * sendChatMessage lowers the current side's counter by one on each successful send, and at 0
     * it reloads the detail so the unlock overlay appears.
     */
    private int ownerLeftCount = 0;
    private int pickerLeftCount = 0;
    // 触摸事件监听器
    private View.OnTouchListener voiceTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // 70 dp converted to pixels. At density 3.0 this is 210 px, so the finger must move
            // more than 210 px above the press point to cancel.
            float pxSlide = 70 * v.getContext().getResources().getDisplayMetrics().density;
            L.e("ssphunhun", "onTouch event.getAction() = "+event.getAction());
            String permissions[] = {
                    android.Manifest.permission.RECORD_AUDIO
            };
            // Without the record permission, a press only requests it with request code 100 and
            // returns. Recording therefore never starts from that gesture.
            if (!PermissionCheckUtil.checkPermissions(v.getContext(), permissions)) {
                if ((event.getAction()==MotionEvent.ACTION_DOWN)) {
                    PermissionCheckUtil.requestPermissions(MyBottleMessageActivity.this, permissions, 100);
                    return true;
                }
            }
            // A fresh, empty identifier is passed to startRecord because this screen is not tied
            // to an IM conversation.
            ConversationIdentifier cid = new ConversationIdentifier();
            // 触摸时触发
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Stops any clip playing through the IM audio player so that playback does not run
                // during recording.
                if (AudioPlayManager.getInstance().isPlaying()) {
                    AudioPlayManager.getInstance().stopPlay();
                }

                // When another call or recording holds the audio hardware, a toast is shown and
                // the press is consumed without starting a recorder.
                if (RongOperationPermissionUtils.isOnRequestHardwareResource()){
                    WKToast.show(v.getContext().getResources().getString(R.string.rc_voip_occupying));
                    return true;
                }

                // callbackEnabled stays false until the delayed result callback below sets it.
                VoiceRecordManager.getInstance().callbackEnabled = false;
                // 开始录音
                VoiceRecordManager.getInstance().startRecord(v.getRootView(), cid);
                // The press position is the reference for both slide checks below. cancelRecording
                // starts false on every new press.
                touchStartY = event.getY();
                cancelRecording = false;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) { // 手指滑动时触发
                // 向上滑动：按下Y值与移动Y值大于pxSlide
                if (touchStartY-event.getY() > pxSlide && !cancelRecording) {
                    VoiceRecordManager.getInstance().willCancelRecord();
                    cancelRecording = true;
                    // 向下滑动：移动Y值与按下Y值小于pxSlide，向下滑需要针对取消录音进行过滤哦
                } else if (event.getY()-touchStartY > -pxSlide && cancelRecording) {
                    VoiceRecordManager.getInstance().continueRecord();
                    cancelRecording = false;
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) { // 手指离开时触发
                // 停止录音
                VoiceRecordManager.getInstance().stopRecord();
                // Only a valid recording leads to an upload. An invalid one, such as a cancelled
                // or too-short clip, clears the stored path instead.
                if (VoiceRecordManager.getInstance().isRecordValid()) {
                    // After a 500 ms wait the result callback is switched on and the finish
                    // listener is attached. That listener records type 1, the duration and the
                    // file, then schedules the upload.
                    microphoneButton.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            VoiceRecordManager.getInstance().callbackEnabled = true;
                            VoiceRecordManager.getInstance().setOnRecordFinishedListener(new VoiceRecordManager.OnRecordFinishedListener() {
                                @Override
                                public void onRecordFinished(String filePath, int duration) {
                                    messageType = 1;
                                    voiceDuration = duration;
                                    recordedVoicePath = filePath;
                                    scheduleLoadChats();
                                }
                            });
                        }
                    }, 500);
                } else {
                    // Clearing the path keeps a later voice upload from picking up a file left
                    // over from an earlier recording.
                    recordedVoicePath = "";
                }
            }
            // 状态改变消费事件
            return true;
        }
    };
    private int ownerReplyCount = 0;
    private int idonReply = 0;
    /**
     * The single animation shared by the header and every row. Starting a new playback stops the
     * running one and replaces it.
     */
    private AnimationDrawable voiceAnimation = null;
    /**
     * Starts true so that the scroll listener cannot fetch more before the first page has
     * finished. It goes back to false in the delayed runnable after a page arrives, or at once on
     * any empty, failed or error result.
     */
    private boolean loadingChats = true; // 正在加载数据
    private int pageSize = 5;
    /**
     * Data index of the row whose voice was last tapped, or -1. The adapter adds the one header to
     * it when it refreshes that row.
     */
    private int playingPosition = -1; // 当前播放的音频位置
    /**
     * Comes from the server's isMore flag and is set only when a non-empty page arrives, so an
     * empty page leaves the previous value in place.
     */
    private boolean hasMore = false;
    /**
     * Must run after bottleDetail is filled, because createHeaderView reads it once, at build
     * time. It wires the list to the shared messages list, attaches the header and requests page
     * 1.
     */
    private void setupChatList(List<WishBottleChatListBean.WishBottleChatBeanBean> messages) {
        // 初始化控件
        chatRecyclerView = findViewById(R.id.recyclerview);
        // 滚动监听
        chatRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 滚动到顶部时触发加载更多
                if (!loadingChats && !recyclerView.canScrollVertically(-1)) {
                    if (hasMore) { // 确保还有更多数据
                        loadMoreData();
                    }
                }
            }
        });
        layoutManager = new LinearLayoutManager(mContext);
        chatRecyclerView.setLayoutManager(layoutManager);
        adapter = new WishBottleMessageAdapter(messages);
        // 添加头视图
        adapter.addHeaderView(createHeaderView());
        chatRecyclerView.setAdapter(adapter);
        loadChats(1, bottleId); // 初始加载第一页聊天列表
    }


    /**
     * Builds the bottle's original post from bottleDetail. It shows either a voice bubble, or the
     * text with at most the first image. The view is created once, so later changes to
     * bottleDetail do not refresh it.
     */
    public final View createHeaderView() {
        // 创建头视图
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.layout_bottle_header_message, null);
        // 角色头像
        RoundImageView riv_avatar = headerView.findViewById(R.id.riv_avatar);
        // 角色昵称
        TextView tv_nickname = headerView.findViewById(R.id.tv_nickname);
        // 角色内容
        TextView tv_content = headerView.findViewById(R.id.tv_content);
        // 角色图片
        RoundImageView pentagram_img = headerView.findViewById(R.id.riv_image);
        pentagram_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first image is previewed, matching the single image shown in the
                // header.
                if (bottleDetail != null && bottleDetail.getContent() != null &&
                        bottleDetail.getContent().getImages() != null && bottleDetail.getContent().getImages().size() > 0) {
                    PictureSelectorUtil.showPhotoViewPreview(mContext, bottleDetail.getContent().getImages().get(0),
                            0, false);
                }
            }
        });
        // 语音
        LinearLayout ll_voice_second = headerView.findViewById(R.id.ll_voice_second);
        headerAudioIcon = headerView.findViewById(R.id.iv_audio);
        TextView tv_voice_second = headerView.findViewById(R.id.tv_voice_second);
        ll_voice_second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottleDetail != null && bottleDetail.getContent() != null) {
                    String audioUrl = bottleDetail.getContent().getAudio();
                    if (!TextUtils.isEmpty(audioUrl)) {
                        // 重置之前播放的项图标
                        if (playingPosition != -1 && adapter != null) {
                            adapter.notifyItemChanged(playingPosition + adapter.getHeaderLayoutCount());
                        }
                        MediaPlayer mediaPlayer = new MediaPlayer();
                        mediaPlayer.reset();
                        try {
                            mediaPlayer.setDataSource(audioUrl);
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                        mediaPlayer.prepareAsync();
                        mediaPlayer.release();
                        currentAudioUrl = audioUrl;
                        // View type 2 selects the receive-style drawables for the header icon.
                        playVoiceWithAnimation(2, audioUrl, headerAudioIcon);
                    }
                }
            }
        });
        // 时间
        TextView tv_time = headerView.findViewById(R.id.tv_time);
        if (bottleDetail != null) {
            // 设置头像
            GlideImageLoad.loadHeadImage(mContext, bottleDetail.getOwner_avatar(), riv_avatar);
            tv_nickname.setText(bottleDetail.getOwner_name());
            tv_time.setText(bottleDetail.getCreate_time());
            if (bottleDetail.getContent() != null) {
                CommonHelper.setViewVisibility(tv_content, View.VISIBLE);
                String content = bottleDetail.getContent().getText();
                String audio = bottleDetail.getContent().getAudio();
                // 图片处理
                List<String> images = bottleDetail.getContent().getImages();
                // A post with audio shows only the voice bubble. Otherwise it shows the text, plus
                // the first image when there is one.
                if (TextUtils.isEmpty(audio)) {
                    CommonHelper.setViewVisibility(ll_voice_second, View.GONE);
                    tv_content.setText(content);
                    if (images != null && !images.isEmpty()) {
                        CommonHelper.setViewVisibility(pentagram_img, View.VISIBLE);
                        GlideImageLoad.loadNormalPicture(mContext, images.get(0), pentagram_img);
                    } else {
                        CommonHelper.setViewVisibility(pentagram_img, View.GONE);
                    }
                } else {
                    // 隐藏文本内容
                    CommonHelper.setViewVisibility(tv_content, View.GONE);
                    // 隐藏图片
                    CommonHelper.setViewVisibility(pentagram_img, View.GONE);
                    // 显示语音
                    CommonHelper.setViewVisibility(ll_voice_second, View.VISIBLE);
                    // The seconds are read from the audio URL between the last "-" and the last
                    // ".". For example, ".../guid-15.aac" gives 15. Any parsing or substring
                    // failure is caught and leaves 0, which shows as 0″.
                    long duration = 0;
                    try {
                        duration = TypeConversionUtil.stringToInteger(audio.substring(audio.lastIndexOf("-")+1,
                                audio.lastIndexOf(".")));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    tv_voice_second.setText(duration+"″");
                }
            }
        }
        return headerView;
    }
    /**
     * Called from the report dialog's selection listener, so reportDialog already exists when it
     * is dismissed here. The feedback dialog is then shown in its place.
     */
    private void showReportFeedbackDialog() {
        reportDialog.dismiss();
        DriftBottleReportFeedbackDialog dialog = new DriftBottleReportFeedbackDialog(mContext);
        dialog.show();
    }
    /**
     * 解锁更多消息
     */
    public final void unlockChatMessage(int bottleId) {
        if (wishBottleApi != null) {
            wishBottleApi.unlockWishBottleChat(bottleId, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
                @Override
                public void onSuccess(BaseBean<Void> result) {
                    if (result.isStatu()) {
                        loadBottleDetail();
                    }
                }

                @Override
                public void onError(ApiException e) {
                    WKToast.show(e.getDisplayMessage());
                }
            });
        }
    }

    // 播放远程音频
    public final void playRemoteAudio(String audioUrl) {
        MediaPlayUtil.getInstance(mContext).playUrlMedia(audioUrl);
    }
    /**
     * viewType 0 is a left (received) row, 1 is a right (own) row and 2 is the header. The
     * listeners are replaced on the shared player on every call, so only the most recently tapped
     * view is reset when playback ends.
     */
    public final void playVoiceWithAnimation(int viewType,String audioUrl,ImageView imageView) {
        MediaPlayUtil.getInstance(mContext).setOnPlayOverListener(new MediaPlayUtil.onPlayOverListener() {
            @Override
            public void playOver(MediaPlayer mp) {
                if (viewType == 0) {
                    imageView.setImageResource(R.mipmap.rc_voice_receive_black_play3);
                } else if (viewType == 1){
                    imageView.setImageResource(R.drawable.rc_voice_send_play3);
                } else {
                    imageView.setImageResource(R.drawable.rc_voice_receive_play3);
                }
            }
        });
        // The animation starts only once the clip is prepared, so the icon stays still while the
        // audio loads.
        MediaPlayUtil.getInstance(mContext).setOnPlayPreparedListener(new MediaPlayUtil.onPlayPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (voiceAnimation != null) {
                    voiceAnimation.start();
                }
                MediaPlayUtil.getInstance(mContext).playStop();
                MediaPlayUtil.getInstance(mContext).start();
            }
        });
        // Stops the previous icon's animation. That view keeps its current frame until its row is
        // rebound or its icon is reset.
        if (voiceAnimation != null && voiceAnimation.isRunning()) {
            voiceAnimation.stop();
        }
        if (viewType == 0) {
            voiceAnimation = (AnimationDrawable) mContext.getResources().getDrawable(R.drawable.rc_an_voice_receive_black);
        } else if (viewType == 1){
            voiceAnimation = (AnimationDrawable) mContext.getResources().getDrawable(R.drawable.rc_an_voice_send);
        } else {
            voiceAnimation = (AnimationDrawable) mContext.getResources().getDrawable(R.drawable.rc_an_voice_receive);
        }

        // A new drawable is fetched for each call and set on the tapped view before playback
        // begins, so the prepared listener above animates this view.
        imageView.setImageDrawable(voiceAnimation);
        MediaPlayUtil.getInstance(mContext).playUrlMedia(audioUrl);
    }
    /**
     * Page 1 replaces the list and any other page is appended. Both are sorted by create_time.
     * Scrolling, hasMore, notifyDataSetChanged and clearing loadingChats all happen in a runnable
     * posted 1000 ms later, and during that time loadingChats blocks further load-more.
     */
    public final void loadChats(int page, int bottleId) {
        // 设置加载状态
        loadingChats = true;
        // 显示加载进度条
        showLoadingProgressDialog();
        if (wishBottleApi != null) {
            wishBottleApi.getWishBottleChatList(page, bottleId, new AppApiRepository.ResultCallback<BaseBean<WishBottleChatListBean>>() {
                @Override
                public void onSuccess(BaseBean<WishBottleChatListBean> result) {
                    if (result.isStatu()) {
                        WishBottleChatListBean data = result.getData();
                        if (data != null) {
                            if (data.getList() != null && data.getList().size() > 0) {
                                if (page == 1) {
                                    // PAGE holds the last page number that returned data. Page 1
                                    // resets it, each non-empty later page adds one, and
                                    // loadMoreData asks for PAGE + 1.
                                    PAGE = 1; // 重置页码
                                    messages.clear(); // 清空数据源
                                    messages.addAll(data.getList());
                                    // 添加数据源排序
                                    Collections.sort(messages, new Comparator<WishBottleChatListBean.WishBottleChatBeanBean>() {
                                        @Override
                                        public int compare(WishBottleChatListBean.WishBottleChatBeanBean o1, WishBottleChatListBean.WishBottleChatBeanBean o2) {
                                            return o1.getCreate_time().compareTo(o2.getCreate_time());
                                        }
                                    });
                                    // 滚动到最后一条消息
                                    int lastItemPosition = messages.size()-1 < 0 ? messages.size() : messages.size()-1;
                                    if (chatRecyclerView != null) {
                                        int finalLastItemPosition = lastItemPosition;
                                        chatRecyclerView.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                loadingChats = false;
                                                dissprogressDialog();
                                                hasMore = data.isMore();
                                                chatRecyclerView.scrollToPosition(finalLastItemPosition);
                                                if (adapter != null) {
                                                    adapter.notifyDataSetChanged();
                                                }
                                            }
                                        }, 1000);
                                    }
                                } else {
                                    PAGE += 1;
                                    messages.addAll(data.getList());
                                    // 添加数据源排序
                                    Collections.sort(messages, new Comparator<WishBottleChatListBean.WishBottleChatBeanBean>() {
                                        @Override
                                        public int compare(WishBottleChatListBean.WishBottleChatBeanBean o1, WishBottleChatListBean.WishBottleChatBeanBean o2) {
                                            // Locally sent messages have no time yet and stay last.
                                            boolean e1 = TextUtils.isEmpty(o1.getCreate_time());
                                            boolean e2 = TextUtils.isEmpty(o2.getCreate_time());
                                            if (e1 != e2) {
                                                // Example: if o1 has no time and o2 does, this
                                                // returns 1 and o1 sorts after o2. Two untimed
                                                // messages fall through to the string compare, which
                                                // returns 0 for two empty strings.
                                                return e1 ? 1 : -1;
                                            }
                                            return o1.getCreate_time().compareTo(o2.getCreate_time());
                                        }
                                    });
                                    // Example: a page of 5 older messages gives position 8. This
                                    // is the position scrolled to after the older items are merged
                                    // in.
                                    int lastItemPosition = data.getList().size() +2 +1;
                                    if (chatRecyclerView != null) {
                                        chatRecyclerView.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                loadingChats = false;
                                                dissprogressDialog();
                                                hasMore = data.isMore();
                                                chatRecyclerView.scrollToPosition(lastItemPosition);
                                                if (adapter != null) {
                                                    adapter.notifyDataSetChanged();
                                                }
                                            }
                                        }, 1000);
                                    }
                                }
                            } else {
                                // An empty page, missing data or a false status each end the load
                                // at once, without changing PAGE or hasMore.
                                loadingChats = false;
                                dissprogressDialog();
                            }
                        } else {
                            loadingChats = false;
                            dissprogressDialog();
                        }
                    } else {
                        loadingChats = false;
                        dissprogressDialog();
                    }
                }

                @Override
                public void onError(ApiException e) {
                    loadingChats = false;
                    dissprogressDialog();
                    WKToast.show(e.getDisplayMessage());
                }
            });
        }
    }
    /**
     * Sends text, an audio URL and image URLs together. On success it clears the upload state,
     * resets the recorder, charges one reply to the current side and appends a local copy of the
     * message. The input is cleared, the keyboard closed and the progress dialog dismissed even
     * when the status is false.
     */
    public final void sendChatMessage(int bottleId, String content, String audio, List<String> images) {
        if (wishBottleApi != null) {
            wishBottleApi.sendWishBottleChat(bottleId, content, audio, images, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
                @Override
                public void onSuccess(BaseBean<Void> result) {
                    if (result.isStatu()) {
                        recordedVoicePath = "";
                        uploadedVoiceUrl = "";
                        uploadedImageCount = 0;
                        selectedMedia = null;
                        VoiceRecordManager.getInstance().resetRecord();
                        // 本地更新消耗解锁次数
                        if (bottleDetail != null) {
                            // The user counts as the owner when the stored user id equals owner_id
                            // written as a string. Everyone else counts as the picker.
                            if (sharedManager.getUser_Id().equals(String.valueOf(bottleDetail.getOwner_id()))) {
                                ownerLeftCount -= 1;
                                if (ownerLeftCount == 0) { // 等待回复
                                    loadBottleDetail();
                                }
                            } else {
                                pickerLeftCount -= 1;
                                if (pickerLeftCount == 0) { // 等待回复
                                    loadBottleDetail();
                                }
                            }
                        }
                        // 本地更新消息
                        if (messages != null) {
                            String userId = sharedManager.getUser_Id(); // 当前用户
                            // The images are copied into a new list because uploadedImageUrls, the
                            // list usually passed in, is cleared 500 ms later. The copy keeps the
                            // shown message's images.
                            WishBottleChatListBean.WishBottleChatBeanBean.ContentBean contentBean = new WishBottleChatListBean.WishBottleChatBeanBean.ContentBean(content, audio, images == null ? null : new ArrayList<>(images));
                            // The local copy has an empty create_time. Its time label is therefore
                            // hidden, and later-page sorts keep it after all timed messages.
                            WishBottleChatListBean.WishBottleChatBeanBean chatBean = new WishBottleChatListBean.WishBottleChatBeanBean(userId, "", contentBean);
                            messages.add(chatBean);
                            int lastItemPosition = messages.size()-1;
                            if (chatRecyclerView != null) {
                                chatRecyclerView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        uploadedImageUrls.clear();
                                        // 滚动到底部
                                        chatRecyclerView.scrollToPosition(lastItemPosition);
                                    }
                                }, 500);
                            }
                            if (adapter != null) {
                                // The insert is reported at the data index plus the header count.
                                // For example, a 7th message at index 6 is reported at adapter
                                // position 7.
                                adapter.notifyItemInserted(lastItemPosition + adapter.getHeaderLayoutCount());
                            }
                        }
                    }
                    // 清空输入框
                    contentInput.setText("");
                    // 收起软键盘
                    CallKitUtils.closeKeyBoard(MyBottleMessageActivity.this, contentInput);
                    dissprogressDialog();
                }

                @Override
                public void onError(ApiException e) {
                    dissprogressDialog();
                    WKToast.show(e.getDisplayMessage());
                }
            });
        }
    }
    private void openPhotoPicker() {
        // Allows one image and passes the previous selection in as preselected. A non-empty result
        // sets the image type and starts the delayed upload, while cancelling changes nothing.
        PictureSelectorUtil.showPictureSelectorPhotoAlbumOfImage(mContext, 1, selectedMedia, new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                if (result != null && !result.isEmpty()) {
                    selectedMedia = result;
                    selectedMediaPath = MediaPathResolver.resolvePath(result.get(0));
                    // 消息类型：图片
                    messageType = 0;
                    // 开启上传流程
                    scheduleLoadChats();
                }
            }

            @Override
            public void onCancel() {

            }
        }, true);
    }
    /**
     * Created during field initialisation, so it is bound to the looper of the thread that builds
     * the activity. onDestroy removes its pending upload.
     */
    private final Handler handler = new Handler();
    private final Runnable uploadRunnable = new Runnable() {
        @Override
        public void run() {
            // Shows the sending dialog before the token request. Every later failure path in the
            // chain dismisses it.
            showLoadingProgressDialog(mContext.getString(R.string.message_sending_please_hold_on));
            // The OSS client is created on the first upload only. Later uploads reuse it and
            // refresh its STS credentials first.
            requestStsToken(); // 获取凭证后执行上传流程
        }
    };

    /**
     * Posts the upload 500 ms later. A second call within that window queues a second run rather
     * than replacing the first.
     */
    public final void scheduleLoadChats() {
        handler.postDelayed(uploadRunnable, 500); // 500ms延迟
    }

    /**
     * A token is accepted only when the code is 0 and the data is non-null. The first accepted
     * token builds the client, which also resets the upload state. Later tokens only swap the
     * credentials before the upload continues.
     */
    private void requestStsToken() {
        wishBottleApi.getOssToken2(new AppApiRepository.ResultCallback<BaseBean<STSEntity>>() {
            @Override
            public void onSuccess(BaseBean<STSEntity> result) {
                if (result.getCode() == 0 && result.getData() != null) {
                    if (ossClient == null) {
                        createOssClient(result.getData().getAccessKeyId(), result.getData().getAccessKeySecret(), result.getData().getSecurityToken());
                    } else {
                        ossClient.updateCredentialProvider(new OSSStsTokenCredentialProvider(result.getData().getAccessKeyId(), result.getData().getAccessKeySecret(), result.getData().getSecurityToken()));
                    }
                    uploadMediaAndSend(); // 凭证获取成功执行上传流程
                } else {
                    dissprogressDialog();
                }
            }
            @Override
            public void onError(ApiException e) {
                dissprogressDialog();
                showToast(e.getDisplayMessage());
            }
        });
    }
    /**
     * Public URLs of the images uploaded for the pending message. It is cleared by createOssClient
     * and, after a successful send, by the delayed runnable in sendChatMessage.
     */
    private List<String> uploadedImageUrls = new ArrayList<>(); // 图片地址数组
    private int uploadedImageCount = 0; // 已上传图片数量
    /**
     * Repeats itself through the upload callback. Each successful put records its URL and calls
     * this method again, until every image is counted or a voice URL exists, and then the message
     * is sent. A failed put stops the chain and leaves the counters as they were.
     */
    private void uploadMediaAndSend() {
        String filePath;
        String fileName;
        if (messageType == 0) {
            if (selectedMedia != null && selectedMedia.size() > 0) {
                // 图片上传完成
                if (uploadedImageCount >= selectedMedia.size()) {
                    inputText = contentInput.getText().toString();
                    sendChatMessage(bottleId, inputText, uploadedVoiceUrl, uploadedImageUrls);
                    return;
                }
                filePath = selectedMediaPath;
                int pictureWidth = selectedMedia.get(uploadedImageCount).getWidth();
                int pictureHeight = selectedMedia.get(uploadedImageCount).getHeight();
                String randomSeconds = WKStringUtil.getGUID();
                // The name carries the pixel size after the GUID. For example, a 1080x1920 photo
                // gives "<guid>-1080x1920" before the extension is added.
                fileName = randomSeconds + "-" + pictureWidth + "x" + pictureHeight;
            } else {
                dissprogressDialog();
                return;
            }
        } else {
            // A voice URL that is already uploaded is sent straight away. sendChatMessage clears
            // it only after a successful send.
            if (!TextUtils.isEmpty(uploadedVoiceUrl)) {
                inputText = contentInput.getText().toString();
                sendChatMessage(bottleId, inputText, uploadedVoiceUrl, uploadedImageUrls);
                return;
            }
            filePath = recordedVoicePath;
            String randomSeconds = WKStringUtil.getGUID();
            // The duration is the last "-" part of the name. For example, 12 seconds gives
            // "<guid>-12" plus the extension, and this is the part the header and rows parse back.
            fileName = randomSeconds + "-" + voiceDuration;
        }
        // 文件后缀名
        String ossObject = filePath.lastIndexOf(".") > filePath.lastIndexOf("/") ? filePath.substring(filePath.lastIndexOf(".")) : "";
        String OssObjectName = AliOssUtil.getOSSPhotosObjectKey()+fileName+ossObject;
        // The stored URL is built from the upload base and the object key rather than read from
        // the upload result.
        String OssUploadUrl = AliOssUtil.getOSSUploadUrl()+OssObjectName;
        PutObjectRequest put = new PutObjectRequest(AliOssUtil.getOSSBucketName(), OssObjectName, filePath);
        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                L.e("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });
        ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                L.e("PutObject", "UploadSuccess");

                L.e("ETag", result.getETag());
                L.e("RequestId", result.getRequestId());
                if (messageType == 0) {
                    uploadedImageCount += 1;
                    uploadedImageUrls.add(OssUploadUrl);
                } else {
                    uploadedVoiceUrl = OssUploadUrl;
                }
                uploadMediaAndSend();
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                dissprogressDialog();
                String info = "";
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                    info = "clientExcepion = " + clientExcepion.getMessage() + ". ";
                }
                if (serviceException != null) {
                    // 服务异常
                    info = info + "serviceException ErrorCode = " + serviceException.getErrorCode()
                            + ", RequestId = " + serviceException.getRequestId()
                            + ", HostId = " + serviceException.getHostId()
                            + ", RawMessage = " + serviceException.getRawMessage() + ".";
                }
                L.e("OSSFailureTag", getString(R.string.description_failed_to_upload_aliyun_oss)+info);
                showToast(getString(R.string.description_failed_to_upload_aliyun_oss)+info);
            }
        });
    }

    /**
     * Resets the upload state and builds the client with 15-second connection and socket timeouts,
     * up to 5 concurrent requests and 2 retries. The application context lets the client outlive
     * this activity's context.
     */
    private void createOssClient(String accessKeyId, String accessKeySecret, String securityToken) {
        uploadedVoiceUrl = "";
        uploadedImageCount = 0;
        uploadedImageUrls.clear();
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret,securityToken);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次
        ossClient = new OSSClient(mContext.getApplicationContext(), AliOssUtil.getOSSEndPoint(), credentialProvider,conf);
    }

    /**
     * Fetches the current PAGE again.
     */
    private void reloadChats() {
        loadChats(PAGE, bottleId);
    }
    /**
     * Asks for the page after the last one that returned data.
     */
    public final void loadMoreData() {
        loadChats(PAGE + 1, bottleId);
    }
    /**
     * Posts the list-update event on every successful status. It then refreshes bottleDetail, the
     * counters, the input hint and the unlock overlay for whichever side the user is on. On the
     * very first success it builds the chat list.
     */
    public final void loadBottleDetail() {
        if (wishBottleApi != null) {
            wishBottleApi.getWishBottleDetail(bottleId, new AppApiRepository.ResultCallback<BaseBean<WishBottleDetailBean>>() {
                @Override
                public void onSuccess(BaseBean<WishBottleDetailBean> result) {
                    if (result.isStatu()) {
                        EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.UPDATE_DRIFT_BOTTLE_LIST_DATA));
                        bottleDetail = result.getData();
                        if (bottleDetail != null) {
                            // 隐藏发送布局
                            CommonHelper.setViewVisibility(bottomLayout, bottleDetail.getPicker_id() == 0 ? View.GONE : View.VISIBLE);
                            // 计数
                            ownerLeftCount = bottleDetail.getOwner_left_count();
                            pickerLeftCount = bottleDetail.getPicker_left_count();
                            int freeCount = bottleDetail.getFree_count();
                            int unlockPrice = bottleDetail.getUnlock_price();
                            int unlockCount = bottleDetail.getUnlock_count();
                            contentInput.setHint(mContext.getString(R.string.drift_bottle_can_free_reply_s, String.valueOf(freeCount)));
                            // 判断用户是创建者还是捡起者
                            if (sharedManager.getUser_Id().equals(String.valueOf(bottleDetail.getOwner_id()))) { // 创建者
                                // The overlay appears only when the current side has no replies
                                // left. The unlock button shows the price and the count, and the
                                // hint shows the free count.
                                if (bottleDetail.getOwner_left_count() == 0) { // 等待回复
                                    CommonHelper.setViewVisibility(unlockLayout, View.VISIBLE);
                                    unlockButton.setText(mContext.getString(R.string.unlock_s_diamonds_s_pieces, String.valueOf(unlockPrice), String.valueOf(unlockCount)));
                                    unlockHintView.setText(mContext.getString(R.string.drift_bottle_can_free_reply_s, String.valueOf(freeCount)));
                                    // Touches that its children, such as the unlock button, do not
                                    // handle are consumed here, so they never reach the input or
                                    // buttons behind the overlay.
                                    unlockLayout.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View v, MotionEvent event) {
                                            return true;
                                        }
                                    });
                                } else {
                                    CommonHelper.setViewVisibility(unlockLayout, View.GONE);
                                }
                            } else { // 捡起者
                                if (bottleDetail.getPicker_left_count() == 0) { // 等待回复
                                    CommonHelper.setViewVisibility(unlockLayout, View.VISIBLE);
                                    unlockButton.setText(mContext.getString(R.string.unlock_s_diamonds_s_pieces, String.valueOf(unlockPrice), String.valueOf(unlockCount)));
                                    unlockHintView.setText(mContext.getString(R.string.drift_bottle_can_free_reply_s, String.valueOf(freeCount)));
                                    unlockLayout.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View v, MotionEvent event) {
                                            return true;
                                        }
                                    });
                                } else {
                                    CommonHelper.setViewVisibility(unlockLayout, View.GONE);
                                }
                            }
                            if (firstLoad) {
                                firstLoad = false;
                                // 初始化聊天列表
                                setupChatList(messages);
                            }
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
     * The reason dialog is created once in mode 2 and reused. Picking any reason moves on to the
     * feedback dialog.
     */
    private void showReportDialog() {
        if (reportDialog == null) {
            reportDialog = new EducationalLevelConstellationDialog(mContext).setMode(2)
                    .setListener(new EducationalLevelConstellationDialog.OnSelectListener() {
                        @Override
                        public void onSelected(String name, int id) {
                            showReportFeedbackDialog();
                        }
                    });
        }
        reportDialog.show();
    }

    /**
     * The bottle id travels as the "id" extra, which initData reads back with a default of 0.
     */
    public static void start(Context context, int id) {
        Intent intent = new Intent(context, MyBottleMessageActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    public int setContentView() {
        return R.layout.activity_my_bottle_message;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The repository is registered as a lifecycle observer of this activity before any request
        // is made.
        wishBottleApi = new AppApiRepository();
        getLifecycle().addObserver(wishBottleApi);
        sharedManager = SharedManager.getInstance(mContext);
        bottleId = getIntent().getIntExtra("id", 0);
    }

    /**
     * The text watcher reads sendButton, which is assigned further down. It only runs on later
     * edits, by which time the field is set. loadBottleDetail then starts the chain that builds
     * the list.
     */
    @Override
    public void initView() {
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_report).setOnClickListener(this);
        bottomLayout = findViewById(R.id.rcl_bottom);
        unlockLayout = findViewById(R.id.rll_unlock);
        contentInput = findViewById(R.id.et_content);
        contentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button is enabled, with its active colours, only while the input has at
                // least one character.
                if (s.length() > 0) {
                    sendButton.setEnabled(true);
                    sendButton.setTextColor(mContext.getColor(R.color.white));
                    sendButton.setBackground(mContext.getDrawable(R.drawable.shape_c2a38f_100radius_bg));
                } else {
                    sendButton.setEnabled(false);
                    sendButton.setTextColor(mContext.getColor(R.color.color_808275));
                    sendButton.setBackground(mContext.getDrawable(R.drawable.shape_cbc8c2_100radius_bg));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        sendButton = findViewById(R.id.tv_send);
        sendButton.setOnClickListener(this);
        unlockButton = findViewById(R.id.tv_unlock);
        unlockButton.setOnClickListener(this);
        unlockHintView = findViewById(R.id.tv_unlock_hint);
        findViewById(R.id.iv_camera).setOnClickListener(this);
        microphoneButton = findViewById(R.id.iv_microphone);
        microphoneButton.setOnTouchListener(voiceTouchListener);
        loadBottleDetail();
        // Asks for storage and record permissions up front. The granted callback does nothing
        // beyond the base behaviour.
        XXPermissions.with(this)
                .permission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)//相册
                .permission(android.Manifest.permission.RECORD_AUDIO)
                .request(new PermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        super.onGranted(permissions, all);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.tv_send) {
            if (bottleDetail != null) {
                inputText = contentInput.getText().toString();
                if (TextUtils.isEmpty(inputText)) {
                    WKToast.show(mContext.getString(R.string.please_input_audio));
                    return;
                }
                // Besides the typed text, this also sends whatever uploadedVoiceUrl and
                // uploadedImageUrls hold at that moment.
                sendChatMessage(bottleDetail.getId(), inputText, uploadedVoiceUrl, uploadedImageUrls);
            }
        } else if (v.getId() == R.id.tv_report) {
            showReportDialog();
        } else if (v.getId() == R.id.tv_unlock) {
            if (bottleDetail != null) {
                int unlockPrice = bottleDetail.getUnlock_price();
                int unlockCount = bottleDetail.getUnlock_count();
                // Confirms the price and count first, and the unlock request runs only from the
                // dialog's listener.
                UnlockMessageDialog unlockMessageDialog = new UnlockMessageDialog(mContext, unlockPrice, unlockCount);
                unlockMessageDialog.setListener(new UnlockMessageDialog.UnlockListener() {
                    @Override
                    public void onUnlock() {
                        unlockChatMessage(bottleDetail.getId());
                    }
                });
                unlockMessageDialog.show();
            }
        } else if (v.getId() == R.id.iv_camera) {
            XXPermissions.with(this)
                    .permission(android.Manifest.permission.CAMERA)//相机
                    .permission(android.Manifest.permission.READ_MEDIA_IMAGES)//相册
                    .request(new PermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            super.onGranted(permissions, all);
                            // The picker opens only when both the camera and image-read
                            // permissions are granted.
                            if (all) {
                                openPhotoPicker();
                            }
                        }
                    });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 停止播放语音
        MediaPlayUtil.getInstance(mContext).release();
        MediaPlayUtil.getInstance(mContext).setOnPlayOverListener(null);
        MediaPlayUtil.getInstance(mContext).setOnPlayPreparedListener(null);
        handler.removeCallbacks(uploadRunnable);
    }

    /**
     * Has a single item type, 0, bound to one layout. convert shows the left or the right variant
     * depending on whether the current user sent the message.
     */
    public class WishBottleMessageAdapter extends BaseMultiItemQuickAdapter<WishBottleChatListBean.WishBottleChatBeanBean, BaseViewHolder> {
        public WishBottleMessageAdapter(List<WishBottleChatListBean.WishBottleChatBeanBean> data) {
            super(data);
            addItemType(0, R.layout.layout_drift_bottle_message);
        }
        @SuppressLint("NewApi")
        @Override
        public void convert(@NonNull BaseViewHolder helper, WishBottleChatListBean.WishBottleChatBeanBean bean) {
            // The data index is captured at bind time and stored as playingPosition when a voice
            // bubble is tapped.
            int position = getItemPosition(bean);
            // 加载正常的item布局
            if (bean.getItemType() == 0) {
                // 消息创建时间
                TextView timeView = helper.getView(R.id.tv_time);
                // 左侧内容
                LinearLayout ll_left_content = helper.getView(R.id.ll_left_content);
                RoundTextView rtv_left_content = helper.getView(R.id.rtv_left_content);
                // 右侧内容
                LinearLayout ll_right_content = helper.getView(R.id.ll_right_content);
                RoundTextView rtv_right_content = helper.getView(R.id.rtv_right_content);
                // 左侧图片
                RoundImageView riv_left_image = helper.getView(R.id.riv_left_image);
                // 右侧图片
                RoundImageView riv_right_image = helper.getView(R.id.riv_right_image);
                // 左侧语音
                RoundLinearLayout rll_left_voice = helper.getView(R.id.rll_left_voice);
                ImageView iv_left_audio = helper.getView(R.id.iv_left_audio);
                TextView tv_left_voice = helper.getView(R.id.tv_left_voice);
                // 右侧语音
                RoundLinearLayout rll_right_voice = helper.getView(R.id.rll_right_voice);
                ImageView iv_right_audio = helper.getView(R.id.iv_right_audio);
                TextView tv_right_voice = helper.getView(R.id.tv_right_voice);
                // 判断是否为当前用户发送的消息
                boolean rightOrLeftContent = sharedManager.getUser_Id().equals(bean.getFrom_uid());
                WishBottleChatListBean.WishBottleChatBeanBean.ContentBean content = bean.getContent();
                if (content != null) { // 内容不为空
                    // Every variant is hidden first because rows are reused. Without this, a
                    // recycled row could show parts of its previous message.
                    CommonHelper.setViewVisibility(ll_left_content, View.GONE);
                    CommonHelper.setViewVisibility(ll_right_content, View.GONE);
                    CommonHelper.setViewVisibility(riv_left_image, View.GONE);
                    CommonHelper.setViewVisibility(riv_right_image, View.GONE);
                    CommonHelper.setViewVisibility(rll_left_voice, View.GONE);
                    CommonHelper.setViewVisibility(rll_right_voice, View.GONE);
                    String text = content.getText();
                    String audio = content.getAudio();
                    List<String> images = content.getImages();
                    // Audio takes priority, then text, then the first image. A message that has
                    // both text and images shows only its text.
                    if (TextUtils.isEmpty(audio)) { // 说明不是语音类型消息
                        if (TextUtils.isEmpty(text)) { // 说明不是文本消息判断图片
                            if (images != null && images.size() > 0) { // 为图片类型
                                if (rightOrLeftContent) {
                                    CommonHelper.setViewVisibility(riv_right_image, View.VISIBLE);
                                    GlideImageLoad.loadNormalPicture(MyBottleMessageActivity.this.mContext, images.get(0), riv_right_image);
                                    riv_right_image.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            PictureSelectorUtil.showPhotoViewPreview(MyBottleMessageActivity.this.mContext, images.get(0), 0, false);
                                        }
                                    });
                                } else {
                                    CommonHelper.setViewVisibility(riv_left_image, View.VISIBLE);
                                    GlideImageLoad.loadNormalPicture(MyBottleMessageActivity.this.mContext, images.get(0), riv_left_image);
                                    riv_left_image.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            PictureSelectorUtil.showPhotoViewPreview(MyBottleMessageActivity.this.mContext, images.get(0), 0, false);
                                        }
                                    });
                                }
                            }
                        } else { // 显示文本消息
                            if (!rightOrLeftContent) {
                                CommonHelper.setViewVisibility(ll_left_content, View.VISIBLE);
                                rtv_left_content.setText(content.getText());
                            } else {
                                CommonHelper.setViewVisibility(ll_right_content, View.VISIBLE);
                                rtv_right_content.setText(content.getText());
                            }
                        }
                    } else { // 语音类型消息
                        // 获取音频时长
                        long duration = 0;
                        try {
                            duration = TypeConversionUtil.stringToInteger(audio.substring(audio.lastIndexOf("-") + 1,
                                    audio.lastIndexOf(".")));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (rightOrLeftContent) {
                            tv_right_voice.setText(duration+"″");
                            iv_right_audio.setImageResource(R.drawable.rc_voice_send_play3);
                        } else {
                            tv_left_voice.setText(duration+"″");
                            iv_left_audio.setImageResource(R.mipmap.rc_voice_receive_black_play3);
                        }
                        if (rightOrLeftContent) {
                            CommonHelper.setViewVisibility(rll_right_voice, View.VISIBLE);
                        } else {
                            CommonHelper.setViewVisibility(rll_left_voice, View.VISIBLE);
                        }
                    }
                }
                // 设置时间
                CommonHelper.setViewVisibility(timeView, TextUtils.isEmpty(bean.getCreate_time()) ? View.GONE : View.VISIBLE);
                timeView.setText(bean.getCreate_time());
                // 左侧语音点击监听
                rll_left_voice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (content != null) {
                            String audioUrl = content.getAudio();
                            int dataSize = adapter.getData().size();
                            if (!TextUtils.isEmpty(audioUrl)) {
                                // 重置之前播放的项图标
                                if (playingPosition != -1 && playingPosition < dataSize) {
                                    notifyItemChanged(playingPosition + 1);
                                }
                                playingPosition = position;
                                // 播放对应的音频
                                currentAudioUrl = audioUrl;
                                // Resets the header icon in case the header clip was the one
                                // animating.
                                headerAudioIcon.setImageResource(R.drawable.rc_voice_receive_play3);
                                // Left bubbles use view type 0, the black receive drawables.
                                playVoiceWithAnimation(0, audioUrl, iv_left_audio);
                            }
                        }
                    }
                });
                // 右侧语音点击监听
                rll_right_voice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (content != null) {
                            String audioUrl = content.getAudio();
                            int dataSize = adapter.getData().size();
                            if (!TextUtils.isEmpty(audioUrl)) {
                                // 重置之前播放的项图标
                                if (playingPosition != -1 && playingPosition < dataSize) {
                                    notifyItemChanged(playingPosition + 1);
                                }
                                playingPosition = position;
                                // 播放对应的音频
                                currentAudioUrl = audioUrl;
                                headerAudioIcon.setImageResource(R.drawable.rc_voice_receive_play3);
                                // Right bubbles use view type 1, the send drawables, which are
                                // also what playOver restores.
                                playVoiceWithAnimation(1, audioUrl, iv_right_audio);
                            }
                        }
                    }
                });
            }
        }
    }
}
