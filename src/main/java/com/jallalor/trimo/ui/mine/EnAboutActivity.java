/*
 * Shows a fixed-layout English about screen with a fixed title, the app's version name and a
 * customer-service entry that shows a toast when tapped. It has no data to load.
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
import com.jallalor.yyhj_lib.util.DeviceUtil;

/**
 * 函数描述:英文版关于
 */

public class EnAboutActivity extends BaseAsyncActivity implements View.OnClickListener {
    public TextView versionText;

    public static void newInstance(Context context) {
        Intent intent = new Intent(context, EnAboutActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        TextView center = (TextView) findViewById(R.id.nav_title);
        // Lets the title grow to the full screen width, so the long fixed English title below has
        // room.
        center.setMaxWidth(DeviceUtil.getScreenWidth(mContext));
        setTitleText("Where Hearts Get Connected");
        findViewById(R.id.tv_kefu).setOnClickListener(this);
        versionText = (TextView) findViewById(R.id.tv_version_name);
        // The version name is read through the application context and shown with a leading "v".
        versionText.setText("v"+ AppUtil.getVersionName(BaseApplication.getContext()));
    }

    @Override
    public void onClick(View v) {
        // Only the customer-service view is registered with this listener, and tapping it just
        // shows a fixed toast message.
        if (v.getId() == R.id.tv_kefu) {
            showToast("客服与反馈");
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public int setContentView() {
        return R.layout.layout_about_en;
    }
}
