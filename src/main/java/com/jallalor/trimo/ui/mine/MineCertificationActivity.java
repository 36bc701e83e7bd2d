/*
 * Shows three certification entries (real-person, identity, phone), each with a selected icon and
 * a clickable text. Views are looked up in `initView`, and `updateCertificationState` then sets
 * which element of each pair is visible. Tapping one of the three texts shows a toast naming that
 * entry; no request is made and no state changes. `initData` does nothing.
 */
package com.jallalor.trimo.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.yyhj_lib.util.CommonHelper;

/**
 * The six view fields are filled in `initView` and must be set before `updateCertificationState`
 * runs.
 */
public class MineCertificationActivity extends BaseAsyncActivity implements View.OnClickListener {
    public ImageView authIcon;
    public ImageView identityIcon;
    public ImageView phoneIcon;
    public TextView authText;
    public TextView identityText;
    public TextView phoneText;

    public static void newInstance(Context context) {
        Intent intent = new Intent(context, MineCertificationActivity.class);
        context.startActivity(intent);
    }

    /**
     * 更新认证状态
     */
    private void updateCertificationState() {
        // The visibility pattern is fixed: the real-person entry shows its icon and hides its
        // text, while identity and phone hide their icons and show their texts. Nothing read from
        // data or the network changes it.
        CommonHelper.setViewVisibility(authIcon, View.VISIBLE);
        CommonHelper.setViewVisibility(authText, View.GONE);
        CommonHelper.setViewVisibility(identityIcon, View.GONE);
        CommonHelper.setViewVisibility(identityText, View.VISIBLE);
        CommonHelper.setViewVisibility(phoneIcon, View.GONE);
        CommonHelper.setViewVisibility(phoneText, View.VISIBLE);
    }

    @Override
    public int setContentView() {
        return R.layout.layout_mine_certification;
    }

    @Override
    public void initView() {
        setTitleText(getString(R.string.mine_certification_title));
        authIcon = (ImageView) findViewById(R.id.iv_select_auth);
        authText = (TextView) findViewById(R.id.tv_cert_auth);
        // All three texts share this activity as their click listener, and `onClick` tells them
        // apart by view id.
        authText.setOnClickListener(this);
        identityIcon = (ImageView) findViewById(R.id.iv_select_identity);
        identityText = (TextView) findViewById(R.id.tv_cert_identity);
        identityText.setOnClickListener(this);
        phoneIcon = (ImageView) findViewById(R.id.iv_select_phone);
        phoneText = (TextView) findViewById(R.id.tv_cert_phone);
        phoneText.setOnClickListener(this);
        updateCertificationState();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {
        // Only the three certification text ids reach a case; any other view id falls through with
        // no action.
        switch (v.getId()) {
            case R.id.tv_cert_auth:
                showToast("真人认证");
                break;
            case R.id.tv_cert_identity:
                showToast("身份认证");
                break;
            case R.id.tv_cert_phone:
                showToast("手机认证");
                break;
        }
    }
}
