/*
 * Shows a popup with the tapped gift sender's avatar, name, VIP level badge and gift, then
 * schedules a task to hide it after two seconds. The adapter supplies the activity's views and the
 * contexts used to load images and strings. The activity's pendingRunnable holds the one pending
 * hide task, and every listener from the adapter shares it. Each tap cancels the earlier timer
 * before it starts a new one.
 */
package com.jallalor.trimo.ui.square;

import android.view.View;

import com.jallalor.networklib.bean.SquareDynamicBean;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.model.EmoticonsConfBean;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;

public class GiftItemClickListener implements View.OnClickListener {

    private final SquareDynamicBean.GiftsUserBean bean;

    final GiftUserAdapter adapter;

    public GiftItemClickListener(GiftUserAdapter adapter, SquareDynamicBean.GiftsUserBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // If the panel, avatar or nickname view is missing, there is nothing to fill, so the tap
        // is ignored.
        if (adapter.activity.cl_vip_gift_show == null || adapter.activity.riv_vip_avatar == null || adapter.activity.tv_vip_nickname == null)
            return;

        // The earlier tap's hide task is removed from the panel's queue so that it cannot hide the
        // popup shown now. The panel is hidden here and shown again just below.
        if (adapter.activity.pendingRunnable != null) {
            adapter.activity.cl_vip_gift_show.removeCallbacks(adapter.activity.pendingRunnable);
            if (adapter.activity.cl_vip_gift_show.getVisibility() == View.VISIBLE)
                CommonHelper.setViewVisibility(adapter.activity.cl_vip_gift_show, View.GONE);

            adapter.activity.pendingRunnable = null;
        }

        CommonHelper.setViewVisibility(adapter.activity.cl_vip_gift_show, View.VISIBLE);

        String avatar = bean.getAvatar();
        String name = bean.getName();
        int vip = bean.getVip();
        int giftId = bean.getGiftid();

        GlideImageLoad.loadHeadImage(adapter.avatarContext.getApplicationContext(), avatar, adapter.activity.riv_vip_avatar);
        adapter.activity.tv_vip_nickname.setText(name);

        // These are the level one text and background. A vip value outside 1 to 6, such as 0 or 7,
        // keeps them.
        String level = adapter.defaultVipContext.getString(R.string.vip_one);
        int bgId = R.mipmap.dialog_vip_level_one_bg;
        switch (vip) {
            case 1:
                level = adapter.vipOneContext.getString(R.string.vip_one);
                break;
            case 2:
                level = adapter.vipTwoContext.getString(R.string.vip_two);
                bgId = R.mipmap.dialog_vip_level_two_bg;
                break;
            case 3:
                level = adapter.vipThreeContext.getString(R.string.vip_three);
                bgId = R.mipmap.dialog_vip_level_three_bg;
                break;
            case 4:
                level = adapter.vipFourContext.getString(R.string.vip_four);
                bgId = R.mipmap.dialog_vip_level_four_bg;
                break;
            case 5:
                level = adapter.vipFiveContext.getString(R.string.vip_five);
                bgId = R.mipmap.dialog_vip_level_five_bg;
                break;
            case 6:
                level = adapter.vipSixContext.getString(R.string.vip_six);
                bgId = R.mipmap.dialog_vip_level_six_bg;
                break;
        }

        // This check runs after the panel is already visible. If a level or gift view is missing,
        // the panel stays up with only the avatar and name, and no hide task is scheduled.
        if (adapter.activity.tv_vip_level == null || adapter.activity.tv_vip_gift_name == null || adapter.activity.iv_vip_gift_image == null || adapter.activity.cl_vip_gift_show == null)
            return;

        adapter.activity.tv_vip_level.setText(level);
        adapter.activity.tv_vip_level.setBackgroundResource(bgId);

        //礼物
        EmoticonsConfBean.EmoticonsConfListBean emoticonsConfListBean = SaveJsonUtil.getEmoticonsConfListBean(adapter.emoticonContext, giftId);
        // If no emoticon config matches the gift id, the gift name and image are not set and no
        // hide task is posted, so nothing hides the panel automatically.
        if (emoticonsConfListBean != null) {
            String giftName = emoticonsConfListBean.getName();
            String url = emoticonsConfListBean.getIcon();
            adapter.activity.tv_vip_gift_name.setText(giftName);
            GlideImageLoad.loadNormalPicture(adapter.giftContext, url, adapter.activity.iv_vip_gift_image);

            // It is stored on the activity so that the next tap can cancel it, and it runs 2000 ms
            // after posting.
            adapter.activity.pendingRunnable = new GiftHideRunnable(this);
            adapter.activity.cl_vip_gift_show.postDelayed(adapter.activity.pendingRunnable, 2000);
        }
    }
}
