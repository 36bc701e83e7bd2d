/*
 * Shows the refund policy screen. newInstance starts it, initView sets the title from the
 * refund_policy string, and the body comes entirely from the layout_refund_policy layout with no
 * data loading.
 */
package com.jallalor.trimo.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;

public class RefundPolicyActivity extends BaseAsyncActivity {
    public static void newInstance(Context context) {
        Intent intent = new Intent(context, RefundPolicyActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        setTitleText(getString(R.string.refund_policy));

    }

    @Override
    public void initData(Bundle bundle) {

    }

    @Override
    public int setContentView() {
        return R.layout.layout_refund_policy;
    }
}
