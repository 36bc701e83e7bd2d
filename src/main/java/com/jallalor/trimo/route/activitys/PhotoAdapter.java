/*
 * Binds album photos into square cells, each a quarter of the screen width after an 87dp margin.
 * Each cell loads the screenshot URL when one exists and the full image otherwise. Each cell also
 * gets a PhotoClickListener carrying its position, which opens a preview built from the activity's
 * photo list.
 */
package com.jallalor.trimo.route.activitys;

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
    /**
     * PhotoClickListener previews the activity's photos rather than this adapter's data list, so
     * both must keep the same order for positions to match.
     */
    public final IMChatDialogActivity activity;

    public PhotoAdapter(IMChatDialogActivity activity, Context context, int layoutId, List<PhotoBean> datas) {
        super(context, layoutId, datas);
        this.activity = activity;
    }

    /**
     * Gives PhotoClickListener the mContext field inherited as protected from the list library's
     * adapter.
     */
    public static Context getContext(PhotoAdapter adapter) {
        return adapter.mContext;
    }

    @Override
    public void convert(ViewHolder holder, PhotoBean item, int position) {
        //获取图片容器
        FrameLayout frameLayout = holder.getView(R.id.fl_photo);
        //设置图片宽高
        LinearLayout.LayoutParams fl_params = (LinearLayout.LayoutParams) frameLayout.getLayoutParams();
        // Width and height use the same formula to keep cells square; if 87dp is 261px on a 1080px
        // screen, (1080 - 261) / 4 gives 204 by integer division.
        fl_params.width = (DeviceUtil.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 87)) / 4;
        fl_params.height = (DeviceUtil.getScreenWidth(mContext) - DensityUtil.dp2px(mContext, 87)) / 4;
        //获取布局后设置宽高
        frameLayout.setLayoutParams(fl_params);

        //获取图片
        ShapeableImageView shapeableImageView = holder.getView(R.id.siv_photo);
        //获取标签
        ImageView imageView = holder.getView(R.id.iv_photo_auditing);
        //加载图片
        if (!TextUtils.isEmpty(item.getImage_screenshot())) {
            GlideImageLoad.loadAlbumPhoto(mContext, shapeableImageView, imageView, item.getImage_screenshot(), item.getPhoto_status());
        } else {
            GlideImageLoad.loadAlbumPhoto2(mContext, shapeableImageView, imageView, item.getImage(), item.getPhoto_status());
        }
        //在图片上设置点击事件
        shapeableImageView.setOnClickListener(new PhotoClickListener(this, position));
    }
}
