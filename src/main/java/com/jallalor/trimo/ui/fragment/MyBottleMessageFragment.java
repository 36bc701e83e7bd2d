/*
 * Shows one drift bottle's conversation: a header with the bottle's own text, image or voice clip,
 * a paged list of replies, and an input bar for sending text, one picked image or a recorded voice
 * clip. loadBottleDetail decides whether the unlock overlay covers the input bar, and on its first
 * successful reply builds the adapter and header. loadMessages fills the shared chatList that the
 * adapter draws, and pull-to-refresh, load-more and onResume all go through it. Media takes a
 * longer path: postLoadTask delays requestRunnable, which shows a progress dialog and fetches an
 * STS token; uploadMedia then puts files to OSS one at a time, calling itself from each success
 * until it hands the collected URLs to sendMessage. mediaType, uploadIndex, uploadedMediaUrl and
 * uploadedUrls hold that pipeline's state. They are cleared when the OSS client is first built and
 * after a successful send.
 */
package com.jallalor.trimo.ui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.social.AppApiRepository;
import app.dialog.UnlockMessageDialog;
import app.core.MediaPathResolver;
import app.media.VoiceRecordManager;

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
import com.czt.mp3recorder.MP3Recorder;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.STSEntity;
import com.jallalor.networklib.bean.WishBottleChatListBean;
import com.jallalor.networklib.bean.WishBottleDetailBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.ui.driftbottle.MyBottleMessageActivity;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.fragment.BaseFragment;
import com.jallalor.yyhj_lib.net.HttpResult;
import com.jallalor.yyhj_lib.util.AliOssUtil;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.L;
import com.jallalor.yyhj_lib.util.MediaPlayUtil;
import com.jallalor.yyhj_lib.util.PictureSelectorUtil;
import com.jallalor.yyhj_lib.util.SDCardUtil;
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
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;

import io.rong.callkit.util.CallKitUtils;
import io.rong.imkit.conversation.extension.InputMode;
import io.rong.imkit.conversation.extension.RongExtension;
import io.rong.imkit.conversation.extension.RongExtensionViewModel;
import io.rong.imkit.manager.AudioPlayManager;
import io.rong.imkit.utils.PermissionCheckUtil;
import io.rong.imkit.utils.RongOperationPermissionUtils;
import io.rong.imlib.model.ConversationIdentifier;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import androidx.lifecycle.Observer;

/**
 * Handles its own clicks for the unlock text, the send button and the camera icon through onClick.
 * The microphone and emoji icons use the separate listener fields declared further down.
 */
public class MyBottleMessageFragment extends BaseFragment implements View.OnClickListener {

    public SharedManager sharedManager;
    public AppApiRepository apiRepository;
    /**
     * Used only to show and dismiss the progress dialog around token, upload and send requests.
     */
    public MyBottleMessageActivity hostActivity;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public TextView tvUnlock;
    public EditText etContent;
    public TextView tvSend;
    public TextView tvUnlockHint;
    public ImageView ivMicrophone;
    public RoundConstraintLayout rclBottom;
    public RoundLinearLayout rllUnlock;
    /**
     * Set only when both the storage and the record-audio permissions are granted in initView.
     * Until then mp3Recorder is null, and startRecorder and stopRecorder catch the resulting
     * exception.
     */
    public File voiceFile;
    public MP3Recorder mp3Recorder;
    /**
     * Stays null until the first successful detail reply calls setupAdapter, so loadMessages
     * checks it before notifying.
     */
    public WishBottleChatAdapter adapter;
    /**
     * The same list instance is handed to the adapter, and loadMessages changes it in place.
     * Reassigning this field would leave the adapter drawing the old list.
     */
    public List<WishBottleChatListBean.WishBottleChatBeanBean> chatList = new ArrayList<>();

    public RongExtensionViewModel extensionViewModel;
    /**
     * Y of the ACTION_DOWN that started the current recording; moves are measured against it to
     * detect the cancel gesture.
     */
    public float touchStartY;
    /**
     * Guards the cancel and continue calls so each fires once per crossing of the drag threshold,
     * not on every move event.
     */
    public boolean cancelRecording;
    public String inputContent = "";
    public int bottleId = 0;
    // 0：图片，1：语音
    public int mediaType = 0;
    /**
     * True only until the first detail load. unlockMessage and a failed send set it false before
     * reloading the detail, so the adapter and header are not rebuilt; the header keeps the detail
     * it was built from.
     */
    public boolean needsAdapterSetup = true;
    public WishBottleDetailBean bottleDetail;
    /**
     * Path of the first picked item only; openAlbum allows a single selection.
     */
    public String imagePath;
    /**
     * Also passed back to the picker as the preselection, and set to null after a successful send.
     */
    public ArrayList<LocalMedia> selectedMedia;

    /**
     * First set from voiceFile when recording starts, then replaced by the path the
     * VoiceRecordManager callback reports. It is emptied when the recording is not valid.
     */
    public String voicePath;
    /**
     * A non-empty value means the voice clip is already uploaded, so uploadMedia's voice branch
     * goes straight to sendMessage.
     */
    public String uploadedMediaUrl;
    /**
     * Built lazily by the first successful token reply and reused afterwards with refreshed
     * credentials.
     */
    public OSS ossClient;
    /**
     * Counts successful uploads. The image branch compares it with selectedMedia's size to know
     * when every image is done.
     */
    public int uploadIndex = 0;
    public List<String> uploadedUrls = new ArrayList<>();
    /**
     * Duration reported by the voice record callback. It becomes the suffix of the uploaded
     * object's name, which convert later parses back as seconds.
     */
    public static long voiceDuration;

    /**
     * The fragment takes its host and bottle id through the constructor and keeps no arguments
     * bundle.
     */
    public MyBottleMessageFragment(MyBottleMessageActivity pActivity, int bottleId) {
        this.hostActivity = pActivity;
        this.bottleId = bottleId;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        // Inflated with no parent and attachToRoot false; BaseFragment is left to place the
        // returned view.
        return inflater.inflate(R.layout.fragment_my_bottle_message, null, false);
    }

    @Override
    public void initData(Bundle pBundle) {
        this.apiRepository = new AppApiRepository();
        // Registering the repository as a lifecycle observer ties it to this fragment's lifecycle.
        getLifecycle().addObserver(this.apiRepository);
        this.sharedManager = SharedManager.getInstance(this.mContext);
    }

    @Override
    public void initView(View pView) {
        rongExtension = pView.findViewById(R.id.rc_extension);
        // The view model is scoped to this fragment. Its input-mode LiveData is both observed here
        // and toggled by emojiClickListener.
        extensionViewModel = new ViewModelProvider(this).get(RongExtensionViewModel.class);
        extensionViewModel.getInputModeLiveData().observe(getViewLifecycleOwner(), new Observer<InputMode>() {
            @Override
            public void onChanged(InputMode inputMode) {
                onInputModeChanged(inputMode);
            }
        });
        this.refreshLayout = pView.findViewById(R.id.smartRefreshLayout);
        // Pull-to-refresh, load-more and auto load-more on fling are all enabled up front;
        // loadMessages later turns load-more off when a first page returns nothing.
        this.refreshLayout.setEnableRefresh(true);
        this.refreshLayout.setEnableLoadMore(true);
        this.refreshLayout.setEnableAutoLoadMore(true);//惯性滑动到底部时自动加载更多
        this.refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        this.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                // PAGE advances only after a non-empty page comes back, so a load-more that
                // returns nothing retries the same page next time.
                loadMessages(PAGE + 1, bottleId, HttpResult.HttpResultLoadState.LOADMORE);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                // A refresh always restarts from page 1, which clears chatList once the reply
                // holds data.
                loadMessages(1, bottleId, HttpResult.HttpResultLoadState.REFRESH);
            }
        });
        this.recyclerView = pView.findViewById(R.id.recyclerview);
        this.tvUnlock = pView.findViewById(R.id.tv_unlock);
        this.tvUnlock.setOnClickListener(this);
        this.rclBottom = pView.findViewById(R.id.rcl_bottom);
        this.rllUnlock = pView.findViewById(R.id.rll_unlock);
        this.etContent = pView.findViewById(R.id.et_content);
        this.etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button is enabled and coloured only while the box holds at least one
                // character.
                if (s.length() > 0) {
                    tvSend.setEnabled(true);
                    tvSend.setTextColor(mContext.getColor(R.color.white));
                    tvSend.setBackground(mContext.getDrawable(R.drawable.shape_c2a38f_100radius_bg));
                } else {
                    tvSend.setEnabled(false);
                    tvSend.setTextColor(mContext.getColor(R.color.color_808275));
                    tvSend.setBackground(mContext.getDrawable(R.drawable.shape_cbc8c2_100radius_bg));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        pView.findViewById(R.id.iv_emoji).setOnClickListener(emojiClickListener);
        this.tvSend = pView.findViewById(R.id.tv_send);
        this.tvSend.setOnClickListener(this);
        this.tvUnlockHint = pView.findViewById(R.id.tv_unlock_hint);
        pView.findViewById(R.id.iv_camera).setOnClickListener(this);
        this.ivMicrophone = pView.findViewById(R.id.iv_microphone);
        // Recording is driven entirely by press, move and release events on the microphone icon.
        this.ivMicrophone.setOnTouchListener(microphoneTouchListener);
        // The detail is requested before any permission prompt, so the header and overlay do not
        // wait for the user's answer.
        loadBottleDetail();
        // The MP3 recorder is created only if both storage and audio permissions are granted in
        // the same request.
        XXPermissions.with(this.mContext)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .permission(Manifest.permission.RECORD_AUDIO)
                .request(new PermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        super.onGranted(permissions, all);
                        if (all) {
                            // The file name is fixed, so each recording overwrites the previous
                            // one.
                            voiceFile = new File(SDCardUtil.getDirPath(mContext), "bottle_voice.mp3");
                            mp3Recorder = new MP3Recorder(voiceFile);
                        }
                    }
                });
    }

    /**
     * Receives every input-mode change from the observer above; its body is empty, so the change
     * has no effect here beyond the LiveData value itself.
     */
    public final void onInputModeChanged(InputMode inputMode) {
    }

    public RongExtension rongExtension;

    // 输入框与表情面板切换的监听
    public View.OnClickListener emojiClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (extensionViewModel == null) {
                return;
            }
            // Only an explicit EmoticonMode value switches back to text; a null value (nothing set
            // yet) is treated as text mode and opens the emoticon panel.
            if (extensionViewModel.getInputModeLiveData().getValue() != null && extensionViewModel.getInputModeLiveData().getValue().equals(InputMode.EmoticonMode)) {
                etContent.requestFocus();
                // Focus is requested before leaving emoticon mode so that text input has a field
                // to go to.
                extensionViewModel.getInputModeLiveData().postValue(InputMode.TextInput);
            } else {
                extensionViewModel.getInputModeLiveData().postValue(InputMode.EmoticonMode);
            }
        }
    };

    public View.OnTouchListener microphoneTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Distance the finger must move upward to cancel, in pixels. On a density of 3.0 the
            // 70 dp threshold is 210 px.
            float dragThreshold = dp2px(view.getContext(), 70f);
            String[] voicePermissionsNotGrant = new String[]{Manifest.permission.RECORD_AUDIO};
            L.e("voice_touch", "onTouch event.getAction() = " + event.getAction());
            // The permission is checked only on ACTION_DOWN. Returning true consumes the press, so
            // no recording starts until the permission has been granted.
            if (!PermissionCheckUtil.checkPermissions(view.getContext(), voicePermissionsNotGrant) && event.getAction() == MotionEvent.ACTION_DOWN) {
                PermissionCheckUtil.requestPermissions(MyBottleMessageFragment.this, voicePermissionsNotGrant, 100);
                return true;
            }
            ConversationIdentifier conversationIdentifier = new ConversationIdentifier();
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Two recorders run side by side. MP3Recorder writes voiceFile, while
                // VoiceRecordManager records as well and later supplies the final path and
                // duration through its callback.
                if (startRecorder()) {
                    voicePath = voiceFile.getAbsolutePath();
                }
                // Any voice message that is playing is stopped so it does not overlap the new
                // recording.
                if (AudioPlayManager.getInstance().isPlaying()) {
                    AudioPlayManager.getInstance().stopPlay();
                }
                // If another call or feature holds the hardware, a toast is shown and the press is
                // consumed without starting VoiceRecordManager.
                if (RongOperationPermissionUtils.isOnRequestHardwareResource()) {
                    WKToast.show(view.getContext().getResources().getString(R.string.rc_voip_occupying));
                    return true;
                }
                // The finish callback stays disabled for the whole press; it is enabled only after
                // a valid release, so a cancelled or too-short recording never uploads.
                VoiceRecordManager.getInstance().callbackEnabled = false;
                VoiceRecordManager.getInstance().startRecord(view.getRootView(), conversationIdentifier);
                touchStartY = event.getY();
                cancelRecording = false;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // Moving up beyond the threshold switches to cancel mode. For example, with a
                // start Y of 800 and a threshold of 210, Y 550 gives 800 − 550 = 250 > 210, so the
                // recording is marked for cancellation.
                if (touchStartY - event.getY() > dragThreshold && !cancelRecording) {
                    // 滑动距离大于阈值，取消语音发送
                    VoiceRecordManager.getInstance().willCancelRecord();
                    cancelRecording = true;
                } else if (event.getY() - touchStartY > -dragThreshold && cancelRecording) {
                    VoiceRecordManager.getInstance().continueRecord();
                    cancelRecording = false;
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                // Both recorders are stopped on release or cancel. ACTION_CANCEL is handled like a
                // release, so a stolen gesture still ends the recording.
                VoiceRecordManager.getInstance().stopRecord();
                stopRecorder();
                if (VoiceRecordManager.getInstance().isRecordValid()) {
                    // After a 500 ms delay the callback is enabled and the listener installed.
                    // From there the finished clip sets mediaType 1, its duration and path, and
                    // starts the upload chain.
                    ivMicrophone.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            VoiceRecordManager.getInstance().callbackEnabled = true;
                            VoiceRecordManager.getInstance().setOnRecordFinishedListener(new VoiceRecordManager.OnRecordFinishedListener() {
                                @Override
                                public void onRecordFinished(String filePath, int duration) {
                                    // 录音完成后上传音频
                                    mediaType = 1;
                                    voiceDuration = duration;
                                    voicePath = filePath;
                                    postLoadTask();
                                }
                            });
                        }
                    }, 500L);
                } else {
                    voicePath = "";
                }
            }
            // Returning true for every action keeps the move and release events coming to this
            // view.
            return true;
        }
    };

    /**
     * Fetches the bottle detail. It fills the reply hint, decides whether the unlock overlay
     * blocks the input, and on the first call builds the list and header.
     */
    private void loadBottleDetail() {
        if (apiRepository != null) {
            apiRepository.getWishBottleDetail(bottleId, new AppApiRepository.ResultCallback<BaseBean<WishBottleDetailBean>>() {
                @Override
                public void onSuccess(BaseBean<WishBottleDetailBean> pBean) {
                    if (pBean.isStatu()) {
                        // Posted on every successful detail load, so other screens listening for
                        // this event reload their drift bottle lists.
                        EventBusUtils.sendEvent(new EventBusEvent(EventBusConfig.UPDATE_DRIFT_BOTTLE_LIST_DATA));
                        bottleDetail = pBean.getData();
                        if (bottleDetail != null) {
                            int freeCount = bottleDetail.getFree_count();
                            int unlockPrice = bottleDetail.getUnlock_price();
                            int unlockCount = bottleDetail.getUnlock_count();
                            etContent.setHint(mContext.getString(R.string.drift_bottle_can_free_reply_s, String.valueOf(freeCount)));
                            // The current user is the owner when the stored user id string equals
                            // owner_id. The owner is limited by owner_left_count and everyone else
                            // by picker_left_count.
                            if (sharedManager.getUser_Id().equals(String.valueOf(bottleDetail.getOwner_id()))) {
                                // Zero remaining replies shows the overlay with the unlock price
                                // and count. For example, a price of 10 and a count of 5 are
                                // formatted into the unlock_s_diamonds_s_pieces string.
                                if (bottleDetail.getOwner_left_count() == 0) {
                                    CommonHelper.setViewVisibility(rllUnlock, View.VISIBLE);
                                    tvUnlock.setText(mContext.getString(R.string.unlock_s_diamonds_s_pieces, String.valueOf(unlockPrice), String.valueOf(unlockCount)));
                                    tvUnlockHint.setText(mContext.getString(R.string.drift_bottle_can_free_reply_s, String.valueOf(freeCount)));
                                    // The overlay consumes every touch that reaches it, so the
                                    // input bar it covers cannot be used until a later detail load
                                    // hides it.
                                    rllUnlock.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View v, MotionEvent event) {
                                            return true;//拦截触摸事件，不向下传递
                                        }
                                    });
                                } else {
                                    CommonHelper.setViewVisibility(rllUnlock, View.GONE);
                                }
                            } else {
                                if (bottleDetail.getPicker_left_count() == 0) {
                                    CommonHelper.setViewVisibility(rllUnlock, View.VISIBLE);
                                    tvUnlock.setText(mContext.getString(R.string.unlock_s_diamonds_s_pieces, String.valueOf(unlockPrice), String.valueOf(unlockCount)));
                                    tvUnlockHint.setText(mContext.getString(R.string.drift_bottle_can_free_reply_s, String.valueOf(freeCount)));
                                    rllUnlock.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View v, MotionEvent event) {
                                            return true;//拦截触摸事件，不向下传递
                                        }
                                    });
                                } else {
                                    CommonHelper.setViewVisibility(rllUnlock, View.GONE);
                                }
                            }
                            // On this first pass createHeaderView reads the bottleDetail just
                            // stored, so the header reflects this reply.
                            if (needsAdapterSetup) {
                                setupAdapter(chatList);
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

    @Override
    public void onClick(View view) {
        int vId = view.getId();
        // Needs a loaded detail. Confirming the dialog calls unlockMessage with the bottle id from
        // that detail.
        if (vId == R.id.tv_unlock) {
            if (bottleDetail != null) {
                int unlockPrice = bottleDetail.getUnlock_price();
                int unlockCount = bottleDetail.getUnlock_count();
                UnlockMessageDialog unlockMessageDialog = new UnlockMessageDialog(this.mContext, unlockPrice, unlockCount);
                unlockMessageDialog.setListener(new UnlockMessageDialog.UnlockListener() {
                    @Override
                    public void onUnlock() {
                        unlockMessage(bottleDetail.getId());
                    }
                });
                unlockMessageDialog.show();
            }
        } else if (vId == R.id.tv_send) {
            if (bottleDetail != null) {
                // The typed text is sent together with whatever uploadedMediaUrl and uploadedUrls
                // currently hold.
                inputContent = etContent.getText().toString();
                if (TextUtils.isEmpty(inputContent)) {
                    WKToast.show(this.mContext.getString(R.string.please_input_audio));
                }
                sendMessage(bottleDetail.getId(), inputContent, uploadedMediaUrl, uploadedUrls);
            }
        } else if (vId == R.id.iv_camera) {
            // The album opens only when both the camera and the image-read permissions are
            // granted.
            XXPermissions.with(this)
                    .permission(Manifest.permission.CAMERA)
                    .permission(Manifest.permission.READ_MEDIA_IMAGES)
                    .request(new PermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            super.onGranted(permissions, all);
                            if (all) {
                                openAlbum();
                            }
                        }
                    });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads the first page as a first load, so returning to the screen
        // refreshes the thread.
        loadMessages(1, bottleId, HttpResult.HttpResultLoadState.FISTLOAD);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The recorder is stopped, and the listeners on the shared MediaPlayUtil instance are
        // cleared, so it no longer calls back into this fragment's views.
        stopRecorder();
        MediaPlayUtil.getInstance(mContext).setOnPlayOverListener(null);
        MediaPlayUtil.getInstance(mContext).setOnPlayPreparedListener(null);
    }

    private void setupAdapter(List<WishBottleChatListBean.WishBottleChatBeanBean> pList) {
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.mContext));
        // The adapter is given chatList itself, not a copy, which lets later loadMessages calls
        // update it with notifyDataSetChanged.
        this.adapter = new WishBottleChatAdapter(pList);
        this.adapter.addHeaderView(createHeaderView());
        this.recyclerView.setAdapter(this.adapter);
    }

    /**
     * Built once from bottleDetail as it is at call time; later detail reloads do not change it.
     */
    private View createHeaderView() {
        View headerView = LayoutInflater.from(this.mContext).inflate(R.layout.layout_bottle_header_message, null);
        RoundImageView avatar = headerView.findViewById(R.id.riv_avatar);
        TextView tvName = headerView.findViewById(R.id.tv_nickname);
        TextView tvContent = headerView.findViewById(R.id.tv_content);
        RoundImageView ivContent = headerView.findViewById(R.id.riv_image);
        ivContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottleDetail != null) {
                    if (bottleDetail.getContent() != null) {
                        // Only the first image is previewed, matching the single image the header
                        // shows.
                        if (bottleDetail.getContent().getImages() != null && bottleDetail.getContent().getImages().size() > 0) {
                            PictureSelectorUtil.showPhotoViewPreview(mContext, bottleDetail.getContent().getImages().get(0), 0, false);
                        }
                    }
                }
            }
        });
        LinearLayout llVoiceSecond = headerView.findViewById(R.id.ll_voice_second);
        ImageView ivAudio = headerView.findViewById(R.id.iv_audio);
        TextView tvVoiceSecond = headerView.findViewById(R.id.tv_voice_second);
        llVoiceSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bottle's audio URL, or null when it has no content, goes to
                // playVoiceAnimation, which swaps the header icon for the animation.
                playVoiceAnimation(ivAudio, bottleDetail.getContent() != null ? bottleDetail.getContent().getAudio() : null);
            }
        });
        ImageView ivRedPrompt = headerView.findViewById(R.id.iv_home_task_red_prompt);
        TextView tvTime = headerView.findViewById(R.id.tv_time);
        if (bottleDetail != null) {
            // The input bar is hidden when the bottle has no picker, that is when picker_id is 0.
            CommonHelper.setViewVisibility(rclBottom, bottleDetail.getPicker_id() == 0 ? View.GONE : View.VISIBLE);
            GlideImageLoad.loadHeadImage(mContext, bottleDetail.getOwner_avatar(), avatar);
            tvName.setText(bottleDetail.getOwner_name());
            tvTime.setText(bottleDetail.getCreate_time());
            if (bottleDetail.getContent() != null) {
                CommonHelper.setViewVisibility(tvContent, View.VISIBLE);
                String wishContent = bottleDetail.getContent().getText();
                String wishAudio = bottleDetail.getContent().getAudio();
                List<String> wishImage = bottleDetail.getContent().getImages();
                // Audio wins over text and image. Without audio, text shows and the first image,
                // if any, is loaded; with audio, both are hidden and the voice row and red dot
                // show.
                if (TextUtils.isEmpty(wishAudio)) {
                    CommonHelper.setViewVisibility(llVoiceSecond, View.GONE);
                    CommonHelper.setViewVisibility(ivRedPrompt, View.GONE);
                    tvContent.setText(wishContent);
                    if (wishImage != null && wishImage.size() > 0) {
                        CommonHelper.setViewVisibility(ivContent, View.VISIBLE);
                        GlideImageLoad.loadNormalPicture(mContext, wishImage.get(0), ivContent);
                    } else {
                        CommonHelper.setViewVisibility(ivContent, View.GONE);
                    }
                } else {
                    CommonHelper.setViewVisibility(tvContent, View.GONE);
                    CommonHelper.setViewVisibility(ivContent, View.GONE);

                    CommonHelper.setViewVisibility(llVoiceSecond, View.VISIBLE);
                    CommonHelper.setViewVisibility(ivRedPrompt, View.VISIBLE);
                    // The clip is loaded straight away only to learn its length. The prepared
                    // listener converts milliseconds to whole seconds: 12345 ms shows "12″".
                    MediaPlayUtil.getInstance(mContext).playUrlMedia(wishAudio);
                    // This listener only writes the duration. playVoiceAnimation later replaces it
                    // with one that starts playback.
                    MediaPlayUtil.getInstance(mContext).setOnPlayPreparedListener(new MediaPlayUtil.onPlayPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            int duration = mp.getDuration();
                            tvVoiceSecond.setText((duration / 1000) + "″");
                        }
                    });
                }
            }
        }
        return headerView;
    }

    /**
     * Every row uses item type 0 and one layout, with left and right halves. The sender decides
     * which half is shown.
     */
    public class WishBottleChatAdapter extends BaseMultiItemQuickAdapter<WishBottleChatListBean.WishBottleChatBeanBean, BaseViewHolder> {
        public WishBottleChatAdapter(List<WishBottleChatListBean.WishBottleChatBeanBean> data) {
            super(data);
            addItemType(0, R.layout.layout_drift_bottle_message);
        }

        @SuppressLint("NewApi")
        @Override
        public void convert(@NonNull BaseViewHolder holder, WishBottleChatListBean.WishBottleChatBeanBean item) {
            getItemPosition(item);
            if (item.getItemType() == 0) {
                TextView tvTime = holder.getView(R.id.tv_time);
                LinearLayout llLeftContent = holder.getView(R.id.ll_left_content);
                RoundTextView tvLeftContent = holder.getView(R.id.rtv_left_content);
                LinearLayout llRightContent = holder.getView(R.id.ll_right_content);
                RoundTextView tvRightContent = holder.getView(R.id.rtv_right_content);
                RoundImageView ivLeftImage = holder.getView(R.id.riv_left_image);
                RoundImageView ivRightImage = holder.getView(R.id.riv_right_image);
                RoundLinearLayout rllLeftVoice = holder.getView(R.id.rll_left_voice);
                ImageView ivLeftAudio = holder.getView(R.id.iv_left_audio);
                TextView tvLeftAudioTime = holder.getView(R.id.tv_left_voice);
                RoundLinearLayout rllRightVoice = holder.getView(R.id.rll_right_voice);
                ImageView ivRightAudio = holder.getView(R.id.iv_right_audio);
                TextView tvRightAudioTime = holder.getView(R.id.tv_right_voice);
                // Messages whose from_uid matches the stored user id are drawn on the right, all
                // others on the left.
                boolean isMy = sharedManager.getUser_Id().equals(String.valueOf(item.getFrom_uid()));
                WishBottleChatListBean.WishBottleChatBeanBean.ContentBean content = item.getContent();
                if (content != null) {
                    // Holders are recycled, so all six content views are hidden first; otherwise a
                    // row could keep views from the message it showed before.
                    CommonHelper.setViewVisibility(llLeftContent, View.GONE);
                    CommonHelper.setViewVisibility(llRightContent, View.GONE);

                    CommonHelper.setViewVisibility(ivLeftImage, View.GONE);
                    CommonHelper.setViewVisibility(ivRightImage, View.GONE);

                    CommonHelper.setViewVisibility(rllLeftVoice, View.GONE);
                    CommonHelper.setViewVisibility(rllRightVoice, View.GONE);

                    String textContent = content.getText();
                    String voiceUrl = content.getAudio();
                    List<String> images = content.getImages();
                    // Same priority as the header: audio first, then text, then the first image. A
                    // message with none of these shows only its time.
                    if (TextUtils.isEmpty(voiceUrl)) {
                        if (TextUtils.isEmpty(textContent)) {
                            if (images != null && images.size() > 0) {
                                if (isMy) {
                                    CommonHelper.setViewVisibility(ivRightImage, View.VISIBLE);
                                    GlideImageLoad.loadNormalPicture(MyBottleMessageFragment.this.mContext, images.get(0), ivRightImage);
                                    ivRightImage.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            PictureSelectorUtil.showPhotoViewPreview(MyBottleMessageFragment.this.mContext, images.get(0), 0, false);
                                        }
                                    });
                                } else {
                                    CommonHelper.setViewVisibility(ivLeftImage, View.VISIBLE);
                                    GlideImageLoad.loadNormalPicture(MyBottleMessageFragment.this.mContext, images.get(0), ivLeftImage);
                                    ivLeftImage.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            PictureSelectorUtil.showPhotoViewPreview(MyBottleMessageFragment.this.mContext, images.get(0), 0, false);
                                        }
                                    });
                                }
                            }
                        } else {
                            if (isMy) {
                                CommonHelper.setViewVisibility(llRightContent, View.VISIBLE);
                                tvRightContent.setText(content.getText());
                            } else {
                                CommonHelper.setViewVisibility(llLeftContent, View.VISIBLE);
                                tvLeftContent.setText(content.getText());
                            }
                        }
                    } else {
                        // If the URL does not have that shape and substring throws, the exception
                        // is caught and the row shows "0″". The GUID may itself contain hyphens,
                        // which is why the last "-" is used.
                        long duration = 0;
                        try {
                            // Seconds, from the URL between the last "-" and the last ".", as
                            // uploadMedia names it.
                            duration = TypeConversionUtil.stringToInteger(voiceUrl.substring(voiceUrl.lastIndexOf("-") + 1,
                                    voiceUrl.lastIndexOf(".")));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (isMy) {
                            CommonHelper.setViewVisibility(rllRightVoice, View.VISIBLE);
                            tvRightAudioTime.setText(duration + "″");
                        } else {
                            CommonHelper.setViewVisibility(rllLeftVoice, View.VISIBLE);
                            tvLeftAudioTime.setText(duration + "″");
                        }
                    }
                }
                tvTime.setText(item.getCreate_time());
                // Both voice views get a click listener on every bind. Only the visible one can be
                // tapped, and it plays this row's audio.
                rllLeftVoice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playVoiceAnimation(ivLeftAudio, content != null ? content.getAudio() : null);
                    }
                });
                rllRightVoice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playVoiceAnimation(ivRightAudio, content != null ? content.getAudio() : null);
                    }
                });
            }
        }
    }

    /**
     * Loads one page of replies. Page 1 replaces chatList, later pages append, and loadType
     * decides how an empty or failed reply changes the footer.
     */
    private void loadMessages(int page, int pId, HttpResult.HttpResultLoadState loadType) {
        // Before any request for page 1, load-more is re-enabled and the no-more-data state reset,
        // so a refresh can page again after an earlier end of list.
        if (page == 1) {
            this.refreshLayout.setEnableLoadMore(true);//开启加载更多
            this.refreshLayout.resetNoMoreData();
        }
        if (this.apiRepository != null) {
            this.apiRepository.getWishBottleChatList(page, pId, new AppApiRepository.ResultCallback<BaseBean<WishBottleChatListBean>>() {
                @Override
                public void onSuccess(BaseBean<WishBottleChatListBean> pBean) {
                    if (pBean.isStatu()) {
                        WishBottleChatListBean wishBottleChatListBean = pBean.getData();
                        if (wishBottleChatListBean != null) {
                            if (wishBottleChatListBean.getList() != null && wishBottleChatListBean.getList().size() > 0) {
                                // A non-empty first page resets PAGE and clears the list; a
                                // non-empty later page advances PAGE by one. An empty reply
                                // changes neither.
                                if (page == 1) {
                                    PAGE = 1;
                                    chatList.clear();
                                } else {
                                    PAGE++;
                                }
                                chatList.addAll(wishBottleChatListBean.getList());
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                                // isMore keeps the footer ready for another page. Otherwise the
                                // footer shows no more data, and on a first load or refresh it
                                // stops following the list end.
                                if (wishBottleChatListBean.isMore()) {
                                    refreshLayout.finishLoadMore();
                                } else {
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                    if (loadType == HttpResult.HttpResultLoadState.FISTLOAD || loadType == HttpResult.HttpResultLoadState.REFRESH) {
                                        refreshLayout.setEnableFooterFollowWhenNoMoreData(false);
                                    }
                                }
                            } else {
                                // An empty first page or refresh turns load-more off completely,
                                // while an empty load-more only marks the end of the data.
                                if (loadType == HttpResult.HttpResultLoadState.FISTLOAD || loadType == HttpResult.HttpResultLoadState.REFRESH) {
                                    refreshLayout.setEnableLoadMore(false);
                                } else {
                                    refreshLayout.finishLoadMoreWithNoMoreData();
                                }
                            }
                        } else {
                            if (loadType == HttpResult.HttpResultLoadState.FISTLOAD || loadType == HttpResult.HttpResultLoadState.REFRESH) {
                                refreshLayout.setEnableLoadMore(false);
                            } else {
                                refreshLayout.finishLoadMore();
                            }
                        }
                    } else {
                        // A reply whose status is false is treated like a missing page: load-more
                        // off for first or refresh loads, and a plain finish for load-more.
                        if (loadType == HttpResult.HttpResultLoadState.FISTLOAD || loadType == HttpResult.HttpResultLoadState.REFRESH) {
                            refreshLayout.setEnableLoadMore(false);
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                    }
                    // Reached on every successful reply, so the refresh header never stays
                    // spinning.
                    refreshLayout.finishRefresh();
                }

                @Override
                public void onError(ApiException e) {
                    WKToast.show(e.getDisplayMessage());
                    // On error the same rule applies: a failed first load or refresh disables
                    // load-more, and a failed load-more just ends the spinner.
                    if (loadType == HttpResult.HttpResultLoadState.FISTLOAD || loadType == HttpResult.HttpResultLoadState.REFRESH) {
                        refreshLayout.setEnableLoadMore(false);
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                    refreshLayout.finishRefresh();
                }
            });
        }
    }

    /**
     * Multiplies by the screen density. With a density of 2.75, 70 dp gives 192.5 px.
     */
    private static float dp2px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return dp * scale;
    }

    private void unlockMessage(int i) {
        if (apiRepository != null) {
            // On success the detail is reloaded without rebuilding the adapter, so the new left
            // counts hide the overlay.
            apiRepository.unlockWishBottleChat(i, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
                @Override
                public void onSuccess(BaseBean<Void> pBean) {
                    if (pBean.isStatu()) {
                        needsAdapterSetup = false;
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

    /**
     * Replaces MediaPlayUtil's shared listeners on every call. Only the last clicked icon is reset
     * when playback ends, and the header's prepared listener is overwritten by the one here, which
     * starts the given URL once it is prepared.
     */
    public final void playVoiceAnimation(ImageView ivAudio, String voiceUrl) {
        // playOver resets the icon to the static frame and also calls stopRecorder.
        MediaPlayUtil.getInstance(this.mContext).setOnPlayOverListener(new MediaPlayUtil.onPlayOverListener() {
            @Override
            public void playOver(MediaPlayer mp) {
                ivAudio.setImageResource(R.drawable.rc_voice_receive_play3);
                stopRecorder();
            }
        });
        MediaPlayUtil.getInstance(this.mContext).setOnPlayPreparedListener(new MediaPlayUtil.onPlayPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                MediaPlayUtil.getInstance(mContext).start();
            }
        });
        // A fresh animation drawable is set on the tapped icon and started before playback is
        // requested.
        AnimationDrawable anim = (AnimationDrawable) this.mContext.getResources().getDrawable(R.drawable.rc_an_voice_receive);
        ivAudio.setImageDrawable(anim);
        if (anim != null) {
           anim.start();
        }
        MediaPlayUtil.getInstance(this.mContext).playUrlMedia(voiceUrl);
    }

    /**
     * Asks the server for STS credentials; a good reply feeds the OSS client and starts
     * uploadMedia.
     */
    private void requestStsToken() {
        apiRepository.getOssToken2(new AppApiRepository.ResultCallback<BaseBean<STSEntity>>() {
            @Override
            public void onSuccess(BaseBean<STSEntity> data) {
                // Only code 0 with data counts as success; any other reply just dismisses the
                // dialog, and the next attempt asks for a token again.
                if (data.getCode() == 0 && data.getData() != null) {
                    // The first token builds the client, and initOssClient clears the upload state
                    // at that moment. Later tokens only swap credentials, keeping the client and
                    // the state from earlier attempts.
                    if (ossClient == null) {
                        initOssClient(data.getData().getAccessKeyId(), data.getData().getAccessKeySecret(), data.getData().getSecurityToken());
                    } else {
                        ossClient.updateCredentialProvider(new OSSStsTokenCredentialProvider(data.getData().getAccessKeyId(), data.getData().getAccessKeySecret(), data.getData().getSecurityToken()));
                    }
                    uploadMedia();
                } else {
                    hostActivity.dissprogressDialog();
                }
            }

            @Override
            public void onError(ApiException e) {
                hostActivity.dissprogressDialog();
                // Errors both dismiss the dialog and show the server's message, ending the upload
                // attempt.
                showToast(e.getDisplayMessage());
            }
        });
    }

    /**
     * Created during field initialisation, so it posts to the looper of the thread that built the
     * fragment.
     */
    public Handler handler = new Handler();
    /**
     * Runs on the main thread through handler. Every upload fetches a fresh STS token first; the
     * first builds ossClient, later uploads refresh that client's credentials and reuse it.
     */
    public Runnable requestRunnable = new Runnable() {
        @Override
        public void run() {
            // The dialog shown here is dismissed by every failure path in requestStsToken,
            // uploadMedia and sendMessage, and after any completed send.
            hostActivity.showLoadingProgressDialog();
            requestStsToken();
        }
    };

    /**
     * Returns false on any exception, including the recorder not yet existing because permissions
     * were refused; the caller then leaves voicePath alone.
     */
    private boolean startRecorder() {
        try{
            mp3Recorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Exceptions are printed and swallowed, so calling this with no recorder or a stopped one is
     * harmless for the callers.
     */
    private void stopRecorder() {
        try{
            mp3Recorder.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both the album result and the voice callback start uploads through this 500 ms delayed post,
     * never calling requestStsToken directly.
     */
    private void postLoadTask() {
        handler.postDelayed(requestRunnable, 500L);
    }

    private void openAlbum() {
        // At most one image can be picked, with the earlier selection preselected. Cancelling
        // leaves every upload field unchanged.
        PictureSelectorUtil.showPictureSelectorPhotoAlbumOfImage(mContext, 1, selectedMedia, new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                if (result != null && result.size() > 0) {
                    selectedMedia = result;
                    // Only the first result's path is kept. It is the file uploadMedia sends, and
                    // mediaType 0 routes it to the image branch.
                    imagePath = MediaPathResolver.resolvePath(result.get(0));
                    mediaType = 0;
                    postLoadTask();
                }
            }

            @Override
            public void onCancel() {

            }
        }, true);
    }

    /**
     * Reloads the first page as a refresh after a successful send, so the new message appears.
     */
    private void refreshMessages() {
        loadMessages(1, this.bottleId, HttpResult.HttpResultLoadState.REFRESH);
    }

    /**
     * Posts the reply with text, audio URL and image URLs. Success resets the upload state and
     * refreshes the list; a false status reloads the detail without rebuilding the adapter so the
     * overlay can reappear.
     */
    private void sendMessage(int pBaotleId, String pContent, String pAudio, List<String> pImages) {
        if (apiRepository != null) {
            apiRepository.sendWishBottleChat(pBaotleId, pContent, pAudio, pImages, new AppApiRepository.ResultCallback<BaseBean<Void>>() {

                @Override
                public void onSuccess(BaseBean<Void> pBean) {
                    if (pBean.isStatu()) {
                        uploadedMediaUrl = "";
                        uploadIndex = 0;
                        uploadedUrls.clear();
                        selectedMedia = null;
                        refreshMessages();
                    } else {
                        needsAdapterSetup = false;
                        loadBottleDetail();
                    }
                    // In either status the input is cleared, the keyboard closed and the progress
                    // dialog dismissed.
                    etContent.setText("");
                    // Assumes mContext is an Activity, since closeKeyBoard takes one.
                    CallKitUtils.closeKeyBoard((Activity) mContext, etContent);
                    hostActivity.dissprogressDialog();
                }

                @Override
                public void onError(ApiException e) {
                    hostActivity.dissprogressDialog();
                    WKToast.show(e.getDisplayMessage());
                }
            });
        }
    }

    /**
     * Uploads one file per call and calls itself from the success callback. With one image,
     * uploadIndex 0 uploads it, the success moves the index to 1, and the next call sees 1 >= 1
     * and sends. A voice clip uploads once, and the second call finds uploadedMediaUrl set and
     * sends.
     */
    private void uploadMedia() {
        String uploadMediaPath = "";
        String uploadMediaName = "";
        if (mediaType == 0) {
            // An image request without a picked image just dismisses the dialog.
            if (selectedMedia == null || selectedMedia.size() <= 0) {
                hostActivity.dissprogressDialog();
                return;
            }
            if (uploadIndex >= selectedMedia.size()) {
                // The text is read again at this point, so anything typed while uploading goes out
                // with the images.
                inputContent = this.etContent.getText().toString();
                sendMessage(bottleId, inputContent, uploadedMediaUrl, uploadedUrls);
                return;
            }
            uploadMediaPath = imagePath;
            int uploadMediaWidth = selectedMedia.get(uploadIndex).getWidth();
            int uploadMediaHeight = selectedMedia.get(uploadIndex).getHeight();
            // Image names carry their size. For example, 1080 by 1920 gives GUID-1080x1920 plus
            // the file extension.
            uploadMediaName = WKStringUtil.getGUID() + "-" + uploadMediaWidth + "x" + uploadMediaHeight;
        } else {
            if (!TextUtils.isEmpty(uploadedMediaUrl)) {
                inputContent = this.etContent.getText().toString();
                sendMessage(bottleId, inputContent, uploadedMediaUrl, uploadedUrls);
                return;
            }
            uploadMediaPath = voicePath;
            // Voice names end with the duration, for example GUID-12.mp3, which is what convert
            // parses back into "12″".
            uploadMediaName = WKStringUtil.getGUID() + "-" + voiceDuration;
        }
        int dotIndex = uploadMediaPath.lastIndexOf(".");
        // The extension keeps its leading dot and is taken from the local file path.
        String uploadMediaExtension = uploadMediaPath.substring(dotIndex);
        // The object key is the photos prefix plus name and extension; the public URL is the
        // upload base plus that same key, and it is what gets sent with the message.
        String bucketObjectKey = AliOssUtil.getOSSPhotosObjectKey() + uploadMediaName + uploadMediaExtension;
        String uploadMediaUrl = AliOssUtil.getOSSUploadUrl() + bucketObjectKey;
        PutObjectRequest put = new PutObjectRequest(AliOssUtil.getOSSBucketName(), bucketObjectKey, uploadMediaPath);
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
                // Incremented for both media types, though only the image branch reads it.
                uploadIndex = uploadIndex + 1;
                if (mediaType == 1) {
                    uploadedMediaUrl = uploadMediaUrl;
                } else {
                    uploadedUrls.add(uploadMediaUrl);
                }
                // 上传成功，继续处理下一个
                uploadMedia();
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常
                hostActivity.dissprogressDialog();
                // The failure dismisses the dialog and reports both exceptions. uploadIndex and
                // the URLs collected so far are left as they are for the next attempt.
                String info = "";
                if (clientException != null) {
                    // 本地异常
                    clientException.printStackTrace();
                    info += "clientExcepion = " + clientException.getMessage() + ". ";
                }
                if (serviceException != null) {
                    // 服务异常
                    info += "serviceException ErrorCode = " + serviceException.getErrorCode() + ", RequestId = " + serviceException.getRequestId() + ", HostId = " + serviceException.getHostId() + ", RawMessage = " + serviceException.getRawMessage() + ".";
                }
                L.e("OSSFailureTag", getString(R.string.description_failed_to_upload_aliyun_oss) + info);
                showToast(getString(R.string.description_failed_to_upload_aliyun_oss) + info);
            }
        });
    }

    /**
     * Clears the upload state, then builds the client with 15-second connection and socket
     * timeouts, at most 5 concurrent requests and 2 retries.
     */
    private void initOssClient(String accessKeyId, String accessKeySecret, String securityToken) {
        this.uploadedMediaUrl = "";
        this.uploadIndex = 0;
        this.uploadedUrls.clear();
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时
        conf.setSocketTimeout(15 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        ossClient = new OSSClient(this.mContext.getApplicationContext(), AliOssUtil.getOSSEndPoint(), credentialProvider, conf);
    }


}
