/*
 * Shows four fixed company details, each as a label in a dark color followed by its value in a
 * lighter color. A button sets two gift-config values kept by OtherManager to zero.
 */
package com.jallalor.trimo.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;
import com.jallalor.yyhj_lib.cache.OtherManager;
import com.jallalor.yyhj_lib.util.SpanUtils;
import com.jallalor.yyhj_lib.widget.WKToast;

import androidx.core.content.ContextCompat;

public class CompanyInformationActivity extends BaseAsyncActivity {

    public TextView companyNameView;
    public TextView companyNumberView;
    public TextView companyAddressView;
    public TextView companyEmailView;

    public static void newInstance(Context context) {
        context.startActivity(new Intent(context, CompanyInformationActivity.class));
    }

    @Override
    public int setContentView() {
        return R.layout.layout_company_information;
    }

    /**
     * Nothing to load; all content is set in initView.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void initView() {
        
        setTitleText(getString(R.string.company_information));

        companyNameView = findViewById(R.id.tv_company_name);
        companyNumberView = findViewById(R.id.tv_company_number);
        companyAddressView = findViewById(R.id.tv_company_address);
        companyEmailView = findViewById(R.id.tv_company_email);

        // SpanUtils builds one two-part string per view. Each append is colored by the
        // setForegroundColor that follows it, and create finishes the text for the view given to
        // with. The label comes from a string resource and the value is a fixed literal.
        SpanUtils.with(companyNameView).append(getString(R.string.company_name_maohao)).setForegroundColor(ContextCompat.getColor(mContext,R.color.color_4a4843))
                .append("Sample Works Ltd").setForegroundColor(ContextCompat.getColor(mContext,R.color.color_95908a)).create();
        SpanUtils.with(companyNumberView).append(getString(R.string.company_number_maohao)).setForegroundColor(ContextCompat.getColor(mContext,R.color.color_4a4843))
                .append("0100000000").setForegroundColor(ContextCompat.getColor(mContext,R.color.color_95908a)).create();
        SpanUtils.with(companyAddressView).append(getString(R.string.company_address_maohao)).setForegroundColor(ContextCompat.getColor(mContext,R.color.color_4a4843))
                .append("1 Sample Street, Suite 100, Sample City 00000").setForegroundColor(ContextCompat.getColor(mContext,R.color.color_95908a)).create();
        SpanUtils.with(companyEmailView).append(getString(R.string.company_email_maohao)).setForegroundColor(ContextCompat.getColor(mContext,R.color.color_4a4843))
                .append("contact@sample.example").setForegroundColor(ContextCompat.getColor(mContext,R.color.color_95908a)).create();

        // The gift button changes only local state. It sets both stored values to 0 through the
        // application context and confirms with a toast; no request is sent from this screen.
        findViewById(R.id.tv_update_gift).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OtherManager.getInstance(getApplicationContext()).setPropgiftconfRefreshtime(0);
                OtherManager.getInstance(getApplicationContext()).setPropgiftconfMaxTime(0);
                WKToast.show(mContext.getString(R.string.updated_gifts_have_been_notified));
            }
        });
    }
}
