/*
 * Binds each unlock record to one row. It loads two images with GlideImageLoad, sets the nickname,
 * a hint built from a string resource with the post id, and the creation time, then attaches a
 * click listener. The fragment reference is kept only to resolve that string resource.
 */
package com.jallalor.trimo.ui.fragment;

import android.content.Context;
import android.widget.TextView;

import com.jallalor.networklib.bean.DobaUnlockBean;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.widget.RoundImageView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class UnlockItemAdapter extends CommonAdapter<DobaUnlockBean.ListBean> {
    private final DobaSingleUnlockFragment fragment;

    /**
     * datas is a raw List; the fragment passes its unlockList, which the adapter displays
     * directly.
     */
    public UnlockItemAdapter(DobaSingleUnlockFragment fragment, Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
        this.fragment = fragment;
    }

    // Exposes the adapter's protected context to the item click listener
    public static Context getContext(UnlockItemAdapter adapter) {
        return adapter.mContext;
    }

    @Override
    public void convert(ViewHolder holder, DobaUnlockBean.ListBean bean, int position) {
        RoundImageView avatar = holder.getView(R.id.iv_avatar);
        RoundImageView iv_photo = holder.getView(R.id.iv_photo);
        GlideImageLoad.loadHeadImage(mContext, bean.getAvatar(), avatar);
        GlideImageLoad.loadHeadImage(mContext, bean.getCover(), iv_photo);
        holder.setText(R.id.tv_nickname, bean.getNick_name());
        // The post id is turned into a String to fill the placeholder of lock_your_title_post.
        holder.setText(R.id.tv_hint, fragment.getString(R.string.lock_your_title_post, String.valueOf(bean.getPost_id())));
        ((TextView) holder.getView(R.id.tv_time)).setText(bean.getCreate_time());
        // A new listener is created on each bind and captures this position's bean, so a recycled
        // row opens the user it currently shows.
        holder.setOnClickListener(R.id.cl_item, new UnlockItemClickListener(this, bean));
    }
}
