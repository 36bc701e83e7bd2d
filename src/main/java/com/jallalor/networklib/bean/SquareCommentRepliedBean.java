/*
 * Holds one reply under a square comment as a leaf node for a node-tree adapter. Its data sits in
 * public fields with no accessors, and getChildNode returns null, so the node has no children.
 */
package com.jallalor.networklib.bean;

import androidx.annotation.Nullable;

import java.util.List;

import com.chad.library.adapter.base.entity.node.BaseNode;

public class SquareCommentRepliedBean extends BaseNode{

    public int id;
    public int type;
    public int owner_id;
    public String owner_name;
    public int owner_sex;
    public String create_time;
    public String text;
    public String certified;
    public String isblogger;
    public long add_time;
    public String owner_avatar;
    public int owner_avatar_frame_id;
    public String owner_badge_ids;
    public int owner_badge_id;
    public int owner_bubble_id;
    public int owner_avatar_status;

    /**
     * Starts at -1 until a caller stores the reply's position in the outer item.
     */
    public int position = -1;//在外面Item中的位置

    public float bloggerscore;

    public float vipscore;

    @Nullable
    @Override
    public List<BaseNode> getChildNode() {
        return null;
    }
}
