/*
 * Binds each subscriber row of the list owned by DobaSubscribeToUserFragment. For each row it
 * loads the avatar through the Glide helper, fills the nickname, an "ID:"-prefixed user id and the
 * last time, and attaches an AvatarClickListener to the tv_look view.
 */
package com.jallalor.trimo.ui.fragment;

import android.content.Context;
import android.widget.TextView;

import com.jallalor.networklib.bean.DobaSubscribeBean;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.widget.RoundImageView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class SubscriberAdapter extends CommonAdapter<DobaSubscribeBean.ListBean> {
    private final DobaSubscribeToUserFragment fragment;

    public SubscriberAdapter(DobaSubscribeToUserFragment dobaSubscribeToUserFragment, Context context, int layoutId, List<DobaSubscribeBean.ListBean> datas) {
        super(context, layoutId, datas);
        this.fragment = dobaSubscribeToUserFragment;
    }

    /**
     * A static accessor that lets AvatarClickListener reach the adapter's protected mContext when
     * a row is clicked.
     */
    public static Context getItemContext(SubscriberAdapter subscriberAdapter) {
        return subscriberAdapter.mContext;
    }

    @Override
    public void convert(ViewHolder viewHolder, DobaSubscribeBean.ListBean listBean, int i) {
        RoundImageView imageView = (RoundImageView) viewHolder.getView(R.id.iv_avatar);
        TextView textView = (TextView) viewHolder.getView(R.id.tv_look);
        GlideImageLoad.loadHeadImage(this.mContext, listBean.getAvatar(), imageView);
        viewHolder.setText(R.id.tv_nickname, listBean.getNick_name());
        viewHolder.setText(R.id.tv_id, "ID:" + listBean.getUser_id());
        ((TextView) viewHolder.getView(R.id.tv_time)).setText(listBean.getLast_time());
        // A fresh listener on every bind captures the item now bound, so a recycled row opens the
        // user it currently shows.
        textView.setOnClickListener(new AvatarClickListener(this, listBean));
    }
}
