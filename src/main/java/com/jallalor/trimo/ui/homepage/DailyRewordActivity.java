/*
 * Shows a daily-reward screen opened through newInstance. An AppApiRepository is registered as a
 * lifecycle observer in initData and removed in onDestroy. initView sizes a status-bar spacer and
 * shows a fixed day count of 5. The reward button only closes the screen.
 */
package com.jallalor.trimo.ui.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.social.AppApiRepository;

import com.gyf.immersionbar.ImmersionBar;
import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;

public class DailyRewordActivity extends BaseAsyncActivity implements View.OnClickListener {

    public TextView daysText;
    public TextView expiryText;

    public AppApiRepository lifecycleObserver;

    /**
     * Builds an explicit intent with no extras, so the screen gets no input from its caller.
     */
    public static void newInstance(Context context) {
        Intent intent = new Intent(context, DailyRewordActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        lifecycleObserver = new AppApiRepository();
        // The observer receives this activity's lifecycle events until it is removed in onDestroy.
        getLifecycle().addObserver(lifecycleObserver);
    }

    @Override
    public void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true);
        // Requests dark status-bar text with a 0.2 darkening alpha; init runs again below after
        // the navigation-bar settings.
        updateStatusBarFont(true);
        if (ImmersionBar.isSupportNavigationIconDark()) {
            //导航栏图标深色
            mImmersionBar.navigationBarColor(R.color.white);
            mImmersionBar.navigationBarDarkIcon(true);
        }
        mImmersionBar.init();
    }

    @Override
    public void initView() {
        View statusBar = findViewById(R.id.statusBar);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The spacer is as tall as the status bar, so the content below it starts under the bar.
        params.height = ImmersionBar.getStatusBarHeight(this);
        statusBar.setLayoutParams(params);
        daysText = findViewById(R.id.tv_days);
        expiryText = findViewById(R.id.tv_exp);
        findViewById(R.id.btn_get_reward).setOnClickListener(this);
        // Fills the string's placeholder with "5", a fixed count.
        daysText.setText(getString(R.string.the_day, 5 + ""));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_get_reward) {
            // The reward button acts just like the back key.
            onBackPressed();
        }
    }


    @Override
    public void onDestroy() {
        getLifecycle().removeObserver(lifecycleObserver);
        super.onDestroy();
    }

    public void updateStatusBarFont(boolean isLight) {
        // Does nothing until initImmersionBar has created mImmersionBar.
        if (mImmersionBar != null) {
            mImmersionBar.statusBarDarkFont(isLight, 0.2f);
            mImmersionBar.init();
        }
    }


    @Override
    public int setContentView() {
        // Layout resource id given to the base class.
        return R.layout.layout_daily_reward;
    }
}
