package app.feed;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

import app.item.SearchResultItem;

import com.jallalor.yyhj_lib.model.InfoBean;
import com.jallalor.yyhj_lib.model.UserVipFuncBean;

import com.chad.library.adapter.base.BaseNodeAdapter;
import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

public class VipInfoAdapter extends BaseNodeAdapter {

    public VipInfoAdapter(Context context, UserVipFuncBean funcBean){
        // context and funcBean go only to the single SearchResultItem.
        addNodeProvider(new SearchResultItem(context,funcBean));
    }

    @Override
    public int getItemType(@NotNull List<? extends BaseNode> items, int position) {
        BaseNode mti = items.get(position);
        if (mti instanceof InfoBean) {
            return 1;
        }
        return -1;
    }
}
