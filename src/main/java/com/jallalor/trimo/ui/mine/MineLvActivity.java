/*
 * Shows the level screen: it inflates layout_mine_lv and sets the title from txt_level, with no
 * data loading, and newInstance starts it from any Context.
 */
package com.jallalor.trimo.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jallalor.trimo.R;
import com.jallalor.trimo.base.BaseAsyncActivity;

public class MineLvActivity extends BaseAsyncActivity {

    public static void newInstance(Context context) {
        context.startActivity(new Intent(context, MineLvActivity.class));
    }

    @Override
    public void initView() {
        setTitleText(getString(R.string.txt_level));

    }


    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public int setContentView() {
        return R.layout.layout_mine_lv;
    }
}
