/*
 * Shows the become-a-goddess screen with three certification rows and a link to the rules.
 * initView builds a clickable span in the rights text and wires the check button and the three
 * certification buttons to onClick. It then calls updateCertVisibility to choose each row's icon
 * or button. Every tap here shows a toast, except the title bar's right button, which opens
 * RuleActivity.
 */
package com.jallalor.trimo.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.trimo.ui.RuleActivity;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.SpanUtils;

/**
 * 成为女神
 */
public class BecomeGoddessActivity extends BaseAsyncActivity implements View.OnClickListener {

    public TextView aboutRightsView;
    public TextView checkView;

    public ImageView authSelectIcon;
    public TextView authCertView;

    public ImageView identitySelectIcon;
    public TextView identityCertView;

    public ImageView phoneSelectIcon;
    public TextView phoneCertView;

    public static void newInstance(Context context) {
        Intent intent = new Intent(context, BecomeGoddessActivity.class);
        context.startActivity(intent);
    }


    @Override
    public int setContentView() {
        return R.layout.layout_become_goddess;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        setTitleText(getString(R.string.become_goddess));
        // Sets the right-hand title button's text; taps on it arrive in onR3BtnClick.
        setR3BtnText(getString(R.string.about_goddess));

        aboutRightsView = findViewById(R.id.tv_about_goddess_rights);
        // SpanUtils turns the whole rights string into one clickable span, coloured color_ffff46
        // with a transparent highlight, and its tap shows a toast.
        SpanUtils.with(aboutRightsView)
                .append(getString(R.string.about_goddess_rights))
                .setClickSpan(ContextCompat.getColor(mContext, R.color.color_ffff46), ContextCompat.getColor(mContext, R.color.transparent), true, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showToast("关于女神权益");
                    }
                }).create();
        checkView = findViewById(R.id.tv_check);
        checkView.setOnClickListener(this);
        authSelectIcon = findViewById(R.id.iv_select_auth);
        authCertView = findViewById(R.id.tv_cert_auth);
        authCertView.setOnClickListener(this);
        identitySelectIcon = findViewById(R.id.iv_select_identity);
        identityCertView = findViewById(R.id.tv_cert_identity);
        identityCertView.setOnClickListener(this);
        phoneSelectIcon = findViewById(R.id.iv_select_phone);
        phoneCertView = findViewById(R.id.tv_cert_phone);
        phoneCertView.setOnClickListener(this);

        // Must come after the findViewById calls above, because it changes the visibility of the
        // six views they assign.
        updateCertVisibility();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_check:
                showToast("点击查看女神权益");
                break;
            case R.id.tv_cert_auth:
                showToast("真人认证");
                break;
            case R.id.tv_cert_identity:
                showToast("身份认证");
                break;
            case R.id.tv_cert_phone:
                showToast("手机认证");
                break;
            default:
                break;
        }
    }

    @Override
    public void onR3BtnClick() {
        // Opens RuleActivity with the same title string as the right button and the argument 1.
        RuleActivity.start(mContext, getString(R.string.about_goddess), 1);
    }

    /**
     * Sets fixed states without reading any certification status. The auth row shows its select
     * icon and hides its button, and the identity and phone rows hide their icons and show their
     * buttons. As a result, no row ever shows both its icon and its button.
     */
    public final void updateCertVisibility() {
        CommonHelper.setViewVisibility(authSelectIcon, View.VISIBLE);
        CommonHelper.setViewVisibility(authCertView, View.GONE);
        CommonHelper.setViewVisibility(identitySelectIcon, View.GONE);
        CommonHelper.setViewVisibility(identityCertView, View.VISIBLE);
        CommonHelper.setViewVisibility(phoneSelectIcon, View.GONE);
        CommonHelper.setViewVisibility(phoneCertView, View.VISIBLE);
    }
}
