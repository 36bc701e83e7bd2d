/*
 * Binds each event item to a list row: the cover image is sized to the full screen width at a
 * fixed 375:180 aspect and loaded center-cropped, and the title is set as text. A tap on the row
 * goes to an ItemClickListener, which holds this adapter and the row's item and reaches the owning
 * fragment and the context through them.
 */
package com.jallalor.trimo.ui.fragment;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.model.SquareEventsBean;
import com.jallalor.yyhj_lib.util.DeviceUtil;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class EventAdapter extends CommonAdapter<SquareEventsBean.SquareEventsResultBean> {

    public final HomeSquareEventsFragment fragment;

    public EventAdapter(HomeSquareEventsFragment fragment, Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
        this.fragment = fragment;
    }

    @Override
    public void convert(ViewHolder holder, SquareEventsBean.SquareEventsResultBean item, int position) {
        holder.setOnClickListener(R.id.ll_content, new ItemClickListener(this, item));
        int mImageWidth = DeviceUtil.getScreenWidth(mContext);
        ImageView imageView = holder.getView(R.id.iv_image);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.width = mImageWidth;
        // Height keeps the 375:180 ratio using integer division: a 1080 px wide screen gives 1080
        // * 180 / 375 = 518 px.
        layoutParams.height = mImageWidth * 180 / 375;
        imageView.setLayoutParams(layoutParams);
        GlideImageLoad.loadCenterCropImage(mContext, item.getCover(), imageView);
        holder.setText(R.id.tv_name, item.getTitle());
    }

    /**
     * Static accessor that lets the listener classes, which are not subclasses, read the base
     * adapter's protected mContext.
     */
    public static Context getContext(EventAdapter adapter) {
        return adapter.mContext;
    }
}
