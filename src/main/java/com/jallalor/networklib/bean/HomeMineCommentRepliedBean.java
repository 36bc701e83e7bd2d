/*
 * A leaf node holding a reply's display data as public fields with no accessors. getChildNode
 * always returns null, so the node never expands. position starts at -1 until a creator sets it;
 * HomeMineCommentBean sets it to 2.
 */
package com.jallalor.networklib.bean;

import androidx.annotation.Nullable;

import java.util.List;

import com.chad.library.adapter.base.entity.node.BaseNode;

public class HomeMineCommentRepliedBean extends BaseNode {
    public long add_time;
    public int avatar_frame_id;
    public int bubble_id;
    public int badge_id;
    public String owner_avatar;
    public int id;
    public String owner_name;
    public int owner_id;
    public int owner_sex;
    public String text;
    public int position = -1;
    public int avatar_status;
    /**
     * Returning null rather than a list marks the node as having no children.
     */
    @Nullable
    @Override
    public List<BaseNode> getChildNode() {
        return null;
    }
}
