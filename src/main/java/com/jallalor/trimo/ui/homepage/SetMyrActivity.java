/*
 * Screen with one text box and a complete button: completing with blank text shows a prompt, and
 * otherwise the screen closes. initImmersionBar sets up the immersive bars, and initView sizes a
 * spacer view to the status bar height. The repository is observed for the activity's whole
 * lifetime.
 */
package com.jallalor.trimo.ui.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.social.AppApiRepository;

import com.gyf.immersionbar.ImmersionBar;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;

public class SetMyrActivity extends BaseAsyncActivity implements View.OnClickListener {
    public EditText myrEditText;
    public AppApiRepository presenter;

    /**
     * 启动
     */
    public static void newInstance(Context context) {
        context.startActivity(new Intent(context, SetMyrActivity.class));
    }

    @Override
    public int setContentView() {
        return R.layout.layout_set_myr;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        //初始化presenter
        presenter = new AppApiRepository();
        getLifecycle().addObserver(presenter);
    }

    @Override
    public void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        // After enabling keyboard handling, it sets dark status font. Where dark navigation icons
        // are supported, it also sets a white navigation bar with dark icons, then calls init.
        mImmersionBar.keyboardEnable(true);
        setStatusBarDarkFont(true);
        if (ImmersionBar.isSupportNavigationIconDark()) {
            mImmersionBar.navigationBarColor(R.color.white);
            mImmersionBar.navigationBarDarkIcon(true);
        }
        mImmersionBar.init();
    }

    @Override
    public void initView() {
        View statusBar = findViewById(R.id.statusBar);
        LinearLayout.LayoutParams statusBarParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The spacer gets exactly the status bar height, so the content below it starts under the
        // bar.
        statusBarParams.height = ImmersionBar.getStatusBarHeight(this);
        statusBar.setLayoutParams(statusBarParams);
        findViewById(R.id.tv_complete).setOnClickListener(this);
        myrEditText = (EditText) findViewById(R.id.et_myr);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_complete) {
            // Text made only of spaces counts as empty, because it is trimmed first.
            if (TextUtils.isEmpty(myrEditText.getText().toString().trim())) {
                showToast(getString(R.string.txt_set_myr3));
                return;
            }
            onBackPressed();
        }
    }

    /**
     * 设置状态栏字体颜色
     */
    public void setStatusBarDarkFont(boolean dark) {
        // Does nothing until mImmersionBar exists. It calls init itself, and initImmersionBar
        // calls init again after its remaining settings.
        if (mImmersionBar != null) {
            mImmersionBar.statusBarDarkFont(dark, 0.2f);
            mImmersionBar.init();
        }
    }


    @Override
    public void onDestroy() {
        // presenter释放
        getLifecycle().removeObserver(presenter);
        super.onDestroy();
    }
}
