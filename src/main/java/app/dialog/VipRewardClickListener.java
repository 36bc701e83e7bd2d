/*
 * Handles the action button of one VIP award row, using the status and award captured when the row
 * was bound. Status 0 passes the award id to the dialog's listener if one is set. Any other status
 * starts MyDressActivity at a tab position chosen from the award code. Either way the owning
 * dialog is then dismissed.
 */
package app.dialog;

import android.view.View;

import com.jallalor.networklib.bean.UserVipDetailBean;
import com.jallalor.trimo.ui.mine.MyDressActivity;

import constant.VipAwardCodes;

public class VipRewardClickListener implements View.OnClickListener {
    public final VipRewardAdapter adapter;
    public final int status;
    public final UserVipDetailBean.VipAwardsBean bean;

    public VipRewardClickListener(VipRewardAdapter vipRewardAdapter, int status, UserVipDetailBean.VipAwardsBean awardBean) {
        adapter = vipRewardAdapter;
        this.status = status;
        bean = awardBean;
    }

    @Override
    public void onClick(View v) {
        if(status == 0){
            if (null != VipLevelRewardDialog.getListener(adapter.dialog)){
                int id = bean.getId();
                VipLevelRewardDialog.getListener(adapter.dialog).onAwardClick(id);
            }
        }else{
            String code = bean.getCode();
            // Codes map to positions 0, 1, 3 and 4; no code maps to 2, and an unmatched code falls
            // back to 0.
            int position = VipAwardCodes.FIRST_TAB_CODE.equals(code) ? 0 : VipAwardCodes.SECOND_TAB_CODE.equals(code) ? 1 :
                    VipAwardCodes.FOURTH_TAB_CODE.equals(code) ? 3 : VipAwardCodes.FIFTH_TAB_CODE.equals(code) ? 4 : 0;
            MyDressActivity.start(VipRewardAdapter.getContext(adapter),position);
        }
        adapter.dialog.dismiss();
    }
}
