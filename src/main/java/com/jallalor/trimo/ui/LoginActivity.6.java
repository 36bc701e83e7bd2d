package com.jallalor.trimo.ui;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import com.facebook.CallbackManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.gyf.immersionbar.ImmersionBar;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;
import com.jallalor.networklib.bean.LanguageBean;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.widget.FullScreenVideoView;
import com.jallalor.yyhj_lib.cache.OtherManager;
import com.jallalor.yyhj_lib.model.CountriesBean;
import com.jallalor.yyhj_lib.util.ActivityManager;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.GsonUtils;
import com.jallalor.yyhj_lib.util.SettingUtil;
import com.jallalor.yyhj_lib.widget.WKToast;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lineauth.LoginScope;

public class LoginActivity extends BaseAsyncActivity implements View.OnClickListener {

    public List<CountriesBean> countries = new ArrayList<>();
    public List<LanguageBean> languages = new ArrayList<>();
    public OtherManager otherManager;
    public CallbackManager callbackManager;
    public long lastBackPressTime;

    // ===================== 控件 =====================
    public View contentView;
    public FullScreenVideoView videoView;
    public View contentView2;
    public View mailView;

    public View attrView;
    public View avatarNicknameSexView;
    public View secondDivider;
    // 头像
    public View avatarView;
    // 昵称
    public View nicknameView;
    // 生日
    public View birthdayView;
    // 个性签名
    public View personalityTagView;
    // 标签
    public View tagView;

    public LinearLayout otherLoginWayLayout;
    

    @Override
    public void initView() {

        View statusBar = findViewById(R.id.statusBar);
        View statusBarRight = findViewById(R.id.statusBarRight);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        params.height = ImmersionBar.getStatusBarHeight(this);

        // Both placeholders share one params instance sized to the current status bar height.
        statusBar.setLayoutParams(params); // 这样就能动态设置状态栏高度
        statusBarRight.setLayoutParams(params); // 这样就能动态设置状态栏高度


        View statusBarMail = findViewById(R.id.statusBar_mail);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.height = ImmersionBar.getStatusBarHeight(this);

        statusBarMail.setLayoutParams(params2); // 这样就能动态设置状态栏高度


        View statusBarEx = findViewById(R.id.statusBarEx);
        // The LayoutParams type has to match the parent layout, which is why this placeholder uses
        // FrameLayout params.
        FrameLayout.LayoutParams params3 = new FrameLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        params3.height = ImmersionBar.getStatusBarHeight(this);

        statusBarEx.setLayoutParams(params3); // 这样就能动态设置状态栏高度

        otherLoginWayLayout = (LinearLayout) findViewById(R.id.ll_other_login_way);
        // otherManager must already be set before initView runs, or this line throws. INVISIBLE
        // hides the alternative login row but keeps its space in the layout.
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

    public final void postLocaleData(final Bundle extras) {
        // Both lists are serialized on the calling thread, so the UI-thread callback gets a
        // snapshot taken at call time.
        final String cJson = GsonUtils.toJson(this.countries);
        final String lJson = GsonUtils.toJson(this.languages);
        this.runOnUiThread(() -> LoginActivity.applyLocaleData(extras, cJson, lJson));
    }

    // ===================== 视频 =====================
    public final void startVideo() {
        videoView.start();
    }

    public final void onVideoPrepared(MediaPlayer player) {
        // Playback starts 100 ms after preparation, posted on the view rather than called
        // directly.
        videoView.postDelayed(() -> startVideo(), 100L);
    }

    public final boolean onVideoError(MediaPlayer player, int what, int extra) {
        videoView.stopPlayback();
        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener.
        return true;
    }


    // ===================== LINE =====================

    public final void startLineLogin() {
        try {
            Intent loginIntent = LineLoginApi.getLoginIntent(
                    mContext,
                    SettingUtil.CHANNEL_ID,
                    new LineAuthenticationParams.Builder()
                            .scopes(Arrays.asList(LoginScope.PROFILE))
                            .build()
            );
            // Any exception while building the intent is only logged, so no LINE screen opens and
            // onActivityResult never sees 82.
            startActivityForResult(loginIntent, 82);
        } catch (Exception e) {
            Log.e("ERROR", e.toString());
        }
    }

    // ===================== Activity Result =====================

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Facebook callback manager gets every result before the request-code checks. It stays
        // null until something assigns it.
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        // requestCode 1 is the Google sign-in result. Any result code other than 0
        // (RESULT_CANCELED) is parsed, and a cancelled result is still parsed when it carries
        // data, so the Google handler sees both success and failure.
        if (requestCode == 1 && resultCode != 0) {
            // 回调结果 有授权信息
            handleGoogleSignInResult(GoogleSignIn.getSignedInAccountFromIntent(data));

        } else if (requestCode == 1 && data != null) {

            handleGoogleSignInResult(GoogleSignIn.getSignedInAccountFromIntent(data));

        } else if (requestCode == 82) {
            LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);
            // Success shows a toast taken from the result, cancel and failure are only logged, and
            // nothing else changes state.
            switch (result.getResponseCode()) {
                case SUCCESS: {
                    WKToast.show(result.n().a().g());
                    break;
                }
                case CANCEL:
                    Log.e("ERROR", "LINE Login Canceled by user.");
                    break;
                default:
                    Log.e("ERROR", "Login FAILED!");
                    Log.e("ERROR", result.h().toString());
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // lastBackPressTime starts at 0, so the first press never exits. A press at t followed by
        // one at t+2000 ms kills the process; if the second comes at t+3000 ms, the window
        // restarts from there.
        if (System.currentTimeMillis() - lastBackPressTime < 2500L) {
            ActivityManager.getInstance().KillApp();
            System.exit(0);
        } else {
            lastBackPressTime = System.currentTimeMillis();
            WKToast.show(this, getString(R.string.press_again_to_exit));
        }
    }
}
