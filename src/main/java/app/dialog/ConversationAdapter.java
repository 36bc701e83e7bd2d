/*
 * Binds each loaded conversation to one cell of the share dialog's horizontal conversation row,
 * showing its portrait, title and a selection checkmark read from the dialog's shared selection
 * map. Clicks go to a ConversationClickListener2 created on each bind. That listener edits the
 * same map and asks this adapter to redraw, so the checkmarks follow the map.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallalor.yyhj_lib.util.CommonHelper;
import com.jallalor.yyhj_lib.util.GlideImageLoad;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.rong.imlib.model.Conversation;
import io.rong.sight.R;

import java.util.List;

public class ConversationAdapter extends CommonAdapter<Conversation> {
    public final ShareDialog shareDialog;

    public ConversationAdapter(ShareDialog shareDialog, Context context, int layoutId, List<Conversation> datas) {
        super(context, layoutId, datas);
        this.shareDialog = shareDialog;
    }

    public static Context getContext(ConversationAdapter adapter) {
        return adapter.mContext;
    }

    @Override
    public void convert(ViewHolder holder, Conversation item, int position) {
        ImageView iv_image = holder.getView(R.id.iv_image);
        TextView tv_name = holder.getView(io.rong.imkit.R.id.tv_name);
        ImageView iv_select = holder.getView(com.jallalor.trimo.R.id.iv_select);

        String imageUrl = item.getPortraitUrl();
        String name = item.getConversationTitle();
        // An empty portrait URL gets a fixed placeholder icon. loadConversations blanks the ninth
        // conversation's URL, so that entry shows up here as the "more" cell.
        if (TextUtils.isEmpty(imageUrl)) {
            iv_image.setImageResource(com.jallalor.trimo.R.mipmap.icon_share_more);
        } else {
            GlideImageLoad.loadCircleHeadImage(ShareDialog.getAppContext(shareDialog).getApplicationContext(), imageUrl, iv_image);
        }
        tv_name.setText(name);
        String userId = item.getTargetId();
        // Rows are recycled, so every branch sets the checkmark explicitly. A target id that is
        // absent or mapped to false hides it, which keeps a reused row from showing an earlier
        // row's checkmark.
        if (ShareDialog.getSelectedMap(shareDialog) != null) {
            if (!ShareDialog.getSelectedMap(shareDialog).containsKey(userId)) {
                CommonHelper.setViewVisibility(iv_select, View.INVISIBLE);
            }else {
                CommonHelper.setViewVisibility(iv_select, ShareDialog.getSelectedMap(shareDialog).get(userId) ? View.VISIBLE : View.INVISIBLE);
            }
        }else{
            CommonHelper.setViewVisibility(iv_select, View.INVISIBLE);
        }

        holder.setOnClickListener(com.jallalor.trimo.R.id.cl_share, new ConversationClickListener2(this, item));
    }
}
