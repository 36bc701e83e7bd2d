/*
 * Shows a static about screen. The base activity inflates the layout from setContentView. initView
 * then sets the title, fills in the version label and wires the feedback entry, and tapping that
 * entry only shows a toast.
 */
package com.jallalor.trimo.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.yyhj_lib.myapplication.BaseApplication;
import com.jallalor.yyhj_lib.util.AppUtil;

/**
 * 关于页面
 */
public class AboutActivity extends BaseAsyncActivity implements View.OnClickListener {

    public TextView contentView;
    public TextView versionNameView;

    /**
     * Starts the screen from any context. No extras are passed, and initData reads none.
     */
    public static void newInstance(Context context) {
        Intent intent = new Intent(context, AboutActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int setContentView() {
        return R.layout.layout_about;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        setTitleText(getString(R.string.about));
        findViewById(R.id.tv_kefu).setOnClickListener(this);
        contentView = findViewById(R.id.tv_content);
        versionNameView = findViewById(R.id.tv_version_name);
        // The label is "v" followed by the installed version name, so a version name of 2.3.1
        // reads v2.3.1.
        versionNameView.setText("v" + AppUtil.getVersionName(BaseApplication.getContext()));
    }

    @Override
    public void onClick(View view) {
        // Only the feedback entry is registered with this listener, so any other id falls through
        // to the empty default.
        switch (view.getId()) {
            case R.id.tv_kefu:
                showToast("客服与反馈");
                break;
            default:
                break;
        }
    }
}
