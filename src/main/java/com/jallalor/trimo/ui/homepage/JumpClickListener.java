/*
 * A tap on a medal icon is handled by the medal's jump value. "gift_total" and "gift_week" open
 * the ranking list for the medal's blogger with different arguments. "notice" asks the owning
 * activity for the inbox notice, but only when notice_id is positive. Any other value does
 * nothing.
 */
package com.jallalor.trimo.ui.homepage;

import android.view.View;

import com.jallalor.trimo.ui.mine.RankingListActivity;
import com.jallalor.yyhj_lib.model.MedalsBean;

public class JumpClickListener implements View.OnClickListener{
    public final MedalsAdapter adapter;
    public final MedalsBean bean;

    public JumpClickListener(MedalsAdapter medalsAdapter, MedalsBean item) {
        this.adapter=medalsAdapter;
        this.bean=item;
    }

    @Override
    public void onClick(View view) {
        if ("gift_total".equals(bean.getJump())) {
            RankingListActivity.launchWithItems(MedalsAdapter.rankingContext(adapter), bean.getBlogger_id(), 0, 2);
        } else if ("gift_week".equals(bean.getJump())) {
            RankingListActivity.launchWithItems(MedalsAdapter.rankingContext(adapter), bean.getBlogger_id(), 1, 0);
        } else if ("notice".equals(bean.getJump())) {
            if (bean.getNotice_id() > 0) {
               adapter.activity.requestInboxPopup(bean.getNotice_id());
            }
        }
    }
}
