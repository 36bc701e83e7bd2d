package com.jallalor.trimo.ui.square;

import android.view.View;

import com.jallalor.networklib.bean.SquareDynamicBean;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.model.EmoticonsConfBean;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;

/**
 * Click handler for one gift sender: fills the activity's VIP gift layout with the sender's
 * avatar, name, level and gift, then schedules it to hide.
 */
public class GiftItemClickListener implements View.OnClickListener {

    private final SquareDynamicBean.GiftsUserBean bean;

    final GiftUserAdapter adapter;

    public GiftItemClickListener(GiftUserAdapter adapter, SquareDynamicBean.GiftsUserBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // The layout, avatar and nickname views must all exist, otherwise the tap does nothing.
        if (DynamicDetailsActivity.getVipGiftLayout(adapter.activity) == null || DynamicDetailsActivity.getVipAvatar(adapter.activity) == null || DynamicDetailsActivity.getVipNickname(adapter.activity) == null)
            return;

        // A hide from an earlier tap may still be pending; it is cancelled so it cannot hide this
        // new display early, and the layout is reset first.
        if (DynamicDetailsActivity.getPendingRunnable(adapter.activity) != null) {
            DynamicDetailsActivity.getVipGiftLayout(adapter.activity).removeCallbacks(DynamicDetailsActivity.getPendingRunnable(adapter.activity));
            if (DynamicDetailsActivity.getVipGiftLayout(adapter.activity).getVisibility() == View.VISIBLE)
                CommonHelper.setViewVisibility(DynamicDetailsActivity.getVipGiftLayout(adapter.activity), View.GONE);

            DynamicDetailsActivity.setPendingRunnable(adapter.activity, null);
        }

        // Made visible before the level and gift views are checked below.
        CommonHelper.setViewVisibility(DynamicDetailsActivity.getVipGiftLayout(adapter.activity), View.VISIBLE);

        String avatar = bean.getAvatar();
        String name = bean.getName();
        int vip = bean.getVip();
        int giftId = bean.getGiftid();

        GlideImageLoad.loadHeadImage(adapter.avatarContext.getApplicationContext(), avatar, DynamicDetailsActivity.getVipAvatar(adapter.activity));
        DynamicDetailsActivity.getVipNickname(adapter.activity).setText(name);

        // Level one text and background are the defaults; any vip value outside 1 to 6, including
        // 0, keeps them.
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

        // If any of these views is missing, level and gift stay unfilled and no hide is scheduled.
        if (DynamicDetailsActivity.getVipLevel(adapter.activity) == null || DynamicDetailsActivity.getVipGiftName(adapter.activity) == null || DynamicDetailsActivity.getVoiceIconView(adapter.activity) == null || DynamicDetailsActivity.getVipGiftLayout(adapter.activity) == null)
            return;

        DynamicDetailsActivity.getVipLevel(adapter.activity).setText(level);
        DynamicDetailsActivity.getVipLevel(adapter.activity).setBackgroundResource(bgId);

        //礼物
        EmoticonsConfBean.EmoticonsConfListBean emoticonsConfListBean = SaveJsonUtil.getEmoticonsConfListBean(adapter.emoticonContext, giftId);
        // The hide is scheduled only when the gift id resolves to a config entry.
        if (emoticonsConfListBean != null) {
            String giftName = emoticonsConfListBean.getName();
            String url = emoticonsConfListBean.getIcon();
            DynamicDetailsActivity.getVipGiftName(adapter.activity).setText(giftName);
            GlideImageLoad.loadNormalPicture(adapter.giftContext, url, DynamicDetailsActivity.getVoiceIconView(adapter.activity));

            // Stored on the activity so the next tap can cancel it; fires after 2000 ms.
            DynamicDetailsActivity.setPendingRunnable(adapter.activity, new GiftHideRunnable(this));
            DynamicDetailsActivity.getVipGiftLayout(adapter.activity).postDelayed(DynamicDetailsActivity.getPendingRunnable(adapter.activity), 2000);
        }
    }
}
