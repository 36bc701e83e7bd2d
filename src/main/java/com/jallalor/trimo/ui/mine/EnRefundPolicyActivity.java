/*
 * Shows a fixed-layout English refund policy screen with a set title. It reads no intent extras
 * and loads no data; newInstance starts it with a plain intent.
 */
package com.jallalor.trimo.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;

public class EnRefundPolicyActivity extends BaseAsyncActivity {

    public static void newInstance(Context context){
        Intent intent = new Intent(context,EnRefundPolicyActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        // The title is a fixed English string, not a string resource, so it stays the same in
        // every locale.
        setTitleText("Refund Policy");
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public int setContentView() {
        return R.layout.layout_refund_policy_en;
    }
}
