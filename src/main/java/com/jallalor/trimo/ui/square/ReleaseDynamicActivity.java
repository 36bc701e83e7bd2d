/*
 * Lets the user write up to a counted 200 characters of text, attach one kind of media (images, a
 * single video, or a voice recording) and publish it as a dynamic with location and optional game
 * data. Publishing runs as a chain. A video first gets a thumbnail frame on a background thread.
 * getOssImgToken then fetches STS credentials. initOssClient resets the upload state.
 * uploadCurrentMedia uploads one file per call and calls itself again from each success callback,
 * and when nothing is left it calls submitDynamic, which joins the uploaded URLs and posts them.
 * addType selects the branch in nearly every method. localMedia and imageList are kept
 * index-aligned in image mode. The counter `and` walks the files during upload. Results from the
 * media preview, the voice screen and the game screen arrive as EventBus events on the main
 * thread.
 */
package com.jallalor.trimo.ui.square;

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
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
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
import com.jallalor.yyhj_lib.cache.OtherManager;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.dialog.CommonDialog;
import com.jallalor.yyhj_lib.model.EventBusEntity;
import com.jallalor.yyhj_lib.model.GameBean;
import com.jallalor.yyhj_lib.util.AliOssUtil;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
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
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.zhy.adapter.recyclerview.CommonAdapter;


import app.dialog.CommonTypeDialog;

import com.pengbo.idcardcamera.utils.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.jallalor.trimo.util.location.LocationListener2;

import app.core.MediaPathResolver;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

/**
 * 广场-发布动态界面
 */
public class ReleaseDynamicActivity extends BaseAsyncActivity implements View.OnClickListener, LocationListener2 {
    public TextView tvRelease;
    public EditTextScrollView parentContentSv;
    public EditText contentEt;
    public LinearLayout pictureLayout;
    public RecyclerView pictureRecycler;
    public LinearLayout videoLayout;
    public FrameLayout videoFrame;
    public ShapeableImageView videoImage;
    public LinearLayout voiceLayout;
    public FrameLayout voiceFrame;
    public ImageView voiceImage;
    public ImageView leftImage;
    public SVGAImageView svgaImage;
    public TextView voiceTime;
    public LinearLayout openGameLayout;
    public ImageView switchGameButton;
    public ImageView switchAddressButton;
    public TextView numberText;
    public NestedScrollView parentScrollView;
    /**
     * 添加类型 0 图片 1视频 2语音
     */
    public int addType = -1;
    /**
     * Caps both the picker selection and the picture-row tap check: with 9 images already in
     * imageList, a tap shows the limit toast instead of opening the picker.
     */
    public static final int MAX_IMAGE_COUNT = 9;
    public static final int MAX_VIDEO_COUNT = 1;
    public SharedManager sharedManager;
    public OtherManager otherManager;
    /**
     * Shared by reference with the PictureAdapter, so clearing and refilling it, then calling
     * notifyDataSetChanged, updates the list on screen; in image mode position i here matches
     * position i in localMedia.
     */
    public ArrayList<String> imageList;
    public CommonAdapter<String> adapter;
    /**
     * 本地存储的视频第一帧图片路径
     */
    public String thumbPath;
    /**
     * 上传后的视频第一帧图片地址
     */
    public String firstVideoImagePath;
    /**
     * 开启游戏默认是false
     */
    public boolean isSelectedGame = false;
    /**
     * Set only by a non-empty OPEN_GAME event and reset to null when the game switch is turned
     * off; passed as is to addDynamic, so it is null when no game was chosen.
     */
    public List<GameBean> gameBeans;
    /**
     * Read only from the startWithVideo extra; updateMediaVisibility case 1 builds localMedia from
     * it.
     */
    public String videoPath;
    /**
     * Comes from the launch intent or a VOICE_RECORD_FINISH event and is set to "" on
     * VOICE_DELETE; a non-empty value alone counts as media for enabling the release button.
     */
    public String voicePath;
    /**
     * Created on the thumbnail thread and recycled in onDestroy if still alive.
     */
    public Bitmap videoFirstBitmap;
    /**
     * Shown through TimeUtils.getTimeString and divided by 1000 for the voice object key, so 15400
     * becomes "15" in the key.
     */
    public long recordVoiceTime = 0;
    /**
     * Location strings are null until the first fix; address is written later by a worker thread;
     * content mirrors the edit text on every change.
     */
    public String longitude, latitude, address, content;
    public String ossImageUrl;
    public AppApiRepository repository;
    /**
     * True from the player's prepared callback until playback ends or stopPlayVoice runs; the
     * voice button uses it to choose between play and stop.
     */
    public boolean isPlayVoiceSvga;
    /**
     * Once the SVGA asset has decoded, later playbacks only restart the animation instead of
     * decoding again.
     */
    public boolean isLoadSvgaSuccess;
    /****************
     * 发布动态里面的图片以及视频
     ******************/
    public ArrayList<LocalMedia> localMedia;
    /**
     * Built on the first showGamePop call and reused after that.
     */
    public CommonTypeDialog popup;

    public LocationManager mLocationManager;
    /**
     * Set once a location provider was found enabled, so the permission request in requestLocation
     * runs at most once for this activity instance.
     */
    public boolean isRequestLoaciontPer;
    /**
     * Replaced by initOssClient on every token fetch, so each publish attempt uses fresh STS
     * credentials.
     */
    public OSS oss;

    /**
     * Index of the next localMedia item to upload; initOssClient sets it to 0, and each successful
     * upload other than the thumbnail increments it.
     */
    public int and = 0;
    public List<String> imgUrls = new ArrayList<>();//上传成功后的文件地址集合

    /**
     * The addType extra 0 and the image paths are read back in initData.
     */
    public static void startWithImages(Activity activity, ArrayList<String> imageList, int requestCode) {
        Intent intent = new Intent(activity, ReleaseDynamicActivity.class);
        intent.putExtra("addType", 0);
        intent.putStringArrayListExtra("imageList", imageList);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * addType 1; the path is stored in videoPath and turned into the single localMedia entry.
     */
    public static void startWithVideo(Activity activity, String videoPath, int requestCode) {
        Intent intent = new Intent(activity, ReleaseDynamicActivity.class);
        intent.putExtra("addType", 1);
        intent.putExtra("videoPath", videoPath);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Unlike the two launchers above, this one uses startActivity without a request code, so the
     * 501 result set in onBackPressed has no receiver in this case.
     */
    public static void startWithVoice(Context context, String voicePath, long recordVoiceTime) {
        Intent intent = new Intent(context, ReleaseDynamicActivity.class);
        intent.putExtra("addType", 2);
        intent.putExtra("voicePath", voicePath);
        intent.putExtra("recordVoiceTime", recordVoiceTime);
        context.startActivity(intent);
    }

    @Override
    public int setContentView() {
        return R.layout.layout_release_dynamic;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        repository = new AppApiRepository();
        // Paired with getLifecycle().removeObserver(repository) in onDestroy.
        getLifecycle().addObserver(repository);
        // Registers for onLocationReceived; the matching removal is in onDestroy.
        GpsManager.getInstance(this).addListener(this);
        // Needed for onMessageEvent to receive picker, voice and game results; unregistered in
        // onDestroy.
        EventBusUtils.register(this);
        sharedManager = SharedManager.getInstance(mContext);
        otherManager = OtherManager.getInstance(mContext);
        // The default is 0, so an intent without the extra opens in image mode with an empty list.
        addType = getIntent().getIntExtra("addType", 0);
        //图片的内容
        imageList = getIntent().getStringArrayListExtra("imageList");
        // The adapter and the image branch of updateMediaVisibility iterate this list, so it is
        // never left null.
        if (imageList == null) {
            imageList = new ArrayList<>();
        }
        //视频的内容
        videoPath = getIntent().getStringExtra("videoPath");
        //语音
        voicePath = getIntent().getStringExtra("voicePath");
        recordVoiceTime = getIntent().getLongExtra("recordVoiceTime", 0);
    }

    @Override
    public void initView() {
        findViewById(R.id.nav_back).setOnClickListener(this);
        tvRelease = (TextView) findViewById(R.id.tv_release_dynamic);
        tvRelease.setOnClickListener(this);
        parentScrollView = (NestedScrollView) findViewById(R.id.parent_sv);
        parentContentSv = (EditTextScrollView) findViewById(R.id.parent_content_sv);
        contentEt = (EditText) findViewById(R.id.et_content);
        numberText = (TextView) findViewById(R.id.tv_number);
        // Every view lookup must finish before updateMediaVisibility and updateReleaseEnabled
        // below, because both write to these views.
        initContentInput();
        initPictureViews();
        initVideoViews();
        initVoiceViews();
        //游戏（开启游戏）
        findViewById(R.id.iv_game).setOnClickListener(this);
        openGameLayout = (LinearLayout) findViewById(R.id.ll_open_game);
        switchGameButton = (ImageView) findViewById(R.id.iv_switch_game);
        switchGameButton.setOnClickListener(this);
        /******************************
         * 如果是博主，则让开启游戏按钮显示出来，否则隐藏掉
         ******************************/
        if (sharedManager.getIsBlogger() == 1) {
            CommonHelper.setViewVisibility(openGameLayout, View.VISIBLE);
        } else {
            CommonHelper.setViewVisibility(openGameLayout, View.GONE);
        }
        //允许用户隐藏地址
        switchAddressButton = (ImageView) findViewById(R.id.iv_switch_hide_address);
        switchAddressButton.setOnClickListener(this);
        // In image or video mode this builds localMedia from the intent data, which
        // updateReleaseEnabled then checks.
        updateMediaVisibility();
        updateReleaseEnabled();
    }

    private void initContentInput() {
        parentContentSv.bindNestedScrollView(parentScrollView, contentEt);
        parentContentSv.setLimitLineCount(8);
        contentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the current length against 200, for example 37 characters
                // gives "37/200"; content is refreshed first so that updateReleaseEnabled sees the
                // new text.
                numberText.setText(s.toString().length() + "/200");
                content = s.toString();
                updateReleaseEnabled();
            }
        });
    }

    private void initPictureViews() {
        pictureLayout = (LinearLayout) findViewById(R.id.ll_picture);
        pictureRecycler = (RecyclerView) findViewById(R.id.recyclerview);
        initPictureRecycler();
    }

    private void initVideoViews() {
        videoLayout = (LinearLayout) findViewById(R.id.ll_video);
        videoFrame = (FrameLayout) findViewById(R.id.fl_video);
        videoImage = (ShapeableImageView) findViewById(R.id.siv_video);
        videoImage.setOnClickListener(this);
    }

    private void initVoiceViews() {
        voiceLayout = (LinearLayout) findViewById(R.id.ll_voice);
        voiceFrame = (FrameLayout) findViewById(R.id.fl_voice);
        voiceImage = (ImageView) findViewById(R.id.iv_voice);
        voiceImage.setOnClickListener(this);
        leftImage = (ImageView) findViewById(R.id.iv_voice_spectrum);
        svgaImage = (SVGAImageView) findViewById(R.id.svga_voice);
        voiceTime = (TextView) findViewById(R.id.tv_voice_time);
    }

    /**
     * Runs at the start of every upload chain, so a second tap on release after a failed upload
     * starts again from the first file with an empty URL list and no stored voice URL.
     */
    private void initOssClient(String accessKeyId, String accessKeySecret, String securityToken) {
        and = 0;
        imgUrls.clear();
        // uploadCurrentMedia treats a non-empty videoUrl in voice mode as "voice already
        // uploaded", so it must be cleared here.
        videoUrl = "";
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken);
        // 配置类如果不设置，会有默认配置。
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒。
        conf.setSocketTimeout(15 * 1000); // socket超时15秒。
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个。
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次。
        // Built with the application context and the STS provider; it is used by every
        // asyncPutObject call in the chain.
        oss = new OSSClient(this.getApplicationContext(), AliOssUtil.getOSSEndPoint(), credentialProvider, conf);
    }

    @Override
    public void onLocationReceived(Location location) {
        if (location != null) {
            longitude = String.valueOf(location.getLongitude());
            latitude = String.valueOf(location.getLatitude());
            // The city lookup runs on a worker thread and writes address when it finishes; until
            // then submitDynamic sends the previous value, which is null before the first lookup.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    address = GpsManager.getCityName(mContext, location);
                }
            }).start();
        } else {
            // A null location only shows a toast, and the earlier coordinates are kept.
            showToast(getString(R.string.location_error));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.nav_back) {
            onBackPressed();
        } else if (id == R.id.tv_release_dynamic) {
            // Images and voice go straight to the token fetch; a video needs its thumbnail
            // generated first, which then calls getOssImgToken itself.
            if (addType == 0 || addType == 2) {//发布图片或者语音动态
                getOssImgToken();
            } else {//发布视频动态
                // Storage write permission is needed because the thumbnail is saved as a JPEG file
                // before upload; if it is denied, nothing is published.
                XXPermissions.with(this)
                        .permission(Permission.WRITE_EXTERNAL_STORAGE)
                        .request(new PermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean allGranted) {
                                super.onGranted(permissions, allGranted);
                                if (allGranted) {
                                    generateVideoThumbnail();
                                }
                            }
                        });
            }
        } else if (id == R.id.iv_game) {
            showToast(getString(R.string.diamonds_earned_in_the_game_are_yours_to_keep));
        } else if (id == R.id.ll_picture) {
            if (imageList.size() < MAX_IMAGE_COUNT) {
                selectImage();
            } else {
                showToast(getString(R.string.have_reached_the_upper_limit));
            }
        } else if (id == R.id.ll_voice) {
            selectVoice();
        } else if (id == R.id.ll_video) {
            // Only one video is allowed, so an existing localMedia entry blocks a second
            // selection.
            if (localMedia != null && localMedia.size() >= 1) {
                showToast(getString(R.string.have_reached_the_upper_limit));
            } else {
                selectVideo();
            }
        } else if (id == R.id.iv_voice) {
            if (isPlayVoiceSvga) {
                stopPlayVoice();
            } else {
                playRecordVoice();
            }
        } else if (id == R.id.siv_video) {
            // Opens the preview at index 0, the only video entry; a delete there goes through
            // removeMedia like a picture delete.
            PictureSelectorUtil.showPicturePreview(mContext, 0, localMedia, new OnExternalPreviewEventListener() {
                @Override
                public void onPreviewDelete(int position) {
                    removeMedia(position);
                }

                @Override
                public boolean onLongPressDownload(Context context, LocalMedia media) {
                    return true;
                }
            }, true);
        } else if (id == R.id.iv_switch_game) {//开启游戏
            // Turning the switch off also clears gameBeans, so the next publish sends no game;
            // turning it on only opens the menu, and the switch changes to selected when the
            // OPEN_GAME event arrives.
            if (isSelectedGame) {//如果已经选中过一次了，则再点击时将之前的状态变为未选中
                isSelectedGame = false;
                switchGameButton.setImageResource(R.mipmap.icon_switch_unselect);
                gameBeans = null;
            } else {
                showGamePop();
            }
        }
    }

    private void updateMediaVisibility() {
        // Shows only the section that matches addType. Cases 0 and 1 replace localMedia with new
        // LocalMedia built from imageList or videoPath. Case 2 leaves localMedia unchanged. The
        // default case (addType -1) shows all three entry rows and hides their content frames, so
        // the user can choose any media type.
        switch (addType) {
            case 0:
                CommonHelper.setViewVisibility(pictureLayout, View.VISIBLE);
                CommonHelper.setViewVisibility(pictureRecycler, View.VISIBLE);
                CommonHelper.setViewVisibility(videoLayout, View.GONE);
                CommonHelper.setViewVisibility(voiceLayout, View.GONE);
                localMedia = new ArrayList<>();
                for (String s : imageList) {
                    localMedia.add(LocalMedia.generateLocalMedia(mContext, s));
                }
                break;
            case 1:
                CommonHelper.setViewVisibility(pictureLayout, View.GONE);
                CommonHelper.setViewVisibility(videoLayout, View.VISIBLE);
                CommonHelper.setViewVisibility(videoFrame, View.VISIBLE);
                CommonHelper.setViewVisibility(voiceLayout, View.GONE);
                localMedia = new ArrayList<>();
                localMedia.add(LocalMedia.generateLocalMedia(mContext, videoPath));
                GlideImageLoad.loadCenterCropImage(mContext, videoPath, videoImage);
                break;
            case 2:
                CommonHelper.setViewVisibility(pictureLayout, View.GONE);
                CommonHelper.setViewVisibility(videoLayout, View.GONE);
                CommonHelper.setViewVisibility(voiceLayout, View.VISIBLE);
                CommonHelper.setViewVisibility(voiceFrame, View.VISIBLE);
                // Formats the stored duration for the voice card, for example a recordVoiceTime
                // from the intent.
                voiceTime.setText(TimeUtils.getTimeString(recordVoiceTime));
                updateReleaseEnabled();
                break;
            default:
                // Used when addType is -1, after the last media was removed or the voice was
                // deleted.
                CommonHelper.setViewVisibility(pictureLayout, View.VISIBLE);
                CommonHelper.setViewVisibility(pictureRecycler, View.GONE);
                CommonHelper.setViewVisibility(videoLayout, View.VISIBLE);
                CommonHelper.setViewVisibility(videoFrame, View.GONE);
                CommonHelper.setViewVisibility(voiceLayout, View.VISIBLE);
                CommonHelper.setViewVisibility(voiceFrame, View.GONE);
                break;
        }
    }

    private void updateReleaseEnabled() {
        // Release needs both text and media; for example, text "hi" with an empty localMedia and
        // an empty voicePath leaves the button disabled with the grey background.
        boolean hasText = !TextUtils.isEmpty(content);
        boolean hasMedia = (localMedia != null && localMedia.size() > 0) || !TextUtils.isEmpty(voicePath);
        boolean enabled = hasText && hasMedia;
        tvRelease.setEnabled(enabled);
        tvRelease.setBackgroundResource(enabled ? R.drawable.shape_c2a38f_100radius_bg
                : R.drawable.shape_dadada_100radius_bg);
    }

    private void showGamePop() {
        // The menu has a single entry with id 1; choosing it opens OpenGameActivity, whose outcome
        // comes back as an OPEN_GAME event.
        if (popup == null) {
            //创建一个集合装我们选择的元素
            List<CommonTypeEntity> selectMenu = new ArrayList<>();
            CommonTypeEntity bean = new CommonTypeEntity();
            bean.setId(1);
            bean.setName(getString(R.string.roulette_wheel));
            selectMenu.add(bean);
            popup = new CommonTypeDialog(mContext, selectMenu)
                    .setTitle(getString(R.string.select_game))
                    .setListener(new CommonTypeDialog.OnTypeSelectListener() {
                        @Override
                        public void onItemSelected(int pos) {
                            OpenGameActivity.start(mContext, selectMenu.get(pos).getId());
                        }
                    });
        }
        popup.show();
    }


    private void initPictureRecycler() {
        // A horizontal strip; the adapter is given imageList itself, so later edits to the list
        // show up after a notify call.
        pictureRecycler.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        adapter = new PictureAdapter(this, mContext, R.layout.layout_release_dynamic_item, imageList);
        pictureRecycler.setAdapter(adapter);
    }

    /**
     * 删除动态里面的图片或者视频
     */
    void removeMedia(int position) {
        // Called from both preview delete callbacks with the index in localMedia; in image mode
        // the same index is removed from imageList to keep the two lists aligned.
        if (addType == 0) {//图片的情况
            localMedia.remove(position);
            imageList.remove(position);
            adapter.notifyDataSetChanged();
        } else if (addType == 1) {//视频的情况
            localMedia.remove(position);
        }
        // Removing the last item leaves the screen through onBackPressed, which sets result 501;
        // when items remain in voice mode, addType falls back to -1 and the no-media layout is
        // shown.
        if (localMedia.size() > 0) {
            if (addType != 2) {
                if (localMedia.size() <= 0) {
                    updateReleaseEnabled();
                    addType = -1;
                    updateMediaVisibility();
                }
            } else {
                addType = -1;
                updateMediaVisibility();
            }
        } else {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before super finishes the activity, so a caller started for result
        // receives 501 on back navigation; the finish() after a successful publish does not set
        // it.
        setResult(501);
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the observer, GPS listener and EventBus registrations made in initData.
        getLifecycle().removeObserver(repository);
        GpsManager.getInstance(this).removeListener(this);
        EventBusUtils.unregister(this);
        // Clears the listeners that playRecordVoice put on the shared player, so a later playback
        // end does not touch this destroyed screen's views.
        MediaPlayUtil.getInstance(mContext).setOnPlayOverListener(null);
        MediaPlayUtil.getInstance(mContext).setOnPlayPreparedListener(null);
        // The frame bitmap is recycled only once and then dropped, so a second onDestroy call or a
        // null bitmap skips this step.
        if (videoFirstBitmap != null && !videoFirstBitmap.isRecycled()) {
            videoFirstBitmap.recycle();
            videoFirstBitmap = null;
        }
    }

    /*********************** 发布动态里面选择图片 *********************/
    private void selectImage() {
        // addType is set to 0 before the picker opens, and stays 0 if the user cancels. The
        // current localMedia is passed as the preselection, so the result is the whole chosen set,
        // and setSelectedMedia replaces the old set with it.
        XXPermissions.with(this)
                .permission(Permission.CAMERA)
                .permission(Permission.READ_MEDIA_IMAGES)
                .request(new PermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean allGranted) {
                        super.onGranted(permissions, allGranted);
                        if (allGranted) {
                            addType = 0;
                            PictureSelectorUtil.showPictureSelectorPhotoAlbumOfImage(mContext,
                                    MAX_IMAGE_COUNT,
                                    localMedia,
                                    new OnResultCallbackListener<LocalMedia>() {
                                        @Override
                                        public void onResult(ArrayList<LocalMedia> result) {
                                            setSelectedMedia(result);
                                            updateMediaVisibility();
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    }, true);
                        }
                    }
                });
    }

    /*********************** 发布动态里面选择视频 *********************/
    private void selectVideo() {
        // Same flow as selectImage but in video mode, with a selection limit of 1.
        XXPermissions.with(this)
                .permission(Permission.CAMERA)
                .permission(Permission.READ_MEDIA_VIDEO)
                .request(new PermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean allGranted) {
                        super.onGranted(permissions, allGranted);
                        if (allGranted) {
                            addType = 1;
                            PictureSelectorUtil.showPictureSelectorPhotoAlbumOfVideo(mContext,
                                    1,
                                    localMedia,
                                    new OnResultCallbackListener<LocalMedia>() {
                                        @Override
                                        public void onResult(ArrayList<LocalMedia> result) {
                                            setSelectedMedia(result);
                                            updateMediaVisibility();
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    }, true);
                        }
                    }
                });
    }

    /*********************** 发布动态里面选择语音 *********************/
    private void selectVoice() {
        // Opens the recorder with the current path; the result does not come back through a
        // callback but as a VOICE_RECORD_FINISH or VOICE_DELETE event.
        XXPermissions.with(this)
                .permission(Permission.RECORD_AUDIO)
                .permission(Permission.WRITE_EXTERNAL_STORAGE)
                .request(new PermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean allGranted) {
                        super.onGranted(permissions, allGranted);
                        if (allGranted) {
                            addType = 2;
                            VoiceActivity.launchWithLocalPath(mContext, voicePath);
                        }
                    }
                });
    }

    /**
     * 播放录制的语音
     */
    private void playRecordVoice() {
        // The listeners are set again on each play, because onDestroy clears them on the shared
        // player.
        MediaPlayUtil.getInstance(mContext).setOnPlayOverListener(new MediaPlayUtil.onPlayOverListener() {
            @Override
            public void playOver(MediaPlayer mp) {
                hideSvgaImage();
                isPlayVoiceSvga = false;
                voiceImage.setImageResource(R.mipmap.icon_voice_play);
            }
        });
        MediaPlayUtil.getInstance(mContext).setOnPlayPreparedListener(new MediaPlayUtil.onPlayPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Once the player is prepared, the animation and pause icon are shown and the
                // state flag is set, and only then does playStop followed by start run on the
                // player.
                showSvgaImage();
                isPlayVoiceSvga = true;
                voiceImage.setImageResource(R.mipmap.icon_voice_pause);
                MediaPlayUtil.getInstance(mContext).playStop();
                MediaPlayUtil.getInstance(mContext).start();
            }
        });
        // voicePath is played through the URL path of the player utility, whether it holds a local
        // file path or an uploaded one.
        MediaPlayUtil.getInstance(mContext).playUrlMedia(voicePath);
    }

    /**
     * 设置选择的图片或视频
     */
    private void setSelectedMedia(ArrayList<LocalMedia> selectList) {
        // A null or empty result is ignored, so the current media and lists stay as they were.
        if (selectList == null || selectList.size() < 1)
            return;
        localMedia = selectList;
        updateReleaseEnabled();
        if (addType == 0) {//图片的情况
            // imageList is rebuilt in the same order as the selection, with one resolved path per
            // LocalMedia, so indices keep matching between the two lists.
            imageList.clear();
            for (int i = 0; i < selectList.size(); i++) {
                imageList.add(MediaPathResolver.resolvePath(selectList.get(i)));
            }
            adapter.notifyDataSetChanged();
        } else {//视频的情况
            //设置本地视频
            GlideImageLoad.loadCenterCropImage(mContext, MediaPathResolver.resolvePath(localMedia.get(0)), videoImage);
        }
    }

    private void stopPlayVoice() {
        // Does nothing unless playback is active, so onPause can call it at any time.
        if (isPlayVoiceSvga) {
            isPlayVoiceSvga = false;
            hideSvgaImage();
            voiceImage.setImageResource(R.mipmap.icon_voice_play);
            MediaPlayUtil.getInstance(mContext).playStop();
        }
    }

    /**
     * Resets the thumbnail state, then extracts the first frame on a worker thread. Every outcome
     * returns to the UI thread and calls getOssImgToken. An empty thumbPath tells
     * uploadCurrentMedia to skip the thumbnail upload, which leaves firstVideoImagePath as "" and
     * sends an empty image URL for the video.
     */
    private void generateVideoThumbnail() {
        showLoadingProgressDialog(getString(R.string.release_please_wait));
        // Cleared so that the first upload in the new chain counts as the video itself, not as the
        // thumbnail.
        isUplaodVideoImage = false;
        thumbPath = "";
        firstVideoImagePath = "";
        new Thread(new Runnable() {
            @Override
            public void run() {
                videoFirstBitmap = VideoUtil.createVideoThumbnail(MediaPathResolver.resolvePath(localMedia.get(0)), 1);
                if (videoFirstBitmap != null) {
                    try {
                        // The name is the external storage root, two separators, the current
                        // milliseconds and ".jpg"; if building that path throws, the app's own
                        // SD-card directory from SDCardUtil is used instead.
                        thumbPath = new StringBuffer().append(Environment.getExternalStorageDirectory()).append(File.separator).append(File.separator).append(System.currentTimeMillis()).append(".jpg").toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                        thumbPath = new StringBuffer().append(SDCardUtil.getDirPath(mContext)).append(File.separator).append(System.currentTimeMillis()).append(".jpg").toString();
                    }
                    // thumbPath is kept only when the save succeeds; otherwise it is cleared on
                    // the UI thread before the token fetch.
                    if (ImageUtils.saveBitmap(videoFirstBitmap, thumbPath, Bitmap.CompressFormat.JPEG)) {//保存视频第一帧成功了
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                getOssImgToken();
                            }
                        });
                    } else {//保存视频第一帧失败了
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                thumbPath = "";
                                getOssImgToken();
                            }
                        });
                    }
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            thumbPath = "";
                            getOssImgToken();
                        }
                    });
                }
            }
        }).start();
    }

    private void showSvgaImage() {
        CommonHelper.setViewVisibility(leftImage, View.GONE);
        CommonHelper.setViewVisibility(svgaImage, View.VISIBLE);
        // The asset is decoded only until one decode succeeds; onError leaves the flag false, so
        // the next playback tries again.
        if (!isLoadSvgaSuccess) {
            svgaImage.setLoops(0);
            svgaImage.setClearsAfterDetached(true);
            svgaImage.setFillMode(SVGAImageView.FillMode.Clear);
            SVGAParser parser = SVGAParser.Companion.shareParser();
            parser.decodeFromAssets("svgavoice.svga",
                    new SVGAParser.ParseCompletion() {
                        @Override
                        public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                            // The decode finishes asynchronously, so the view is checked again
                            // before it is used.
                            if (svgaImage != null) {
                                SVGADrawable drawable = new SVGADrawable(videoItem);
                                svgaImage.setImageDrawable(drawable);
                                svgaImage.startAnimation();
                                isLoadSvgaSuccess = true;
                            }
                        }

                        @Override
                        public void onError() {

                        }
                    }, null);
        } else {
            svgaImage.startAnimation();
        }
    }

    private void hideSvgaImage() {
        svgaImage.stopAnimation();
        CommonHelper.setViewVisibility(leftImage, View.VISIBLE);
        CommonHelper.setViewVisibility(svgaImage, View.GONE);
    }

    @Override
    public void onPause() {
        // Playback is stopped before the screen goes to the background, which also hides the
        // animation and resets the icon.
        stopPlayVoice();//进入后台直接停止播放
        super.onPause();
    }

    @Override
    public void onResume() {
        // Runs on every resume, for example on return from the location settings screen, but
        // requestLocation returns early once its flag is set.
        requestLocation();
        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent eventBusEntity) {
        // Runs on the main thread because every branch touches views.
        switch (eventBusEntity.getCode()) {
            case EventBusConfig.LOCAL_MEDIA_PREVIEW_COMFIRM://选择图片或视频的结果
                if (eventBusEntity.getData() != null) {
                    ArrayList<LocalMedia> localMediaResult = ((EventBusEntity) eventBusEntity.getData()).localMediaResult;
                    if (localMediaResult != null) {
                        // The preview's list replaces localMedia directly and
                        // updateMediaVisibility is not called, so that list stays in use; an empty
                        // list means everything was deleted and drops back to addType -1.
                        localMedia = localMediaResult;
                        updateReleaseEnabled();
                        if (localMedia.size() > 0) {
                            if (addType == 0) {//图片
                                imageList.clear();
                                for (int i = 0; i < localMedia.size(); i++) {
                                    imageList.add(MediaPathResolver.resolvePath(localMedia.get(i)));
                                }
                                adapter.notifyDataSetChanged();
                            } else {//视频的情况
                                //设置本地视频
                                GlideImageLoad.loadCenterCropImage(mContext, MediaPathResolver.resolvePath(localMedia.get(0)), videoImage);
                            }
                        } else {
                            addType = -1;
                            updateMediaVisibility();
                        }
                    }
                }
                break;
            case EventBusConfig.VOICE_RECORD_FINISH://语音界面选择语音结果
                if (eventBusEntity.getData() != null) {
                    EventBusEntity bean = (EventBusEntity) eventBusEntity.getData();
                    // A result with an empty path is ignored and the current voice stays.
                    if (!TextUtils.isEmpty(bean.recordVoicePath)) {
                        voicePath = bean.recordVoicePath;
                        recordVoiceTime = bean.recordVoiceTime;
                        voiceTime.setText(TimeUtils.getTimeString(bean.recordVoiceTime));
                        updateReleaseEnabled();
                        addType = 2;
                        updateMediaVisibility();
                    }
                }
                break;
            case EventBusConfig.VOICE_DELETE://语音界面删除语音结果
                // Clearing the path removes the voice's contribution to the media check before the
                // layout falls back to addType -1.
                voicePath = "";
                updateReleaseEnabled();
                addType = -1;
                updateMediaVisibility();
                break;
            case EventBusConfig.OPEN_GAME://进入开启游戏界面结果
                if (eventBusEntity.getData() != null) {
                    EventBusEntity data = (EventBusEntity) eventBusEntity.getData();
                    // Only a non-empty game list turns the switch on; an empty one leaves the
                    // previous state unchanged.
                    if (data.game != null && data.game.size() > 0) {
                        isSelectedGame = true;
                        gameBeans = data.game;
                        switchGameButton.setImageResource(R.mipmap.icon_switch_selected);
                    }
                }
                break;
        }
    }

    private void requestLocation() {
        // Returns early once a provider was found enabled and the permission request was made.
        if (isRequestLoaciontPer)//已经请求过定位权限则不再请求
            return;
        if (null == mLocationManager)
            mLocationManager = (LocationManager)
                    getSystemService(Context.LOCATION_SERVICE);
        // At least one of GPS or network location must be enabled; if neither is, the settings
        // dialog is shown on every resume until one is.
        if (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || mLocationManager != null && mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            isRequestLoaciontPer = true;
            XXPermissions.with(this)
                    .permission(Permission.ACCESS_COARSE_LOCATION)
                    .permission(Permission.ACCESS_FINE_LOCATION)
                    .request(new PermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean allGranted) {
                            super.onGranted(permissions, allGranted);
                            if (allGranted) {
                                // Starting GpsManager is what leads to onLocationReceived being
                                // called for this screen.
                                GpsManager.getInstance(mContext).start();
                            }
                        }
                    });
        } else {
            showLocationDialog();
        }
    }


    /**
     * "Yes" opens the system location settings in a new task; when the user returns, onResume runs
     * requestLocation again.
     */
    public void showLocationDialog() {
        new CommonDialog(mContext)
                .setTitle(getString(R.string.txt_loaction_title))
                .setContent(getString(R.string.txt_location_content))
                .setNoTxt(getString(R.string.txt_fou))
                .setYesTxt(getString(R.string.yes))
                .setClickListener(new CommonDialog.OnClickListener() {
                    @Override
                    public void onNoClick() {
                        showToast("No location provider to use");
                    }

                    @Override
                    public void onYesClick() {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }).show();
    }

    /**
     * ==================================================================
     * 发布动态
     */

    private void submitDynamic() {

        // Each upload mode joins its URLs with commas into one field and leaves the other fields
        // empty. For example, uploaded images a and b give imgUrl "a,b". In video mode imgUrls
        // holds only the video URL, so videoUrl is "v" and imgUrl is the thumbnail URL, or "" when
        // it was skipped. In voice mode voiceUrl holds the voice URL. The local videoUrl declared
        // here hides the field of the same name.
        String imgUrl = "";
        String videoUrl = "";
        String voiceUrl = "";
        for (int i = 0; i < imgUrls.size(); i++) {
            if (addType == 0) {//图片的情况则传多张图片
                if (!TextUtils.isEmpty(imgUrl)) {
                    imgUrl = imgUrl + ",";
                }
                imgUrl = imgUrl + imgUrls.get(i);
            } else if (addType == 1) {//视频传的是一张视频地址、一张第一帧图片、第三个参数传递空
                if (!TextUtils.isEmpty(videoUrl)) {
                    videoUrl = videoUrl + ",";
                }
                videoUrl = videoUrl + imgUrls.get(i);
                if (!TextUtils.isEmpty(imgUrl)) {
                    imgUrl = imgUrl + ",";
                }
                imgUrl = imgUrl + firstVideoImagePath;
            } else {//语音情况
                if (!TextUtils.isEmpty(voiceUrl)) {
                    voiceUrl = voiceUrl + ",";
                }
                voiceUrl = voiceUrl + imgUrls.get(i);
            }
        }

        // On code 0 the screen broadcasts RELEASE_DYNAMIC_SUCCESS and finishes; any other code
        // only hides the progress dialog, with no message to the user.
        repository.addDynamic(content, imgUrl, videoUrl, voiceUrl, address, latitude, longitude, gameBeans, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> response) {
                dissprogressDialog();
                if (response.getCode() == 0) {
                    showToast(getString(R.string.successful_release));
                    EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.RELEASE_DYNAMIC_SUCCESS));
                    finish();
                }
            }

            @Override
            public void onError(ApiException exception) {
                dissprogressDialog();
                showToast(exception.getDisplayMessage());
            }
        });

    }

    private void getOssImgToken() {
        // The progress dialog opened here stays up through the whole upload chain and is closed by
        // whichever step ends it: a failure, an upload error or the submit response.
        showLoadingProgressDialog(getString(R.string.release_please_wait));
        repository.getOssToken2(new AppApiRepository.ResultCallback<BaseBean<STSEntity>>() {
            @Override
            public void onSuccess(BaseBean<STSEntity> response) {
                // A reply with a non-zero code or no data only closes the dialog, so the upload
                // chain never starts.
                if (response.getCode() == 0 && response.getData() != null) {
                    initOssClient(response.getData().getAccessKeyId(), response.getData().getAccessKeySecret(), response.getData().getSecurityToken());
                    uploadCurrentMedia();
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

    /**
     * Cleared by initOssClient; in voice mode a non-empty value makes the next uploadCurrentMedia
     * call submit instead of uploading again.
     */
    public String videoUrl;//语音上传后的路径
    /**
     * Reset only in generateVideoThumbnail; once it is true, a successful upload stores
     * firstVideoImagePath and leaves `and` and imgUrls unchanged.
     */
    public boolean isUplaodVideoImage;//如果是视频则先上传视频，再上传视频第一帧图片
    /**
     * Picks one file per call and, on success, is called again by the OSS callback. With three
     * images, `and` goes 0, 1, 2, then reaches 3, and with no thumbPath the next call submits.
     * With a video and a saved thumbnail, the video uploads at `and` 0; at `and` 1 the thumbnail
     * uploads; the next call submits.
     */
    private void uploadCurrentMedia() {
        String photoPath;
        // Voice mode uploads voicePath once; videoUrl being set is what ends this branch.
        if (addType == 2) {
            if (!TextUtils.isEmpty(videoUrl)) {
                submitDynamic();
                return;
            }
            photoPath = voicePath;
        } else {
            if (and < localMedia.size()) {
                if (addType == 0) {
                    photoPath = imageList.get(and);
                } else if (addType == 1) {
                    photoPath = MediaPathResolver.resolvePath(localMedia.get(0));
                } else {
                    photoPath = "";
                }
            } else {
                // Runs only after all localMedia items are uploaded; the thumbnail goes last.
                if (!TextUtils.isEmpty(thumbPath)) {
                    isUplaodVideoImage = true;
                    photoPath = thumbPath;
                    // Clearing thumbPath here makes the following call go to submitDynamic instead
                    // of uploading the thumbnail again.
                    thumbPath = "";
                } else {
                    submitDynamic();
                    return;
                }
            }
        }



        // The key name is a GUID plus the media size or the voice length. For example, GUID g with
        // a 1080 by 1920 image gives "g-1080x1920", and a voice of 15400 ms gives "g-15". The
        // thumbnail reuses the first media item's size.
        String guid2 = WKStringUtil.getGUID();
        String extension;
        if (addType != 2) {
            int width;
            int height;
            if (isUplaodVideoImage) {
                width = localMedia.get(0).getWidth();
                height = localMedia.get(0).getHeight();
            } else {
                width = localMedia.get(and).getWidth();
                height = localMedia.get(and).getHeight();
            }
            extension = guid2 + "-" + width + "x" + height;
        } else {
            extension = guid2 + "-" + recordVoiceTime / 1000;
        }


        // The suffix includes the dot, e.g. ".jpg". A file name without a dot gives "".
        String filenamePathSuffix = photoPath.lastIndexOf(".") > photoPath.lastIndexOf("/") ? photoPath.substring(photoPath.lastIndexOf(".")) : "";
        // The key is the mode's folder prefix plus the name plus the file suffix. A dot counts as
        // the start of a suffix only after the last slash, so "/dir.v/clip" has no suffix. Because
        // addType is still 1 during the thumbnail upload, the thumbnail goes under the videos
        // prefix.
        final String objectId;
        if (addType == 0) {//图片
            objectId = AliOssUtil.getOSSPhotosObjectKey() + extension + filenamePathSuffix;
        } else if (addType == 1) {//视频
            objectId = AliOssUtil.getOSSVideosObjectKey() + extension + filenamePathSuffix;
        } else { //语音
            objectId = AliOssUtil.getOSSVoicesObjectKey() + extension + filenamePathSuffix;
        }
        // This public address is what gets stored and later sent to addDynamic, not the local
        // path.
        final String uploadUrl = AliOssUtil.getOSSUploadUrl() + objectId;
        PutObjectRequest put = new PutObjectRequest(AliOssUtil.getOSSBucketName(), objectId,
                photoPath);
// 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                L.e("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                L.e("PutObject", "UploadSuccess");
                L.e("ETag", result.getETag());
                L.e("RequestId", result.getRequestId());
                // The thumbnail's address is kept apart from imgUrls so that submitDynamic can
                // place it in the image field of a video post.
                if (isUplaodVideoImage) {
                    firstVideoImagePath = uploadUrl;
                } else {
                    and++;
                    imgUrls.add(uploadUrl);
                    if (addType == 2) {//语音的情况
                        // Storing the address here is what lets the next uploadCurrentMedia call
                        // in voice mode go to submitDynamic.
                        videoUrl = uploadUrl;
                    }
                }
                uploadCurrentMedia();
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // A failure ends the chain with no retry; tapping release again fetches a new
                // token, and initOssClient resets the counter and the URL list, so every file is
                // uploaded again.
                dissprogressDialog();
                String info = "";
                // 请求异常。
                if (clientException != null) {
                    // 本地异常如网络异常等。
                    clientException.printStackTrace();
                    info = "clientExcepion = " + clientException.getMessage() + ". ";
                }
                if (serviceException != null) {
                    // 服务异常。
                    info = info + "serviceException ErrorCode = " + serviceException.getErrorCode() +
                            ", RequestId = " + serviceException.getRequestId() +
                            ", HostId = " + serviceException.getHostId() +
                            ", RawMessage = " + serviceException.getRawMessage() + ".";
                }
                L.e("OSSFailureTag", getString(R.string.description_failed_to_upload_aliyun_oss) + info);
                showToast(getString(R.string.description_failed_to_upload_aliyun_oss) + info);
            }
        });
    }

}
