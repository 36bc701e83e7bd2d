/*
 * On a tap on a gift icon, looks up the gift's config by id, takes its animation URL and display
 * name, and asks the adapter's fragment to show that animation together with the name carried by
 * the tapped entry.
 */
package com.jallalor.trimo.ui.fragment;

import android.view.View;

import com.jallalor.networklib.bean.SquareDynamicBean;
import com.jallalor.yyhj_lib.model.EmoticonsConfBean;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;

public class GiftClickListener implements View.OnClickListener {
    public final GiftAdapter adapter;
    public final SquareDynamicBean.GiftsUserBean bean;

    public GiftClickListener(GiftAdapter adapter, SquareDynamicBean.GiftsUserBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        EmoticonsConfBean.EmoticonsConfListBean emotion = SaveJsonUtil.getPropConfById(GiftAdapter.getContext(adapter), bean.getGiftid());
        String gifturl = emotion.getGifturl();
        String name = SaveJsonUtil.getPropNameByBean(emotion);
        adapter.fragment.showGiftAnimation(gifturl, name, bean.getName());
    }
}
