/*
 * Builds and runs the screen where the signed-in user edits their own profile, and keeps it in
 * step with the server. Each resume reloads the profile through the repository and
 * applyPersonalInfo writes it into the rows. Simple fields go through a dialog into updateField,
 * which sends one key/value pair and then patches only the affected row and cached values.
 * Tag-style fields are handed to other activities and show up again on the next resume. The avatar
 * goes through three steps: pick and crop, fetch an STS token, then upload to Aliyun OSS. Area
 * comes from the last known GPS or network fix, turned into a city name, with a fixed city used
 * when that fails.
 */
package com.jallalor.trimo.ui.personalinfo;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.LablesBean;
import com.jallalor.networklib.bean.PersonalInfoBean;
import com.jallalor.networklib.bean.STSEntity;
import com.jallalor.networklib.bean.TaskBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.dialog.DateOfBirthDialog;
import com.jallalor.trimo.dialog.EditDataDialog;
import com.jallalor.trimo.dialog.EducationalLevelConstellationDialog;
import com.jallalor.trimo.ui.mine.MyDressActivity;
import com.jallalor.trimo.ui.mine.MyMbtiTypeActivity;
import com.jallalor.trimo.ui.mine.TaskActivity;
import com.jallalor.trimo.ui.square.VoiceActivity;
import com.jallalor.trimo.util.location.GpsManager;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.dialog.CommonDialog;
import com.jallalor.yyhj_lib.guide.NewbieGuide;
import com.jallalor.yyhj_lib.guide.core.Controller;
import com.jallalor.yyhj_lib.guide.listener.OnGuideChangedListener;
import com.jallalor.yyhj_lib.guide.listener.OnLayoutInflatedListener;
import com.jallalor.yyhj_lib.guide.model.GuidePage;
import com.jallalor.yyhj_lib.model.EditAttrBean;
import com.jallalor.yyhj_lib.model.MbtiShowDataBean;
import com.jallalor.yyhj_lib.util.AliOssUtil;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.DateUtil;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.L;
import com.jallalor.yyhj_lib.util.MediaPlayUtil;
import com.jallalor.yyhj_lib.util.PictureSelectorUtil;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.util.TimeUtils;
import com.jallalor.yyhj_lib.util.UserInfoDataUtil;
import com.jallalor.yyhj_lib.util.WKStringUtil;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;
import com.jallalor.yyhj_lib.widget.WKToast;
import com.jallalor.yyhj_lib.widget.getactivity.PermissionCallback;

import app.im.RongImManager;
import app.intimacy.MbtiDataProvider;
import app.core.MediaPathResolver;
import io.rong.imlib.model.UserInfo;
import com.jallalor.trimo.util.location.LocationListener2;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to clicks on the profile rows and to fixes from GpsManager; registered as a GPS listener
 * in initData and removed in onDestroy and stopLocationUpdates.
 */
public class EditDataActivity extends BaseAsyncActivity implements View.OnClickListener,
        LocationListener2 {
    /**
     * Created while the activity is constructed on the main thread, so it posts gpsRunnable to the
     * main looper, where applyLastKnownLocation can touch views.
     */
    public Handler gpsHandler = new Handler();
    /**
     * Clickable profile rows; guildLayout and constellationLayout are looked up but get no click
     * listener in initView.
     */
    public FrameLayout nicknameLayout, declarationLayout, birthdayLayout, guildLayout,
        constellationLayout, areaLayout, mbtiLayout, educationalLevelLayout,
        professionLayout, socialPurposeLayout, myTopicLayout, myHobbyLayout,
        myPersonalityLayout, otherPersonalityLayout, myShapeLayout, otherShapeLayout,
        voiceIntroduceLayout;
    /**
     * One extra layout per editable row; applyPersonalInfo and updateField show it only while that
     * row's value is empty.
     */
    public FrameLayout nameExpLayout, declarationExpLayout, birthdayExpLayout,
        constellationExpLayout, areaExpLayout, educationalLevelExpLayout,
        professionExpLayout, myPersonalityExpLayout, otherPersonalityExpLayout,
        myShapeExpLayout, otherShapeExpLayout, socialPurposeExpLayout,
        myTopicExpLayout, myHobbyExpLayout;
    public FrameLayout headPictureLayout;
    public FrameLayout myDressLayout;
    /**
     * Value labels; several are read back as the current value when a dialog or tag screen is
     * opened.
     */
    public TextView nickname, birthday, guild, constellation, area, myShape, mbtiType,
        educationalLevel, profession, socialPurpose, myTopic, myHobby,
        myPersonality, otherPersonality, otherShape, declaration, voiceIntroduceTime;
    public View guildView, voiceIntroduceView;
    public ShapeableImageView headPicture;
    public ImageView auditingIcon, liveIcon, dogtagIcon;
    public EducationalLevelConstellationDialog educationalLevelDialog, constellationDialog;
    public DateOfBirthDialog birthdayDialog;
    /**
     * Dialogs are built on first use and reused; updateField dismisses the matching one after a
     * successful save.
     */
    public EditDataDialog nicknameDialog, professionDialog, hobbyDialog;
    /**
     * Added as a lifecycle observer in initData and removed in onDestroy; every server call on
     * this screen goes through it.
     */
    public AppApiRepository presenter;
    public SharedManager sharedManager;
    /**
     * The list returned by the last avatar pick; uploadSelectedImages walks it by uploadIndex.
     */
    public ArrayList<LocalMedia> selectedMedia;
    /**
     * mediaPath is the resolved local path of the first picked item. voiceUrl starts empty and is
     * replaced only when the loaded profile has material.
     */
    public String mediaPath, voiceUrl = "";
    /**
     * Read from the "bGuide" extra; when true, resumes and successful edits query the newbie tasks
     * to pick a guide overlay.
     */
    public boolean guideMode = false;
    /**
     * Last profile accepted from the server, or null before the first good load; onClick and
     * updateField also read it and patch it.
     */
    public PersonalInfoBean personalInfo;
    /**
     * Created lazily by checkLocationPermission; getBestLastKnownLocation relies on that having
     * run first.
     */
    public LocationManager locationManager;

    /**
     * Opens the screen with no "bGuide" extra, so guideMode stays false.
     */
    public static void newInstance(Context context) {
        context.startActivity(new Intent(context, EditDataActivity.class));
    }

    /**
     * Opens the screen with the guide flag that initData reads into guideMode.
     */
    public static void startWithGuide(Context context, boolean bGuide) {
        Intent intent = new Intent(context, EditDataActivity.class);
        intent.putExtra("bGuide", bGuide);
        context.startActivity(intent);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The repository is tied to this activity's lifecycle here and detached in onDestroy.
        presenter = new AppApiRepository();
        getLifecycle().addObserver(presenter);

        sharedManager = SharedManager.getInstance(mContext);
        // Registers for fixes at once, so onLocationReceived can be called by GpsManager even
        // before the area row is tapped.
        GpsManager.getInstance(mContext).addListener(this);

        // Defaults to false when the extra is absent, as with newInstance.
        guideMode = getIntent().getBooleanExtra("bGuide", false);
    }

    @Override
    public void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        // Lets the layout adjust for the soft keyboard, which the text dialogs bring up.
        mImmersionBar.keyboardEnable(true);
        mImmersionBar.statusBarDarkFont(true, 0.2f);

        // Dark navigation icons on a white bar are asked for only where the library reports
        // support; other devices keep the default bar.
        if (ImmersionBar.isSupportNavigationIconDark()) {
            mImmersionBar.navigationBarColor(R.color.white);
            mImmersionBar.navigationBarDarkIcon(true);
        }
        mImmersionBar.init();
    }

    @Override
    public void initView() {
        // The status bar spacer gets exactly the system status bar height so the title sits below
        // it under the immersive bar.
        View statusBar = findViewById(R.id.statusBar);
        LinearLayout.LayoutParams statusBarParams =
            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        statusBarParams.height = ImmersionBar.getStatusBarHeight(this);
        statusBar.setLayoutParams(statusBarParams);

        setTitleText(getString(R.string.edit_personal_data));

        headPictureLayout = findViewById(R.id.fl_head_picture);
        headPictureLayout.setOnClickListener(this);
        headPicture = findViewById(R.id.siv_head_picture);
        auditingIcon = findViewById(R.id.iv_auditing);

        nicknameLayout = findViewById(R.id.fl_nickname);
        nicknameLayout.setOnClickListener(this);
        nickname = findViewById(R.id.tv_nickname);

        voiceIntroduceLayout = findViewById(R.id.fl_voice_introduce);
        voiceIntroduceLayout.setOnClickListener(this);
        voiceIntroduceTime = findViewById(R.id.tv_voice_introduce_time);
        voiceIntroduceView = findViewById(R.id.view_voice_introduce);

        declarationLayout = findViewById(R.id.fl_declaration_of_friendship);
        declarationLayout.setOnClickListener(this);
        declaration = findViewById(R.id.tv_declaration_of_friendship);

        myPersonalityLayout = findViewById(R.id.fl_my_personality);
        myPersonalityLayout.setOnClickListener(this);
        myPersonality = findViewById(R.id.tv_my_personality);
        otherPersonalityLayout = findViewById(R.id.fl_other_personality);
        otherPersonalityLayout.setOnClickListener(this);
        otherPersonality = findViewById(R.id.tv_other_personality);
        myShapeLayout = findViewById(R.id.fl_my_shape);
        myShapeLayout.setOnClickListener(this);
        myShape = findViewById(R.id.tv_my_shape);
        otherShapeLayout = findViewById(R.id.fl_other_shape);
        otherShapeLayout.setOnClickListener(this);
        otherShape = findViewById(R.id.tv_other_shape);

        birthdayLayout = findViewById(R.id.fl_date_of_birth);
        birthdayLayout.setOnClickListener(this);
        birthday = findViewById(R.id.tv_date_of_birth);

        // Guild and constellation rows are display-only here; no click listener is set, so onClick
        // never receives their ids.
        guildLayout = findViewById(R.id.fl_guild);
        guild = findViewById(R.id.tv_guild);
        guildView = findViewById(R.id.view_guild);

        constellationLayout = findViewById(R.id.fl_constellation);
        constellation = findViewById(R.id.tv_constellation);

        areaLayout = findViewById(R.id.fl_area);
        areaLayout.setOnClickListener(this);
        area = findViewById(R.id.tv_area);

        professionLayout = findViewById(R.id.fl_profession);
        professionLayout.setOnClickListener(this);
        profession = findViewById(R.id.tv_profession);

        mbtiLayout = findViewById(R.id.fl_mbti);
        mbtiLayout.setOnClickListener(this);
        mbtiType = findViewById(R.id.tv_mbti_type);

        myDressLayout = findViewById(R.id.fl_my_dress);
        myDressLayout.setOnClickListener(this);

        liveIcon = findViewById(R.id.iv_live);

        dogtagIcon = findViewById(R.id.iv_dynamic_dogtag);

        educationalLevelLayout = findViewById(R.id.fl_educational_level);
        educationalLevelLayout.setOnClickListener(this);
        educationalLevel = findViewById(R.id.tv_educational_level);

        socialPurposeLayout = findViewById(R.id.fl_social_purpose);
        socialPurposeLayout.setOnClickListener(this);
        socialPurpose = findViewById(R.id.tv_social_purpose);

        myTopicLayout = findViewById(R.id.fl_my_topic);
        myTopicLayout.setOnClickListener(this);
        myTopic = findViewById(R.id.tv_my_topic);

        myHobbyLayout = findViewById(R.id.fl_my_hobby);
        myHobbyLayout.setOnClickListener(this);
        myHobby = findViewById(R.id.tv_my_hobby);

        // These layouts are only looked up here; their visibility is set later from the loaded
        // data.
        nameExpLayout = findViewById(R.id.fl_name_exp);
        declarationExpLayout = findViewById(R.id.fl_declaration_exp);
        birthdayExpLayout = findViewById(R.id.fl_birthday_exp);
        constellationExpLayout = findViewById(R.id.fl_constellation_exp);
        areaExpLayout = findViewById(R.id.fl_area_exp);
        educationalLevelExpLayout = findViewById(R.id.fl_educational_level_exp);
        professionExpLayout = findViewById(R.id.fl_profession_exp);
        myPersonalityExpLayout = findViewById(R.id.fl_my_personality_exp);
        otherPersonalityExpLayout = findViewById(R.id.fl_other_personality_exp);
        myShapeExpLayout = findViewById(R.id.fl_my_shape_exp);
        otherShapeExpLayout = findViewById(R.id.fl_other_shape_exp);
        socialPurposeExpLayout = findViewById(R.id.fl_social_purpose_exp);
        myTopicExpLayout = findViewById(R.id.fl_my_topic_exp);
        myHobbyExpLayout = findViewById(R.id.fl_my_hobby_exp);
    }

    @Override
    public void onClick(View view) {
        // Built only by the my-shape branch; every other branch ignores it.
        String strIds = "";

        switch (view.getId()) {
            case R.id.fl_head_picture:
                // An avatar status of 1 shows the auditing toast and blocks a new pick.
                // updateField sets that status on the cached profile after an upload, so a second
                // tap is blocked until a reload returns another status.
                if (personalInfo != null &&
                    personalInfo.getInfo() != null &&
                    personalInfo.getInfo().getAvatar_status() == 1) {
                    showToast(getString(R.string.txt_auditing));
                    return;
                }

                // Camera and image-read permission are both asked for; the picker opens only when
                // all are granted, and a partial grant does nothing.
                XXPermissions.with(this)
                    .permission(Manifest.permission.CAMERA)
                    .permission(Manifest.permission.READ_MEDIA_IMAGES)
                    .request(new PermissionCallback() {

                        @Override
                        public void onGranted(List<String> permissions, boolean allGranted) {
                            super.onGranted(permissions, allGranted);
                            if (allGranted) {
                                selectAvatarPhoto();
                            }
                        }
                    });
                break;
            case R.id.fl_nickname:
                showNicknameDialog();
                break;
            case R.id.fl_voice_introduce:
                // Voice recording needs audio and storage permission together; the current
                // voiceUrl is passed so the recorder can start from the existing clip.
                XXPermissions.with(this)
                    .permission(Manifest.permission.RECORD_AUDIO)
                    .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .request(new PermissionCallback() {

                        @Override
                        public void onGranted(List<String> permissions, boolean allGranted) {
                            super.onGranted(permissions, allGranted);
                            if (allGranted)
                                VoiceActivity.launchPrepared(mContext, voiceUrl);
                        }
                    });
                break;
            case R.id.fl_area:
                // Checks that a location provider is on, then asks for permission before any
                // location work starts.
                checkLocationPermission();
                break;
            case R.id.fl_date_of_birth:
                showBirthdayDialog();
                break;
            case R.id.fl_profession:
                showProfessionDialog();
                break;
            case R.id.fl_constellation:
                showConstellationDialog();
                break;
            case R.id.fl_educational_level:
                showEducationalLevelDialog();
                break;
            // The hobby row opens the tag screen with the current label text, not the hobby text
            // dialog.
            case R.id.fl_my_hobby:
                TagActivity.start(mContext,
                    1,
                    myHobby.getText().toString().trim());
                break;
            case R.id.fl_declaration_of_friendship:
                DeclarationOfFriendshipActivity.launch(mContext, declaration.getText().toString().trim());
                break;
            case R.id.fl_my_shape:
                // Joins the label ids of the loaded profile with commas, e.g. ids 3 and 8 give
                // "3,8". With no profile or no labels the tag screen gets "".
                if (personalInfo != null && personalInfo.getLables() != null && !personalInfo.getLables().isEmpty()) {
                    for (LablesBean lablesBean : personalInfo.getLables()) {
                        if (!TextUtils.isEmpty(strIds)) {
                            strIds += ",";
                        }
                        strIds += lablesBean.getLabelid();
                    }
                }
                TagActivity.startWithTagIds(mContext, strIds);
                break;
            case R.id.fl_other_shape:
                TagActivity.start(mContext,
                    2,
                    otherShape.getText().toString().trim());
                break;
            case R.id.fl_my_personality:
                TagActivity.start(mContext,
                    3,
                    myPersonality.getText().toString().trim());
                break;
            case R.id.fl_other_personality:
                TagActivity.start(mContext,
                    4,
                    otherPersonality.getText().toString().trim());
                break;
            case R.id.fl_my_topic:
                TagActivity.start(mContext,
                    5,
                    myTopic.getText().toString().trim());
                break;
            case R.id.fl_social_purpose:
                TagActivity.start(mContext,
                    7,
                    socialPurpose.getText().toString().trim());
                break;
            case R.id.fl_mbti:
                // This local shadows the mbtiType field; it stays "" when no profile has loaded
                // yet.
                String mbtiType = "";
                if (personalInfo != null) {
                    mbtiType = personalInfo.getMbti();
                }
                MyMbtiTypeActivity.start(mContext, mbtiType);
                break;
            case R.id.fl_my_dress:
                MyDressActivity.newInstance(mContext);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Nulling the handler makes a geocoding thread still running from onLocationReceived skip
        // its post, so no view is updated after destroy.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        getLifecycle().removeObserver(presenter);

        // Also cancels a pending gpsRunnable, so applyLastKnownLocation cannot run on a destroyed
        // activity.
        GpsManager.getInstance(mContext).removeListener(this);
        gpsHandler.removeCallbacks(gpsRunnable);
    }

    @Override
    public int setContentView() {
        return R.layout.layout_edit_data;
    }

    @Override
    public void onResume() {
        // Reloading on each resume picks up edits made on the tag, MBTI, declaration and voice
        // screens that were opened from here.
        loadPersonalInfo();

        // In guide mode the task list decides which guide overlay to show each time the screen
        // comes back.
        if (guideMode) {
            queryTaskList();
        }

        super.onResume();
    }

    /**
     * Rebuilds every row from personalInfo and does nothing to the rows when it is null. Each text
     * row follows one rule: set the text, then show the row's extra layout only when the value is
     * empty. The voice row depends on the blogger flag even when no profile is loaded.
     */
    private void applyPersonalInfo() {
        if (personalInfo != null) {
            if (personalInfo.getInfo() != null) {
                // With an empty avatar URL the image is hidden rather than left showing an old
                // picture.
                if (!TextUtils.isEmpty(personalInfo.getInfo().getAvatar())) {
                    CommonHelper.setViewVisibility(headPicture, View.VISIBLE);
                    GlideImageLoad.loadAvatar(mContext,
                        headPicture,
                        auditingIcon,
                        personalInfo.getInfo().getAvatar(),
                        personalInfo.getInfo().getAvatar_status());
                } else {
                    CommonHelper.setViewVisibility(headPicture, View.GONE);
                }

                nickname.setText(personalInfo.getInfo().getNickname());
                CommonHelper.setViewVisibility(nameExpLayout, (TextUtils.isEmpty(personalInfo.getInfo().getNickname())) ?
                    View.VISIBLE :
                    View.GONE);

                //公会
                if (personalInfo.getInfo().getSex() == 2) {
                    CommonHelper.setViewVisibility(guildLayout, View.VISIBLE);
                    CommonHelper.setViewVisibility(guildView, View.VISIBLE);
                    if (!TextUtils.isEmpty(personalInfo.getInfo().getUnionname())) {
                        guild.setText(personalInfo.getInfo().getUnionname());
                    } else {
                        guild.setText(getString(R.string.nothing));
                    }
                } else {
                    CommonHelper.setViewVisibility(guildLayout, View.GONE);
                    CommonHelper.setViewVisibility(guildView, View.GONE);
                }

                //我的外形
                if (personalInfo.getLables() != null && personalInfo.getLables().size() > 0) {
                    String tagNames = "";
                    for (LablesBean lablesBean : personalInfo.getLables()) {
                        if (!TextUtils.isEmpty(tagNames)) {
                            tagNames += ",";
                        }
                        tagNames += SaveJsonUtil.getTagNameByTagId(mContext, lablesBean.getLabelid());
                    }
                    myShape.setText(tagNames);
                    CommonHelper.setViewVisibility(myShapeExpLayout, View.GONE);
                } else {
                    myShape.setText("");
                    CommonHelper.setViewVisibility(myShapeExpLayout, View.VISIBLE);
                }

                // A birthday of "0" is treated like an empty one: blank text and the extra layout
                // shown.
                if (!TextUtils.isEmpty(personalInfo.getInfo().getBirthday()) && !"0".equals(personalInfo.getInfo().getBirthday())) {
                    birthday.setText(personalInfo.getInfo().getBirthday());
                } else {
                    birthday.setText("");
                }
                CommonHelper.setViewVisibility(birthdayExpLayout, (
                    !TextUtils.isEmpty(personalInfo.getInfo().getBirthday()) && !"0".equals(personalInfo.getInfo().getBirthday())
                ) ?
                    View.GONE :
                    View.VISIBLE);

                area.setText(personalInfo.getInfo().getCity());
                CommonHelper.setViewVisibility(areaExpLayout, (TextUtils.isEmpty(personalInfo.getInfo().getCity())) ?
                    View.VISIBLE :
                    View.GONE);

                // Without material, declaration through hobby keep their previous text, and
                // voiceUrl keeps its previous value.
                if (personalInfo.getMaterial() != null) {
                    declaration.setText(personalInfo.getMaterial().getDeclaration());
                    CommonHelper.setViewVisibility(declarationExpLayout,
                        (TextUtils.isEmpty(personalInfo.getMaterial().getDeclaration())) ?
                            View.VISIBLE :
                            View.GONE);

                    // A stored constellation wins. Otherwise it is derived from the birthday text
                    // set just above, which is why the birthday must be applied first. With
                    // neither, the row is blank.
                    if (!TextUtils.isEmpty(personalInfo.getMaterial().getConstellation())) {
                        constellation.setText(personalInfo.getMaterial().getConstellation());
                        CommonHelper.setViewVisibility(constellationExpLayout, View.GONE);
                    } else {
                        if (!TextUtils.isEmpty(birthday.getText().toString().trim())) {
                            constellation.setText(DateUtil.getTime2Tower2(mContext, birthday.getText().toString().trim()));
                            CommonHelper.setViewVisibility(constellationExpLayout, View.GONE);
                        } else {
                            constellation.setText("");
                            CommonHelper.setViewVisibility(constellationExpLayout, View.VISIBLE);
                        }
                    }

                    profession.setText(personalInfo.getMaterial().getProfession());
                    CommonHelper.setViewVisibility(professionExpLayout, (TextUtils.isEmpty(personalInfo.getMaterial().getProfession())) ?
                        View.VISIBLE :
                        View.GONE);
                    educationalLevel.setText(personalInfo.getMaterial().getEducate());
                    CommonHelper.setViewVisibility(educationalLevelExpLayout,
                        (TextUtils.isEmpty(personalInfo.getMaterial().getEducate())) ?
                            View.VISIBLE :
                            View.GONE);

                    // Material tag fields hold id strings; the helper turns them into names, while
                    // the empty check looks at the raw ids.
                    otherShape.setText(SaveJsonUtil.getTagNamesByTagIds(mContext,
                        personalInfo.getMaterial().getOthershape()));
                    CommonHelper.setViewVisibility(otherShapeExpLayout,
                        (TextUtils.isEmpty(personalInfo.getMaterial().getOthershape())) ?
                            View.VISIBLE :
                            View.GONE);
                    myPersonality.setText(SaveJsonUtil.getTagNamesByTagIds(mContext,
                        personalInfo.getMaterial().getPersonality()));
                    CommonHelper.setViewVisibility(myPersonalityExpLayout,
                        (TextUtils.isEmpty(personalInfo.getMaterial().getPersonality())) ?
                            View.VISIBLE :
                            View.GONE);
                    otherPersonality.setText(SaveJsonUtil.getTagNamesByTagIds(mContext,
                        personalInfo.getMaterial().getOtherpersonality()));
                    CommonHelper.setViewVisibility(otherPersonalityExpLayout,
                        (TextUtils.isEmpty(personalInfo.getMaterial().getOtherpersonality())) ?
                            View.VISIBLE :
                            View.GONE);
                    socialPurpose.setText(SaveJsonUtil.getTagNamesByTagIds(mContext,
                        personalInfo.getMaterial().getSocialpurpose()));
                    CommonHelper.setViewVisibility(socialPurposeExpLayout,
                        (TextUtils.isEmpty(personalInfo.getMaterial().getSocialpurpose())) ?
                            View.VISIBLE :
                            View.GONE);
                    myTopic.setText(SaveJsonUtil.getTagNamesByTagIds(mContext,
                        personalInfo.getMaterial().getTopic()));
                    CommonHelper.setViewVisibility(myTopicExpLayout,
                        (TextUtils.isEmpty(personalInfo.getMaterial().getTopic())) ?
                            View.VISIBLE :
                            View.GONE);
                    myHobby.setText(SaveJsonUtil.getTagNamesByTagIds(mContext,
                        personalInfo.getMaterial().getHobby()));
                    CommonHelper.setViewVisibility(myHobbyExpLayout,
                        (TextUtils.isEmpty(personalInfo.getMaterial().getHobby())) ?
                            View.VISIBLE :
                            View.GONE);

                    voiceUrl = personalInfo.getMaterial().getVoice();
                }
            }

            // The MBTI row is filled even when info is null; an unknown type returns no bracket
            // data and clears the label.
            String mbtiType = personalInfo.getMbti();
            MbtiShowDataBean showDataBean = MbtiDataProvider.getMbtiBracketData(mContext, mbtiType);
            if (showDataBean != null) {
                String mbtiTypeName = showDataBean
                    .getMbtiName();
                this.mbtiType.setText(mbtiTypeName);
            } else {
                this.mbtiType.setText("");
            }
        }

        // Blogger flag 1 shows the voice row. It registers a prepared listener that writes the
        // clip length, then starts playback of voiceUrl, which is "" if no material has set it.
        if (sharedManager.getIsBlogger() == 1) {
            CommonHelper.setViewVisibility(voiceIntroduceLayout, View.VISIBLE);
            CommonHelper.setViewVisibility(voiceIntroduceView, View.VISIBLE);
            MediaPlayUtil.getInstance(mContext).setOnPlayPreparedListener(new MediaPlayUtil.onPlayPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    voiceIntroduceTime.setText(TimeUtils.getTimeString(mediaPlayer.getDuration()));
                }
            });
            MediaPlayUtil.getInstance(mContext).playUrlMedia(voiceUrl);
        } else {
            CommonHelper.setViewVisibility(voiceIntroduceLayout, View.GONE);
            CommonHelper.setViewVisibility(voiceIntroduceView, View.GONE);
        }
    }

    private void loadPersonalInfo() {
        // Accepts a reply only when its status is true and it has both data and info. Any other
        // reply leaves personalInfo and the rows as they were.
        presenter.loadPersonalInfo(new AppApiRepository.ResultCallback<BaseBean<PersonalInfoBean>>() {

            @Override
            public void onSuccess(BaseBean<PersonalInfoBean> result) {
                if (result.isStatu()) {
                    if (result.getData() != null && result.getData().getInfo() != null) {
                        personalInfo = result.getData();
                        // Unlock settings and user data are cached before the UI is filled, so
                        // other screens see the new values; the event tells lists to refresh the
                        // avatar status.
                        sharedManager.saveHdUnlockTime(personalInfo.getHd_unlock_time());
                        sharedManager.saveAllowUnlock(personalInfo.getAllow_unlock());
                        UserInfoDataUtil.saveUserPersonData(mContext, result.getData().getInfo());
                        EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.UPDATE_DYNAMIC_LIST_MY_AVATAR_STATUS));
                        applyPersonalInfo();
                    }
                }
            }

            @Override
            public void onError(ApiException error) {
                // A failed load only shows a toast and keeps the previous profile.
                showToast(error.getDisplayMessage());
            }
        });
    }

    private void checkLocationPermission() {
        // Kept for later use by getBestLastKnownLocation, which needs it non-null.
        if (locationManager == null) {
            locationManager =
                (LocationManager)
                    getSystemService(Context.LOCATION_SERVICE);
        }
        // 是否开启了gps或网络定位
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(
            LocationManager.NETWORK_PROVIDER
        )) {
            // Coarse and fine location are asked for together; startLocationUpdates runs only when
            // both are granted.
            XXPermissions
                .with(this)
                .permission(Manifest.permission.ACCESS_COARSE_LOCATION)
                .permission(Manifest.permission.ACCESS_FINE_LOCATION)
                .request(new PermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean allGranted) {
                        super.onGranted(permissions, allGranted);
                        if (allGranted) {
                            startLocationUpdates();
                        }
                    }
                });
        } else {
            // With neither provider on, no permission is asked for; the user is sent to system
            // settings instead.
            showOpenLocationDialog();
        }
    }

    @Override
    public void onLocationReceived(Location location) {
        // Geocoding runs on a new thread; the result is posted back through handler to touch views
        // and send the update.
        if (location != null) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        // A one-element array lets the inner Runnable replace the name, since
                        // captured locals must be effectively final.
                        String[] cityName = new String[]{GpsManager.getCityName(mContext, location)};
                        if (handler != null) {
                            handler.post(new Runnable() {

                                @Override
                                public void run() {
                                    try {
                                        // An empty geocode result falls back by country setting:
                                        // "TW" in any case gives 台北市, any other value gives Kuala
                                        // Lumpur. The fallback is still saved as the city.
                                        if (TextUtils.isEmpty(cityName[0])) {
                                            WKToast.show(mContext.getString(R.string.location_acquisition_failed));
                                            if ("TW".equalsIgnoreCase(sharedManager.getCountry())) {
                                                cityName[0] = "台北市";
                                            } else {
                                                cityName[0] = "Kuala Lumpur";
                                            }
                                        }

                                        updateField("city", cityName[0]);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * Sends one profile field to the server and, on code 0, updates only the view, cache and
     * dialog for that key. "city" is silent: no loading dialog and no success toast. Other keys
     * show both. Any non-zero code just closes the loading dialog with no message.
     */
    private void updateField(String key, String value) {
        if (!"city".equals(key)) {
            showLoadingProgressDialog(getString(R.string.editing_please_hold_on));
        }
        presenter.editUserAttr(key, value, new AppApiRepository.ResultCallback<BaseBean<EditAttrBean>>() {

            @Override
            public void onSuccess(BaseBean<EditAttrBean> result) {
                // Called for every key, including "city", where no dialog was shown.
                dissprogressDialog();
                if (result.getCode() == 0) {
                    if (!"city".equals(key)) {
                        showToast(getString(R.string.edit_success));
                    }
                    if ("city".equals(key)) {
                        area.setText(value);
                        CommonHelper.setViewVisibility(areaExpLayout, View.GONE);
                    } else if ("avatar".equals(key)) {
                        // Caches the new icon with status 1 and draws it with status 1, so the
                        // auditing badge shows at once. The cached profile is patched the same way
                        // so the head-picture click sees it.
                        sharedManager.setUser_Icon(value);
                        sharedManager.setUserIconStatus(1);
                        EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.UPDATE_DYNAMIC_LIST_MY_AVATAR_STATUS));
                        CommonHelper.setViewVisibility(headPicture, View.VISIBLE);
                        GlideImageLoad.loadAvatar(mContext, headPicture, auditingIcon, value, 1);
                        if (personalInfo != null && personalInfo.getInfo() != null) {
                            personalInfo.getInfo().setAvatar(value);
                            personalInfo.getInfo().setAvatar_status(1);
                        }
                        refreshRongUserInfo();
                    } else if ("nickname".equals(key)) {
                        sharedManager.setUserNickName(value);
                        // Nickname saves only come from this dialog's OK button, so the dialog
                        // exists here.
                        nicknameDialog.dismiss();
                        nickname.setText(value);
                        CommonHelper.setViewVisibility(nameExpLayout, View.GONE);
                        refreshRongUserInfo();
                        // 改名后服务端返回新的融云token，需要重新连接
                        if (result.getData() != null && !TextUtils.isEmpty(result.getData().getRongyunToken())) {
                            sharedManager.setRong_Token(result.getData().getRongyunToken());
                            RongImManager.getInstance().connect(null);
                            EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.LOGIN_SUCCESS_TO_RONG));
                        }
                    } else if ("birthday".equals(key)) {
                        sharedManager.setUserBirthday(value);
                        birthdayDialog.dismiss();
                        birthday.setText(value);
                        CommonHelper.setViewVisibility(birthdayExpLayout, View.GONE);
                        // The constellation row is recomputed from the new birthday, matching the
                        // derived case in applyPersonalInfo.
                        constellation.setText(DateUtil.getTime2Tower2(mContext, birthday.getText().toString().trim()));
                        CommonHelper.setViewVisibility(constellationExpLayout, View.GONE);
                    } else if ("constellation".equals(key)) {
                        // A chosen constellation only sets the text; its extra layout is left as
                        // it was.
                        constellationDialog.dismiss();
                        constellation.setText(value);
                    } else if ("profession".equals(key)) {
                        professionDialog.dismiss();
                        profession.setText(value);
                        CommonHelper.setViewVisibility(professionExpLayout, View.GONE);
                    } else if ("educate".equals(key)) {
                        educationalLevelDialog.dismiss();
                        educationalLevel.setText(value);
                        CommonHelper.setViewVisibility(educationalLevelExpLayout, View.GONE);
                    } else if ("hobby".equals(key)) {
                        hobbyDialog.dismiss();
                        myHobby.setText(value);
                    }
                    // Broadcast for every successful key; in guide mode the task list is checked
                    // again, since an edit may complete the profile task.
                    EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.EDIT_ATTR));
                    if (guideMode) {
                        queryTaskList();
                    }
                }
            }

            @Override
            public void onError(ApiException error) {
                dissprogressDialog();
                showToast(error.getDisplayMessage());
            }
        });
    }

    /**
     * Pushes the cached name, icon and icon status to the IM user cache. Name falls back to the
     * account when the nickname is empty, and the extra carries the status as text, e.g. status 1
     * gives "1". Any exception while building or sending it is printed and ignored.
     */
    private void refreshRongUserInfo() {
        try {
            String userNickName = sharedManager.getUserNickName();
            String name = TextUtils.isEmpty(userNickName) ? sharedManager.getUser_Account() : userNickName;
            UserInfo userInfo = new UserInfo(sharedManager.getRongId(), name, Uri.parse(sharedManager.getUser_Icon()));
            userInfo.setExtra("" + sharedManager.getUserIconStatus());
            RongImManager.getInstance().refreshUserInfoCache2(userInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts geocoding results to the main thread; set to null in onDestroy so late results are
     * dropped.
     */
    public Handler handler = new Handler();

    /**
     * Set when the first guide is shown; blocks it from showing again for the life of this
     * activity.
     */
    public boolean guideShown = false;  //只触发一次

    /**
     * Shows the first guide overlay at most once per activity. The guard is set in onShowed, not
     * on the call.
     */
    private void showNewbieGuide14() {
        if (guideShown) return;

        // alwaysShow(true) makes the library show it every time it is asked; the only limit is
        // guideShown.
        NewbieGuide.with(this)
            .setLabel("guide14")
            .alwaysShow(true)
            .setOnGuideChangedListener(new OnGuideChangedListener() {

                @Override
                public void onShowed(Controller controller) {
                    guideShown = true;
                }

                @Override
                public void onRemoved(Controller controller) {
                }
            })
            .addGuidePage(GuidePage.newInstance()
                .setLayoutRes(R.layout.layout_newer_guide15))
            .show();
    }

    /**
     * Shows the second guide overlay. It has no guideShown check, so it appears each time
     * queryTaskList reaches it.
     */
    private void showNewbieGuide15() {
        NewbieGuide.with(this)
            .setLabel("guide15")
            .alwaysShow(true)
            .setOnGuideChangedListener(new OnGuideChangedListener() {

                @Override
                public void onShowed(Controller controller) {

                }

                @Override
                public void onRemoved(Controller controller) {

                }
            })
            .addGuidePage(GuidePage.newInstance()
                .setLayoutRes(R.layout.layout_newer_guide16)
                .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                    @Override
                    public void onLayoutInflated(View view, Controller controller) {
                        // The view button closes the overlay before opening the task list screen.
                        TextView textView = view.findViewById(R.id.tv_look);
                        textView.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                if (null != controller) {
                                    controller.remove();
                                }
                                TaskActivity.newInstance(mContext);

                            }
                        });
                    }
                }))
            .show();
    }

    /**
     * Looks for a "task_baby_information" task with done count 0. The first match shows the first
     * guide and stops. Without one, the second guide is shown. A failed reply, null data or an
     * empty list shows neither, and errors are ignored.
     */
    private void queryTaskList() {
        presenter.getNewbieTasks(new AppApiRepository.ResultCallback<BaseBean<List<TaskBean>>>() {

            @Override
            public void onSuccess(BaseBean<List<TaskBean>> result) {
                if (result.isStatu() && result.getData() != null && result.getData().size() > 0) {
                    for (TaskBean bean : result.getData()) {
                        if ("task_baby_information".equals(bean.getMark()) && bean.getDone_num() == 0) {
                            showNewbieGuide14();
                            return;
                        }
                    }

                    showNewbieGuide15();
                }
            }

            @Override
            public void onError(ApiException error) {

            }
        });
    }

    /**
     * Progress of one upload batch. Both are reset whenever a client is built or its credentials
     * are replaced, and read by uploadSelectedImages.
     */
    public int uploadIndex = 0;  //上传序号
    public List<String> uploadedUrls = new ArrayList<>();  //已上传的链接

    /**
     * Created on the first token and then reused; later tokens only swap its credential provider.
     */
    public OSS ossClient;
    /**
     * Builds the OSS client from one STS credential set and resets the batch counters. Both
     * timeouts are 15 * 1000 = 15000 ms; up to 5 requests run at once and a failed request is
     * retried at most 2 times.
     */
    private void createOssClient(String accessKeyId, String keySecret, String token) {
        uploadIndex = 0;
        uploadedUrls.clear();

        //上传凭证
        OSSStsTokenCredentialProvider credentialProvider =
            new OSSStsTokenCredentialProvider(accessKeyId, keySecret, token);

        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000);  //连接超时时间
        conf.setSocketTimeout(15 * 1000);  //Socket超时时间
        conf.setMaxConcurrentRequest(5);  //最大并发请求数
        conf.setMaxErrorRetry(2);  //失败后最大重试次数

        ossClient =
            new OSSClient(getApplicationContext(),
                AliOssUtil.getOSSEndPoint(),
                credentialProvider,
                conf);
    }

    /**
     * Uploads the picked items one at a time: each success bumps uploadIndex, records the cloud
     * URL and calls this method again. Once uploadIndex reaches the list size, the first recorded
     * URL is saved as the avatar. For one picked photo this means one upload, then
     * updateField("avatar", url).
     */
    private void uploadSelectedImages() {
        showLoadingProgressDialog(getString(R.string.editing_please_hold_on));
        // With nothing picked, the loading dialog just shown is closed again.
        if (selectedMedia == null || selectedMedia.size() <= 0) {
            dissprogressDialog();
            return;
        }

        if (uploadIndex < selectedMedia.size()) {
            // The local file for every index is mediaPath, the resolved path of the first picked
            // item; only width and height are read per index.
            String frontPhtot = mediaPath;
            int width = selectedMedia.get(uploadIndex).getWidth();
            int height = selectedMedia.get(uploadIndex).getHeight();
            // Object name is a GUID plus the pixel size, e.g. "<guid>-1080x1920".
            String objectKey = WKStringUtil.getGUID() + "-" + width + "x" + height;
            // A file name without a dot adds no extension.
            objectKey += frontPhtot.lastIndexOf(".") > frontPhtot.lastIndexOf("/") ? frontPhtot.substring(frontPhtot.lastIndexOf(".")) : "";
            String objectKey1 = AliOssUtil.getOSSPhotosObjectKey() + objectKey;
            // The public URL is the upload base plus the full object key; it is what gets saved to
            // the profile.
            String cloudPath = AliOssUtil.getOSSUploadUrl() + objectKey1;

            // 构造上传请求。
            PutObjectRequest request = new PutObjectRequest(AliOssUtil.getOSSBucketName(), objectKey1, frontPhtot);

            // 异步上传时可以设置进度回调。
            request.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {

                @Override
                public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                    L.e("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
                }
            });

            // Callbacks come from the OSS SDK. Success chains straight into the next upload;
            // failure ends the batch.
            ossClient.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {

                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    L.e("PutObject", "UploadSuccess");
                    L.e("ETag", result.getETag());
                    L.e("RequestId", result.getRequestId());

                    uploadIndex++;
                    uploadedUrls.add(cloudPath);
                    uploadSelectedImages();
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                    // On failure the batch stops; uploadIndex and uploadedUrls stay as they are
                    // until the next token resets them.
                    dissprogressDialog();
                    // 请求异常。
                    String error = "";
                    // Client and service errors can come together, so both messages are added to
                    // one string that is logged and shown.
                    if (clientException != null) {
                        // 本地异常，如网络异常等。
                        clientException.printStackTrace();
                        error = "clientExcepion = " + clientException.getMessage() + ". ";
                    }
                    if (serviceException != null) {
                        // 服务异常。
                        error += "serviceException ErrorCode = " +
                            serviceException.getErrorCode() +
                            ", RequestId = " +
                            serviceException.getRequestId() +
                            ", HostId = " +
                            serviceException.getHostId() +
                            ", RawMessage = " +
                            serviceException.getRawMessage() +
                            ".";
                    }

                    L.e("OSSFailureTag",
                        getString(R.string.description_failed_to_upload_aliyun_oss) +
                            error);

                    showToast(getString(R.string.description_failed_to_upload_aliyun_oss) +
                        error);
                }
            });
        } else {
            updateField("avatar", uploadedUrls.get(0));
        }
    }

    /**
     * Fetches a fresh STS token for each avatar pick, then starts the upload chain from index 0. A
     * reply without code 0 and data just closes the loading dialog.
     */
    private void requestStsToken() {
        showLoadingProgressDialog(getString(R.string.editing_please_hold_on));
        presenter.getOssToken2(new AppApiRepository.ResultCallback<BaseBean<STSEntity>>() {

            @Override
            public void onSuccess(BaseBean<STSEntity> result) {
                if (result.getCode() == 0 && result.getData() != null) {
                    // The first token builds the client, which also resets the counters. Later
                    // tokens reuse the client, so the counters must be reset here instead.
                    if (ossClient == null) {
                        createOssClient(result.getData().getAccessKeyId(),
                            result.getData().getAccessKeySecret(),
                            result.getData().getSecurityToken());
                    } else {
                        ossClient.updateCredentialProvider(
                            new OSSStsTokenCredentialProvider(result.getData().getAccessKeyId(),
                                result.getData().getAccessKeySecret(),
                                result.getData().getSecurityToken()));
                        uploadIndex = 0;
                        uploadedUrls.clear();
                    }

                    uploadSelectedImages();
                } else {
                    dissprogressDialog();
                }
            }

            @Override
            public void onError(ApiException error) {
                dissprogressDialog();

                showToast(error.getDisplayMessage());
            }
        });
    }

    /**
     * Opens the album with cropping on; only a non-empty result is used, and cancel does nothing.
     */
    private void selectAvatarPhoto() {
        PictureSelectorUtil.showPictureSelectorPhotoAlbumOfImageForCrop(mContext,
            new OnResultCallbackListener<LocalMedia>() {

                @Override
                public void onResult(ArrayList<LocalMedia> result) {
                    if (result != null && result.size() > 0) {
                        selectedMedia = result;
                        // Only the first item's path is resolved; it is the file every upload
                        // reads.
                        mediaPath = MediaPathResolver.resolvePath(result.get(0));
                        // The token request waits 100 ms after the picker returns, posted on the
                        // avatar view.
                        headPicture.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Every pick fetches a fresh STS token before uploading.
                                requestStsToken();
                            }
                        }, 100);
                    }
                }

                @Override
                public void onCancel() {
                }
            },
            true);
    }

    /**
     * The nickname dialog is built once; each show fills it with the current label text so it
     * opens on the saved value.
     */
    public final void showNicknameDialog() {
        if (nicknameDialog == null) {
            nicknameDialog =
                new EditDataDialog(mContext)
                    .setType(0)
                    .setTitleText(getString(R.string.set_a_nickname))
                    .setListener(new EditDataDialog.OnOkClickListener() {

                        @Override
                        public void onOkClick(String content) {
                            updateField("nickname", content);
                        }
                    });
        }

        nicknameDialog.setContent(nickname.getText().toString().trim());
        nicknameDialog.show();
    }

    /**
     * Same pattern as the nickname dialog but saves under "hobby"; the hobby row click opens the
     * tag screen, not this dialog.
     */
    public final void showHobbyDialog() {
        if (hobbyDialog == null) {
            hobbyDialog =
                new EditDataDialog(mContext)
                    .setType(1)
                    .setTitleText(getString(R.string.personal_hobby))
                    .setListener(new EditDataDialog.OnOkClickListener() {

                        @Override
                        public void onOkClick(String content) {
                            updateField("hobby", content);
                        }
                    });
        }

        hobbyDialog.setContent(myHobby.getText().toString().trim());
        hobbyDialog.show();
    }

    /**
     * Each show refills the profession dialog from the current label; OK saves under "profession".
     */
    public final void showProfessionDialog() {
        if (professionDialog == null) {
            professionDialog =
                new EditDataDialog(mContext)
                    .setType(2)
                    .setTitleText(getString(R.string.profession))
                    .setListener(new EditDataDialog.OnOkClickListener() {

                        @Override
                        public void onOkClick(String content) {
                            updateField("profession", content);
                        }
                    });
        }

        professionDialog.setContent(profession.getText().toString().trim());
        professionDialog.show();
    }

    /**
     * Preselects the current constellation only when the dialog is first built; later shows reuse
     * the dialog as it is. Mode 1 here and mode 0 in the education dialog pick what the shared
     * dialog class lists.
     */
    public final void showConstellationDialog() {
        if (constellationDialog == null) {
            constellationDialog =
                new EducationalLevelConstellationDialog(mContext)
                    .setMode(1)
                    .setListener(new EducationalLevelConstellationDialog.OnSelectListener() {

                        @Override
                        public void onSelected(String data, int index) {
                            updateField("constellation", data);
                        }
                    });
            if (!TextUtils.isEmpty(constellation.getText().toString().trim())) {
                constellationDialog.setSelected(constellation.getText().toString().trim());
            }
        }

        constellationDialog.show();
    }

    /**
     * The birthday picker takes the current date text only when first built; a pick is saved under
     * "birthday", which also refreshes the constellation row.
     */
    public final void showBirthdayDialog() {
        if (birthdayDialog == null) {
            birthdayDialog =
                new DateOfBirthDialog(mContext)
                    .setMode(DateOfBirthDialog.MODE_MAX)
                    .setListener(new DateOfBirthDialog.OnDateSelectedListener() {

                        @Override
                        public void onDateSelected(String date) {
                            updateField("birthday", date);
                        }
                    });
            if (!TextUtils.isEmpty(birthday.getText().toString().trim())) {
                birthdayDialog.setDate(birthday.getText().toString().trim());
            }
        }

        birthdayDialog.show();
    }

    /**
     * Education is chosen from the shared list dialog in mode 0 and saved under "educate";
     * preselection happens only when the dialog is first built.
     */
    public final void showEducationalLevelDialog() {
        if (educationalLevelDialog == null) {
            educationalLevelDialog =
                new EducationalLevelConstellationDialog(mContext)
                    .setMode(0)
                    .setListener(new EducationalLevelConstellationDialog.OnSelectListener() {

                        @Override
                        public void onSelected(String data, int index) {
                            updateField("educate", data);
                        }
                    });
            if (!TextUtils.isEmpty(educationalLevel.getText().toString().trim())) {
                educationalLevelDialog.setSelected(educationalLevel.getText().toString().trim());
            }
        }

        educationalLevelDialog.show();
    }

    /**
     * Restarts one location attempt. Any pending read is cancelled, the listener is registered
     * again, since stopLocationUpdates removed it after the last attempt, and updates start. Half
     * a second later gpsRunnable reads the last known fix. Expects locationManager to be set, as
     * checkLocationPermission does.
     */
    public final void startLocationUpdates() {
        // 移除之前可能存在的定位任务
        gpsHandler.removeCallbacks(gpsRunnable);

        // 开始新的定位请求
        GpsManager.getInstance(mContext).addListener(this);
        GpsManager.getInstance(mContext).start();

        // 500毫秒后取最近一次的定位结果并停止定位
        gpsHandler.postDelayed(gpsRunnable, 500);
    }

    /**
     * Kept as a field so the same instance can be posted and later removed from gpsHandler.
     */
    public Runnable gpsRunnable = () -> applyLastKnownLocation();

    /**
     * Uses the newest cached fix when there is one; otherwise it saves the fallback city at once.
     * Updates are stopped in both cases, so one tap gives one attempt.
     */
    private void applyLastKnownLocation() {
        Location location = getBestLastKnownLocation();
        if (location != null) {
            onLocationReceived(location);
        } else {
            showToast(getString(R.string.location_acquisition_failed));
            // Same fallback as in onLocationReceived: country "TW" gives 台北市, anything else gives
            // Kuala Lumpur.
            updateField("city", "TW".equalsIgnoreCase(sharedManager.getCountry()) ? "台北市" : "Kuala Lumpur");
        }
        stopLocationUpdates();
    }

    /**
     * 取GPS和网络定位中较新的最近一次定位
     */
    public final Location getBestLastKnownLocation() {
        // A provider that is off, or a SecurityException, leaves its fix null, and null falls
        // through to the other provider.
        Location networkLocation = null;
        Location gpsLocation = null;
        try {
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                networkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        if (gpsLocation != null && networkLocation != null) {
            // Picks the later timestamp; equal times choose the network fix. E.g. GPS at 1000 ms
            // and network at 2000 ms returns the network fix.
            return gpsLocation.getTime() <= networkLocation.getTime() ? networkLocation : gpsLocation;
        }
        return gpsLocation == null ? networkLocation : gpsLocation;
    }

    /**
     * 停止定位
     */
    public final void stopLocationUpdates() {
        // Removing the listener means GpsManager fixes stop reaching onLocationReceived until
        // startLocationUpdates adds it again.
        GpsManager.getInstance(mContext).removeListener(this);
        GpsManager.getInstance(mContext).stopLocationUpdates();
        gpsHandler.removeCallbacks(gpsRunnable);
    }

    /**
     * Shown when both providers are off. "No" only shows a toast. "Yes" opens system location
     * settings, and the user has to tap the area row again after coming back.
     */
    public void showOpenLocationDialog() {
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
                    // NEW_TASK opens settings as its own task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }).show()
        ;
    }

}
