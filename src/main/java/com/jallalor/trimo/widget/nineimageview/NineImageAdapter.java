/*
 * Supplies ShapeableImageView cells to NineGridView and loads each item's thumbnail URL with Glide
 * at the size the grid requests. A cached view is reused as it is. Only a freshly created view
 * gets layout params and, when a corner dimension resource is given, a rounded shape.
 */
package com.jallalor.trimo.widget.nineimageview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.myapplication.BaseApplication;

import java.util.List;

import com.google.android.material.shape.ShapeAppearanceModel;

import androidx.annotation.DimenRes;
import androidx.annotation.Nullable;

public class NineImageAdapter implements NineGridView.NineGridAdapter<String> {

    public List<? extends ImageInfo> items;
    public Context context;
    public int cornerSizeRes;

    public NineImageAdapter(Context mContext, List<? extends ImageInfo> items, @DimenRes int cornerSizeRes) {
        this.items=items;
        this.context=mContext;
        this.cornerSizeRes=cornerSizeRes;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public String getItem(int index) {
        // An index at or past the end returns an empty string instead of throwing.
        return index < items.size() ? items.get(index).getImageThumbUrl() : "";
    }

    @Override
    public View getView(int index, @Nullable View cacheView, ImageView.ScaleType scaleType, int width,int height) {
        ShapeableImageView imageView;
        if (cacheView == null) {
            imageView=new ShapeableImageView(context);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            // Corners are set only at creation, so a reused view keeps the shape it was built
            // with.
            if (cornerSizeRes>0){
                imageView.setShapeAppearanceModel(ShapeAppearanceModel.builder().setAllCornerSizes(BaseApplication.getContext().getResources().getDimension(cornerSizeRes)).build());
            }
        } else {
            // A cached view must be a ShapeableImageView, which holds for views this adapter
            // created.
            imageView = (ShapeableImageView)cacheView;
        }

        imageView.setScaleType(scaleType);
        String url = items.get(index).getImageThumbUrl();

        // Decodes at the requested size, shows bg_load while loading and on error, and skips the
        // crossfade.
        Glide.with(context).load(url)
                .override(width,height).placeholder(R.drawable.bg_load).error(R.drawable.bg_load)
                .dontAnimate().into(imageView);

        return imageView;
    }

}
