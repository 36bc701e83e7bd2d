/*
 * Runs the whole sign-in and profile-onboarding flow in one activity. Pages are sibling views that
 * showStep switches between according to the integer loginType. Phone, e-mail, guest, Facebook and
 * Google logins call the backend through AppApiRepository, store the session and profile in
 * SharedManager, and then call restoreUserState. restoreUserState picks the next page from the
 * stored token, sex, nickname and avatar; step 10, or any value outside 0 to 9, opens HomeActivity
 * and finishes. Onboarding pages save one attribute at a time, and refreshUserData then moves to
 * the first page whose stored value is still empty. Avatar images go through OSS:
 * fetchStsCredentials installs credentials, uploadAvatar uploads selectedMedia one by one with
 * uploadIndex and uploadedUrls, and the profile is then submitted.
 */
package com.jallalor.trimo.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.social.AppApiRepository;
import com.alibaba.sdk.android.oss.OSS;
import com.facebook.CallbackManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.material.imageview.ShapeableImageView;
import com.luck.picture.lib.entity.LocalMedia;
import com.jallalor.networklib.bean.LanguageBean;
import com.jallalor.networklib.bean.SelectLanguageBean;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.dialog.DateOfBirthBottomDialog;
import com.jallalor.trimo.popup.CountryCodePopupWindow;
import com.jallalor.trimo.widget.ClearEditText;
import com.jallalor.trimo.widget.FullScreenVideoView;
import com.jallalor.yyhj_lib.cache.OtherManager;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.model.CountriesBean;
import com.jallalor.yyhj_lib.model.TagEntity;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.KeyBoardUtil;
import com.jallalor.yyhj_lib.widget.RoundImageView;
import com.jallalor.yyhj_lib.widget.WkRelativeLayout;
import com.jallalor.yyhj_lib.widget.view.roundview.RoundConstraintLayout;
import com.jallalor.yyhj_lib.widget.view.roundview.RoundTextView;
import com.jallalor.yyhj_lib.widget.wheelview.view.WheelView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import java.util.ArrayList;
import java.util.List;
import android.content.Intent;
import app.core.MediaPathResolver;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.bean.TagConfEntity;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.yyhj_lib.model.EditAttrBean;
import com.jallalor.yyhj_lib.myapplication.BaseApplication;
import com.jallalor.yyhj_lib.util.AppUtil;
import com.jallalor.yyhj_lib.util.DateUtil;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.L;
import com.jallalor.yyhj_lib.util.PictureSelectorUtil;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.util.TypeConversionUtil;
import org.json.JSONObject;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.model.AppData;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.jallalor.networklib.bean.STSEntity;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.model.OpenInstallBean;
import com.jallalor.yyhj_lib.util.AliOssUtil;
import com.jallalor.yyhj_lib.util.GsonUtils;
import com.jallalor.yyhj_lib.util.WKStringUtil;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.jallalor.yyhj_lib.widget.wheelview.OnItemSelectedListener;
import com.jallalor.yyhj_lib.widget.wheelview.adapter.ArrayWheelAdapter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Typeface;
import android.util.Base64;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.jallalor.yyhj_lib.util.AdjustUtil;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import java.security.MessageDigest;
import android.media.MediaPlayer;
import android.util.Log;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;
import com.jallalor.yyhj_lib.util.ActivityManager;
import com.jallalor.yyhj_lib.util.SettingUtil;
import com.jallalor.yyhj_lib.widget.WKToast;
import com.linecorp.linesdk.Scope;
import android.Manifest;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import com.hjq.permissions.XXPermissions;
import com.jallalor.trimo.dialog.BindPhoneBottomDialog;
import com.jallalor.trimo.dialog.RegisterBottomDialog;
import com.jallalor.trimo.dialog.SelectSexDialog;
import com.jallalor.yyhj_lib.dialog.CommonDialog;
import com.jallalor.yyhj_lib.widget.getactivity.PermissionCallback;
import apiconfig.AppConfig;
import java.util.Map;
import java.util.TreeMap;
import app.dialog.LanguageSelectDialog;
import app.dialog.SelectRegionDialog;
import android.app.Activity;
import android.content.DialogInterface;
import androidx.annotation.NonNull;
import app.core.ApiDispatcher;
import app.dialog.GiftPackDialog3;
import com.jallalor.networklib.bean.LablesBean;
import com.jallalor.networklib.bean.UserBean;
import com.jallalor.yyhj_lib.util.CheckSimulator;
import com.jallalor.yyhj_lib.util.UserInfoDataUtil;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.net.Uri;
import com.jallalor.yyhj_lib.BrowserActivity;
import com.jallalor.yyhj_lib.util.SpanUtils;

/**
 * The class is its own click handler: initView, initViews and bindViews register it on their
 * buttons, and onClick dispatches on the view id. The many static one-line helpers below give the
 * anonymous callbacks a way to read, write or call activity members.
 */
public class LoginActivity extends BaseAsyncActivity implements View.OnClickListener {

    /**
     * Page numbers stored in loginType and passed to showStep. 0 is the entry page, 1 the phone
     * form, 2 the mail form, 3 the profile form, and 4 to 9 the sex, avatar, nickname, birthday,
     * personality and tag pages. 10, like any value outside 0 to 9, leaves for HomeActivity.
     */
    public static final int STEP_0 = 0;
    public static final int STEP_1 = 1;
    public static final int STEP_2 = 2;
    public static final int STEP_3 = 3;
    public static final int STEP_4 = 4;
    public static final int STEP_5 = 5;
    public static final int STEP_6 = 6;
    public static final int STEP_7 = 7;
    public static final int STEP_8 = 8;
    public static final int STEP_9 = 9;
    public static final int STEP_10 = 10;
    public static final int LOGIN_TYPE_0 = 0;
    public static final int LOGIN_TYPE_1 = 1;
    public static final int LOGIN_TYPE_2 = 2;
    public static int defaultMode = 1;
    /**
     * Values held in sex. 0 means nothing chosen, 1 selects the boy image and label, and 2 the
     * girl image and label.
     */
    public static final int SEX_0 = 0;
    public static final int SEX_1 = 1;
    public static final int SEX_2 = 2;
    public RecyclerView otherTagRecycler;
    public TextView otherTagTitleText;
    public TextView otherTagPageText;
    public LinearLayout langBgLayout;
    public ImageView emailPasswordEyeIcon;
    public LinearLayout langLayout;
    public LinearLayout selectedLangLayout;
    public FrameLayout addAvatarFrame;
    public RecyclerView langRecyclerView;
    public RoundConstraintLayout languageConfirmLayout;
    public ClearEditText nicknameEdit;
    public TextView languageTitleText;
    public ImageView addAvatarBtn;
    public TextView selectedLangText;
    public LinearLayout countryLayout;
    public RoundTextView languageConfirmButton;
    public TextView googleLoginText;
    public FrameLayout birthdayFrame;
    public TextView facebookLoginText;
    public FrameLayout mobileFrame;
    /**
     * Birthday as "yyyy-MM-dd". It is written by updateBirthdayText, the date dialog or
     * applyBirthday, and saveBirthday parses it with that same pattern before sending it.
     */
    public String birthday;
    public FrameLayout languageFrame;
    /**
     * Images returned by the album picker. uploadAvatar walks this list with uploadIndex and reads
     * each item's width and height into the object key.
     */
    public ArrayList<LocalMedia> selectedMedia;
    /**
     * Built by initOssClient on the first credential fetch. Later fetches keep the client and only
     * swap its credential provider.
     */
    public OSS ossClient;
    public RoundImageView countryFlag;
    /**
     * Holds either a local path from the picker or a remote URL read from SharedManager. The final
     * go button tests for an "http" prefix to choose between uploading first and submitting
     * directly.
     */
    public String avatarUrl;
    public TextView agreementText;
    /**
     * Country picked in the region dialog. submitSexCountry serializes it to JSON through
     * getBelongingRegion and stores it in SharedManager.
     */
    public CountriesBean selectedCountry;
    public TextView sexCheckText;
    public TextView avatarCheckText;
    public TextView nicknameCheckText;
    /**
     * Built on first use and then reused. goBack from step 7 drops it, so the next visit builds a
     * new dialog.
     */
    public DateOfBirthBottomDialog birthdayDialog;
    public TextView personalityTagCheckText;
    public TextView tagCheckText;
    public TextView jumpText;
    public TextView nicknameCountText;
    public ImageView boyImage;
    public ImageView femaleImage;
    public CommonAdapter<TagEntity> attrTagAdapter;
    public TextView sexText;
    public TextView nicknameText;
    public TextView birthdayText;
    public CommonAdapter<TagEntity> otherTagAdapter;
    public TextView personalityTagText;
    public OtherManager otherManager;
    public FrameLayout sexFrame;
    public SharedManager sharedManager;
    /**
     * Created in registerFacebookCallback. onActivityResult forwards every result to it so that
     * the LoginManager callback can fire.
     */
    public CallbackManager callbackManager;
    public View contentView;
    public TextView countryNameText;
    public String fbId;
    public FullScreenVideoView videoView;
    public String fbEmail;
    public View contentView2;
    public ClearEditText nicknameEdit2;
    public String fbAvatar;
    public View mailView;
    public View attrView;
    public View avatarNicknameSexView;
    public View separator;
    public Bundle savedBundle;
    public View avatarView;
    public View nicknameView;
    public CommonAdapter<LanguageBean> languageAdapter;
    public View birthdayView;
    public View personalityTagView;
    public View tagView;
    public LinearLayout otherLoginWayLayout;
    public ShapeableImageView avatarImage3;
    public EditText passwordEdit;
    public View contactServiceBtn;
    public TextView termsText;
    public View loginButton;
    public GoogleSignInClient googleSignInClient;
    public ImageView passwordEyeIcon;
    public TextView attrTagTitleText;
    public TextView attrTagPageText;
    /**
     * Built on first use and then reused; its listener updates both areaCode and the
     * countryCodeText label.
     */
    public CountryCodePopupWindow countryCodePopup;
    public WkRelativeLayout stateLayout;
    public TextView dateConfirmText;
    public ImageView inputArrowImage;
    public RecyclerView attrTagRecycler;
    public WheelView yearWheel;
    public TextView accountTypeText;
    public TextView attrTagCountText;
    public WheelView monthWheel;
    public WkRelativeLayout tagStateLayout;
    public WheelView dayWheel;
    /** Current page of the login flow (one of the STEP_* values). */
    public int loginType = 0;
    /**
     * This starts with a preset code and is replaced whenever a code is picked in the country code
     * popup. The popup also writes the picked code into countryCodeText, so the field and the label
     * stay equal.
     */
    public String areaCode = "+60";
    /**
     * Country code such as "MY", chosen in the region dialog or taken automatically when the
     * country list has exactly one entry. submitSexCountry stops with a message while this is
     * empty.
     */
    public String countryCode = "";
    /**
     * Comma-joined codes from the language dialog; picking codes a then b gives "a,b".
     * submitProfile sends it as chat_lang only when countryCode is "MY".
     */
    public String chatLang = "";
    /**
     * Tags shown in the personality list. loadPersonalityTags clears and refills this list object
     * instead of assigning a new one, because attrTagAdapter was built with this object.
     */
    public List<TagEntity> attrTags = new ArrayList<>();
    public int tagPage = 0;
    /**
     * Tags shown in the second tag list, refilled in place by loadTags for the same reason as
     * attrTags.
     */
    public List<TagEntity> otherTags = new ArrayList<>();
    public int tagIndex = 0;
    /**
     * Guards against a second login request. It is set before each backend login call. onError
     * clears it at once; onSuccess clears it through a runnable posted 100 ms later.
     */
    public boolean loggingIn = false;
    /**
     * Country list that comes from the intent, from SharedManager when empty, or from the last
     * login response. Several methods treat a list with exactly one entry as an automatic choice
     * of country.
     */
    public List<CountriesBean> countries = new ArrayList<>();
    /**
     * Set by the REGISTER and MAIL_REGISTER events before the automatic login. A successful phone
     * or mail login clears it and sends the register event once.
     */
    public boolean autoLoginPending = false;
    /**
     * When true, restoreUserState keeps the loginType it already has instead of deriving one from
     * the stored session, and then clears the flag.
     */
    public boolean isLangSelected = false;
    public List<LanguageBean> languages = new ArrayList<>();
    /**
     * Credentials passed in the intent. fillSavedAccount prefers this account over the cached one,
     * but a non-empty cached password replaces this password.
     */
    public String account = "";
    public String password = "";
    /**
     * True when the server reported an e-mail or a phone for the account. It hides the bind-phone
     * row on step 3 and removes the password requirement in updateSubmitEnabled.
     */
    public boolean isBound = false;
    /**
     * Languages last returned by the language dialog. Changing sex clears it.
     */
    public List<SelectLanguageBean> selectedLanguages = new ArrayList<>();
    /**
     * Shared by the profile form's nickname field and sex label, so that every edit re-evaluates
     * the submit button through updateSubmitEnabled.
     */
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            LoginActivity.callUpdateSubmitEnabled(LoginActivity.this);
        }

        @Override
        public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {}
    };
    public boolean isPasswordVisible = false;
    public boolean isEmailPasswordVisible = false;
    public final int startMode;
    public long backPressTime;
    /**
     * Labels for the three birthday wheels: a number followed by the year, month or day suffix
     * string. A wheel's current item is an index into its list.
     */
    public List<String> yearOptions;
    public List<String> monthOptions;
    public List<String> dayList;
    public String currentYear;
    public String currentMonth;
    public String currentDay;
    /**
     * Labels chosen earlier. The setup methods start each wheel on the matching label and fall
     * back to today's value when none matches.
     */
    public String selectedYear;
    public String selectedMonth;
    public String selectedDay;
    public int ageType;
    /**
     * Position in selectedMedia of the next image to upload. It is reset to 0, together with
     * uploadedUrls, whenever credentials are installed.
     */
    public int uploadIndex;
    /**
     * Remote URLs of finished uploads, in upload order. submitProfile and finishRegistration use
     * the first one as the avatar.
     */
    public List<String> uploadedUrls;

    /**
     * Gives every wheel and upload list a fresh empty instance, so later code can clear and add to
     * them without null checks.
     */
    public LoginActivity() {
        startMode = 1;
        backPressTime = 0L;
        yearOptions = new ArrayList<>();
        monthOptions = new ArrayList<>();
        dayList = new ArrayList<>();
        currentYear = "";
        currentMonth = "";
        currentDay = "";
        selectedYear = "";
        selectedMonth = "";
        selectedDay = "";
        ageType = 2;
        uploadIndex = 0;
        uploadedUrls = new ArrayList<>();
    }

    /**
     * These static helpers let the anonymous listener classes reach private state. Each of these
     * takes the activity as its argument and reads, writes or calls one member.
     */
    public static String getFbEmail(LoginActivity activity) {
        return activity.fbEmail;
    }

    public static WkRelativeLayout getStateLayout(LoginActivity activity) {
        return activity.stateLayout;
    }

    public static Context contextForCountries(LoginActivity activity) {
        return activity.mContext;
    }

    public static List getCountries(LoginActivity activity) {
        return activity.countries;
    }

    public static WkRelativeLayout getTagStateLayout(LoginActivity activity) {
        return activity.tagStateLayout;
    }

    public static void toastForLogin(LoginActivity activity, String message) {
        activity.showToast(message);
    }

    /** Enables each login button only when both of its input fields are filled. */
    private void updateLoginButtonsEnabled() {
        // Values are trimmed, so a field holding only spaces counts as empty and keeps its button
        // disabled.
        String account = phoneEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        loginButton.setEnabled(!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password));
        String email = mailEdit.getText().toString().trim();
        String emailPassword = mailPasswordEdit.getText().toString().trim();
        mailLoginButton.setEnabled(!TextUtils.isEmpty(email) && !TextUtils.isEmpty(emailPassword));
    }

    public static String getCountryCode(LoginActivity activity) {
        return activity.countryCode;
    }

    public static void setPasswordVisible(LoginActivity activity, boolean visible) {
        activity.isPasswordVisible = visible;
    }

    public static void toastForEmailLogin(LoginActivity activity, String message) {
        activity.showToast(message);
    }

    public static ClearEditText getNicknameEdit(LoginActivity activity) {
        return activity.nicknameEdit;
    }

    public static void setLoggingIn(LoginActivity activity, boolean loggingIn) {
        activity.loggingIn = loggingIn;
    }

    public static Context contextForLanguages(LoginActivity activity) {
        return activity.mContext;
    }

    /**
     * Builds the popup on first use and then reuses it. A pick writes the code into areaCode and
     * into the countryCodeText label; loginByPhone later drops the first character of areaCode.
     */
    private void showCountryCodePopup(View view) {
        if (countryCodePopup == null) {
            (countryCodePopup = new CountryCodePopupWindow(mContext)).setOnCountrySelectListener(new CountryCodePopupWindow.OnCountrySelectListener() {
                @Override
                public void onSelect(String code) {
                    LoginActivity.setAreaCode(LoginActivity.this, code);
                    LoginActivity.getAreaCodeView(LoginActivity.this).setText(code);
                }
            });
            // The popup opens at the bottom with a transparent background.
            countryCodePopup.setPopupGravity(Gravity.BOTTOM);
            countryCodePopup.setBackgroundColor(ContextCompat.getColor(mContext, com.jallalor.trimo.R.color.transparent));
        }
        countryCodePopup.showPopupWindow(view);
    }

    /**
     * Builds a past-dates dialog on first use. A pick stores the full date string in birthday,
     * shows it on birthdayView2 and enables birthdayText, whose click saves the birthday.
     */
    private void showBirthdayDialog() {
        if (birthdayDialog == null) {
            (birthdayDialog = new DateOfBirthBottomDialog(mContext)).setMode(DateOfBirthBottomDialog.MODE_PAST);
            birthdayDialog.setListener(new DateOfBirthBottomDialog.OnBottomDateSelectedListener() {
                @Override
                public void onDateSelected(String year, String month, String day, String date) {
                    LoginActivity.setBirthday(LoginActivity.this, date);
                    LoginActivity.getBirthdayView(LoginActivity.this).setText(LoginActivity.getBirthday(LoginActivity.this));
                    LoginActivity.getNextButton(LoginActivity.this).setEnabled(true);
                }
            });
        }
        // Shown through the dialog's showDimBehindDisable call.
        birthdayDialog.showDimBehindDisable();
    }

    public static String getFbAvatar(LoginActivity activity) {
        return activity.fbAvatar;
    }

    public static void setEmailPasswordVisible(LoginActivity activity, boolean visible) {
        activity.isEmailPasswordVisible = visible;
    }

    public static Context contextForLogin(LoginActivity activity) {
        return activity.mContext;
    }

    public static FrameLayout getLanguageFrame(LoginActivity activity) {
        return activity.languageFrame;
    }

    public static void setFbEmail(LoginActivity activity, String fbEmail) {
        activity.fbEmail = fbEmail;
    }

    public static Context contextForGoogle(LoginActivity activity) {
        return activity.mContext;
    }

    public static View getContentView(LoginActivity activity) {
        return activity.contentView;
    }

    public static void setCountryCode(LoginActivity activity, String countryCode) {
        activity.countryCode = countryCode;
    }

    public static Context contextForFacebook(LoginActivity activity) {
        return activity.mContext;
    }

    /** Hides every page and shows the one for the given step; any unknown step leaves for the home screen. */
    private void showStep(int step) {
        // Everything is hidden first, so each case only turns on its own views; hideAllSteps also
        // closes the keyboard.
        hideAllSteps();
        switch (step) {
            case 0:
                CommonHelper.setViewVisibility(contentView, View.VISIBLE);
                break;
            case 1:
                CommonHelper.setViewVisibility(contentView2, View.VISIBLE);
                break;
            case 2:
                CommonHelper.setViewVisibility(mailView, View.VISIBLE);
                break;
            case 3:
                CommonHelper.setViewVisibility(attrView, View.VISIBLE);
                CommonHelper.setViewVisibility(avatarNicknameSexView, View.VISIBLE);
                // A bound account hides the bind-phone row; an unbound one shows it.
                if (isBound) {
                    CommonHelper.setViewVisibility(mobileFrame, View.GONE);
                } else {
                    CommonHelper.setViewVisibility(mobileFrame, View.VISIBLE);
                }
                // Check marks are updated before the form is filled from the stored profile.
                updateStepVisibility(3);
                updateViewsFromState();
                break;
            case 4:
                CommonHelper.setViewVisibility(attrView, View.VISIBLE);
                CommonHelper.setViewVisibility(separator, View.VISIBLE);
                updateStepVisibility(4);
                // The stored sex pre-selects an image. keepLayout true re-applies it even when sex
                // already has that value.
                selectSex(sharedManager.getUserSex(), true);
                break;
            case 5:
                CommonHelper.setViewVisibility(attrView, View.VISIBLE);
                CommonHelper.setViewVisibility(avatarView, View.VISIBLE);
                updateStepVisibility(5);
                updateSexLabel();
                break;
            case 6:
                CommonHelper.setViewVisibility(attrView, View.VISIBLE);
                CommonHelper.setViewVisibility(nicknameView, View.VISIBLE);
                updateStepVisibility(6);
                // The keyboard is forced open on the nickname field so typing can start at once.
                nicknameEdit2.requestFocus();
                KeyBoardUtil.forceOpen(nicknameEdit2);
                break;
            case 7:
                CommonHelper.setViewVisibility(attrView, View.VISIBLE);
                CommonHelper.setViewVisibility(birthdayView, View.VISIBLE);
                updateStepVisibility(7);
                // The year and month wheels are built first because the day wheel's length depends
                // on them. setupMonthWheel returns a 0-based month: the label for month 3 yields
                // 2.
                setupDayWheel(setupYearWheel(), setupMonthWheel());
                // Runs after the wheels exist, so the stored birthday label is not replaced by
                // wheel setup.
                applyBirthday();
                break;
            case 8:
                CommonHelper.setViewVisibility(attrView, View.VISIBLE);
                CommonHelper.setViewVisibility(personalityTagView, View.VISIBLE);
                updateStepVisibility(8);
                // Each visit to the personality page reloads the tag configuration.
                loadPersonalityTags();
                break;
            case 9:
                CommonHelper.setViewVisibility(attrView, View.VISIBLE);
                CommonHelper.setViewVisibility(tagView, View.VISIBLE);
                updateStepVisibility(9);
                loadTags();
                break;
            default:
                // Any step not handled above, including 10, opens HomeActivity with the show_ad
                // extra (0 when it is missing) and closes this screen.
                HomeActivity.startWithAdFlag(this, getIntent().getIntExtra("show_ad", 0));
                finish();
                break;
        }
    }

    public static String getFbId(LoginActivity activity) {
        return activity.fbId;
    }

    public static void setSelectedDay(LoginActivity activity, String day) {
        activity.selectedDay = day;
    }

    public static Context contextForAvatar(LoginActivity activity) {
        return activity.mContext;
    }

    public static boolean isBound(LoginActivity activity) {
        return activity.isBound;
    }

    public static void setFbAvatar(LoginActivity activity, String fbAvatar) {
        activity.fbAvatar = fbAvatar;
    }

    public static Context contextForUpload(LoginActivity activity) {
        return activity.mContext;
    }

    public static boolean isAutoLoginPending(LoginActivity activity) {
        return activity.autoLoginPending;
    }

    public static void setFbId(LoginActivity activity, String fbId) {
        activity.fbId = fbId;
    }

    public static Context contextForNickname(LoginActivity activity) {
        return activity.mContext;
    }

    public static boolean isLangSelected(LoginActivity activity) {
        return activity.isLangSelected;
    }

    public static void setBound(LoginActivity activity, boolean isBound) {
        activity.isBound = isBound;
    }

    public static Context contextForSex(LoginActivity activity) {
        return activity.mContext;
    }

    public static List getLanguages(LoginActivity activity) {
        return activity.languages;
    }

    public static void setAutoLoginPending(LoginActivity activity, boolean autoLoginPending) {
        activity.autoLoginPending = autoLoginPending;
    }

    public static void toastForGoogle(LoginActivity activity, String message) {
        activity.showToast(message);
    }

    public static String getChatLang(LoginActivity activity) {
        return activity.chatLang;
    }

    public static void setLangSelected(LoginActivity activity, boolean isLangSelected) {
        activity.isLangSelected = isLangSelected;
    }

    public static Context contextForBirthday(LoginActivity activity) {
        return activity.mContext;
    }

    public static List getAttrTags(LoginActivity activity) {
        return activity.attrTags;
    }

    public static void setChatLang(LoginActivity activity, String chatLang) {
        activity.chatLang = chatLang;
    }

    public static Context contextForYearWheel(LoginActivity activity) {
        return activity.mContext;
    }

    public static List getOtherTags(LoginActivity activity) {
        return activity.otherTags;
    }

    public static void setAvatarUrl(LoginActivity activity, String avatarUrl) {
        activity.avatarUrl = avatarUrl;
    }

    public static Context contextForMonthWheel(LoginActivity activity) {
        return activity.mContext;
    }

    public static LinearLayout getCountryLayout(LoginActivity activity) {
        return activity.countryLayout;
    }

    public static void setAgreed(LoginActivity activity, boolean agreedToTerms) {
        activity.agreedToTerms = agreedToTerms;
    }

    public static void toastForFacebook(LoginActivity activity, String message) {
        activity.showToast(message);
    }

    public static LinearLayout getLangBgLayout(LoginActivity activity) {
        return activity.langBgLayout;
    }

    public static void setSelectedCountry(LoginActivity activity, CountriesBean bean) {
        activity.selectedCountry = bean;
    }

    public static void toastForUpload(LoginActivity activity, String message) {
        activity.showToast(message);
    }

    public static String getAvatarUrl(LoginActivity activity) {
        return activity.avatarUrl;
    }

    public static void setSelectedMedia(LoginActivity activity, ArrayList list) {
        activity.selectedMedia = list;
    }

    public static Context contextForDayWheel(LoginActivity activity) {
        return activity.mContext;
    }

    public static boolean isAgreed(LoginActivity activity) {
        return activity.agreedToTerms;
    }

    public static void setAreaCode(LoginActivity activity, String areaCode) {
        activity.areaCode = areaCode;
    }

    public static void toastForAvatar(LoginActivity activity, String message) {
        activity.showToast(message);
    }

    /**
     * Hides every page container, including the profile form and separator, so that showStep
     * starts from a blank screen.
     */
    private void hideAllSteps() {
        CommonHelper.setViewVisibility(contentView, View.GONE);
        CommonHelper.setViewVisibility(contentView2, View.GONE);
        CommonHelper.setViewVisibility(mailView, View.GONE);
        CommonHelper.setViewVisibility(attrView, View.GONE);
        CommonHelper.setViewVisibility(avatarNicknameSexView, View.GONE);
        CommonHelper.setViewVisibility(separator, View.GONE);
        CommonHelper.setViewVisibility(avatarView, View.GONE);
        CommonHelper.setViewVisibility(nicknameView, View.GONE);
        CommonHelper.setViewVisibility(birthdayView, View.GONE);
        CommonHelper.setViewVisibility(personalityTagView, View.GONE);
        CommonHelper.setViewVisibility(tagView, View.GONE);
        // The keyboard is closed through nicknameEdit2, the field that step 6 forces open.
        KeyBoardUtil.forceHideSoftKeyboard(mContext, nicknameEdit2);
    }

    public static CountriesBean getSelectedCountry(LoginActivity activity) {
        return activity.selectedCountry;
    }

    public static void setSex(LoginActivity activity, int sex) {
        activity.sex = sex;
    }

    public static Context contextForAttrTags(LoginActivity activity) {
        return activity.mContext;
    }

    public static List getYearOptions(LoginActivity activity) {
        return activity.yearOptions;
    }

    public static void setLoginType(LoginActivity activity, int loginType) {
        activity.loginType = loginType;
    }

    public static Context contextForOtherTags(LoginActivity activity) {
        return activity.mContext;
    }

    public static List getMonthOptions(LoginActivity activity) {
        return activity.monthOptions;
    }

    public static void setSelectedMonth(LoginActivity activity, String month) {
        activity.selectedMonth = month;
    }

    public static Context contextForPersonalityTags(LoginActivity activity) {
        return activity.mContext;
    }

    public static List getDayList(LoginActivity activity) {
        return activity.dayList;
    }

    public static void setBirthday(LoginActivity activity, String birthday) {
        activity.birthday = birthday;
    }

    public static void toastForNickname(LoginActivity activity, String message) {
        activity.showToast(message);
    }

    public static EditText getAccountEdit(LoginActivity activity) {
        return activity.phoneEdit;
    }

    public static void setTagPage(LoginActivity activity, int tagPage) {
        activity.tagPage = tagPage;
    }

    public static Context contextForTags(LoginActivity activity) {
        return activity.mContext;
    }

    public static EditText getPasswordEdit(LoginActivity activity) {
        return activity.passwordEdit;
    }

    public static void setTagIndex(LoginActivity activity, int tagIndex) {
        activity.tagIndex = tagIndex;
    }

    public static void toastForBirthday(LoginActivity activity, String message) {
        activity.showToast(message);
    }

    public static GoogleSignInClient getGoogleSignInClient(LoginActivity activity) {
        return activity.googleSignInClient;
    }

    public static void setUploadIndex(LoginActivity activity, int uploadIndex) {
        activity.uploadIndex = uploadIndex;
    }

    public static Context contextForAgreement(LoginActivity activity) {
        return activity.mContext;
    }

    public static String getAreaCode(LoginActivity activity) {
        return activity.areaCode;
    }

    public static void setSelectedYear(LoginActivity activity, String year) {
        activity.selectedYear = year;
    }

    public static Context contextForVideo(LoginActivity activity) {
        return activity.mContext;
    }

    public static int getSex(LoginActivity activity) {
        return activity.sex;
    }

    public static void callLoginWithAccount(LoginActivity activity, int type, String account, String password) {
        activity.loginWithAccount(type, account, password);
    }

    public static Context contextForCountryPicker(LoginActivity activity) {
        return activity.mContext;
    }

    public static int getLoginMode(LoginActivity activity) {
        return activity.loginState;
    }

    public static void callUpdateSubmitEnabled(LoginActivity activity) {
        activity.updateSubmitEnabled();
    }

    public static Context contextForLanguagePicker(LoginActivity activity) {
        return activity.mContext;
    }

    public static int getLoginType(LoginActivity activity) {
        return activity.loginType;
    }

    public static void callUpdateLoginButtonsEnabled(LoginActivity activity) {
        activity.updateLoginButtonsEnabled();
    }

    public static void toastForTags(LoginActivity activity, String message) {
        activity.showToast(message);
    }

    public static TextView getAreaCodeView(LoginActivity activity) {
        return activity.countryCodeText;
    }

    public static void callRefreshLoginState(LoginActivity activity) {
        activity.refreshLoginState();
    }

    public static Context contextForEmailLogin(LoginActivity activity) {
        return activity.mContext;
    }

    public static OtherManager getOtherManager(LoginActivity activity) {
        return activity.otherManager;
    }

    public static void callRequestFacebookProfile(LoginActivity activity, LoginResult result) {
        activity.requestFacebookProfile(result);
    }

    public static Context contextForAccountLogin(LoginActivity activity) {
        return activity.mContext;
    }

    public static RoundImageView getCountryFlag(LoginActivity activity) {
        return activity.countryFlag;
    }

    public static void callLoadPersonalityTags(LoginActivity activity) {
        activity.loadPersonalityTags();
    }

    public static Context contextForOss(LoginActivity activity) {
        return activity.mContext;
    }

    /**
     * Back from any page always lands on step 0; on step 0 itself it does nothing. Only steps 3, 4
     * and 7 clear extra state before leaving.
     */
    private void goBack() {
        int step = loginType;
        if (step == STEP_0) {
            return;
        }
        // Leaving the profile form resets sex and countryCode and blanks the stored access token,
        // so a later restoreUserState treats the user as signed out and shows step 0.
        if (step == STEP_3) {
            sex = 0;
            countryCode = "";
            sharedManager.setUser_Access_Token("");
        } else if (step == STEP_4) {
            // Leaving the sex page disables its confirm button until a sex is picked again.
            disableConfirm();
        } else if (step == STEP_7) {
            // Leaving the birthday page drops the dialog so the next visit builds a new one.
            birthdayDialog = null;
        }
        loginType = STEP_0;
        showStep(STEP_0);
    }

    public static String getBirthday(LoginActivity activity) {
        return activity.birthday;
    }

    public static void callLoadTags(LoginActivity activity) {
        activity.loadTags();
    }

    public static Context contextForUserInfo(LoginActivity activity) {
        return activity.mContext;
    }

    public static int getTagPage(LoginActivity activity) {
        return activity.tagPage;
    }

    public static void callGoBack(LoginActivity activity) {
        activity.goBack();
    }

    public static Context contextForSubmit(LoginActivity activity) {
        return activity.mContext;
    }

    public static List getSelectedLanguages(LoginActivity activity) {
        return activity.selectedLanguages;
    }

    public static void callConfigureGoogleSignIn(LoginActivity activity) {
        activity.configureGoogleSignIn();
    }

    public static void toastForLanguages(LoginActivity activity, String message) {
        activity.showToast(message);
    }

    public static void putCountryAndLanguages(Bundle bundle, String country, String langList) {
        bundle.putString("country", country);
        bundle.putString("langList", langList);
    }

    public static int getTagIndex(LoginActivity activity) {
        return activity.tagIndex;
    }

    public static void callStartGoogleSignIn(LoginActivity activity) {
        activity.startGoogleSignIn();
    }

    public static void toastForCountries(LoginActivity activity, String message) {
        activity.showToast(message);
    }

    public static SharedManager getSharedManager(LoginActivity activity) {
        return activity.sharedManager;
    }

    public static void callSubmitLogin(LoginActivity activity) {
        activity.submitLogin();
    }

    public static void toastForSubmit(LoginActivity activity, String message) {
        activity.showToast(message);
    }

    public static ShapeableImageView getAvatarImage3(LoginActivity activity) {
        return activity.avatarImage3;
    }

    public static void callInitOssClient(LoginActivity activity, String endpoint, String bucket, String token) {
        activity.initOssClient(endpoint, bucket, token);
    }
    public static int entryType = 1;
    public TextView shapeNextText;
    public TextView languageNameView;
    public LinearLayout languageContainer;
    public ShapeableImageView avatarImage;
    public ClearEditText phoneEdit;
    public LinearLayout verificationCodeLayout;
    /**
     * Created in initData and added as a lifecycle observer; onDestroy removes it.
     */
    public AppApiRepository apiService;
    public FrameLayout extraLayout;
    public TextView countryCodeText;
    /**
     * restoreUserState reads the stored sex into this field. saveUserAttribute and saveBirthday
     * then write 6 and 8 into it and pass it to showStep as the next page. onSaveInstanceState
     * saves it under "sex".
     */
    public int sex2;
    public TextView verificationCodeText;
    public TextView passwordText;
    public TextView extraText;
    public TextView submitButton;
    public TextView stepViewF;
    public TextView birthdayCheckText;
    public TextView avatarText;
    public TextView sexNextText;
    public TextView birthdayNextText;
    public TextView tagNextText;
    /**
     * Current wheel labels, suffixes included. updateBirthdayText strips the suffixes and builds
     * birthday from them.
     */
    public String yearText;
    public String monthText;
    public String dayText;

    public static Context getPreviewContext(LoginActivity activity) {
        return activity.mContext;
    }

    public static ShapeableImageView getAvatarImage(LoginActivity activity) {
        return activity.avatarImage;
    }

    public static void invokeShowAccountLockState(LoginActivity activity, int state) {
        activity.showAccountLockState(state);
    }

    public static Context getAvatarContext(LoginActivity activity) {
        return activity.mContext;
    }

    /**
     * Starts the screen with no extras, so readIntentExtras leaves loginType at 0.
     */
    public static void newInstance(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    public static TextView getAvatarText(LoginActivity activity) {
        return activity.avatarText;
    }

    public static void invokeRefreshFirstTagAdapter(LoginActivity activity) {
        activity.refreshFirstTagAdapter();
    }

    public static void showToastMessage(LoginActivity activity, String message) {
        activity.showToast(message);
    }

    public static TextView getBirthdayNextText(LoginActivity activity) {
        return activity.birthdayNextText;
    }

    public static void invokeRefreshSecondTagAdapter(LoginActivity activity) {
        activity.refreshSecondTagAdapter();
    }

    public static void showHintMessage(LoginActivity activity, String message) {
        activity.showToast(message);
    }

    public static TextView getVerificationCodeText(LoginActivity activity) {
        return activity.verificationCodeText;
    }

    public static void invokeShowLanguageList(LoginActivity activity, boolean visible) {
        activity.showLanguageList(visible);
    }

    public static void showAttributeError(LoginActivity activity, String message) {
        activity.showToast(message);
    }

    public static TextView getTagNextText(LoginActivity activity) {
        return activity.tagNextText;
    }

    public static void invokeUpdateBirthdayText(LoginActivity activity) {
        activity.updateBirthdayText();
    }

    public static void showShapeError(LoginActivity activity, String message) {
        activity.showToast(message);
    }

    /**
     * show_ad is read back when showStep's default branch opens HomeActivity.
     */
    public static void startWithAd(Context context, int showAd) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("show_ad", showAd);
        context.startActivity(intent);
    }

    public static TextView getExtraText(LoginActivity activity) {
        return activity.extraText;
    }

    public static void invokeUpdateLanguageList(LoginActivity activity) {
        activity.updateLanguageList();
    }

    public static Context getTagContext(LoginActivity activity) {
        return activity.mContext;
    }

    /**
     * readIntentExtras reads the "type" extra into loginType, and onNewIntent shows that step.
     */
    public static void startWithType(Context context, int type) {
        entryType = 1;
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    public static TextView getPasswordText(LoginActivity activity) {
        return activity.passwordText;
    }

    public static void invokePickAvatarFromAlbum(LoginActivity activity) {
        activity.pickAvatarFromAlbum();
    }

    public static void showWarnMessage(LoginActivity activity, String message) {
        activity.showToast(message);
    }

    public static TextView getSexNextText(LoginActivity activity) {
        return activity.sexNextText;
    }

    public static void invokeShowStep(LoginActivity activity, int step) {
        activity.showStep(step);
    }

    public static void showTagError(LoginActivity activity, String message) {
        activity.showToast(message);
    }

    public static TextView getBirthdayText(LoginActivity activity) {
        return activity.birthdayText;
    }

    public static void invokeUpdateDayWheel(LoginActivity activity) {
        activity.updateDayWheel();
    }

    public static Context getDialogContext(LoginActivity activity) {
        return activity.mContext;
    }

    public static TextView getCountryCodeText(LoginActivity activity) {
        return activity.countryCodeText;
    }

    public static void invokeRefreshCheckIcon(LoginActivity activity) {
        activity.refreshCheckIcon();
    }

    public static Context getLoginContext(LoginActivity activity) {
        return activity.mContext;
    }

    public static TextView getShapeNextText(LoginActivity activity) {
        return activity.shapeNextText;
    }

    public static void invokeUploadAvatar(LoginActivity activity) {
        activity.uploadAvatar();
    }

    public static void showErrorMessage(LoginActivity activity, String message) {
        activity.showToast(message);
    }

    public static int getUploadIndex(LoginActivity activity) {
        return activity.uploadIndex;
    }

    public static void invokeBindPhoneNumber(LoginActivity activity, String phone, String code, String password) {
        activity.bindPhoneNumber(phone, code, password);
    }

    public static List getAvatarPaths(LoginActivity activity) {
        return activity.uploadedUrls;
    }

    public static Context getActivityContext(LoginActivity activity) {
        return activity.mContext;
    }

    /**
     * Enables the profile submit button only when every required input is present. It runs only
     * while verificationCodeLayout and extraLayout both exist; a hidden code or extra layout does
     * not require its field. For example, with an avatar set, the phone and code labels filled,
     * the code layout hidden and isBound true, the button is enabled even with an empty password
     * field.
     */
    public final void updateSubmitEnabled() {
        if (verificationCodeLayout != null && extraLayout != null) {
            String phone = phoneEdit.getText().toString().trim();
            String countryCodeValue = countryCodeText.getText().toString().trim();
            String code = verificationCodeText.getText().toString().trim();
            String password = passwordText.getText().toString().trim();
            String extra = extraText.getText().toString().trim();
            submitButton.setEnabled(!TextUtils.isEmpty(avatarUrl) && !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(countryCodeValue)
                    && (verificationCodeLayout.getVisibility() != View.VISIBLE || !TextUtils.isEmpty(code))
                    && (isBound || !TextUtils.isEmpty(password))
                    && (extraLayout.getVisibility() != View.VISIBLE || !TextUtils.isEmpty(extra)));
        }
    }

    /**
     * Builds birthday from the three wheel labels after removing their suffix strings. A one-digit
     * year is padded to four digits and a one-digit month or day to two: year 5 becomes 0005,
     * month 3 becomes 03, day 7 becomes 07, and a two-digit month such as 11 is kept.
     */
    public final void updateBirthdayText() {
        String year = yearText.replace(getString(com.jallalor.trimo.R.string.nian), "");
        String month = monthText.replace(getString(com.jallalor.trimo.R.string.yue), "");
        String day = dayText.replace(getString(com.jallalor.trimo.R.string.ri), "");
        String date = birthday = (TypeConversionUtil.stringToInteger(year) < 10 && year.length() <= 1 ? "000" + year : year) + "-"
                + (TypeConversionUtil.stringToInteger(month) < 10 && month.length() <= 1 ? "0" + month : month) + "-"
                + (TypeConversionUtil.stringToInteger(day) < 10 ? "0" + day : day);
        birthdayText.setText(date);
        // The birthday save button becomes clickable once a date exists.
        birthdayText.setEnabled(true);
    }

    /**
     * Does nothing until initImmersionBar has created mImmersionBar. 0.2f is passed as
     * ImmersionBar's alpha argument, and init() applies the change.
     */
    public void setStatusBarFontDark(boolean dark) {
        ImmersionBar immersionBar = this.mImmersionBar;
        if (immersionBar != null) {
            immersionBar.statusBarDarkFont(dark, 0.2f);
            this.mImmersionBar.init();
        }
    }

    /**
     * Decides which page to show after start-up, a login or a skip, using the stored session. It
     * also auto-picks the country when only one is known.
     */
    public final void restoreUserState() {
        String access_token = sharedManager.getUser_Access_Token();
        sex2 = sharedManager.getUserSex();
        // With no country chosen, an empty list is filled from SharedManager. A list with exactly
        // one entry then supplies countryCode; for example, a stored list holding only code MY
        // sets countryCode to "MY".
        if (TextUtils.isEmpty(countryCode)) {
            List<CountriesBean> countries = this.countries;
            if (countries != null) {
                if (countries.size() == 0) {
                    this.countries.clear();
                    this.countries.addAll(sharedManager.getCountries());
                }
                if (this.countries.size() == 1) {
                    countryCode = this.countries.get(0).getCode();
                }
            }
        }
        isBound = sharedManager.getIsBind();
        sharedManager.getUserBirthday();
        // The stored avatar replaces avatarUrl here. A pick that was never uploaded is dropped
        // when the user returns to this method.
        avatarUrl = sharedManager.getUser_Icon();
        String name = sharedManager.getUserNickName();
        sharedManager.getUserMyPersonality();
        sharedManager.getUserMyShape();
        // Unless a language switch asked to keep the current page: no token means step 0; a token
        // with sex, nickname and avatar all present means step 10 (home); anything else means step
        // 3, the profile form.
        if (!isLangSelected) {
            if (TextUtils.isEmpty(access_token)) {//未登录
                loginType = 0;
            } else if (sex2 != 0 && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(avatarUrl)) {//已填写资料
                loginType = 10;
            } else {//未填写资料
                loginType = 3;
            }
        }
        // The language-switch flag applies to a single restore only.
        isLangSelected = false;
        showStep(loginType);
    }

    /**
     * Shows the check marks for pages up to and including the current one, and hides the jump
     * button. Step 3 shows none, step 4 only sex, step 6 sex, avatar and nickname, and step 9 all
     * six. INVISIBLE keeps each mark's space, so the row does not shift. Other values leave the
     * marks as they are.
     */
    public final void updateStepVisibility(int loginType) {
        CommonHelper.setViewVisibility(jumpText, View.GONE);
        switch (loginType) {
            case 3:
                CommonHelper.setViewVisibility(sexCheckText, View.INVISIBLE);
                CommonHelper.setViewVisibility(avatarCheckText, View.INVISIBLE);
                CommonHelper.setViewVisibility(nicknameCheckText, View.INVISIBLE);
                CommonHelper.setViewVisibility(birthdayCheckText, View.INVISIBLE);
                CommonHelper.setViewVisibility(personalityTagCheckText, View.INVISIBLE);
                CommonHelper.setViewVisibility(stepViewF, View.INVISIBLE);
                break;
            case 4:
                CommonHelper.setViewVisibility(sexCheckText, View.VISIBLE);
                CommonHelper.setViewVisibility(avatarCheckText, View.INVISIBLE);
                CommonHelper.setViewVisibility(nicknameCheckText, View.INVISIBLE);
                CommonHelper.setViewVisibility(birthdayCheckText, View.INVISIBLE);
                CommonHelper.setViewVisibility(personalityTagCheckText, View.INVISIBLE);
                CommonHelper.setViewVisibility(stepViewF, View.INVISIBLE);
                break;
            case 5:
                CommonHelper.setViewVisibility(sexCheckText, View.VISIBLE);
                CommonHelper.setViewVisibility(avatarCheckText, View.VISIBLE);
                CommonHelper.setViewVisibility(nicknameCheckText, View.INVISIBLE);
                CommonHelper.setViewVisibility(birthdayCheckText, View.INVISIBLE);
                CommonHelper.setViewVisibility(personalityTagCheckText, View.INVISIBLE);
                CommonHelper.setViewVisibility(stepViewF, View.INVISIBLE);
                break;
            case 6:
                CommonHelper.setViewVisibility(sexCheckText, View.VISIBLE);
                CommonHelper.setViewVisibility(avatarCheckText, View.VISIBLE);
                CommonHelper.setViewVisibility(nicknameCheckText, View.VISIBLE);
                CommonHelper.setViewVisibility(birthdayCheckText, View.INVISIBLE);
                CommonHelper.setViewVisibility(personalityTagCheckText, View.INVISIBLE);
                CommonHelper.setViewVisibility(stepViewF, View.INVISIBLE);
                break;
            case 7:
                CommonHelper.setViewVisibility(sexCheckText, View.VISIBLE);
                CommonHelper.setViewVisibility(avatarCheckText, View.VISIBLE);
                CommonHelper.setViewVisibility(nicknameCheckText, View.VISIBLE);
                CommonHelper.setViewVisibility(birthdayCheckText, View.VISIBLE);
                CommonHelper.setViewVisibility(personalityTagCheckText, View.INVISIBLE);
                CommonHelper.setViewVisibility(stepViewF, View.INVISIBLE);
                break;
            case 8:
                CommonHelper.setViewVisibility(sexCheckText, View.VISIBLE);
                CommonHelper.setViewVisibility(avatarCheckText, View.VISIBLE);
                CommonHelper.setViewVisibility(nicknameCheckText, View.VISIBLE);
                CommonHelper.setViewVisibility(birthdayCheckText, View.VISIBLE);
                CommonHelper.setViewVisibility(personalityTagCheckText, View.VISIBLE);
                CommonHelper.setViewVisibility(stepViewF, View.INVISIBLE);
                break;
            case 9:
                CommonHelper.setViewVisibility(sexCheckText, View.VISIBLE);
                CommonHelper.setViewVisibility(avatarCheckText, View.VISIBLE);
                CommonHelper.setViewVisibility(nicknameCheckText, View.VISIBLE);
                CommonHelper.setViewVisibility(birthdayCheckText, View.VISIBLE);
                CommonHelper.setViewVisibility(personalityTagCheckText, View.VISIBLE);
                CommonHelper.setViewVisibility(stepViewF, View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Saves one profile attribute under a progress dialog and reacts by key. An avatar is stored
     * with icon status 1 and step 6 is shown. A nickname, plus any returned token, is stored and
     * refreshUserData picks the next page. A personality is stored the same way. A non-zero code
     * only dismisses the dialog.
     */
    public final void saveUserAttribute(String key, String value) {
        showLoadingProgressDialog(getString(com.jallalor.trimo.R.string.editing_please_hold_on));
        apiService.saveUserAttr(key, value, new AppApiRepository.ResultCallback<BaseBean<EditAttrBean>>() {
            @Override
            public void onSuccess(BaseBean<EditAttrBean> bean) {
                LoginActivity.this.dissprogressDialog();
                if (bean.getCode() == 0) {
                    if ("avatar".equals(key)) {
                        LoginActivity.getSharedManager(LoginActivity.this).setUser_Icon(value);
                        LoginActivity.getSharedManager(LoginActivity.this).setUserIconStatus(1);
                        LoginActivity.setSex2(LoginActivity.this, 6);
                        LoginActivity activity = LoginActivity.this;
                        LoginActivity.invokeShowStep(activity, LoginActivity.getSex2(activity));
                    } else if ("nickname".equals(key)) {
                        LoginActivity.getSharedManager(LoginActivity.this).setUserNickName(value);
                        // The token from the response is stored only when the data carries a
                        // non-empty one.
                        if (bean.getData() != null && !TextUtils.isEmpty(bean.getData().getRongyunToken())) {
                            LoginActivity.getSharedManager(LoginActivity.this).setRong_Token(bean.getData().getRongyunToken());
                        }
                        LoginActivity.refreshUserData(LoginActivity.this);
                    } else if ("personality".equals(key)) {
                        LoginActivity.getSharedManager(LoginActivity.this).setUserMyPersonality(value);
                        LoginActivity.refreshUserData(LoginActivity.this);
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                LoginActivity.this.dissprogressDialog();
                // Errors dismiss the dialog and show the server's message; the page stays as it
                // is.
                LoginActivity.showAttributeError(LoginActivity.this, e.getDisplayMessage());
            }
        });
    }

    /**
     * Shows the name of the language whose code equals the app's current language code, ignoring
     * case. The switcher row is shown only when at least two languages are known, and the list is
     * then rebuilt with the current code marked. A null list changes nothing.
     */
    public final void updateLanguageList() {
        String languageCode = AppUtil.LanguageCode(BaseApplication.getContext());
        List<LanguageBean> languages = this.languages;
        if (languages != null) {
            for (int i = 0; i < languages.size(); i++) {
                LanguageBean lang = languages.get(i);
                if (languageCode.equalsIgnoreCase(lang.getLang_code())) {
                    languageNameView.setText(lang.getLang_name());
                }
            }
            if (this.languages.size() < 2) {
                languageContainer.setVisibility(View.GONE);
            } else {
                languageContainer.setVisibility(View.VISIBLE);
                initLanguageList(langRecyclerView, this.languages, languageCode);
            }
        }
    }

    /**
     * Saves the comma-joined tag ids without a progress dialog. On code 0 it stores them and
     * refreshUserData moves on, to step 10 when nothing else is missing.
     */
    public final void saveUserShape(String type) {
        apiService.editOpLabel(type, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> bean) {
                if (bean.getCode() == 0) {
                    LoginActivity.getSharedManager(LoginActivity.this).setUserMyShape(type);
                    LoginActivity.refreshUserData(LoginActivity.this);
                }
            }

            @Override
            public void onError(ApiException e) {
                LoginActivity.showShapeError(LoginActivity.this, e.getDisplayMessage());
            }
        });
    }

    /**
     * Opens the crop-enabled album picker. The first result's resolved path becomes avatarUrl and
     * is previewed on both avatarImage3 and avatarImage. avatarText, the upload button, is enabled
     * and the submit state is rechecked. A cancel, a null result or an empty result changes
     * nothing.
     */
    public final void pickAvatarFromAlbum() {
        PictureSelectorUtil.showPictureSelectorPhotoAlbumOfImageForCrop(mContext, new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                if (result != null && result.size() > 0) {
                    LoginActivity.setSelectedMedia(LoginActivity.this, result);
                    LoginActivity.setAvatarPath(LoginActivity.this, MediaPathResolver.resolvePath(result.get(0)));
                    GlideImageLoad.loadHeadImage(LoginActivity.getPreviewContext(LoginActivity.this),
                            LoginActivity.getAvatarPath(LoginActivity.this), LoginActivity.getAvatarImage2(LoginActivity.this));
                    LoginActivity.getAvatarText(LoginActivity.this).setEnabled(true);
                    GlideImageLoad.loadHeadImage(LoginActivity.getAvatarContext(LoginActivity.this),
                            LoginActivity.getAvatarPath(LoginActivity.this), LoginActivity.getAvatarImage(LoginActivity.this));
                    LoginActivity.refreshCurrentUser(LoginActivity.this);
                }
            }

            @Override
            public void onCancel() {

            }
        }, true);
    }

    /**
     * Runs printKeyHash on a new thread, keeping package-manager and digest work off the main
     * thread.
     */
    public final void runInBackground() {
        new Thread(this::printKeyHash).start();
    }

    /**
     * Continues a Facebook login. Auto-init is switched on if it is off, then the Graph "me"
     * request asks for the listed fields. When it completes, loginWithAccount runs with type 2,
     * the access token and the returned e-mail, or with an empty e-mail when no object came back.
     */
    public final void requestFacebookProfile(LoginResult loginResult) {
        if (!FacebookSdk.getAutoInitEnabled()) {
            FacebookSdk.setAutoInitEnabled(true);
        }
        GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                if (object != null) {

                    String id = object.optString("id");
                    String userName = object.optString("name");

                    String email = object.optString("email");
                    String first_name = object.optString("first_name");
                    String last_name = object.optString("last_name");
                    String photo = object.optJSONObject("picture").optJSONObject("data").optString("url");
                    L.e("LoginActivityTag facebook --------------- id = " + id + " --------------- name = " +
                            userName + " --------------- email = " + email + " --------------- first_name = " + first_name +
                            " --------------- last_name = " + last_name + " --------------- photo = " + photo);
                    LoginActivity.loginByType(LoginActivity.this, 2, loginResult.getAccessToken().getToken(), email);
                } else {
                    LoginActivity.loginByType(LoginActivity.this, 2, loginResult.getAccessToken().getToken(), "");
                }

            }
        });
        Bundle parameters = new Bundle();
        // One comma-separated "fields" parameter names every profile field the request asks for.
        parameters.putString("fields", "id,name,email,link,gender,birthday,picture,locale,updated_time,timezone,age_range,first_name,last_name");
        request.setParameters(parameters);
        // The callback runs when the request completes, so this method returns before the login
        // starts.
        request.executeAsync();
    }

    /**
     * 保存修改过后的生日
     */
    public final void saveBirthday() {
        // Under 18 by DateUtil's age for the parsed birthday: a toast is shown and no request is
        // sent. An age of 17 stops here; 18 goes on.
        if (TypeConversionUtil.stringToInteger(DateUtil.getTime2Age(DateUtil.getStringToDate(birthday, "yyyy-MM-dd"))) < 18) {
            showToast(com.jallalor.trimo.R.string.login_minors_tip);
            return;
        }
        apiService.saveUserAttr("birthday", birthday, new AppApiRepository.ResultCallback<BaseBean<EditAttrBean>>() {
            @Override
            public void onSuccess(BaseBean<EditAttrBean> bean) {
                // A true status stores the birthday and shows step 8 through sex2. A false status
                // leaves the page unchanged with no message.
                if (bean.isStatu()) {
                    LoginActivity.getSharedManager(LoginActivity.this).setUserBirthday(LoginActivity.getBirthdayString(LoginActivity.this));
                    LoginActivity.setSex2(LoginActivity.this, 8);
                    LoginActivity activity = LoginActivity.this;
                    LoginActivity.invokeShowStep(activity, LoginActivity.getSex2(activity));
                }
            }

            @Override
            public void onError(ApiException e) {
                LoginActivity.showBirthdayError(LoginActivity.this, e.getDisplayMessage());
            }
        });
    }

    /**
     * Fetches the tag configuration and merges groups tag1 to tag11 in order, skipping null
     * groups. The merged list is saved through SaveJsonUtil, and attrTags is refilled with the
     * personality subset SaveJsonUtil returns. Missing data shows the no-data state, a false
     * status the fail state, and a network error a toast plus the net-error state. The layout's
     * retry calls this again.
     */
    public final void loadPersonalityTags() {
        tagPage = 0;
        personalityTagLayout.loadState();
        apiService.loadTagConf(new AppApiRepository.ResultCallback<BaseBean<TagConfEntity>>() {
            @Override
            public void onSuccess(BaseBean<TagConfEntity> bean) {
                if (bean.isStatu()) {
                    if (bean.getData() != null && bean.getData().getList() != null) {
                        List<TagEntity> list = new ArrayList<>();
                        if (bean.getData().getList().getTag1() != null) {
                            list.addAll(bean.getData().getList().getTag1());
                        }
                        if (bean.getData().getList().getTag2() != null) {
                            list.addAll(bean.getData().getList().getTag2());
                        }
                        if (bean.getData().getList().getTag3() != null) {
                            list.addAll(bean.getData().getList().getTag3());
                        }
                        if (bean.getData().getList().getTag4() != null) {
                            list.addAll(bean.getData().getList().getTag4());
                        }
                        if (bean.getData().getList().getTag5() != null) {
                            list.addAll(bean.getData().getList().getTag5());
                        }
                        if (bean.getData().getList().getTag6() != null) {
                            list.addAll(bean.getData().getList().getTag6());
                        }
                        if (bean.getData().getList().getTag7() != null) {
                            list.addAll(bean.getData().getList().getTag7());
                        }
                        if (bean.getData().getList().getTag8() != null) {
                            list.addAll(bean.getData().getList().getTag8());
                        }
                        if (bean.getData().getList().getTag9() != null) {
                            list.addAll(bean.getData().getList().getTag9());
                        }
                        if (bean.getData().getList().getTag10() != null) {
                            list.addAll(bean.getData().getList().getTag10());
                        }
                        if (bean.getData().getList().getTag11() != null) {
                            list.addAll(bean.getData().getList().getTag11());
                        }
                        // The whole merged list is saved first; the displayed list is then read
                        // back from that saved copy.
                        SaveJsonUtil.setTagList(LoginActivity.getTagSaveContext(LoginActivity.this), list);//保存标签信息到本地
                        LoginActivity.this.personalityTagLayout.loadSuccess();
                        LoginActivity.getPersonalityTagList(LoginActivity.this).clear();
                        LoginActivity.getPersonalityTagList(LoginActivity.this)
                                .addAll(SaveJsonUtil.getPersonalityTagList(LoginActivity.getTagContext(LoginActivity.this)));
                        LoginActivity.invokeRefreshFirstTagAdapter(LoginActivity.this);
                    } else {
                        LoginActivity.this.personalityTagLayout.loadNoData();
                    }
                } else {
                    LoginActivity.this.personalityTagLayout.loadFail();
                }
            }

            @Override
            public void onError(ApiException e) {
                LoginActivity.showTagError(LoginActivity.this, e.getDisplayMessage());
                LoginActivity.this.personalityTagLayout.loadNetError();
            }
        });
    }
	/**
	 * confirmButton is the sex page's confirm button. selectSex enables it once a sex is picked,
	 * and goBack from step 4 disables it.
	 */
	public TextView titleText, confirmButton;

	/**
	 * Sex picked on screen, 0 until chosen. updateSex sends it only when it is non-zero.
	 */
	public int sex = 0;
	/**
	 * Prevents overlapping random-nickname requests; both callbacks clear it.
	 */
	public boolean fetching = false;
	/**
	 * Prevents a second profile submit while one is in flight.
	 */
	public boolean submitting = false;

	/**
	 * Shows the checked or unchecked agreement drawable according to agreedToTerms.
	 */
	public final void refreshCheckIcon() {
		agreementCheck.setImageDrawable(agreedToTerms ? checkedIcon : uncheckedIcon);
	}

	/**
	 * Request code 1 is the code onActivityResult routes to handleGoogleSignInResult.
	 */
	public final void signInWithGoogle() {
		startActivityForResult(googleSignInClient.getSignInIntent(), 1);
	}

	public final void signOutGoogle() {
		googleSignInClient.signOut().addOnCompleteListener(this, new OnCompleteListener<Void>() {
			@Override
			public void onComplete(@NonNull Task<Void> task) {
				L.e("signOut: " + "-----------------------------");
			}
		});
	}

	/**
	 * getResult throws Google's ApiException when sign-in failed; both catch blocks end without a
	 * login. On success, type 1 is sent with the ID token as union id and the e-mail as open id.
	 */
	public final void handleGoogleSignInResult(Task<GoogleSignInAccount> completedTask) {
		try {

			GoogleSignInAccount account = completedTask.getResult(com.google.android.gms.common.api.ApiException.class);
			if (account != null) {
				String personName = account.getDisplayName();
				String personGivenName = account.getGivenName();
				String personFamilyName = account.getFamilyName();
				String personEmail = account.getEmail();
				String personId = account.getId();
				String idToken = account.getIdToken();
				L.e("LoginActivityTag " + "google --------------- " + "personName = " + personName + " --------------- personGivenName = " + personGivenName + " --------------- personFamilyName = " + personFamilyName + " --------------- personEmail = " + personEmail + " --------------- personId = " + personId);

				loginWithAccount(1, idToken, personEmail);
			}
		} catch (com.google.android.gms.common.api.ApiException e) {
			L.e("LoginActivityTag " + "google " + "signInResult:failed code = " + e.getStatusCode());
		} catch (Exception e) {
			L.e("LoginActivityTag " + "google " + "signInResult:failed code = " + e.getMessage());
		}
	}

	/**
	 * Does nothing while sex is 0. A true status stores the sex and lets refreshUserData move to
	 * the first page still missing, such as the avatar page when only sex was missing.
	 */
	public final void updateSex() {
		if (sex == 0) {
			return;
		}
		apiService.saveUserAttr("sex", String.valueOf(sex), new AppApiRepository.ResponseCallback<BaseBean<EditAttrBean>>() {
			@Override
			public void onSuccess(BaseBean<EditAttrBean> result) {
				if (result.isStatu()) {
					getUserInfoManager(LoginActivity.this).setUserSex(getSexValue(LoginActivity.this));
					refreshUserInfo(LoginActivity.this);
				}
			}

			@Override
			public void onError(ApiException e) {
				showSexError(LoginActivity.this, e.getDisplayMessage());
			}
		});
	}

	/**
	 * Sends the value DateUtil derives from birthday under "constellation". Both outcomes are
	 * ignored.
	 */
	public final void updateConstellation() {
		String constellation = DateUtil.getTime2Tower2(mContext, birthday);
		apiService.saveUserAttr("constellation", constellation, new AppApiRepository.ResponseCallback<BaseBean<EditAttrBean>>() {
			@Override
			public void onSuccess(BaseBean<EditAttrBean> result) {
			}

			@Override
			public void onError(ApiException e) {
			}
		});
	}

	/**
	 * fetching blocks a second tap until a response arrives. A non-empty name fills nicknameEdit,
	 * places the cursor at its end and rechecks the submit button.
	 */
	public final void loadRandomNickname() {
		if (fetching) {
			return;
		}
		fetching = true;
		apiService.getRandomNickname(new AppApiRepository.ResponseCallback<BaseBean<String>>() {
			@Override
			public void onSuccess(BaseBean<String> result) {
				setFetching(LoginActivity.this, false);
				if (result.isStatu() && !TextUtils.isEmpty(result.getData())) {
					getNicknameView(LoginActivity.this).setText(result.getData());
					getNicknameView(LoginActivity.this).setSelection(getNicknameView(LoginActivity.this).length());
					refreshInputs(LoginActivity.this);
				}
			}

			@Override
			public void onError(ApiException e) {
				setFetching(LoginActivity.this, false);
				showNicknameError(LoginActivity.this, e.getDisplayMessage());
			}
		});
	}

	// Re-fill the day wheel for the chosen year/month, clamping the selection.
	public final void updateDayWheel() {
		Calendar cal = Calendar.getInstance();
		// The day is set to 1 first so that setting the month cannot roll into the next month.
		cal.set(Calendar.DAY_OF_MONTH, 1);
		// The year is read from the selected year label without its suffix. MONTH is
		// 0-based in Calendar, so month index 1 is February and gives 29 days in a leap year.
		cal.set(Calendar.YEAR, TypeConversionUtil.stringToInteger(yearOptions.get(yearWheel.getCurrentItem()).replace(getString(R.string.nian), "")));
		cal.set(Calendar.MONTH, monthWheel.getCurrentItem());
		int days = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

		// Clamps the old selection to the new month length: index 30 (day 31) in a 28-day month
		// becomes day 28, and index 0 stays day 1.
		int idx = Math.min(days, dayWheel.getCurrentItem() + 1);
		dayText = idx + getString(R.string.ri);
		dayList.clear();
		for (int i = 1; i <= days; i++) {
			dayList.add(i + getString(R.string.ri));
		}
		// The adapter is replaced because the day count can change from one month to the next.
		dayWheel.setAdapter(new ArrayWheelAdapter<>(dayList));
		dayWheel.setCurrentItem(idx - 1);
	}

	/**
	 * which 0 resets sex and both images without touching the confirm button. Picking the current
	 * sex again is ignored unless keepLayout is true. Otherwise confirm is disabled, sex is set,
	 * the matching image is highlighted and confirm is enabled again; a value other than 1 or 2
	 * highlights neither image.
	 */
	public final void selectSex(int which, boolean keepLayout) {
		if (which == 0) {
			sex = which;
			boyImage.setImageResource(R.mipmap.ic_login_boy);
			femaleImage.setImageResource(R.mipmap.ic_login_girl);
			return;
		}
		if (sex == which && !keepLayout) {
			return;
		}
		disableConfirm();
		sex = which;
		if (which == 1) {
			boyImage.setImageResource(R.mipmap.ic_login_boy_sel);
			femaleImage.setImageResource(R.mipmap.ic_login_girl);
		} else if (which == 2) {
			boyImage.setImageResource(R.mipmap.ic_login_boy);
			femaleImage.setImageResource(R.mipmap.ic_login_girl_sel);
		}
		confirmButton.setEnabled(true);
	}

	public final void disableConfirm() {
		confirmButton.setEnabled(false);
	}

	// Load the available chat languages, listing zh and en first.
	public final void loadLanguages(boolean showGenderAfter) {
		apiService.loadLangList(new AppApiRepository.ResponseCallback<BaseBean<HashMap<String, String>>>() {
			@Override
			public void onSuccess(BaseBean<HashMap<String, String>> result) {
				if (result.isStatu()) {
					HashMap<String, String> map = result.getData();
					if (map != null) {
						getLanguageList(LoginActivity.this).clear();
						// zh and en are added first, in that order, when their exact keys are
						// present. The rest follow in HashMap iteration order, which has no
						// defined order. For example, keys fr, en and zh give zh, en, fr.
						List<String> keys = Arrays.asList("zh", "en");
						for (String name : keys) {
							if (map.containsKey(name)) {
								LanguageBean bean = new LanguageBean(name, map.get(name));
								getLanguageList(LoginActivity.this).add(bean);
							}
						}
						for (String name : map.keySet()) {
							LanguageBean bean = new LanguageBean(name, map.get(name));
							// Skips zh and en in any letter case, so they are not listed twice.
							if ("zh".equalsIgnoreCase(name) || "en".equalsIgnoreCase(name)) {
								continue;
							}
							getLanguageList(LoginActivity.this).add(bean);
						}
						refreshLanguageList(LoginActivity.this);

						// Only when asked, the confirm button is enabled exactly when sexFrame is
						// GONE.
						if (showGenderAfter && getGenderLayout(LoginActivity.this) != null) {
							setSubmitState(LoginActivity.this, getGenderLayout(LoginActivity.this).getVisibility() == View.GONE);
						}
					}
				}
			}

			@Override
			public void onError(ApiException e) {
				showPhoneError(LoginActivity.this, e.getDisplayMessage());
			}
		});
	}

	/**
	 * Resets tagIndex and fetches the same tag configuration as loadPersonalityTags, merging tag1
	 * to tag11. It refills otherTags with the shape-tag subset SaveJsonUtil returns. Null data
	 * stops early with the no-data state; a false status shows fail; a network error shows a toast
	 * and net-error.
	 */
	public final void loadTags() {
		tagIndex = 0;
		stateLayout.loadState();
		apiService.loadTagConf(new AppApiRepository.ResponseCallback<BaseBean<TagConfEntity>>() {
			@Override
			public void onSuccess(BaseBean<TagConfEntity> result) {
				if (result.isStatu()) {
					if (result.getData() == null || result.getData().getList() == null) {
						getStateLayout(LoginActivity.this).loadNoData();
						return;
					}
					List<TagEntity> allList = new ArrayList<>();
					if (result.getData().getList().getTag1() != null) {
						allList.addAll(result.getData().getList().getTag1());
					}
					if (result.getData().getList().getTag2() != null) {
						allList.addAll(result.getData().getList().getTag2());
					}
					if (result.getData().getList().getTag3() != null) {
						allList.addAll(result.getData().getList().getTag3());
					}
					if (result.getData().getList().getTag4() != null) {
						allList.addAll(result.getData().getList().getTag4());
					}
					if (result.getData().getList().getTag5() != null) {
						allList.addAll(result.getData().getList().getTag5());
					}
					if (result.getData().getList().getTag6() != null) {
						allList.addAll(result.getData().getList().getTag6());
					}
					if (result.getData().getList().getTag7() != null) {
						allList.addAll(result.getData().getList().getTag7());
					}
					if (result.getData().getList().getTag8() != null) {
						allList.addAll(result.getData().getList().getTag8());
					}
					if (result.getData().getList().getTag9() != null) {
						allList.addAll(result.getData().getList().getTag9());
					}
					if (result.getData().getList().getTag10() != null) {
						allList.addAll(result.getData().getList().getTag10());
					}
					if (result.getData().getList().getTag11() != null) {
						allList.addAll(result.getData().getList().getTag11());
					}

					SaveJsonUtil.setTagList(getSaveContext(LoginActivity.this), allList);
					getStateLayout(LoginActivity.this).loadSuccess();

					getTagList(LoginActivity.this).clear();
					getTagList(LoginActivity.this).addAll(SaveJsonUtil.getShapeTagList(getFacebookContext(LoginActivity.this)));

					refreshUserProfile(LoginActivity.this);
				} else {
					getStateLayout(LoginActivity.this).loadFail();
				}
			}

			@Override
			public void onError(ApiException e) {
				showLoginError(LoginActivity.this, e.getDisplayMessage());
				getStateLayout(LoginActivity.this).loadNetError();
			}
		});
	}

	/**
	 * Reads install data from OpenInstall. When the JSON data parses, its id, channel code and
	 * extend code fill inviteCode, channelId and extendCode. Any exception in this handling is
	 * caught.
	 */
	public final void checkOpenInstall() {
		OpenInstall.getInstall(new AppInstallAdapter() {
			@Override
			public void onInstall(AppData appData) {
				if (appData != null) {
					try {
						String channelCode = appData.getChannel();
						String appDataStr = appData.getData();
						if (!TextUtils.isEmpty(appDataStr)) {
							OpenInstallBean openInstallBean = GsonUtils.getObjectFromGson(appDataStr, OpenInstallBean.class);
							if (openInstallBean != null) {
								setDeviceToken(LoginActivity.this, openInstallBean.getId());
								setThirdPartyId(LoginActivity.this, openInstallBean.getChannelCode());
								setThirdPartyToken(LoginActivity.this, openInstallBean.getExtend_code());
							}
						}
						// The install channel is used only when the JSON data left channelId
						// empty.
						if (TextUtils.isEmpty(getChannelId(LoginActivity.this)) && !TextUtils.isEmpty(channelCode)) {
							setThirdPartyId(LoginActivity.this, channelCode);
						}
						L.e("OpenInstall", "getInstall : channel = " + channelCode);
						L.e("OpenInstall", "getInstall : bindData = " + appDataStr);
						L.e("OpenInstall", "getInstall : inviteCode = " + getInviteCode(LoginActivity.this));
						L.e("OpenInstall", "getInstall : channelId = " + getChannelId(LoginActivity.this));
						L.e("OpenInstall", "getInstall : extendCode = " + getExtendCode(LoginActivity.this));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * Fills both login forms. The intent password is set first and is replaced by a non-empty
	 * cached password. The intent account wins over the cached account. A cached password fills
	 * both password fields, and a cached e-mail fills the mail field.
	 */
	public final void fillSavedAccount() {
		passwordEdit.setText(password);
		String cachedAccount = sharedManager.getUser_Account();
		String cachedEmail = sharedManager.getUserMail();
		String cachedPassword = sharedManager.getUser_PWD();
		if (!TextUtils.isEmpty(account)) {
			phoneEdit.setText(account);
		} else if (!TextUtils.isEmpty(cachedAccount)) {
			phoneEdit.setText(cachedAccount);
		}
		if (!TextUtils.isEmpty(cachedEmail)) {
			mailEdit.setText(cachedEmail);
		}
		if (!TextUtils.isEmpty(cachedPassword)) {
			passwordEdit.setText(cachedPassword);
			mailPasswordEdit.setText(cachedPassword);
		}
	}

	/**
	 * Gets temporary OSS credentials and then starts uploading. The first time, the client is
	 * built; later, its provider is swapped and upload progress is reset. A non-zero code or
	 * missing data, or an error, only dismisses the dialog; an error also shows a toast.
	 */
	public final void fetchStsCredentials() {
		showLoadingProgressDialog(getString(R.string.editing_please_hold_on));
		apiService.getOssToken2(new AppApiRepository.ResponseCallback<BaseBean<STSEntity>>() {
			@Override
			public void onSuccess(BaseBean<STSEntity> result) {
				if (result.getCode() == 0 && result.getData() != null) {
					if (ossClient == null) {
						saveStsCredentials(LoginActivity.this, result.getData().getAccessKeyId(), result.getData().getAccessKeySecret(), result.getData().getSecurityToken());
					} else {
						ossClient.updateCredentialProvider(new OSSStsTokenCredentialProvider(result.getData().getAccessKeyId(), result.getData().getAccessKeySecret(), result.getData().getSecurityToken()));
						uploadIndex = 0;
						uploadedUrls.clear();
					}
					refreshAvatar(LoginActivity.this);
				} else {
					dissprogressDialog();
				}
			}

			@Override
			public void onError(ApiException e) {
				dissprogressDialog();
				showGenericError(LoginActivity.this, e.getDisplayMessage());
			}
		});
	}

	/**
	 * One pass of the upload loop. While uploadIndex is below the selection size, one file is
	 * uploaded; its success advances the index, records the URL and calls this again. When the
	 * index reaches the size, the first uploaded URL is submitted. An empty or null selection only
	 * dismisses the dialog.
	 */
	public final void uploadAvatar() {
		showLoadingProgressDialog(getString(R.string.editing_please_hold_on));

		if (selectedMedia != null && selectedMedia.size() > 0) {
			if (uploadIndex < selectedMedia.size()) {
				// The local file uploaded is avatarUrl, the path the picker stored.
				String path = avatarUrl;
				int width = selectedMedia.get(uploadIndex).getWidth();
				int height = selectedMedia.get(uploadIndex).getHeight();
				// Object key is a new GUID, a dash and the image size, for example
				// "<guid>-1080x1080" for a 1080 by 1080 image.
				String objectKey = WKStringUtil.getGUID() + "-" + width + "x" + height;
				// The suffix is everything from the last "." of avatarUrl's file name, or "" when
				// the file name has no dot.
				String Suffix = path.lastIndexOf(".") > path.lastIndexOf("/") ? path.substring(path.lastIndexOf(".")) : "";
				// Full key is the photo prefix, the object key and the suffix; the saved URL is
				// the upload base followed by that key.
				String fullObjectKey = AliOssUtil.getOSSPhotosObjectKey() + objectKey + Suffix;
				String fullObjectUrl = AliOssUtil.getOSSUploadUrl() + fullObjectKey;
				PutObjectRequest put = new PutObjectRequest(AliOssUtil.getOSSBucketName(), fullObjectKey, path);
				put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
					@Override
					public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
						L.e("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
					}
				});
				ossClient.asyncPutObject(put, new
						OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
							@Override
							public void onSuccess(PutObjectRequest request, PutObjectResult result) {
								L.e("PutObject", "UploadSuccess");
								L.e("ETag", result.getETag());
								L.e("RequestId", result.getRequestId());
								// Advances to the next image and records its URL before looping.
								setUploadIndex(LoginActivity.this, getOriginType(LoginActivity.this) + 1);
								getPersonalityTags(LoginActivity.this).add(fullObjectUrl);
								refreshAvatar(LoginActivity.this);
							}

							@Override
							public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
								// A failure dismisses the dialog and shows one message built from
								// the client and service errors. The loop stops with uploadIndex
								// unchanged; the next attempt fetches credentials again, which
								// resets it.
								dissprogressDialog();
								// Request exception
								String message = "";
								if (clientExcepion != null) {
									// Client exception, such as a network exception on the phone such as a network disconnection
									clientExcepion.printStackTrace();
									message = "clientExcepion = " + clientExcepion.getMessage() + ". ";
								}
								if (serviceException != null) {
									message += "serviceException ErrorCode = " + serviceException.getErrorCode()
											+ ", RequestId = " + serviceException.getRequestId()
											+ ", HostId = " + serviceException.getHostId()
											+ ", RawMessage = " + serviceException.getRawMessage() + ".";
								}
								L.e("OSSFailureTag", getString(R.string.description_failed_to_upload_aliyun_oss) + message);
								showEditError(LoginActivity.this, getString(R.string.description_failed_to_upload_aliyun_oss) + message);
							}
						});
			} else {
				submitProfile(uploadedUrls.get(0));
			}
		} else {
			dissprogressDialog();
		}
	}

	/**
	 * Sends nickname and avatar in one request, adding chat_lang only for country "MY" with chosen
	 * languages. Both outcomes clear submitting and dismiss the dialog. Only a true status goes on
	 * to finishRegistration.
	 */
	public final void submitProfile(String imgUrl) {
		if (submitting) {
			return;
		}
		submitting = true;
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("nickname", nicknameEdit.getText().toString().trim());
		params.put("avatar", imgUrl);
		if ("MY".equalsIgnoreCase(countryCode) && !TextUtils.isEmpty(chatLang)) {
			params.put("chat_lang", chatLang);
		}
		apiService.saveUserAttrJson(params, new AppApiRepository.ResponseCallback<BaseBean<Void>>() {
			@Override
			public void onSuccess(BaseBean<Void> result) {
				dissprogressDialog();
				setSubmitting(LoginActivity.this, false);
				if (result.isStatu()) {
					finishRegistration(LoginActivity.this);
				}
			}

			@Override
			public void onError(ApiException e) {
				dissprogressDialog();
				setSubmitting(LoginActivity.this, false);
				showSubmitError(LoginActivity.this, e.getDisplayMessage());
			}
		});
	}

	// Bind a phone number (country prefix without its first character, then the number) with its verification code.
	public final void bindPhoneNumber(final String countryPrefix, final String phone, String verifyCode) {
		// Drops the first character of the prefix: "+60" with "123" gives "60123". An empty prefix
		// makes substring throw StringIndexOutOfBoundsException.
		String internationalPhone = countryPrefix.substring(1) + phone;
		apiService.bindUserPhone(internationalPhone, verifyCode, new AppApiRepository.ResponseCallback<BaseBean<Void>>() {
			@Override
			public void onSuccess(BaseBean<Void> result) {
				if (result.isStatu()) {
					showSuccessToast(LoginActivity.this, result.getMsg());
					if (getPasswordView(LoginActivity.this) != null) {
						// On success, the bound number is shown on mobileText as the prefix, a
						// space and the number.
						getPasswordView(LoginActivity.this).setText(countryPrefix + " " + phone);
						refreshInputs(LoginActivity.this);
					}
				}
			}

			@Override
			public void onError(ApiException e) {
				showBindError(LoginActivity.this, e.getDisplayMessage());
			}
		});
	}
    /**
     * Final "go" button on the profile form; its click either uploads the avatar first or submits
     * straight away.
     */
    public TextView goButton;
    public Bundle intentExtras;
    public ImageView avatarImage2;
    public TextView birthdayView2;
    public TextView mobileText;
    public TextView phoneView;
    public TextView datePickCancelText, datePickConfirmText;

    public FrameLayout addAvatarFrame2;
    public WkRelativeLayout personalityTagLayout;

    /**
     * Static, so it is shared by every instance. 2 lets the profile form edit the avatar and
     * nickname; 1 locks them. The isLogin extra and the register events set it, and
     * onSaveInstanceState saves it.
     */
    public static int loginState = 1;
    public TextView switchLanguageText;
    public TextView tagText;
    public RoundConstraintLayout lockStatusLayout;
    public TextView lockTipView;
    public TextView freezeTimeText;
    public RoundTextView contactServiceButton;
    /**
     * 0 by default: the year wheel spans the current year minus 100 to plus 99. 1 lists 100 years
     * starting at the current year, and 2 lists 101 years ending at it.
     */
    public int yearMode;

    /**
     * Looks up the profile-form and onboarding views, registers this activity or dedicated
     * listeners on them, and prepares both tag lists. It then applies the extras bundle when one
     * is set.
     */
    public final void bindViews() {
        switchLanguageText = (TextView) findViewById(com.jallalor.trimo.R.id.tv_switch_language);
        switchLanguageText.setOnClickListener(this);
        addAvatarFrame2 = (FrameLayout) findViewById(com.jallalor.trimo.R.id.fl_add_avatar2);
        addAvatarFrame2.setOnClickListener(this);
        avatarImage = (ShapeableImageView) findViewById(com.jallalor.trimo.R.id.siv_avatar2);
        nicknameEdit = (ClearEditText) findViewById(com.jallalor.trimo.R.id.edit_nickname2);
        nicknameEdit.addTextChangedListener(textWatcher);
        inputArrowImage = (ImageView) findViewById(com.jallalor.trimo.R.id.iv_random_nickname);
        inputArrowImage.setOnClickListener(this);
        sexFrame = (FrameLayout) findViewById(com.jallalor.trimo.R.id.fl_sex);
        sexFrame.setOnClickListener(this);
        countryLayout = (LinearLayout) findViewById(com.jallalor.trimo.R.id.ll_country);
        countryLayout.setOnClickListener(this);
        mobileFrame = (FrameLayout) findViewById(com.jallalor.trimo.R.id.fl_moblie);
        mobileFrame.setOnClickListener(this);
        languageFrame = (FrameLayout) findViewById(com.jallalor.trimo.R.id.fl_language);
        languageFrame.setOnClickListener(this);
        phoneView = (TextView) findViewById(com.jallalor.trimo.R.id.tv_sex2);
        // The sex label also uses the shared watcher, so setting its text rechecks the submit
        // button.
        phoneView.addTextChangedListener(textWatcher);

        countryFlag = (RoundImageView) findViewById(com.jallalor.trimo.R.id.riv_qz);
        countryNameText = (TextView) findViewById(com.jallalor.trimo.R.id.tv_country);
        mobileText = (TextView) findViewById(com.jallalor.trimo.R.id.tv_moblie);
        languageNameView = (TextView) findViewById(com.jallalor.trimo.R.id.tv_language);

        goButton = (TextView) findViewById(com.jallalor.trimo.R.id.btn_go_to_trimo);
        goButton.setOnClickListener(this);
        jumpText = (TextView) findViewById(com.jallalor.trimo.R.id.tv_jump);
        jumpText.setOnClickListener(this);
        sexCheckText = (TextView) findViewById(com.jallalor.trimo.R.id.tv_sex_ck);
        avatarCheckText = (TextView) findViewById(com.jallalor.trimo.R.id.tv_avatar_ck);
        nicknameCheckText = (TextView) findViewById(com.jallalor.trimo.R.id.tv_nickname_ck);
        birthdayCheckText = (TextView) findViewById(com.jallalor.trimo.R.id.tv_birthday_ck);
        personalityTagCheckText = (TextView) findViewById(com.jallalor.trimo.R.id.tv_gexing_tag_ck);
        stepViewF = (TextView) findViewById(com.jallalor.trimo.R.id.tv_tag_ck);
        confirmButton = (TextView) findViewById(com.jallalor.trimo.R.id.tv_sex_choose);
        confirmButton.setOnClickListener(this);
        boyImage = (ImageView) findViewById(com.jallalor.trimo.R.id.iv_male);
        boyImage.setOnClickListener(this);
        femaleImage = (ImageView) findViewById(com.jallalor.trimo.R.id.iv_female);
        femaleImage.setOnClickListener(this);
        addAvatarFrame = (FrameLayout) findViewById(com.jallalor.trimo.R.id.fl_add_avatar);
        addAvatarFrame.setOnClickListener(this);
        avatarImage3 = (ShapeableImageView) findViewById(com.jallalor.trimo.R.id.siv_avatar);
        sexText = (TextView) findViewById(com.jallalor.trimo.R.id.tv_sex);
        avatarText = (TextView) findViewById(com.jallalor.trimo.R.id.tv_avatar);
        avatarText.setOnClickListener(this);

        nicknameEdit2 = (ClearEditText) findViewById(com.jallalor.trimo.R.id.edit_nickname);
        nicknameEdit2.setOnTextChangedListener(new ClearEditText.TextChangedListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The nickname save button is enabled only while the field holds text.
                try {
                    if (!TextUtils.isEmpty(s.toString())) {
                        getTitleView(LoginActivity.this).setEnabled(true);
                    } else {
                        getTitleView(LoginActivity.this).setEnabled(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        avatarImage2 = (ImageView) findViewById(com.jallalor.trimo.R.id.iv_random_name);
        avatarImage2.setOnClickListener(this);
        nicknameText = (TextView) findViewById(com.jallalor.trimo.R.id.tv_nickname);
        nicknameText.setOnClickListener(this);
        birthdayView2 = (TextView) findViewById(com.jallalor.trimo.R.id.tv_select_time);
        birthdayView2.setOnClickListener(this);
        birthdayText = (TextView) findViewById(com.jallalor.trimo.R.id.tv_birthday);
        birthdayText.setOnClickListener(this);
        yearWheel = (WheelView) findViewById(com.jallalor.trimo.R.id.date_options1);
        monthWheel = (WheelView) findViewById(com.jallalor.trimo.R.id.date_options2);
        dayWheel = (WheelView) findViewById(com.jallalor.trimo.R.id.date_options3);
        datePickCancelText = (TextView) findViewById(com.jallalor.trimo.R.id.tv_date_pick_cancel);
        datePickCancelText.setOnClickListener(this);
        datePickConfirmText = (TextView) findViewById(com.jallalor.trimo.R.id.tv_date_pick_confirm);
        datePickConfirmText.setOnClickListener(this);

        personalityTagLayout = (WkRelativeLayout) findViewById(com.jallalor.trimo.R.id.wkRelativeLayout_gexing_tag);
        // Both state layouts use transparent backgrounds, and their retry button reloads their own
        // list.
        personalityTagLayout.setAllviewBackgroundColor(ContextCompat.getColor(mContext, com.jallalor.trimo.R.color.transparent));
        personalityTagLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                loadPersonalityTags(LoginActivity.this);
            }
        });
        attrTagRecycler = (RecyclerView) findViewById(com.jallalor.trimo.R.id.recyclerView_gexing_tag);
        initAttrTagList();
        personalityTagText = (TextView) findViewById(com.jallalor.trimo.R.id.tv_gexing_tag);
        personalityTagText.setOnClickListener(this);
        stateLayout = (WkRelativeLayout) findViewById(com.jallalor.trimo.R.id.wkRelativeLayout_tag);
        stateLayout.setAllviewBackgroundColor(ContextCompat.getColor(mContext, com.jallalor.trimo.R.color.transparent));
        stateLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                loadOtherTags(LoginActivity.this);
            }
        });
        otherTagRecycler = (RecyclerView) findViewById(com.jallalor.trimo.R.id.recyclerView_tag);
        initOtherTagList();
        tagText = (TextView) findViewById(com.jallalor.trimo.R.id.tv_tag);
        tagText.setOnClickListener(this);
        languageContainer = (LinearLayout) findViewById(com.jallalor.trimo.R.id.ll_switch_language);
        langBgLayout = (LinearLayout) findViewById(com.jallalor.trimo.R.id.ll_lang_bg);
        langBgLayout.setOnClickListener(this);
        langLayout = (LinearLayout) findViewById(com.jallalor.trimo.R.id.ll_lang);
        langRecyclerView = (RecyclerView) findViewById(com.jallalor.trimo.R.id.rv_lang);
        lockStatusLayout = (RoundConstraintLayout) findViewById(com.jallalor.trimo.R.id.rcl_report);
        lockTipView = (TextView) findViewById(com.jallalor.trimo.R.id.tv_report_hint);
        freezeTimeText = (TextView) findViewById(com.jallalor.trimo.R.id.tv_freeze_time);
        contactServiceButton = (RoundTextView) findViewById(com.jallalor.trimo.R.id.rtv_contact_customer_service);
        contactServiceButton.setOnClickListener(this);
        // Shows the lock notice according to the stored unlock time before any login.
        showAccountLockState(0);
        if (intentExtras != null) {
            account = intentExtras.getString("account");
            password = intentExtras.getString("pwd");
            // The country and language lists arrive as JSON strings and are parsed into new lists.
            countries = GsonUtils.getListFromGson(intentExtras.getString("country"), CountriesBean.class);
            isLangSelected = intentExtras.getBoolean("isSelectLang");
            loginType = intentExtras.getInt("type");
            sex2 = intentExtras.getInt("sex");
            countryCode = intentExtras.getString("countryCode");
            languages = GsonUtils.getListFromGson(intentExtras.getString("langList"), LanguageBean.class);
            // -1 means the extra was not passed; keep the current state then
            int loginFlag = intentExtras.getInt("isLogin", -1);
            if (loginFlag > -1) {
                loginState = loginFlag;
            }

        }

    }

    /**
     * Any stored sex other than 1, including 0, shows the girl label.
     */
    public final void updateSexLabel() {
        if (sharedManager.getUserSex() == 1) {
            sexText.setText(getString(com.jallalor.trimo.R.string.boy));
        } else {
            sexText.setText(getString(com.jallalor.trimo.R.string.girl));
        }

    }

    /**
     * Builds the year labels for yearMode, finds the index of selectedYear, and sets yearText. It
     * returns the numeric year, which setupDayWheel needs.
     */
    public final int setupYearWheel() {

        yearOptions.clear();
        int minYear = DateUtil.getInstance().getYear();
        int selectedIndex = -1;
        if (yearMode == 2) {
            // Past mode runs from 100 years back through the current year, since endYear is
            // exclusive: 101 entries.
            int startYear = minYear - 100;
            int endYear = minYear + 1;
            for (int i = startYear; i < endYear; i++) {
                yearOptions.add(i + getString(com.jallalor.trimo.R.string.nian));
                if ((i + getString(com.jallalor.trimo.R.string.nian)).equals(selectedYear)) {
                    selectedIndex = i - startYear;
                }
            }
        } else if (yearMode == 1) {
            int startYear = minYear;
            int endYear = minYear + 100;
            for (int i = startYear; i < endYear; i++) {
                yearOptions.add(i + getString(com.jallalor.trimo.R.string.nian));
                if ((i + getString(com.jallalor.trimo.R.string.nian)).equals(selectedYear)) {
                    selectedIndex = i - startYear;
                }
            }
        } else {
            // Default mode with no saved year selects the current year, the entry at index 100.
            if (TextUtils.isEmpty(selectedYear)) {
                selectedYear = minYear + getString(com.jallalor.trimo.R.string.nian);
            }
            int startYear = minYear - 100;
            int endYear = minYear + 100;
            for (int i = startYear; i < endYear; i++) {
                yearOptions.add(i + getString(com.jallalor.trimo.R.string.nian));
                if ((i + getString(com.jallalor.trimo.R.string.nian)).equals(selectedYear)) {
                    selectedIndex = i - startYear;
                }
            }
        }
        yearWheel.setCyclic(false);
        yearWheel.setIsOptions(true);
        yearWheel.setVisibleItems(7);
        yearWheel.setAdapter(new ArrayWheelAdapter<>(yearOptions));

        // On a change, the day wheel is rebuilt first (refreshPersonality calls updateDayWheel),
        // then yearText is updated and birthday is rebuilt.
        yearWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                refreshPersonality(LoginActivity.this);
                setYearText(LoginActivity.this, (String) getYearOptions(LoginActivity.this).get(index));
                refreshBirthday(LoginActivity.this);
            }
        });

        if (!TextUtils.isEmpty(selectedYear)) {
            yearText = selectedYear;
        } else {
            yearText = minYear + getString(com.jallalor.trimo.R.string.nian);
        }
        // No match: past-only list ends at the current year, future-only list starts with it
        if (selectedIndex == -1) {
            if (yearMode == 2) {
                selectedIndex = yearOptions.size() - 1;
            } else if (yearMode == 1) {
                selectedIndex = 0;
            }
        }
        yearWheel.setCurrentItem(selectedIndex);

        // Strips the suffix so the label for year 1999 yields the int 1999.
        return TypeConversionUtil.stringToInteger(yearText.replace(getString(com.jallalor.trimo.R.string.nian), ""));
    }

    /**
     * Builds twelve month labels, keeps index i minus 1 for month i, and selects selectedMonth or,
     * failing that, DateUtil's getMonth(). The fallback label is getMonth() plus 1 and the
     * fallback index is getMonth().
     */
    public final int setupMonthWheel() {
        monthOptions.clear();
        int selectedIndex = -1;
        for (int i = 1; i <= 12; i++) {
            monthOptions.add(i + getString(com.jallalor.trimo.R.string.yue));
            if ((i + getString(com.jallalor.trimo.R.string.yue)).equals(selectedMonth)) {
                selectedIndex = i - 1;
            }
        }

        monthWheel.setCyclic(false);
        monthWheel.setIsOptions(true);
        monthWheel.setVisibleItems(7);
        monthWheel.setAdapter(new ArrayWheelAdapter<>(monthOptions));
        // A month change also rebuilds the day wheel before storing the label and rebuilding
        // birthday.
        monthWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {

                refreshPersonality(LoginActivity.this);
                setMonthText(LoginActivity.this, (String) getMonthOptions(LoginActivity.this).get(index));
                refreshBirthday(LoginActivity.this);
            }
        });
        int minMonth = DateUtil.getInstance().getMonth();
        if (!TextUtils.isEmpty(selectedMonth)) {
            monthText = selectedMonth;
        } else {
            monthText = minMonth + 1 + getString(com.jallalor.trimo.R.string.yue);
        }
        if (selectedIndex == -1) {
            selectedIndex = minMonth;
        }
        monthWheel.setCurrentItem(selectedIndex);

        // zero-based month
        return TypeConversionUtil.stringToInteger(monthText.replace(getString(com.jallalor.trimo.R.string.yue), "")) - 1;
    }

    /**
     * mMonth is 0-based, hence the plus 1 for getDays. The wheel selects selectedDay when it
     * matches, or today's day number as an index minus 1.
     */
    public final void setupDayWheel(int mYear, int mMonth) {

        dayList.clear();
        int maxDays = DateUtil.getInstance().getDays(mYear, mMonth + 1);
        int selectedIndex = -1;
        for (int i = 1; i <= maxDays; i++) {
            dayList.add(i + getString(com.jallalor.trimo.R.string.ri));
            if ((i + getString(com.jallalor.trimo.R.string.ri)).equals(selectedDay)) {
                selectedIndex = i - 1;
            }
        }
        dayWheel.setCyclic(false);
        dayWheel.setIsOptions(true);
        dayWheel.setVisibleItems(7);
        dayWheel.setAdapter(new ArrayWheelAdapter<>(dayList));
        // A day change needs no length update; it only stores the label and rebuilds birthday.
        dayWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {

                setDayText(LoginActivity.this, (String) getDayList(LoginActivity.this).get(index));
                refreshBirthday(LoginActivity.this);
            }
        });
        int minDay = DateUtil.getInstance().getDay();
        if (!TextUtils.isEmpty(selectedDay)) {
            dayText = selectedDay;
        } else {
            dayText = minDay + getString(com.jallalor.trimo.R.string.ri);
        }
        if (selectedIndex == -1) {
            selectedIndex = minDay - 1;
        }
        dayWheel.setCurrentItem(selectedIndex);


    }

    /**
     * Starts the key-hash thread, creates callbackManager and registers the Facebook callback.
     * Success continues through requestFacebookProfile, cancel clears WebView cookies, and an
     * error has no effect on the screen.
     */
    public final void registerFacebookCallback() {
        runInBackground();
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                if (loginResult != null) {
                    L.e("LoginActivityTag", "facebook登录成功！" + loginResult.toString());
                    handleFacebookLoginResult(LoginActivity.this, loginResult);
                }
            }

            @Override
            public void onCancel() {
                L.e("LoginActivityTag", "facebook登录取消！");

                // Cookies are cleared and synced through CookieSyncManager and CookieManager.
                CookieSyncManager.createInstance(LoginActivity.this);
                CookieManager.getInstance().removeAllCookie();
                CookieSyncManager.getInstance().sync();
            }

            @Override
            public void onError(FacebookException e) {
                if (e != null) {
                    L.e("LoginActivityTag", "facebook登录失败！" + e.toString());
                }
            }
        });
    }

    /**
     * Requests the account id, profile, e-mail and an ID token for the web client id in resources.
     * handleGoogleSignInResult sends that ID token to the backend.
     */
    public final void configureGoogleSignIn() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestId()
                .requestProfile()
                .requestIdToken(getString(com.jallalor.trimo.R.string.default_web_client_id))
                .requestEmail()
                .build();

        googleSignInClient = GoogleSignIn.getClient(this, gso);
    }

    /**
     * Sent with sex and country; it is blanked for any country other than "MY".
     */
    public String regionCode = "";
    public ImageView eyeIcon;
    public EditText mailEdit;
    public EditText mailPasswordEdit;
    public ImageView mailEyeIcon;
    public ImageView agreementCheck;
    public View mailLoginButton;
    public Drawable checkedIcon;
    public Drawable uncheckedIcon;
    public View chooseCountryButton;
    public TextView loginTipText;
    /**
     * Bundle passed to initData, kept for later use.
     */
    public Bundle savedState;

    /**
     * Lets the keyboard push the layout up and, where supported, gives the navigation bar a white
     * color with dark icons.
     */
    @Override
    public void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this)
                .keyboardEnable(true);
        if (ImmersionBar.isSupportNavigationIconDark()) {
            mImmersionBar.navigationBarColor(R.color.white);
            mImmersionBar.navigationBarDarkIcon(true);
        }
        mImmersionBar.init();
    }

    /**
     * Creates the API repository and ties it to the lifecycle, then reads the intent extras, gets
     * the two managers, registers for EventBus and sets up the Facebook callback.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        savedState = savedInstanceState;

        apiService = new AppApiRepository();
        getLifecycle().addObserver(apiService);

        readIntentExtras(getIntent());

        this.otherManager = OtherManager.getInstance(this);
        this.sharedManager = SharedManager.getInstance(this);
        EventBusUtils.register(this);
        registerFacebookCallback();
    }

    public final void initViews() {
        // Every edit in the four login fields rechecks both login buttons.
        TextWatcher et_listener = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                refreshLoginButton(LoginActivity.this);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };


        findViewById(R.id.iv_go_back).setOnClickListener(this);
        TextView welcomeText = findViewById(R.id.tv_welcome_trimo);
        phoneEdit = findViewById(R.id.edit_phone);
        phoneEdit.addTextChangedListener(et_listener);
        passwordEdit = findViewById(R.id.edit_pwd);
        passwordEdit.addTextChangedListener(et_listener);
        chooseCountryButton = findViewById(R.id.btn_choose_country);
        chooseCountryButton.setOnClickListener(this);
        loginButton = findViewById(R.id.btn_login);
        loginButton.setOnClickListener(this);
        eyeIcon = findViewById(R.id.iv_login_eye);
        eyeIcon.setOnClickListener(this);
        findViewById(R.id.btn_register).setOnClickListener(this);
        findViewById(R.id.btn_registerex).setOnClickListener(this);
        findViewById(R.id.btn_forget_pwd).setOnClickListener(this);
        countryCodeText = findViewById(R.id.country_code);
        findViewById(R.id.iv_go_back_mail).setOnClickListener(this);
        mailEdit = findViewById(R.id.edit_mail);
        mailEdit.addTextChangedListener(et_listener);
        mailPasswordEdit = findViewById(R.id.edit_pwd_mail);
        mailPasswordEdit.addTextChangedListener(et_listener);
        mailEyeIcon = findViewById(R.id.iv_login_mail_eye);
        mailEyeIcon.setOnClickListener(this);
        findViewById(R.id.btn_forget_pwd_mail).setOnClickListener(this);
        mailLoginButton = findViewById(R.id.tv_login_mail);
        mailLoginButton.setOnClickListener(this);
        findViewById(R.id.btn_registerex_mail).setOnClickListener(this);
        checkedIcon = ContextCompat.getDrawable(mContext, R.mipmap.ic_login_xuan2);
        uncheckedIcon = ContextCompat.getDrawable(mContext, R.mipmap.ic_login_xuan1);
        agreementCheck = findViewById(R.id.btn_login_check);
        agreementCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement checkbox flips agreedToTerms and redraws its icon.
                LoginActivity.setAgreementChecked(LoginActivity.this, !LoginActivity.isAgreementChecked(LoginActivity.this));
                LoginActivity.refreshCountries(LoginActivity.this);
            }
        });
        loginTipText = findViewById(R.id.login_tip);
        this.buildAgreementText();

        phoneEdit.setTypeface(Typeface.DEFAULT);
        passwordEdit.setTypeface(Typeface.DEFAULT);


    }

    /**
     * Shows the language list vertically. The adapter is kept in languageAdapter, where the switch
     * button checks whether it has data.
     */
    public final void
    initLanguageList(RecyclerView recycler, List<LanguageBean> langs, String selectCode) {
        recycler.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        final CommonAdapter<LanguageBean> adapter = new LanguageListAdapter(this,
                mContext,
                R.layout.layout_lang_item, langs,
                selectCode, langs);
        recycler.setAdapter(languageAdapter = adapter);
    }

    /**
     * Tags wrap in rows through the flexbox manager. The adapter renders attrTags, and taps toggle
     * selection up to the limit.
     */
    public final void
    initAttrTagList() {
        FlexboxLayoutManager flm = new FlexboxLayoutManager(mContext);
        flm.setFlexDirection(FlexDirection.ROW);
        flm.setFlexWrap(FlexWrap.WRAP);
        flm.setAlignItems(AlignItems.STRETCH);
        flm.setAutoMeasureEnabled(true);
        attrTagRecycler.setLayoutManager(flm);
        attrTagRecycler.setClipToPadding(false);
        final CommonAdapter<TagEntity> adapter = attrTagAdapter = new CommonAdapter<TagEntity>(mContext, R.layout.layout_login_attr_tag_item, attrTags) {
            // Selects or deselects a tag, allowing at most 8 selected
            void toggleSelect(final TagEntity entity, final View v) {
                if (entity.isbSelect()) {
                    LoginActivity.setAttrTagCount(LoginActivity.this, LoginActivity.getAttrTagCount(LoginActivity.this) - 1);
                    entity.setbSelect(false);
                } else {
                    // Selection stops at 8; a ninth tap shows the limit toast and changes nothing.
                    if (LoginActivity.getAttrTagCount(LoginActivity.this) < 8) {
                        LoginActivity.setAttrTagCount(LoginActivity.this, LoginActivity.getAttrTagCount(LoginActivity.this) + 1);
                        entity.setbSelect(true);
                    } else
                        LoginActivity.showAttrLimitToast(LoginActivity.this, getString(R.string.a_maximum_of_three_labels_can_be_selected, "8"));
                }
                // The personality submit button is enabled only while at least one tag is selected.
                LoginActivity.this.personalityTagText.setEnabled(LoginActivity.getAttrTagCount(LoginActivity.this) > 0);
                refreshPersonalityTags(LoginActivity.this);
            }

            @Override
            public void convert(ViewHolder holder, final TagEntity bean, int position) {
                holder.setText(R.id.tv_name, SaveJsonUtil.getTagName(bean));
                if (bean.isbSelect()) {
                    holder.setTextColor(R.id.tv_name, ContextCompat.getColor(mContext, R.color.white));
                    holder.setBackgroundRes(R.id.tv_name, R.drawable.shape_c2a38f_100radius_bg);
                } else {
                    holder.setTextColor(R.id.tv_name, ContextCompat.getColor(mContext, R.color.color_c2a38f));
                    holder.setBackgroundRes(R.id.tv_name, R.drawable.shape_ffffff_100radius_bg);
                }
                // Each bound row toggles its own entity, so selection lives on the TagEntity
                // objects and survives rebinding.
                holder.setOnClickListener(R.id.tv_name, v -> toggleSelect(bean, v));
            }
        };
        attrTagRecycler.setAdapter(adapter);
    }

    /**
     * Same layout as the personality list, but over otherTags and with a limit of 4.
     */
    public final void
    initOtherTagList() {
        FlexboxLayoutManager flm = new FlexboxLayoutManager(mContext);
        flm.setFlexDirection(FlexDirection.ROW);
        flm.setFlexWrap(FlexWrap.WRAP);
        flm.setAlignItems(AlignItems.STRETCH);
        flm.setAutoMeasureEnabled(true);
        otherTagRecycler.setLayoutManager(flm);
        otherTagRecycler.setClipToPadding(false);
        final CommonAdapter<TagEntity> adapter = otherTagAdapter = new CommonAdapter<TagEntity>(mContext, R.layout.layout_login_attr_tag_item, otherTags) {
            // Selects or deselects a tag, allowing at most 4 selected
            void toggleSelect(final TagEntity entity, final View v) {
                if (entity.isbSelect()) {
                    LoginActivity.setOtherTagCount(LoginActivity.this, LoginActivity.getOtherTagCount(LoginActivity.this) - 1);
                    entity.setbSelect(false);
                } else {
                    // Selection stops at 4; a fifth tap only shows the limit toast.
                    if (LoginActivity.getOtherTagCount(LoginActivity.this) < 4) {
                        LoginActivity.setOtherTagCount(LoginActivity.this, LoginActivity.getOtherTagCount(LoginActivity.this) + 1);
                        entity.setbSelect(true);
                    } else
                        LoginActivity.showOtherLimitToast(LoginActivity.this, getString(R.string.a_maximum_of_three_labels_can_be_selected, "4"));
                }
                // The tag submit button is enabled only while at least one tag is selected.
                LoginActivity.this.tagText.setEnabled(LoginActivity.getOtherTagCount(LoginActivity.this) > 0);
                refreshUserProfile(LoginActivity.this);
            }

            @Override
            public void convert(ViewHolder holder, final TagEntity bean, int position) {
                holder.setText(R.id.tv_name, SaveJsonUtil.getTagName(bean));
                if (bean.isbSelect()) {
                    holder.setTextColor(R.id.tv_name, ContextCompat.getColor(mContext, R.color.white));
                    holder.setBackgroundRes(R.id.tv_name, R.drawable.shape_c2a38f_100radius_bg);
                } else {
                    holder.setTextColor(R.id.tv_name, ContextCompat.getColor(mContext, R.color.color_c2a38f));
                    holder.setBackgroundRes(R.id.tv_name, R.drawable.shape_ffffff_100radius_bg);
                }
                holder.setOnClickListener(R.id.tv_name, v -> toggleSelect(bean, v));
            }
        };
        otherTagRecycler.setAdapter(adapter);
    }

    /**
     * Resets upload progress and builds the OSS client from the three STS credential strings, with
     * 15 s connection and socket timeouts, up to 5 concurrent requests and 2 retries. The endpoint
     * comes from AliOssUtil.
     */
    public final void initOssClient(String accessKeyId, String accessKeySecret, String accessToken) {
        this.uploadIndex = 0;
        this.uploadedUrls.clear();
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, accessKeySecret, accessToken);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15000);
        conf.setSocketTimeout(15000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);
        this.ossClient = new OSSClient(getApplicationContext(), AliOssUtil.getOSSEndPoint(), credentialProvider, conf);
    }

    /**
     * Reads the stored unlock time. A positive value shows the notice with the formatted unlock
     * time. -1 shows it without a time, with the account text for code 11 and the device text
     * otherwise. Zero or other negatives hide it.
     */
    public final void
    updateLockNotice(int lockMessageId) {
        long unlockTime = sharedManager.getUnLockTime();//解禁时间
        if (unlockTime > 0L) {
            CommonHelper.setViewVisibility(lockStatusLayout, View.VISIBLE);
            CommonHelper.setViewVisibility(freezeTimeText, View.VISIBLE);
            lockTipView.setText(mContext.getString(R.string.user_violation_system_unlock_contact_customer_service));
            freezeTimeText.setText(mContext.getString(R.string.unfreezing_time, DateUtil.getDateToString(unlockTime)));
        } else if (unlockTime == -1L) {
            CommonHelper.setViewVisibility(lockStatusLayout, View.VISIBLE);
            CommonHelper.setViewVisibility(freezeTimeText, View.GONE);
            lockTipView.setText(mContext.getString((lockMessageId == 11)
                    ? R.string.the_account_abnormality_contact_customer_service
                    : R.string.the_device_abnormality_contact_customer_service));
        } else {
            CommonHelper.setViewVisibility(lockStatusLayout, View.GONE);
        }
    }

    /**
     * For each signing certificate of the package, computes a SHA digest and Base64-encodes it;
     * any exception is caught.
     */
    public final void
    printKeyHash() {
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(
                    "com.jallalor.trimo",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : packageInfo.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                L.e("LoginActivityTag" + " KeyHash = " + Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Submits sex and country. An empty countryCode is first filled from a stored list with
     * exactly one entry. If it is still empty, a message is shown and goBack runs 500 ms later. A
     * true status stores sex, country and chat languages, sends the gender event, stores the
     * region JSON and calls restoreUserState.
     */
    public final void submitSexCountry() {
        if (TextUtils.isEmpty(countryCode) && sharedManager != null && countries != null) {
            if (countries.size() == 0) {
                countries.clear();
                countries.addAll(sharedManager.getCountries());
            }
            if (countries.size() == 1) {
                countryCode = countries.get(0).getCode();
            }
        }
        if (TextUtils.isEmpty(countryCode)) {
            showToast("数据异常，请重新登录");
            contentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    reloadLoginPage(LoginActivity.this);
                }
            }, 500);
            return;
        }
        // only Malaysia submits a region code
        if (("MY").equalsIgnoreCase(countryCode)) {

        } else {
            regionCode = "";
        }
        apiService.initSexCountry2(sex, countryCode, regionCode, new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> data) {
                LoginActivity.setSubmitting(LoginActivity.this, false);
                if (data.isStatu()) {
                    LoginActivity.getSharedManager(LoginActivity.this).setUserSex(LoginActivity.getSexValue(LoginActivity.this));
                    LoginActivity.getSharedManager(LoginActivity.this).setCountry(LoginActivity.getCountryCode(LoginActivity.this));
                    LoginActivity.getSharedManager(LoginActivity.this).setSelectLanguage(LoginActivity.getSelectLanguage(LoginActivity.this));

                    AdjustUtil.addGenderEvent(LoginActivity.getAdjustContext(LoginActivity.this), LoginActivity.getSexValue(LoginActivity.this));
                    if (LoginActivity.getBelongingRegion(LoginActivity.this) != null) {
                        try {
                            // A failure to serialize the region is caught, and the flow goes on
                            // without it.
                            String belongingRegionJson = GsonUtils.toJson(LoginActivity.getBelongingRegion(LoginActivity.this));
                            LoginActivity.getSharedManager(LoginActivity.this).setSaveBelongingRegion(belongingRegionJson);
                        } catch (Exception e) {

                        }
                    }
                    navigateAfterLogin(LoginActivity.this);
                }
            }

            @Override
            public void onError(ApiException e) {
                LoginActivity.setSubmitting(LoginActivity.this, false);
                LoginActivity.this.dissprogressDialog();
                LoginActivity.showErrorMessage(LoginActivity.this, e.getDisplayMessage());
            }
        });
    }

    /**
     * The first call loads the languages from the server; later calls render the cached list.
     */
    public final void showLanguages() {
        if (languages.isEmpty()) loadLanguages(false);
        else updateLanguageList();
    }
    /**
     * Time of the last Back press that only showed the toast; a second press within 2.5 s exits.
     */
    public long lastBackPressTime;
    public View secondDivider;
    

    /**
     * Sizes the four status-bar spacers to the bar height, finds the page containers, and wires
     * the entry-page login buttons. It then runs the set-up methods in order.
     */
    @Override
    public void initView() {

        View statusBar = findViewById(R.id.statusBar);
        View statusBarRight = findViewById(R.id.statusBarRight);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        params.height = ImmersionBar.getStatusBarHeight(this);

        statusBar.setLayoutParams(params); // 这样就能动态设置状态栏高度
        statusBarRight.setLayoutParams(params); // 这样就能动态设置状态栏高度


        View statusBarMail = findViewById(R.id.statusBar_mail);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.height = ImmersionBar.getStatusBarHeight(this);

        statusBarMail.setLayoutParams(params2); // 这样就能动态设置状态栏高度


        View statusBarEx = findViewById(R.id.statusBarEx);
        FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        params3.height = ImmersionBar.getStatusBarHeight(this);

        statusBarEx.setLayoutParams(params3); // 这样就能动态设置状态栏高度

        otherLoginWayLayout = (LinearLayout) findViewById(R.id.ll_other_login_way);
        // When otherManager.getIsProductionOfflineApi() is true, the third-party row is INVISIBLE
        // and keeps its space.
        if(otherManager.getIsProductionOfflineApi()){
            CommonHelper.setViewVisibility(otherLoginWayLayout, View.INVISIBLE);
        }else{
            CommonHelper.setViewVisibility(otherLoginWayLayout, View.VISIBLE);
        }

        findViewById(R.id.iv_go_backex).setOnClickListener(this);
        contentView = findViewById(R.id.fl_login_homepage);
        videoView = findViewById(R.id.video_view);
        contentView2 = findViewById(R.id.fl_login);
        mailView = findViewById(R.id.fl_mail);
        attrView = findViewById(R.id.ll_attr);
        avatarNicknameSexView = findViewById(R.id.ll_avatar_nickname_sex);
        secondDivider = findViewById(R.id.ll_sex);

        // 头像
        avatarView = findViewById(R.id.ll_avatar);
        // 昵称
        nicknameView = findViewById(R.id.ll_nickname);
        // 生日
        birthdayView = findViewById(R.id.ll_birthday);
        // 个性签名
        personalityTagView = findViewById(R.id.ll_gexing_tag);
        // 标签
        tagView = findViewById(R.id.ll_tag);

        findViewById(R.id.ll_phone_login).setOnClickListener(this);
        findViewById(R.id.fl_tourist_login).setOnClickListener(this);
        findViewById(R.id.btn_login_wx).setOnClickListener(this);
        findViewById(R.id.btn_login_google).setOnClickListener(this);
        findViewById(R.id.btn_login_fb).setOnClickListener(this);
        findViewById(R.id.btn_login_twitter).setOnClickListener(this);
        findViewById(R.id.btn_login_instagram).setOnClickListener(this);
        findViewById(R.id.btn_login_mail).setOnClickListener(this);
        findViewById(R.id.btn_login_line).setOnClickListener(this);


        // The two view set-up methods must run first, because the methods after them fill and show
        // the views they look up. initLoginState follows fillSavedAccount so that the buttons
        // reflect the filled fields. restoreUserState then shows the first page.
        initViews();
        bindViews();
        ensureLanguagesLoaded();
        refreshCheckIcon();
        fillSavedAccount();
        initLoginState();
        restoreUserState();
        checkOpenInstall();
        // 启动视频播放
        setupVideo();
    }

    /**
     * Serializes both lists on the calling thread, then writes them into the bundle on the UI
     * thread.
     */
    public final void postLocaleData(final Bundle extras) {
        final String cJson = GsonUtils.toJson(this.countries);
        final String lJson = GsonUtils.toJson(this.languages);
        this.runOnUiThread(() -> LoginActivity.applyLocaleData(extras, cJson, lJson));
    }

    // ===================== 视频 =====================
    public final void startVideo() {
        videoView.start();
    }

    /**
     * Registered as the completion listener, so the video starts again 100 ms after each end and
     * loops.
     */
    public final void onVideoPrepared(MediaPlayer player) {
        videoView.postDelayed(() -> startVideo(), 100L);
    }

    /**
     * Stops playback and returns true, which tells MediaPlayer that the error was handled.
     */
    public final boolean onVideoError(MediaPlayer player, int what, int extra) {
        videoView.stopPlayback();
        return true;
    }


    // ===================== LINE =====================

    public final void startLineLogin() {
        try {
            Intent loginIntent = LineLoginApi.getLoginIntent(
                    mContext,
                    SettingUtil.CHANNEL_ID,
                    new LineAuthenticationParams.Builder()
                            .scopes(Arrays.asList(Scope.PROFILE))
                            .build()
            );
            startActivityForResult(loginIntent, 82);
        } catch (Exception e) {
            Log.e("ERROR", e.toString());
        }
    }

    // ===================== Activity Result =====================

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Facebook sees every result first; the Google and LINE codes are then checked.
        super.onActivityResult(requestCode, resultCode, data);
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        // Request 1 goes to the Google handler unless it was canceled with no data; a canceled
        // result that still carries data is handled too.
        if (requestCode == 1 && resultCode != Activity.RESULT_CANCELED) {
            // 回调结果 有授权信息
            handleGoogleSignInResult(GoogleSignIn.getSignedInAccountFromIntent(data));

        } else if (requestCode == 1 && data != null) {

            handleGoogleSignInResult(GoogleSignIn.getSignedInAccountFromIntent(data));

        } else if (requestCode == 82) {
            // On a LINE success, the access token string is shown as a toast. A cancel and other
            // failures end here.
            LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);
            switch (result.getResponseCode()) {
                case SUCCESS: {
                    WKToast.show(result.getLineCredential().getAccessToken().getTokenString());
                    break;
                }
                case CANCEL:
                    Log.e("ERROR", "LINE Login Canceled by user.");
                    break;
                default:
                    Log.e("ERROR", "Login FAILED!");
                    Log.e("ERROR", result.getErrorData().toString());
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // A second press within 2.5 s finishes through super, kills every tracked activity and
        // exits the process; the first press only shows a toast.
        if (System.currentTimeMillis() - lastBackPressTime < 2500L) {
            super.onBackPressed();
            ActivityManager.getInstance().KillApp();
            System.exit(0);
        } else {
            lastBackPressTime = System.currentTimeMillis();
            WKToast.show(this, getString(R.string.press_again_to_exit));
        }
    }
    //个性标签

    public View loginPage;
    /**
     * 2 saves a remote avatar through saveUserAttribute; other values run the full profile submit.
     */
    public static int launchMode = 1;
    public View phoneLoginPage, countryPage, mailLoginPage, profilePage;
    public TextView labelView;
    /**
     * The entry-page login buttons and the register buttons first show an agreement dialog while
     * this is false. Yes records agreement and continues; No does nothing.
     */
    public boolean agreedToTerms = false;

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == com.jallalor.trimo.R.id.iv_go_backex || viewId == com.jallalor.trimo.R.id.iv_go_back || viewId == com.jallalor.trimo.R.id.iv_go_back_mail) {
            // ============================后退=========================
            goBack();
            // ============================后退=========================
        } else if (viewId == com.jallalor.trimo.R.id.btn_register || viewId == com.jallalor.trimo.R.id.btn_registerex || viewId == com.jallalor.trimo.R.id.btn_registerex_mail) {
            // ============================注册界面=========================
            if (!agreedToTerms) {
                // The dialog's Yes records agreement, redraws the checkbox and then runs the same
                // register branch as a tap that already had agreement.
                new CommonDialog(mContext)
                        .setTitle(getString(com.jallalor.trimo.R.string.prompt_description))
                        .setContent(getString(com.jallalor.trimo.R.string.login_check_tip))
                        .setNoTxt(getString(com.jallalor.trimo.R.string.not_yet))
                        .setYesTxt(getString(com.jallalor.trimo.R.string.agree_and_sign_in))
                        .setClickListener(new CommonDialog.OnClickListener() {
                            @Override
                            public void onYesClick() {
                                setAgreedToTerms(LoginActivity.this, true);
                                refreshAgreementView(LoginActivity.this);
                                // ============================注册界面=========================
                                if (view.getId() == com.jallalor.trimo.R.id.btn_registerex) {
                                    // 跳转到-注册
                                    RegisterActivity.launch(registerExContext(LoginActivity.this), 0);
                                } else if (view.getId() == com.jallalor.trimo.R.id.btn_registerex_mail) {
                                    // 跳转到-注册
                                    RegisterActivity.launch(registerExMailContext(LoginActivity.this), 1);
                                } else {
                                    new RegisterBottomDialog(registerDialogContext(LoginActivity.this))
                                            .setListener(new RegisterBottomDialog.RegisterChoiceListener() {
                                                @Override
                                                public void onMailRegisterClick() {
                                                    // 跳转到-邮箱注册
                                                    RegisterActivity.launch(dialogMailRegisterContext(LoginActivity.this), 1);
                                                }

                                                @Override
                                                public void onPhoneRegisterClick() {
                                                    // 跳转到-手机号注册
                                                    RegisterActivity.launch(dialogPhoneRegisterContext(LoginActivity.this), 0);
                                                }
                                            })
                                            .show();
                                }
                                // ============================注册界面=========================
                            }

                            @Override
                            public void onNoClick() {

                            }
                        })
                        .show();
                return;
            }
            // btn_registerex opens phone registration (0), btn_registerex_mail opens mail
            // registration (1), and btn_register lets a bottom dialog choose between them.
            if (view.getId() == com.jallalor.trimo.R.id.btn_registerex) {
                // 跳转到-注册
                RegisterActivity.launch(mContext, 0);
            } else if (view.getId() == com.jallalor.trimo.R.id.btn_registerex_mail) {
                // 跳转到-注册
                RegisterActivity.launch(mContext, 1);
            } else {
                new RegisterBottomDialog(mContext)
                        .setListener(new RegisterBottomDialog.RegisterChoiceListener() {
                            @Override
                            public void onMailRegisterClick() {
                                // 跳转到-邮箱注册
                                RegisterActivity.launch(bottomMailRegisterContext(LoginActivity.this), 1);
                            }

                            @Override
                            public void onPhoneRegisterClick() {
                                // 跳转到-手机号注册
                                RegisterActivity.launch(bottomPhoneRegisterContext(LoginActivity.this), 0);
                            }
                        })
                        .show();
            }
            // ============================注册界面=========================
        } else if (viewId == com.jallalor.trimo.R.id.tv_jump) {
            // ============================跳过=========================
            restoreUserState();
            // ============================跳过=========================
        } else if (viewId == com.jallalor.trimo.R.id.btn_go_to_trimo) {
            // ============================完成登录开启Trimo之旅=========================
            if (avatarUrl.startsWith("http")) {
                // A remote avatar needs no upload. A local path goes through credential fetch and
                // upload before the profile is submitted.
                if (launchMode == 2) {
                    submitAvatar(avatarUrl);
                } else {
                    completeProfile();
                }
            } else {
                // Every attempt fetches fresh STS credentials, then uploads.
                fetchStsCredentials();
            }
            // ============================完成登录开启Trimo之旅=========================
        } else if (viewId == com.jallalor.trimo.R.id.fl_add_avatar || viewId == com.jallalor.trimo.R.id.fl_add_avatar2) {
            // ============================头像相册=========================
            XXPermissions.with(this)
                    .permission(Manifest.permission.CAMERA)
                    .permission(Manifest.permission.READ_MEDIA_IMAGES)
                    .request(new PermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            super.onGranted(permissions, all);
                            if (all) {
                                // 选择图片
                                pickImage(LoginActivity.this);
                            }
                        }
                    });
            // ============================头像相册=========================
        } else if (viewId == com.jallalor.trimo.R.id.tv_avatar) {
            // ============================更新头像=========================
            fetchStsCredentials();
            // ============================更新头像=========================
        } else if (viewId == com.jallalor.trimo.R.id.iv_random_name) {
            // ============================更换随机名字=========================
            showToast("随机名字");
            // ============================更换随机名字=========================
        } else if (viewId == com.jallalor.trimo.R.id.fl_sex) {
            // ============================性别弹窗=========================
            SelectSexDialog dialog = new SelectSexDialog(mContext, sex);
            dialog.setOnSelectListener(new SelectSexDialog.OnSexSelectedListener() {
                @Override
                public void onOkClick(int gender) {
                    // Changing sex clears the chosen country, flag, language row and language
                    // choices, because the country list and the language hint depend on sex.
                    getChosenTags(LoginActivity.this).clear();
                    setCountryCode(LoginActivity.this, "");
                    CommonHelper.setViewVisibility(getCountryFlagView(LoginActivity.this), View.GONE);
                    getCountryTextView(LoginActivity.this).setText("");
                    CommonHelper.setViewVisibility(getCountryExtraView(LoginActivity.this), View.GONE);
                    setGender(LoginActivity.this, gender);
                    updateLanguageCodes(LoginActivity.this, "");
                    getLanguageTextView(LoginActivity.this).setText("");
                    // 0 clears the label. 1 shows the boy label and the preferred-language hint;
                    // any other value shows the girl label and the good-at-languages hint.
                    if (gender == 0) {
                        getSexTextView(LoginActivity.this).setText("");
                    } else if (gender == 1) {
                        getSexTextView(LoginActivity.this).setText(getString(com.jallalor.trimo.R.string.boy));
                        getLanguageTextView(LoginActivity.this).setHint(getString(com.jallalor.trimo.R.string.preferred_chat_language));
                    } else {
                        getLanguageTextView(LoginActivity.this).setHint(getString(com.jallalor.trimo.R.string.good_at_languages));
                        getSexTextView(LoginActivity.this).setText(getString(com.jallalor.trimo.R.string.girl));
                    }
                    refreshProfileState(LoginActivity.this);
                }
            });
            dialog.show();
            // ============================性别弹窗=========================
        } else if (viewId == com.jallalor.trimo.R.id.ll_country) {
            // ============================选择国家弹窗=========================
            if (sex == 0) {
                WKToast.show("您还未选择性别");
                return;
            }
            // 读取国家列表
            if (sharedManager != null && countries.size() == 0) {
                countries.clear();
                countries.addAll(sharedManager.getCountries());
                HashMap<String, String> hashMap = new HashMap<>();
                countries.add(new CountriesBean("MY", mContext.getString(com.jallalor.trimo.R.string.other), "", hashMap));
            }
            List<CountriesBean> showList = new ArrayList<>();
            // For sex 2, entries with code SG and entries without an icon are left out, which also
            // drops the appended "other" entry.
            if (sex == 2) {
                for (CountriesBean bean : countries) {
                    String code = bean.getCode();
                    String icon = bean.getIcon();
                    if (!"SG".equals(code) && !TextUtils.isEmpty(icon)) {
                        showList.add(bean);
                    }
                }
            } else {
                showList.addAll(countries);
            }
            SelectRegionDialog dialog = new SelectRegionDialog(mContext, showList, countryCode);
            dialog.setOnRegionSelectedListener(regionBean -> {
                setSelectedCountry(LoginActivity.this, regionBean);
                // 👉国家选中后需要保存国家ID
                setCountryCode(LoginActivity.this, regionBean.getCode());

                String icon = regionBean.getIcon();
                // The language row appears only for code MY with an icon, so picking the icon-less
                // "other" entry hides it.
                if ("MY".equalsIgnoreCase(getCountryCode(LoginActivity.this)) && !TextUtils.isEmpty(icon)) {
                    CommonHelper.setViewVisibility(getCountryExtraView(LoginActivity.this), View.VISIBLE);
                } else {
                    CommonHelper.setViewVisibility(getCountryExtraView(LoginActivity.this), View.GONE);
                }

                // The case-insensitive map lets a language key such as "EN" match "en" when the
                // name shown is chosen.
                Map<String, String> nameMap = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
                if (regionBean.getNames() != null) {
                    nameMap.putAll(regionBean.getNames());
                }
                String keyLanguage = AppUtil.LanguageCode(languageContext(LoginActivity.this));
                // 国家名称优先使用当前语言
                String name = regionBean.getName();
                if (nameMap.containsKey(keyLanguage)) {
                    name = nameMap.get(keyLanguage);
                }
                if (!TextUtils.isEmpty(icon)) {
                    CommonHelper.setViewVisibility(getCountryFlagView(LoginActivity.this), View.VISIBLE);
                    GlideImageLoad.loadNormalPicture(imageLoadContext(LoginActivity.this),
                            icon,
                            getCountryFlagView(LoginActivity.this));
                } else {
                    CommonHelper.setViewVisibility(getCountryFlagView(LoginActivity.this), View.GONE);
                }
                getCountryTextView(LoginActivity.this).setText(name);
                refreshProfileState(LoginActivity.this);

                dialog.dismiss();
            });
            dialog.show();
            // ============================选择国家弹窗=========================
        } else if (viewId == com.jallalor.trimo.R.id.iv_random_nickname) {
            // ============================更换随机昵称=========================
            randomNickname();
            // ============================更换随机昵称=========================
        } else if (viewId == com.jallalor.trimo.R.id.tv_sex_choose) {
            // ============================选择性别=========================
            chooseSex();
            // ============================选择性别=========================
        } else if (viewId == com.jallalor.trimo.R.id.tv_select_time) {
            // ============================选择日期=========================
            showDatePicker();
            // ============================选择日期=========================
        } else if (viewId == com.jallalor.trimo.R.id.iv_male) {
            // ============================选择男生=========================
            selectGender(1, false);
            // ============================选择男生=========================
        } else if (viewId == com.jallalor.trimo.R.id.iv_female) {
            // ============================选择女生=========================
            selectGender(2, false);
            // ============================选择女生=========================
        } else if (viewId == com.jallalor.trimo.R.id.tv_tag) {
            // ============================保存提交标签=========================
            String tagStr = "";
            // Builds the comma-joined ids of the selected tags: tags 3 and 7 give "3,7", and no
            // selection gives "".
            if (otherTags != null) {
                for (TagEntity item : otherTags) {
                    if (item.isbSelect()) {
                        if (!TextUtils.isEmpty(tagStr)) {
                            tagStr += ",";
                        }
                        tagStr += item.getId();
                    }
                }
            }
            submitTags(tagStr);
            // ============================保存提交标签=========================
        } else if (viewId == com.jallalor.trimo.R.id.tv_birthday) {
            // ============================保存提交生日=========================
            saveBirthday();
            // ============================保存提交生日=========================
        } else if (viewId == com.jallalor.trimo.R.id.tv_gexing_tag) {
            // ============================保存提交个性=========================
            String personality = "";
            if (attrTags != null) {
                for (TagEntity item : attrTags) {
                    if (item.isbSelect()) {
                        if (!TextUtils.isEmpty(personality)) {
                            personality += ",";
                        }
                        personality += item.getId();
                    }
                }
            }
            // Uses the same joining as the tag page and saves the result under "personality".
            submitProfileField("personality", personality);
            // ============================保存提交个性=========================
        } else if (viewId == com.jallalor.trimo.R.id.tv_nickname) {
            // ============================保存提交昵称=========================
            KeyBoardUtil.forceHideSoftKeyboard(mContext, nicknameEdit2);
            submitProfileField("nickname", nicknameEdit2.getText().toString().trim());
            // ============================保存提交昵称=========================
        } else if (viewId == com.jallalor.trimo.R.id.tv_date_pick_confirm) {
            // ============================保存提交生日=========================
            saveBirthday();
            // ============================保存提交生日=========================
        } else if (viewId == com.jallalor.trimo.R.id.ll_lang_bg) {
            // ============================隐藏语言列表=========================
            toggleLanguageList(false);
            // ============================隐藏语言列表=========================
        } else if (viewId == com.jallalor.trimo.R.id.iv_login_eye) {
            // ============================视密码=========================
            if (passwordEdit.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                eyeIcon.setImageResource(com.jallalor.trimo.R.mipmap.icon_eye_close);
                // 隐藏密码
                passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else {
                eyeIcon.setImageResource(com.jallalor.trimo.R.mipmap.icon_eye_open);
                // 显示密码
                passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
            passwordEdit.setSelection(passwordEdit.length());
            // ============================视密码=========================
        } else if (viewId == com.jallalor.trimo.R.id.iv_login_mail_eye) {
            // ============================视邮箱密码=========================
            if (mailPasswordEdit.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                mailEyeIcon.setImageResource(com.jallalor.trimo.R.mipmap.icon_eye_close);
                // 隐藏密码
                mailPasswordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                mailPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else {
                mailEyeIcon.setImageResource(com.jallalor.trimo.R.mipmap.icon_eye_open);
                // 显示密码
                mailPasswordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                mailPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
            mailPasswordEdit.setSelection(mailPasswordEdit.length());
            // ============================视邮箱密码=========================
        } else if (viewId == com.jallalor.trimo.R.id.btn_choose_country) {
            // ============================切换页面=========================
            showCountryCodePopup(view);
            // ============================切换页面=========================
        } else if (viewId == com.jallalor.trimo.R.id.tv_switch_language) {
            // ============================展示语言列表=========================
            if (languageAdapter != null) {
                if (languageAdapter.getDatas().isEmpty()) {
                    loadLanguages(true);
                } else {
                    if (langLayout != null) toggleLanguageList(langLayout.getVisibility() == View.GONE);
                }
            } else {
                loadLanguages(true);
            }
            // ============================展示语言列表=========================
        } else if (viewId == com.jallalor.trimo.R.id.rtv_contact_customer_service) {
            // ============================联系客服=========================
            AppUtil.chatInWhatsApp(mContext, AppConfig.supportPhone);
            // ============================联系客服=========================
        } else if (viewId == com.jallalor.trimo.R.id.fl_language) {
            // ============================语言选择弹窗=========================
            LanguageSelectDialog languageSelectDialog = new LanguageSelectDialog(mContext, chatLang);
            // Codes are joined with "," and names with "/": codes en and ms named A and B give
            // "en,ms" and "A/B".
            languageSelectDialog.setResultCallback(lists -> {
                getSelectedLanguages(LoginActivity.this).clear();
                getSelectedLanguages(LoginActivity.this).addAll(lists);
                String name = "";
                updateLanguageCodes(LoginActivity.this, "");
                for (SelectLanguageBean item : lists) {
                    if (TextUtils.isEmpty(name)) {
                        updateLanguageCodes(LoginActivity.this, item.getCode());
                        name = item.getName();
                    } else {
                        updateLanguageCodes(LoginActivity.this,
                                getLanguageCodes(LoginActivity.this) + "," + item.getCode());
                        name += "/" + item.getName();
                    }
                }
                getLanguageTextView(LoginActivity.this).setText(name);
                refreshProfileState(LoginActivity.this);
                languageSelectDialog.dismiss();

            });
            languageSelectDialog.show();
            // ============================语言选择弹窗=========================
        } else if (viewId == com.jallalor.trimo.R.id.btn_forget_pwd || viewId == com.jallalor.trimo.R.id.btn_forget_pwd_mail) {
            // ============================找回密码=========================
            ForgetPwdActivity.start(this, viewId == com.jallalor.trimo.R.id.btn_forget_pwd ? 0 : 1);
            // ============================找回密码=========================
        } else if (viewId == com.jallalor.trimo.R.id.fl_moblie) {
            // ============================绑定手机号=========================
            new BindPhoneBottomDialog(mContext)
                    .setApiService(apiService)
                    .setSubmitListener(new BindPhoneBottomDialog.SubmitListener() {
                        @Override
                        public void onSubmit(String phoneNumber, String code, String token) {
                            bindPhone(LoginActivity.this, phoneNumber, code, token);
                        }
                    })
                    .show();
            // ============================绑定手机号=========================
        } else if (viewId == com.jallalor.trimo.R.id.btn_login_mail) {
            // ============================Mail登录=========================
            if (!agreedToTerms) {
                new CommonDialog(mContext)
                        .setTitle(getString(com.jallalor.trimo.R.string.prompt_description))
                        .setContent(getString(com.jallalor.trimo.R.string.login_check_tip))
                        .setNoTxt(getString(com.jallalor.trimo.R.string.not_yet))
                        .setYesTxt(getString(com.jallalor.trimo.R.string.agree_and_sign_in))
                        .setClickListener(new CommonDialog.OnClickListener() {
                            @Override
                            public void onYesClick() {
                                setAgreedToTerms(LoginActivity.this, true);
                                refreshAgreementView(LoginActivity.this);
                                // 邮箱登录
                                if (!TextUtils.isEmpty(getSharedManager(LoginActivity.this).getUserMail())) {
                                    setLoginType(LoginActivity.this, 2);
                                    LoginActivity activity = LoginActivity.this;
                                    switchToPage(activity, getLoginFormPage(activity));
                                } else {
                                    // 跳转到-注册
                                    RegisterActivity.launch(mailRegisterContext(LoginActivity.this), 1);
                                }
                            }

                            @Override
                            public void onNoClick() {

                            }
                        })
                        .show();
                return;
            }
            // 邮箱登录
            if (!TextUtils.isEmpty(sharedManager.getUserMail())) {
                loginType = 2;
                showLoginPage(2);
            } else {
                // 跳转到-注册
                RegisterActivity.launch(mContext, 1);
            }
            // ============================Mail登录=========================
        } else if (viewId == com.jallalor.trimo.R.id.ll_phone_login) {
            // ============================手机号登录=========================
            if (!agreedToTerms) {
                new CommonDialog(mContext)
                        .setTitle(getString(com.jallalor.trimo.R.string.prompt_description))
                        .setContent(getString(com.jallalor.trimo.R.string.login_check_tip))
                        .setNoTxt(getString(com.jallalor.trimo.R.string.not_yet))
                        .setYesTxt(getString(com.jallalor.trimo.R.string.agree_and_sign_in))
                        .setClickListener(new CommonDialog.OnClickListener() {
                            @Override
                            public void onYesClick() {
                                setAgreedToTerms(LoginActivity.this, true);
                                refreshAgreementView(LoginActivity.this);
                                // 手机号
                                if (!TextUtils.isEmpty(getSharedManager(LoginActivity.this).getUser_Account())) {
                                    setLoginType(LoginActivity.this, 1);
                                    LoginActivity activity = LoginActivity.this;
                                    switchToPage(activity, getLoginFormPage(activity));
                                } else {
                                    // 跳转到-注册
                                    RegisterActivity.launch(phoneRegisterContext(LoginActivity.this), 0);
                                }
                            }

                            @Override
                            public void onNoClick() {

                            }
                        })
                        .show();
                return;
            }
            // 手机号
            if (!TextUtils.isEmpty(sharedManager.getUser_Account())) {
                loginType = 1;
                showLoginPage(1);
            } else {
                // 跳转到-注册
                RegisterActivity.launch(mContext, 0);
            }
            // ============================手机号登录=========================
        } else if (viewId == com.jallalor.trimo.R.id.btn_login) {
            // 手机号登录
            loginByPhone();
        } else if (viewId == com.jallalor.trimo.R.id.tv_login_mail) {
            // 邮箱登录
            loginByMail();
        } else if (viewId == com.jallalor.trimo.R.id.fl_tourist_login) {
            // ============================游客登录=========================
            if (!agreedToTerms) {
                new CommonDialog(mContext)
                        .setTitle(getString(com.jallalor.trimo.R.string.prompt_description))
                        .setContent(getString(com.jallalor.trimo.R.string.login_check_tip))
                        .setNoTxt(getString(com.jallalor.trimo.R.string.not_yet))
                        .setYesTxt(getString(com.jallalor.trimo.R.string.agree_and_sign_in))
                        .setClickListener(new CommonDialog.OnClickListener() {
                            @Override
                            public void onYesClick() {
                                setAgreedToTerms(LoginActivity.this, true);
                                refreshAgreementView(LoginActivity.this);
                                // 初始化游客ID
                                String touristToken = getOtherManager(LoginActivity.this).getTouristToken();
                                // The guest token is generated once and stored, so later guest
                                // logins reuse the same one.
                                if (TextUtils.isEmpty(touristToken)) {
                                    touristToken = WKStringUtil.getTouristGUID32();
                                    getOtherManager(LoginActivity.this).setTouristToken(touristToken);
                                }
                                // 游客登录
                                startLogin(LoginActivity.this, 3, touristToken, "");
                            }

                            @Override
                            public void onNoClick() {

                            }
                        })
                        .show();
                return;
            }
            // 游客登录
            String touristToken = otherManager.getTouristToken();
            if (TextUtils.isEmpty(touristToken)) {
                touristToken = WKStringUtil.getTouristGUID32();
                otherManager.setTouristToken(touristToken);
            }
            // Type 3 logs in as a guest with the stored token and an empty open id.
            loginWithAccount(3, touristToken, "");
            // ============================游客登录=========================
        } else if (viewId == com.jallalor.trimo.R.id.btn_login_fb) {
            // ============================Facebook-login-start=========================
            if (!agreedToTerms) {
                new CommonDialog(mContext)
                        .setTitle(getString(com.jallalor.trimo.R.string.prompt_description))
                        .setContent(getString(com.jallalor.trimo.R.string.login_check_tip))
                        .setNoTxt(getString(com.jallalor.trimo.R.string.not_yet))
                        .setYesTxt(getString(com.jallalor.trimo.R.string.agree_and_sign_in))
                        .setClickListener(new CommonDialog.OnClickListener() {
                            @Override
                            public void onYesClick() {
                                // fb登录
                                setAgreedToTerms(LoginActivity.this, true);
                                refreshAgreementView(LoginActivity.this);
                                LoginManager.getInstance().logInWithReadPermissions(LoginActivity.this, Arrays.asList("public_profile,email"));
                            }

                            @Override
                            public void onNoClick() {

                            }
                        })
                        .show();
                return;
            }
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile, email"));
            // ============================Facebook-login-end=========================
        } else if (viewId == com.jallalor.trimo.R.id.btn_login_google) {
            if (!agreedToTerms) {
                new CommonDialog(mContext)
                        .setTitle(getString(com.jallalor.trimo.R.string.prompt_description))
                        .setContent(getString(com.jallalor.trimo.R.string.login_check_tip))
                        .setNoTxt(getString(com.jallalor.trimo.R.string.not_yet))
                        .setYesTxt(getString(com.jallalor.trimo.R.string.agree_and_sign_in))
                        .setClickListener(new CommonDialog.OnClickListener() {
                            @Override
                            public void onYesClick() {
                                // google登录
                                setAgreedToTerms(LoginActivity.this, true);
                                refreshAgreementView(LoginActivity.this);
                                // The Google client is built on first use.
                                if (getGoogleSignInClient(LoginActivity.this) == null) {
                                    initGoogleSignIn(LoginActivity.this);
                                }
                                launchGoogleSignIn(LoginActivity.this);
                            }

                            @Override
                            public void onNoClick() {

                            }
                        })
                        .show();
                return;
            }
            if (googleSignInClient == null) {
                configureGoogleSignIn();
            }
            startGoogleSignIn();
        } else if (viewId == com.jallalor.trimo.R.id.btn_login_line) {
            if (!agreedToTerms) {
                new CommonDialog(mContext)
                        .setTitle(getString(com.jallalor.trimo.R.string.prompt_description))
                        .setContent(getString(com.jallalor.trimo.R.string.login_check_tip))
                        .setNoTxt(getString(com.jallalor.trimo.R.string.not_yet))
                        .setYesTxt(getString(com.jallalor.trimo.R.string.agree_and_sign_in))
                        .setClickListener(new CommonDialog.OnClickListener() {
                            @Override
                            public void onYesClick() {
                                // line登录
                                setAgreedToTerms(LoginActivity.this, true);
                                refreshAgreementView(LoginActivity.this);
                            }

                            @Override
                            public void onNoClick() {

                            }
                        })
                        .show();
                return;
            }
            startLineLogin();
        } else if (viewId == com.jallalor.trimo.R.id.btn_login_wx) {
            if (!agreedToTerms) {
                new CommonDialog(mContext)
                        .setTitle(getString(com.jallalor.trimo.R.string.prompt_description))
                        .setContent(getString(com.jallalor.trimo.R.string.login_check_tip))
                        .setNoTxt(getString(com.jallalor.trimo.R.string.not_yet))
                        .setYesTxt(getString(com.jallalor.trimo.R.string.agree_and_sign_in))
                        .setClickListener(new CommonDialog.OnClickListener() {
                            @Override
                            public void onYesClick() {
                                // wx登录
                                setAgreedToTerms(LoginActivity.this, true);
                                refreshAgreementView(LoginActivity.this);
                            }

                            @Override
                            public void onNoClick() {

                            }
                        })
                        .show();
                return;
            }
        } else if (viewId == com.jallalor.trimo.R.id.btn_login_twitter) {
            if (!agreedToTerms) {
                new CommonDialog(mContext)
                        .setTitle(getString(com.jallalor.trimo.R.string.prompt_description))
                        .setContent(getString(com.jallalor.trimo.R.string.login_check_tip))
                        .setNoTxt(getString(com.jallalor.trimo.R.string.not_yet))
                        .setYesTxt(getString(com.jallalor.trimo.R.string.agree_and_sign_in))
                        .setClickListener(new CommonDialog.OnClickListener() {
                            @Override
                            public void onYesClick() {
                                // X登录
                                setAgreedToTerms(LoginActivity.this, true);
                                refreshAgreementView(LoginActivity.this);
                            }

                            @Override
                            public void onNoClick() {

                            }
                        })
                        .show();
                return;
            }
        } else if (viewId == com.jallalor.trimo.R.id.btn_login_instagram) {
            if (!agreedToTerms) {
                new CommonDialog(mContext)
                        .setTitle(getString(com.jallalor.trimo.R.string.prompt_description))
                        .setContent(getString(com.jallalor.trimo.R.string.login_check_tip))
                        .setNoTxt(getString(com.jallalor.trimo.R.string.not_yet))
                        .setYesTxt(getString(com.jallalor.trimo.R.string.agree_and_sign_in))
                        .setClickListener(new CommonDialog.OnClickListener() {
                            @Override
                            public void onYesClick() {
                                // ins登录
                                setAgreedToTerms(LoginActivity.this, true);
                                refreshAgreementView(LoginActivity.this);
                            }

                            @Override
                            public void onNoClick() {

                            }
                        })
                        .show();
                return;
            }
        }
    }
    public TextView tipView;

    /**
     * Releases the repository observer, the EventBus registration and the video.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getLifecycle().removeObserver(apiService);
        EventBusUtils.unregister(this);
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }

    /**
     * MAIL_REGISTER and REGISTER refill the forms and log in automatically, with editing enabled.
     * TO_LOGIN blanks the token and shows step 0. RESET_PASSWORD clears the stored and typed
     * passwords. NOTICE_UPDATE_PAGE rebuilds this screen only when it exists and is not on top.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent event) {
        switch (event.getCode()) {
            case EventBusConfig.MAIL_REGISTER:
                loginState = 2;
                autoLoginPending = true;
                fillSavedAccount();
                loginByMail();
                break;
            case EventBusConfig.REGISTER:
                loginState = 2;
                autoLoginPending = true;
                fillSavedAccount();
                String acCode = sharedManager.getUserAreaCode();
                if (!TextUtils.isEmpty(acCode)) {
                    // The registered area code replaces the preset, so loginByPhone builds the
                    // number with it.
                    areaCode = acCode;
                    countryCodeText.setText(acCode);
                }
                loginByPhone();
                break;
            case EventBusConfig.TO_LOGIN:
                sharedManager.setUser_Access_Token("");
                loginType = 0;
                switchLoginType(0);
                break;
            case EventBusConfig.RESET_PASSWORD:
                sharedManager.setUser_Access_Token("");
                sharedManager.setUser_PWD("");
                passwordEdit.setText("");
                mailPasswordEdit.setText("");
                break;
            case EventBusConfig.NOTICE_UPDATE_PAGE:
                boolean isExis = ActivityManager.getInstance().isExistActivity(LoginActivity.class);
                Activity top = ActivityManager.getInstance().getTopActivity();
                if (isExis && !(top instanceof LoginActivity)) {
                    recreate();
                }
                break;
            default:
                break;
        }
    }

    /**
     * A reused instance re-reads the new extras and shows the step they ask for.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        readIntentExtras(intent);
        switchLoginType(loginType);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.pause();
        }
    }

    /**
     * Records a page view with id 1 and resumes the looping video if it has stopped.
     */
    @Override
    public void onResume() {
        super.onResume();
        AdjustUtil.addPageScanEvent(mContext, 1);
        if (videoView != null && !videoView.isPlaying()) {
            videoView.start();
        }
    }

    /**
     * Writes the keys readIntentExtras and bindViews read: isSelectLang, account, pwd, country and
     * langList as JSON, countryCode, sex, type and isLogin.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isSelectLang", isLangSelected);
        outState.putString("account", account);
        outState.putString("pwd", password);
        applyLocaleData(outState, GsonUtils.toJson(countries), GsonUtils.toJson(languages));
        outState.putString("countryCode", countryCode);
        outState.putInt("sex", sex2);
        outState.putInt("type", loginType);
        outState.putInt("isLogin", loginState);
    }

    /**
     * Mail login. Emulators are refused with a toast, a login already in flight is ignored, and
     * empty fields get a toast and focus. The area code is sent empty. A true status with data
     * stores the session and profile and continues to restoreUserState. Codes 10, 11 and 12 show
     * the lock notice on step 0; anything else shows the server's message.
     */
    public final void loginByMail() {
        if (CheckSimulator.isEmulator(mContext) || CheckSimulator.isSimulator(mContext)) {
            showToast(getString(R.string.txt_cannot_login_please_use_phone));
            return;
        }
        if (loggingIn) {
            return;
        }
        KeyBoardUtil.forceHideSoftKeyboard(mContext, mailEdit);
        final String account = mailEdit.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            showToast(R.string.please_input_mail);
            mailEdit.requestFocus();
            return;
        }
        final String password = mailPasswordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            showToast(R.string.login_input_pwd);
            mailPasswordEdit.requestFocus();
            return;
        }
        loggingIn = true;
        showLoadingProgressDialog();

        apiService.login("", account, password, ApiDispatcher.getDeviceInfo(), new AppApiRepository.ResultCallback<BaseBean<UserBean>>() {
            @Override
            public void onSuccess(BaseBean<UserBean> result) {
                dissprogressDialog();
                if (result.isStatu()&&result.getData()!=null) {
                    if (!TextUtils.isEmpty(result.getData().getGameUrl())) {
                        getOtherManager(LoginActivity.this).setGameUrl(result.getData().getGameUrl());
                    }
                    if (!TextUtils.isEmpty(result.getData().getGameWheelUrl())) {
                        getOtherManager(LoginActivity.this).setWheelGameUrl(result.getData().getGameWheelUrl());
                    }
                    if (!TextUtils.isEmpty(result.getData().getOpentime())) {
                        getSharedManager(LoginActivity.this).setOpentime(result.getData().getOpentime());
                    }
                    getSharedManager(LoginActivity.this).setUser_Id(String.valueOf(result.getData().getUid()));
                    getSharedManager(LoginActivity.this).setUser_Access_Token(result.getData().getToken());
                    getSharedManager(LoginActivity.this).setRong_Token(result.getData().getRongyunToken());
                    getSharedManager(LoginActivity.this).setUserMail(account);
                    getSharedManager(LoginActivity.this).setUser_PWD(password);
                    // Login type 1 marks a mail session; phone uses 0, third-party 2 and guest 3.
                    getSharedManager(LoginActivity.this).setUserLoginType(1);
                    getSharedManager(LoginActivity.this).setUserAreaCode("");
                    if (result.getData().getInfo()!=null) {
                        String email=result.getData().getInfo().getEmail();
                        String phone=result.getData().getInfo().getPhone();
                        // Bound when the account has an e-mail or a phone; both empty means
                        // unbound.
                        if (TextUtils.isEmpty(email)&&TextUtils.isEmpty(phone)){
                            setIsBind(LoginActivity.this, false);
                        }else{
                            setIsBind(LoginActivity.this, true);
                        }
                        getSharedManager(LoginActivity.this).setIsBind(getIsBind(LoginActivity.this));
                    }
                    UserInfoDataUtil.saveUserInfoData(getMailUserInfoContext(LoginActivity.this), result.getData().getInfo());
                    if (result.getData().getMaterial() != null) {
                        getSharedManager(LoginActivity.this).setUserMyPersonality(result.getData().getMaterial().getPersonality());
                    } else {
                        getSharedManager(LoginActivity.this).setUserMyPersonality("");
                    }
                    // Label ids are joined with commas, for example "2,5"; no labels store "".
                    if (result.getData().getLables() != null && result.getData().getLables().size() > 0) {
                        String shapes = "";
                        for (LablesBean mm : result.getData().getLables()) {
                            if (!TextUtils.isEmpty(shapes)) {
                                shapes += ",";
                            }
                            shapes += mm.getLabelid();
                        }
                        getSharedManager(LoginActivity.this).setUserMyShape(shapes);
                    } else {
                        getSharedManager(LoginActivity.this).setUserMyShape("");
                    }
                    if (result.getData().getCountries() != null) {
                        getCountryCodeItemList(LoginActivity.this).clear();
                        getCountryCodeItemList(LoginActivity.this).addAll(result.getData().getCountries());
                        getSharedManager(LoginActivity.this).setCountries(getCountryCodeItemList(LoginActivity.this));
                        // One country is chosen automatically and its row hidden; several show the
                        // row with no choice; zero hide the row.
                        if (getCountryCodeItemList(LoginActivity.this).size() == 1) {
                            String icon = ((CountriesBean) getCountryCodeItemList(LoginActivity.this).get(0)).getIcon();
                            if (!TextUtils.isEmpty(icon)) {
                                CommonHelper.setViewVisibility(getCountryIcon(LoginActivity.this), View.VISIBLE);
                                GlideImageLoad.loadNormalPicture(getMailIconContext(LoginActivity.this), icon,
                                        getCountryIcon(LoginActivity.this));
                            } else {
                                CommonHelper.setViewVisibility(getCountryIcon(LoginActivity.this), View.GONE);
                            }
                            setSelectedCountryCode(LoginActivity.this,
                                    ((CountriesBean) getCountryCodeItemList(LoginActivity.this).get(0)).getCode());
                            getVerifyCodeView(LoginActivity.this)
                                    .setText(((CountriesBean) getCountryCodeItemList(LoginActivity.this).get(0)).getName());
                            getCountryCodeLayout(LoginActivity.this).setVisibility(View.GONE);
                        } else if (getCountryCodeItemList(LoginActivity.this).size()>1){
                            getVerifyCodeView(LoginActivity.this).setText("");
                            CommonHelper.setViewVisibility(getCountryIcon(LoginActivity.this), View.GONE);
                            getCountryCodeLayout(LoginActivity.this).setVisibility(View.VISIBLE);
                        }else {
                            getVerifyCodeView(LoginActivity.this).setText("");
                            CommonHelper.setViewVisibility(getCountryIcon(LoginActivity.this), View.GONE);
                            getCountryCodeLayout(LoginActivity.this).setVisibility(View.GONE);
                        }
                    }
                    long unlockTime = result.getData().getUnlock_time();
                    getSharedManager(LoginActivity.this).setUnLockTime(unlockTime);
                    // When the gift pop-up is flagged with props, the flow continues only after it
                    // is dismissed.
                    if (result.getData().getGift_pop() != null && result.getData().getGift_pop().getIs_pop() == 1
                            && result.getData().getGift_pop().getProps() != null) {
                        GiftPackDialog3 giftPackDialog = new GiftPackDialog3(getMailGiftContext(LoginActivity.this),
                                result.getData().getGift_pop().getProps());
                        giftPackDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                enterMain(LoginActivity.this);
                            }
                        });
                        giftPackDialog.show();
                    } else {
                        enterMain(LoginActivity.this);
                    }
                    // The register event is sent once, after a login that followed registration.
                    if (getIsReg(LoginActivity.this)) {
                        setIsReg(LoginActivity.this, false);
                        AdjustUtil.sendRegisterEvent(getMailRegisterContext(LoginActivity.this));
                    }
                } else if (result.getCode() == 10 && result.getData() != null) {
                    // Code 10 stores the unlock time multiplied by 1000, shows the timed notice
                    // and returns to step 0.
                    long unlockTime = result.getData().getUnlock_time() * 1000L;
                    getSharedManager(LoginActivity.this).setUnLockTime(unlockTime);
                    applyLockNotice(LoginActivity.this,0);
                    setStepIndex(LoginActivity.this, 0);
                    applyStep(LoginActivity.this,getCurrentStep(LoginActivity.this));
                } else if (result.getCode() == 11 || result.getCode() == 12) {
                    // Codes 11 and 12 store -1, which makes the notice show without a time and
                    // pick its text by code.
                    getSharedManager(LoginActivity.this).setUnLockTime(-1L);
                    applyLockNotice(LoginActivity.this,result.getCode());
                    setStepIndex(LoginActivity.this, 0);
                    applyStep(LoginActivity.this,getCurrentStep(LoginActivity.this));
                } else {
                    // Refusals (wrong password, unknown account, ...) come with a status and the
                    // server's message.
                    showMailError(LoginActivity.this, result.getMsg());
                }

                try {
                    // The flag is cleared 100 ms after the response, so a tap during that window
                    // is still ignored.
                    getRootLayout(LoginActivity.this).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setLoggingIn(LoginActivity.this, false);
                        }
                    }, 100L);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ApiException e) {
                dissprogressDialog();
                showMailError(LoginActivity.this, e.getDisplayMessage());
                setLoggingIn(LoginActivity.this, false);
            }
        });
    }

    /**
     * Phone login with the same checks and handling as loginByMail. The number sent is the area
     * code without its first character followed by the typed number.
     */
    public final void loginByPhone() {
        if (CheckSimulator.isEmulator(mContext) || CheckSimulator.isSimulator(mContext)) {
            showToast(getString(R.string.txt_cannot_login_please_use_phone));
            return;
        }
        if (loggingIn) {
            return;
        }
        KeyBoardUtil.forceHideSoftKeyboard(mContext, phoneEdit);
        final String account = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            showToast(R.string.login_input_phone);
            phoneEdit.requestFocus();
            return;
        }
        final String password = passwordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            showToast(R.string.login_input_pwd);
            passwordEdit.requestFocus();
            return;
        }
        // "+60" and "123456" give area "60" and phone "60123456".
        final String cAreaCode = areaCode.substring(1);
        final String phone = cAreaCode.concat(account);

        loggingIn = true;
        showLoadingProgressDialog();

        apiService.login(cAreaCode, phone, password, ApiDispatcher.getDeviceInfo(), new AppApiRepository.ResultCallback<BaseBean<UserBean>>() {
            @Override
            public void onSuccess(BaseBean<UserBean> result) {
                dissprogressDialog();
                if (result.isStatu()&&result.getData()!=null) {
                    if (!TextUtils.isEmpty(result.getData().getGameUrl())) {
                        getOtherManager(LoginActivity.this).setGameUrl(result.getData().getGameUrl());
                    }
                    if (!TextUtils.isEmpty(result.getData().getGameWheelUrl())) {
                        getOtherManager(LoginActivity.this).setWheelGameUrl(result.getData().getGameWheelUrl());
                    }
                    if (!TextUtils.isEmpty(result.getData().getOpentime())) {
                        getSharedManager(LoginActivity.this).setOpentime(result.getData().getOpentime());
                    }
                    getSharedManager(LoginActivity.this).setUser_Id(String.valueOf(result.getData().getUid()));
                    getSharedManager(LoginActivity.this).setUser_Access_Token(result.getData().getToken());
                    getSharedManager(LoginActivity.this).setRong_Token(result.getData().getRongyunToken());
                    getSharedManager(LoginActivity.this).setUser_Account(account);
                    getSharedManager(LoginActivity.this).setUser_PWD(password);
                    if (result.getData().getInfo()!=null) {
                        String email=result.getData().getInfo().getEmail();
                        String phone=result.getData().getInfo().getPhone();
                        if (TextUtils.isEmpty(email)&&TextUtils.isEmpty(phone)){
                            setIsBind(LoginActivity.this, false);
                        }else{
                            setIsBind(LoginActivity.this, true);
                        }
                        getSharedManager(LoginActivity.this).setIsBind(getIsBind(LoginActivity.this));
                    }
                    // Login type 0 marks a phone session, and the area code is kept for later
                    // automatic logins.
                    getSharedManager(LoginActivity.this).setUserLoginType(0);
                    getSharedManager(LoginActivity.this).setUserAreaCode(getAreaCode(LoginActivity.this));
                    UserInfoDataUtil.saveUserInfoData(getPhoneUserInfoContext(LoginActivity.this), result.getData().getInfo());
                    if (result.getData().getMaterial() != null) {
                        getSharedManager(LoginActivity.this).setUserMyPersonality(result.getData().getMaterial().getPersonality());
                    } else {
                        getSharedManager(LoginActivity.this).setUserMyPersonality("");
                    }
                    if (result.getData().getLables() != null && !result.getData().getLables().isEmpty()) {
                        String shapes = "";
                        for (LablesBean mm : result.getData().getLables()) {
                            if (!TextUtils.isEmpty(shapes)) {
                                shapes += ",";
                            }
                            shapes += mm.getLabelid();
                        }
                        getSharedManager(LoginActivity.this).setUserMyShape(shapes);
                    } else {
                        getSharedManager(LoginActivity.this).setUserMyShape("");
                    }
                    if (result.getData().getCountries() != null) {
                        getCountryCodeItemList(LoginActivity.this).clear();
                        getCountryCodeItemList(LoginActivity.this).addAll(result.getData().getCountries());
                        getSharedManager(LoginActivity.this).setCountries(getCountryCodeItemList(LoginActivity.this));
                        if (getCountryCodeItemList(LoginActivity.this).size() == 1) {
                            setSelectedCountryCode(LoginActivity.this,
                                    ((CountriesBean) getCountryCodeItemList(LoginActivity.this).get(0)).getCode());
                            String icon = ((CountriesBean) getCountryCodeItemList(LoginActivity.this).get(0)).getIcon();
                            if (!TextUtils.isEmpty(icon)) {
                                CommonHelper.setViewVisibility(getCountryIcon(LoginActivity.this), View.VISIBLE);
                                GlideImageLoad.loadNormalPicture(getPhoneIconContext(LoginActivity.this), icon,
                                        getCountryIcon(LoginActivity.this));
                            } else {
                                CommonHelper.setViewVisibility(getCountryIcon(LoginActivity.this), View.GONE);
                            }
                            getVerifyCodeView(LoginActivity.this)
                                    .setText(((CountriesBean) getCountryCodeItemList(LoginActivity.this).get(0)).getName());
                            getCountryCodeLayout(LoginActivity.this).setVisibility(View.GONE);
                        } else if (getCountryCodeItemList(LoginActivity.this).size()>1){
                            getVerifyCodeView(LoginActivity.this).setText("");
                            CommonHelper.setViewVisibility(getCountryIcon(LoginActivity.this), View.GONE);
                            getCountryCodeLayout(LoginActivity.this).setVisibility(View.VISIBLE);
                        }else {
                            getVerifyCodeView(LoginActivity.this).setText("");
                            CommonHelper.setViewVisibility(getCountryIcon(LoginActivity.this), View.GONE);
                            getCountryCodeLayout(LoginActivity.this).setVisibility(View.GONE);
                        }
                    }
                    long unlockTime = result.getData().getUnlock_time();
                    getSharedManager(LoginActivity.this).setUnLockTime(unlockTime);
                    if (result.getData().getGift_pop() != null && result.getData().getGift_pop().getIs_pop() == 1
                            && result.getData().getGift_pop().getProps() != null) {
                        GiftPackDialog3 giftPackDialog = new GiftPackDialog3(getPhoneGiftContext(LoginActivity.this),
                                result.getData().getGift_pop().getProps());
                        giftPackDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                enterMain(LoginActivity.this);
                            }
                        });
                        giftPackDialog.show();
                    } else {
                        enterMain(LoginActivity.this);
                    }
                    if (getIsReg(LoginActivity.this)) {
                        setIsReg(LoginActivity.this, false);
                        AdjustUtil.sendRegisterEvent(getPhoneRegisterContext(LoginActivity.this));
                    }
                } else if (result.getCode() == 10 && result.getData() != null) {
                    long unlockTime = result.getData().getUnlock_time() * 1000L;
                    getSharedManager(LoginActivity.this).setUnLockTime(unlockTime);
                    applyLockNotice(LoginActivity.this,0);
                    setStepIndex(LoginActivity.this, 0);
                    applyStep(LoginActivity.this,getCurrentStep(LoginActivity.this));
                } else if (result.getCode() == 11 || result.getCode() == 12) {
                    getSharedManager(LoginActivity.this).setUnLockTime(-1L);
                    applyLockNotice(LoginActivity.this,result.getCode());
                    setStepIndex(LoginActivity.this, 0);
                    applyStep(LoginActivity.this,getCurrentStep(LoginActivity.this));
                } else {
                    showPhoneError(LoginActivity.this, result.getMsg());
                }

                try {
                    getRootLayout(LoginActivity.this).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setLoggingIn(LoginActivity.this, false);
                        }
                    }, 100L);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ApiException e) {
                dissprogressDialog();
                showPhoneError(LoginActivity.this, e.getDisplayMessage());
                setLoggingIn(LoginActivity.this, false);
            }
        });
    }
    public TextView titleView;
    public View                    headerView;
    public View                    footerView;


    public String                      thirdPartyName, thirdPartyEmail, thirdPartyAvatar;


    /**
     * Rebinds every row, so selection changes become visible. ArrayIndexOutOfBoundsException is
     * ignored; other exceptions are caught.
     */
    public final void refreshFirstTagAdapter(){
        if(attrTagAdapter == null) { return; }
        try {
            attrTagAdapter.notifyItemRangeChanged(0, attrTagAdapter.getItemCount());
        }catch (ArrayIndexOutOfBoundsException e){

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public final void refreshSecondTagAdapter(){
        if(otherTagAdapter == null) { return; }
        try {
            otherTagAdapter.notifyItemRangeChanged(0, otherTagAdapter.getItemCount());
        }catch (ArrayIndexOutOfBoundsException e){

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Lists are replaced only when their extra is present. Absent string extras become null, which
     * the later TextUtils.isEmpty checks treat as empty. isLogin changes loginState only when
     * present.
     */
    public final void readIntentExtras(Intent intent){
        account = intent.getStringExtra("account");
        password  = intent.getStringExtra("pwd");
        String countriesList = intent.getStringExtra("country");
        if(!TextUtils.isEmpty(countriesList)){
            countries = GsonUtils.getListFromGson(countriesList, CountriesBean.class);
        }
        isLangSelected = intent.getBooleanExtra("isSelectLang", false);
        loginType = intent.getIntExtra("type", 0);
        sex = intent.getIntExtra("sex", 0);
        countryCode = intent.getStringExtra("countryCode");
        String langList = intent.getStringExtra("langList");
        if(!TextUtils.isEmpty(langList)){
            languages = GsonUtils.getListFromGson(langList, LanguageBean.class);
        }
        int isLogin = intent.getIntExtra("isLogin", -1);
        if(isLogin > -1){
            loginState = isLogin;
        }
    }

    public final void setupVideo() {
        // Plays the raw login video through an android.resource URI built from the package name.
        String path = "android.resource://" + getPackageName() + "/" + R.raw.login_video;
        Uri u = Uri.parse(path);
        videoView.setVideoURI(u);
        videoView.setOnCompletionListener(this::onVideoPrepared);
        videoView.setOnErrorListener(this::onVideoError);
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return true;
            }
        });
    }


    /**
     * The background layer is shown with the list, and tapping it hides the list; the arrow icon
     * points up while the list is open.
     */
    public final void showLanguageList(boolean show){
        if(show){
            switchLanguageText.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.mipmap.ic_earth), null, getDrawable(R.mipmap.ic_lang_up), null);
            CommonHelper.setViewVisibility(langLayout, View.VISIBLE);
            CommonHelper.setViewVisibility(langBgLayout, View.VISIBLE);
        }else{
            switchLanguageText.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.mipmap.ic_earth), null, getDrawable(R.mipmap.ic_lang_down), null);
            CommonHelper.setViewVisibility(langLayout, View.GONE);
            CommonHelper.setViewVisibility(langBgLayout, View.GONE);
        }
    }


    // Intentionally left empty.
    public final void onReservedHook(){
    }

    /**
     * Fills the profile form from SharedManager and sets whether it can be edited. loginState 2
     * enables it, 1 disables it, and other values leave it as it is. It finishes by rechecking the
     * submit button.
     */
    public final void updateViewsFromState(){
// set status of view
        if(loginState == 2){
            addAvatarFrame2.setEnabled(true);
            avatarImage.setEnabled(true);
            nicknameEdit.setEnabled(true);
        }else if(loginState == 1){
            addAvatarFrame2.setEnabled(false);
            avatarImage.setEnabled(false);
            nicknameEdit.setEnabled(false);
        }
// set default info for modifying user info
        GlideImageLoad.loadHeadImage(mContext, avatarUrl, avatarImage);
        nicknameEdit.setText(sharedManager.getUserNickName());
        sex = sharedManager.getUserSex();
        if(sex == 0){
            phoneView.setText("");
        }else if(sex == 1){
            phoneView.setText(getString(R.string.boy));
        }else{
            phoneView.setText(getString(R.string.girl));
        }
        // An empty country list is filled from storage before the country row is decided.
        if(countries.size() == 0){
            countries.clear();
            countries.addAll(sharedManager.getCountries());
        }
        if (TextUtils.isEmpty(countryCode)) {
            if (countries != null) {
                // One country is chosen automatically and its row hidden; otherwise the row is
                // shown empty.
                if (countries.size() == 1) {
                    countryCode = countries.get(0).getCode();
                    String icon = countries.get(0).getIcon();
                    if(!TextUtils.isEmpty(icon)) {
                        CommonHelper.setViewVisibility(countryFlag, View.VISIBLE);
                        GlideImageLoad.loadNormalPicture(mContext, icon, countryFlag);
                    }else {
                        CommonHelper.setViewVisibility(countryFlag, View.GONE);
                    }
                    countryNameText.setText(countries.get(0).getName());
                    countryLayout.setVisibility(View.GONE);
                } else {
                    countryNameText.setText("");
                    CommonHelper.setViewVisibility(countryFlag, View.GONE);
                    countryLayout.setVisibility(View.VISIBLE);
                }

            }
        } else {
            if (countries != null) {
                // With a code already chosen, the matching entry supplies the flag and name; no
                // match leaves them as they are.
                for (CountriesBean count : countries) {
                    if (countryCode.equals(count.getCode())) {
                        String icon = count.getIcon();
                        if(!TextUtils.isEmpty(icon)) {
                            CommonHelper.setViewVisibility(countryFlag, View.VISIBLE);
                            GlideImageLoad.loadNormalPicture(mContext, icon, countryFlag);
                        }else {
                            CommonHelper.setViewVisibility(countryFlag, View.GONE);
                        }
                        countryNameText.setText(count.getName());

                    }
                }
            }
        }

        updateSubmitEnabled();

    }


    /**
     * Backend login for third-party and guest accounts: 1 Google, 2 Facebook and 3 guest from the
     * callers above. unionId carries the token and openId the e-mail. It handles the response like
     * loginByPhone, but it stores no password, sends the register event when the server marks the
     * account new, and stores login type 2, or 3 for guests.
     */
    public final void loginWithAccount(int third_party_type, String unionId, String openId)  {

        if(CheckSimulator.isEmulator(mContext) || CheckSimulator.isSimulator(mContext)){
            showToast(getString(R.string.txt_cannot_login_please_use_phone));
            return;
        }
        if (loggingIn)
            return ;

        loggingIn = true;
        showLoadingProgressDialog();
        apiService.thirdPartyLogin(third_party_type, unionId, ApiDispatcher.getDeviceId(), thirdPartyName, thirdPartyAvatar, thirdPartyEmail, openId,
                new AppApiRepository.ResultCallback<BaseBean<UserBean>>(){
                    @Override
                    public void onSuccess( BaseBean<UserBean> response) {
                        dissprogressDialog();
                        if(response.isStatu() && response.getData() != null){
                            sharedManager.setLoginType(response.getData().getType());
                            if(!TextUtils.isEmpty(response.getData().getGameUrl())){
                                otherManager.setGameUrl(response.getData().getGameUrl());
                            }

                            if(!TextUtils.isEmpty(response.getData().getGameWheelUrl())){
                                otherManager.setWheelGameUrl(response.getData().getGameWheelUrl());
                            }
                            if(!TextUtils.isEmpty(response.getData().getOpentime())){
                                sharedManager.setOpentime(response.getData().getOpentime());
                            }
                            // Registration is reported here from the server's new-account flag
                            // instead of autoLoginPending.
                            if(response.getData().isIs_new()){
                                AdjustUtil.sendRegisterEvent(getAdjustContext(LoginActivity.this));
                            }
                            sharedManager.setUser_Id(String.valueOf(response.getData().getUid()));
                            sharedManager.setUser_Access_Token(response.getData().getToken());
                            sharedManager.setRong_Token(response.getData().getRongyunToken());
                            sharedManager.setUser_PWD("");
                            sharedManager.setUserLoginType(third_party_type != 3 ? 2 : 3);
                            sharedManager.setUserAreaCode("");
                            if(response.getData().getInfo() != null){
                                String email = response.getData().getInfo().getEmail();
                                String phone = response.getData().getInfo().getPhone();
                                if(TextUtils.isEmpty(email) && TextUtils.isEmpty(phone)){
                                    setBound(LoginActivity.this, false);
                                }else{
                                    setBound(LoginActivity.this, true);
                                }
                                sharedManager.setIsBind(isBindState(LoginActivity.this));
                            }
                            UserInfoDataUtil.saveUserInfoData(getSaveContext(LoginActivity.this), response.getData().getInfo());
                            if(response.getData().getMaterial() != null){
                                sharedManager.setUserMyPersonality(response.getData().getMaterial().getPersonality());
                            }else{
                                sharedManager.setUserMyPersonality("");
                            }

                            if(response.getData().getLables() != null && response.getData().getLables().size() > 0){
                                String lables = "";
                                for(LablesBean lb : response.getData().getLables()){
                                    if(!TextUtils.isEmpty(lables)){
                                        lables += ",";
                                    }
                                    lables += lb.getLabelid();
                                }
                                sharedManager.setUserMyShape(lables);
                            }else{
                                sharedManager.setUserMyShape("");
                            }
                            //获取下载的国家列表
                            if(response.getData().getCountries() != null){
                                getCountryList(LoginActivity.this).clear();
                                getCountryList(LoginActivity.this).addAll(response.getData().getCountries());
                                sharedManager.setCountries(getCountryList(LoginActivity.this));
                                if(getCountryList(LoginActivity.this).size() == 1){
                                    String icon = ((CountriesBean) getCountryList(LoginActivity.this).get(0)).getIcon();
                                    if(!TextUtils.isEmpty(icon)) {
                                        CommonHelper.setViewVisibility(getCountryFlagView(LoginActivity.this), View.VISIBLE);
                                        GlideImageLoad.loadNormalPicture(getGlideContext(LoginActivity.this), icon, getCountryFlagView(LoginActivity.this));
                                    }else {
                                        CommonHelper.setViewVisibility(getCountryFlagView(LoginActivity.this), View.GONE);
                                    }
                                    setCountryCode(LoginActivity.this, ((CountriesBean) getCountryList(LoginActivity.this).get(0)).getCode());
                                    getVerifyCodeView(LoginActivity.this).setText(((CountriesBean) getCountryList(LoginActivity.this).get(0)).getName());
                                    getCountryLayoutContainer(LoginActivity.this).setVisibility(View.GONE);
                                }else if (getCountryList(LoginActivity.this).size() > 1){
                                    getVerifyCodeView(LoginActivity.this).setText("");
                                    CommonHelper.setViewVisibility(getCountryFlagView(LoginActivity.this), View.GONE);
                                    getCountryLayoutContainer(LoginActivity.this).setVisibility(View.VISIBLE);
                                }else{
                                    getVerifyCodeView(LoginActivity.this).setText("");
                                    CommonHelper.setViewVisibility(getCountryFlagView(LoginActivity.this), View.GONE);
                                    getCountryLayoutContainer(LoginActivity.this).setVisibility(View.GONE);
                                }
                            }

                            long isLockTime = response.getData().getUnlock_time();
                            //解封时间
                            sharedManager.setUnLockTime(isLockTime);
                            if(response.getData().getGift_pop() != null && response.getData().getGift_pop().getIs_pop() == 1
                                    && response.getData().getGift_pop().getProps() != null){
                                GiftPackDialog3 dialog = new GiftPackDialog3(getGiftDialogContext(LoginActivity.this), response.getData().getGift_pop().getProps());
                                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        onLoginFinished(LoginActivity.this);
                                    }
                                });
                                dialog.show();
                            }else{
                                onLoginFinished(LoginActivity.this);
                            }
                        }else if(response.getCode() == 10 && response.getData() != null){
                            long isLockTime = response.getData().getUnlock_time() * 1000L;
                            //解封时间
                            sharedManager.setUnLockTime(isLockTime);
                            // Any other failed response closes the progress dialog and shows the
                            // server's message.
                            applyLockNotice(LoginActivity.this, 0);
                            setLoginStatus(LoginActivity.this, 0);
                            applyStep(LoginActivity.this, getLoginStatusCode(LoginActivity.this));
                        }else if(response.getCode() == 11 || response.getCode() == 12){
                            sharedManager.setUnLockTime(-1L);
                            applyLockNotice(LoginActivity.this, response.getCode());
                            setLoginStatus(LoginActivity.this, 0);
                            applyStep(LoginActivity.this, getLoginStatusCode(LoginActivity.this));
                        }else{
                            showError(LoginActivity.this, response.getMsg());
                        }
                        try{
                            getRootView(LoginActivity.this).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loggingIn = false;
                                }
                            }, 100L);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError( ApiException e) {
                        dissprogressDialog();
                        showError(LoginActivity.this, e.getDisplayMessage());
                        loggingIn = false;
                    }
                });

    }



    /**
     * Builds the agreement line: two clickable titles in white between the surrounding text, each
     * opening BrowserActivity with its AppConfig URL.
     */
    public final void buildAgreementText(){
        SpanUtils.with(loginTipText)
                .append(getString(R.string.login_tip1))
                .setForegroundColor(ContextCompat.getColor(mContext,R.color.color_c2a38f))
                .append("《")
                .setForegroundColor(ContextCompat.getColor(mContext,R.color.white))
                .append(getString(R.string.application_user_protocol))
                .setClickSpan(ContextCompat.getColor(mContext,R.color.white),true,new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BrowserActivity.newInstance(getBrowserContext(LoginActivity.this),getString(R.string.application_user_protocol), AppConfig.userProtocolUrl);
                    }
                })
                .append("》")
                .setForegroundColor(ContextCompat.getColor(mContext,R.color.white))
                .append(getString(R.string.and))
                .setForegroundColor(ContextCompat.getColor(mContext,R.color.color_c2a38f))
                .append("《")
                .setForegroundColor(ContextCompat.getColor(mContext,R.color.white))
                .append(getString(R.string.txt_privacy_policy))
                .setClickSpan(ContextCompat.getColor(mContext,R.color.white),true,new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BrowserActivity.newInstance(getLoginContext(LoginActivity.this),getString(R.string.txt_privacy_policy), AppConfig.privacyPolicyUrl);
                    }
                })
                .append("》")
                .setForegroundColor(ContextCompat.getColor(mContext,R.color.white))
                .create();
    }

    @Override
    public int setContentView() {
        return R.layout.layout_login;
    }

    // ===================== Accessors the listeners above call =====================

    /** Selected counts of the two tag lists; attr tags allow 8, other tags 4. */
    public int attrTagCount;
    public int otherTagCount;
    /** OpenInstall install data: the inviter id, the channel and the extend code. */
    public String inviteCode;
    public String channelId;
    public String extendCode;

    /**
     * The Context helpers from here on all return mContext.
     */
    public static Context registerExContext(LoginActivity activity) {
        return activity.mContext;
    }

    public static Context registerExMailContext(LoginActivity activity) {
        return activity.mContext;
    }

    public static Context registerDialogContext(LoginActivity activity) {
        return activity.mContext;
    }

    public static Context dialogMailRegisterContext(LoginActivity activity) {
        return activity.mContext;
    }

    public static Context dialogPhoneRegisterContext(LoginActivity activity) {
        return activity.mContext;
    }

    public static Context bottomMailRegisterContext(LoginActivity activity) {
        return activity.mContext;
    }

    public static Context bottomPhoneRegisterContext(LoginActivity activity) {
        return activity.mContext;
    }

    public static Context mailRegisterContext(LoginActivity activity) {
        return activity.mContext;
    }

    public static Context phoneRegisterContext(LoginActivity activity) {
        return activity.mContext;
    }

    public static Context getMailRegisterContext(LoginActivity activity) {
        return activity.mContext;
    }

    public static Context getPhoneRegisterContext(LoginActivity activity) {
        return activity.mContext;
    }

    public static Context getMailUserInfoContext(LoginActivity activity) {
        return activity.mContext;
    }

    public static Context getPhoneUserInfoContext(LoginActivity activity) {
        return activity.mContext;
    }

    public static Context getMailIconContext(LoginActivity activity) {
        return activity.mContext;
    }

    public static Context getPhoneIconContext(LoginActivity activity) {
        return activity.mContext;
    }

    public static Context getMailGiftContext(LoginActivity activity) {
        return activity.mContext;
    }

    public static Context getPhoneGiftContext(LoginActivity activity) {
        return activity.mContext;
    }

    public static Context getGiftDialogContext(LoginActivity activity) {
        return activity.mContext;
    }

    public static Context getAdjustContext(LoginActivity activity) {
        return activity.mContext;
    }

    public static Context getBrowserContext(LoginActivity activity) {
        return activity.mContext;
    }

    public static Context getFacebookContext(LoginActivity activity) {
        return activity.mContext;
    }

    public static Context getGlideContext(LoginActivity activity) {
        return activity.mContext;
    }

    public static Context imageLoadContext(LoginActivity activity) {
        return activity.mContext;
    }

    public static Context languageContext(LoginActivity activity) {
        return activity.mContext;
    }

    public static Context getSaveContext(LoginActivity activity) {
        return activity.mContext;
    }

    public static Context getTagSaveContext(LoginActivity activity) {
        return activity.mContext;
    }

    /**
     * Each of these message helpers shows its message as a toast.
     */
    public static void showAttrLimitToast(LoginActivity activity, String message) {
        activity.showToast(message);
    }

    public static void showOtherLimitToast(LoginActivity activity, String message) {
        activity.showToast(message);
    }

    public static void showBindError(LoginActivity activity, String message) {
        activity.showToast(message);
    }

    public static void showBirthdayError(LoginActivity activity, String message) {
        activity.showToast(message);
    }

    public static void showEditError(LoginActivity activity, String message) {
        activity.showToast(message);
    }

    public static void showError(LoginActivity activity, String message) {
        activity.showToast(message);
    }

    public static void showGenericError(LoginActivity activity, String message) {
        activity.showToast(message);
    }

    public static void showLoginError(LoginActivity activity, String message) {
        activity.showToast(message);
    }

    public static void showMailError(LoginActivity activity, String message) {
        activity.showToast(message);
    }

    public static void showPhoneError(LoginActivity activity, String message) {
        activity.showToast(message);
    }

    public static void showNicknameError(LoginActivity activity, String message) {
        activity.showToast(message);
    }

    public static void showSexError(LoginActivity activity, String message) {
        activity.showToast(message);
    }

    public static void showSubmitError(LoginActivity activity, String message) {
        activity.showToast(message);
    }

    public static void showSuccessToast(LoginActivity activity, String message) {
        activity.showToast(message);
    }

    public static int getAttrTagCount(LoginActivity activity) {
        return activity.attrTagCount;
    }

    public static void setAttrTagCount(LoginActivity activity, int count) {
        activity.attrTagCount = count;
    }

    public static int getOtherTagCount(LoginActivity activity) {
        return activity.otherTagCount;
    }

    public static void setOtherTagCount(LoginActivity activity, int count) {
        activity.otherTagCount = count;
    }

    /**
     * Returns avatarImage3, the preview on the avatar page.
     */
    public static ShapeableImageView getAvatarImage2(LoginActivity activity) {
        return activity.avatarImage3;
    }

    public static String getAvatarPath(LoginActivity activity) {
        return activity.avatarUrl;
    }

    public static void setAvatarPath(LoginActivity activity, String path) {
        activity.avatarUrl = path;
    }

    public static CountriesBean getBelongingRegion(LoginActivity activity) {
        return activity.selectedCountry;
    }

    public static String getBirthdayString(LoginActivity activity) {
        return activity.birthday;
    }

    /**
     * getBirthdayView returns the date label, and getNextButton returns birthdayText, the birthday
     * save button.
     */
    public static TextView getBirthdayView(LoginActivity activity) {
        return activity.birthdayView2;
    }

    public static TextView getNextButton(LoginActivity activity) {
        return activity.birthdayText;
    }

    public static void setYearText(LoginActivity activity, String text) {
        activity.yearText = text;
    }

    public static void setMonthText(LoginActivity activity, String text) {
        activity.monthText = text;
    }

    public static void setDayText(LoginActivity activity, String text) {
        activity.dayText = text;
    }

    public static void refreshBirthday(LoginActivity activity) {
        activity.updateBirthdayText();
    }

    /**
     * Rebuilds the day wheel for the current year and month.
     */
    public static void refreshPersonality(LoginActivity activity) {
        activity.updateDayWheel();
    }

    public static List getCountryCodeItemList(LoginActivity activity) {
        return activity.countries;
    }

    public static List getCountryList(LoginActivity activity) {
        return activity.countries;
    }

    public static RoundImageView getCountryIcon(LoginActivity activity) {
        return activity.countryFlag;
    }

    public static RoundImageView getCountryFlagView(LoginActivity activity) {
        return activity.countryFlag;
    }

    /**
     * Returns the country name label.
     */
    public static TextView getVerifyCodeView(LoginActivity activity) {
        return activity.countryNameText;
    }

    public static TextView getCountryTextView(LoginActivity activity) {
        return activity.countryNameText;
    }

    public static TextView getCountryNameView(LoginActivity activity) {
        return activity.countryNameText;
    }

    public static LinearLayout getCountryCodeLayout(LoginActivity activity) {
        return activity.countryLayout;
    }

    public static LinearLayout getCountryLayoutContainer(LoginActivity activity) {
        return activity.countryLayout;
    }

    /** The chat-language row, shown only for Malaysia (see submitProfile). */
    public static FrameLayout getCountryExtraView(LoginActivity activity) {
        return activity.languageFrame;
    }

    public static void setSelectedCountryCode(LoginActivity activity, String code) {
        activity.countryCode = code;
    }

    public static List getLanguageList(LoginActivity activity) {
        return activity.languages;
    }

    public static void refreshLanguageList(LoginActivity activity) {
        activity.updateLanguageList();
    }

    public static TextView getLanguageTextView(LoginActivity activity) {
        return activity.languageNameView;
    }

    public static String getLanguageCodes(LoginActivity activity) {
        return activity.chatLang;
    }

    public static void updateLanguageCodes(LoginActivity activity, String codes) {
        activity.chatLang = codes;
    }

    public static String getSelectLanguage(LoginActivity activity) {
        return activity.chatLang;
    }

    /**
     * Returns the language choices.
     */
    public static List getChosenTags(LoginActivity activity) {
        return activity.selectedLanguages;
    }

    public static FrameLayout getGenderLayout(LoginActivity activity) {
        return activity.sexFrame;
    }

    /**
     * Returns the sex label of the profile form.
     */
    public static TextView getSexTextView(LoginActivity activity) {
        return activity.phoneView;
    }

    public static void setGender(LoginActivity activity, int gender) {
        activity.sex = gender;
    }

    public static int getSexValue(LoginActivity activity) {
        return activity.sex;
    }

    public static int getSex2(LoginActivity activity) {
        return activity.sex2;
    }

    public static void setSex2(LoginActivity activity, int value) {
        activity.sex2 = value;
    }

    public static SharedManager getUserInfoManager(LoginActivity activity) {
        return activity.sharedManager;
    }

    public static ClearEditText getNicknameView(LoginActivity activity) {
        return activity.nicknameEdit;
    }

    /**
     * Returns the nickname save button.
     */
    public static TextView getTitleView(LoginActivity activity) {
        return activity.nicknameText;
    }

    /**
     * Returns the bound-phone label.
     */
    public static TextView getPasswordView(LoginActivity activity) {
        return activity.mobileText;
    }

    public static List getPersonalityTagList(LoginActivity activity) {
        return activity.attrTags;
    }

    public static List getTagList(LoginActivity activity) {
        return activity.otherTags;
    }

    /**
     * refreshPersonalityTags rebinds the first tag list and refreshUserProfile the second.
     */
    public static void refreshPersonalityTags(LoginActivity activity) {
        activity.refreshFirstTagAdapter();
    }

    public static void refreshUserProfile(LoginActivity activity) {
        activity.refreshSecondTagAdapter();
    }

    public static void loadPersonalityTags(LoginActivity activity) {
        activity.loadPersonalityTags();
    }

    public static void loadOtherTags(LoginActivity activity) {
        activity.loadTags();
    }

    /**
     * getOriginType returns uploadIndex, and getPersonalityTags returns uploadedUrls.
     */
    public static int getOriginType(LoginActivity activity) {
        return activity.uploadIndex;
    }

    public static List getPersonalityTags(LoginActivity activity) {
        return activity.uploadedUrls;
    }

    /**
     * Builds the OSS client from the three credential strings and resets upload progress.
     */
    public static void saveStsCredentials(LoginActivity activity, String accessKeyId, String accessKeySecret, String securityToken) {
        activity.initOssClient(accessKeyId, accessKeySecret, securityToken);
    }

    /** Called after the STS token arrives and after each uploaded image: uploads the next one. */
    public static void refreshAvatar(LoginActivity activity) {
        activity.uploadAvatar();
    }

    public static void setFetching(LoginActivity activity, boolean fetching) {
        activity.fetching = fetching;
    }

    public static void setSubmitting(LoginActivity activity, boolean submitting) {
        activity.submitting = submitting;
    }

    /**
     * Sets the sex-page confirm button's enabled state.
     */
    public static void setSubmitState(LoginActivity activity, boolean enabled) {
        activity.confirmButton.setEnabled(enabled);
    }

    public static void refreshInputs(LoginActivity activity) {
        activity.updateSubmitEnabled();
    }

    public static void refreshProfileState(LoginActivity activity) {
        activity.updateSubmitEnabled();
    }

    public static void refreshCurrentUser(LoginActivity activity) {
        activity.updateSubmitEnabled();
    }

    public static void refreshLoginButton(LoginActivity activity) {
        activity.updateLoginButtonsEnabled();
    }

    public static boolean isAgreementChecked(LoginActivity activity) {
        return activity.agreedToTerms;
    }

    public static void setAgreementChecked(LoginActivity activity, boolean agreed) {
        activity.agreedToTerms = agreed;
    }

    public static void setAgreedToTerms(LoginActivity activity, boolean agreed) {
        activity.agreedToTerms = agreed;
    }

    public static void refreshAgreementView(LoginActivity activity) {
        activity.refreshCheckIcon();
    }

    public static void refreshCountries(LoginActivity activity) {
        activity.refreshCheckIcon();
    }

    public static boolean getIsBind(LoginActivity activity) {
        return activity.isBound;
    }

    public static boolean isBindState(LoginActivity activity) {
        return activity.isBound;
    }

    public static void setIsBind(LoginActivity activity, boolean bound) {
        activity.isBound = bound;
    }

    /** True right after a registration hands over to an automatic login (EventBus 119/128). */
    public static boolean getIsReg(LoginActivity activity) {
        return activity.autoLoginPending;
    }

    public static void setIsReg(LoginActivity activity, boolean registered) {
        activity.autoLoginPending = registered;
    }

    /**
     * Each of these three setters stores one OpenInstall value: inviteCode, channelId or
     * extendCode.
     */
    public static void setDeviceToken(LoginActivity activity, String inviteCode) {
        activity.inviteCode = inviteCode;
    }

    public static String getInviteCode(LoginActivity activity) {
        return activity.inviteCode;
    }

    public static void setThirdPartyId(LoginActivity activity, String channelId) {
        activity.channelId = channelId;
    }

    public static String getChannelId(LoginActivity activity) {
        return activity.channelId;
    }

    public static void setThirdPartyToken(LoginActivity activity, String extendCode) {
        activity.extendCode = extendCode;
    }

    public static String getExtendCode(LoginActivity activity) {
        return activity.extendCode;
    }

    public static View getRootLayout(LoginActivity activity) {
        return activity.contentView;
    }

    public static View getRootView(LoginActivity activity) {
        return activity.contentView;
    }

    /** Codes 10 (frozen until a time), 11 (account) and 12 (device) show the lock notice. */
    public static void applyLockNotice(LoginActivity activity, int lockCode) {
        activity.updateLockNotice(lockCode);
    }

    /**
     * These step helpers all read or write loginType, and applyStep and switchToPage show the
     * given step.
     */
    public static void setStepIndex(LoginActivity activity, int step) {
        activity.loginType = step;
    }

    public static int getCurrentStep(LoginActivity activity) {
        return activity.loginType;
    }

    public static void setLoginStatus(LoginActivity activity, int step) {
        activity.loginType = step;
    }

    public static int getLoginStatusCode(LoginActivity activity) {
        return activity.loginType;
    }

    public static int getLoginFormPage(LoginActivity activity) {
        return activity.loginType;
    }

    public static void applyStep(LoginActivity activity, int step) {
        activity.showStep(step);
    }

    public static void switchToPage(LoginActivity activity, int step) {
        activity.showStep(step);
    }

    /**
     * Returns to step 0, with goBack's reset of the current page.
     */
    public static void reloadLoginPage(LoginActivity activity) {
        activity.goBack();
    }

    /** After a login: the stored profile decides between onboarding and the home screen. */
    public static void enterMain(LoginActivity activity) {
        activity.restoreUserState();
    }

    /**
     * Both helpers let the stored profile pick the next page.
     */
    public static void onLoginFinished(LoginActivity activity) {
        activity.restoreUserState();
    }

    public static void navigateAfterLogin(LoginActivity activity) {
        activity.restoreUserState();
    }

    /** Nickname, avatar and chat language are saved; the stored profile follows, then sex and country. */
    public static void finishRegistration(LoginActivity activity) {
        activity.sharedManager.setUserNickName(activity.nicknameEdit.getText().toString().trim());
        // Uses the first uploaded URL when an upload ran, otherwise avatarUrl, which is already
        // remote on that path.
        activity.sharedManager.setUser_Icon(activity.uploadedUrls.isEmpty() ? activity.avatarUrl : activity.uploadedUrls.get(0));
        activity.submitSexCountry();
    }

    /**
     * A step's value was saved: show the first step whose value is still missing from the stored
     * profile (sex 4, avatar 5, nickname 6, birthday 7, personality 8, tags 9), else step 10.
     */
    public static void refreshUserData(LoginActivity activity) {
        SharedManager sm = activity.sharedManager;
        // Step 10 is the default, used when every field checked below is filled.
        int step = STEP_10;
        if (sm.getUserSex() == 0) {
            step = STEP_4;
        } else if (TextUtils.isEmpty(sm.getUser_Icon())) {
            step = STEP_5;
        } else if (TextUtils.isEmpty(sm.getUserNickName())) {
            step = STEP_6;
        } else if (TextUtils.isEmpty(sm.getUserBirthday())) {
            step = STEP_7;
        } else if (TextUtils.isEmpty(sm.getUserMyPersonality())) {
            step = STEP_8;
        } else if (TextUtils.isEmpty(sm.getUserMyShape())) {
            step = STEP_9;
        }
        // Sets loginType before showing, so a later back or restore starts from this page. For
        // example, sex 1, icon set and nickname empty give step 6.
        activity.loginType = step;
        activity.showStep(step);
    }

    public static void refreshUserInfo(LoginActivity activity) {
        refreshUserData(activity);
    }

    public static void handleFacebookLoginResult(LoginActivity activity, LoginResult result) {
        activity.requestFacebookProfile(result);
    }

    /**
     * loginByType and startLogin both forward to loginWithAccount with the type, token or account,
     * and the e-mail or password.
     */
    public static void loginByType(LoginActivity activity, int type, String token, String email) {
        activity.loginWithAccount(type, token, email);
    }

    public static void startLogin(LoginActivity activity, int type, String account, String password) {
        activity.loginWithAccount(type, account, password);
    }

    /**
     * initGoogleSignIn builds the client, and launchGoogleSignIn starts its sign-in intent.
     */
    public static void initGoogleSignIn(LoginActivity activity) {
        activity.configureGoogleSignIn();
    }

    public static void launchGoogleSignIn(LoginActivity activity) {
        activity.signInWithGoogle();
    }

    public static void pickImage(LoginActivity activity) {
        activity.pickAvatarFromAlbum();
    }

    /**
     * The three strings become the prefix, the number and the verification code.
     */
    public static void bindPhone(LoginActivity activity, String areaCode, String phone, String verifyCode) {
        activity.bindPhoneNumber(areaCode, phone, verifyCode);
    }

    /** Puts the country and language lists into a saved-state bundle (see onSaveInstanceState). */
    public static void applyLocaleData(Bundle bundle, String country, String langList) {
        putCountryAndLanguages(bundle, country, langList);
    }

    /** LanguageSwitchListener: the screen is rebuilt in the new language on the same step. */
    public static void setLanguageSwitched(LoginActivity activity, boolean switched) {
        activity.isLangSelected = switched;
    }

    public static boolean isLanguageSelected(LoginActivity activity) {
        return activity.isLangSelected;
    }

    public static EditText getAccountInput(LoginActivity activity) {
        return activity.phoneEdit;
    }

    public static EditText getPasswordInput(LoginActivity activity) {
        return activity.passwordEdit;
    }

    // ===================== Steps the buttons run =====================

    public final void startGoogleSignIn() {
        signInWithGoogle();
    }

    /**
     * Step 2 (mail form) logs in by mail; any other step by phone.
     */
    public final void submitLogin() {
        if (loginType == STEP_2) {
            loginByMail();
        } else {
            loginByPhone();
        }
    }

    public final void refreshLoginState() {
        updateLoginButtonsEnabled();
    }

    public final void showAccountLockState(int lockCode) {
        updateLockNotice(lockCode);
    }

    /** The languages are loaded once; later visits show the cached list. */
    public final void ensureLanguagesLoaded() {
        showLanguages();
    }

    /** The saved account is filled in by now: the login buttons follow their fields. */
    public final void initLoginState() {
        updateLoginButtonsEnabled();
    }

    public final void showLoginPage(int step) {
        showStep(step);
    }

    public final void switchLoginType(int step) {
        showStep(step);
    }

    public final void toggleLanguageList(boolean show) {
        showLanguageList(show);
    }

    public final void chooseSex() {
        updateSex();
    }

    public final void selectGender(int which, boolean keepLayout) {
        selectSex(which, keepLayout);
    }

    public final void randomNickname() {
        loadRandomNickname();
    }

    public final void showDatePicker() {
        showBirthdayDialog();
    }

    /** Shows the saved birthday on the birthday page once its wheels exist. */
    public final void applyBirthday() {
        // Only the label and birthday are set; the wheels keep the positions their set-up gave
        // them.
        String saved = sharedManager.getUserBirthday();
        if (!TextUtils.isEmpty(saved)) {
            birthday = saved;
            birthdayView2.setText(saved);
        }
    }

    public final void submitProfileField(String key, String value) {
        saveUserAttribute(key, value);
    }

    public final void submitTags(String tags) {
        saveUserShape(tags);
    }

    /**
     * Saves a remote avatar directly; success continues to step 6.
     */
    public final void submitAvatar(String url) {
        saveUserAttribute("avatar", url);
    }

    /**
     * Submits the profile with avatarUrl as the avatar.
     */
    public final void completeProfile() {
        submitProfile(avatarUrl);
    }

    public final void uploadImages() {
        uploadAvatar();
    }
}
