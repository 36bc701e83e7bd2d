/*
 * Builds a two-level list of the user's comments with their replies as children. Comment beans map
 * to type 1 and reply beans to type 2, one type for each registered row provider. setReplies swaps
 * one comment's children and then refreshes the whole list.
 */
package app.feed;

import org.jetbrains.annotations.NotNull;

import app.item.HomeMineCommentItem;
import app.item.HomeMineCommentRepliedItem;

import com.jallalor.networklib.bean.HomeMineCommentBean;
import com.jallalor.networklib.bean.HomeMineCommentRepliedBean;
import com.jallalor.yyhj_lib.model.UserVipFuncBean;

import com.chad.library.adapter.base.BaseNodeAdapter;
import com.chad.library.adapter.base.entity.node.BaseNode;

import java.util.ArrayList;
import java.util.List;

public class HomeMineCommentAdapter extends BaseNodeAdapter {

    public HomeMineCommentAdapter(UserVipFuncBean vipFuncBean){
        addNodeProvider(new HomeMineCommentItem(vipFuncBean));
        addNodeProvider(new HomeMineCommentRepliedItem());
    }

    @Override
    public int getItemType(@NotNull List<? extends BaseNode> items, int position) {
        BaseNode item = items.get(position);
        // Any node that is neither bean type gets -1, which matches no registered provider.
        if(item instanceof HomeMineCommentBean){
            return 1;
        }else if(item instanceof HomeMineCommentRepliedBean){
            return 2;
        }
        return -1;
    }

    /**
     * Shows these replies under the comment in place of the ones it had (the list is rebuilt from
     * its comments).
     */
    public void setReplies(HomeMineCommentBean comment, List<HomeMineCommentRepliedBean> replies) {
        // A new list is built here, so later changes to the caller's replies list don't alter the
        // comment's children.
        comment.childNode = new ArrayList<BaseNode>(replies);
        // Only top-level comments are collected from the flattened data, so reply rows already on
        // screen are dropped and come back from each comment's children.
        List<BaseNode> comments = new ArrayList<>();
        for (BaseNode node : getData()) {
            if (node instanceof HomeMineCommentBean) {
                comments.add(node);
            }
        }
        setList(comments);
    }
}
