/*
 * Shows an update download progress screen that is driven only by event bus messages. It
 * subscribes in initData, redraws its text and bar on each progress event, closes itself on a
 * cancel event, and unsubscribes in onDestroy. Events are delivered on the main thread, so the
 * handler can touch the views directly.
 */
package com.jallalor.yyhj_lib;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.jallalor.yyhj_lib.model.EventBusUpdateProgressEntity;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

/**
 * 更新弹出框
 */
public class UpdateDialogActivity extends BaseActivity {
    private TextView textTV;
    private ProgressBar proBar;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Registered in initData, which runs before initView, so a progress event could arrive
        // before the views are found.
        EventBusUtils.register(this);
    }

    @Override
    public void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true);
        if (ImmersionBar.isSupportNavigationIconDark()) {
            mImmersionBar.navigationBarColor(com.jallalor.yyhj_lib.R.color.white);
            mImmersionBar.navigationBarDarkIcon(true);
        }
        mImmersionBar.init();
    }

    @Override
    public void initView() {
        textTV = (TextView) findViewById(R.id.update_text);
        proBar = (ProgressBar) findViewById(R.id.update_pro);
    }

    @Override
    public int setContentView() {
        return R.layout.layout_update_dialog;
    }

    @Override
    public void onDestroy() {
        // Unsubscribes before the base teardown so no further events reach this activity.
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    /**
     * event处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventBusEvent event) {
        // Codes other than cancel and progress are ignored.
        switch (event.getCode()) {
            case EventBusConfig.UPDATE_CANCEL:
                finish();
                break;
            case EventBusConfig.UPDATE_PROGRESS:
                // A progress event without data leaves the screen unchanged.
                if (event.getData() != null) {
                    EventBusUpdateProgressEntity mEntity = (EventBusUpdateProgressEntity) event.getData();
                    updateView(mEntity.progress);
                }
                break;
        }
    }

    /**
     * 更新view
     */
    private void updateView(int progress) {
        // E.g. progress 42 shows the localized prefix followed by "42%" and moves the bar to 42.
        textTV.setText(getString(R.string.zhengzaixiazai) + progress + "%");
        proBar.setProgress(progress);
    }

    /**
     * 开启升级提示栏
     */
    public static void newInstance(Context context) {
        Intent intent = new Intent(context, UpdateDialogActivity.class);
        // NEW_TASK lets a context that is not an activity, such as a service or the application,
        // start this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
