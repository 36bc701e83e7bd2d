package app.feed;

import org.jetbrains.annotations.NotNull;

import app.item.HomeMineCommentItem;
import app.item.HomeMineCommentRepliedItem;

import com.jallalor.networklib.bean.HomeMineCommentBean;
import com.jallalor.networklib.bean.HomeMineCommentRepliedBean;
import com.jallalor.yyhj_lib.model.UserVipFuncBean;

import hg.h_2;

import java.util.List;

public class HomeMineCommentAdapter extends h_2 {

    public HomeMineCommentAdapter(UserVipFuncBean vipFuncBean){
        // Only the main comment item gets vipFuncBean; the replied item is built without it.
        N1(new HomeMineCommentItem(vipFuncBean));
        N1(new HomeMineCommentRepliedItem());
    }

    @Override
    public int G1(@NotNull List<?extends og.b_2> items, int position) {
        og.b_2 item = items.get(position);
        if(item instanceof HomeMineCommentBean){
            return 1;
        }else if(item instanceof HomeMineCommentRepliedBean){
            return 2;
        }
        return -1;
    }

}
