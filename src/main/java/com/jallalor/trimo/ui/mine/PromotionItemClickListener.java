/*
 * Click handler for an invited-user row: it opens the personal homepage for the bound bean's user
 * id, started with the adapter's context.
 */
package com.jallalor.trimo.ui.mine;

import android.view.View;

import com.jallalor.networklib.bean.PromotionBean;
import com.jallalor.trimo.ui.homepage.PersonalHomepageActivity;

public class PromotionItemClickListener implements View.OnClickListener {

    private final PromotionAdapter adapter;
    private final PromotionBean bean;

    public PromotionItemClickListener(PromotionAdapter adapter, PromotionBean bean){
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        PersonalHomepageActivity.start(adapter.getContext(), bean.getUserid());
    }
}
