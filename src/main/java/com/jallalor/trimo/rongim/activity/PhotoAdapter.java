/*
 * Binds album photos from ConversationActivity into a grid of square cells. It loads each image
 * and attaches a click handler that opens a preview at that cell's position.
 */
package com.jallalor.trimo.rongim.activity;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.material.imageview.ShapeableImageView;
import com.jallalor.networklib.bean.PhotoBean;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.util.DensityUtil;
import com.jallalor.yyhj_lib.util.DeviceUtil;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class PhotoAdapter extends CommonAdapter<PhotoBean> {
    public final ConversationActivity activity;

    public PhotoAdapter(ConversationActivity activity, Context context, int layoutId, List<PhotoBean> datas) {
        super(context, layoutId, datas);

        this.activity = activity;
    }

    @Override
    public void convert(ViewHolder holder, PhotoBean photoBean, int position) {
        FrameLayout fl_photo = (FrameLayout) holder.getView(R.id.fl_photo);

        LinearLayout.LayoutParams photoLayoutParams = (LinearLayout.LayoutParams) fl_photo.getLayoutParams();
        // Four square cells share the screen width minus 87dp. For example, a 1080 px wide screen
        // at 3 px per dp leaves 1080 - 261 = 819, so each side is 204 px after integer division.
        photoLayoutParams.width = (DeviceUtil.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 87)) / 4;
        photoLayoutParams.height = (DeviceUtil.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 87)) / 4;
        fl_photo.setLayoutParams(photoLayoutParams);

        // 圆角图片
        ShapeableImageView shapeableImageView = (ShapeableImageView) holder.getView(R.id.siv_photo);
        // 相册审核
        ImageView imageView = (ImageView) holder.getView(R.id.iv_photo_auditing);
        // The screenshot is used when present; otherwise the full image goes through the second
        // loader. Both loaders receive the auditing image view and the photo status.
        if (!TextUtils.isEmpty(photoBean.getImage_screenshot())) {
            GlideImageLoad.loadAlbumPhoto(activity.getApplicationContext(), shapeableImageView,
                    imageView, photoBean.getImage_screenshot(), photoBean.getPhoto_status());
        } else {
            GlideImageLoad.loadAlbumPhoto2(activity.getApplicationContext(), shapeableImageView,
                    imageView, photoBean.getImage(), photoBean.getPhoto_status());
        }

        // A new listener on each bind captures the current position, which the preview uses as its
        // start index.
        shapeableImageView.setOnClickListener(new PhotoClickListener(this, position));
    }

    /**
     * Static accessor that lets PhotoClickListener reach the adapter's context.
     */
    public static Context getActivityContext(PhotoAdapter adapter) {
        return adapter.mContext;
    }
}
