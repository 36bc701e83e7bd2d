/*
 * Binds medal rows in a RecyclerView list: each row shows the medal name, a clickable nickname
 * span and a user ID label, each wired to a listener that keeps the medal bound to that row. The
 * medal icon is loaded only when a row is attached to the window, and it is looked up by adapter
 * position in the activity's medal list rather than in this adapter's data. The static context
 * helpers give the listeners the adapter's context.
 */
package com.jallalor.trimo.ui.homepage;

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

public class PersonalHomepageMedalsAdapter extends CommonAdapter<MedalsBean> {
    public final PersonalHomepage2Activity activity;

    public PersonalHomepageMedalsAdapter(PersonalHomepage2Activity observer, Context context, int layoutId, List<MedalsBean> datas) {
        super(context, layoutId, datas);
        this.activity = observer;
    }

    public static Context contextForGiftTotal(PersonalHomepageMedalsAdapter adapter) {
        return adapter.mContext;
    }

    public static Context contextForGiftWeek(PersonalHomepageMedalsAdapter adapter) {
        return adapter.mContext;
    }

    public static Context contextForUserProfile(PersonalHomepageMedalsAdapter adapter) {
        return adapter.mContext;
    }

    public static Context contextForUserId(PersonalHomepageMedalsAdapter adapter) {
        return adapter.mContext;
    }

    @Override
    public void convert(ViewHolder holder, final MedalsBean medal, int position) {
        holder.setText(R.id.tv_name, medal.getName());
        // Tapping the medal image opens the medal's jump target.
        holder.setOnClickListener(R.id.svga_image, new MedalJumpClickListener(this, medal));
        // The nickname is rendered as a click span in the accent color with a transparent
        // highlight, so tapping it opens the user's homepage.
        SpanUtils.with((TextView)holder.getView(R.id.tv_user_name)).append(medal.getNick_name())
                .setClickSpan(ContextCompat.getColor(mContext, R.color.color_c2a38f), ContextCompat.getColor(mContext, R.color.transparent), true, new MedalUserNameClickListener(this, medal))
                .create();
        holder.setOnClickListener(R.id.tv_user_id, new MedalUserIdClickListener(this, medal));
        // The label shows the id with an "ID:" prefix, e.g. 123 appears as "ID:123".
        holder.setText(R.id.tv_user_id, "ID:" + medal.getUser_id());
    }

    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {
        try {
            // The position is read at attach time; a position outside the activity's medal list
            // throws, the catch below logs it, and the icon stays unloaded.
            int position = holder.getBindingAdapterPosition();
            MedalsBean item = (MedalsBean) PersonalHomepage2Activity.getMedals(activity).get(position);
            SVGAImageView mediaView = (SVGAImageView) holder.getView(R.id.svga_image);
            mediaView.setFillMode(SVGAImageView.FillMode.Clear);
            // Glide loads the icon image into the SVGA view each time the row is attached.
            Glide.with(mContext).load(item.getIcon()).into(mediaView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {

    }
}
