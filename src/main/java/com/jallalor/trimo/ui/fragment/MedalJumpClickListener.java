/*
 * Routes a tap on a medal icon by the medal's jump string. The two gift values open the ranking
 * list for the medal's blogger, each with its own fixed arguments, and a notice value opens the
 * notice through the owning fragment.
 */
package com.jallalor.trimo.ui.fragment;

import android.view.View;

import com.jallalor.trimo.ui.mine.RankingListActivity;
import com.jallalor.yyhj_lib.model.MedalsBean;

public class MedalJumpClickListener implements View.OnClickListener {
    public final MedalsAdapter adapter;
    public final MedalsBean bean;

    public MedalJumpClickListener(final MedalsAdapter adapter, final MedalsBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(final View v) {
        if ("gift_total".equals(bean.getJump())) {
            RankingListActivity.launchWithItems(MedalsAdapter.getGiftTotalContext(adapter), bean.getBlogger_id(), 0, 2);
        } else if ("gift_week".equals(bean.getJump())) {
            RankingListActivity.launchWithItems(MedalsAdapter.getGiftWeekContext(adapter), bean.getBlogger_id(), 1, 0);
        } else if ("notice".equals(bean.getJump()) && bean.getNotice_id() > 0) {
            HomeMineFragment.openNotice(adapter.fragment, bean.getNotice_id());
        }
    }
}
