/*
 * Binds each quick-reply message to a row and reads the activity's sortMode on every bind. Outside
 * sort mode the edit and delete buttons show and the sort icon is hidden; in sort mode it is the
 * reverse. New click listeners carrying the row's item are set on each bind, so a reused row acts
 * on the item it now shows.
 */
package com.jallalor.trimo.ui.mine;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.jallalor.trimo.R;
import com.jallalor.yyhj_lib.model.DefaultMsgBean;
import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.widget.view.roundview.RoundTextView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class MessageAdapter extends CommonAdapter<DefaultMsgBean.DataBean> {

    public final ChatAssistantActivity activity;

    public MessageAdapter(final ChatAssistantActivity activity, Context context, int layoutId, List<DefaultMsgBean.DataBean> datas) {
        super(context, layoutId, datas);
        this.activity = activity;
    }

    /**
     * Both helpers return the context the adapter was built with, which ChatAssistantActivity
     * passes in; one serves the delete dialog and the other the edit screen.
     */
    public static Context getDialogContext(MessageAdapter adapter) {
        return adapter.mContext;
    }

    public static Context getEditContext(MessageAdapter adapter) {
        return adapter.mContext;
    }

    @Override
    public void convert(ViewHolder holder, final DefaultMsgBean.DataBean item, int position) {
        holder.setText(R.id.tv_content, item.getContent());

        RoundTextView editBtn = holder.getView(R.id.rtv_edit);
        RoundTextView deleteBtn = holder.getView(R.id.rtv_delete);
        ImageView sortImg = holder.getView(R.id.iv_sort);

        // INVISIBLE rather than GONE keeps each row the same size when switching modes.
        CommonHelper.setViewVisibility(editBtn, activity.sortMode?View.INVISIBLE:View.VISIBLE);
        CommonHelper.setViewVisibility(deleteBtn, activity.sortMode?View.INVISIBLE:View.VISIBLE);
        CommonHelper.setViewVisibility(sortImg, !activity.sortMode?View.INVISIBLE:View.VISIBLE);

        holder.setOnClickListener(R.id.rtv_delete, new DeleteClickListener(this, item));
        holder.setOnClickListener(R.id.rtv_edit, new EditClickListener(this, item));
    }
}
