/*
 * Builds a two-level list of comments (type 1) with their replies (type 2). Both kinds of row are
 * drawn with the highlight mode given to the constructor.
 */
package app.feed;

import org.jetbrains.annotations.NotNull;

import app.item.SquareCommentItem;
import app.item.SquareCommentRepliedItem;

import com.jallalor.networklib.bean.SquareCommentBean;
import com.jallalor.networklib.bean.SquareCommentRepliedBean;
import com.jallalor.trimo.R;

import com.chad.library.adapter.base.BaseNodeAdapter;
import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.List;

public class SquareCommentAdapter extends BaseNodeAdapter {

    public SquareCommentAdapter(int highlightMode){
        addNodeProvider(new SquareCommentItem(highlightMode));
        addNodeProvider(new SquareCommentRepliedItem(highlightMode));
        // Registering the reply button as a child-click view sends its taps to the adapter's child
        // click listener instead of the row click.
        addChildClickViewIds(R.id.iv_reply);
    }

    @Override
    public int getItemType(@NotNull List<? extends BaseNode> items, int position) {
        BaseNode item = items.get(position);
        if(item instanceof SquareCommentBean){
            return 1;
        }else if(item instanceof SquareCommentRepliedBean){
            return 2;
        }
        return -1;
    }
}
