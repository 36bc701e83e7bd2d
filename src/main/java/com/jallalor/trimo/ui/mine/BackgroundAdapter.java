/*
 * Binds each chat or call background into a grid cell showing its thumbnail, its title, an "in
 * use" or "use" button and three click handlers. The adapter keeps the owning activity so each
 * cell can compare its URL with the activity's current URL. The listeners it creates reach back
 * through this adapter for the context, the belong value and applyBackground. After a save, the
 * activity refreshes the whole list so every button is restyled against the new URL.
 */
package com.jallalor.trimo.ui.mine;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jallalor.networklib.bean.ChatBackgroundBean;
import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.jallalor.yyhj_lib.widget.RoundImageView;
import com.jallalor.yyhj_lib.widget.view.roundview.RoundTextView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class BackgroundAdapter extends CommonAdapter<ChatBackgroundBean> {

    /**
     * The listeners read this to get the current URL and belong value, and to apply a background.
     */
    public final VIPBackGroundSetListActivity activity;

    /**
     * The raw List is the activity's own backgrounds list, so when the activity clears and refills
     * it in place, this adapter shows the new items.
     */
    public BackgroundAdapter(VIPBackGroundSetListActivity activity, Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
        this.activity = activity;
    }

    public Context getContextForBrowse() {
        return mContext;
    }

    public Context getContextForPreview() {
        return mContext;
    }

    @Override
    public void convert(ViewHolder holder, ChatBackgroundBean chatBackgroundBean, int position) {

        RoundImageView roundImageView = holder.getView(R.id.riv_bg);
        String url = chatBackgroundBean.getUrl();
        GlideImageLoad.loadNormalPicture(mContext, url, roundImageView);

        TextView nameTextView = holder.getView(R.id.tv_name);
        nameTextView.setText(chatBackgroundBean.getTitle());

        RoundTextView roundTextView = holder.getView(R.id.rtv_click_to_browse);
        // Only the first cell shows the browse tag. The other cells use INVISIBLE, not GONE, so
        // the tag's space stays reserved and the cells keep the same layout.
        CommonHelper.setViewVisibility(roundTextView, position == 0 ? View.VISIBLE : View.INVISIBLE);

        TextView userTextView = holder.getView(R.id.tv_use);
        // A URL equal to the activity's current one marks this cell as the active background.
        if (activity.getCurrentUrl().equals(url)) {
            userTextView.setBackgroundResource(R.drawable.shape_c2a38f_stroke_ffffff_solid_100radius_bg);
            userTextView.setTextColor(mContext.getColor(R.color.color_c2a38f));
            userTextView.setText(mContext.getString(R.string.in_use));
        } else {
            userTextView.setBackgroundResource(R.drawable.shape_c6a996_100radius_bg);
            userTextView.setTextColor(mContext.getColor(R.color.white));
            userTextView.setText(mContext.getString(R.string.use));
        }

        // New listeners are created on every bind, so each one holds the bean for the cell's
        // current position.
        holder.setOnClickListener(R.id.rtv_click_to_browse, new ClickToBrowseListener(this, chatBackgroundBean));
        holder.setOnClickListener(R.id.rfl_bg, new BackgroundClickListener(this, chatBackgroundBean));
        holder.setOnClickListener(R.id.tv_use, new UseClickListener(this, chatBackgroundBean));
    }

}
