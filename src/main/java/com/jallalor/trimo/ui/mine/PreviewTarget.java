/*
 * Glide target for the bitmap that EditResultCallback loads after a successful edit: it sizes the
 * activity's picture view to the screen width less 32 dp with the bitmap's aspect ratio, loads the
 * url into it with fit-center scaling, and switches from the upload prompt to the picture. It
 * reaches the activity's views through the callback's fields and the context through the
 * activity's package-level helper.
 */
package com.jallalor.trimo.ui.mine;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.DensityUtil;
import com.jallalor.yyhj_lib.util.DeviceUtil;
import com.jallalor.yyhj_lib.util.GlideImageLoad;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class PreviewTarget extends CustomTarget<Bitmap> {
    private final EditResultCallback callback;
    public PreviewTarget(EditResultCallback callback){
        this.callback=callback;
    }
    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        if(null!=resource){
            try {
                int screenWidth= DeviceUtil.getScreenWidth(GreetingPictureActivity.contextForEditCallback(callback.activity));// 获取屏幕宽度
                int imageWidth=screenWidth-DensityUtil.dp2px(GreetingPictureActivity.contextForEditCallback(callback.activity),32);// 设置图片的显示宽度
                // Integer math as in the activity's own preview: a 1200x900 bitmap in a 984 px
                // wide slot gets 900*984/1200 = 738 px.
                int imageHeight=resource.getHeight()*imageWidth/resource.getWidth();// 根据宽高比计算图片的显示高度
                FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams) callback.activity.pictureView.getLayoutParams();
                linearParams.width = imageWidth;
                linearParams.height = imageHeight;
                callback.activity.pictureView.setLayoutParams(linearParams);

                GlideImageLoad.loadFitCenterImage(GreetingPictureActivity.contextForEditCallback(callback.activity),callback.url,callback.activity.pictureView);
                CommonHelper.setViewVisibility(callback.activity.uploadTipView,View.GONE);
                CommonHelper.setViewVisibility(callback.activity.contentLayout,View.VISIBLE);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }
}
