/*
 * Binds one category's medals into grid cells showing the name, a tappable nickname and the user
 * id. Each icon loads when its view is attached to the window, not when it is bound. Every bind
 * creates fresh listener objects holding this adapter and the item. Those listeners get the
 * context through the static accessors and the activity through the activity field.
 */
package com.jallalor.trimo.ui.homepage;

import android.content.Context;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.model.MedalsBean;
import com.jallalor.yyhj_lib.util.SpanUtils;
import com.opensource.svgaplayer.SVGAImageView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class MedalsAdapter extends CommonAdapter<MedalsBean> {
    public final GuardianAngelActivity activity;
    /**
     * Read by position on attach, so it must hold the same items in the same order as the adapter
     * data.
     */
    public final List medals;

    public MedalsAdapter(GuardianAngelActivity activity, Context context, int layoutId, List datas, List medals) {
        super(context, layoutId, datas);
        this.activity = activity;
        this.medals = medals;
    }

    // Give the click listeners access to the adapter's context
    public static Context rankingContext(MedalsAdapter adapter) {
        return adapter.mContext;
    }

    public static Context homepageContext(MedalsAdapter adapter) {
        return adapter.mContext;
    }

    public static Context homepageIdContext(MedalsAdapter adapter) {
        return adapter.mContext;
    }

    @Override
    public void convert(ViewHolder holder, MedalsBean item, int position) {
        holder.setText(R.id.tv_name, item.getName());
        holder.setOnClickListener(R.id.svga_image, new JumpClickListener(this,item));
        // The nickname becomes a clickable span in the accent color with a transparent highlight,
        // and tapping it opens the user's homepage.
        SpanUtils.with(holder.getView(R.id.tv_user_name)).append(item.getNick_name()).setClickSpan(ContextCompat.getColor(mContext, R.color.color_c2a38f), ContextCompat.getColor(mContext, R.color.transparent), true, new NickNameClickListener(this,item)).create();
        holder.setOnClickListener(R.id.tv_user_id, new UserIdClickListener(this,item));

        holder.setText(R.id.tv_user_id, "ID:"+String.valueOf(item.getUser_id()));

    }

    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {
        try {
            // Icons load on attach, not on bind. The adapter position can be -1 here; the layout
            // position the view was just bound at is used instead.
            int position = holder.getBindingAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                position = holder.getLayoutPosition();
            }
            // An out-of-range position throws here and is caught below, so that cell's icon is
            // simply not loaded.
            MedalsBean medalsBean = (MedalsBean) medals.get(position);
            SVGAImageView svgaImageView = holder.getView(R.id.svga_image);
            // The icon goes into the SVGA view through Glide, using the medal's icon address.
            svgaImageView.setFillMode(SVGAImageView.FillMode.Clear);
            Glide.with(mContext).load(medalsBean.getIcon()).into(svgaImageView);
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {

    }
}
