/*
 * Opens the target named by a medal's jump value when its image is tapped: "gift_total" and
 * "gift_week" open the ranking list for the medal's blogger with different argument pairs, and
 * "notice" opens a notice only when the notice id is positive; any other value does nothing.
 */
package com.jallalor.trimo.ui.homepage;

import android.view.View;

import com.jallalor.trimo.ui.mine.RankingListActivity;
import com.jallalor.yyhj_lib.model.MedalsBean;

public class MedalJumpClickListener implements View.OnClickListener {

    public final MedalsBean medal;
    public MedalJumpClickListener(PersonalHomepageMedalsAdapter medalsAdapter, MedalsBean medalsBean) {
        this.adapter = medalsAdapter;
        this.medal = medalsBean;
    }
    public final PersonalHomepageMedalsAdapter adapter;
    @Override
    public void onClick(View v) {
        // equals is called on the literal, so a null jump value falls through every branch without
        // an exception.
        if ("gift_total".equals(medal.getJump())) {
            RankingListActivity.launchWithItems(PersonalHomepageMedalsAdapter.contextForGiftTotal(adapter), medal.getBlogger_id(), 0, 2);
        } else if ("gift_week".equals(medal.getJump())) {
            RankingListActivity.launchWithItems(PersonalHomepageMedalsAdapter.contextForGiftWeek(adapter), medal.getBlogger_id(), 1, 0);
        } else if ("notice".equals(medal.getJump()) && medal.getNotice_id() > 0) {
            PersonalHomepage2Activity.openNotice(adapter.activity, medal.getNotice_id());
        }
    }
}
