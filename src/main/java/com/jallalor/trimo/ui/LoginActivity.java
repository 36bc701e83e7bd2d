package com.jallalor.trimo.ui;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import support.ColorCompat;

/**
 * Drives the whole sign-in and onboarding flow in one screen. Each STEP_* page is a view that is
 * shown or hidden in place rather than a separate screen.
 */
public class LoginActivity extends BaseAsyncActivity implements View.OnClickListener {

    /**
     * Steps 0 to 9 each map to a page in showStep. STEP_10 has no page of its own, so it falls to
     * the default branch and leaves for the home screen.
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
    /**
     * This is static and not final, so one value is shared by every instance of this screen and
     * outlives any single one.
     */
    public static int defaultMode = 1;
    public static final int SEX_0 = 0;
    public static final int SEX_1 = 1;
    public static final int SEX_2 = 2;
    public Drawable checkedDrawable;
    public RecyclerView otherTagRecycler;
    public Drawable uncheckedDrawable;
    public TextView otherTagTitleText;
    public EditText emailEdit;
    public TextView otherTagPageText;
    public EditText emailPasswordEdit;
    public LinearLayout langBgLayout;
    public ImageView emailPasswordEyeIcon;
    public LinearLayout langLayout;
    public View emailLoginButton;
    public LinearLayout selectedLangLayout;
    public FrameLayout addAvatarFrame;
    public RecyclerView langRecyclerView;
    public ShapeableImageView avatarImage2;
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
    public AppApiRepository apiRepository;
    public String birthday;
    public FrameLayout languageFrame;
    public ArrayList<LocalMedia> selectedMedia;
    public OSS ossClient;
    public RoundImageView countryFlag;
    public String avatarUrl;
    public TextView agreementText;
    public int sex;
    public CountriesBean selectedCountry;
    public TextView sexCheckText;
    public TextView avatarCheckText;
    public TextView nicknameCheckText;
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
    public ImageView checkImage;
    public Bundle savedBundle;
    public View avatarView;
    public View nicknameView;
    public CommonAdapter<LanguageBean> languageAdapter;
    public View birthdayView;
    public View personalityTagView;
    public View tagView;
    public LinearLayout otherLoginWayLayout;
    public ShapeableImageView avatarImage3;
    public EditText accountEdit;
    public EditText passwordEdit;
    public View contactServiceBtn;
    public TextView termsText;
    public View loginButton;
    public GoogleSignInClient googleSignInClient;
    public ImageView passwordEyeIcon;
    public TextView attrTagTitleText;
    public TextView areaCodeView;
    public TextView attrTagPageText;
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
     * popup. The popup also writes the picked code into areaCodeView, so the field and the label
     * stay equal.
     */
    public String areaCode = "+60";
    public boolean agreed = false;
    public int loginMode = 0;
    public String countryCode = "";
    public String chatLang = "";
    public List<TagEntity> attrTags = new ArrayList<>();
    public int tagPage = 0;
    public List<TagEntity> otherTags = new ArrayList<>();
    public int tagIndex = 0;
    public boolean loggingIn = false;
    public List<CountriesBean> countries = new ArrayList<>();
    public boolean autoLoginPending = false;
    public boolean isLangSelected = false;
    public List<LanguageBean> languages = new ArrayList<>();
    public String account = "";
    public String password = "";
    public boolean isBound = false;
    public List<SelectLanguageBean> selectedLanguages = new ArrayList<>();
    /**
     * One watcher instance can be attached to several inputs. Every finished edit re-checks the
     * submit state.
     */
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            // This refreshes the submit state only. The two login buttons are refreshed
            // separately, through callUpdateLoginButtonsEnabled.
            LoginActivity.callUpdateSubmitEnabled(LoginActivity.this);
        }

        // The other two callbacks are left empty on purpose, because only the text after the
        // change matters.
        @Override
        public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {}
    };
    public boolean isPasswordVisible = false;
    public boolean isEmailPasswordVisible = false;
    public final int startMode;
    public long backPressTime;
    public List<String> yearOptions;
    public List<String> monthOptions;
    public List<String> dayList;
    public String currentYear;
    public String currentMonth;
    public String currentDay;
    public String selectedYear;
    public String selectedMonth;
    public String selectedDay;
    public int ageType;
    public int uploadIndex;
    public List<String> uploadedUrls;

    /**
     * These are the starting values for the birthday wheels and the upload progress. They are all
     * empty, so nothing counts as chosen or uploaded until the user acts.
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
     * The static accessors that take the activity let the anonymous listener classes reach this
     * screen's fields and methods, as the text watcher and the popup callback do below.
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
        // Trimming means input made only of spaces counts as empty. For example, an account of "
        // " keeps loginButton disabled.
        String account = accountEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString().trim();
        loginButton.setEnabled(!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password));
        String email = emailEdit.getText().toString().trim();
        String emailPassword = emailPasswordEdit.getText().toString().trim();
        // The email button is judged on its own pair of fields, so filling the account pair never
        // enables it.
        emailLoginButton.setEnabled(!TextUtils.isEmpty(email) && !TextUtils.isEmpty(emailPassword));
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

    private void showCountryCodePopup(View view) {
        // The popup is built once and reused on later taps, so the listener and background are set
        // up a single time.
        if (countryCodePopup == null) {
            (countryCodePopup = new CountryCodePopupWindow(mContext)).setOnCodeSelectedListener(new CountryCodePopupWindow.OnCodeSelectedListener() {
                @Override
                public void onCodeSelected(String code) {
                    LoginActivity.setAreaCode(LoginActivity.this, code);
                    LoginActivity.getAreaCodeView(LoginActivity.this).setText(code);
                }
            });
            // The gravity is passed as a raw value.
            countryCodePopup.setPopupGravity(80);
            countryCodePopup.setBackgroundColor(ColorCompat.getColor(mContext, com.jallalor.trimo.R.color.transparent));
        }
        // This is shown anchored to the tapped view each time, whether the popup was just built or
        // reused.
        countryCodePopup.showPopupWindow(view);
    }

    private void showBirthdayDialog() {
        // The dialog is built lazily. goBack from STEP_7 drops it, so the next visit builds a
        // fresh one instead of reusing the old one's state.
        if (birthdayDialog == null) {
            (birthdayDialog = new DateOfBirthBottomDialog(mContext)).setMode(2);
            birthdayDialog.setOnDateSelectedListener(new DateOfBirthBottomDialog.OnDateSelectedListener() {
                @Override
                public void onDateSelected(String year, String month, String day, String date) {
                    // The birthday is stored before the label reads it back, so the label always
                    // shows the stored value. Picking any date is enough to enable the next
                    // button.
                    LoginActivity.setBirthday(LoginActivity.this, date);
                    LoginActivity.getBirthdayView(LoginActivity.this).setText(LoginActivity.getBirthday(LoginActivity.this));
                    LoginActivity.getNextButton(LoginActivity.this).setEnabled(true);
                }
            });
        }
        // The dialog shows through showDimBehindDisable.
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
        // Every page is hidden first, so at most one page group is visible after the switch. This
        // method does not change loginType, so callers must set it themselves to keep it matching
        // the page, as goBack does.
        hideAllSteps();
        switch (step) {
            case 0:
                CommonHelper.setViewVisibility(contentView, 0);
                break;
            case 1:
                CommonHelper.setViewVisibility(contentView2, 0);
                break;
            case 2:
                CommonHelper.setViewVisibility(mailView, 0);
                break;
            case 3:
                CommonHelper.setViewVisibility(attrView, 0);
                CommonHelper.setViewVisibility(avatarNicknameSexView, 0);
                // mobileFrame is not touched by hideAllSteps. Only this branch sets it, so it
                // keeps whatever STEP_3 last decided on every other page.
                if (isBound) {
                    CommonHelper.setViewVisibility(mobileFrame, 8);
                } else {
                    CommonHelper.setViewVisibility(mobileFrame, 0);
                }
                updateStepVisibility(3);
                updateViewsFromState();
                break;
            case 4:
                CommonHelper.setViewVisibility(attrView, 0);
                CommonHelper.setViewVisibility(separator, 0);
                updateStepVisibility(4);
                // The sex choice is re-applied from the stored user data each time this page
                // opens, not from the sex field.
                selectSex(sharedManager.getUserSex(), true);
                break;
            case 5:
                CommonHelper.setViewVisibility(attrView, 0);
                CommonHelper.setViewVisibility(avatarView, 0);
                updateStepVisibility(5);
                updateSexLabel();
                break;
            case 6:
                CommonHelper.setViewVisibility(attrView, 0);
                CommonHelper.setViewVisibility(nicknameView, 0);
                updateStepVisibility(6);
                // hideAllSteps forces the keyboard closed on every switch. So the keyboard is
                // opened again here, after focus, and only on the nickname page.
                nicknameEdit2.requestFocus();
                KeyBoardUtil.forceOpen(nicknameEdit2);
                break;
            case 7:
                CommonHelper.setViewVisibility(attrView, 0);
                CommonHelper.setViewVisibility(birthdayView, 0);
                updateStepVisibility(7);
                // Java evaluates arguments left to right, so the year wheel is built first, then
                // the month wheel, and the day wheel is built last from both results.
                setupDayWheel(setupYearWheel(), setupMonthWheel());
                // The saved birthday is applied only after all three wheels exist.
                applyBirthday();
                break;
            case 8:
                CommonHelper.setViewVisibility(attrView, 0);
                CommonHelper.setViewVisibility(personalityTagView, 0);
                updateStepVisibility(8);
                // Tags are loaded again every time the page is shown, not cached from an earlier
                // visit.
                loadPersonalityTags();
                break;
            case 9:
                CommonHelper.setViewVisibility(attrView, 0);
                CommonHelper.setViewVisibility(tagView, 0);
                updateStepVisibility(9);
                loadTags();
                break;
            // STEP_10 and any out-of-range value end the flow here. finish() removes this screen
            // from the back stack, so going back from home does not return to login.
            default:
                // If the launching intent has no "show_ad" extra, 0 is passed on.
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

    public static void setAgreed(LoginActivity activity, boolean agreed) {
        activity.agreed = agreed;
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
        return activity.agreed;
    }

    public static void setAreaCode(LoginActivity activity, String areaCode) {
        activity.areaCode = areaCode;
    }

    public static void toastForAvatar(LoginActivity activity, String message) {
        activity.showToast(message);
    }

    /**
     * This hides every page group that showStep can show. mobileFrame and the language views are
     * left as they are.
     */
    private void hideAllSteps() {
        CommonHelper.setViewVisibility(contentView, 8);
        CommonHelper.setViewVisibility(contentView2, 8);
        CommonHelper.setViewVisibility(mailView, 8);
        CommonHelper.setViewVisibility(attrView, 8);
        CommonHelper.setViewVisibility(avatarNicknameSexView, 8);
        CommonHelper.setViewVisibility(separator, 8);
        CommonHelper.setViewVisibility(avatarView, 8);
        CommonHelper.setViewVisibility(nicknameView, 8);
        CommonHelper.setViewVisibility(birthdayView, 8);
        CommonHelper.setViewVisibility(personalityTagView, 8);
        CommonHelper.setViewVisibility(tagView, 8);
        // The keyboard is hidden here on every page switch, even when no page had it open.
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
        return activity.accountEdit;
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
        return activity.loginMode;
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
        return activity.areaCodeView;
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

    private void goBack() {
        // Back always returns to STEP_0, never to the page before. Each branch below clears only
        // what its own page set.
        int step = loginType;
        // On the first page there is nothing to go back to, so the visible state is left
        // untouched.
        if (step == STEP_0) {
            return;
        }
        // Leaving STEP_3 resets sex and countryCode and stores an empty access token. A later pass
        // through the flow therefore starts from cleared values.
        if (step == STEP_3) {
            sex = 0;
            countryCode = "";
            sharedManager.setUser_Access_Token("");
        } else if (step == STEP_4) {
            disableConfirm();
        } else if (step == STEP_7) {
            // Dropping the dialog forces showBirthdayDialog to build a new one next time.
            birthdayDialog = null;
        }
        // loginType is set before showStep because showStep does not record the step itself.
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

    /**
     * The "country" and "langList" keys are fixed here, so anything reading this bundle must use
     * the same strings.
     */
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

    /**
     * The endpoint, bucket and token are passed through unchanged to initOssClient.
     */
    public static void callInitOssClient(LoginActivity activity, String endpoint, String bucket, String token) {
        activity.initOssClient(endpoint, bucket, token);
    }
}
