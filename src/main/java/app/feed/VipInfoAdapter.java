package app.feed;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

import app.item.SearchResultItem;

import com.jallalor.yyhj_lib.model.InfoBean;
import com.jallalor.yyhj_lib.model.UserVipFuncBean;

import hg.h_2;

import java.util.List;

public class VipInfoAdapter extends h_2 {

    public VipInfoAdapter(Context context, UserVipFuncBean funcBean){
        // context and funcBean go only to the single SearchResultItem.
        N1(new SearchResultItem(context,funcBean));
    }

    @Override
    public int G1(@NotNull List<?extends og.b_2> items, int position) {
        og.b_2 mti = items.get(position);
        if (mti instanceof InfoBean) {
            return 1;
        }
        return -1;
    }
}
