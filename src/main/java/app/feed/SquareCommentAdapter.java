package app.feed;

import org.jetbrains.annotations.NotNull;

import app.item.SquareCommentItem;
import app.item.SquareCommentRepliedItem;

import com.jallalor.networklib.bean.SquareCommentBean;
import com.jallalor.networklib.bean.SquareCommentRepliedBean;
import com.jallalor.trimo.R;

import hg.h_2;

import java.util.List;

/**
 * Both items get the same highlightMode.
 */
public class SquareCommentAdapter extends h_2 {

    public SquareCommentAdapter(int highlightMode){
        N1(new SquareCommentItem(highlightMode));
        N1(new SquareCommentRepliedItem(highlightMode));
        g(R.id.iv_reply);
    }

    @Override
    public int G1(@NotNull List<?extends og.b_2> items, int position) {
        og.b_2 item = items.get(position);
        if(item instanceof SquareCommentBean){
            return 1;
        }else if(item instanceof SquareCommentRepliedBean){
            return 2;
        }
        return -1;
    }
}
