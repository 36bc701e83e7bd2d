/*
 * Runs the multi-step flow for applying as a blogger: an intro panel, a checklist of four
 * conditions with a submit button, a video-or-voice upload panel and a done panel. All four panels
 * live in one layout, and the click and result handlers switch their containers between GONE and
 * VISIBLE. The checklist flags come from getBloggerInfo2 on every resume and when step two opens,
 * and updateStepColors redraws the views from those shared fields. An upload goes through
 * createVideoThumbnail (video only), then prepareUpload for fresh OSS credentials, then
 * uploadMedia, which calls itself after each successful put until thumbList and thumbMediaPath
 * show nothing is left, and then submitApplication. Voice recordings arrive through an EventBus
 * event, and Instagram binding chains an OAuth dialog, a server-side code exchange and a Graph
 * profile request.
 */
package com.jallalor.trimo.ui.mine;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.social.AppApiRepository;

import apiconfig.ApiProvider;
import apiconfig.AppConfig;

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
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.InstagramOauthBean;
import com.jallalor.networklib.bean.STSEntity;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.dialog.BecomeBloggerPostSuccessDialog;
import com.jallalor.trimo.ui.personalinfo.EditDataActivity;
import com.jallalor.trimo.ui.square.VideoPlayerActivity;
import com.jallalor.trimo.ui.square.VoiceActivity;
import com.jallalor.yyhj_lib.BrowserActivity;
import com.jallalor.yyhj_lib.model.BloggerInfoBean;
import com.jallalor.yyhj_lib.model.EventBusEntity;
import com.jallalor.yyhj_lib.util.AliOssUtil;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.DensityUtil;
import com.jallalor.yyhj_lib.util.DeviceUtil;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.GsonUtils;
import com.jallalor.yyhj_lib.util.KeyBoardUtil;
import com.jallalor.yyhj_lib.util.L;
import com.jallalor.yyhj_lib.util.PictureSelectorUtil;
import com.jallalor.yyhj_lib.util.SDCardUtil;
import com.jallalor.yyhj_lib.util.SpanUtils;
import com.jallalor.yyhj_lib.util.VideoUtil;
import com.jallalor.yyhj_lib.util.WKStringUtil;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;
import com.jallalor.yyhj_lib.util.instagramlogin.InstagramAuthDialog;
import com.jallalor.yyhj_lib.util.instagramlogin.InstagramRequest;
import com.jallalor.yyhj_lib.widget.getactivity.PermissionCallback;

import com.pengbo.idcardcamera.utils.ImageUtils;
import io.rong.imkit.picture.tools.DoubleUtils;

import app.core.MediaPathResolver;


import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

/**
 * 申请成为达人
 */
public class BecomeBloggerActivity extends BaseAsyncActivity implements View.OnClickListener {

    /**
     * Values for uploadType, where 0 means no media type has been chosen yet; pickVideo and
     * recordVoice assign the literals 1 and 2, which equal these constants.
     */
    private static final int UPLOAD_TYPE_VIDEO = 1;
    private static final int UPLOAD_TYPE_VOICE = 2;

    /**
     * The four step panels of the single layout; each handler that changes step sets one of them
     * VISIBLE and the other three GONE.
     */
    private LinearLayout stepOneLayout, stepTwoLayout, stepThreeLayout, stepFourLayout;
    private TextView becomeBloggerText;
    private TextView understandRightsText;
    /**
     * Each condition has a label, an "unfinish" link text and a finish image; updateStepColors
     * shows either the link or the image for each condition, never both.
     */
    private TextView conditions1Text, conditions1UnfinishText, conditions2Text, conditions2UnfinishText, conditions3Text, conditions3UnfinishText, conditions4Text, conditions4UnfinishText, postText, agreementText;
    private ImageView conditions1FinishImage, conditions2FinishImage, conditions3FinishImage, conditions4FinishImage;
    private EditText phoneEdit, codeEdit;
    private LinearLayout bindInstagramLayout, bindInstagramResultLayout, videoVoiceLayout, videoVoiceResultLayout;
    private ShapeableImageView userHeaderImage;
    private TextView userNameText, userFollowersText;
    private FrameLayout videoResultLayout, voiceResultLayout;
    private ShapeableImageView videoCoverImage;

    /**
     * Set in the permission callbacks of pickVideo and recordVoice and read throughout the upload
     * chain to choose the branch and the object key format; clearMedia does not reset it.
     */
    private int uploadType = 0;
    /**
     * cacheMediaForVerify is the local path of the picked video or recorded voice, with empty or
     * null meaning nothing is chosen; userPhone and userVerifyCode are captured by the Instagram
     * bind button and sent by submitApplication; coverImageUrl receives the remote URL of the
     * uploaded cover.
     */
    private String cacheMediaForVerify, userPhone, userVerifyCode, coverImageUrl;
    /**
     * Created once in initData; onDestroy removes all of its pending callbacks and messages.
     */
    private Handler mHandler;
    /**
     * True from the start of the cover round until the next upload attempt. It decides where
     * a success URL is stored and whether the object key carries the bitmap size.
     */
    private boolean FMTumbnailUploaded = false;
    /**
     * Kept after the cover file is saved so uploadMedia can read its width and height for the
     * cover's object key; onDestroy recycles it.
     */
    private Bitmap mVideoThumbnail;
    /**
     * Local path of a saved cover that still waits to be uploaded; uploadMedia empties it when it
     * takes the file, so an empty value means no cover is pending.
     */
    private String thumbMediaPath;
    /**
     * Blocks a second postBlogger request while one is in flight; both callbacks reset it.
     */
    private boolean isPosting = false;//是否正在提交申请
    private boolean hasBindins = false;//是否绑定了INS账户
    private boolean HasBindPhone = false;//是否绑定了手机号
    private boolean HasCertified = false;//是否完成了实名认证
    private boolean HasImproveInformation = false;//是否完善了资料
    private boolean AllowSubmit = false;//是否允许提交参与审核
    /**
     * Starts at 1, which updateStepColors counts as done for condition 1, so that condition shows
     * as finished until the server reports another value.
     */
    private int CertifyStatus = 1;//审核状态

    /**
     * Remote URLs of media uploaded in the current attempt; the cover URL goes to coverImageUrl
     * instead. Its size tells uploadMedia which stage comes next, and prepareUpload empties it at
     * the start of every attempt.
     */
    private List<String> thumbList = new ArrayList<>();

    /**
     * Carries every server call of this screen; initData adds it as a lifecycle observer and
     * onDestroy removes it.
     */
    private AppApiRepository mRepository;

    /**
     * Built on the first upload attempt by createOssClient and then kept; later attempts only swap
     * in new credentials.
     */
    private OSS ossClient;

    /**
     * No new-task flag is added, so the caller should pass an Activity context.
     */
    public static void newInstance(Context context) {
        context.startActivity(new Intent(context, BecomeBloggerActivity.class));
    }

    @Override
    public int setContentView() {
        return R.layout.layout_become_blogger;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The repository joins this activity's lifecycle here and leaves it again in onDestroy.
        mRepository = new AppApiRepository();
        getLifecycle().addObserver(mRepository);

        // Registration must happen before a recording can finish, so that onMessageEvent receives
        // VOICE_RECORD_FINISH; onDestroy unregisters.
        EventBusUtils.register(this);
        if (mHandler == null) {
            mHandler = new Handler();
        }
    }

    @Override
    public void initView() {
        // All four steps bind their views and listeners up front, so switching steps later only
        // changes visibility and never needs another lookup.
        setTitleText(getString(R.string.become_blogger));

        initStepOne();//第一步
        initStepTwo();//第二步
        initStepThree();//第三步
        initStepFour();//第四步
    }

    /**
     * 初始化第一步
     */
    private void initStepOne() {
        stepOneLayout = findViewById(R.id.ll_step_one);
        becomeBloggerText = findViewById(R.id.tv_become_blogger);
        becomeBloggerText.setOnClickListener(this);
        understandRightsText = findViewById(R.id.tv_understand_blogger_rights);
        // The whole rights sentence is a single click span in the accent color that opens the
        // level page.
        SpanUtils.with(understandRightsText).append(getString(R.string.understand_blogger_rights)).setClickSpan(ContextCompat.getColor(mContext, R.color.color_c2a38f), true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LevelActivity.launch(mContext, 1);
            }
        }).create();
    }

    /**
     * 初始化第二步
     */
    private void initStepTwo() {
        stepTwoLayout = findViewById(R.id.ll_step_two);
        conditions1Text = findViewById(R.id.tv_conditions1);
        conditions1UnfinishText = findViewById(R.id.tv_conditions1_unfinish);
        conditions1UnfinishText.setOnClickListener(this);
        conditions1FinishImage = findViewById(R.id.iv_conditions1_finish);
        conditions2Text = findViewById(R.id.tv_conditions2);
        conditions2UnfinishText = findViewById(R.id.tv_conditions2_unfinish);
        conditions2UnfinishText.setOnClickListener(this);
        conditions2FinishImage = findViewById(R.id.iv_conditions2_finish);
        conditions3Text = findViewById(R.id.tv_conditions3);
        conditions3UnfinishText = findViewById(R.id.tv_conditions3_unfinish);
        conditions3UnfinishText.setOnClickListener(this);
        conditions3FinishImage = findViewById(R.id.iv_conditions3_finish);
        conditions4Text = findViewById(R.id.tv_conditions4);
        conditions4UnfinishText = findViewById(R.id.tv_conditions4_unfinish);
        conditions4UnfinishText.setOnClickListener(this);
        conditions4FinishImage = findViewById(R.id.iv_conditions4_finish);
        postText = findViewById(R.id.tv_post);
        postText.setOnClickListener(this);
        agreementText = findViewById(R.id.tv_blogger_agreement);
        // A plain lead-in in the accent color is followed by the agreement title wrapped in
        // book-title marks; only that marked part carries the click span.
        SpanUtils.with(agreementText).append(getString(R.string.by_submitting_you_agree)).setForegroundColor(ContextCompat.getColor(mContext, R.color.color_c2a38f)).append("《" + getString(R.string.blogger_agreement) + "》").setClickSpan(
                ContextCompat.getColor(mContext, R.color.color_c2a38f),
                true,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A second tap that lands too soon after the first is dropped, so the
                        // browser opens once.
                        if (DoubleUtils.isFastDoubleClick()) {
                            return;
                        }
                        BrowserActivity.newInstance(mContext, getString(R.string.blogger_agreement), AppConfig.bloggerProtocolUrl);
                    }
                }
        ).create();

        phoneEdit = findViewById(R.id.et_phone);

        codeEdit = findViewById(R.id.et_code);

        // The phone entry form and the Instagram result card share step two; the bind button hides
        // the form and shows the card.
        bindInstagramLayout = findViewById(R.id.ll_bind_instagram);
        findViewById(R.id.tv_bind_instagram).setOnClickListener(this);

        bindInstagramResultLayout = findViewById(R.id.ll_bind_instagram_result);
        userHeaderImage = findViewById(R.id.siv_user_header);
        userNameText = findViewById(R.id.tv_user_name);
        userFollowersText = findViewById(R.id.tv_user_followers);
        findViewById(R.id.tv_bind_instagram_next).setOnClickListener(this);
    }

    /**
     * 初始化第三步
     */
    private void initStepThree() {
        stepThreeLayout = findViewById(R.id.ll_step_three);
        // The spacer is sized to the status bar height so the step's own header starts below the
        // bar; step four repeats this with its own spacer.
        View statusBar = findViewById(R.id.statusBar3);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.height = ImmersionBar.getStatusBarHeight(this);
        statusBar.setLayoutParams(params);
        findViewById(R.id.iv_go_back3).setOnClickListener(this);
        videoVoiceLayout = findViewById(R.id.ll_video_voice);
        findViewById(R.id.tv_video).setOnClickListener(this);
        findViewById(R.id.tv_voice).setOnClickListener(this);

        videoVoiceResultLayout = findViewById(R.id.ll_video_voice_result);
        videoResultLayout = findViewById(R.id.fl_video_result);
        // Both preview boxes take the screen width minus 33 dp and keep fixed aspect ratios.
        // Example: a 1080 px screen at density 3 gives 1080 - 99 = 981 px, so the video box is 981
        // * 202 / 308 = 643 px high after integer division.
        int width = DeviceUtil.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 33f);
        int height = width * 202 / 308;
        // The height is written into the params object the view already holds; no new params
        // object is set.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) videoResultLayout.getLayoutParams();
        lp.height = height;
        videoResultLayout.setOnClickListener(this);
        videoCoverImage = findViewById(R.id.siv_video_cover);
        findViewById(R.id.iv_delete_video).setOnClickListener(this);

        voiceResultLayout = findViewById(R.id.fl_voice_result);
        // Same width with a 180 to 345 ratio, so a 981 px width gives 981 * 180 / 345 = 511 px.
        int voiceHeight = width * 180 / 345;
        LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) voiceResultLayout.getLayoutParams();
        lp2.height = voiceHeight;
        voiceResultLayout.setOnClickListener(this);
        findViewById(R.id.iv_delete_voice).setOnClickListener(this);

        findViewById(R.id.tv_upload).setOnClickListener(this);
    }

    /**
     * 初始化第四步
     */
    private void initStepFour() {
        stepFourLayout = findViewById(R.id.ll_step_four);
        View statusBar = findViewById(R.id.statusBar4);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.height = ImmersionBar.getStatusBarHeight(this);
        statusBar.setLayoutParams(params);
        findViewById(R.id.btn_apply_finish).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_become_blogger://点击成为达人
                // Leaving the intro shows the checklist and also asks the server for fresh
                // condition flags, since they may have changed since the last resume.
                CommonHelper.setViewVisibility(stepOneLayout, View.GONE);
                CommonHelper.setViewVisibility(stepTwoLayout, View.VISIBLE);
                CommonHelper.setViewVisibility(stepThreeLayout, View.GONE);
                CommonHelper.setViewVisibility(stepFourLayout, View.GONE);
                loadBloggerInfo();
                break;
            // The first three condition links open separate screens; when the user comes back,
            // onResume reloads the flags and redraws the checklist.
            case R.id.tv_conditions1_unfinish://点击前往实名认证
                VerifyAccountActivity.newInstance(mContext);
                break;
            case R.id.tv_conditions2_unfinish://点击前往完善资料
                EditDataActivity.newInstance(mContext);
                break;
            case R.id.tv_conditions3_unfinish://点击前往绑定手机
                BindPhoneActivity.newInstance(mContext);
                break;
            // Condition 4 does not open a screen; it runs the Instagram authorization dialog over
            // this one.
            case R.id.tv_conditions4_unfinish://点击前往绑定instagram
                showInstagramAuth();
                break;
            case R.id.tv_post://点击参加审核
                postBlogger();
                break;
            case R.id.tv_bind_instagram:
                /**
                 * 点击绑定INS
                 */
                userPhone = phoneEdit.getText().toString().trim();
                // Only the phone number is required here; an empty verification code is stored and
                // sent as it is.
                if (TextUtils.isEmpty(userPhone)) {
                    showToast(getString(R.string.input_yout_phone_number_please));
                    return;
                }
                // Both values stay in fields until submitApplication sends them along with the
                // uploaded media URLs.
                userVerifyCode = codeEdit.getText().toString().trim();

                KeyBoardUtil.forceHideSoftKeyboard(mContext, phoneEdit);

                CommonHelper.setViewVisibility(bindInstagramLayout, View.GONE);
                CommonHelper.setViewVisibility(bindInstagramResultLayout, View.VISIBLE);
                userNameText.setText("test");
                break;
            case R.id.tv_bind_instagram_next:
                /**
                 * 点击立即参与
                 */
                CommonHelper.setViewVisibility(stepOneLayout, View.GONE);
                CommonHelper.setViewVisibility(stepTwoLayout, View.GONE);
                CommonHelper.setViewVisibility(stepThreeLayout, View.VISIBLE);
                CommonHelper.setViewVisibility(stepFourLayout, View.GONE);
                break;
            case R.id.tv_video:
                pickVideo();
                break;
            case R.id.tv_voice:
                recordVoice();
                break;
            case R.id.fl_video_result:
                // Plays the picked local video file, not an uploaded copy.
                VideoPlayerActivity.newInstance(mContext, getString(R.string.please_record_voice), cacheMediaForVerify);
                break;
            case R.id.iv_delete_video:
                // Deleting empties the chosen path and brings back the video or voice choice; the
                // delete button on the voice card does the same.
                clearMedia();
                break;
            case R.id.fl_voice_result:
                // Plays the recorded file; a VOICE_DELETE event received by onMessageEvent also
                // clears the choice.
                VoiceActivity.launchWithLocalPath(mContext, cacheMediaForVerify);
                break;
            case R.id.iv_delete_voice:
                clearMedia();
                break;
            case R.id.iv_go_back3://点击返回
                onBackPressed();
                break;
            case R.id.tv_upload:
                // Nothing is uploaded while no media is picked or recorded.
                if (TextUtils.isEmpty(cacheMediaForVerify)) {
                    return;
                }
                // Voice skips cover creation and goes straight to upload. Every other type tries
                // to make a cover first.
                if (uploadType == UPLOAD_TYPE_VOICE) {
                    prepareUpload();
                } else {
                    createVideoThumbnail();
                }
                break;
            case R.id.btn_apply_finish:
                onBackPressed();
                break;
        }
    }

    /**
     * 提交申请
     */
    private void postBlogger() {
        // A tap while a request is pending returns at once, so only one application request runs
        // at a time.
        if (isPosting) {
            return;
        }
        isPosting = true;
        // On success with statu true a dialog is shown and closing it leaves the page; with statu
        // false only the flag is reset and nothing is shown.
        mRepository.applyBlogger("", "", "", "", new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> entity) {
                isPosting = false;
                if (entity.isStatu()) {
                    BecomeBloggerPostSuccessDialog dialog = new BecomeBloggerPostSuccessDialog(mContext)
                            .setListener(new BecomeBloggerPostSuccessDialog.JoinStudioListener() {
                                @Override
                                public void onJoinStudio() {
                                }
                            });
                    //弹窗关闭后退出当前页面
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            onBackPressed();
                        }
                    });
                    dialog.show();
                }
            }

            @Override
            public void onError(ApiException ex) {
                // Resetting the flag here lets the user tap submit again after reading the error.
                isPosting = false;
                showToast(ex.getDisplayMessage());
            }
        });
    }

    /**
     * 从接口中拉取当前申请达人的各项信息
     */
    private void loadBloggerInfo() {
        // Both outcomes end in updateStepColors, so the checklist is redrawn even when the request
        // fails, using the flags last stored.
        mRepository.getBloggerInfo2(new AppApiRepository.ResultCallback<BaseBean<BloggerInfoBean>>() {
            @Override
            public void onSuccess(BaseBean<BloggerInfoBean> entity) {
                // When the response is unsuccessful or carries no data, every flag keeps its
                // previous value.
                if (entity.isStatu() && entity.getData() != null) {
                    hasBindins = entity.getData().isHas_bindins();
                    HasBindPhone = entity.getData().isHas_bindphone();
                    HasCertified = entity.getData().isHas_certified();
                    HasImproveInformation = entity.getData().isHas_improve_information();
                    AllowSubmit = entity.getData().isAllow_submit();
                    CertifyStatus = entity.getData().getCertify_status();
                }
                updateStepColors();
            }

            @Override
            public void onError(ApiException ex) {
                showToast(ex.getDisplayMessage());
                updateStepColors();
            }
        });
    }

    private void updateStepColors() {
        // A status of 0 or 1 counts as condition 1 done; any other value shows the link to
        // verification in the muted color.
        if (CertifyStatus == 0 || CertifyStatus == 1) {
            conditions1Text.setTextColor(ContextCompat.getColor(mContext, R.color.color_c2a38f));
            CommonHelper.setViewVisibility(conditions1UnfinishText, View.GONE);
            CommonHelper.setViewVisibility(conditions1FinishImage, View.VISIBLE);
        } else {
            conditions1Text.setTextColor(ContextCompat.getColor(mContext, R.color.color_808275));
            CommonHelper.setViewVisibility(conditions1UnfinishText, View.VISIBLE);
            CommonHelper.setViewVisibility(conditions1FinishImage, View.GONE);
        }
        // Conditions 2 to 4 follow one pattern: a true flag gives the accent color and the finish
        // image, a false one the muted color and the link.
        if (HasImproveInformation) {
            conditions2Text.setTextColor(ContextCompat.getColor(mContext, R.color.color_c2a38f));
            CommonHelper.setViewVisibility(conditions2UnfinishText, View.GONE);
            CommonHelper.setViewVisibility(conditions2FinishImage, View.VISIBLE);
        } else {
            conditions2Text.setTextColor(ContextCompat.getColor(mContext, R.color.color_808275));
            CommonHelper.setViewVisibility(conditions2UnfinishText, View.VISIBLE);
            CommonHelper.setViewVisibility(conditions2FinishImage, View.GONE);
        }
        if (HasBindPhone) {
            conditions3Text.setTextColor(ContextCompat.getColor(mContext, R.color.color_c2a38f));
            CommonHelper.setViewVisibility(conditions3UnfinishText, View.GONE);
            CommonHelper.setViewVisibility(conditions3FinishImage, View.VISIBLE);
        } else {
            conditions3Text.setTextColor(ContextCompat.getColor(mContext, R.color.color_808275));
            CommonHelper.setViewVisibility(conditions3UnfinishText, View.VISIBLE);
            CommonHelper.setViewVisibility(conditions3FinishImage, View.GONE);
        }
        if (hasBindins) {
            conditions4Text.setTextColor(ContextCompat.getColor(mContext, R.color.color_c2a38f));
            CommonHelper.setViewVisibility(conditions4UnfinishText, View.GONE);
            CommonHelper.setViewVisibility(conditions4FinishImage, View.VISIBLE);
        } else {
            conditions4Text.setTextColor(ContextCompat.getColor(mContext, R.color.color_808275));
            CommonHelper.setViewVisibility(conditions4UnfinishText, View.VISIBLE);
            CommonHelper.setViewVisibility(conditions4FinishImage, View.GONE);
        }
        // The submit button depends only on the server's allow_submit flag, whatever the four
        // condition flags say, and switches to a grey background when disabled.
        if (AllowSubmit) {
            postText.setEnabled(true);
            postText.setBackgroundResource(R.drawable.shape_c2a38f_100radius_bg);
        } else {
            postText.setEnabled(false);
            postText.setBackgroundResource(R.drawable.shape_dadada_100radius_bg);
        }
    }

    /**
     * 清空媒体文件
     */
    private void clearMedia() {
        // uploadType is left as it was; the next pick or recording sets it again.
        cacheMediaForVerify = "";
        CommonHelper.setViewVisibility(videoVoiceLayout, View.VISIBLE);
        CommonHelper.setViewVisibility(videoVoiceResultLayout, View.GONE);
    }

    /**
     * 展示视频
     */
    private void showVideoResult() {
        CommonHelper.setViewVisibility(videoVoiceLayout, View.GONE);
        CommonHelper.setViewVisibility(videoVoiceResultLayout, View.VISIBLE);
        CommonHelper.setViewVisibility(videoResultLayout, View.VISIBLE);
        CommonHelper.setViewVisibility(voiceResultLayout, View.GONE);
        // The video file path itself is handed to the image loader as the preview source.
        GlideImageLoad.loadCenterCropImage(mContext, cacheMediaForVerify, videoCoverImage);
    }

    /**
     * 展示语音
     */
    private void showVoiceResult() {
        CommonHelper.setViewVisibility(videoVoiceLayout, View.GONE);
        CommonHelper.setViewVisibility(videoVoiceResultLayout, View.VISIBLE);
        CommonHelper.setViewVisibility(videoResultLayout, View.GONE);
        CommonHelper.setViewVisibility(voiceResultLayout, View.VISIBLE);
    }


    /**
     * 选择视频
     */
    private void pickVideo() {
        // Both permissions must be granted; when only some are granted, all is false and nothing
        // happens.
        XXPermissions.with(BecomeBloggerActivity.this)
                .permission(Manifest.permission.CAMERA)
                .permission(Manifest.permission.READ_MEDIA_VIDEO)
                .request(new PermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        super.onGranted(permissions, all);
                        if (all == true) {
                            // Set before the picker opens, so it stays 1 even if the user then
                            // cancels.
                            uploadType = 1;
                            //获取照片、视频的回调
                            OnResultCallbackListener<LocalMedia> onResultCallbackListener = new OnResultCallbackListener<LocalMedia>() {
                                @Override
                                public void onResult(ArrayList<LocalMedia> result) {
                                    // A null or empty result leaves any earlier choice untouched.
                                    if (result == null || result.size() <= 0) {
                                        return;
                                    }
                                    // Only the first item is used; the picker is opened with a
                                    // count of 1.
                                    LocalMedia media = result.get(0);
                                    cacheMediaForVerify = MediaPathResolver.resolvePath(media);
                                    showVideoResult();
                                }

                                @Override
                                public void onCancel() {
                                }
                            };
                            // Results come back through the listener above, which stores the
                            // resolved path and shows the video card.
                            PictureSelectorUtil.showPictureSelectorPhotoAlbumOfVideo(mContext, 1, null, onResultCallbackListener, true);
                        }
                    }
                });
    }

    /**
     * 录制语音
     */
    private void recordVoice() {
        XXPermissions.with(BecomeBloggerActivity.this)
                .permission(Manifest.permission.RECORD_AUDIO)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request(new PermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        super.onGranted(permissions, all);
                        if (all == true) {
                            // The type is set when recording starts; the recorded path arrives
                            // later through VOICE_RECORD_FINISH, not through this launch.
                            uploadType = 2;
                            VoiceActivity.launchWithLocalPath(mContext, "");
                        }
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//在主线程
    public void onMessageEvent(EventBusEvent event) {
        // Only two codes are handled; every other event is ignored.
        switch (event.getCode()) {
            case EventBusConfig.VOICE_RECORD_FINISH://语音录制完成
                // A finish event without data, or whose path is empty, leaves the current choice
                // unchanged.
                if (event.getData() == null) {
                    return;
                }
                // The payload is cast to EventBusEntity, so the sender of this code must attach
                // one.
                EventBusEntity entity = (EventBusEntity) event.getData();

                if (!TextUtils.isEmpty(entity.recordVoicePath)) {
                    cacheMediaForVerify = entity.recordVoicePath;
                    showVoiceResult();
                }
                break;
            case EventBusConfig.VOICE_DELETE://重新录制语音
                clearMedia();
                break;
        }
    }

    /**
     * 为视频生成封面图并保存
     */
    private void createVideoThumbnail() {

        // The dialog stays up through the whole chain; token failure, upload failure and both
        // submit outcomes each dismiss it.
        showLoadingProgressDialog(getString(R.string.uploading_please_hold_on));

        // Clearing the previous attempt's cover state keeps an old cover from being uploaded or
        // recorded again.
        FMTumbnailUploaded = false;
        thumbMediaPath = "";
        coverImageUrl = "";

        // Frame decoding and the file write run on a new thread; all three outcomes come back to
        // the main thread and call prepareUpload, so upload always proceeds.
        new Thread(new Runnable() {
            @Override
            public void run() {
                //此时使用cacheMediaForVerify作为视频路径
                mVideoThumbnail = VideoUtil.createVideoThumbnail(cacheMediaForVerify, 1);
                if (mVideoThumbnail != null) {
                    // The cover file is named by the current time in milliseconds with a .jpg
                    // extension under external storage.
                    try {
                        //获取系统存储目录
                        thumbMediaPath = new StringBuffer()
                                .append(Environment.getExternalStorageDirectory() + File.separator)
                                .append(File.separator)
                                .append(System.currentTimeMillis())
                                .append(".jpg")
                                .toString();
                    } catch (Exception e) {
                        // If building the external path throws, the same file name is placed under
                        // the directory from SDCardUtil instead.
                        e.printStackTrace();
                        //如果出现异常，则以此目录为准保存文件
                        thumbMediaPath = new StringBuffer()
                                .append(SDCardUtil.getDirPath(mContext))
                                .append(File.separator)
                                .append(System.currentTimeMillis())
                                .append(".jpg")
                                .toString();
                    }
                    // thumbMediaPath stays set only when the JPEG was written, and uploadMedia
                    // then uploads it as the cover after the video.
                    if (ImageUtils.saveBitmap(mVideoThumbnail, thumbMediaPath, Bitmap.CompressFormat.JPEG) == true) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //在主线程中处理保存完成或者异常情况
                                prepareUpload();
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                //在主线程中处理保存完成或者异常情况
                                thumbMediaPath = "";
                                prepareUpload();
                            }
                        });
                    }
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //在主线程中处理保存完成或者异常情况
                            thumbMediaPath = "";
                            prepareUpload();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 获取 OSS Token 并开始上传
     */
    private void prepareUpload() {
        // Credentials are fetched on every attempt, and later attempts reuse the same client with
        // the fresh credentials. Both branches empty thumbList (the first branch does it inside
        // createOssClient), so each attempt starts with no uploaded media.
        showLoadingProgressDialog(getString(R.string.uploading_please_hold_on));
        // Resetting here also covers the voice path, which skips createVideoThumbnail, so the
        // first object of every attempt is treated as media and not as a cover.
        FMTumbnailUploaded = false;

        mRepository.getOssToken2(new AppApiRepository.ResultCallback<BaseBean<STSEntity>>() {
            @Override
            public void onSuccess(BaseBean<STSEntity> entity) {
                // A non-zero code or missing data ends the attempt with the dialog dismissed and
                // no message shown.
                if (entity.getCode() != 0 || entity.getData() == null) {
                    dissprogressDialog();
                    return;
                }
                // Only the first attempt builds a client; thumbList is emptied on both branches.
                if (ossClient == null) {
                    createOssClient(entity.getData().getAccessKeyId(), entity.getData().getAccessKeySecret(), entity.getData().getSecurityToken());
                } else {
                    ossClient.updateCredentialProvider(new OSSStsTokenCredentialProvider(entity.getData().getAccessKeyId(), entity.getData().getAccessKeySecret(), entity.getData().getSecurityToken()));
                    thumbList.clear();
                }
                // With credentials in place the chain starts at its first stage.
                uploadMedia();
            }

            @Override
            public void onError(ApiException ex) {
                // A token error ends the attempt and shows the server's message.
                dissprogressDialog();

                showToast(ex.getDisplayMessage());
            }
        });
    }


    /**
     * 创建 OSS 客户端实例
     */
    private void createOssClient(String accessKeyId, String accessKeySecret, String securityToken) {
        thumbList.clear();

        // The client signs requests with the temporary key id, secret and security token fetched
        // by prepareUpload.
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, securityToken);
        ClientConfiguration conf = new ClientConfiguration();
        /** 连接超时 */
        conf.setConnectionTimeout(15 * 1000);
        /** socket超时 */
        conf.setSocketTimeout(15 * 1000);
        /** 最大并发请求数 */
        conf.setMaxConcurrentRequest(5);
        /** 失败后最大重试次数 */
        conf.setMaxErrorRetry(2);

        // The endpoint comes from AliOssUtil, and the client is built on the application context.
        ossClient = new OSSClient(mContext.getApplicationContext(), AliOssUtil.getOSSEndPoint(), credentialProvider, conf);
    }

    /**
     * 开始传送媒体文件
     */
    private void uploadMedia() {
        // The stage is chosen from uploadType, the size of thumbList and thumbMediaPath: voice
        // uploads its single file and then submits; video uploads the video, then any pending
        // cover, then submits.
        String imgPath;//待上传文件路径
        if (uploadType == UPLOAD_TYPE_VOICE) {
            if (thumbList.size() >= 1) {//如果是上传语音并且已经上传了至少一个媒体文件，说明可以开始提交了
                submitApplication();
                return;
            }
            imgPath = cacheMediaForVerify;
        } else if (thumbList.size() < 1) {//还没有上传任何媒体文件，先上传视频
            imgPath = cacheMediaForVerify;
        } else {
            if (TextUtils.isEmpty(thumbMediaPath)) {//没有待上传的封面图，说明可以开始提交了
                submitApplication();
                return;
            }
            //视频已上传，设置待上传图片地址为封面图的地址
            FMTumbnailUploaded = true;
            // Setting the flag before the put makes onSuccess store the URL as the cover instead
            // of adding it to thumbList, and gives the key the bitmap size.
            imgPath = thumbMediaPath;
            // Emptied now, so the pass after the cover succeeds finds no pending cover and
            // submits.
            thumbMediaPath = "";
        }

        // A new GUID per object keeps every upload under its own key, even when an attempt is
        // repeated.
        String fileUUID = WKStringUtil.getGUID();
        if (uploadType == UPLOAD_TYPE_VIDEO) {//如果当前正在上传视频
            // Video objects always get a size part, but only the cover carries real numbers: the
            // video gets "<guid>-0x0.mp4", and a 720 by 1280 frame gives "<guid>-720x1280.jpg".
            // Voice keys have no size part.
            int videoWidth = 0;
            int videoHeight = 0;
            if (FMTumbnailUploaded) {//并且当前上传的是封面图
                //计算当前待上传图片的宽高
                videoWidth = mVideoThumbnail.getWidth();
                videoHeight = mVideoThumbnail.getHeight();
            }

            /**
             * object的命名规则：GUID-宽x高.文件扩展名
             */
            fileUUID = fileUUID + "-" + videoWidth + "x" + videoHeight;
        }

        //获取当前媒体文件的扩展名，例如mp4什么的
        String suffix = imgPath.lastIndexOf(".") > imgPath.lastIndexOf("/") ? imgPath.substring(imgPath.lastIndexOf(".")) : "";

        // The suffix taken above keeps its dot, so "a/b.mp4" gives ".mp4". A file name without a
        // dot gives "".
        String objectKey = AliOssUtil.getOSSPhotosObjectKey() + fileUUID + suffix;

        /**
         * 拼接出来的访问媒体文件的URL
         */
        String uploadUrl = AliOssUtil.getOSSUploadUrl() + objectKey;

        // The key is the OSS photos prefix plus the name plus the suffix; in "/a.b/c" the last dot
        // comes before the last slash, so that file gets no extension in its key.
        PutObjectRequest mobjectRequest = new PutObjectRequest(AliOssUtil.getOSSBucketName(), objectKey, imgPath);
        //设置上传进度回调
        mobjectRequest.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // Progress is only logged; the dialog shows no percentage.
                L.e("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });

        // Each success leads to exactly one more uploadMedia call, so a video with a cover takes
        // three passes: video, cover, then submitApplication; a voice takes two.
        ossClient.asyncPutObject(mobjectRequest, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                //一旦出现异常的话，就停止提交申请任务，同时把进度条也关闭，可以进行一个简单的异常提示
                dissprogressDialog();

                // Either exception may be null; the message joins whichever ones are present.
                String msg = "";
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                    msg = "clientExcepion = " + clientExcepion.getMessage() + ". ";
                }
                if (serviceException != null) {
                    msg = msg + "serviceException ErrorCode = " + serviceException.getErrorCode() + ", RequestId = " + serviceException.getRequestId() + ", HostId = " + serviceException.getHostId() + ", RawMessage = " + serviceException.getRawMessage() + ".";
                    // 服务异常
                }
                L.e("OSSFailureTag", getString(R.string.description_failed_to_upload_aliyun_oss) + msg);
                // The chain stops here; tapping upload again starts over, and every object is
                // uploaded afresh under new keys.
                showToast(getString(R.string.description_failed_to_upload_aliyun_oss) + msg);
            }

            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // 上传成功
                L.e("PutObject", "UploadSuccess");

                L.e("ETag", result.getETag());
                L.e("RequestId", result.getRequestId());
                if (FMTumbnailUploaded) {//如果上传的是封面图，记录封面图的url
                    coverImageUrl = uploadUrl;
                } else {
                    //否则把当前上传成功的资源url加入到thumbList中
                    thumbList.add(uploadUrl);
                }

                /**
                 * 不断上传，直到所有媒体文件都上传完成
                 */
                uploadMedia();
            }
        });
    }

    /**
     * 开始提交申请
     */
    private void submitApplication() {
        // The lists are sent as comma-separated strings.
        String videos = "";
        String images = "";
        String videoCovers = "";

        //把待传的thumb列表遍历加在一起，记得加英文逗号
        for (String thumb : thumbList) {
            //如果上传的是视频
            if (uploadType == UPLOAD_TYPE_VIDEO) {

                // The comma goes only between items, so two URLs u1 and u2 give "u1,u2".
                if (!TextUtils.isEmpty(videos))
                    videos += ",";
                videos += thumb;

                if (!TextUtils.isEmpty(videoCovers))
                    videoCovers += ",";
                // videoCovers gets coverImageUrl once for each video entry, so it has as many
                // items as videos.
                videoCovers += coverImageUrl;

            } else {
                // Voice URLs go into images.
                if (!TextUtils.isEmpty(images))
                    images += ",";
                images += thumb;
            }
        }

        // Phone and code come from the Instagram bind step. Only a code of 0 shows the done panel;
        // any other code just dismisses the dialog.
        mRepository.applyBlogger(userPhone, userVerifyCode, videos, images, (new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> entity) {
                dissprogressDialog();

                if (entity.getCode() == 0) {
                    CommonHelper.setViewVisibility(stepOneLayout, View.GONE);
                    CommonHelper.setViewVisibility(stepTwoLayout, View.GONE);
                    CommonHelper.setViewVisibility(stepThreeLayout, View.GONE);
                    CommonHelper.setViewVisibility(stepFourLayout, View.VISIBLE);
                }
            }

            @Override
            public void onError(ApiException ex) {
                // A request error keeps the upload step open and shows the server's message.
                dissprogressDialog();

                showToast(ex.getDisplayMessage());
            }
        }));
    }

    private void showInstagramAuth() {
        // The dialog gets the app id and secret from string resources and two endpoints on the
        // app's own server for the redirect and the OAuth call.
        InstagramAuthDialog instagramAuthDialog = new InstagramAuthDialog(mContext);
        instagramAuthDialog.
                setup(getString(R.string.instagram_app_id),
                        getString(R.string.instagram_app_secret),
                        ApiProvider.getBaseUrl(false) + "fackbook/oauth2callback",
                        ApiProvider.getBaseUrl(false) + "fackbook/oauth")
                .setInstagramRequest(new InstagramRequest() {
                    // The dialog calls this with the authorization code; the token exchange is
                    // done by the app server through authInstagram.
                    @Override
                    public void requestAccessToken(String url, Map<String, String> params, String code) {
                        // The progress dialog stays up until fetchInstagramProfile finishes or the
                        // exchange fails.
                        showLoadingProgressDialog(getString(R.string.binding_please_wait));
                        mRepository.authInstagram(code, new AppApiRepository.ResultCallback<BaseBean<InstagramOauthBean>>() {
                            @Override
                            public void onSuccess(BaseBean<InstagramOauthBean> entity) {
                                // A response without statu or data ends the binding silently.
                                if (entity.isStatu() == false || entity.getData() == null) {
                                    dissprogressDialog();
                                    return;
                                }
                                //拿到Access Token后
                                fetchInstagramProfile(entity.getData().getAccess_token());
                            }

                            @Override
                            public void onError(ApiException ex) {
                                // An exchange error shows the server's message.
                                dissprogressDialog();

                                showToast(ex.getDisplayMessage());
                            }
                        });
                    }
                })
                .show();
    }

    private void fetchInstagramProfile(String accessToken) {
        // The access token goes in the query string of a Graph request that asks only for id and
        // username.
        String gotUrl = "https://graph.instagram.com/me?fields=id,username&access_token=" + accessToken;
        Request request = new Request.Builder().url(gotUrl).get().build();
        // A new OkHttpClient is built for each call; OkHttp runs enqueue callbacks on a background
        // thread, so all view work is posted with runOnUiThread.
        new OkHttpClient.Builder().build().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissprogressDialog();
                        L.e("BecomeBloggerActivityTag", "获取instagram用户资料失败 = " + e.getMessage());

                        showToast(getString(R.string.get_instagram_user_info_fail));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the background thread before posting, because reading it is
                // blocking I/O.
                String json = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissprogressDialog();
                        L.e("BecomeBloggerActivityTag", "获取instagram用户资料 = " + json);
                        // A body that does not parse into InstagramOauthBean gives the failure
                        // toast.
                        InstagramOauthBean instagramOauthBean = GsonUtils.getObjectFromGson(json, InstagramOauthBean.class);
                        // Only the views change; hasBindins keeps its server value, so the next
                        // loadBloggerInfo redraws condition 4 from server data.
                        if (instagramOauthBean == null) {
                            showToast(getString(R.string.get_instagram_user_info_fail));
                        } else {
                            //绑定Instagram成功啦
                            CommonHelper.setViewVisibility(conditions4UnfinishText, View.GONE);
                            CommonHelper.setViewVisibility(conditions4FinishImage, View.VISIBLE);
                        }
                    }
                });
            }
        });
    }

    private void fetchMediaList(String userId, String accessToken) {
        // Requests the user's media list with the listed fields; each returned item then triggers
        // fetchMediaChildren.
        String gotUrl = "https://graph.instagram.com/" + userId + "/media?fields=id,caption,media_type,media_url,permalink,thumbnail_url,timestamp,username&access_token=" + accessToken;
        Request request = new Request.Builder().url(gotUrl).get().build();
        new OkHttpClient.Builder().build().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        L.e("BecomeBloggerActivityTag", "获取instagram用户媒体列表失败 = " + e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        L.e("BecomeBloggerActivityTag", "获取instagram用户媒体列表 = " + json);
                        InstagramOauthBean instagramOauthBean = GsonUtils.getObjectFromGson(json, InstagramOauthBean.class);
                        // A null body or an empty data list is skipped without a message.
                        if (instagramOauthBean != null && instagramOauthBean.getData() != null && instagramOauthBean.getData().size() > 0) {
                            for (InstagramOauthBean.InstagramOauthMediaBean instagramOauthMediaBean : instagramOauthBean.getData()) {
                                L.e("BecomeBloggerActivityTag", "获取instagram用户媒体列表 = " + instagramOauthMediaBean.getMedia_url());
                                // One children request per item, all enqueued at once with no
                                // ordering between them.
                                fetchMediaChildren(instagramOauthMediaBean.getId(), accessToken);
                            }
                        }
                    }
                });
            }
        });
    }

    private void fetchMediaChildren(String mediaId, String accessToken) {
        // Requests the children of one media item with id and media_url; the results are only
        // logged.
        String gotUrl = "https://graph.instagram.com/" + mediaId + "/children?fields=id,media_url&access_token=" + accessToken;
        Request request = new Request.Builder().url(gotUrl).get().build();
        new OkHttpClient.Builder().build().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        L.e("BecomeBloggerActivityTag", "获取instagram用户媒体信息失败 = " + e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        L.e("BecomeBloggerActivityTag", "获取instagram用户媒体信息 = " + json);
                        InstagramOauthBean instagramOauthBean = GsonUtils.getObjectFromGson(json, InstagramOauthBean.class);
                        if (instagramOauthBean != null && instagramOauthBean.getData() != null && instagramOauthBean.getData().size() > 0) {
                            for (InstagramOauthBean.InstagramOauthMediaBean instagramOauthMediaBean : instagramOauthBean.getData()) {
                                L.e("BecomeBloggerActivityTag", "获取instagram用户媒体信息 = " + instagramOauthMediaBean.getMedia_url());

                            }
                        }
                    }
                });
            }
        });
    }


    /**
     * Every map entry becomes one form field of a POST to the given URL; the response is only
     * logged, raw and formatted.
     */
    private void postLogin(String action, Map<String, String> params) {
        Set<Map.Entry<String, String>> entrySet = params.entrySet();
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : entrySet) {
            builder.add(entry.getKey(), entry.getValue());
        }
        Request request = new Request.Builder().url(action).post(builder.build()).build();
        OkHttpClient client = new OkHttpClient.Builder().build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        L.e("BecomeBloggerActivityTag", "登录失败=" + e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the background thread, and formatJson then runs on the main
                // thread.
                final String json = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        L.d("BecomeBloggerActivityTag", "登录成功 " + "json = " + json + ", formatJson(json) = " + formatJson(json));
                    }
                });
            }
        });
    }

    /**
     * Characters that formatJson treats as structure; every other character is copied as it is.
     */
    private static final char OBJECT_START = '{';

    private static final char OBJECT_END = '}';

    private static final char ARRAY_START = '[';

    private static final char ARRAY_END = ']';

    private static final char COMMA = ',';

    /**
     * Newline and tab used for line breaks and indentation.
     */
    private static final char TN = '\n';

    private static final char TB = '\t';

    /**
     * json格式化输出
     */
    public String formatJson(String json) {
        // Example: {"a":1,"b":[2]} becomes one line each for "{", tab "a":1 comma, tab "b":[, two
        // tabs 2, tab "]" and "}".
        StringBuffer result = new StringBuffer();

        // Quotes are not tracked, so a comma or bracket inside a string value also breaks the
        // line.
        int length = json.length();
        // Current indent depth; it is never checked against zero, and after an extra closer it
        // goes negative and the tab loops add nothing.
        int number = 0;
        char key = 0;

        // 遍历输入字符串。
        for (int i = 0; i < length; i++) {
            // 1、获取当前字符。
            key = json.charAt(i);

            // 2、如果当前字符是前方括号、前花括号做如下处理：
            if ((key == OBJECT_START) || (key == ARRAY_START)) {
                // （1）打印：当前字符。
                result.append(key);

                // （2）前方括号、前花括号，的后面必须换行。打印：换行。
                result.append(TN);

                // （3）每出现一次前方括号、前花括号；缩进次数增加一次。打印：新行缩进。
                number++;
                // After an opener the new line is indented to the new, deeper depth.
                for (int j = 0; j < number; j++) {
                    result.append(TB);
                }

                // （4）进行下一次循环。
                continue;
            }

            // 3、如果当前字符是后方括号、后花括号做如下处理：
            if ((key == OBJECT_END) || (key == ARRAY_END)) {
                // （1）后方括号、后花括号，的前面必须换行。打印：换行。
                result.append(TN);
                // （2）每出现一次后方括号、后花括号；缩进次数减少一次。打印：缩进。
                number--;
                // The depth drops before the tabs, so a closer lines up with the line of its
                // opener.
                for (int j = 0; j < number; j++) {
                    result.append(TB);
                }

                // （3）打印：当前字符。
                result.append(key);

                // （4）继续下一次循环
                continue;
            }

            // 4、如果当前字符是逗号。逗号后面换行，并缩进，不改变缩进次数。
            if ((key == COMMA)) {
                // A comma ends the line and the next line keeps the same depth.
                result.append(key);
                result.append(TN);
                for (int j = 0; j < number; j++) {
                    result.append(TB);
                }
                continue;
            }

            // 5、打印：当前字符。
            result.append(key);
        }

        // Whitespace already in the input stays in place alongside the added breaks.
        return result.toString();
    }

    @Override
    public void onResume() {
        // Runs on every resume, including the first, and picks up changes made on the
        // verification, edit-data and bind-phone screens.
        loadBloggerInfo();

        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Cleanup runs after the base class has finished its own teardown.
        super.onDestroy();

        // Stops the repository from following this activity's lifecycle.
        getLifecycle().removeObserver(mRepository);

        // No further events are delivered to onMessageEvent after this.
        EventBusUtils.unregister(this);
        if (mHandler != null) {
            // Passing null removes every pending callback and message.
            mHandler.removeCallbacksAndMessages(null);
        }
        // 清空内存
        if (mVideoThumbnail != null) {
            // An already recycled bitmap is left alone, and the field is cleared only in this
            // branch.
            if (!mVideoThumbnail.isRecycled()) {
                mVideoThumbnail.recycle();
                mVideoThumbnail = null;
            }
        }
    }
}
