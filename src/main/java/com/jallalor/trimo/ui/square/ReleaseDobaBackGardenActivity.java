/*
 * Screen for composing and publishing a post made of text plus up to nine pictures, one video with
 * an optional cover image, or one recorded voice clip, together with a top switch, a
 * free-or-priced choice and the device location. The launch helpers put the media type and paths
 * in the intent; initData reads them, initView binds the views, and updateLayoutByAddType shows
 * the section that matches addType, which the picker callbacks, the EventBus preview confirmation
 * and removeMedia later change. Publishing is a chain: video and cover posts first prepare a
 * thumbnail path, then fetchStsToken gets temporary credentials, initOssClient resets the upload
 * state, and uploadMedia uploads one file per call and calls itself from each success until
 * nothing is left, when submitRelease sends the collected URLs. The chain shares uploadedCount,
 * uploadedUrls, thumbnailPath, isThumbnailUpload and uploadedMediaUrl, so its steps must run in
 * this order.
 */
package com.jallalor.trimo.ui.square;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import app.core.MediaPathResolver;
import app.dialog.CommonTypeDialog;
import app.social.AppApiRepository;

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
import com.google.android.material.imageview.ShapeableImageView;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnExternalPreviewEventListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.STSEntity;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.model.CommonTypeEntity;
import com.jallalor.trimo.util.location.GpsManager;
import com.jallalor.trimo.widget.EditTextScrollView;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.dialog.CommonDialog;
import com.jallalor.yyhj_lib.model.EventBusEntity;
import com.jallalor.yyhj_lib.util.AliOssUtil;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.KeyBoardUtil;
import com.jallalor.yyhj_lib.util.L;
import com.jallalor.yyhj_lib.util.MediaPlayUtil;
import com.jallalor.yyhj_lib.util.PictureSelectorUtil;
import com.jallalor.yyhj_lib.util.SDCardUtil;
import com.jallalor.yyhj_lib.util.TimeUtils;
import com.jallalor.yyhj_lib.util.VideoUtil;
import com.jallalor.yyhj_lib.util.WKStringUtil;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;
import com.jallalor.yyhj_lib.widget.getactivity.PermissionCallback;
import com.jallalor.yyhj_lib.widget.view.roundview.RoundLinearLayout;
import com.jallalor.yyhj_lib.widget.view.roundview.RoundTextView;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;


import com.pengbo.idcardcamera.utils.ImageUtils;

import com.jallalor.trimo.util.location.LocationListener2;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAVideoEntity;

/**
 * Handles its own view clicks and location callbacks; initData registers it with GpsManager and
 * EventBus, and onDestroy unregisters it from both.
 */
public class ReleaseDobaBackGardenActivity extends BaseAsyncActivity implements View.OnClickListener, LocationListener2 {
    private NestedScrollView parentScrollView;
    private EditTextScrollView contentScrollView;
    private EditText contentEditText;
    private TextView numberText;
    private ImageView switchTopIcon;
    private ImageView freePriceIcon;
    private ImageView muchPriceIcon;
    private LinearLayout pictureLayout;
    private RecyclerView pictureRecycler;
    /**
     * Backed by the same imagePaths list instance, so clearing and refilling imagePaths and then
     * calling notifyDataSetChanged is enough to redraw the picture row.
     */
    private CommonAdapter<String> pictureAdapter;
    private LinearLayout videoLayout;
    private LinearLayout videosLayout;
    private ShapeableImageView videoImage;
    private ShapeableImageView videoCoverImage;
    private RoundLinearLayout muchPriceLayout;
    private EditText muchEditText;
    private TextView muchIntegralText;
    private LinearLayout voiceLayout;
    private FrameLayout voiceContainer;
    private ImageView voiceIcon;
    private ImageView voiceSpectrumIcon;
    private SVGAImageView voiceSvgaView;
    private TextView voiceTimeText;
    private TextView releaseButton;
    /**
     * Built anew by initOssClient on every successful token fetch; it stays null until the first
     * fetch, and uploadMedia depends on it being set.
     */
    private OSS ossClient;
    /**
     * Longitude and latitude are stored as strings by onLocationReceived; address is filled in
     * later by a background thread, so it can still be null just after a location arrives.
     */
    private String longitude;
    private String latitude;
    private String address;
    // 添加类型：1 图片，2 视频，3 语音，20 视频封面，-1 未选择
    private int addType = -1;
    /**
     * Null until the first edit; updateReleaseButtonState treats null as empty, so the button
     * stays disabled until text is typed.
     */
    private String contentText;
    private RoundTextView coverBadge;
    private ImageView videoCoverIcon;
    /**
     * Current selection from the picker or preview. In picture mode index i matches imagePaths
     * index i; in video mode it holds the single video; it stays null in the entry layout until
     * something is picked.
     */
    private ArrayList<LocalMedia> localMediaList;
    /**
     * Paths of the chosen pictures in picture mode, or a single picked cover path in cover mode.
     */
    private ArrayList<String> imagePaths;
    /**
     * Replaced by the intent extra in initData, so it is null when the screen was not launched for
     * a video.
     */
    private String videoPath = "";
    /**
     * Kept as a field only so onDestroy can recycle the bitmap made in generateVideoThumbnail.
     */
    private Bitmap videoThumbnail;
    /**
     * Set by uploadMedia when the file being sent is the thumbnail or cover, so the success
     * callback stores its URL in uploadedMediaUrl instead of adding it to uploadedUrls and
     * uploadedCount.
     */
    private boolean isThumbnailUpload = false;
    private String thumbnailPath;//视频封面图本地路径
    private String uploadedMediaUrl = "";//视频封面图上传后的地址
    private String voicePath = "";
    /**
     * Emptied by initOssClient before each publish; once an upload fills it, the next uploadMedia
     * call goes straight to submitRelease.
     */
    private String uploadedVoiceUrl;
    /**
     * Duration in milliseconds from the intent; shown through TimeUtils and divided by 1000 for
     * the uploaded voice file name.
     */
    private long recordVoiceTime = 0;
    /**
     * Becomes true only in the player's prepared callback, not when playback is requested.
     */
    private boolean isVoicePlaying;
    private boolean isSvgaLoaded = false;  // SVGA 是否已加载
    private AppApiRepository releaseRepository;

    private boolean isSwitchTopOn = false;
    private boolean isFreePrice = true;    // 价格类型（false: 金额, true: 免费）
    /**
     * Written together with isFreePrice; submitRelease reads only isFreePrice to choose between
     * "0" and the typed amount.
     */
    private boolean isMuchPrice = false;   // 是否选择付费价格
    private LocationManager locationManager;
    /**
     * Set once providers are on and permission is being asked, so requestLocation runs its request
     * only once; while the settings dialog is shown it stays false and each onResume checks again.
     */
    private boolean isLocationRequested = false;
    private SharedManager sharedManager;
    private CommonTypeDialog gameSelectDialog;    // 游戏选择弹窗
    /**
     * Cover picker selection kept apart from localMediaList so that picking a cover does not
     * replace the chosen video.
     */
    private ArrayList<LocalMedia> coverMediaList = new ArrayList<>();

    /**
     * Number of media files uploaded so far in the current publish and also the index of the next
     * one; the thumbnail upload does not change it.
     */
    private int uploadedCount = 0;
    /**
     * One URL for each uploaded media file, in upload order; submitRelease sends the list and, for
     * pictures, uses its first entry as the main URL.
     */
    private List<String> uploadedUrls = new ArrayList<>();

    /**
     * 最多选择的图片数量
     */
    public static final int MAX_PICTURE_COUNT = 9;

    /**
     * 图片
     */
    public static final int TYPE_PICTURE = 1;

    /**
     * 跳转到添加图片
     */
    public static void launchForPictures(Activity activity, ArrayList<String> imagePaths, int requestCode) {
        // Started for a result, so the caller gets the result code that onBackPressed sets.
        Intent intent = new Intent(activity, ReleaseDobaBackGardenActivity.class);
        intent.putExtra("addType", TYPE_PICTURE);
        intent.putStringArrayListExtra("imageList", imagePaths);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转到添加视频
     */
    public static void launchForVideo(Activity activity, String videoPath, int requestCode) {
        Intent intent = new Intent(activity, ReleaseDobaBackGardenActivity.class);
        // Mode 2 makes updateLayoutByAddType build the video list from the videoPath extra.
        intent.putExtra("addType", 2);
        intent.putExtra("videoPath", videoPath);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 跳转到添加语音
     */
    public static void launchForVoice(Context context, String voicePath, long recordTime) {
        // Started with startActivity, so this caller receives no result code.
        Intent intent = new Intent(context, ReleaseDobaBackGardenActivity.class);
        intent.putExtra("addType", 3);
        intent.putExtra("voicePath", voicePath);
        intent.putExtra("recordVoiceTime", recordTime);  // 传递录制时长（ms）
        context.startActivity(intent);
    }

    @Override
    public int setContentView() {
        // Layout id returned to BaseAsyncActivity, which inflates it before initView looks up
        // views.
        return R.layout.layout_release_doba_back_garden;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The repository observes this activity's lifecycle; onDestroy removes the observer again.
        releaseRepository = new AppApiRepository();  // 初始化仓库
        getLifecycle().addObserver(releaseRepository);
        // Location updates arrive in onLocationReceived only after requestLocation starts
        // GpsManager.
        GpsManager.getInstance(this).addListener(this);
        EventBusUtils.register(this);
        sharedManager = SharedManager.getInstance(this.mContext);
        // With no extra addType becomes 0, which updateLayoutByAddType handles in its default
        // branch like -1, showing the entry rows for picture, video and voice.
        addType = getIntent().getIntExtra("addType", 0);
        imagePaths = getIntent().getStringArrayListExtra("imageList");
        // A missing list is replaced by an empty one because later code calls size, clear and add
        // on it and the adapter is built on this instance.
        if (imagePaths == null) {
            imagePaths = new ArrayList<>();
        }
        // Both extras are null when absent; TextUtils.isEmpty checks elsewhere treat null like an
        // empty path.
        videoPath = getIntent().getStringExtra("videoPath");
        voicePath = getIntent().getStringExtra("voicePath");  // 获取语音路径
        recordVoiceTime = getIntent().getLongExtra("recordVoiceTime", 0);
    }

    @Override
    public void initView() {
        findViewById(R.id.nav_back).setOnClickListener(this);
        // The release button must be bound before updateReleaseButtonState runs, both at the end
        // of initView and from the text watcher.
        releaseButton = findViewById(R.id.tv_release_dynamic);
        releaseButton.setOnClickListener(this);

        parentScrollView = findViewById(R.id.parent_sv);
        contentScrollView = findViewById(R.id.parent_content_sv);
        contentEditText = findViewById(R.id.et_content);
        numberText = findViewById(R.id.tv_number);
        switchTopIcon = findViewById(R.id.iv_switch_top);
        switchTopIcon.setOnClickListener(this);

        freePriceIcon = findViewById(R.id.iv_free);
        freePriceIcon.setOnClickListener(this);
        muchPriceIcon = findViewById(R.id.iv_much);
        muchPriceIcon.setOnClickListener(this);
        muchPriceLayout = findViewById(R.id.rll_much);
        muchEditText = findViewById(R.id.et_much);
        muchIntegralText = findViewById(R.id.tv_much_integral);

        coverBadge = findViewById(R.id.rtv_cover);
        videoCoverIcon = findViewById(R.id.iv_video_cover);
        videoCoverIcon.setOnClickListener(this);

        // 设置内容输入监听
        setupContentWatcher();
        // 初始化图片相关视图
        initPictureViews();
        // 初始化视频相关视图
        initVideoViews();
        // 初始化语音相关视图
        initVoiceViews();
        // 根据添加类型更新布局
        updateLayoutByAddType();
        // 更新发布按钮状态
        updateReleaseButtonState();
    }

    /**
     * 设置内容输入监听
     */
    private void setupContentWatcher() {
        // Lets the inner text box scroll inside the outer scroll view, capped at eight visible
        // lines.
        contentScrollView.bindNestedScrollView(parentScrollView, contentEditText);
        contentScrollView.setLimitLineCount(8);
        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the current length against 200, for example 35 typed
                // characters show "35/200"; this watcher itself does not cut longer text.
                numberText.setText(s.toString().length() + "/200");
                contentText = s.toString();
                // Each edit rechecks whether text and media together allow releasing.
                updateReleaseButtonState();
            }
        });
    }

    /**
     * 初始化图片相关视图
     */
    public final void initPictureViews() {
        pictureLayout = findViewById(R.id.ll_picture);
        pictureRecycler = findViewById(R.id.recyclerview);
        // Needs pictureRecycler assigned first, because the adapter setup attaches to it.
        initPictureAdapter();
    }

    /**
     * 初始化视频相关视图
     */
    private void initVideoViews() {
        videoLayout = findViewById(R.id.ll_video);
        videosLayout = findViewById(R.id.ll_videos);
        videoImage = findViewById(R.id.siv_video);
        videoImage.setOnClickListener(this);
        videoCoverImage = findViewById(R.id.siv_video_cover);
    }

    /**
     * 初始化语音相关视图
     */
    public final void initVoiceViews() {
        voiceLayout = findViewById(R.id.ll_voice);
        voiceContainer = findViewById(R.id.fl_voice);
        voiceIcon = findViewById(R.id.iv_voice);
        voiceIcon.setOnClickListener(this);
        voiceSpectrumIcon = findViewById(R.id.iv_voice_spectrum);
        voiceSvgaView = findViewById(R.id.svga_voice);
        voiceTimeText = findViewById(R.id.tv_voice_time);
    }

    /**
     * 初始化图片适配器
     */
    private void initPictureAdapter() {
        // Pictures are laid out in one horizontal row.
        pictureRecycler.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // The adapter receives imagePaths itself rather than a copy, so changes to the list show
        // up after a notify call.
        pictureAdapter = new PictureAdapter(this, mContext, R.layout.layout_release_dynamic_item, imagePaths);
        pictureRecycler.setAdapter(pictureAdapter);
    }

    /**
     * 根据添加类型更新布局显示
     */
    public final void updateLayoutByAddType() {
        // Each mode shows only its own section; mode 0 or -1 falls to the default entry layout.
        switch (addType) {
            case 2:
                CommonHelper.setViewVisibility(pictureLayout, View.GONE);
                CommonHelper.setViewVisibility(videoLayout, View.VISIBLE);
                CommonHelper.setViewVisibility(videosLayout, View.VISIBLE);
                CommonHelper.setViewVisibility(voiceLayout, View.GONE);
                // Video mode rebuilds the list from videoPath on every call, dropping whatever
                // selection it held before.
                localMediaList = new ArrayList<>();
                localMediaList.add(LocalMedia.generateLocalMedia(mContext, videoPath));
                GlideImageLoad.loadCenterCropImage(mContext, videoPath, videoImage);

                // 根据视频路径处理封面（没有视频时隐藏角标）
                if (!TextUtils.isEmpty(videoPath)) {
                    coverBadge.setVisibility(View.VISIBLE);
                    videoCoverIcon.setImageResource(R.mipmap.icon_video_cover_huave);
                    GlideImageLoad.loadCenterCropImage(mContext, videoPath, videoCoverImage);
                } else {
                    coverBadge.setVisibility(View.GONE);
                    videoCoverIcon.setImageResource(R.mipmap.icon_video_cover);
                    videoCoverImage.setBackgroundResource(R.drawable.bg_load);
                }
                break;
            case 3:
                CommonHelper.setViewVisibility(pictureLayout, View.GONE);
                CommonHelper.setViewVisibility(videoLayout, View.GONE);
                CommonHelper.setViewVisibility(voiceLayout, View.VISIBLE);
                CommonHelper.setViewVisibility(voiceContainer, View.VISIBLE);
                // The duration label comes from the recorded milliseconds passed at launch.
                voiceTimeText.setText(TimeUtils.getTimeString(recordVoiceTime));
                // Voice mode can be released without picked media as long as text and voicePath
                // are present, so the button is rechecked here.
                updateReleaseButtonState();
                break;
            case TYPE_PICTURE:
                CommonHelper.setViewVisibility(pictureLayout, View.VISIBLE);
                CommonHelper.setViewVisibility(pictureRecycler, View.VISIBLE);
                CommonHelper.setViewVisibility(videoLayout, View.GONE);
                CommonHelper.setViewVisibility(voiceLayout, View.GONE);
                // Rebuilt from imagePaths every time so both lists keep the same order and length,
                // e.g. three paths give three LocalMedia items at indexes 0 to 2.
                localMediaList = new ArrayList<>();
                for (String imagePath : imagePaths) {
                    localMediaList.add(LocalMedia.generateLocalMedia(mContext, imagePath));
                }
                break;
            // Cover mode shows the video layout and keeps a selected video in localMediaList; only
            // without one is it filled from imagePaths, which holds the cover path after a cover pick.
            case 20:
                CommonHelper.setViewVisibility(pictureLayout, View.GONE);
                CommonHelper.setViewVisibility(videoLayout, View.VISIBLE);
                CommonHelper.setViewVisibility(videosLayout, View.VISIBLE);
                CommonHelper.setViewVisibility(voiceLayout, View.GONE);
                if (localMediaList == null || localMediaList.isEmpty()
                        || !PictureMimeType.isHasVideo(localMediaList.get(0).getMimeType())) {
                    localMediaList = new ArrayList<>();
                    for (String imagePath : imagePaths) {
                        localMediaList.add(LocalMedia.generateLocalMedia(mContext, imagePath));
                    }
                }
                updateReleaseButtonState();
                break;
            default:
                // Entry layout: the picture, video and voice rows show as buttons while the lists
                // and the voice player stay hidden.
                CommonHelper.setViewVisibility(pictureLayout, View.VISIBLE);
                CommonHelper.setViewVisibility(pictureRecycler, View.GONE);
                CommonHelper.setViewVisibility(videoLayout, View.VISIBLE);
                CommonHelper.setViewVisibility(videosLayout, View.GONE);
                CommonHelper.setViewVisibility(voiceLayout, View.VISIBLE);
                CommonHelper.setViewVisibility(voiceContainer, View.GONE);
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the first touch of a gesture is checked; KeyBoardUtil receives the edit box and the
        // event, and super still dispatches every event.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (contentEditText != null) {
                KeyBoardUtil.clickOutEditView(this, contentEditText, ev);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.nav_back) {
            onBackPressed();
        } else if (viewId == R.id.ll_picture) {
            // With nine paths the limit toast shows; with eight or fewer the picker opens, and it
            // is itself capped at nine in total.
            if (imagePaths.size() < MAX_PICTURE_COUNT) {
                openImagePicker();
            } else {
                showToast(getString(R.string.have_reached_the_upper_limit));
            }
        } else if (viewId == R.id.ll_video) {
            // Only one video is allowed, so any existing item blocks a second pick.
            if (localMediaList != null && localMediaList.size() >= 1) {
                showToast(getString(R.string.have_reached_the_upper_limit));
            } else {
                openVideoPicker();
            }
        } else if (viewId == R.id.ll_voice) {
            openVoiceRecorder();
        } else if (viewId == R.id.iv_voice) {
            // The same icon toggles between starting and stopping playback, driven by
            // isVoicePlaying.
            if (isVoicePlaying) {
                stopVoicePlayback();
            } else {
                startVoicePlayback();
            }
        } else if (viewId == R.id.iv_switch_top) {
            // The switch state is later sent to the server as 1 or 0.
            isSwitchTopOn = !isSwitchTopOn;
            switchTopIcon.setImageResource(isSwitchTopOn ? R.mipmap.icon_switch_selected : R.mipmap.icon_switch_unselect);
        } else if (viewId == R.id.iv_free) {
            // Free and paid act as a pair of radio choices; the amount box border color marks
            // which one is active.
            isFreePrice = true;
            isMuchPrice = false;
            freePriceIcon.setImageResource(R.mipmap.icon_doba_price_selected);
            muchPriceIcon.setImageResource(R.mipmap.icon_doba_price_unselected);
            muchPriceLayout.getDelegate().setStrokeColor(getColor(R.color.color_efefef));
        } else if (viewId == R.id.iv_much) {
            isFreePrice = false;
            isMuchPrice = true;
            freePriceIcon.setImageResource(R.mipmap.icon_doba_price_unselected);
            muchPriceIcon.setImageResource(R.mipmap.icon_doba_price_selected);
            muchPriceLayout.getDelegate().setStrokeColor(getColor(R.color.color_c2a38f));
        } else if (viewId == R.id.iv_video_cover) {
            openCoverSelector();
        } else if (viewId == R.id.siv_video) {
            // Opens the preview at the first item; a delete from the preview goes through
            // removeMedia, and the long-press callback just returns true.
            PictureSelectorUtil.showPicturePreview(mContext, 0, localMediaList,
                    new OnExternalPreviewEventListener() {
                        @Override
                        public void onPreviewDelete(int position) {
                            removeMedia(position);
                        }

                        @Override
                        public boolean onLongPressDownload(Context context, LocalMedia media) {
                            return true;
                        }
                    }, true);
        } else if (viewId == R.id.tv_release_dynamic) {
            // Pictures and voice go straight to the token request; video, cover and any other mode
            // first need storage permission and then generateVideoThumbnail, which calls
            // fetchStsToken itself.
            if (addType == TYPE_PICTURE || addType == 3) {
                fetchStsToken();
            } else {
                XXPermissions.with(this)
                        .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .request(new PermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                super.onGranted(permissions, all);
                                // Only a full grant continues; a partial grant leaves the screen
                                // as it was without a message.
                                if (all) {
                                    generateVideoThumbnail();
                                }
                            }
                        });
            }
        }
    }

    /**
     * 打开图片选择器
     */
    private void openImagePicker() {
        XXPermissions.with(this)
                .permission(Manifest.permission.CAMERA)
                .permission(Manifest.permission.READ_MEDIA_IMAGES)
                .request(new PermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        super.onGranted(permissions, all);
                        if (all) {
                            // The mode switches to pictures as soon as permission is granted,
                            // before the picker returns, so a cancelled pick still leaves addType
                            // at 1.
                            addType = TYPE_PICTURE;
                            // The current selection is passed in so the picker can show it as
                            // already chosen, with nine as the total cap.
                            PictureSelectorUtil.showPictureSelectorPhotoAlbumOfImage(mContext, MAX_PICTURE_COUNT, localMediaList, new OnResultCallbackListener<LocalMedia>() {
                                @Override
                                public void onResult(ArrayList<LocalMedia> result) {
                                    handleSelectedMedia(result);
                                    updateLayoutByAddType();
                                }

                                @Override
                                public void onCancel() {
                                }
                            }, true);
                        }
                    }
                });
    }

    /**
     * 打开视频选择器
     */
    private void openVideoPicker() {
        XXPermissions.with(this)
                .permission(Manifest.permission.CAMERA)
                .permission(Manifest.permission.READ_MEDIA_VIDEO)
                .request(new PermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        super.onGranted(permissions, all);
                        if (all) {
                            // The mode switches to video before the picker returns, the same way
                            // the picture path does, and at most one video can be chosen.
                            addType = 2;
                            PictureSelectorUtil.showPictureSelectorPhotoAlbumOfVideo(mContext, 1, localMediaList, new OnResultCallbackListener<LocalMedia>() {
                                @Override
                                public void onResult(ArrayList<LocalMedia> result) {
                                    handleSelectedMedia(result);
                                    updateLayoutByAddType();
                                }

                                @Override
                                public void onCancel() {
                                }
                            }, true);
                        }
                    }
                });
    }

    /**
     * 打开语音录制界面
     */
    private void openVoiceRecorder() {
        XXPermissions.with(this)
                .permission(Manifest.permission.RECORD_AUDIO)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request(new PermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        super.onGranted(permissions, all);
                        if (all) {
                            // Voice mode is set before the recorder opens, and the recorder
                            // receives the current voicePath.
                            addType = 3;
                            VoiceActivity.launchWithLocalPath(mContext, voicePath);
                        }
                    }
                });
    }

    /**
     * 处理选中的媒体文件
     */
    private void handleSelectedMedia(ArrayList<LocalMedia> result) {
        // A null or empty picker result changes nothing.
        if (result == null || result.size() < 1) {
            return;
        }
        // The picker result replaces the list, except a cover pick, which goes to coverMediaList.
        // For pictures imagePaths is rebuilt from it, keeping
        // both aligned by index, which removeMedia and uploadMedia rely on.
        if (addType == 20) {
            coverMediaList = result;
        } else {
            localMediaList = result;
        }
        updateReleaseButtonState();
        // Picture mode rebuilds imagePaths from the resolved paths so the row and the upload order
        // follow the new selection.
        if (addType == TYPE_PICTURE) {
            imagePaths.clear();
            for (int i = 0; i < result.size(); i++) {
                imagePaths.add(MediaPathResolver.resolvePath(result.get(i)));
            }
            pictureAdapter.notifyDataSetChanged();
        } else if (addType == 20) {
            // A cover with a resolvable path replaces imagePaths with that single path, which
            // generateVideoThumbnail later uses as the cover to upload.
            if (!TextUtils.isEmpty(MediaPathResolver.resolvePath(result.get(0)))) {
                coverBadge.setVisibility(View.VISIBLE);
                videoCoverIcon.setImageResource(R.mipmap.icon_video_cover_huave);
                imagePaths.clear();
                imagePaths.add(MediaPathResolver.resolvePath(result.get(0)));
                GlideImageLoad.loadCenterCropImage(mContext, MediaPathResolver.resolvePath(result.get(0)), videoCoverImage);
            } else {
                coverBadge.setVisibility(View.GONE);
                videoCoverIcon.setImageResource(R.mipmap.icon_video_cover);
                videoCoverImage.setBackgroundResource(R.drawable.bg_load);
            }
        } else {
            // In video mode the picked item becomes the new videoPath and its frame is shown in
            // the video slot.
            videoPath = MediaPathResolver.resolvePath(result.get(0));
            GlideImageLoad.loadCenterCropImage(mContext, MediaPathResolver.resolvePath(result.get(0)), videoImage);
        }
    }

    /**
     * 更新发布按钮状态
     */
    public final void updateReleaseButtonState() {
        // Both text and at least one media item, or a recorded voice file in voice mode, are
        // needed; text made only of spaces still counts.
        boolean canRelease = !TextUtils.isEmpty(contentText) && ((localMediaList != null && localMediaList.size() > 0)
                || (addType == 3 && !TextUtils.isEmpty(voicePath)));
        // Example: text "hi" with one picture enables the button; text "hi" in voice mode with a
        // voicePath and no picked media also enables it; empty text always disables it.
        releaseButton.setEnabled(canRelease);
        if (canRelease) {
            releaseButton.setBackgroundResource(R.drawable.shape_c2a38f_100radius_bg);
        } else {
            releaseButton.setBackgroundResource(R.drawable.shape_dadada_100radius_bg);
        }
    }

    /**
     * 显示游戏选择弹窗
     */
    public final void showGameSelectDialog() {
        // The dialog is built once with a single game entry and reused on later calls.
        if (gameSelectDialog == null) {
            List gameList = new ArrayList<>();
            CommonTypeEntity entity = new CommonTypeEntity();
            entity.setId(1);
            entity.setName(getString(R.string.roulette_wheel));
            gameList.add(entity);
            gameSelectDialog = new CommonTypeDialog(mContext, gameList)
                    .setTitle(getString(R.string.select_game))
                    .setListener(new CommonTypeDialog.OnTypeSelectListener() {
                        @Override
                        public void onItemSelected(int position) {
                            // The tapped position indexes the same list given to the dialog, and
                            // that entry's id is passed to the game screen.
                            OpenGameActivity.start(mContext, ((CommonTypeEntity) gameList.get(position)).getId());
                        }
                    });
        }
        gameSelectDialog.show();
    }

    /**
     * 打开封面选择器
     */
    public final void openCoverSelector() {
        XXPermissions.with(this)
                .permission(Manifest.permission.CAMERA)
                .permission(Manifest.permission.READ_MEDIA_IMAGES)
                .request(new PermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        super.onGranted(permissions, all);
                        if (all) {
                            // Cover mode is set before the picker opens; it uses coverMediaList as
                            // the preselection and allows one image.
                            addType = 20;
                            PictureSelectorUtil.showPictureSelectorPhotoAlbumOfImage(mContext, 1, coverMediaList, new OnResultCallbackListener<LocalMedia>() {
                                @Override
                                public void onResult(ArrayList<LocalMedia> result) {
                                    handleSelectedMedia(result);
                                    updateLayoutByAddType();
                                }

                                @Override
                                public void onCancel() {
                                }
                            }, true);
                        }
                    }
                });
    }

    /**
     * 移除媒体项
     */
    private void removeMedia(int position) {
        // Picture mode removes the same index from both lists to keep them aligned; video mode
        // leaves the list empty.
        if (addType == TYPE_PICTURE) {
            localMediaList.remove(position);
            imagePaths.remove(position);
            pictureAdapter.notifyDataSetChanged();
        } else if (addType == 2) {
            localMediaList.remove(position);
            localMediaList.clear();
        }
        // When nothing remains the screen closes through onBackPressed, which also sets the result
        // code.
        if (localMediaList.size() <= 0) {
            onBackPressed();
        } else {
            if (addType == 3) {
                // With items still in the list in voice mode, the mode resets to -1 and the entry
                // layout returns.
                addType = -1;
                updateLayoutByAddType();
            } else {
                if (localMediaList.size() <= 0) {
                    updateReleaseButtonState();
                    addType = -1;
                    updateLayoutByAddType();
                }
            }
        }
    }

    // ========== 语音播放功能 ==========

    @Override
    public void onResume() {
        // Runs on every resume, so coming back from the location settings screen checks the
        // providers again until a request has been made.
        requestLocation();
        super.onResume();
    }

    @Override
    public void onPause() {
        // 暂停时停止播放
        stopVoicePlayback();
        super.onPause();
    }

    /**
     * 开始播放语音
     */
    private void startVoicePlayback() {
        // Both listeners are set on the shared MediaPlayUtil instance before playback starts, and
        // onDestroy clears them again.
        MediaPlayUtil.getInstance(mContext).setOnPlayOverListener(new MediaPlayUtil.onPlayOverListener() {
            @Override
            public void playOver(MediaPlayer mediaPlayer) {
                stopVoiceAnimation();
                isVoicePlaying = false;
                voiceIcon.setImageResource(R.mipmap.icon_voice_play);
            }
        });
        MediaPlayUtil.getInstance(mContext).setOnPlayPreparedListener(new MediaPlayUtil.onPlayPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                showVoiceAnimation();
                // The flag and pause icon are set only here, once the player reports it is
                // prepared, so a tap before that still sees false and starts playback again.
                isVoicePlaying = true;
                voiceIcon.setImageResource(R.mipmap.icon_voice_pause);
                MediaPlayUtil.getInstance(mContext).playStop();
                MediaPlayUtil.getInstance(mContext).start();
            }
        });
        // 播放本地音频文件
        MediaPlayUtil.getInstance(mContext).playUrlMedia(voicePath);
    }

    /**
     * 停止播放语音
     */
    private void stopVoicePlayback() {
        // The guard lets onPause call this when nothing is playing without touching the player.
        if (isVoicePlaying) {
            isVoicePlaying = false;
            stopVoiceAnimation();
            voiceIcon.setImageResource(R.mipmap.icon_voice_play);
            MediaPlayUtil.getInstance(mContext).playStop();
        }
    }

    /**
     * 显示语音播放动画（SVGA）
     */
    private void showVoiceAnimation() {
        CommonHelper.setViewVisibility(voiceSpectrumIcon, View.GONE);
        CommonHelper.setViewVisibility(voiceSvgaView, View.VISIBLE);
        // The animation is decoded from assets once; isSvgaLoaded turns true only on completion,
        // so an error or a play before decoding ends leads to another decode next time.
        if (!isSvgaLoaded) {
            voiceSvgaView.setLoops(0);
            voiceSvgaView.setClearsAfterDetached(true);
            voiceSvgaView.setFillMode(SVGAImageView.FillMode.Clear);
            SVGAParser.Companion.shareParser().decodeFromAssets("svgavoice.svga", new SVGAParser.ParseCompletion() {
                @Override
                public void onError() {
                }

                @Override
                public void onComplete(@NonNull SVGAVideoEntity svgaVideoItem) {
                    // The view is checked in case the decode completes after it has been cleared.
                    if (voiceSvgaView != null) {
                        SVGADrawable drawable = new SVGADrawable(svgaVideoItem);
                        voiceSvgaView.setImageDrawable(drawable);
                        voiceSvgaView.startAnimation();
                        isSvgaLoaded = true;
                    }
                }
            }, null);
        } else {
            voiceSvgaView.startAnimation();
        }
    }

    /**
     * 停止语音播放动画
     */
    private void stopVoiceAnimation() {
        // Stopping swaps the moving animation back to the static spectrum image.
        voiceSvgaView.stopAnimation();
        CommonHelper.setViewVisibility(voiceSpectrumIcon, View.VISIBLE);
        CommonHelper.setViewVisibility(voiceSvgaView, View.GONE);
    }

    /**
     * 请求定位
     */
    private void requestLocation() {
        if (isLocationRequested) {
            return;
        }

        // 检查GPS/网络是否开启
        if (locationManager == null) {
            // Fetched lazily on the first call and reused afterwards.
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        }
        boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // With both GPS and network providers off, a dialog offers the settings screen and the
        // flag stays false, so the next resume checks again.
        if (!gpsEnabled && !networkEnabled) {
            showLocationDialog();
        } else {
            // The flag is set before the permission answer, so a denial is not asked again on
            // later resumes.
            isLocationRequested = true;
            XXPermissions.with(this)
                    .permission(Manifest.permission.ACCESS_COARSE_LOCATION)
                    .permission(Manifest.permission.ACCESS_FINE_LOCATION)
                    .request(new PermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            super.onGranted(permissions, all);
                            if (all) {
                                // Once started, GpsManager reports positions through
                                // onLocationReceived.
                                GpsManager.getInstance(mContext).start();
                            }
                        }
                    });
        }
    }

    /**
     * 显示定位对话框
     */
    public void showLocationDialog() {
        new CommonDialog(mContext).setTitle(getString(R.string.txt_loaction_title))
                .setContent(getString(R.string.txt_location_content))
                .setNoTxt(getString(R.string.txt_fou))
                .setYesTxt(getString(R.string.yes))
                .setClickListener(new CommonDialog.OnClickListener() {
                    @Override
                    public void onYesClick() {
                        // Opens the system location settings; the new-task flag is set on the
                        // intent.
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }

                    @Override
                    public void onNoClick() {
                        showToast("No location provider to use");
                    }
                }).show();
    }

    @Override
    public void onLocationReceived(Location location) {
        // Coordinates are kept as strings; the city name lookup runs on a new thread and writes
        // address when it finishes. A null location only shows an error toast.
        if (location != null) {
            longitude = String.valueOf(location.getLongitude());
            latitude = String.valueOf(location.getLatitude());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    address = GpsManager.getCityName(mContext, location);
                }
            }).start();
        } else {
            showToast(getString(R.string.location_error));
        }
    }

    /**
     * 发布动态
     */
    public final void submitRelease() {
        // The raw amount text is read here; it is sent only when the paid option is active,
        // otherwise "0" is sent.
        String muchInteger = muchEditText.getText().toString();
        // Picture posts use the first uploaded URL as the main media URL. For a video (2) or cover
        // (20) post uploadedMediaUrl is the thumbnail or picked cover URL set in uploadMedia, or
        // empty when none was saved.
        if (addType == TYPE_PICTURE) {
            uploadedMediaUrl = uploadedUrls.get(0);
        } else if (addType == 20) {
            // Cover posts are sent to the server as type 2, and addType keeps the value 2 after
            // this call.
            addType = 2;
        }
        // Arguments are, in order, the main media URL, the text, the top flag, the price, the
        // media type and the full list of uploaded URLs.
        releaseRepository.publishDoba(
                uploadedMediaUrl,
                contentText,
                isSwitchTopOn ? 1 : 0,
                isFreePrice ? "0" : muchInteger,
                addType,
                uploadedUrls, // 已上传的媒体地址列表
                new AppApiRepository.ResponseCallback<BaseBean<Void>>() {
                    @Override
                    public void onSuccess(BaseBean<Void> response) {
                        dissprogressDialog();
                        // Only code 0 counts as published: it shows a toast, broadcasts the
                        // success event and closes the screen; any other code just closes the
                        // progress dialog.
                        if (response.getCode() == 0) {
                            showToast(getString(R.string.successful_release));
                            EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.RELEASE_DOBA_BACK_GARDEN_SUCCESS));
                            finish();
                        }
                    }

                    @Override
                    public void onError(ApiException exception) {
                        dissprogressDialog();
                        showToast(exception.getDisplayMessage());
                    }
                }
        );
    }

    /**
     * 获取 STS Token 后开始上传
     */
    private void fetchStsToken() {
        // The progress dialog stays open through the whole upload chain and is closed by
        // submitRelease or by any failure.
        showLoadingProgressDialog(getString(R.string.release_please_wait));
        releaseRepository.getOssToken2(new AppApiRepository.ResponseCallback<BaseBean<STSEntity>>() {
            @Override
            public void onSuccess(BaseBean<STSEntity> response) {
                // A response without code 0 or without data just closes the dialog, without a
                // message.
                if (response.getCode() == 0 && response.getData() != null) {
                    initOssClient(
                            response.getData().getAccessKeyId(),
                            response.getData().getAccessKeySecret(),
                            response.getData().getSecurityToken()
                    );
                    uploadMedia();
                } else {
                    dissprogressDialog();
                }
            }

            @Override
            public void onError(ApiException exception) {
                dissprogressDialog();
                showToast(exception.getDisplayMessage());
            }
        });
    }

    private void initOssClient(String accessKeyId, String accessKeySecret, String securityToken) {
        // Upload counters and URLs are reset on every token fetch, so pressing release again after
        // a failure restarts from the first file.
        uploadedCount = 0;
        uploadedUrls.clear();
        uploadedVoiceUrl = "";

        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken);
        ClientConfiguration config = new ClientConfiguration();
        // Both timeouts are in milliseconds, 15000 meaning 15 seconds; up to five requests may run
        // at once and failed requests are retried twice.
        config.setConnectionTimeout(15000); // 连接超时时间 15 秒
        config.setSocketTimeout(15000); // socket 超时时间 15 秒
        config.setMaxConcurrentRequest(5); // 最大并发请求数
        config.setMaxErrorRetry(2); // 错误重试次数
        // The client uses the temporary credentials from the token response against the endpoint
        // supplied by AliOssUtil.
        ossClient = new OSSClient(getApplicationContext(), AliOssUtil.getOSSEndPoint(), credentialProvider, config);
    }

    /**
     * 生成并上传视频缩略图
     */
    private void generateVideoThumbnail() {
        showLoadingProgressDialog(getString(R.string.release_please_wait));
        // Clears any thumbnail or cover URL left from an earlier attempt before a new one starts.
        isThumbnailUpload = false;
        thumbnailPath = "";
        uploadedMediaUrl = "";
        // A picked cover is uploaded after the video in place of a generated thumbnail.
        if (addType == 20 && !imagePaths.isEmpty()) {
            // The picked cover path is used as is and no thumbnail is generated.
            thumbnailPath = imagePaths.get(0);
            fetchStsToken();
            return;
        }
        // Thumbnail creation and saving run off the main thread; every branch ends by calling
        // fetchStsToken back on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The video is taken from the first selected item, not from the videoPath field.
                String videoPath = MediaPathResolver.resolvePath(localMediaList.get(0));
                videoThumbnail = VideoUtil.createVideoThumbnail(videoPath, 1);
                if (videoThumbnail != null) {
                    try {
                        // The thumbnail is named with the current time in milliseconds plus ".jpg"
                        // under external storage; if building that path throws, the app's own
                        // directory from SDCardUtil is used.
                        thumbnailPath = new StringBuffer().append(Environment.getExternalStorageDirectory() + File.separator).append(File.separator).append(System.currentTimeMillis()).append(".jpg").toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                        thumbnailPath = new StringBuffer().append(SDCardUtil.getDirPath(mContext)).append(File.separator).append(System.currentTimeMillis()).append(".jpg").toString();
                    }
                    // A failed save or a missing thumbnail still continues with an empty
                    // thumbnailPath, so the post is published without a thumbnail.
                    if (ImageUtils.saveBitmap(videoThumbnail, thumbnailPath, Bitmap.CompressFormat.JPEG)) {
                        // 子线程切换回主线程
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                fetchStsToken();
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                thumbnailPath = "";
                                fetchStsToken();
                            }
                        });
                    }
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            thumbnailPath = "";
                            fetchStsToken();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 执行上传（图片/视频/语音）
     */
    private void uploadMedia() {
        String filePath = "";
        // Voice posts upload a single file; once its URL exists, the next call submits the post.
        if (addType == 3) {
            if (!TextUtils.isEmpty(uploadedVoiceUrl)) {
                submitRelease();
                return;
            }
            filePath = voicePath;
        } else {
            // Trace for three pictures: calls with uploadedCount 0, 1 and 2 upload imagePaths
            // entries, and the fourth finds no thumbnail and submits. For a video: the first call
            // uploads the video, the second the thumbnail, the third submits.
            if (uploadedCount < localMediaList.size()) {
                if (addType == TYPE_PICTURE) {
                    filePath = imagePaths.get(uploadedCount);
                } else if (addType == 2 || addType == 20) {
                    filePath = MediaPathResolver.resolvePath(localMediaList.get(0));
                }
            } else {
                if (TextUtils.isEmpty(thumbnailPath)) {
                    submitRelease();
                    return;
                }
                // thumbnailPath is cleared once its upload starts, so the call after it succeeds
                // reaches submitRelease instead of uploading it again.
                isThumbnailUpload = true;
                filePath = thumbnailPath;
                thumbnailPath = "";
            }
        }
        final String path = filePath;
        String uuidString = WKStringUtil.getGUID();
        int imageW = 0, imageH = 0;
        String fileNameWithInfo;

        if (addType == 3) {
            // Voice files are named with a GUID and whole seconds, e.g. 12500 ms gives
            // "<guid>-12".
            fileNameWithInfo = uuidString + "-" + (recordVoiceTime / 1000);
        } else {
            if (isThumbnailUpload) {
                // The thumbnail or cover is labelled with the first item's dimensions, since it
                // does not count toward uploadedCount.
                imageW = localMediaList.get(0).getWidth();
                imageH = localMediaList.get(0).getHeight();
            } else {
                imageW = localMediaList.get(uploadedCount).getWidth();
                imageH = localMediaList.get(uploadedCount).getHeight();
            }
            // Media file names carry width and height, e.g. "<guid>-1080x1920".
            fileNameWithInfo = uuidString + "-" + imageW + "x" + imageH;
        }
        // The extension keeps its dot, e.g. "/sdcard/a/b.jpg" gives ".jpg"; a file name without a
        // dot gives "".
        final String imgType = path.lastIndexOf(".") > path.lastIndexOf("/") ? path.substring(path.lastIndexOf(".")) : "";
        final String objectKey;

        // Pictures go under the photo prefix, video and cover files under the video prefix, and
        // every other mode under the voice prefix.
        switch (addType) {
            case TYPE_PICTURE:
                objectKey = AliOssUtil.getOSSPhotosObjectKey() + fileNameWithInfo + imgType;
                break;
            case 2:
            case 20:
                objectKey = AliOssUtil.getOSSVideosObjectKey() + fileNameWithInfo + imgType;
                break;
            default:
                objectKey = AliOssUtil.getOSSVoicesObjectKey() + fileNameWithInfo + imgType;
                break;
        }

        // The public URL is built locally from the upload URL prefix and the object key, not read
        // from the upload response.
        final String uploadedUrl = AliOssUtil.getOSSUploadUrl() + objectKey;
        PutObjectRequest putObjectRequest = new PutObjectRequest(AliOssUtil.getOSSBucketName(), objectKey, path);
        //设置上传进度回调
        putObjectRequest.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // Progress is only logged; nothing on screen changes.
                L.e("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });
        //异步上传，设置回调
        ossClient.asyncPutObject(putObjectRequest, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                L.e("PutObject", "UploadSuccess");
                L.e("ETag", result.getETag());
                L.e("RequestId", result.getRequestId());

                // A thumbnail result fills the main media URL; any other result adds to the URL
                // list and advances the count.
                if (isThumbnailUpload) {
                    uploadedMediaUrl = uploadedUrl;
                } else {
                    uploadedCount++;
                    uploadedUrls.add(uploadedUrl);
                    if (addType == 3) {
                        uploadedVoiceUrl = uploadedUrl;
                    }
                }
                // Each success starts the next step, so uploads run one at a time in order rather
                // than in parallel.
                uploadMedia();
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // A failure ends the chain: the dialog closes, both exception details are joined
                // into one message, logged and shown as a toast.
                dissprogressDialog();
                String info = "";
                // 请求异常
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                    info = "clientExcepion = " + clientExcepion.getMessage() + ". ";
                }
                if (serviceException != null) {
                    // 服务异常
                    info += "serviceException ErrorCode = " + serviceException.getErrorCode() + ", " +
                            "RequestId = " + serviceException.getRequestId() + ", " +
                            "HostId = " + serviceException.getHostId() + ", " +
                            "RawMessage = " + serviceException.getRawMessage() + ".";
                }
                L.e("OSSFailureTag", getString(R.string.description_failed_to_upload_aliyun_oss) + info);
                showToast(getString(R.string.description_failed_to_upload_aliyun_oss) + info);
            }
        });
    }

    // ========== EventBus ==========

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent event) {
        // Reacts only to the preview confirmation event, and only when it carries data.
        if (event.getCode() == EventBusConfig.LOCAL_MEDIA_PREVIEW_COMFIRM && event.getData() != null) {
            EventBusEntity result = (EventBusEntity) event.getData();
            if (result.localMediaResult != null) {
                // The confirmed list replaces the current selection before the button state is
                // checked.
                localMediaList = result.localMediaResult;
                updateReleaseButtonState();
                if (localMediaList.size() > 0) {
                    // Picture mode rebuilds imagePaths to match the confirmed list; other modes
                    // reload the video preview and the cover slot from the first item.
                    if (addType == TYPE_PICTURE) {
                        imagePaths.clear();
                        for (int i = 0; i < localMediaList.size(); i++) {
                            imagePaths.add(MediaPathResolver.resolvePath(localMediaList.get(i)));
                        }
                        pictureAdapter.notifyDataSetChanged();
                    } else {
                        GlideImageLoad.loadCenterCropImage(mContext, MediaPathResolver.resolvePath(localMediaList.get(0)), videoImage);
                        if (!TextUtils.isEmpty(MediaPathResolver.resolvePath(localMediaList.get(0)))) {
                            coverBadge.setVisibility(View.VISIBLE);
                            videoCoverIcon.setImageResource(R.mipmap.icon_video_cover_huave);
                            GlideImageLoad.loadCenterCropImage(mContext, MediaPathResolver.resolvePath(localMediaList.get(0)), videoCoverImage);
                        } else {
                            coverBadge.setVisibility(View.GONE);
                            videoCoverIcon.setImageResource(R.mipmap.icon_video_cover);
                            videoCoverImage.setBackgroundResource(R.drawable.bg_load);
                        }
                    }
                } else {
                    if (localMediaList.size() > 0) {
                        if (addType == 20) {
                            GlideImageLoad.loadCenterCropImage(mContext, MediaPathResolver.resolvePath(localMediaList.get(0)), videoImage);
                            if (!TextUtils.isEmpty(MediaPathResolver.resolvePath(localMediaList.get(0)))) {
                                coverBadge.setVisibility(View.VISIBLE);
                                videoCoverIcon.setImageResource(R.mipmap.icon_video_cover_huave);
                                GlideImageLoad.loadCenterCropImage(mContext, MediaPathResolver.resolvePath(localMediaList.get(0)), videoCoverImage);
                            } else {
                                coverBadge.setVisibility(View.GONE);
                                videoCoverIcon.setImageResource(R.mipmap.icon_video_cover);
                                videoCoverImage.setBackgroundResource(R.drawable.bg_load);
                            }
                        }
                    } else {
                        // An empty confirmed list resets the mode and brings back the entry
                        // layout.
                        addType = -1;
                        updateLayoutByAddType();
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The result code is set before the default back handling finishes the activity, so the
        // caller receives it.
        setResult(501);
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the registrations added in initData; the singleton player listeners are cleared
        // as well so they no longer reach this activity.
        getLifecycle().removeObserver(releaseRepository);
        GpsManager.getInstance(this).removeListener(this);
        EventBusUtils.unregister(this);
        MediaPlayUtil.getInstance(mContext).setOnPlayOverListener(null);
        MediaPlayUtil.getInstance(mContext).setOnPlayPreparedListener(null);
        // 回收视频缩略图
        if (videoThumbnail != null && !videoThumbnail.isRecycled()) {
            videoThumbnail.recycle();
            videoThumbnail = null;
        }
    }

    /**
     * Binds one row per imagePaths entry; tapping an image previews the activity's localMediaList
     * at the same position, which relies on the two lists staying aligned.
     */
    private class PictureAdapter extends CommonAdapter<String> {

        private final ReleaseDobaBackGardenActivity activity;
        public PictureAdapter(final ReleaseDobaBackGardenActivity activity,
                              Context context, int layoutId, List<String> datas) {
            super(context, layoutId, datas);
            this.activity = activity;
        }

        @Override
        public void convert(ViewHolder viewHolder, String imagePath, int position) {
            // Loads skip the memory cache, so a path whose file content changed shows its new
            // content.
            GlideImageLoad.loadCenterCropImageSkipMemoryCache(mContext, imagePath, (ImageView) viewHolder.getView(R.id.siv_image));
            // Each bind creates a listener holding that row's position.
            viewHolder.setOnClickListener(R.id.siv_image, new PreviewClickListener(this, position));
        }

        private class PreviewClickListener implements View.OnClickListener {

            private final PictureAdapter adapter;
            private final int position;

            public PreviewClickListener(final PictureAdapter adapter, final int position) {
                this.adapter = adapter;
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                // Preview starts at the tapped position in the activity's current selection list.
                PictureSelectorUtil.showPicturePreview2(adapter.mContext, position, adapter.activity.localMediaList, new PreviewDeleteListener(this), true);
            }

            private class PreviewDeleteListener implements OnExternalPreviewEventListener {

                private final PreviewClickListener clickListener;

                public PreviewDeleteListener(final PreviewClickListener clickListener) {
                    this.clickListener = clickListener;
                }

                @Override
                public void onPreviewDelete(int position) {
                    // A deletion in the preview is forwarded to the activity's removeMedia with
                    // the preview's position.
                    clickListener.adapter.activity.removeMedia(position);
                }

                @Override
                public boolean onLongPressDownload(Context context, LocalMedia media) {
                    return true;
                }
            }
        }
    }
}
