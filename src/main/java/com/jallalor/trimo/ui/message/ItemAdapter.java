/*
 * Binds each entry of the shared list to a row: avatar, nickname and creation time, an unread dot
 * while status is 0, and a top spacer only on the first row. Taps on the row content go to
 * ItemClickListener, which reaches the owning activity and this adapter's context through it.
 */
package com.jallalor.trimo.ui.message;

import android.content.Context;
import android.widget.ImageView;

import com.jallalor.networklib.bean.KnowyouBean;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class ItemAdapter extends CommonAdapter<KnowyouBean> {

    public final KnowyouActivity activity;

    public ItemAdapter(final KnowyouActivity activity, Context context, int layoutId, List<KnowyouBean> datas) {
        super(context, layoutId, datas);
        this.activity = activity;
    }

    /**
     * Static accessor so ItemClickListener can reach the context the adapter inherits.
     */
    public static Context getContext(ItemAdapter itemAdapter) {
        return itemAdapter.mContext;
    }

    @Override
    public void convert(ViewHolder holder, KnowyouBean bean, int position) {
        holder.setVisible(R.id.view_top, position == 0);
        // A new listener is built on every bind, so it holds the bean this row shows now rather
        // than one from an earlier use of the recycled view.
        holder.setOnClickListener(R.id.ll_content, new ItemClickListener(this, bean));
        ImageView imageView = holder.getView(R.id.siv_photo);
        GlideImageLoad.loadHeadImage(mContext, bean.getAvatar(), imageView);

        holder.setVisible(R.id.view_unread, bean.getStatus() == 0);
        holder.setText(R.id.tv_title, bean.getNickname());
        holder.setText(R.id.tv_date, bean.getCreate_time());
    }
}
