/*
 * Models a top-level comment as an expandable tree node for the BaseRecyclerViewAdapterHelper node
 * API, and carries commenter details and a list of replies. getChildNode builds the node's child
 * list from those replies once, marks the first and last replies, and caches the result.
 */
package com.jallalor.networklib.bean;

import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;

public class SquareCommentBean extends BaseExpandNode {
    public int id;//评论id
    public int type;
    public String text;//评论内容
    public long add_time;//评论时间
    public int owner_id;//评论人user_id
    public String owner_name;//评论人昵称
    public String owner_avatar;//评论人头像
    public String owner_sex;//评论人性别
    public int resourceid;//帖子id
    public String birthday;//评论人生日
    public List<SquareCommentRepliedBean> child;//楼层回复集合
    public float vipscore;//VIP会员积分
    public String certified;
    public float bloggerscore;//博主等级积分
    public String isblogger;//是否博主
    public String city;//地区
    public String create_time;//创建时间
    public String owner_badge_ids;

    public int owner_badge_id;      // 徽章id
    public int owner_bubble_id;     //气泡id

    public int owner_avatar_frame_id; // 头像框id
    public int owner_avatar_status; // 头像状态

    /**
     * Cache filled on the first getChildNode call; since it is public, setting it to null makes
     * the next call rebuild it from child.
     */
    public List<BaseNode> childNode;

    /**
     * 返回子项集合：只有一个子项时其position为2；多个子项时首项为0，末项为1。
     */
    @Override
    @Nullable
    public List<BaseNode> getChildNode() {
        // Built only once, so replies added to child later do not appear unless childNode is
        // cleared; a null or empty child gives an empty list, not null.
        if (childNode == null) {
            childNode = new ArrayList<>();

            if (child != null && child.size() > 0) {
                if (child.size() == 1) {
                    child.get(0).position = 2;
                } else {
                    // With three replies, the first gets 0 and the third gets 1, while the middle
                    // one keeps whatever position it already had.
                    child.get(0).position = 0;
                    child.get(child.size() - 1).position = 1;
                }
                childNode.addAll(child);
            }
        }

        return childNode;
    }
}
