/*
 * Binds medal rows for the mine screen. The name text, a clickable nickname span and the user id
 * text are set on bind, and the nickname and id open the user's personal homepage. The medal icon
 * opens its jump target, and its image is loaded when a row attaches to the window, not when it is
 * bound.
 */
package com.jallalor.trimo.ui.fragment;

import android.content.Context;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.model.MedalsBean;
import com.jallalor.yyhj_lib.util.SpanUtils;
import com.opensource.svgaplayer.SVGAImageView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import androidx.core.content.ContextCompat;

public class MedalsAdapter extends CommonAdapter<MedalsBean> {
    public final HomeMineFragment fragment;

    public MedalsAdapter(final HomeMineFragment fragment, final Context context, final int layoutId, final List<MedalsBean> data) {
        super(context, layoutId, data);
        this.fragment = fragment;
    }

    /**
     * Each of these four static accessors returns the same adapter context; the listener classes
     * use them to launch screens.
     */
    public static Context getUserNameContext(final MedalsAdapter adapter) {
        return adapter.mContext;
    }

    public static Context getUserIdContext(final MedalsAdapter adapter) {
        return adapter.mContext;
    }

    public static Context getGiftTotalContext(final MedalsAdapter adapter) {
        return adapter.mContext;
    }

    public static Context getGiftWeekContext(final MedalsAdapter adapter) {
        return adapter.mContext;
    }

    @Override
    public void convert(final ViewHolder holder, final MedalsBean t, final int position) {
        holder.setText(R.id.tv_name, t.getName());
        holder.setOnClickListener(R.id.svga_image, new MedalJumpClickListener(this, t));
        // The nickname becomes a click span with a transparent highlight, and
        // UserNameClickListener handles the click.
        SpanUtils.with((TextView) holder.getView(R.id.tv_user_name))
                .append(t.getNick_name())
                .setClickSpan(ContextCompat.getColor(mContext, R.color.color_c2a38f), ContextCompat.getColor(mContext, R.color.transparent), true, new UserNameClickListener(this, t))
                .create();
        holder.setOnClickListener(R.id.tv_user_id, new UserIdClickListener(this, t));
        // The id text is prefixed, so user id 42 shows as ID:42.
        holder.setText(R.id.tv_user_id, "ID:" + t.getUser_id());
    }

    @Override
    public void onViewAttachedToWindow(final ViewHolder holder) {
        try {
            // The medal is looked up in the fragment's medal list by the holder's current
            // position, and the icon is reloaded on every attach. Any exception, including a
            // position outside the list such as -1 when the holder has none, is printed and leaves
            // the icon as it was.
            final int position = holder.getBindingAdapterPosition();
            final MedalsBean bean = HomeMineFragment.getMedalList(fragment).get(position);
            final SVGAImageView svgaImage = holder.getView(R.id.svga_image);
            svgaImage.setFillMode(SVGAImageView.FillMode.Clear);
            // The view ties the load to the lifecycle of the hosting screen.
            Glide.with(svgaImage)
                    .load(bean.getIcon())
                    .into(svgaImage);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewDetachedFromWindow(final ViewHolder holder) {
    }
}
