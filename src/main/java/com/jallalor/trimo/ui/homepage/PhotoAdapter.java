/*
 * Binds the profile's photos as horizontal thumbnails and dims the selected one to half opacity.
 * Tapping an unselected photo clears the flag on every item of the activity's photos list, marks
 * this one, and redraws the list. Every tap, selected or not, loads the full image as the
 * activity's background.
 */
package com.jallalor.trimo.ui.homepage;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.google.android.material.imageview.ShapeableImageView;
import com.jallalor.networklib.bean.PhotoBean;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class PhotoAdapter extends CommonAdapter<PhotoBean> {
    private final FriendDetailActivity activity;

    public PhotoAdapter(FriendDetailActivity activity, Context context, int layoutId, List<PhotoBean> datas) {
        super(context, layoutId, datas);
        this.activity = activity;
    }

    @Override
    public void convert(final ViewHolder holder, final PhotoBean bean, int position) {
        // Only the first item shows the left spacer.
        holder.setVisible(R.id.view_left, position == 0 ? true : false);
        ShapeableImageView photoImage = holder.getView(R.id.siv_image);
        photoImage.setAlpha(bean.isbSelected() ? 0.5f : 1.f);
        //照片加载  照片审核和裁切
        GlideImageLoad.loadAlbumPhoto2(mContext, photoImage, holder.getView(R.id.iv_auditing), TextUtils.isEmpty(bean.getImage_screenshot()) ? bean.getImage() : bean.getImage_screenshot(), bean.getPhoto_status());
        photoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选中改变
                if (!bean.isbSelected()) {
                    // This clears the same list that setupPhotoList passed in as datas.
                    for (PhotoBean item : activity.photos) {
                        item.setbSelected(false);
                    }
                    bean.setbSelected(true);
                    notifyDataSetChanged();
                }
                //背景变化
                GlideImageLoad.loadFullScreenAvatar3(mContext, activity.bgImage, activity.bgAuditingImage, bean.getImage(), bean.getPhoto_status());
            }
        });
    }
}
