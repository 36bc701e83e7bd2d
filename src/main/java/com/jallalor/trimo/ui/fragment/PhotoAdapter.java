/*
 * Binds each photoList entry to a thumbnail row. The add tile shows only its add view; other
 * entries show a thumbnail with an audit badge, plus a selection mark when the row matches the
 * fragment's currentIndex. Three click listeners are created on each bind and reach back into the
 * fragment through the adapter's fragment field.
 */
package com.jallalor.trimo.ui.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.jallalor.networklib.bean.PhotoBean;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 相册缩略图列表适配器
 */
public class PhotoAdapter extends CommonAdapter<PhotoBean> {

    /**
     * Back reference that convert and the listeners use to read currentIndex, photoList and the
     * preview views.
     */
    public final MineEditPhotoAlbumFragment fragment;

    public PhotoAdapter(MineEditPhotoAlbumFragment fragment, Context context, int layoutId, List<PhotoBean> data) {
        super(context, layoutId, data);
        this.fragment = fragment;
    }

    /**
     * Gives PhotoClickListener the adapter's context for image loading.
     */
    public static Context getAdapterContext(PhotoAdapter adapter) {
        return adapter.mContext;
    }

    @Override
    public void convert(ViewHolder holder, PhotoBean photoBean, int position) {
        holder.setVisible(R.id.view_left, position == 0);//左分隔线
        // The tile is recognised by matching its image string, not by identity.
        if (MineEditPhotoAlbumFragment.getAddPhotoItem().getImage().equals(photoBean.getImage())) {
            CommonHelper.setViewVisibility(holder.getView(R.id.fl_image), View.GONE);
            CommonHelper.setViewVisibility(holder.getView(R.id.siv_add), View.VISIBLE);
        } else {
            //内容区
            CommonHelper.setViewVisibility(holder.getView(R.id.fl_image), View.VISIBLE);
            CommonHelper.setViewVisibility(holder.getView(R.id.siv_add), View.GONE);

            // The thumbnail prefers the screenshot URL and falls back to the original when the
            // screenshot is empty.
            GlideImageLoad.loadAlbumPhoto2(mContext, (ImageView) holder.getView(R.id.siv_image), (ImageView) holder.getView(R.id.iv_auditing),
                    !TextUtils.isEmpty(photoBean.getImage_screenshot()) ? photoBean.getImage_screenshot() : photoBean.getImage(),
                    photoBean.getPhoto_status());

            if (fragment.currentIndex == position) {//选中的图片是当前预览图片
                holder.setVisible(R.id.view_select, true);
            } else {
                holder.setVisible(R.id.view_select, false);
            }
        }

        // Listeners capture the bind-time position; every bind recreates them, so after
        // notifyDataSetChanged the positions match the current list.
        holder.setOnClickListener(R.id.siv_image, new PhotoClickListener(this, position));

        holder.setOnClickListener(R.id.iv_lock, new EmptyClickListener(this));

        holder.setOnClickListener(R.id.siv_add, new AddClickListener(this));

    }
}
