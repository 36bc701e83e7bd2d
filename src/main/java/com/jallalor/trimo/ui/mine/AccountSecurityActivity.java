/*
 * Presents account and security options whose rows appear or hide based on the stored login type
 * and on a version check. initData must run before initView, because initView reads sharedManager.
 * The repository is added as a lifecycle observer in initData and removed in onDestroy. Tapping
 * delete does one of two things depending on login type: it either confirms in a dialog and sends
 * the deletion request, which logs out on success, or it opens a separate deletion screen. The
 * requesting flag keeps deletion calls from overlapping.
 */
package com.jallalor.trimo.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.core.ApiDispatcher;
import app.core.AppUpdateManager;
import app.social.AppApiRepository;

import com.jallalor.networklib.bean.BaseBean;
import com.jallalor.networklib.helper.exception.ApiException;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.ui.ForgetPwdActivity;
import com.jallalor.yyhj_lib.cache.OtherManager;
import com.jallalor.yyhj_lib.cache.SharedManager;
import com.jallalor.yyhj_lib.dialog.CommonDialog;
import com.jallalor.yyhj_lib.util.AppUtil;
import com.jallalor.yyhj_lib.util.CommonHelper;

/**
 * 账号与安全
 */
public class AccountSecurityActivity extends BaseAsyncActivity implements View.OnClickListener {

    public TextView changePasswordView;
    public View changePasswordDivider;

    public TextView deleteAccountView;
    public View deleteAccountDivider;

    public AppApiRepository presenter;
    /**
     * True while a deletion request is in flight. requestDeleteAccount sets it, and both callbacks
     * clear it.
     */
    public boolean requesting = false;

    public SharedManager sharedManager;

    public static void newInstance(Context context) {
        Intent intent = new Intent(context, AccountSecurityActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int setContentView() {
        return R.layout.layout_account_security;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        presenter = new AppApiRepository();
        // Registered so the repository follows this activity's lifecycle; onDestroy holds the
        // matching removal.
        getLifecycle().addObserver(presenter);

        sharedManager = SharedManager.getInstance(mContext);
    }

    @Override
    public void initView() {
        setTitleText(getString(R.string.account_security));
        changePasswordView = findViewById(R.id.tv_xiugai_mima);
        changePasswordView.setOnClickListener(this);
        changePasswordDivider = findViewById(R.id.view_xiugai_mima);
        // Login types above 1 hide the change-password row and its divider, and types 1 and below
        // show them. onClick uses the same threshold to choose the deletion path.
        if (sharedManager.getUserLoginType() > 1) {
            CommonHelper.setViewVisibility(changePasswordView, View.GONE);
            CommonHelper.setViewVisibility(changePasswordDivider, View.GONE);
        } else {
            CommonHelper.setViewVisibility(changePasswordView, View.VISIBLE);
            CommonHelper.setViewVisibility(changePasswordDivider, View.VISIBLE);
        }
        findViewById(R.id.tv_shezhi_anquan_youxiang).setOnClickListener(this);
        findViewById(R.id.tv_bangding_shoujihao).setOnClickListener(this);
        findViewById(R.id.tv_bangding_disanfang).setOnClickListener(this);

        deleteAccountView = findViewById(R.id.tv_shanchu_zhanghao);
        deleteAccountView.setOnClickListener(this);
        deleteAccountDivider = findViewById(R.id.view_shanchu_zhanghao);
        // Compares the cached version from OtherManager with the installed version name. The
        // delete row and its divider show only when isOlderVersion returns true for this pair.
        String newVersion = OtherManager.getInstance(mContext).getVersion();
        String packageVersion = AppUtil.getVersionName(mContext);//当前版本
        if (AppUpdateManager.isOlderVersion(newVersion, packageVersion)) {
            CommonHelper.setViewVisibility(deleteAccountView, View.VISIBLE);
            CommonHelper.setViewVisibility(deleteAccountDivider, View.VISIBLE);
        } else {
            CommonHelper.setViewVisibility(deleteAccountView, View.GONE);
            CommonHelper.setViewVisibility(deleteAccountDivider, View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_xiugai_mima:
                // Passes the stored login type on, so the password screen receives the same value
                // used for visibility here.
                ForgetPwdActivity.start(mContext, sharedManager.getUserLoginType());
                break;
            case R.id.tv_shezhi_anquan_youxiang:
                showToast("设置安全邮箱");
                break;
            case R.id.tv_bangding_shoujihao:
                showToast("绑定手机号");
                break;
            case R.id.tv_bangding_disanfang:
                showToast("绑定第三方");
                break;
            case R.id.tv_shanchu_zhanghao:
                // Uses the same threshold as initView. Above 1, the deletion is confirmed in a
                // dialog and sent from here; otherwise the user is sent to DeleteAccountActivity.
                if (sharedManager.getUserLoginType() > 1) {
                    CommonDialog dialog = new CommonDialog(mContext);
                    dialog.setContent(getString(R.string.confirm_delete_account));
                    dialog.setNoTxt(getString(R.string.cancel));
                    dialog.setYesTxt(getString(R.string.queren));
                    dialog.setClickListener(new CommonDialog.OnClickListener() {
                        @Override
                        public void onYesClick() {
                            requestDeleteAccount();
                        }

                        @Override
                        public void onNoClick() {

                        }
                    });
                    dialog.show();
                } else {
                    DeleteAccountActivity.newInstance(mContext);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Detaches the repository added in initData before the base class tears down.
        getLifecycle().removeObserver(presenter);
        super.onDestroy();
    }


    public final void requestDeleteAccount() {
        // A second confirm while a request is pending returns at once, so at most one deletion
        // call is in flight.
        if (requesting) return;
        requesting = true;
        presenter.deleteThirdAccount(new AppApiRepository.ResultCallback<BaseBean<Void>>() {
            @Override
            public void onSuccess(BaseBean<Void> bean) {
                requesting = false;
                // A response with a false status only clears the flag; no toast is shown and the
                // screen stays open.
                if (bean.isStatu()) {
                    showToast(bean.getMsg());
                    logoutAndExit();
                }
            }

            @Override
            public void onError(ApiException e) {
                // Resetting the flag on error lets the user confirm again, and the exception's
                // display message is shown.
                requesting = false;
                showToast(e.getDisplayMessage());
            }
        });
    }

    private void logoutAndExit() {
        // Hands the logout to ApiDispatcher together with this screen's repository.
        ApiDispatcher.logout(mContext, presenter);
    }
}
