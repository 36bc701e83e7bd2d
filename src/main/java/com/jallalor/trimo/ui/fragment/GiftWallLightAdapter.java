/*
 * Binds each lit gift on the wall: its icon and localized name, plus the avatar and name of the
 * gift's top user. Config and name lookups run on the fragment's executor, land in the fragment's
 * shared maps and are posted back through its handler, and a tag on each view drops results for a
 * row since rebound to another gift. Tapping the icon hands the item to
 * GiftWallLightClickListener.
 */
package com.jallalor.trimo.ui.fragment;

import android.content.Context;
import android.widget.ImageView;

import com.google.android.material.imageview.ShapeableImageView;
import com.jallalor.networklib.bean.GiftWallBean;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.model.EmoticonsConfBean;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.util.SaveJsonUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class GiftWallLightAdapter extends CommonAdapter<GiftWallBean.LightListBean> {

    /**
     * Source of the shared caches, executor, handler and future list; the adapter keeps no other
     * state of its own.
     */
    public final GiftWallFragment fragment;

    public GiftWallLightAdapter(GiftWallFragment fragment, Context context, int layoutId, List<GiftWallBean.LightListBean> datas) {
        super(context, layoutId, datas);
        this.fragment = fragment;
    }

    /**
     * Gives GiftWallLightClickListener the context this adapter was built with.
     */
    public Context getAdapterContext() {
        return mContext;
    }

    @Override
    public void convert(ViewHolder holder, GiftWallBean.LightListBean bean, int position) {
        ImageView icon = holder.getView(R.id.iv_gift);
        int propId = bean.getProp_id();
        icon.setTag(R.id.iv_gift, propId);
        if (!fragment.emoticonsMap.containsKey(propId)) {
            // Cleared first so a recycled row does not show the previous gift's icon while the
            // lookup runs.
            icon.setImageDrawable(null);
            fragment.iconFuture = fragment.executor.submit(() -> loadEmoticonIcon(propId, icon));
            fragment.lookupFutures.add(fragment.iconFuture);
        } else {
            EmoticonsConfBean.EmoticonsConfListBean lightBean = fragment.emoticonsMap.get(propId);
            if (lightBean != null) {
                String iconUrl = lightBean.getIcon();
                GlideImageLoad.loadNormalPictures(mContext, iconUrl, icon);
            }
        }

        // 设置礼物名称
        holder.getView(R.id.tv_gift_name).setTag(R.id.tv_gift_name, propId);
        if (!fragment.giftNameMap.containsKey(propId)) {
            // Cleared for the same reason as the icon, until the name lookup posts back.
            holder.setText(R.id.tv_gift_name, "");
            fragment.iconFuture = fragment.executor.submit(() -> loadGiftName(bean, propId, holder));
            fragment.lookupFutures.add(fragment.iconFuture);
        } else {
            holder.setText(R.id.tv_gift_name, fragment.giftNameMap.get(propId));
        }

        ShapeableImageView avatar = holder.getView(R.id.siv_avatar);
        // A null avatar clears the view so a recycled row shows no stale picture.
        if (bean.getTop_user_avatar() != null) {
            GlideImageLoad.loadCircleHeadImages(mContext, bean.getTop_user_avatar(), avatar);
        } else {
            avatar.setImageDrawable(null);
        }
        holder.setText(R.id.tv_name, bean.getTop_user_name());
        // A new listener is created on each bind, carrying this row's item and prop id.
        holder.setOnClickListener(R.id.iv_gift, new GiftWallLightClickListener(this, bean, propId));
    }


    /**
     * Runs on the executor; a missing config is not cached and leaves the icon empty.
     */
    public final void loadEmoticonIcon(int propId, ImageView icon) {
        EmoticonsConfBean.EmoticonsConfListBean emoticonsConfListBean = SaveJsonUtil.getEmoticonsConfListBean(mContext, propId);
        if (emoticonsConfListBean != null) {
            fragment.emoticonsMap.put(propId, emoticonsConfListBean);
            fragment.mainHandler.post(() -> {
                if (Integer.valueOf(propId).equals(icon.getTag(R.id.iv_gift))) {
                    loadIcon(emoticonsConfListBean, icon);
                }
            });
        }
    }

    public final void loadIcon(EmoticonsConfBean.EmoticonsConfListBean emoticonsConfListBean, ImageView icon) {
        String iconUrl = emoticonsConfListBean.getIcon();
        GlideImageLoad.loadNormalPictures(mContext, iconUrl, icon);
    }

    /**
     * Runs on the executor; the name is cached before the tag check, so later binds use it even if
     * this row has moved on.
     */
    public final void loadGiftName(GiftWallBean.LightListBean item, int propId, ViewHolder holder) {
        String propName = fragment.getGiftPropName(item);
        fragment.giftNameMap.put(propId, propName);
        fragment.mainHandler.post(() -> {
            if (Integer.valueOf(propId).equals(holder.getView(R.id.tv_gift_name).getTag(R.id.tv_gift_name))) {
                setGiftNameText(holder, propName);
            }
        });
    }

    public static void setGiftNameText(ViewHolder holder, String propName) {
        holder.setText(R.id.tv_gift_name, propName);
    }
}
