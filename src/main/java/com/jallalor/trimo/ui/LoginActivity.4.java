package com.jallalor.trimo.ui;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.material.imageview.ShapeableImageView;
import com.jallalor.networklib.bean.LanguageBean;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.widget.ClearEditText;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.model.CountriesBean;
import com.jallalor.yyhj_lib.util.DateUtil;
import com.jallalor.yyhj_lib.util.GsonUtils;
import com.jallalor.yyhj_lib.util.L;
import com.jallalor.yyhj_lib.util.TypeConversionUtil;
import com.jallalor.yyhj_lib.widget.RoundImageView;
import com.jallalor.yyhj_lib.widget.WkRelativeLayout;
import com.jallalor.yyhj_lib.widget.view.roundview.RoundConstraintLayout;
import com.jallalor.yyhj_lib.widget.view.roundview.RoundTextView;
import com.jallalor.yyhj_lib.widget.wheelview.OnItemSelectedListener;
import com.jallalor.yyhj_lib.widget.wheelview.view.WheelView;
import java.util.ArrayList;
import java.util.List;

/**
 * Login screen that also holds the profile setup views (sex, avatar, nickname, birthday, tags),
 * the country and language pickers and the account-lock notice.
 */
public class LoginActivity extends BaseAsyncActivity implements View.OnClickListener {
    public SharedManager sharedManager;
    public View contentView2;
    public TextView goButton;
    public TextView jumpText;
    public TextView sexText;
    public TextView nicknameText;
    public TextView avatarText;
    public TextView birthdayText;
    public Bundle intentExtras;
    public TextView sexCheckText;
    public TextView avatarCheckText;
    public TextView nicknameCheckText;
    public TextView birthdayCheckText;
    public TextView personalityTagCheckText;
    public TextView stepViewF;
    public TextView confirmButton;
    public ImageView boyImage;
    public ImageView femaleImage;
    public ShapeableImageView avatarImage;
    public ShapeableImageView avatarImage3;
    public ImageView avatarImage2;

    public ClearEditText nicknameEdit2;
    public ImageView inputArrowImage;
    public TextView birthdayView2;

    public TextView countryNameText;
    public TextView mobileText;
    public TextView phoneView;

    public WheelView yearWheel, monthWheel, dayWheel;
    public TextView datePickCancelText, datePickConfirmText;

    public String yearText, monthText, dayText;
    public List<String> yearOptions;
    public List<String> monthOptions;
    public List<String> dayList;

    public FrameLayout addAvatarFrame2;
    public FrameLayout addAvatarFrame;
    public FrameLayout sexFrame;
    public List<CountriesBean> countries = new ArrayList<>();
    public boolean isLangSelected = false;
    public int loginType = 0;
    public FrameLayout mobileFrame;
    public RoundImageView countryFlag;
    public String countryCode = "";
    public FrameLayout languageFrame;
    public TextView languageNameView;
    public List<LanguageBean> languages = new ArrayList<>();
    public LinearLayout langLayout, langBgLayout;
    public RecyclerView langRecyclerView;
    public WkRelativeLayout personalityTagLayout;
    public RecyclerView attrTagRecycler;
    public TextView personalityTagText;
    public LinearLayout countryLayout;
    public LinearLayout languageContainer;

    public ClearEditText nicknameEdit;

    /**
     * Static, so the value outlives this activity and is shared by every instance; a launch
     * without the extra keeps the state left by an earlier one.
     */
    public static int loginState = 1;
    public String account = "";
    public String password = "";
    public int sex2;
    public WkRelativeLayout stateLayout;
    public RecyclerView otherTagRecycler;
    public TextView switchLanguageText;
    public TextView tagText;
    public RoundConstraintLayout lockStatusLayout;
    public TextView lockTipView;
    public TextView freezeTimeText;
    public RoundTextView contactServiceButton;
    public String selectedYear, selectedMonth, selectedDay;
    public int yearMode;
    public GoogleSignInClient googleSignInClient;

    public final void bindViews() {
        switchLanguageText = (TextView) findViewById(com.jallalor.trimo.R.id.tv_switch_language);
        switchLanguageText.setOnClickListener(this);
        addAvatarFrame2 = (FrameLayout) findViewById(com.jallalor.trimo.R.id.fl_add_avatar2);
        addAvatarFrame2.setOnClickListener(this);
        avatarImage = (ShapeableImageView) findViewById(com.jallalor.trimo.R.id.siv_avatar2);
        nicknameEdit = (ClearEditText) findViewById(com.jallalor.trimo.R.id.edit_nickname2);
        // The nickname field and phoneView share one watcher.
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

            // Enables the title view only while the nickname is non-empty. Any exception is
            // printed and leaves the title view's enabled state as it was.
            @Override
            public void afterTextChanged(Editable s) {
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
        // Both tag layouts get a transparent background, and their retry buttons reload their own
        // tag list.
        personalityTagLayout.setAllviewBackgroundColor(support.ColorCompat.getColor(mContext, com.jallalor.trimo.R.color.transparent));
        personalityTagLayout.setOnReTryListener(new WkRelativeLayout.OnReTryListener() {
            @Override
            public void onReTryClick() {
                loadPersonalityTags(LoginActivity.this);
            }
        });
        attrTagRecycler = (RecyclerView) findViewById(com.jallalor.trimo.R.id.recyclerView_gexing_tag);
        // Called right after attrTagRecycler is found; the same pattern holds for initOtherTagList
        // below.
        initAttrTagList();
        personalityTagText = (TextView) findViewById(com.jallalor.trimo.R.id.tv_gexing_tag);
        personalityTagText.setOnClickListener(this);
        stateLayout = (WkRelativeLayout) findViewById(com.jallalor.trimo.R.id.wkRelativeLayout_tag);
        stateLayout.setAllviewBackgroundColor(support.ColorCompat.getColor(mContext, com.jallalor.trimo.R.color.transparent));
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
        // Runs before the extras are read, so the lock notice starts in state 0 on every bind.
        showAccountLockState(0);
        // intentExtras must be set before bindViews runs, or every extra below is skipped and the
        // field defaults stay.
        if (intentExtras != null) {
            // Bundle.getString returns null for a missing key, so account, password and
            // countryCode can become null despite their "" defaults. Missing int extras read as 0
            // and missing booleans as false.
            account = intentExtras.getString("account");
            password = intentExtras.getString("pwd");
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
     * Any value other than 1, including 0 for an unset sex, shows the girl label.
     */
    public final void updateSexLabel() {
        if (sharedManager.getUserSex() == 1) {
            sexText.setText(getString(com.jallalor.trimo.R.string.boy));
        } else {
            sexText.setText(getString(com.jallalor.trimo.R.string.girl));
        }

    }

    /**
     * Appends year labels to yearOptions, which must start empty because an item's index is taken
     * as i - startYear. With Y as the current year, mode 2 lists Y-100..Y (101 items), mode 1
     * lists Y..Y+99 (100 items) and any other mode lists Y-100..Y+99 (200 items). Returns the
     * chosen year as an int.
     */
    public final int setupYearWheel() {

        int minYear = DateUtil.getInstance().getYear();
        int selectedIndex = -1;
        if (yearMode == 2) {
            int startYear = minYear - 100;
            int endYear = minYear + 1;
            for (int i = startYear; i < endYear; i++) {
                yearOptions.add(i + getString(com.jallalor.trimo.R.string.nian));
                // Matching compares whole labels, so selectedYear must carry the same year suffix;
                // a bare number never matches.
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
            // In the two-way mode a missing year defaults to the current one, so the match below
            // normally finds index 100, the middle of the list.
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
        // All three wheels are non-cyclic and show 7 rows.
        yearWheel.setCyclic(false);
        yearWheel.setIsOptions(true);
        yearWheel.setVisibleItems(7);
        yearWheel.setAdapter(new wheel.ListWheelAdapter<>(yearOptions));

        yearWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                refreshPersonality(LoginActivity.this);
                // The new year text is stored before refreshBirthday runs, and after
                // refreshPersonality.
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

        // Strips the suffix before parsing, e.g. "1990" plus the suffix gives 1990. An
        // out-of-range selectedYear is still returned here even though the wheel shows the
        // fallback item.
        return TypeConversionUtil.stringToInteger(yearText.replace(getString(com.jallalor.trimo.R.string.nian), ""));
    }

    /**
     * Appends "1".."12" with the month suffix to monthOptions, which must start empty so index i -
     * 1 matches label i. Returns the chosen month zero-based.
     */
    public final int setupMonthWheel() {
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
        monthWheel.setAdapter(new wheel.ListWheelAdapter<>(monthOptions));
        monthWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {

                refreshPersonality(LoginActivity.this);
                // Same order as the year wheel: refreshPersonality, then store the month text,
                // then refreshBirthday.
                setMonthText(LoginActivity.this, (String) getMonthOptions(LoginActivity.this).get(index));
                refreshBirthday(LoginActivity.this);
            }
        });
        // getMonth is used as zero-based here: item index minMonth is the label minMonth + 1.
        int minMonth = DateUtil.getInstance().getMonth();
        if (!TextUtils.isEmpty(selectedMonth)) {
            monthText = selectedMonth;
        } else {
            // The additions run left to right before the suffix is joined, so minMonth 4 gives "5"
            // plus the suffix, not "41".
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
     * mMonth is zero-based and turned back to 1-based for getDays, so mMonth 1 asks for the length
     * of month 2 in mYear. dayList must start empty so index i - 1 matches label i.
     */
    public final void setupDayWheel(int mYear, int mMonth) {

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
        dayWheel.setAdapter(new wheel.ListWheelAdapter<>(dayList));
        // Unlike the year and month wheels, a day change does not call refreshPersonality.
        dayWheel.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {

                setDayText(LoginActivity.this, (String) getDayList(LoginActivity.this).get(index));
                refreshBirthday(LoginActivity.this);
            }
        });
        // getDay is 1-based, so the fallback index is minDay - 1.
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


    public CallbackManager callbackManager;

    /**
     * The Facebook SDK reports the login result to this callback only after activity results are
     * handed on to callbackManager, so it must exist before a login starts.
     */
    public final void registerFacebookCallback() {
        runInBackground();
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // A null result is ignored without logging.
                if (loginResult != null) {
                    L.e("LoginActivityTag", "facebook登录成功！" + loginResult.toString());
                    handleFacebookLoginResult(LoginActivity.this, loginResult);
                }
            }

            @Override
            public void onCancel() {
                L.e("LoginActivityTag", "facebook登录取消！");

                CookieSyncManager.createInstance(LoginActivity.this);
                // Removes every WebView cookie held by the app, not only those set by Facebook.
                CookieManager.getInstance().removeAllCookie();
                CookieSyncManager.getInstance().sync();
            }

            @Override
            public void onError(FacebookException e) {
                // Errors are only logged; the user gets no message from here.
                if (e != null) {
                    L.e("LoginActivityTag", "facebook登录失败！" + e.toString());
                }
            }
        });
    }

    /**
     * requestIdToken takes the web (server) OAuth client ID, not the Android one; the returned ID
     * token is issued for that client. Options also ask for the account ID, profile and email.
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

}
