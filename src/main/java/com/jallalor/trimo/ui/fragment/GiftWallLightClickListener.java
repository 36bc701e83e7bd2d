/*
 * Handles a tap on a lit gift's icon: it stores the gift's prop id and the wall id in
 * GiftWallDialog's static fields, publishes the gift's icon URL under GIFT_WALL_CURRENT_SHOW_GIFT,
 * and switches the fragment's pager to page 1. The icon comes from the fragment's cache, or from a
 * lookup on its executor that caches the config and posts the event on the main thread.
 */
package com.jallalor.trimo.ui.fragment;

import android.annotation.SuppressLint;
import android.view.View;

import com.jallalor.networklib.bean.GiftWallBean;
import com.jallalor.trimo.dialog.GiftWallDialog;
import com.jallalor.yyhj_lib.model.EmoticonsConfBean;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.jallalor.yyhj_lib.util.eventbus.EventBusConfig;
import com.jallalor.yyhj_lib.util.eventbus.EventBusEvent;
import com.jallalor.yyhj_lib.util.eventbus.EventBusUtils;

public class GiftWallLightClickListener implements View.OnClickListener {

    public final GiftWallLightAdapter adapter;
    public final GiftWallBean.LightListBean bean;
    public final int propId;

    public GiftWallLightClickListener(GiftWallLightAdapter adapter, GiftWallBean.LightListBean bean, int propId) {
        this.adapter = adapter;
        this.bean = bean;
        this.propId = propId;
    }

    @SuppressLint("UnsafeOptInUsageError")
    @Override
    public void onClick(View v) {
        // A fragment built without a pager ignores the tap entirely.
        if(adapter.fragment.viewPager != null) {
            GiftWallDialog.offsetX = bean.getProp_id();
            GiftWallDialog.offsetY = adapter.fragment.giftWallId;
            if (!adapter.fragment.emoticonsMap.containsKey(propId)) {
                adapter.fragment.iconFuture = adapter.fragment.executor.submit(() -> cacheIconAndPost(propId));
                adapter.fragment.lookupFutures.add(adapter.fragment.iconFuture);
            } else {
                EmoticonsConfBean.EmoticonsConfListBean bean = adapter.fragment.emoticonsMap.get(propId);
                if (bean != null) {
                    EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.GIFT_WALL_CURRENT_SHOW_GIFT, bean.getIcon()));
                }
            }
            // The page switch happens right away, so on a cache miss the event arrives after the
            // page has changed.
            adapter.fragment.viewPager.setCurrentItem(1);
        }
    }

    /**
     * Runs on the executor; when no config is found, no event is sent.
     */
    public final void cacheIconAndPost(int propId) {
        EmoticonsConfBean.EmoticonsConfListBean emoticonsConfListBean = SaveJsonUtil.getEmoticonsConfListBean(adapter.getAdapterContext(), propId);
        if (emoticonsConfListBean != null) {
            adapter.fragment.emoticonsMap.put(propId, emoticonsConfListBean);
            adapter.fragment.mainHandler.post(() -> postIconEvent(emoticonsConfListBean));
        }
    }

    public static void postIconEvent(EmoticonsConfBean.EmoticonsConfListBean bean) {
        EventBusUtils.sendEvent(new EventBusEvent<>(EventBusConfig.GIFT_WALL_CURRENT_SHOW_GIFT, bean.getIcon()));
    }
}
